/*
 * A Swing panel that edits and serialises a filter condition on one string-valued field. The
 * controls are an operator combo box, a value field, a second field used only for "between", and a
 * "not" checkbox. populate builds the controls and must run before the other methods, because it
 * creates the combo box they all read. setPanel loads the controls from a Condition or Predicate
 * XML element. toXml and toString turn the same state back into XML or readable text, and
 * validateFields checks a between range. Changes in the combo box reach updateMode through
 * itemStateChanged, which shows or hides the fields that fit the chosen operator.
 */
package com.pelmelio.ui.filters;

import com.pelmelio.modules.IModuleSystemDriver;
import com.pelmelio.modules.ModuleMgr;
import com.pelmelio.service.Context;
import com.pelmelio.service.LogService;
import com.pelmelio.service.ServiceMgr;
import com.pelmelio.ui.MainFrameKeyAdapter;
import com.pelmelio.ui.ResourceManager;
import com.pelmelio.util.metadata.ColumnAppendField;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 *  A String panel to be displayed with a label in the JTabbedPanes on the
 *  SelectionFilter
 */
                                                              
public class FilterStringPanel extends BaseFilterPanel implements ItemListener
{
    /**
     * Localised texts are looked up once, when the class loads, and reused for the readable
     * summary and for error dialogs.
     */
    private static final String ERROR_TEXT = ResourceManager.getString("Error");
    private static final String AND_TEXT = ResourceManager.getString("FilterTab.and");
    /**
     * Display names shown in the combo box, in combo order. With the defaults, index 0 is the
     * regular-expression operator, which clear and doTest select.
     */
    private String [] operatorStringStr =
    {
        REGULAR_EXPRESSION, BEGINS_WITH, 
        ENDS_WITH, CONTAINS, BETWEEN 
    };
    /**
     * XML operator names at the same indexes as the display names. createPredicate writes them
     * into the "operator" attribute, and setPanel matches them to pick the combo entry.
     */
    private String [] operatorStringXml = 
    { 
        "mfRegEx", "beginsWith",      
        "endsWith", "contains", "between" 
    };
    private final MainFrameKeyAdapter mainFrameKeyListenerObject =
        new MainFrameKeyAdapter();


    // Regular Expression States
    private static final int GET_TOKEN = 2;
    /**
     * States of the token loop in createCondition. Only their distinctness matters, because the
     * loop switches on them and never compares them in order.
     */
    private static final int CREATE_AND_CONDITION = 4;
    private static final int CREATE_OR_CONDITION = 5;
    private static final int END = 6;

    /**
     * Typed as Object because these values are only passed as the message argument of JOptionPane
     * dialogs.
     */
    private static final Object MISSING_STRINGS = ResourceManager.getString(
        "FilterTab.Message.Invalid.Missing.String");
    private static final Object META_IN_RANGE = ResourceManager.getString(
        "FilterTab.Message.Invalid.Metacharacters_In_Range");
    private static final Object STRING_ORDER = ResourceManager.getString(
        "FilterTab.Message.Invalid.Order.String");
    private static final String IS_TEXT = ResourceManager.getString("FilterTab.is");
    private static final String NOT_TEXT = ResourceManager.getString("FilterTab.not");
    private static final String NOT_CHECKBOX =
        ResourceManager.getString("FilterTab.Not_CheckBox");

    /**
     * Stays null until populate runs. clear, setPanel, toString, toXml and validateFields all
     * dereference it, so populate has to come first; doTest builds its own instead.
     */
    private JComboBox stringOperatorComboBox = null;

    /**
     * Holds a single value, a comma-separated list for the regular-expression operator, or the
     * lower bound for "between".
     */
    private JTextField stringTextField = new JTextField();
    /**
     * The upper bound, read and shown only for "between".
     */
    private JTextField maxTextField = new JTextField();

    /**
     * Carries negation for the pattern operators. For the regular-expression operator, negation is
     * written inline with the "¬" marker instead.
     */
    private JCheckBox notCheckBox = new JCheckBox(NOT_CHECKBOX);

