/*
 * Stand-in for the Forms API class metadata (oracle.forms.jdapi.JdapiMetaObject), written from
 * this project's callers: the properties and child-object properties of one class.
 */
package oracle.forms.jdapi;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

public class JdapiMetaObject
{
	final String className;
	final int typeId;
	final Supplier<JdapiObject> make;
	/** Value properties in palette and file order. */
	final List<JdapiMetaProperty> props = new ArrayList<>();
	final List<JdapiMetaProperty> children = new ArrayList<>();

	JdapiMetaObject(String className, int typeId, Supplier<JdapiObject> make)
	{
		this.className = className;
		this.typeId = typeId;
		this.make = make;
	}

	boolean has(int id)
	{
		for (JdapiMetaProperty p : props)
			if (p.id == id)
				return true;
		for (JdapiMetaProperty p : children)
			if (p.id == id)
				return true;
		return false;
	}

	private JdapiIterator ofType(Class type)
	{
		List<JdapiMetaProperty> l = new ArrayList<>();
		for (JdapiMetaProperty p : props)
			if (p.type == type)
				l.add(p);
		return new JdapiIterator(l);
	}

	public JdapiIterator getStringMetaProperties()
	{
		return ofType(String.class);
	}

	public JdapiIterator getIntegerMetaProperties()
	{
		return ofType(Integer.class);
	}

	public JdapiIterator getBooleanMetaProperties()
	{
		return ofType(Boolean.class);
	}

	public JdapiIterator getChildObjectMetaProperties()
	{
		return new JdapiIterator(children);
	}
}
