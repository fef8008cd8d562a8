/*
 * Shows the program's modal information, confirm, input and error dialogs. Each one wraps its text
 * in html so that callers can break lines with <br>.
 */
package Common;

import java.awt.Component;

import javax.swing.JOptionPane;

public class LMessage
{
	static String Html(String text)
	{
		// Html rendering lets <br> and other tags in the text lay out inside the dialog.
		return "<html>" + text + "</html>";
	}

	public static void Inform(Component parent, String text)
	{
		JOptionPane.showMessageDialog(parent, Html(text), "Information", JOptionPane.INFORMATION_MESSAGE);
	}

	public static boolean Confirm(Component parent, String text)
	{
		return JOptionPane.showConfirmDialog(parent, Html(text), "Confirm", JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION;
	}

	/** Returns the text entered, or null on cancel. */
	public static String Request(Component parent, String prompt, String initial)
	{
		return (String) JOptionPane.showInputDialog(parent, Html(prompt), "Request", JOptionPane.QUESTION_MESSAGE, null, null, initial);
	}

	public static void ExceptionError(Exception e)
	{
		ExceptionError("Error", e, true);
	}

	public static void ExceptionError(String title, Exception e, boolean printTrace)
	{
		if (printTrace)
			e.printStackTrace();
		// The dialog body shows the title, then the exception's toString, which is its class and
		// message.
		JOptionPane.showMessageDialog(null, Html(title + "<br>" + e), title, JOptionPane.ERROR_MESSAGE);
	}
}
