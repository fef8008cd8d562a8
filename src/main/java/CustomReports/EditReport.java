/*
 * Builds and runs a modal dialog that edits one custom report's settings, which are kept as a
 * serialized ReportParameters object in the file "parms" inside the report's folder. The
 * constructor loads those settings first, then builds the name field, the description, two
 * code-column combo boxes with Define buttons, and the option check boxes from them. Define hides
 * the dialog and opens a code-group worksheet with its own search keys. Done copies the widget
 * state back into the parameters, saves them, disposes the dialog and shows the parent dialog
 * again.
 */
package CustomReports;

import Common.Convert;
import Common.LMessage;
import Common.Utilities;
import Common.ioFile;

import FileUtilities.FileUtilities;

import GUI.LButton;
import GUI.LCheckBox;
import GUI.LComboBox;
import GUI.LLabel;
import GUI.LTextArea;

import General.Estimator;

import Project.Project;

import Tables.RCListTable;
import Tables.WUSTable;

import java.awt.Color;
import java.awt.Container;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import lwst.TableData;

public class EditReport
{
	Project			thisProject;
	ReportParameters	reportParameters;
	Container			c;
	String				reportName;
	String				reportFolder;
	JTextField			jtfName;
	JTextArea			ta;
	JComboBox			code1;
	JComboBox			code2;
	/**
	 * Column names from the job's section defaults, with "None" at index 0; both combo boxes are
	 * built from this vector, which is edited in place between them.
	 */
	Vector				ewsColumnList;
	ActionListener		code1al						= null;
	ActionListener		code2al						= null;
	JCheckBox			separate;
	JCheckBox			combine;
	JCheckBox			autoAdd1;
	JCheckBox			autoAdd2;
	JButton				cancel;
	JButton				ok;
	JButton				def1;
	JButton				def2;
	ioFile				parms;
	JDialog				dlg;
	JDialog				parent;
	WUSTable			tempTable;					// worksheet opened by EditCodeGroup
	/**
	 * Fixed dialog size in pixels that the widget bounds are computed from, e.g. each combo box is
	 * width - 317 = 288 wide.
	 */
	int					width						= 605;
	int					depth						= 280;

//.................................................................................................
	public EditReport(String name, Project proj, JDialog d)
	{
		thisProject = proj;
		reportName = name;
		parent = d;
		reportFolder = thisProject.JOBDR + "CustomReports/" + reportName;
		// Must run before any widget is built, because each one takes its starting value from
		// reportParameters.
		LoadReportParameters();

		dlg = new JDialog((JFrame) null, "Editing Custom Report", true);
		c = dlg.getContentPane();
		dlg.setLayout(null);
		dlg.setResizable(false);
		dlg.setSize(width, depth);
		// The close box does nothing here, so Done is the way out of the dialog.
		dlg.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);

		c.add(jtfName = new JTextField(name));
		jtfName.setBounds(100, 5, width - 200, 30);
		jtfName.setFont(jtfName.getFont().deriveFont(14f));
		jtfName.setForeground(Color.red);

		c.add(new LLabel("Description ", 20, 45, 100, 20));
		ta = new LTextArea(reportParameters.description, 120, 45, width - 130, 50);
		c.add(ta);

		c.add(new LLabel("Code 1 Column ", 20, 105, 105, 20));

		ewsColumnList = Convert.StringListToVector(new TableData(thisProject.JOBDR + thisProject.jobCode + ".SectionDefaults").cp.ColumnList());
		// "None" means no code column; Done turns it into an empty column name.
		ewsColumnList.insertElementAt("None", 0);

		// add code1 column to list if it is not found among the listed columns
		if (Utilities.FindInList(reportParameters.code1, Convert.GetList(ewsColumnList)) < 1) // if was deleted since last use
		{
			ewsColumnList.insertElementAt(reportParameters.code1, 0); // add back in as option 0

		}
		code1 = new LComboBox((JComponent) c, 122, 105, width - 317, 30, ewsColumnList, 0, code1al);
		code1.setSelectedItem(reportParameters.code1);
		code1.setEditable(true); // allow editing

