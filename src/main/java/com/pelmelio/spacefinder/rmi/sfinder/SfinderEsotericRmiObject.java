/*
 * Serves one page of esoteric data in two forms. ESOTERIC gives rows parsed by an SfTableFactory.
 * ESOTERIC_SUMMARY gives the raw dataElement, so that SfinderEsotericRmi can merge the pages
 * before parsing them. Any other key returns null.
 */
package com.pelmelio.spacefinder.rmi.sfinder;

import com.pelmelio.rmi.TcRmiInfo;
import com.pelmelio.spacefinder.rmi.SfRmiObject;
import com.pelmelio.spacefinder.rmi.factories.SfTableFactory;

public class SfinderEsotericRmiObject extends SfRmiObject {
    public SfinderEsotericRmiObject(TcRmiInfo rmiInfo) throws Exception {
	    super(rmiInfo);
    }

    /**
     * Defaults to the parsed-row form.
     */
    public Object getRmiData() {
	    return(getRmiData(SfinderEsotericRmi.ESOTERIC));
    }

    public Object getRmiData(String rmiKey) {
	    if(rmiKey.equals(SfinderEsotericRmi.ESOTERIC)) {
		    SfTableFactory factory = (new SfTableFactory(SfinderEsotericRmi.ESOTERIC));

		    return(factory.parse(dataElement));
	    } else if(rmiKey.equals(SfinderEsotericRmi.ESOTERIC_SUMMARY))
	        return(dataElement);
	    else
	        return(null);

    }
}
