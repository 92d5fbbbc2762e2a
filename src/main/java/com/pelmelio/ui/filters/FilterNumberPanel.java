/*
 * Provides a filter row for number values, made of an operator combo box, a lower value field and
 * an upper value field that is shown only for the between operator. populate creates the combo
 * box, so it must run before clear, setPanel, toString or toXml. setPanel accepts either a
 * Condition element, loading the first Predicate whose valueName equals the field's database name,
 * or a single Predicate. toXml returns one Predicate. When the field has append entries, it
 * instead returns a Condition that wraps that Predicate followed by one Predicate per
 * ColumnAppendField. validateFields checks each non-empty operand with the isValidFilterNumber
 * validator.
 */
package com.pelmelio.ui.filters;

import com.pelmelio.framework.filters.validator.FilterComponentValidator;
import com.pelmelio.ui.ResourceManager;
import com.pelmelio.util.metadata.ColumnAppendField;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.JComboBox;
import javax.swing.JTextField;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

    /**
     * Class used to display an integer number field on the screen.
     */
	public class FilterNumberPanel extends BaseFilterPanel implements ItemListener
	{
        private static final String AND_TEXT = ResourceManager.getString("FilterTab.and");
    	/**
    	 * Stays null until populate runs, so every method that reads the selection depends on
    	 * populate having been called first.
    	 */
    	private JComboBox numberOperatorComboBox = null;
    	/**
    	 * Both text fields are created with the panel itself, unlike the combo box.
    	 */
    	private JTextField numberTextField = new JTextField();
    	private JTextField upperNumberTextField = new JTextField();
        /**
         * XML operator names that run parallel to operatorNumericStr; the combo box index is used
         * to read both arrays.
         */
        private static final String[] operatorNumericXml = 
            { "greaterThan","greaterThanOrEqualTo", "lessThan", "lessThanOrEqualTo", 
            	"equal", "between" };
        private static final String[] operatorNumericStr = { 
            GREATER_THAN, GREATER_THAN_OR_EQUAL, LESS_THAN, LESS_THAN_OR_EQUAL, 
            EQUAL, BETWEEN };
        private static final String IS_TEXT = ResourceManager.getString("FilterTab.is");

        /**
         * Default Constructor.
         */
        public FilterNumberPanel()
		{
			super();
		}
		
        /**
         * Clears the field's contents.
         */
		public void clear()
		{
			// If another operator was selected, resetting to index 0 fires itemStateChanged, which
			// hides the upper field.
			numberOperatorComboBox.setSelectedIndex(0);
			numberTextField.setText("");
			upperNumberTextField.setText("");
		}

		/**
		 * Populates the panel's GUI components during instantiation.
		 */
		public void populate()
		{
			setLayout(new FlowLayout(FlowLayout.LEFT));
			
			// The items are the localized labels, and the listener keeps the upper field's
			// visibility in step with the selected label.
			numberOperatorComboBox = new JComboBox(operatorNumericStr);
			numberOperatorComboBox.addItemListener(this);
			
			numberTextField.setMinimumSize(new Dimension(130, 20));
			numberTextField.setPreferredSize(new Dimension(130, 20));
			numberTextField.setMaximumSize(new Dimension(130, 20));
			
			upperNumberTextField.setMinimumSize(new Dimension(130, 20));
			upperNumberTextField.setPreferredSize(new Dimension(130, 20));
			upperNumberTextField.setMaximumSize(new Dimension(130, 20));
			// Starts hidden because the first operator, selected by default, is not between.
			upperNumberTextField.setVisible(false);
			
			add(numberOperatorComboBox, null);
			add(numberTextField, null);
			add(upperNumberTextField, null);
		}

	    /**
	     * Sets the panel settings. The DOM element is data that represents one filter
	     * under the main Condition filter.
	     * 
	     * @param	element						field's XML representation
	     */
	    public void setPanel( Element element )
		{
			NodeList elementList = null;
			Element filterElementLine = null;

			// A Condition may hold several Predicates; if none matches this field's database name,
			// the panel is left unchanged.
			if (element.getNodeName().equals("Condition"))
			{
				elementList = element.getElementsByTagName("Predicate");

				for (int i = 0; i < elementList.getLength(); i++ )
				{
					filterElementLine = (Element) elementList.item(i);

					if (filterElementLine.getAttribute("valueName").equals(filterField.getDbName()))
					{
						setComboBox(filterElementLine);
						break;
					}
				}
			}
			else // single Predicate element
			{
				setComboBox(element);
			}
				
		}

		/**
		 * Copies the operands and selects the operator; the upper field's visibility follows only
		 * through itemStateChanged, which fires only when the index actually changes.
		 */
		private void setComboBox(Element element)
		{
			String elementValue="";
			
			elementValue=element.getAttribute("operator");
			
			numberTextField.setText(element.getAttribute("operand1"));
			
			// When operand2 is absent, earlier text in the upper field stays in place.
			if (element.hasAttribute("operand2"))
				upperNumberTextField.setText(element.getAttribute("operand2"));
		
			// For example, "equal" matches index 4 and selects EQUAL; an unknown operator keeps
			// the current selection.
			for (int i = 0; i < operatorNumericXml.length; i++)
			{
				if (elementValue.equals(operatorNumericXml[i]))
				{
					numberOperatorComboBox.setSelectedIndex(i);
					break;
				}
			}
		}

		/**
		 * Returns the current sentence of the current field.
		 * @return		the field's current toString value
		 */    
		public String toString()
		{
			// The result is the display name, the lowercased operator label and the quoted,
			// trimmed lower value, plus AND_TEXT and the quoted upper value for BETWEEN.
			StringBuffer filterLine = new StringBuffer(dbDisplayName);
			
			if (((String)numberOperatorComboBox.getSelectedItem()).equals(REGULAR_EXPRESSION))
			{
				filterLine.append(" ");
				filterLine.append(IS_TEXT);
			}
			
			filterLine.append(" ");
			filterLine.append( ((String)numberOperatorComboBox.getSelectedItem()).toLowerCase());
			filterLine.append(" \"");
			filterLine.append(numberTextField.getText().trim());
			filterLine.append("\"");
			
			if (((String)numberOperatorComboBox.getSelectedItem()).equals(BETWEEN))
			{
				filterLine.append(" ");
				filterLine.append(AND_TEXT);
				filterLine.append(" \""); 
				filterLine.append(upperNumberTextField.getText().trim());
				filterLine.append("\"");
			}
			
			return(filterLine.toString());
		}

        /**
         * Returns the XML element representing the current filter field.
         * 
         * @return          the query XML element that represents the current field
         */
        public Element toXml()
 		{
 			// Stays null when the lower field is empty, so no element is produced for an unused
 			// row.
 			Element filterElementLine=null;
 			Document XMLdoc=null;
 			DocumentBuilderFactory factory = null;
 			DocumentBuilder parser = null;
 			Hashtable appendHashTable=null;
 		
			try
			{
				factory = DocumentBuilderFactory.newInstance();
				parser = factory.newDocumentBuilder();
			}
			catch (ParserConfigurationException e){/* does not occur since this is a new builder */}
    		
			XMLdoc = parser.newDocument();

			if (numberTextField.getText().length() > 0) 
			{
				appendHashTable = filterField.getAppendFieldTable();

				// With no append entries the result is a bare Predicate; otherwise a Condition
				// whose compoundExpression is the database name holds the user's Predicate first,
				// then the appended ones.
				if (filterField.getAppendFieldTable().isEmpty())
					filterElementLine = createPredicate(XMLdoc);
				else
				{
					filterElementLine=XMLdoc.createElement("Condition");
					filterElementLine.setAttribute("compoundExpression", dbName);
					filterElementLine.appendChild(createPredicate(XMLdoc));

					// Hashtable enumeration order is not defined, so the appended Predicates can
					// come out in any order.
					Enumeration appendFieldKeys = appendHashTable.keys();

					while (appendFieldKeys.hasMoreElements())
					{
						// Each value describes a fixed predicate whose name, operator and operand
						// come from the ColumnAppendField, not from the user's input.
						ColumnAppendField appendField = (ColumnAppendField)
							appendHashTable.get((String)
								appendFieldKeys.nextElement());

						Element newElement = XMLdoc.createElement("Predicate");
						newElement.setAttribute("valueNameSpace", nameSpace);
						newElement.setAttribute("valueName", 
							appendField.getValueName());
						newElement.setAttribute("operator", 
							appendField.getOperator());

						// operatorModifier is written only when it is non-empty, and appended
						// predicates never get an operand2.
						if (!appendField.getOperatorModifier().equals(""))
							newElement.setAttribute("operatorModifier", 
								appendField.getOperatorModifier());

						newElement.setAttribute("operand1", 
							appendField.getOperand1());

						filterElementLine.appendChild(newElement);
					}
				}
			}
 				
 			return(filterElementLine);
 		}

        private Element createPredicate(Document XMLdoc)
        {
    		// Builds the user's own predicate; operand2 is added whenever the upper field has
    		// text, regardless of the selected operator.
    		Element element = XMLdoc.createElement("Predicate");
    		element.setAttribute("valueNameSpace", nameSpace);
    		element.setAttribute("valueName", dbName);

    		element.setAttribute("operator", 
    			operatorNumericXml[numberOperatorComboBox.getSelectedIndex()]);

    		element.setAttribute("operand1", numberTextField.getText().trim());
    		 
    		if (upperNumberTextField.getText().length() > 0)
                element.setAttribute(
                    "operand2", upperNumberTextField.getText().trim());
		
            return element;
        }
        
 		/**
 		 * Performs field validations and returns a true or false answer accordingly.
 		 * @return			whether or not field successfully validated
 		 */ 
 		public boolean validateFields()
    	{
        	// Each field that has text is validated; the lower field is checked first.
        	if (numberTextField.getText().length() > 0
        		&& !FilterComponentValidator.dispatch("isValidFilterNumber", numberTextField.getText().trim()))
        		return(false);
        	else if (upperNumberTextField.getText().length() > 0)
                return(FilterComponentValidator.dispatch("isValidFilterNumber", upperNumberTextField.getText().trim()));                
            else
                return(true);
        }

        /**
         * Listener for the combo box on the panel's top row.
         * Listener is triggered by item state change.
         *
         * @param	event The event listener used to process the item state change
         */
        public void itemStateChanged(ItemEvent event) 
		{
            // Only BETWEEN shows the upper field; every other operator hides it.
            if (numberOperatorComboBox.getSelectedItem().toString().equals(BETWEEN))
                upperNumberTextField.setVisible(true);
            else
                upperNumberTextField.setVisible(false);
            
            // updateUI resets this panel's UI delegate, which revalidates and repaints it so the
            // row is laid out again after the visibility change.
            updateUI();
		}
	}
