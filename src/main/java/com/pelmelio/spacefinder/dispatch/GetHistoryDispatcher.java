package com.pelmelio.spacefinder.dispatch;

import com.pelmelio.dispatch.IDispatcher;
import com.pelmelio.rmi.ITcRmiCall;
import com.pelmelio.service.MetadataService;
import com.pelmelio.service.ServiceMgr;
import com.pelmelio.ui.table.TCVectorDataSource;
import com.pelmelio.util.metadata.DataTable;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Vector;

/**
 *
 * This class will receive the History data that matches the criteria from the pool info listed.
 *
 */
public class GetHistoryDispatcher extends SFDispatcherBase implements IDispatcher {

    /**
     * The hash map used to compare the pool data with the desired pool, so that only the data
     * that matches the desired information is shown.
     */
    private HashMap      poolNameKeyPoolTypeObject;

    /**
     * The hash set used to determine if the table in question is a Pool History table, and
     * thus requires pool type info to be kept.
     */
    public static HashSet POOL_TABLE = new HashSet();


    static {

        // Only these table names take part in pool-type filtering; other history tables pass
        // through without it.
        POOL_TABLE.add("SFinder_Pool-Utilization_History");
        POOL_TABLE.add("DFinder_Pool-Utilization_History");
        POOL_TABLE.add("Dataset-Pools_History");
        POOL_TABLE.add("TFinder_Volume-Pools_History");

    }

    /**
     * {@inheritDoc}
     */
    protected String getRequestName() {
        return "GetHistoryResultRmi";
    }

    /**
     * Sets the pool type object that the data from the history pools will be compared against to
     * show only the data with the desired information.
     *
     * @param aPoolTypeWithComparator map of pool name to the set of accepted device types
     */
    public void setPoolType(HashMap aPoolTypeWithComparator) {

        // The map keeps its caller's reference, and each value must be a HashSet of device types,
        // because filtering casts it to one.
        poolNameKeyPoolTypeObject = aPoolTypeWithComparator;

    }

    /**
     * {@inheritDoc}
     */
    protected synchronized void grabAndDispatchRmiCallData(ITcRmiCall isRmiCall) {

        //This is called when the RMI results are returned. We will get out the vector, remove what we don't
        //want, then put table data into the table, then display that table.
        if (this.poolNameKeyPoolTypeObject != null) {

            // Filtering applies only to the default table; with no pool map set, the history table
            // is dispatched unfiltered through the base path.
            String tableName = this.rmiInfo.getDefaultTableName();

            // In the case that we have a pool type object, then we will get the info out of the Vector, purge what we don't
            // want, and then display the table.
            Vector convertedVector = getVectorWithDesirePoolType((Vector) isRmiCall.getRmiData(tableName), tableName);

            //we will put the vector into a TCTable.
            this.table = createEmptyTCTable(tableName, convertedVector.size());
            String displayName = getTableDisplayName();
            table.setTableDisplayName(displayName);

            //The data will be loaded into the TCTable.
            TCVectorDataSource dataSource = (TCVectorDataSource) table.getDataSource();

            // Cells hold only rows whose pool name and device type both matched, so the row count
            // can be smaller than the RMI total.
            dataSource.setCells(convertedVector);

            addCustomMenuButton(table);

            fetchTableTabPanel("History").addTable(table);
            addPrintableNode(displayName,tableName,table,null);

            tableStore.put(tableName, table);

            applySortConditionsToTableIfNecessary(isRmiCall, tableName, "History");

        }else {

            grabAndDispatchTable(isRmiCall, this.rmiInfo.getDefaultTableName(), "History");

        }

        // The tab is raised on the RMI total, not on the filtered count, so it can come forward
        // even when filtering left no rows.
        if(isRmiCall.getTotal() > 0) {

            bringTabToFront("History");

        }

    }

    /**
     * This method will pick out only the values in the Vector that matches the criteria, and then
     * return a new Vector containing only those values.
     *
     * @param unconvertedVector the original vector containing all of the values to be compared.
     * @param tableName the name of the table whose metadata gives the column indexes.
     * @return Vector the purged vector
     */
    private Vector getVectorWithDesirePoolType(Vector unconvertedVector, String tableName) {

        Vector vectorToReturn = new Vector();


        DataTable metadataTable = ((MetadataService) ServiceMgr.getService("com.pelmelio.service.MetadataService")).getTable(tableName);
        // The metadata table must have both devtyp and name columns, since the indexes are used
        // for every row without a check.
        int indexForDevType = metadataTable.getIndexOfColumn("devtyp");

        //The index for the pool name will allow us to match it up with the criteria.
        int indexForPoolName = metadataTable.getIndexOfColumn("name");

        for(int vectorCount = 0; vectorCount < unconvertedVector.size(); vectorCount++ ){

            Vector perRowInfo = (Vector) unconvertedVector.get(vectorCount);

            Object itemForDevType = perRowInfo.get(indexForDevType);
            Object itemForPoolName = perRowInfo.get(indexForPoolName);

            //Determine if the map contains the pool name, and then see if the pool name item's set
            //contains the dev type item.
            if(this.poolNameKeyPoolTypeObject.containsKey(itemForPoolName)){

                // A pool name that is present with a device type missing from its set drops the
                // row, the same as a pool name that is absent.
                if(((HashSet)this.poolNameKeyPoolTypeObject.get(itemForPoolName)).contains(itemForDevType)){

                    vectorToReturn.add(perRowInfo);

                }

            }

        }

        return vectorToReturn;
    }

    /**
     * {@inheritDoc}
     */
    protected synchronized void grabAndDispatchRmiObjectData(ITcRmiCall isRmiCall, int totalExpectedObjects) {

        //don't need this, but need to override.

    }


}