		def1 = new LButton((JComponent) c, "Define", width - 195, 105, 80, 30, null);
		def1.addMouseListener(new MouseAdapter()
		{
			public void mouseClicked(MouseEvent me)
			{
				EditCodeGroup("DefineCodes1");
			}
		});
		autoAdd1 = new LCheckBox((JComponent) c, "Auto Add", width - 115, 105, 100, 30, reportParameters.autoAdd1, null);
		autoAdd1.addMouseListener(new MouseAdapter()
		{
			public void mouseClicked(MouseEvent me)
			{
				// Flips the stored flag on each click, but Done overwrites it with the check box's
				// own selected state anyway.
				reportParameters.autoAdd1 = !reportParameters.autoAdd1;
			}
		});
		c.add(new LLabel("Code 2 Column ", 20, 145, 105, 20));
		// At this point index 0 holds either "None" or the re-added code1 name, and it is
		// overwritten so the saved code2 name is also offered.
		ewsColumnList.setElementAt(reportParameters.code2, 0); // replace first entry with selected value to use
		code2 = new LComboBox((JComponent) c, 122, 145, width - 317, 30, ewsColumnList, 0, code2al);
		code2.setSelectedItem(reportParameters.code2);
		code2.setEditable(true); // allow editing
		def2 = new LButton((JComponent) c, "Define", width - 195, 145, 80, 30, null);
		def2.addMouseListener(new MouseAdapter()
		{
			public void mouseClicked(MouseEvent me)
			{
				EditCodeGroup("DefineCodes2");
			}
		});
		autoAdd2 = new LCheckBox((JComponent) c, "Auto Add", width - 115, 145, 100, 30, reportParameters.autoAdd2, null);
		autoAdd2.addMouseListener(new MouseAdapter()
		{
			public void mouseClicked(MouseEvent me)
			{
				reportParameters.autoAdd2 = !reportParameters.autoAdd2;
			}
		});
		separate = new LCheckBox((JComponent) c, "Each code in Separate File", 120, 185, width - 95 - 120, 25, reportParameters.separate, null);
		combine = new LCheckBox((JComponent) c, "Combine similar entries", 120, 210, width - 95 - 120, 25, reportParameters.format_combineEntries, null);

		ok = new LButton((JComponent) c, "Done", width - 90, 220, 80, 30, null);
		ok.addMouseListener(new MouseAdapter()
		{
			public void mouseClicked(MouseEvent me)
			{
				reportParameters.description = ta.getText();
				// The combo boxes are editable, so the item may be a typed name that is not in
				// ewsColumnList.
				reportParameters.code1 = (String) code1.getSelectedItem();
				reportParameters.code2 = (String) code2.getSelectedItem();
				// the report's collection reads the columns and auto add under these names
				reportParameters.pc_columnName = reportParameters.code1.equalsIgnoreCase("None") ? "" : reportParameters.code1;
				reportParameters.sc_columnName = reportParameters.code2.equalsIgnoreCase("None") ? "" : reportParameters.code2;
				reportParameters.pc_autoAdd = reportParameters.autoAdd1 = autoAdd1.isSelected();
				reportParameters.sc_autoAdd = reportParameters.autoAdd2 = autoAdd2.isSelected();
				reportParameters.separate = separate.isSelected();
				reportParameters.format_combineEntries = combine.isSelected();
				SaveReportParameters();
				dlg.dispose();
				parent.setVisible(true);
			}
		});

		dlg.setLocationRelativeTo(thisProject.frame);
		// Because the dialog is modal, this call blocks until the dialog is hidden by Define or
		// disposed by Done.
		dlg.setVisible(true);

	}
//.................................................................................................
	public void LoadReportParameters()
	{
		String filename = String.format("%s/parms", reportFolder);
		if (FileUtilities.FileExists(filename) == true)
		{
			try
			{
				FileInputStream fis = new FileInputStream(filename);
				ObjectInputStream ois = new ObjectInputStream(fis);
				reportParameters = (ReportParameters) ois.readObject();
				ois.close();
				fis.close();
			}
			catch (Exception e)
			{
				// A read or cast failure, like a missing file, yields default parameters for this
				// report name, so the editor always has an object to show.
				reportParameters = new ReportParameters(reportName);
			}
		}
		else
			reportParameters = new ReportParameters(reportName);
	}
