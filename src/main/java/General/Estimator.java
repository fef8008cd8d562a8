/*
 * Starts the program on one project folder. It builds the main frame with the section list table
 * and a button that opens the Custom Reports panel for that project. The program ends when the
 * frame closes.
 */
package General;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

import CustomReports.CustomReports;

import FileUtilities.FileUtilities;

import GUI.LButton;

import Project.Project;

import Tables.WUSTable;

public class Estimator
{
	/** Opens the project folder args[0]: its section list and the Custom Reports panel. */
	public static void main(String[] args)
	{
		final Project project = new Project(args[0]);
		// New projects are written beside this one, in the parent of its job folder.
		Global.projectsFolder = FileUtilities.GetParentPath(project.JOBDR);
		project.frame = new JFrame("Estimator - " + project.jobCode + " " + project.title);
		project.frame.setLayout(null);
		project.frame.setSize(600, 400);
		// Only one unbroken block of sections can be selected, which the shuffled-project code
		// reads as the first row plus a count.
		project.editSectionList.table.setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
		JScrollPane sections = new JScrollPane(project.editSectionList.table);
		sections.setBounds(10, 10, 565, 300);
		project.frame.add(sections);
		new LButton((JComponent) project.frame.getContentPane(), "Custom Reports", 10, 320, 150, 25, new MouseAdapter()
		{
			public void mouseClicked(MouseEvent me)
			{
				new CustomReports(project);
			}
		});
		project.frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		project.frame.setLocationRelativeTo(null);
		project.frame.setVisible(true);
	}

	/** Opens the worksheet in file for editing beside the project's resource list. */
	public static WUSTable EditWorksheet(Project project, String file, JDialog parent)
	{
		return new WUSTable(project, file, parent);
	}
}
