/*
 * Runs the FRM search commands on a work directory of small form modules: Find from the toolbar or
 * a menu, search by keyword, search objects, and keyword files. It also runs the Detach and Attach
 * PLL commands. forms() writes A.fmb, holding every hit with webutil attached, and B.fmb with no
 * hits. It then clears the message area so steps() shows only the run that follows. search() opens
 * the dialog through a menu item and fills it in one event-thread task. Results are read from the
 * table rows whose file column is filled, from the saved files and from the dated search log.
 */
package com.priratra.frm.gui;

import static com.priratra.frm.gui.GuiTestSupport.awaitMessage;
import static com.priratra.frm.gui.GuiTestSupport.awaitWindow;
import static com.priratra.frm.gui.GuiTestSupport.button;
import static com.priratra.frm.gui.GuiTestSupport.cell;
import static com.priratra.frm.gui.GuiTestSupport.find;
import static com.priratra.frm.gui.GuiTestSupport.frm;
import static com.priratra.frm.gui.GuiTestSupport.menuItem;
import static com.priratra.frm.gui.GuiTestSupport.messages;
import static com.priratra.frm.gui.GuiTestSupport.steps;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;

import oracle.forms.jdapi.Jdapi;
import oracle.forms.jdapi.JdapiIterator;
import oracle.forms.jdapi.JdapiModule;

import org.junit.Test;

/** Tools > Find (and its toolbar button), search by keyword, search objects, Detach and Attach PLL. */
public class SearchJobsTest {

	static final String DONE = FRM.resources.getString("msg.searchresults");

	static final String FOUND = FRM.resources.getString("table.found");

	/**
	 * The log name carries today's date as dd-MM-yy and is relative to the working directory.
	 */
	static final File LOG = new File("logs/results_search_" + new SimpleDateFormat("dd-MM-yy").format(new Date()) + ".txt");

	/** A work directory of two forms: A.fmb with the hits (and webutil attached, with its group), B.fmb without. */
	static File forms(String name) throws Exception {
		File dir = GuiTestSupport.workDirectory(name);
		// A.fmb has emp_calc twice (once upper case) and dept_calc once in code. It also has a
		// block and an item both named EMP, and a unit named P1.
		write(new File(dir, "A.fmb"), "<AttachedLibrary LibraryLocation=\"webutil\"/><ObjectGroup Name=\"WEBUTIL\"/>"
				+ "<Trigger Name=\"PRE-FORM\" TriggerText=\"BEGIN&#10;  EMP_CALC(1);&#10;END;\"/>"
				+ "<Block Name=\"EMP\"><Item Name=\"EMP\"/></Block>"
				+ "<ProgramUnit Name=\"P1\" ProgramUnitText=\"BEGIN&#10;  emp_calc(2); dept_calc(3);&#10;END;\"/>");
		write(new File(dir, "B.fmb"), "<ProgramUnit Name=\"P2\" ProgramUnitText=\"BEGIN&#10;  null;&#10;END;\"/>");
		SwingUtilities.invokeAndWait(frm()::resetMessageArea);
		return dir;
	}

	static void write(File f, String body) throws Exception {
		// The module name is the file name without .fmb, so A.fmb holds FormModule A.
		Files.writeString(f.toPath(), "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<FormModule Name=\""
				+ f.getName().replace(".fmb", "") + "\">" + body + "</FormModule>");
	}

	/** Clicks that menu item and fills the search dialog it opens, then presses its Find button. */
	static void search(String menuKey, String keyword, boolean fromFile, String file) throws Exception {
		SwingUtilities.invokeAndWait(menuItem(menuKey)::doClick);
		SearchDialog d = awaitWindow(SearchDialog.class);
		// The fields are filled and Find is pressed in a single event-thread task, so the search
		// starts with exactly these values.
		SwingUtilities.invokeAndWait(() -> {
			d.findText.setText(keyword);
			d.keyFileBox.setSelected(fromFile);
			d.fileText.setText(file);
			d.findButton.doClick();
		});
	}

	/** The names of the table's filled rows. */
	static List<String> names() {
		List<String> names = new ArrayList<>();
		for (int r = 0; r < frm().getModelFrmTable().getRowCount(); r++) {
			// Rows with an empty file column are unused rows of the table.
			if (!cell(r, 1).isEmpty()) {
				names.add(cell(r, 1));
			}
		}
		return names;
	}

	@Test
	public void toolbarFindCountsTheKeywordInTriggersAndProgramUnits() throws Exception {
		File dir = forms("find");
		// each occurrence counts, at a line's end too; the row shows only its own file's keywords
		write(new File(dir, "C.fmb"), "<Trigger Name=\"T\" TriggerText=\"emp_calc; emp_calc\"/>");
		SwingUtilities.invokeAndWait(() -> {
			for (Component c : find(frm(), JToolBar.class).getComponents()) {
				// Picks the toolbar button bound to the same Action as the search menu item.
				if (c instanceof JButton && ((JButton) c).getAction() == frm().searchMenuAction) {
					((JButton) c).doClick();
				}
			}
		});
		SearchDialog d = awaitWindow(SearchDialog.class);
		SwingUtilities.invokeAndWait(() -> {
			d.findText.setText("emp_calc");
			d.findButton.doClick();
		});
		awaitMessage(DONE);
		// B.fmb has no hit, so it gets no row.
		assertEquals(List.of("A.fmb", "C.fmb"), names());
		assertEquals("0", cell(0, 0));
		assertEquals("2", cell(0, 3));
		assertEquals(FOUND + " - emp_calc(2)", cell(0, 4));
		assertEquals("2", cell(1, 3));
		assertEquals(FOUND + " - emp_calc(2)", cell(1, 4));
		// The step log records the keyword searched, after the msg.semodulestrg text.
		assertTrue(steps().contains(FRM.resources.getString("msg.semodulestrg") + "emp_calc"));
		assertTrue(LOG.exists());
		// the searched modules are released
		for (JdapiIterator it = Jdapi.getModules(); it.hasNext();) {
			assertFalse(((JdapiModule) it.next()).getAbsolutePath().startsWith(dir.getPath()));
		}
	}

