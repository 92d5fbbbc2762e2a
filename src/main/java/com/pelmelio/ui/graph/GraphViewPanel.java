package com.pelmelio.ui.graph;

/**
 * Implemented by panels that redraw from a graph view model.
 */
public interface GraphViewPanel {

    /**
     * Updates the view from the given graph view model.
     */
    public void updateView (TCGraphViewModel theGraphViewModel);

}