    /**
     *  Clears the state of the fields.
     */
    public void clear()
    {
        this.stringTextField.setText("");
        this.maxTextField.setText("");
        this.notCheckBox.setSelected(false);
        // Changing the selection fires an item event, so itemStateChanged resyncs field
        // visibility. When index 0 is already selected, no event fires and visibility stays as it
        // was.
        this.stringOperatorComboBox.setSelectedIndex(0);
    }
    
	/**
	 *  Creates the the content pane.
	 */
    public void populate()
    {
        // A driver-supplied table replaces both default arrays. Row i gives the display text in
        // column 0 and the XML operator name in column 1. The two arrays must stay index-aligned
        // because createPredicate maps the combo index straight into operatorStringXml.
        // With no system selected (the panel shown alone) there is no driver, and the defaults stay.
        IModuleSystemDriver driver = ModuleMgr.getCurrentSelectedModuleSystemDriver();
        // Each row of the driver table must have at least two columns, or the copy loop below
        // throws ArrayIndexOutOfBoundsException.
        String[][] operators = driver == null ? null : driver.getFilterStringPanelOperator();
        if ( operators != null)
        {
            int len = operators.length;
            operatorStringXml = new String[len];
            operatorStringStr = new String[len];
            for (int i=0; i<len; i++ )
            {
                operatorStringStr[i] = operators[i][0];
                operatorStringXml[i] = operators[i][1]; 
            }
        }
        this.setLayout(new FlowLayout(FlowLayout.LEFT));
        // The combo box is built from the possibly replaced array, so its entries follow the
        // driver table's row order.
        stringOperatorComboBox = new JComboBox(operatorStringStr);
        stringOperatorComboBox.addItemListener(this);

        // The fixed 130x20 size keeps FlowLayout from resizing the fields, since FlowLayout lays
        // components out at their preferred size.
        stringTextField.setMinimumSize(new Dimension(130,20));
        stringTextField.setPreferredSize(new Dimension(130,20));
        stringTextField.setMaximumSize(new Dimension(130,20));

        maxTextField.setMinimumSize(new Dimension(130,20));
        maxTextField.setPreferredSize(new Dimension(130,20));
        maxTextField.setMaximumSize(new Dimension(130,20));

        stringOperatorComboBox.setMinimumSize(new Dimension(130,20));
        stringOperatorComboBox.setPreferredSize(new Dimension(130,20));
        stringOperatorComboBox.setMaximumSize(new Dimension(130,20));

        notCheckBox.setMinimumSize(new Dimension(70, 20));
        notCheckBox.setPreferredSize(new Dimension(70, 20));
        notCheckBox.setMaximumSize(new Dimension(70, 20));

        this.add(stringOperatorComboBox, null);
        this.add(stringTextField, null);
        this.add(maxTextField, null);
        this.add(notCheckBox, null);

        // Applied by hand because adding the first item to a new JComboBox happens before the
        // listener is attached, so no event reaches itemStateChanged for the initial selection.
        updateMode(stringOperatorComboBox.getSelectedItem().toString());

        mainFrameKeyListenerObject.setListeners(this);
    }

