/*
 * Stand-in for the Forms API property metadata (oracle.forms.jdapi.JdapiMetaProperty), written
 * from this project's callers. The table below names every property of the stand-in: its name is
 * also the attribute name in the module files, its description is what the property palette shows.
 */
package oracle.forms.jdapi;

import static oracle.forms.jdapi.JdapiTypes.*;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

public class JdapiMetaProperty
{
	private static final Map<Integer, JdapiMetaProperty> byId = new HashMap<>();
	private static final Map<String, JdapiMetaProperty> byName = new HashMap<>();

	static {
		def(NAME_PTID, "Name", "Name", String.class);
		def(ITEM_TYPE_PTID, "ItemType", "Item Type", Integer.class,
			0, "Text Item", 2, "Check Box", ITTY_LS_CTID, "List Item", 7, "Push Button", 8, "Radio Group");
		def(PARENT_FILENAME_PTID, "ParentFilename", "Subclass File Name", String.class);
		def(COMMENT_PTID, "Comment", "Comments", String.class);
		def(LIBRARY_LOCATION_PTID, "LibraryLocation", "Library Location", String.class);
		def(GRAPHICS_TYPE_PTID, "GraphicsType", "Graphics Type", Integer.class, 6, "Text", 8, "Frame");
		def(FILENAME_PTID, "Filename", "Report File Name", String.class);
		def(TRIGGER_TEXT_PTID, "TriggerText", "Trigger Text", String.class);
		def(PROGRAM_UNIT_TEXT_PTID, "ProgramUnitText", "Program Unit Text", String.class);
		def(MENU_ITEM_CODE_PTID, "MenuItemCode", "Menu Item Code", String.class);
		def(COMMAND_TYPE_PTID, "CommandType", "Command Type", Integer.class,
			0, "Null", 1, "Menu", COTY_PLSQL_CTID, "PL/SQL");
		def(ENABLED_PTID, "Enabled", "Enabled", Boolean.class);
		def(ICON_FILENAME_PTID, "IconFilename", "Icon Filename", String.class);
		def(MENU_MODULE_PTID, "MenuModule", "Menu Module", String.class);
		def(PRIMARY_CANVAS_PTID, "PrimaryCanvas", "Primary Canvas", String.class);
		def(TRIGGERS_PTID, "Triggers", "Triggers", Trigger.class);
		def(ATTACHED_LIBRARIES_PTID, "AttachedLibraries", "Attached Libraries", AttachedLibrary.class);
		def(BLOCKS_PTID, "Blocks", "Data Blocks", Block.class);
		def(CANVASES_PTID, "Canvases", "Canvases", Canvas.class);
		def(MODULE_PARAMETERS_PTID, "ModuleParameters", "Parameters", ModuleParameter.class);
		def(OBJECT_GROUPS_PTID, "ObjectGroups", "Object Groups", ObjectGroup.class);
		def(PROGRAM_UNITS_PTID, "ProgramUnits", "Program Units", ProgramUnit.class);
		def(PROPERTY_CLASSES_PTID, "PropertyClasses", "Property Classes", PropertyClass.class);
		def(REPORTS_PTID, "Reports", "Reports", Report.class);
		def(VISUAL_ATTRIBUTES_PTID, "VisualAttributes", "Visual Attributes", VisualAttribute.class);
		def(WINDOWS_PTID, "Windows", "Windows", Window.class);
		def(COORDINATE_PTID, "Coordinate", "Coordinate System", Coordinate.class);
		def(ITEMS_PTID, "Items", "Items", Item.class);
		def(RADIO_BUTTONS_PTID, "RadioButtons", "Radio Buttons", RadioButton.class);
		def(GRAPHICS_PTID, "Graphics", "Graphics", Graphics.class);
		def(MENU_ITEMS_PTID, "MenuItems", "Menu Items", MenuItem.class);
		def(OBJECT_LIBRARY_TABS_PTID, "ObjectLibraryTabs", "Object Library Tabs", ObjectLibraryTab.class);
		def(LIBRARY_OBJECTS_PTID, "LibraryObjects", "Library Objects", JdapiObject.class);
		def(SYNCHRONIZED_ITEM_NAME_PTID, "SynchronizedItemName", "Synchronize with Item", String.class);
		def(LOWEST_ALLOWED_VALUE_PTID, "LowestAllowedValue", "Lowest Allowed Value", String.class);
		def(HIGHEST_ALLOWED_VALUE_PTID, "HighestAllowedValue", "Highest Allowed Value", String.class);
		def(COPY_VALUE_FROM_ITEM_PTID, "CopyValueFromItem", "Copy Value from Item", String.class);
		def(INITIALIZE_VALUE_PTID, "InitializeValue", "Initial Value", String.class);
		def(MAXIMUM_LENGTH_PTID, "MaximumLength", "Maximum Length", Integer.class);
		def(REQUIRED_PTID, "Required", "Required", Boolean.class);
		def(PARAMETER_DATA_TYPE_PTID, "ParameterDataType", "Parameter Data Type", Integer.class,
			PADA_CHARACTER_CTID, "Char", 1, "Number", 2, "Date");
		def(QUERY_DATA_SOURCE_TYPE_PTID, "QueryDataSourceType", "Query Data Source Type", Integer.class,
			0, "None", 1, "Table", 2, "Procedure", 3, "Transactional Triggers", 4, "FROM Clause Query");
		def(QUERY_ALLOWED_PTID, "QueryAllowed", "Query Allowed", Boolean.class);
		def(WHERE_CLAUSE_PTID, "WhereClause", "WHERE Clause", String.class);
		def(ORDER_BY_CLAUSE_PTID, "OrderByClause", "ORDER BY Clause", String.class);
		def(INSERT_ALLOWED_PTID, "InsertAllowed", "Insert Allowed", Boolean.class);
		def(UPDATE_ALLOWED_PTID, "UpdateAllowed", "Update Allowed", Boolean.class);
		def(DELETE_ALLOWED_PTID, "DeleteAllowed", "Delete Allowed", Boolean.class);
		def(QUERY_LENGTH_PTID, "QueryLength", "Query Length", Integer.class);
		def(DML_DATA_NAME_PTID, "DMLDataName", "DML Data Target Name", String.class);
		def(SCROLLBAR_CANVAS_NAME_PTID, "ScrollbarCanvasName", "Scroll Bar Canvas", String.class);
		def(VISIBLE_PTID, "Visible", "Visible", Boolean.class);
		def(CANVAS_NAME_PTID, "CanvasName", "Canvas", String.class);
		def(WINDOW_NAME_PTID, "WindowName", "Window", String.class);
		def(HEIGHT_PTID, "Height", "Height", Integer.class);
		def(COORDINATE_SYSTEM_PTID, "CoordinateSystem", "Coordinate System", Integer.class,
			0, "Character", 1, "Real");
		def(REAL_UNIT_PTID, "RealUnit", "Real Unit", Integer.class,
			0, "Pixel", 1, "Centimeter", 2, "Inch", 3, "Point");
		def(BACK_COLOR_PTID, "BackColor", "Background Color", String.class);
		def(FILL_PATTERN_PTID, "FillPattern", "Fill Pattern", String.class);
		def(EDGE_PATTERN_PTID, "EdgePattern", "Edge Pattern", String.class);
		def(FONT_NAME_PTID, "FontName", "Font Name", String.class);
		def(FONT_SIZE_PTID, "FontSize", "Font Size", Integer.class);
		def(PROMPT_FONT_NAME_PTID, "PromptFontName", "Prompt Font Name", String.class);
		def(PROMPT_FONT_SIZE_PTID, "PromptFontSize", "Prompt Font Size", Integer.class);
		def(HINT_PTID, "Hint", "Hint", String.class);
		def(TOOLTIP_PTID, "Tooltip", "Tooltip", String.class);
		def(FRAME_TITLE_FONT_NAME_PTID, "FrameTitleFontName", "Frame Title Font Name", String.class);
		def(FRAME_TITLE_FONT_SIZE_PTID, "FrameTitleFontSize", "Frame Title Font Size", Integer.class);
	}

