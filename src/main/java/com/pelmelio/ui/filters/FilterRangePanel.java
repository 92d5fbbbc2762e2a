/*
 * Builds a numeric range filter row and converts between its controls, a readable description and
 * XML: a first operator combo and text field, then a second combo and text field for an upper
 * bound. Each operator array pairs by index with an XML array, so a combo's selected index picks
 * the XML operator name. The max lists are the first four entries of the min lists.
 * itemStateChanged shows or hides the max controls when the first operator becomes between or
 * equal. populate must run first, since it creates both combos. toXml produces either a single
 * Predicate or a Condition holding two Predicates, and setPanel reads back either shape.
 */
package com.pelmelio.ui.filters;

import com.pelmelio.ui.ResourceManager;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JComboBox;
import javax.swing.JTextField;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * The Class FilterRangePanel.
 */
public class FilterRangePanel extends BaseFilterPanel implements ItemListener
{
    /** The Constant AND_TEXT. */
    private static final String AND_TEXT = ResourceManager.getString("FilterTab.and");

    /** The Constant IS_TEXT. */
    private static final String IS_TEXT = ResourceManager.getString("FilterTab.is");

    /** The min operator numeric str. */
    private static final String minOperatorNumericStr[] = {GREATER_THAN, GREATER_THAN_OR_EQUAL, LESS_THAN,
            LESS_THAN_OR_EQUAL, EQUAL, BETWEEN};

    /** The min operator numeric xml. */
    private static final String minOperatorNumericXml[] = {"greaterThan", "greaterThanOrEqualTo", "lessThan",
            "lessThanOrEqualTo", "equal", "between"};

    /** The max operator numeric str. */
    private static final String maxOperatorNumericStr[] = {GREATER_THAN, GREATER_THAN_OR_EQUAL, LESS_THAN,
            LESS_THAN_OR_EQUAL};

    /** The max operator numeric xml. */
    private static final String maxOperatorNumericXml[] = {"greaterThan", "greaterThanOrEqualTo", "lessThan",
            "lessThanOrEqualTo"};

    /** The min operator combo box. */
    private JComboBox minOperatorComboBox = null;

    /** The min text field. */
    private JTextField minTextField = new JTextField();

    /** The max operator combo box. */
    private JComboBox maxOperatorComboBox = null;

    /** The max text field. */
    private JTextField maxTextField = new JTextField();

    /*
     * (non-Javadoc)
     * @see com.pelmelio.ui.filters.BaseFilterPanel#clear()
     */
    public void clear()
    {
        // Index 0 is GREATER_THAN in both combos. With the min text emptied, toXml returns null
        // until new input arrives.
        minOperatorComboBox.setSelectedIndex(0);
        minTextField.setText("");
        maxOperatorComboBox.setSelectedIndex(0);
        maxTextField.setText("");
    }

    /*
     * (non-Javadoc)
     * @see com.pelmelio.ui.filters.BaseFilterPanel#populate()
     */
    public void populate()
    {
        this.setLayout(new FlowLayout(FlowLayout.LEFT));

        // The combo starts on its first entry, greater than, which is a case where
        // itemStateChanged keeps all four controls visible. That matches the initial layout, where
        // nothing is hidden.
        minOperatorComboBox = new JComboBox(minOperatorNumericStr);
        // Listens for a between
        minOperatorComboBox.addItemListener(this);

        // Fixing the minimum, preferred and maximum size to 130 by 20 keeps both text fields the
        // same width under FlowLayout, whatever they contain.
        minTextField.setMinimumSize(new Dimension(130, 20));
        minTextField.setPreferredSize(new Dimension(130, 20));
        minTextField.setMaximumSize(new Dimension(130, 20));

        maxOperatorComboBox = new JComboBox(maxOperatorNumericStr);
        maxTextField.setMinimumSize(new Dimension(130, 20));
        maxTextField.setPreferredSize(new Dimension(130, 20));
        maxTextField.setMaximumSize(new Dimension(130, 20));

        this.add(minOperatorComboBox);
        this.add(minTextField);
        this.add(maxOperatorComboBox);
        this.add(maxTextField);
    }