    /**
     *  Sets the panel based on the xml element.
     *  @param elem 
     */
    public void setPanel(Element elem)
    {
        // Starts from the text already in the field, so repeated calls accumulate values. For
        // example, existing text "A" plus an element with operand1 "B" gives "A,B".
        StringBuffer values = new StringBuffer(stringTextField.getText());

        if(!values.toString().equals(""))
        {
            values.append(",");
        }

        // A Condition is the compound form written by createCondition: several Predicates,
        // possibly mixed with predicates for appended columns.
        if (elem.getNodeName().equals("Condition"))
        {
            NodeList list = elem.getElementsByTagName("Predicate");
            // The operator is taken from the first Predicate only and is assumed to be shared by
            // the rest.
            Element E = (Element)list.item(0);

            String operator = E.getAttribute("operator");

            for(int i = 0; i < operatorStringXml.length; i++)
            {
                if(operator.equals(operatorStringXml[i]))
                {
                    stringOperatorComboBox.setSelectedIndex(i);
                    break;
                }
            }
            for(int i = 0; i < list.getLength(); i++)
            {
                E = (Element)list.item(i);
                // Only predicates on this panel's own column are read back. Appended-column
                // predicates, which carry other value names, are skipped.
                if(E.getAttribute("valueName").equals(filterField.getDbName()))
                {
                    if(E.hasAttribute("operatorModifier"))
                    {
                        // For a regular expression, "¬" marks a negated operand inside the comma
                        // list. createCondition and toString recognise the same marker. Other
                        // operators carry negation on the checkbox.
                        if(operator.equals("mfRegEx"))
                        {
                            values.append("\u00AC");
                        }
                        else if(E.getAttribute("operatorModifier").equals("not"))
                        {
                            notCheckBox.setSelected(true);
                        }
                    }
                    // The separator depends on the predicate's position in the whole list, not
                    // among the matching ones. The comma is left off only when the matching
                    // predicate is the last Predicate overall.
                    if ( i == list.getLength() -1)
                    {
                        values.append(E.getAttribute("operand1"));
                    }
                    else
                    {
                        values.append(E.getAttribute("operand1")).append(",");
                    }
                }
            }
            stringTextField.setText(values.toString());
            // Returns before the updateMode call at the end. The mode still follows the selection
            // because setSelectedIndex fires an item event whenever the index actually changes.
            return;
        }
        else
        {
            // A single Predicate, as written by createPredicate or createBetweenPredicate when
            // there are no appended columns.
            String operator = elem.getAttribute("operator");

            if(elem.hasAttribute("operatorModifier") &&
                operator.equals("mfRegEx"))
            {
                values.append("\u00AC");
            }

            values.append(elem.getAttribute("operand1"));
            stringTextField.setText(values.toString());
            
           
            // This can also set the checkbox for a regular expression, but the updateMode call
            // below clears it again in that mode. The checkbox therefore survives only for the
            // pattern operators.
            if(elem.getAttribute("operatorModifier").equals("not"))
            {
                notCheckBox.setSelected(true);
            }

            for(int i = 0; i < operatorStringXml.length; i++)
            {
                if(operator.equals(operatorStringXml[i]))
                {
                    stringOperatorComboBox.setSelectedIndex(i);
                    break;
                }
            }

            // The selection is compared by display name here, after it has been resolved from the
            // XML operator name.
            if(((String) stringOperatorComboBox.getSelectedItem()).equals(BETWEEN))
            {
                String operand2 = elem.getAttribute("operand2");
                maxTextField.setText(operand2);
            }

            if(((String) stringOperatorComboBox.getSelectedItem()).equals(ISANYTHING))
            {
                // An isAnything predicate stores the literal "isAnything" as operand1, so the
                // value field is emptied instead of showing that word.
                stringTextField.setText("");
            }
        }
        updateMode(stringOperatorComboBox.getSelectedItem().toString());
    }

    /**
     *  Creates a english representation of the filter's state.
     */
    public String toString()
    {
        // Builds text such as: Volume Serial not contains "ABC". Here the display name comes
        // first, then the optional "is" or "not", then the lowercased operator and the quoted
        // value.
        StringBuffer buf = new StringBuffer(dbDisplayName);

        String stringText = stringTextField.getText();

        if (
            ((String)stringOperatorComboBox.getSelectedItem()).
            equals(REGULAR_EXPRESSION)
           ) 
        {
            // The regular-expression operator always reads "is". Its "¬" markers stay inside the
            // quoted list because the stripping in the next branch is skipped.
            buf.append(" ").append(IS_TEXT);
        } 
        else if (stringTextField.getText().indexOf("\u00AC") != -1)
        {
            buf.append(" ").append(NOT_TEXT);
            stringText = stringText.replaceAll("\u00AC", "");
        }
        else if ( notCheckBox.isSelected() )
        {
            buf.append(" ").append(NOT_TEXT);
        }

        buf.append(" ").append(
            ((String)stringOperatorComboBox.getSelectedItem()).toLowerCase());

        if(
            ((String)stringOperatorComboBox.getSelectedItem()).
            equals(ISANYTHING)
          ) 
        {
            // isAnything has no operand, so the summary ends after the operator name.
            return buf.toString();
        }
        
        buf.append(" \"").append(stringText).append("\"");

        if(
            ((String)stringOperatorComboBox.getSelectedItem()).
            equals(BETWEEN)
          ) 
        {
            buf.append(" ");
            buf.append(AND_TEXT);
            // For "between" the upper bound follows the localised "and", for example: Name between
            // "A" and "M".
            buf.append(" \"").append(maxTextField.getText()).append("\"");
        }

        return buf.toString();
    }

