package com.pelmelio.spacenet.rmi.factories;

import com.pelmelio.rmi.factories.TcSimpleFactory;

import java.util.List;
import java.util.Vector;

import org.xml.sax.Attributes;

public class SNFindPolicyListFactory extends TcSimpleFactory {

    public SNFindPolicyListFactory(Object pParserObject) {

        super(pParserObject);

    }

    /**
     * Each record adds a two-element list. Unlike the group factory, missing attributes are stored
     * as real nulls.
     */
    public void parse(Attributes attributes) throws Exception {

        // if we don't have a vector, create one
        if (data == null) {

            data = new Vector();

        }

        List findResults = new Vector();

        // get the id and name
        findResults.add(attributes.getValue("grp_id"));
        findResults.add(attributes.getValue("grp_name"));

        // add it to the collection
        ((Vector) data).add(findResults);

        // This reassignment has no effect on what was already added.
        findResults = new Vector();

    }

}
