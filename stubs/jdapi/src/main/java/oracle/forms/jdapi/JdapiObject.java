/*
 * Stand-in for the Forms API object (oracle.forms.jdapi.JdapiObject), written from this project's
 * callers: the base of every module object, with its properties, its owner and the objects it
 * owns, in order. It also reads and writes its element of the module file.
 */
package oracle.forms.jdapi;

import static oracle.forms.jdapi.JdapiTypes.*;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

public class JdapiObject
{
	JdapiObject owner;
	/** Set properties by id; a property missing here reads its default. */
	final Map<Integer, Object> props = new HashMap<>();
	final List<JdapiObject> owned = new ArrayList<>();

	JdapiObject()
	{
	}

	/** A new object, added after the objects its owner already has. */
	JdapiObject(JdapiObject owner)
	{
		this.owner = owner;
		owner.owned.add(this);
	}

	JdapiMetaObject meta()
	{
		return JdapiMetadata.getJdapiMetaObject(getClass());
	}

	public String getName()
	{
		return getStringProperty(NAME_PTID);
	}

	public void setName(String name)
	{
		setStringProperty(NAME_PTID, name);
	}

	public String getClassName()
	{
		return meta().className;
	}

	public int getTypeId()
	{
		return meta().typeId;
	}

	public JdapiObject getOwner()
	{
		return owner;
	}

	public JdapiModule getModule()
	{
		JdapiObject o = this;
		while (o.owner != null)
			o = o.owner;
		return (JdapiModule) o;
	}

	/** The owners' names and this name joined with "."; the module's name only with withModule. */
	public String getQualifiedName(boolean withModule)
	{
		String name = getName();
		for (JdapiObject o = owner; o != null; o = o.owner)
			if (o.owner != null || withModule)
				name = o.getName() + "." + name;
		return name;
	}

	public JdapiIterator getOwnedObjects()
	{
		return new JdapiIterator(owned);
	}

	/** The owned objects of one child-object property, or null when there are none. */
	public JdapiIterator getChildObjectProperty(int id)
	{
		JdapiMetaProperty p = JdapiMetaProperty.get(id);
		if (p == null || !meta().children.contains(p))
			return null;
		List<JdapiObject> l = ofClass(p.type);
		return l.isEmpty() ? null : new JdapiIterator(l);
	}

	List<JdapiObject> ofClass(Class c)
	{
		List<JdapiObject> l = new ArrayList<>();
		for (JdapiObject o : owned)
			if (c.isInstance(o))
				l.add(o);
		return l;
	}

	/** The owned objects of one class, for the typed lists; never null. */
	JdapiIterator owned(Class c)
	{
		return new JdapiIterator(ofClass(c));
	}

	public String getStringProperty(int id)
	{
		Object v = props.get(id);
		return v == null ? "" : (String) v;
	}

	public int getIntegerProperty(int id)
	{
		Object v = props.get(id);
		return v == null ? 0 : (Integer) v;
	}

	public boolean getBooleanProperty(int id)
	{
		Object v = props.get(id);
		return v == null ? false : (Boolean) v;
	}

	public void setStringProperty(int id, String value)
	{
		props.put(id, value);
	}

	public void setIntegerProperty(int id, int value)
	{
		props.put(id, value);
	}

	public void setBooleanProperty(int id, boolean value)
	{
		props.put(id, value);
	}

	/** True when the object's class has that property. */
	public boolean hasProperty(int id)
	{
		return meta().has(id);
	}

	/** True when the class has the property and it is not set. */
	public boolean hasDefaultedProperty(int id)
	{
		return hasProperty(id) && !props.containsKey(id);
	}

	public boolean isSubclassed()
	{
		return getStringProperty(PARENT_FILENAME_PTID).length() > 0;
	}

	/** True when a subclassed object sets that property itself. */
	public boolean hasOverriddenProperty(int id)
	{
		return isSubclassed() && id != PARENT_FILENAME_PTID && props.containsKey(id);
	}

	/** Drops the object's own value of the property. */
	public void inheritProperty(int id)
	{
		props.remove(id);
	}

	/** Removes the object from its owner. */
	public void destroy()
	{
		if (owner != null)
			owner.owned.remove(this);
	}

	/** Takes the properties and owned objects of element e. */
	void load(Element e)
	{
		NamedNodeMap attrs = e.getAttributes();
		for (int i = 0; i < attrs.getLength(); i++) {
			Node a = attrs.item(i);
			JdapiMetaProperty p = JdapiMetaProperty.get(a.getNodeName());
			String v = a.getNodeValue();
			if (p == null || !(p.type == String.class || p.type == Integer.class || p.type == Boolean.class))
				throw new JdapiException("Unknown property " + a.getNodeName() + " of " + e.getTagName());
			props.put(p.id, p.type == Integer.class ? (Object) Integer.valueOf(v)
				: p.type == Boolean.class ? (Object) Boolean.valueOf(v) : v);
		}
		for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (!(n instanceof Element))
				continue;
			Element c = (Element) n;
			if (this instanceof Item && c.getTagName().equals("ListElement")) {
				((Item) this).elements.add(new String[] { c.getAttribute("Label"), c.getAttribute("Value") });
				continue;
			}
			JdapiObject o = JdapiMetadata.create(c.getTagName());
			boolean ownable = false;
			for (JdapiMetaProperty p : meta().children)
				ownable |= p.type.isInstance(o);
			if (!ownable)
				throw new JdapiException(e.getTagName() + " cannot own " + c.getTagName());
			o.owner = this;
			owned.add(o);
			o.load(c);
		}
	}

	/** Appends the object's element, and those of the objects it owns, at the given indentation. */
	void write(StringBuilder sb, String indent)
	{
		List<Integer> ids = new ArrayList<>();
		for (JdapiMetaProperty p : meta().props)
			if (props.containsKey(p.id))
				ids.add(p.id);
		for (Integer id : new TreeSet<>(props.keySet()))
			if (!ids.contains(id))
				ids.add(id);
		sb.append(indent).append('<').append(getClassName());
		for (int id : ids)
			sb.append(' ').append(JdapiMetaProperty.getPropertyName(id)).append("=\"")
				.append(escape(String.valueOf(props.get(id)))).append('"');
		List<String[]> elements = this instanceof Item ? ((Item) this).elements : List.of();
		if (owned.isEmpty() && elements.isEmpty()) {
			sb.append("/>\n");
			return;
		}
		sb.append(">\n");
		for (String[] le : elements)
			sb.append(indent).append("\t<ListElement Label=\"").append(escape(le[0]))
				.append("\" Value=\"").append(escape(le[1])).append("\"/>\n");
		for (JdapiObject o : owned)
			o.write(sb, indent + "\t");
		sb.append(indent).append("</").append(getClassName()).append(">\n");
	}

	/** Attribute text; line breaks and tabs become character references so they survive. */
	private static String escape(String s)
	{
		StringBuilder b = new StringBuilder();
		for (char c : s.toCharArray()) {
			switch (c) {
			case '&': b.append("&amp;"); break;
			case '<': b.append("&lt;"); break;
			case '"': b.append("&quot;"); break;
			case '\n': b.append("&#10;"); break;
			case '\r': b.append("&#13;"); break;
			case '\t': b.append("&#9;"); break;
			default: b.append(c);
			}
		}
		return b.toString();
	}
}
