package com.pelmelio.spacenet.rmi.factories;

import com.pelmelio.rmi.factories.TcSimpleFactory;

import java.util.List;
import java.util.Vector;

import org.xml.sax.Attributes;

public class SNFindGroupListFactory extends TcSimpleFactory {

    public SNFindGroupListFactory(Object pParserObject) {

        super(pParserObject);

    }

    /**
     * Each record adds a two-element list. Missing attributes become the string "null", because
     * String.valueOf is applied to null.
     */
    public void parse(Attributes attributes) throws Exception {

        // if we don't have a vector, create one
        if (data == null) {

            data = new Vector();

        }

        List findResults = new Vector();

        // get the id and name
        findResults.add(String.valueOf(attributes.getValue("pol_id")));
        findResults.add(String.valueOf(attributes.getValue("pol_name")));

        // add it to the collection
        ((Vector) data).add(findResults);

        // This reassignment has no effect on what was already added.
        findResults = new Vector();

    }

}
