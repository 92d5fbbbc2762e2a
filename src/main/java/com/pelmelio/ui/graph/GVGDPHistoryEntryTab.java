package com.pelmelio.ui.graph;

import com.pelmelio.service.MetadataService;
import com.pelmelio.ui.ResourceManager;
import com.pelmelio.ui.table.TCTable;
import com.pelmelio.ui.table.TCTableDataModel;
import com.pelmelio.ui.table.TCVectorDataSource;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Allows the user to select specific history data entries (unique values of the table's
 * primary key column) to view as one graph item.  It handles selection of one or multiple
 * list items.
 *
 */

public class GVGDPHistoryEntryTab extends JPanel implements GraphViewPanel,
						   ActionListener, ListSelectionListener, ItemListener {
								    
/** 
 * Resource manager definition, 
 */
private static final ResourceManager RM = ResourceManager.getInstance(); 

private static final String CANCEL_TEXT = RM.getString("Cancel");

private static final String APPLY_TEXT = RM.getString("Apply");

/** 
 * Multi-select list which will display history data entries which may be selected
 */
private GraphMultiSelectList historyEntryList;

/**
 * Table the history entries are read from
 */
private TCTable aTCTable;

/**
 * Graph View Model
 */
private TCGraphViewModel aGraphViewModel;

/**
 * Apply and Cancel buttons
 */
private JButton applyButton = new JButton(APPLY_TEXT);

private JButton cancelButton = new JButton(CANCEL_TEXT);

/**
 * Data structures which contain history data entry information
 */
private Vector historyEntry;

/**
 * History entries of the selected chart, restored when the user cancels
 */
private String [] currentHistoryEntry;

private Hashtable columnIndicesTranslation;

/**
 * Used to suppress event processing while updating views (take advantage of knowledge
 * of the Java event processing - if update view sets list data, use this flag and if true
 * do not process the value changed event associated with the value change.
 */
private boolean onUpdateEvent = true;

/**
 * Only stores references and builds the panel; the list stays unselected and valueChanged ignores
 * events until the first updateView call.
 */
public GVGDPHistoryEntryTab(TCGraphViewModel aGraphViewModel, TCTable aTCTable) {
    
    this.aTCTable = aTCTable;
    
    this.aGraphViewModel = aGraphViewModel;
    
    columnIndicesTranslation = new Hashtable();
    
    init();
    
}

private void init() {
    
    setLayout(new BorderLayout());
    
    JPanel historyPanel = new JPanel();
    
    JPanel buttonPanel = new JPanel();
    
    historyEntryList = new GraphMultiSelectList();
    
    historyPanel.setLayout(new GridLayout());
    
    historyPanel.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.RAISED,
							      Color.white, new Color(148, 145, 140)),
					ResourceManager.getString("GraphView.History_Entry")));
    
    // Entries are read once here from the table, so rows added to the table later do not appear in
    // the list.
    historyEntry = GVGDPHistoryEntryTab.createHistoryEntry(aTCTable);
    
    historyPanel.add(historyEntryList);
    
    // The data is set before the listener is registered below, and onUpdateEvent starts true, so
    // this load cannot enable Apply.
    historyEntryList.setListData(historyEntry);
    
    historyEntryList.addListSelectionListener(this);
    
    add(historyPanel, BorderLayout.CENTER);
    
    buttonPanel.setLayout(new FlowLayout());
   
    add(buttonPanel, BorderLayout.SOUTH);
    
    applyButton.setPreferredSize(new Dimension(85, 20));
    
    applyButton.addActionListener(this);
    
    buttonPanel.add(applyButton);
    
    cancelButton.setPreferredSize(new Dimension(85, 20));


    buttonPanel.add(cancelButton);
    
    cancelButton.addActionListener(this);
    
}

/**
 * Any item change counts as an edit, so both buttons become active without checking what changed.
 */
public void itemStateChanged(ItemEvent e) {
    
    try {
	
	applyButton.setEnabled(true);
	
	cancelButton.setEnabled(true);
	
    }
    catch (Exception ex) {
	
	ex.printStackTrace();
	
    }
    
}

public void valueChanged(ListSelectionEvent e) {
    
    // check and see if update view event is processing - do nothing on value changed events
    
    if (onUpdateEvent)
	return;
    
    // Cancel is enabled even when the selection becomes empty, so the user can always return to
    // the chart's stored entries.
    try {
	
	// if user has made selection in the history entry list, enable apply
	
	if (historyEntryList.getSelectedIndex() >= 0)
	    applyButton.setEnabled(true);
	else
	    applyButton.setEnabled(false);
	
	cancelButton.setEnabled(true);
    
    }
    catch (Exception nf) {
	
	nf.printStackTrace();
	
    }
    
}

