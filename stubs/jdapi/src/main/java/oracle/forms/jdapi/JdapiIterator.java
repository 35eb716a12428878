/*
 * Stand-in for the Forms API iterator (oracle.forms.jdapi.JdapiIterator), written from this
 * project's callers. It walks a copy of the list it was made from, so callers may destroy or add
 * objects while they iterate.
 */
package oracle.forms.jdapi;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class JdapiIterator
{
	private final Iterator<?> it;

	JdapiIterator(List<?> list)
	{
		it = new ArrayList<>(list).iterator();
	}

	public boolean hasNext()
	{
		return it.hasNext();
	}

	public Object next()
	{
		return it.next();
	}
}