    /*
     * (non-Javadoc)
     * @see com.pelmelio.ui.filters.BaseFilterPanel#setPanel(org.w3c.dom.Element)
     */
    public void setPanel(Element element)
    {
        String operator = "";
        String operand = "";
        String minOperator = "";
        String minOperand1 = "";
        int m = 0;

        // A Condition comes from the combination branch of toXml. getElementsByTagName returns
        // descendants in document order, so item 0 is the lower-bound Predicate and item 1 the
        // upper one.
        if (element.getNodeName().equals("Condition"))
        {
            NodeList childList = element.getElementsByTagName("Predicate");

            Element condition1 = (Element) childList.item(0);
            Element condition2 = (Element) childList.item(1);

            minOperator = condition1.getAttribute("operator");
            minOperand1 = condition1.getAttribute("operand1");
            minTextField.setText(minOperand1);

            // This maps the XML operator name back to a combo index. A name that matches nothing
            // leaves the combo on its current entry.
            for (m = 0; m < minOperatorNumericXml.length; m++)
            {
                if (minOperator.equals(minOperatorNumericXml[m]))
                {
                    minOperatorComboBox.setSelectedIndex(m);
                    break;
                }
            }

            operator = condition2.getAttribute("operator");
            operand = condition2.getAttribute("operand1");

            maxTextField.setText(operand);

            for (m = 0; m < maxOperatorNumericXml.length; m++)
            {
                if (operator.equals(maxOperatorNumericXml[m]))
                {
                    maxOperatorComboBox.setSelectedIndex(m);
                    break;
                }
            }
        }
        else
        {
            // A plain Predicate goes to the max side when the min field already holds text.
            // Example: after clear, a Predicate with operator "greaterThan" and operand1 "5" fills
            // the min side. A second call with "lessThan" and "10" then fills the max side.
            if (!minTextField.getText().equals(""))
            {
                operator = element.getAttribute("operator");
                operand = element.getAttribute("operand1");

                maxTextField.setText(operand);
                for (m = 0; m < maxOperatorNumericXml.length; m++)
                {
                    if (operator.equals(maxOperatorNumericXml[m]))
                    {
                        maxOperatorComboBox.setSelectedIndex(m);
                        break;
                    }
                }
            }
            else
            {
                operator = element.getAttribute("operator");
                operand = element.getAttribute("operand1");
                minTextField.setText(operand);
                // The XML names are distinct, so at most one index matches even without a break.
                for (m = 0; m < minOperatorNumericXml.length; m++)
                {
                    if (operator.equals(minOperatorNumericXml[m]))
                    {
                        minOperatorComboBox.setSelectedIndex(m);
                    }
                }
                // A between Predicate keeps its upper bound in operand2, which goes into the max
                // text field.
                if (operator.equals("between"))
                {
                    operand = element.getAttribute("operand2");
                    maxTextField.setText(operand);
                }
            }
        }
    }

    /*
     * (non-Javadoc)
     * @see com.pelmelio.ui.filters.BaseFilterPanel#toString()
     */
    public String toString()
    {
        StringBuffer stringBuffer = new StringBuffer(dbDisplayName);
        // There are three description shapes. Between gives "name is <op> min and max". Equal
        // gives only "name is <op> min". Anything else appends both operators and both texts, even
        // when the max field is empty.
        if (minOperatorComboBox.getSelectedItem().toString().equals(BETWEEN))
        {
            stringBuffer.append(" ").append(IS_TEXT);
            stringBuffer.append(" ").append(minOperatorComboBox.getSelectedItem().toString().toLowerCase());
            stringBuffer.append(" ").append(minTextField.getText());
            stringBuffer.append(" ").append(AND_TEXT);
            stringBuffer.append(" ").append(maxTextField.getText());
        }
        else
            if (minOperatorComboBox.getSelectedItem().toString().equals(EQUAL))
            {
                stringBuffer.append(" ").append(IS_TEXT);
                stringBuffer.append(" ").append(minOperatorComboBox.getSelectedItem().toString().toLowerCase());
                stringBuffer.append(" ").append(minTextField.getText());
            }
            else
            {
                stringBuffer.append(" ").append(IS_TEXT);
                stringBuffer.append(" ").append(minOperatorComboBox.getSelectedItem().toString().toLowerCase());
                stringBuffer.append(" ").append(minTextField.getText());
                stringBuffer.append(" ").append(AND_TEXT).append(" ");
                stringBuffer.append(maxOperatorComboBox.getSelectedItem().toString().toLowerCase());
                stringBuffer.append(" ").append(maxTextField.getText());;
            }
        return stringBuffer.toString();
    }

