/*
 * Fetches error records from the HSM detail dataset in pages of 500, one
 * TRecallErrorDispatchRMIObject per page, and limits them to a single vdate. The constructor
 * builds and clones the page requests. execute then either queues the pages on the thread manager
 * or, when there is nothing to fetch, finishes at once by sending a call event. customizeFilter
 * replaces any incoming Condition with a single vdate predicate, and getRmiData merges the parsed
 * rows of the pages retrieved so far.
 */
package com.pelmelio.spacefinder.rmi.trecall;

import com.pelmelio.event.UnknownEventException;
import com.pelmelio.lang.TCDate;
import com.pelmelio.rmi.RequestHandler;
import com.pelmelio.rmi.TcRmiInfo;
import com.pelmelio.rmi.TcRmiObject;
import com.pelmelio.rmi.event.TcRmiCallEvent;
import com.pelmelio.service.LogService;
import com.pelmelio.service.ServiceMgr;
import com.pelmelio.spacefinder.rmi.SfRmiCall;
import com.pelmelio.spacefinder.util.SFUserLoginDataNode;
import com.pelmelio.thread.TcThreadManager;

import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.FactoryConfigurationError;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Returns only those logs associated with dispatch errors by comparing date to
 * current date.
 */
public class TRecallErrorDispatchRMI extends SfRmiCall {
    
    public static final String DETAIL = "TRecall_Error_Detail";
    
