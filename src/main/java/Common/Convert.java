/*
 * Converts between numbers, strings and vectors. StringToDouble reads back text made by Format or
 * AttributedText by removing the tags through Utilities.ta and dropping the commas.
 */
package Common;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Arrays;
import java.util.Vector;
import java.util.regex.Pattern;

public class Convert
{
	public static String DoubleToString(double value)
	{
		// valueOf uses the double's shortest decimal form, so 2.50 gives "2.5", and 1000.0 gives
		// "1000" rather than "1E+3".
		return BigDecimal.valueOf(value).stripTrailingZeros().toPlainString();
	}

	public static double Round(double value, int places, boolean halfUp)
	{
		// Rounding is done on the decimal form: 0.125 to 2 places gives 0.13 with halfUp and 0.12
		// with half-even.
		return BigDecimal.valueOf(value).setScale(places, halfUp ? RoundingMode.HALF_UP : RoundingMode.HALF_EVEN).doubleValue();
	}

	public static String RoundedString(double value, int places, boolean halfUp)
	{
		return String.format("%." + places + "f", Round(value, places, halfUp));
	}

	/** Plain number with the given decimal places and thousands separators, as printed. */
	public static String Format(double value, int places)
	{
		return String.format("%,." + places + "f", value);
	}

	/** 0 for blank or unreadable text; print tags and thousands separators are ignored. */
	public static double StringToDouble(String text)
	{
		try
		{
			text = Utilities.ta.GetText(text).replace(",", "").trim();
			// Blank text after trimming counts as 0 rather than failing to parse, and "1,234.5"
			// becomes 1234.5.
			return (text.isEmpty() ? 0 : Double.parseDouble(text));
		}
		catch (NumberFormatException e)
		{
			return (0);
		}
	}

	public static Vector StringListToVector(String list)
	{
		return StringListToVector(list, ',');
	}

	public static Vector StringListToVector(String list, char separator)
	{
		// Limit -1 keeps trailing empty fields, so "a,,b," gives four entries. Quoting makes the
		// separator literal even for '.' or '|'.
		return new Vector(Arrays.asList(list.split(Pattern.quote(String.valueOf(separator)), -1)));
	}

	public static String[] GetList(Vector list)
	{
		return (String[]) list.toArray(new String[0]);
	}

	/** Text tagged for the printer: bold, centred, right-aligned. */
	public static String AttributedText(String text, boolean bold, boolean centred, boolean right)
	{
		return (bold ? "<b>" : "") + (centred ? "<c>" : "") + (right ? "<r>" : "") + text;
	}

	public static String AttributedText(String text, int justify)
	{
		return AttributedText(text, false, false, justify == Constants.right_justify);
	}

	public static String SubString(String text, int from, int to)
	{
		to = Math.min(to, text.length());
		// Clamps to the text instead of throwing: SubString("abc", -1, 10) gives "abc", and from
		// >= to gives "".
		return (from < to ? text.substring(Math.max(from, 0), to) : "");
	}
}
