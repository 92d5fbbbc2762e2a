/*
 * Defines a physical-drive entity in the five-layer model that adds nothing to
 * VirtualizationEntity but a set of localized attribute labels, each fetched from ResourceManager
 * by key once, when the class is first initialized.
 */
package com.pelmelio.ui.topo.fivelayer.model;

import com.pelmelio.ui.ResourceManager;

/**
 * A storage entity representing a physical drive.
 *
 */
public class PhysicalDrive extends VirtualizationEntity
    {
    private static final String ATTR_NAME_DEVICE_TYPE
	    = ResourceManager.getString("Topology.ATTR.NAME.DEVICE.TYPE"); //$NON-NLS-1$
    /**
     * Uses the same resource key that StorageEntity lists in its tooltip exclusions, so an
     * attribute stored under this name is left out of getToolTipText.
     */
    private static final String ATTR_NAME_PROVIDER_ADDRESS
	    = ResourceManager.getString("Topology.ATTR.NAME.PROVIDER.ADDRESS"); //$NON-NLS-1$
    private static final String ATTR_NAME_IS_PART_OF_MIRROR_SET
	    = ResourceManager.getString("Topology.ATTR.NAME.IS.PART.OF.MIRROR.SET"); //$NON-NLS-1$
    private static final String ATTR_NAME_IS_PART_OF_STRIPE_SET
	    = ResourceManager.getString("Topology.ATTR.NAME.IS.PART.OF.STRIPE.SET"); //$NON-NLS-1$
    private static final String ATTR_NAME_IS_PART_OF_CONCATINATION_SET
	    = ResourceManager.getString("Topology.ATTR.NAME.IS.PART.OF.CONCATINATION.SET"); //$NON-NLS-1$
    private static final String ATTR_NAME_CONCATINATION_ORDINAL
	    = ResourceManager.getString("Topology.ATTR.NAME.CONCATINATION.ORDINAL"); //$NON-NLS-1$
    /**
     * Model and manufacturer, like the provider address, are also on StorageEntity's tooltip
     * exclusion list and are skipped when tooltip text is built.
     */
    private static final String ATTR_NAME_MODEL
	    = ResourceManager.getString("Topology.ATTR.NAME.MODEL"); //$NON-NLS-1$
    private static final String ATTR_NAME_MANUFACTURER
	    = ResourceManager.getString("Topology.ATTR.NAME.MANUFACTURER"); //$NON-NLS-1$
    private static final String ATTR_VALUE_DEVICE_TYPE_SAN
	    = ResourceManager.getString("Topology.ATTR.VALUE.DEVICE.TYPE.SAN"); //$NON-NLS-1$
    }
