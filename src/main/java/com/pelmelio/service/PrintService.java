package com.pelmelio.service;

import com.klg.jclass.table.JCTable;
import com.klg.jclass.table.data.JCVectorDataSource;
import com.pelmelio.printing.PrintDataNode;
import com.pelmelio.printing.TCPrintTable;
import com.pelmelio.ui.TCMultiSelectList;
import com.pelmelio.ui.TCSortOrderEntry;

import java.io.Serializable;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.ImageIcon;

/**
 * Collects printable nodes in a multi-select list panel; every operation does nothing while no
 * panel is set.
 */
public final class PrintService extends Service implements IDefaultService,
		Serializable {

	/**
	 * <p>
	 * Summary Data instance of this service class
	 */
	private static PrintService _instance = null;

	/**
	 * <p>
	 * Summary Thread synchronization object;
	 */
	private static final Object syncObject_ = new Object();

	/**
	 * <p>
	 * Detail The list panel that holds the items to print
	 */
	private TCMultiSelectList multiListPanel = null;

	/**
	 * <p>
	 * Summary The local name of this service
	 */
	private static String localName = "Print Service Baby!";

	public JCTable getPrintTable(JCVectorDataSource dataVector) {
		return new TCPrintTable(dataVector);
	}

	public JCTable getPrintTable(JCTable baseTable) {
		return new TCPrintTable(baseTable);
	}

	public static void main(String[] args) {
		// Builds an instance and then discards it.
		new PrintService();
	}

	public void addPrintableNode(PrintDataNode printableDataNode) {
		try {
			if (null != printableDataNode && null != printableDataNode.getObjReference()) {
				if ( printableDataNode.getObjReference() instanceof JCTable )
				{
					printableDataNode.setIcon( new ImageIcon(this.getClass()
						.getResource("/com/pelmelio/ui/image/Sheet.gif")));
				}
				// The node is removed before it is added, so adding the same node again leaves
				// only one entry.
				this.removePrintableNode(printableDataNode);
				if (null != multiListPanel) {
					this.multiListPanel.addItemToDataList(printableDataNode);
					this.multiListPanel.deselectAll();
				}
			}
		} 
		catch (Exception e) 
		{
			LogService logService = (LogService)ServiceMgr.getService( "com.pelmelio.service.LogService" );
			logService.logMessage( this.getClass().getName() + " addPrintableNode() exception:\n" + e.toString() , 1 );
			e.printStackTrace();
		}
	}

	public void removeAllPrintableNode() 
	{
		try
		{
			// No null check is made on the panel here; a null panel raises an exception that is
			// only logged.
			HashMap hm = multiListPanel.getDataItem();
			Iterator i = hm.keySet().iterator();

			// Copy the keys first so the map can be changed while removing
			Vector v = new Vector();

			while(i.hasNext())
			{
				v.add(i.next());
			}

			Iterator iter = v.iterator();

			while(iter.hasNext())
			{
				Object o = hm.get(iter.next());

				// Only TCSortOrderEntry values are removed; entries of other types stay.
				if(o instanceof TCSortOrderEntry)
				{
					TCSortOrderEntry tcso = (TCSortOrderEntry)o;

					if (null != multiListPanel)
					{
						this.multiListPanel.removeItemFromDataList(tcso);
					}
				}
			}
		}
		catch (Exception e) 
		{
			LogService logService = (LogService)ServiceMgr.getService( "com.pelmelio.service.LogService" );
			logService.logMessage( this.getClass().getName() + " removePrintableNode() exception:\n" + e.toString() , 1 );
			e.printStackTrace();
		}
		
	}

	public void removePrintableNode(PrintDataNode printableDataNode) {
		try
		{
			if (null != printableDataNode && null != multiListPanel) {
				this.multiListPanel.removeItemFromDataList(printableDataNode);
			}
		}
		catch (Exception e) 
		{
			LogService logService = (LogService)ServiceMgr.getService( "com.pelmelio.service.LogService" );
			logService.logMessage( this.getClass().getName() + " removePrintableNode() exception:\n" + e.toString() , 1 );
			e.printStackTrace();
		}
		
	}

	public void removePrintableNode(Collection items) {
		Iterator nodes = items.iterator();
		PrintDataNode pin = null;
		while (nodes.hasNext()) {
			// Every element must be a PrintDataNode, or the cast throws; a null collection also
			// throws.
			pin = (PrintDataNode) nodes.next();
			this.removePrintableNode(pin);
		}
	}

	public PrintService get_instance() {
		// Never assigned in the class shown, so this returns null unless set elsewhere.
		return _instance;
	}

	/**
	 * <p>
	 * Summary Property local name of this service
	 */
	public String getLocalName() {
		return localName;
	}

	/**
	 * <p>
	 * Summary Property local name of this service
	 */
	public void setLocalName(String name) {
		// The name is static, so setting it changes the name for every instance.
		localName = name;
	}

	/**
	 * <p>
	 * Summary Property local MultiListPanel that actually holds the data
	 * structure of items to print
	 */
	public TCMultiSelectList getMultiListPanel() {
		return multiListPanel;
	}

	/**
	 * <p>
	 * Summary Property local MultiListPanel that actually holds the data
	 * structure of items to print.
	 */
	public void setMultiListPanel(TCMultiSelectList multiListPanel) {
		this.multiListPanel = multiListPanel;
	}

}
