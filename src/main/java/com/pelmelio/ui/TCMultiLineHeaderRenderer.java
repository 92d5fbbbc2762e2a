/*
 * Draws a table header cell as a stack of centered lines, one per line of the header text, styled
 * with the look-and-feel's table header colors and border.
 */
package com.pelmelio.ui;

import java.awt.Component;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.ListCellRenderer;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.table.TableCellRenderer;

/**
 * This class is used to display a multi line cell header for JTable
 *
 */
public class TCMultiLineHeaderRenderer
    extends JList
    implements TableCellRenderer {

  public TCMultiLineHeaderRenderer() {
    super();
    setOpaque(true);
    setForeground(UIManager.getColor("TableHeader.foreground")); //$NON-NLS-1$
    setBackground(UIManager.getColor("TableHeader.background")); //$NON-NLS-1$
    setBorder(UIManager.getBorder("TableHeader.cellBorder")); //$NON-NLS-1$
    // The cast relies on JList's default cell renderer being a JLabel subclass, so centering it
    // centers every line.
    ListCellRenderer renderer = getCellRenderer();
    ( (JLabel) renderer).setHorizontalAlignment(SwingConstants.CENTER);
    setCellRenderer(renderer);

  }

  public Component getTableCellRendererComponent(JTable table, Object value,
                                                 boolean isSelected,
                                                 boolean hasFocus, int row,
                                                 int column) {

    setFont(table.getFont());
    String str = (value == null) ? "" : value.toString(); //$NON-NLS-1$
    // Lines are split on \n, \r or \r\n, so "Max\nTemp" shows as two rows; a null or empty value
    // gives an empty list.
    BufferedReader br = new BufferedReader(new StringReader(str));
    String line;
    Vector v = new Vector();
    try {
      while ( (line = br.readLine()) != null) {
        v.addElement(line);
      }
    } catch (IOException ex) {
      ex.printStackTrace();
    }
    setListData(v);
    // One instance serves every header cell, so the font and lines are reset on each call.
    return this;
  }
}
