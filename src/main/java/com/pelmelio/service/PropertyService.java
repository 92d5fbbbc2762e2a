package com.pelmelio.service;

import com.pelmelio.framework.preferences.PreferenceItem;
import com.pelmelio.ui.Konstants;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.HashMap;
import java.util.Iterator;

/**
 * PropertyService is used to store user preferences. These preferences are generally 
 * generated from gui based manipulation of the PreferenceDlg, or it could just be 
 * generated and stored. The idea behind it is to have a centralized location for retrieval 
 * setting of user properties, acting as a global hashtable.
 * 
 * The user preferences are organized by module and then by section within the 
 * module. Each section contains a hashtable with name, value pairs. Sections can 
 * be thought of as categories, which group a list of user preferences into 
 * categorized sections. When using the short signature of setPreference(...) to set a 
 * preference, the display name is looked up with getDisplayNameString(key).
 * 
 * The default module and section are CommonModuleSection and HIDDEN_SECTION respectively.
 * 
 * Key's are used to quickly reference user preferences within the sections. A retrieval
 * call can look like getPreference(module, section, "wonderfulProperty"). When 
 * reference keys, remember to reference all key names from a centralized location, such
 * as some constants file.
 * 
 * In order to add a preference, simply add the preference by its module, section,
 * and key.
 */
public class PropertyService	extends Service implements IPropertyService {

	public static final String CommonModuleSection="PreferencesDlg_Common_Module_Section";
	public static final String HIDDEN_SECTION="PreferencesDlg_Hidden_Section";

    /**
     * PropertyChangeSupport variable used to fireEvents for property changes.
     */

    public  PropertyChangeSupport changeSupport;

	public Context mContext = null;
  
	/**
	 * Maps a module name to a HashMap of sections, and each section maps a key to a
	 * PreferenceItem.
	 */
	protected HashMap	moduleSections = new HashMap();
	

	/**
	 * Constructor that takes an instance of Context as a parameter. 
	 * @param context
	 */
	public PropertyService( Context context )	{
		super();
		// A null context leaves mContext null, the same as using the no-argument constructor.
		if ( context != null ) mContext = context;
		init();
	}

	/**
	 * Basic get all constructor.
	 */
	public PropertyService(){
		super();
		init();
	}
	
	private void init(){
		this.changeSupport = new PropertyChangeSupport(this);
	}

	/**
	 * Sets a user preference; module and section default to CommonSection
	 * & Hidden. 
	 * @param key
	 * @param item
	 */
	public Object setPreference( String moduleName, String sectionName, String key, Object item, String displayName )	
    {
	  // Default values.
	  if (moduleName == null)
	  {
		  moduleName = CommonModuleSection;
	  }
	  if (sectionName == null)
	  {
	      sectionName = HIDDEN_SECTION;
	  }
	  
	  // pMod will be the data structure for the specified module.  It is a 
	  // hash of sections.
	  HashMap pMod = (HashMap)moduleSections.get(moduleName);
	  if (pMod == null)
	  {
		  pMod = new HashMap();
		  moduleSections.put(moduleName, pMod);
	  }
	  
	  // pMap will be the data structure for the specified section.  It is a 
	  // hash of name/value pairs.
	  HashMap pMap = (HashMap) pMod.get(sectionName);
      if (pMap == null) {
          pMap = new HashMap();
          pMod.put(sectionName, pMap);
      }
      Object storedItem=null;
      
      // The old value is read before the put so the change event carries both old and new values.
      String old = getPreference(moduleName,sectionName,key);
      
      // A PreferenceItem passed in is stored itself and changed in place: its display name and
      // module name are overwritten.
      if (item instanceof PreferenceItem) {
          ((PreferenceItem)item).setDisplayName(displayName);
          ((PreferenceItem)item).setModuleName(moduleName);
          storedItem=pMap.put(key, item);
          firePropertyChangeForPreferenceItem(moduleName,sectionName,key,old,item);
      }
      else { // item is a simple (value), not PreferenceItem
          PreferenceItem preferenceItem = new PreferenceItem(key);
          try {
	    	    // Wrap the plain value in a PreferenceItem using its string form.
	            preferenceItem.setModuleName(moduleName);
	            preferenceItem.setDisplayName(displayName);
	            // A null plain item makes toString throw; the exception is only logged and the
	            // item is still stored without a value.
	            preferenceItem.setItem(item.toString());
          } catch (Exception e) {
          	logException( e );
          }
          storedItem=pMap.put(key, preferenceItem);
          firePropertyChangeForStringProperty(moduleName,sectionName,key,old,item);
      }
      // Returns the entry replaced under this key, or null when the key was new.
      return storedItem;
	}

