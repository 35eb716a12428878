/*
 * Stand-in for the Forms API class oracle.forms.jdapi.Coordinate, written from this project's
 * callers. The form's coordinate system: a form owns at most one.
 */
package oracle.forms.jdapi;

public class Coordinate extends JdapiObject
{
	Coordinate()
	{
	}

	/** The form's coordinate system: takes the place and values of the one the form has, if any. */
	public Coordinate(FormModule form)
	{
		owner = form;
		for (int i = 0; i < form.owned.size(); i++)
			if (form.owned.get(i) instanceof Coordinate) {
				props.putAll(form.owned.get(i).props);
				form.owned.set(i, this);
				return;
			}
		form.owned.add(this);
	}
}
