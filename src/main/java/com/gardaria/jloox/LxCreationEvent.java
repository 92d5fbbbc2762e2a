package com.gardaria.jloox;

import java.util.EventObject;

/**
 * Tells that an element has been created interactively in a view.
 */
public class LxCreationEvent extends EventObject {

    private final LxElement _element;

    /**
     * The source is the view in which the element was created.
     */
    public LxCreationEvent(LxAbstractView view, LxElement element) {
        super(view);
        _element = element;
    }

    /** The created element. */
    public LxElement getElement() {
        return _element;
    }
}
