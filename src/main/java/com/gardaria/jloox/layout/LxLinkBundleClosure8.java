/*
 * Keeps the bundle's bounds up to date: each move, resize or morph event it receives calls
 * _updateBounds on the bundle.
 */
package com.gardaria.jloox.layout;

import com.gardaria.jloox.LxComponentAdapter;
import com.gardaria.jloox.LxComponentEvent;

/**
 * Simple listener for bounds notifications
 */
final class LxLinkBundleClosure8 extends LxComponentAdapter
{
    final LxLinkBundle bundle;

    LxLinkBundleClosure8(LxLinkBundle bundle) {
        this.bundle = bundle;
    }

    public void componentMoved(LxComponentEvent ev)
    {
        // Detaching first stops bound changes made inside _updateBounds from calling back into
        // this listener; it is added again afterwards.
        bundle.removeComponentListener(this);
        bundle._updateBounds();
        bundle.addComponentListener(this);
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
