package com.pelmelio.spacefinder.dispatch;

import com.pelmelio.dispatch.IDispatcher;
import com.pelmelio.dispatch.TableViewDispatcherBase;

import java.util.Vector;

/**
 * All SpaceFinder dispatchers extend this class.
 */
public abstract class SFDispatcherBase extends TableViewDispatcherBase implements IDispatcher {

    /**
     * <code>true</code> when the Summary tables have been retrieved, otherwise <code>false</code>.
     */
    protected boolean isSummaryComplete     = false;

    /**
     * These fields are declared here for subclasses; nothing in the shown dispatchers reads or
     * writes them.
     */
    protected Vector  sequenceQueue         = new Vector();

    protected long    lastSequence          = -1;

    /**
     * Create RMI request information based on the request name.
     */
    public SFDispatcherBase() {
        super();
        // getRequestName runs during construction, so an override must not depend on subclass
        // fields, which are still unset at this point.
        rmiInfo = buildRmiRequestFromName(getRequestName());
    }

    /**
     * Return the request name.
     * @return The request name.
     */
    protected abstract String getRequestName();

}
