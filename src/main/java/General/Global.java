/*
 * Program-wide settings: the projects folder, set at start-up, and the login name.
 */
package General;

public class Global
{
	public static String	projectsFolder	= "";
	public static String	accountName		= System.getProperty("user.name", "");
}
