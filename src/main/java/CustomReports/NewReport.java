package CustomReports;

import Common.ioFile;

import FileUtilities.FileUtilities_2;

import Project.Project_2;

import java.io.File;

public class NewReport
{
	Project_2			thisProject;
	String				reportName;
	String				reportFolder;
	String				dataFolder;
	ioFile				parms;

//.............................................................................................
	public NewReport(String name, Project_2 proj)
	{
		thisProject = proj;
		reportName = name;
		reportFolder = thisProject.JOBDR + "CustomReports/" + reportName;
		dataFolder = reportFolder + "/Data";
		FileUtilities_2.CreateFolder(reportFolder);
		FileUtilities_2.CreateFolder(dataFolder);

		// fill code folder with basic structure using existing codes from installation
		String s = new File("DefineCodes").getAbsolutePath();
		FileUtilities_2.CopyFile(s, dataFolder + "/DefineCodes1");
		FileUtilities_2.CopyFile(s, dataFolder + "/DefineCodes2");

		new ReportParameters(reportName); 						// create default set of values

	}
}
