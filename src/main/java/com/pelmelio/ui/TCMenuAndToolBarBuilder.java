package com.pelmelio.ui;

import com.pelmelio.service.LogService;
import com.pelmelio.service.ServiceMgr;
import com.pelmelio.ui.action.ITCBasicAction;
import com.pelmelio.ui.branding.BrandFactory;

import java.awt.Component;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Enumeration;
import java.util.MissingResourceException;
import java.util.PropertyResourceBundle;
import java.util.StringTokenizer;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;

/**
 * Class TCMenuAndToolBarBuilder is a helper class that provides methods for loading menu and
 * toolbar structures defined in a plain text property resource file.
 *
 */
public class TCMenuAndToolBarBuilder {

   TCMenuBar mb;
   TCToolBar  tb;

   // Reference to resource bundle.

   protected ActionMap _map;
   protected URL _bundle;

   private boolean fromPlugIn = false;
   private String  jarFileName = "";

   /**
    * Default suffix for menu item/toolbar icon pathnames.
    */
   public static final String SUFFIX_ICON     = ".img";

   /**
    * Default suffix for toolbar item labels.
    */
   public static final String SUFFIX_LABEL    = ".label";

   /**
    * Standard tool tip suffix.
    */
   public static final String SUFFIX_TIP      = ".tip";

   /**
    * Sub-menu definition suffix.
    */
   public static final String SUFFIX_MENU     = ".menu";

   /**
    * Mnemonic suffix for menu items/
    */
   public static final String SUFFIX_MNEMONIC = ".mnemonic";

   /**
    * Text label suffix for sub-menu items.
    */
   public static final String SUFFIX_TEXT     = ".text";

   /**
    * Menu item accelerator key sequence suffix.
    */
   public static final String SUFFIX_ACCELERATOR = ".accel";

   /**
    * Action class name suffix.
    */
   public static final String SUFFIX_CLASS    = ".class";

   /**
    * Private constructor to prohibit default instantiation.
    */
   private TCMenuAndToolBarBuilder() {
   }

   /**
    * Constructor initializes the builder from a given resource bundle.
    *
    * @param   bundle URL of the property resource file.
    * @param   jarFilePath path of the plug-in jar file holding the action classes.
    * @param   fromPlugIn whether the action classes are loaded from the plug-in jar file.
    * @throws  java.lang.Exception Invalid resource keyname has been found.
    */
   public TCMenuAndToolBarBuilder(URL bundle, String jarFilePath, boolean fromPlugIn) throws Exception {
	   File jarFile = new File(jarFilePath);
	   boolean isJarFileExist = jarFile.exists();
      
      // A missing jar file is rejected only in plug-in mode; otherwise only a null bundle fails,
      // and both cases throw the same NullPointerException message.
      if((bundle == null) || (!isJarFileExist && fromPlugIn)) {
         throw new NullPointerException("Resource bundle is not defined.");
      }
      _bundle    = bundle;
      this.fromPlugIn = fromPlugIn;
      jarFileName = jarFilePath;
      // Any failure here is rethrown, so a constructed builder always has a populated action map.
      initialize();
   }

   /**
    * Initializes global image loader to accept static paths searches.
    * Paths to the icon/image resources are comma-separated.
    *
    * @param   bundle  resource bundle with icon/image paths.
    */
   private void initImageLoader(PropertyResourceBundle bundle) {
      // A missing ImageLocator key gives a null string, which tokenize turns into no search paths.
      String[] afiles = tokenize(TCResources.getString(bundle, "ImageLocator"));
      for(int i = 0; i < afiles.length; i++) {
         TCResources.addSearchPath(afiles[i]);
      }
   }