    /**
     *  Creates a xml representation of the filter's state.
     *  @return a Element
     */
    public org.w3c.dom.Element toXml()
    {
        DocumentBuilder builder = null;
        Document document = null;
        Element condition = null;

        // Returns null when the value field is empty, or when createBetweenPredicate finds a
        // missing bound. Callers get no element in those cases.
        if(stringOperatorComboBox.getSelectedItem().equals(BETWEEN))
        {
            condition = createBetweenPredicate();
        }
        else if (stringOperatorComboBox.getSelectedItem().equals(ISANYTHING))
        {
            try
            {
                builder = (DocumentBuilderFactory.newInstance()).
                    newDocumentBuilder();
            }
            catch(javax.xml.parsers.ParserConfigurationException e){}

            // If the ParserConfigurationException above was caught, builder is still null at this
            // point.
            document = builder.newDocument();
            // The literal "isAnything" becomes operand1, and the operator attribute comes from
            // operatorStringXml at the current combo index.
            condition = createPredicate(document, "isAnything", false);
        }
        else
        {
            if (stringTextField.getText().length() > 0)
            {
                // The text is split on commas for every operator. Only the regular-expression
                // branch of createCondition uses the tokens, though.
                condition = createCondition(stringTextField.getText().split(","));
            }
        }
        return condition;
    }

    /**
     *  Creates xml element.
     *  @return a Element.
     */
    private Element createBetweenPredicate()
    {
        DocumentBuilder builder = null;
        Document document = null;
        Element elem = null;

        try
        {
            builder = (DocumentBuilderFactory.newInstance()).
                newDocumentBuilder();
        }
        catch(javax.xml.parsers.ParserConfigurationException e){}

        document = builder.newDocument();

        // Both bounds must be non-empty, or null is returned. The operator check repeats the test
        // already made by toXml.
        if ( 
            ( stringTextField.getText().length() > 0 ) &&
            ( maxTextField.getText().length() > 0) &&
            ( (stringOperatorComboBox.getSelectedItem().
            toString()).equals(BETWEEN))
          )
        {
            elem = document.createElement("Predicate");
            elem.setAttribute("valueNameSpace", nameSpace);
            elem.setAttribute("valueName", dbName);
            elem.setAttribute("operator", "between");
            // Negation markers are removed from both bounds, since a between predicate never
            // carries an operatorModifier.
            elem.setAttribute("operand1",stringTextField.getText().replaceAll("\u00AC", ""));
            elem.setAttribute("operand2",maxTextField.getText().replaceAll("\u00AC", ""));
        }
        return elem;
    }

