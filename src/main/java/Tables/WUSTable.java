package Tables;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JDialog;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableModel;

import FileUtilities.FileUtilities;

import Project.Project;

import lwst.TableData;

/**
 * A worksheet window: the worksheet's rows in an editable table beside the project's resource list
 * and its search field. Closing it saves the worksheet and shows parentDlg again.
 */
public class WUSTable extends JDialog
{
	/** The window (lwindow), its resource list panel, the worksheet's model and table are this one window. */
	public final WUSTable	lwindow		= this, rcListPanel = this, tableModel = this, thisTable = this;
	public JDialog			parentDlg;
	public RCListTable		rcListTable;
	public JTextField		search		= new JTextField();
	public JTable			table;
	public TableData		td;

	public WUSTable(Project project, String file, JDialog parent)
	{
		super(parent, "Worksheet - " + FileUtilities.GetFilename(file), false);
		parentDlg = parent;
		setModalExclusionType(ModalExclusionType.APPLICATION_EXCLUDE);	// editable while the dialogs that opened it wait
		td = new TableData(file);
		// An empty worksheet gets one blank row, so SetRow(0) has a row to select.
		if (td.tableData.isEmpty())
			td.tableData.add(td.NewLine());
		setLayout(null);
		setSize(800, 500);
		// The model wraps td.tableData and td.columns themselves, so edits and inserted rows land
		// in td and are saved on close.
		table = new JTable(new DefaultTableModel(td.tableData, td.columns));
		JScrollPane worksheet = new JScrollPane(table);
		worksheet.setBounds(10, 10, 480, 440);
		add(worksheet);
		search.setBounds(500, 10, 280, 25);
		search.setEditable(false);
		add(search);
		// This is a new list over the project's resources table, not the project's own list table.
		rcListTable = new RCListTable(project.localResources.td);
		JScrollPane resources = new JScrollPane(rcListTable.table);
		resources.setBounds(500, 40, 280, 410);
		add(resources);
		// Disposing on close is what makes windowClosed run and save the worksheet.
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		addWindowListener(new WindowAdapter()
		{
			public void windowClosed(WindowEvent we)
			{
				// A cell still being edited is committed first, or its value would be missing from
				// the save.
				if (table.isEditing())
					table.getCellEditor().stopCellEditing();
				td.Save();
				// With a null parent nothing is shown again.
				if (parentDlg != null)
					parentDlg.setVisible(true);
			}
		});
		SetRow(0);
		setLocationRelativeTo(parent);
		setVisible(true);
		rcListTable.table.requestFocusInWindow();
	}

	public void GetFocus()
	{
		table.requestFocusInWindow();
	}

	/**
	 * The row is a model index. The blank line has the table's width.
	 */
	public void InsertLine(int row)
	{
		((DefaultTableModel) table.getModel()).insertRow(row, td.NewLine());
	}

	public void SetCell(Object value, int row, int column)
	{
		table.setValueAt(value, row, column);
	}

	public void SetRow(int row)
	{
		// A row past the end is ignored.
		if (row < table.getRowCount())
			table.setRowSelectionInterval(row, row);
	}
}
