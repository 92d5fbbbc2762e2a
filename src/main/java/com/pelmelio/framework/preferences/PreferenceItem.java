/*
 * Holds one preference as a typed list of string values plus a selected index, along with its key,
 * module name, display name and an editable flag. setItem checks each value through
 * DefaultPreferences.checkItem and then through every loaded module's system driver before
 * appending it, so a rejected value is not added to the list. The type constant decides both the
 * range rules in checkItem and how equals compares entries: as text for strings, or after parsing
 * for the numeric types. clone and the copy constructor copy the list with Vector.clone, so each
 * copy has its own list but shares the element objects.
 */
package com.pelmelio.framework.preferences;

import com.pelmelio.modules.ModuleMgr;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.NoSuchElementException;
import java.util.Objects;
import java.util.Vector;

/**
 * Description: This class contains a preferences item for the Preferences dialog
 */

public class PreferenceItem implements Serializable
{
    /**
     * Type codes held in type; DefaultPreferences.checkItem and equals switch on these values.
     */
    public final static int StringType   = 0;
    public final static int IntType      = 1; 
    public final static int LongType     = 2;
    public final static int DoubleType   = 3;
    public final static int FloatType    = 4;
    
    /**
     * Must equal DefaultPreferences.CommonModuleSection for the framework checks in setItem to
     * apply. Whatever its value, it is still passed to each module driver.
     */
    private String  moduleName    = "";
    private String  key           = "";
    /**
     * The choice values in insertion order. selectedIndex points into this list and is not
     * adjusted when entries are added or cleared.
     */
    private Vector  items         = new Vector();
    private int     type          = 0;
    private boolean editable      = false;
    /**
     * Starts at 0, so a list item selects its first entry unless told otherwise.
     */
    private int     selectedIndex = 0;
    private String displayName = "";
    
    public PreferenceItem()
    {;}

    public PreferenceItem(String key)
    { 
    	this.key = key;
    }
    
    public PreferenceItem(String key, int type)
    {
    	this(key);
    	this.type = type;
    }

    public PreferenceItem(String key, int type, boolean editable)
    {
    	this(key, type);
    	this.editable = editable;
    }

    public PreferenceItem(String key, Vector items, int type, boolean editable)
    {
    	this(key, type, editable);
    	// Uses the given Vector itself as the list, so later changes made by the caller show up in
    	// this item.
    	this.items = items;
    }    

    public PreferenceItem(String key, int selectedIndex, Vector items, int type, boolean editable)
    {
    	this(key, items, type, editable);
        this.selectedIndex = selectedIndex;
    }

    public PreferenceItem(String key, int selectedIndex, Vector items, int type, boolean editable, String displayName)
    {
    	this(key, selectedIndex, items, type, editable);
        this.displayName = displayName;
    }
    
    public PreferenceItem(String moduleName, String key, int selectedIndex, Vector items, int type, boolean editable, String displayName)
    {
    	this(key, selectedIndex, items, type, editable, displayName);
        this.moduleName = moduleName;
    }
    
    public PreferenceItem(PreferenceItem item)
    {
        setModuleName(item.getModuleName());
        setKey(item.getKey());
        setType(item.getType());
        setEditable(item.isEditable());
        setSelectedIndex(item.getSelectedIndex());
        // Copies fields one by one; the item list is a new Vector holding the same element
        // objects.
        setItems((Vector) item.getItems().clone());
        setDisplayName(item.getDisplayName());
    }
 
    public void setSelectedIndex(int selectedIndex)
    {
  	    this.selectedIndex = selectedIndex;
    }
    
    public int getSelectedIndex()
    {
  	    return selectedIndex;
    }
    
    public void setDisplayName(String displayName)
    {
       this.displayName = displayName;
    }
    
    public String getDisplayName()
    { 
    	
       return displayName;
    }    
    
    protected Object clone()
    {
      	PreferenceItem newObject = new PreferenceItem(key);
       	newObject.setModuleName(moduleName);
       	newObject.setType(type);
       	newObject.setEditable(editable);
       	newObject.setSelectedIndex(selectedIndex);
       	newObject.setItems((Vector) items.clone());
       	newObject.setDisplayName(displayName);
       	
       	return newObject;
    }
   
