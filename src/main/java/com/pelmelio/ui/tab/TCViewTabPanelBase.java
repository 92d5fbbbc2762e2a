/*
 * Base for tab panels that save and run the filter view held by the saved-views service, keyed by
 * mdsKey. saveView asks for a name until it is not blank, checks for an existing view under
 * mdsKey, stores the current filter condition and tells the selected module driver to update its
 * views. executeButton_actionPerformed passes the current filter to the named table's dispatcher
 * and runs that dispatcher on its own thread.
 */
package com.pelmelio.ui.tab;

import com.pelmelio.dispatch.IDispatcher;
import com.pelmelio.framework.filters.FilterDataNode;
import com.pelmelio.modules.ModuleMgr;
import com.pelmelio.service.Context;
import com.pelmelio.service.LogService;
import com.pelmelio.service.SavedViewsService;
import com.pelmelio.service.ServiceMgr;
import com.pelmelio.ui.ResourceManager;
import com.pelmelio.util.XMLUtilities;

import javax.swing.JOptionPane;

import org.w3c.dom.Element;

public abstract class TCViewTabPanelBase extends TCTabPanelBase implements TCViewTabPanel {

  
  //**********RESOURCES**************************************************************************
  private static final String SAVE_VIEW_AS = ResourceManager.getString("View.Save_View_As");
  private static final String VIEW_EXISTS = ResourceManager.getString("View.Message.View_Exists");
  private static final String OPTION_TITLE = ResourceManager.getString("View.Select_Option_Title");
  //**********MEMBER********************************************************************************
  
  protected String mdsKey="";

  //**********CONSTRUCTORS***************************************************************************
  public TCViewTabPanelBase() {
    super();
  }
  
  public TCViewTabPanelBase(String name) {
    super();
    setName(name);
  }
  
  /**
   * Returns the key under which views are saved and checked; it is empty unless a subclass sets
   * mdsKey.
   */
  public String getCurrentMDSKEY(){
	  return mdsKey;
  }
  
  public void saveView(){
    SavedViewsService savedViewService=(SavedViewsService)ServiceMgr.getService("com.pelmelio.service.SavedViewsService");
    FilterDataNode node=savedViewService.getCurrentView();
    String viewName=node.getFilterName();
    if(viewName==null)  viewName="";
    String name="";
    // Blank or all-space input asks again, while Cancel gives null and leaves without saving.
    do{
      name= (String) JOptionPane.showInputDialog(Context.getClientFrame(), SAVE_VIEW_AS, SAVE_VIEW_AS, JOptionPane.QUESTION_MESSAGE,
      null, null,viewName);
      if (name==null) return;
      name = name.trim();
    }while(name.equals(""));
    
    viewName=name;
    // An existing view of this name under mdsKey is replaced only if the user answers Yes; any
    // other answer returns.
    if (savedViewService.isViewAvailable(mdsKey,viewName)){
      if (JOptionPane.YES_OPTION!=JOptionPane.showConfirmDialog(Context.getClientFrame(), VIEW_EXISTS, OPTION_TITLE, JOptionPane.YES_NO_OPTION))return;
    }
    savedViewService.addTreeView(mdsKey,viewName,node.getFilterCondition());
    ModuleMgr.getCurrentSelectedModuleSystemDriver().updateViews(mdsKey,viewName);
  }
  
  public void executeButton_actionPerformed(String myTableOrTabPanelName) {
    try {
      SavedViewsService savedViews = (SavedViewsService) ServiceMgr. getService("com.pelmelio.service.SavedViewsService");
      FilterDataNode node=savedViews.getCurrentView();
      Element nodeToSend = node.getFilterCondition().getFilterElement();
      LogService log = (LogService)ServiceMgr.getService("com.pelmelio.service.LogService");
      log.logMessage("Executing Filter for table "+myTableOrTabPanelName+" using condition "+ XMLUtilities.toXMLString(nodeToSend),3);

      IDispatcher disp = ModuleMgr.getCurrentModuleFactory().getDispatcherFactory().getDispatcher(myTableOrTabPanelName);
      // With no dispatcher for this name, protect(false) is called on the client frame before
      // returning, since no thread will run.
      if(disp == null) {
        Context.getClientFrameInterface().protect(false);
        return;
      }
      // A condition with no Predicate element is not added, so the dispatcher runs without it.
      if (nodeToSend.getElementsByTagName("Predicate").getLength() != 0) {
        disp.addFilterCondition(nodeToSend);
      }
      // The dispatcher runs off the calling thread, named after the table.
      Thread th =new Thread(disp);
      th.setName(myTableOrTabPanelName);
      th.start();
    } catch (Exception e) {
      LogService log = (LogService)ServiceMgr.getService("com.pelmelio.service.LogService");
      log.logMessage(e);
    }
  }
}
