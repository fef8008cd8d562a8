/*
 * Collects report data from the selected project sections by walking each costed item and heading,
 * working out its primary and secondary codes, and writing one record per coded item to a
 * collection file. The constructor drives the whole run: it opens the output on the first section
 * that exists, then calls ProcessCoding followed by ProcessItem for each item. ProcessItem
 * descends through nested tables held in cells via ProcessWUS, multiplying the quantity factor at
 * each depth, and ends in AddItem. aCode1, aCode2 and bqRef are shared fields, so ProcessCoding
 * must run before AddItem reads them.
 */
package CustomReports;

import Common.Constants;
import Common.Convert;
import Common.LMessage;
import Common.ioFile;

import Project.Project;

import Worksheets.Item;

import java.awt.Point;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JTextField;

import lwst.ErrorList;
import lwst.TableData;

public class CollectData
{
	public Project thisProject;
	public char terminator = '\t';
	/**
	 * aCode1 and aCode2 hold the codes of the item being processed; ProcessCoding sets them and
	 * AddItem writes them into each record.
	 */
	public String acctCode, aCode1, aCode2, aCode1ColumnName, aCode2ColumnName, bqRef, report;
	/**
	 * updatedtd1 and updatedtd2 record that a code table gained rows, so it is saved only when
	 * something was added.
	 */
	public boolean outputToWorkbook = false, updatedtd1 = false, updatedtd2 = false, carryOver = false;
	public int currentElement;
	public int[][] levels = new int[5][5];
	/**
	 * level is the nesting depth inside nested tables and sublevel counts the headings written at
	 * that depth; heading records carry both as "level.sublevel".
	 */
	public int level = 0;
	public int sublevel = 0;
	public Item currentItem;
	public ioFile dataFile;
    public ObjectOutputStream oos;
	public ErrorList errorLog = new ErrorList();
	public JDialog dlg;
	public JTextField jtfCode;
	/**
	 * td2 stays null unless a secondary column is named or the primary code includes the
	 * secondary.
	 */
	TableData td1, td2 = null, lookupData = null;
	ReportParameters parms;
	CustomReports custom;
	
