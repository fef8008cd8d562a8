/*
 * Builds a modal dialog whose fields start from a ReportParameters object. When Done is pressed,
 * Apply writes every field back into that same object. The constructor shows the dialog last, so
 * it does not return until the dialog closes. Column choices come from the project's
 * SectionDefaults table, with "None" first; section choices come from the names in the project's
 * section list. Closing the window without Done leaves the parameters unchanged.
 */
package CustomReports;

import Common.Convert;

import GUI.LButton;
import GUI.LCheckBox;
import GUI.LComboBox;
import GUI.LLabel;

import Project.Project;

import java.awt.LayoutManager;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

import lwst.TableData;

/** Edits a report's parameters in place, on the tabs Codes, Output and Formats. */
public class EditCustomReportParms
{
	ReportParameters	parms;
	JDialog				dlg;
	JComboBox			primary, secondary, lookUpSection, lookUpPrimary, lookUpSecondary, lookUpDescription;
	JCheckBox			pcAutoAdd, scAutoAdd, includesSecondary, secondaryCoding, carryOver, lookUp, excel, project, explode, combine;
	JTextField			separator;
	JTextField[]		filters				= new JTextField[3];
	/**
	 * width and depth size the dialog and place the tabs and the Done button relative to its right
	 * and bottom edges.
	 */
	int					width				= 520;
	int					depth				= 420;

	public EditCustomReportParms(JDialog parent, Project thisProject, ReportParameters reportParameters)
	{
		parms = reportParameters;
		dlg = new JDialog(parent, "Custom Report Parameters - " + parms.reportName, true);
		dlg.setLayout(null);
		dlg.setSize(width, depth);
		dlg.setResizable(false);

		// Column names come from the defaults table's comma-separated column list. "None" at index
		// 0 stands for no code column.
		Vector columns = Convert.StringListToVector(new TableData(thisProject.JOBDR + thisProject.jobCode + ".SectionDefaults").cp.ColumnList());
		columns.insertElementAt("None", 0);
		Vector sections = new Vector();
		// Sections are numbered from 1, as lookUp_elementNumber is, so combo index i is element i
		// + 1.
		for (int element = 1; element <= thisProject.editSectionList.table.getRowCount(); element++)
			sections.add(thisProject.ElementName(element));

		JPanel codes = new JPanel((LayoutManager) null);
		codes.add(new LLabel("Primary Code Column", 10, 10, 160, 25));
		primary = new LComboBox(codes, 170, 10, 150, 25, columns, 0, null);
		// An empty column name shows as "None"; Apply turns "None" back into an empty name.
		primary.setSelectedItem(parms.pc_columnName.isEmpty() ? "None" : parms.pc_columnName);
		pcAutoAdd = new LCheckBox(codes, "Auto Add", 330, 10, 150, 25, parms.pc_autoAdd, null);
		codes.add(new LLabel("Secondary Code Column", 10, 40, 160, 25));
		// Each combo box gets its own copy of the column vector, because a JComboBox built on a
		// Vector keeps that vector as its list, and one shared vector would tie the boxes
		// together.
		secondary = new LComboBox(codes, 170, 40, 150, 25, new Vector(columns), 0, null);
		secondary.setSelectedItem(parms.sc_columnName.isEmpty() ? "None" : parms.sc_columnName);
		scAutoAdd = new LCheckBox(codes, "Auto Add", 330, 40, 150, 25, parms.sc_autoAdd, null);
		includesSecondary = new LCheckBox(codes, "Primary includes Secondary, separator", 10, 70, 320, 25, parms.pc_includesSecondaryCode, null);
		codes.add(separator = new JTextField(parms.pc_codeSeparator));
		separator.setBounds(330, 70, 50, 25);
		codes.add(new LLabel("Filters", 10, 100, 150, 25));
		for (int ct = 0; ct < filters.length; ct++)
		{
			// There are three filter fields, so parms.pc_filter must hold at least three entries.
			codes.add(filters[ct] = new JTextField(parms.pc_filter[ct]));
			filters[ct].setBounds(160 + 110 * ct, 100, 100, 25);
		}
		secondaryCoding = new LCheckBox(codes, "Sort by Secondary Code", 10, 130, 240, 25, parms.sc_secondaryCoding, null);
		carryOver = new LCheckBox(codes, "Carry Codes Over", 250, 130, 240, 25, parms.carryOverCodes, null);
		lookUp = new LCheckBox(codes, "Look Up Names in Section", 10, 160, 240, 25, parms.doLookUpCodes, null);
		lookUpSection = new LComboBox(codes, 250, 160, 230, 25, sections, 0, null);
		// Only an element number from 1 to the section count is selected; otherwise the first
		// section stays selected.
		if (parms.lookUp_elementNumber > 0 && parms.lookUp_elementNumber <= sections.size())
			lookUpSection.setSelectedIndex(parms.lookUp_elementNumber - 1);
		codes.add(new LLabel("Look Up Primary Column", 30, 190, 200, 25));
		lookUpPrimary = new LComboBox(codes, 250, 190, 150, 25, new Vector(columns), 0, null);
		// A name not in the list leaves the current selection, which is the first entry, "None".
		lookUpPrimary.setSelectedItem(parms.lookUp_primaryCodeColumn);
		codes.add(new LLabel("Look Up Secondary Column", 30, 220, 200, 25));
		lookUpSecondary = new LComboBox(codes, 250, 220, 150, 25, new Vector(columns), 0, null);
		lookUpSecondary.setSelectedItem(parms.lookUp_secondaryCodeColumn);
		codes.add(new LLabel("Look Up Description Column", 30, 250, 200, 25));
		lookUpDescription = new LComboBox(codes, 250, 250, 150, 25, new Vector(columns), 0, null);
		lookUpDescription.setSelectedItem(parms.lookUp_descriptionColumn);

		JPanel output = new JPanel((LayoutManager) null);
		excel = new LCheckBox(output, "Excel Workbook", 10, 10, 300, 25, parms.excel, null);
		project = new LCheckBox(output, "New Project regrouped by the Primary Code", 10, 40, 400, 25, parms.project, null);

		JPanel formats = new JPanel((LayoutManager) null);
		explode = new LCheckBox(formats, "Explode Composites", 10, 10, 300, 25, parms.format_explodeComposites, null);
		combine = new LCheckBox(formats, "Combine similar entries", 10, 40, 300, 25, parms.format_combineEntries, null);

		JTabbedPane tabs = new JTabbedPane();
		// The tabs leave 85 pixels at the bottom for the Done button, which sits at depth - 75.
		tabs.setBounds(5, 5, width - 20, depth - 85);
		tabs.addTab("Codes", codes);
		tabs.addTab("Output", output);
		tabs.addTab("Formats", formats);
		dlg.add(tabs);

		// LButton calls this adapter from the button's action, so pressing it with the keyboard
		// saves too.
		new LButton((JPanel) dlg.getContentPane(), "Done", width - 120, depth - 75, 100, 25, new MouseAdapter()
		{
			public void mouseClicked(MouseEvent me)
			{
				// Done is the only path that calls Apply.
				Apply();
				dlg.dispose();
			}
		});
		dlg.setLocationRelativeTo(parent);
		dlg.setVisible(true);
	}

