package com.pelmelio.spacefinder.rmi;

import com.pelmelio.rmi.TcRmiInfo;
import com.pelmelio.service.LogService;
import com.pelmelio.service.ServiceMgr;
import com.pelmelio.spacefinder.util.VsamDatabaseInfo;
import com.pelmelio.spacefinder.util.VsamDatabaseInfoFlatFromRMI;
import com.pelmelio.spacefinder.util.VsamDatabaseInfoHeader;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * RMI data object for the VSAM database summary call. Parses the element
 * returned by the server into a map of <code>VsamDatabaseInfo</code> keyed
 * by member.
 * 
 */
public final class GetVsamDatabaseSummaryRmiObject extends SfRmiObject {
	/**
	 * The HH field is the 0 to 23 hour clock, so a value such as 13:05:00 is read as 1 PM and
	 * 12:30:00 as half past noon.
	 */
	private static final String DATE_PATTERN = "yyyy-MM-dd HH:mm:ss";

	/**
	 * class constructor
	 * 
	 * @param rmiInfo
	 * @throws Exception
	 */
	public GetVsamDatabaseSummaryRmiObject(TcRmiInfo rmiInfo) throws Exception {
		super(rmiInfo);
	}

	/**
	 * Parses data from processing queue element if the element reference is not
	 * null, otherwise null is returned.
	 * 
	 * @return data model containing data parsed from the element that was
	 *         returned by the server.
	 */
	public Object getRmiData() {

		if (dataElement != null) {
			NodeList nodes = dataElement.getChildNodes();
			// Every child node becomes one flat record, including any whitespace text nodes, which
			// then carry only null attributes.
			int numDatabases = nodes.getLength();
			VsamDatabaseInfoFlatFromRMI[] databaseSummaries = new VsamDatabaseInfoFlatFromRMI[numDatabases];
			for (int i = 0; i < numDatabases; i++) {
				Node databaseSummaryNode = nodes.item(i);
				VsamDatabaseInfoFlatFromRMI flatDatabaseSummary = new VsamDatabaseInfoFlatFromRMI();
				flatDatabaseSummary.setParmlib(getAttributeValue(databaseSummaryNode, "parmlib"));
				flatDatabaseSummary.setMember(getAttributeValue(databaseSummaryNode, "member"));
				flatDatabaseSummary.setDatasetName(getAttributeValue(databaseSummaryNode, "datasetName"));
				flatDatabaseSummary.setFormatDB(getAttributeValue(databaseSummaryNode, "formatDB"));
				flatDatabaseSummary.setClusterDB(getAttributeValue(databaseSummaryNode, "clusterDB"));
				flatDatabaseSummary.setClusterGroup(getAttributeValue(databaseSummaryNode, "clusterGroup"));
				
				String source = null;
				String attributeName = null;
				// All five counts share one try block, so a bad value stops the remaining counts
				// from being set; counts already set keep their values and the record is still
				// kept.
				try {

					// Each count defaults to 0 when its attribute is absent, and is reset before
					// each read so a previous value never carries over.
					int recordCount = 0;
					
					recordCount = 0;
					attributeName = "totalDatasetRecords";
					source = getAttributeValue(databaseSummaryNode, attributeName);
					if(null != source) {
						recordCount = Integer.parseInt(source);
					}
					flatDatabaseSummary.setTotalDatasetRecords(
							recordCount);

					recordCount = 0;
					attributeName = "totalPoolRecords";
					source = getAttributeValue(databaseSummaryNode, attributeName);
					if(null != source) {
						recordCount = Integer.parseInt(source);
					}
					flatDatabaseSummary.setTotalPoolRecords(
							recordCount);

					recordCount = 0;
					attributeName = "totalRecords";
					source = getAttributeValue(databaseSummaryNode, attributeName);
					if(null != source) {
						recordCount = Integer.parseInt(source);
					}
					flatDatabaseSummary.setTotalRecords(
							recordCount);
					
					recordCount = 0;
					attributeName = "totalVolumeRecords";
					source = getAttributeValue(databaseSummaryNode, attributeName);
					if(null != source) {
						recordCount = Integer.parseInt(source);
					}
					flatDatabaseSummary.setTotalVolumeRecords(
							recordCount);
					
					recordCount = 0;
					attributeName = "totalTapeRecords";
					source = getAttributeValue(databaseSummaryNode, attributeName);
					if(null != source) {
						recordCount = Integer.parseInt(source);
					}
					flatDatabaseSummary.setTotalTapeRecords(
							recordCount);

				} catch(NumberFormatException nex) {
					// The rethrown message names the failing attribute and its text, for example
					// totalPoolRecords=12a, but it is only logged, never thrown.
					NumberFormatException enhanced =
						new NumberFormatException(
							"Error parsing a record total of VsamDatabaseSummary object: "+
							 attributeName+
							 "="+
							 source
						);
					((LogService) ServiceMgr.getService("com.pelmelio.service.LogService")).logMessage(enhanced);
				}
				
				NodeList headerNodes = databaseSummaryNode.getChildNodes();
				ArrayList headerList = new ArrayList();
				for (int h = 0; h < headerNodes.getLength(); h++) {
					Node headerNode = headerNodes.item(h);
					String buildNumber = getAttributeValue(headerNode, "buildno");
					String recordDate = getAttributeValue(headerNode, "recdt");
					Date recordFormattedDate = null;
					
					try {
						// A new formatter is built per header because SimpleDateFormat is not
						// thread-safe; an unparseable or missing date leaves the header date null.
						if (recordDate != null) {
							recordFormattedDate = new SimpleDateFormat(DATE_PATTERN).parse(recordDate);
						}
					} 
					catch(ParseException pe) {
						((LogService) ServiceMgr.getService("com.pelmelio.service.LogService")).logMessage(
							"Couldn't parse record date of VsamDatabaseSummary object: "+recordDate,
							1
						);
					}
					
					String recordNumber = getAttributeValue(headerNode, "relno");
					String version = getAttributeValue(headerNode, "ver");
					VsamDatabaseInfoHeader header = new VsamDatabaseInfoHeader(buildNumber, recordFormattedDate, recordNumber, version);
					headerList.add(header);
				}
				flatDatabaseSummary.setHeaders(headerList);
				databaseSummaries[i] = flatDatabaseSummary;
			}
			
			// The flat records are regrouped so each member becomes one entry holding all of its
			// databases.
			HashMap nestedDatabaseSummaries = convertToVsamDatavaseInfo(databaseSummaries);

			return nestedDatabaseSummaries;
		}

		return null;
	}

