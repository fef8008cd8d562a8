package Dialogs;

import Common.LMessage;

import Project.Project;

/** The options of a shuffled project: the name of the new project. */
public class ShuffleOptions
{
	Project		thisProject;
	public String	projectName;

	public ShuffleOptions(Project project)
	{
		thisProject = project;
	}

	/** Asks the name of the new project regrouped by the column; false on cancel. */
	public boolean Ask(String column)
	{
		// Suggests the job code and column, e.g. "J100-Trade" for job J100 and column Trade.
		projectName = LMessage.Request(thisProject.frame, "Enter the Name for the New Project", thisProject.jobCode + "-" + column);
		// A blank name counts as cancel.
		return (projectName != null && !projectName.isBlank());
	}
}
