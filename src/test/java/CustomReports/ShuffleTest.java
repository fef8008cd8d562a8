package CustomReports;

import static org.junit.Assert.*;

import java.io.File;

import javax.swing.JOptionPane;

import org.junit.Test;

import Project.Project;

import Worksheets.Item;

/** Execute with project output: a new project whose sections are the primary code's values. */
public class ShuffleTest
{
	static double Total(Project project, int element)
	{
		double total = 0;
		Item item = new Item(project, null, project.GetEWS(element));
		while (item.FindNextItem())
			total += item.costValue;
		return (total);
	}

	@Test
	public void ExecuteWritesANewProjectRegroupedByTheCode() throws Exception
	{
		String report = ExecuteTest.Create("Regroup", "Trade", "None", "New Project regrouped by the Primary Code");
		Gui.Click(ExecuteTest.panel, "Execute");
		Gui.Answer("Enter the Name for the New Project", "SAMPLE1-Trade", JOptionPane.OK_OPTION);
		Gui.Answer("The New Project was written to", null, JOptionPane.OK_OPTION);
		// The report folder is <project>/CustomReports/Regroup/, so the new project lands beside
		// SAMPLE1.
		Project regrouped = new Project(report + "../../../SAMPLE1-Trade");
		assertEquals("EXC", regrouped.ElementName(1));
		assertEquals("CON", regrouped.ElementCode(2));
		// There are only two Trade codes, EXC and CON, so there are only two sections.
		assertFalse(regrouped.EWSExists(3));
		assertEquals(3, regrouped.GetEWS(1).tableData.size());
		assertEquals(9600, Total(regrouped, 1), 0.001);	// the rate build-up of 1.3 with the rest
		assertEquals(8700, Total(regrouped, 2), 0.001);	// the composite and the cost build-up of 2.3 with the rest
		// The collected data file does not remain after Execute.
		assertFalse(new File(report + "Data/DataCollection.txt").exists());
	}
}
