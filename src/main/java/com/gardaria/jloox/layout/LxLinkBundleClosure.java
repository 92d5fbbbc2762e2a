/*
 * Re-runs the bundle each time a watched component moves, is resized or morphs, unless the
 * bundle's _adding flag is set at that moment.
 */
package com.gardaria.jloox.layout;

import com.gardaria.jloox.LxComponentAdapter;
import com.gardaria.jloox.LxComponentEvent;

/**
 * Listener for checking movements
 */
final class LxLinkBundleClosure extends LxComponentAdapter
{
    final LxLinkBundle bundle;

    LxLinkBundleClosure(LxLinkBundle bundle) {
        this.bundle = bundle;
    }

    public void componentMoved(LxComponentEvent ev)
    {
        // While _adding is true the event is dropped, not queued, so nothing re-runs the bundle
        // later for it.
        if (!bundle._adding) {
            bundle.run();
        }
    }

    public void componentResized(LxComponentEvent ev)
    {
        componentMoved(ev);
    }

    public void componentMorphed(LxComponentEvent ev)
    {
        componentMoved(ev);
    }
}
