/*
 * A label at fixed bounds for null-layout panels, with an optional font; the caller adds it to a
 * parent.
 */
package GUI;

import java.awt.Font;

import javax.swing.JLabel;

public class LLabel extends JLabel
{
	public LLabel(String text, int x, int y, int w, int h)
	{
		super(text);
		setBounds(x, y, w, h);
	}

	public LLabel(String text, int x, int y, int w, int h, Font font)
	{
		this(text, x, y, w, h);
		setFont(font);
	}
}
