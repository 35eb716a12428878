/*
 * Runs the insert.host and insert.textio commands on form, menu and library modules. The commands
 * add a client_ prefix to whole host and text_io identifiers. For forms, they also attach webutil
 * with its module parameter and object group where these are missing. Each test writes modules
 * into a work directory, runs a command, waits for the completion message, and reopens the saved
 * module through the Forms JDAPI, destroying it when done. Mode, compile and connection settings
 * changed for a test are restored in finally.
 */
package com.priratra.frm.gui;

import static com.priratra.frm.gui.GuiTestSupport.awaitMessage;
import static com.priratra.frm.gui.GuiTestSupport.cell;
import static com.priratra.frm.gui.GuiTestSupport.click;
import static com.priratra.frm.gui.GuiTestSupport.workDirectory;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import oracle.forms.jdapi.AttachedLibrary;
import oracle.forms.jdapi.FormModule;
import oracle.forms.jdapi.Jdapi;
import oracle.forms.jdapi.JdapiIterator;
import oracle.forms.jdapi.JdapiModule;
import oracle.forms.jdapi.JdapiObject;
import oracle.forms.jdapi.PlsqlModule;
import oracle.forms.jdapi.ProgramUnit;
import oracle.forms.jdapi.Trigger;

import javax.swing.SwingUtilities;

import org.junit.Test;

public class SpecialInsertTest {

	private static void write(File file, String body) throws Exception {
		// Wraps the body in a form module named F, with no XML declaration.
		Files.write(file.toPath(), ("<FormModule Name=\"F\">" + body + "</FormModule>").getBytes("UTF-8"));
	}

	/**
	 * Returns the name of the iterator's first object and asserts that no second one follows.
	 */
	private static String name(JdapiIterator it) {
		String name = ((JdapiObject) it.next()).getName();
		assertFalse(it.hasNext());
		return name;
	}

	/** orders.fmb lacks webutil and gets it; done.fmb has it all and is saved for its rewrite alone. */
	@Test
	public void hostAttachesWebutilAndPrefixesTheCalls() throws Exception {
		File dir = workDirectory("insert");
		String pu = "<ProgramUnit Name=\"RUN\" ProgramUnitText=\"PROCEDURE run IS BEGIN Host(c); END;\"/>";
		write(new File(dir, "orders.fmb"), "<Trigger Name=\"PRE-FORM\" TriggerText=\"BEGIN&#10;host('ls');&#10;END;\"/>" + pu);
		// done.fmb already has webutil, its parameter and its object group, so only the Host call
		// needs a prefix.
		write(new File(dir, "done.fmb"), "<AttachedLibrary LibraryLocation=\"webutil\"/>"
				+ "<ModuleParameter Name=\"webutil_param\"/><ObjectGroup Name=\"WEBUTIL\"/>" + pu);
		click("insert.host");
		awaitMessage("Modification compl");
		// The work directory stays in the directory toolbar after the run.
		assertEquals(dir.getPath(), GuiTestSupport.frm().getDirectoryToolbar()); // kept for the next run
		assertEquals("done.fmb", cell(0, 1));
		assertEquals("1", cell(0, 3));
		assertEquals("orders.fmb", cell(1, 1));
		assertEquals("5", cell(1, 3));

		FormModule orders = FormModule.open(new File(dir, "orders.fmb").getPath());
		// Expected text: the trigger's host gains an upper-case CLIENT_, while the unit's Host
		// becomes lower-case client_host.
		assertEquals("BEGIN\nCLIENT_host('ls');\nEND;", ((Trigger) orders.getTriggers().next()).getTriggerText());
		assertEquals("PROCEDURE run IS BEGIN client_host(c); END;",
				((ProgramUnit) orders.getProgramUnits().next()).getProgramUnitText());
		assertEquals("webutil", ((AttachedLibrary) orders.getAttachedLibraries().next()).getName());
		// The added parameter is WEBUTIL_PARAM in upper case, while done.fmb's existing
		// webutil_param is kept as it was.
		assertEquals("WEBUTIL_PARAM", name(orders.getModuleParameters()));
		assertEquals("WEBUTIL", name(orders.getObjectGroups()));
		orders.destroy();
		FormModule done = FormModule.open(new File(dir, "done.fmb").getPath());
		assertEquals("PROCEDURE run IS BEGIN client_host(c); END;",
				((ProgramUnit) done.getProgramUnits().next()).getProgramUnitText());
		assertEquals("webutil_param", name(done.getModuleParameters()));
		assertEquals("WEBUTIL", name(done.getObjectGroups()));
		done.destroy();
	}

