/*
 * Starts the desktop client. main sets the look and feel, reads the debug and branding system
 * properties, shows a splash and then builds the client. The constructor gets the service, job,
 * context and module singletons, takes the frame from Context, wires the help key and logs the OS
 * and home directory. It then centres and shows the frame and clears one preference. Branding is
 * chosen before the constructor runs, and login is started on the frame only after the splash is
 * closed.
 */
package com.pelmelio.ui;

import com.pelmelio.framework.client.ClientJobMgr;
import com.pelmelio.modules.ModuleMgr;
import com.pelmelio.service.Context;
import com.pelmelio.service.FrameworkServiceMgr;
import com.pelmelio.service.HelpService;
import com.pelmelio.service.LogService;
import com.pelmelio.service.ServiceMgr;
import com.pelmelio.service.SpacedProperties;
import com.pelmelio.ui.branding.BrandFactory;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Toolkit;

import javax.swing.UIManager;

public final class TCWorkbenchClient extends TCBaseWorkbenchClient implements
    ITCWorkbenchClient {
  
  /**
   * Used as the vendor key when no vendor.branding.key property is set, and always used by
   * startFramework.
   */
  private static final String DEFAULT_VENDOR_BRANDING_KEY = "pelmelio";

  private static final String DEFAULT_PRODUCT_BRANDING_KEY = "SPACEFINDER";

  /**
   * Because this is false, the constructor always calls validate and never pack, so the frame
   * keeps whatever size it already has.
   */
  private final boolean packFrame = false;
  
  public static final String outputPingXmlFilename = "post_response.xml";
  
  /**
   * Taken from Context by the constructor, and used by main, through getFrame, to start the login.
   */
  public TCClientFramework frame = null;

  private static final boolean isDebug = false;
  /**Construct the application*/
  public TCWorkbenchClient() {
    // initialization
    ServiceMgr serviceManager = ServiceMgr.getInstance();
   
    FrameworkServiceMgr fsm = FrameworkServiceMgr.getInstance();
    
    
    ClientJobMgr cjm = ClientJobMgr.getInstance();
    
    Context c = Context.getInstance();
    
    // Context must already hold a frame, or the setFrameContextHelp call below throws and main
    // abandons startup.
    frame = c.getClientFrame();
    
    ModuleMgr mm = ModuleMgr.getInstance();
    
    System.out.println( mm.getModuleNames() );
    
    
    
    frame.setFrameContextHelp();
    
    ((LogService) (Object) ServiceMgr.getService("com.pelmelio.service.LogService")).logMessage(
      "Your OS = " + ((SpacedProperties) ServiceMgr.getService("com.pelmelio.service.SpacedProperties")).getOSName(),
      3);
    
    ((LogService) (Object) ServiceMgr.getService("com.pelmelio.service.LogService")).logMessage(
      "Your Home Directory = " + ((SpacedProperties) ServiceMgr.getService(
        "com.pelmelio.service.SpacedProperties")).getHomeDirectory(), 3);
    
    // A help failure is logged at level 1 and the constructor continues, so the frame still shows,
    // just without the help key.
    try {
      ((HelpService) ServiceMgr.getService("com.pelmelio.service.HelpService")).getHb().enableHelpKey(
        frame.getRootPane(), "intro",
        ((HelpService) ServiceMgr.getService("com.pelmelio.service.HelpService")).getHs());
    }
    catch (Exception e) {
      ((LogService) (Object) ServiceMgr.getService("com.pelmelio.service.LogService")).logMessage(
        "Could not load help service", 1);
      e.printStackTrace();
    }
    
    // end initialization
    
    //Validate frames that have preset sizes
    //Pack frames that have useful preferred size info,
    //e.g. from their layout
    if (packFrame) {
      frame.pack();
    }
    else {
      frame.validate();
    }
    //Center the window
    Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
    Dimension frameSize = frame.getSize();
    // Clamping only feeds the location maths, since getSize returns a copy. For a 1920x1080 screen
    // and an 800x600 frame the frame goes to (560, 240); a 2000-wide frame is treated as 1920 wide
    // and placed at x 0.
    if (frameSize.height > screenSize.height) {
      frameSize.height = screenSize.height;
    }
    if (frameSize.width > screenSize.width) {
      frameSize.width = screenSize.width;
    }
    frame.setLocation((screenSize.width - frameSize.width) / 2,
      (screenSize.height - frameSize.height) / 2);
    // The preference is written with an empty value only after the frame is visible.
    frame.setVisible(true);
    ((SpacedProperties) ServiceMgr.getService("com.pelmelio.service.SpacedProperties")).setPreference(
      "PreferencesDlg_Common_Module_Section", "PreferencesDlg_Hidden_Section",
      "filterTabExecuted", "");

  }

  /**
   * What a panel's own main needs before it opens alone: the default brand, the client frame and
   * the framework services. A lookup made before the brand was set may have left the Context
   * without its frame, so one is made then.
   */
  public static void startFramework() {
    BrandFactory.getFirstInstance(DEFAULT_VENDOR_BRANDING_KEY, DEFAULT_PRODUCT_BRANDING_KEY);
    if (Context.getClientFrame() == null) Context.setClientFrame(new TCClientFramework());
    FrameworkServiceMgr.getInstance();
  }

  /**Main method*/
  public static void main(String[] args) {
    
    TCWorkbenchClient workBenchClient = null;
    SplashScreen splash = null;
    try {
      // If the system look and feel can't be set, the trace is printed and startup goes on with
      // the default one.
      UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
      UIManager.put("Table.selectionBackground", new Color (212, 218, 240) );
      UIManager.put("Table.selectionForeground", Color.black);
    }
    catch (Exception e) {
      e.printStackTrace();
    }
    
    try{
    	String debugStr = System.getProperty("debug");
    	// Only "true", in any case, turns Context.Debug on; a missing property or any other value
    	// leaves it as it was.
    	if( null != debugStr && debugStr.equalsIgnoreCase("true") ){
          System.out.println("debug flag on");
          Context.Debug = true;
       }
    }catch(Exception ex){
    	ex.printStackTrace();
    }
    
    try{
        
        String vendorBrandingKey = System.getProperty("vendor.branding.key");
        if( null == vendorBrandingKey )
          vendorBrandingKey = DEFAULT_VENDOR_BRANDING_KEY;

        String productBrandingKey = System.getProperty("product.branding.key");
        if( null == productBrandingKey )
          productBrandingKey = DEFAULT_PRODUCT_BRANDING_KEY;
        
        // Picks the brand before the splash and client are created, falling back to the default
        // keys for any property that is missing.
        BrandFactory bf = BrandFactory.getFirstInstance(vendorBrandingKey , productBrandingKey );
    }catch(Exception ex){
    	ex.printStackTrace();
    }
    
    try{
    	// A splash failure is printed and ignored, and splash stays null so that the finally block
    	// skips killSplash.
    	splash = new SplashScreen();
    	splash.showSplash();
    }catch( Exception ex ){
    	ex.printStackTrace();
    }
    
    
    try{
    	workBenchClient = new TCWorkbenchClient();
    }catch(Exception ex){
      ex.printStackTrace();
      // The finally block still runs after this return: the splash is closed, but workBenchClient
      // is null, so no login is shown.
      return;
    }finally{
    	
    	if( null != splash )
    		splash.killSplash();
    	
        // Create and display the login dialog
        if (workBenchClient != null) {
            // Login opens only after successful construction and after the splash is gone.
            workBenchClient.getFrame().login();
        }

    }


  }

  public TCClientFramework getFrame() {
    return frame;
  }

  /**
   * @return Returns the isDebug.
   */
  public static boolean isDebug() {
    // Returns the constant, which is fixed at false and does not follow the debug property that
    // sets Context.Debug.
    return isDebug;
  }
  
  
  
}