	void Apply()
	{
		// the printer reads the columns as code1 and code2, the collection as pc_ and sc_columnName
		parms.code1 = (String) primary.getSelectedItem();
		parms.code2 = (String) secondary.getSelectedItem();
		// Both name pairs are kept: code1 and code2 keep "None", while the column names turn it
		// into "".
		parms.pc_columnName = parms.code1.equals("None") ? "" : parms.code1;
		parms.sc_columnName = parms.code2.equals("None") ? "" : parms.code2;
		// Each auto-add choice goes to both autoAdd1/2 and pc_/sc_autoAdd, so the two copies hold
		// the same value.
		parms.autoAdd1 = parms.pc_autoAdd = pcAutoAdd.isSelected();
		parms.autoAdd2 = parms.sc_autoAdd = scAutoAdd.isSelected();
		parms.pc_includesSecondaryCode = includesSecondary.isSelected();
		parms.pc_codeSeparator = separator.getText();
		for (int ct = 0; ct < filters.length; ct++)
			parms.pc_filter[ct] = filters[ct].getText();
		parms.sc_secondaryCoding = secondaryCoding.isSelected();
		parms.carryOverCodes = carryOver.isSelected();
		parms.doLookUpCodes = lookUp.isSelected();
		// Turns the index back into a 1-based element number. With no sections getSelectedIndex is
		// -1, so 0 is stored.
		parms.lookUp_elementNumber = lookUpSection.getSelectedIndex() + 1;
		parms.lookUp_primaryCodeColumn = (String) lookUpPrimary.getSelectedItem();
		parms.lookUp_secondaryCodeColumn = (String) lookUpSecondary.getSelectedItem();
		parms.lookUp_descriptionColumn = (String) lookUpDescription.getSelectedItem();
		parms.excel = excel.isSelected();
		parms.project = project.isSelected();
		parms.format_explodeComposites = explode.isSelected();
		parms.format_combineEntries = combine.isSelected();
	}
}