	/**
	 * Parses data from processing queue element if the element reference is not
	 * null, otherwise null is returned.
	 * 
	 * @param elementKey
	 *            unused
	 * @return data model containing data parsed from the element that was
	 *         returned by the server.
	 */
	public Object getRmiData(String elementKey) {
		return getRmiData();
	}

	/**
	 * Returns the value of the named attribute, or null if the node has no
	 * attribute map or no such attribute.
	 * 
	 * @param node node whose attribute is read
	 * @param attributeName name of the attribute
	 * @return String the attribute value, or null
	 */
	private String getAttributeValue(Node node, String attributeName) {

		NamedNodeMap nnm = null;
		Node attr = null;

		String attrValue = null;
		if ((nnm = node.getAttributes()) != null) {
			if ((attr = nnm.getNamedItem(attributeName)) != null) {
				attrValue = attr.getNodeValue();
			}
		}
		nnm = null;
		attr = null;
		return attrValue;
	}

	/**
	 * Groups the flat database records by member into
	 * <code>VsamDatabaseInfo</code> objects.
	 * 
	 * @param flattenedDatabaseInfos
	 * @return HashMap of member to <code>VsamDatabaseInfo</code>
	 */
	private HashMap convertToVsamDatavaseInfo(
		VsamDatabaseInfoFlatFromRMI[] flattenedDatabaseInfos) {
		HashMap databases = new HashMap();
		
		String parmlib = "";
		String member = "";
		String datasetName = "";
		String formatDB = "";
		boolean clusterDB = false;
		String clusterGroup = "";
		
		for (int i = 0; i < flattenedDatabaseInfos.length; i++) {
			String possibleNewKey = flattenedDatabaseInfos[i].getMember();
			// Records with a null member get no map entry, so the second pass below relies on
			// every record having a member.
			if (!databases.containsKey(possibleNewKey) && possibleNewKey != null) {
				databases.put(possibleNewKey, new VsamDatabaseInfo(possibleNewKey));
			}
		}
		for (int i = 0; i < flattenedDatabaseInfos.length; i++) {
			String multidimentionalKey = flattenedDatabaseInfos[i].getMember();
			formatDB = flattenedDatabaseInfos[i].getFormatDB();
			datasetName = flattenedDatabaseInfos[i].getDatasetName();
			clusterDB = flattenedDatabaseInfos[i].getClusterDB();
			clusterGroup = flattenedDatabaseInfos[i].getClusterGroup();
			// formatDB must be non-null here or this comparison throws; unknown format names are
			// ignored.
			if (formatDB.equals("STORDATA")) {
				((VsamDatabaseInfo)databases.get(multidimentionalKey)).setParmlib(flattenedDatabaseInfos[i].getParmlib());
				((VsamDatabaseInfo)databases.get(multidimentionalKey)).setStordata(flattenedDatabaseInfos[i].getDatasetName());
				((VsamDatabaseInfo)databases.get(multidimentionalKey)).setHeaders(flattenedDatabaseInfos[i].getHeaders());
				((VsamDatabaseInfo)databases.get(multidimentionalKey)).setTotalRecords(flattenedDatabaseInfos[i].getTotalRecords());
				((VsamDatabaseInfo)databases.get(multidimentionalKey)).setTotalPoolRecords(flattenedDatabaseInfos[i].getTotalPoolRecords());
				((VsamDatabaseInfo)databases.get(multidimentionalKey)).setTotalVolumeRecords(flattenedDatabaseInfos[i].getTotalVolumeRecords());
				((VsamDatabaseInfo)databases.get(multidimentionalKey)).setTotalDatasetRecords(flattenedDatabaseInfos[i].getTotalDatasetRecords());
				((VsamDatabaseInfo)databases.get(multidimentionalKey)).setTotalTapeRecords(flattenedDatabaseInfos[i].getTotalTapeRecords());
			} else if (formatDB.equals("HSM_ACTIVITY")) {
				((VsamDatabaseInfo)databases.get(multidimentionalKey)).setHsm(flattenedDatabaseInfos[i].getDatasetName());
			} else if (formatDB.equals("BCDS")) {
				// Clustered control datasets are recorded by their cluster group name instead of
				// their dataset name; the same rule applies to MCDS.
				if (clusterDB) {
					((VsamDatabaseInfo)databases.get(multidimentionalKey)).setBcds(flattenedDatabaseInfos[i].getClusterGroup());
				} else {
					((VsamDatabaseInfo)databases.get(multidimentionalKey)).setBcds(flattenedDatabaseInfos[i].getDatasetName());
				}
			} else if (formatDB.equals("MCDS")) {
				if (clusterDB) {
					((VsamDatabaseInfo)databases.get(multidimentionalKey)).setMcds(flattenedDatabaseInfos[i].getClusterGroup());
				} else {
					((VsamDatabaseInfo)databases.get(multidimentionalKey)).setMcds(flattenedDatabaseInfos[i].getDatasetName());
				}
			} else if (formatDB.equals("HISTORY")) {
				((VsamDatabaseInfo)databases.get(multidimentionalKey)).setHistory(flattenedDatabaseInfos[i].getDatasetName());
			} else if (formatDB.equals("STORTAPE")) {
				((VsamDatabaseInfo)databases.get(multidimentionalKey)).setTapeStordata(flattenedDatabaseInfos[i].getDatasetName());
			}
		}
		// members without a tape database fall back to their STORDATA dataset
		for (Iterator iter = databases.keySet().iterator(); iter.hasNext();) {
			VsamDatabaseInfo summary = (VsamDatabaseInfo) databases.get(iter.next());
			// Runs after all records are merged so a STORTAPE record anywhere in the list wins
			// over the fallback.
			if (summary.getTapeStordata().equals("")) {
				summary.setTapeStordata(summary.getStordata());
			}
		}
		
		return databases;
	}

}
