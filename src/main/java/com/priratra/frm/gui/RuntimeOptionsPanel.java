/*
 * Options panel of text fields, each beside its label, editing the runtime values named in keys.
 * keys and labels are parallel arrays, so index i gives both the property and the label of
 * fields[i]. reload copies each property into its field, and store writes every field back
 * unchanged before the superclass store.
 */
package com.priratra.frm.gui;

import java.awt.BorderLayout;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Options tab for running a form: the browser and port (frm.explorer, frm.explorer_port), the
 * Forms look and feel and colour scheme (frm_lookfeel.scheme, frm_color.scheme), and the user and
 * database of the connection (frm.username, frm.instance).
 */
public class RuntimeOptionsPanel extends FRMActivePanel {

	private static final String[] keys = { "frm.explorer", "frm.explorer_port",
			"frm_lookfeel.scheme", "frm_color.scheme", "frm.username", "frm.instance" };

	private static final String[] labels = { "Navigateur", "Port", "Look and feel Forms",
			"Couleurs Forms", "Utilisateur", "Base de donn\u00e9es" };

	JTextField[] fields = new JTextField[keys.length];

	public RuntimeOptionsPanel() {
		super();
		// One grid row per key keeps each label level with its field.
		JPanel labelPanel = new JPanel(new GridLayout(keys.length, 1));
		JPanel fieldPanel = new JPanel(new GridLayout(keys.length, 1));
		for (int i = 0; i < keys.length; i++) {
			fields[i] = new JTextField(30);
			labelPanel.add(new JLabel(labels[i] + "  "));
			fieldPanel.add(fields[i]);
		}
		JPanel centerPanel = new JPanel(new BorderLayout());
		centerPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		centerPanel.add(labelPanel, BorderLayout.WEST);
		centerPanel.add(fieldPanel, BorderLayout.CENTER);
		setLayout(new BorderLayout());
		add(centerPanel, BorderLayout.NORTH);
	}

	public void reload() {
		for (int i = 0; i < keys.length; i++) {
			// A key missing from the options gives null, which setText shows as an empty field.
			fields[i].setText(FRM.properties.getProperty(keys[i]));
		}
	}

	public void store() {
		for (int i = 0; i < keys.length; i++) {
			FRM.properties.setProperty(keys[i], fields[i].getText());
		}
		super.store();
	}

}
