/*
 * Small helpers for lists, vectors, key bindings and sorting. The shared instance ta strips the
 * <b>, <c> and <r> print tags so that text can be compared and parsed as it reads.
 */
package Common;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyListener;
import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JRootPane;
import javax.swing.KeyStroke;

public class Utilities
{
	/** Reads printer text: ta.GetText removes its attribute tags. */
	public static final Utilities	ta	= new Utilities();

	public String GetText(String text)
	{
		// Removes each of the three tags wherever it appears: "<b><r>12" gives "12". Any other tag
		// stays.
		return text.replaceAll("<[bcr]>", "");
	}

	public static void SetAcceleratorKey(JRootPane pane, int keyCode, int modifiers, String name, final ActionListener listener)
	{
		// The keystroke is bound for the whole focused window. The name links it to the action, so
		// reusing a name replaces the earlier action.
		pane.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(keyCode, modifiers), name);
		pane.getActionMap().put(name, new AbstractAction()
		{
			public void actionPerformed(ActionEvent ae)
			{
				listener.actionPerformed(ae);
			}
		});
	}

	public static int FindInList(String text, String[] list)
	{
		for (int ct = 0; ct < list.length; ct++)
			if (list[ct].equalsIgnoreCase(text))
				return (ct);
		return (-1);
	}

	public static void RemoveComponentKeyListeners(Component component)
	{
		for (KeyListener listener : component.getKeyListeners())
			component.removeKeyListener(listener);
	}

	public static Vector CreateBlankVector(int size)
	{
		Vector v = new Vector();
		for (int ct = 0; ct < size; ct++)
			v.add("");
		return (v);
	}

	public static String CurrentTime()
	{
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
	}

	public static int Find(Vector list, String text, boolean matchCase)
	{
		for (int ct = 0; ct < list.size(); ct++)
			if (matchCase ? list.get(ct).equals(text) : ((String) list.get(ct)).equalsIgnoreCase(text))
				return (ct);
		return (-1);
	}

	public static void RemoveColumnInVector(Vector list, int column, boolean rowsAreVectors)
	{
		// Without row vectors, list is one row and its element at column is removed. With row
		// vectors, rows shorter than column + 1 are left alone.
		if (!rowsAreVectors)
			list.removeElementAt(column);
		else
			for (Object row : list)
				if (((Vector) row).size() > column)
					((Vector) row).removeElementAt(column);
	}

	public static void ShiftIntArrayLeft(int[] values, int from)
	{
		// Drops values[from] by sliding the rest down one place, then zeroes the last slot:
		// {1,2,3,4} from 1 gives {1,3,4,0}.
		System.arraycopy(values, from + 1, values, from, values.length - from - 1);
		values[values.length - 1] = 0;
	}

	/** Sorts rows from..to (inclusive) on one column, as text or, for other formats, as numbers. */
	public static void SortVectoredArray(Vector rows, final int column, boolean ascending, int from, int to, int format)
	{
		// Text format compares the tag-free strings. Any other format compares as numbers, with
		// unreadable cells counting as 0.
		Comparator<Object> order = format == Constants.text_format
				? Comparator.comparing(row -> ta.GetText((String) ((Vector) row).get(column)))
				: Comparator.comparingDouble(row -> Convert.StringToDouble((String) ((Vector) row).get(column)));
		// Sorting the subList view reorders those rows inside rows itself. to is inclusive, so
		// from 0 to 2 sorts three rows.
		List<Object> part = rows.subList(from, to + 1);
		part.sort(ascending ? order : order.reversed());
	}
}
