/*
 * Builds and prints a custom cost report from collected item rows. The constructor walks the
 * primary codes defined in the report's Data folder and prints one section per code with
 * DoPrintElement, then prints a summary page with DoPrintSummary. For each code,
 * CreateElementVectors reads the tab-separated collection file and keeps the rows whose second
 * column matches. It can merge duplicate rows, add group sub-totals and code-2 groupings, and it
 * adds the code's totals to the shared summary vector and running totals. DoPrintSummary must run
 * after every element, since it prints what those calls built up. Column widths and row geometry
 * are static PrintDocument state, reset before each page set.
 */
package CustomReports;

import Common.Constants;
import Common.Convert;
import Common.LMessage;
import Common.Utilities;
import Common.ioFile;

import General.EstimatorDefaults;
import General.Global;

import Message.WorkbookMessage;

import Printing.PrintDocument;
import Printing.ProjectReports;

import Project.Project;

import Worksheets.Item;

import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JTable;
import javax.swing.JTextField;

import lwst.ErrorList;
import lwst.TableData;

public class PrintReport {

    public Project thisProject;
    public CustomReports cr;
    public char terminator = '\t';
    public String acctCode;
    public String acctName;
    public String aCode1;
    public String aCode2;
    public String aCode1ColumnName;
    public String aCode2ColumnName;
    public String bqRef;
    public String report;
    public String dataFolder;
    public boolean outputToWorkbook = false;
    public boolean isCCList = false;
    public int currentElement;
    /**
     * Twelve widths, one per report column. Each page set works on a clone, because the column
     * removals shift the array in place.
     */
    public int[] cwidths = new int[]{12, 8, 8, 20, 25, 5, 60, 6, 10, 10, 14, 9};
    public Item currentItem;
    public ioFile dataFile;
    public ErrorList errorLog = new ErrorList();
    public JDialog dlg;
    public JTextField jtfCode;
    ReportParameters parms;
    TableData rc1 = null;
    TableData rc2 = null;
    TableData codesLookUp;
    PrintDocument pd;
    String includeList;
    /**
     * Quantity and man-hour totals keyed by element code. They are fed once per matching
     * collection row and read back for the code's total line.
     */
    MyHashTable quants = new MyHashTable();
    MyHashTable manHours = new MyHashTable();
    Vector temp;
    /**
     * One total row per printed element, appended by CreateElementVectors and printed with a grand
     * total by DoPrintSummary. Its columns are removed in place there, so printing it a second
     * time would remove columns again.
     */
    Vector summary = new Vector();
    Vector blankLine = Utilities.CreateBlankVector(11);
    Vector headings = new Vector();
    /**
     * Grand totals across elements, added to after each element's total line is built.
     */
    double summaryTotal = 0.0;
    double summaryMhrs = 0.0;
    boolean addHeading;

