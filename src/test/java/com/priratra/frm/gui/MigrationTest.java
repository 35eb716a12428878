/*
 * Runs Tools > Migrate in the FRM window on XML module files written into a work directory. It
 * then reads the rewritten files back with XPath and checks the result table, the Detail tab and
 * the migration log. The helpers do four jobs: write a module behind an XML declaration, evaluate
 * an XPath over a saved file, strip the comment block that heads converted PL/SQL, and select a
 * table row to read its Detail text. Every run goes through migrate, which sets frm.module first
 * so the command picks Forms, Menus or PLL modules. Tests that change FRM.properties or the
 * connection string put them back in a finally block, because those settings are shared by every
 * later test.
 */
package com.priratra.frm.gui;

import static com.priratra.frm.gui.GuiTestSupport.awaitMessage;
import static com.priratra.frm.gui.GuiTestSupport.cell;
import static com.priratra.frm.gui.GuiTestSupport.click;
import static com.priratra.frm.gui.GuiTestSupport.frm;
import static com.priratra.frm.gui.GuiTestSupport.workDirectory;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.xml.xpath.XPathFactory;

import org.junit.Test;
import org.xml.sax.InputSource;

public class MigrationTest {

	private static void write(File dir, String name, String xml) throws Exception {
		File f = new File(dir, name);
		// Creates missing parent folders, so a name such as libs/Util.pll lands in a libs
		// subfolder of the work directory.
		f.getParentFile().mkdirs();
		Files.writeString(f.toPath(), "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n" + xml);
	}

	/** What the XPath expression gives in that module file. */
	private static String at(File dir, String name, String path) throws Exception {
		// The file path is given as the InputSource system ID, so the parser opens the saved file
		// itself. A string-typed XPath that matches nothing yields an empty string, which is why
		// an attribute the migration removed compares as "".
		return XPathFactory.newInstance().newXPath().evaluate(path, new InputSource(new File(dir, name).getPath()));
	}

	/** A PL/SQL text without the comment the converter puts before it. */
	private static String code(File dir, String name, String path) throws Exception {
		String text = at(dir, name, path);
		// The text itself is the assertion message, so a failure shows what the converter actually
		// wrote.
		assertTrue(text, text.startsWith("/*"));
		return text.replaceFirst("(?s).*?\\*/\\r?\\n", "");
	}

	/** Runs Tools > Migrate for that module type and waits for its summary. */
	private static String migrate(String module) throws Exception {
		// The module type must be set before the click, because it decides which files the command
		// processes. The returned string is the message found under key cnv.conv1.
		FRM.properties.setProperty("frm.module", module);
		click("tools.migrer");
		return awaitMessage(FRM.resources.getString("cnv.conv1"));
	}

	/** The Detail tab's text once that row of the file table is selected. */
	private static String detail(int row) throws Exception {
		JTable table = GuiTestSupport.find(frm(), JTable.class);
		// The selection is made on the event thread and waited for, so the Detail text is read
		// only after the row is selected.
		SwingUtilities.invokeAndWait(() -> table.setRowSelectionInterval(row, row));
		// detailArea is private in FRM, so it is reached by reflection with setAccessible.
		java.lang.reflect.Field area = FRM.class.getDeclaredField("detailArea");
		area.setAccessible(true);
		return ((JTextArea) area.get(frm())).getText();
	}

