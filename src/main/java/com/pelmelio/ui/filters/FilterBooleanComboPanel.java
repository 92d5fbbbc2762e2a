package com.pelmelio.ui.filters;

import com.pelmelio.service.MetadataService;
import com.pelmelio.service.ServiceMgr;
import com.pelmelio.ui.ResourceManager;
import com.pelmelio.util.metadata.ColumnAppendField;
import com.pelmelio.util.metadata.ItemValue;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Combo box filter whose choices are the ItemValues of the field's renderer.
 */
public class FilterBooleanComboPanel extends BaseFilterPanel
{

    private static final String IS_TEXT = ResourceManager.getString("FilterTab.is");

    /**
     * operandStr holds display text and operandXml the RMI form, index for index with values.
     */
    private Vector operandStr = new Vector();
    private Vector operandXml = new Vector();

    private JComboBox numberOperatorComboBox = null;

    // Item renderer ID of the field; its ItemValues fill the combo box.
    private String renderID;
    Vector values = null;
    /**
     * clean up the Panel.
     */
    public void clear()
    {
        // Throws if the combo has no items.
        numberOperatorComboBox.setSelectedIndex(0);
    }


    /**
     * This generates the UIFor the user to input his answers.
     */
    public void populate()
    {

      renderID = filterField.getRendererID();
    // With no renderer ID the lists stay empty and values stays null.
    if(!renderID.equals(""))
    {
		  	values = ((MetadataService)ServiceMgr.getService("com.pelmelio.service.MetadataService")).getItemValue(renderID);
		    
		    for(int index=0;index< values.size();index++)
		    {
		    		operandStr.add(((ItemValue)values.get(index)).getFilterItemValue());
		      	operandXml.add(((ItemValue)values.get(index)).getItemValueRMIFormat());
		    }
    }

      setLayout(new FlowLayout(FlowLayout.LEFT));

      numberOperatorComboBox = new JComboBox(operandStr);
      numberOperatorComboBox.setPreferredSize(new Dimension(250,COMPONENT_HEIGHT));
      add(numberOperatorComboBox);

    }


    /**
     * Set the values from a record that was loaded from.
     * @param element - record information in the rmi format
     */
    public void setPanel(Element element)
    {

        NodeList elmList;
        
        // Handle the case where there is a predicate (i.e. not a Condition element)
        if (!element.getNodeName().equals("Condition")) {
            setComboBox(element);
            return;
        }
        
        
        // We have a condition element
        if (filterField.getDbName().equals(element.getAttribute("valueName"))) {
            setComboBox(element);
            return;
        } 
        
        // Searches nested conditions first, then any nested predicate with this field's valueName;
        // if none matches, the selection is left unchanged.
        elmList = element.getElementsByTagName("Condition");
        if (elmList.getLength() > 0) // handle the case of a nested condition element
        {
            for(int i= 0;i < elmList.getLength();i++)
            {
                Element elm = (Element)elmList.item(i);
                if (filterField.getDbName().equals(elm.getAttribute("valueName"))) {
                    setComboBox(elm);
                    return;
                }
            }
        }
        // If we've gotten here, we couldn't find what we're looking for.  It might be a predicate within a nested condition element.
        elmList = element.getElementsByTagName("Predicate");
        for(int i = 0;i < elmList.getLength();i++) {
            Element elm = (Element) elmList.item(i);
            if(filterField.getDbName().equals(elm.getAttribute("valueName"))) {
                setComboBox(elm);
                return;
            }
        }
    }

    private void setComboBox(Element element) {
        String rmiString = (String)element.getAttribute("operand1");
        for (int i = 0;i<operandXml.size();i++) {
            // An operand1 that matches no item leaves the selection unchanged.
            if (rmiString.equals(operandXml.elementAt(i))) {
                numberOperatorComboBox.setSelectedIndex(i);
                break;
            } 
        }
    }
    
    /**
     * Convert the data to rmi format
     * @return
     */
    public Element toXml()
    {

      Element action=null;
      DocumentBuilder db = null;
      Document doc = null;

      try {
          DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
          db = dbf.newDocumentBuilder();
      } catch (ParserConfigurationException pce) {
      }

      // If the factory setup failed, db is null and this throws.
      doc = db.newDocument();

      if (numberOperatorComboBox.getSelectedIndex() >= 0)
      {
       
        // Indexes values by the combo index, which holds because both were built in the same
        // order.
        ItemValue currentItemValue = (ItemValue)values.get(numberOperatorComboBox.getSelectedIndex());
        
        if(hasAlternateCondition(currentItemValue))
    		{
        	action = getAlternateCondition((ItemValue)values.get(numberOperatorComboBox.getSelectedIndex()),false);
    		}
        else
        {
			// appended fields turn the predicate into a compound condition
        	Hashtable conditionFields = filterField.getAppendFieldTable();
        	
        	if(filterField.getAppendFieldTable().isEmpty() )
        	{
        		action = createPredicate(doc,(ItemValue)values.get(numberOperatorComboBox.getSelectedIndex()));
        	}
        	else
        	{
        		// The condition's compoundExpression is the field's DB name; the selected
        		// predicate comes first, then one predicate per appended field in the table's key
        		// order.
        		action = doc.createElement("Condition");
        		action.setAttribute("compoundExpression", dbName);

    			Element thisAction = createPredicate(doc,(ItemValue)values.get(numberOperatorComboBox.getSelectedIndex()));
    			action.appendChild(thisAction);
	
    			Enumeration myEnumeration = conditionFields.keys();
		    	//Now we iterate over all of them
		    	while(myEnumeration.hasMoreElements())
		    	{
		    		String s1 = (String)myEnumeration.nextElement();
		    		ColumnAppendField cas = (ColumnAppendField)conditionFields.get(s1);
		    		thisAction = doc.createElement("Predicate");
		    		thisAction.setAttribute("valueNameSpace",nameSpace);
		    		thisAction.setAttribute("valueName",cas.getValueName());
		    		thisAction.setAttribute("operator",cas.getOperator());
		    		// operatorModifier is only written when it is not empty.
		    		if ( !cas.getOperatorModifier().equals("") )
		    		{
		    			thisAction.setAttribute("operatorModifier",cas.getOperatorModifier());
		    		}
		    		thisAction.setAttribute("operand1",cas.getOperand1());
		    		action.appendChild(thisAction);
		    	}
        	 } //else
        }	
      }//if-- getSelectedIndex >= 0
       
      return action;
    }//toXml
    
    private Element createPredicate(Document doc, ItemValue currentItemValue) {
        Element action = doc.createElement("Predicate");
        action.setAttribute("valueNameSpace",nameSpace);
        action.setAttribute("valueName",dbName);
        String op = currentItemValue.getOperator();
	    // an item value without an operator defaults to "equal"
	    if(op.equals(""))
	    {
	    	op = "equal";
	    }
    	action.setAttribute("operator",op);
    	action.setAttribute("operand1",currentItemValue.getItemValueRMIFormat());
    	
    	return action;
    }

    /**
     * Generate a string that represents the logic of this panel.
     * @return
     */
    public String toString()
    {
        StringBuffer buff = new StringBuffer();

        // With nothing selected the text is empty.
        if (numberOperatorComboBox.getSelectedIndex() >= 0)
        {
            buff.append(dbDisplayName).append(" ").append(IS_TEXT).append(" ").append(numberOperatorComboBox.getSelectedItem());
        }
        return buff.toString();
    }

    public boolean validateFields()
    {
        // A combo choice can't be malformed, so there is nothing to check.
        return true;
    }



}
