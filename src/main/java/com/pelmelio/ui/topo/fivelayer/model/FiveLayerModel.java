package com.pelmelio.ui.topo.fivelayer.model;

import com.pelmelio.ui.topo.logging.RuntimeLogger;

import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.Vector;

/**
 * Represents a query interface to the instances of fiveLayer entities
 * found in a given topology.
 * 
 */
public final class FiveLayerModel
    {

    /**
     * Several entities can share one name, but this map keeps only the first key added for it.
     */
    private Map nameToKeyMap;     // entity name to uniqueID
    /**
     * TreeMap ordering keeps keys sorted, and enumInstances depends on that to stop its scan
     * early.
     */
    private SortedMap entities;   // uniqueID to entity
    private SortedMap associations;
    private String errorMessage;

    /**
     * Default constructor
     */
    public FiveLayerModel() 
	{
	this.nameToKeyMap = new HashMap();
	this.entities = new TreeMap();
	this.associations = new TreeMap();
	this.errorMessage = null;
	}

    /**
     * Add a single Entity instance to the model.  The instance is
     * indexed by both name and unique key.
     * 
     * @param vol storage Entity instance to be added to the model.
     * @return boolean indicating whether the <code>uniqueID</code> of the given storage
     *         Entity was already present in the model.  If true, an entity with that
     *         key preexisted and has been replaced.  False means it did not yet exist.
     * @throws  <code>IllegalArgumentException</code> when any of the following conditions apply
     *               - the given vol is <code>null</code>
     *               - the uniqueID of the storage Entity is <code>null</code>
     *               - the name is <code>null</code> (storage Entities are always required
     *		   to have a non-null name.
     */
    public boolean addEntity(VirtualizationEntity vol) throws IllegalArgumentException
	{
	boolean result = false;

	if (null == vol)
	    {
	    throw new IllegalArgumentException("Attempted to add a null entity to the model."); //$NON-NLS-1$
	    }
	String uniqueID = vol.getKey();
	String name = vol.getName();
	if (null == uniqueID)
	    {
	    throw new IllegalArgumentException("Attempted to add an entity with a null key to the model"); //$NON-NLS-1$
	    }
	if (null == name)
	    {
	    throw new IllegalArgumentException("Attempted to add an entity with a null name to the model"); //$NON-NLS-1$
	    }
	// A key that is already present is replaced, and true is returned so the caller can tell.
	result = (null == this.entities.get(uniqueID)) ? false : true;	
	this.entities.put(uniqueID, vol);
	// A renamed or replaced entity does not update this map, because the first key stored for a
	// name is kept.
	this.addToNameToKeyMapIfRequired(name, uniqueID);
	return result;	
	}	

    /**
     * Adds an entry for the given name and key.  If there previously was no
     * association, adds it and returns <code>false</code>.  Otherwise it leaves
     * the existing entry in place and returns <code>true</code>.
     * 
     * @param name entity name added to the key
     * @param uniqueID unique ID added to the entity name
     * @return boolean result per description above
     */
    private boolean addToNameToKeyMapIfRequired(String name, String uniqueID)
	{
	boolean result = false;

	// A name that is already mapped keeps its old key, so getKeyForName returns the entity that
	// was added first.
	if (null == this.nameToKeyMap.get(name))
	    {
	    this.nameToKeyMap.put(name, uniqueID);
	    result = false;
	    }
	else
	    {
	    result = true;
	    }
	return result;
	}
	
    /**
     * Adds the given association to the model.
     * 
     * @param assoc The association to be added.
     * @return boolean indicating whether an association with the same key
     *         was already present in the model.
     */
    public boolean addAssociation(VirtualizationAssociation assoc)
	{
	boolean result = false;

	if (null == assoc)
	    {
	    throw new IllegalArgumentException("Attempted to add a null association to the model."); //$NON-NLS-1$
	    }
	String uniqueID = assoc.getKey();
	if (null == uniqueID)
	    {
	    throw new IllegalArgumentException("Attempted to add an association with a null key to the model."); //$NON-NLS-1$
	    }
	// Same replace-and-report rule as addEntity.
	result = (null == this.associations.get(uniqueID)) ? false : true;	
	this.associations.put(uniqueID, assoc);
	return result;	
	}

    /**
     * @param string the new error message string.
     * @return the previous error message
     */
    public String setErrorMessage(String string)
	{
	String result = this.errorMessage;
	this.errorMessage = string;
	return result;
	}
	
    /**
     * @return the current error message
     */
    public String getErrorMessage()
	{
	return this.errorMessage;
	}
	

    /**
     * Returns the unique key for the storage entity with the given name.
     * @param name
     * @return String key for looking up the entity.
     */
    public String getKeyForName(String name)
	{
	return (String)(this.nameToKeyMap.get(name));
	}

    /**
     * Finds all Entity Instances whose classPath contains the given objectPath.
     * @param objectPath
     * @return all Entity Instances that are a member of the class represented by objectPath
     * @throws IllegalArgumentException when objectPath is <code>null</code>
     */
    public Enumeration enumInstances(String objectPath)
	{

	if (null == objectPath)
	    {
	    throw new IllegalArgumentException("Trying to find instances with a null objectPath"); //$NON-NLS-1$
	    }
	Vector workList = new Vector();
	// Populate the workList with all entities in the class.
	// Think about this as a sql query using "like" on the uniqueID.
        String pattern = new StringBuffer(objectPath)
                            .append(ModelConstants.DOT_CHAR).toString();
        // tailMap starts at the first key at or after objectPath in sorted order. Matching keys
        // are contiguous from there, so the loop can stop at the first key that does not match.
        Set keys = this.entities.tailMap(objectPath).keySet();
	for (Iterator it = keys.iterator(); it.hasNext();)
	    {
	    String key = (String) it.next();
	    if (!key.startsWith(pattern))
	        {
	        break;  // end of collection
	        }
	    workList.add(this.entities.get(key));
	    }
        Set associationKeys = this.associations.tailMap(objectPath).keySet();
	for (Iterator it = associationKeys.iterator(); it.hasNext();)
	    {
	    String key = (String) it.next();
	    if (!key.startsWith(pattern))
	        {
	        break;  // end of collection
	        }
	    workList.add(this.associations.get(key));
	    }
	// The elements must be mutually Comparable; mixing entities and associations relies on their
	// compareTo accepting each other.
	Collections.sort(workList);
	return workList.elements();
	}

    /**
     * Returns the instance of the actual element whose path is given by 
     * objectPath.
     * @param objectPath
     * @return the entity or association, or null if not found
     * @throws IllegalArgumentException when the objectPath is null
     */
    public Object getInstance(String objectPath)
	{

	Object candidate = null;
	if (null == objectPath)
	    {
	    throw new IllegalArgumentException("Trying to find an instance with a null objectPath"); //$NON-NLS-1$
	    }
	candidate = this.entities.get(objectPath);
	if (null == candidate)  // if it's not an entity, it maybe an association  
	    {
	    candidate = this.associations.get(objectPath);
	    }
	return candidate;
	}

    /**
     * @param objectPath
     * @param associationClass
     * @param resultClass
     * @param role
     * @param resultRole
     * @return enumeration of objects (each an instance of VirtualizationEntity).
     * @throws IllegalArgumentException if any of the parameters are <code>null</code>.
     * 
     * NOTE:  If there is an error with one of the entries found by the associations()
     * call, the error gets reported to the log, and that result gets tossed.  It does NOT
     * get thrown back to the caller.  The client must depend on the log.
     */
    public Enumeration associators(String objectPath,
			String associationClass,
			String resultClass,
			String role,
		        String resultRole)
	{

	// Null checks are repeated here so bad input fails before any association is scanned.
	if ( (null == objectPath)       || 
                  (null == associationClass) || 
		     (null == resultClass)   || 
		        (null == role)         || 
		          (null == resultRole) )
	    {
	    throw new IllegalArgumentException("Queries with null parameters not supported at this time."); //$NON-NLS-1$
	    }

	// Extract the associations
	Enumeration enumAsoc = associations(objectPath,
				associationClass,
				resultClass,
				role,
				resultRole);
	Vector workList = new Vector();
	// For each association, do the lookup the instance in the
	//	objectPath we were given. (again being lazy, we should really
	//      do verification at front door)
	while (enumAsoc.hasMoreElements())
	    {
	    VirtualizationAssociation entry = (VirtualizationAssociation)enumAsoc.nextElement();
	    String pseudoKey = null;
	    // The chosen role decides which end of each association is looked up as an entity key.
	    if ("antecedent".equals(resultRole)) //$NON-NLS-1$
		{
		pseudoKey = entry.getAntecedent();
		}
	    else if ("dependent".equals(resultRole)) //$NON-NLS-1$
		{
		pseudoKey = entry.getDependent();
		}
	    else
		{
		RuntimeLogger.logError(1,
			"unrecognized result role in association"); //$NON-NLS-1$
		// An empty key will not match any entity, so this entry is logged twice and then dropped.
		pseudoKey = new String();
		}
	    // Having a key, the get is quite efficient, we should have a matching
	    // entity in the table.  If not, something is wrong, and so we should
	    // log that and carry on.
	    VirtualizationEntity leg = (VirtualizationEntity)this.entities.get(pseudoKey);
	    // A dangling association is only logged; the caller gets fewer results and no exception.
	    if (null != leg)
		{
	    	workList.add(leg);
		}
	    else
		{
	        RuntimeLogger.logError(1,
			"failed to find entity "+
			pseudoKey +
			" from association "+
			entry.getKey()); //$NON-NLS-1$ //$NON-NLS-2$
		}
	    }
	return workList.elements();

	}

    /**
     * Holds one query's parameters and tests association keys against them as text.
     */
    private class AssociationCriteria
	{

	String objectPath; 
	String associationClass;
	String resultClass;
	String role;
	String resultRole;

	public AssociationCriteria(String objectPath,
			String associationClass,
			String resultClass,
			String role,
			String resultRole)
	    {
	    if ( (null == objectPath)       || 
                  (null == associationClass) || 
		     (null == resultClass)   || 
		        (null == role)         || 
		          (null == resultRole) )
		{
	        throw new IllegalArgumentException("Criteria with null parameters not supported at this time."); //$NON-NLS-1$
		}
	    this.objectPath = objectPath; 
	    this.associationClass = associationClass;
	    this.resultClass = resultClass;
	    this.role = role;
	    this.resultRole = resultRole;
	    }

	//Does our Criteria look like this key?
	public boolean matchesKey(String uniqueID)
	    {
	    boolean result = true;
	    if (null == uniqueID)
		{
		throw new IllegalArgumentException("Attempted to match association criteria against a null key."); //$NON-NLS-1$
		}	
	    // determine whether this key starts with associationClass
	    if (!uniqueID.startsWith(this.associationClass))
		{
		return false;
		}
	    if ("antecedent".equals(this.role)) //$NON-NLS-1$
		{
	        // determine whether this key contains the term
	        //   "antecedent=<objectPath>,", it doesn't matter
	        //   where in the string this is
	        if (0 >= uniqueID.indexOf("antecedent"+ //$NON-NLS-1$
		    ModelConstants.EQUALS_CHAR+
		    this.objectPath+
		    ModelConstants.COMMA_CHAR))
		    {
		    return false;
	            }
		}
	    else if ("dependent".equals(this.role)) //$NON-NLS-1$
		{
	        // determine whether this key ends in term
	        //   "dependent=<objectPath>".  It's the last item.
	        if (!(uniqueID.endsWith("dependent"+ //$NON-NLS-1$
		    ModelConstants.EQUALS_CHAR+
		    this.objectPath)))
		    {
		    return false;
	            }
		}
	    else
		{
		// An unknown role is logged and that filter skipped, so it does not narrow the match.
		RuntimeLogger.logError(1, "association role not correct"); //$NON-NLS-1$
		}

	    // determine whether this key contains the term
	    //   "antecedent=<resultClass>."  Note the trailing dot.
	    //   
	    if ("antecedent".equals(this.resultRole)) //$NON-NLS-1$
		{
	        if (0 >= uniqueID.indexOf("antecedent"+ //$NON-NLS-1$
		     ModelConstants.EQUALS_CHAR+
		     this.resultClass+
		     ModelConstants.DOT_CHAR))
		    {
		    return false;
	            }
		}
	    else if ("dependent".equals(this.resultRole)) //$NON-NLS-1$
		{
	        // determine whether this key contains the term
	        //   "dependent=<resultClass>."  Note the trailing dot.
	        if (0 >= uniqueID.indexOf("dependent"+ //$NON-NLS-1$
		    ModelConstants.EQUALS_CHAR+
		    this.resultClass+
		    ModelConstants.DOT_CHAR))
		    {
		    return false;
	            }
		}
	    else
		{
		// An unknown result role is logged and that filter skipped, so it does not narrow the
		// match.
		RuntimeLogger.logError(1, "association result role not correct"); //$NON-NLS-1$
		}
	    
	    return result;
	    }	

	}

    /**
     * Returns an enumeration of the VirtualizationAssociation instances that match the given
     * query.  Important to realize that the resulting instances are the
     * instances of some specific class.  The match is made against the
     * contents of each association's unique key.

     * @param objectPath
     * @param associationClass
     * @param resultClass
     * @param role
     * @param resultRole
     * @return enumeration of objects (each an instance of an association class).
     * @throws IllegalArgumentException if any of the parameters are <code>null</code>.
     */
    public Enumeration associations(String objectPath,
			String associationClass,
			String resultClass,
			String role,
		        String resultRole)
	{

	if ( (null == objectPath)       || 
                  (null == associationClass) || 
		     (null == resultClass)   || 
		        (null == role)         || 
		          (null == resultRole) )
	    {
	    throw new IllegalArgumentException("Queries with null parameters not supported at this time."); //$NON-NLS-1$
	    }

	// Search through associations list, saving matches in our workList
	Vector result = new Vector();
	AssociationCriteria criteria = new AssociationCriteria(objectPath,
					   associationClass,
					   resultClass,
					   role,
					   resultRole);
	// This is a full linear scan of every association on each query, with no sorted-range
	// shortcut.
	Set keys = this.associations.keySet();
	for (Iterator it = keys.iterator(); it.hasNext();)
	    {
	    String key = (String) it.next();
	    try
	    	{
	        if (criteria.matchesKey(key))
		    {
		    result.add(this.associations.get(key));
		    }
		}
	    catch (Exception e)  //yes we're being lazy here
	    	{
	        RuntimeLogger.logError(1, e);
		}
	    }
	return result.elements();
	}
	
    /**
     * Used for debug purposes.  Returns a String
     * with a dump of the storage model.
     * 
     * @return String representing a dump of the storage model data.
     */
     public String getDump()
	{
	StringBuffer workStringBuffer = new StringBuffer();
	workStringBuffer.append(ModelConstants.NEWLINE_CHAR + "Entities->>" + ModelConstants.NEWLINE_CHAR); //$NON-NLS-1$
	Set keys = this.entities.keySet();
	for (Iterator it = keys.iterator(); it.hasNext();)
	    {
	    String key = (String) it.next();
	    workStringBuffer.append(key+ModelConstants.NEWLINE_CHAR);
	    }
	workStringBuffer.append(ModelConstants.NEWLINE_CHAR + "Associations->>" + ModelConstants.NEWLINE_CHAR); //$NON-NLS-1$
	keys = this.associations.keySet();
	for (Iterator it = keys.iterator(); it.hasNext();)
	    {
	    String key = (String) it.next();
	    workStringBuffer.append(key+ModelConstants.NEWLINE_CHAR);
	    }
	return workStringBuffer.toString();
	}
    }
