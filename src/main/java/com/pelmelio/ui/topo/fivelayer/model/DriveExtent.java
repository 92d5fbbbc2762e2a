package com.pelmelio.ui.topo.fivelayer.model;

/**
 * Represents a Drive Extent in a five layer storage configuration.
 *
 */
public class DriveExtent extends VirtualizationEntity
    {
    }