    /** Creates a new instance of PrintReport and prints the report. */
    public PrintReport(CustomReports rp, String title, char orientation, CustomReports cust) {

        cr = rp;
        parms = rp.reportParameters;
        thisProject = cr.thisProject;
        
        // DefineCodes1, DefineCodes2 and DataCollection.txt are all read from this folder.
        dataFolder = parms.reportFolder + "/Data";

        if (parms.doLookUpCodes) {
            codesLookUp = thisProject.GetEWS(parms.lookUp_elementNumber);
        }

        rc1 = new TableData(dataFolder + "/DefineCodes1", true);

        // && binds tighter than ||. The secondary code table is therefore loaded when code2 names
        // a real code, or whenever primary codes include a secondary code.
        if (parms.code2.length() > 0 && !parms.code2.equalsIgnoreCase("NONE") || parms.pc_includesSecondaryCode) {
            rc2 = new TableData(dataFolder + "/DefineCodes2", true);
        }

        thisProject.printOptions.exportToExcel = parms.excel;

        if (thisProject.printOptions.exportToExcel) {
            thisProject.printOptions.csvFileName = thisProject.DocumentsFolderName() + "/Custom Report-" + parms.reportName + ".xls";
        }

        pd = new PrintDocument(thisProject, "Custom Report", orientation, EstimatorDefaults.printerDefaults.detailFont, true);

        Constants.status.Clear();

        Constants.status.Message(1, "Collection Finished - Printing Report");
        Constants.status.Show();

        // The range label names the first and last selected sections, passed as row + 1 and row +
        // count. Selecting rows 3 to 5 (start 3, count 3) gives ElementName(4) and ElementName(6).
        includeList = String.format("Includes from::%s to:%s",
                Convert.AttributedText(thisProject.ElementName(thisProject.editSectionList.table.getSelectedRow() + 1), false, true, false),
                Convert.AttributedText(thisProject.ElementName(thisProject.editSectionList.table.getSelectedRow() + thisProject.editSectionList.table.getSelectedRowCount()),
                false, true, false));

        /*
         * Print each element code that is in use.
         */
        for (int ct = 0; ct < rc1.tableData.size(); ct++) {
            // With code lookup on, every defined code is tried; otherwise only codes whose
            // usedFlags entry at the same index is set. Codes with no collected rows are still
            // skipped later, when CreateElementVectors returns null.
            if (parms.doLookUpCodes || cust.usedFlags.get(ct) == Boolean.TRUE) {

                acctCode = (String) ((Vector) rc1.tableData.get(ct)).get(0);
                acctName = (String) ((Vector) rc1.tableData.get(ct)).get(1);

                // Blank code rows in the definition table are skipped.
                if (acctCode.length() > 0) {

                    Constants.status.Message(3, acctCode);
                    Constants.status.Message(4, acctName);

                    DoPrintElement(pd, acctCode, acctName);
                }
            }
        }

        // The summary comes last because each DoPrintElement call adds that code's total row and
        // running totals to it.
        DoPrintSummary(pd);

        Constants.status.Hide();
        pd.Close();

        pd = null;
    }