	@Test
	public void searchObjectsCountsOwnedObjectsOfThatName() throws Exception {
		File dir = forms("objects");
		// C.fmb has one EMP block, against A.fmb's EMP block and EMP item.
		write(new File(dir, "C.fmb"), "<Block Name=\"EMP\"/>");
		search("tools.rechfmbobjkey", "EMP", false, "");
		awaitMessage(DONE);
		assertEquals(List.of("A.fmb", "C.fmb"), names());
		assertEquals("2", cell(0, 3));
		assertEquals(FOUND + " - EMP(2)", cell(0, 4));
		assertEquals(FOUND + " - EMP(1)", cell(1, 4));
		assertTrue(steps().contains(FRM.resources.getString("msg.semoduleobj") + "EMP"));
	}

	@Test
	public void deleteObjectDetachesTheLibraryAndSavesTheForm() throws Exception {
		File dir = forms("detach");
		search("delete.object", "webutil", false, "");
		awaitMessage(DONE);
		assertEquals(List.of("A.fmb"), names());
		assertEquals("1", cell(0, 3));
		String a = Files.readString(new File(dir, "A.fmb").toPath());
		// The attached library is removed and the form saved, but the WEBUTIL object group stays.
		assertFalse(a.contains("AttachedLibrary"));
		assertTrue(a.contains("<ObjectGroup Name=\"WEBUTIL\""));
		String detached = "PLL: webutil" + FRM.resources.getString("msg.att");
		assertTrue(steps().contains(detached));
		assertTrue(Files.readString(LOG.toPath()).contains(detached));
	}

	@Test
	public void addPllAttachesTheLibraryToTheFormsThatLackIt() throws Exception {
		File dir = forms("attach");
		// opened twice, as a user does: the dialog shows only the components of the last opening
		SwingUtilities.invokeAndWait(menuItem("add.pll")::doClick);
		SwingUtilities.invokeAndWait(menuItem("add.pll")::doClick);
		AddObjDialog d = awaitWindow(AddObjDialog.class);
		SwingUtilities.invokeAndWait(() -> {
			// Fills the first text field of the dialog and presses the button labelled with the
			// pll.add text.
			find(d, JTextField.class).setText("webutil");
			button(d, FRM.resources.getString("pll.add")).doClick();
		});
		awaitMessage(FRM.resources.getString("msg.addpllresults"));
		SwingUtilities.invokeAndWait(() -> d.setVisible(false));
		assertEquals(List.of("A.fmb", "B.fmb"), names());
		// A.fmb already had webutil and keeps it. B.fmb gets it and is saved.
		assertEquals(FRM.resources.getString("table.pllpresent"), cell(0, 4));
		assertEquals(FRM.resources.getString("table.plladded"), cell(1, 4));
		assertTrue(Files.readString(new File(dir, "B.fmb").toPath()).contains("LibraryLocation=\"webutil\""));
		String added = "B.fmb" + FRM.resources.getString("msg.plladded");
		assertTrue(steps().contains(added));
		assertTrue(Files.readString(LOG.toPath()).contains(added));
	}

	@Test
	public void keywordFileModeWithoutAFileNameRunsNothing() throws Exception {
		File dir = forms("nokeyfile");
		for (String menuKey : new String[] { "search.find", "tools.rechfmbobjkey" }) {
			// Writes a marker into row 0's file column. A search that ran would refill the table
			// and overwrite it.
			frm().updateFrmTable("kept", 0, 1, 0);
			search(menuKey, "emp_calc", true, "");
			awaitMessage(FRM.resources.getString("search.keyfile"));
			// One second gives a wrongly started search time to show up in the table or messages.
			Thread.sleep(1000);
			assertEquals("kept", cell(0, 1));
			assertFalse(messages.contains(DONE));
		}
		// nor with a keyword file that does not exist
		frm().updateFrmTable("kept", 0, 1, 0);
		// The keyword is empty and the file is missing, so this checks the search.nokeyfile case.
		search("search.find", "", true, new File(dir, "missing.txt").getPath());
		awaitMessage(FRM.resources.getString("search.nokeyfile"));
		Thread.sleep(1000);
		assertEquals("kept", cell(0, 1));
		assertFalse(messages.contains(DONE));
	}

	@Test
	public void aKeywordFileSearchesEachOfItsLines() throws Exception {
		File dir = forms("keyfile");
		File keys = new File(dir, "keys.txt");
		Files.writeString(keys.toPath(), "emp_calc\ndept_calc\n");
		search("tools.rechfmbkey", "", true, keys.getPath());
		awaitMessage(DONE);
		assertEquals(List.of("A.fmb"), names());
		// 3 = emp_calc twice plus dept_calc once.
		assertEquals("3", cell(0, 3));
		assertEquals(FOUND + " - emp_calc(2) - dept_calc(1)", cell(0, 4));

		// With a keyword file, object search counts EMP twice (block and item) and the unit P1
		// once.
		Files.writeString(keys.toPath(), "EMP\nP1\n");
		search("tools.rechfmbobjkey", "", true, keys.getPath());
		awaitMessage(DONE);
		assertEquals(List.of("A.fmb"), names());
		assertEquals("3", cell(0, 3));
		assertEquals(FOUND + " - EMP(2) - P1(1)", cell(0, 4));
	}
}
