/*
 * A text area at fixed bounds that wraps long lines.
 */
package GUI;

import javax.swing.JTextArea;

public class LTextArea extends JTextArea
{
	public LTextArea(String text, int x, int y, int w, int h)
	{
		super(text);
		setBounds(x, y, w, h);
		setLineWrap(true);
	}
}
