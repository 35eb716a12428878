/*
 * Stand-in for the Forms API class oracle.forms.jdapi.AttachedLibrary, written from this project's
 * callers. It has a location, as attached, and a name: the location's base name without extension.
 */
package oracle.forms.jdapi;

import static oracle.forms.jdapi.JdapiTypes.*;

public class AttachedLibrary extends JdapiObject
{
	AttachedLibrary()
	{
	}

	/** Attaches the library at location to the module. */
	public AttachedLibrary(JdapiModule module, String location)
	{
		super(module);
		setStringProperty(LIBRARY_LOCATION_PTID, location);
	}

	public String getLibraryLocation()
	{
		return getStringProperty(LIBRARY_LOCATION_PTID);
	}

	private String baseName()
	{
		String loc = getLibraryLocation();
		return loc.substring(Math.max(loc.lastIndexOf('/'), loc.lastIndexOf('\\')) + 1);
	}

	public String getName()
	{
		String n = baseName();
		return n.indexOf('.') > 0 ? n.substring(0, n.lastIndexOf('.')) : n;
	}

	/** The library's file: its location, with .pll added when it has no extension. */
	String fileName()
	{
		return baseName().indexOf('.') > 0 ? getLibraryLocation() : getLibraryLocation() + ".pll";
	}
}
