/*
 * Opens a project from its folder and serves its parts by element number. The constructor first
 * fixes JOBDR and the job code, then reads the title and bid currency from row 0 of the .Project
 * file, the section list into a read-only table, and the local resources into a resource list.
 * Elements are numbered from 1: ElementName and ElementCode read sections row element-1, and
 * EWSFileName builds the worksheet path from the number alone.
 */
package Project;

import java.awt.Component;
import java.io.File;

import javax.swing.JFrame;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

import Common.LMessage;

import Tables.RCListTable;

import lwst.TableData;

/**
 * A project folder (its name is the job code): <jobCode>.Project (Title, BidCurrency),
 * <jobCode>.Sections (Code, Name: row n-1 is element n), Section<n>.EWS (the worksheet of element n),
 * <jobCode>.Resources (the local resources) and <jobCode>.SectionDefaults.
 */
public class Project
{
	public String			JOBDR;
	public String			jobCode;
	public String			title;
	public String			bidCurrency;
	public JFrame			frame;
	public PrintOptions		printOptions		= new PrintOptions();
	public Precisions		precisions			= new Precisions();
	public int				fatalErrorNumber	= 0;
	public SectionList		editSectionList		= new SectionList();
	public RCListTable		localResources;
	TableData				sections;

	public static class PrintOptions
	{
		public boolean	landscape		= false, exportToExcel = false;
		public String	csvFileName		= "";
	}

	/** Decimal places. */
	public static class Precisions
	{
		public int	cost	= 2, rate = 2;
	}

	public static class SectionList
	{
		public JTable	table;
	}

	public Project(String folder)
	{
		// Normalizing removes "." and ".." parts, so getName below returns the folder itself:
		// "projects/SAMPLE1/." gives JOBDR ".../SAMPLE1/" and job code SAMPLE1. The trailing
		// separator lets every path be JOBDR plus a file name.
		JOBDR = new File(folder).getAbsoluteFile().toPath().normalize() + File.separator;
		jobCode = new File(JOBDR).getName();
		TableData info = new TableData(JOBDR + jobCode + ".Project");
		// A missing .Project file leaves an empty table, so title and bidCurrency become "".
		title = info.GetString(0, "Title");
		bidCurrency = info.GetString(0, "BidCurrency");
		sections = new TableData(JOBDR + jobCode + ".Sections");
		editSectionList.table = new JTable(new DefaultTableModel(sections.tableData, sections.columns)
		{
			public boolean isCellEditable(int row, int column)
			{
				// Every cell refuses editing, so the section list only serves for selection.
				return (false);
			}
		});
		localResources = new RCListTable(new TableData(JOBDR + jobCode + ".Resources"));
	}

	public String EWSFileName(int element)
	{
		return (JOBDR + "Section" + element + ".EWS");
	}

	public boolean EWSExists(int element)
	{
		return new File(EWSFileName(element)).exists();
	}

	public TableData GetEWS(int element)
	{
		return new TableData(EWSFileName(element));
	}

	public String ElementName(int element)
	{
		// Element 1 reads row 0; a number outside the list gives "".
		return sections.GetString(element - 1, "Name");
	}

	public String ElementCode(int element)
	{
		return sections.GetString(element - 1, "Code");
	}

	/** The project's Documents folder, made when missing. */
	public String DocumentsFolderName()
	{
		// The result of mkdirs is ignored, so the path is returned even when the folder could not
		// be made.
		new File(JOBDR + "Documents").mkdirs();
		return (JOBDR + "Documents");
	}

	public void ShowFatalErrorWarning(Component parent)
	{
		LMessage.Inform(parent, String.format("This Project has %d fatal errors<br>They must be corrected first", fatalErrorNumber));
	}
}