    /**
     *  creates an element.
     *  @return a Element
     */
    private Element createCondition(String [] tokens)
    {
        Document document = null;

        Element elem;

        try
        {
            document = (DocumentBuilderFactory.newInstance()).
                newDocumentBuilder().newDocument();
        }
        catch(javax.xml.parsers.ParserConfigurationException e)
        {
            ((LogService)
                ServiceMgr.getService("com.pelmelio.service.LogService")).
                    logMessage(e);
        }
        
        String operator = stringOperatorComboBox.getSelectedItem().toString();

        // Builds a Condition whose compoundExpression names this column, holding an "or" group and
        // then an "and" group. Both groups are appended even when one ends up empty.
        if ( operator.equals(REGULAR_EXPRESSION) )
        {
            elem = document.createElement("Condition");
            elem.setAttribute("compoundExpression", dbName);
            Element orCondition = document.createElement("Condition");
            orCondition.setAttribute("logicalOperator", "or");
            elem.appendChild(orCondition);
            Element andCondition = document.createElement("Condition");
            andCondition.setAttribute("logicalOperator", "and");
            elem.appendChild(andCondition);
            
            int count = 0;
            int state = GET_TOKEN;
            String token = "";
            boolean looping = true;
            // set when the very first token carries the "not" marker
            boolean first = false;
            boolean notFlag = false;

            while (looping)
            {
                switch(state)
                {
                    case GET_TOKEN:

                        // The END state is entered only once every token has been consumed.
                        if (count == tokens.length)
                        {
                            state = END;
                            break;
                        }

                        token = tokens[count++];

                        // notFlag is sticky: once a token carries "¬", every later token is
                        // treated as negated, with or without its own marker.
                        if ( !notFlag)
                        {
                            if (token.indexOf("\u00AC") != -1)
                            {
                                notFlag = true;
                                // first can become true only when the negated token is the very
                                // first one (count is 1 right after the increment).
                                if ( !first && count == 1 )
                                    first = true;
                            }
                        }
                        else
                        {
                            // After the first negated token, first drops back to false, so every
                            // later token goes to the "and" group.
                            first = false;
                        }

                        token = token.replaceAll("\u00AC", "");

                        // Plain tokens go to "or", and negated ones to "and", except a negated
                        // first token. For example, "HSM*,TCD*,¬HSM001,TCD001" puts HSM* and TCD*
                        // under "or", and HSM001 and TCD001 under "and" with not. For "¬A,B", A
                        // goes to "or" with not and B to "and" with not.
                        if (!notFlag)
                        {
                            state = CREATE_OR_CONDITION;
                        }
                        else
                        {
                            if ( first )
                            {
                                state = CREATE_OR_CONDITION;
                            }
                            else
                            {
                                state = CREATE_AND_CONDITION;
                            }
                        }
                        break;

                    case CREATE_OR_CONDITION:
                        orCondition.appendChild(
                                createPredicate(document, token, notFlag));
                        state = GET_TOKEN;
                        break;

                    case CREATE_AND_CONDITION:
                        andCondition.appendChild(
                                createPredicate(document, token, notFlag));
                        state = GET_TOKEN;
                        break;

                    case END:
                        looping = false;
                        break;
                }
            }
        
            // For a regular expression, every appended-column predicate joins the "or" group, next
            // to the plain tokens. The table's enumeration order decides their order.
            Hashtable appendFieldTable = filterField.getAppendFieldTable();

            if (!filterField.getAppendFieldTable().isEmpty())
            {
                Enumeration enumeration = appendFieldTable.keys();
        
                while(enumeration.hasMoreElements())
                {
                    ColumnAppendField columnAppendField = 
                        (ColumnAppendField) appendFieldTable.
                            get((String) enumeration.nextElement());

                    Element appendElem = document.createElement("Predicate");
                    appendElem.setAttribute("valueNameSpace", nameSpace);
                    appendElem.setAttribute("valueName", 
                        columnAppendField.getValueName());
                    appendElem.setAttribute("operator", 
                        columnAppendField.getOperator());
                    // An empty modifier is left out entirely, rather than written as an empty
                    // attribute.
                    if ( !columnAppendField.getOperatorModifier().equals(""))
                    {
                        appendElem.setAttribute("operatorModifier", 
                            columnAppendField.getOperatorModifier());
                    }
                    appendElem.setAttribute("operand1", 
                        columnAppendField.getOperand1());

                    orCondition.appendChild(appendElem);
                }
            }
        }
        else
        {
            Hashtable appendFieldTable = filterField.getAppendFieldTable();
            // For the non-regex operators the split tokens are ignored. The whole text, commas
            // included, becomes one operand with its "¬" markers removed.
            boolean notCheckBoxValue = notCheckBox.isSelected();
        
            // With no appended columns the result is a bare Predicate, which setPanel reads
            // through its non-Condition branch.
            if (filterField.getAppendFieldTable().isEmpty())
            {
                // There is only one element here
                elem = createPredicate(
                        document, 
                        stringTextField.getText().replaceAll("\u00AC", ""),
                        notCheckBoxValue);
            }
            else
            {
                // The wrapper uses the same compoundExpression attribute as the regex form.
                // setPanel then takes the operator from this column's predicate, which is placed
                // first.
                elem = document.createElement("Condition");
                elem.setAttribute("compoundExpression", dbName);
                elem.appendChild(
                    createPredicate(
                        document, 
                        stringTextField.getText().replaceAll("\u00AC", ""), 
                        notCheckBoxValue)
                        );

                Enumeration enumeration = appendFieldTable.keys();
            
                while(enumeration.hasMoreElements())
                {
                    ColumnAppendField columnAppendField =
                        (ColumnAppendField) appendFieldTable.get(
                            (String) enumeration.nextElement());
                    Element appendElem = document.createElement("Predicate");
                    appendElem.setAttribute("valueNameSpace", nameSpace);
                    appendElem.setAttribute(
                        "valueName", columnAppendField.getValueName());
                    appendElem.setAttribute(
                        "operator", columnAppendField.getOperator());
                    if ( !columnAppendField.getOperatorModifier().equals(""))
                    {
                        appendElem.setAttribute("operatorModifier", 
                            columnAppendField.getOperatorModifier());
                    }
                    appendElem.setAttribute(
                        "operand1", columnAppendField.getOperand1());
        
                    elem.appendChild(appendElem);
                }
            }
        }
        return elem;
    }

