package com.pelmelio.spacefinder.dispatch;

import com.pelmelio.dispatch.IDispatcher;
import com.pelmelio.rmi.ITcRmiCall;

import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Base for the backup and migrate dispatchers. It removes the error predicate from the incoming
 * filter and builds a separate error filter from it and the dataset predicate.
 */
public class TRecallBackupMigrateDispatcherBase extends SFDispatcherBase 
                                                implements IDispatcher {
  // CONSTANTS 
  private static final String ERROR_FLAG        = "bmfpanel";
  /**
   * These filter tags are declared here but not read by this class.
   */
  private static final String ERROR_SUMMARY_FILTER_TAG = "Include Error Summary";
  private static final String ERROR_DETAIL_FILTER_TAG  = "Include Error Detail";

  /**
   * The valueName of the dataset predicate; it is copied into the error filter under the name
   * "dsn".
   */
  private static final String DATASET_FLAG      = "key2";


  //Instance Variables
    protected Vector data ;
    /**
     * Filter built for the error dispatch; it is rebuilt on every non-null call to
     * addFilterCondition.
     */
    protected Element errorDispatchFilter;
    protected boolean grabErrorInfo;        // Used to flag if
                                            // an error filter was set.

    // Interface methods - from DispatcherBase
    protected String getRequestName(){
      // Returns null here; subclasses supply the real request name.
      return null;
    }
    protected synchronized void grabAndDispatchRmiCallData(ITcRmiCall rmiCall){;}

    protected synchronized void grabAndDispatchRmiObjectData(ITcRmiCall rmiObject, 
                                                             int rmiObjectIndex){;}


  // Removes the error predicate from the filter and builds a separate
  // error filter from the error and dataset predicates. The remaining
  // filter is passed on to the superclass if it still holds other predicates.
  public void addFilterCondition(Element filterCondition) 
                                 throws UnsupportedOperationException,
                                        IllegalArgumentException {
      
        if(filterCondition != null) {
            try {
                // Build a separate filter for the error dispatch,
                // since the original filter is still needed
                // for the dataset dispatcher.
                DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
                DocumentBuilder db = dbf.newDocumentBuilder();
                Document doc = db.newDocument();
                errorDispatchFilter = doc.createElement("Condition");

                // First check if an error predicate exists, and if so remove it
                NodeList predicates = filterCondition.getElementsByTagName("Predicate");
                // This count is kept in step by hand as predicates are removed, because the loop
                // index is advanced only for predicates that stay.
                int predicateCount = predicates.getLength();
                // Set to 1 once any predicate other than the error predicate remains in the
                // filter.
                int validFilter = 0;

                // i is advanced only at the bottom of the body, so a removed predicate never
                // advances it.
                for(int i=0; (i<predicateCount); ) {
                    String valueNameAttr = ((Element)(predicates.item(i))).getAttribute("valueName");

                    // Save off the error tag value
                    if(valueNameAttr.equalsIgnoreCase(ERROR_FLAG)) {
                        Element errorPredicate = (Element) 
                                                 filterCondition.removeChild(predicates.item(i));
                        // The removal shrinks the live NodeList, so the count shrinks with it.
                        // Example: with 3 predicates and the error predicate at index 0, the loop
                        // then looks at 2 predicates starting again at index 0.
                        predicateCount--;
                        // Set whether or not a date was given; it is never reset to false here.
                        grabErrorInfo = true;

                        // Build the predicates to send to the error dispatcher
                        // if the date filter was set.
                        if(!errorPredicate.getAttribute("operand1").equals("")) {

                            // The error filter uses "vdate" as the field name.
                            Element newErrorPredicate = doc.createElement("Predicate");
                            newErrorPredicate.setAttribute("valueNameSpace","HSMDetailDataset");
                            newErrorPredicate.setAttribute("valueName","vdate");
                            newErrorPredicate.setAttribute("operator",errorPredicate.getAttribute("operator"));
                            newErrorPredicate.setAttribute("operand1",errorPredicate.getAttribute("operand1"));

                            errorDispatchFilter.appendChild(newErrorPredicate);    
                        } else {
                            // If there is not date range specified, 
                            // there is nothing to filter for anyway
                            continue;
                        }

                        // The removed predicate shifts the next one
                        // into index i, so i is not advanced.
                        continue;
                    } else if(valueNameAttr.equalsIgnoreCase(DATASET_FLAG)) {

                        // The dataset predicate stays in filterCondition; only a copy goes into
                        // the error filter.
                        Element oldDatasetPredicate = 
                                     (Element)(predicates.item(i)); 
                
                        // The error filter uses "dsn" as the
                        // value name for the dataset.
                        Element datasetPredicate = doc.createElement("Predicate");
                        datasetPredicate.setAttribute("valueNameSpace","HSMDetailDataset");
                        datasetPredicate.setAttribute("valueName","dsn");
                        datasetPredicate.setAttribute("operator",oldDatasetPredicate.getAttribute("operator"));
                        datasetPredicate.setAttribute("operand1",oldDatasetPredicate.getAttribute("operand1"));

                        // Carry over an operator modifier if there is one.
                        if(!oldDatasetPredicate.getAttribute("operatorModifier").equals("")) {
                            datasetPredicate.setAttribute("operatorModifier",oldDatasetPredicate.getAttribute("operatorModifier"));
                        }

                        errorDispatchFilter.appendChild(datasetPredicate);
                    }
                    
                    // Any predicate other than the error predicate
                    // makes the remaining filterCondition valid.
                    validFilter = 1; 
                    // Only predicates that were not removed advance the index.
                    i++;
                }

                // Only pass the filter on if it still holds predicates.
                if(validFilter != 0) {
                    // If the error predicate was the only predicate, nothing is passed on.
                    super.addFilterCondition(filterCondition);
                }

            } catch(Exception e) {
                // The filter could not be processed,
                // so nothing is passed on.
            }
    }
  }

}
