/*
 * Runs two Tools commands on files in a work directory. The report search copies each .rdf to an
 * .xml beside it, skips one that is not well-formed, and fills the result table with one row per
 * keyword found. The run-product rewrite replaces RUN_PRODUCT(REPORTS, ...) calls in triggers and
 * program units with PKG_WRAPPORTS calls and adds the report objects a form lacks. Results are
 * checked in the table and summary, and by reopening saved modules through the Forms JDAPI. CALL
 * and ARGS put together the six-argument call around a report name, and trigger and write build
 * the module XML in UTF-8.
 */
package com.priratra.frm.gui;

import static com.priratra.frm.gui.GuiTestSupport.awaitMessage;
import static com.priratra.frm.gui.GuiTestSupport.awaitWindow;
import static com.priratra.frm.gui.GuiTestSupport.cell;
import static com.priratra.frm.gui.GuiTestSupport.click;
import static com.priratra.frm.gui.GuiTestSupport.workDirectory;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

import oracle.forms.jdapi.FormModule;
import oracle.forms.jdapi.JdapiIterator;
import oracle.forms.jdapi.JdapiModule;
import oracle.forms.jdapi.JdapiObject;
import oracle.forms.jdapi.ProgramUnit;
import oracle.forms.jdapi.Trigger;

import org.junit.Test;

public class ReportsTest {

	/**
	 * CALL + "'emp'" + ARGS gives RUN_PRODUCT(REPORTS,'emp',SYNCHRONOUS,RUNTIME,FILESYSTEM,pl_id);
	 * with six arguments.
	 */
	private static final String CALL = "RUN_PRODUCT(REPORTS,";

	private static final String ARGS = ",SYNCHRONOUS,RUNTIME,FILESYSTEM,pl_id);";

	@Test
	public void searchConvertsEachReportAndWritesARowPerKeywordFound() throws Exception {
		// a space in the path; a report that is not well-formed XML is skipped
		File dir = workDirectory("rpt search");
		// The closing tag is missing, so this report is not well-formed XML.
		write(new File(dir, "c_bad.rdf"), "<report name=\"BAD\">\n");
		String dept = "<report name=\"DEPT\"><query>select dname from dept</query></report>\n";
		// SAL: each occurrence counts, twice on one line, at a line's end, in any case
		String emp = "<report name=\"EMP\">\n<field name=\"SAL\" source=\"SAL\"/>\n<summary>sum of SAL\n</summary>\n"
				+ "<query>select deptno, sal from emp</query>\n</report>\n";
		write(new File(dir, "a_dept.rdf"), dept);
		write(new File(dir, "b_emp.rdf"), emp);
		File keys = new File(dir, "keys.txt");
		// Keywords come one per line.
		write(keys, "SAL\nDEPTNO\n");

		click("tools.reportfile");
		SearchDialog dialog = awaitWindow(SearchDialog.class);
		// The dialog opens in keyword-file mode. A search with an empty file name must only report
		// the problem.
		SwingUtilities.invokeAndWait(() -> {
			assertTrue(dialog.keyFileBox.isSelected());
			dialog.fileText.setText("");
			dialog.find_chaine();
		});
		awaitMessage("fichier de mots-cl");
		SwingUtilities.invokeAndWait(() -> {
			dialog.fileText.setText(keys.getPath());
			dialog.find_chaine();
		});
		awaitMessage("Recherche termin");

		// Each readable report is copied byte for byte to a .xml file of the same base name.
		assertEquals(dept, read(new File(dir, "a_dept.xml")));
		assertEquals(emp, read(new File(dir, "b_emp.xml")));
		assertEquals("Occurences", GuiTestSupport.frm().getColumnModelFrmTable().getColumn(3).getHeaderValue());
		// SAL is found 4 times in b_emp.rdf: name and source on one line, the line-ending "sum of
		// SAL", and lower-case sal in the query. DEPTNO is found once, as deptno. a_dept.rdf has
		// neither word, so both rows name b_emp.rdf.
		String[][] rows = { { "1", "4", "SAL" }, { "1", "1", "DEPTNO" } };
		for (int r = 0; r < rows.length; r++) {
			assertEquals(rows[r][0], cell(r, 0));
			assertEquals(new File(dir, "b_emp.rdf").getPath(), cell(r, 1));
			assertEquals(rows[r][1], cell(r, 3));
			// Column 4 ends with the keyword that row counts.
			assertTrue(cell(r, 4).endsWith(": " + rows[r][2]));
		}
		SwingUtilities.invokeAndWait(dialog::dispose);
	}

