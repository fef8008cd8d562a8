/*
 * The work runs in a fixed order. It asks for the name, refuses a folder that already exists, and
 * gathers rows from the selected sections into a map kept in first-seen order. Only then does it
 * create the folder, save the project info, the section list and each section, and copy the
 * resources and defaults files.
 */
package Project;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Vector;

import javax.swing.JTable;

import Common.LMessage;

import Dialogs.ShuffleOptions;

import FileUtilities.FileUtilities;

import General.Global;

import lwst.TableData;

/**
 * Writes a new project beside this one: its sections are the distinct values of the column named
 * in names[2] among the items of the selected sections, each holding the rows that carry it.
 */
public class CreateShuffledProject
{
	public CreateShuffledProject(Project project, String[] names, ShuffleOptions options)
	{
		String column = names[2];
		// A cancelled or blank name ends here, before anything is read or written.
		if (!options.Ask(column))
			return;
		String folder = Global.projectsFolder + "/" + options.projectName + "/", newCode = options.projectName;
		if (FileUtilities.FileExists(folder))
		{
			LMessage.Inform(project.frame, "A Project named '" + newCode + "' already exists");
			return;
		}
		LinkedHashMap<String, TableData> sections = new LinkedHashMap<String, TableData>();
		JTable list = project.editSectionList.table;
		// Each list row is an element number minus one. With no selection getSelectedRow is -1 and
		// the loop does not run. With rows 2 to 4 selected, the loop visits elements 3, 4 and 5.
		for (int element = list.getSelectedRow() + 1; list.getSelectedRow() > -1 && element <= list.getSelectedRow() + list.getSelectedRowCount(); element++)
		{
			if (!project.EWSExists(element))
				continue;
			TableData ews = project.GetEWS(element);
			for (int row = 0; row < ews.tableData.size(); row++)
			{
				String value = ews.GetString(row, column).trim();
				if (value.isEmpty())
					continue;
				if (!sections.containsKey(value))
				{
					// Sections are numbered by first appearance: the first distinct value goes to
					// Section1.EWS, the next to Section2.EWS. Values are compared after trimming,
					// with case counting.
					sections.put(value, new TableData(folder + "Section" + (sections.size() + 1) + ".EWS", false));
					sections.get(value).SetColumns(ews.columns);
				}
				// The same row object is added, so the new section and the source table share it.
				sections.get(value).tableData.add(ews.tableData.get(row));
			}
		}
		// The folder is created only after reading, so selected sections with no values still
		// produce a project with an empty section list.
		FileUtilities.CreateFolder(folder);
		TableData info = new TableData(folder + newCode + ".Project", false), sectionList = new TableData(folder + newCode + ".Sections", false);
		info.SetColumns(new Vector<String>(List.of("Title", "BidCurrency")));
		info.tableData.add(new Vector(List.of(project.title + " by " + column, project.bidCurrency)));
		info.Save();
		sectionList.SetColumns(new Vector<String>(List.of("Code", "Name")));
		for (String value : sections.keySet())
		{
			sectionList.tableData.add(new Vector(List.of(value, value)));
			sections.get(value).Save();
		}
		sectionList.Save();
		// A resources or defaults file that is missing is skipped rather than copied.
		for (String type : new String[] { ".Resources", ".SectionDefaults" })
			if (FileUtilities.FileExists(project.JOBDR + project.jobCode + type))
				FileUtilities.CopyFile(project.JOBDR + project.jobCode + type, folder + newCode + type);
		LMessage.Inform(project.frame, "The New Project was written to<br>" + folder);
	}
}
