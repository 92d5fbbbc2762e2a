/*
 * Copies the attributes of parsed records onto one SNAccountObject created in the constructor.
 * parse walks the DataColumns of the DataTable passed in as the parser object and reads each
 * column's value by its database name. It routes the value by that name to a setter, with getLong
 * and getBoolean converting numeric and flag text. Because the same object is reused, a later
 * record overwrites fields set by an earlier one.
 */
package com.pelmelio.spacenet.rmi.factories;

import com.pelmelio.rmi.factories.TcMetaDataFactory;
import com.pelmelio.service.LogService;
import com.pelmelio.service.ServiceMgr;
import com.pelmelio.spacenet.mgmt.SNAccountObject;
import com.pelmelio.util.metadata.DataColumn;
import com.pelmelio.util.metadata.DataTable;

import java.util.Vector;

import org.xml.sax.Attributes;

public class SNAccountObjectFactory extends TcMetaDataFactory {

    public SNAccountObjectFactory(Object pParserObject) {

        super(pParserObject, true);

        data = new SNAccountObject();

    }

    public void parse(Attributes attributes) throws Exception {

        // define the collection of DataColumn objects for the pParserObject which
        // is a reference to a DataTable from the caller
        Vector cols = ((DataTable) parserObject).getDataColumns();

        DataColumn dc;
        String colValue;
        String theDbName;

        for (int i = 0; i < cols.size(); i++) {

            // get the column
            dc = (DataColumn) cols.elementAt(i);

            // get the database name
            theDbName = dc.getDbName();

            // get the value for the column 
            colValue = attributes.getValue(dc.getDbName());

            // Columns with any other database name are read but ignored. A name missing from the
            // record gives null, which getLong turns into 0 and getBoolean into false.
            if (theDbName.equals("acc_name")) {

                ((SNAccountObject) data).setUserName(colValue);

            } else if (theDbName.equals("acc_id")) {

                ((SNAccountObject) data).setAccountID(getLong(colValue));

            } else if (theDbName.equals("acc_email")) {

                ((SNAccountObject) data).setEmailAddress(colValue);

            } else if (theDbName.equals("acc_super")) {

                ((SNAccountObject) data).setSuperUser(getBoolean(colValue));

            } else if (theDbName.equals("acc_priv_fil")) {

                ((SNAccountObject) data).setHasRealtimeFileBrowsingPrivilege(getBoolean(colValue));

            } else if (theDbName.equals("acc_priv_grp")) {

                ((SNAccountObject) data).setHasGroupsPrivilege(getBoolean(colValue));

            } else if (theDbName.equals("acc_priv_pol")) {

                ((SNAccountObject) data).setHasPoliciesPrivilege(getBoolean(colValue));

            } else if (theDbName.equals("acc_priv_agt")) {

                ((SNAccountObject) data).setHasAgentsPrivilege(getBoolean(colValue));

            } else if (theDbName.equals("acc_priv_pro")) {

                ((SNAccountObject) data).setHasProActivityPrivilege(getBoolean(colValue));

            }

        }

    }

    /**
     * Unparseable or null text yields 0 after the NumberFormatException is logged through
     * LogService, so parsing carries on instead of failing; for example "12x" gives 0.
     */
    private long getLong(String str) {

        long value = 0;

        try {

            value = Long.parseLong(str);

        } catch (NumberFormatException nfe) {

            ((LogService) ServiceMgr.getService("com.pelmelio.service.LogService")).logMessage(nfe);

        }

        return value;

    }

    /**
     * Case-insensitive: any text starting with t ("true", "T") or exactly "1" is true; null, "0",
     * "yes" and everything else are false.
     */
    private boolean getBoolean(String str) {

        boolean value = false;

        if (str != null) {

            str = str.toLowerCase();

            if (str.startsWith("t") || str.equals("1")) {

                value = true;

            }

        }

        return value;

    }

}