	@Test
	public void migratesTheFormsMenusAndLibrariesOfTheWorkDirectory() throws Exception {
		File dir = workDirectory("Migration");
		// Besides the modules to convert, this writes the libraries that the expected attachments
		// refer to, such as fmblibv9 and obsolete_forms6.
		write(dir, "libs/Util.pll", "<PlsqlModule Name=\"UTIL\"/>");
		write(dir, "libs/Tpl.fmb", "<FormModule Name=\"TPL\"/>");
		write(dir, "fmblib.pll", "<PlsqlModule Name=\"FMBLIB\"/>");
		write(dir, "fmblibv9.pll", "<PlsqlModule Name=\"FMBLIBV9\"/>");
		write(dir, "obsolete_forms6.pll", "<PlsqlModule Name=\"OBSOLETE_FORMS6\"/>");
		// One form that exercises each rule checked below: the case of library, menu and parent
		// names; a narrow font at 1200; item heights; a synchronized item; a height-1 item of type
		// 7; and a trigger with root_window, change_alert_message and open_form.
		write(dir, "main_orders.fmb", "<FormModule Name=\"MAIN_ORDERS\" MenuModule=\"JCS\">"
				+ "<AttachedLibrary LibraryLocation=\"fmblib\"/><AttachedLibrary LibraryLocation=\"libs/Util\"/>"
				+ "<Block Name=\"EMP\" ParentFilename=\"libs/Tpl.fmb\" ScrollbarCanvasName=\"CANVAS1\">"
				+ "<Item Name=\"ENAME\" ItemType=\"0\" Height=\"18\" FontName=\"Arial Narrow\" FontSize=\"1200\" Required=\"true\" CanvasName=\"CANVAS1\"/>"
				+ "<Item Name=\"MIRROR\" ItemType=\"0\" SynchronizedItemName=\"ENAME\" QueryLength=\"10\"/>"
				+ "<Item Name=\"TRACE\" ItemType=\"7\" Height=\"1\"/>"
				+ "<Trigger Name=\"KEY-COMMIT\" TriggerText=\"set_window_property('root_window', title, 'x');&#10;"
				+ "change_alert_message(a, 'm');&#10;open_form('Orders', activate);\"/></Block>"
				+ "<Canvas Name=\"CANVAS1\" WindowName=\"ROOT_WINDOW\">"
				+ "<Graphics Name=\"T\" GraphicsType=\"6\" FontName=\"Arial Narrow\" FontSize=\"1200\"/></Canvas>"
				+ "<VisualAttribute Name=\"VA\" FontName=\"Arial Narrow\" FontSize=\"1200\"/>"
				+ "<Window Name=\"ROOT_WINDOW\"/></FormModule>");
		write(dir, "jcs.mmb", "<MenuModule Name=\"JCS\"><AttachedLibrary LibraryLocation=\"fmblib\"/>"
				+ "<MenuItem Name=\"SAVE\" IconFilename=\"Save\" CommandType=\"2\" MenuItemCode=\"new_form('Next');\"/></MenuModule>");
		// The GO unit starts with its own -- comment, which must survive after the converter's
		// block. PK is a package and is expected back unchanged.
		write(dir, "ofgmnl.pll", "<PlsqlModule Name=\"OFGMNL\"><AttachedLibrary LibraryLocation=\"libs/Util\"/>"
				+ "<ProgramUnit Name=\"GO\" ProgramUnitText=\"-- opens the menu&#10;PROCEDURE go IS&#10;BEGIN&#10;"
				+ "  replace_menu('Main');&#10;END;\"/>"
				+ "<ProgramUnit Name=\"PK\" ProgramUnitText=\"PACKAGE pk IS&#10;  n number;&#10;END;\"/></PlsqlModule>");
		try {
			// The count printed after the cnv.conv6 text must be 1.
			assertTrue(migrate("Forms").contains(FRM.resources.getString("cnv.conv6") + " 1"));
			click("build.stop_processing");
			awaitMessage(FRM.resources.getString("msg.stopprocess"));
			String f = "main_orders.fmb";
			// Library locations, the menu name and the parent file name all come back in lower
			// case, with fmblib replaced by fmblibv9, and the block gains BackColor gray60.
			assertEquals("fmblibv9 libs/util jcs libs/tpl.fmb gray60", at(dir, f, "concat(//AttachedLibrary[1]/@LibraryLocation,"
					+ "' ',//AttachedLibrary[2]/@LibraryLocation,' ',/FormModule/@MenuModule,' ',//Block/@ParentFilename,' ',//Block/@BackColor)"));
			assertTrue(at(dir, f, "//Trigger[@Name='PRE-FORM']/@TriggerText").contains("PLSQL_DATE_FORMAT"));
			// Expected: height 18 becomes 16; Arial Narrow 1200 becomes Arial 1000; CanvasName is
			// dropped (empty); the synchronized item's QueryLength 10 becomes 0; the height-1 item
			// gets two triggers and font size 800.
			assertEquals("16 Arial 1000  0 2 800", at(dir, f, "concat(//Item[1]/@Height,' ',//Item[1]/@FontName,' ',//Item[1]/@FontSize,' ',"
					+ "//Item[1]/@CanvasName,' ',//Item[2]/@QueryLength,' ',count(//Item[3]/Trigger),' ',//Item[3]/@FontSize)"));
			// The quoted window name becomes WINDOW0, change_alert_message gets .obsolete, and the
			// form name is wrapped in lower(). Each line comes back ending in \n.
			assertEquals("set_window_property(WINDOW0, title, 'x');\nchange_alert_message.obsolete(a, 'm');\n"
					+ "open_form(lower('Orders'), activate);\n", code(dir, f, "//Trigger[@Name='KEY-COMMIT']/@TriggerText"));
			// The window itself is renamed to WINDOW0, and graphics and visual attributes get the
			// same Arial 1000 font as the items.
			assertEquals("WINDOW0 Arial 1000 Arial 1000 WINDOW0", at(dir, f, "concat(//Canvas/@WindowName,' ',//Graphics/@FontName,' ',"
					+ "//Graphics/@FontSize,' ',//VisualAttribute/@FontName,' ',//VisualAttribute/@FontSize,' ',//Window/@Name)"));
			assertEquals("0", cell(0, 0));
			assertTrue(cell(0, 1).endsWith(f));
			assertTrue(cell(0, 2).length() > 0);
			assertEquals("21", cell(0, 3));
			// The Detail tab of the form's row reports the lower-cased re-attachment.
			assertTrue(detail(0).contains("Re-attaching library in lower case (libs/util)"));

			// With a connection string and frm.doCompile set, the Menus run also compiles. The OK
			// in column 4 and the .mmx file check that compilation.
			frm().setConnectionStr("scott/tiger@db");
			FRM.properties.setProperty("frm.doCompile", "true");
			migrate("Menus");
			// In the menu, fmblib is replaced by obsolete_forms6 followed by fmblibv9, and the
			// icon name is lower-cased.
			assertEquals("obsolete_forms6 fmblibv9 save", at(dir, "jcs.mmb", "concat(//AttachedLibrary[1]/@LibraryLocation,' ',"
					+ "//AttachedLibrary[2]/@LibraryLocation,' ',//MenuItem/@IconFilename)"));
			assertEquals("new_form(lower('Next'));\n", code(dir, "jcs.mmb", "//MenuItem/@MenuItemCode"));
			assertEquals("OK", cell(0, 4));
			assertTrue(new File(dir, "jcs.mmx").isFile());

			migrate("PLL");
			String pll = "ofgmnl.pll";
			// The library's name is lower-cased, obsolete_forms6 is attached after libs/util, and
			// both program units remain.
			assertEquals("ofgmnl libs/util obsolete_forms6 2", at(dir, pll, "concat(/PlsqlModule/@Name,' ',//AttachedLibrary[1]/@LibraryLocation,"
					+ "' ',//AttachedLibrary[2]/@LibraryLocation,' ',count(//ProgramUnit))"));
			// Program unit names are lower-cased too, so the unit is looked up as 'go'. Its own
			// leading comment follows the converter's block.
			assertEquals("-- opens the menu\nPROCEDURE go IS\nBEGIN\n  replace_menu(lower('Main'));\nEND;",
					code(dir, pll, "//ProgramUnit[@Name='go']/@ProgramUnitText"));
			// The unchanged package has no converter block, so it is read with at rather than
			// code.
			assertEquals("PACKAGE pk IS\n  n number;\nEND;", at(dir, pll, "//ProgramUnit[@Name='pk']/@ProgramUnitText"));
			// The compiled .plx also carries the lower() rewrite.
			assertTrue(at(dir, "ofgmnl.plx", "//ProgramUnit[@Name='go']/@ProgramUnitText").contains("lower('Main')"));
			assertTrue(cell(3, 1).endsWith(pll));
			// The log sits at a path relative to the working directory, not inside the work
			// directory. It names each saved form and library.
			String log = Files.readString(new File("logs/migration_results.txt").toPath());
			assertTrue(log.contains(FRM.resources.getString("msg.save") + new File(dir, f)));
			assertTrue(log.contains("Saving " + new File(dir, pll)));
		} finally {
			// Restores and saves the settings so later tests start in Forms mode, without
			// compiling and without a connection.
			frm().setConnectionStr("");
			FRM.properties.setProperty("frm.doCompile", "false");
			FRM.properties.setProperty("frm.module", "Forms");
			FRM.saveProperties();
		}
	}

