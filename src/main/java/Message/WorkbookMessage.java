package Message;

import java.util.Vector;

/** One sheet for a workbook: its rows under its headings. Type 2 writes the sheet. */
public class WorkbookMessage
{
	public int		type;
	public String	fileName;
	public Vector	rows;
	public Vector	headings;
	public String	sheetName;

	/**
	 * Keeps the caller's vectors, not copies, so later changes to them show here.
	 */
	public WorkbookMessage(int type, String fileName, Vector rows, Vector headings, String sheetName)
	{
		this.type = type;
		this.fileName = fileName;
		this.rows = rows;
		this.headings = headings;
		this.sheetName = sheetName;
	}
}
