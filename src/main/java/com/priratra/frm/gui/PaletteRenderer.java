package com.priratra.frm.gui;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Renderer of the compare table: "Changement" cells in red, other rows in alternate colours.
 */
class PaletteRenderer extends DefaultTableCellRenderer {

  public Component getTableCellRendererComponent(
    JTable table, Object value,
    boolean isSelected, boolean hasFocus,
    int row, int column)
  {
    Component cell = super.getTableCellRendererComponent(
        table, value, isSelected, hasFocus,
        row, column);

    Color alt_row = new Color(0.85f, 0.85f, 1f);

    if ("Changement".equals(value)) {
        cell.setBackground(Color.red);
    } else if (row%2 == 0) {
        cell.setBackground(alt_row);
    } else {
        cell.setBackground(Color.white);
    }

    // The second call reapplies the stored background, so selected cells keep the selection colour.
    return super.getTableCellRendererComponent(
                 table, value, isSelected,
                 hasFocus, row, column);
  }
}
