package com.pelmelio.spacenet.dispatch.account;

import com.pelmelio.dispatch.IDispatcher;
import com.pelmelio.dispatch.IZoomDispatcher;
import com.pelmelio.rmi.ITcRmiCall;
import com.pelmelio.spacenet.dispatch.SNTableViewDispatcherBase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.w3c.dom.Element;

/**
 * SNAccountManagerSystemDetailZoomDispatcher class.
 * SNAccountManagerSystemDetailZoomDispatcher implements IDispatcher interface 
 * for Account Manger Systems's detail  context.   
 *
 */
public class SNAccountManagerSystemDetailZoomDispatcher extends SNTableViewDispatcherBase implements IZoomDispatcher, IDispatcher {
	
	/**
	 * Display key passed to grabAndDispatchTable on each zoom; it stays null until
	 * setDisplayZoomKey is called.
	 */
	private String zoomDisplayKey;
	
	private Map zoomHashKeys = new HashMap();
	
	/**
	 * Predicate attributes for the sys_id equality condition; init fills name and operator,
	 * initValue adds operand1.
	 */
	private Map predicateMap = new HashMap();

	/**
	 * Constructor of this class. It needs a table name
	 *
	 */
	public SNAccountManagerSystemDetailZoomDispatcher(String spaceNetTableName) {
		super(spaceNetTableName);
		init();
	}
	
	/*
	* Constructor of this class. It needs a table name list
	*
	*/	
	public SNAccountManagerSystemDetailZoomDispatcher(ArrayList spaceNetTableNames) {
		super(spaceNetTableNames);
		init();		
	}	

	/**
	 * It returns the resquest name.
	 * 
	 */
	protected String getRequestName() {
		return "GetRecords";
	}

	/**
	 * Base class implementation which populates the "Zoom" Tab
	 */
	protected void grabAndDispatchRmiCallData(ITcRmiCall call) {
		
		// Are we bound & connected to the remote server?
		if (!verifyRmiCall(call)) {
			super.RmiCallFailed();
		}
		else{
			// The zoomHashKeys field is declared as Map, so this cast holds only while every
			// assignment stores a HashMap.
			grabAndDispatchTable(call, spaceNetTableName, zoomDisplayKey, (HashMap)zoomHashKeys);
			bringTabToFront("Zoom");
		}
	}

	//Default Method do nothing.
	protected void grabAndDispatchRmiObjectData(ITcRmiCall call, int nListIndex) {
		// do nothing
	}
	public void setDisplayZoomKey(String nKey) {
		zoomDisplayKey = nKey;
	}

	public void setZoomHashKey(HashMap nHash) {
		// An empty map is rejected before assignment, so a failed call leaves the previous keys
		// and request body unchanged.
		if(!nHash.isEmpty()){
			zoomHashKeys = nHash;
			initValue();
		}else{
			throw new IllegalArgumentException(this.getClass()+" Zoom Hash Key shouldn't be empty at zoom time.");
		}
	}
	
	private void init(){
		rmiInfo.addMethodAttribute("nameSpace","systems");
		predicateMap.put("valueName","sys_id");
		predicateMap.put("operator","equal");
	}
	
	private void initValue(){		
		// sys_id must parse as a long above zero; for example "42" becomes operand1 "42", while
		// "0" or "-3" throws IllegalStateException and text that is not a number throws
		// NumberFormatException.
		Object o = zoomHashKeys.get("sys_id");
		if(o!=null && new Long(o.toString()).longValue()>0){
		  predicateMap.put("operand1",o.toString());
		}else{
		  throw new IllegalStateException(this.getClass()+" initValue() -->System ID set in zoomHashKey is invalid.");
		}
		// Each successful call appends another condition to the request body, so calling
		// setZoomHashKey twice sends two conditions.
		Element e = createCondition(predicateMap);
		if(e!=null){
		  rmiInfo.addMethodBody(e);
		}
	}
}
