package com.priratra.frm.gui;

import static com.priratra.frm.gui.GuiTestSupport.awaitWindow;
import static com.priratra.frm.gui.GuiTestSupport.button;
import static com.priratra.frm.gui.GuiTestSupport.click;
import static com.priratra.frm.gui.GuiTestSupport.frm;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.TimeUnit;

import javax.swing.JMenuBar;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class FRMWindowTest {

	@Test
	public void mainWindowOpensWithItsMenusAndTheTip() throws Exception {
		FRM frm = frm();
		assertTrue(frm.isShowing());
		JMenuBar bar = frm.getJMenuBar();
		String[] menus = { "menu.file", "menu.edit", "menu.insert", "menu.view", "menu.build", "menu.tools",
				"menu.reports", "menu.help" };
		assertEquals(menus.length, bar.getMenuCount());
		for (int i = 0; i < menus.length; i++) {
			assertEquals(FRM.resources.getString(menus[i]), bar.getMenu(i).getText());
		}
		TipofDay tip = awaitWindow(TipofDay.class);
		assertFalse(tip.tipArea.getText().isEmpty());
		assertEquals(5, frm.getModelFrmTable().getColumnCount());
	}

	@Test
	public void startsWithoutTheRecentCountAndFailsWithoutItsOptions() throws Exception {
		File dir = GuiTestSupport.workDirectory("start");
		ProcessBuilder start = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp",
				System.getProperty("java.class.path"), FRM.class.getName()).directory(dir)
				.redirectErrorStream(true).redirectOutput(new File(dir, "out.txt"));
		Process none = start.start();
		assertTrue(none.waitFor(60, TimeUnit.SECONDS));
		assertEquals(1, none.exitValue());

		File options = new File(dir, "resources/FRM_options.properties");
		options.getParentFile().mkdirs();
		List<String> lines = Files.readAllLines(new File("resources/FRM_options.properties").toPath());
		lines.removeIf(line -> line.startsWith("file.number.recent") || line.startsWith("#"));
		Files.write(options.toPath(), lines);
		Process p = start.start();
		try {
			for (int i = 0; i < 600 && p.isAlive() && !Files.readString(options.toPath()).contains("DO NOT EDIT"); i++) {
				Thread.sleep(100);
			}
			assertTrue(p.isAlive());
		} finally {
			p.destroy();
		}
	}

	@Test
	public void optionsAreStoredByOkAndBroughtBackByCancel() throws Exception {
		frm();
		click("file.options");
		FRMOptionsDialog dialog = awaitWindow(FRMOptionsDialog.class);
		MLNModulePanel modules = GuiTestSupport.find(dialog, MLNModulePanel.class);
		SwingUtilities.invokeAndWait(() -> {
			modules.moduleCombo.setSelectedItem("Menus");
			button(dialog, FRM.resources.getString("options.button.ok")).doClick();
		});
		assertFalse(dialog.isShowing());
		Properties saved = new Properties();
		try (FileInputStream in = new FileInputStream("resources/FRM_options.properties")) {
			saved.load(in);
		}
		assertEquals("Menus", saved.getProperty("frm.module"));

		click("file.options");
		awaitWindow(FRMOptionsDialog.class);
		SwingUtilities.invokeAndWait(() -> {
			assertEquals("Menus", modules.moduleCombo.getSelectedItem());
			modules.moduleCombo.setSelectedItem("PLL");
			button(dialog, FRM.resources.getString("options.button.cancel")).doClick();
		});
		assertEquals("Menus", FRM.properties.getProperty("frm.module"));
		assertEquals("Menus", modules.moduleCombo.getSelectedItem());
		FRM.properties.setProperty("frm.module", "Forms");
		FRM.saveProperties();
	}
}
