package com.priratra.frm.gui;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Modeless dialog asking for a keyword, or for a file of keywords (one a line) when the check box
 * is ticked, and running the search of its type over the directory of the toolbar:
 * fmb and fmk search the text of the forms, fmo the names of their objects, pll the attached
 * libraries (which are detached), rpt and fil the reports (fil starts with the box ticked).
 */
public class SearchDialog extends JDialog implements ActionListener {

	protected FRM frame;

	protected String type;

	protected JTextField findText;

	protected JCheckBox keyFileBox;

	protected JTextField fileText;

	protected JButton findButton;

	protected JButton cancelButton;

	String keyWord;

	String keyFile;

	boolean fromFile;

	/**
	 * @param frm the main <code>FRM</code> frame
	 * @param mode the search mode, shown as the title
	 * @param type fmb, fmk, fmo, pll, rpt or fil
	 */
	public SearchDialog(FRM frm, String mode, String type) {
		super(frm, mode, false);
		this.frame = frm;
		this.type = type;

		findText = new JTextField(30);
		keyFileBox = new JCheckBox(FRM.resources.getString("search_dialog.keyfile"));
		keyFileBox.setSelected(type.equals("fil"));
		fileText = new JTextField(30);
		findButton = new JButton(FRM.resources.getString("search_dialog.find"));
		cancelButton = new JButton(FRM.resources.getString("search_dialog.cancel"));

		JPanel labelPanel = new JPanel(new GridLayout(3, 1));
		JPanel textPanel = new JPanel(new GridLayout(3, 1));
		labelPanel.add(new JLabel(FRM.resources.getString("search_dialog.keyword") + "  "));
		labelPanel.add(new JLabel(""));
		labelPanel.add(new JLabel(FRM.resources.getString("search_dialog.file") + "  "));
		textPanel.add(findText);
		textPanel.add(keyFileBox);
		textPanel.add(fileText);

		JPanel centerPanel = new JPanel(new BorderLayout());
		centerPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		centerPanel.add(labelPanel, BorderLayout.WEST);
		centerPanel.add(textPanel, BorderLayout.CENTER);

		JPanel buttonPanel = new JPanel();
		buttonPanel.add(findButton);
		buttonPanel.add(cancelButton);

		getContentPane().add(centerPanel, BorderLayout.CENTER);
		getContentPane().add(buttonPanel, BorderLayout.SOUTH);
		getRootPane().setDefaultButton(findButton);

		findButton.addActionListener(this);
		cancelButton.addActionListener(this);
	}

	public void actionPerformed(ActionEvent ae) {
		if (ae.getSource() == cancelButton) {
			setVisible(false);
		} else if (ae.getSource() == findButton) {
			find_chaine();
		}
	}

	/**
	 * Starts the search of this dialog's type in a background thread. The fields are read here,
	 * on the calling thread; the search class shows the message for an empty keyword file name.
	 */
	public void find_chaine() {
		keyWord = findText.getText();
		keyFile = fileText.getText();
		fromFile = keyFileBox.isSelected();

		SwingWorker worker = new SwingWorker() {
			public Object construct() {
				return startSearch();
			}
		};
		worker.start();
	}

	/**
	 * Runs the search; called on the worker thread.
	 */
	Object startSearch() {
		if (type.equals("fmb") || type.equals("fmk")) {
			new fmbFileSearch(keyWord, keyFile, fromFile);
		} else if (type.equals("fmo")) {
			new objSearch(keyWord, keyFile, fromFile, 0);
		} else if (type.equals("pll")) {
			new objSearch(keyWord, keyFile, fromFile, 1);
		} else if (type.equals("rpt") || type.equals("fil")) {
			new rptSearch(keyWord, keyFile, fromFile);
		}
		return "All Done";
	}

	/**
	 * The dialog is packed and centred on the frame each time it is shown.
	 */
	public void setVisible(boolean makeVisible) {
		if (makeVisible) {
			pack();
			setLocationRelativeTo(frame);
		}
		super.setVisible(makeVisible);
	}

}