    /**
     *  Creates an xml predicate node.
     *  @param document the xml document
     *  @param token the text for the predicate.
     *  @param notCom not flag.
     */
    private Element createPredicate(
        Document document, String token, boolean notCom)
    {
        // The combo index selects the XML name directly, so the display and XML arrays must have
        // the same length and order.
        Element elem = document.createElement("Predicate");
        elem.setAttribute("valueNameSpace", nameSpace);
        elem.setAttribute("valueName", dbName);
        elem.setAttribute("operator", operatorStringXml[ 
            stringOperatorComboBox.getSelectedIndex()]);

        if ( notCom )
        {
            // The modifier is written only when negated. setPanel treats its mere presence as
            // negation for regular expressions.
            elem.setAttribute("operatorModifier", "not");
        }

        elem.setAttribute("operand1", token);
        return elem;
    }

    /**
     *  Validates the fields in the string panel.
     *  @return indication of validation
     */
    public boolean validateFields() 
    {
        // Only "between" is checked. Every other operator passes, including one with an empty
        // value, for which toXml returns null.
        boolean valid = true;

        if ((stringOperatorComboBox.getSelectedItem()).toString().equals(BETWEEN)) 
        {
            valid = validateBetweenFields();
        }

        return valid;
    }

    /**
     *  Validates between fields.
     */
    private boolean validateBetweenFields() 
    {
        boolean valid = true;
        String minString = stringTextField.getText();
        String maxString = maxTextField.getText();
        int minStringLength = minString.length();
        int maxStringLength = maxString.length();

        // Missing bounds are reported first, so a range with an empty side never reaches the order
        // or metacharacter checks.
        if (0 == minStringLength || 0 == maxStringLength) 
        {
            JOptionPane.showMessageDialog(
                Context.getClientFrame(), 
                MISSING_STRINGS,
                ERROR_TEXT, 
                JOptionPane.INFORMATION_MESSAGE);
            valid = false;
        } 
        else if (
            ! (
            containsRegexMetacharacters(minString) ||
            containsRegexMetacharacters(maxString)
            ) &&  minString.compareTo(maxString) >= 0) 
        {
            // Order is checked only when neither bound has metacharacters, using String.compareTo,
            // which compares UTF-16 code units. "B" then "A" fails, and so do equal bounds such as
            // "A" and "A".
            JOptionPane.showMessageDialog(
                Context.getClientFrame(), 
                STRING_ORDER, ERROR_TEXT,
                JOptionPane.INFORMATION_MESSAGE);
            valid = false;
        } 
        else if (
            containsRegexMetacharacters(minString) ||
            containsRegexMetacharacters(maxString)) 
        {
            // Reached when a bound holds a metacharacter. For example "A*" and "B" fails here,
            // because wildcards or lists cannot form a range.
            JOptionPane.showMessageDialog(
                Context.getClientFrame(), 
                META_IN_RANGE,
                ERROR_TEXT, 
                JOptionPane.INFORMATION_MESSAGE);
            valid = false;
        }
        return valid;
    }

    /**     
     *  Checks strings for metacharacters.   
     */

    private static boolean containsRegexMetacharacters(String s) 
    {
        boolean containsMetacharacters = false;
        // A bound counts as containing metacharacters if it has a comma, '*', '>', '<', '%' or the
        // "¬" negation marker.
        if (
            s.indexOf(',') >= 0 ||
            s.indexOf('*') >= 0 ||
            s.indexOf('>') >= 0 ||
            s.indexOf('<') >= 0 ||
            s.indexOf('%') >= 0 ||
            s.indexOf('\u00AC') >= 0) 
        {
            containsMetacharacters = true;
        }
        return containsMetacharacters;
    }

