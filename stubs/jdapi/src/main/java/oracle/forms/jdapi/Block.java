/*
 * Stand-in for the Forms API class oracle.forms.jdapi.Block, written from this project's callers.
 */
package oracle.forms.jdapi;

import static oracle.forms.jdapi.JdapiTypes.*;

public class Block extends JdapiObject
{
	Block()
	{
	}

	public String getDMLDataName()
	{
		return getStringProperty(DML_DATA_NAME_PTID);
	}

	public int getQueryDataSourceType()
	{
		return getIntegerProperty(QUERY_DATA_SOURCE_TYPE_PTID);
	}

	public boolean isInsertAllowed()
	{
		return getBooleanProperty(INSERT_ALLOWED_PTID);
	}

	public boolean isQueryAllowed()
	{
		return getBooleanProperty(QUERY_ALLOWED_PTID);
	}

	public boolean isUpdateAllowed()
	{
		return getBooleanProperty(UPDATE_ALLOWED_PTID);
	}

	public boolean isDeleteAllowed()
	{
		return getBooleanProperty(DELETE_ALLOWED_PTID);
	}

	public String getWhereClause()
	{
		return getStringProperty(WHERE_CLAUSE_PTID);
	}

	public String getOrderByClause()
	{
		return getStringProperty(ORDER_BY_CLAUSE_PTID);
	}

	public String getBackColor()
	{
		return getStringProperty(BACK_COLOR_PTID);
	}

	public void setBackColor(String color)
	{
		setStringProperty(BACK_COLOR_PTID, color);
	}

	/** The module's canvas named by the block's scroll bar canvas, or null. */
	public Canvas getScrollbarCanvasObject()
	{
		String name = getStringProperty(SCROLLBAR_CANVAS_NAME_PTID);
		for (JdapiObject o : getModule().ofClass(Canvas.class))
			if (name.length() > 0 && o.getName().equalsIgnoreCase(name))
				return (Canvas) o;
		return null;
	}
}
