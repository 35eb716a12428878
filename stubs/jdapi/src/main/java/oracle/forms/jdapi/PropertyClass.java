/*
 * Stand-in for the Forms API class oracle.forms.jdapi.PropertyClass, written from this project's
 * callers. It has every property it sets, besides those of its class.
 */
package oracle.forms.jdapi;

public class PropertyClass extends JdapiObject
{
	PropertyClass()
	{
	}

	public boolean hasProperty(int id)
	{
		return super.hasProperty(id) || props.containsKey(id);
	}
}
