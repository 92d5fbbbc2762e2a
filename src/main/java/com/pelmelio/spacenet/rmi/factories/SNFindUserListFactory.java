package com.pelmelio.spacenet.rmi.factories;

import com.pelmelio.rmi.factories.TcSimpleFactory;

import java.util.List;
import java.util.Vector;

import org.xml.sax.Attributes;

public class SNFindUserListFactory extends TcSimpleFactory {

    public SNFindUserListFactory(Object pParserObject) {

        super(pParserObject);

    }

    /**
     * Each record adds a two-element list. Missing attributes are stored as real nulls.
     */
    public void parse(Attributes attributes) throws Exception {

        // if we don't have a vector, create one
        if (data == null) {

            data = new Vector();

        }

        List findResults = new Vector();

        // get the account id and name
        findResults.add(attributes.getValue("acc_id"));
        findResults.add(attributes.getValue("acc_name"));

        // add it to the collection
        ((Vector) data).add(findResults);

        // This reassignment has no effect on what was already added.
        findResults = new Vector();

    }

}
