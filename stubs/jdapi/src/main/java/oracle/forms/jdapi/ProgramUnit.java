/*
 * Stand-in for the Forms API class oracle.forms.jdapi.ProgramUnit, written from this project's
 * callers.
 */
package oracle.forms.jdapi;

import static oracle.forms.jdapi.JdapiTypes.*;

public class ProgramUnit extends JdapiObject
{
	ProgramUnit()
	{
	}

	public ProgramUnit(JdapiObject owner, String name)
	{
		super(owner);
		setName(name);
	}

	public String getProgramUnitText()
	{
		return getStringProperty(PROGRAM_UNIT_TEXT_PTID);
	}

	public void setProgramUnitText(String text)
	{
		setStringProperty(PROGRAM_UNIT_TEXT_PTID, text);
	}
}
