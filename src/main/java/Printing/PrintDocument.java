package Printing;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.awt.print.Book;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.io.FileOutputStream;
import java.util.Vector;
import java.util.function.Consumer;

import javax.swing.JTable;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.util.WorkbookUtil;

import Common.LMessage;
import Common.Utilities;

import Message.WorkbookMessage;

import Project.Project;

/**
 * The program's printing: each page is laid out from a three-row head table, the column headings
 * and the body rows (tagged <b> bold, <c> centred, <r> right-aligned), drawn with Java2D, and
 * Close() hands all the pages to the printer as one job.
 */
public class PrintDocument implements Printable
{
	public static ColumnWidths	printColumnWidths	= new ColumnWidths();
	/**
	 * Shared by every document. Callers set these before PrintPages, which captures them for each
	 * page, so later changes leave laid-out pages alone.
	 */
	public static int			rowHeight, bodyStart, bodyHeight, pageDepth;
	public static Project		thisProject;
	public static Font			thisFont;
	/**
	 * Static and cleared by each new document, so sheets gather in one workbook until the next
	 * document starts.
	 */
	static HSSFWorkbook			workbook;
	public FontMetrics			fm;
	PrinterJob					job					= PrinterJob.getPrinterJob();
	PageFormat					format				= job.defaultPage();
	Vector<Consumer<Graphics2D>>	pages				= new Vector<Consumer<Graphics2D>>();
	boolean						pageNumbers;

	public static class ColumnWidths
	{
		public int[]	column;
	}

