package CustomReports;

import java.util.Vector;

import javax.swing.DefaultComboBoxModel;

class MyBoxModel extends DefaultComboBoxModel
{
	final CustomReports_2	report;
	
	public MyBoxModel(CustomReports_2 report, Vector itemList)
	{
		super(itemList);
		this.report = report;
	}
}
