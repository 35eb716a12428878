/*
 * Drives the compare window through its dialogs as a user would. It checks the object tree, the
 * palette rows and their Changement marks, the alphabetical and difference-only views, printing,
 * the message for a missing file and the one-form view. Each test writes small XML forms with a
 * .fmb name that differ only in the MaximumLength of item ENAME. Swing calls go through
 * invokeAndWait or invokeLater.
 */
package com.priratra.frm.gui;

import static com.priratra.frm.gui.GuiTestSupport.awaitMessage;
import static com.priratra.frm.gui.GuiTestSupport.awaitWindow;
import static com.priratra.frm.gui.GuiTestSupport.button;
import static com.priratra.frm.gui.GuiTestSupport.find;
import static com.priratra.frm.gui.GuiTestSupport.frm;
import static com.priratra.frm.gui.GuiTestSupport.workDirectory;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;
import javax.swing.table.TableModel;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.jfree.report.modules.gui.base.PreviewFrame;
import org.jfree.report.modules.gui.base.ReportPane;
import org.junit.Test;

public class CompareTest {

	private static File form(File dir, String name, String maxLength) throws Exception {
		File f = new File(dir, name);
		// Only maxLength varies, so a form made with 20 compared with one made with 10 gives
		// exactly one changed property.
		Files.writeString(f.toPath(), "<FormModule Name=\"F\"><Window Name=\"W1\"/><ModuleParameter Name=\"P1\"/>"
				+ "<ObjectGroup Name=\"G1\"/><Block Name=\"EMP\"><Item Name=\"ENAME\" Required=\"true\" MaximumLength=\""
				+ maxLength + "\"><Trigger Name=\"WHEN-VALIDATE-ITEM\"/></Item></Block></FormModule>");
		return f;
	}

	/** Clicks compare in the dialog as the user would, and returns the window it opens. */
	private static frmCompare compare(CompareDialog d, String buttonKey) throws Exception {
		SwingUtilities.invokeAndWait(() -> button(d, FRM.resources.getString(buttonKey)).doClick());
		return awaitWindow(frmCompare.class);
	}

	/** Selects the tree's object of that name as the user does: expands its category, then clicks it. */
	private static List<String[]> select(frmCompare cmp, String name) throws Exception {
		ModuleTree tree = find(cmp, ModuleTree.class);
		SwingUtilities.invokeAndWait(() -> {
			tree.clearSelection();
			// Searches the whole tree depth first and matches only ModuleMutableTreeNode objects,
			// so a category node with the same text is skipped.
			Enumeration<?> e = ((DefaultMutableTreeNode) tree.getModel().getRoot()).depthFirstEnumeration();
			while (e.hasMoreElements()) {
				DefaultMutableTreeNode n = (DefaultMutableTreeNode) e.nextElement();
				if (n instanceof ModuleMutableTreeNode && n.toString().equals(name)) {
					// The parent is expanded before selecting, and the selection makes the palette
					// show that object's properties.
					tree.expandPath(new TreePath(n.getPath()).getParentPath());
					tree.setSelectionPath(new TreePath(n.getPath()));
				}
			}
		});
		List<String[]> rows = new ArrayList<>();
		TableModel m = cmp.getModelTable();
		// Reading stops at the first row with an empty first cell. Each kept row holds the
		// description, the new value, the old value and the change mark.
		for (int r = 0; r < m.getRowCount() && !m.getValueAt(r, 0).equals(""); r++)
			rows.add(new String[] { (String) m.getValueAt(r, 0), (String) m.getValueAt(r, 1), (String) m.getValueAt(r, 2), (String) m.getValueAt(r, 3) });
		return rows;
	}

	private static String[] row(List<String[]> rows, String description) {
		for (String[] r : rows)
			if (r[0].equals(description))
				return r;
		return null;
	}

	private static List<String> column(List<String[]> rows, int c) {
		List<String> l = new ArrayList<>();
		for (String[] r : rows)
			l.add(r[c]);
		return l;
	}

	private static void toolbarClick(frmCompare cmp, String tipKey) throws Exception {
		// Each toolbar button whose tooltip equals the resource text of tipKey is clicked on the
		// event thread.
		for (Component c : find(cmp, JToolBar.class).getComponents())
			if (FRM.resources.getString(tipKey).equals(((javax.swing.JComponent) c).getToolTipText()))
				SwingUtilities.invokeAndWait(((AbstractButton) c)::doClick);
	}