	/**
	 * cr supplies the project and report parameters, while cust receives one used flag per code
	 * row.
	 */
	public CollectData(CustomReports cr, String reportName, boolean announce, CustomReports cust)
	{
		try
		{
			boolean aCodeFlag = false;
			custom = cust;
			thisProject = cr.thisProject;
			report = reportName;
			parms = cr.reportParameters;
			// Returning here happens before any file is opened, so nothing is written.
			if (parms.pc_columnName.isEmpty()) { LMessage.Inform(thisProject.frame, "The Column for 'Primary Coding' must be selected first"); return; }
			if (parms.doLookUpCodes)
				lookupData = thisProject.GetEWS(parms.lookUp_elementNumber);	// create/bind table for look up file
			td1 = new TableData(parms.reportFolder + "/Data/DefineCodes1", true);		//Available codes in A-Code Data Base
			// The used flags are added after any clearing, so they line up one per remaining code
			// row; AddItem appends a flag for each row it adds.
			if (parms.pc_autoAdd) td1.tableData.clear();							// clear codes if auto add selected
			for (int ct = 0; ct < td1.tableData.size(); ct++)		// init used flags for all items in code table
				cust.usedFlags.add(false);
			aCode1ColumnName = parms.pc_columnName; 								// source of acode 1
			if ((parms.sc_columnName != null && !parms.sc_columnName.isEmpty()) || parms.pc_includesSecondaryCode)		// if column specified for secondary
			{
				aCode2ColumnName = parms.sc_columnName;								// source of acode 2
				td2 = new TableData(parms.reportFolder + "/Data/DefineCodes2", true);	//Available codes in A-Code Data Base
				if (parms.sc_autoAdd) td2.tableData.clear();						// clear codes if auto add selected
			}
			else
				aCode2ColumnName = "";
			aCode2  = "";
			aCode1  = "";
			// Start loop here
			currentElement = thisProject.editSectionList.table.getSelectedRow() + 1;
			// Element numbers start at 1, so the selected table row r is element r+1; with rows 2
			// to 4 selected, the row is 2 and the count is 3, giving elements 3, 4 and 5 (loop
			// while below 6).
			while(currentElement < (thisProject.editSectionList.table.getSelectedRowCount() + thisProject.editSectionList.table.getSelectedRow() + 1))
			{				
				// Read Data from Element n :
				if (thisProject.EWSExists(currentElement))
				{
					try
					{
						TableData td = thisProject.GetEWS(currentElement);
						// Output is opened once, on the first section that exists; if none exists,
						// both outputs stay null and the run ends at the check after the loop.
						if (!aCodeFlag)
						{
							if (parms.project) oos = new ObjectOutputStream(new FileOutputStream(cr.reportsFolder + "/" + reportName + "/Data/DataCollection.obj"));
							else
							{
								dataFile = new ioFile(cr.reportsFolder + "/" + reportName + "/Data/DataCollection.txt");
								dataFile.Create(); dataFile.OpenReadWrite();
							}
							aCodeFlag = true;
							Constants.status.Show(thisProject.frame, "Creating Report Collection", "", false);
						}
						Constants.status.Message(3, "Section : " + thisProject.ElementName(currentElement));
						// Codes are reset at each section boundary, so carryOverCodes never
						// carries a code from one section into the next.
						aCode1  = "";			// clear A-Codes for next section
						aCode2  = "";
					    currentItem = new Item(thisProject, null, td);
					    while (currentItem.FindNextItem(false))
						{
					    	try
					    	{
					    		// Zero-cost items that have a unit are skipped, while headings
					    		// (empty unit) still pass through.
					    		if (currentItem.costValue != 0 || currentItem.unit.isEmpty())		// only do non zero items and headings
					    		{
					    			Constants.status.Message(4, currentItem.bqRef +":" + currentItem.description);
					    			bqRef = currentItem.bqRef;
					    			ProcessCoding(currentItem);
				    				ProcessItem(currentItem, 1);
				    			}
					    	}
					    	catch (Exception e) { LMessage.ExceptionError(e); }
					    } // end while
					}
					catch (Exception e) { LMessage.ExceptionError(e); }
				} // end if
				currentElement++;
			} // end while on elements
			// Nothing was opened, so there is nothing to close and no status window to hide.
			if (oos == null && dataFile == null) return;
			if (parms.project)
			{
				oos.close();
			}
			else
				dataFile.close();
			Constants.status.Hide();
			if (updatedtd1) td1.Save();
			if (updatedtd2) td2.Save();
			if (errorLog.errorNumber > 0)
				errorLog.Show(thisProject.frame, "Incorrectly Coded Items", "The following codes must be corrected for the Report to Balance<br><b>Use the 'Project->Edit->Search' Function to easily correct</b><br>", Constants.left_justify, true);
			else if (announce)
				LMessage.Inform(thisProject.frame, "Creation Complete with 0 errors");
		}
		catch (Exception e) { LMessage.ExceptionError("Generate Report Failed", e, true); }
	}
	
    public void ProcessCoding(Item currentItem)
    {
		// With carryOverCodes set, the previous codes stay in place whenever this item's columns
		// are empty.
		if (!parms.carryOverCodes) { aCode2  = ""; aCode1  = ""; }
		acctCode = ApplyFilters(currentItem.ReadField(currentItem.td.cp.FindColumn(aCode1ColumnName)));
		if (acctCode.length() > 0)																	// look for primary code
		{
			if (parms.pc_includesSecondaryCode && !parms.pc_codeSeparator.isEmpty())	//	if separator is selected process it
			{
				// With separator "/" and value "AB/12", pos is 2, which gives aCode1 "AB" and
				// aCode2 "12", and the secondary column is not read.
				int pos = acctCode.indexOf(parms.pc_codeSeparator);
				aCode1 = acctCode;
				// Splits at the first separator only, taking one character after it as the start
				// of the secondary code. Without a separator, or with one at position 0, the whole
				// value is the primary code.
				if (pos > 0) { aCode1 = acctCode.substring(0, pos); aCode2 = acctCode.substring(pos + 1); return; }	// if found return
			}
			else
				aCode1 = acctCode;
		}
		// The secondary column is read even when the primary is empty, but it only replaces aCode2
		// when it gives a non-empty value.
		acctCode = ApplyFilters(currentItem.ReadField(currentItem.td.cp.FindColumn(aCode2ColumnName)));		// try for secondary in secondary column
		if (acctCode.length() > 0) aCode2 = acctCode;
    }

