/*
 * Holds the shared printer defaults, whose detail font is 8-point plain sans-serif.
 */
package General;

import java.awt.Font;

public class EstimatorDefaults
{
	public static PrinterDefaults	printerDefaults	= new PrinterDefaults();

	public static class PrinterDefaults
	{
		public Font	detailFont	= new Font("SansSerif", Font.PLAIN, 8);
	}
}
