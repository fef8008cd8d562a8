/*
 * Creates a report's folder and its Data subfolder under the job directory. It then copies the
 * DefineCodes template, resolved from the current working directory, into Data as DefineCodes1 and
 * DefineCodes2, the worksheets that EditReport's Define buttons open.
 */
package CustomReports;

import Common.ioFile;

import FileUtilities.FileUtilities;

import Project.Project;

import java.io.File;

public class NewReport
{
	Project			thisProject;
	String				reportName;
	String				reportFolder;
	String				dataFolder;
	ioFile				parms;

//.............................................................................................
	public NewReport(String name, Project proj)
	{
		thisProject = proj;
		reportName = name;
		reportFolder = thisProject.JOBDR + "CustomReports/" + reportName;
		dataFolder = reportFolder + "/Data";
		// Both folders must exist before the copies below and before EditReport writes its parms
		// file here.
		FileUtilities.CreateFolder(reportFolder);
		FileUtilities.CreateFolder(dataFolder);

		// fill code folder with basic structure using existing codes from installation
		String codeTemplate = new File("DefineCodes").getAbsolutePath();
		FileUtilities.CopyFile(codeTemplate, dataFolder + "/DefineCodes1");
		FileUtilities.CopyFile(codeTemplate, dataFolder + "/DefineCodes2");

		new ReportParameters(reportName); 						// create default set of values

	}
}
