/*
 * Holds one page of the HSM-OCDS volume read and exposes its rows only under
 * TfinderTLMSHSMRmi.VOLUMES, parsed from the page's dataElement.
 */
package com.pelmelio.spacefinder.rmi.tfinder;

import com.pelmelio.rmi.TcRmiInfo;
import com.pelmelio.spacefinder.rmi.SfRmiObject;
import com.pelmelio.spacefinder.rmi.factories.SfTableFactory;

public class TfinderTLMSHSMRmiObject
extends SfRmiObject
{
//------------------------------------------------------------------------------
    public TfinderTLMSHSMRmiObject(TcRmiInfo rrmiInfo)
    throws Exception
    {
        super(rrmiInfo);
    }
//------------------------------------------------------------------------------
    public Object getRmiData()
    {
        return this.getRmiData(TfinderTLMSHSMRmi.VOLUMES);
    }
//------------------------------------------------------------------------------
    public Object getRmiData(String rstrName)
    {
        // dataElement is parsed anew on each call; any other name gives null, which the owning
        // call's merge skips.
        return rstrName.equals(TfinderTLMSHSMRmi.VOLUMES)
            ? new SfTableFactory(TfinderTLMSHSMRmi.VOLUMES).parse(dataElement)
            : null;
    }
}
