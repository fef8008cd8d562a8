/*
 * A combo box over the given vector, placed at fixed bounds in its parent. The starting index
 * applies only below the item count, and the listener is added afterwards so it does not fire for
 * that index.
 */
package GUI;

import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JComponent;

public class LComboBox extends JComboBox
{
	public LComboBox(JComponent parent, int x, int y, int w, int h, Vector items, int selected, ActionListener listener)
	{
		super(items);
		setBounds(x, y, w, h);
		if (selected < items.size())
			setSelectedIndex(selected);
		if (listener != null)
			addActionListener(listener);
		parent.add(this);
	}
}
