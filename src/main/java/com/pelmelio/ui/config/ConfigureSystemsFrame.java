/*
 * Shows one configuration pane per registered module as a tab, asks every pane to save on OK and
 * to discard on Cancel. The constructor runs three steps in order: build the layout and buttons,
 * hook the help button to the help service, then create the tabs, which fills configPanes. The
 * inner button listener reads configPanes and ends by calling dispose. dispose removes the help
 * hook, disposes each pane and sets the list to null.
 */
package com.pelmelio.ui.config;

import com.pelmelio.modules.IModuleSystemDriver;
import com.pelmelio.modules.ModuleMgr;
import com.pelmelio.service.Context;
import com.pelmelio.service.HelpService;
import com.pelmelio.service.ServiceMgr;
import com.pelmelio.ui.Konstants;
import com.pelmelio.ui.ResourceManager;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

public class ConfigureSystemsFrame extends JDialog {

  /**
   * Holds the panes in tab order, so entry i belongs to tab i; it is filled by initTabbedPanel and
   * emptied and nulled in dispose.
   */
  private Vector configPanes = new Vector();  /* of IConfigureSystemsDialog */
  private static final ResourceManager RM = ResourceManager.getInstance();
  private static final String OK_TEXT = RM.getString("OK");
  private static final String CANCEL_TEXT = RM.getString("Cancel");
  private static final String HELP_TEXT = RM.getString("Help");
  private JTabbedPane tabbedPanel = new JTabbedPane();
  private JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.CENTER,30,10));
  private JButton okButton = new JButton();
  private JButton cancelButton = new JButton();
  private JButton helpButton = new JButton();
  private FlowLayout dlgFlowLayout = new FlowLayout();
  
  /**
   * An exception from any setup step is printed, not thrown, so the dialog can appear with only
   * some of its tabs built.
   */
  public ConfigureSystemsFrame(JFrame parent, String title, boolean modal, String selectedModuleName) {
    super(parent, title, modal);
    try {
      jbInit();
      wireInJavaHelp();
      initTabbedPanel(selectedModuleName);
    } catch(Exception ex) {
      ex.printStackTrace();
    }
  }
  
  private void jbInit() throws Exception  {

    // init the main frame, centered over the client frame
    Dimension size = new Dimension(800, 450);
    setSize(size);
    setResizable(false);
    size = this.getSize();
    Dimension parentFrameSize = Context.getClientFrame().getSize();    
    Point parentFrameLocation = Context.getClientFrame().getLocation();    
    // Centers the dialog over the client frame from Context. For example, a 1000x600 frame at
    // (100,50) gives x = (1000-800)/2+100 = 200 and y = (600-450)/2+50 = 125.
    setLocation(
            ((parentFrameSize.width - size.width) / 2)+parentFrameLocation.x, 
            ((parentFrameSize.height - size.height) / 2)+parentFrameLocation.y);
    
    // init the tab panel
    tabbedPanel.setMinimumSize(new Dimension(790, 360));
    tabbedPanel.setPreferredSize(new Dimension(790, 360));
    tabbedPanel.setMaximumSize(new Dimension(790, 360));
    
    // init the button panel
    ConfigureSystemsFrameButtonListener buttonListener = new ConfigureSystemsFrameButtonListener();
    okButton.setText(OK_TEXT);
    okButton.addActionListener(buttonListener);
    cancelButton.setText(CANCEL_TEXT);
    cancelButton.addActionListener(buttonListener);
    // The help button gets no listener here; wireInJavaHelp attaches it through the help service.
    helpButton.setText(HELP_TEXT);

    getContentPane().setLayout(dlgFlowLayout);
    dlgFlowLayout.setAlignment(FlowLayout.CENTER);
    getContentPane().add(tabbedPanel, null);
    buttonPanel.add(okButton, null);
    buttonPanel.add(cancelButton, null);
    buttonPanel.add(helpButton, null);
    getContentPane().add(tabbedPanel);
    getContentPane().add(buttonPanel);

  }
  
  private void wireInJavaHelp() {
	    HelpService helpService = (HelpService) ServiceMgr.getService("com.pelmelio.service.HelpService");
	    helpService.enableHelpButtonTrigger(helpButton, "configsystems");
  }
  
  private void initTabbedPanel(String selectedModuleName) throws Exception {

    int tabIdx = 0;
    // Stays 0 unless a module name equals selectedModuleName, so the first tab is the default;
    // with duplicate names the last match wins.
    int configWin32TabIdx = 0;
    ArrayList moduleNames = ModuleMgr.getModuleNames();
    for(int i=0; i<moduleNames.size(); i++) {
      IModuleSystemDriver msd = ModuleMgr.getModuleFactory((String) moduleNames.get(i)).getModuleSystemDriver();
      IConfigureSystemsDialog csd = msd.viewConfigureSystemDialog();
      configPanes.add(csd);
      String moduleName = (String) moduleNames.get(i);
      String tabLabelStr = Konstants.getString(moduleName);
      // Each pane must also be a JPanel. If this cast throws, the pane is already in configPanes
      // but has no tab, and the remaining modules are skipped.
      tabbedPanel.addTab(tabLabelStr, (JPanel) csd);
      if (null != selectedModuleName) {
        if (selectedModuleName.equals(moduleName)) {
          configWin32TabIdx = tabIdx;
        }
      }
      tabIdx++;
    }
    tabbedPanel.setSelectedIndex(configWin32TabIdx);              
    
  }
  
  /**
   * Removes the help hook, then disposes each pane, then removes the tabs before closing the
   * window. configPanes is null afterwards, so the button listener must not run again.
   */
  public void dispose() {
    HelpService helpService = (HelpService) ServiceMgr.getService("com.pelmelio.service.HelpService");
    helpService.disableHelpButtonTrigger(helpButton);
    for(Iterator i = configPanes.iterator(); i.hasNext(); ) {
      ((IConfigureSystemsDialog) i.next()).dispose();
    }
    configPanes.removeAllElements();
    configPanes = null;
    tabbedPanel.removeAll();
    super.dispose();
  }
  
  private class ConfigureSystemsFrameButtonListener implements ActionListener {
  
    public final void actionPerformed(ActionEvent e) {
    	
      if (e.getSource() == okButton) {      
        boolean ok = true;
        // stop saving once a pane fails
        for(Iterator i = configPanes.iterator(); i.hasNext(); ) {
          IConfigureSystemsDialog csd = (IConfigureSystemsDialog) i.next();
          ok = ok && csd.saveConfiguredSystems();
        }
        // If any pane reported failure, the dialog stays open so the entries can be corrected.
        if (ok) {
          dispose();
        }
      } else if (e.getSource() == cancelButton) {
        for(Iterator i = configPanes.iterator(); i.hasNext(); ) {
          ((IConfigureSystemsDialog) i.next()).discardConfiguredSystems();
        }
        // After the panes discard their edits, the driver of the currently selected module, if
        // there is one, gets its selection reinitialised.
        IModuleSystemDriver msd = ModuleMgr.getCurrentSelectedModuleSystemDriver();
        if (null != msd) {
          msd.initSelection();
        }        
        dispose();
      }
      
    }
    
  }
  
}
