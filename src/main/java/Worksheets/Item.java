package Worksheets;

import java.util.Vector;

import Common.Convert;

import Project.Project;

import lwst.TableData;

/**
 * Steps through the rows of a worksheet, or of a build-up held in a cell, and reads each row's
 * values: a Rate or Cost cell may hold a build-up, whose total is then the rate or the cost.
 */
public class Item
{
	Project			project;
	public TableData	td;
	public int			unitRow		= -1;
	public String		bqRef		= "", description = "", unit = "";
	public double		qtyValue, rateValue, costValue;
	/** The item's man-hours (Mhrs per unit x quantity) are kept on the item itself. */
	public final Item	itemCosts	= this;
	public double		mhrsQty;

	/** The view argument is null in every call here: no worksheet display is updated. */
	public Item(Project project, Object view, TableData td)
	{
		this.project = project;
		this.td = td;
	}

	/** An item of the build-up held in the parent's cell (row, column). */
	public Item(Project project, Object view, TableData buildUp, TableData parent, int row, int column)
	{
		// The parent and its cell are not kept; only the build-up's rows are read.
		this(project, view, buildUp);
	}

	public boolean FindNextItem()
	{
		return FindNextItem(false);
	}

	/** Steps to the next row that is not blank (with pricedOnly, the next with a cost); false at the end. */
	public boolean FindNextItem(boolean pricedOnly)
	{
		// unitRow starts at -1, so the first call reads row 0. Once this returns false, every
		// later call also returns false.
		while (++unitRow < td.tableData.size())
		{
			// A build-up cell never counts as blank, so a row holding one is always read.
			if (((Vector<?>) td.tableData.get(unitRow)).stream().allMatch(cell -> String.valueOf(cell).isBlank()))
				continue;
			bqRef = ReadField(td.FindColumn("BQRef"));
			description = ReadField(td.FindColumn("Description"));
			unit = ReadField(td.FindColumn("Unit"));
			qtyValue = Convert.StringToDouble(ReadField(td.QtyColumn));
			// A build-up in the Rate cell makes the rate the sum of its items' costs.
			rateValue = RWUSExists() ? Total((TableData) td.Cell(unitRow, td.RateColumn)) : Convert.StringToDouble(ReadField(td.RateColumn));
			// Without a cost build-up, cost is quantity x rate. For example, 6 x 200.00 gives
			// 1200.00.
			costValue = CWUSExists() ? Total((TableData) td.Cell(unitRow, td.CostColumn)) : qtyValue * rateValue;
			mhrsQty = Convert.StringToDouble(ReadField(td.FindColumn("Mhrs"))) * qtyValue;
			// With pricedOnly, items costing 0 are stepped over.
			if (!pricedOnly || costValue != 0)
				return (true);
		}
		return (false);
	}

	double Total(TableData buildUp)
	{
		double total = 0;
		// A new Item starts at row -1 of the build-up. Build-ups nested inside it are totalled the
		// same way, recursively.
		Item item = new Item(project, null, buildUp);
		while (item.FindNextItem())
			total += item.costValue;
		return (total);
	}

	/** The text of the item's cell in a column; "" for -1. */
	public String ReadField(int column)
	{
		return td.GetString(unitRow, column);
	}

	public boolean RWUSExists()
	{
		return td.Cell(unitRow, td.RateColumn) instanceof TableData;
	}

	public boolean CWUSExists()
	{
		return td.Cell(unitRow, td.CostColumn) instanceof TableData;
	}
}