	final int id;
	final String name;
	final String description;
	/** String, Integer or Boolean for a value; the owned objects' class for a child-object property. */
	final Class type;
	/** Value names of an enumerated integer, else null. */
	final TreeMap<Integer, String> valueNames;

	private JdapiMetaProperty(int id, String name, String description, Class type, Object[] values)
	{
		this.id = id;
		this.name = name;
		this.description = description;
		this.type = type;
		valueNames = values.length == 0 ? null : new TreeMap<>();
		for (int i = 0; i < values.length; i += 2)
			valueNames.put((Integer) values[i], (String) values[i + 1]);
	}

	private static void def(int id, String name, String description, Class type, Object... values)
	{
		JdapiMetaProperty p = new JdapiMetaProperty(id, name, description, type, values);
		byId.put(id, p);
		byName.put(name, p);
	}

	static JdapiMetaProperty get(int id)
	{
		return byId.get(id);
	}

	static JdapiMetaProperty get(String name)
	{
		return byName.get(name);
	}

	public int getPropertyId()
	{
		return id;
	}

	public boolean allowGet()
	{
		// In this stub this is always true, for every property, whereas the Forms API answers for
		// each property whether its value can be read.
		return true;
	}

	/** Null for an id that is no property. */
	public static String getPropertyName(int id)
	{
		// This stub knows only the properties in the table above, a small part of those the Forms
		// API defines, so any other id gives null here.
		JdapiMetaProperty p = byId.get(id);
		return p == null ? null : p.name;
	}

	public static String getPropertyDescription(int id)
	{
		JdapiMetaProperty p = byId.get(id);
		return p == null ? null : p.description;
	}

	public static Class getPropertyType(int id)
	{
		JdapiMetaProperty p = byId.get(id);
		return p == null ? null : p.type;
	}

	/** The allowed values of an enumerated integer property, or null. */
	public static Object getAllowedValues(int id)
	{
		JdapiMetaProperty p = byId.get(id);
		if (p == null || p.valueNames == null)
			return null;
		return p.valueNames.keySet().stream().mapToInt(Integer::intValue).toArray();
	}

	/** The value's name, or the value in decimal when it has none. */
	public static String getPropertyValueName(int id, int value)
	{
		JdapiMetaProperty p = byId.get(id);
		if (p != null && p.valueNames != null && p.valueNames.containsKey(value))
			return p.valueNames.get(value);
		return String.valueOf(value);
	}
}
