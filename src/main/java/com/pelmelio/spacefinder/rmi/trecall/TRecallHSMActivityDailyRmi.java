/*
 * Requests HSM summary records for the daily activity view in pages of 500, one
 * TRecallHSMActivityDailyRmiObject per page. The constructor sets up the shared request and clones
 * it for each page. customizeFilter places a fixed Condition ahead of any Condition the request
 * already had. getRmiData parses every retrieved page with a date-range table factory into one
 * Vector. The page objects return no data themselves, so all parsing happens in this class.
 */
package com.pelmelio.spacefinder.rmi.trecall;

import com.pelmelio.rmi.RequestHandler;
import com.pelmelio.rmi.TcRmiInfo;
import com.pelmelio.rmi.TcRmiObject;
import com.pelmelio.service.LogService;
import com.pelmelio.service.ServiceMgr;
import com.pelmelio.spacefinder.rmi.SfRmiCall;
import com.pelmelio.spacefinder.rmi.factories.SfZoomDateRangeTableFactory;
import com.pelmelio.spacefinder.util.SFUserLoginDataNode;

import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.FactoryConfigurationError;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class TRecallHSMActivityDailyRmi extends SfRmiCall {
    
    public static final String DAILY = "TRecall_Activity_Activity_Daily";
    
    public TRecallHSMActivityDailyRmi ( TcRmiInfo rmiInfo ) {
        
        super(rmiInfo);
        
        this.rmiInfo.setRmiCall("GetVsamRecords");
        this.rmiInfo.getUserData().setEncryptedCommunication(
                rmiInfo.getUserData().getUserSelectedEncryptionSetting());
        this.rmiInfo.getUserData().setUsesCredentials(true);
        
        try {
            this.rmiInfo.addMethodBody("Dataset", "component", "HSMSummaryDataset");
            this.rmiInfo.addMethodBody("Dataset", "subComponent", "");
            this.rmiInfo.addRequestAttribute("vsamName", 
                    ((SFUserLoginDataNode)this.rmiInfo.getUserData()).getHsmName());
            
            init();
            // The value getTotal() returns is not used here; the filter token below is read only
            // after init() and getTotal() have run.
            getTotal(); 
            
            // the filter token is only used when a condition has been set
            String filterToken = (String)(RequestHandler.getInstance()).getRmiData( countRmiId, "FilterToken" );
            // A condition on the request and a non-null, non-empty token are both required before
            // the filtered call is used.
            if ( ((this.rmiInfo.hasCondition())) && (filterToken != null) && (filterToken.length() > 0 ) )
                usesFilter = true;
            if ( usesFilter ) {
                this.rmiInfo.setRmiCall("GetVsamFilteredResult");
                this.rmiInfo.addMethodBody("Dataset", "filterToken", filterToken);
            } else {
                this.rmiInfo.addMethodBody("Dataset", "summaryRequest", "false");
                this.rmiInfo.addMethodBody("Dataset", "numTotalRequestOnly","false");
                this.rmiInfo.addMethodBody("SortOrder", "ordering", "ascending");
            }
            // This is set before cloning, so every page carries the same page size.
            this.rmiInfo.addMethodBody("Dataset","numRecordsRequest", Integer.toString ( 500 ) );
            
            for ( int i = 0; i < getKeyCount(); i++ ) {
                
                TcRmiInfo _clonedRmiInfo = (TcRmiInfo)this.rmiInfo.clone();    
                
                // Each page gets its own clone with the filter cleared, so the shared info keeps
                // its filter and gains no start value.
                _clonedRmiInfo.clearFilter();
                
                if ( usesFilter ) {
                    // Filtered pages are addressed by position: page 1 starts at "500", and page 4
                    // starts at "2000".
                    _clonedRmiInfo.addMethodBody("Dataset","startIndex", Integer.toString(500 * i)); 
                } else {
                    _clonedRmiInfo.addMethodBody("Dataset","startKey", (String)keys.elementAt(i));             
                }
                
                TRecallHSMActivityDailyRmiObject _rmiObject = new TRecallHSMActivityDailyRmiObject( _clonedRmiInfo );
                _rmiObject.setSequenceId(i);
                // The event class is resolved for the first page, then taken from the static
                // field.
                _rmiObject.addUpdateListener(this, new Class[] { tcRmiObjectEventClass == null ? (tcRmiObjectEventClass = classForName("com.pelmelio.rmi.event.TcRmiObjectEvent")) : tcRmiObjectEventClass });

                rmiObjects.add( _rmiObject );
            }
        } catch (Exception ex) {
            LogService ls = (LogService)ServiceMgr.getService("com.pelmelio.service.LogService");
            ls.logMessage( ex );
            // With a null list, getRmiData forwards every id to the RequestHandler.
            rmiObjects = null;
        }
    }
    
    public boolean isSynchronous () {
        return ( false );
    }
    
    protected void customizeFilter() {
        
        // This works on the vector getMethodBodyElements returns: the existing Condition is
        // removed from it and the new Condition is added to it.
        Vector methodBodyElements = rmiInfo.getMethodBodyElements();
        
        try {
            DocumentBuilder db = DocumentBuilderFactory.newInstance().newDocumentBuilder();
            Document doc = db.newDocument();            
            
            Element condition = doc.createElement("Condition");
            doc.appendChild(condition);
            
            // Both predicates are direct children of the outer Condition, which has no
            // logicalOperator attribute.
            Element predKey = doc.createElement("Predicate");
            Element predHour = doc.createElement("Predicate");
            condition.appendChild(predKey);
            condition.appendChild(predHour);            
            
            predKey.setAttribute("valueNameSpace", "HSMSummaryDataset");
            predKey.setAttribute("valueName","vkey");
            predKey.setAttribute("operator", "equal");
            // Both operands are fixed values and do not depend on the request.
            predKey.setAttribute("operand1","");
            
            predHour.setAttribute("valueNameSpace", "HSMSummaryDataset");
            predHour.setAttribute("valueName","vhour");
            predHour.setAttribute("operator", "equal");
            predHour.setAttribute("operand1","25");
            
            /*
             * Here's what we're building:
             * 
             *    <Condition logicalOperator="or">
             *        <Predicate valueNameSpace="HSMSummaryDataset" valueName="vtype" operator="equal" operand1="1"/>
             *        <Condition>
             *            <Predicate valueNameSpace="HSMSummaryDataset" valueName="vtype" operator="equal" operand1="6"/>
             *            <Predicate valueNameSpace="HSMSummaryDataset" valueName="rc" operator="greaterThan" operand1="0"/>
             *        </Condition>
             *    </Condition>
             */
            Element condition1 = doc.createElement("Condition");
            // Only condition1 sets a logicalOperator ("or"); condition2 and the outer Condition
            // set none.
            condition1.setAttribute("logicalOperator","or");
            
            Element pred1 = doc.createElement("Predicate");
            Element condition2 = doc.createElement("Condition");
            Element pred2 = doc.createElement("Predicate");
            Element pred3 = doc.createElement("Predicate");   
            
            condition1.appendChild(pred1);
            condition1.appendChild(condition2);            
            condition2.appendChild(pred2);
            condition2.appendChild(pred3);
            
            pred1.setAttribute("valueNameSpace", "HSMSummaryDataset");
            pred1.setAttribute("valueName","vtype");
            pred1.setAttribute("operator", "equal");
            pred1.setAttribute("operand1","1");
            
            pred2.setAttribute("valueNameSpace", "HSMSummaryDataset");
            pred2.setAttribute("valueName","vtype");
            pred2.setAttribute("operator", "equal");
            pred2.setAttribute("operand1","6");
            
            pred3.setAttribute("valueNameSpace", "HSMSummaryDataset");
            pred3.setAttribute("valueName","rc");
            pred3.setAttribute("operator", "greaterThan");
            pred3.setAttribute("operand1","0");    
            
            // The outer Condition now holds the vkey predicate, the vhour predicate and then the
            // or-group, in that order.
            condition.appendChild(condition1);
            
            if ( rmiInfo.hasCondition() ) {
                
                /*
                 * append the extracted condition to the new Condition node
                 */
                for ( int index = 0; index < methodBodyElements.size(); index++) {
                    Element element = ((Element)methodBodyElements.elementAt(index));
                    // Only the first Condition is moved. The break ends the scan right after the
                    // removal, so the shifted indices are never read.
                    if ( element.getTagName().equals("Condition") ) {
                        // Remove extracted element from original condition list
                        element = ((Element)methodBodyElements.remove(index));
                        //Add to new condition
                        condition.appendChild(doc.importNode(element, true));
                        break;
                    }
                }
            }            
            // The generated Condition goes after all the remaining elements.
            methodBodyElements.add(doc.getDocumentElement());
            rmiInfo.setMethodBodyElements(methodBodyElements);
        } catch (ParserConfigurationException e) {
            // Parser setup fails before any element is removed, so on failure the method body is
            // left untouched apart from the printed stack trace.
            e.printStackTrace();
        } catch (FactoryConfigurationError e) {
            e.printStackTrace();
        }
    }
    
    public Object getRmiData( String id ) {
        
        if (( rmiObjects != null ) && ( id.equals( DAILY ))) {
            Vector v = new Vector();
            synchronized (rmiObjects) {

                // use DateRange parsing extension for this one
                SfZoomDateRangeTableFactory f = new SfZoomDateRangeTableFactory( DAILY );

                for ( int i = 0; i < rmiObjects.size(); i++ ) {
                    if ( ((TcRmiObject)rmiObjects.elementAt(i)).isRetrieved() == true ) {
                        f.parse(((TcRmiObject)rmiObjects.elementAt(i)).getDataElement(), v);                       
                    }
                }
            }
            return (Object)v;
            } else {
                // Other ids, and every id after a failed constructor, go to the RequestHandler
                // under countRmiId.
                return (Object) (RequestHandler.getInstance()).getRmiData( countRmiId, id );
        }
    } //-- getRmiData
    
    static Class tcRmiObjectEventClass;
    
    /**
     * ClassNotFoundException is rethrown as NoClassDefFoundError, with the original kept as its
     * cause.
     */
    static Class classForName(String className) {
        try {
            return Class.forName(className);
        } 
        catch (java.lang.ClassNotFoundException x) {
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(x);
        }
    }
    
} //-- class TRecallHSMActivityDailyRmi
