package lwst;

import java.awt.Point;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Vector;

import Common.LMessage;

/**
 * A table stored in a file of plain tab-separated text: the first line the column names, one line a
 * row. A cell may hold a build-up, a TableData of its own, saved in the cell as its escaped text.
 */
public class TableData
{
	/**
	 * A cell starting with this marker holds a build-up, whose escaped text follows the marker.
	 */
	static final String		BUILD_UP	= "<wus>";
	public String			file;
	public Vector<String>	columns		= new Vector<String>();
	public Vector			tableData	= new Vector();
	/** The column positions (cp) and the table's description (btd) are kept on the table itself. */
	public final TableData	cp			= this, btd = this;
	/**
	 * Until SetColumns runs, these are all 0 rather than -1, and the table has no width.
	 */
	public int				QtyColumn, RateColumn, CostColumn, RCColumn, CCColumn, colnum;
	public int				moduleType	= 0;

	public TableData(String file)
	{
		this(file, true);
	}

	/** With load false, or when the file is missing, the table starts empty. */
	public TableData(String file, boolean load)
	{
		this.file = file;
		try
		{
			// A missing file is no error: the table stays empty, with no columns.
			if (load && Files.exists(Path.of(file)))
				FromText(Files.readString(Path.of(file)));
		}
		catch (IOException e)
		{
			LMessage.ExceptionError("Reading " + file + " failed", e, false);
		}
	}

	public void SetColumns(Vector<String> names)
	{
		columns = new Vector<String>(names);
		colnum = columns.size();
		QtyColumn = FindColumn("Quant");
		RateColumn = FindColumn("Rate");
		CostColumn = FindColumn("Cost");
		RCColumn = FindColumn("RC");
		CCColumn = FindColumn("CC");
	}

	void FromText(String text)
	{
		// split drops trailing empty strings, so the final newline that ToText writes adds no row.
		String[] lines = text.split("\n");
		// The -1 limit keeps trailing empty names and cells, so a row ending in blanks keeps its
		// width.
		SetColumns(new Vector<String>(Arrays.asList(lines[0].split("\t", -1))));
		for (int row = 1; row < lines.length; row++)
		{
			// Each row starts at the header's width. A line with more cells extends it; a line
			// with fewer leaves the rest "".
			Vector line = NewLine();
			String[] cells = lines[row].split("\t", -1);
			for (int col = 0; col < cells.length; col++)
			{
				Object cell = cells[col];
				if (cells[col].startsWith(BUILD_UP))
				{
					// row counts text lines, one more than the table row. For example, table row
					// 0, column 8 of Section1.EWS is named Section1.EWS#1.8. The build-up is never
					// loaded or saved from that name.
					TableData buildUp = new TableData(file + "#" + row + "." + col, false);
					// Nested build-ups were escaped once per level, so each level unescapes only
					// its own.
					buildUp.FromText(Unescape(cells[col].substring(BUILD_UP.length())));
					cell = buildUp;
				}
				if (col < line.size())
					line.set(col, cell);
				else
					line.add(cell);
			}
			tableData.add(line);
		}
	}

	String ToText()
	{
		StringBuilder text = new StringBuilder(String.join("\t", columns)).append('\n');
		for (Object row : tableData)
		{
			Vector cells = (Vector) row;
			for (int col = 0; col < cells.size(); col++)
			{
				Object cell = cells.get(col);
				// Escaping keeps a build-up's tabs and newlines from splitting this row. A tab is
				// written as \t and a backslash as \\.
				text.append(col > 0 ? "\t" : "").append(cell instanceof TableData ? BUILD_UP + Escape(((TableData) cell).ToText()) : cell);
			}
			text.append('\n');
		}
		return (text.toString());
	}

	static String Escape(String text)
	{
		// Backslashes are replaced first, so the ones added for tabs and newlines are not doubled.
		return text.replace("\\", "\\\\").replace("\t", "\\t").replace("\n", "\\n");
	}

	static String Unescape(String text)
	{
		StringBuilder plain = new StringBuilder();
		for (int ct = 0; ct < text.length(); ct++)
		{
			char c = text.charAt(ct);
			// Any other escaped character stands for itself. A lone backslash at the very end is
			// kept as it is.
			if (c == '\\' && ++ct < text.length())
				c = text.charAt(ct) == 't' ? '\t' : text.charAt(ct) == 'n' ? '\n' : text.charAt(ct);
			plain.append(c);
		}
		return (plain.toString());
	}

	public void Save()
	{
		try
		{
			// The whole file is overwritten. A failure is reported, not thrown.
			Files.writeString(Path.of(file), ToText());
		}
		catch (IOException e)
		{
			LMessage.ExceptionError("Saving " + file + " failed", e, false);
		}
	}

	/** A blank row of the table's width. */
	public Vector NewLine()
	{
		Vector line = new Vector();
		// The width is the header's column count, whatever the widths of existing rows.
		for (int col = 0; col < colnum; col++)
			line.add("");
		return (line);
	}

	/** The first cell holding the text (exact: the whole cell, ignoring case), as x column and y row; null when none does. */
	public Point FindText(String text, boolean exact)
	{
		// Rows are scanned before columns, so the topmost match wins, and the leftmost within that
		// row. Columns from colnum on are not searched.
		for (int row = 0; row < tableData.size(); row++)
			for (int col = 0; col < colnum; col++)
				if (Matches(GetString(row, col), text, exact))
					return new Point(col, row);
		return (null);
	}

	public int FindText(String text, int column, boolean exact)
	{
		// A column of -1 finds nothing.
		for (int row = 0; column > -1 && row < tableData.size(); row++)
			if (Matches(GetString(row, column), text, exact))
				return (row);
		return (-1);
	}

	static boolean Matches(String cell, String text, boolean exact)
	{
		return exact ? cell.equalsIgnoreCase(text) : cell.toUpperCase().contains(text.toUpperCase());
	}

	public int Find(String text, int column)
	{
		return FindText(text, column, true);
	}

	public int FindColumn(String name)
	{
		for (int col = 0; col < columns.size(); col++)
			if (columns.get(col).equalsIgnoreCase(name))
				return (col);
		return (-1);
	}

	public String ColumnList()
	{
		return String.join(",", columns);
	}

	/** The cell's object: its text, or the TableData of a build-up; null outside the table. */
	public Object Cell(int row, int column)
	{
		// Rows may be shorter than the header. A column past a row's end reads as null.
		if (row < 0 || row >= tableData.size() || column < 0 || column >= ((Vector) tableData.get(row)).size())
			return (null);
		return ((Vector) tableData.get(row)).get(column);
	}

	/** The cell's text; "" outside the table and for a build-up. */
	public String GetString(int row, int column)
	{
		Object cell = Cell(row, column);
		// A build-up reads as "", so text searches never match inside one.
		return (cell instanceof String ? (String) cell : "");
	}

	public String GetString(int row, String columnName)
	{
		return GetString(row, FindColumn(columnName));
	}
}
