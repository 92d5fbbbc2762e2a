package com.pelmelio.ui.topo.fivelayer.model;

/**
 *  Association between an quint layer extent pool and a drive extent.
 *
 */
public class ExtentPoolDriveExtentAssoc extends VirtualizationAssociation
    {
    /**
     * These class names become part of the keys this association builds for its ends.
     */
    protected static final String ANTECEDENT_CLASS = "ExtentPool"; //$NON-NLS-1$
    protected static final String DEPENDENT_CLASS = "DriveExtent"; //$NON-NLS-1$

    /**
     * Sets the antecedent.
     * @param extentPool The antecedent to set
     */
    public void setAntecedent(String extentPool)
	{
	// The fixed class name is passed in, so callers supply only the instance part.
	super.setAntecedent(ANTECEDENT_CLASS, extentPool);
	}    

    /**
     * Sets the dependent.
     * @param driveExtent The dependent to set
     */
    public void setDependent(String driveExtent)
	{
	super.setDependent(DEPENDENT_CLASS, driveExtent);
	}    
    }
