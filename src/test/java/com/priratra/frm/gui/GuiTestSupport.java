package com.priratra.frm.gui;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Window;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Shared by the GUI tests: the one main window of the test run, fresh work directories, and a
 * watcher that answers OK to the modal message boxes the jobs end with and keeps their texts.
 */
public final class GuiTestSupport {

	/** Texts of the message boxes closed so far, oldest first. */
	public static final List<String> messages = Collections.synchronizedList(new ArrayList<String>());

	private static Thread closer;

	private GuiTestSupport() {
	}

	/** The main window, opened on the first call, with the message-box watcher running. */
	public static synchronized FRM frm() {
		if (closer == null) {
			closer = new Thread(GuiTestSupport::closeMessageBoxes, "message-box-closer");
			closer.setDaemon(true);
			closer.start();
		}
		return FRM.getFRM();
	}

	/**
	 * A box is answered on the second look, 100 ms after the first: a JOptionPane resets its value
	 * when its dialog's shown event comes, so an answer given before that event would be lost.
	 */
	private static void closeMessageBoxes() {
		java.util.Set<JOptionPane> seen = Collections.newSetFromMap(new java.util.WeakHashMap<JOptionPane, Boolean>());
		while (true) {
			for (Window w : Window.getWindows()) {
				if (w instanceof Dialog && ((Dialog) w).isModal() && w.isShowing()) {
					JOptionPane pane = find(w, JOptionPane.class);
					if (pane != null && pane.getValue() == JOptionPane.UNINITIALIZED_VALUE && !seen.add(pane)) {
						messages.add(String.valueOf(pane.getMessage()));
						Object[] options = pane.getOptions();
						Object ok = options == null ? Integer.valueOf(JOptionPane.OK_OPTION) : options[0];
						SwingUtilities.invokeLater(() -> pane.setValue(ok));
					}
				}
			}
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				return;
			}
		}
	}

	/** The first component of that type inside c, depth first, or null. */
	public static <T> T find(Component c, Class<T> type) {
		if (type.isInstance(c)) {
			return type.cast(c);
		}
		if (c instanceof Container) {
			for (Component child : ((Container) c).getComponents()) {
				T found = find(child, type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** Waits until a closed message box held that text, and fails after 60 seconds. */
	public static String awaitMessage(String part) throws InterruptedException {
		for (int i = 0; i < 600; i++) {
			synchronized (messages) {
				for (String m : messages) {
					if (m.contains(part)) {
						messages.remove(m);
						return m;
					}
				}
			}
			Thread.sleep(100);
		}
		throw new AssertionError("no message box with: " + part + " among " + messages);
	}

	/** A new empty directory under the tests' working directory, made the program's work directory. */
	public static File workDirectory(String name) throws IOException {
		File dir = new File("data", name).getAbsoluteFile();
		if (dir.exists()) {
			try (java.util.stream.Stream<java.nio.file.Path> paths = Files.walk(dir.toPath())) {
				paths.sorted(Collections.reverseOrder()).map(java.nio.file.Path::toFile).forEach(File::delete);
			}
		}
		dir.mkdirs();
		frm().setDirectoryToolbar(dir.getPath());
		messages.clear();
		return dir;
	}

	/** The menu item of the main window whose text is that resource, or null. */
	public static javax.swing.JMenuItem menuItem(String resourceKey) {
		javax.swing.JMenuBar bar = frm().getJMenuBar();
		for (int m = 0; m < bar.getMenuCount(); m++) {
			for (Component c : bar.getMenu(m).getMenuComponents()) {
				if (c instanceof javax.swing.JMenuItem
						&& FRM.resources.getString(resourceKey).equals(((javax.swing.JMenuItem) c).getText())) {
					return (javax.swing.JMenuItem) c;
				}
			}
		}
		return null;
	}

	/** Clicks that menu item on the event thread without waiting, as a user would. */
	public static void click(String resourceKey) throws InterruptedException {
		click(menuItem(resourceKey));
	}

	/**
	 * Clicks that button once it is enabled: a job re-enables Compile and Run only after its
	 * closing box, so the next test may come before that.
	 */
	public static void click(javax.swing.AbstractButton button) throws InterruptedException {
		for (int i = 0; i < 200 && !button.isEnabled(); i++) {
			Thread.sleep(100);
		}
		SwingUtilities.invokeLater(button::doClick);
	}

	/** The showing window of that type, waited for up to 20 seconds. */
	public static <T extends Window> T awaitWindow(Class<T> type) throws InterruptedException {
		for (int i = 0; i < 200; i++) {
			for (Window w : Window.getWindows()) {
				if (type.isInstance(w) && w.isShowing()) {
					return type.cast(w);
				}
			}
			Thread.sleep(100);
		}
		throw new AssertionError("no window " + type.getSimpleName());
	}

	/** The button inside c with that text, or null. */
	public static javax.swing.AbstractButton button(Container c, String text) {
		for (Component child : c.getComponents()) {
			if (child instanceof javax.swing.AbstractButton && text.equals(((javax.swing.AbstractButton) child).getText())) {
				return (javax.swing.AbstractButton) child;
			}
			if (child instanceof Container) {
				javax.swing.AbstractButton found = button((Container) child, text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** The text of one cell of the main file table. */
	public static String cell(int row, int column) {
		return (String) frm().getModelFrmTable().getValueAt(row, column);
	}

	/** The text of the Steps tab. */
	public static String steps() throws ReflectiveOperationException {
		java.lang.reflect.Field area = FRM.class.getDeclaredField("messageArea");
		area.setAccessible(true);
		return ((javax.swing.JTextArea) area.get(frm())).getText();
	}
}
