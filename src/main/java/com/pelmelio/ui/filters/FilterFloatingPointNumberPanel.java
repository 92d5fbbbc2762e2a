/*
 * Provides a filter row for decimal values, made of an operator combo box, a lower value field and
 * an upper value field that is shown only while the between operator is selected. populate creates
 * the combo box and both text fields, so it must run before clear, setPanel, toString, toXml or
 * validateFields. setPanel fills the widgets from a predicate element, and toXml builds such an
 * element back from them. Both can pass each operand through a named conversion method on
 * com.pelmelio.util.Utilities, using the inherited convertData. The combo box index links each
 * on-screen operator label to its XML operator name, so the two operator arrays must stay in the
 * same order.
 */
package com.pelmelio.ui.filters;

import com.pelmelio.service.Context;
import com.pelmelio.ui.ResourceManager;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.lang.reflect.InvocationTargetException;

import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * This class is used to implement the floating point number filter field type.
 */
 public class FilterFloatingPointNumberPanel extends BaseFilterPanel implements ItemListener
{
	/**
	 * The selected index picks the XML operator name from operatorNumericXml, and the selected
	 * label decides whether upperNumberTextField is visible.
	 */
	private JComboBox numberOperatorComboBox;
	private JTextField numberTextField;
	/**
	 * Holds the second operand used with between; toXml still writes its text whenever it is
	 * non-empty, even while the field is hidden.
	 */
	private JTextField upperNumberTextField;
	/**
	 * Display labels that run parallel to operatorNumericXml, so index 5 is BETWEEN on screen and
	 * "between" in XML.
	 */
	private static final String[] operatorNumericStr = { 
		GREATER_THAN, GREATER_THAN_OR_EQUAL, LESS_THAN, 
		LESS_THAN_OR_EQUAL, EQUAL, BETWEEN };
	private static final String[] operatorNumericXml = 
		{ "greaterThan","greaterThanOrEqualTo", "lessThan", "lessThanOrEqualTo", "equal", "between" };
    private static final String IS_TEXT = ResourceManager.getString("FilterTab.is");
    private static final String AND_TEXT = ResourceManager.getString("FilterTab.and");
	private static final String BAD_NUMBER_FORMAT = ResourceManager.getString("FilterTab.Message.Invalid.Bad_Number_Format");
	private static final String ERROR_TEXT = ResourceManager.getString("Error");

	/**
	  * Constructor
	  */
    public FilterFloatingPointNumberPanel()
	{
		super();
	}
	
	/**
	  * Clears the field's contents.
	  */
	public void clear()
	{
		numberOperatorComboBox.setSelectedIndex(0);
		numberTextField.setText("");
		upperNumberTextField.setText("");
		// Hidden explicitly because setSelectedIndex(0) fires itemStateChanged only when the
		// selection actually changes.
		upperNumberTextField.setVisible(false);
	}

	/**
	  * Initialize the GUI components.
	  */
	public void populate()
	{
		setLayout(new FlowLayout(FlowLayout.LEFT));
		
		numberOperatorComboBox = new JComboBox(operatorNumericStr);
		numberOperatorComboBox.addItemListener(this);
		
		numberTextField = new JTextField();
		// FlowLayout lays out components at their preferred size, so each operand field is 130 by
		// 20 pixels.
		numberTextField.setMinimumSize(new Dimension(130, 20));
		numberTextField.setPreferredSize(new Dimension(130, 20));
		numberTextField.setMaximumSize(new Dimension(130, 20));
		
		upperNumberTextField = new JTextField();
		upperNumberTextField.setMinimumSize(new Dimension(130, 20));
		upperNumberTextField.setPreferredSize(new Dimension(130, 20));
		upperNumberTextField.setMaximumSize(new Dimension(130, 20));
		
		add(numberOperatorComboBox);
		add(numberTextField);
		add(upperNumberTextField);
		// Resets the panel to the first operator, empty fields and a hidden upper field.
		clear();
	}

    /**
     * Sets the panel settings. The DOM element is data that represents one filter 
     * under the main Condition filter.
     * 
     * @param	element	a filter that is a child of the Condition root element.
     */
    public void setPanel( Element element )
	{
		String elementValue="";
		
		// getAttribute returns an empty string when the attribute is absent, and an operator name
		// not found in operatorNumericXml leaves the combo box on its current selection.
		elementValue = element.getAttribute("operator");
		
		// When no conversion method is set (null or empty), operands are shown exactly as stored;
		// otherwise each one is converted for display.
		if ((filterField.getFilterSetPanelConversionMethod() == null) || (filterField.getFilterSetPanelConversionMethod().equals("")))
		{
			numberTextField.setText(element.getAttribute("operand1"));
			
			// When operand2 is absent, the upper field keeps whatever text it already had.
			if (element.hasAttribute("operand2"))
				upperNumberTextField.setText(element.getAttribute("operand2"));
		}
		else
		{
			// If the reflective conversion fails, the field gets an empty string instead of an
			// exception.
			numberTextField.setText(convertFilterData("com.pelmelio.util.Utilities", 
				filterField.getFilterSetPanelConversionMethod(), 
				element.getAttribute("operand1")));
				
			if (element.hasAttribute("operand2"))
				upperNumberTextField.setText(convertFilterData("com.pelmelio.util.Utilities", 
					filterField.getFilterSetPanelConversionMethod(), 
					element.getAttribute("operand2")));
		}
		
		// The operator name is matched by a linear search; for example "lessThan" is found at
		// index 2, which selects LESS_THAN.
		for (int i = 0; i < operatorNumericXml.length; i++)
		{
			if (elementValue.equals(operatorNumericXml[i]))
			{
				numberOperatorComboBox.setSelectedIndex(i);
				break;
			}
		}
		
		// Visibility is also set directly here, since selecting an index that is already selected
		// fires no item event.
		if (elementValue.equals("between"))
            upperNumberTextField.setVisible(true);
        else
            upperNumberTextField.setVisible(false);
	}

