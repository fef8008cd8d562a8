/*
 * File and folder helpers built on java.io and java.nio. A copy or delete that fails is reported
 * in an error dialog rather than thrown, so callers carry on as if the step had run.
 */
package FileUtilities;

import java.awt.Component;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Vector;
import java.util.stream.Stream;

import javax.swing.JFileChooser;

import Common.LMessage;

public class FileUtilities
{
	public static void CreateFolder(String folder)
	{
		// Also makes any missing parent folders; a failure is not reported.
		new File(folder).mkdirs();
	}

	public static boolean FileExists(String name)
	{
		return new File(name).exists();
	}

	/** The names in a folder, sorted. */
	public static Vector CreateFileList(String folder)
	{
		String[] names = new File(folder).list();
		// list() returns null for a folder that is missing or cannot be read, which gives an empty
		// list.
		names = names == null ? new String[0] : names;
		Arrays.sort(names);
		return new Vector(Arrays.asList(names));
	}

	/** The folder chosen, or "" on cancel. */
	public static String ChooseFolder(Component parent, String start)
	{
		JFileChooser chooser = new JFileChooser(start);
		chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		chooser.setDialogTitle("Choose a Folder");
		if (chooser.showOpenDialog(parent) != JFileChooser.APPROVE_OPTION)
			return ("");
		return (chooser.getSelectedFile().getAbsolutePath());
	}

	public static String GetFilename(String path)
	{
		return new File(path).getName();
	}

	public static String GetParentPath(String path)
	{
		String parent = new File(path).getParent();
		// A bare name such as "a.txt" has no parent, which gives "".
		return (parent == null ? "" : parent);
	}

	public static void CopyFile(String source, String destination)
	{
		try
		{
			Files.copy(Path.of(source), Path.of(destination), StandardCopyOption.REPLACE_EXISTING);
		}
		catch (IOException e)
		{
			LMessage.ExceptionError("Copy Failed", e, false);
		}
	}

	/** Copies the folder, with its contents, into destinationParent; the three option strings are blank in every call. */
	public static void CopyFolder(String source, String destinationParent, String option1, String option2, String option3, boolean replace)
	{
		// The copy keeps the source folder's own name: copying /x/Job into /y makes /y/Job.
		Path from = Path.of(source), to = Path.of(destinationParent, from.getFileName().toString());
		if (replace)
			DeleteFile(to.toString());
		try (Stream<Path> paths = Files.walk(from))
		{
			// Files.walk lists each folder before its contents, so every folder is created, empty,
			// before its files are copied into it.
			for (Path path : (Iterable<Path>) paths::iterator)
				Files.copy(path, to.resolve(from.relativize(path)), StandardCopyOption.REPLACE_EXISTING);
		}
		catch (IOException e)
		{
			LMessage.ExceptionError("Copy Failed", e, false);
		}
	}

	/** Deletes a file, or a folder with its contents. */
	public static void DeleteFile(String name)
	{
		if (!FileExists(name))
			return;
		try (Stream<Path> paths = Files.walk(Path.of(name)))
		{
			// Reverse path order puts each folder's contents ahead of the folder itself, so
			// folders are empty when deleted. A single delete that fails is skipped without a
			// message.
			paths.sorted(Comparator.reverseOrder()).forEach(path -> path.toFile().delete());
		}
		catch (IOException e)
		{
			LMessage.ExceptionError("Delete Failed", e, false);
		}
	}
}
