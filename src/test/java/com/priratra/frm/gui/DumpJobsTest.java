package com.priratra.frm.gui;

import static com.priratra.frm.gui.GuiTestSupport.awaitMessage;
import static com.priratra.frm.gui.GuiTestSupport.cell;
import static com.priratra.frm.gui.GuiTestSupport.workDirectory;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

import com.priratra.frm.frmDoc.prc.frmPu;

public class DumpJobsTest {

	private static final String UNIT = "<ProgramUnit Name=\"SEND_ORDER\" ProgramUnitText=\"/** Sends the order.&#10; * @param p_id the order id&#10; */"
			+ "&#10;PROCEDURE send_order (p_id IN NUMBER) IS&#10;BEGIN&#10;  null;&#10;END;\"/>";

	private static final String FORM = "<FormModule Name=\"ORDERS\"><Block Name=\"EMP\" QueryDataSourceType=\"1\" DMLDataName=\"EMP\""
			+ " QueryAllowed=\"true\" WhereClause=\"deptno = 10\" OrderByClause=\"ename\"><Item Name=\"JOB\" ItemType=\"6\" MaximumLength=\"9\">"
			+ "<ListElement Label=\"Clerk\" Value=\"CLERK\"/></Item></Block><PropertyClass Name=\"PC1\" FontSize=\"10\"/>" + UNIT + "</FormModule>";

	private static File forms(String dirName, String... names) throws Exception {
		File dir = workDirectory(dirName);
		for (String name : names)
			Files.writeString(new File(dir, name).toPath(), FORM.replace("ORDERS", name.substring(0, name.length() - 4)));
		return dir;
	}

	@Test
	public void treeDumpWritesEachFormsObjectsAndProperties() throws Exception {
		File dir = forms("dump", "orders.fmb", "dept.fmb");
		new frmDumper();
		assertTrue(new File(dir, "dept.txt").isFile());
		String text = Files.readString(new File(dir, "orders.txt").toPath());
		assertTrue(text, text.startsWith("FORMMODULE: orders\n Name: orders\n"));
		assertTrue(text, text.contains("\n BLOCK: EMP\n  Name: EMP\n"));
		assertTrue(text, text.contains("\n   MaximumLength: 9\n"));
		assertTrue(text, text.contains("\n   1: 'Clerk' 'CLERK'\n"));
		assertTrue(text, text.contains("PROPERTYCLASS: PC1\n"));
		assertTrue(text, text.contains(" FontSize: 10\n"));
		assertTrue(text, text.contains("SYSTEME de COORDONNES \n"));
		assertTrue(text, text.endsWith("Dumped orders\n"));
	}

	@Test
	public void dbDumpWritesEachBlocksSourceRightsAndClauses() throws Exception {
		File dir = forms("dbdump", "orders.fmb");
		new frmDbDumper();
		assertEquals("BLOCK: EMP\n  DML Data Name :EMP\n  Data Source Type :Table\n  Insertion :false\n  Query :true\n"
				+ "  Update :false\n  Deletion :false\n  Clause Where :deptno = 10\n  Order by :ename\n"
				+ "================================================================\nPROGRAMUNIT: SEND_ORDER\n",
				Files.readString(new File(dir, "orders.txt").toPath()));
	}

	@Test
	public void documentationWritesTheProgramUnitsCommentsAsHtml() throws Exception {
		File dir = forms("frmdoc", "orders.fmb");
		Files.writeString(new File(dir, "broken.fmb").toPath(), "not a module");
		new frmPu();
		awaitMessage("Documentation has been generated!");
		assertFalse(new File(dir, "broken.fmb.html").exists());
		assertEquals("Gnr", cell(0, 2));
		assertEquals("1-/orders.fmb", cell(1, 0));
		String html = Files.readString(new File(dir, "orders.fmb.html").toPath());
		assertTrue(html, html.contains("<b>procedure send_order ( p_id in number )</b>"));
		assertTrue(html, html.contains("<small> - Sends the order.</small>"));
		assertTrue(html, html.contains("<tr><td>p_id</td><td>Oui</td><td>Non</td><td>number</td><td> the order id</td></tr>"));
	}
}
