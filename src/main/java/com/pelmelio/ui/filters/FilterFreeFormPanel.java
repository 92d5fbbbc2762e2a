package com.pelmelio.ui.filters;

import com.pelmelio.framework.filters.validator.FilterComponentAltValues;
import com.pelmelio.framework.filters.validator.FilterComponentValidator;
import com.pelmelio.service.LogService;
import com.pelmelio.service.ServiceMgr;
import com.pelmelio.ui.MainFrameKeyAdapter;
import com.pelmelio.ui.ResourceManager;

import java.awt.Dimension;
import java.awt.FlowLayout;

import javax.swing.JTextField;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Used to implement the freeformstring field type.
 */
 public class FilterFreeFormPanel extends BaseFilterPanel
 {
 	/**
 	 * Key listeners are attached to this panel in populate().
 	 */
 	private final MainFrameKeyAdapter mainFrameKeyListenerObject = new MainFrameKeyAdapter();
    private static final String NOT_TEXT = ResourceManager.getString("FilterTab.not");
	private JTextField stringTextField = new JTextField();
	    
    /**
     * Default constructor.
     */
    public FilterFreeFormPanel()
	{
		super();
	}
	
    /**
     * Clears the field's contents.
     */
	public void clear()
	{
		stringTextField.setText("");
	}

	/**
	 * Populates the panel's GUI components during instantiation.
	 */
	public void populate()
	{
		setLayout(new FlowLayout(FlowLayout.LEFT));
		
		stringTextField.setMinimumSize(new Dimension(130, 20));
		stringTextField.setPreferredSize(new Dimension(130, 20));
		stringTextField.setMaximumSize(new Dimension(130, 20));
		
		add(stringTextField, null);
		
		mainFrameKeyListenerObject.setListeners(this);
	}

    /**
     * Sets the panel settings. The DOM element is data that represents one filter
     * under the main Condition filter.
     * 
     * @param	element						field's XML representation
     */
    public void setPanel( Element element)
	{
		NodeList elementList = null;
		Element filterElementLine = null;

		// Given a whole Condition, only the first Predicate whose valueName matches this field's
		// dbName is loaded; if none matches, the field is left as it is.
		if (element.getNodeName().equals("Condition"))
		{
			elementList = element.getElementsByTagName("Predicate");

			for (int i = 0; i < elementList.getLength(); i++)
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
	
	private void setComboBox(Element element)
	{
		String s = element.getAttribute("operand1");
		
		// When an alternate display dispatcher is configured, the stored operand1 is mapped
		// through it before it is shown.
		if (filterField.getAltDisplay().equals(""))
			stringTextField.setText(s);
		else
			stringTextField.setText(
				FilterComponentAltValues.dispatch(
					filterField.getAltDisplay(), s));
	}

	/**
	 * Returns the current sentence of the current field.
	 * @return		the field's current toString value
	 */    
	public String toString()
	{
		StringBuffer filterLine = new StringBuffer(dbDisplayName);
		String s = stringTextField.getText();
		
		// The "¬" character marks negation: the sentence gets the word "not", and every "¬" is
		// removed from the quoted value.
		if (stringTextField.getText().indexOf("\u00AC") != -1)
		{
			filterLine.append(" ");
			filterLine.append(NOT_TEXT);
			
			s = s.replaceAll("\u00AC", "");
		}
		
		filterLine.append(" \"");
		filterLine.append(s).append("\"");
		
		return(filterLine.toString());
	}

    /**
     * Returns the XML element representing the current filter field.
     * 
     * @return          the query XML element that represents the current field
     */
	public Element toXml()
	{
		Element filterElementLine=null;
		Document XMLdoc=null;
		DocumentBuilderFactory factory = null;
		DocumentBuilder parser = null;
		
		// An empty text field produces no predicate, and null is returned.
		if (stringTextField.getText().length() > 0)
		{
            try
            {
                factory = DocumentBuilderFactory.newInstance();
            	parser = factory.newDocumentBuilder();
				XMLdoc = parser.newDocument();
            }
            catch (ParserConfigurationException e)
            {
                ( (LogService) ServiceMgr.getService(
                    LogService.class.getName() ) ).logMessage(e);
            } 

			// If the builder could not be created, XMLdoc is null at this point and this line
			// throws.
			filterElementLine = XMLdoc.createElement("Predicate");
			filterElementLine.setAttribute("valueNameSpace", nameSpace);
			filterElementLine.setAttribute("valueName", dbName);
			
			// With no alternate operator configured, the operator is always "equal"; otherwise a
			// dispatcher computes it from the raw text.
			if (getFilterField().getAltOperator().equals(""))
				filterElementLine.setAttribute("operator", "equal");
			else
				filterElementLine.setAttribute(
					"operator", 
					FilterComponentAltValues.dispatch(
						getFilterField().getAltOperator(), 
						stringTextField.getText()));
			
			// operand1 gets the untrimmed text unless an alternate operand dispatcher is
			// configured.
			if (getFilterField().getAltOperand1().equals(""))
				filterElementLine.setAttribute("operand1", 
					stringTextField.getText());
			else
				filterElementLine.setAttribute(
					"operand1", 
					FilterComponentAltValues.dispatch(
						getFilterField().getAltOperand1(), 
						stringTextField.getText()));
		}
		
		return(filterElementLine);
	}

	/**
	 * Perform field validations and return a true or false of success.
	 * @return			whether or not field successfully validated
	 */ 
	public boolean validateFields()
	{
		boolean validated=true;
		
		// Validation runs only for non-empty text when a validator method name is configured; in
		// every other case the field passes.
		if (((!stringTextField.getText().equals("")) && (!filterField.getMethodToValidateEntry().equals(""))))
		{
			validated=FilterComponentValidator.dispatch(filterField.getMethodToValidateEntry(),
				stringTextField.getText());
		}

		return(validated);
	}
}
