package com.gardaria.jloox;

/**
 * A plain link drawn as a polyline.
 */
public class LxLink extends LxAbstractLink {

    public LxLink(LxHandle handle1, LxHandle handle2) {
        // Attaches the link between the two given handles, in that order.
        super(handle1, handle2);
    }
}
