/*
 * Exercises the shared main window from the test thread. Clicks are posted to the event thread,
 * and the test then polls with await, awaitWindow or awaitMessage, because jobs run after the
 * click returns and often end with modal boxes that the GuiTestSupport watcher answers. Helpers at
 * the end write minimal form files, find toolbar buttons by tooltip resource, reach the three
 * message tabs and select table rows. The window and FRM.properties live for the whole run. For
 * that reason, tests that change the connection, the stored options or the recent list put them
 * back in finally blocks or at their end.
 */
package com.priratra.frm.gui;

import static com.priratra.frm.gui.GuiTestSupport.awaitMessage;
import static com.priratra.frm.gui.GuiTestSupport.awaitWindow;
import static com.priratra.frm.gui.GuiTestSupport.button;
import static com.priratra.frm.gui.GuiTestSupport.cell;
import static com.priratra.frm.gui.GuiTestSupport.click;
import static com.priratra.frm.gui.GuiTestSupport.find;
import static com.priratra.frm.gui.GuiTestSupport.frm;
import static com.priratra.frm.gui.GuiTestSupport.menuItem;
import static com.priratra.frm.gui.GuiTestSupport.workDirectory;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.security.Permission;
import java.util.Arrays;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;
import javax.swing.table.TableCellRenderer;

import org.jfree.report.modules.gui.base.PreviewFrame;
import org.jfree.report.modules.gui.base.ReportPane;
import org.junit.Test;

/** The jobs of the File, Build, View and Help menus and their toolbar buttons. */
public class MenuJobsTest {

	@Test
	public void connectSetsTheConnectionOnlyWhenTheLoginSucceeds() throws Exception {
		FRM frm = frm();
		click("file.connect");
		ConnectDialog dialog = awaitWindow(ConnectDialog.class);
		try {
			// Database "db" is filled in by login(), so a good login is expected to store
			// "scott/tiger@db".
			login(dialog, "scott", "tiger");
			awaitMessage("Connexion reussie");
			// Polled because the connection string may be stored after the success box appears.
			await(() -> frm.getConnectionStr().equals("scott/tiger@db"));
			login(dialog, "scott", "");
			awaitMessage("Erreur de connexion");
			// A failed login must leave the earlier connection in place.
			assertEquals("scott/tiger@db", frm.getConnectionStr());
		} finally {
			SwingUtilities.invokeAndWait(() -> dialog.setVisible(false));
			// Hides the dialog and clears the connection so later tests start unconnected.
			frm.setConnectionStr("");
		}
	}

