package com.pelmelio.ui.topo.fivelayer.model;

/**
 * Represents the Association between local logical disks (e.g. DriveExtent) and 
 * The metadata arrays ( e.g.  HydraPhysicalDrive). 
 *
 */
public class DriveExtentPhysicalDriveAssoc extends VirtualizationAssociation
    {
    /**
     * These class names become part of the keys this association builds for its ends.
     */
    protected static final String ANTECEDENT_CLASS = "DriveExtent"; //$NON-NLS-1$
    protected static final String DEPENDENT_CLASS = "PhysicalDrive"; //$NON-NLS-1$

    /**
     * Sets the antecedent.
     * @param s The antecedent to set
     */
    public void setAntecedent(String s)
	{
	// The fixed class name is passed in, so callers supply only the instance part.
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
