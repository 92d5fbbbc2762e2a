/*
 * Maps a pool-type letter from a selected utilization row to the namespace, column name, operator
 * and value of a single zoom filter predicate, with separate letter tables for the volume and
 * dataset views. Subclasses set nameSpace and poolType on the instance, then call
 * getUtilizationZoomFilter, whose helpers read those two fields. actionPerformed forwards only
 * this manager's menu commands to the subclass's process.
 */
package com.pelmelio.spacefinder.dispatch.manager;

import com.pelmelio.service.LogService;
import com.pelmelio.service.ServiceMgr;

import java.awt.event.ActionEvent;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

abstract class PoolUtilizationDispatchMgrBase extends DispatchManagerBase
{
	/**
	 * Volume-view table pairing each pool-type letter with the namespace for the zoom predicate;
	 * both volume tables list the same six letters in the same order.
	 */
	private static final String[][] sfinderPoolValueNameSpaceLookup 
				= { { "A", "Volume" },
				    { "E", "SegmentEsoteric" },
				    { "G", "Volume" },
				    { "P", "Volume" },
				    { "S", "Volume" },
				    { "V", "SegmentVolumePool" }
				  }; //for SFinder(to zoom to volume view)

	/**
	 * Dataset-view table where every letter except "L" maps to "Dataset"; both dataset tables list
	 * the same ten letters in the same order.
	 */
	private static final String[][] dfinderPoolValueNameSpaceLookup 
				= { { "A", "Dataset" },
				    { "E", "Dataset" },
				    { "G", "Dataset" },
				    { "H", "Dataset" },
				    { "L", "SegmentLogicalPool" },
				    { "M", "Dataset" },
				    { "O", "Dataset" },
				    { "P", "Dataset" },
				    { "S", "Dataset" },
				    { "V", "Dataset" }
				  }; //for DFinder(to zoom to dataset view)

	/**
	 * Volume-view column name per letter, e.g. "V" gives "vpname".
	 */
	private static final String[][] sfinderPoolValueNameLookup 
				= { { "A", "ppool" },
				    { "E", "esname" },
				    { "G", "devnam" },
				    { "P", "devnam" },
				    { "S", "group" },
				    { "V", "vpname" }
				  }; //for SFinder(to zoom to volume view)
	
	/**
	 * Dataset-view column name per letter, e.g. "L" gives "lpool" and "H" gives "name".
	 */
	private static final String[][] dfinderPoolValueNameLookup 
				= { { "A", "ppool" },
				    { "E", "esname" },
				    { "G", "devnam" },
				    { "H", "name" },
				    { "L", "lpool" },
				    { "M", "mgtcl" },
				    { "O", "org" },
				    { "P", "model" },
				    { "S", "strgp" },
				    { "V", "lpoolv" }
		  		  }; //for DFinder(to zoom to dataset view)

	/**
	 * Loop bounds for the lookups, which must equal the row counts of the matching tables. A
	 * larger value throws ArrayIndexOutOfBoundsException when no earlier row matches, which is
	 * caught and turned into the not-found string, and a smaller one hides the last rows.
	 */
	private static int NUMBER_OF_SFINDER_POOL_TYPES = 6;
	private static int NUMBER_OF_DFINDER_POOL_TYPES = 10;
	private static int NUMBER_OF_DFINDER_UNSUPPORTED_POOL_TYPES = 2;
	private static int TOTAL_POOL_TYPES = 10;
	
	/* Storage Pool Specific Keys */
	private static final String POOL_TYPE_A = "A";
	private static final String POOL_TYPE_E = "E";
	private static final String POOL_TYPE_G = "G";
	private static final String POOL_TYPE_P = "P";
	private static final String POOL_TYPE_S = "S";
	private static final String POOL_TYPE_V = "V";
	private static final String POOL_TYPE_H = "H";	
	private static final String POOL_TYPE_L = "L";	
	private static final String POOL_TYPE_M = "M";
	private static final String POOL_TYPE_O = "O";
	
	/**
	 * Values for nameSpace; UNSET_NAMESPACE falls into the dataset branch of the lookup switches.
	 */
	protected static final int UNSET_NAMESPACE = 0;
	protected static final int VOLUME_NAMESPACE = 1;
	protected static final int DATASET_NAMESPACE = 2;

	/**
	 * Returned by every lookup that finds no match or fails, and then written into the predicate
	 * as is.
	 */
	protected static final String LOOKUP_NOT_FOUND_STRING = "LOOKUP NOT FOUND";
	
