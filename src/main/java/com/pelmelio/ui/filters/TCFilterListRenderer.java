/*
 * Renders each filter-list entry with a single reused label: FilterField rows become indented
 * plain entries whose background marks selection, and all other entries are drawn as bold,
 * bordered category headers on a fixed purple background.
 */
package com.pelmelio.ui.filters;

import com.pelmelio.util.metadata.FilterCategoryHeader;
import com.pelmelio.util.metadata.FilterField;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

/**
 * This class is used to render the categories and fields in the filter fields ListBox
 * in the filter tab.
 */
class TCFilterListRenderer extends JLabel implements ListCellRenderer
{
   /**
    * Also the selection background of TCFilterQueryListRenderer; being public and non-final, a
    * change here alters both renderers.
    */
   public static Color LEDGER_HEADER_PURPLE = new Color(212, 218, 240);

   public TCFilterListRenderer ()
   {
      super();
   }

   public Component getListCellRendererComponent(JList theJList,
         Object theObjInfo, int theIntIndex, boolean theBolIsSelected,
         boolean theBolHasFocus)
   {
      // Copies the list's opacity, so the backgrounds set below paint only when the list is
      // opaque.
      if (theJList.isOpaque())
      {
         this.setOpaque(true);
      }
      else
      {
         this.setOpaque(false);
      }

      Font theFont = getFont();

      if (theObjInfo instanceof FilterField)
      {
         FilterField theFilterField = (FilterField)theObjInfo;

         this.setFont(new Font("SanSerif", Font.PLAIN, 11));
         // Five leading spaces indent fields under their category header.
         this.setText("     " + theFilterField.getDispName());

         if (theBolIsSelected)
         {
            setBackground(LEDGER_HEADER_PURPLE);
         }
         else
         {
            setBackground(Color.white);
         }

         this.setBorder(null);
      }
      else
      {
         // Any entry that is not a FilterField must be a FilterCategoryHeader, or this cast throws
         // ClassCastException.
         FilterCategoryHeader theFilterCategoryHeader =
            (FilterCategoryHeader)theObjInfo;

         this.setText(theFilterCategoryHeader.toString());
         this.setFont(new Font("SanSerif", Font.BOLD, 12));
         this.setBackground(LEDGER_HEADER_PURPLE);
         this.setForeground(Color.black);
         this.setBorder(BorderFactory.createEtchedBorder());
      }

      return this;
   }
}
