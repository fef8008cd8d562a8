/*
 * Holds the serializable settings of one custom report, grouped by the codes, output and formats
 * tabs, with defaults that apply until changed. PrintReport reads them to find the report's Data
 * folder and to decide which code columns to drop. They also control code-description lookup,
 * combining entries, grouping by secondary code and export to a workbook.
 */
package CustomReports;

import java.io.Serializable;

public class ReportParameters implements Serializable {

    /**
     * A fixed value keeps saved instances readable while the class stays compatible.
     */
    public static final long serialVersionUID = 3001L;
    public String reportName;
    public String reportFolder;
    public String fileName;
    public String description = "";
    public String code1 = "None";
    /**
     * When deciding whether to load the secondary code table, PrintReport treats "None", in any
     * case, as no second code.
     */
    public String code2 = "None";
    boolean separate = true;
    boolean autoAdd1 = false;
    boolean autoAdd2 = false;
    boolean carryOverCodes = false;
    public int lookUp_elementNumber = -1;
    /* Codes Tab Parameters */
    public String pc_columnName = "";
    public String lookUp_primaryCodeColumn;
    public String lookUp_secondaryCodeColumn;
    public String lookUp_descriptionColumn;
    public String pc_codeSeparator = "";
    public String[] pc_filter = {"", "", ""};
    public String sc_columnName = "";
    public boolean pc_autoAdd = true;
    public boolean pc_define = false;
    public boolean doLookUpCodes = false;
    public boolean pc_includesSecondaryCode = false;
    public boolean sc_secondaryCoding = false;
    public boolean filterCodes = false;
    public boolean sc_autoAdd = true;
    public boolean sc_define = false;
    /* Output Tab Parameters */
    public boolean printer = true;
    public boolean excel = false;
    public boolean project = false;
    /* Formats Tab Parameters */
    public boolean format_flatFile = true;
    public boolean format_collectedIntoWorkupSheets = false;
    public boolean format_separateSections = true;
    public boolean format_explodeComposites = true;
    public boolean format_combineEntries = false;
    public boolean format_includeQuantities = false;

    /** Creates a new instance of ReportParameters */
    public ReportParameters(String name) {
        reportName = name;
    }
}