    /**
     * Collect and print all of the attributed items associated with a particular
     * cost code.
     */
    public void DoPrintElement(PrintDocument pd, String element, String elementname) {
        try {
            Vector bodyVector = new Vector();
            Vector headingVector = new Vector();
            int findRow;

            // A description from the lookup table, found by this code in the primary code column,
            // replaces the defined name.
            if (parms.doLookUpCodes && codesLookUp != null) {
                if ((findRow = codesLookUp.FindText(element, codesLookUp.FindColumn(parms.lookUp_primaryCodeColumn), true)) > -1) {
                    elementname = codesLookUp.GetString(findRow, codesLookUp.FindColumn(parms.lookUp_descriptionColumn));
                }
            }

            // Widths are restored from cwidths here because the previous page set shifted the
            // static array left.
            PrintDocument.printColumnWidths.column = cwidths.clone();

            PrintDocument.rowHeight = PrintRowHeight(pd);
            PrintDocument.bodyStart = 52;
            PrintDocument.bodyHeight = PrintDocument.pageDepth - PrintDocument.bodyStart - 22;

            // Usable body height is the page depth less 52 above and 22 below, and one row is held
            // back. An 800-deep page with rows 12 high gives (726 / 12) - 1 = 59 rows.
            int rowsPerPage = (PrintDocument.bodyHeight / PrintDocument.rowHeight) - 1;

            // The body rows are filled into bodyVector. A null result means no collection row had
            // this code, so nothing is printed for it.
            if (CreateElementVectors(pd, headingVector, bodyVector, rowsPerPage, element, elementname) == null) {
                return;
            }

            String[] headings = new String[]{"", ""};
            // Three heading lines: code and company; project and print time; selected section
            // range and bid currency.
            Object[][] data = new Object[][]{{Convert.AttributedText(element, false, true, false), Convert.AttributedText("COMPANY: " + Global.accountName, Constants.right_justify)},
                {"PROJECT:" + PrintDocument.thisProject.title, Convert.AttributedText("DATE:" + Utilities.CurrentTime(), Constants.right_justify)},
                {includeList, Convert.AttributedText("Bid Currency:" + PrintDocument.thisProject.bidCurrency, Constants.right_justify)}};
            JTable head = new JTable(data, headings);

            head.setFont(PrintDocument.thisFont);
            head.setShowHorizontalLines(false);
            head.setShowVerticalLines(false);
            head.getTableHeader().setVisible(false);
            // Page numbers carry at most the first 25 characters of the code.
            String pageNumberPrefix = Convert.SubString(element, 0, 25) + "/";
            // Replaces the headings filled in by CreateElementVectors with the twelve names that
            // line up with the body columns and cwidths.
            headingVector = Convert.StringListToVector("Section,Code 1,Code 2,BQRef,RC,CC,Description,Unit,Quant,Rate,Cost,Mhrs");

            /**
             * Skip across the code 2 column if needed
             */
            if (parms.code2.length() == 0 || Utilities.Find(headingVector, parms.code2, false) >= 0) {
                // Column 2 is dropped when no second code is named or when its name already
                // matches another heading; otherwise it is relabelled with that name. Each removal
                // is applied to headings, body rows and widths alike so the three stay aligned.
                Utilities.RemoveColumnInVector(headingVector, 2, false);
                Utilities.RemoveColumnInVector(bodyVector, 2, true);
                Utilities.ShiftIntArrayLeft(PrintDocument.printColumnWidths.column, 2);
            } else {
                headingVector.setElementAt(parms.code2, 2);
            }

            /**
             * Always skip across the element name.
             */
            Utilities.RemoveColumnInVector(headingVector, 1, false);
            // Indices move after each removal, so the order matters. With no second code and code1
            // 'RC', removing 2 then 1 leaves Section, BQRef, RC, and RC is then found at 2 and
            // removed.
            Utilities.RemoveColumnInVector(bodyVector, 1, true);
            Utilities.ShiftIntArrayLeft(PrintDocument.printColumnWidths.column, 1);

            /**
             * Remove the column matching code 1
             */
            int mcol;
            // Drops the column whose heading equals the code1 name, if there is one.
            if ((mcol = Utilities.Find(headingVector, parms.code1, false)) >= 0) {
                Utilities.RemoveColumnInVector(headingVector, mcol, false);
                Utilities.RemoveColumnInVector(bodyVector, mcol, true);
                Utilities.ShiftIntArrayLeft(PrintDocument.printColumnWidths.column, mcol);
            }

            if (PrintDocument.thisProject.printOptions.exportToExcel) {
                // The workbook receives the same reduced headings and body rows that are printed.
                PrintDocument.InterfaceWithWorkbook(new WorkbookMessage(2, PrintDocument.thisProject.printOptions.csvFileName, bodyVector, headingVector, element));
            }

            pd.PrintPages(null, head, headingVector, bodyVector, pageNumberPrefix, rowsPerPage);
        } catch (Exception e) {
            // A failure is reported and only this element is lost; the constructor carries on with
            // the next code.
            LMessage.ExceptionError(e);
        }
    }

