package com.priratra.frm.gui;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Calendar;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Modeless "tip of the day" window. The tips are the lines of a text resource of the class path;
 * the first one shown depends on the day of the year, and the next button walks through the
 * others.
 */
public class TipofDay extends JDialog {

	private Vector tips = new Vector();

	private int current;

	JTextArea tipArea;

	JButton nextButton;

	JButton closeButton;

	/**
	 * @param name the class path name of the tips text, one tip a line
	 */
	public TipofDay(String name) {
		super();
		setModal(false);
		setTitle(FRM.resources.getString("tip.title"));
		readTips(name);
		current = Calendar.getInstance().get(Calendar.DAY_OF_YEAR) % tips.size();

		tipArea = new JTextArea(6, 40);
		tipArea.setEditable(false);
		tipArea.setLineWrap(true);
		tipArea.setWrapStyleWord(true);
		tipArea.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		nextButton = new JButton(FRM.resources.getString("tip.next"));
		closeButton = new JButton(FRM.resources.getString("tip.close"));

		nextButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				current = (current + 1) % tips.size();
				tipArea.setText((String) tips.elementAt(current));
			}
		});
		closeButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dispose();
			}
		});

		JPanel buttonPanel = new JPanel();
		buttonPanel.add(nextButton);
		buttonPanel.add(closeButton);
		getContentPane().add(new JScrollPane(tipArea), BorderLayout.CENTER);
		getContentPane().add(buttonPanel, BorderLayout.SOUTH);
		tipArea.setText((String) tips.elementAt(current));
		pack();
	}

	private void readTips(String name) {
		try {
			BufferedReader in = new BufferedReader(new InputStreamReader(
					getClass().getResourceAsStream(name), "UTF-8"));
			String line;
			while ((line = in.readLine()) != null) {
				if (!line.trim().equals("")) {
					tips.addElement(line);
				}
			}
			in.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Shows the window and returns at once.
	 */
	public void showTips() {
		setLocationRelativeTo(null);
		setVisible(true);
	}

}