   /**
    * Initializes a collection of action objects mapped by unique keys.
    *
    * @throws  java.lang.Exception one of the keys could not be mapped into an action class.
    */
   private ActionMap initActions(PropertyResourceBundle bundle) throws Exception {
      ActionMap   actions = new ActionMap();

      // Map actions to their unique key identifiers

      for(Enumeration e = bundle.getKeys(); e.hasMoreElements();) {

         String key = (String)e.nextElement();
         // Any key containing ".class" anywhere counts, and the action name is the text before its
         // first occurrence, trimmed; for example "file.open .class" maps to "file.open".
         int indx = key.indexOf(SUFFIX_CLASS);
         if(indx == -1) {
             continue;
         }
         String classname = bundle.getString(key);
         // A value of zero or one character is skipped, which lets a key stand in the file without
         // creating an action.
         if(classname.length() > 1) {
            Class  actionClass;
            
            if (fromPlugIn){
            	
            	// In plug-in mode a new class loader is made for every action class, so classes
            	// from the same jar can be loaded by different loaders.
            	URL url = new File(jarFileName).toURL();
            	URL[] urls = new URL[]{url};
            	ClassLoader cl = new URLClassLoader(urls);
            	
                actionClass = Class.forName(classname, true, cl);
            }
            else 
                actionClass = Class.forName(classname);
            
            // The class needs a public no-argument constructor and must implement ITCBasicAction;
            // otherwise initialize reports the failure.
            ITCBasicAction item = (ITCBasicAction)actionClass.newInstance();
            actions.put(key.substring(0, indx).trim(), item);
         }
      }
      return(actions);
   }

   /**
    * Initializes action map and property icon definitions.
    */
   private void initialize() throws Exception {
      // The bundle is parsed into a local first, so _map is assigned only after every action has
      // loaded.
      PropertyResourceBundle  bundle = null;
      InputStream             istream = null;

      // We don't want future users to access a member that might not have been properly
      // constructed. Create a temporary reference that must succeed before the instance
      // member has been assigned:

      try {
         istream = _bundle.openStream();
         bundle = new PropertyResourceBundle(istream);

         // Initialize collaborator component references:

         initImageLoader(bundle);
         _map = initActions(bundle);

         try {
            // The stream is closed only on success; if parsing or action loading throws, it stays
            // open.
            istream.close();
         } catch(IOException ignore) {
         }

      } catch(Exception e) {

         // NOTE: if this fails, we are totally screwed:
         throw new Exception("Unable to create map of actions: " + e.toString());
      }
   }

   /**
    * Returns an action map that has been initialize from the resource bundle.
    *
    * @return a map of initialized actions.
    */
   public ActionMap getActionMap() {
      return(_map);
   }

   /**
    * Returns a reference to the action with a given label.
    * 
    * @return the action object mapped to the specified key.
    */
   public ITCBasicAction getAction(String key) {
      return((ITCBasicAction)_map.get(key));
   }
   
   /**
    * Returns an array of tokens found in the string.
    *
    * @param   string delimited string with token.
    * @return an array of token strings.
    */
   private static String[] tokenize(String string) {
      int       i = 0;

      if(string == null) {
         return(new String[0]);
      }
      // Commas and whitespace other than spaces split tokens, so an entry such as "a b" stays a
      // single token with its spaces.
      StringTokenizer   t = new StringTokenizer(string, ",\t\n\r\f"); //$NON-NLS-1$
      String[]          items = new String[t.countTokens()];

      while(t.hasMoreTokens()) {
         items[i++] = t.nextToken();
      }
      return(items);
   }

   /**
    * Updates toolbar button label and image. If all attempts to resolve values for a given
    * button fail, then it's label will be set to a question mark character.
    *
    * @param   button button reference to be initialized.
    * @param   key image icon key.
    * @param   bundle reference to the resource bundle.
    * @return  the internationalized name of the button.
    */
   private String createToolbarBtn(PropertyResourceBundle bundle, AbstractButton button, String key) {
      if((bundle == null) || (button == null) || (key == null)) {
         return(null);
      }

      // Set the toolbar button image:

      String path = TCResources.getString(bundle, (key + SUFFIX_ICON));
      // A missing image leaves the icon null, and the button then shows its text label instead.
      URL url = getClass().getResource(path);
      ImageIcon icon = (url != null) ? new ImageIcon(url) : null;

      // Set the toolbar label:

      String label = TCResources.getString(bundle, (key + SUFFIX_LABEL));
      // The bundle value is used as a key for a second lookup; when that key is missing, the raw
      // value becomes the label.
      try { label = Konstants.getResourceBundleString(label); }
      catch(MissingResourceException ignore) { }

      // The button shows either the icon or the text, never both.
      if(icon != null) {
         button.setIcon(icon);
         button.setText(null);
      } else {
         button.setIcon(null);
         button.setText(label);
      }
      button.setFont(TCResources.getMainFont(null));

      // Set the tool tip text:

      String tip = TCResources.getString(bundle, (key + SUFFIX_TIP));
      try { tip = Konstants.getResourceBundleString(tip); }
      catch(MissingResourceException ignore) { }

      // The "?" check implies that TCResources.getString returns "?" for a missing key, and all
      // the optional suffixes below depend on this.
      if(tip.equals("?") == false) {
         button.setToolTipText(tip);
      }
      return(label);
   }

