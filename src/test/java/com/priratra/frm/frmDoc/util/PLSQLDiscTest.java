/*
 * Tests that PLSQLDisc.generateCommentsFromSource turns PL/SQL source into one PkbComt per
 * procedure. Each unit carries the procedure name, the text of a leading doc comment, the author
 * tag and each parameter's name, type and description.
 */
package com.priratra.frm.frmDoc.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;

public class PLSQLDiscTest {

	@Test
	public void documentedUnitGivesNameDescriptionAndParameters() {
		String source = "/** Sends the order.\n * @param p_id the order id\n * @author dev\n */\n"
				+ "procedure send_order (p_id in number, p_mode varchar2) is\nbegin\n  null;\nend;\n";
		// The doc comment gives the description, @author gives dev, and @param is matched to p_id;
		// p_mode has no tag but is still listed second.
		List<PkbComt> units = PLSQLDisc.generateCommentsFromSource(source);
		assertEquals(1, units.size());
		PkbComt unit = units.get(0);
		assertEquals("send_order", unit.getTitle());
		assertTrue(unit.getComment(), unit.getComment().contains("Sends the order."));
		assertEquals("dev", unit.getAuthor());
		assertEquals(2, unit.getParameters().size());
		assertEquals("p_id", unit.getParameters().get(0).getName());
		assertEquals("number", unit.getParameters().get(0).getType());
		assertEquals("the order id", unit.getParameters().get(0).getDescription().trim());
		assertEquals("p_mode", unit.getParameters().get(1).getName());
	}

	@Test
	public void undocumentedSourceGivesNoDescription() {
		String source = "-- plain comment\nprocedure quiet is\nbegin\n  null;\nend;\n";
		List<PkbComt> units = PLSQLDisc.generateCommentsFromSource(source);
		assertEquals(1, units.size());
		assertEquals("quiet", units.get(0).getTitle());
		// A plain -- line comment is not taken as a description, so the comment is the empty
		// string, not null.
		assertEquals("", units.get(0).getComment());
		assertTrue(units.get(0).getParameters().isEmpty());
	}

	@Test
	public void shortHeaderCommentedTypesAndStackedLineCommentsAreRead() {
		// Comments inside the parameter list, a default clause and an in out mode must not leak
		// into the types, and both parameters read as number. The doc comment must still be found
		// across the two -- lines, and the parameterless p gives a second unit.
		String source = "/** Sends the order.\n */\n-- v1\n-- v2\n"
				+ "procedure send_order (p_id in number /* id */ default 1, p_tax in out number /* tax */) is\nbegin\n  null;\nend;\n"
				+ "procedure p is\nbegin\n  null;\nend;\n";
		List<PkbComt> units = PLSQLDisc.generateCommentsFromSource(source);
		assertTrue(units.get(0).getComment(), units.get(0).getComment().contains("Sends the order."));
		assertEquals("number", units.get(0).getParameters().get(0).getType());
		assertEquals("number", units.get(0).getParameters().get(1).getType());
		assertEquals("p", units.get(1).getTitle());
	}
}
