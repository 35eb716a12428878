/*
 * Drives the dump and documentation jobs of the main window through their menu items, using form
 * files written into fresh work directories. It then reads the text or HTML files the jobs write
 * and the Steps text they leave. Each test builds its directory with forms() or workDirectory()
 * and starts a job with run(). It then polls files, the Steps area or the message boxes that
 * GuiTestSupport closes, because the jobs finish after the click returns. Most tests put an
 * unparsable broken.fmb beside valid forms to check that it is reported and that the other forms
 * are still processed.
 */
package com.priratra.frm.gui;

import static com.priratra.frm.gui.GuiTestSupport.awaitMessage;
import static com.priratra.frm.gui.GuiTestSupport.cell;
import static com.priratra.frm.gui.GuiTestSupport.click;
import static com.priratra.frm.gui.GuiTestSupport.menuItem;
import static com.priratra.frm.gui.GuiTestSupport.steps;
import static com.priratra.frm.gui.GuiTestSupport.workDirectory;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import javax.swing.SwingUtilities;

import org.junit.Test;

public class DumpJobsTest {

	/**
	 * A program unit whose text, with &#10; as escaped line feeds, holds a doc comment and a
	 * procedure with one IN, one OUT and one IN OUT parameter, so the documentation test can check
	 * each mode's columns.
	 */
	private static final String UNIT = "<ProgramUnit Name=\"SEND_ORDER\" ProgramUnitText=\"/** Sends the order.&#10; * @param p_id the order id&#10; */"
			+ "&#10;PROCEDURE send_order (p_id IN NUMBER, p_ok OUT BOOLEAN, p_tax IN OUT NUMBER) IS&#10;BEGIN&#10;  null;&#10;END;\"/>";

	/**
	 * One module with one object of each kind the tree dump prints; the block's source type, query
	 * flag and clauses are what the DB dump test expects back.
	 */
	private static final String FORM = "<FormModule Name=\"ORDERS\"><Trigger Name=\"PRE-FORM\"/><Block Name=\"EMP\" QueryDataSourceType=\"1\" DMLDataName=\"EMP\""
			+ " QueryAllowed=\"true\" WhereClause=\"deptno = 10\" OrderByClause=\"ename\"><Item Name=\"JOB\" ItemType=\"6\" MaximumLength=\"9\">"
			+ "<ListElement Label=\"Clerk\" Value=\"CLERK\"/></Item></Block><Canvas Name=\"C1\"><Graphics Name=\"T1\"/></Canvas><Window Name=\"W1\"/><PropertyClass Name=\"PC1\" FontSize=\"10\"/>" + UNIT + "</FormModule>";

	/**
	 * Writes FORM under each name with the module renamed to the name minus its last four
	 * characters, so "dept.fmb" holds a module named dept; names must end in a four-character
	 * extension.
	 */
	private static File forms(String dirName, String... names) throws Exception {
		File dir = workDirectory(dirName);
		for (String name : names)
			Files.writeString(new File(dir, name).toPath(), FORM.replace("ORDERS", name.substring(0, name.length() - 4)));
		return dir;
	}

	/** Asserts that the steps report broken.fmb, which the dump met first, as not opened. */
	private static void assertBrokenReported(File dir) throws Exception {
		String steps = steps();
		// The expected line is the resource text followed directly by the file's path, with no
		// separator.
		assertTrue(steps, steps.contains(FRM.resources.getString("msg.erropen") + new File(dir, "broken.fmb").getPath()));
	}

	/** Enables that menu item, which the program leaves disabled, and clicks it. */
	private static void run(String key) throws Exception {
		// Done with invokeAndWait so the item is already enabled when click() checks it, and
		// click() does not spend its wait.
		SwingUtilities.invokeAndWait(() -> menuItem(key).setEnabled(true));
		click(key);
	}

	/** Runs that dump and returns orders.txt once it ends so. */
	private static String dump(File dir, String key, String end) throws Exception {
		run(key);
		File f = new File(dir, "orders.txt");
		// Polls for up to about 20 seconds (200 × 100 ms) until the file exists and ends with the
		// marker, since it can exist while still being written; after that it is read anyway, so a
		// file that never appeared fails the test there.
		for (int i = 0; i < 200 && !(f.isFile() && Files.readString(f.toPath()).endsWith(end)); i++)
			Thread.sleep(100);
		return Files.readString(f.toPath());
	}

	@Test
	public void treeDumpWritesEachFormsObjectsAndProperties() throws Exception {
		File dir = forms("dump", "orders.fmb", "dept.fmb");
		Files.writeString(new File(dir, "broken.fmb").toPath(), "not a module");
		// orders.txt is complete once it ends with the closing line for orders; dept gets its own
		// dept.txt.
		String text = dump(dir, "build.tree", "Dumped orders\n");
		assertBrokenReported(dir);
		assertTrue(new File(dir, "dept.txt").isFile());
		// Each nesting level adds one space of indent, with the kind in capitals before the name,
		// e.g. ITEM at two spaces and its MaximumLength at three.
		assertTrue(text, text.startsWith("FORMMODULE: orders\n Name: orders\n"));
		assertTrue(text, text.contains("\n BLOCK: EMP\n  Name: EMP\n"));
		assertTrue(text, text.contains("\n  ITEM: JOB\n   Name: JOB\n"));
		assertTrue(text, text.contains("\n   MaximumLength: 9\n"));
		assertTrue(text, text.contains("\n CANVAS: C1\n") && text.contains("\n  GRAPHICS: T1\n") && text.contains("\n WINDOW: W1\n"));
		// A list element is written as its index counted from 1, then its quoted label and value.
		assertTrue(text, text.contains("\n   1: 'Clerk' 'CLERK'\n"));
		assertTrue(text, text.contains("PROPERTYCLASS: PC1\n"));
		assertTrue(text, text.contains(" FontSize: 10\n"));
		assertTrue(text, text.contains("SYSTEME de COORDONNES \n"));
		assertTrue(text, text.endsWith("Dumped orders\n"));
	}

