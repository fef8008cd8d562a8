/*
 * Combo-box model over the given item vector that also holds a fixed CustomReports reference.
 */
package CustomReports;

import java.util.Vector;

import javax.swing.DefaultComboBoxModel;

class MyBoxModel extends DefaultComboBoxModel
{
	final CustomReports	report;
	
	public MyBoxModel(CustomReports report, Vector itemList)
	{
		super(itemList);
		this.report = report;
	}
}
