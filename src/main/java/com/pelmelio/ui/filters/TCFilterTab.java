package com.pelmelio.ui.filters;

import com.pelmelio.framework.filters.FilterDataNode;
import com.pelmelio.modules.ModuleMgr;
import com.pelmelio.rmi.RequestHandler;
import com.pelmelio.service.Context;
import com.pelmelio.service.LogService;
import com.pelmelio.service.SavedViewsService;
import com.pelmelio.service.ServiceMgr;
import com.pelmelio.ui.ResourceManager;
import com.pelmelio.ui.tab.TCViewTabPanel;
import com.pelmelio.ui.tab.TCViewTabPanelBase;
import com.pelmelio.util.metadata.FilterFieldCollection;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

/**
 * This class is used as the filter tab which is the main tab used to create the predicate must fields.
 */
public class  TCFilterTab
      extends TCViewTabPanelBase
      implements TCViewTabPanel, ActionListener
{

   // member variables

   // Since there is not a tab created yet
   // for this view, we need to store the
   // filter field collection and mdsKey 
   // locally so when the activation of a tab occurs,
   // this data will be ready to be saved in
   // the saved views service
   
   private FilterFieldCollection filterFields;
   /**
    * This inner panel builds the filter condition that save and execute read.
    */
   private FilterPanel filterTab;

   private JButton saveButton;
   private JButton executeButton;
   /**
    * Never created or added, so the apply branch in actionPerformed cannot match.
    */
   private JButton applyButton;


   private static final String SAVE_TEXT =
         ResourceManager.getString("Save");

   private static final String EXECUTE_TEXT =
         ResourceManager.getString("Execute");

   private static final String APPLY_TEXT =
         ResourceManager.getString("Apply");

   private static final String SAVE_BUTTON_TOOL_TIP_TEXT =
         ResourceManager.getString("FilterTab.ToolTip.Save");

   private static final String EXECUTE_BUTTON_TOOL_TIP_TEXT =
         ResourceManager.getString("FilterTab.ToolTip.Execute");

   private static final String APPLY_BUTTON_TOOL_TIP_TEXT =
         ResourceManager.getString("FilterTab.ToolTip.Apply");

   private static final int BUTTON_WIDTH = 85;
   private static final int BUTTON_HEIGHT = 25;

   // constructor
   public TCFilterTab()
   {
      super();

	  // Created before initLayout, which adds it to the centre of the layout.
	  filterTab = new FilterPanel();
	  
      initLayout();
   }

   private void initLayout()
   {
      // filter panel
      this.setLayout(new BorderLayout());
      JPanel buttonPanel = new JPanel();
      TitledBorder titledBorder = new TitledBorder
            (
            new EtchedBorder
            (EtchedBorder.RAISED,
             Color.white,
             new Color(148, 145, 140)), "");

      // save button
      saveButton = new JButton(SAVE_TEXT);
      saveButton.setToolTipText(SAVE_BUTTON_TOOL_TIP_TEXT);
      saveButton.setPreferredSize(new Dimension(BUTTON_WIDTH, BUTTON_HEIGHT));
      saveButton.addActionListener(this);
      // execute button
      executeButton = new JButton(EXECUTE_TEXT);
      executeButton.setToolTipText(EXECUTE_BUTTON_TOOL_TIP_TEXT);
      executeButton.setPreferredSize(new Dimension(BUTTON_WIDTH, BUTTON_HEIGHT));
      executeButton.addActionListener(this);
      buttonPanel.add(saveButton);
      buttonPanel.add(executeButton);
      buttonPanel.setBorder(titledBorder);

      this.add(buttonPanel, BorderLayout.SOUTH);
      this.add(filterTab, BorderLayout.CENTER);

   }

   public boolean destroy()
   {
      return false;
   }

   public void saveFilterConditionCall()
   {
      // create FilterDataNodeCollection from Filter Tab
      SavedViewsService savedViewsService = (SavedViewsService)
            ServiceMgr.getService("com.pelmelio.service.SavedViewsService");

      FilterDataNode currentView = savedViewsService.getCurrentView();
      // Stores the panel's condition in the current saved view before persisting it.
      currentView.setFilterCondition(filterTab.getTCFilterCondition());
      this.saveView();
   }

   // stop all rmi calls
   private void stopAllRmiCalls()
   {
      RequestHandler requestHandler = RequestHandler.getInstance();
      requestHandler.stopAll();
   }

   public void executeFilterConditionCall()
   {
      // filterFields is set only by populateTabPanel, so execute does nothing until the tab has
      // been populated.
      if (filterFields != null)
      {
         // Outstanding RMI requests are stopped before the new query so their results do not mix
         // with the new ones.
         stopAllRmiCalls();

         SavedViewsService savedViewsService = (SavedViewsService)
               ServiceMgr.getService("com.pelmelio.service.SavedViewsService");

         FilterDataNode currentView = savedViewsService.getCurrentView();
         currentView.setFilterCondition(filterTab.getTCFilterCondition());

         // Clear any previous results before executing new view
         this.clearTabOfOldContext();
         // voila, execute it
         this.executeButton_actionPerformed(this.filterFields.getInternalName());
      }
   }

  /** A method to populate this panel */
  public void populateTabPanel(
                            FilterFieldCollection theFilterFieldCollection,
                            String theMDSKey)
  {
    // mdsKey and filterFields are kept here so the view data is ready when a tab is activated
    // later.
    this.mdsKey = theMDSKey;

   FilterDataNode filterDataNode =
         ((SavedViewsService)ServiceMgr.getService("com.pelmelio.service.SavedViewsService")).getCurrentView();

    this.filterFields = theFilterFieldCollection;

    filterTab.populateTabPanel(theFilterFieldCollection,
                               filterDataNode.getFilterCondition());
  }


  public void clearOldPanelInfo(JPanel thePanel)
  {
    filterTab.clearOldPanelInfo();
  }

   /**
    * Method to be invoked to clear the workspace tabbed pane and all the results
    */
   private void clearTabOfOldContext()
   {
      // Failures while clearing are logged and do not stop execution. This also covers a missing
      // client frame or system list.
      try
      {
         String selectedSystem = Context.getClientFrame().getSystemJList().getSelectedSystem();
         // Clear the workspace of the selected system
         if ( selectedSystem != null )
         {
            ModuleMgr.getModuleSystemDriver(selectedSystem).clearWorkSpaceTabbedPane();
         }
      }
      catch(Exception theException)
      {
         ((LogService)ServiceMgr.getService("com.pelmelio.service.LogService")).logMessage
                                  ( theException );
      }
   }

  /**
    * Handles the button actions.
    */
   public void actionPerformed(ActionEvent theActionEvent)
   {
      // Any exception from save or execute is logged rather than passed back to the Swing event
      // thread.
      try
      {
           if (theActionEvent.getSource() == executeButton)
           {
              this.executeFilterConditionCall();
           }
           else if (theActionEvent.getSource() == applyButton)
           {
              // no apply action
           }
           else if (theActionEvent.getSource() == saveButton)
           {
              this.saveFilterConditionCall();
           }

      }
      catch (Exception theE)
      {
            ((LogService)ServiceMgr.getService
               ("com.pelmelio.service.LogService")).logException(theE);
      }
    }

}
