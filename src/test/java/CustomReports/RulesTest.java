/*
 * Tests the sample project SAMPLE1 against a report that ExecuteTest.Create sets up, covering
 * three things: the values read from single items, how collection splits and filters codes, and
 * how printing groups and totals them. Report, Row and Cell are the helpers that the tests share.
 */
package CustomReports;

import static org.junit.Assert.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Vector;

import javax.swing.SwingUtilities;

import org.junit.Test;

import Project.Project;

import Worksheets.Item;

/** The rules that Execute rests on: an item's values, the coding of the collection, the report's groups. */
public class RulesTest
{
	/** The panel's report after ExecuteTest.Create, with its parameters loaded. */
	static CustomReports Report() throws Exception
	{
		// ExecuteTest.Create must run first, because the report comes from the list model of
		// ExecuteTest.panel; loading its parameters lets each test start from the saved settings
		// before it changes them.
		CustomReports report = ((MyBoxModel) PanelTest.Reports(ExecuteTest.panel).getModel()).report;
		report.LoadReportParameters();
		return (report);
	}

	static Item Row(Project project, int element, String bqRef)
	{
		Item item = new Item(project, null, project.GetEWS(element));
		// Walks the section's items in order and stops at the first one whose bqRef equals the one
		// asked for, so the reference must exist in that section.
		while (item.FindNextItem(false) && !item.bqRef.equals(bqRef))
			;
		return (item);
	}

	@Test
	public void ItemValuesOfPlainItemsAndBuildUps()
	{
		Project project = new Project("stubs/SampleProject/SAMPLE1");
		Item plain = Row(project, 1, "1.1"), rateBuildUp = Row(project, 1, "1.3"), costBuildUp = Row(project, 2, "2.3");
		assertEquals(4000, plain.costValue, 0.001);
		assertEquals(100, plain.itemCosts.mhrsQty, 0.001);
		assertFalse(plain.RWUSExists() || plain.CWUSExists());
		assertTrue(rateBuildUp.RWUSExists());
		// A rate build-up sets the item's rate from its build-up lines, here 12 + 20 = 32.
		assertEquals(32, rateBuildUp.rateValue, 0.001);		// 1 x 12 + 0.5 x 40
		assertEquals(1600, rateBuildUp.costValue, 0.001);
		assertTrue(costBuildUp.CWUSExists());
		assertEquals(3600, costBuildUp.costValue, 0.001);	// 2 x 1200 + 30 x 40
	}