	/* since this data is only good for the duration of the one zoom call, it's ok to put it on the instances, rather than propagating it through the method calls */
	protected int nameSpace = UNSET_NAMESPACE;	
	protected String poolType = LOOKUP_NOT_FOUND_STRING;
			
	public PoolUtilizationDispatchMgrBase(String[] popUpMenuItems)
	{
		super.setPopUpMenuItem(popUpMenuItems);
	}
	
	protected abstract void process(ActionEvent actionEvent);

	/**
	 * Returns a detached DOM root Condition with logicalOperator "and" and one Predicate. With
	 * DATASET_NAMESPACE, poolType "H" and key "SYS1" it gives valueNameSpace "Dataset", valueName
	 * "name", operator "mfRegEx" and operand1 "SYS1.**". With VOLUME_NAMESPACE and "V" it gives
	 * "SegmentVolumePool", "vpname", "equal" and "SYS1". An unknown letter yields "LOOKUP NOT
	 * FOUND" for namespace and name, "equal" and the bare key. Returns null if no parser can be
	 * configured.
	 */
	protected Element getUtilizationZoomFilter(String zoomPrimaryKeyValue)
	{
		Element condition;
		try
		{
			Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
			condition = document.createElement("Condition");
			condition.setAttribute("logicalOperator", "and");
			document.appendChild(condition);

			Element elePredicate = document.createElement("Predicate");
			elePredicate.setAttribute("valueNameSpace", getValueNameSpace());
			elePredicate.setAttribute("valueName", getValueName());
			elePredicate.setAttribute("operator", getOperator());
			elePredicate.setAttribute("operand1", getValue(zoomPrimaryKeyValue));
			condition.appendChild(elePredicate);
			
			return document.getDocumentElement();
		}
		catch(ParserConfigurationException e)
		{
			e.printStackTrace();
			return null;
		}
	}
	
	/**
	 * Builds a fixed predicate matching Dataset column "vol" equal to the given key, independent
	 * of nameSpace and poolType.
	 */
	protected Element getDatasetZoomFilter(String zoomPrimaryKeyValue)
	{
		Element condition;
		try
		{
			Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
			condition = document.createElement("Condition");
			condition.setAttribute("logicalOperator", "and");
			document.appendChild(condition);

			Element elePredicate = document.createElement("Predicate");
			elePredicate.setAttribute("valueNameSpace", "Dataset");
			elePredicate.setAttribute("valueName", "vol");
			elePredicate.setAttribute("operator", "equal");
			elePredicate.setAttribute("operand1", zoomPrimaryKeyValue);
			condition.appendChild(elePredicate);
			
			return document.getDocumentElement();
		}
		catch(ParserConfigurationException e)
		{
			e.printStackTrace();
			return null;
		}
	}
	
	/*
	 * @see com.pelmelio.dispatch.IZoomDispatchMgr#setZoomHashKey(java.util.HashMap)
	 */	
	public void setZoomHashKey(HashMap publicStorageGroup)
	{
	}
	
	/**
	 * Case-insensitive: "G" and "O" give "beginsWith", "H" gives "mfRegEx" and any other letter
	 * gives "equal"; a null poolType throws, is logged at level 1 and yields the not-found string.
	 */
	private String getOperator()
	{
		try
		{
			if(poolType.equalsIgnoreCase(POOL_TYPE_G)) 
				return "beginsWith";
			
			else if(poolType.equalsIgnoreCase(POOL_TYPE_H)) 
				return "mfRegEx";
			else if(poolType.equalsIgnoreCase(POOL_TYPE_O))
				return "beginsWith";
			else
				return "equal";
			
		}
		catch(Exception e)
		{
			LogService log = (LogService)ServiceMgr.getService("com.pelmelio.service.LogService");
			String exceptionClassString = this.getClass().getName();
			log.logMessage("" + exceptionClassString + " " + "getOperator()" + " " + "exception:" + "\n" + e.toString(), 1);
			e.printStackTrace();
	    	return LOOKUP_NOT_FOUND_STRING;
		}
	}
	
