/*
 * Stand-in for the Forms API session (oracle.forms.jdapi.Jdapi), written from this project's
 * callers: the modules open in this process, the load-failure switches and the database login.
 */
package oracle.forms.jdapi;

import java.util.ArrayList;
import java.util.List;

public class Jdapi
{
	static final List<JdapiModule> modules = new ArrayList<>();
	static boolean failLibraryLoad = false;
	static boolean failSubclassLoad = false;

	/**
	 * Stands in for the database login: accepts "user/password@database" with a non-empty user
	 * and password.
	 */
	public static void connectToDatabase(String connectString)
	{
		if (!connectString.matches("[^/@]+/[^@]+@.*"))
			throw new JdapiException("Cannot log on to the database");
	}

	/** With true, opening a module throws when an attached library's .pll is not found. */
	public static void setFailLibraryLoad(boolean fail)
	{
		failLibraryLoad = fail;
	}

	/** With true, opening a module throws when a subclassed object's parent file is not found. */
	public static void setFailSubclassLoad(boolean fail)
	{
		failSubclassLoad = fail;
	}

	/** The modules opened or created and not yet destroyed. */
	public static JdapiIterator getModules()
	{
		return new JdapiIterator(modules);
	}
}
