/*
 * Stand-in for the Forms API class oracle.forms.jdapi.ObjectGroup, written from this project's
 * callers.
 */
package oracle.forms.jdapi;

public class ObjectGroup extends JdapiObject
{
	ObjectGroup()
	{
	}

	/** A new object group with the properties of source. */
	public ObjectGroup(FormModule module, String name, ObjectGroup source)
	{
		super(module);
		props.putAll(source.props);
		setName(name);
	}
}
