/*
 * Helpers build a report on the panel and run it; the tests check the collected data file, the
 * code table and the printed pages. The printed file is deleted in Create, so Pages and exists see
 * only output from the current run.
 */
package CustomReports;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import org.junit.Test;

import lwst.TableData;

/** Execute: the collection of the coded items of the selected sections and the printed report. */
public class ExecuteTest
{
	/**
	 * The printed output goes to the file named by the printer.file property, printer.ps by
	 * default.
	 */
	static final File	PRINTED	= new File(System.getProperty("printer.file", "printer.ps"));
	static JDialog		panel;

	/** Makes the report on the panel, with sections 1 and 2 selected; returns the report folder. */
	static String Create(String name, String primary, String secondary, String... ticks) throws Exception
	{
		String project = Gui.Start();
		Gui.SelectSections(0, 1);
		panel = Gui.Panel();
		PanelTest.Create(panel, name, primary, secondary, ticks);
		PRINTED.delete();
		return (project + "CustomReports/" + name + "/");
	}

	static String Execute(String name, String primary, String secondary, String... ticks) throws Exception
	{
		String report = Create(name, primary, secondary, ticks);
		Gui.Click(panel, "Execute");
		Gui.Settle();
		return (report);
	}

	static List<String> Collected(String report) throws Exception
	{
		return (Files.readAllLines(Path.of(report + "Data/DataCollection.txt")));
	}

	static double Cost(List<String> lines, String code)
	{
		// Sums column 10 of every line holding the code between tabs: the MAT03 line below has
		// 1200.00 there, that is 6.00 times 200.00.
		return lines.stream().filter(l -> l.contains("\t" + code + "\t")).mapToDouble(l -> Double.parseDouble(l.split("\t")[10])).sum();
	}

	static int Pages() throws Exception
	{
		// Counts the PostScript %%Page: comments; ISO_8859_1 decodes any byte, so a binary part of
		// the file cannot stop the read.
		return ((int) Files.readAllLines(PRINTED.toPath(), java.nio.charset.StandardCharsets.ISO_8859_1).stream().filter(l -> l.startsWith("%%Page:")).count());
	}

	@Test
	public void ExecuteCollectsTheCodedItemsAndPrintsTheReport() throws Exception
	{
		String report = Execute("Trades", "Trade", "None");
		List<String> lines = Collected(report);
		assertEquals(12, lines.size());		// two headings; the rate build-up and the composite are exploded; the uncoded item is left out
		assertEquals(List.of("heading\t0.0\tSITEWORK", "heading\t0.0\tCONCRETE"), List.of(lines.get(0), lines.get(5)));
		assertTrue(lines.contains("02\tCON\t\t2.1\tMAT03\t\tCement\tt\t<r>6.00\t<r>200.00\t1200.00\t<r>0"));
		assertEquals(9600, Cost(lines, "EXC"), 0.001);
		assertEquals(8700, Cost(lines, "CON"), 0.001);
		TableData codes = new TableData(report + "Data/DefineCodes1");
		assertEquals(List.of("EXC", "CON"), List.of(codes.GetString(0, 0), codes.GetString(1, 0)));
		assertEquals(3, Pages());		// one per used code and the summary
	}

	@Test
	public void HarmlessMistakesAreReported() throws Exception
	{
		Create("Plain", "None", "None");
		Gui.Click(panel, "Execute");
		Gui.Answer("The Column for 'Primary Coding' must be selected first", null, 0);
		// The missing primary column is reported, and then the lack of data is reported as well.
		Gui.Answer("The selected Sections contain no data to report", null, 0);

		Create("Empty", "Trade", "None");
		// Only section row 2, which holds no data, is selected here.
		SwingUtilities.invokeAndWait(() -> Gui.Find(Gui.Frame(), javax.swing.JTable.class, t -> true).setRowSelectionInterval(2, 2));
		Gui.Click(panel, "Execute");
		Gui.Answer("The selected Sections contain no data to report", null, 0);
		// Once every dialog has gone, no printout may have been made.
		Gui.Idle();
		assertFalse(PRINTED.exists());
	}
}
