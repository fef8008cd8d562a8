package Printing;

import java.util.Vector;

public class ProjectReports
{
	/** Pads the rows with blank lines to a whole number of pages. */
	public static void FillBodyVectorsToEndOfPage(Vector rows, int rowsPerPage, Vector blankLine)
	{
		// Nothing is added when rowsPerPage is zero or less. Each blank row is a separate clone of
		// blankLine.
		while (rowsPerPage > 0 && rows.size() % rowsPerPage != 0)
			rows.add(blankLine.clone());
	}
}
