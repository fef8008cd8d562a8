package Tables;

import java.util.Vector;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableModel;

import Common.Constants;

import lwst.TableData;

/** The resource list: the code (RC) and Description of each resource of td. */
public class RCListTable
{
	public TableData	td;
	public JTable		table;
	public String		searchString	= "";

	public RCListTable(TableData td)
	{
		this.td = td;
		Vector rows = new Vector();
		for (int row = 0; row < td.tableData.size(); row++)
			rows.add(new Vector(java.util.List.of(td.GetString(row, td.RCColumn), td.GetString(row, "Description"))));
		table = new JTable(new DefaultTableModel(rows, new Vector(java.util.List.of("RC", "Description")))
		{
			public boolean isCellEditable(int row, int column)
			{
				return (false);
			}
		});
		table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
	}

	/** The row of the resource code, or -1. */
	public int Find(String rc, int match)
	{
		// Any match other than matchExactly finds the code anywhere in a cell, ignoring case. A
		// table without an RC column gives -1.
		return td.FindText(rc, td.RCColumn, match == Constants.matchExactly);
	}

	/** Selects the first resource whose code starts with searchString. */
	public void Search()
	{
		// The shown code column is compared, ignoring case. When no code matches, the selection is
		// cleared.
		for (int row = 0; row < table.getRowCount(); row++)
			if (((String) table.getValueAt(row, 0)).toUpperCase().startsWith(searchString.toUpperCase()))
			{
				table.setRowSelectionInterval(row, row);
				table.scrollRectToVisible(table.getCellRect(row, 0, true));
				return;
			}
		table.clearSelection();
	}

	public void ResetSearch()
	{
		searchString = "";
	}

	/** The selected rows (RC, Description). */
	public Vector GetSelection()
	{
		Vector selection = new Vector();
		for (int row : table.getSelectedRows())
			selection.add(((Vector) ((DefaultTableModel) table.getModel()).getDataVector().get(row)).clone());
		return (selection);
	}
}
