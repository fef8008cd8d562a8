package CustomReports;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import FileUtilities.FileUtilities;

import General.Estimator;

/** Drives the program's windows as a user would, for the tests. */
class Gui
{
	/** Copies the sample project into a new folder and starts the program on it; returns the project folder. */
	static String Start() throws Exception
	{
		// Windows from an earlier start are disposed, so Frame and Dialog cannot return one that
		// is no longer showing.
		for (Window w : Window.getWindows())
			w.dispose();
		// Each start copies the sample into a new folder under target, so no test sees another's
		// edits and the sample itself never changes.
		Path projects = Files.createTempDirectory(Files.createDirectories(Path.of("target")), "projects");
		FileUtilities.CopyFolder("stubs/SampleProject/SAMPLE1", projects.toString(), "", "", "", false);
		String folder = projects.resolve("SAMPLE1").toString();
		// The program's main runs on the event thread; this returns once main returns.
		SwingUtilities.invokeAndWait(() -> Estimator.main(new String[] { folder }));
		// The trailing separator lets callers append relative paths such as "CustomReports/...".
		return (folder + File.separator);
	}

	/** Selects the section rows first..last in the project's section list. */
	static void SelectSections(int first, int last) throws Exception
	{
		// The first JTable in the window is taken as the section list.
		JTable sections = Find(Frame(), JTable.class, t -> true);
		SwingUtilities.invokeAndWait(() -> sections.setRowSelectionInterval(first, last));
	}

	/** Opens the Custom Reports panel from the project's window. */
	static JDialog Panel() throws Exception
	{
		Click(Frame(), "Custom Reports");
		return (Dialog("Custom Reports Panel"));
	}

	/** The project's window. */
	static JFrame Frame()
	{
		for (Window w : Window.getWindows())
			if (w instanceof JFrame && w.isShowing())
				return ((JFrame) w);
		throw new AssertionError("No project window");
	}

	/** Clicks a button later on the event thread, so that a modal dialog it opens does not block the test. */
	static void Click(Container parent, String text)
	{
		AbstractButton button = Find(parent, AbstractButton.class, b -> text.equals(b.getText()));
		SwingUtilities.invokeLater(button::doClick);
	}

	/** Waits for a visible dialog whose title is, or whose message holds, the text. */
	static JDialog Dialog(String text) throws Exception
	{
		// This polls 200 times at 50 ms, so it gives up after about 10 s.
		for (int tries = 0; tries < 200; tries++, Thread.sleep(50))
			for (Window w : Window.getWindows())
				if (w instanceof JDialog && w.isShowing() && (text.equals(((JDialog) w).getTitle()) || Holds(w, text)))
					return ((JDialog) w);
		throw new AssertionError("No dialog shows '" + text + "'");
	}

	/**
	 * A message that is not a string is matched by its String.valueOf text.
	 */
	static boolean Holds(Container window, String text)
	{
		for (Component c : All(window))
			if ((c instanceof JOptionPane && String.valueOf(((JOptionPane) c).getMessage()).contains(text)) || (c instanceof JLabel && String.valueOf(((JLabel) c).getText()).contains(text)))
				return (true);
		return (false);
	}

	/** Answers the message dialog that holds the text with the input, if any, and the option (JOptionPane.YES_OPTION ...). */
	static void Answer(String text, String input, int option) throws Exception
	{
		JDialog dialog = Dialog(text);
		JOptionPane pane = Find(dialog, JOptionPane.class, p -> true);
		SwingUtilities.invokeAndWait(() -> {
			if (input != null)
				pane.setInputValue(input);
			// The value set here is the option the dialog's caller receives. The input is set
			// before it, so the input is in place when the caller reads it.
			pane.setValue(option);
			dialog.dispose();
		});
	}

	/** Waits until the events queued so far, and what they started, have run. */
	static void Settle() throws Exception
	{
		SwingUtilities.invokeAndWait(() -> {});
	}

	/** Waits until no dialog of the program shows. */
	static void Idle() throws Exception
	{
		// This waits up to 400 x 50 ms, about 20 s. Any showing JDialog counts, whoever opened it.
		for (int tries = 0; tries < 400; tries++, Thread.sleep(50))
		{
			boolean showing = false;
			for (Window w : Window.getWindows())
				showing |= w instanceof JDialog && w.isShowing();
			if (!showing)
				return;
		}
		throw new AssertionError("a dialog stays open");
	}

	/**
	 * Returns the first match in depth-first order, and throws rather than giving null.
	 */
	static <T> T Find(Container parent, Class<T> type, Predicate<T> test)
	{
		for (Component c : All(parent))
			if (type.isInstance(c) && test.test(type.cast(c)))
				return (type.cast(c));
		throw new AssertionError("No " + type.getSimpleName() + " found");
	}

	/**
	 * The parent itself is not in the list. Children come before their own descendants.
	 */
	static List<Component> All(Container parent)
	{
		List<Component> all = new ArrayList<Component>();
		for (Component c : parent.getComponents())
		{
			all.add(c);
			if (c instanceof Container)
				all.addAll(All((Container) c));
		}
		return (all);
	}
}
