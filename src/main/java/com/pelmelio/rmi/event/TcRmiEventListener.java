/*
 * Empty abstract base that subclasses extend to implement UpdateEventListener.
 */
package com.pelmelio.rmi.event;

import com.pelmelio.event.UpdateEventListener;

public abstract class TcRmiEventListener implements UpdateEventListener
{
}