	@Test
	public void runProductRewritesTheCallsAndAddsTheMissingReports() throws Exception {
		File dir = workDirectory("run-product");
		File form = new File(dir, "orders.fmb");
		// Two calls, one in a trigger and one in a program unit. The form already has a DEPT
		// report but no emp report.
		write(form, "<FormModule Name=\"ORDERS\">\n"
				+ trigger("PRINT", "DECLARE&#10;  pl_id ParamList;&#10;BEGIN&#10;  " + CALL + "'emp'" + ARGS + "&#10;END;")
				+ "<ProgramUnit Name=\"PRINT_DEPT\" ProgramUnitText=\"PROCEDURE print_dept IS&#10;BEGIN&#10;  "
				+ CALL + "'dept'" + ARGS + "&#10;END;\"/>\n<Report Name=\"DEPT\" Filename=\"dept\"/>\n</FormModule>\n");
		write(new File(dir, "other.fmb"), "<FormModule Name=\"OTHER\">\n" + trigger("T", "BEGIN&#10;  null;&#10;END;")
				+ "</FormModule>\n");
		// A fixed modification time lets the later check show that a form without calls is not
		// saved.
		new File(dir, "other.fmb").setLastModified(1000000000000L);

		click("tools.runproduct");
		String summary = awaitMessage(FRM.resources.getString("msg.rprdend"));
		// Both forms are counted, and none has an error.
		assertTrue(summary.contains(FRM.resources.getString("msg.totmod") + "2"));
		assertTrue(summary.contains(FRM.resources.getString("msg.totmoderr") + "0"));
		assertEquals("0", cell(0, 0));
		assertEquals(form.getPath(), cell(0, 1));
		// Column 3 shows 2, matching the two calls in orders.fmb.
		assertEquals("2", cell(0, 3));
		assertEquals(FRM.resources.getString("table.correct"), cell(0, 4));
		// Only orders.fmb fills a row: any second row must have an empty file column.
		assertTrue(GuiTestSupport.frm().getModelFrmTable().getRowCount() < 2 || cell(1, 1).isEmpty());
		assertEquals(1000000000000L, new File(dir, "other.fmb").lastModified());

		FormModule saved = FormModule.open(form.getPath());
		String trg = ((Trigger) saved.getTriggers().next()).getTriggerText();
		String pu = ((ProgramUnit) saved.getProgramUnits().next()).getProgramUnitText();
		for (String[] text : new String[][] { { trg, "emp" }, { pu, "dept" } }) {
			// Each rewritten text starts with the converter's comment block, using LF line ends.
			assertTrue(text[0].startsWith("/*\nChanges made by the Forms v10.1.2 converter:\n*/\n"));
			assertFalse(text[0].contains("RUN_PRODUCT"));
			assertTrue(text[0].contains("BEGIN\nPKG_WRAPPORTS.Definir_type_rapport('" + text[1] + "',"));
			assertTrue(text[0].contains("\nPKG_WRAPPORTS.Executer_Rapport(pl_id);\nEND;\n"));
		}
		List<String> reports = new ArrayList<String>();
		// Collects each report as its name, =, and its string property 476.
		for (JdapiIterator it = saved.getReports(); it.hasNext();) {
			JdapiObject report = (JdapiObject) it.next();
			reports.add(report.getName() + "=" + report.getStringProperty(476));
		}
		// DEPT is kept as it was, and emp is added under the name given in the call.
		assertEquals("[DEPT=dept, emp=emp]", reports.toString());
	}

