/*
 * Stand-in for the Forms API class oracle.forms.jdapi.Graphics, written from this project's
 * callers. A graphics object of type 6 is a text, of type 8 a frame.
 */
package oracle.forms.jdapi;

import static oracle.forms.jdapi.JdapiTypes.*;

public class Graphics extends JdapiObject
{
	Graphics()
	{
	}

	public int getGraphicsType()
	{
		return getIntegerProperty(GRAPHICS_TYPE_PTID);
	}

	public String getFrameTitleFontName()
	{
		return getStringProperty(FRAME_TITLE_FONT_NAME_PTID);
	}

	public void setFrameTitleFontName(String name)
	{
		setStringProperty(FRAME_TITLE_FONT_NAME_PTID, name);
	}

	public int getFrameTitleFontSize()
	{
		return getIntegerProperty(FRAME_TITLE_FONT_SIZE_PTID);
	}

	public void setFrameTitleFontSize(int size)
	{
		setIntegerProperty(FRAME_TITLE_FONT_SIZE_PTID, size);
	}

	public String getGraphicsFontName()
	{
		return getStringProperty(FONT_NAME_PTID);
	}

	public void setGraphicsFontName(String name)
	{
		setStringProperty(FONT_NAME_PTID, name);
	}

	public int getGraphicsFontSize()
	{
		return getIntegerProperty(FONT_SIZE_PTID);
	}

	public void setGraphicsFontSize(int size)
	{
		setIntegerProperty(FONT_SIZE_PTID, size);
	}

	public String getFillPattern()
	{
		return getStringProperty(FILL_PATTERN_PTID);
	}

	public void setFillPattern(String pattern)
	{
		setStringProperty(FILL_PATTERN_PTID, pattern);
	}

	public String getEdgePattern()
	{
		return getStringProperty(EDGE_PATTERN_PTID);
	}

	public void setEdgePattern(String pattern)
	{
		setStringProperty(EDGE_PATTERN_PTID, pattern);
	}
}
