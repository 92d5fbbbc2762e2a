/*
 * Marker subclass of UpdateEvent that adds nothing beyond the source object.
 */
package com.pelmelio.rmi.event;

import com.pelmelio.event.UpdateEvent;

public class TcRmiObjectEvent extends UpdateEvent
{
    public TcRmiObjectEvent(Object source)
    {
        super(source);
    }
}
