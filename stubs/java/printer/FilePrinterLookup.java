package printer;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import javax.print.DocFlavor;
import javax.print.MultiDocPrintService;
import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.print.StreamPrintServiceFactory;
import javax.print.attribute.AttributeSet;

/**
 * Stand-in printer for machines without one: the default print service is the JDK's PostScript
 * stream print service, writing each job to the file that the setting printer.file names
 * (printer.ps when unset). Registered through META-INF/services/javax.print.PrintServiceLookup.
 */
public class FilePrinterLookup extends PrintServiceLookup
{
	static PrintService FilePrinter()
	{
		OutputStream file = new OutputStream()
		{
			OutputStream	out;

			OutputStream Out() throws IOException
			{
				if (out == null)
					out = new FileOutputStream(System.getProperty("printer.file", "printer.ps"));
				return (out);
			}

			public void write(int b) throws IOException
			{
				Out().write(b);
			}

			public void write(byte[] b, int off, int len) throws IOException
			{
				Out().write(b, off, len);
			}

			public void close() throws IOException
			{
				Out().close();
			}
		};
		return StreamPrintServiceFactory.lookupStreamPrintServiceFactories(DocFlavor.SERVICE_FORMATTED.PAGEABLE, "application/postscript")[0].getPrintService(file);
	}

	/**
	 * Flavor and attributes are ignored, unlike the PrintServiceLookup contract, which returns
	 * only services supporting them.
	 */
	public PrintService[] getPrintServices(DocFlavor flavor, AttributeSet attributes)
	{
		return new PrintService[] { FilePrinter() };
	}

	public PrintService[] getPrintServices()
	{
		return new PrintService[] { FilePrinter() };
	}

	public MultiDocPrintService[] getMultiDocPrintServices(DocFlavor[] flavors, AttributeSet attributes)
	{
		return new MultiDocPrintService[0];
	}

	public PrintService getDefaultPrintService()
	{
		return FilePrinter();
	}
}
