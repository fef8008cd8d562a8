package GUI;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JButton;
import javax.swing.JComponent;

/** A button placed by bounds; its adapter runs on a click and on doClick. */
public class LButton extends JButton
{
	public LButton(JComponent parent, String text, int x, int y, int w, int h, final MouseAdapter adapter)
	{
		super(text);
		setBounds(x, y, w, h);
		if (adapter != null)
			addActionListener(ae -> adapter.mouseClicked(new MouseEvent(this, MouseEvent.MOUSE_CLICKED, ae.getWhen(), ae.getModifiers(), 0, 0, 1, false)));
		parent.add(this);
	}
}