public void actionPerformed(ActionEvent e) {
    
    
    try {
	
	// Apply copies the list selection into the model and then disables both buttons until the next
	// edit.
	if (e.getSource() == applyButton) {
	    
	    // user wants to view history graph of new job
	    // reset the history data entries for this chart
	    
	    // if user has selected more than one item in a multiple series graph, reject the
            // choice
	    // get obtain all selected items
	    
	    Object [] selectedValues = historyEntryList.getSelectedValues();
	    
	    // if no values selected, do nothing
	    
	    if (selectedValues.length <= 0)
		return;
	    
	    // if user tries to apply more than one history entry to multiple series graph
	    // return after warning the user
	    
	    if (aGraphViewModel.getYDataSeries().length > 1 &&
		     selectedValues.length > 1) {
		
		// A chart with more than one Y series accepts only one history entry. The rejected
		// selection is replaced by the chart's stored entries.
		JOptionPane.showMessageDialog(this,
			                      ResourceManager.getString("GraphView.Message.Invaild.History_Graph_Data_Source.Warning"),
					      ResourceManager.getString("GraphView.Message.Invaild.History_Graph_Data_Source"),
					      JOptionPane.ERROR_MESSAGE);
		resetView();
		
		return;
		
	    }
	    
	    // convert objects to strings

	    String [] selectedEntries = new String [selectedValues.length];

	    // The model receives entries as strings, matching the string keys that createHistoryEntry
	    // puts in the list.
	    for (int i=0; i<selectedEntries.length; i++)
		selectedEntries[i] = selectedValues[i].toString();
	    
	    // update history data entries selected
	    
	    aGraphViewModel.updateHistoryDataSource(aGraphViewModel.getXLabelColumn(),
		                                    aGraphViewModel.getYDataSeries(),
						    selectedEntries);

	    // The applied selection is now the model's state, so there is nothing left to apply or
	    // cancel.
	    applyButton.setEnabled(false);
	    
	    cancelButton.setEnabled(false);
	    
	}
	else if (e.getSource() == cancelButton) {
	    
	    // user s cancelling their selection
	    
	    resetView();
		
	}
	
    }
    catch (Exception ex) {
	
	ex.printStackTrace();
	
    }
    
}

/**
 * Restores the list to the entries last read from the model in updateView and disables both
 * buttons, as after an apply.
 */
private void resetView() {
	    
	    // set selection in table
	    
	    setListSelectedValue(historyEntryList, currentHistoryEntry, historyEntry);
	    
	    applyButton.setEnabled(false);
	    
	    cancelButton.setEnabled(false);
	    
}


/**
 * Events from list changes made here are suppressed by the flag set at the start. The flag is
 * cleared only at the end, so the user's next selection is processed.
 */
public void updateView(TCGraphViewModel aGraphViewModel) {
	    
    // when this update is occurring, do not track value changed events
    
    onUpdateEvent = true;
	    
    // object already set via constructor, just set GUI objects
	    
    //only when charts are selected do we update

    if (aGraphViewModel.isAChartSelected()) {
	
	// get the history entries of the newly selected chart
	
	currentHistoryEntry = aGraphViewModel.getHistoryDataEntry();
	
	// and set selections
		
	    historyEntryList.setListData(historyEntry);
	    
	    setListSelectedValue(historyEntryList, currentHistoryEntry, historyEntry);

	}
	else
            historyEntryList.setListData(new String[0]);
	    
    // Any newly shown chart starts with nothing pending, so both buttons start disabled.
    applyButton.setEnabled(false);
    
    cancelButton.setEnabled(false);
	
    // clear event suppression flag - next valuechanged event will be processed
	    
    onUpdateEvent = false;
	    
}
    
/**
 * Maps each stored entry to its position in the list by equals(). An entry not found in the list
 * gives index -1 in the array passed to the list.
 */
private void setListSelectedValue(GraphMultiSelectList list, String [] selectedValues, Vector historyEntry) {
    
    // highlight current selections
	
	int [] selectedIndices = new int[selectedValues.length];
	
	// use index of list Data selected values
	
	for (int i=0; i<selectedIndices.length; i++)
	    
	    selectedIndices[i] = historyEntry.indexOf(selectedValues[i]);
	
	// highlight list items selected
	
	list.setSelectedIndices(selectedIndices);

    }

    /**
     * Builds the list of distinct primary-key values of the table as strings, in first-seen row
     * order. For example, rows with keys A, B, A, C give [A, B, C]; a table with no rows gives an
     * empty vector.
     */
    public static Vector createHistoryEntry(TCTable aTCTable) {

	Vector historicEntries = new Vector();
	
	// The same data source object is used both as a TCVectorDataSource and as a TCTableDataModel
	// (cast below), so it must implement both.
	TCVectorDataSource dataSource = (TCVectorDataSource) aTCTable.getDataSource();
	
	// get type of tactable and primary key column
	
	String tableType = ((TCTableDataModel) dataSource).getDescription().getTableInternalName();
	
	MetadataService mServ = (MetadataService) com.pelmelio.service.
	                                        ServiceMgr.
					        getService("com.pelmelio.service.MetadataService");
	
	// The primary key column comes from the metadata for the table's internal name, not from the
	// table itself.
	int pkCol = mServ.getTable(tableType).getPrimaryKey();
	
	// get all entries of key used for history
	
	int numRows = dataSource.getNumRows();
	
	String keyValue;
	
	for (int i=0; i<numRows; i++) {
	    
	    // Values are compared by toString(), so two key objects with the same text count as one
	    // entry. A null cell throws here.
	    keyValue = dataSource.getTableDataItem(i,pkCol).toString();
	    
	    // ger rid of duplicates
	    
	    if (historicEntries.contains(keyValue)) continue;
	    
	    // Vector.contains is a linear search, so building the list takes time quadratic in the
	    // number of rows.
	    historicEntries.add(keyValue);
	    
	}
	
	return historicEntries;
	
    }
    
}