	private static void close(Window w) throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			// WINDOW_CLOSING runs the window's own close handling, and dispose then releases the
			// window whatever that handling did.
			w.dispatchEvent(new WindowEvent(w, WindowEvent.WINDOW_CLOSING));
			w.dispose();
		});
	}

	/** The compare dialog, shown with both file fields filled. */
	private static CompareDialog dialog(File newForm, File oldForm) throws Exception {
		CompareDialog d = new CompareDialog(frm());
		SwingUtilities.invokeAndWait(() -> {
			d.setVisible(true);
			JTextField field = find(d, JTextField.class);
			// The first text field takes the new form, and its sibling at index 1 in the same
			// container takes the old form.
			field.setText(newForm.getPath());
			((JTextField) field.getParent().getComponent(1)).setText(oldForm.getPath());
		});
		return d;
	}

	@Test
	public void changedItemPropertyIsMarkedInThePalette() throws Exception {
		File dir = workDirectory("compare");
		File newForm = form(dir, "new.fmb", "20");
		File oldForm = form(dir, "old.fmb", "10");
		CompareDialog d = dialog(newForm, oldForm);
		frmCompare cmp = compare(d, "compare_dialog.compare");
		DefaultMutableTreeNode root = (DefaultMutableTreeNode) find(cmp, ModuleTree.class).getModel().getRoot();
		List<String> categories = new ArrayList<>();
		for (int i = 0; i < root.getChildCount(); i++)
			categories.add(root.getChildAt(i).toString());
		// The root's children are the object categories, expected in this order.
		assertEquals(Arrays.asList("Block", "ObjectGroup", "ModuleParameter", "Window"), categories);

		List<String[]> rows = select(cmp, "ENAME");
		// Only MaximumLength differs, so that row alone is marked Changement; Required is equal on
		// both sides and has an empty mark.
		assertEquals(Arrays.asList("Maximum Length", "20", "10", "Changement"), Arrays.asList(row(rows, "Maximum Length")));
		assertEquals(Arrays.asList("Required", "Yes", "Yes", ""), Arrays.asList(row(rows, "Required")));
		assertEquals("General", rows.get(0)[0]);
		assertEquals(1, Collections.frequency(column(rows, 0), "Data"));

		// Each view button is clicked, the object is reselected to rebuild the palette, and the
		// button is clicked again to restore the default view.
		toolbarClick(cmp, "palette.alpha");
		rows = select(cmp, "ENAME");
		toolbarClick(cmp, "palette.alpha");
		// The first row is skipped; the rest must be in case-insensitive order, with the change
		// mark kept.
		List<String> names = column(rows, 0).subList(1, rows.size());
		List<String> sorted = new ArrayList<>(names);
		sorted.sort(String.CASE_INSENSITIVE_ORDER);
		assertEquals(sorted, names);
		assertEquals("Changement", row(rows, "Maximum Length")[3]);

		toolbarClick(cmp, "palette.difference");
		rows = select(cmp, "ENAME");
		toolbarClick(cmp, "palette.difference");
		// In difference view only the changed property remains, unchanged ones such as Required
		// drop out, and an Aucun changement row appears.
		assertEquals(1, Collections.frequency(column(rows, 3), "Changement"));
		assertTrue(column(rows, 0).contains("Aucun changement"));
		assertFalse(column(rows, 0).contains("Required"));

		toolbarClick(cmp, "palette.print");
		ReportPane pane = awaitWindow(PreviewFrame.class).getBase().getReportPane();
		// Polls every 100 ms, up to 200 times (about 20 seconds), until pagination ends, then
		// checks that at least one page was made.
		for (int i = 0; i < 200 && !pane.isPaginated(); i++)
			Thread.sleep(100);
		assertTrue(pane.getNumberOfPages() > 0);
		close(SwingUtilities.getWindowAncestor(pane));
		close(cmp);
		close(d);
	}

	@Test
	public void failedComparisonIsReportedAndTheNextWindowIsTheOneBuiltAndIsDisposedOnClose() throws Exception {
		File dir = workDirectory("compare-again");
		File newForm = form(dir, "new.fmb", "20");
		File oldForm = form(dir, "old.fmb", "10");
		// The new-form field names a file that was never written, so the compare must report a
		// message naming missing.fmb.
		CompareDialog d = dialog(new File(dir, "missing.fmb"), oldForm);
		SwingUtilities.invokeAndWait(() -> button(d, FRM.resources.getString("compare_dialog.compare")).doClick());
		awaitMessage("missing.fmb");
		close(d);

		// Built directly, the window must already be showing when the constructor returns.
		frmCompare cmp = new frmCompare(newForm.getPath(), oldForm.getPath(), false);
		assertTrue(cmp.isShowing());
		assertEquals(Arrays.asList("Maximum Length", "20", "10", "Changement"), Arrays.asList(row(select(cmp, "ENAME"), "Maximum Length")));
		SwingUtilities.invokeAndWait(() -> cmp.dispatchEvent(new WindowEvent(cmp, WindowEvent.WINDOW_CLOSING)));
		assertFalse(cmp.isDisplayable());
	}

	@Test
	public void moduleBoxShowsOneFormAloneAndOtherwiseBothFilesAreAskedFor() throws Exception {
		File newForm = form(workDirectory("compare-module"), "new.fmb", "20");
		CompareDialog d = new CompareDialog(frm());
		SwingUtilities.invokeAndWait(() -> d.setVisible(true));
		// invokeLater keeps the test thread free while the click opens its message; with no files
		// given, that message mentions deux fichiers.
		SwingUtilities.invokeLater(button(d, FRM.resources.getString("compare_dialog.compare"))::doClick);
		awaitMessage("deux fichiers");

		SwingUtilities.invokeLater(button(d, FRM.resources.getString("compare_dialog.file"))::doClick);
		JFileChooser chooser = null;
		// Polls every 100 ms, up to 200 times, for a showing window that holds a file chooser.
		for (int i = 0; chooser == null && i < 200; i++) {
			for (Window w : Window.getWindows())
				if (w.isShowing() && find(w, JFileChooser.class) != null)
					chooser = find(w, JFileChooser.class);
			Thread.sleep(100);
		}
		JFileChooser c = chooser;
		SwingUtilities.invokeAndWait(() -> {
			c.setSelectedFile(newForm);
			c.approveSelection();
		});
		// Ticking the module box after the file is chosen must keep the chosen path in the first
		// field.
		SwingUtilities.invokeAndWait(find(d, JCheckBox.class)::doClick);
		assertEquals(newForm.getPath(), find(d, JTextField.class).getText());
		frmCompare cmp = compare(d, "compare_dialog.property");
		List<String[]> rows = select(cmp, "ENAME");
		// With one form alone, the old value and the change mark are empty.
		assertEquals(Arrays.asList("Maximum Length", "20", "", ""), Arrays.asList(row(rows, "Maximum Length")));
		close(cmp);
		close(d);
	}
}
