/*
 * Turns each parsed drive record into one row Vector, appended to the data Vector in the column
 * order of the DataTable given as parser object. Columns whose namespace is one of the three
 * cost-per-MB namespaces are not read directly. Instead, the total, used or free byte count is
 * converted to cost per MB by an SNUtilities method chosen by the record's device type, and only
 * for the drive detail, drive-type sum, manufacturer sum and drive history tables. Every other
 * column goes through getValueObject. For the drive-type sum table, converted values are also kept
 * per device type, and a row whose device type is Total gets their sum and clears them, so each
 * Total row must come after the rows it sums.
 */
package com.pelmelio.spacenet.rmi.factories;

import com.pelmelio.rmi.factories.TcMetaDataFactory;
import com.pelmelio.spacenet.dispatch.SNDriveDispatcher;
import com.pelmelio.spacenet.dispatch.SNGetDriveHistoryDispatcher;
import com.pelmelio.spacenet.util.SNUtilities;
import com.pelmelio.util.metadata.DataColumn;
import com.pelmelio.util.metadata.DataTable;

import java.util.Vector;

import org.xml.sax.Attributes;

public class SNDriveCostMBFactory extends TcMetaDataFactory {

    // used to determine if we should convert this cell value to 
    // Cost/MB
    private static final String DRIVE_TOTAL_COSTMB = "drives.$(Cost/MB).drv_tot_byt";
    private static final String DRIVE_USED_COSTMB = "drives.$(Cost/MB).drv_used_byt";
    private static final String DRIVE_FREE_COSTMB = "drives.$(Cost/MB).drv_free_byt";
    // attributes read from the record
    private static final String DEVTYPE_NAME = "devtype_name";
    /**
     * Byte-count attributes that feed the conversions; a cost column's own database name is not
     * used to read its value.
     */
    private static final String DRIVE_TOTAL_ATTRIBUTE = "drv_tot_byt";
    private static final String DRIVE_USED_ATTRIBUTE = "drv_used_byt";
    private static final String DRIVE_FREE_ATTRIBUTE = "drv_free_byt";
    /**
     * Device type values, matched exactly for SAN, NAS and DAS but ignoring case for Total.
     */
    private static final String SAN = "SAN";
    private static final String NAS = "NAS";
    private static final String DAS = "DAS";
    private static final String TOTAL = "Total";
    private static final String NOT_APPLIABLE = "";
    /**
     * These running subtotals are held per instance. A Total row sums whatever this instance
     * stored since its last Total row.
     */
    private double nasDriveSumCostTotal = 0;
    private double dasDriveSumCostTotal = 0;
    private double sanDriveSumCostTotal = 0;
    private double storageDriveSumCostTotal = 0;
    /**
     * Used and free subtotals are kept apart from the total ones, so each of the three cost
     * columns sums and clears its own set when a Total row arrives.
     */
    private double nasDriveSumCostUsed = 0;
    private double dasDriveSumCostUsed = 0;
    private double sanDriveSumCostUsed = 0;
    private double storageDriveSumCostUsed = 0;
    private double nasDriveSumCostFree = 0;
    private double dasDriveSumCostFree = 0;
    private double sanDriveSumCostFree = 0;
    private double storageDriveSumCostFree = 0;

    public SNDriveCostMBFactory(Object pParserObject,
            boolean useDataTableValueCount) {
        super(pParserObject, useDataTableValueCount);
    }

