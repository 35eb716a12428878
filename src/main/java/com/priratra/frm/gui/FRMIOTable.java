package com.priratra.frm.gui;

import java.util.Arrays;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

/**
 * Model of the file table: five text columns, and as many rows as the highest row written.
 */
public class FRMIOTable extends AbstractTableModel {

	private String[] columnNames = { "No", "Module", "Date", "Occurrences", "R\u00e9sultat" };

	private Vector rows = new Vector();

	public int getColumnCount() {
		return columnNames.length;
	}

	public int getRowCount() {
		return rows.size();
	}

	public String getColumnName(int column) {
		return columnNames[column];
	}

	public Class getColumnClass(int column) {
		return String.class;
	}

	public Object getValueAt(int row, int column) {
		return ((String[]) rows.elementAt(row))[column];
	}

	/**
	 * Writing past the last row adds empty rows up to the one written.
	 */
	public void setValueAt(Object value, int row, int column) {
		int first = rows.size();
		while (rows.size() <= row) {
			String[] empty = new String[columnNames.length];
			Arrays.fill(empty, "");
			rows.addElement(empty);
		}
		if (rows.size() > first) {
			fireTableRowsInserted(first, rows.size() - 1);
		}
		((String[]) rows.elementAt(row))[column] = (String) value;
		fireTableCellUpdated(row, column);
	}

}
