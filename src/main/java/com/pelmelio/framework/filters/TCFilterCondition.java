/*
 * Holds a filter query as a flat list that alternates filter elements and operators, and converts
 * it to and from XML. Callers append or insert panels and operators; addQueryElement and
 * removeQueryElement keep the initial and level1Initial flags and a numeric state in step with the
 * list. getFilterElement groups the list at level-0 operators and then by operator type to build a
 * nested Condition tree, with valid option panels appended. getSaveFilterElement writes a flat
 * SaveFilter form that the single-Element constructor reads back, which clone relies on. The
 * two-argument constructor rebuilds the list from a Condition tree, creating a panel for each leaf
 * through the supplied field collection.
 */
package com.pelmelio.framework.filters;

import com.pelmelio.ui.filters.BaseFilterPanel;
import com.pelmelio.util.metadata.FilterField;
import com.pelmelio.util.metadata.FilterFieldCollection;

import java.util.Iterator;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.FactoryConfigurationError;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class TCFilterCondition {

	public static final String	SAVE_FILTER_ELEMENT 	= "SaveFilter";
	public static final String	OPERATOR_ELEMENT		= "Operator";
	public static final String	OPERATOR_TYPE_ATT		= "type";
	public static final String	OPERATOR_LEVEL_ATT		= "level";

	public static final String	FILTER_ELEMENT 			= "FilterElement" ;
	public static final String	FILTER_DBNAME_ATT 		= "filterDbName"  ;
	public static final String	FILTER_FILTER_VALUE 	= "filterElementValue" ;
	public static final String	FILTER_STRING_ATT 		= "filterStringValue"  ;
	public static final String	FILTER_INITIAL_ATT		= "filterInitialValue" ;
	public static final String	FILTER_LEVEL1INITIAL_ATT = "filterlevel1Initial";

	public static final String	FILTER_OPTIONS_ELEMENT	= "QueryOptions" ;
	
	/**
	 * Option panels added by addFilterQueryOption; each one whose toXml is non-null and whose
	 * validateFields passes is appended to both the query XML and the save XML.
	 */
	private Vector filterQueryOptions   = new Vector(5);
	/**
	 * Raw option elements read from a QueryOptions element when restoring from saved XML; they
	 * stay elements and are never turned back into panels here.
	 */
	private Vector queryOptionsSaveState = new Vector(5);
	/**
	 * Flat sequence expected to alternate FilterElement and FilterOperator, starting with an
	 * element, e.g. [A, op, B, op, C]; several methods cast by position on this assumption.
	 */
	private Vector queryElements	    = new Vector();
    /**
     * 3 while empty or after an operator is appended, 4 once a filter element is present; callers
     * read and set it through getCurrentState and setCurrentState.
     */
    private int    state			    = 3;
    private boolean isfilterWithTreeView = true;
	private FilterFieldCollection filterFields;

	public TCFilterCondition() {
	}
	/**
	 * Restores from the SaveFilter form produced by getSaveFilterElement; filterFields stays null
	 * on this path.
	 */
	public TCFilterCondition(Element queryElement){
		setupTCFilterConditoinFromElement(queryElement);
		if(queryElements.size()!=0)
			state=4;
	}
	/**
	 * Rebuilds from a Condition tree such as getFilterElement returns; a root with any other tag
	 * leaves the list empty and state at 3.
	 */
	public TCFilterCondition (Element queryElement, FilterFieldCollection filterFields){
		this.filterFields = filterFields;
		setupTCFilterConditoinFromQueryElement(queryElement);
		if(queryElements.size()!=0)
			state=4;
		queryElement=null;
	}
    /**
     * A panel is stored as a FilterElement snapshot of its XML, display text and db name. The
     * first element gets both flags; a later one gets level1Initial only when the operator just
     * before it has level 0, which assumes the list currently ends in an operator, otherwise the
     * cast fails. Objects of other types are ignored.
     */
    public void addQueryElement(Object aElement){
		if(aElement instanceof FilterOperator){
			this.state = 3;
			queryElements.add(aElement);
		}
		else if(aElement instanceof com.pelmelio.ui.filters.BaseFilterPanel){
			com.pelmelio.ui.filters.BaseFilterPanel aBfp=(com.pelmelio.ui.filters.BaseFilterPanel)aElement;
		    FilterElement fe=new FilterElement(aBfp.toXml(),aBfp.toString(),aBfp.getDbName());
		    if (queryElements.size() == 0){
		        fe.setInitial(true);
		        fe.setLevel1Initial(true);
		    }
		    else{
		        FilterOperator fo=(FilterOperator)queryElements.lastElement();
		        if(fo.getOperatorLevel()==0)
		            fe.setLevel1Initial(true);
		    }
		    queryElements.add(fe);
			this.state = 4;
		}
	}
	/**
	 * Unlike addQueryElement, this sets neither flags nor state; the caller must keep the
	 * alternating order and the flags consistent.
	 */
	public void insertQueryElement(Object aElement,int index){
		if(aElement instanceof FilterOperator){
			queryElements.add(index,aElement);
		}
		else if(aElement instanceof com.pelmelio.ui.filters.BaseFilterPanel){
			com.pelmelio.ui.filters.BaseFilterPanel aBfp=(com.pelmelio.ui.filters.BaseFilterPanel)aElement;
			FilterElement fe=new FilterElement(aBfp.toXml(),aBfp.toString(),aBfp.getDbName());
			queryElements.add(index,fe);
		}
	}
	/**
	 * Removes only when the entry at index is an operator; an index out of range throws.
	 */
	public boolean removeQueryOperator(int index){
		if(queryElements.get(index) instanceof FilterOperator){
			queryElements.remove(index);
			return true;
		}
		return false;	
	}
	/**
	 * Replaces the list but leaves options and state untouched.
	 */
	public void removeAllQueryElement(){
		queryElements = new Vector();
	}
    /**
     * Removes the element at i together with one neighbouring operator so the list keeps
     * alternating. Trace on [A, op1, B, op2, C]: removing B (index 2, no flags) drops B and op1,
     * giving [A, op2, C]; removing initial A drops A and op1 and marks B initial. Returns the
     * removed element, or null when a plain element has no predecessor. Throws ClassCastException
     * if index i holds an operator.
     */
    public Object removeQueryElement(int i){
        Object retObj=null;
        Object prev=null, post=null;
        FilterElement retFE=(FilterElement)queryElements.get(i);
        // An out-of-range neighbour index throws here and leaves prev or post null, which marks
        // the element as first or last.
        try{
            prev=queryElements.get(i-1);
        }
        catch(Exception e){
        }
        try{
            post=queryElements.get(i+1);
        }
        catch(Exception e){
            
        }
        if(retFE.isInitial()){
            if(post!=null){
                // The element after the following operator takes over the initial flag; removing
                // i+1 before i keeps index i pointing at the element.
                if(i+2<queryElements.size()){
                    FilterElement fe=(FilterElement)queryElements.get(i+2);
                    fe.setInitial(true);
                }
                queryElements.remove(i+1);
            }
            else{
                // Removing a lone element empties the list, so the state returns to 3.
                state=3;
            }
            retObj=queryElements.remove(i);
        }
        else if (retFE.isLevel1Initial()){
            if(post!=null){
                if(i+2<queryElements.size()){
                    FilterElement fe=(FilterElement)queryElements.get(i+2);
                    fe.setLevel1Initial(true);
                }
                queryElements.remove(i+1);
                retObj=queryElements.remove(i);
            }
            else{
                // A level1Initial element at the end drops itself and the operator before it; with
                // no predecessor nothing is removed, yet the element is still returned.
                if(prev!=null){
                    queryElements.remove(i);
                    queryElements.remove(i-1);
                }
                retObj=retFE;
            }
        }
        else{
            if(prev!=null){
                queryElements.remove(i);
                queryElements.remove(i-1);
                retObj=retFE;
            }
        }
        return retObj;
    }
	/**
	 * Returns the live list, so changes made by the caller affect this condition.
	 */
	public Vector getDisplayFilterCondition(){
    	return queryElements;
	}
	public Object getQueryObject(int index){
		return queryElements.get(index);
	}
	/**
	 * Equals the size, the index at which the next append lands.
	 */
	public int getCurrentIndex(){
		return queryElements.size();
	}
    public void addFilterQueryOption(com.pelmelio.ui.filters.BaseFilterPanel aPanel)
    {
        filterQueryOptions.add(aPanel);
    }
    public Vector getSaveFilterQueryOption()
    {
        return queryOptionsSaveState;
    }

	public void clear(){
		// Leaves queryOptionsSaveState and state as they are.
		queryElements.clear();
		filterQueryOptions.clear();
	}
    /**
     * Builds the query XML in two passes with one grouping rule. The first pass splits the list at
     * level-0 operators into sets; inside a set, elements go to aPList while the governing
     * operator type is 0 and to aAndList otherwise, and a type-1 operator following two or more
     * type-0 elements folds that run into one Condition in aAndList. Trace for [A, op type 0, B,
     * op type 1, C], all level 1: A and B land in aPList, the type-1 operator folds them into
     * Condition(A,B), C joins aAndList, and processFilterSet yields an or-Condition holding
     * Condition(A,B) and C.
     */
    public Element getFilterElement(){
    	
    	// Create an empty document to work with.
        
        int size = queryElements.size();
		Document doc=null;
		Element xmlData=null;

		FilterOperator aOp=null;
		Vector aOList= new Vector();
		Vector aPList = new Vector();
		Vector aAndList = new Vector();
		
		
		try{
			DocumentBuilderFactory dFactory = DocumentBuilderFactory.newInstance();
			DocumentBuilder docBuilder      = dFactory.newDocumentBuilder();
			doc                  = docBuilder.newDocument();
		}
		catch (ParserConfigurationException pce) {
			pce.printStackTrace();
		}
		catch (FactoryConfigurationError fce){
			fce.printStackTrace();
		}

        // Seeds the type from the operator at index 1; with fewer than two entries the lookup
        // throws and the type stays 0.
        int curOperationType=0;
        try{
            aOp=(FilterOperator)queryElements.get(1);
            curOperationType=aOp.getOperatorType();
        }
        catch(Exception e){}
        // First pass: split the elements into sets at the level 0 operators
		for(int i=0;i<size;i++){
			Object cObj=queryElements.get(i);
			if(cObj instanceof FilterOperator){
				aOp=(FilterOperator)cObj;
				// A level-0 operator closes the current set: the built set is stored, then the
				// operator, so aOList alternates sets and level-0 operators.
				if(aOp.getOperatorLevel()==0){
				    aOList.add(processFilterSet(doc,aPList,aAndList,false));
				    aOList.add(aOp);
				    aPList.removeAllElements();
				    aAndList.removeAllElements();
				    curOperationType=0;
				    try{
				        // Looks two entries ahead to the next operator, so the type governing the
				        // following element is known before that element is sorted.
				        aOp=(FilterOperator)queryElements.get(i+2);
				        curOperationType=aOp.getOperatorType();
				    }
				    catch(Exception e){}
				}
				else{
				    if (curOperationType==0 && aOp.getOperatorType()==1 && aPList.size()>1){
				        Vector aList=new Vector();
				        aAndList.add(combineAndPredicate(doc,aPList));
				        aPList.removeAllElements();
				    }
				    curOperationType=aOp.getOperatorType();
				    // For a non-zero type the next operator decides where the following element
				    // goes; an out-of-range lookahead keeps the current type.
				    try{
				        if(curOperationType!=0){
				            aOp=(FilterOperator)queryElements.get(i+2);
				            curOperationType=aOp.getOperatorType();
				        }
				    }
				    catch(Exception e){}
				}
			}
			else{
			    if (curOperationType==0){
			        aPList.add(cObj);
			    }
			    else{
			        aAndList.add(cObj);
			    }
			}
		}
	    // Closes the last set, which has no level-0 operator after it.
	    aOList.add(processFilterSet(doc,aPList,aAndList,false));
	    aPList.removeAllElements();
	    aAndList.removeAllElements();
		// At this point, we need to work on both aOList and aPList

	    curOperationType=0;
	    try{
	        aOp=(FilterOperator)aOList.get(1);
	        curOperationType=aOp.getOperatorType();
	    }
	    catch(Exception e){}
	    int sysSize=aOList.size();
	    // With several sets, the sets and their level-0 operators are regrouped by the same rule;
	    // wFirst true wraps a lone result in a Condition.
	    if(sysSize>1){
			for(int s=0;s<sysSize;s++){
			    Object sysObj=aOList.get(s);
			    if(sysObj instanceof FilterOperator){
			        if (curOperationType==0 && ((FilterOperator)sysObj).getOperatorType()==1 && aPList.size()>1){
			            Vector aList=new Vector();
			            aAndList.add(combineAndPredicate(doc,aPList));
			            aPList.removeAllElements();
			        }
			        curOperationType=((FilterOperator)sysObj).getOperatorType();
			        try{
			            if(curOperationType!=0){
			                aOp=(FilterOperator)aOList.get(s+2);
			                curOperationType=aOp.getOperatorType();
			            }
			        }
			        catch(Exception e){}
			    }
			    else{
			        if (curOperationType==0){
			            aPList.add(sysObj);
			        }
			        else{
			            aAndList.add(sysObj);
			        }
			    }
			}
			xmlData=processFilterSet(doc,aPList,aAndList,true);
	    }
	    else if(sysSize==1){
	        // Process only one set
	        xmlData=(Element)aOList.get(0);
	        // A single set that reduced to a bare Predicate is returned inside a Condition.
	        if(xmlData.getTagName().equalsIgnoreCase("Predicate")){
	            Element root1=doc.createElement("Condition");
	            root1.appendChild(doc.importNode(xmlData, true));
	            xmlData=(Element)root1;
	        }
	    }
	    
	    
	    // at this point the xmlData is having the full condition. We can play with the rest of the options now.
	    
		for (int j=0; j< filterQueryOptions.size(); j++){
			// Option panels are appended after the condition children, skipping any with no XML or
			// failed validation.
			BaseFilterPanel currPanel = (BaseFilterPanel)filterQueryOptions.get(j);
			Element opData = currPanel.toXml();
			if (opData == null)
				continue;
			if(!currPanel.validateFields())
				continue;
			xmlData.appendChild(doc.importNode(opData, true));
		}

        return xmlData;
    }
    /**
     * Puts every list item under one Condition that has no logicalOperator attribute.
     */
    private Element combineAndPredicate(Document doc,Vector aList){
        Element e=doc.createElement("Condition");
        for(int a=0;a<aList.size();a++)
            e.appendChild(doc.importNode(getToBeAddedXML(aList.get(a)), true));
        return e;
    }
    /**
     * With wFirst the first item is wrapped in a Condition; otherwise that item's own element is
     * returned.
     */
    private Element getPredicate(Document doc, boolean wFirst, Vector aList){
        if(wFirst){
            Element e=doc.createElement("Condition");
            e.appendChild(doc.importNode(getToBeAddedXML(aList.get(0)), true));
    		return e;
        }
        else
            return getToBeAddedXML(aList.get(0));
    }
    /**
     * One item in just one list returns that item, wrapped when wFirst; no aConditionList items
     * gives a Condition of all predicates, empty when both lists are empty; otherwise an
     * or-Condition holds the condition items and then the predicates, a single one directly and
     * several inside a nested Condition. Two predicates and one condition item thus give or(C,
     * Condition(P1, P2)).
     */
    private Element processFilterSet(Document doc, Vector aPredicateList, Vector aConditionList, boolean wFirst){
        Element e=doc.createElement("Condition");
	    if(aPredicateList.size()==1 && aConditionList.size()==0)
	        e=getPredicate(doc,wFirst,aPredicateList);
	    else if(aPredicateList.size()==0 && aConditionList.size()==1)
	        e=getPredicate(doc,wFirst,aConditionList);
	    else if(aConditionList.size()==0){
		    for(int sysListI=0;sysListI<aPredicateList.size();sysListI++){
		        e.appendChild(doc.importNode(getToBeAddedXML(aPredicateList.get(sysListI)), true));
		    }
		}
		else{
		    if(aPredicateList.size()==0){
		        e.setAttribute("logicalOperator","or");
			    for(int sysListI=0;sysListI<aConditionList.size();sysListI++)
			        e.appendChild(doc.importNode(getToBeAddedXML(aConditionList.get(sysListI)), true));
		    }
		    else{
		        e.setAttribute("logicalOperator","or");
			    for(int sysListI=0;sysListI<aConditionList.size();sysListI++)
			        e.appendChild(doc.importNode(getToBeAddedXML(aConditionList.get(sysListI)), true));
			    if(aPredicateList.size()==1)
			        e.appendChild(doc.importNode(getToBeAddedXML(aPredicateList.get(0)), true));
			    else{
			        Element compoundPredicate = doc.createElement("Condition");
				    for(int sysListI=0;sysListI<aPredicateList.size();sysListI++)
				        compoundPredicate.appendChild(doc.importNode(getToBeAddedXML(aPredicateList.get(sysListI)), true));
				    e.appendChild(compoundPredicate);
			    }
		    }
		}
		return e;
	    
    }
	/**
	 * Anything that is not a FilterElement is taken to be an already built Element, such as a set
	 * from the first pass.
	 */
	private static Element getToBeAddedXML(Object listObj){
		if(listObj instanceof FilterElement){
			return ((FilterElement)listObj).getFilterElement();
		}
		else
			return (Element)listObj;
		
	}
    public int getCurrentState() {
        return state;
    }
    public void setCurrentState(int state) {
        this.state = state;
    }

	/**
	 * Writes the list flat under SaveFilter: one Operator per operator and one FilterElement per
	 * element, with the element's XML nested under filterElementValue and its flags as strings.
	 * Option panels passing the same checks as in getFilterElement go under a QueryOptions child,
	 * which is omitted when none qualify.
	 */
	public Element getSaveFilterElement(){
		Document doc=null;
		try{
			DocumentBuilderFactory dFactory = DocumentBuilderFactory.newInstance();
			DocumentBuilder docBuilder      = dFactory.newDocumentBuilder();
			doc                  = docBuilder.newDocument();
		}
		catch (ParserConfigurationException pce) {
			pce.printStackTrace();
		}
		catch (FactoryConfigurationError fce){
			fce.printStackTrace();
		}
		Element xmlData=doc.createElement(TCFilterCondition.SAVE_FILTER_ELEMENT);
		for(Iterator it=queryElements.iterator();it.hasNext();){
			Object obj=it.next();
			if(obj instanceof FilterOperator){
				// A trailing operator with nothing after it is not written.
				if(it.hasNext()){
					FilterOperator fo=((FilterOperator)obj);
					Element opElement=doc.createElement(TCFilterCondition.OPERATOR_ELEMENT);
					opElement.setAttribute(TCFilterCondition.OPERATOR_TYPE_ATT,fo.getStringType());
					opElement.setAttribute(TCFilterCondition.OPERATOR_LEVEL_ATT,fo.getStringLevel());
					xmlData.appendChild(opElement);
				}
			}
			else if(obj instanceof FilterElement){
				FilterElement fe=(FilterElement)obj;
				Element fElement=doc.createElement(TCFilterCondition.FILTER_ELEMENT);
				Element valueElement=doc.createElement(TCFilterCondition.FILTER_FILTER_VALUE);
				valueElement.appendChild(doc.importNode(fe.getFilterElement(), true));
				fElement.appendChild(valueElement);
				fElement.setAttribute(TCFilterCondition.FILTER_DBNAME_ATT, fe.getFilterDbName());
				fElement.setAttribute(TCFilterCondition.FILTER_STRING_ATT, fe.getFilterString());
				fElement.setAttribute(TCFilterCondition.FILTER_INITIAL_ATT, Boolean.toString(fe.isInitial()));
				fElement.setAttribute(TCFilterCondition.FILTER_LEVEL1INITIAL_ATT, Boolean.toString(fe.isLevel1Initial()));
				xmlData.appendChild(fElement);
			}
		}
		Element optElement=doc.createElement(TCFilterCondition.FILTER_OPTIONS_ELEMENT);
		for (int i=0; i< filterQueryOptions.size(); i++){
			BaseFilterPanel currPanel = (BaseFilterPanel)filterQueryOptions.get(i);
			Element panelData = currPanel.toXml();
			if (panelData == null)
				continue;
			if(currPanel.validateFields()){
				optElement.appendChild(doc.importNode(panelData, true));
			}
		}
		if(optElement.hasChildNodes())
			xmlData.appendChild(optElement);
		return xmlData;
	}
	/**
	 * Round-trips through the saved XML, so the copy holds new FilterElement objects, keeps
	 * options only as raw elements in queryOptionsSaveState, and has no filterFields.
	 */
	public Object clone(){
			return new TCFilterCondition((Element)getSaveFilterElement());
	}
	/**
	 * Reads the SaveFilter form child by child; non-element nodes and other tags are skipped.
	 */
	private void setupTCFilterConditoinFromElement(Element queryElement){
		Element fElement,valueElement;
		Node defaultElement;
		FilterOperator fo;
		
		NodeList childNodes= queryElement.getChildNodes();
		int nodeSize=childNodes.getLength();
		for (int i=0; i<nodeSize; i=i+1){
			defaultElement = childNodes.item(i);
			if(defaultElement instanceof Element){
				fElement = (Element)defaultElement;
				if(fElement.getNodeName().equals(TCFilterCondition.OPERATOR_ELEMENT)){
					fo=new FilterOperator(fElement.getAttribute(TCFilterCondition.OPERATOR_TYPE_ATT),fElement.getAttribute(TCFilterCondition.OPERATOR_LEVEL_ATT));
					queryElements.add(fo);
				}
				else if (fElement.getNodeName().equals(TCFilterCondition.FILTER_ELEMENT)){
					valueElement= null;
					// Takes the first Condition in document order under the first
					// filterElementValue, which is the outermost one, and falls back to its first
					// Predicate.
					NodeList conditionAction=((Element)fElement.getElementsByTagName(TCFilterCondition.FILTER_FILTER_VALUE).item(0)).getElementsByTagName("Condition");
					if(conditionAction.getLength()==0)
						valueElement= (Element)((Element)fElement.getElementsByTagName(TCFilterCondition.FILTER_FILTER_VALUE).item(0)).getElementsByTagName("Predicate").item(0);
					else
						valueElement=(Element)conditionAction.item(0);
				
					queryElements.add(new FilterElement(valueElement,fElement.getAttribute(TCFilterCondition.FILTER_STRING_ATT),fElement.getAttribute(TCFilterCondition.FILTER_DBNAME_ATT),fElement.getAttribute(TCFilterCondition.FILTER_INITIAL_ATT),fElement.getAttribute(TCFilterCondition.FILTER_LEVEL1INITIAL_ATT)));
				}
				else if(fElement.getNodeName().equals(TCFilterCondition.FILTER_OPTIONS_ELEMENT)){
					NodeList optionsChildNodes= fElement.getChildNodes();
					for (int j=0; j<optionsChildNodes.getLength(); j++){
						Node optionsElement = optionsChildNodes.item(j);
						if (!(optionsElement instanceof Element))continue;
						queryOptionsSaveState.add(optionsElement);
					}
				}
			}
		}
    }
    /**
     * Only a root tagged Condition, in any letter case, is processed, starting at level 1 with no
     * operator before its first child.
     */
    private void setupTCFilterConditoinFromQueryElement(Element queryElement) {
        if (queryElement.getTagName().equalsIgnoreCase("Condition")){
            processSetupTCFC(queryElement, true, 1);
        }
    }
    
    /**
     * Walks a Condition tree depth first, adding an operator before every child except the first.
     * A nested Condition without compoundExpression recurses one level deeper with isInitial true,
     * since the parent has already added the operator before it. Any other child is a leaf named
     * by compoundExpression or valueName; it becomes a FilterElement whose text comes from a panel
     * built by the field's renderer and filled from the element. Leaves with no matching
     * FilterField are skipped and do not use up the first-child slot.
     */
    private void processSetupTCFC(Element queryElement, boolean isInitial, int logicalOperationLevel){
    	
        Element fElement;
        int logicalOperator=0;
        // Deepest level reached beneath this node, counting the node itself as one level;
        // getOperatorLevel compares against it.
        int maxLogicalOperationLevel=logicalOperationLevel+getQueryTotatLogicalLevel(queryElement)-1;

        // Children are joined by operator type 1 when the attribute is or, and by type 0
        // otherwise.
        if(queryElement.getAttribute("logicalOperator").equalsIgnoreCase("or"))
            logicalOperator=1;
        
        NodeList childNodes= queryElement.getChildNodes();
        int nodeSize=childNodes.getLength();
        for (int i=0; i<nodeSize; i=i+1){
        	if(childNodes.item(i) instanceof Element){
               	fElement = (Element)childNodes.item(i);
                if(fElement.getTagName().equalsIgnoreCase("Condition")&& fElement.getAttribute("compoundExpression").equals("")){
                    if(!isInitial)
                        queryElements.add(new FilterOperator(logicalOperator, getOperatorLevel(logicalOperationLevel,maxLogicalOperationLevel,logicalOperator)));
                    processSetupTCFC(fElement,true,logicalOperationLevel+1);
                    isInitial=false;
                }
       		    else{
           	        String filterName="";
           	        if(!fElement.getAttribute("compoundExpression").equals(""))
           	            filterName=fElement.getAttribute("compoundExpression");
               	    else
               	        filterName=fElement.getAttribute("valueName");
                    FilterField ff=filterFields.getFilterField(filterName);
        	        if(ff!=null){
	        	        BaseFilterPanel bfp=(com.pelmelio.ui.filters.BaseFilterPanel)FilterPanelFactory.CreateFilterPanel(ff.getRenderer());
	        	        bfp.process(ff);
	        	        bfp.setPanel(fElement);
	        	        // The very first element of the whole list is both initial and
	        	        // level1Initial.
	        	        if(queryElements.isEmpty()){
	        	            queryElements.add(new FilterElement(fElement,bfp.toString(),filterName,true,true));
	        	            isInitial=false;
	        	        }
	        	        else{
	        	            if(!isInitial)
	        	                queryElements.add(new FilterOperator(logicalOperator, getOperatorLevel(logicalOperationLevel,maxLogicalOperationLevel,logicalOperator)));
	        	            // level1Initial follows the rule of addQueryElement: set when the
	        	            // operator just before it has level 0.
	        	            queryElements.add(new FilterElement(fElement,bfp.toString(),filterName,false,queryElements.lastElement() instanceof FilterOperator && ((FilterOperator)queryElements.lastElement()).getOperatorLevel()==0));
	        	            isInitial=false;
	        	        }
        	        }
                }
           	}
        }
    }

    // Maps the nesting level of a condition to the operator level (0 or 1)
    private int getOperatorLevel(int currentLevel, int maxLogicalOperationLevel, int logicalOperator) {
        // Traces: a flat tree has its root at level 1 with max 1 and falls through to 1; a root
        // holding nested Conditions has max 2 and gets 0, while the nested ones at level 2 with
        // max 2 get 1. With max 3, a level-2 node gets 1 for or and 0 otherwise; deeper nodes
        // always get 1.
        if(currentLevel>2)
            return 1;
        else if(currentLevel==2 && maxLogicalOperationLevel==3){
            if(logicalOperator==1)
                return 1;
            else
                return 0;
        }
        else if(currentLevel<=2 && maxLogicalOperationLevel>2)
            return 0;
        else if(maxLogicalOperationLevel==2 && currentLevel==1)
            return 0;
        else
            return 1;
    }

    /**
     * getElementsByTagName returns descendants at every depth, so the result is one more than the
     * longest Condition chain below, e.g. 1 for a Condition holding only Predicates and 2 when it
     * holds such a Condition. Conditions carrying a compoundExpression are not counted.
     */
    private int getQueryTotatLogicalLevel(Element queryElement) {
        Element optionsElement;
        int max=0;
        int temp=1;
        
        NodeList nodeList=queryElement.getElementsByTagName("Condition");
        for (int i=0; i<nodeList.getLength(); i++){
            optionsElement = (Element)nodeList.item(i);
            if(optionsElement.getTagName().equalsIgnoreCase("Condition") && optionsElement.getAttribute("compoundExpression").equals("")){
                temp=getQueryTotatLogicalLevel(optionsElement);
                if(temp>max)
                    max=temp;
            }
        }
        return max+1;
    }
	/**
	 * Only stored and returned; nothing else in this class reads it.
	 */
	public void setFilterWithTreeView(boolean isfilterWithTreeView) {
		this.isfilterWithTreeView = isfilterWithTreeView;
	}
	public boolean isfilterWithTreeView() {
		return isfilterWithTreeView;
	}
}
