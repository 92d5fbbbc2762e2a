package com.pelmelio.ui.table;

import com.pelmelio.lang.AbstractTable;
import com.pelmelio.service.MetadataService;
import com.pelmelio.service.ServiceMgr;

/**
 * TCTable adapter class to allow TCTable to fullfill the AbstractTable interface.
 * This allows the presentation of TCTable's to macros that is the lang/ package.
 */
public class TCTableAbstractTableAdapter implements AbstractTable
{
    private TCTable table;

    /**
     * Constructor specifiying the TCTable to adapt.
     *
     * @param aTable table whose data we will present as an AbstractTable.
     */
    public TCTableAbstractTableAdapter(TCTable aTable)
    {
        table = aTable;
	}

	/**
	 * Retrieve a value stored at the specified coordinates.
	 * @param aRow zero-based row number.
	 * @param aColumn column's name.
	 * @return object value held in specified cell.
	 */
	public Object getValueAt(int aRow, String aColumn)
	{
        // Only works when the data source is a TCVectorDataSource; the column is resolved by name
        // through the metadata service, and its table lookup must succeed.
        String tableName = ((com.pelmelio.ui.table.TCVectorDataSource)table.getDataSource()).getDescription().getTableInternalName();
        int column = ((MetadataService)ServiceMgr.getService("com.pelmelio.service.MetadataService")).getTable(tableName).getIndexOfColumn( aColumn );
        // aRow is passed straight to the data source, so it indexes model rows, not sorted view
        // rows.
        return table.getDataView().getDataSource().getTableDataItem( aRow, column );    
    }

    /**
	 * Retrieve the table's name.
	 * @return the table's name.
	 */
	public String getTableName()
    {
        return table.getName();
    }
	
}
