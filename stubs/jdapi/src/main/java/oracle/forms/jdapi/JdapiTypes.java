/*
 * Stand-in for the Forms API constants (oracle.forms.jdapi.JdapiTypes), written from this
 * project's callers. Property ids are keys of frmNodeProp's map, in the UIname category that fits
 * the property; the public ones are those the project reads.
 */
package oracle.forms.jdapi;

public class JdapiTypes
{
	// General
	static final int NAME_PTID = 154;
	static final int ITEM_TYPE_PTID = 106;
	public static final int PARENT_FILENAME_PTID = 499;
	static final int COMMENT_PTID = 43;
	static final int LIBRARY_LOCATION_PTID = 551;
	static final int GRAPHICS_TYPE_PTID = 450;
	// Reports
	static final int FILENAME_PTID = 476;
	// Functional
	static final int TRIGGER_TEXT_PTID = 230;
	static final int PROGRAM_UNIT_TEXT_PTID = 69;
	static final int MENU_ITEM_CODE_PTID = 271;
	static final int COMMAND_TYPE_PTID = 4;
	public static final int ENABLED_PTID = 558;
	static final int ICON_FILENAME_PTID = 153;
	static final int MENU_MODULE_PTID = 272;
	static final int PRIMARY_CANVAS_PTID = 29;
	// Functional: child-object properties
	static final int TRIGGERS_PTID = 9;
	static final int ATTACHED_LIBRARIES_PTID = 10;
	static final int BLOCKS_PTID = 5;
	static final int CANVASES_PTID = 6;
	static final int MODULE_PARAMETERS_PTID = 7;
	static final int OBJECT_GROUPS_PTID = 8;
	static final int PROGRAM_UNITS_PTID = 236;
	static final int PROPERTY_CLASSES_PTID = 237;
	static final int REPORTS_PTID = 74;
	static final int VISUAL_ATTRIBUTES_PTID = 70;
	static final int WINDOWS_PTID = 432;
	static final int COORDINATE_PTID = 203;
	static final int ITEMS_PTID = 202;
	static final int RADIO_BUTTONS_PTID = 455;
	static final int GRAPHICS_PTID = 98;
	static final int MENU_ITEMS_PTID = 261;
	static final int OBJECT_LIBRARY_TABS_PTID = 270;
	static final int LIBRARY_OBJECTS_PTID = 149;
	// Data
	static final int SYNCHRONIZED_ITEM_NAME_PTID = 108;
	public static final int LOWEST_ALLOWED_VALUE_PTID = 573;
	public static final int HIGHEST_ALLOWED_VALUE_PTID = 137;
	public static final int COPY_VALUE_FROM_ITEM_PTID = 109;
	public static final int INITIALIZE_VALUE_PTID = 209;
	public static final int MAXIMUM_LENGTH_PTID = 88;
	public static final int REQUIRED_PTID = 133;
	static final int PARAMETER_DATA_TYPE_PTID = 95;
	// Database
	static final int QUERY_DATA_SOURCE_TYPE_PTID = 18;
	static final int QUERY_ALLOWED_PTID = 251;
	static final int WHERE_CLAUSE_PTID = 178;
	static final int ORDER_BY_CLAUSE_PTID = 188;
	static final int INSERT_ALLOWED_PTID = 377;
	static final int UPDATE_ALLOWED_PTID = 265;
	static final int DELETE_ALLOWED_PTID = 186;
	public static final int QUERY_LENGTH_PTID = 124;
	// Advanced Database
	static final int DML_DATA_NAME_PTID = 380;
	// Scrollbar
	static final int SCROLLBAR_CANVAS_NAME_PTID = 221;
	// Physical
	public static final int VISIBLE_PTID = 58;
	static final int CANVAS_NAME_PTID = 268;
	static final int WINDOW_NAME_PTID = 256;
	public static final int HEIGHT_PTID = 273;
	static final int COORDINATE_SYSTEM_PTID = 357;
	static final int REAL_UNIT_PTID = 263;
	// Color
	public static final int BACK_COLOR_PTID = 17;
	static final int FILL_PATTERN_PTID = 73;
	static final int EDGE_PATTERN_PTID = 329;
	// Font
	public static final int FONT_NAME_PTID = 82;
	static final int FONT_SIZE_PTID = 83;
	// Prompt Font
	public static final int PROMPT_FONT_NAME_PTID = 214;
	static final int PROMPT_FONT_SIZE_PTID = 231;
	// Help
	static final int HINT_PTID = 96;
	static final int TOOLTIP_PTID = 277;
	// Title Font
	static final int FRAME_TITLE_FONT_NAME_PTID = 461;
	static final int FRAME_TITLE_FONT_SIZE_PTID = 462;

	/** Above every property id. */
	public static final int MAXIMUM_PTID = 574;

	// List item type (property 106)
	public static final int ITTY_LS_CTID = 6;
	// Menu item command types
	public static final int COTY_PLSQL_CTID = 2;
	// Module parameter data types
	public static final int PADA_CHARACTER_CTID = 0;
}
