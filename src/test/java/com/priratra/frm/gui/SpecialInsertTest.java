package com.priratra.frm.gui;

import static com.priratra.frm.gui.GuiTestSupport.awaitMessage;
import static com.priratra.frm.gui.GuiTestSupport.cell;
import static com.priratra.frm.gui.GuiTestSupport.click;
import static com.priratra.frm.gui.GuiTestSupport.workDirectory;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;

import oracle.forms.jdapi.AttachedLibrary;
import oracle.forms.jdapi.FormModule;
import oracle.forms.jdapi.JdapiIterator;
import oracle.forms.jdapi.JdapiObject;
import oracle.forms.jdapi.ObjectLibrary;
import oracle.forms.jdapi.ProgramUnit;
import oracle.forms.jdapi.Trigger;

import org.junit.Test;

public class SpecialInsertTest {

	private static void write(File file, String body) throws Exception {
		Files.write(file.toPath(), ("<FormModule Name=\"F\">" + body + "</FormModule>").getBytes("UTF-8"));
	}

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
		write(new File(dir, "done.fmb"), "<AttachedLibrary LibraryLocation=\"webutil\"/>"
				+ "<ModuleParameter Name=\"webutil_param\"/><ObjectGroup Name=\"WEBUTIL\"/>" + pu);
		click("insert.host");
		awaitMessage("Modification compl");
		assertEquals(dir.getPath(), GuiTestSupport.frm().getDirectoryToolbar()); // kept for the next run
		assertEquals("done.fmb", cell(0, 1));
		assertEquals("1", cell(0, 3));
		assertEquals("orders.fmb", cell(1, 1));
		assertEquals("5", cell(1, 3));

		FormModule orders = FormModule.open(new File(dir, "orders.fmb").getPath());
		assertEquals("begin\nCLIENT_host('ls');\nend;", ((Trigger) orders.getTriggers().next()).getTriggerText());
		assertEquals("procedure run is begin client_host(c); end;",
				((ProgramUnit) orders.getProgramUnits().next()).getProgramUnitText());
		assertEquals("webutil", ((AttachedLibrary) orders.getAttachedLibraries().next()).getName());
		assertEquals("WEBUTIL_PARAM", name(orders.getModuleParameters()));
		assertEquals("WEBUTIL", name(orders.getObjectGroups()));
		orders.destroy();
		FormModule done = FormModule.open(new File(dir, "done.fmb").getPath());
		assertEquals("procedure run is begin client_host(c); end;",
				((ProgramUnit) done.getProgramUnits().next()).getProgramUnitText());
		assertEquals("webutil_param", name(done.getModuleParameters()));
		assertEquals("WEBUTIL", name(done.getObjectGroups()));
		done.destroy();
	}

	/** A whole identifier only: client_host is not matched again, a later host still is. */
	@Test
	public void identifierRule() throws Exception {
		workDirectory("identifier");
		frmSpecialInsert insert = new frmSpecialInsert("host");
		Method find = frmSpecialInsert.class.getDeclaredMethod("findIdentifier", String.class, String.class,
				boolean.class, int.class);
		Method replace = frmSpecialInsert.class.getDeclaredMethod("replace_identifier", String.class, String.class,
				String.class, boolean.class, int.class, JdapiObject.class);
		find.setAccessible(true);
		replace.setAccessible(true);
		assertEquals(5, find.invoke(insert, "x := HOST(c)", "host", true, 0));
		assertEquals(-1, find.invoke(insert, "client_host(c); pkg.host; hosts", "host", true, 0));
		assertEquals(13, find.invoke(insert, "client_host; host(c)", "host", true, 0));
		ObjectLibrary ol = ObjectLibrary.open("webutil.olb");
		assertEquals("client_host(a); client_host(b)",
				replace.invoke(insert, "host(a); host(b)", "host", "client_host", true, 0, ol));
		ol.destroy();
	}
}
