/*
 * Stand-in for the Forms API class oracle.forms.jdapi.Canvas, written from this project's callers.
 */
package oracle.forms.jdapi;

import static oracle.forms.jdapi.JdapiTypes.*;

public class Canvas extends JdapiObject
{
	Canvas()
	{
	}

	public String getWindowName()
	{
		return getStringProperty(WINDOW_NAME_PTID);
	}

	public void setWindowName(String name)
	{
		setStringProperty(WINDOW_NAME_PTID, name);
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
