/*
 * Starts background dispatcher threads that fetch either a folder's content or its sub-folders for
 * the file browser. Both entry points cast the object reference to SNFBOjectReference, take its
 * agent id, build a dispatcher and attach two MethodParameter elements, agt_id and path. Each then
 * starts a new thread named after this class. The methods return as soon as the thread starts, and
 * the FileBrowser is handed to the dispatcher.
 */
package com.pelmelio.spacenet.ui.filebrowser;

import com.pelmelio.spacenet.dispatch.SNFBFolderContentDispatcher;
import com.pelmelio.spacenet.dispatch.SNFBSubFolderDispatcher;
import com.pelmelio.spacenet.dispatch.SNTableViewDispatcherBase;
import com.pelmelio.ui.filebrowser.FBEventHandler;
import com.pelmelio.ui.filebrowser.FileBrowser;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * The class is the event handler for file browser. 
 *
 */
public class SNFBEventHandler extends FBEventHandler 
{
	
	public void getFolderContent(String sv_dir, Object objRef, FileBrowser fileBrowserForThread) 
	{	
		// Any reference that is not an SNFBOjectReference throws ClassCastException here.
		SNFBOjectReference objectReferecence = (SNFBOjectReference)objRef;
				
		String agentID = objectReferecence.getObjectID();
				
		// Besides the browser and directory, the content dispatcher also gets the system name and
		// the reference's value map (sys_id, agt_id, vol_name, fs_name).
		SNFBFolderContentDispatcher snfbFolderContentDispatcher = new SNFBFolderContentDispatcher(fileBrowserForThread,objectReferecence.getSysName(),sv_dir,objectReferecence.getValues());
		
		// Parameters are attached before the thread starts, so the dispatcher has them before run
		// begins.
		craeteFilterCriteriaElement(snfbFolderContentDispatcher,agentID,sv_dir);
	        
		Thread dispatcherThread = new Thread(snfbFolderContentDispatcher);
        
		// Every dispatcher thread from this handler gets the same name, the class's fully
		// qualified name.
		dispatcherThread.setName(this.getClass().getName());
        
        // Fire up the thread
		dispatcherThread.start();
        
	}


	public void getFolderSubElements(String sv_dir, Object objRef, FileBrowser fileBrowserForThread) 
	{
		String agentID = ((SNFBOjectReference)objRef).getObjectID();
		
		// Unlike the content dispatcher, this one gets only the browser and the directory. The
		// agent id reaches it only through the parameters added next.
		SNFBSubFolderDispatcher snfbFolderContentDispatcher = new SNFBSubFolderDispatcher(fileBrowserForThread,sv_dir);
		
		craeteFilterCriteriaElement(snfbFolderContentDispatcher,agentID,sv_dir);
	        
		Thread dispatcherThread = new Thread(snfbFolderContentDispatcher);
        
		dispatcherThread.setName(this.getClass().getName());
      
        dispatcherThread.start();
	}
	
	/**
	 * Builds a fresh DOM document each call and adds two elements in order. For agent "A1" and
	 * directory "/x" they are MethodParameter name=agt_id type=string holding "A1", then
	 * MethodParameter name=path type=string holding "/x".
	 */
	private void craeteFilterCriteriaElement(SNTableViewDispatcherBase dispatcher,String agentID,String sv_dir)
	{
		//constructing filter criteria
		DocumentBuilderFactory documentBuilderFactory = null;
		DocumentBuilder documentBuilder = null;
		
		 try 
		 {
			 documentBuilderFactory= DocumentBuilderFactory.newInstance();
			 documentBuilder = documentBuilderFactory.newDocumentBuilder();
		 }
		 catch (ParserConfigurationException e1)
         {
         }
		 
		 Document doc = documentBuilder.newDocument();
		 		
		 Element methodParameterElement = doc.createElement( "MethodParameter" );
		 methodParameterElement.setAttribute( "name", "agt_id" );
		 methodParameterElement.setAttribute( "type", "string" );
		 methodParameterElement.appendChild(doc.createTextNode(agentID));
		
		 dispatcher.addMethodBody(methodParameterElement);
		 	        	        
		 //dir
		 methodParameterElement = doc.createElement( "MethodParameter" );
		 methodParameterElement.setAttribute( "name", "path" );
		 methodParameterElement.setAttribute( "type", "string" );
		 methodParameterElement.appendChild(doc.createTextNode(sv_dir));
			
		 dispatcher.addMethodBody(methodParameterElement);
	}

}