	/** Whole identifiers only, so a second run changes nothing; an unchanged form is left unsaved. */
	@Test
	public void prefixesWholeIdentifiersOnceAndLeavesUnchangedFormsUnsaved() throws Exception {
		File dir = workDirectory("identifier");
		File a = new File(dir, "a.fmb"), b = new File(dir, "b.fmb");
		// client_host is already prefixed, and hostname is only part of a longer identifier, so
		// only the bare host changes.
		write(a, "<Trigger Name=\"T\" TriggerText=\"client_host('pwd'); host('pwd'); x := :ctl.hostname;\"/>");
		write(b, "<AttachedLibrary LibraryLocation=\"webutil\"/><ModuleParameter Name=\"WEBUTIL_PARAM\"/><ObjectGroup Name=\"WEBUTIL\"/>"
				+ "<ProgramUnit Name=\"P\" ProgramUnitText=\"v_text_io_lines := text_io.get_line(f);\"/>");
		// b.fmb has webutil and no host call, so insert.host must leave the file byte for byte the
		// same.
		String unchanged = Files.readString(b.toPath());
		SwingUtilities.invokeAndWait(GuiTestSupport.frm()::resetMessageArea);
		click("insert.host");
		awaitMessage("Modification compl");
		assertEquals(unchanged, Files.readString(b.toPath()));
		assertTrue(GuiTestSupport.steps().contains(FRM.resources.getString("msg.nochanges")));
		FormModule form = FormModule.open(a.getPath());
		assertEquals("client_host('pwd'); CLIENT_host('pwd'); x := :ctl.hostname;",
				((Trigger) form.getTriggers().next()).getTriggerText());
		form.destroy();

		// A second insert.host on a.fmb must change nothing, because client_host is no longer a
		// whole host identifier.
		String once = Files.readString(a.toPath());
		click("insert.host");
		awaitMessage("Modification compl");
		assertEquals(once, Files.readString(a.toPath()));
		click("insert.textio");
		awaitMessage("Modification compl");
		form = FormModule.open(b.getPath());
		// text_io becomes client_text_io, but the variable v_text_io_lines keeps its name.
		assertEquals("v_text_io_lines := client_text_io.get_line(f);",
				((ProgramUnit) form.getProgramUnits().next()).getProgramUnitText());
		form.destroy();
	}

	/** A menu gets the prefix without webutil; a module that fails to compile is reported and released. */
	@Test
	public void prefixesMenusAndReportsACompileFailure() throws Exception {
		File dir = workDirectory("insert_menu");
		File menu = new File(dir, "main.mmb");
		Files.writeString(menu.toPath(), "<MenuModule Name=\"MAIN\"><ProgramUnit Name=\"RUN\" ProgramUnitText=\"BEGIN Host('Dir'); END;\"/></MenuModule>");
		// A directory named main.mmx is in the way of the compiled menu, so the compile fails.
		new File(dir, "main.mmx").mkdir(); // the compiled menu can't be written
		FRM.properties.setProperty("frm.module", "Menus");
		FRM.properties.setProperty("frm.doCompile", "true");
		// Compilation is attempted only with frm.doCompile set and a connection string.
		GuiTestSupport.frm().setConnectionStr("scott/tiger@db");
		SwingUtilities.invokeAndWait(GuiTestSupport.frm()::resetMessageArea);
		try {
			click("insert.host");
			awaitMessage("Modification compl");
		} finally {
			GuiTestSupport.frm().setConnectionStr("");
			FRM.properties.setProperty("frm.doCompile", "false");
			FRM.properties.setProperty("frm.module", "Forms");
		}
		// The menu source is saved with the prefix even though its compile failed.
		assertTrue(Files.readString(menu.toPath()).contains("BEGIN client_host('Dir'); END;"));
		assertTrue(GuiTestSupport.steps().contains("!! Erreur lors de Compilation"));
		// The failed menu is no longer among the modules loaded in JDAPI.
		for (JdapiIterator it = Jdapi.getModules(); it.hasNext();) {
			assertFalse(it.next().toString().contains(menu.getPath()));
		}
	}

	/** In PLL mode each library's units get the prefix, with a note of the changed lines before them. */
	@Test
	public void prefixesTheCallsOfLibraries() throws Exception {
		File pll = new File(workDirectory("Insert_pll"), "lib.pll");
		Files.writeString(pll.toPath(), "<PlsqlModule Name=\"LIB\"><ProgramUnit Name=\"RUN\" ProgramUnitText=\""
				+ "PROCEDURE run IS&#10;BEGIN&#10;  Host('ls'); client_host('pwd');&#10;END;\"/></PlsqlModule>");
		FRM.properties.setProperty("frm.module", "PLL");
		try {
			click("insert.host");
			awaitMessage("Modification compl");
		} finally {
			FRM.properties.setProperty("frm.module", "Forms");
		}
		PlsqlModule lib = (PlsqlModule) JdapiModule.openModule(pll.getPath());
		assertEquals("/*\nChanges made by the Forms v10.1.2 converter:\n- line 3: host replaced by client_host\n*/\n"
				+ "PROCEDURE run IS\nBEGIN\n  client_host('ls'); client_host('pwd');\nEND;",
				((ProgramUnit) lib.getProgramUnits().next()).getProgramUnitText());
		lib.destroy();
	}
}