	/**
	 * Each of the first three filters is applied as a regular expression and every match is
	 * removed; a filter "-" turns "A-1" into "A1", and empty filters are skipped.
	 */
	public String ApplyFilters(String code)
	{
		if (!code.isEmpty())
		{
			for (int ct = 0; ct < 3; ct++)
				if (!parms.pc_filter[ct].isEmpty()) 
					code = code.replaceAll(parms.pc_filter[ct], "");
		}
		return code;
	}
	
	public void ProcessItem(Item item, double factor) { ProcessItem(item, factor, false); }
	
	public void ProcessItem(Item item, double factor, boolean ignoreQWUS)
	{
		try
		{
			// Zero-cost items with a unit add nothing, while headings go on to reach AddItem.
			if (item.costValue == 0 && !item.unit.isEmpty()) return;		// headings go on to AddItem
			// A nested rate table gets the factor multiplied by this item's quantity; with factor
			// 1 and qty 10, its entries use factor 10. A nested cost table keeps the factor
			// unchanged.
			if (item.RWUSExists() && item.qtyValue != 0)
				{ ProcessWUS(item, item.td.cp.RateColumn, factor * item.qtyValue); return; }
			else if (item.CWUSExists())
				{ ProcessWUS(item, item.td.cp.CostColumn, factor); return; }
			else
			{
				if (item.bqRef.length() > 0) bqRef = item.bqRef;
				ProcessCoding(item);
				// A composite is expanded only when its resource code is found in the local
				// resources; otherwise it falls through and is added as a single item.
				if (item.td.cp.CCColumn > -1 && item.td.GetString(item.unitRow, item.td.cp.CCColumn).equals("+") && parms.format_explodeComposites)	// if composite is to be exploded
				{
					int rcpos = thisProject.localResources.Find(item.td.GetString(item.unitRow, "RC"), Constants.matchExactly);
					if (rcpos > -1)
					{ ProcessWUS((TableData)thisProject.localResources.td.Cell(rcpos, thisProject.localResources.td.cp.RateColumn), factor * item.qtyValue); return; }	// if found then process components
				}
				AddItem(item, factor, item.description);
			}
		}
		catch (Exception e) { LMessage.ExceptionError(e); }
	}
			
	public void ProcessWUS(Item item, int column, double factor)
	{
		// Depth rises for the nested table and sublevel restarts, then both are reset on return,
		// even after an exception, so headings that follow at the outer depth start again from
		// sublevel 0.
		level++; sublevel = 0;
		try
		{
			Item wusItem = new Item(thisProject, null, (TableData)(item.td.Cell(item.unitRow, column)), item.td, item.unitRow, column);
			while (wusItem.FindNextItem()) ProcessItem(wusItem, factor);
		}
		catch (Exception e)
		{
			LMessage.ExceptionError(e);
		}
		sublevel = 0; level--;
	}
	
	/**
	 * Works the same as the other overload, but starts from a table given directly, which is how
	 * composites are expanded from local resources.
	 */
	public void ProcessWUS(TableData td, double factor)
	{
		level++; sublevel = 0;
		try
		{
			Item wusItem = new Item(thisProject, null, td);
			while (wusItem.FindNextItem()) ProcessItem(wusItem, factor);
		}
		catch (Exception e)
		{
			LMessage.ExceptionError(e);
		}
		sublevel = 0; level--;
	}
	