    /**
     * Print the summary of the totals for all printed cost codes.
     */
    public void DoPrintSummary(PrintDocument pd) {
        try {
            Vector headingVector = new Vector();
            Vector bodyVector = new Vector();

            // Widths start again from the full twelve, since the last element left the static
            // array shifted.
            PrintDocument.printColumnWidths.column = cwidths.clone();

            // blankLine is rebuilt here for the summary's spacer and filler rows.
            blankLine = Utilities.CreateBlankVector(11);

            String pageTitle = "Report Summary";

            PrintDocument.rowHeight = PrintRowHeight(pd);
            PrintDocument.bodyStart = 52;
            PrintDocument.bodyHeight = PrintDocument.pageDepth - PrintDocument.bodyStart - 22;

            int rowsPerPage = (PrintDocument.bodyHeight / PrintDocument.rowHeight) - 1;

            String[] headings = new String[]{"", ""};
            Object[][] data = new Object[][]{{Convert.AttributedText(pageTitle, false, true, false), Convert.AttributedText("COMPANY: " + Global.accountName, Constants.right_justify)},
                {"PROJECT:" + PrintDocument.thisProject.title, Convert.AttributedText("DATE:" + Utilities.CurrentTime(), Constants.right_justify)},
                {includeList, Convert.AttributedText("Bid Currency:" + PrintDocument.thisProject.bidCurrency, Constants.right_justify)}};
            JTable head = new JTable(data, headings);

            head.setFont(PrintDocument.thisFont);
            head.setShowHorizontalLines(false);
            head.setShowVerticalLines(false);
            head.getTableHeader().setVisible(false);
            String pageNumberPrefix = "Summary/";
            // Same twelve-column layout as the element pages; each summary row carries its element
            // code under Group Name.
            headingVector = Convert.StringListToVector("Source Section,Code 1,Code 2,BQRef,RC,CC,Group Name,Unit,Quant,Rate,Cost,Mhrs");

            /**
             * Skip across the code 2 column if needed
             */
            if (parms.code2.length() == 0 || Utilities.Find(headingVector, parms.code2, false) >= 0) {
                Utilities.RemoveColumnInVector(headingVector, 2, false);
                // Columns are removed from the summary field itself, so its rows are changed in
                // place.
                Utilities.RemoveColumnInVector(summary, 2, true);
                Utilities.ShiftIntArrayLeft(PrintDocument.printColumnWidths.column, 2);
            } else {
                headingVector.setElementAt(parms.code2, 2);
            }

            /**
             * Always skip across the element name.
             */
            Utilities.RemoveColumnInVector(headingVector, 1, false);
            Utilities.RemoveColumnInVector(summary, 1, true);
            Utilities.ShiftIntArrayLeft(PrintDocument.printColumnWidths.column, 1);

            /**
             * Remove the column matching code 1
             */
            int mcol;
            if ((mcol = Utilities.Find(headingVector, parms.code1, false)) >= 0) {
                Utilities.RemoveColumnInVector(headingVector, mcol, false);
                Utilities.RemoveColumnInVector(summary, mcol, true);
                Utilities.ShiftIntArrayLeft(PrintDocument.printColumnWidths.column, mcol);
            }

            // A blank row, then the grand total row.
            summary.add(blankLine.clone());
            temp = (Vector) blankLine.clone();
            // Positions count from the end of the reduced headings, so the label, cost and
            // man-hours stay in the Unit, Cost and Mhrs columns however many columns were removed.
            // With ten headings left, the label goes to 5, cost to 8 and man-hours to 9.
            temp.set(headingVector.size() - 5, "<b><c>Total of this Report");
            temp.set(headingVector.size() - 2, "<b>" + NumberEntry(summaryTotal, thisProject.precisions.cost));
            temp.set(headingVector.size() - 1, "<b>" + NumberEntry(summaryMhrs, 2));
            summary.add(temp.clone());

            if (PrintDocument.thisProject.printOptions.exportToExcel) {
                // Exported before the rows are filled to the end of the page, so the workbook gets
                // the summary and total rows.
                PrintDocument.InterfaceWithWorkbook(new WorkbookMessage(2, PrintDocument.thisProject.printOptions.csvFileName, summary, headingVector, "Report Summary"));
            }

            ProjectReports.FillBodyVectorsToEndOfPage(summary, rowsPerPage, blankLine);

            pd.PrintPages(null, head, headingVector, summary, pageNumberPrefix, rowsPerPage);
        } catch (Exception e) {
            LMessage.ExceptionError(e);
        }
    }

