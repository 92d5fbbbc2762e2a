package com.pelmelio.spacefinder.rmi;

import com.pelmelio.modules.ModuleMgr;
import com.pelmelio.rmi.TcRmiInfo;
import com.pelmelio.rmi.TcRmiObject;
import com.pelmelio.spacefinder.util.SFSelectedSystemInfo;
import com.pelmelio.ui.ResourceManager;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * RMI data object for the host summary call. Parses the element returned
 * by the server into an <code>SFSelectedSystemInfo</code>.
 *
 */
public final class GetHostSummaryObject extends TcRmiObject {

    /**
     * class constructor
     *
     * @param  rmiInfo
     * @throws Exception
     */
    public GetHostSummaryObject(TcRmiInfo rmiInfo)throws Exception {
        super(rmiInfo);
   
    }

    /**
     * Parses data from processing queue element if the element
     * reference is not null, otherwise null is returned.
     * 
     * @return  data model containing data parsed from the element
     *          that was returned by the server.
     */
    public Object getRmiData() {

        if ( dataElement != null ) {

            // The server reply is read by position: the first grandchild of the data element
            // carries the operating system name and its next sibling carries the CPU attributes,
            // so reordering those elements on the server side shifts every field read below.
            Node nd = dataElement.getFirstChild().getFirstChild();

            SFSelectedSystemInfo host = new SFSelectedSystemInfo();
            host.setSystemName(getHost());
            host.setOperatingSystemName(this.getAttributeValue(nd, "name") );

            // Moving to the next sibling assumes the reply has a second element; a missing one
            // leaves nd null and the reads below fail.
            nd = nd.getNextSibling();

            String cpuId = this.getAttributeValue( nd, "name");
            host.setCPUID(cpuId);

            String model = getAttributeValue( nd, "model");
            host.setSystemModel(model);

            String domain = getAttributeValue( nd, "domain");
            host.setSystemDomain(domain);

            String serialNumber = getAttributeValue( nd, "serialNumber");
            host.setCPUSerial(serialNumber);

            String smsControlled = getAttributeValue( nd, "smsControlled");
            // Only the SMS flag gets a display fallback; every other missing attribute is stored
            // as null.
            if (smsControlled == null ) {
                smsControlled = ResourceManager.getString("N/A");
            }
            host.setSMSControlled(smsControlled);

            String manufacturer = getAttributeValue( nd, "manufacturer");
            host.setManufacturer(manufacturer);

            String systemType = getAttributeValue( nd, "type");
            host.setSystemType(systemType);

            // Publishing the info to the module driver is a side effect of reading the data, so
            // each call pushes the host again; a failure here is swallowed so the caller still
            // gets the parsed host.
            try {
                ModuleMgr.getModuleFactory("spacefinder").getModuleSystemDriver().setSelectedSystemInfo(host);
            }
            catch (Exception ex) {
                // ignored; the parsed info is returned regardless
            }

            return host;
        }

        return null;
    }
    
    /**
     * Parses data from processing queue element if the element
     * reference is not null, otherwise null is returned.
     * 
     * @param elementKey unused
     * @return  data model containing data parsed from the element
     *          that was returned by the server.
     */
    public Object getRmiData( String elementKey) {
        return getRmiData();
    }
    
      /**
     * Returns an attribute value for the node specified, null if
     * the node has no attribute map or if the specified attribute
     * does not exist in the attribute map.
     *
     * @param node node whose attribute is read
     * @param attributeName name of the attribute
     * @return the attribute value, or null
     */
    private String getAttributeValue(Node node, String attributeName) {

        NamedNodeMap nnm = null;
        Node attr = null;
    
        String attrValue = null;
        // Text and other non-element nodes return no attribute map, which is why this yields null
        // instead of failing.
        if( (nnm = node.getAttributes() ) != null )  {
           if( ( attr = nnm.getNamedItem(attributeName)) != null ) {            
              attrValue = attr.getNodeValue(); 
           }     
        }
        nnm = null;
        attr = null;
        return attrValue;    
    }

}
