package com.pelmelio.spacenet.dispatch.policy;

import com.pelmelio.dispatch.IDispatcher;
import com.pelmelio.dispatch.IZoomDispatcher;
import com.pelmelio.rmi.ITcRmiCall;
import com.pelmelio.rmi.factories.TcStreamingTableFactory;
import com.pelmelio.service.MetadataService;
import com.pelmelio.service.ServiceMgr;
import com.pelmelio.spacenet.dispatch.DispatcherFactory;
import com.pelmelio.spacenet.dispatch.SNTableViewDispatcherBase;
import com.pelmelio.spacenet.rmi.factories.SNGroupDetailFactory;
import com.pelmelio.spacenet.ui.actions.group.CreateGroupMenuButtonAction;
import com.pelmelio.ui.ResourceManager;
import com.pelmelio.ui.table.TCTable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.swing.ImageIcon;

import org.w3c.dom.Element;

/**
 * SNPolicyGroupMemberZoomDispatcher shows the member groups of a given
 * policy name in Group Table Zoom view.
 *
 */
public class SNPolicyGroupMemberZoomDispatcher 
	extends SNTableViewDispatcherBase 
	implements IDispatcher, IZoomDispatcher
{
	
	/**
     * Key pointing to data sent in the zoom
     */
    private String zoomDisplayKey;
	
    private Map zoomHashKeys;
    
    private Map paramMap = new HashMap();
    
    private static final String CREATE_TOOLTIP = 
        ResourceManager.getString("Create_Group_MenuButton_ToolTip");
    
	/**
	 * Constructor
	 */
	public SNPolicyGroupMemberZoomDispatcher()
	{
		// This constructor does not call init(), so no namespace or parameter name is set up.
		super();
	}
	
	/**
	 * Constructor
	 * @param String spaceNetTableFactoryName
	 */
	public SNPolicyGroupMemberZoomDispatcher(String spaceNetTableFactoryName)
	{
		super(spaceNetTableFactoryName);
		init();
	}

	public SNPolicyGroupMemberZoomDispatcher(ArrayList DispatchingInfoList)
    {
        super(DispatchingInfoList);
        init();
    }

	protected String getRequestName() 
	{
		return "GetRecords";
	}

	/**
	 * Shows the returned groups in the zoom view and brings the zoom tab to front.
	 */
	protected void grabAndDispatchRmiCallData(ITcRmiCall rmiCall) 
	{
		if(verifyRmiCall(rmiCall))
		{
			grabAndDispatchTable(
				rmiCall, 
				spaceNetTableName, 
				zoomDisplayKey, 
				(HashMap)zoomHashKeys);
			
			// The zoom tab is brought to the front only after the table is dispatched, and only
			// when the call succeeds.
			bringTabToFront("Zoom");
		}
		else
		{
			super.RmiCallFailed();
		}
	}
		
		
	protected void grabAndDispatchRmiObjectData(ITcRmiCall rmiCall, int elementIndex) 
	{

	}
	/**
	 * If the icon cannot be loaded, the error is logged and the button is still added with a null
	 * icon.
	 */
	protected void addCustomMenuButton(TCTable table)
	{		
		 ImageIcon icon = null;
	        try
	        {
	            icon = new ImageIcon(getClass().getResource("/com/pelmelio/ui/image/Groups_20.png"));
	        } 
	        catch (Exception e)
	        {
	            logException(e);
	        }
	        
		table.addCustomMenuButton(
			new CreateGroupMenuButtonAction(CREATE_TOOLTIP, icon));
	}
	
	public void setDisplayZoomKey(String zoomDisplayKey) 
	{
		this.zoomDisplayKey = zoomDisplayKey;
	}
	
	public void setZoomHashKey(HashMap zoomHashKeys) 
	{
		// A null map throws NullPointerException; an empty map is rejected.
		if (zoomHashKeys.isEmpty())
		{
			throw new IllegalArgumentException("Zoom key can not be empty.");
		}
		else
		{
			this.zoomHashKeys = zoomHashKeys;
			// initValue() adds a new pol_id body element each time it is called, so setting the
			// keys twice sends two parameters.
			initValue();
		}
	}
	
	/**
	 * Sets up the namespace and the name and type of the policy id parameter.
	 */
	private void init()
	{
		//setup the namespace
		rmiInfo.addMethodAttribute("nameSpace", "associations");	
				
		
		//add method body
		paramMap.put("name", "pol_id");
		// init() sets only the name and type; the value comes later from the zoom keys in
		// initValue().
		paramMap.put("type", "long");					
	}
	
	/**
	 * Adds the policy id from the zoom keys and the table factory for the result.
	 */
	private void initValue()
	{		
		//add method attributes
		paramMap.put(
			"value", 
			zoomHashKeys.get("pol_id").toString());
		// zoomHashKeys must contain "pol_id", otherwise toString() throws NullPointerException.
		Element ele1 = createMethodParameter(paramMap);
		
		if (ele1 != null)
		{
			rmiInfo.addMethodBody(ele1);
		}
		
		//info for return table
		rmiInfo.setTableFactories(
			new TcStreamingTableFactory[]
			{new SNGroupDetailFactory
				(	((MetadataService)ServiceMgr
						.getService("com.pelmelio.service.MetadataService"))
						.getTable(DispatcherFactory.GROUP_TABLE_NAME),
				true)										
				});
	}
 
}