	@Test
	public void runProductRewriteRules() throws Exception {
		File dir = workDirectory("run-product-rules");
		File form = new File(dir, "rules.fmb");
		// Each trigger checks one rule, and the inline comments state what that rule expects.
		write(form, "<FormModule Name=\"RULES\">\n"
				// a report name held in a variable gives a placeholder and a warning
				+ trigger("VAR", "BEGIN&#10;  " + CALL + "v_rep" + ARGS + "&#10;END;")
				// Add_parameter is renamed, not when prefixed; CRLF line ends are kept
				+ trigger("CRLF", "BEGIN&#13;&#10;  Add_parameter(pl_id);&#13;&#10;  pkg.Add_parameter(pl_id);&#13;&#10;  "
						+ CALL + "'r1'" + ARGS + "&#13;&#10;END;")
				// not the whole identifier, or not a report: left as is
				+ trigger("MY", "BEGIN&#10;  MY_" + CALL + "'r2'" + ARGS + "&#10;END;")
				+ trigger("GRAPHICS", "BEGIN&#10;  RUN_PRODUCT(GRAPHICS,'g'" + ARGS + "&#10;END;")
				// beside another product's call, a call over two lines with its seven arguments
				+ trigger("LINES", "BEGIN&#10;  RUN_PRODUCT(GRAPHICS,'g'" + ARGS + "&#10;  RUN_PRODUCT(REPORTS, 'r3', SYNCHRONOUS, RUNTIME,"
						+ "&#10;    FILESYSTEM, pl_id, NULL); -- r3, then back&#10;END;")
				// a call whose report name is itself a call
				+ trigger("NESTED", "BEGIN&#10;  " + CALL + " NAME_IN('g.rep'), SYNCHRONOUS, RUNTIME, FILESYSTEM, pl_id, NULL);&#10;END;")
				+ "</FormModule>\n");

		click("tools.runproduct");
		String summary = awaitMessage(FRM.resources.getString("msg.rprdend"));
		// The call with a variable report name counts as one module error, and the row gets the
		// table.updateinc status.
		assertTrue(summary.contains(FRM.resources.getString("msg.totmoderr") + "1"));
		assertEquals(FRM.resources.getString("table.updateinc"), cell(0, 4));

		FormModule saved = FormModule.open(form.getPath());
		// The triggers are read back in the order they were written.
		JdapiIterator it = saved.getTriggers();
		String var = ((Trigger) it.next()).getTriggerText();
		assertTrue(var.contains("Definir_type_rapport('CHANGER VARIABLE NOM REPORT',"));
		assertTrue(var.contains("\nPKG_WRAPPORTS.Executer_Rapport(pl_id);\n"));
		String crlf = ((Trigger) it.next()).getTriggerText();
		// CRLF line ends are kept, in the converter's block as well.
		assertTrue(crlf.startsWith("/*\r\nChanges made by the Forms v10.1.2 converter:\r\n*/\r\nBEGIN\r\n"));
		assertTrue(crlf.endsWith("\r\n  PKG_WRAPPORTS.Ajouter_parametre(pl_id);\r\n  pkg.Add_parameter(pl_id);\r\n"
				+ "PKG_WRAPPORTS.Executer_Rapport(pl_id);\r\nEND;\r\n"));
		// MY_RUN_PRODUCT and the GRAPHICS call are left exactly as written, with no converter
		// block.
		assertEquals("BEGIN\n  MY_" + CALL + "'r2'" + ARGS + "\nEND;", ((Trigger) it.next()).getTriggerText());
		assertEquals("BEGIN\n  RUN_PRODUCT(GRAPHICS,'g'" + ARGS + "\nEND;", ((Trigger) it.next()).getTriggerText());
		String lines = ((Trigger) it.next()).getTriggerText();
		assertTrue(lines, lines.contains("Definir_type_rapport('r3',"));
		// The two-line REPORTS call is removed whole. Executer_Rapport follows the GRAPHICS call,
		// and an empty line is left before END.
		assertTrue(lines, lines.endsWith("\n  RUN_PRODUCT(GRAPHICS,'g'" + ARGS + "\nPKG_WRAPPORTS.Executer_Rapport(pl_id);\n\nEND;\n"));
		String nested = ((Trigger) it.next()).getTriggerText();
		// A report name that is itself a call is still rewritten.
		assertTrue(nested, nested.endsWith("\nPKG_WRAPPORTS.Executer_Rapport(pl_id);\nEND;\n"));
		// Only r1 and r3 are added as reports: the variable name, the nested call and the
		// unchanged triggers add none.
		JdapiIterator reports = saved.getReports();
		assertEquals("r1", ((JdapiObject) reports.next()).getName());
		assertEquals("r3", ((JdapiObject) reports.next()).getName());
	}

	@Test
	public void runProductRewritesTheCallsOfMenus() throws Exception {
		File menu = new File(workDirectory("run-product-menu"), "main.mmb");
		write(menu, "<MenuModule Name=\"MAIN\"><ProgramUnit Name=\"PRINT\" ProgramUnitText=\"BEGIN&#10;  " + CALL + "'emp'" + ARGS
				+ "&#10;END;\"/></MenuModule>\n");
		// Switches to Menus mode, and the finally block puts Forms back even if the wait fails.
		FRM.properties.setProperty("frm.module", "Menus");
		try {
			click("tools.runproduct");
			awaitMessage(FRM.resources.getString("msg.rprdend"));
		} finally {
			FRM.properties.setProperty("frm.module", "Forms");
		}
		// Reads string property 69 of the menu's first owned object, the program unit written
		// above.
		String pu = ((JdapiObject) JdapiModule.openModule(menu.getPath()).getOwnedObjects().next()).getStringProperty(69);
		assertTrue(pu, pu.endsWith("\nPKG_WRAPPORTS.Executer_Rapport(pl_id);\nEND;\n"));
	}

	private static String trigger(String name, String text) {
		return "<Trigger Name=\"" + name + "\" TriggerText=\"" + text + "\"/>\n";
	}

	private static void write(File file, String text) throws Exception {
		Files.write(file.toPath(), text.getBytes("UTF-8"));
	}

	private static String read(File file) throws Exception {
		return new String(Files.readAllBytes(file.toPath()), "UTF-8");
	}
}
