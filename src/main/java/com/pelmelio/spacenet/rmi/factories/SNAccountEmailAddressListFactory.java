package com.pelmelio.spacenet.rmi.factories;

import com.pelmelio.rmi.factories.TcSimpleFactory;

import java.util.Vector;

import org.xml.sax.Attributes;

/**
 * collects the account email addresses into a vector
 */
public class SNAccountEmailAddressListFactory extends TcSimpleFactory {

    public SNAccountEmailAddressListFactory(Object pParserObject) {

        super(pParserObject);

    }

    /**
     * Each element adds one entry, including a null address when acc_email is absent. Duplicates
     * are kept in arrival order.
     */
    public void parse(String tagName, Attributes attributes) throws Exception {

        // if we don't have a vector, create one
        if (data == null) {

            data = new Vector();

        }

        String emailAddress = attributes.getValue("acc_email");

        // add it to the collection
        ((Vector) data).add(emailAddress);

    }

}
