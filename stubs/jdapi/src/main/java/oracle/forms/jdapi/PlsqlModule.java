/*
 * Stand-in for the Forms API class oracle.forms.jdapi.PlsqlModule, written from this project's
 * callers. A PL/SQL library (.pll) owns attached libraries and program units.
 */
package oracle.forms.jdapi;

public class PlsqlModule extends JdapiModule
{
	PlsqlModule()
	{
	}

	/** A new, empty library, listed by Jdapi.getModules until destroyed; save gives it its file. */
	public PlsqlModule(String name)
	{
		setName(name);
		Jdapi.modules.add(this);
	}

	public JdapiIterator getProgramUnits()
	{
		return owned(ProgramUnit.class);
	}
}
