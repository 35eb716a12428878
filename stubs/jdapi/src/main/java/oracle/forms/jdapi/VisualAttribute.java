/*
 * Stand-in for the Forms API class oracle.forms.jdapi.VisualAttribute, written from this project's
 * callers.
 */
package oracle.forms.jdapi;

import static oracle.forms.jdapi.JdapiTypes.*;

/**
 * Keeps a font name and size, plain and for prompts, through inherited string and integer
 * properties.
 */
public class VisualAttribute extends JdapiObject
{
	VisualAttribute()
	{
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
}
