/*
 * Paints table cells by their String value and row: "Non" or "Changement" gets red, a value among
 * the values of UIname's category map gets the cat_discord colour, and any other string alternates
 * alt_row on even rows with white on odd rows.
 */
package com.priratra.frm.gui;

import com.priratra.frm.gui.utilities.UIname;

import java.awt.Color;
import java.awt.Component;
import java.util.Iterator;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

class BigRenderer extends DefaultTableCellRenderer {
  private Component cell;

  public BigRenderer(int alignment) {
    
    // Alignment 0 centres the text; 1 and every other value left-align it.
    switch (alignment) {
    case 0:
      setHorizontalAlignment(SwingConstants.CENTER);
      setHorizontalTextPosition (SwingConstants.CENTER);
      break;
    case 1:
      setHorizontalAlignment (SwingConstants.LEFT);
      setHorizontalTextPosition (SwingConstants.LEFT);
      break;
    default:
      setHorizontalAlignment (SwingConstants.LEFT);
      setHorizontalTextPosition (SwingConstants.LEFT);
    }
  }

  public Component getTableCellRendererComponent(
    JTable table, Object value,
    boolean isSelected, boolean hasFocus,
    int row, int column)
  {
    boolean coloration = false;
    // a cell that is not a String takes the table's background, not the last cell's colour
    setBackground(null);
    cell = super.getTableCellRendererComponent(
        table, value, isSelected, hasFocus,
        row, column);
    
    //Colors
    Color cat_discord = new Color(0.360f, 0.640f, 0.886f);
    Color alt_row = new Color(0.85f, 0.85f, 1f);

    // Non-String values keep the null background; a plain String in row 4 gets alt_row, in row 5
    // white.
    if ((value instanceof String)) {
        
        if ((value.equals("Non")) || (value.equals("Changement"))) {
            cell.setBackground(Color.red);
            coloration = true;
        } else {
            //Alternate rows' colors
            if(row%2 == 0) {
                cell.setBackground(alt_row);
            }else {
                cell.setBackground(Color.white);
            }          
        }
        
        //Discordance colour
        if (!coloration) {
          // Skipped for red cells, so a map match overrides only the alternating colour.
          Iterator it = new UIname().getCatMap().values().iterator();
          while (it.hasNext()) {
              Object key = it.next();
              if (value.equals(key)) {
                  cell.setBackground(cat_discord);
              }
          }
        }
    }
    
    // The first call returned this renderer, so the colour was set on it; this second call applies
    // it, with selected cells taking the table's selection colours.
    return super.getTableCellRendererComponent(
                 table, value, isSelected,
                 hasFocus, row, column);
  }
}
