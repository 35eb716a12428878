/*
 * A single status-bar panel with a bold message on the left, a process icon in the centre and a
 * progress label on the right. The first getStatusBar(String) call creates it and fixes its title,
 * and the no-argument getter returns null until that call. changeProcessColor switches the icon
 * between two images, and the updateFileNo overloads set the right-hand text.
 */
package com.priratra.frm.gui;

import java.awt.BorderLayout;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * Clase que define el status bar.
 * <p>
 * 
 */
public class FRMStatusBar extends JPanel {

	protected JLabel messageLabel;

	protected JLabel fileNo;

	protected JLabel processLabel;

	protected JPanel centerPanel;

	protected FRMArea textArea;

	protected String title;

	private static FRMStatusBar statusBar = null;

	private ImageIcon active;

	private ImageIcon inactive;

	private FRMStatusBar(String title) {
		super();
		setLayout(new BorderLayout());
		// Both image paths are relative, so they resolve against the current working directory.
		inactive = new ImageIcon("resources/images/action_stop.gif");
		active = new ImageIcon("resources/images/action_go.gif");
		centerPanel = new JPanel(new BorderLayout());
		// The title is padded with five spaces on each side.
		this.title = "     " + title + "     ";
		messageLabel = new JLabel(this.title);
		messageLabel.setFont(new Font("dialog",Font.BOLD,11));
		fileNo = new JLabel();
		fileNo.setFont(new Font("dialog",Font.BOLD,11));
		processLabel = new JLabel("", inactive, SwingConstants.LEFT);
		messageLabel.setBorder(BorderFactory.createEtchedBorder());
		fileNo.setBorder(BorderFactory.createEtchedBorder());
		processLabel.setBorder(BorderFactory.createEtchedBorder());
		add(messageLabel, BorderLayout.WEST);
		add(centerPanel, BorderLayout.CENTER);
		add(fileNo, BorderLayout.EAST);
		centerPanel.add(processLabel, BorderLayout.WEST);
	}

	public static FRMStatusBar getStatusBar(String title) {
		// The title is used only on the first call; later arguments are ignored.
		if (statusBar == null) {
			statusBar = new FRMStatusBar(title);
		}
		return statusBar;
	}

	public static FRMStatusBar getStatusBar() {
		return statusBar;
	}

	public void setTextArea(FRMArea textArea) {
		this.textArea = textArea;
	}

	public void updateFileNo(int current, int total) {
		// For example, updateFileNo(2, 5) shows "Traitement du module: 2 de 5   ".
		fileNo.setText("Traitement du module: " + current + " de " + total + "   ");
	}
	
	public void updateFileNo(String text) {
		fileNo.setText(text);
	}

	public void changeProcessColor(boolean isPositive) {
		// The icon defaults to inactive, and only true selects active.
		ImageIcon icon = inactive;
		if (isPositive) {
			icon = active;
		}
		processLabel.setIcon(icon);
	}
}
