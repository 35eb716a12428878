/*
 * Stand-in for the Forms API class oracle.forms.jdapi.Trigger, written from this project's
 * callers.
 */
package oracle.forms.jdapi;

import static oracle.forms.jdapi.JdapiTypes.*;

public class Trigger extends JdapiObject
{
	Trigger()
	{
	}

	public Trigger(JdapiObject owner, String name)
	{
		super(owner);
		setName(name);
	}

	public String getTriggerText()
	{
		return getStringProperty(TRIGGER_TEXT_PTID);
	}

	public void setTriggerText(String text)
	{
		setStringProperty(TRIGGER_TEXT_PTID, text);
	}
}
