/*
 * Stand-in for the Forms API class oracle.forms.jdapi.Window, written from this project's callers.
 */
package oracle.forms.jdapi;

import static oracle.forms.jdapi.JdapiTypes.*;

public class Window extends JdapiObject
{
	Window()
	{
	}

	public void setPrimaryCanvas(String name)
	{
		setStringProperty(PRIMARY_CANVAS_PTID, name);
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
