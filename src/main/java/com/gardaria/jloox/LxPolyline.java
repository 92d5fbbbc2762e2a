package com.gardaria.jloox;

/**
 * A plain polyline.
 */
public class LxPolyline extends LxAbstractPolyline {

    public LxPolyline() {
    }

    /** Constructs an empty polyline and adds it to the given container (if not null). */
    public LxPolyline(LxContainer parent) {
        // A null parent leaves the polyline in no container.
        if (parent != null)
            parent.add(this);
    }
}
