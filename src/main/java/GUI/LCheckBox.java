/*
 * A check box that places itself at fixed bounds in a null-layout parent, starts in the given
 * state, and adds the listener only when it is not null.
 */
package GUI;

import java.awt.event.ActionListener;

import javax.swing.JCheckBox;
import javax.swing.JComponent;

public class LCheckBox extends JCheckBox
{
	public LCheckBox(JComponent parent, String text, int x, int y, int w, int h, boolean selected, ActionListener listener)
	{
		super(text, selected);
		setBounds(x, y, w, h);
		if (listener != null)
			addActionListener(listener);
		parent.add(this);
	}
}
