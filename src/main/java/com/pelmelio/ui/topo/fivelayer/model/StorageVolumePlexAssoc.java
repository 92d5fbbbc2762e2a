package com.pelmelio.ui.topo.fivelayer.model;

/**
 * Class StorageVolumePlexAssoc implements methods to support the tree-like
 * relationship in the five layer storage topology.	
 */	
public class StorageVolumePlexAssoc extends VirtualizationAssociation {

protected static final String ANTECEDENT_CLASS = "StorageVolume";

protected static final String DEPENDENT_CLASS = "Plex";

public void setAntecedent(String antecedent) {
	// The antecedent is stored as "StorageVolume.<name key>=<antecedent>", where the name key is
	// the localized ATTR_NAME_NAME.
	super.setAntecedent(ANTECEDENT_CLASS, antecedent);
}

public void setDependent(String dependent) {
	// The dependent is stored as "Plex.<name key>=<dependent>".
	super.setDependent(DEPENDENT_CLASS, dependent);
}

public StorageVolumePlexAssoc() {
}
}