//.................................................................................................
	public void SaveReportParameters()
	{
		// Replaces any earlier parms file with the whole object. If the report folder does not
		// exist, which NewReport normally prevents, the failure is reported through LMessage and
		// not thrown.
		try
		{
			String filename = String.format("%s/parms", reportFolder);
			FileOutputStream fos = new FileOutputStream(filename);
			ObjectOutputStream oos = new ObjectOutputStream(fos);
			oos.writeObject(reportParameters);
			oos.close();
			fos.close();
		}
		catch (Exception e)
		{ LMessage.ExceptionError("Saving the Report Parameters Failed", e, true); }
	}
//.................................................................................................
	public void EditCodeGroup(String groupName)
	{
		dlg.setVisible(false); // hide this dialog while the code group worksheet is edited
		// Opens the worksheet stored at <reportFolder>/Data/DefineCodes1 or DefineCodes2, which
		// NewReport seeds from the template, passing this hidden dialog and also setting it as the
		// window's parentDlg.
		tempTable = Estimator.EditWorksheet(thisProject, reportFolder + "/Data/" + groupName, dlg);
		tempTable.lwindow.parentDlg = dlg;

		// replace the existing key listeners on the rc table with the search selection handling used in this window
		Utilities.RemoveComponentKeyListeners(tempTable.rcListPanel.rcListTable.table);
		tempTable.rcListPanel.rcListTable.table.addKeyListener(new KeyAdapter()
		{
			@Override
			public void keyPressed(KeyEvent ke)
			{
				if (ke.getKeyCode() == KeyEvent.VK_RIGHT && ke.isControlDown())
				{
					tempTable.GetFocus(); // move focus into Estimator panel
					tempTable.rcListPanel.rcListTable.ResetSearch(); 	// reset search string
					return;
				}
				if (ke.getKeyCode() == KeyEvent.VK_ENTER)
				{
					try
					{
						// Enter inserts a blank line at currRow for each selected rc-list row and
						// fills it. For example, with two rows selected and worksheet row 5
						// selected, lines go in at rows 5 and 6 and the selection ends on row 7.
						Vector selection = tempTable.rcListPanel.rcListTable.GetSelection();
						int currRow = tempTable.tableModel.table.getSelectedRow();
						for (int row = 0; row < selection.size(); row++)
						{
							Vector line = (Vector) selection.get(row);
							tempTable.InsertLine(currRow);
							// Copies only as many cells as both the source row and the worksheet's
							// column count allow, so 8 values into a 6-column sheet fill columns 0
							// to 5.
							for (int col = 0; col < Math.min(line.size(), tempTable.thisTable.td.btd.colnum); col++)
								tempTable.SetCell(line.get(col), currRow, col);
							currRow++; // move to next row in spreadsheet
						}
						tempTable.SetRow(currRow);
					}
					catch (Exception e)
					{
						// A failure partway through is reported, and the rows not yet copied are
						// left out.
						LMessage.ExceptionError(e);
					}
					return;
				}

				if (ke.getKeyCode() == KeyEvent.VK_BACK_SPACE)
				{
					// On an empty search string, Backspace leaves it empty but still refreshes the
					// search box and reruns the search.
					int len = tempTable.rcListPanel.rcListTable.searchString.length();
					if (len > 0)
						tempTable.rcListPanel.rcListTable.searchString = tempTable.rcListPanel.rcListTable.searchString.substring(0, len - 1);
					tempTable.rcListPanel.search.setText(tempTable.rcListPanel.rcListTable.searchString);
					tempTable.rcListPanel.rcListTable.Search();
					return;
				}

				// append printable character to both displayed searchString and stored searchString
				if (ke.getKeyChar() >= KeyEvent.VK_SPACE && ke.getKeyChar() <= KeyEvent.VK_DELETE)
				{
					// Keys from code 32 (space) to 127 (VK_DELETE) count as printable, and they
					// are stored upper-cased, so typing "ab" searches for "AB".
					tempTable.rcListPanel.rcListTable.searchString += Character.toUpperCase(ke.getKeyChar());
					tempTable.rcListPanel.search.setText(tempTable.rcListPanel.rcListTable.searchString);
					tempTable.rcListPanel.rcListTable.Search();
					return;
				}
			}
		});
		tempTable.lwindow.setAlwaysOnTop(true);
	}
//.................................................................................................
	public void Done()
	{
		// Shows the calling dialog again if there is one; unlike the Done button, it saves
		// nothing.
		if (parent != null)
			parent.setVisible(true);
	}
}