    /**
     *  Updates the current selected mode.
     *  @param operatorName the name of the mode
     */
    private void updateMode(String operatorName) 
    {
        // Between, isAnything and the regular expression each get their own layout. Any other
        // operator, such as begins with, ends with or contains, uses the pattern layout, which is
        // the only one that shows the checkbox.
        if(operatorName.toString().equals(BETWEEN)) 
        {
            goToBetweenMode();
        }
        else if(operatorName.equals((String)ISANYTHING)) 
        {
            goToIsAnythingMode();
        }
        else if(operatorName.equals(REGULAR_EXPRESSION)) 
        {
            goToRegExMode();
        }
        else 
        {
            goToStringPatternMode();
        }   
    }
    
    /**
     *  
     *  Updates the panels based on what is selected in the 
     *  stringOperatorComboBox
     *
     *  @param e the item event 
     */
    public void itemStateChanged(ItemEvent e) 
    {
        try
        {
            // JComboBox sends a DESELECTED and a SELECTED event for each change, so updateMode
            // runs twice. Each mode only sets visibility and clears the checkbox, so the repeat
            // changes nothing.
            if (stringOperatorComboBox == e.getSource())
            {
                updateMode(stringOperatorComboBox.getSelectedItem().toString());
            }
        }
        catch (Exception ex)
        {
            ((LogService)
                ServiceMgr.getService("com.pelmelio.service.LogService")).
                logMessage(ex);
        }
    }

    private void goToBetweenMode() 
    {
        // Shows the upper-bound field and hides and clears the checkbox, since a between predicate
        // carries no negation.
        maxTextField.setVisible(true);
        notCheckBox.setVisible(false);
        notCheckBox.setSelected(false);
        updateUI();           
    }

    private void goToStringPatternMode() 
    {
        // The only mode that shows the checkbox. Its current selection is kept when switching
        // here.
        stringTextField.setVisible(true);
        maxTextField.setVisible(false);
        notCheckBox.setVisible(true);
        updateUI();   
    }

    private void goToIsAnythingMode()
    {
        // Hides every input, since isAnything takes no value. The checkbox is cleared so that
        // toString does not report stale negation.
        stringTextField.setVisible(false);
        maxTextField.setVisible(false);
        notCheckBox.setVisible(false);
        notCheckBox.setSelected(false);
        updateUI();
    }

    private void goToRegExMode()
    {
        // The checkbox is hidden and cleared because negation is written per token with the "¬"
        // marker.
        stringTextField.setVisible(true);
        maxTextField.setVisible(false);
        notCheckBox.setVisible(false);
        notCheckBox.setSelected(false);
        updateUI();
    }

    /**
     *  Test method used to test this code.
     */
    public void doTest() 
    {
        // A sample list mixing wildcard tokens with a negated token, which exercises both the "or"
        // and the "and" groups in createCondition.
        stringTextField.setText("HSM*,TCD*,\u00ACHSM001,TCD001,TCD002");
        // A fresh combo box without the listener. Index 0 is the regular-expression operator under
        // the default arrays, so toXml goes through the regex branch of createCondition.
        stringOperatorComboBox = new JComboBox(operatorStringStr);
        stringOperatorComboBox.setSelectedIndex(0);
 
        nameSpace = "Volume";
        dbName = "volser";
        Element elem = toXml();          
        // Prints the DOM element's toString, whose format depends on the DOM implementation in
        // use.
        System.out.println(elem.toString());
    }

    /** 
     *  Test main method used to test this code.
     *  @param arg the main method argument
     */
    public static void main(String[] arg) 
    {         
        // Runs without populate, so the default operator arrays apply and no driver is consulted.
        FilterStringPanel stringFilter = new FilterStringPanel();
        stringFilter.filterField = new com.pelmelio.util.metadata.FilterField("Volume", "volser", "Volume Serial", "");
        stringFilter.doTest();
    }
} // end FilterStringPanel
