package com.pelmelio.ui.filters;

import com.pelmelio.framework.filters.FilterDataNode;
import com.pelmelio.framework.filters.TCFilterCondition;
import com.pelmelio.modules.ModuleMgr;
import com.pelmelio.rmi.RequestHandler;
import com.pelmelio.service.Context;
import com.pelmelio.service.LogService;
import com.pelmelio.service.MetadataService;
import com.pelmelio.service.SavedViewsService;
import com.pelmelio.service.ServiceMgr;
import com.pelmelio.ui.ResourceManager;
import com.pelmelio.util.Utilities;
import com.pelmelio.util.metadata.FilterFieldCollection;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

/**
 * This is the base class for all filters that do not depend on other views. It
 * uses filter fields from the metadata service to populate the filter pages.
 */
public abstract class TCIndependentFilterPanelBase extends JDialog
		implements ActionListener
{
	protected FilterFieldCollection filterFields;
	protected FilterPanel filterPanel;
	private JButton saveButton, executeButton, deleteButton;
	private JComboBox saveFilterComboBox;
	private String mdsFilterKey;
	protected String dispatcherKey;
	private Hashtable saveFilterDataNode;
	private static final String NEW_FILTER_CONDITION = "";

	// Constants
	private static final String SAVE_TEXT = ResourceManager
			.getString("Save");

	private static final String EXECUTE_TEXT = ResourceManager
	 		.getString("Execute");

	private static final String DELETE_TEXT = ResourceManager
			.getString("Delete");

	private static final String SAVE_FILTERS = ResourceManager
			.getString("FilterTab.Save_Filters");

	private static final String SAVE_BUTTON_TOOL_TIP_TEXT = ResourceManager
			.getString("FilterTab.ToolTip.Save");

	private static final String EXECUTE_BUTTON_TOOL_TIP_TEXT = ResourceManager
			.getString("FilterTab.ToolTip.Execute");

	private static final String DELETE_BUTTON_TOOL_TIP_TEXT = ResourceManager
			.getString("FilterTab.ToolTip.Delete");

	private static final String SAVE_FILTER_AS = ResourceManager
			.getString("FilterTab.Save_Filters_As");

	private static final String FILTER_EXISTS = ResourceManager
			.getString("FilterTab.Message.Filter_Exists");

	private static final String OPTION_TITLE = ResourceManager
			.getString("View.Select_Option_Title");

	private static final int BUTTON_WIDTH = 85;

	private static final int BUTTON_HEIGHT = 25;

	private static final int DIALOG_WIDTH = 800;
	
	private static final int DIALOG_HEIGHT = 425;

	// This is the account info added to the save filter panel.
	protected List contextID;
	protected String contextInfo = "";
	
	/*
	 * Constructor
	 */
	public TCIndependentFilterPanelBase( JFrame shellFrame,
			String title,
			String keyMdsFilter,
			String keyDispatcher,
			List contextIDa)
	{
		super(shellFrame);
		filterPanel = new FilterPanel();
		dispatcherKey = keyDispatcher;
		mdsFilterKey = keyMdsFilter;
		setTitle(title);
		
		// Get the context-id of this filter.
		contextID = contextIDa;
		// The first entry of the second sub-list is used for the context information line.
		List contextInfoList = (List)contextIDa.get(1);
		// contextIDa must hold at least two entries or get(1) throws; a null second entry leaves
		// the account info empty, but an empty list there throws on get(0).
		if (contextInfoList != null)
			contextInfo = String.valueOf(contextInfoList.get(0));
		else
			contextInfo = "";
		
		// Must run last: initLayout reads contextInfo and mdsFilterKey, which are set above.
		initLayout();
	}

	/**
	 * initializes the dialog
	 */
	private void initLayout()
	{
		Container filterFrame = getContentPane();
		filterFrame.setLayout(new BorderLayout());

		TitledBorder tabPanelTitledBorder = new TitledBorder(new EtchedBorder(
				EtchedBorder.RAISED, Color.white, new Color(148, 145, 140)), "");

		Border tcFilterDialogTitledBorder = createBorderWithAccountInfo(
						contextInfo);
		
		// Create the button panel
		JPanel buttonPanel = new JPanel();

		// Create the Save button
		saveButton = new JButton(SAVE_TEXT);
		saveButton.setToolTipText(SAVE_BUTTON_TOOL_TIP_TEXT);
		saveButton.setPreferredSize(new Dimension(BUTTON_WIDTH, BUTTON_HEIGHT));
		saveButton.addActionListener(this);
		
		// Create the Execute button
		executeButton = new JButton(EXECUTE_TEXT);		
		executeButton.setToolTipText(EXECUTE_BUTTON_TOOL_TIP_TEXT);
		executeButton.setPreferredSize(new Dimension(BUTTON_WIDTH, BUTTON_HEIGHT));		
		executeButton.addActionListener(this);
		
		// Create the Delete button
		deleteButton = new JButton(DELETE_TEXT);	
		deleteButton.setToolTipText(DELETE_BUTTON_TOOL_TIP_TEXT);
		deleteButton.setPreferredSize(new Dimension(BUTTON_WIDTH, BUTTON_HEIGHT));
		deleteButton.addActionListener(this);
		deleteButton.setEnabled(false);	
		buttonPanel.add(deleteButton);
		buttonPanel.add(saveButton);
		buttonPanel.add(executeButton);
		buttonPanel.setBorder(tabPanelTitledBorder);	
		
		// Filter Condition Label
		JPanel comboBoxPanel = new JPanel();
		saveFilterComboBox = new JComboBox();	
		saveFilterComboBox.addActionListener(this);
		saveFilterComboBox.setPreferredSize(new Dimension(200, 25));
		saveFilterComboBox.setMinimumSize(new Dimension(200, 25));
		comboBoxPanel.add(saveFilterComboBox);
		comboBoxPanel.setBorder(tcFilterDialogTitledBorder);
		
		// Create the tab panel
		filterFields = ((MetadataService) ServiceMgr
				.getService("com.pelmelio.service.MetadataService"))
				.getFilterFields(mdsFilterKey);
		filterPanel.populateTabPanel(filterFields, null);
		
		// Save Filters support
		saveFilterDataNode = ((SavedViewsService) ServiceMgr
				.getService("com.pelmelio.service.SavedViewsService"))
				.getFilterDataNodes(mdsFilterKey);
		
		// The saved views service may return null when nothing has been saved for this key; an
		// empty table keeps the key listing and lookups below working.
		if (saveFilterDataNode == null)
			saveFilterDataNode = new Hashtable();
		
		Vector savedFilters = new Vector(saveFilterDataNode.keySet());
		savedFilters = Utilities.sortViews(savedFilters);
		
		// The blank entry is always first and stands for a new, unsaved filter; selecting it
		// clears the panel and disables Delete.
		saveFilterComboBox.addItem(NEW_FILTER_CONDITION);		
		for (int k = 0; k < savedFilters.size(); ++k)
			saveFilterComboBox.addItem(savedFilters.get(k));
		
		// Add to the frame
		filterFrame.add(comboBoxPanel, BorderLayout.NORTH);
		filterFrame.add(filterPanel, BorderLayout.CENTER);
		filterFrame.add(buttonPanel, BorderLayout.SOUTH);

		// Center the dialog window
		Dimension dim = Context.getClientFrame().getSize();
		Point pos = Context.getClientFrame().getLocation();
		// Centres the dialog over the client frame, e.g. a 1200x825 frame at (100,50) puts the
		// 800x425 dialog at (300,250). Wider dialogs than the frame give a negative offset.
		this.setLocation((dim.width - DIALOG_WIDTH) / 2 + pos.x, (dim.height - DIALOG_HEIGHT) / 2 + pos.y);		
		this.setSize(DIALOG_WIDTH,DIALOG_HEIGHT);
		// Modal plus setVisible(true) blocks here until the dialog closes, so the constructor does
		// not return while the dialog is open; anything set after this line only takes effect
		// then.
		this.setModal(true);
		this.setVisible(true);
		this.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
	}
	
	private Border createBorderWithAccountInfo(
					String contextInfoString)
	{
		String filterTitle = SAVE_FILTERS + " " 
				+ ResourceManager.getString("Search.Panel.Account.Info")
				+ contextInfoString;
			
		return new TitledBorder( new EtchedBorder(
					EtchedBorder.RAISED, Color.white, 
					new Color(148,145,140)), filterTitle);
				
	}
	/**
	 * This will update the drop down save filter list box and select the new
	 * saved filter name.
	 */
	private void updateSaveFilterList( String selectedItem) 
	{
		// Removing items fires the combo box listener, which reaches updatefilterPanel with null
		// or the new selection, so the panel and Delete button follow the list as it is rebuilt.
		saveFilterComboBox.removeAllItems();

		Vector savedFilters = new Vector(saveFilterDataNode.keySet());
		savedFilters = Utilities.sortViews(savedFilters);
		
		saveFilterComboBox.addItem(NEW_FILTER_CONDITION);	
		for (int k = 0; k < savedFilters.size(); ++k)
			saveFilterComboBox.addItem(savedFilters.get(k));
				
		// Selecting the item fires the listener again, loading that saved filter into the panel.
		saveFilterComboBox.setSelectedItem(selectedItem);
	}
	
	/**
	 * This method will update the panel to display the element of type FilterDataNode,
	 * named in the String parameter.
	 *  
	 * @param keyName String type
	 */
	private void updatefilterPanel(String keyName) 
	{
		// We do not always have a filter name.
		if (keyName == null)
			return;
		
		FilterDataNode filterDataNode = (FilterDataNode) saveFilterDataNode
				.get(keyName);
		
		// Only names present in the saved table load stored conditions; the blank entry or an
		// unknown name shows an empty condition.
		if (filterDataNode != null) // this is a saved filter
		{
			// Work on a clone so the stored filter is not altered.
			FilterDataNode clone = (FilterDataNode)filterDataNode.clone();
			TCFilterCondition tcfc = clone.getFilterCondition();
			filterPanel.populateTabPanel(filterFields,tcfc);
			
			// Enable the delete button here since we have selected a filter. 
			deleteButton.setEnabled(true);
		}		
		else // This is a new filter, or NO filter condition 
		{
			TCFilterCondition tcfc = new TCFilterCondition();
			filterPanel.populateTabPanel(filterFields,tcfc);
			// Disable the delete button here since we have no filter.
			deleteButton.setEnabled(false);
		}	
		
	}
	private void deleteFilter(String name) 
	{	
		int ret = JOptionPane.showConfirmDialog(this,
				"Are you sure you want to delete the selected saved filter?", "Delete Filter", JOptionPane.YES_NO_OPTION);
		
		if (ret == JOptionPane.YES_OPTION)
		{
			SavedViewsService dsvs = (SavedViewsService) ServiceMgr
							.getService("com.pelmelio.service.SavedViewsService");
			
			// saveFilterDataNode is reloaded here, so the removed name is not listed by the
			// rebuild below.
			dsvs.removeView(mdsFilterKey, name);
			
			saveFilterDataNode = dsvs.getFilterDataNodes(mdsFilterKey);
			
			if (saveFilterDataNode == null)
				saveFilterDataNode = new Hashtable();
			
			updateSaveFilterList(NEW_FILTER_CONDITION);
		}
	}

	/**
	 * This method will save the filter condition in the combo box under the
	 * key word provided in the dialog window.
	 * 
	 * @param name
	 */
	private void saveFilterConditionCall(String name) {

		// This method is to be used to address saving a filter
		SavedViewsService dsvs = (SavedViewsService) ServiceMgr
				.getService("com.pelmelio.service.SavedViewsService");
		
		String newName = name;
		
		// Re-prompts until a non-blank name is given; the name is trimmed, so "  a  " and "a" are
		// the same key.
		while (true)
		{
			newName = (String) JOptionPane.showInputDialog(this, 
					SAVE_FILTER_AS, SAVE_FILTER_AS, 
					JOptionPane.QUESTION_MESSAGE, null, null, newName);
			
			if (newName == null)
				return;  // User clicked cancel
			
			newName = newName.trim();
			if (!newName.equals(""))
				break;
		}
		
		String key = newName;
		
		// Ask before overwriting an existing saved filter.
		if (saveFilterDataNode.containsKey(key))
		{
			int ret = JOptionPane.showConfirmDialog(this, FILTER_EXISTS, 
					OPTION_TITLE, JOptionPane.YES_NO_OPTION);						
			
			// Only an explicit Yes overwrites; closing the confirm dialog returns CLOSED_OPTION and
			// aborts like No.
			if (ret != JOptionPane.YES_OPTION)
			{
				return;
			}
		}
		
		TCFilterCondition tcfc = filterPanel.getTCFilterCondition();

		dsvs.addView(mdsFilterKey, key, tcfc);
		
		// Reloads the table so the new name appears in the list; a null result becomes an empty
		// table as at start-up.
		saveFilterDataNode = dsvs.getFilterDataNodes(mdsFilterKey);		
		
		if (saveFilterDataNode == null)
			saveFilterDataNode = new Hashtable();
		
		updateSaveFilterList(key);
	}
	
	/**
	 * This method stops any outstanding remote requests.
	 */
	protected void stopAllRmiCalls() {

		/*
		 * Stop all current requests from going remote
		 */
		RequestHandler.getInstance().stopAll();
	
	}
	
	/**
	 * This method needs to be provided by the derived class
	 *
	 */
	protected abstract void executeFilterConditionCall();
	
	/**
	 * This method is used to clear the system tab of an old context, if a new
	 * context is created.
	 */
	protected void clearTabOfOldContext()
	{
		// Any failure while clearing is logged and swallowed so a new context can still be shown.
		try
		{
			String systemName = Context.getClientFrame().getSystemJList().getSelectedSystem();
			if (systemName != null)
			{
				ModuleMgr.getModuleSystemDriver(systemName).clearWorkSpaceTabbedPane();
			}
		}
		catch(Exception e)
		{
			((LogService) ServiceMgr
					.getService("com.pelmelio.service.LogService")).logMessage(e);
		}
				
	}

	
	/**
	 * This is the action listener method
	 */
	public void actionPerformed(ActionEvent e) 
	{
		// All actions share this handler; exceptions are logged here rather than propagated to the
		// event thread.
		try
		{
			if (e.getSource() == saveFilterComboBox)
			{
				updatefilterPanel((String) saveFilterComboBox.getSelectedItem());				
			}			
			else if (e.getSource() == executeButton)
			{
				executeFilterConditionCall();
			}		
			else if (e.getSource() == saveButton)
			{
				saveFilterConditionCall((String) saveFilterComboBox.getSelectedItem());				
			}
			else if (e.getSource() == deleteButton)
			{
				deleteFilter((String) saveFilterComboBox.getSelectedItem());
			} 
		}
		catch(Exception ex)
		{
			((LogService) ServiceMgr
					.getService("com.pelmelio.service.LogService")).logException(ex);
		}
	}		
}
