/*
 * Fetches only the sub-folders of one path, using a GetFSOs call in the rtfb namespace, and adds
 * them to the file browser's tree. The constructor stores the browser and path, then init builds a
 * streaming, synchronous request whose single factory parses results against the
 * SpaceNet_Enterprise_RTFB metadata table. On completion, grabAndDispatchRmiCallData turns the
 * returned vector into a string array, attaches it under the path and repaints the browser.
 */
package com.pelmelio.spacenet.dispatch;

import com.pelmelio.dispatch.IDispatcher;
import com.pelmelio.rmi.ITcRmiCall;
import com.pelmelio.rmi.RequestHandler;
import com.pelmelio.rmi.TcRmiInfo;
import com.pelmelio.rmi.factories.TcStreamingTableFactory;
import com.pelmelio.service.LogService;
import com.pelmelio.service.MetadataService;
import com.pelmelio.service.ServiceMgr;
import com.pelmelio.spacenet.rmi.factories.SNRTFBFactory;
import com.pelmelio.ui.filebrowser.FileBrowser;

import java.util.Iterator;
import java.util.Vector;

/**
 * Dispatcher for the FileBrowser UI which only gets all folders under a certain path.
 */
public class SNFBSubFolderDispatcher extends SNTableViewDispatcherBase implements IDispatcher
{
	/**
	 * Stays null when the request cannot be built; init then logs and returns without attaching a
	 * factory.
	 */
	protected TcRmiInfo rmiInfo = null;
	private FileBrowser fileBrowser;
	private String path;
	
	/**
	 * Names the metadata table used by the factory and also the key for reading the call's data
	 * back.
	 */
	public static final String FILE_BROWSER_SUB_FOLDER = "SpaceNet_Enterprise_RTFB";
	
	public SNFBSubFolderDispatcher(FileBrowser fileBrowser, String path)
	{
		super();
		this.fileBrowser = fileBrowser;
		this.path = path;
		// Runs after path is stored; the path is later used when the results are placed in the
		// tree.
		init();
	}
	
	protected String getRequestName() {
		return "GetFSOs";
	}

	private void init()
	{
//		Build the request
		rmiInfo = buildRmiRequestFromName(getRequestName());
		if (rmiInfo == null)
		{
			LogService logService = (LogService)ServiceMgr.getService("com.pelmelio.service.LogService");
			logService.logMessage("Unable to create RMIInfo object", 1);
			return;
		}
		
//		Request all fields
		rmiInfo.addMethodBody("RequestFields", "allFields", "true");
		// Streaming lets rows be parsed as they arrive; synchronous makes the call finish before
		// dispatch.
		rmiInfo.setStreaming(true);
		rmiInfo.setSynchronous(true);
		rmiInfo.addMethodAttribute("nameSpace", "rtfb");
//		Set up the factory
		MetadataService metadataService = (MetadataService)ServiceMgr.getService("com.pelmelio.service.MetadataService");
		TcStreamingTableFactory[] factories = {new SNRTFBFactory(metadataService.getTable(FILE_BROWSER_SUB_FOLDER))};
		rmiInfo.setTableFactories(factories);
	}
	
	protected void grabAndDispatchRmiCallData(ITcRmiCall tcRmiCall) {
//		Get the sub folder Vector from the RMI call
		Vector returnSubFolderVector = (Vector)tcRmiCall.getRmiData(FILE_BROWSER_SUB_FOLDER);
		
		// check if our request returned an error
		if (RequestHandler.getInstance().getErrorMessage(rmiId).length() > 0)
		{
			// The error is only logged; the sub-folder vector is still processed below.
			LogService logService = (LogService)ServiceMgr.getService("com.pelmelio.service.LogService");
			StringBuffer sb = new StringBuffer("RMI Call ");
			sb.append(rmiId).append(" failed: ").append(RequestHandler.getInstance().getErrorMessage(rmiId));
			logService.logMessage(sb.toString(), 1);
		}
				
		// The array has one slot per returned entry, filled in vector order with each entry's
		// toString value.
		String vectorArray[] = new String[returnSubFolderVector.size()];
		Iterator it = returnSubFolderVector.iterator();
		int i = 0;
		while (it.hasNext())
		{
			vectorArray[i++] = it.next().toString();	
		}
		// Passes true where the folder-content dispatcher passes false for the same call.
		this.fileBrowser.addSubelementToFolder(this.path, vectorArray, true);//set folder's sub elements
		// Repaints so the new sub-elements appear in the tree.
		this.fileBrowser.repaint();
	}
	
	protected void grabAndDispatchRmiObjectData(ITcRmiCall tcRmiCall, int rmiSp) {
	}
}