	@Test
	public void stopsBetweenTwoFormsAndSavesATriggerDeletionAndANarrowFontAtAnotherSize() throws Exception {
		File dir = workDirectory("migration_stop");
		// A narrow font at sizes other than 1200, in both the font and prompt font.
		write(dir, "a.fmb", "<FormModule Name=\"A\"><VisualAttribute Name=\"VA\" FontName=\"Arial Narrow\" FontSize=\"800\""
				+ " PromptFontName=\"Arial Narrow\" PromptFontSize=\"900\"/></FormModule>");
		// Forty forms, f10 to f49, each with a WHEN-MOUSE-ENTER trigger, so the run lasts long
		// enough to be stopped part-way.
		for (int n = 10; n < 50; n++) {
			write(dir, "f" + n + ".fmb", "<FormModule Name=\"F" + n + "\"><Trigger Name=\"WHEN-MOUSE-ENTER\" TriggerText=\"null;\"/></FormModule>");
		}
		FRM.properties.setProperty("frm.module", "Forms");
		click("tools.migrer");
		// The first cnv.deletetrig message shows the run has started deleting triggers, so the
		// stop arrives while forms remain.
		awaitMessage(FRM.resources.getString("cnv.deletetrig"));
		click("build.stop_processing");
		awaitMessage(FRM.resources.getString("msg.stopprocess"));
		// The summary still follows a stop.
		String summary = awaitMessage(FRM.resources.getString("cnv.conv1"));
		// Extracts the number after the cnv.conv6 text. For example, "... <conv6> 7 ..." gives 7.
		int done = Integer.parseInt(summary.replaceFirst("(?s).*" + FRM.resources.getString("cnv.conv6") + " (\\d+).*", "$1"));
		// At least two of the 41 forms must be done, but not all of them.
		assertTrue(summary, done >= 2 && done < 41);
		// Arial Narrow becomes Arial here too, but 800 and 900 are kept, unlike the 1200 to 1000
		// change in the first test.
		assertEquals("Arial 800 Arial 900", at(dir, "a.fmb", "concat(//VisualAttribute/@FontName,' ',//VisualAttribute/@FontSize,' ',"
				+ "//VisualAttribute/@PromptFontName,' ',//VisualAttribute/@PromptFontSize)"));
		// f10 lost its trigger and was saved, while f49 still has its trigger, so the stop took
		// effect before the last form.
		assertEquals("0 1", at(dir, "f10.fmb", "count(//Trigger)") + " " + at(dir, "f49.fmb", "count(//Trigger)"));
		// Polls up to 50 times at 100 ms, about 5 seconds in all, for the compile item to be
		// enabled again after the stop.
		for (int i = 0; i < 50 && !GuiTestSupport.menuItem("build.compile").isEnabled(); i++) {
			Thread.sleep(100);
		}
		assertTrue(GuiTestSupport.menuItem("build.compile").isEnabled() && frm().isShowing());
	}

