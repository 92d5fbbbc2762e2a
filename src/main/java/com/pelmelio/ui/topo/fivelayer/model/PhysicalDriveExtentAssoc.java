package com.pelmelio.ui.topo.fivelayer.model;

/**
 * Represents the Drive Extent association in a 5 layer storage
 * topology.
 *
 */

public class PhysicalDriveExtentAssoc extends VirtualizationAssociation
    {
    protected static final String ANTECEDENT_CLASS = "PhysicalDrive"; //$NON-NLS-1$
    protected static final String DEPENDENT_CLASS = "DriveExtent"; //$NON-NLS-1$

    /**
     * Sets the antecedent.
     * @param s The antecedent to set
     */
    public void setAntecedent(String s)
	{
	super.setAntecedent(ANTECEDENT_CLASS, s);
	}    

    /**
     * Sets the dependent.
     * @param s The dependent to set
     */
    public void setDependent(String s)
	{
	super.setDependent(DEPENDENT_CLASS, s);
	}    
    }
