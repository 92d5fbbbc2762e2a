/*
 * Handles the dataset-detail zoom from an HSM error table. From the selected row it reads the
 * return code (primary-key column) and the reason (zoom secondary key column). It builds an XML
 * Condition with vdate, rc and reas predicates and starts an error-detail dispatcher on a new
 * thread. The date comes from the zoom map set through setZoomHashKey when one exists, and
 * otherwise from today's date.
 */
package com.pelmelio.spacefinder.dispatch.manager;

import com.pelmelio.dispatch.IZoomDispatcher;
import com.pelmelio.lang.TCDate;
import com.pelmelio.service.LogService;
import com.pelmelio.service.MetadataService;
import com.pelmelio.service.ServiceMgr;
import com.pelmelio.spacefinder.dispatch.TRecallHSMActivityErrorDetailDispatcher;
import com.pelmelio.ui.ResourceManager;
import com.pelmelio.ui.event.TCTableActionEvent;
import com.pelmelio.ui.table.TCTable;
import com.pelmelio.ui.table.TCTableDataModel;

import java.awt.event.ActionEvent;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class TRecallHSMActivityErrorDispatchMgr extends TRecallHSMDispatchMgrBase 
{

	private static final String ZOOM_DATASET_DETAIL = ResourceManager.getString("PopupMenu.HSM.Zoom.Error.Dataset_Detail");

	// Information required to register to DispatcherMgr
	private static String popUpMenuItem[] = new String[]{TRecallHSMActivityErrorDispatchMgr.ZOOM_DATASET_DETAIL};

	/**
	 * Zoom context from the parent view; its vdate entry, when the map is set, supplies the date
	 * for the filter.
	 */
	private HashMap		zoomKeys;

	public TRecallHSMActivityErrorDispatchMgr ()
	{
		super(popUpMenuItem);
	}

	public void process(ActionEvent event) 
	{
        try 
		{
            if (event instanceof TCTableActionEvent) 
			{
                TCTableActionEvent tableActionEvent = (TCTableActionEvent)event;
                String command = tableActionEvent.getActionCommand();

				if( command.equals( TRecallHSMActivityErrorDispatchMgr.ZOOM_DATASET_DETAIL ))
				{
					int rowNum = checkTheSingleRowSelection( (TCTableActionEvent)event );
					if( rowNum < 0 )  
					{
						return;
					}

					/**
					 * Get a primary key value from the table
					 */
					TCTable table = (TCTable)event.getSource();
					TCTableDataModel dataSource = (TCTableDataModel)table.getDataSource();
					String tableName = dataSource.getDescription().getTableInternalName();

					MetadataService metaDataService = (MetadataService)ServiceMgr.getService("com.pelmelio.service.MetadataService");
					// The reason comes from the table's zoom secondary key column, not from the
					// primary key.
					int zoomKey = metaDataService.getTable( tableName ).getZoomSecondaryKey();
					String vReason = table.getDataSource().getTableDataItem(rowNum, zoomKey).toString();
					String vReturnCode = table.getDataSource().getTableDataItem(rowNum, metaDataService.getTable( tableName ).getPrimaryKey()).toString();
					// Both cell values must parse as integers; otherwise getDailyZoomFilter throws
					// NumberFormatException, which the catch below logs.
					Element filterTree = getDailyZoomFilter(vReturnCode, vReason);

					TRecallHSMActivityErrorDetailDispatcher zoomDispatcher = new TRecallHSMActivityErrorDetailDispatcher();
					((IZoomDispatcher)zoomDispatcher).setDisplayZoomKey(ZOOM_DATASET_DETAIL + " [" + vReturnCode + "]");
					((IZoomDispatcher)zoomDispatcher).addFilterCondition( filterTree );
					Thread zoomTread = new Thread( zoomDispatcher );
					String keyName = tableName + "_";
					zoomTread.setName(keyName);
					zoomTread.start();
				}
            }
        } 
		catch (Exception e) 
		{
            LogService ls = (LogService)ServiceMgr.getService("com.pelmelio.service.LogService");
            ls.logMessage("Error on user's zoom command.", 1);
        }
	}


	/**
	 * Builds a new DOM document whose root Condition holds three Predicate elements, each with a
	 * valueName and an operand1. The numbers pass through Integer, so their text is normalized;
	 * for example, a return code of "08" becomes "8" in the rc predicate.
	 */
	protected Element getDailyZoomFilter( String vReturnCode, String vReason )
	{
        Document doc;
        try {
            Integer iVreturnCode = new Integer(vReturnCode);
            Integer iVreason = new Integer(vReason);
            // Today's date, formatted by TCDate.toString, is the default used when no zoom map has
            // been set.
            GregorianCalendar gc = new GregorianCalendar();
            Date dt = gc.getTime();
            TCDate tcCurrentDate = new TCDate(dt);
            String currentDate = tcCurrentDate.toString();
            if( zoomKeys != null )
            {
                // When the map is set, its vdate entry replaces today's date, even if that entry
                // is missing.
                currentDate = (String)zoomKeys.get("vdate");
            } 

            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            DocumentBuilder builder = factory.newDocumentBuilder();
           
            // Each call creates its own document, so filters from different zooms never share an
            // owner document.
            doc = builder.newDocument();

            Element condition = doc.createElement("Condition");
            doc.appendChild(condition);

            Element predicate = doc.createElement("Predicate");
            predicate.setAttribute("valueName", "vdate");
            predicate.setAttribute("operand1", currentDate);
            condition.appendChild(predicate);

            predicate = doc.createElement("Predicate");
            predicate.setAttribute("valueName", "rc");
            predicate.setAttribute("operand1", iVreturnCode.toString());
            condition.appendChild(predicate);

            predicate = doc.createElement("Predicate");
            predicate.setAttribute("valueName", "reas");
            predicate.setAttribute("operand1", iVreason.toString());
            condition.appendChild(predicate);

            // The document element is the Condition created above, so the whole predicate tree is
            // returned.
            Element filterTree = doc.getDocumentElement();

            return filterTree;
        } catch (ParserConfigurationException e) {
            // On a parser configuration failure the stack trace is printed and the method falls
            // through to return null.
            e.printStackTrace();
        }

        return null;
	}

    /**
     * Stores the reference as given; it is read each time getDailyZoomFilter builds a filter.
     */
    public void setZoomHashKey( HashMap hash )
    {
        this.zoomKeys = hash;
    }

}
