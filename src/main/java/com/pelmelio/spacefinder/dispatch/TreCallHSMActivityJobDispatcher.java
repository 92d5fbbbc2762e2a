/*
 * Fetches the job rows of the activity table through the shared base dispatcher, then in
 * postProcessTable replaces each job's return-code cell with the number of error rows recorded for
 * that job name. The error rows come from a TRecallErrorDispatchThread built with the filter
 * element given to the constructor. The zoom key and zoom map passed to grabAndDispatchTable come
 * from the two setters, so set them before dispatching.
 */
package com.pelmelio.spacefinder.dispatch;

import com.pelmelio.dispatch.IDispatcher;
import com.pelmelio.dispatch.IZoomDispatcher;
import com.pelmelio.rmi.ITcRmiCall;
import com.pelmelio.service.LogService;
import com.pelmelio.service.MetadataService;
import com.pelmelio.service.ServiceMgr;
import com.pelmelio.util.metadata.DataTable;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Vector;

import org.w3c.dom.Element;

public class TreCallHSMActivityJobDispatcher extends SFDispatcherBase implements IDispatcher, IZoomDispatcher
{
	private String displayZoomKey;
	private HashMap zoomKeys;
	private Vector jobError;
	private Element vdateFilter;

	/**
	 * Column names looked up in the table metadata to find the return-code and job-name positions
	 * within each row.
	 */
	private static String RETURN_CODE = "rc";
	private static String JOB_NAME = "jbn";

	public TreCallHSMActivityJobDispatcher(Element vdateFilter)
	{
		this.vdateFilter = vdateFilter;
		rmiInfo.setDefaultTableName("TRecall_Activity_Activity_Job");
	}

	protected String getRequestName()
	{
		return "TRecallHSMActivityJobRmi";
	}

	protected synchronized void grabAndDispatchRmiObjectData(ITcRmiCall service, int zoomKey)
	{
	}

	protected synchronized void grabAndDispatchRmiCallData(ITcRmiCall service)
	{
		String tableName = "TRecall_Activity_Activity_Job";

		grabAndDispatchTable(service, tableName, displayZoomKey, zoomKeys);
	}
	
	protected Vector postProcessTable(Vector t, String tableName)
	{
		if(tableName.equals("TRecall_Activity_Activity_Job"))
		{
			// run() executes on this thread; the loop below then polls getData once a second until
			// it is non-null, and an interruption is only logged at level 4 before polling
			// continues.
			TRecallErrorDispatchThread tErrorD = new TRecallErrorDispatchThread(vdateFilter);
			tErrorD.run();

			while((jobError = (Vector)tErrorD.getData()) == null)
			{
				try
				{
					Thread.sleep(1000);
				}
				catch(InterruptedException ex)
				{
					LogService logger = (LogService)ServiceMgr.getService("com.pelmelio.service.LogService");
					logger.logMessage(ex.toString(), 4);
				}
			}
						
			if(t.size() > 0 && jobError != null)
			{
				MetadataService metadataService = (MetadataService)ServiceMgr.getService("com.pelmelio.service.MetadataService");
				DataTable jbTable = metadataService.getTable(tableName);
	
				Hashtable errors = new Hashtable();
		
				// Counts error rows per value of their first column, so three rows starting with
				// "JOBA" give errors {"JOBA"=3}.
				for(int i=0; i<jobError.size(); i++)
				{
					Vector errorRow = (Vector)jobError.get(i);
					
					if(errors.containsKey(errorRow.get(0)))
					{
						Long errNumber = (Long)errors.get(errorRow.get(0));
						
						errors.put(errorRow.get(0), new Long(errNumber.longValue()+1));
					}
					else
						errors.put(errorRow.get(0), new Long(1));				
				}
				
				int rcIndex = jbTable.getIndexOfColumn(RETURN_CODE);
				int jbnIndex = jbTable.getIndexOfColumn(JOB_NAME);

				// A row whose job-name cell matches a key gets that count, so in the example above
				// rc becomes 3; rows without errors keep their fetched value.
				for(int i=0; i<t.size(); i++)
				{
					Vector row = (Vector)t.get(i);
					Object value = row.get(jbnIndex);
					
					if(errors.containsKey(value.toString()))
						row.set(rcIndex, errors.get(value));
				}
			}
	
		}
	
		return t;
	}

	public void setDisplayZoomKey(String zoomKey)
	{
		this.displayZoomKey = zoomKey;
	}

	public void setZoomHashKey(HashMap zoomHashKey)
	{
		this.zoomKeys = zoomHashKey;
	}
}
