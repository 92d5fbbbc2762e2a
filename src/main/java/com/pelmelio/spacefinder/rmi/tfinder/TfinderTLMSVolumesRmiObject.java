/*
 * Holds one page of the tape volume read and exposes its rows only under
 * TfinderTLMSVolumesRmi.VOLUMES, parsed from the page's dataElement.
 */
package com.pelmelio.spacefinder.rmi.tfinder;

import com.pelmelio.rmi.TcRmiInfo;
import com.pelmelio.spacefinder.rmi.SfRmiObject;
import com.pelmelio.spacefinder.rmi.factories.SfTableFactory;

public class TfinderTLMSVolumesRmiObject
extends SfRmiObject
{
//------------------------------------------------------------------------------
    public TfinderTLMSVolumesRmiObject(TcRmiInfo rrmiInfo)
    throws Exception
    {
        super(rrmiInfo);
    }
//------------------------------------------------------------------------------
    public Object getRmiData()
    {
        // The no-argument form always asks for the VOLUMES table.
        return this.getRmiData(TfinderTLMSVolumesRmi.VOLUMES);
    }
//------------------------------------------------------------------------------
    public Object getRmiData(String rstrName)
    {
        // dataElement is parsed anew on each call; any other name gives null, which the owning
        // call's merge skips.
        return rstrName.equals(TfinderTLMSVolumesRmi.VOLUMES)
            ? new SfTableFactory(TfinderTLMSVolumesRmi.VOLUMES).parse(dataElement)
            : null;
    }
}
