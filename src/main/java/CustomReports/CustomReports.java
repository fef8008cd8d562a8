package CustomReports;

import Common.Constants;
import Common.LMessage;
import Common.Utilities;

import Dialogs.ShuffleOptions;

import FileUtilities.FileUtilities;

import GUI.LButton;
import GUI.LComboBox;
import GUI.LLabel;

import General.Global;

import Project.CreateShuffledProject;
import Project.Project;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JPanel;

/**
 * Panel for creating, editing, importing, deleting and running custom reports. Each report is a
 * folder under the project's CustomReports folder.
 */
public class CustomReports
{
	public CustomReports		thisReport;
	public ReportParameters		reportParameters							= null;
	public String				reportsFolder;
	Project				thisProject;
	JDialog						dlg;
	int							width										= 460;
	int							depth										= 170;
	Vector						reportList;
	JPanel						customReportPanel;
	JComboBox					cbUpdate;
	JButton						name, update, print, edit, create, delete, done;
	JButton						importReport;
	JCheckBox					prtToExcel;
	Vector						usedFlags									= new Vector();

	public CustomReports(Project proj)
	{
		thisProject = proj;
		thisReport = this;

		// JOBDR is joined with no separator, so it must end in one.
		reportsFolder = thisProject.JOBDR + "CustomReports";
		GUI();
	}

	public void GUI()
	{
		// Modal: GUI() blocks here until the dialog is disposed, so the constructor returns only
		// after the panel closes.
		dlg = new JDialog(thisProject.frame, "Custom Reports Panel", true);
		Utilities.SetAcceleratorKey(dlg.getRootPane(), KeyEvent.VK_ESCAPE, 0, "Escape", new ActionListener()
		{
			public void actionPerformed(ActionEvent ae)
			{
				dlg.dispose();
			}
		});

		dlg.setSize(width, depth);
		dlg.setLocationRelativeTo(thisProject.frame);
		dlg.add(CustomReportPanel(dlg));
		dlg.setResizable(false);
		// The window's close button does nothing; only Escape and Done close the panel.
		dlg.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
		dlg.setVisible(true);
	}