	/**
	  * Builds the sentence row of the current field.
	  * 
	  * @return the field's current toString value
	  */    
	public String toString()
	{
		// The result is the display name, a space, the lowercased operator label and the trimmed
		// lower value in quotes; with BETWEEN, the AND_TEXT word and the quoted upper value are
		// appended.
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
		// Stays null when the lower field is empty, so an unused row yields no predicate.
		Element filterElementLine = null;
        DocumentBuilder parser = null;
        Document XMLdoc = null;

        try
        {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            parser = factory.newDocumentBuilder();
        }
        catch (ParserConfigurationException errConfig)
        {
            // Do nothing.  On a new builder, we won't get the
            // errConfig exception.
        }
            
        XMLdoc = parser.newDocument();
        
		// Only the lower field decides whether a predicate is made; text in the upper field alone
		// still produces null.
		if (numberTextField.getText().length() > 0) 
		{
			filterElementLine = XMLdoc.createElement("Predicate");
			filterElementLine.setAttribute("valueNameSpace", nameSpace);
			filterElementLine.setAttribute("valueName", dbName);
			
			// The selected index maps the label to its XML name; for example index 5 gives
			// "between".
			filterElementLine.setAttribute("operator", 
				operatorNumericXml[numberOperatorComboBox.getSelectedIndex()]);
			
			if ((filterField.getFilterToXmlConversionMethod() == null) || 
				(filterField.getFilterToXmlConversionMethod().equals("")))
			{
				filterElementLine.setAttribute(
                    "operand1", numberTextField.getText().trim());
				 
				// operand2 is written whenever the upper field has text, whichever operator is
				// selected.
				if (upperNumberTextField.getText().length() > 0)
                    filterElementLine.setAttribute(
                        "operand2", upperNumberTextField.getText().trim());
			}
			else
			{
				// Operands are trimmed before conversion, and the XML conversion method is looked
				// up separately from the one setPanel uses.
				filterElementLine.setAttribute("operand1", 
					convertFilterData("com.pelmelio.util.Utilities", 
					filterField.getFilterToXmlConversionMethod(), 
					numberTextField.getText().trim()));
					
				if (upperNumberTextField.getText().length() > 0)
					filterElementLine.setAttribute("operand2", 
						convertFilterData("com.pelmelio.util.Utilities", 
						filterField.getFilterToXmlConversionMethod(), 
						upperNumberTextField.getText().trim()));
			}
		}
		
		return(filterElementLine);
	}
	
	/**
	  * Converts the value with the named method of the given class; returns an
	  * empty string if the conversion fails.
	  */
	private String convertFilterData(String classPath, 
		String methodToConvert, Object parameter)
	{
		String convertedValue="";
		
		try 
		{
			// convertData is inherited; the toString of its result becomes the attribute text. Any
			// of the caught reflection exceptions is printed and leaves the empty default.
			convertedValue=convertData(classPath, methodToConvert, 
				parameter).toString();
				
        } 
		catch (IllegalArgumentException ex)
        {
			ex.printStackTrace();
		}
        catch (ClassNotFoundException ex)  
		{
			ex.printStackTrace();
		}
        catch (IllegalAccessException ex)  
		{
			ex.printStackTrace();
		}
        catch (InvocationTargetException ex)  
		{
			ex.printStackTrace();
		}
        return convertedValue;
	}

	/**
	  * Perform field validations and return a true or false answer accordingly.
	  * @return whether or not field successfully validated
	  */ 
	public boolean validateFields()
	{
		// Empty fields pass. A non-empty field must parse as a double, so "2.5" passes and "2,5"
		// fails, and the first failure shows an error dialog and returns false.
		if (numberTextField.getText().length() > 0)
		{
			try
			{
				Double.parseDouble(numberTextField.getText().trim());
			}
			catch( NumberFormatException errNumberFormat )
			{
				JOptionPane.showMessageDialog(
					Context.getInstance().getClientFrame(),
					BAD_NUMBER_FORMAT,
					ERROR_TEXT,
					JOptionPane.INFORMATION_MESSAGE);
					
				return(false);
			}
		}
		
		// This field is checked whether or not it is visible, so any text left in the hidden upper
		// field must also parse.
		if (upperNumberTextField.getText().length() > 0)
		{
			try
			{
				Double.parseDouble(upperNumberTextField.getText().trim());
			}
			catch( NumberFormatException errNumberFormat )
			{
				JOptionPane.showMessageDialog(
					Context.getInstance().getClientFrame(),
					BAD_NUMBER_FORMAT,
					ERROR_TEXT,
					JOptionPane.INFORMATION_MESSAGE);
					
				return(false);
			}
		}
		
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
		if (numberOperatorComboBox.getSelectedItem().toString().equals(BETWEEN))
            upperNumberTextField.setVisible(true);
        else
            upperNumberTextField.setVisible(false);
        
		// Revalidates the container so the row is laid out again once the upper field appears or
		// disappears; this is skipped while the panel has no parent.
		if (getParent() != null)
			getParent().validate();
	}
}