	/**
	 * Sets a user preference; module and section default to CommonSection
	 * & Hidden. The display name is looked up using getDisplayNameString(key).
	 * @param key
	 * @param command
	 */
	public Object setPreference(String moduleName,String sectionName, String key, Object command )	
	{
	    return setPreference(moduleName, sectionName, key, command, getDisplayNameString(key));
	    
	}
    
	/**
	 * Actually fire the change event.
	 * 
	 * @param sectionName
	 * @param key
	 * @param oldValue
	 * @param newValue
	 */
    private void firePropertyChangeForStringProperty(String moduleName, String sectionName, String key, Object oldValue, Object newValue ){
    	try {
    		// PropertyChangeSupport fires nothing when old and new are equal and non-null; here
    		// the old value is a String and the new one is the raw value.
    		changeSupport.firePropertyChange(key,oldValue,newValue);
    	}
    	catch( Exception e ) {
    		logException( e );
    	}
    }

    /**
     * Fire a PropertyChangeEvent for a PreferenceItem, using the key as property name
     * @param moduleName
     * @param sectionName
     * @param key
     * @param oldValue
     * @param newValue
     */
    private void firePropertyChangeForPreferenceItem(String moduleName, String sectionName, String key, Object oldValue, Object newValue ){
   	try {
		changeSupport.firePropertyChange(key,oldValue,newValue);
	}
	catch( Exception e ) {
		logException( e );
	}
    }

	/**
	 * Returns the String representation for the user selected
	 * PrefrenceItem.
	 * If the user preference does not exists, then return null.
	 * @param key
	 * @return String
	 */
	public String getPreference(String moduleName, String sectionName,String key )	{
        if (moduleName == null)
        {
      	   moduleName=CommonModuleSection;
        }
        
        if (sectionName == null)
        {
		    sectionName=HIDDEN_SECTION;
        }
        
		HashMap pMod = (HashMap)moduleSections.get(moduleName);
		if (pMod == null)
		{
			return null;
		}
		HashMap pMap = (HashMap) pMod.get(sectionName);
		if (pMap == null)
		{
			return null;
		}
		// Values in a section are expected to be PreferenceItems; a map placed through putSection
		// with other types fails this cast.
		PreferenceItem item = (PreferenceItem) pMap.get(key);
		if (item == null)
        {
			return null;	
        }
	    // An item with no selected value throws here rather than returning null.
	    return item.getSelectedItem().toString();
	}

	
	/**
	 * Returns the String representation for the user selected
	 * PrefrenceItem.
	 * If no preference found returns defaultValue.
	 * @param key
	 * @return String
	 */
	public String getPreference(String moduleName, String sectionName, String key, String defaultValue )	{

        if (moduleName == null)
        {
           moduleName=CommonModuleSection;
        }
        
        if (sectionName == null)
        {
		   sectionName=HIDDEN_SECTION;
        }
        
		HashMap pMod = (HashMap)moduleSections.get(moduleName);
		if (pMod == null)
		{
			return defaultValue;
		}
		HashMap pMap = (HashMap) pMod.get(sectionName);
		if (pMap == null)
		{
			return defaultValue;
		}
		PreferenceItem item = (PreferenceItem) pMap.get(key);
		if (item == null)
        {
			return defaultValue;	
        }
	    // The default applies only when the module, section or key is missing, not when the stored
	    // item has no selection.
	    return item.getSelectedItem().toString();
	}
	
	/**
	 * Returns the PreferenceItem.
	 * If the user preference does not exists, then return null.
	 * @param key
	 * @return PreferenceItem
	 * @param sectionName
	 */
	public PreferenceItem getPreferenceItem( String moduleName, String sectionName, String key )	{
        if (moduleName == null)
        {
           moduleName=CommonModuleSection;
        }
        if (sectionName == null)
        {
    	   sectionName=HIDDEN_SECTION;
        }
        
		HashMap pMod = (HashMap)moduleSections.get(moduleName);
		if (pMod == null)
			return null;
		// The user preference item must be found in order to get selected value.
		HashMap pMap = (HashMap) pMod.get(sectionName);
		if (pMap == null)
			return null;
		// Now get the selected item.
		return (PreferenceItem) pMap.get(key);
	}

	/**
	 * Removes a user preference; module and section default to CommonSection
	 * & Hidden.
	 * @param key
	 */
	public void removePreference(String moduleName, String sectionName, String key )	
	{
        if (moduleName == null)
        {
           moduleName=CommonModuleSection;
        }
        if (sectionName == null)
        {
		   sectionName=HIDDEN_SECTION;
        }
        
		HashMap pMod = (HashMap)moduleSections.get(moduleName);
		if (pMod == null)
			return;
		HashMap pMap = (HashMap) pMod.get(sectionName);
		if (pMap == null)
			return ;
	    // Empty module and section maps are kept after their last key is removed.
	    pMap.remove(key);
	}