    public void parse(Attributes attributes) throws Exception {

        // define the collection of DataColumn objects for the pParserObject which
        // is a reference to a DataTable from the caller
        Vector cols = ((DataTable) parserObject).getDataColumns();

        // create an entry to hold a row of data
        Vector entry = new Vector();

        Object value;

        DataColumn dc;

        Double theValue;
        String devTypeName = "";
        String tableName = ((DataTable) parserObject).getTableName();
        /**
         * the device type is only read for the drive detail, drive sum
         * and drive detail history tables
         */
        if (tableName.equals(SNDriveDispatcher.DRIVE_DETAIL)
                || tableName.equals(SNDriveDispatcher.DRIVE_SUM_DRIVE_TYPE_SPACE)
                || tableName.equals(SNDriveDispatcher.DRIVE_SUM_MANUFACTURER_SPACE)
                || tableName.equals(SNGetDriveHistoryDispatcher.DRIVE_DETAIL_HISTORY)) {

            // Stays empty for other tables, where cost columns are not converted anyway.
            devTypeName = attributes.getValue(DEVTYPE_NAME);

        }

        for (int i = 0; i < cols.size(); i++) {

            // get the column
            dc = (DataColumn) cols.elementAt(i);
            // Reset for each column, so a cost column in a table outside the four listed ones is
            // stored as 0.0 and not as the previous column's value.
            theValue = new Double(0);
            // determine what we're dealing with, if true the value is converted
            // to cost/mb
            if (dc.getNameSpace().equals(DRIVE_TOTAL_COSTMB)) {
                // Outside these tables theValue stays 0.0 and is still added, which keeps the row
                // aligned with the columns.
                if (tableName.equals(SNDriveDispatcher.DRIVE_DETAIL)
                        || tableName.equals(SNDriveDispatcher.DRIVE_SUM_DRIVE_TYPE_SPACE)
                        || tableName.equals(SNDriveDispatcher.DRIVE_SUM_MANUFACTURER_SPACE)
                        || tableName.equals(SNGetDriveHistoryDispatcher.DRIVE_DETAIL_HISTORY)) {
                    // A null device type, from a record without that attribute, fails all four
                    // tests and is converted at the storage rate in the final else.
                    if (devTypeName != null && devTypeName.equals(SAN)) {
                        theValue = SNUtilities.convertToCpMBSAN(attributes.getValue(DRIVE_TOTAL_ATTRIBUTE));
                        if (tableName.equals(SNDriveDispatcher.DRIVE_SUM_DRIVE_TYPE_SPACE)) {
                            // Plain assignment, not addition, so if two SAN rows come before one
                            // Total row only the later one counts. For example, SAN 2.0, then NAS
                            // 3.0, then Total gives 5.0 and resets the four totals to 0.
                            sanDriveSumCostTotal = theValue;
                        }
                    } else if (devTypeName != null && devTypeName.equals(NAS)) {
                        theValue = SNUtilities.convertToCpMBNAS(attributes.getValue(DRIVE_TOTAL_ATTRIBUTE));
                        if (tableName.equals(SNDriveDispatcher.DRIVE_SUM_DRIVE_TYPE_SPACE)) {
                            nasDriveSumCostTotal = theValue;
                        }
                    } else if (devTypeName != null && devTypeName.equals(DAS)) {
                        theValue = SNUtilities.convertToCpMBDASD(attributes.getValue(DRIVE_TOTAL_ATTRIBUTE));
                        if (tableName.equals(SNDriveDispatcher.DRIVE_SUM_DRIVE_TYPE_SPACE)) {
                            dasDriveSumCostTotal = theValue;
                        }
                    } else if (devTypeName != null && devTypeName.equalsIgnoreCase(TOTAL)) {
                        // Sums the latest stored values, including the storage value from rows of
                        // any other device type, then zeroes them so the next group starts fresh.
                        // Outside the drive-type sum table nothing is stored, so a Total row there
                        // gets 0 unless this instance has parsed sum-table rows that no Total row
                        // has closed yet.
                        theValue = new Double(sanDriveSumCostTotal + nasDriveSumCostTotal + dasDriveSumCostTotal + storageDriveSumCostTotal);
                        nasDriveSumCostTotal = 0.0;
                        dasDriveSumCostTotal = 0.0;
                        sanDriveSumCostTotal = 0.0;
                        storageDriveSumCostTotal = 0.0;

                    } else {
                        // Any device type other than SAN, NAS, DAS or Total uses the storage rate.
                        theValue = SNUtilities.convertToCpMBStorage(attributes.getValue(DRIVE_TOTAL_ATTRIBUTE));
                        if (tableName.equals(SNDriveDispatcher.DRIVE_SUM_DRIVE_TYPE_SPACE)) {
                            storageDriveSumCostTotal = theValue;
                        }

                    }

                }
                // Added in every case, so each column contributes exactly one cell to the row.
                entry.addElement(theValue);
            } // determine what we're dealing with, if true the value is converted
            // to cost/mb
            else if (dc.getNameSpace().equals(DRIVE_USED_COSTMB)) {
                if (tableName.equals(SNDriveDispatcher.DRIVE_DETAIL)
                        || tableName.equals(SNDriveDispatcher.DRIVE_SUM_DRIVE_TYPE_SPACE)
                        || tableName.equals(SNDriveDispatcher.DRIVE_SUM_MANUFACTURER_SPACE)
                        || tableName.equals(SNGetDriveHistoryDispatcher.DRIVE_DETAIL_HISTORY)) {
                    if (devTypeName != null && devTypeName.equals(SAN)) {
                        theValue = SNUtilities.convertToCpMBSAN(attributes.getValue(DRIVE_USED_ATTRIBUTE));
                        if (tableName.equals(SNDriveDispatcher.DRIVE_SUM_DRIVE_TYPE_SPACE)) {
                            sanDriveSumCostUsed = theValue;
                        }
                    } else if (devTypeName != null && devTypeName.equals(NAS)) {
                        theValue = SNUtilities.convertToCpMBNAS(attributes.getValue(DRIVE_USED_ATTRIBUTE));
                        if (tableName.equals(SNDriveDispatcher.DRIVE_SUM_DRIVE_TYPE_SPACE)) {
                            nasDriveSumCostUsed = theValue;
                        }
                    } else if (devTypeName != null && devTypeName.equals(DAS)) {
                        theValue = SNUtilities.convertToCpMBDASD(attributes.getValue(DRIVE_USED_ATTRIBUTE));
                        if (tableName.equals(SNDriveDispatcher.DRIVE_SUM_DRIVE_TYPE_SPACE)) {
                            dasDriveSumCostUsed = theValue;
                        }
                    } else if (devTypeName != null && devTypeName.equalsIgnoreCase(TOTAL)) {
                        // Only the used subtotals are cleared here. The total and free subtotals
                        // are cleared by their own columns in the same row, and only if those
                        // columns exist in the table.
                        theValue = new Double(sanDriveSumCostUsed + nasDriveSumCostUsed + dasDriveSumCostUsed + storageDriveSumCostUsed);
                        nasDriveSumCostUsed = 0.0;
                        dasDriveSumCostUsed = 0.0;
                        sanDriveSumCostUsed = 0.0;
                        storageDriveSumCostUsed = 0.0;
                    } else {
                        theValue = SNUtilities.convertToCpMBStorage(attributes.getValue(DRIVE_USED_ATTRIBUTE));
                        if (tableName.equals(SNDriveDispatcher.DRIVE_SUM_DRIVE_TYPE_SPACE)) {
                            storageDriveSumCostUsed = theValue;
                        }
                    }

                }
                entry.addElement(theValue);
            } // determine what we're dealing with, if true the value is converted
            // to cost/mb
            else if (dc.getNameSpace().equals(DRIVE_FREE_COSTMB)) {
                if (tableName.equals(SNDriveDispatcher.DRIVE_DETAIL)
                        || tableName.equals(SNDriveDispatcher.DRIVE_SUM_DRIVE_TYPE_SPACE)
                        || tableName.equals(SNDriveDispatcher.DRIVE_SUM_MANUFACTURER_SPACE)
                        || tableName.equals(SNGetDriveHistoryDispatcher.DRIVE_DETAIL_HISTORY)) {
                    if (devTypeName != null && devTypeName.equals(SAN)) {
                        theValue = SNUtilities.convertToCpMBSAN(attributes.getValue(DRIVE_FREE_ATTRIBUTE));
                        if (tableName.equals(SNDriveDispatcher.DRIVE_SUM_DRIVE_TYPE_SPACE)) {
                            sanDriveSumCostFree = theValue;
                        }
                    } else if (devTypeName != null && devTypeName.equals(NAS)) {
                        theValue = SNUtilities.convertToCpMBNAS(attributes.getValue(DRIVE_FREE_ATTRIBUTE));
                        if (tableName.equals(SNDriveDispatcher.DRIVE_SUM_DRIVE_TYPE_SPACE)) {
                            nasDriveSumCostFree = theValue;
                        }
                    } else if (devTypeName != null && devTypeName.equals(DAS)) {
                        theValue = SNUtilities.convertToCpMBDASD(attributes.getValue(DRIVE_FREE_ATTRIBUTE));
                        if (tableName.equals(SNDriveDispatcher.DRIVE_SUM_DRIVE_TYPE_SPACE)) {
                            dasDriveSumCostFree = theValue;
                        }
                    } else if (devTypeName != null && devTypeName.equalsIgnoreCase(TOTAL)) {
                        theValue = new Double(sanDriveSumCostFree + nasDriveSumCostFree + dasDriveSumCostFree + storageDriveSumCostFree);
                        nasDriveSumCostFree = 0.0;
                        dasDriveSumCostFree = 0.0;
                        sanDriveSumCostFree = 0.0;
                        storageDriveSumCostFree = 0.0;
                    } else {
                        theValue = SNUtilities.convertToCpMBStorage(attributes.getValue(DRIVE_FREE_ATTRIBUTE));
                        if (tableName.equals(SNDriveDispatcher.DRIVE_SUM_DRIVE_TYPE_SPACE)) {
                            storageDriveSumCostFree = theValue;
                        }
                    }

                }
                entry.addElement(theValue);
            } else {
                // get the value for the column, passing
                // the column to get data type insight
                value = getValueObject(attributes.getValue(dc.getDbName()),
                        dc);

                entry.addElement(value);
            }
        }


        // now add the entry to the data vector
        ((Vector) data).add(entry);

    }
}
