package com.pelmelio.ui.topo.fivelayer.model;

import com.pelmelio.ui.ResourceManager;
import com.pelmelio.ui.topo.logging.RuntimeLogger;

import java.text.NumberFormat;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * This class models an entity in a storage topology.  Its basic function is to provide
 * a strongly typed container for Plain Old Java Objects (POJO).
 *
 */
public abstract class StorageEntity implements Comparable
    {
    /**
     * Default name  of entity not found in the name-value
     * bags.
     */
    public static final String DEFAULT_NAME = ModelConstants.STRING_UNINIT;
    
    protected static final String HTML = "<HTML>";   //$NON-NLS-1$
    protected static final String WHACK_HTML = "</HTML>";   //$NON-NLS-1$
    protected static final String HTML_BR = "<BR>";   //$NON-NLS-1$
    protected static final String HTML_BOLD = "<B>";   //$NON-NLS-1$
    protected static final String WHACK_HTML_BOLD = "</B>";   //$NON-NLS-1$

    /**
     * The localized label is part of every key, so keys change if the resource text changes.
     */
    public static final String ATTR_NAME_NAME = ResourceManager
	    .getString("Topology.ATTR.NAME");

    // Array of names of the attributes that will be excluded when building tool tip text.
    // The tooltip generator looks for the attr name in this list, and excludes the
    // attribute value if the attr is in the list.
    private static final String[] excludedTooltipAttributes = {
	    ATTR_NAME_NAME, // always exclude this one, it has a special tooltip function
	    ResourceManager.getString("Topology.ATTR.NAME.EXISTS"),
	    ResourceManager.getString("Topology.ATTR.NAME.GSD.URI"),
	    ResourceManager.getString("Topology.ATTR.NAME.NATIVE.LVM.NAME"),
	    ResourceManager.getString("Topology.ATTR.NAME.PROVIDER.ADDRESS"),
	    ResourceManager.getString("Topology.ATTR.NAME.NETWORK.ADDRESS"),
	    ResourceManager.getString("Topology.ATTR.NAME.MODEL"),
	    ResourceManager.getString("Topology.ATTR.NAME.MANUFACTURER") };

    protected Map attributeMap;

    public StorageEntity() 
	{
	this.attributeMap = new HashMap();
	// Every entity starts with the name "uninitialized", so getName is non-null until someone sets
	// it to null.
	this.setAttributeByName(ATTR_NAME_NAME, DEFAULT_NAME);
	}

    /**
     * Returns this entity's human readable name.     
     * @return String name
     */
    public String getName()
	{
	return this.getAttributeByName(ATTR_NAME_NAME);
	}

    /**
     * Sets this entity's name.  Note that this is the <b>human-readable</b>
     * name.
     * 
     * @param string the new String to be assigned as this entity's name.
     */
    public void setName(String string)
	{
	this.setAttributeByName(ATTR_NAME_NAME, string);
	}
	
    /**
     * @return the package-stripped baseName of the current
     * instance.
     */
    public final String getClassBasename()
	{
	String full = this.getClass().getName();
	// This strips the package prefix plus its dot, for example "a.b.Plex" becomes "Plex". A nested
	// class would keep its "$" part.
	return full.substring(this.getClass().getPackage().getName().length()+1, full.length());
	}
	
    /**
     * Returns a String useable as an index into an array.
     * It's the class basename, a dot, the name attribute's label,
     * an equals sign and the current name.
     * 
     * @return String which can be used to uniquely identify the instance
     * @see getName
     */
    public String getKey()
	{
	// For example, a Plex named p1 with name label L gives "Plex.L=p1". The model relies on the
	// class basename followed by a dot as the key prefix.
	StringBuffer result = new StringBuffer(this.getClassBasename())
		.append(ModelConstants.DOT_CHAR)
		.append(ATTR_NAME_NAME)
		.append(ModelConstants.EQUALS_CHAR)
		.append(this.getName());
	return result.toString();
	}
	
    /**
     * Returns tool tip text containing the required fields.
     */
    public String getToolTipText()
	{
	StringBuffer result = new StringBuffer();

	result.append(HTML)
	    .append(HTML_BOLD)
	    .append(getToolTipNativeName())
	    .append(WHACK_HTML_BOLD)
	    .append(HTML_BR)
	    .append(ModelConstants.SPACE_CHAR)
	    .append(ATTR_NAME_NAME)
	    .append(ModelConstants.SPACE_CHAR)
	    .append(ModelConstants.COLON_CHAR)
	    .append(ModelConstants.SPACE_CHAR)
	    .append(this.getName());
	// Add in all of the attrs which are not already in our exclusion list
	Iterator it = getNamedAttributes().iterator();
	// Entry order follows the HashMap, so tooltip lines are in no fixed order.
	for (; it.hasNext(); )
	    {
	    try
	    	{
	    	Map.Entry entry = (Map.Entry)it.next();
	    	if (this.isExcludedToolTipAttribute((String)entry.getKey()))
		    {
		    continue;
		    }
		result.append(HTML_BR)
		    .append((String)entry.getKey())
		    .append(ModelConstants.SPACE_CHAR)
		    .append(ModelConstants.COLON_CHAR)
		    .append(ModelConstants.SPACE_CHAR)
		    .append(formatValueForToolTip((String)entry.getValue()));
	    	}
	    catch (Exception e)
		{
	        // A bad entry is logged and skipped so the rest of the tooltip is still built.
	        RuntimeLogger.logError(1, e);
	        }
	    }
	result.append(WHACK_HTML);

	return result.toString();
	}

    protected String getToolTipNativeName()
    {
	String result = this.getAttributeByName(ResourceManager.getString("Topology.ATTR.NAME.NATIVE.LVM.NAME"));
	// Falls back to the class basename when the native name is missing or empty.
	if (null == result || 0 == result.length())
	    {
	    result = this.getClassBasename();
	    }
	return result;
	}
	
    /**
     * @param key a potential key for deciding whether an
     * attribute should be formatted into the tooltip text.
     * @return boolean result
     */
    protected boolean isExcludedToolTipAttribute(String key)
	{
	boolean result = false;
	
	for (int i=0; i< excludedTooltipAttributes.length; i++)
	    {
	    if (excludedTooltipAttributes[i].equals(key))
		{
		result = true;
		break;
		}
	    }
	return result;
	}

    /**
     * Formats the value using NumberFormat.  If it can't be parsed successfully,
     * it's simply returned again untouched, otherwise, the new format is returned.
     */
    protected static String formatValueForToolTip(String s)
	{
	String result;
	
	try
	    {
	    // Only whole numbers that fit in a long are reformatted, e.g. "1234567" becomes
	    // "1,234,567" in a locale that groups digits that way. Decimals and text come back
	    // unchanged.
	    result = NumberFormat.getInstance().format(Long.parseLong(s));
	    }
	catch (NumberFormatException nfe)
	    {
	    result = s;
	    }
	catch (Exception e)
	    {
	    result = s;
	    }
	return result;
	}
	
    /**
     * Allows model api users to retrieve and change all name value
     * attribute types, since current model doesn't yet use typed
     * attributes.
     *
     * @param  name Name of the attribute to be retrieved.
     * @return the current value of the attribute as a String.
     *
     * @see setAttributeByName
     */
    public String getAttributeByName(String name)
	{
	if (null == name)
	    {
	    // A null name returns null instead of throwing, unlike setAttributeByName.
	    return null; // don't blow chunks if not there.
	    }
	return (String)(this.attributeMap.get(name));
	}
	
    /**
     * Allows model api users to set all name value
     * attribute types, since current model doesn't yet use typed
     * attributes.
     * 
     * @param  name -- attribute name --  <code>null</code> or empty strings not allowed.
     * @param  value -- which is to be associated with name.
     * @return the previous value of the attribute, if any, otherwise null.
     *
     * @throws IllegalArgumentException if we're called with a null or empty name.
     * @see getAttributeByName
     */
    public String setAttributeByName(String name, String value)
	{
	// A null value is allowed here, so setName(null) stores null and makes addEntity and compareTo
	// fail later.
	if (null == name || 0 == name.length())
	    {
	    throw new IllegalArgumentException("Attempt to store an attibute with a null or empty name."); //$NON-NLS-1$
	    }
	return (String)(this.attributeMap.put(name, value));
	}

    /**
     * @return the set of Map.Entry instances (name->values), as required
     * for iterating as well as creation the name / value pair sets which
     * need to be tossed to things like gui panels.
     */
    public Set getNamedAttributes()
	{
	// This is the live entry set, so changes made through it change this entity.
	return this.attributeMap.entrySet();
	}
     /**
     * Compares this object with the specified object for order.
     * Returns a negative integer, zero, or a positive integer as
     * this object is less than, equal to, or greater than the
     * specified object.<p>
     *
     * @throws ClassCastException if given object is null or isn't a StorageEntity
     * @throws IllegalStateException if the this instance's name is null.
     * 
     */
    public int compareTo(Object o) throws IllegalStateException, ClassCastException
	{
	if (o == this)
	    {
	    return 0;
	    }

	if (null == o)
	    {
	    String s = "illegal to compare StorageEntity to null"; //$NON-NLS-1$
	    throw new ClassCastException(s);
	    }
	if (!(o instanceof StorageEntity))
	    {
	    String s = "illegal to compare StorageEntity to " + o.getClass().getName(); //$NON-NLS-1$
	    throw new ClassCastException(s);
	     }

	StorageEntity pd = (StorageEntity)o;
	if (null != this.getName())
	    {
	    // The order is by name only, and the argument's name must be non-null or String.compareTo
	    // throws NullPointerException.
	    return this.getName().compareTo(pd.getName());
	    }
	else
	    {
	    throw new IllegalStateException("Found a StorageEntity with a null name"); //$NON-NLS-1$
	    }
	}	

    }
