/*
 * Builds a paged read of tape volume records for the HSM-OCDS view, with one request object per
 * page of 500 and their rows merged on demand. The constructor fills the shared rmiInfo and runs
 * init and getTotal. It then picks the filtered call when conditions exist and a filter token is
 * stored under countRmiId, and the sorted plain call otherwise. Each page gets a clone of rmiInfo
 * with its own start position and reports back to this call as update listener. customizeFilter
 * gathers the condition elements under one root Condition and adds an OR over four htyp values,
 * and getRmiData concatenates the pages already retrieved.
 */
package com.pelmelio.spacefinder.rmi.tfinder;

import com.pelmelio.rmi.RequestHandler;
import com.pelmelio.rmi.TcRmiInfo;
import com.pelmelio.rmi.TcRmiObject;
import com.pelmelio.service.LogService;
import com.pelmelio.service.ServiceMgr;
import com.pelmelio.spacefinder.rmi.SfRmiCall;
import com.pelmelio.spacefinder.util.SFUserLoginDataNode;

import java.util.ArrayList;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.FactoryConfigurationError;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public final class TfinderTLMSHSMRmi extends SfRmiCall
{
    /**
     * Only data name that getRmiData assembles from the page objects; every other name,
     * VOLUMES_SUMMARY included, is answered by RequestHandler.
     */
    public static final String VOLUMES
        = "TFinder_TLMS_HSM-OCDS";
    public static final String VOLUMES_SUMMARY
        = "TFinder_HSM-OCDS_Summary_General";

    public TfinderTLMSHSMRmi(TcRmiInfo rmiInfo)
    {
        super(rmiInfo);
        // Default call; it is replaced by the filtered call further down when a usable filter
        // token exists.
        this.rmiInfo.setRmiCall("GetVsamRecords");
        this.rmiInfo.getUserData().setEncryptedCommunication(rmiInfo.getUserData().getUserSelectedEncryptionSetting());
        this.rmiInfo.getUserData().setUsesCredentials(true);

        try
        {
            this.rmiInfo.addMethodBody("Dataset", "component", "TapeVolume");
            this.rmiInfo.addMethodBody("Dataset", "subComponent", "");
            // The cast assumes the user data is an SFUserLoginDataNode; any other type throws
            // ClassCastException, which the catch block below logs.
            this.rmiInfo.addRequestAttribute("vsamName", ((SFUserLoginDataNode)this.rmiInfo.getUserData()).getTapeStordataName());
            // The token lookup, getKeyCount and keys are used only after these two calls have run.
            this.init();
            this.getTotal();

            // The token is read from the data stored under countRmiId; a null or empty token keeps
            // the unfiltered path even when conditions exist.
            String lstrFilterToken =
                (String)RequestHandler.getInstance().getRmiData(countRmiId, "FilterToken");

            // usesFilter is only switched on here, never off, so it keeps its earlier value when
            // no token qualifies.
            if (this.rmiInfo.hasCondition() && (null != lstrFilterToken) && (lstrFilterToken.length() > 0))
            {
                usesFilter = true;
            }

            if (usesFilter)
            {
                // Filtered reads page by position with the token, so the summary and sort settings
                // of the other branch are not added.
                this.rmiInfo.setRmiCall("GetVsamFilteredResult");
                this.rmiInfo.addMethodBody("Dataset", "filterToken", lstrFilterToken);
            }
            else
            {
                this.rmiInfo.addMethodBody("Dataset", "summaryRequest", "false");
                this.rmiInfo.addMethodBody("Dataset", "numTotalRequestOnly", "false");
                this.rmiInfo.addMethodBody("SortOrder", "ordering", "ascending");
            }
            // Page size for both branches; the filtered start index below is derived from the same
            // 500.
            this.rmiInfo.addMethodBody("Dataset", "numRecordsRequest", Integer.toString(500));

            // One page object is added per counted key; a count of zero adds none.
            int vintMax = (int)getKeyCount();

            for (int lintIndex = 0; lintIndex < vintMax; lintIndex++)
            {
                // Each page is built on a clone, and its start setting is added to that clone
                // rather than to the shared rmiInfo.
                TcRmiInfo lrmiInfo = (TcRmiInfo)this.rmiInfo.clone();

                lrmiInfo.clearFilter();
                if (usesFilter)
                {
                    // Position paging: page 0 starts at 0, page 1 at 500, page 3 at 1500.
                    lrmiInfo.addMethodBody("Dataset", "startIndex", Integer.toString(500*lintIndex));
                }
                else
                {
                    // Key paging uses the entry of keys at the loop index, so keys needs at least
                    // getKeyCount entries or elementAt throws, which the catch block logs.
                    lrmiInfo.addMethodBody("Dataset", "startKey", (String)keys.elementAt(lintIndex));
                }

//                using new TcRmiObject, so, creation of proper instance and requester handling is seeded
                TfinderTLMSHSMRmiObject lrmiObject = new TfinderTLMSHSMRmiObject(lrmiInfo);
                // The sequence id equals the loop index, the same order in which pages sit in
                // rmiObjects and are merged by getRmiData.
                lrmiObject.setSequenceId(lintIndex);
                // The event class is loaded on first use and kept in the static field for later
                // pages and instances.
                lrmiObject.addUpdateListener(this, new Class[]{tcRmiObjectEventClass == null ? (tcRmiObjectEventClass = loadClass("com.pelmelio.rmi.event.TcRmiObjectEvent")) : tcRmiObjectEventClass});
                this.rmiObjects.add(lrmiObject);
            }
        }
        catch (Exception e)
        {
            // On any failure the error is logged and rmiObjects becomes null, so pages already
            // added are dropped and getRmiData answers every name from RequestHandler.
            LogService lphLogService = (LogService)ServiceMgr.getService("com.pelmelio.service.LogService");
            lphLogService.logMessage(e);
            this.rmiObjects = null;
        }
    }

    /**
     * Moves the existing conditions under a new root Condition element
     * and adds an OR condition matching the volume types B, D, M and X.
     */
    protected void customizeFilter()
    {

		// The vector taken here is edited and then set back on rmiInfo at the end.
		Vector rootMethodBodyElementsVector = this.rmiInfo.getMethodBodyElements();
		try
		{
			// Only this line can raise the two caught errors, so on failure nothing has been
			// changed yet.
			DocumentBuilder lphDocBuilder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
			Document lphDocument = lphDocBuilder.newDocument();
			Element rootElement = lphDocument.createElement("Condition");
			lphDocument.appendChild(rootElement);

			// Without conditions the root holds just the OR block built below.
			if(this.rmiInfo.hasCondition())
			{
				ArrayList vintDeleteMe = new ArrayList(1);
				//move the conditons from the vector to the document
				for(int i = 0; i < rootMethodBodyElementsVector.size(); i++)
				{
					Element rootMethodBodyElement = (Element) rootMethodBodyElementsVector.elementAt(i);

					String lstrNodeName = rootMethodBodyElement.getNodeName();
					// startsWith accepts any element name beginning with Condition, not only an
					// exact Condition tag.
					if(lstrNodeName.startsWith("Condition"))
					{
						//populate the values
						Element lphTcPredicateElement = (Element) rootMethodBodyElementsVector.elementAt(i);
						// importNode copies the element with all its children into the new
						// document, since DOM nodes cannot be appended across documents directly.
						rootElement.appendChild(lphDocument.importNode(lphTcPredicateElement, true));

						//store location to delete
						int lintPos = i;
						// Example: for [Dataset, Condition, SortOrder, Condition] positions 1 and
						// 3 are stored; removing 3 and then 1 leaves [Dataset, SortOrder].
						vintDeleteMe.add(new Integer(lintPos));
					}

				}
				//delete contents that have conditions, highest index first so the stored positions stay valid
				for (int i = vintDeleteMe.size() - 1; i >= 0; i--)
				{
					int lintPos = ((Integer)vintDeleteMe.get(i)).intValue();
					rootMethodBodyElementsVector.remove(lintPos);
				}
			}

			//----------------------------------------------------------
			// OR over the accepted volume types
			//----------------------------------------------------------
			Element condElement = lphDocument.createElement("Condition");
			// This OR block is appended after the moved conditions, so it is the last child of the
			// root.
			condElement.setAttribute("logicalOperator", "or");
			rootElement.appendChild(condElement);
			Element subCondElement = lphDocument.createElement("Condition");
			condElement.appendChild(subCondElement);

			Element predElement = lphDocument.createElement("Predicate");
			subCondElement.appendChild(predElement);
			predElement.setAttribute("valueNameSpace", "TapeVolume");
			predElement.setAttribute("valueName", "htyp");
			predElement.setAttribute("operator", "equal");
			predElement.setAttribute("operand1", "B");

			subCondElement = lphDocument.createElement("Condition");
			condElement.appendChild(subCondElement);
			predElement = lphDocument.createElement("Predicate");
			subCondElement.appendChild(predElement);
			predElement.setAttribute("valueNameSpace", "TapeVolume");
			predElement.setAttribute("valueName", "htyp");
			predElement.setAttribute("operator", "equal");
			predElement.setAttribute("operand1", "D");

			subCondElement = lphDocument.createElement("Condition");
			condElement.appendChild(subCondElement);
			predElement = lphDocument.createElement("Predicate");
			subCondElement.appendChild(predElement);
			predElement.setAttribute("valueNameSpace", "TapeVolume");
			predElement.setAttribute("valueName", "htyp");
			predElement.setAttribute("operator", "equal");
			predElement.setAttribute("operand1", "M");

			subCondElement = lphDocument.createElement("Condition");
			condElement.appendChild(subCondElement);
			predElement = lphDocument.createElement("Predicate");
			subCondElement.appendChild(predElement);
			predElement.setAttribute("valueNameSpace", "TapeVolume");
			predElement.setAttribute("valueName", "htyp");
			predElement.setAttribute("operator", "equal");
			predElement.setAttribute("operand1", "X");

			// Example result: [Dataset, SortOrder, Condition], where that single Condition holds
			// the two moved conditions followed by the OR block.
			rootMethodBodyElementsVector.add(lphDocument.getDocumentElement());

			this.rmiInfo.setMethodBodyElements(rootMethodBodyElementsVector);

		}
		catch(ParserConfigurationException e)
        {
            // Failure only prints the stack trace; the method body keeps its original conditions.
            e.printStackTrace();
        }
        catch(FactoryConfigurationError e)
        {
            e.printStackTrace();
        }
    }

    public Object getRmiData(String rstrName)
    {
        Vector vrmiresult = new Vector();

        // Delegation covers every name except VOLUMES, and VOLUMES too when construction failed
        // and rmiObjects is null.
        if ((null == this.rmiObjects) || (!rstrName.equals(VOLUMES)))
        {
            return RequestHandler.getInstance().getRmiData(countRmiId, rstrName);
        }
        else
//            add the requested objects returned
        {
            // The page list is locked while walked; pages not yet retrieved are skipped, so the
            // result can hold only part of the rows.
            synchronized (rmiObjects)
            {
                int vintMax = rmiObjects.size();
                for (int lintIndex = 0; lintIndex < vintMax; lintIndex++)
                {
                    if (((TcRmiObject)rmiObjects.elementAt(lintIndex)).isRetrieved())
                    {
                        Vector lvecObjectRmiData =
                            (Vector)((TcRmiObject)rmiObjects.elementAt(lintIndex)).getRmiData(rstrName);

                        // Rows are appended in page order; a page returning null adds nothing, and
                        // with no retrieved page the result is an empty Vector.
                        if (lvecObjectRmiData != null)
                            vrmiresult.addAll(lvecObjectRmiData);
                    }
                }
            }
            return vrmiresult;
        }
    }

//------------------------------------------------------------------------------
    public boolean isSynchronous()
    {
        // Always false; getRmiData works with pages that are not retrieved yet by skipping them.
        return false;
    }
//------------------------------------------------------------------------------
    static Class tcRmiObjectEventClass;

    /**
     * A ClassNotFoundException is wrapped in NoClassDefFoundError with its cause kept; being an
     * Error, it is not caught by the constructor's catch (Exception) block.
     */
    static Class loadClass(String rstrClassName)
    {
        try {
            return Class.forName(rstrClassName);
        } catch (ClassNotFoundException e) {
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
        }
    }
}