	/** orientation 'L' is landscape; with pageNumbers each page's foot carries its number. */
	public PrintDocument(Project project, String title, char orientation, Font font, boolean pageNumbers)
	{
		thisProject = project;
		thisFont = font;
		workbook = null;
		this.pageNumbers = pageNumbers;
		job.setJobName(title);
		format.setOrientation(orientation == 'L' ? PageFormat.LANDSCAPE : PageFormat.PORTRAIT);
		// The foot of each page is drawn with its bottom at this depth.
		pageDepth = (int) format.getImageableHeight();
		// Metrics come from an off-screen image, so they are available before any printer graphics
		// exist.
		fm = new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB).getGraphics().getFontMetrics(font);
	}

	/** Lays out the rows on pages of rowsPerPage rows; the first argument is null in every call. */
	public void PrintPages(Object view, JTable head, Vector headings, Vector rows, String pageNumberPrefix, int rowsPerPage)
	{
		// Headings and widths are copied; the row vectors themselves are still shared with the
		// caller.
		final Vector heading = new Vector(headings);
		final int[] widths = printColumnWidths.column.clone();
		final int height = rowHeight, start = bodyStart;
		// The first == 0 test makes at least one page even with no rows. 45 rows at 20 per page
		// give pages of 20, 20 and 5. rowsPerPage must be positive.
		for (int first = 0, page = 1; first == 0 || first < rows.size(); first += rowsPerPage, page++)
		{
			final Vector body = new Vector(rows.subList(first, Math.min(first + rowsPerPage, rows.size())));
			final String foot = pageNumbers ? pageNumberPrefix + page : "";
			pages.add(g -> DrawPage(g, head, heading, body, widths, height, start, foot));
		}
	}

	void DrawPage(Graphics2D g, JTable head, Vector headings, Vector body, int[] widths, int height, int start, String foot)
	{
		// The head's column 0 fills the left half and column 1 the right half; both must hold
		// Strings.
		int width = (int) format.getImageableWidth(), half = width / 2;
		for (int row = 0; row < head.getRowCount(); row++)
		{
			DrawText(g, (String) head.getValueAt(row, 0), 0, height * (row + 1), half, height);
			DrawText(g, (String) head.getValueAt(row, 1), half, height * (row + 1), width - half, height);
		}
		int total = 0;
		// Widths are shares of the page: 1, 2, 1 on 400 points gives 100, 200, 100. widths needs
		// an entry per heading and a sum above 0.
		for (int col = 0; col < headings.size(); col++)
			total += widths[col];
		// Row -1 is the bold heading line, drawn one row above start.
		for (int row = -1; row < body.size(); row++)
		{
			Vector line = row < 0 ? headings : (Vector) body.get(row);
			// Integer division can leave a few points unused at the right.
			for (int col = 0, x = 0; col < headings.size() && col < line.size(); x += widths[col++] * width / total)
				DrawText(g, (row < 0 ? "<b>" : "") + line.get(col), x, start + height * row, widths[col] * width / total, height);
		}
		DrawText(g, "<c>" + foot, 0, pageDepth, width, height);
	}

	/** Draws tagged text in the box (x, bottom - height, width, height); left-aligned text is cut at its edge. */
	void DrawText(Graphics2D g, String text, int x, int bottom, int width, int height)
	{
		// Works on a copy, so translate, clip and font do not carry over to the next cell.
		Graphics2D cell = (Graphics2D) g.create();
		cell.translate(x, bottom - height);
		if (!text.contains("<c>") && !text.contains("<r>"))
			cell.clipRect(0, 0, width, height);	// aligned labels may run over their neighbours
		cell.setFont(thisFont.deriveFont(text.contains("<b>") ? Font.BOLD : Font.PLAIN));
		String plain = Utilities.ta.GetText(text);
		// room is negative when the text is wider than the box, so right or centred text then
		// starts left of its box.
		int room = width - cell.getFontMetrics().stringWidth(plain);
		// The baseline sits one descent above the bottom, so descenders stay inside the box.
		cell.drawString(plain, text.contains("<r>") ? room : text.contains("<c>") ? room / 2 : 0, height - cell.getFontMetrics().getDescent());
		cell.dispose();
	}

	public int print(Graphics g, PageFormat pf, int pageIndex)
	{
		// The printer may call this more than once for one page; each call redraws the same
		// captured page.
		if (pageIndex >= pages.size())
			return (NO_SUCH_PAGE);
		Graphics2D g2 = (Graphics2D) g;
		g2.translate(pf.getImageableX(), pf.getImageableY());
		pages.get(pageIndex).accept(g2);
		return (PAGE_EXISTS);
	}

	/** Prints all the pages as one job. */
	public void Close()
	{
		try
		{
			Book book = new Book();
			// The Book gives the job an exact page count and one format for all pages.
			book.append(this, format, pages.size());
			job.setPageable(book);
			job.print();
		}
		catch (PrinterException e)
		{
			LMessage.ExceptionError("Printing Failed", e, false);
		}
	}

	/** Writes the message's rows, tags removed and numbers as numbers, to a sheet of its workbook. */
	public static void InterfaceWithWorkbook(WorkbookMessage message)
	{
		try
		{
			if (workbook == null)
				workbook = new HSSFWorkbook();
			// POI replaces characters not allowed in sheet names and cuts the name to 31
			// characters. A sheet of the same name is replaced.
			String name = WorkbookUtil.createSafeSheetName(message.sheetName);
			if (workbook.getSheet(name) != null)
				workbook.removeSheetAt(workbook.getSheetIndex(name));
			Sheet sheet = workbook.createSheet(name);
			Vector lines = new Vector();
			lines.add(message.headings);
			lines.addAll(message.rows);
			for (int row = 0; row < lines.size(); row++)
			{
				Row cells = sheet.createRow(row);
				Vector line = (Vector) lines.get(row);
				for (int col = 0; col < line.size(); col++)
				{
					String text = Utilities.ta.GetText(String.valueOf(line.get(col)));
					// Only body rows become numbers. The pattern takes "1,234.50" as 1234.5, "-7"
					// and ".5", but not "1." or "1e3".
					if (text.matches("-?[0-9,]*\\.?[0-9]+") && row > 0)
						cells.createCell(col).setCellValue(Double.parseDouble(text.replace(",", "")));
					else
						cells.createCell(col).setCellValue(text);
				}
			}
			// The whole workbook, every sheet so far included, is rewritten on each call.
			try (FileOutputStream out = new FileOutputStream(message.fileName))
			{
				workbook.write(out);
			}
		}
		catch (Exception e)
		{
			LMessage.ExceptionError("Writing the Workbook failed", e, false);
		}
	}
}