    public boolean equals(Object o1)
    {
        // Items are equal when type, editable flag, key, selected index, display name and every
        // list entry match in order; moduleName is not compared. The argument's type decides how
        // entries are compared.
        PreferenceItem item    = (PreferenceItem) o1;
                
        // Check if all the fields of the PreferenceItem object match             
        if(item.getType() != type)
        {
            return false;
        }
        
        if(item.isEditable() != editable)
        {
            return false;
        }
        
        // Objects.equals lets both keys be null, as with the units item, which is built with a
        // null key.
        if(!Objects.equals(item.getKey(), key))
        {
            return false;
        }
        
        if(item.getSelectedIndex() != selectedIndex)
        {
            return false;
        }
        
        if(!item.getDisplayName().equals(displayName))
        {
            return false;
        }
        
        Vector baseItems = item.getItems();
        Vector mergedItems = this.getItems();
        
         // Check if all the values of the stored Vector for the PreferenceItem object match
        Enumeration enum1 = baseItems.elements();
        Enumeration enum2 = mergedItems.elements();        
        
        // Only the argument's elements are walked here. Extra trailing elements in this item are
        // checked after the loop.
        while(enum1.hasMoreElements())
        {
            switch(item.getType())
            {
                case PreferenceItem.StringType:
                {
                    String value1 = (String) enum1.nextElement();
                	String value2 = "";
                	try
                	{
                		// If this item runs out of entries first, nextElement throws and the items
                		// differ. Example: argument [a,b,c] against this [a,b].
                		value2 = (String) enum2.nextElement();                	   
                	}
                	catch(Exception e)
                	{
                		return false;
                	}
                	if(value1.compareTo(value2) != 0)	
                    {
                        return false;
                    }  
                    break;
                }
                
                case PreferenceItem.IntType:
                {
                    int value1 = 0;
                    int value2 = 0;
                    
                    try
                    {
                          // Parsing means numeric text that differs only in form compares equal;
                          // for IntType, "010" and "10" match.
                          value1 = Integer.parseInt((String) enum1.nextElement());
                    	  value2 = Integer.parseInt((String) enum2.nextElement());                    		
                    }
                    catch(NoSuchElementException e)
                    {
                        //user has deleted an item in the list; no longer equal
                        return false;
                    }
                	if(value1 != value2)
                	{
                        return false;
                    }
                    break;
                }
                
                case PreferenceItem.LongType:
                {
                    long value1 = 0;
                    long value2 = 0;
                    
                    try
                    {
                          value1 = Long.parseLong((String) enum1.nextElement());
                    	  value2 = Long.parseLong((String) enum2.nextElement());
                    }
                    catch(NoSuchElementException e)
                    {
                        return false;
                    }
 
                	if(value1 != value2)
                	{
                        return false;
                    }
                    break;
                }
                
                case PreferenceItem.DoubleType:
                {
                    double value1 = 0;
                    double value2 = 0;
                    
                    try
                    {
                          value1 = Double.parseDouble((String) enum1.nextElement());
                    	  value2 = Double.parseDouble((String) enum2.nextElement());                    		
                    }
                    catch(NoSuchElementException e)
                    {
                        return false;
                    }

                    if(value1 != value2)
                    {
                        return false;
                    }

                    break;
                }
                
                case PreferenceItem.FloatType:
                {
                    float value1 = 0;
                    float value2 = 0;
                    
                    try
                    {
                          value1 = Float.parseFloat((String) enum1.nextElement());
                    	  value2 = Float.parseFloat((String) enum2.nextElement());                    		
                    }
                    catch(NoSuchElementException e)
                    {
                        return false;
                    }
                    if(value1 != value2)
                    {
                        return false;
                    }
                    break;
                }
                 
            }
        }
                
        // Catches the opposite case: argument [a,b] against this [a,b,c] leaves c unread, so the
        // items differ.
        if(enum2.hasMoreElements())
        {
            return false;
        }

        // All the preference items match!
        return true;
    }
    
    /**
     * Leaves selectedIndex unchanged, so getSelectedItem throws until entries are added again.
     */
    public void clear()
    {
        items.clear();
    }
    
    public boolean getEditable()
    {
       return isEditable();
    }
    
    public Vector getItems()
    {
        return items;
    }
    
    public String getKey()
    {
        return key;
    }
    
    public int getItemCount()
    {
        return items.size();
    }

    public Object getItem(int id)
    {
        return items.elementAt(id);
    }

    public int getItemIndex(Object item)
    {
        return items.indexOf(item);
    }
    
    public void setItem(Object item) throws java.lang.NumberFormatException, Exception
    {
    	// Checks come first: if checkItem or any module driver throws, the value is not added. The
    	// value must be a String, since it is cast before checking.
    	DefaultPreferences.checkItem(moduleName, (String)item, this.getKey(), this.getType());
    	
        // Module drivers are consulted only once modules are flagged as loaded; before that, only
        // the framework check applies.
        if(ModuleMgr.isModuleLoadedFlag)
        {
            ArrayList moduleNameList = ModuleMgr.getModuleNames();
            for(int i = 0; i < moduleNameList.size(); i++)
            {
                ModuleMgr.getModuleFactory((String)moduleNameList.get(i)).getModuleSystemDriver()
                        .checkModulePreferenceItem(moduleName, (String)item, this.getKey(), this.getType());
            }
        }

        items.add(item);
    }
    
    public int getType()
    {
        return type;
    }
    
    public Object getSelectedItem()
    {
        // Throws ArrayIndexOutOfBoundsException when selectedIndex is not below the entry count.
        return items.elementAt(selectedIndex);
    }
 
    public void setType(int type)
    {
        this.type = type;
    }
    
    public void setKey(String key)
    {
        this.key = key;
    }
    
    public void setItems(Vector items)
    {
        this.items = items;
    }
    
    public void setEditable(boolean editable)
    {
        this.editable = editable;
    }
    
    public boolean isEditable()
    {
        return this.editable;
    }
    
    public void setSelectedItem(Object anObject)
    {
        if (anObject == null)
        {
          throw new IllegalArgumentException("null not found!");
        }

        // Matches with equals, so the first equal entry is selected. Example: the MB label in the
        // units list gives index 1.
        int i = items.indexOf(anObject);

        if (i != -1)
        {
          setSelectedIndex(i);
        }
        else
        {
          String err = anObject.toString() + "not found!";
          throw new IllegalArgumentException(err);
        }
    }

    public void setItemCount(int count)
    {
    	
    }
	public Object getItem()
	{
		return null;
	}

	/**
	 * @return Returns the moduleName.
	 */
	public String getModuleName()
	{
		return moduleName;
	}
	/**
	 * @param moduleName The moduleName to set.
	 */
	public void setModuleName(String moduleName)
	{
		this.moduleName = moduleName;
	}
}
