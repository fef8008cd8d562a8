/*
 * Gives line-by-line access to a text file. Writing opens a writer that appends. Reading keeps one
 * line read ahead, so eof() turns true once get_line has returned the last line.
 */
package Common;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

/** A text file read or written one line at a time. */
public class ioFile
{
	String			path;
	PrintWriter		writer;
	BufferedReader	reader;
	String			nextLine;

	public ioFile(String path)
	{
		this.path = path;
	}

	public void Create() throws IOException
	{
		// Opening and closing a writer empties the file, or creates it if absent.
		new FileWriter(path).close();
	}

	public void OpenReadWrite() throws IOException
	{
		// Appends to what the file already holds rather than replacing it.
		writer = new PrintWriter(new FileWriter(path, true));
	}

	public void put_line(String line)
	{
		writer.println(line);
	}

	public boolean OpenReadOnly()
	{
		try
		{
			reader = new BufferedReader(new FileReader(path));
			// Reads ahead so eof() is right before the first get_line; an empty file is at eof at
			// once.
			nextLine = reader.readLine();
			return (true);
		}
		catch (IOException e)
		{
			return (false);
		}
	}

	public boolean eof()
	{
		return (nextLine == null);
	}

	public String get_line() throws IOException
	{
		String line = nextLine;
		nextLine = reader.readLine();
		return (line);
	}

	public void close() throws IOException
	{
		if (writer != null)
			writer.close();
		if (reader != null)
			reader.close();
	}
}
