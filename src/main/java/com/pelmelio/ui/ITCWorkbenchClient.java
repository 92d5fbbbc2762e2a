package com.pelmelio.ui;

/**
 * Marker interface for workbench clients.
 */
public interface ITCWorkbenchClient {

}