    public TRecallErrorDispatchRMI( TcRmiInfo rmiInfo ) {
        super(rmiInfo);
        
        this.rmiInfo.setRmiCall("GetVsamRecords");
        this.rmiInfo.getUserData().setEncryptedCommunication(
                rmiInfo.getUserData().getUserSelectedEncryptionSetting());
        this.rmiInfo.getUserData().setUsesCredentials(true);
        
        try {            
            this.rmiInfo.addMethodBody("Dataset", "component", "HSMDetailDataset");
            this.rmiInfo.addMethodBody("Dataset", "subComponent", "Error");
            this.rmiInfo.addRequestAttribute("vsamName", 
            	((SFUserLoginDataNode)this.rmiInfo.getUserData()).getHsmName());
            
            // The filter token is read only after init() and getTotal() have run.
            init();
            
            getTotal();
            
            // the filter token is only used when a condition has been set
            String filterToken = (String)(RequestHandler.getInstance()).getRmiData ( countRmiId, "FilterToken" );
            // A condition on the request and a non-null, non-empty token are both required before
            // the filtered call is used.
            if ( ((this.rmiInfo.hasCondition())) && (filterToken != null) && (filterToken.length() > 0 ) ) {
                usesFilter = true;
            }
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
                
                // The start value added next goes only into this page's clone; the shared info
                // keeps no start index or key.
                TcRmiInfo _clonedRmiInfo = (TcRmiInfo)this.rmiInfo.clone();    
                
                if ( usesFilter ) {
                    // Filtered pages are addressed by position: page 3 starts at 500 * 3 = "1500".
                    _clonedRmiInfo.addMethodBody("Dataset","startIndex", Integer.toString(500 * i)); 
                } else {
                    _clonedRmiInfo.addMethodBody("Dataset","startKey", (String)keys.elementAt(i));             
                }
                
                TRecallErrorDispatchRMIObject _rmiObject = new TRecallErrorDispatchRMIObject( _clonedRmiInfo );
                _rmiObject.setSequenceId(i);
                // The event class is resolved once and then cached in the static field.
                _rmiObject.addUpdateListener(this, new Class[] { tcRmiObjectEventClass == null ? (tcRmiObjectEventClass = classForName("com.pelmelio.rmi.event.TcRmiObjectEvent")) : tcRmiObjectEventClass });

                rmiObjects.add( _rmiObject );
            } //-- end for
        }
        catch ( Exception ex ) {
            LogService ls = (LogService)ServiceMgr.getService("com.pelmelio.service.LogService");
            ls.logMessage( ex );
            // A failed setup leaves rmiObjects null, so execute takes its last branch and
            // getRmiData forwards every id to the RequestHandler.
            rmiObjects = null;
        }
    }
    
    public boolean isSynchronous () {
        return ( false );
    }

    /**
     * Hands this call's RMI objects to the thread manager, or sends the call
     * event right away when there is nothing to fetch.
     */  
    public void execute( TcThreadManager tm) {
        
        threadManager = tm;

        // A total of zero ends the call at once: status becomes 2 and the call event is sent
        // without any page being queued.
        if ( getTotal() == 0 ) {
            status = 2;
            try {
                eventSourceHelper.sendEvent( new TcRmiCallEvent(this) );
            } catch ( IllegalArgumentException e ) {
                e.printStackTrace();
            } catch ( UnknownEventException e ) {
                e.printStackTrace();
            } catch ( Exception e ) {
                e.printStackTrace();
            }
        } else if ( (threadManager != null ) && (rmiObjects != null)  ) {
            for( int i = 0; i < rmiObjects.size(); i++ ) {
                ((TcRmiObject)rmiObjects.elementAt(i)).setParentID( getRmiId() );
                threadManager.add( rmiObjects.elementAt(i) );
            }
            // Status 1 is set only after every page has been handed to the thread manager.
            status = 1;
        } else {
            // This branch runs when no thread manager was passed in or the constructor cleared the
            // list, and the call still reports completion through the event.
            status = 2;
            try {
                eventSourceHelper.sendEvent( new TcRmiCallEvent(this) );
            } catch ( IllegalArgumentException e ) {
                e.printStackTrace();
            } catch ( UnknownEventException e ) {
                e.printStackTrace();
            } catch ( Exception e ) {
                e.printStackTrace();
            }
        }
    } //-- method execute
    
    // customize event RMI's filter for this RMI
    protected void customizeFilter() {        
        // A new list is built rather than editing the one getMethodBodyElements returns, and
        // elements that are not a Condition keep their order.
        Vector methodBodyElements = rmiInfo.getMethodBodyElements();
        Vector newMethodBodyElements = new Vector();
		
		try {
			DocumentBuilder db = DocumentBuilderFactory.newInstance().newDocumentBuilder();
			Document doc = db.newDocument();			
			
			Element condition = doc.createElement("Condition");
			doc.appendChild(condition);
			
			Element predicate = doc.createElement("Predicate");
			condition.appendChild(predicate);
			
			predicate.setAttribute("valueNameSpace", "HSMDetailDataset");
	        predicate.setAttribute("valueName","vdate");
	        predicate.setAttribute("operator", "equal");
	        
	        // Today's date, formatted by TCDate, is the default operand; a vdate predicate from an
	        // existing condition replaces it below.
	        Date date = new GregorianCalendar().getTime();
	        predicate.setAttribute("operand1",new TCDate(date).toString());
	        
	        if ( rmiInfo.hasCondition() ) {
	            
	            //TODO directly get the Condition element and then the vdate Predicate
	            //Once there extract the filter and add it to the generated predicate 
	            for ( int index = 0; index < methodBodyElements.size(); index++) {
	        		// Incoming Condition elements are dropped, not merged. Only the operand1 of
	        		// their vdate predicates is kept, and when there are several, the last one
	        		// found wins. Predicates on any other field are discarded.
	        		Element element = ((Element)methodBodyElements.elementAt(index));
	        		if ( element.getTagName().equals("Condition") ) {
	        		    
	        		    NodeList predicateList = ((Element)methodBodyElements.get(index)).getElementsByTagName("Predicate");
	        		    for(int iter = 0 ; iter < predicateList.getLength(); iter++) {
	        		        Element tempPredicate = (Element)predicateList.item(iter);
	        		        if ( tempPredicate.getAttribute("valueName").equals("vdate") ) {
	        		            predicate.setAttribute("operand1",tempPredicate.getAttribute("operand1"));
	        		        }
    		            }
	        		} else {
		        		newMethodBodyElements.add(methodBodyElements.get(index));	        		    
	        		}
				}
	        } else {
	            // Without a condition, every element is copied unchanged.
	            newMethodBodyElements.addAll(methodBodyElements);
	        }
	        // The generated Condition is placed after all the kept elements.
	        newMethodBodyElements.add(doc.getDocumentElement());
	        rmiInfo.setMethodBodyElements(newMethodBodyElements);
		} catch (ParserConfigurationException e) {
			// If parser setup fails, the stack trace is printed and the method body is left
			// unchanged, because setMethodBodyElements is never reached.
			e.printStackTrace();
		} catch (FactoryConfigurationError e) {
			e.printStackTrace();
		}
    }
	
    public Object getRmiData(String id) {    	
        if (( null != rmiObjects ) && ( id.equals( DETAIL ) )) {
            Vector v = new Vector();

            // Pages are merged in list order while the list is locked; a page not yet retrieved is
            // skipped, and the result is an empty Vector if none has arrived.
            synchronized (rmiObjects) {

                for ( int i = 0; i < rmiObjects.size(); i++ ) {

                    if ( ((TcRmiObject)rmiObjects.elementAt(i)).isRetrieved() == true ) {

                        Vector v1 = (Vector)((TcRmiObject)rmiObjects.elementAt(i)).getRmiData( id );

                        if ( v1 != null) {
                            v.addAll( v1 );
                        }
                    } //-- end if TcRmiObject retrieved
                } //-- next i
            } //----- end synchronize block

            return (Object)v;

        } else {
        	// Other ids, and every id after a failed constructor, go to the RequestHandler under
        	// countRmiId.
        	return (Object) (RequestHandler.getInstance()).getRmiData( countRmiId, id );
        }
    } // getRmiData
    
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

} //-- class TRecallErrorDispatchRMI