	private static void login(ConnectDialog dialog, String user, String password) throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			// The three text fields share the password field's parent and are taken by position:
			// user, password, database.
			Container texts = find(dialog, JPasswordField.class).getParent();
			((JTextField) texts.getComponent(0)).setText(user);
			((JTextField) texts.getComponent(1)).setText(password);
			((JTextField) texts.getComponent(2)).setText("db");
		});
		// Posted without waiting, because the submit ends in a modal box; the test thread must
		// stay free to wait for that box's text.
		SwingUtilities.invokeLater(button(dialog, FRM.resources.getString("connect.submit"))::doClick);
	}

	@Test
	public void openPicksTheDirectoryAndRecentListsItNextTime() throws Exception {
		FRM frm = frm();
		File dir = workDirectory("open");
		// Only indices 1 to 4 are used, to match the recent-file keys.
		String[] kept = new String[5];
		for (int i = 1; i < 5; i++) {
			kept[i] = FRM.properties.getProperty("file.recent" + i);
		}
		// Set to another value first, so the later assertion shows that Open changed it.
		frm.setDirectoryToolbar("elsewhere");
		click("file.open");
		JFileChooser chooser = awaitShowing(JFileChooser.class);
		SwingUtilities.invokeAndWait(() -> {
			chooser.setSelectedFile(dir);
			chooser.approveSelection();
		});
		// Open is expected to save the chosen directory as the first recent entry in the options
		// file; this is polled because the save happens after the click.
		await(() -> Files.readAllLines(new File("resources/FRM_options.properties").toPath())
				.contains("file.recent1=" + dir.getPath()));
		assertEquals(dir.getPath(), frm.getDirectoryToolbar());

		frm.setDirectoryToolbar("elsewhere");
		// Reloaded from disk so setupRecentFiles builds the menu from the stored values, with each
		// item's text as its number, a dot and a space, then the path.
		FRM.loadProperties();
		SwingUtilities.invokeAndWait(() -> {
			frm.setupRecentFiles();
			javax.swing.JMenu recent = (javax.swing.JMenu) menuItem("file.recent");
			assertEquals("1. " + dir.getPath(), recent.getItem(0).getText());
			recent.getItem(0).doClick();
		});
		assertEquals(dir.getPath(), frm.getDirectoryToolbar());
		for (int i = 1; i < 5; i++) {
			FRM.properties.setProperty("file.recent" + i, kept[i]);
		}
		FRM.saveProperties();
		SwingUtilities.invokeAndWait(frm::setupRecentFiles);
	}

	@Test
	public void loadListsTheFormsAndASelectedRowShowsItsDetail() throws Exception {
		FRM frm = frm();
		// Three forms are loaded first so the table has three rows; after a two-form directory,
		// row 2 is expected to have an empty name.
		File previous = workDirectory("load3");
		for (String name : new String[] { "x.fmb", "y.fmb", "z.fmb" }) {
			form(previous, name);
		}
		SwingUtilities.invokeAndWait(toolButton("tooltip.addfile")::doClick);
		assertEquals("z.fmb", cell(2, 1));
		File dir = workDirectory("load");
		form(dir, "b.fmb").setLastModified(1583064000000L); // 1 March 2020, noon UTC
		form(dir, "a.fmb");
		// Not a form, so it is expected to be left out of the table.
		form(dir, "ab.txt");
		SwingUtilities.invokeAndWait(toolButton("tooltip.addfile")::doClick);
		// Column 0 holds the row index from 0, and rows are ordered by name, so a.fmb comes first
		// although b.fmb was written first.
		assertEquals("0", cell(0, 0));
		assertEquals("a.fmb", cell(0, 1));
		assertEquals("1", cell(1, 0));
		assertEquals("b.fmb", cell(1, 1));
		// Column 2 shows the last-modified time in the program's locale format.
		assertTrue(cell(1, 2), cell(1, 2).startsWith("1 mars 2020"));
		assertEquals("", cell(2, 1));

		// The detail list is refilled by hand; selecting row 1 should show b's detail in the
		// Detail tab and make b.fmb the current file.
		frm.frmReport.clear();
		frm.updateDetailMigrationFrm(new frmMessage("a.fmb", "OK", "detail of a"));
		frm.updateDetailMigrationFrm(new frmMessage("b.fmb", "OK", "detail of b"));
		select(1);
		assertEquals("detail of b", area(2).getText());
		assertEquals("b.fmb", frm.getFileName());

		// A file path is not a directory, so adding is expected to show the invalid-directory box
		// and leave the table as it was.
		frm.setDirectoryToolbar(new File(dir, "a.fmb").getPath());
		click(toolButton("tooltip.addfile"));
		awaitMessage(FRM.resources.getString("novaliddir"));
		assertEquals("a.fmb", cell(0, 1));
		JTable table = find(frm, JTable.class);
		SwingUtilities.invokeAndWait(() -> {
			// Renders a "Non" cell first, then a null cell; the null cell must get the table's own
			// background, so no colour carries over from the previous call.
			TableCellRenderer renderer = table.getCellRenderer(1, 4);
			renderer.getTableCellRendererComponent(table, "Non", false, false, 1, 4);
			assertEquals(table.getBackground(), renderer.getTableCellRendererComponent(table, null, false, false, 0, 4).getBackground());
		});
	}

	@Test
	public void compileCompilesEveryFormOfTheDirectory() throws Exception {
		File dir = workDirectory("compile");
		frm().resetMessageArea();
		form(dir, "one.fmb");
		form(dir, "two.fmb");
		File bad = new File(dir, "bad.fmb"); // compiled first, fails, and the others still are
		Files.writeString(bad.toPath(), "not a form");
		click(toolButton("build.compile"));
		String end = FRM.resources.getString("msg.endcompiling");
		// Each step line is the resource text followed directly by the module name, upper-cased by
		// form(); the test waits for TWO's end line.
		await(() -> area(0).getText().contains(end + "TWO"));
		String steps = area(0).getText();
		assertTrue(steps, steps.contains(FRM.resources.getString("msg.compiling") + "ONE"));
		assertTrue(steps, steps.contains(end + "ONE"));
		assertTrue(steps, steps.contains(FRM.resources.getString("msg.errorcmp") + " " + bad.getPath()));
		assertTrue(new File(dir, "one.fmx").exists());
		assertTrue(new File(dir, "two.fmx").exists());
	}

	@Test
	public void executeOpensTheStoredBrowserOnTheServletUrlOfTheCurrentFile() throws Exception {
		FRM frm = frm();
		// With no current file, Execute must show a warning and start no browser; the stub browser
		// writes the address it gets to logs/browser.txt.
		java.lang.reflect.Field current = FRM.class.getDeclaredField("currentFileName");
		current.setAccessible(true);
		current.set(frm, null);
		File log = new File("logs/browser.txt");
		log.delete();
		click("build.execute");
		awaitMessage(FRM.resources.getString("build.main.warning"));
		assertFalse(log.exists());

		File dir = workDirectory("exec");
		form(dir, "orders.fmb");
		// Conversion runs with the Forms module; selecting row 0 then makes orders.fmb the current
		// file.
		FRM.properties.setProperty("frm.module", "Forms");
		click("tools.migrer");
		awaitMessage(FRM.resources.getString("cnv.conv1"));
		select(0);

		click("file.options");
		FRMOptionsDialog dialog = awaitWindow(FRMOptionsDialog.class);
		RuntimeOptionsPanel runtime = find(dialog, RuntimeOptionsPanel.class);
		String browser = new File("../../stubs/bin/browser").getCanonicalPath();
		InterfaceOptionsPanel ui = find(dialog, InterfaceOptionsPanel.class);
		SwingUtilities.invokeAndWait(() -> {
			assertEquals(FRM.properties.getProperty("frm.style"), ui.styleCombo.getSelectedItem());
			assertEquals(FRM.properties.getProperty("frm.lang"), ui.langCombo.getSelectedItem());
			// 8889 is the stored port that the finally block below restores.
			assertEquals("8889", runtime.fields[1].getText());
			runtime.fields[0].setText(browser);
			runtime.fields[1].setText("9999");
			// Apply stores the values and keeps the dialog open; Cancel after typing 1234 must
			// bring the field back to the applied 9999.
			button(dialog, FRM.resources.getString("options.button.apply")).doClick();
			assertTrue(dialog.isShowing());
			runtime.fields[1].setText("1234");
			button(dialog, FRM.resources.getString("options.button.cancel")).doClick();
		});
		assertEquals("9999", runtime.fields[1].getText());

		// The address is expected to carry the applied port and the directory with the module's
		// base name, with an empty userid because no connection is set.
		String url = "http://localhost:9999/forms/frmservlet?form=" + dir.getPath()
				+ "/orders&userid=&otherparams=useSDI=yes&lookAndFeel=oracle&colorScheme=blue";
		try {
			click("build.execute");
			await(() -> log.exists() && new String(Files.readAllBytes(log.toPath())).equals(url + "\n"));
		} finally {
			// Puts back the stored browser and port so other tests and later runs see the
			// defaults.
			FRM.properties.setProperty("frm.explorer", "browser");
			FRM.properties.setProperty("frm.explorer_port", "8889");
			FRM.saveProperties();
		}
	}

	@Test
	public void printPreviewsTheFileTable() throws Exception {
		frm();
		SwingUtilities.invokeLater(toolButton("tooltip.print")::doClick);
		PreviewFrame preview = awaitWindow(PreviewFrame.class);
		assertTrue(preview.getTitle(), preview.getTitle().contains(FRM.resources.getString("msg.printrpt")));
		ReportPane pane = preview.getBase().getReportPane();
		// Under load, JFreeReport 0.8.6 can lose its first pagination to a race between its own
		// threads (a NullPointerException in ReportPane.repaginationUpdate); then it is asked again.
		for (int i = 0; i < 100 && !pane.isPaginated(); i++) {
			Thread.sleep(100);
		}
		// Asks again only when pagination has neither finished nor is still running, so a pass in
		// progress is left alone.
		if (!pane.isPaginated() && !pane.isPaginating()) {
			pane.clearError();
			pane.repaginate();
		}
		await(pane::isPaginated);
		assertFalse(pane.hasError());
		assertTrue(pane.getNumberOfPages() > 0);
		SwingUtilities.invokeAndWait(preview::dispose);
	}

	@Test
	public void viewHidesAndShowsTheToolbarAndTheStatusBar() throws Exception {
		FRM frm = frm();
		JToolBar toolbar = find(frm, JToolBar.class);
		FRMStatusBar status = FRMStatusBar.getStatusBar();
		SwingUtilities.invokeAndWait(() -> {
			// Each item toggles on every click, so two clicks per item hide then show the bars,
			// checked on the event thread in between.
			menuItem("view.toolbar").doClick();
			menuItem("view.statusbar").doClick();
			assertFalse(toolbar.isVisible());
			assertFalse(status.isVisible());
			menuItem("view.toolbar").doClick();
			menuItem("view.statusbar").doClick();
			assertTrue(toolbar.isVisible());
			assertTrue(status.isVisible());
		});
	}

	@Test
	public void helpShowsTheContentsTheTipAndTheAboutBox() throws Exception {
		frm();
		click("help.contents");
		// The watcher records String.valueOf of the box's message, which for a Swing component
		// begins with its class name; the contents box is matched by JScrollPane.
		awaitMessage("JScrollPane");
		// Looked up after its box has closed, which is why dialog() also accepts closed dialogs.
		JEditorPane page = find(dialog(FRM.resources.getString("frm.title")), JEditorPane.class);
		assertTrue(page.getPage().toString().endsWith("help/contents.html"));
		assertTrue(page.getText().contains("Open directory"));

		// A tip window from startup may still exist, so only a showing one absent from this
		// snapshot counts as the new tip.
		List<Window> before = Arrays.asList(Window.getWindows());
		TipofDay[] tip = new TipofDay[1];
		click("help.tip");
		await(() -> {
			for (Window w : Window.getWindows()) {
				tip[0] = w instanceof TipofDay && w.isShowing() && !before.contains(w) ? (TipofDay) w : tip[0];
			}
			return tip[0] != null;
		});
		assertFalse(tip[0].tipArea.getText().isEmpty());
		SwingUtilities.invokeAndWait(tip[0]::dispose);

		SwingUtilities.invokeLater(toolButton("tooltip.about")::doClick);
		// The about box's message is a panel, matched by its class name in the recorded text.
		awaitMessage("JPanel");
		JOptionPane about = find(dialog(FRM.resources.getString("help.about")), JOptionPane.class);
		assertEquals(JOptionPane.INFORMATION_MESSAGE, about.getMessageType());
	}

	@Test
	public void exitEndsTheProgramWithStatusZero() throws Exception {
		frm();
		String[] exits = new String[2];
		// Allows every permission but turns System.exit into a SecurityException that carries the
		// status, so the test JVM keeps running and can read the code.
		System.setSecurityManager(new SecurityManager() {
			public void checkPermission(Permission p) {
			}

			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		try {
			// The menu item and the toolbar button must each exit with status 0.
			AbstractButton[] ways = { menuItem("file.exit"), toolButton("tooltip.quit") };
			SwingUtilities.invokeAndWait(() -> {
				for (int i = 0; i < ways.length; i++) {
					try {
						ways[i].doClick();
					} catch (SecurityException e) {
						exits[i] = e.getMessage();
					}
				}
			});
		} finally {
			// Removed in finally so no later test runs with exit blocked.
			System.setSecurityManager(null);
		}
		assertEquals("exit 0", exits[0]);
		assertEquals("exit 0", exits[1]);
	}

	/**
	 * Like a boolean supplier, but allowed to throw, so checks can read files.
	 */
	interface Check {
		boolean holds() throws Exception;
	}

	/** Waits until the check holds, and fails after 20 seconds. */
	private static void await(Check check) throws Exception {
		// Polls for up to 20 seconds; the final assertTrue evaluates the check once more so a late
		// success still passes.
		for (int i = 0; i < 200 && !check.holds(); i++) {
			Thread.sleep(100);
		}
		assertTrue(check.holds());
	}

	/** A form module file holding only its name, the base name upper-cased. */
	private static File form(File dir, String name) throws Exception {
		File f = new File(dir, name);
		// The text before the first dot, upper-cased, e.g. "one.fmb" gives ONE, which the compile
		// messages then show.
		String module = name.substring(0, name.indexOf('.')).toUpperCase();
		Files.write(f.toPath(), ("<FormModule Name=\"" + module + "\"/>").getBytes("UTF-8"));
		return f;
	}

	/** The toolbar button whose tooltip is that resource. */
	private static AbstractButton toolButton(String tooltipKey) {
		// Throws instead of returning null, so a wrong key fails with the key in the message.
		for (Component c : find(frm(), JToolBar.class).getComponents()) {
			if (c instanceof AbstractButton
					&& FRM.resources.getString(tooltipKey).equals(((AbstractButton) c).getToolTipText())) {
				return (AbstractButton) c;
			}
		}
		throw new AssertionError("no toolbar button " + tooltipKey);
	}

	/** The text area of that message tab: 0 Steps, 1 Processing, 2 Detail. */
	private static JTextArea area(int tab) {
		return find(find(frm(), JTabbedPane.class).getComponentAt(tab), JTextArea.class);
	}

	private static void select(int row) throws Exception {
		JTable table = find(frm(), JTable.class);
		SwingUtilities.invokeAndWait(() -> {
			// Cleared first so that selecting a row that is already selected still counts as a new
			// selection.
			table.clearSelection();
			table.setRowSelectionInterval(row, row);
		});
	}

	/** The last dialog opened with that title, shown or since closed. */
	private static JDialog dialog(String title) {
		// Keeps scanning so the last match in Window.getWindows order wins.
		JDialog found = null;
		for (Window w : Window.getWindows()) {
			if (w instanceof JDialog && title.equals(((JDialog) w).getTitle())) {
				found = (JDialog) w;
			}
		}
		assertNotNull("no dialog " + title, found);
		return found;
	}

	/** A component of that type inside a showing window, waited for up to 20 seconds. */
	private static <T> T awaitShowing(Class<T> type) throws InterruptedException {
		for (int i = 0; i < 200; i++) {
			for (Window w : Window.getWindows()) {
				// Only showing windows are searched, so a chooser left in a hidden dialog from an
				// earlier test is skipped.
				T c = w.isShowing() ? find(w, type) : null;
				if (c != null) {
					return c;
				}
			}
			Thread.sleep(100);
		}
		throw new AssertionError("no showing " + type.getSimpleName());
	}
}