    /**
     * To XML.
     * 
     * @return the element
     */
    public Element toXml()
    {
        Element np = null;
        DocumentBuilderFactory doc_factory = null;
        DocumentBuilder builder = null;
        Document doc = null;

        // Create a Xml document
        try
        {
            doc_factory = DocumentBuilderFactory.newInstance();
            builder = doc_factory.newDocumentBuilder();
        }
        catch (ParserConfigurationException ex)
        {
        }
        doc = builder.newDocument();

        // An empty min field makes the result null, whatever the max side holds.
        if (minTextField.getText().length() > 0)
        {
            // Between
            if (minOperatorComboBox.getSelectedItem().toString().equals(BETWEEN) && (maxTextField.getText().length() > 0))
            {
                // Between needs both fields filled. Between with an empty max falls through every
                // later branch, because the last branch excludes between, so null is returned.
                np = (Element) doc.createElement("Predicate");
                np.setAttribute("valueNameSpace", nameSpace);
                np.setAttribute("valueName", dbName);
                // The selected index reads the parallel XML array. For example, index 5 gives
                // "between".
                np.setAttribute("operator", minOperatorNumericXml[minOperatorComboBox.getSelectedIndex()]);
                np.setAttribute("operand1", minTextField.getText());
                np.setAttribute("operand2", maxTextField.getText());
            }

            // Equals
            else
                if (minOperatorComboBox.getSelectedItem().toString().equals(EQUAL))
                {
                    np = (Element) doc.createElement("Predicate");
                    np.setAttribute("valueNameSpace", nameSpace);
                    np.setAttribute("valueName", dbName);
                    np.setAttribute("operator", minOperatorNumericXml[minOperatorComboBox.getSelectedIndex()]);
                    np.setAttribute("operand1", minTextField.getText());
                }

                // Combination
                else
                    if (maxTextField.getText().length() > 0)
                    {
                        // The Condition uses dbName as its compoundExpression and joins its two
                        // Predicate children with "and". The min child is appended first and the
                        // max child second, and setPanel depends on that order.
                        np = (Element) doc.createElement("Condition");
                        np.setAttribute("compoundExpression", dbName);
                        np.setAttribute("logicalOperator", "and");

                        // min part of the range
                        Element np1 = (Element) doc.createElement("Predicate");
                        np1.setAttribute("valueNameSpace", nameSpace);
                        np1.setAttribute("valueName", dbName);
                        np1.setAttribute("operator", minOperatorNumericXml[minOperatorComboBox.getSelectedIndex()]);
                        np1.setAttribute("operand1", minTextField.getText());

                        np.appendChild(np1);

                        // max part of the range
                        Element np2 = (Element) doc.createElement("Predicate");
                        np2.setAttribute("valueNameSpace", nameSpace);
                        np2.setAttribute("valueName", dbName);
                        // The max combo has only four entries, so its index always falls within
                        // maxOperatorNumericXml.
                        np2.setAttribute("operator", maxOperatorNumericXml[maxOperatorComboBox.getSelectedIndex()]);
                        np2.setAttribute("operand1", maxTextField.getText());

                        np.appendChild(np2);
                    }

                    // One-sided range, min only
                    else
                        if (!minOperatorComboBox.getSelectedItem().toString().equals(BETWEEN))
                        {
                            // This is a one-sided range: the max field is empty and the operator
                            // is neither between nor equal, so only the lower condition is
                            // written.
                            np = (Element) doc.createElement("Predicate");
                            np.setAttribute("valueNameSpace", nameSpace);
                            np.setAttribute("valueName", dbName);
                            np.setAttribute("operator", minOperatorNumericXml[minOperatorComboBox.getSelectedIndex()]);
                            np.setAttribute("operand1", minTextField.getText());
                        }
        }
        return np;
    }

    /*
     * (non-Javadoc)
     * @see com.pelmelio.ui.filters.BaseFilterPanel#validateFields()
     */
    public boolean validateFields()
    {
        // No checks are made, so the text fields may hold any text, numeric or not.
        return true;
    }

    /*
     * (non-Javadoc)
     * @see java.awt.event.ItemListener#itemStateChanged(java.awt.event.ItemEvent)
     */
    public void itemStateChanged(ItemEvent e)
    {
        // The listener fires for both the deselect and the select event of a change, and each call
        // reads the current selection, so the final visibility follows the new item. Between hides
        // only the max operator, because its second operand is used without one. Equal hides both
        // max controls.
        if (minOperatorComboBox.getSelectedItem().toString().equals(BETWEEN))
        {
            // Hides the max operator, shows the max text field
            maxOperatorComboBox.setVisible(false);
            maxTextField.setVisible(true);
        }
        else
            if (minOperatorComboBox.getSelectedItem().toString().equals(EQUAL))
            {
                // Hides the max panel
                maxOperatorComboBox.setVisible(false);
                maxTextField.setVisible(false);
            }
            else
            {
                // Shows the max panel
                maxOperatorComboBox.setVisible(true);
                maxTextField.setVisible(true);
            }
    }

}
