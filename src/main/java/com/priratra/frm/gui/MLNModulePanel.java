/*
 * Options panel for the migration jobs: a module type combo, one check box per flag key in a
 * two-column grid, and one text field per text key beside its label. flagKeys and flagLabels are
 * parallel arrays, so index i pairs a key with its label and with flags[i]; textKeys, textLabels
 * and fields pair up the same way. Adding an option therefore means adding to both arrays of a
 * pair at the same position. reload fills the widgets from FRM.properties, and store writes them
 * back before calling the superclass store.
 */
package com.priratra.frm.gui;

import java.awt.BorderLayout;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Options tab for the jobs: the module type (frm.module), compile and force save, the conversion
 * flags of the migration, the root window name and the old and new library.
 */
public class MLNModulePanel extends FRMActivePanel {

	/**
	 * Flags are kept in the options as the strings true and false, since store writes them with
	 * String.valueOf.
	 */
	private static final String[] flagKeys = { "frm.doCompile", "frm.forceSave",
			"frm.lowerSuperClass", "frm.lowerLib", "frm.lowermenuicons", "frm.rootwindow",
			"frm.undefwhite", "frm.breaksuspend", "frm.buttonfont", "frm.requiredinvisible",
			"frm.requiredvisibledisabled", "frm.colonpassword", "frm.changealertmessage",
			"frm.lowermenu" };

	private static final String[] flagLabels = { "Compiler", "Forcer la sauvegarde",
			"Superclasses en minuscules", "Librairies en minuscules",
			"Ic\u00f4nes de menu en minuscules", "Renommer ROOT_WINDOW",
			"Fond <Unspecified> en blanc", "BREAK en DEBUG.SUSPEND", "Police des boutons",
			"Items obligatoires invisibles", "Items obligatoires visibles d\u00e9sactiv\u00e9s",
			":password remplac\u00e9", "SET_ALERT_MESSAGE", "Menus en minuscules" };

	private static final String[] textKeys = { "frm.rootwindowname", "frm.oldlibrary",
			"frm.newlibrary" };

	private static final String[] textLabels = { "Nom de la fen\u00eatre principale",
			"Ancienne librairie", "Nouvelle librairie" };

	JComboBox moduleCombo;

	JCheckBox[] flags = new JCheckBox[flagKeys.length];

	JTextField[] fields = new JTextField[textKeys.length];

	public MLNModulePanel() {
		super();
		moduleCombo = new JComboBox(new String[] { "Forms", "Menus", "Reports", "Objets", "PLL" });
		JPanel modulePanel = new JPanel(new BorderLayout());
		modulePanel.add(new JLabel("Type de module  "), BorderLayout.WEST);
		modulePanel.add(moduleCombo, BorderLayout.CENTER);

		// Zero rows with two columns lets the grid grow with the list: the fourteen flags fill
		// seven rows.
		JPanel flagPanel = new JPanel(new GridLayout(0, 2));
		for (int i = 0; i < flagKeys.length; i++) {
			flags[i] = new JCheckBox(flagLabels[i]);
			flagPanel.add(flags[i]);
		}

		JPanel labelPanel = new JPanel(new GridLayout(textKeys.length, 1));
		JPanel fieldPanel = new JPanel(new GridLayout(textKeys.length, 1));
		for (int i = 0; i < textKeys.length; i++) {
			fields[i] = new JTextField(30);
			labelPanel.add(new JLabel(textLabels[i] + "  "));
			fieldPanel.add(fields[i]);
		}
		JPanel textPanel = new JPanel(new BorderLayout());
		textPanel.add(labelPanel, BorderLayout.WEST);
		textPanel.add(fieldPanel, BorderLayout.CENTER);

		setLayout(new BorderLayout());
		setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		add(modulePanel, BorderLayout.NORTH);
		add(flagPanel, BorderLayout.CENTER);
		add(textPanel, BorderLayout.SOUTH);
	}

	public void reload() {
		moduleCombo.setSelectedItem(FRM.properties.getProperty("frm.module"));
		for (int i = 0; i < flagKeys.length; i++) {
			// Each flag key must be present in the options, because equals is called on what
			// getProperty returns. Any value other than the exact string true, such as True or
			// yes, leaves the box clear.
			flags[i].setSelected(FRM.properties.getProperty(flagKeys[i]).equals("true"));
		}
		for (int i = 0; i < textKeys.length; i++) {
			fields[i].setText(FRM.properties.getProperty(textKeys[i]));
		}
	}

	public void store() {
		// The combo holds only String entries, so the cast holds; the selected name is stored as
		// it is shown.
		FRM.properties.setProperty("frm.module", (String) moduleCombo.getSelectedItem());
		for (int i = 0; i < flagKeys.length; i++) {
			FRM.properties.setProperty(flagKeys[i], String.valueOf(flags[i].isSelected()));
		}
		for (int i = 0; i < textKeys.length; i++) {
			FRM.properties.setProperty(textKeys[i], fields[i].getText());
		}
		super.store();
	}

}
