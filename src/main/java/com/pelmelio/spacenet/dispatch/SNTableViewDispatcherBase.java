package com.pelmelio.spacenet.dispatch;

import com.pelmelio.dispatch.TableViewDispatcherBase;
import com.pelmelio.rmi.factories.TcMetaDataFactory;
import com.pelmelio.rmi.factories.TcStreamingTableFactory;
import com.pelmelio.service.LogService;
import com.pelmelio.service.MetadataService;
import com.pelmelio.service.ServiceMgr;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Amount dispatchers classes that are aggregate to display data in the view 
 * there are things that can be shared across the different dispatchers. This 
 * is why this class exists. 
 */
public abstract class SNTableViewDispatcherBase extends TableViewDispatcherBase {

	//The table name being used by this dispatcher
	protected String spaceNetTableName;

	/**
	 * Constructs the dispatcher.
	 */
	public SNTableViewDispatcherBase() {
		super();
	}

	/**
	 * Constructs the dispatcher.
	 * @param tableName the name of the table being used by this dispatcher, 
	 * i.e Overview, Primary, Domain.
	 */
	public SNTableViewDispatcherBase(String tableName) {
		super();
		
		// A null name is rejected before any metadata lookup, so the failure points at the caller
		// rather than at the metadata service.
		if(tableName == null)
			throw new IllegalArgumentException("Table name is invalid!");
			
		spaceNetTableName = tableName;
		initBase();
		init();
	}//end SNTableViewDispatcherBase
	
	/**
	 * Constructs the dispatcher.
	 * @param tableNameList the list of table names.
	 */
	public SNTableViewDispatcherBase(List tableNameList) {
		// A null or empty list is logged and rejected, because the first name becomes
		// spaceNetTableName and at least one factory is needed.
		if((tableNameList == null) || (tableNameList.size() == 0)) {
			LogService logService = (LogService)ServiceMgr.getService("com.pelmelio.service.LogService");
			logService.logMessage("There is no table names specified for creating meta table factories for RMI calls ", 2);
			throw new IllegalArgumentException("tableNameList is empty. ");
		} // No table name in the list
		spaceNetTableName = (String)tableNameList.get(0);
		initBase();
		init(tableNameList);
	}//end SNTableViewDispatcherBase
	 
	//Private methods
	/**
	 * Initilize the rmi information
	 */
	private void init(){
			
		MetadataService metaService = (MetadataService)ServiceMgr.getService("com.pelmelio.service.MetadataService");
		//sets rmi data table factories		
		TcStreamingTableFactory[] factories = { 
			new TcMetaDataFactory(metaService.getTable(spaceNetTableName), true) };
		
		rmiInfo.setTableFactories(factories);
			
		// Every call built through this base class is marked as using credentials.
		rmiInfo.getUserData().setUsesCredentials(true);
	}//end init
	
	/**
	 * Initilize the rmi information
	 */
	private void init(List tableNameList){
			
		//sets rmi data table factories		
		ArrayList factories = createListOfMetaFactory(tableNameList);
		// The array has one slot per table name. A slot is left null if the built object is not a
		// TcMetaDataFactory, although createListOfMetaFactory only ever builds those.
		TcStreamingTableFactory[] tableFactories = new TcStreamingTableFactory[tableNameList.size()];
		for (int cnt1 = 0; cnt1 < tableNameList.size(); cnt1++){
			Object factoryObj = factories.get(cnt1);
			if (factoryObj instanceof TcMetaDataFactory)
				tableFactories[cnt1] = (TcMetaDataFactory)factoryObj;
		} // for - cnt1
				
		rmiInfo.setTableFactories(tableFactories);
			
		rmiInfo.getUserData().setUsesCredentials(true);
	}//end init

	/**
	 * Create a list of streaming table factories for multiple rmi tables. 
	 * @param tableNameList - list of table names.
	 * @return ArrayList of TcMetaDataFactory - list of metaDataFactories for the tables.
	 */
	private ArrayList createListOfMetaFactory(List tableNameList) {

		Iterator listIterator = tableNameList.iterator();
		ArrayList theReturnList = new ArrayList();
		MetadataService metaService = (MetadataService)ServiceMgr.getService("com.pelmelio.service.MetadataService");
		boolean firstFlag = true;
		
		for (int cnt1 = 0; cnt1 < tableNameList.size(); cnt1++){

			// Only index 0 keeps the flag true, so only the first table's factory is flagged; for
			// example, names [A, B, C] give flags true, false, false.
			if (cnt1 != 0) firstFlag = false; 
			// toString is used on each entry, so non-String entries are accepted, but a null entry
			// throws a NullPointerException.
			String tableName = tableNameList.get(cnt1).toString();

			//sets rmi data table factories		
			theReturnList.add(new TcMetaDataFactory(metaService.getTable(tableName), firstFlag));
		} // for cnt1 
		
		return theReturnList;
	} // createListOfMetaFactory - tableNameList


} //end SNTableViewDispatcherBase
