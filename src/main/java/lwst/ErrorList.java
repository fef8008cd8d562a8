/*
 * Holds a count that callers raise in errorNumber, and Show puts that count under the heading in a
 * warning dialog.
 */
package lwst;

import java.awt.Component;

import javax.swing.JOptionPane;

import Common.Constants;

/** The errors counted while a job runs, shown under a heading. */
public class ErrorList
{
	public int	errorNumber	= 0;

	public void Show(Component parent, String title, String heading, int justify, boolean modal)
	{
		// Any justify other than right_justify aligns the text left.
		String align = justify == Constants.right_justify ? "right" : "left";
		JOptionPane pane = new JOptionPane(String.format("<html><div align='%s'>%s<br>%d errors</div></html>", align, heading, errorNumber), JOptionPane.WARNING_MESSAGE);
		javax.swing.JDialog dialog = pane.createDialog(parent, title);
		// With modal false, setVisible returns at once and the dialog stays up beside its parent.
		dialog.setModal(modal);
		dialog.setVisible(true);
	}
}