   /**
    * Updates menu item label, tool tip, mnemonic, accelerator key sequence, and
    * image icon. If all attempts to resolve values for a given
    * button fail, then it's label will be set to a question mark character.
    *
    * @param   item menu item component to be initialized.
    * @param   key image icon key.
    * @param   bundle the resource bundle.
    */
   private boolean initMenuItem(PropertyResourceBundle bundle, JMenuItem item, String key) {
      if((bundle == null) || (item == null) || (key == null)) {
         return(false);
      }

      // attempt to set label:

      String label = TCResources.getString(bundle, (key + SUFFIX_LABEL));
      try { label = Konstants.getResourceBundleString(label); }
      catch(MissingResourceException ignore) { }

      item.setText(label);
      item.setFont(TCResources.getMainFont(null));

      // attempt to assign image/icon:

      ImageIcon icon = TCResources.getImageIcon(TCResources.getString(bundle, (key + SUFFIX_ICON)));
      if(icon != null) {
         item.setHorizontalTextPosition(SwingConstants.RIGHT);
         item.setIcon(icon);
      }

      // attempt to set tool tip:

      String tip = TCResources.getString(bundle, (key + SUFFIX_TIP));
      if(tip.equals("?") == false) {
         item.setToolTipText(tip);
      }

      // attempt to set accelerator:

      String accel = TCResources.getString(bundle, (key + SUFFIX_ACCELERATOR));
      if(accel.equals("?") == false) {
         // When the accelerator string cannot be parsed, getKeyStroke returns null and the item
         // gets no accelerator.
         KeyStroke   keystroke = KeyStroke.getKeyStroke(accel);
         if(keystroke != null) {
            item.setAccelerator(keystroke);
         }
      }

      // attempt to set mnemonic:

      String mnemonic = TCResources.getString(bundle, (key + SUFFIX_MNEMONIC));
      if(mnemonic.equals("?") == false) {
         // Only the first character is used. An empty value would throw here, unlike the length
         // check in createMenu.
         item.setMnemonic(mnemonic.charAt(0));
      }
      // register the online help item with the menu bar
      if(label.equals(BrandFactory.getInstance().getOnlineHelpMenuItemBasename())) {
         mb.setHelpMenuItem(item);
      }
      return(true);
   }

   /**
    * Private helper method that performs the actual creation of a menu item component.
    *
    * @param   bundle the resource bundle.
    * @param   key Resource bundle key.
    * @return  a <code>JMenuItem</code> or <code>JMenu</code> for the given menu/item definition.
    */
   private Component createMenuItem(PropertyResourceBundle bundle, String key, ActionMap map) {
      Component   item = null;
      String      menu = TCResources.getString(bundle, (key + SUFFIX_MENU));

      // A key that has a ".menu" entry becomes a submenu, which recurses through createMenu;
      // otherwise it must name a loaded action or it is skipped.
      if(menu.equals("?") == false) {
         item = createMenu(bundle, key, tokenize(menu), map);
      } else {
         Action   action = (Action)map.get(key);
         if(action == null) {
            return(null);
         }
         item = new JMenuItem(action);
         initMenuItem(bundle, (JMenuItem)item, key);
      }
      return(item);
   }

