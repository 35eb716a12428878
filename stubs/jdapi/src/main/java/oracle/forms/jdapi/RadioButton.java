/*
 * Stand-in for the Forms API class oracle.forms.jdapi.RadioButton, written from this project's
 * callers.
 */
package oracle.forms.jdapi;

import static oracle.forms.jdapi.JdapiTypes.*;

public class RadioButton extends JdapiObject
{
	RadioButton()
	{
	}

	public String getBackColor()
	{
		return getStringProperty(BACK_COLOR_PTID);
	}

	public void setBackColor(String color)
	{
		setStringProperty(BACK_COLOR_PTID, color);
	}
}
