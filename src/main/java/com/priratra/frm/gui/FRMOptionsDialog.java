/*
 * A modal options dialog that is created once and shows three option panels in tabs, with OK,
 * Cancel and Apply buttons. It works through two ordered lists: reload() calls every registered
 * Reloadable, and store() calls every registered Storer. All three buttons end by calling reload;
 * OK and Apply call store first, and Cancel does not. Showing the dialog also calls reload before
 * it appears. Other objects can join these same passes with the add and remove methods.
 */
package com.priratra.frm.gui;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.UIManager;

/**
 * Clase que define la interface de los p?metros.
 * <p>
 * 
 */
public class FRMOptionsDialog extends JDialog implements Reloadable, Storer {

	private JTabbedPane tabbedPane;

	private InterfaceOptionsPanel interfaceOptionsPanel;

	private MLNModulePanel mlnModulePanel;

	/**
	 * Holds the one instance; getInstance fills it on the first call.
	 */
	private static FRMOptionsDialog frmOptionsDialog = null;

	private JPanel buttonPanel;

	private JButton okButton;

	private JButton cancelButton;

	private JButton applyButton;

	private RuntimeOptionsPanel runtimeOptionsPanel;

	/**
	 * Reloadables called in insertion order by reload(). It starts with the three panels added in
	 * setup() and grows through addReloadable.
	 */
	private Vector reloadables;

	/**
	 * Storers called in insertion order by store(). It starts with the same three panels and grows
	 * through addStorer.
	 */
	private Vector storers;

	private FRMOptionsDialog() {
		super();
		setModal(true);
		okButton = new JButton(FRM.resources.getString("options.button.ok"));
		cancelButton = new JButton(FRM.resources.getString("options.button.cancel"));
		applyButton = new JButton(FRM.resources.getString("options.button.apply"));
		tabbedPane = new JTabbedPane(JTabbedPane.TOP);
		interfaceOptionsPanel = new InterfaceOptionsPanel();
		runtimeOptionsPanel = new RuntimeOptionsPanel();
		mlnModulePanel = new MLNModulePanel();
		buttonPanel = new JPanel();
		reloadables = new Vector();
		storers = new Vector();
		registerListeners();
		setup();
	}

	private void registerListeners() {
		cancelButton.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				// Cancel hides the dialog and reloads every reloadable without calling store.
				setVisible(false);
				reload();
			}

		});

		applyButton.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				// Apply keeps the dialog open. Storing first means the reload pass runs after
				// every storer has written its values.
				store();
				reload();
			}

		});

		okButton.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				// OK uses the same store-then-reload order as Apply, and it hides the dialog in
				// between.
				store();
				setVisible(false);
				reload();
			}

		});
	}

	private void setup() {
		setLayouts();
		// Each panel is added to both lists, so store and reload reach all three panels.
		reloadables.addElement(interfaceOptionsPanel);
		reloadables.addElement(runtimeOptionsPanel);
		reloadables.addElement(mlnModulePanel);
		storers.addElement(interfaceOptionsPanel);
		storers.addElement(runtimeOptionsPanel);
		storers.addElement(mlnModulePanel);
		setTitle(FRM.resources.getString("options.title"));
		tabbedPane.addTab("Modules", mlnModulePanel);
		tabbedPane.addTab("Interface", interfaceOptionsPanel);
		tabbedPane.addTab("Runtime", runtimeOptionsPanel);
		tabbedPane.setOpaque(true);
		buttonPanel.add(okButton);
		buttonPanel.add(cancelButton);
		buttonPanel.add(applyButton);
		getContentPane().add(tabbedPane, BorderLayout.CENTER);
		getContentPane().add(buttonPanel, BorderLayout.SOUTH);
		// The size is fixed at 695 by 430 pixels and cannot be resized.
		setSize(695, 430);
		setResizable(false);
	}

	private void setLayouts() {
		getContentPane().setLayout(new BorderLayout());
	}

	/**
	 * Devuelve el acceso al ?ico objeto de la ventana de diálogo de las
	 * opciones de la aplicación.
	 * 
	 * @return FRMOptionsDialog el ?ico objeto para la ventana de diálogo de las
	 * opciones de la aplicación.
	 */
	public static FRMOptionsDialog getInstance() {
		// The first call builds the dialog and its panels. Every later call returns that same
		// object.
		if (frmOptionsDialog == null) {
			frmOptionsDialog = new FRMOptionsDialog();
		}
		return frmOptionsDialog;
	}

	/**
	 * Devuelve la informacion sobre el look and feel de la aplicación.
	 * 
	 * @return LookAndFeelInfo[] Información del look and feel.
	 */
	public UIManager.LookAndFeelInfo[] getLookAndFeelInfo() {
		return interfaceOptionsPanel.getLookAndFeelInfo();
	}

	/**
	 * Carga la información de las preferencias de la aplicación.
	 */
	public void reload() {
		// Each element is cast to Reloadable. addReloadable only accepts that type, so the cast
		// holds.
		for (Enumeration e = reloadables.elements(); e.hasMoreElements();){
			((Reloadable) e.nextElement()).reload();
		}
	}

	/**
	 * Almacena la información de las preferencias de la aplicación.
	 */
	public void store() {
		for (Enumeration e = storers.elements(); e.hasMoreElements();){
			((Storer) e.nextElement()).store();
		}
	}

	public void addReloadable(Reloadable reloadable) {
		reloadables.addElement(reloadable);
	}

	public void removeReloadable(Reloadable reloadable) {
		// Vector.removeElement removes only the first match, so an object added twice stays
		// registered once.
		reloadables.removeElement(reloadable);
	}

	public void addStorer(Storer storer) {
		storers.addElement(storer);
	}

	public void removeStorer(Storer storer) {
		storers.removeElement(storer);
	}

	public void setVisible(boolean b) {
		// Reloading comes before showing. Because the dialog is modal, super.setVisible(true)
		// blocks until it is hidden.
		if (b) {
			reload();
		}
		super.setVisible(b);
	}
}
