/*
 * Stand-in for the Forms API class oracle.forms.jdapi.FormModule, written from this project's
 * callers. A form (.fmb) owns triggers, attached libraries, blocks, canvases, parameters, object
 * groups, program units, property classes, reports, visual attributes, windows and its coordinate
 * system.
 */
package oracle.forms.jdapi;

import static oracle.forms.jdapi.JdapiTypes.*;

public class FormModule extends JdapiModule
{
	FormModule()
	{
	}

	public static FormModule open(String name)
	{
		return read(name, FormModule.class);
	}

	public JdapiIterator getTriggers()
	{
		return owned(Trigger.class);
	}

	public JdapiIterator getProgramUnits()
	{
		return owned(ProgramUnit.class);
	}

	public JdapiIterator getWindows()
	{
		return owned(Window.class);
	}

	public JdapiIterator getModuleParameters()
	{
		return owned(ModuleParameter.class);
	}

	public JdapiIterator getObjectGroups()
	{
		return owned(ObjectGroup.class);
	}

	public JdapiIterator getReports()
	{
		return owned(Report.class);
	}

	public String getMenuModule()
	{
		return getStringProperty(MENU_MODULE_PTID);
	}

	public void setMenuModule(String name)
	{
		setStringProperty(MENU_MODULE_PTID, name);
	}
}
