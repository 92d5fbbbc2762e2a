/*
 * Base for dispatchers that read rows into a list of element keys. It holds the element names, the
 * result list and the requester. Both initFactory forms register one TcSimpleFactory built over
 * listOfElements on rmiInfo, so subclasses must call initBase before them. issueRequest(requester)
 * stores the requester and then runs the base request, so rmiId is set by the time it returns. The
 * rmi callbacks here do nothing, and subclasses override the ones they need.
 */
package com.pelmelio.dispatch;

import com.pelmelio.rmi.ITcRmiCall;
import com.pelmelio.rmi.factories.TcSimpleFactory;
import com.pelmelio.rmi.factories.TcStreamingTableFactory;
import com.pelmelio.service.MetadataService;
import com.pelmelio.service.ServiceMgr;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

public abstract class DataViewDispatcherBase extends DispatcherBase implements ISimpleObjectDispatcher
{

	/**
	 * Element keys the table factory is built over; index 0 is the key that subclasses read
	 * results from.
	 */
	protected List listOfElements = new ArrayList();
	protected List data = null;
	/**
	 * Set by issueRequest(requester) and read by subclasses when results arrive.
	 */
	protected ISimpleObjectDispatchRequester soRequester = null;
	
		
	protected DataViewDispatcherBase() {
		super();
	}
	
	public DataViewDispatcherBase(List aListOfElements){
		super();
		listOfElements = aListOfElements;
		
	}	
	
	protected void grabAndDispatchRmiCallData(ITcRmiCall call){ 
	}
	
	protected void grabAndDispatchRmiObjectData(ITcRmiCall call, int sequenceId) {
	}
	
	protected void initFactory(){
		MetadataService _metadataService = (MetadataService) ServiceMgr.getService("com.pelmelio.service.MetadataService");
		TcSimpleFactory fact =  new TcSimpleFactory(listOfElements);
		TcStreamingTableFactory[] factories = {fact};
		rmiInfo.setTableFactories(factories);
		rmiInfo.getUserData().setUsesCredentials(true);
		
		
	}
	
	/**
	 * Creates the table factory reflectively from the given class name,
	 * passing the list of elements to its first public constructor.
	 */
	protected void initFactory(String factoryName){
		MetadataService _metadataService = (MetadataService) ServiceMgr.getService("com.pelmelio.service.MetadataService");
			Class factoryClass = null;
			try{
				factoryClass = Class.forName(factoryName);
			}catch(ClassNotFoundException e){
				e.printStackTrace();
			}
			TcSimpleFactory fact = null;
			Constructor c = factoryClass.getConstructors()[0];
			try{
				
				// The named class needs a public constructor that takes one List argument, and it
				// must be a TcSimpleFactory.
				fact = (TcSimpleFactory) c.newInstance(new Object[] {listOfElements});
					
			}catch(IllegalArgumentException e){
				e.printStackTrace();
			}catch(InstantiationException e){
				e.printStackTrace();
			}catch(IllegalAccessException e){
				e.printStackTrace();
			}catch(InvocationTargetException e){
				e.printStackTrace();
				
			}
			
		TcStreamingTableFactory[] factories = {fact};
		rmiInfo.setTableFactories(factories);
		rmiInfo.getUserData().setUsesCredentials(true);
		
		
	}
	
			
	/* (non-Javadoc)
		 * @see com.pelmelio.dispatch.ISimpleObjectDispatcher#issueRequest(com.pelmelio.dispatch.ISimpleObjectDispatchRequester)
		 */
		public long issueRequest(ISimpleObjectDispatchRequester aSoRequester) {
			// Stored before run so that it is in place when the listener calls back; the returned
			// id is -1 if RequestHandler could not create the call.
			soRequester = aSoRequester;
			super.run();
			return rmiId;
		}

	
	

	
	

	
}
