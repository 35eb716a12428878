/*
 * Stand-in for the Forms API class oracle.forms.jdapi.ObjectLibraryTab, written from this
 * project's callers. A tab owns objects of any class.
 */
package oracle.forms.jdapi;

public class ObjectLibraryTab extends JdapiObject
{
	ObjectLibraryTab()
	{
	}
}
