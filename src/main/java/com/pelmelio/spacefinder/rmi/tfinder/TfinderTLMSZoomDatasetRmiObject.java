/*
 * Holds one page of the tape dataset read and exposes its rows only under
 * TfinderTLMSZoomDatasetRmi.DETAIL, parsed from the page's dataElement.
 */
package com.pelmelio.spacefinder.rmi.tfinder;

import com.pelmelio.rmi.TcRmiInfo;
import com.pelmelio.spacefinder.rmi.SfRmiObject;
import com.pelmelio.spacefinder.rmi.factories.SfTableFactory;

public class TfinderTLMSZoomDatasetRmiObject
extends SfRmiObject
{
//------------------------------------------------------------------------------
    public TfinderTLMSZoomDatasetRmiObject(TcRmiInfo rrmiInfo)
    throws Exception
    {
        super(rrmiInfo);
    }
//------------------------------------------------------------------------------
    public Object getRmiData()
    {
        // The no-argument form always asks for the DETAIL table.
        return this.getRmiData(TfinderTLMSZoomDatasetRmi.DETAIL);
    }
//------------------------------------------------------------------------------
    public Object getRmiData(String rstrName)
    {
        // dataElement is parsed anew on each call; any other name gives null, which the owning
        // call's merge skips.
        return rstrName.equals(TfinderTLMSZoomDatasetRmi.DETAIL)
            ? new SfTableFactory(TfinderTLMSZoomDatasetRmi.DETAIL).parse(dataElement)
            : null;
    }
}
