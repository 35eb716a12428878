/*
 * Stand-in for the Forms API class oracle.forms.jdapi.Report, written from this project's callers.
 */
package oracle.forms.jdapi;

import static oracle.forms.jdapi.JdapiTypes.*;

public class Report extends JdapiObject
{
	Report()
	{
	}

	public Report(FormModule form, String name)
	{
		super(form);
		setName(name);
	}

	public void setFilename(String name)
	{
		setStringProperty(FILENAME_PTID, name);
	}
}
