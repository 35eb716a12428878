/*
 * Stand-in for the Forms API class oracle.forms.jdapi.ObjectLibrary, written from this project's
 * callers. An object library (.olb) owns tabs, which own the library's objects.
 */
package oracle.forms.jdapi;

public class ObjectLibrary extends JdapiModule
{
	ObjectLibrary()
	{
	}

	public static ObjectLibrary open(String name)
	{
		return read(name, ObjectLibrary.class);
	}

	public JdapiIterator getObjectLibraryTabs()
	{
		return owned(ObjectLibraryTab.class);
	}
}