	/**
	 * Removes a user preference from the common module.
	 * @param key
	 */
	public void removePreference( String sectionName, String key )	{
		removePreference(null, sectionName, key );
	}

  
	/**
	 * Returns an Iterator of module names.
	 * @return Iterator
	 */
	public synchronized Iterator moduleSections()	{

	  Iterator iter = null;
	  // The live key iterator is returned, so changes to the map during iteration can cause
	  // ConcurrentModificationException.
	  iter = moduleSections.keySet().iterator();
	  
	  return iter;
	}

	/**
	 * Gets the moduleSection property.
	 * @return HashMap
	  * @param moduleName
	 */
	public HashMap getModuleSection(String moduleName){
		if ( moduleName == null) return null;
		HashMap section = (HashMap) this.moduleSections.get(moduleName);
		return section;
	}

	public void putModuleSection(String moduleName, HashMap map){
		if ( moduleName == null || map == null) return;
		this.moduleSections.put(moduleName,map);
	}

	public void removeModuleSection(String moduleName){
		if ( moduleName == null ) return;
		this.moduleSections.remove(moduleName);
	}
	/**
	 * Returns an Iterator of section names.
	 * @return Iterator
	 */
	public synchronized Iterator sections(String moduleName){
		
		if ( moduleName == null )
		{
			moduleName=CommonModuleSection;
		}

		HashMap pModule = (HashMap) this.moduleSections.get(moduleName);
		Iterator	iter = null;
		if ( pModule != null )
		{
			iter = pModule.keySet().iterator();
		}
		return iter;
	}

	/**
	 * Gets the section property.
	 * @return HashMap
	 * @param sectionName
	 */
	public HashMap getSection(String moduleName, String sectionName){
		
		if ( sectionName == null || moduleName == null) return null;

		HashMap pModule = (HashMap) this.moduleSections.get(moduleName);

		if ( pModule==null ) return null;
		
		HashMap map = (HashMap) pModule.get(sectionName);
		return map ;
	}

	/**
	 * Puts a map (assumes list of PreferenceItems).
	 * @param sectionName
	 * @param map
	 * @param moduleName
	 */
	public void putSection(String sectionName, HashMap map, String moduleName) {

		if ( sectionName == null || moduleName == null) return;
		
		HashMap pModule = (HashMap) this.moduleSections.get(moduleName);
		
		// An unknown module is not created here, unlike setPreference, so the put is silently
		// dropped.
		if ( pModule ==null ) return;
		
		pModule.put(sectionName,map);
	}

	/**
	 * Removes a section.
	 * @param sectionName
	 * @param moduleName
	 */
	public void removeSection(String moduleName, String sectionName){
		if ( moduleName == null || sectionName == null) return;
		HashMap pModule = getModuleSection(moduleName);
		if ( pModule == null ) return;
		
		pModule.remove(sectionName);
		return;
	}

    /**
     * Gets the sections property.
     * @return HashMap
     * @param moduleName
     */
	public HashMap getSections(String moduleName) {
		if ( moduleName == null) return null;
		return (HashMap) this.moduleSections.get(moduleName);
	}

	/**
	 * sets a section
	 * @param moduleName
	 * @param sections
	 */
	public void setSections(String moduleName, HashMap sections) {
		if ( moduleName == null) return;

		// Replaces the whole section map of the module; a null map removes its sections as far as
		// lookups are concerned.
		this.moduleSections.put(moduleName, sections);
	}

	public String getDisplayNameString(final String key)
    {
        return Konstants.getString(key);
    }
    
	public void addPropertyChangeListener(PropertyChangeListener listener) {
		changeSupport.addPropertyChangeListener(listener);
	}

	public void removePropertyChangeListener(PropertyChangeListener listener) {
		changeSupport.removePropertyChangeListener(listener);
	}


   	/**
   	 * Listeners registered for a key hear only events whose property name is that preference key.
   	 */
   	public void addPropertyChangeListener(String key,PropertyChangeListener listener) {
		changeSupport.addPropertyChangeListener(key,listener);
	}

	public void removePropertyChangeListener(String key,PropertyChangeListener listener) {
		changeSupport.removePropertyChangeListener(key,listener);
	}
	
   	/**
	 * @return the registered property change listeners
	 */
	public PropertyChangeListener[] getPropertyChangeListeners() {
		return changeSupport.getPropertyChangeListeners();
	}

}
