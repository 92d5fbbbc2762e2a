package com.pelmelio.ui;

import com.pelmelio.util.TCFontManager;

import java.awt.Component;
import java.awt.Font;
import java.net.URL;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.ImageIcon;

/**
 * Resource look-ups for the menu and tool bar builder: strings of a bundle,
 * images found on the class path under a list of search paths, and the main
 * font.
 */
public final class TCResources {

   /**
    * Shared by every caller and kept free of null and duplicate entries by addSearchPath; it is
    * read and changed only inside the synchronized static methods, which lock on the class.
    */
   private static Vector searchPaths = new Vector();

   /**
    * The string of the key, or "?" when the bundle has no such key.
    */
   public static String getString(ResourceBundle bundle, String key) {
      try {
         // Only a missing key falls back to "?"; a null key or bundle still throws.
         return(bundle.getString(key));
      } catch(MissingResourceException e) {
         return("?");
      }
   }

   /**
    * The font of the component, or the standard font when it is null.
    */
   public static Font getMainFont(Component component) {
      if(component != null && component.getFont() != null) {
         return(component.getFont());
      }
      return(TCFontManager.createStandardFont());
   }

   /**
    * Adds a class path folder (such as "/com/pelmelio/ui/image/") in which
    * getImageIcon looks for images given by name.
    */
   public static synchronized void addSearchPath(String path) {
      if(path != null && !searchPaths.contains(path)) {
         searchPaths.addElement(path);
      }
   }

   /**
    * The image at the class path, or under one of the search paths; null when
    * there is none.
    */
   public static synchronized ImageIcon getImageIcon(String path) {
      if(path == null) {
         return(null);
      }
      // The name as given is tried first, and a name without a leading "/" resolves against this
      // class's package; search folders follow in the order they were added.
      URL url = TCResources.class.getResource(path);
      for(int i = 0; url == null && i < searchPaths.size(); i++) {
         String folder = (String) searchPaths.elementAt(i);
         // The slash is added only when missing, so folders "/img" and "/img/" with name "x.gif"
         // both give "/img/x.gif".
         url = TCResources.class.getResource(folder.endsWith("/") ? folder + path : folder + "/" + path);
      }
      return((url != null) ? new ImageIcon(url) : null);
   }
}
