/*
 * Renders query-list entries with one reused label, swapping colors on selection and showing an
 * ImageIcon entry as an icon with no text, or any other entry as its toString text.
 */
package com.pelmelio.ui.filters;

import java.awt.Color;
import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

/**
 * This class is used to render the categories and fields in the filter fields ListBox
 * in the filter tab.
 */
class TCFilterQueryListRenderer extends JLabel implements ListCellRenderer
{

   public TCFilterQueryListRenderer()
   {
      super();
   }

   public Component getListCellRendererComponent(JList theJList,
                                                 Object theObjData,
                                                 int theIntIndex,
                                                 boolean theBolIsSelected,
                                                 boolean theBolHasFocus)
   {
      if (theJList.isOpaque())
      {
         this.setOpaque(true);
      }
      else
      {
         this.setOpaque(false);
      }

      if (theBolIsSelected)
      {
         // Selected rows share the purple of TCFilterListRenderer, with white text.
         setBackground(TCFilterListRenderer.LEDGER_HEADER_PURPLE);
         setForeground(Color.white);
      }
      else
      {
         setBackground(Color.white);
         setForeground(Color.black);

      }

      this.setBorder(null);

      // change string for imageicon
      if (theObjData instanceof ImageIcon)
      {
         // One label serves every row, so text and icon are both reset in each branch; otherwise
         // the previous row's icon or text would remain.
         ImageIcon theImageIcon =
            (ImageIcon)theObjData;
         this.setIcon(theImageIcon);
         this.setText("");
      }
      else
      {
         // A null entry throws NullPointerException here.
         this.setText(theObjData.toString());
         this.setIcon(null);
      }

      return (this);
   }
}
