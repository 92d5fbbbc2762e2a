package com.gardaria.jloox;

import java.awt.Color;

/**
 * A graphical element whose line can be styled.
 */
public interface LxElement {

    /**
     * In LxComponent, a null color leaves the outline undrawn.
     */
    void setLineColor(Color color);

    void setLineThickness(float thickness);

    double getLineThickness();

    /** Applies the given style to this element. */
    void setStyle(LxAbstractStyle style);
}