	@Test
	public void aRemovedDirectoryEndsEachJobWithAMessageAndTheProgramGoesOn() throws Exception {
		// The directory is made the work directory, then removed while it is still empty, so the
		// program holds a path that no longer exists.
		workDirectory("removed").delete();
		String invalid = FRM.resources.getString("msg.novaliddir");
		// These jobs report in the Steps area, which is cleared first so each check sees only its
		// own job's text.
		for (String job : new String[] { "build.tree", "build.compile" }) {
			GuiTestSupport.frm().resetMessageArea();
			run(job);
			for (int i = 0; i < 200 && !steps().contains(invalid); i++)
				Thread.sleep(100);
			assertTrue(job, steps().contains(invalid));
		}
		// These jobs report through a message box, which the support watcher closes and records.
		for (String job : new String[] { "tools.frmdoc", "tools.migrer", "tools.runproduct", "insert.host" }) {
			run(job);
			awaitMessage(invalid);
		}
	}

	@Test
	public void dbDumpWritesEachBlocksSourceRightsAndClauses() throws Exception {
		File dir = forms("dbdump", "orders.fmb");
		Files.writeString(new File(dir, "broken.fmb").toPath(), "not a module");
		// The whole file is compared: source type 1 is printed as Table, flags absent from FORM as
		// false, then a separator line and the program unit.
		assertEquals("BLOCK: EMP\n  DML Data Name :EMP\n  Data Source Type :Table\n  Insertion :false\n  Query :true\n"
				+ "  Update :false\n  Deletion :false\n  Clause Where :deptno = 10\n  Order by :ename\n"
				+ "================================================================\nPROGRAMUNIT: SEND_ORDER\n",
				dump(dir, "build.DBtree", "SEND_ORDER\n"));
		assertBrokenReported(dir);
	}

	@Test
	public void documentationWritesTheProgramUnitsCommentsAsHtml() throws Exception {
		File dir = forms("frmdoc", "orders.fmb");
		// A valid module without program units; neither it nor broken.fmb is expected to get an
		// HTML page.
		Files.writeString(new File(dir, "a.fmb").toPath(), "<FormModule Name=\"A\"/>");
		Files.writeString(new File(dir, "broken.fmb").toPath(), "not a module");
		run("tools.frmdoc");
		awaitMessage("Documentation has been generated!");
		assertFalse(new File(dir, "a.fmb.html").exists() || new File(dir, "broken.fmb.html").exists());
		assertEquals("Gnr", cell(1, 2));
		assertEquals("2-/orders.fmb", cell(2, 0));
		String html = Files.readString(new File(dir, "orders.fmb.html").toPath());
		assertTrue(html, html.contains("<b>procedure send_order ( p_id in number, p_ok out boolean, p_tax in out number )</b>"));
		assertTrue(html, html.contains("<small> - Sends the order.</small>"));
		assertTrue(html, html.contains("<tr><td>p_id</td><td>Oui</td><td>Non</td><td>number</td><td> the order id</td></tr>"));
		assertTrue(html, html.contains("<tr><td>p_ok</td><td>Non</td><td>Oui</td><td>boolean</td><td></td></tr>"));
		assertTrue(html, html.contains("<tr><td>p_tax</td><td>Oui</td><td>Oui</td><td>number</td><td></td></tr>"));
	}

	@Test
	public void withoutADirectoryNoJobOpensAFile() throws Exception {
		workDirectory("frmdoc");
		// Clears the private static directory path by reflection, so that no directory is chosen.
		java.lang.reflect.Field dirPath = FRM.class.getDeclaredField("dirPath");
		dirPath.setAccessible(true);
		dirPath.set(null, null);
		GuiTestSupport.frm().resetMessageArea();
		run("tools.frmdoc");
		awaitMessage("Documentation has been generated!");
		// Either the table is empty or its first row has nothing in column 2.
		assertTrue(GuiTestSupport.frm().getModelFrmTable().getRowCount() == 0 || cell(0, 2).isEmpty());
		for (String job : new String[] { "build.tree", "build.DBtree", "build.compile" }) {
			run(job);
			// A job with no directory writes nothing, so there is nothing to wait for; a fixed
			// pause gives each job time to write before Steps is checked for emptiness.
			Thread.sleep(1000);
		}
		assertEquals("", steps());
		// Sets a work directory again, so later tests do not start without one.
		workDirectory("frmdoc");
	}
}
