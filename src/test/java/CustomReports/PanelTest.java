/*
 * Drives the Custom Reports panel through its buttons. Create answers the name prompt and fills
 * the parameters dialog that follows. The tests check the report folders made on disk, the name
 * list in the panel's combo box, and the messages for duplicates, bad imports and deletion. The
 * last test saves and reloads a table whose cell holds a build-up.
 */
package CustomReports;

import static org.junit.Assert.*;

import java.awt.event.KeyEvent;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

import org.junit.Test;

import lwst.TableData;

/** The Custom Reports panel as the start opens it: its list, Create New, Import, Delete, Done and Escape. */
public class PanelTest
{
	static final int	YES	= JOptionPane.YES_OPTION, OK = JOptionPane.OK_OPTION, CANCEL = JOptionPane.CANCEL_OPTION;

	static JComboBox Reports(JDialog panel)
	{
		// The first combo box found in the panel is the report list.
		return (Gui.Find(panel, JComboBox.class, c -> true));
	}

	/** Create New with a name; in the parameters editor that opens: the primary and secondary columns, the boxes to tick, then Done. */
	static void Create(JDialog panel, String name, String primary, String secondary, String... ticks) throws Exception
	{
		Gui.Click(panel, "Create New");
		Gui.Answer("Enter the Name for this New Report", name, OK);
		JDialog parms = Gui.Dialog("Custom Report Parameters - " + name);
		SwingUtilities.invokeAndWait(() -> {
			// The first box found takes the primary column, and the box at y 40 takes the
			// secondary.
			Gui.Find(parms, JComboBox.class, c -> true).setSelectedItem(primary);
			Gui.Find(parms, JComboBox.class, c -> c.getY() == 40).setSelectedItem(secondary);
			// Each tick toggles its box, so naming a box twice leaves it as it was.
			for (String tick : ticks)
				Gui.Find(parms, JCheckBox.class, b -> b.getText().equals(tick)).setSelected(!Gui.Find(parms, JCheckBox.class, b -> b.getText().equals(tick)).isSelected());
		});
		Gui.Click(parms, "Done");
		Gui.Settle();
	}

	static void Create(JDialog panel, String name) throws Exception
	{
		Create(panel, name, "None", "None");
	}

	@Test
	public void CreateNewMakesTheReportAndEditsIt() throws Exception
	{
		String project = Gui.Start();
		JDialog panel = Gui.Panel();
		// The list holds the placeholder "None Exist" until a report is made.
		assertEquals("None Exist", Reports(panel).getItemAt(0));
		Create(panel, "Alpha");
		Create(panel, "Beta");
		// The report made last becomes the selected entry.
		assertEquals("Beta", Reports(panel).getSelectedItem());
		assertTrue(new File(project + "CustomReports/Beta/Data/DefineCodes1").exists());
		assertTrue(new File(project + "CustomReports/Beta/Data/DefineCodes2").exists());
		assertTrue(new File(project + "CustomReports/Beta/parms").exists());

		Gui.Click(panel, "Create New");
		Gui.Answer("Enter the Name for this New Report", "Alpha", OK);
		// A name already in use is refused, and no folder is added.
		Gui.Answer("This Report already exists", null, OK);
		Gui.Click(panel, "Create New");
		Gui.Answer("Enter the Name for this New Report", null, CANCEL);
		Gui.Settle();
		// After the refusal and the cancel, only Alpha and Beta remain.
		assertEquals(2, new File(project + "CustomReports").list().length);
		assertEquals(2, Reports(panel).getItemCount());

		Gui.Click(panel, "Done");
		Gui.Idle();
	}

	@Test
	public void ImportCopiesAnotherProjectsReport() throws Exception
	{
		// Each Start disposes every window and copies the sample into a new temp folder, so the
		// two projects are separate.
		String other = Gui.Start();
		Create(Gui.Panel(), "Shared");
		String project = Gui.Start();
		JDialog panel = Gui.Panel();
		Create(panel, "Shared");

		// The CustomReports folder itself is not a report, so it is rejected.
		Import(panel, other + "CustomReports");
		Gui.Answer("This is not a Valid Report", null, OK);
		Import(panel, project + "CustomReports/Shared");
		Gui.Answer("Source and Destination are the same Report", null, OK);
		// Rewriting the source's code table lets the test see that the overwrite answered with YES
		// copied the source.
		Files.writeString(Path.of(other + "CustomReports/Shared/Data/DefineCodes1"), "Code\tDescription\nX\tImported\n");
		Import(panel, other + "CustomReports/Shared");
		Gui.Answer("This Report already exists", null, YES);
		Gui.Settle();
		assertEquals("X", new TableData(project + "CustomReports/Shared/Data/DefineCodes1").GetString(0, 0));

		// Renaming gives the import a new name, so it adds a second entry without asking.
		new File(other + "CustomReports/Shared").renameTo(new File(other + "CustomReports/Second"));
		Import(panel, other + "CustomReports/Second");
		Gui.Settle();
		assertTrue(new File(project + "CustomReports/Second/parms").exists());
		assertEquals(2, Reports(panel).getItemCount());
		SwingUtilities.invokeAndWait(() -> panel.dispose());
	}

	static void Import(JDialog panel, String folder) throws Exception
	{
		Gui.Click(panel, "Import");
		JFileChooser chooser = Gui.Find(Gui.Dialog("Choose a Folder"), JFileChooser.class, c -> true);
		SwingUtilities.invokeAndWait(() -> {
			// approveSelection closes the chooser as if the user had approved the folder.
			chooser.setSelectedFile(new File(folder));
			chooser.approveSelection();
		});
	}

	@Test
	public void DeleteRemovesTheReportFolderAndEscapeCloses() throws Exception
	{
		String project = Gui.Start();
		JDialog panel = Gui.Panel();
		Create(panel, "Gone");
		Gui.Click(panel, "Delete");
		Gui.Answer("Delete Report 'Gone'", null, YES);
		Gui.Settle();
		assertFalse(new File(project + "CustomReports/Gone").exists());
		assertEquals("None Exist", Reports(panel).getItemAt(0));

		// The action bound to Escape in the root pane is fetched and run directly; Idle then
		// confirms that every dialog has closed.
		Object escape = panel.getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).get(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0));
		SwingUtilities.invokeAndWait(() -> panel.getRootPane().getActionMap().get(escape).actionPerformed(null));
		Gui.Idle();
	}

	@Test
	public void TableDataKeepsABuildUpThroughSaveAndLoad() throws Exception
	{
		Path file = Files.createTempFile("table", ".EWS");
		// The build-up is never saved on its own, so its empty file name does not matter.
		TableData table = new TableData(file.toString(), false), buildUp = new TableData("", false);
		table.SetColumns(new Vector<String>(java.util.List.of("Description", "Rate")));
		buildUp.SetColumns(table.columns);
		// The backslash checks that escaping and unescaping give back the same text.
		buildUp.tableData.add(new Vector(java.util.List.of("back\\slash", "12")));
		table.tableData.add(new Vector(java.util.List.of("Backfill", buildUp)));
		table.Save();

		TableData loaded = new TableData(file.toString());
		// RateColumn is worked out again from the loaded header line.
		assertEquals(1, loaded.RateColumn);
		assertEquals("Backfill", loaded.GetString(0, "Description"));
		// Cell 1 comes back as a TableData because it was saved with the build-up prefix.
		TableData cell = (TableData) loaded.Cell(0, 1);
		assertEquals("back\\slash", cell.GetString(0, 0));
		assertEquals("12", cell.GetString(0, "Rate"));
	}
}
