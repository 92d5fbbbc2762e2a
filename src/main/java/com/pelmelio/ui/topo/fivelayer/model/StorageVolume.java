/*
 * Builds the HTML tool tip for a storage volume in the topology model: the native name in bold,
 * then the name, then one "key : value" line per named attribute. Attribute-name constants are
 * localized strings read from ResourceManager when the class loads, and filtering compares
 * attribute keys against them.
 */
package com.pelmelio.ui.topo.fivelayer.model;

import com.pelmelio.ui.ResourceManager;
import com.pelmelio.ui.topo.logging.RuntimeLogger;

import java.util.Iterator;
import java.util.Map;

/**
 * Class StorageVolume represents a storage volume entity in the five layer
 * storage topology.
 */
public class StorageVolume extends VirtualizationEntity {

	/**
	 * Keys match only if the resource text equals the key stored in the attribute map, because
	 * filtering uses equals on these strings.
	 */
	private static final String ATTR_NAME_MOUNT_POINT = ResourceManager
			.getString("Topology.ATTR.NAME.MOUNT.POINT");
	private static final String ATTR_NAME_MIRROR_OF = ResourceManager
			.getString("Topology.ATTR.NAME.MIRROR.OF");
	private static final String ATTR_NAME_IS_NETWORK = ResourceManager
			.getString("Topology.ATTR.NAME.IS.NETWORK");
	private static final String ATTR_NAME_NETWORK_ADDRESS = ResourceManager
			.getString("Topology.ATTR.NAME.NETWORK.ADDRESS");
	private static final String ATTR_NAME_COMPOSITION = ResourceManager
			.getString("Topology.ATTR.NAME.COMPOSITION");
	private static final String ATTR_NAME_TOTAL_INODES = ResourceManager
			.getString("Topology.ATTR.NAME.TOTAL.INODES");
	private static final String ATTR_NAME_USED_INODES = ResourceManager
			.getString("Topology.ATTR.NAME.USED.INODES");
	private static final String ATTR_NAME_IS_PART_OF_MIRROR_SET = ResourceManager
			.getString("Topology.ATTR.NAME.IS.PART.OF.MIRROR.SET");

	public StorageVolume() {
	}

   /**
    * Builds the HTML tool tip text from the native name, the name and the
    * set of attribute name-value pairs of this volume.
    */
    public String getToolTipText() {
       StringBuffer toolTipText = new StringBuffer();
       toolTipText.append("<HTML>");
       toolTipText.append("<B>");
       toolTipText.append(getToolTipNativeName());
       toolTipText.append("</B>");
       toolTipText.append("<BR>");

       toolTipText.append(" ");
       toolTipText.append(ATTR_NAME_NAME);
       toolTipText.append(" ");
       toolTipText.append(":");
       toolTipText.append(" ");
       toolTipText.append(getName());

       // Each entry is cast to Map.Entry with String key and value; a failed cast or other error
       // is caught per entry, so only that entry is dropped.
       Iterator i = getNamedAttributes().iterator();
       while (i.hasNext()) {
          try { 
             Map.Entry entry = (Map.Entry)i.next();
			 String key = (String)entry.getKey();
			 String value = (String)entry.getValue();

             // Excluded keys produce no line at all. An inode count of "-1" is hidden, while "0"
             // or any other value, such as "512", is shown.
             if (isExcludedToolTipAttribute(key)) {
                // Don't display these attributes at all in the tool tip text...
             } else if ((ATTR_NAME_TOTAL_INODES.equals(key) 
                  || ATTR_NAME_USED_INODES.equals(key)) 
                      && "-1".equals(value)) {
                // Don't display this attribute when its value is -1 ...
             } else {
                toolTipText.append("<BR>");
                toolTipText.append(key);
                toolTipText.append(" ");
                toolTipText.append(":");
                toolTipText.append(" ");

                toolTipText.append(formatValueForToolTip(value));
             }
     
          } catch (Exception e) {
             // Logging and continuing keeps the remaining attributes in the tool tip instead of
             // aborting the whole text.
             RuntimeLogger.logError(1, e);
          }
       }

       // The closing tag is appended even when no attribute line was added.
       toolTipText.append("</HTML>");

       return toolTipText.toString();
     }

}
