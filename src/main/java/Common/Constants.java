/*
 * Holds shared constants and one shared Status window. Show(owner, title, message, alwaysOnTop)
 * disposes any earlier window, builds a new dialog of six label rows and shows it. After that,
 * Message, Clear, Show() and Hide act on that window; before the first such call they do nothing.
 */
package Common;

import java.awt.Font;
import java.awt.Frame;

import javax.swing.JDialog;
import javax.swing.JLabel;

public class Constants
{
	public static final int		left_justify	= 0;
	public static final int		right_justify	= 1;
	public static final int		matchExactly	= 0;
	public static final int		text_format		= 0;
	public static Font			buttonFont		= new Font("SansSerif", Font.PLAIN, 12);
	public static Status		status			= new Status();

	/** A small non-modal progress window with numbered message lines. */
	public static class Status
	{
		JDialog		window;
		JLabel[]	lines	= new JLabel[6];

		public void Show(Frame owner, String title, String message, boolean alwaysOnTop)
		{
			Hide();
			window = new JDialog(owner, title, false);
			window.setLayout(null);
			// The height fits every row at 20 pixels plus 30: 30 + 20 * 6 = 150.
			window.setSize(400, 30 + 20 * lines.length);
			for (int ct = 0; ct < lines.length; ct++)
			{
				window.add(lines[ct] = new JLabel());
				lines[ct].setBounds(10, 5 + 20 * ct, 380, 20);
			}
			Message(1, message);
			window.setAlwaysOnTop(alwaysOnTop);
			window.setLocationRelativeTo(owner);
			Show();
		}

		public void Show()
		{
			if (window != null)
				window.setVisible(true);
		}

		public void Message(int line, String text)
		{
			if (window != null)
			{
				lines[line].setText(text);
				// Paints at once rather than waiting for a queued repaint, so the text appears
				// even while work runs on the same thread.
				lines[line].paintImmediately(lines[line].getVisibleRect());
			}
		}

		public void Clear()
		{
			for (int ct = 0; window != null && ct < lines.length; ct++)
				lines[ct].setText("");
		}

		public void Hide()
		{
			if (window != null)
				window.dispose();
		}
	}
}