	private String getValueName()
	{
		int numberOfPoolTypes = 0;
		String[][] poolValueNameLookup = null;
		
		// VOLUME_NAMESPACE picks the volume tables; the default label falls through into the
		// dataset case, so UNSET_NAMESPACE and any other value use the dataset tables.
		switch (nameSpace)
		{
		case VOLUME_NAMESPACE: 
			numberOfPoolTypes = NUMBER_OF_SFINDER_POOL_TYPES;
			poolValueNameLookup = sfinderPoolValueNameLookup;
			break;
		default:
		case DATASET_NAMESPACE: 
			numberOfPoolTypes = NUMBER_OF_DFINDER_POOL_TYPES;
			poolValueNameLookup = dfinderPoolValueNameLookup;
			break;
		}

		try
		{
			if (null != poolValueNameLookup)
			{
				// Linear, case-insensitive search on the letter column, where the first match
				// wins.
				for (int i = 0; i < numberOfPoolTypes; i++)
				{
					if (poolValueNameLookup[i][0].equalsIgnoreCase(poolType))
					{
						return poolValueNameLookup[i][1];
					}
				}
				// returns not found string if no match in loop above
				return LOOKUP_NOT_FOUND_STRING;
			}
			else
			{
			   return LOOKUP_NOT_FOUND_STRING;
			}
		}
		catch(Exception e)
		{
			LogService log = (LogService)ServiceMgr.getService("com.pelmelio.service.LogService");
			String exceptionClassString = this.getClass().getName();
			log.logMessage("" + exceptionClassString + " " + "getValueName()" + " " + "exception:" + "\n" + e.toString(), 1);
			e.printStackTrace();
	    	return LOOKUP_NOT_FOUND_STRING;
		}
	}
	
	/**
	 * Same table selection and search as getValueName, but over the namespace tables.
	 */
	private String getValueNameSpace()
	{
		int numberOfPoolTypes = 0;
		String[][] poolNameSpaceLookup = null;
		
		switch (nameSpace)
		{
		case VOLUME_NAMESPACE: 
			numberOfPoolTypes = NUMBER_OF_SFINDER_POOL_TYPES;
			poolNameSpaceLookup = sfinderPoolValueNameSpaceLookup;
			break;
		default:
		case DATASET_NAMESPACE: 
			numberOfPoolTypes = NUMBER_OF_DFINDER_POOL_TYPES;
			poolNameSpaceLookup = dfinderPoolValueNameSpaceLookup;
			break;
		}

		try
		{
			if (null != poolNameSpaceLookup)
			{
				for (int i = 0; i < numberOfPoolTypes; i++)
				{
					if (poolNameSpaceLookup[i][0].equalsIgnoreCase(poolType))
					{
						return poolNameSpaceLookup[i][1];
					}
				}
				// returns not found string if no match in loop above
				return LOOKUP_NOT_FOUND_STRING;
			}
			else
			{
			   return LOOKUP_NOT_FOUND_STRING;
			}
		}
		catch(Exception e)
		{
			LogService log = (LogService)ServiceMgr.getService("com.pelmelio.service.LogService");
			String exceptionClassString = this.getClass().getName();
			log.logMessage("" + exceptionClassString + " " + "getValueNameSpace()" + " " + "exception:" + "\n" + e.toString(), 1);
			e.printStackTrace();
	    	return LOOKUP_NOT_FOUND_STRING;
		}
	}
	
	/**
	 * Only "H" changes the key, appending ".**", and getOperator pairs that type with "mfRegEx";
	 * every other type, known or not, returns the key unchanged.
	 */
	private String getValue(String key)
	{
		try
		{
			if(poolType.equalsIgnoreCase(POOL_TYPE_A)) 
				return key;
			else if(poolType.equalsIgnoreCase(POOL_TYPE_E)) 
				return key;
			else if(poolType.equalsIgnoreCase(POOL_TYPE_G)) 
				return key;
			else if(poolType.equalsIgnoreCase(POOL_TYPE_P)) 
				return key;
			else if(poolType.equalsIgnoreCase(POOL_TYPE_S)) 
				return key;
			else if(poolType.equalsIgnoreCase(POOL_TYPE_V)) 
				return key;
			else if(poolType.equalsIgnoreCase(POOL_TYPE_H)) 
				return key + ".**";
			else 
				return key;
		}
		catch(Exception e)
		{
			LogService log = (LogService)ServiceMgr.getService("com.pelmelio.service.LogService");
			String exceptionClassString = this.getClass().getName();
			log.logMessage("" + exceptionClassString + " " + "getValue()" + " " + "exception:" + "\n" + e.toString(), 1);
			e.printStackTrace();
	    	return LOOKUP_NOT_FOUND_STRING;
		}
	}
	
	/**
	 * Ignores commands that are not among this manager's popup items, so the subclass's process
	 * sees only its own zoom command.
	 */
	public void actionPerformed(ActionEvent actionEvent)
	{
		if(!isActionForThisDispatchMgr(actionEvent))
		{
			return;
		}
		process(actionEvent);
	}
	
}
