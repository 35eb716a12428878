/*
 * Stand-in for the Forms API class oracle.forms.jdapi.MenuItem, written from this project's
 * callers.
 */
package oracle.forms.jdapi;

import static oracle.forms.jdapi.JdapiTypes.*;

public class MenuItem extends JdapiObject
{
	MenuItem()
	{
	}

	public String getIconFilename()
	{
		return getStringProperty(ICON_FILENAME_PTID);
	}

	public void setIconFilename(String name)
	{
		setStringProperty(ICON_FILENAME_PTID, name);
	}

	public int getCommandType()
	{
		return getIntegerProperty(COMMAND_TYPE_PTID);
	}

	public String getMenuItemCode()
	{
		return getStringProperty(MENU_ITEM_CODE_PTID);
	}

	public void setMenuItemCode(String code)
	{
		setStringProperty(MENU_ITEM_CODE_PTID, code);
	}
}
