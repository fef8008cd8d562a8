/*
 * Runs a report with Excel output and checks the workbook twice: as first written, and after a
 * second Execute overwrites it.
 */
package CustomReports;

import static org.junit.Assert.*;

import java.io.FileInputStream;

import javax.swing.JDialog;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.junit.Test;

/** Execute with Excel output: a sheet per used code and the summary, again on a second run. */
public class ExcelTest
{
	@Test
	public void ExecuteWritesTheReportAsAWorkbook() throws Exception
	{
		String report = ExecuteTest.Execute("Book", "Trade", "None", "Excel Workbook");
		// The report folder is CustomReports/Book/, so going up two levels reaches the project
		// folder's Documents.
		String file = report + "../../Documents/Custom Report-Book.xls";
		for (int run = 0; run < 2; run++)
		{
			try (HSSFWorkbook book = new HSSFWorkbook(new FileInputStream(file)))
			{
				assertEquals(3, book.getNumberOfSheets());
				assertEquals("Excavation labour", book.getSheet("EXC").getRow(1).getCell(5).getStringCellValue());
				// Column 9 holds the cost in both the code sheets and the summary.
				assertEquals(4000, book.getSheet("EXC").getRow(1).getCell(9).getNumericCellValue(), 0.001);
				Sheet summary = book.getSheet("Report Summary");
				assertEquals("Cost", summary.getRow(0).getCell(9).getStringCellValue());
				Row total = summary.getRow(summary.getLastRowNum());
				assertEquals("Total of this Report", total.getCell(6).getStringCellValue());
				assertEquals(18300, total.getCell(9).getNumericCellValue(), 0.001);
			}
			JDialog panel = Gui.Panel();
			// Pressing Execute again at the end of the first pass makes the second pass read the
			// rewritten file.
			Gui.Click(panel, "Execute");
			Gui.Settle();
		}
	}
}
