package com.pelmelio.ui.topo.fivelayer.model;

/**
 * A storage entity representing a plex.
 *
 */
public class Plex extends VirtualizationEntity
    {
    }