	@Test
	public void CodingBySeparatorFiltersDefinedCodesAndLookUp() throws Exception
	{
		String folder = ExecuteTest.Create("Accounts", "Account", "None");
		CustomReports report = Report();
		report.reportParameters.pc_includesSecondaryCode = true;
		report.reportParameters.pc_codeSeparator = "-";
		report.reportParameters.pc_filter[0] = "^E";
		new CollectData(report, "Accounts", false, report);
		List<String> lines = ExecuteTest.Collected(folder);
		assertTrue(lines.get(1).startsWith("01\tXC\tP1\t1.1\t"));
		assertTrue(lines.get(11).startsWith("02\tCON\tP2\t2.3\t"));
		report.reportParameters.pc_columnName = "Trade";		// a code without the separator is all primary code
		new CollectData(report, "Accounts", false, report);
		assertTrue(ExecuteTest.Collected(folder).get(1).startsWith("01\tXC\t\t1.1\t"));

		// The definition table holds only CON, so when pc_autoAdd is false no other code is
		// collected.
		Files.writeString(Path.of(folder + "Data/DefineCodes1"), "Code\tDescription\nCON\tConcrete\n");
		report.reportParameters.pc_autoAdd = false;
		report.reportParameters.pc_columnName = "Trade";
		report.reportParameters.pc_includesSecondaryCode = false;
		// usedFlags is emptied so that this run starts without entries from the two collections
		// above.
		report.usedFlags.clear();
		new CollectData(report, "Accounts", false, report);
		assertEquals(6, ExecuteTest.Collected(folder).stream().filter(l -> l.contains("\tCON\t")).count());
		assertEquals(8, ExecuteTest.Collected(folder).size());	// only the defined code is collected, and the two headings

		report.reportParameters.pc_autoAdd = true;
		report.reportParameters.pc_filter[0] = "";
		report.reportParameters.doLookUpCodes = true;
		report.reportParameters.lookUp_elementNumber = 3;
		report.reportParameters.lookUp_primaryCodeColumn = "Trade";
		report.reportParameters.lookUp_descriptionColumn = "Description";
		new CollectData(report, "Accounts", false, report);
		// With auto-add and look-up on, the added code's description is taken from element 3, so
		// row 0 of the definition table now reads Earthworks.
		assertEquals("Earthworks", new lwst.TableData(folder + "Data/DefineCodes1").GetString(0, 1));

		Path section = Path.of(report.thisProject.EWSFileName(1));
		// At two decimals, 0.004 prints as 0.00 for both quantity and cost.
		Files.writeString(section, Files.readString(section).replace("\t100\t40\t", "\t0.004\t40\t"));	// a quantity that rounds to 0
		SwingUtilities.invokeLater(() -> new CollectData(report, "Accounts", false, report));
		// The collection runs on the Swing event thread, and Gui.Settle lets it finish before the
		// file is read.
		Gui.Settle();
		assertTrue(ExecuteTest.Collected(folder).get(1).contains("\tExcavation labour\thr\t<r>0.00\t<r>0.00\t0.00\t"));
	}

	@Test
	public void CombiningAndGroupSubTotals() throws Exception
	{
		ExecuteTest.Create("Groups", "Trade", "Phase", "Sort by Secondary Code");
		CustomReports report = Report();
		new CollectData(report, "Groups", false, report);
		PrintReport sorted = new PrintReport(report, "Groups", 'L', report);
		// Every layout below keeps the same grand total, 9600 + 8700 = 18300, because only the
		// grouping changes.
		assertEquals(18300, sorted.summaryTotal, 0.001);
		Vector rows = sorted.CreateElementVectors(null, new Vector(), new Vector(), 1, "EXC", "");
		// Row 2 of element 1's EXC rows is the sub-total of group P1. Column 8 holds the hours and
		// column 10 the cost.
		assertEquals(List.of("<r><b>Sub-total of Group 'P1'", "<r>105.00", "<r>8,000.00"), List.of(Cell(rows, 2, 6), Cell(rows, 2, 8), Cell(rows, 2, 10)));

		report.reportParameters.sc_secondaryCoding = false;
		PrintReport grouped = new PrintReport(report, "Groups", 'L', report);
		assertEquals(18300, grouped.summaryTotal, 0.001);
		rows = grouped.CreateElementVectors(null, new Vector(), new Vector(), 1, "CON", "");
		assertEquals("<b><c><r>Total of Fill material", Cell(rows, 10, 6));	// P2 is named after its first item
		assertEquals("<b><r>6,000.00", Cell(rows, 10, 10));

		report.reportParameters.code2 = "None";
		report.reportParameters.format_combineEntries = true;
		PrintReport combined = new PrintReport(report, "Groups", 'L', report);
		assertEquals(18300, combined.summaryTotal, 0.001);
		rows = combined.CreateElementVectors(null, new Vector(), new Vector(), 1, "CON", "");
		// Combining entries merges lines of the same kind, so the hours add up as 60 + 30 = 90.
		assertEquals(List.of("<r>90.00", "<r>3,600.00"), List.of(Cell(rows, 4, 8), Cell(rows, 4, 10)));	// the hr lines of CON P2: 60 + 30 hours
	}

	static String Cell(Vector rows, int row, int column)
	{
		// Row index comes first, then column; each row is a Vector of formatted strings.
		return ((String) ((Vector) rows.get(row)).get(column));
	}
}
