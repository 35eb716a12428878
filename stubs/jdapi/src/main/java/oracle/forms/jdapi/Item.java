/*
 * Stand-in for the Forms API class oracle.forms.jdapi.Item, written from this project's callers.
 * Property 106 is its item type; a list item's elements are ListElement elements of the file.
 */
package oracle.forms.jdapi;

import static oracle.forms.jdapi.JdapiTypes.*;

import java.util.ArrayList;
import java.util.List;

public class Item extends JdapiObject
{
	/** A list item's elements: label, value. */
	final List<String[]> elements = new ArrayList<>();

	Item()
	{
	}

	public int getItemType()
	{
		return getIntegerProperty(ITEM_TYPE_PTID);
	}

	public int getListElementCount()
	{
		return elements.size();
	}

	/** index runs from 1. */
	public String getElementLabel(int index)
	{
		return elements.get(index - 1)[0];
	}

	public String getElementValue(int index)
	{
		return elements.get(index - 1)[1];
	}

	public JdapiIterator getTriggers()
	{
		return owned(Trigger.class);
	}

	public int getHeight()
	{
		return getIntegerProperty(HEIGHT_PTID);
	}

	public void setHeight(int height)
	{
		setIntegerProperty(HEIGHT_PTID, height);
	}

	public String getFontName()
	{
		return getStringProperty(FONT_NAME_PTID);
	}

	public void setFontName(String name)
	{
		setStringProperty(FONT_NAME_PTID, name);
	}

	public int getFontSize()
	{
		return getIntegerProperty(FONT_SIZE_PTID);
	}

	public void setFontSize(int size)
	{
		setIntegerProperty(FONT_SIZE_PTID, size);
	}

	public String getPromptFontName()
	{
		return getStringProperty(PROMPT_FONT_NAME_PTID);
	}

	public void setPromptFontName(String name)
	{
		setStringProperty(PROMPT_FONT_NAME_PTID, name);
	}

	public int getPromptFontSize()
	{
		return getIntegerProperty(PROMPT_FONT_SIZE_PTID);
	}

	public void setPromptFontSize(int size)
	{
		setIntegerProperty(PROMPT_FONT_SIZE_PTID, size);
	}

	public String getIconFilename()
	{
		return getStringProperty(ICON_FILENAME_PTID);
	}

	public void setIconFilename(String name)
	{
		setStringProperty(ICON_FILENAME_PTID, name);
	}

	public void setHint(String hint)
	{
		setStringProperty(HINT_PTID, hint);
	}

	public void setTooltip(String tooltip)
	{
		setStringProperty(TOOLTIP_PTID, tooltip);
	}

	public String getBackColor()
	{
		return getStringProperty(BACK_COLOR_PTID);
	}

	public void setBackColor(String color)
	{
		setStringProperty(BACK_COLOR_PTID, color);
	}

	public String getCanvasName()
	{
		return getStringProperty(CANVAS_NAME_PTID);
	}

	public void setCanvasName(String name)
	{
		setStringProperty(CANVAS_NAME_PTID, name);
	}

	public boolean isRequired()
	{
		return getBooleanProperty(REQUIRED_PTID);
	}

	public void setRequired(boolean required)
	{
		setBooleanProperty(REQUIRED_PTID, required);
	}

	public boolean isVisible()
	{
		return getBooleanProperty(VISIBLE_PTID);
	}

	public boolean isEnabled()
	{
		return getBooleanProperty(ENABLED_PTID);
	}

	public String getSynchronizedItemName()
	{
		return getStringProperty(SYNCHRONIZED_ITEM_NAME_PTID);
	}

	public int getQueryLength()
	{
		return getIntegerProperty(QUERY_LENGTH_PTID);
	}

	public void setQueryLength(int length)
	{
		setIntegerProperty(QUERY_LENGTH_PTID, length);
	}

	public String getLowestAllowedValue()
	{
		return getStringProperty(LOWEST_ALLOWED_VALUE_PTID);
	}

	public void setLowestAllowedValue(String value)
	{
		setStringProperty(LOWEST_ALLOWED_VALUE_PTID, value);
	}

	public String getHighestAllowedValue()
	{
		return getStringProperty(HIGHEST_ALLOWED_VALUE_PTID);
	}

	public void setHighestAllowedValue(String value)
	{
		setStringProperty(HIGHEST_ALLOWED_VALUE_PTID, value);
	}
}