	public JPanel CustomReportPanel(JDialog d)
	{
		// Creates the folder if it is missing, so listing it finds it.
		FileUtilities.CreateFolder(thisProject.JOBDR + "CustomReports");
		reportList = CreateReportList(); 	// get list of available reports to display

		customReportPanel = new JPanel(null);
		customReportPanel.setBounds(15, 405, width - 30, 90);
		customReportPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createRaisedBevelBorder(), "Custom Report Options"));

		customReportPanel.add(new LLabel("Report Name", 10, 20, 80, 20, Constants.buttonFont));
		cbUpdate = new LComboBox(customReportPanel, 100, 20, width - 140, 20, reportList, 0, null);

		create = new LButton(customReportPanel, "Create New", 10, 60, 100, 25, new MouseAdapter()
		{
			public void mouseClicked(MouseEvent me)
			{
				// null when the name was cancelled or already exists.
				String reportName = CreateNewReport();
				if (reportName == null)
					return;
				reportList = CreateReportList(); 	// get list of available reports to display
				cbUpdate.setModel(new MyBoxModel(thisReport, reportList));
				cbUpdate.setSelectedItem(reportName);	// edit the report just made
				cbUpdate.validate();
				// Runs the Edit button's handler through LButton, opening the new report for
				// editing.
				edit.doClick();			
			}
		});

		edit = new LButton(customReportPanel, "Edit", 120, 60, 100, 25, new MouseAdapter()
		{
			public void mouseClicked(MouseEvent me)
			{
				// The editor is modal and edits these parameters in place, so saving runs after it
				// closes. Without Done, the loaded values are saved back unchanged.
				LoadReportParameters();
				new EditCustomReportParms(dlg, thisProject, reportParameters);
				SaveReportParameters();
			}
		});

		print = new LButton(customReportPanel, "Execute", width - 120, 60, 100, 25, new MouseAdapter()
		{
			public void mouseClicked(MouseEvent me)
			{
				char paperOrientation = 'P'; // portrait
				if (thisProject.printOptions.landscape) // check if landscape selected
					paperOrientation = 'L'; // landscape
				// Closes the panel before the report runs.
				dlg.dispose();
				LoadReportParameters();

				// The project option builds a new project regrouped by the primary code column
				// instead of printing.
				if (reportParameters.project)
				{
					new CreateShuffledProject(thisProject, new String[]
					{ "", "", reportParameters.pc_columnName }, new ShuffleOptions(thisProject));
					return;
				}
				new CollectData(thisReport, (String) cbUpdate.getSelectedItem(), false, thisReport);
				// usedFlags is read after CollectData; if it is empty, there is nothing to print.
				if (thisReport.usedFlags.size() == 0)
				{
					LMessage.Inform(thisProject.frame, "The selected Sections contain no data to report");
					return;
				}

				if (thisProject.fatalErrorNumber > 0)
				{
					thisProject.ShowFatalErrorWarning(thisProject.frame);
					return;
				}
				new PrintReport(thisReport, (String) cbUpdate.getSelectedItem(), 'L', thisReport);
			}
		});

		importReport = new LButton(customReportPanel, "Import", 10, 90, 100, 25, new MouseAdapter()
		{
			public void mouseClicked(MouseEvent me)
			{
				String irn = FileUtilities.ChooseFolder(dlg, Global.projectsFolder);
				// The choice must be a report folder whose parent is named CustomReports, in any
				// case. A cancelled choice ("") fails this test too.
				if (FileUtilities.GetFilename(FileUtilities.GetParentPath(irn)).equalsIgnoreCase("CustomReports") == false)
				{
					LMessage.Inform(dlg, "This is not a Valid Report<br>You must select the desired Report FOLDER");
					return;
				}
				if (FileUtilities.GetParentPath(irn).equalsIgnoreCase(reportsFolder))
				{
					LMessage.Inform(dlg, "Source and Destination are the same Report");
					return;
				}
				if (FileUtilities.FileExists(reportsFolder + "/" + FileUtilities.GetFilename(irn)) == true)
				{
					if (LMessage.Confirm(dlg, "This Report already exists<br>Do you want to REPLACE it") == false)
						return;
				}
				// With replace, any existing copy is deleted first, then the folder arrives as
				// reportsFolder/<its name>.
				FileUtilities.CopyFolder(irn, reportsFolder, "", "", "", true);
				reportList = CreateReportList(); // refresh list
				cbUpdate.setModel(new MyBoxModel(thisReport, reportList));
				cbUpdate.validate();
			}
		});

		delete = new LButton(customReportPanel, "Delete", 120, 90, 100, 25, new MouseAdapter()
		{
			public void mouseClicked(MouseEvent me)
			{
				if (LMessage.Confirm(customReportPanel, "Delete Report '" + cbUpdate.getSelectedItem() + "'"))
				{
					// Removes the report's folder with all its contents.
					FileUtilities.DeleteFile(thisProject.JOBDR + "CustomReports/" + cbUpdate.getSelectedItem());
					reportList = CreateReportList(); // get list of available reports to display
					cbUpdate.setModel(new MyBoxModel(thisReport, reportList));
					cbUpdate.validate();
				}
			}
		});
		
		done = new LButton(customReportPanel, "Done", width - 120, 90, 100, 25, new MouseAdapter()
		{
			public void mouseClicked(MouseEvent me)
			{
				dlg.dispose();
			}
		});
		return (customReportPanel);
	}
	
	public String CreateNewReport()
	{
		String reportName = LMessage.Request(thisProject.frame, "Enter the Name for this New Report", "");
		if (reportName == null)
			return null;
		
		if (FileUtilities.FileExists(thisProject.JOBDR + "/CustomReports/" + reportName))
		{
			LMessage.Inform(thisProject.frame, "This Report already exists");
			return null;
		}
		new NewReport(reportName, thisProject);
		reportList = CreateReportList(); 	// get list of available reports to display
		cbUpdate.revalidate();
		return reportName;
	}
	
	public Vector CreateReportList()
	{
		Vector v = FileUtilities.CreateFileList(thisProject.JOBDR + "/CustomReports");
		// An empty list gets the placeholder "None Exist", so the box is never empty. The
		// placeholder can still be selected as a name.
		if (v.size() == 0)
			v.add("None Exist");
		return(v);
	}

	public void LoadReportParameters()
	{
		// Each report keeps its parameters as a serialized ReportParameters in the file parms in
		// its folder.
		String filename = String.format("%sCustomReports/%s/parms", thisProject.JOBDR, cbUpdate.getSelectedItem());
		if (FileUtilities.FileExists(filename) == true)
		{
			try
			{
				FileInputStream fis = new FileInputStream(filename);
				ObjectInputStream ois = new ObjectInputStream(fis);
				reportParameters = (ReportParameters) ois.readObject();
				ois.close();
				fis.close();
			}
			catch (Exception e)
			{
				// Any read failure, such as a changed class or a damaged file, falls back to
				// default parameters without a message.
				reportParameters = new ReportParameters((String) cbUpdate.getSelectedItem());
			}
		}
		else
			reportParameters = new ReportParameters((String) cbUpdate.getSelectedItem());
		// Set after every load, so a file copied in from another project still points at this
		// folder.
		reportParameters.reportFolder = String.format("%sCustomReports/%s", thisProject.JOBDR, cbUpdate.getSelectedItem());
	}

	public void SaveReportParameters()
	{
		String filename = String.format("%sCustomReports/%s/parms", thisProject.JOBDR, cbUpdate.getSelectedItem());

		try
		{
			FileOutputStream fos = new FileOutputStream(filename);
			ObjectOutputStream oos = new ObjectOutputStream(fos);
			oos.writeObject(reportParameters);
			oos.close();
			fos.close();
		}
		catch (Exception e)
		{ LMessage.ExceptionError("Saving the Report Parameters Failed", e, true); }
	}

	public boolean UpdateData()
	{
		return (true);
	}
}
