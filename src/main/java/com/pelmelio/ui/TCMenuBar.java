package com.pelmelio.ui;

import com.pelmelio.service.HelpService;
import com.pelmelio.service.ServiceMgr;

import java.awt.Component;
import java.util.ArrayList;

import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JSeparator;

/**
 * This is just a wrapper for JMenuBar to provide a few more useful operations.
 * 
 */
public class TCMenuBar extends JMenuBar {

   /** The registered help menu item, whose help trigger is enabled */
   JMenuItem helpMenuItem = null;
   
   /**
    * Merges a per-tab menu bar with the main TCI menu bar.  Tab menus which share
    * names with a top level menu are appended, those that don't are added
    * as new top-level menus.
    * 
    * @param bar the JMenuBar containing a top level menu item to merge
    */
   public void addMenuBar(JMenuBar bar) {

      JMenu curMenu, mainMenu;
      boolean found;
      ArrayList menuList = new ArrayList();
      ArrayList itemList = new ArrayList();

      // Only the menus present at entry are searched, so menus added during this merge are never
      // merge targets.
      int menuCount = getComponentCount();
      int componentCount;

      int mainMenuCount = menuCount;

      int jmenuCount = bar.getComponentCount();

      for (int i = 0; i < jmenuCount; i++) {
         found = false;
         // Every top-level component of the bar being merged must be a JMenu, or this cast throws.
         curMenu = (JMenu) bar.getComponent(i);

         menuCount = mainMenuCount;

         for (int j = 0; j < menuCount; j++) {
            mainMenu = (JMenu) getComponent(j);
            // Menus are matched by exact displayed text, so the same menu under a different locale
            // text is added as a new menu.
            if (mainMenu.getText().equals(curMenu.getText())) {
               /*
                  * We've found a match
                  */

               componentCount = curMenu.getMenuComponentCount();

               // Insert a separator
               mainMenu.addSeparator();

               for (int k = 0; k < componentCount; k++) {
                  // The items are copied into a list first, because adding an item to mainMenu
                  // takes it out of curMenu and would shift the indices of this loop.
                  itemList.add(curMenu.getMenuComponent(k));
               }

               // Let's add all this junk to the main menu
               if (itemList.size() > 0) {
                  for (int l = 0; l < itemList.size(); l++) {
                     Object c = itemList.get(l);
                     if (c instanceof JMenuItem) {
                        mainMenu.add((JMenuItem) itemList.get(l));
                     } else if (c instanceof JSeparator) {
                        mainMenu.addSeparator();
                     }
                  }
               }

               itemList.clear();

               // Finally set the flag 
               found = true;
            }
         }

         if (!found) {
            // If we didn't find it, save it for later
            menuList.add(curMenu);
         }

      }

      // Deal with the leftover aMenu objects from the panel
      if (menuList.size() > 0) {
         // Unmatched menus are added after the loop, so they always follow all existing menus.
         for (int m = 0; m < menuList.size(); m++) {
            this.add((JMenu) menuList.get(m));
         }
      }
   }

   /**
    * Find a menu item by its exact text.
    * 
    * @param item name of the item to find
    * @return the matching JMenuItem component or null if not found
    */
   public JMenuItem getMenuItem(String item) {
      JMenu aMenu;
      JMenuItem aMenuItem = null;

      Component aComp = null;
      boolean bFound = false;

      int menuCount = getComponentCount();

      // Only the direct items of each top-level menu are searched, not nested submenus, and the
      // first exact text match wins.
      outerloop: for (int i = 0; i < menuCount; i++) {
         // Every top-level component must be a JMenu, or this cast throws.
         aMenu = (JMenu) this.getComponent(i);
         int componentCount = aMenu.getMenuComponentCount();
         innerloop: for (int j = 0; j < componentCount; j++) {
            aComp = aMenu.getMenuComponent(j);
            if (aComp instanceof JMenuItem) {
               aMenuItem = (JMenuItem) aComp;
               if (aMenuItem.getText().equals(item)) {
                  bFound = true;
               } else {
                  continue innerloop;
               }
            } else {
               continue innerloop;
            }
            if (bFound)
               break outerloop;
         }
      }

      if (bFound)
         return aMenuItem;
      return null;
   }

   /**
    * Registers the help menu item, moving the help trigger from the previous one
    * if a help service is available.
    */
   public void setHelpMenuItem(JMenuItem aMenuItem) {
      if (null == aMenuItem) {
         throw new IllegalArgumentException("Null help item");
      }
      // Without a help service the item is only recorded, and no help trigger is enabled.
      HelpService helpService = (HelpService)ServiceMgr.getService(HelpService.class.getName());
      if (null == helpService) {
         helpMenuItem = aMenuItem;
      } else {
         try {
            if (helpMenuItem != null) {
               // The trigger is moved, so at most one help item has it enabled at a time.
               helpService.disableHelpTrigger(helpMenuItem);
            }
            helpMenuItem = aMenuItem;
            helpService.enableHelpTrigger(aMenuItem);
         } catch(Exception ex) {
            ex.printStackTrace();
         }
      }
   }

   /**
    * Return Help MenuItem if one is registered
    */
   public JMenuItem getHelpMenuItem() {
      return(helpMenuItem);
   }
}
