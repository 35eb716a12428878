/*
 * Stand-in for the Forms API metadata entry point (oracle.forms.jdapi.JdapiMetadata), written from
 * this project's callers. The table below gives each object class its type id, its properties and
 * the child-object properties under which it owns other objects.
 */
package oracle.forms.jdapi;

import static oracle.forms.jdapi.JdapiTypes.*;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;

/**
 * Keeps a table of object classes with their type ids, properties and child-object properties,
 * built once in the static block and looked up by class or by name. It gives each class only a
 * handful of properties, and it has no entries for classes such as Alert, LOV or RecordGroup,
 * unlike the Forms API, whose metadata covers every object class and property. For a class missing
 * here, getJdapiMetaObject gives null.
 */
public class JdapiMetadata
{
	private static final Map<Class, JdapiMetaObject> byClass = new HashMap<>();
	private static final Map<String, JdapiMetaObject> byName = new HashMap<>();

	static {
		def(FormModule.class, 12, FormModule::new,
			p(NAME_PTID, COMMENT_PTID, MENU_MODULE_PTID),
			p(TRIGGERS_PTID, ATTACHED_LIBRARIES_PTID, BLOCKS_PTID, CANVASES_PTID, MODULE_PARAMETERS_PTID,
				OBJECT_GROUPS_PTID, PROGRAM_UNITS_PTID, PROPERTY_CLASSES_PTID, REPORTS_PTID,
				VISUAL_ATTRIBUTES_PTID, WINDOWS_PTID, COORDINATE_PTID));
		def(MenuModule.class, 22, MenuModule::new,
			p(NAME_PTID, COMMENT_PTID),
			p(ATTACHED_LIBRARIES_PTID, MENU_ITEMS_PTID, PROGRAM_UNITS_PTID));
		def(PlsqlModule.class, 27, PlsqlModule::new,
			p(NAME_PTID, COMMENT_PTID),
			p(ATTACHED_LIBRARIES_PTID, PROGRAM_UNITS_PTID));
		def(ObjectLibrary.class, 24, ObjectLibrary::new,
			p(NAME_PTID, COMMENT_PTID),
			p(OBJECT_LIBRARY_TABS_PTID));
		def(ObjectLibraryTab.class, 25, ObjectLibraryTab::new,
			p(NAME_PTID, COMMENT_PTID),
			p(LIBRARY_OBJECTS_PTID));
		def(AttachedLibrary.class, 2, AttachedLibrary::new,
			p(LIBRARY_LOCATION_PTID),
			p());
		def(Block.class, 3, Block::new,
			p(NAME_PTID, PARENT_FILENAME_PTID, COMMENT_PTID, QUERY_DATA_SOURCE_TYPE_PTID, DML_DATA_NAME_PTID,
				QUERY_ALLOWED_PTID, INSERT_ALLOWED_PTID, UPDATE_ALLOWED_PTID, DELETE_ALLOWED_PTID,
				WHERE_CLAUSE_PTID, ORDER_BY_CLAUSE_PTID, SCROLLBAR_CANVAS_NAME_PTID, BACK_COLOR_PTID),
			p(ITEMS_PTID, TRIGGERS_PTID));
		def(Canvas.class, 4, Canvas::new,
			p(NAME_PTID, PARENT_FILENAME_PTID, COMMENT_PTID, WINDOW_NAME_PTID, BACK_COLOR_PTID),
			p(GRAPHICS_PTID));
		def(Coordinate.class, 10, Coordinate::new,
			p(COORDINATE_SYSTEM_PTID, REAL_UNIT_PTID),
			p());
		def(Graphics.class, 14, Graphics::new,
			p(NAME_PTID, PARENT_FILENAME_PTID, GRAPHICS_TYPE_PTID, FILL_PATTERN_PTID, EDGE_PATTERN_PTID,
				FONT_NAME_PTID, FONT_SIZE_PTID, FRAME_TITLE_FONT_NAME_PTID, FRAME_TITLE_FONT_SIZE_PTID),
			p());
		def(Item.class, 15, Item::new,
			p(NAME_PTID, ITEM_TYPE_PTID, PARENT_FILENAME_PTID, COMMENT_PTID, ENABLED_PTID, ICON_FILENAME_PTID,
				SYNCHRONIZED_ITEM_NAME_PTID, INITIALIZE_VALUE_PTID, MAXIMUM_LENGTH_PTID, REQUIRED_PTID,
				LOWEST_ALLOWED_VALUE_PTID, HIGHEST_ALLOWED_VALUE_PTID, COPY_VALUE_FROM_ITEM_PTID,
				QUERY_LENGTH_PTID, VISIBLE_PTID, CANVAS_NAME_PTID, HEIGHT_PTID, BACK_COLOR_PTID,
				FONT_NAME_PTID, FONT_SIZE_PTID, PROMPT_FONT_NAME_PTID, PROMPT_FONT_SIZE_PTID, HINT_PTID,
				TOOLTIP_PTID),
			p(TRIGGERS_PTID, RADIO_BUTTONS_PTID));
		def(MenuItem.class, 21, MenuItem::new,
			p(NAME_PTID, PARENT_FILENAME_PTID, COMMENT_PTID, COMMAND_TYPE_PTID, MENU_ITEM_CODE_PTID,
				ICON_FILENAME_PTID),
			p());
		def(ModuleParameter.class, 13, ModuleParameter::new,
			p(NAME_PTID, PARENT_FILENAME_PTID, COMMENT_PTID, PARAMETER_DATA_TYPE_PTID),
			p());
		def(ObjectGroup.class, 23, ObjectGroup::new,
			p(NAME_PTID, PARENT_FILENAME_PTID, COMMENT_PTID),
			p());
		def(ProgramUnit.class, 28, ProgramUnit::new,
			p(NAME_PTID, PARENT_FILENAME_PTID, COMMENT_PTID, PROGRAM_UNIT_TEXT_PTID),
			p());
		def(PropertyClass.class, 29, PropertyClass::new,
			p(NAME_PTID, PARENT_FILENAME_PTID, COMMENT_PTID),
			p(TRIGGERS_PTID));
		def(RadioButton.class, 30, RadioButton::new,
			p(NAME_PTID, PARENT_FILENAME_PTID, COMMENT_PTID, BACK_COLOR_PTID),
			p());
		def(Report.class, 33, Report::new,
			p(NAME_PTID, PARENT_FILENAME_PTID, COMMENT_PTID, FILENAME_PTID),
			p());
		def(Trigger.class, 37, Trigger::new,
			p(NAME_PTID, PARENT_FILENAME_PTID, COMMENT_PTID, TRIGGER_TEXT_PTID),
			p());
		def(VisualAttribute.class, 39, VisualAttribute::new,
			p(NAME_PTID, PARENT_FILENAME_PTID, COMMENT_PTID, BACK_COLOR_PTID, FONT_NAME_PTID, FONT_SIZE_PTID,
				PROMPT_FONT_NAME_PTID, PROMPT_FONT_SIZE_PTID),
			p());
		def(Window.class, 41, Window::new,
			p(NAME_PTID, PARENT_FILENAME_PTID, COMMENT_PTID, PRIMARY_CANVAS_PTID, BACK_COLOR_PTID),
			p());
	}

	private static int[] p(int... ids)
	{
		return ids;
	}

	private static void def(Class c, int typeId, Supplier<JdapiObject> make, int[] props, int[] children)
	{
		JdapiMetaObject m = new JdapiMetaObject(c.getSimpleName(), typeId, make);
		for (int id : props)
			m.props.add(JdapiMetaProperty.get(id));
		for (int id : children)
			m.children.add(JdapiMetaProperty.get(id));
		byClass.put(c, m);
		byName.put(m.className, m);
	}

	public static JdapiMetaObject getJdapiMetaObject(Class c)
	{
		return byClass.get(c);
	}

	/** A new, ownerless object of the class of that name. */
	static JdapiObject create(String className)
	{
		JdapiMetaObject m = byName.get(className);
		if (m == null)
			throw new JdapiException("Unknown object class " + className);
		return m.make.get();
	}
}
