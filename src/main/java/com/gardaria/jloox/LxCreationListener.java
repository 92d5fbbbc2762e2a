package com.gardaria.jloox;

import java.util.EventListener;

/**
 * Receives the elements created interactively in a view.
 */
public interface LxCreationListener extends EventListener {

    /**
     * Called once for each element created interactively in a view.
     */
    void elementCreated(LxCreationEvent ev);
}
