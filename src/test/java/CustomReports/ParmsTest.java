package CustomReports;

import static org.junit.Assert.*;

import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Test;

/** Edit: the parameters set on the tabs are what the next Edit shows and what the parms file holds. */
public class ParmsTest
{
	static boolean Ticked(JDialog dialog, String text)
	{
		return (Gui.Find(dialog, JCheckBox.class, b -> b.getText().equals(text)).isSelected());
	}

	@Test
	public void EditKeepsTheValuesSetOnEachTab() throws Exception
	{
		String project = Gui.Start();
		JDialog panel = Gui.Panel();
		// "Explode Composites" and "Auto Add" start ticked, so naming them clears them, as
		// asserted below.
		PanelTest.Create(panel, "Set", "Trade", "Phase", "Carry Codes Over", "Excel Workbook", "Explode Composites", "Auto Add");
		Gui.Click(panel, "Edit");
		JDialog parms = Gui.Dialog("Custom Report Parameters - Set");
		assertEquals("Trade", Gui.Find(parms, JComboBox.class, c -> true).getSelectedItem());
		assertEquals("Phase", Gui.Find(parms, JComboBox.class, c -> c.getY() == 40).getSelectedItem());
		assertTrue(Ticked(parms, "Carry Codes Over") && Ticked(parms, "Excel Workbook"));
		assertFalse(Ticked(parms, "Explode Composites") || Ticked(parms, "Auto Add") || Ticked(parms, "Combine similar entries"));
		SwingUtilities.invokeAndWait(() -> Gui.Find(parms, JTextField.class, t -> true).setText("/"));
		Gui.Click(parms, "Done");
		Gui.Settle();

		ReportParameters saved;
		// The parms file is read by Java serialization as a ReportParameters object.
		try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(project + "CustomReports/Set/parms")))
		{
			saved = (ReportParameters) in.readObject();
		}
		assertEquals("Trade", saved.pc_columnName);
		// code1 follows the primary column's name.
		assertEquals("Trade", saved.code1);
		assertEquals("Phase", saved.sc_columnName);
		assertEquals("/", saved.pc_codeSeparator);
		// Only the first "Auto Add" box was flipped, and it maps to pc_autoAdd. sc_autoAdd keeps
		// its default.
		assertTrue(saved.carryOverCodes && saved.excel && saved.sc_autoAdd);
		assertFalse(saved.format_explodeComposites || saved.pc_autoAdd || saved.autoAdd1 || saved.project);

		Files.writeString(Path.of(project + "CustomReports/Set/parms"), "unreadable");	// the next Edit starts from the defaults
		Gui.Click(panel, "Edit");
		JDialog fresh = Gui.Dialog("Custom Report Parameters - Set");
		assertEquals("None", Gui.Find(fresh, JComboBox.class, c -> true).getSelectedItem());
		Gui.Click(fresh, "Done");
	}
}