	@Test
	public void theSaveConfirmationAnsweredYesGivesOne() throws Exception {
		// Makes sure the FRM window exists before the dialog is shown.
		frm();
		String question = FRM.resources.getString("save_dialog.confirm_msg");
		// The anonymous subclass gives a plain FRMApplication on which showDialog returns 1 for
		// the save confirmation.
		assertEquals(1, new com.priratra.frm.utilities.FRMApplication() {
		}.showDialog(question));
		awaitMessage(question);
	}

	@Test
	public void rewritesWholeIdentifiersLineByLineAndReportsAModuleThatCannotOpen() throws Exception {
		File dir = workDirectory("migration_rules");
		// The form attaches a library, missing, that does not exist in the directory, so it cannot
		// be opened for migration.
		String bad = "<FormModule Name=\"BAD\"><AttachedLibrary LibraryLocation=\"missing\"/></FormModule>";
		write(dir, "bad.fmb", bad);
		write(dir, "plain.fmb", "<FormModule Name=\"PLAIN\"/>");
		// T1 checks that only whole break identifiers change, in any case. T2 checks :pw against
		// :pwd. T3 checks which form-opening calls get lower(), including one with no closing
		// parenthesis. The unit uses CRLF line ends.
		write(dir, "rules.fmb", "<FormModule Name=\"RULES\">"
				+ "<Trigger Name=\"T1\" TriggerText=\"BREAK; a.break; break_on; v$break; #break; xbreak; break\"/>"
				+ "<Trigger Name=\"T2\" TriggerText=\"if :pw = :pwd then break; end if;\"/>"
				+ "<Trigger Name=\"T3\" TriggerText=\"open_form('A'); call_form('B', no_hide);&#10;new_form(lower('C'));&#10;"
				+ "my_open_form('D');&#10;replace_menu(:m\"/>"
				+ "<ProgramUnit Name=\"P\" ProgramUnitText=\"PROCEDURE p IS&#13;&#10;BEGIN&#13;&#10;  break;&#13;&#10;END;\"/></FormModule>");
		String summary = migrate("Forms");
		// Two modules under the cnv.conv2 text and one under cnv.conv4 are expected.
		assertTrue(summary, summary.contains(FRM.resources.getString("cnv.conv2") + " 2"));
		assertTrue(summary, summary.contains(FRM.resources.getString("cnv.conv4") + " 1"));
		String f = "rules.fmb";
		// Only whole-word BREAK and break become DEBUG.SUSPEND. a.break, break_on, v$break, #break
		// and xbreak are left alone.
		assertEquals("DEBUG.SUSPEND; a.break; break_on; v$break; #break; xbreak; DEBUG.SUSPEND\n",
				code(dir, f, "//Trigger[@Name='T1']/@TriggerText"));
		// :pw is replaced but :pwd is not, since only the whole bind name matches.
		assertEquals("if get_application_property(password) = :pwd then DEBUG.SUSPEND; end if;\n",
				code(dir, f, "//Trigger[@Name='T2']/@TriggerText"));
		// Names already inside lower() and my_open_form are left alone, and a bind argument such
		// as :m is wrapped as well.
		assertEquals("open_form(lower('A')); call_form(lower('B'), no_hide);\nnew_form(lower('C'));\nmy_open_form('D');\n"
				+ "replace_menu(lower(:m)\n", code(dir, f, "//Trigger[@Name='T3']/@TriggerText"));
		String unit = at(dir, f, "//ProgramUnit/@ProgramUnitText");
		// CRLF line ends are kept, in the converter's own block as well.
		assertTrue(unit, unit.startsWith("/*\r\n") && unit.endsWith("\r\nBEGIN\r\n  DEBUG.SUSPEND;\r\nEND;\r\n"));
		// Once every CRLF is removed, no bare LF may remain, so no line was given a different
		// ending.
		assertEquals(-1, unit.replace("\r\n", "").indexOf('\n'));

		// The module that could not open is row 0, with this status and a count of 0. Its file is
		// left as written.
		assertEquals("Error-Check manually", cell(0, 4));
		assertEquals("0", cell(0, 3));
		assertTrue(detail(0).contains("a PLL is attached to the module but was not found"));
		assertTrue(Files.readString(new File(dir, "bad.fmb").toPath()).endsWith(bad));
		// A form with nothing to change shows an empty Detail text.
		assertEquals("", detail(1));
		assertEquals("4", cell(2, 3));
		assertTrue(detail(2).contains("Adding lower()"));
	}
}