   /**
    * Creates a single JMenu object. Listed menu items may be actions objects, array keys,
    * or JMenu objects themselves.
    *
    * @param   bundle the resource bundle.
    * @param   key Resource bundle key.
    * @return  a <code>JMenu</code> for the given definition.
    */
   private JMenu createMenu(PropertyResourceBundle bundle, String key, String[] items, ActionMap map) {
      JMenu       menu = new JMenu();
      Component   temp;

      // Initialize displayed text:

      String text = TCResources.getString(bundle, (key + SUFFIX_TEXT));
      try { text = Konstants.getResourceBundleString(text); }
      catch(MissingResourceException ignore) { }

      menu.setText(text);
      menu.setFont(TCResources.getMainFont(null));

      // Initialize all child components:

      for(int c = 0; c < items.length; c++) {

         // Check if this is a separator:

         if(items[c].equals("-")) {
            menu.addSeparator();
         } else {
            temp = createMenuItem(bundle, items[c], map);
            if(temp != null) {
               menu.add(temp);
            }
         }
      }

      // Initialize mnemonic:

      text = TCResources.getString(bundle, (key + SUFFIX_MNEMONIC));
      if(text.equals("?") == false) {
         if(text.length() > 0) {
            menu.setMnemonic(text.toCharArray()[0]);
         }
      }
      return(menu);

   }

   /**
    * Creates a new instance of a menubar from the resource bundle.
    *
    * @return  a reference to a new <code>JMenuBar</code> instance; o/w <code>null</code> on error.
    */
   public TCMenuBar createMenubar() {
      PropertyResourceBundle  bundle = null;
      InputStream             istream = null;
      ActionMap               map = null;
 
      try {
         istream = _bundle.openStream();
         bundle = new PropertyResourceBundle(istream);
      } catch(IOException e) {
         ((LogService) ServiceMgr.getService(LogService.class.getName())).logMessage("Unable to open resource bundle: " + e.getMessage(), 2);
         return(null);
      }
      // The menus share the action instances already built in _map, so one Action drives its menu
      // item and any toolbar button together.
      map = _map;
      mb = new TCMenuBar();
      String[] menus = tokenize(TCResources.getString(bundle, "MenuBar"));
      JMenu menu = null;

      for(int i = 0; i < menus.length; i++) {
         String[] items = tokenize(TCResources.getString(bundle, (menus[i] + SUFFIX_MENU)));
         menu = createMenu(bundle, menus[i], items, map);
         if(menu != null) {
            // createMenu never returns null, so every listed menu is added, even one whose items
            // all failed to resolve.
            mb.add(menu);
         }
      }
      try {
         istream.close();
      } catch(IOException ignore) {
      }
      return(mb);
   }

   /**
    * Creates a new instance of a toolbar from the resource bundle.
    *
    * @return  a reference to a new <code>JToolBar</code> instance; o/w <code>null</code> on error.
    */
   public TCToolBar createToolbar() {
      PropertyResourceBundle  bundle = null;
      InputStream             istream = null;

      // We don't want future users to access a member that might not have been properly
      // constructed. Create a temporary reference that must succeed before the instance
      // member has been assigned:

      try {
         istream = _bundle.openStream();
         bundle = new PropertyResourceBundle(istream);
      } catch(IOException e) {
         ((LogService) ServiceMgr.getService(LogService.class.getName())).logMessage("Unable to open resource bundle: " + e.getMessage(), 2);
         return(null);
      }
      tb  = new TCToolBar();
      String[] tbItems = tokenize(TCResources.getString(bundle, "ToolBar"));
      for(int i = 0; i < tbItems.length; i++) {

         // Items without a loaded action are silently left off the toolbar.
         if(tbItems[i].equals("-")) {
            tb.addSeparator();
         } else {
            Action action = (Action)_map.get(tbItems[i]);
            if(action != null) {
               JButton btn = new JButton(action);
               String label = createToolbarBtn(bundle, btn, tbItems[i]);
               // The label is null only when an argument is null, which cannot happen here.
               tb.addComponent(label, btn);
            }
         }
      }
      try {
         istream.close();
      } catch(IOException ignore) {
      }
      return(tb);
   }
}
