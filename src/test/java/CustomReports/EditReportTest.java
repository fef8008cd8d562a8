/*
 * Tests the custom report editor end to end through its windows. The first pass sets the
 * description and the two coding columns, presses Done and reads the serialized parms back. The
 * second pass opens Define, picks two resources in the worksheet that opens, closes it, and checks
 * the code table it wrote. Finally, parms is turned into a folder so that saving fails and the
 * failure message must appear.
 */
package CustomReports;

import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.io.FileInputStream;
import java.io.ObjectInputStream;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import org.junit.Test;

import Tables.WUSTable;

import lwst.TableData;

/** EditReport, as its caller runs it: its fields saved to parms, and Define filling a code table from the resources. */
public class EditReportTest
{
	static JDialog Open(CustomReports report) throws Exception
	{
		// invokeLater keeps the modal editor from blocking the test thread; Gui.Dialog then polls
		// up to 200 times, 50 ms apart, for its title.
		SwingUtilities.invokeLater(() -> new EditReport("Codes", report.thisProject, report.dlg));
		return (Gui.Dialog("Editing Custom Report"));
	}

	/** EditReport's buttons answer mouse clicks. */
	static void Click(Component c) throws Exception
	{
		SwingUtilities.invokeLater(() -> c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, 5, 5, 1, false)));
	}

	static void Key(Component c, int code, char key) throws Exception
	{
		// invokeAndWait makes each key be handled before the next is sent, so the search text
		// builds up in order.
		SwingUtilities.invokeAndWait(() -> c.dispatchEvent(new KeyEvent(c, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, code, key)));
	}

	@Test
	public void EditAndDefineCodesFromTheResources() throws Exception
	{
		String folder = ExecuteTest.Create("Codes", "Trade", "None") + "Data/DefineCodes1";
		CustomReports report = RulesTest.Report();
		JDialog editor = Open(report);
		SwingUtilities.invokeAndWait(() -> {
			Gui.Find(editor, JTextArea.class, t -> true).setText("By resource");
			// The two combo boxes are told apart only by their y position, 105 for the primary
			// code and 145 for the secondary.
			Gui.Find(editor, JComboBox.class, c -> c.getY() == 105).setSelectedItem("RC");
			Gui.Find(editor, JComboBox.class, c -> c.getY() == 145).setSelectedItem("Phase");
		});
		Click(Gui.Find(editor, JButton.class, b -> b.getText().equals("Done")));
		Gui.Settle();
		try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(report.reportsFolder + "/Codes/parms")))
		{
			ReportParameters saved = (ReportParameters) in.readObject();
			assertEquals("By resource", saved.description);
			assertEquals("RC", saved.code1);
			// Choosing RC in the primary box sets both code1 and pc_columnName.
			assertEquals("RC", saved.pc_columnName);
			assertEquals("Phase", saved.sc_columnName);
		}
		assertTrue(report.dlg.isShowing());

		JDialog again = Open(report);
		Click(Gui.Find(again, JButton.class, b -> b.getText().equals("Define") && b.getY() == 105));
		WUSTable sheet = (WUSTable) Gui.Dialog("Worksheet - DefineCodes1");
		Key(sheet.rcListTable.table, KeyEvent.VK_M, 'm');
		Key(sheet.rcListTable.table, KeyEvent.VK_A, 'a');
		Key(sheet.rcListTable.table, KeyEvent.VK_T, 't');
		Key(sheet.rcListTable.table, KeyEvent.VK_BACK_SPACE, '\b');
		// Typing m, a, t and then backspace leaves "MA".
		assertEquals("MA", sheet.search.getText());
		SwingUtilities.invokeAndWait(() -> sheet.rcListTable.table.setRowSelectionInterval(4, 5));	// MAT01 and MAT02
		Key(sheet.rcListTable.table, KeyEvent.VK_ENTER, '\n');
		// Posted with invokeLater because closing reopens the modal editor, which would block
		// invokeAndWait.
		SwingUtilities.invokeLater(() -> sheet.dispatchEvent(new WindowEvent(sheet, WindowEvent.WINDOW_CLOSING)));
		// assertSame shows it is the same editor shown again, not a new one.
		assertSame(again, Gui.Dialog("Editing Custom Report"));

		TableData codes = new TableData(folder);
		assertEquals("MAT01", codes.GetString(0, "Code"));
		// The two picked resources become rows 0 and 1 of the code table, MAT01 first.
		assertEquals("Rebar", codes.GetString(1, "Description"));
		new java.io.File(report.reportsFolder + "/Codes/parms").delete();
		// A folder in place of the parms file makes the next save fail.
		new java.io.File(report.reportsFolder + "/Codes/parms").mkdir();		// parms can't be written
		Click(Gui.Find(again, JButton.class, b -> b.getText().equals("Done")));
		Gui.Answer("Saving the Report Parameters Failed", null, 0);
	}
}
