package com.pelmelio.ui.topo.fivelayer.model;

import com.pelmelio.ui.ResourceManager;

/**
 * 
 * VirtualizationEntity is the class that represents entities in the 5 layer model
 * i.e.  File System, Logical Volumes to be the representation of Lvm etc.
 */
public class VirtualizationEntity extends StorageEntity {

    private static final String	ATTR_NAME_EXISTS = 
       ResourceManager.getString("Topology.ATTR.NAME.EXISTS");
    private static final String	ATTR_NAME_GSD_URI = 
       ResourceManager.getString("Topology.ATTR.NAME.GSD.URI");
    private static final String ATTR_NAME_TOTAL_BYTES =
       ResourceManager.getString("Topology.ATTR.NAME.TOTAL.BYTES");
    private static final String ATTR_NAME_USED_BYTES =
       ResourceManager.getString("Topology.ATTR.NAME.USED.BYTES");
    private static final String ATTR_NAME_NATIVE_LVM_NAME = 
       ResourceManager.getString("Topology.ATTR.NAME.NATIVE.LVM.NAME");

    public static final String DEFAULT_EXISTENTIAL_QUALIFIER = "true";

    public VirtualizationEntity() {
        // Every entity starts out marked as existing ("true") until setExists changes it.
        setAttributeByName(
           ATTR_NAME_EXISTS, 
           DEFAULT_EXISTENTIAL_QUALIFIER);
     }

    /**
     * Obtain the object's <EXISTS> attribute.
     * @return the value of the EXISTS attribute, "true" by default.
     */
    public String getExists() {
        // This may return a value other than "true" or "false", because setExists stores whatever
        // string it is given.
        return getAttributeByName(ATTR_NAME_EXISTS);
     }
    public void setExists(String exists) {
        setAttributeByName(ATTR_NAME_EXISTS, exists);
    }
 
}
