package Dialogs;

import Common.LMessage;

import Project.Project_2;

/** The options of a shuffled project: the name of the new project. */
public class ShuffleOptions
{
	Project_2		thisProject;
	public String	projectName;

	public ShuffleOptions(Project_2 project)
	{
		thisProject = project;
	}

	/** Asks the name of the new project regrouped by the column; false on cancel. */
	public boolean Ask(String column)
	{
		projectName = LMessage.Request(thisProject.frame, "Enter the Name for the New Project", thisProject.jobCode + "-" + column);
		return (projectName != null && !projectName.isBlank());
	}
}
