/*
 * Shows one section's preferences as a two-column Swing table of display name and PreferenceItem.
 * The constructor sorts the caller's list of [key, PreferenceItem] pairs in place by display name,
 * then adds one row per pair. Row numbers therefore line up with list positions, which
 * getPreferenceKeyAt relies on.
 */
package com.pelmelio.framework.preferences;

import com.pelmelio.ui.ResourceManager;

import java.util.Collections;
import java.util.Comparator;
import java.util.Vector;

import javax.swing.table.DefaultTableModel;

/**
 * Description: This class contains the table model for the preferences dialog
 */

public class PreferencesTableModel extends DefaultTableModel
{
	private static final String TAPE_CAPACITY = ResourceManager.getString("Preferences.Tape_Capacity");
	
	private String sectionName = "";
    /**
     * Holds the caller's pairs, not a copy. This name hides DefaultTableModel's own row data
     * field, so code in this class that reads dataVector gets the pairs.
     */
    Vector dataVector = null;
    private static final String[] columnNames = {ResourceManager.getString("Preferences"), ResourceManager.getString("Values")};
    
    public PreferencesTableModel(Vector dataVector, String sectionName)
    {
        super(columnNames, 0);
        
        this.dataVector  = dataVector;
        
        // Sort the preference table based on the display name
        Collections.sort(this.dataVector, new PreferenceComparator());
 
        this.sectionName = sectionName;
        
        // Initialize the table model
		for (int i = 0; i < dataVector.size(); i ++)
		{
		    // Element 0 of each pair is the key and element 1 is the item.
		    Vector temp = (Vector) dataVector.elementAt(i);
			Vector row = new Vector(2);
			PreferenceItem preferenceItem = (PreferenceItem) temp.elementAt(1);
			row.addElement(preferenceItem.getDisplayName());
			row.addElement(preferenceItem);
			addRow(row);
		}
    }
    
    public String getPreferenceKeyAt(int row)
    {
        String displayName =  (String)getValueAt(row, 0);     
        Vector temp = (Vector) dataVector.elementAt(row);
        return (String)temp.elementAt(0);
    }
    
    public String getPreferenceDisplayNameAt(int row)
    {
        return (String)getValueAt(row, 0);
    }
    
    public boolean isCellEditable(int row, int col)
    {
   		// The value column is always editable; display names are editable only in the tape
   		// capacity section.
   		if(col == 0)
   		{
   		    if(sectionName.equals(TAPE_CAPACITY))
   		    {
   		  		return true;	
   		    }
   		    
   		    return false;   			
   		}
   		else
   		{
   			return true;
   		}
    }
    
    private class PreferenceComparator implements Comparator
	{
	    public int compare(Object a, Object b)
	    {
			Vector elementA = (Vector)a;
			Vector elementB = (Vector)b;
			
	        PreferenceItem preferenceItemA = (PreferenceItem) elementA.elementAt(1);
	        PreferenceItem preferenceItemB = (PreferenceItem) elementB.elementAt(1);
			
	    	// Plain String.compareTo, so ordering is case-sensitive and display names must be
	    	// non-null.
	    	return (preferenceItemA.getDisplayName().compareTo(preferenceItemB.getDisplayName()));	    
	    }
	}
}
