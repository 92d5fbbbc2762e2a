package com.pelmelio.ui.topo.fivelayer.model;

/**
 * A storage entity representing an extent pool.
 *
 */
public class ExtentPool extends VirtualizationEntity
    {
    }