	public void AddItem(Item item, double factor, String description)
	{
		try
		{
			double rate = 0;
			if (!description.isEmpty()  && item.unit.isEmpty() && item.costValue == 0)
			{
				// In the object stream, -1 marks a heading record, while item records start with
				// the module type.
				if (parms.project) { oos.writeInt(-1); oos.writeUTF(String.format("heading%c%d.%d%c%s", terminator, level, sublevel, terminator, description)); }
				else { dataFile.put_line(String.format("heading%c%d.%d%c%s", terminator, level, sublevel, terminator, description)); }
				sublevel++;
			}
			if (item.costValue == 0 || factor == 0) return;					// exclude zero items
			String rc = item.ReadField(item.td.cp.RCColumn), cc = item.ReadField(item.td.cp.CCColumn);
			// Items with no primary code are dropped without any error.
			if (aCode1.length() == 0) return;
			Point loc;
			// Codes are stored and matched in upper case, so "ab" and "AB" are the same code.
			if ((loc = td1.FindText(aCode1.toUpperCase(), true)) == null)				// find exact acode 1 in table
			{
				if (!parms.pc_autoAdd) return;										// no auto add then return
				Vector newEntry = td1.NewLine();
				newEntry.setElementAt(aCode1.toUpperCase(), 0);
				String name;
				if (parms.doLookUpCodes) name = GetLookupDescription(aCode1, aCode2);
				else
				{
					if (description.length() == 0) name = "Undefined";
					else name = description;
				}
				newEntry.setElementAt(name, 1);
				td1.tableData.add(newEntry);
				updatedtd1 = true;
				custom.usedFlags.add(true);
				// The new row is the last row, so loc points at it, just as a successful find
				// would.
				loc = new Point(0, td1.tableData.size() - 1);
			}
			if ((aCode2.length() > 0 && td2 != null) && (td2.FindText(aCode2.toUpperCase(), true) == null))
			{
				// A secondary code that is unknown and cannot be auto-added drops the whole item,
				// including its primary code.
				if (!(parms.sc_autoAdd || parms.pc_includesSecondaryCode)) return;	// no auto add then return
				Vector newEntry = td2.NewLine();
				newEntry.setElementAt(aCode2.toUpperCase(), 0);
				String name;
				if (description.length() == 0) name = "Undefined";
				else name = description;
				newEntry.setElementAt(name, 1);
				td2.tableData.add(newEntry);
				updatedtd2 = true;
				custom.usedFlags.add(true);
			}
			custom.usedFlags.setElementAt(true, loc.y);	// indicate that this code is used
			// With factor 2, qty 5 and rate 3, this gives qty 10, cost 30 and rate 3; rate stays 0
			// when qty is 0.
			double qty = (factor * item.qtyValue);
			double cost = (item.rateValue * qty);
			if (qty != 0) rate = (cost / qty);
			if (parms.project)	// use original row data
			{
				// The clone lets the replaced quantity, rate and cost cells be written without
				// altering the project's own row vector.
				Vector entry = (Vector)((Vector)item.td.tableData.get(item.unitRow)).clone();	// make local clone for editing
				entry.setElementAt(Convert.DoubleToString(qty), item.td.cp.QtyColumn);
				entry.setElementAt(Convert.DoubleToString(rate), item.td.cp.RateColumn);
				entry.setElementAt(Convert.DoubleToString(cost), item.td.cp.CostColumn);
				oos.writeInt(item.td.btd.moduleType);
				oos.writeUTF(aCode1); oos.writeUTF(aCode2); oos.writeUTF(bqRef); 
				oos.writeObject(entry);
			}
			else
			{
				// Quantity is rounded to 2 places before cost is worked out, so qty 3.333 at rate
				// 3 gives cost from 3.33; the last field is labour hours times factor, rounded to
				// whole units.
				qty = Convert.Round(factor * item.qtyValue	, 2, true);
				cost = Convert.Round(item.rateValue * qty, thisProject.precisions.cost, true);
				rate = (qty == 0 ? 0 : Convert.Round(cost / qty, thisProject.precisions.rate, true));
				dataFile.put_line(thisProject.ElementCode(currentElement) + terminator + aCode1 + terminator + aCode2 + terminator +  bqRef + terminator
						+ rc + terminator + cc + terminator + item.description + terminator + item.unit + terminator
						+ "<r>" + Convert.RoundedString(qty, 2, true) + terminator
						+ "<r>" + Convert.RoundedString(rate, thisProject.precisions.rate, true) + terminator
						+ Convert.RoundedString(cost, thisProject.precisions.cost, true) + terminator
						+ "<r>" + Convert.RoundedString(factor * item.itemCosts.mhrsQty, 0, true));				
				}
		}
		catch (Exception e)	{ LMessage.ExceptionError(e); }
	}

	public String GetLookupDescription(String pcode, String scode)
	{
		// An empty description is returned when no lookup table is bound or the code is not found;
		// only the primary code is searched.
		if (lookupData == null) { return ""; }
		int findRow = lookupData.FindText(pcode, lookupData.FindColumn(parms.lookUp_primaryCodeColumn), true);
		return (findRow > -1 ? lookupData.GetString(findRow, lookupData.FindColumn(parms.lookUp_descriptionColumn)) : "");
	}
}