    /**
     * Get the data for a cost element, and sort it by secondary code.
     */
    Vector CreateElementVectors(PrintDocument pd, Vector head, Vector data, int rowsPerPage, String code, String elementname) {
        try {
            // Later steps read quantity, cost and man-hours at 8, 10 and 11, matching the twelve
            // report headings: section, code 1, code 2, BQRef, RC, CC, description, unit,
            // quantity, rate, cost and man-hours.
            ioFile iof = new ioFile(dataFolder + "/DataCollection.txt");
            // v is one scratch row, cleared and refilled for each heading or total. Every add to a
            // result takes a clone; otherwise all those rows would be the same object.
            Vector v = new Vector();
            Vector sortedData = new Vector();
            String enh = "<b><c>";
            double totalCost = 0.0;
            boolean populated = false;
            headings.clear();
            addHeading = true;

            if (iof.OpenReadOnly()) {
                while (!iof.eof()) {

                    String line = iof.get_line();
                    Vector vline = Convert.StringListToVector(line, '\t');
                    addHeading = false;

                    // Only rows whose column 1 equals the element code, ignoring case, belong to
                    // this element.
                    if (((String) vline.get(1)).equalsIgnoreCase(code)) {

                        // Offsets from the end: in a twelve-column row, quantity is at 8, rate at
                        // 9, cost at 10 and man-hours at 11.
                        int qtyColumn = vline.size() - 4;
                        int mhrsColumn = vline.size() - 1;

                        // Element totals are taken from the raw row before any merging, so each
                        // collection line counts once.
                        quants.Add(code, Convert.StringToDouble(Utilities.ta.GetText((String) vline.get(qtyColumn))));
                        manHours.Add(code, Convert.StringToDouble(Utilities.ta.GetText((String) vline.get(mhrsColumn))));

                        if (parms.format_combineEntries) {
                            boolean matched = true;
                            double qty = 0.0;
                            double cost = 0.0;
                            double mhrs = 0.0;
                            Vector matchedEntry;

                            for (int row = 0; row < data.size(); row++) {
                                matchedEntry = (Vector) data.get(row);
                                matched = true;

                                // A row merges into an earlier one that has the same code 1, code
                                // 2 and unit (columns 1, 2 and 7), ignoring case.
                                for (int count : new int[]{1, 2, 7}) {
                                    if (!((String) matchedEntry.get(count)).equalsIgnoreCase((String) vline.get(count))) {
                                        matched = false;
                                        break;
                                    }
                                }

                                if (matched) {
                                    // Values go through Utilities.ta.GetText because a merged row
                                    // already holds NumberEntry text starting with the <r> tag.
                                    qty = Convert.StringToDouble(Utilities.ta.GetText((String) matchedEntry.get(qtyColumn)));
                                    qty += Convert.StringToDouble(Utilities.ta.GetText((String) vline.get(qtyColumn)));
                                    mhrs = Convert.StringToDouble(Utilities.ta.GetText((String) matchedEntry.get(mhrsColumn)));
                                    mhrs += Convert.StringToDouble(Utilities.ta.GetText((String) vline.get(mhrsColumn)));
                                    cost = Convert.StringToDouble(Utilities.ta.GetText((String) matchedEntry.get(qtyColumn + 2)));
                                    cost += Convert.StringToDouble(Utilities.ta.GetText((String) vline.get(qtyColumn + 2)));

                                    double rate;
                                    // Rate is recomputed from the sums. 2 units costing 100 plus 3
                                    // costing 200 give 5 units, cost 300 and rate 60; a zero
                                    // quantity gives rate 0.
                                    if (qty != 0.0) {
                                        rate = cost / qty;
                                    } else {
                                        rate = 0.0;
                                    }

                                    matchedEntry.setElementAt(NumberEntry(qty, 2), qtyColumn);
                                    matchedEntry.setElementAt(NumberEntry(rate, thisProject.precisions.rate), qtyColumn + 1);
                                    matchedEntry.setElementAt(NumberEntry(cost, thisProject.precisions.cost), qtyColumn + 2);
                                    matchedEntry.setElementAt(NumberEntry(mhrs, 2), qtyColumn + 3);

                                    // The merged row is taken out and re-added at the end as
                                    // vline, so it moves after the rows added since. Only the
                                    // first match is merged.
                                    data.removeElementAt(row);

                                    vline = matchedEntry;

                                    break;
                                }
                            }
                        }

                        // populated records that at least one row matched, which also guarantees
                        // that data.get(0) exists below.
                        populated = true;

                        if (headings.size() > 0) {
                            for (int ct = 0; ct < headings.size(); ct++) {

                                Vector hv = (Vector) blankLine.clone();

                                hv.setElementAt(headings.get(ct), 6);

                                data.add(blankLine.clone());
                                data.add(hv);
                                data.add(blankLine.clone());
                            }
                        }

                        headings.setSize(0);

                        data.add(vline);
                    }
                }

                iof.close();

                if (!populated) {
                    return null;    // No data was found
                }

                // Sort by secondary code 2

                if (parms.sc_secondaryCoding) {
                    Utilities.SortVectoredArray(data, 2, true, 0, data.size() - 1, Constants.text_format);
                }

                // Group subtotals need rows with the same column 2 value adjacent, which sorting on
                // column 2 only guarantees when secondary coding is on: otherwise all is one group.
                String currentCode = (String) ((Vector) data.get(0)).get(2);
                double subtotal = 0.0;
                double itemCost = 0.0;
                double qty = 0.0;
                double mhrs = 0.0;
                boolean subtotalflag = false;

                for (int row = 0; row < data.size(); row++) {

                    // Cost, quantity and man-hours are added for each row first. Take rows A(cost
                    // 10, qty 1), A(20, 2), B(5, 1): at the B row the A sub-total of 30 with qty 3
                    // is inserted before it and the totals are reset. B is then met again at the
                    // next index and counted into its own group.
                    itemCost = Convert.StringToDouble(Utilities.ta.GetText((String) ((Vector) data.get(row)).get(10)));
                    qty += Convert.StringToDouble(Utilities.ta.GetText((String) ((Vector) data.get(row)).get(8)));
                    mhrs += Convert.StringToDouble(Utilities.ta.GetText((String) ((Vector) data.get(row)).get(11)));

                    totalCost += itemCost;

                    if (!parms.sc_secondaryCoding || ((String) ((Vector) data.get(row)).get(2)).equals(currentCode)) {
                        subtotal += itemCost;
                    } else {
                        // This first row of the new group was already counted: take it out of the old group's subtotal.
                        qty -= Convert.StringToDouble(Utilities.ta.GetText((String) ((Vector) data.get(row)).get(8)));
                        mhrs -= Convert.StringToDouble(Utilities.ta.GetText((String) ((Vector) data.get(row)).get(11)));
                        Vector newline = Utilities.CreateBlankVector(((Vector) data.get(0)).size());

                        newline.setElementAt(String.format("<r><b>Sub-total of Group '%s'", currentCode), 6);
                        newline.setElementAt(NumberEntry(subtotal, thisProject.precisions.cost), 10);
                        newline.setElementAt(NumberEntry(qty, 2), 8);
                        newline.setElementAt(NumberEntry(mhrs, 2), 11);

                        currentCode = (String) ((Vector) data.get(row)).get(2);

                        // Inserting at row pushes the current row to row + 1, where the next pass
                        // counts it again. That is why its cost is taken back out of totalCost
                        // below.
                        data.insertElementAt(newline, row);

                        mhrs = 0.0;
                        qty = 0.0;
                        subtotal = 0.0;
                        totalCost -= itemCost;

                        subtotalflag = true;
                    }
                }

                // The last group's sub-total is added only if a group change was seen, so a single
                // group gets no sub-total row.
                if (subtotalflag) {

                    Vector newline = Utilities.CreateBlankVector(((Vector) data.get(0)).size());

                    newline.setElementAt(String.format("<r><b>Sub-total of Group '%s'", currentCode), 6);
                    newline.setElementAt(NumberEntry(qty, 2), 8);
                    newline.setElementAt(NumberEntry(mhrs, 2), 11);
                    newline.setElementAt(NumberEntry(subtotal, thisProject.precisions.cost), 10);

                    data.add(newline);
                }

                // Sorted rows keep their group sub-totals; otherwise the defined secondary codes
                // group them. totalCost already holds every item.
                if (rc2 != null && !parms.sc_secondaryCoding) {
                    boolean firstItem = true;
                    // Rows are moved from data to sortedData in the order of the defined secondary
                    // codes, each set headed by the code's name.
                    for (int rc2ct = 0; rc2ct < rc2.tableData.size(); rc2ct++) {

                        int itemsPut = 0;
                        int to = 0;
                        int from = 0;
                        int findRow;

                        String code2 = (String) ((Vector) rc2.tableData.get(rc2ct)).get(0);
                        String name2 = (String) ((Vector) rc2.tableData.get(rc2ct)).get(1);

                        if (parms.doLookUpCodes && codesLookUp != null) {
                            if ((findRow = codesLookUp.FindText(code2, codesLookUp.FindColumn(parms.lookUp_secondaryCodeColumn), true)) > -1) {
                                // With lookup on, the heading reads code - description.
                                name2 = String.format("%s - %s", code2, codesLookUp.GetString(findRow, codesLookUp.FindColumn(parms.lookUp_descriptionColumn)));
                            }
                        }

                        // Find ones with this code...

                        firstItem = true;
                        double subcost = 0.0;

                        if (code2.length() > 0) {
                            for (int ct = 0; ct < data.size(); ct++) {

                                // Matching rows are removed with ct stepped back, so the row
                                // shifted into ct is not skipped. Rows left in data afterwards
                                // matched no defined code.
                                if (((String) ((Vector) data.get(ct)).get(2)).equalsIgnoreCase(code2)) {
                                    // Has category code...
                                    itemsPut++;
                                    if (firstItem) {
                                        v.clear();
                                        v.add("");
                                        v.add("");
                                        v.add("");
                                        v.add("");
                                        v.add("");
                                        v.add("");
                                        v.add(enh + name2);
                                        v.add("");
                                        v.add("");
                                        v.add("");
                                        v.add("");
                                        v.add("");

                                        sortedData.add(v.clone());
                                        firstItem = false;
                                        subcost = 0.0;
                                    }

                                    temp = (Vector) data.get(ct);
                                    subcost += Convert.StringToDouble((String) temp.get(10));
                                    // Cost is reformatted for printing after it has been added to
                                    // the code's subtotal.
                                    temp.set(10, NumberEntry((String) temp.get(10), thisProject.precisions.cost));

                                    sortedData.add(temp.clone());

                                    data.removeElementAt(ct);
                                    ct--;
                                }
                            }

                            // Per-code totals are printed only when entries are not combined.
                            if (!parms.format_combineEntries) {
                                if (itemsPut > 0) {
                                    v.clear();
                                    v.add("");
                                    v.add("");
                                    v.add("");
                                    v.add("");
                                    v.add("");
                                    v.add("");
                                    v.add(enh + "<r>" + "Total of " + name2);
                                    v.add("");
                                    v.add("");
                                    v.add("");
                                    v.add("<b>" + NumberEntry(subcost, thisProject.precisions.cost));
                                    v.add("");

                                    sortedData.add(v.clone());
                                    sortedData.add(blankLine.clone());
                                }
                            }
                        }
                    }

                    if (data.size() > 0) { // Incorrect codes
                        // Rows whose code 2 is not among the defined codes are listed last, under
                        // their own heading and total.
                        v.clear();
                        v.add("");
                        v.add("");
                        v.add("");
                        v.add("");
                        v.add("");
                        v.add("");
                        v.add(enh + "Incorrect Coded Items");
                        v.add("");
                        v.add("");
                        v.add("");
                        v.add("");
                        v.add("");
                        sortedData.add(v.clone());

                        firstItem = false;
                        double subcost = 0.0;

                        for (int ct = 0; ct < data.size(); ct++) {
                            temp = (Vector) data.get(ct);
                            subcost += Convert.StringToDouble((String) temp.get(10));
                            temp.set(10, NumberEntry((String) temp.get(10), thisProject.precisions.cost));

                            sortedData.add(temp);
                        }

                        v.clear();
                        v.add("");
                        v.add("");
                        v.add("");
                        v.add("");
                        v.add("");
                        v.add("");
                        v.add(enh + "<r>" + "Total of Incorrect Codes");
                        v.add("");
                        v.add("");
                        v.add("");
                        v.add("<b>" + NumberEntry(subcost, thisProject.precisions.cost));
                        v.add("");

                        sortedData.add(v.clone());
                    }
                } else {
                    // No secondary codes used they are all incorrect...
                    for (int ct = 0; ct < data.size(); ct++) {
                        temp = (Vector) data.get(ct);
                        // Only the cost column is reformatted; other columns are kept as read or
                        // merged.
                        double subcost = Convert.StringToDouble(Utilities.ta.GetText((String) temp.get(10)));
                        temp.set(10, NumberEntry(subcost, thisProject.precisions.cost));

                        sortedData.add(temp);
                    }
                }
            }

            // Every path ends with a blank row and the element total: totalCost for cost, plus the
            // quantity and man-hour sums kept in quants and manHours.
            sortedData.add(blankLine.clone());

            v.clear();
            v.add("");
            v.add("");
            v.add("");
            v.add("");
            v.add("");
            v.add("");
            v.add(enh + "<r>" + "Total of " + code);
            v.add("");
            v.add("");
            v.add("");
            v.add("<b>" + NumberEntry(totalCost, thisProject.precisions.cost));
            v.add("");
            v.set(8, NumberEntry(quants.Get(code), 2));
            v.set(11, NumberEntry(manHours.Get(code), 2));

            sortedData.add(v.clone());

            // The same total row, labelled with the code in column 6, becomes this element's line
            // in the report summary.
            v.set(6, code);
            summary.add(v.clone());
            summaryTotal += totalCost;
            summaryMhrs += manHours.Get(code);

            for (int ct = 0; ct < 11; ct++) {
                head.add("Col " + ct);
            }

            // data is refilled rather than replaced because the caller prints the Vector it passed
            // in.
            data.clear();

            for (int ct = 0; ct < sortedData.size(); ct++) {
                data.add(sortedData.get(ct));
            }

            ProjectReports.FillBodyVectorsToEndOfPage(data, rowsPerPage, blankLine);

            return data;
        } catch (Exception e) {
            // Errors are reported and an empty Vector is returned. Because it is not null, the
            // caller still goes on to print what data holds.
            LMessage.ExceptionError(e);
            return new Vector();
        }
    }

    String NumberEntry(String number, int prec) {
        // Parses the text, then formats it with Convert.Format to prec and prefixes the <r> tag.
        return "<r>" + Convert.Format(Convert.StringToDouble(number), prec);
    }

    /**
     * Callers pass 2 for quantities and man-hours and the project precisions for rates and costs.
     */
    String NumberEntry(double number, int prec) {
        return "<r>" + Convert.Format(number, prec);
    }

    /**
     * Determine the cost element name for a particular cost element.
     */
    String ElementName(String element) {
        // Looks the element up in column 0 of the primary code table and returns its name from
        // column 1.
        int elpos = rc1.Find(element, 0);
        return rc1.GetString(elpos, 1);
    }

    /**
     * Determine the height of a row based on the selected font and print context.
     */
    public static int PrintRowHeight(PrintDocument pd) {
        // Ascent plus descent of the document's font metrics, without leading: ascent 10 and
        // descent 3 give rows 13 high.
        return pd.fm.getAscent() + pd.fm.getDescent();
    }
}
