/*
 * Builds a Swing row for filtering on a size value: an operator combo, a minimum number with its
 * unit, and a maximum number with its unit that is shown only for the between operator. populate
 * creates the widgets and then calls clear. itemStateChanged shows or hides the max controls and
 * keeps the max unit following the min unit. setPanel loads a Predicate element into the controls,
 * validateFields checks the typed numbers, and toXml writes them back as byte counts together with
 * the chosen unit names. The display and XML arrays for operators and units are parallel and are
 * indexed by the combo selections.
 */
package com.pelmelio.ui.filters;

import com.pelmelio.service.Context;
import com.pelmelio.service.LogService;
import com.pelmelio.service.ServiceMgr;
import com.pelmelio.ui.ResourceManager;
import com.pelmelio.util.Utilities;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JComboBox;
import javax.swing.JFormattedTextField;
import javax.swing.JOptionPane;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class FilterSpacePanel extends BaseFilterPanel implements ItemListener {

    private JComboBox operatorComboBox;

    private JFormattedTextField minSpaceField;
    private JComboBox minUnitComboBox;

    private JFormattedTextField maxSpaceField;
    private JComboBox maxUnitComboBox;

    /**
     * sync says whether a min unit change is still copied to the max unit; who says the next max
     * unit event comes from that copy rather than from the user; clear sets both to true.
     */
    private boolean sync, who;

    // Labels
    private static final String ERROR_TEXT = ResourceManager.getString("Error");
    private static final String AND_TEXT = ResourceManager
            .getString("FilterTab.and");

    // Error Messages
    private static final String BAD_NUMBER_FORMAT = ResourceManager
            .getString("FilterTab.Message.Invalid.Bad_Number_Format");
    private static final String BAD_FIELD_VALUE_ORDER = ResourceManager
            .getString("FilterTab.Message.Invalid.Order.Between_Field");

    // generic message
    private static final String IS_TEXT = ResourceManager.getString("FilterTab.is");

    // operators
    protected static final String[] operatorStringStr = {
            FilterSpacePanel.GREATER_THAN,
            FilterSpacePanel.GREATER_THAN_OR_EQUAL,
            FilterSpacePanel.LESS_THAN, FilterSpacePanel.LESS_THAN_OR_EQUAL,
            FilterSpacePanel.EQUAL, FilterSpacePanel.BETWEEN };
    /**
     * Same order as operatorStringStr, so the operator combo index picks the XML name in toXml,
     * and setPanel maps an XML name back to that index.
     */
    private static final String[] operatorStringXml = {
            "greaterThan", "greaterThanOrEqualTo", "lessThan",
            "lessThanOrEqualTo", "equal", "between" };

    // units
    private static final String[] unitStringStr = { "Bytes", "KB", "MB", "GB",
            "TB" };
    /**
     * Parallel to unitStringStr; the display names are stored as operandUnit attributes and read
     * by convertByteToUnit, while these lowercase names are what getByteString expects.
     */
    private static final String[] unitStringXml = { "bytes", "kb", "mb", "gb",
            "tb" };

    /*
     * (non-Javadoc)
     * 
     * @see com.pelmelio.ui.filters.BaseFilterPanel#clear()
     */
    public void clear() {
        this.operatorComboBox.setSelectedIndex(0);

        this.minSpaceField.setValue("");
        this.minUnitComboBox.setSelectedIndex(0);

        this.maxSpaceField.setValue("");
        this.maxUnitComboBox.setSelectedIndex(0);

        // Index 0 is the first operator rather than between, so the max controls are hidden to
        // match it.
        this.maxUnitComboBox.setVisible(false);
        this.maxSpaceField.setVisible(false);

        // Set after the index changes above, because changing the min unit index can fire
        // itemStateChanged and alter these flags.
        this.sync = true;
        this.who = true;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.pelmelio.ui.filters.BaseFilterPanel#populate()
     */
    public void populate() {
        setLayout(new FlowLayout(FlowLayout.CENTER));
        this.operatorComboBox = new JComboBox();
        for (int i = 0; i < operatorStringStr.length; i++)
            operatorComboBox.addItem(operatorStringStr[i]);

        // Listeners are added only after the items, so filling a combo sends no events to this
        // panel.
        operatorComboBox.addItemListener(this);

        this.minUnitComboBox = new JComboBox();
        for (int i = 0; i < unitStringStr.length; i++)
            this.minUnitComboBox.addItem(unitStringStr[i]);

        this.minUnitComboBox.addItemListener(this);

        this.maxUnitComboBox = new JComboBox();
        for (int i = 0; i < unitStringStr.length; i++)
            this.maxUnitComboBox.addItem(unitStringStr[i]);

        this.maxUnitComboBox.addItemListener(this);

        Dimension spaceFieldDimension = new Dimension(130, 20);
        this.minSpaceField = new JFormattedTextField();
        this.minSpaceField.setMinimumSize(spaceFieldDimension);
        this.minSpaceField.setPreferredSize(spaceFieldDimension);
        this.minSpaceField.setMaximumSize(spaceFieldDimension);

        this.maxSpaceField = new JFormattedTextField();
        this.maxSpaceField.setMinimumSize(spaceFieldDimension);
        this.maxSpaceField.setPreferredSize(spaceFieldDimension);
        this.maxSpaceField.setMaximumSize(spaceFieldDimension);

        add(this.operatorComboBox);
        add(this.minSpaceField);
        add(this.minUnitComboBox);
        add(this.maxSpaceField);
        add(this.maxUnitComboBox);

        // Every control is created in this method, so populate must run before clear, setPanel,
        // toXml, validateFields or toString.
        clear();
    }

    /**
     * Receives item events from all three combos, so visibility is recomputed on any operator or
     * unit change.
     */
    public void itemStateChanged(ItemEvent ie) {
        if (this.operatorComboBox.getSelectedItem().toString().equals(BETWEEN)) {
            this.maxUnitComboBox.setVisible(true);
            this.maxSpaceField.setVisible(true);
        } else {
            this.maxUnitComboBox.setVisible(false);
            this.maxSpaceField.setVisible(false);
        }

        // Keep the max unit in step with the min unit until the user picks a max unit
        if (ie.getSource().equals(maxUnitComboBox)) {
            // Swing reports a changed selection as a deselect event followed by a select event.
            // When the copy below runs with who true, the first max event clears who and the
            // second clears sync, and the copy then sets both back to true. A user pick of the max
            // unit gives the same pair of events but leaves sync false, so later min changes are
            // no longer copied.
            if (this.who) {
                this.who = false;
                this.sync = true;
            } else {
                this.sync = false;
            }
        } else if (ie.getSource().equals(minUnitComboBox)) {
            // If the max unit already has the same index, setSelectedIndex fires no event and the
            // flags are just reset.
            if (this.sync) {
                this.maxUnitComboBox.setSelectedIndex(minUnitComboBox
                        .getSelectedIndex());
                this.who = true;
                this.sync = true;
            }
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.pelmelio.ui.filters.BaseFilterPanel#setPanel(org.w3c.dom.Element)
     */
    public void setPanel(Element predicate) {
        // An operator name that matches no entry leaves the current selection unchanged.
        String operator = predicate.getAttribute("operator");
        for (int i = 0; i < operatorStringXml.length; i++) {
            if (operator.equals(operatorStringXml[i])) {
                this.operatorComboBox.setSelectedIndex(i);
                break;
            }
        }

        String op1 = predicate.getAttribute("operand1");
        String op1Unit = predicate.getAttribute("operand1Unit");
        // The operands hold byte counts; a blank unit means the count is shown as plain bytes.
        if (op1Unit.equals(""))
            op1Unit = "Bytes";

        this.minSpaceField.setText(convertByteToUnit(op1Unit, op1));
        this.minUnitComboBox.setSelectedItem(op1Unit);
        // Both units start as operand1's unit, and the max unit is replaced below only when
        // operand2 is present.
        this.maxUnitComboBox.setSelectedItem(op1Unit);

        String op2 = predicate.getAttribute("operand2");
        String op2Unit = predicate.getAttribute("operand2Unit");
        if (op2Unit.equals(""))
            op2Unit = "Bytes";

        // With no operand2, the max field keeps whatever text it had before.
        if (!op2.equals("")) {
            this.maxSpaceField.setText(convertByteToUnit(op2Unit, op2));
            this.maxUnitComboBox.setSelectedItem(op2Unit);
        }

        // Visibility is set here directly because selecting an operator that is already selected
        // fires no item event.
        if (operator.equals("between")) {
            this.maxUnitComboBox.setVisible(true);
            this.maxSpaceField.setVisible(true);
        } else {
            this.maxUnitComboBox.setVisible(false);
            this.maxSpaceField.setVisible(false);
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.pelmelio.ui.filters.BaseFilterPanel#toXml()
     */
    public Element toXml() {
        // If the builder cannot be created, predicate is still null when the exception is caught,
        // so the caller gets null.
        Element predicate = null;
        Document doc = null;
        DocumentBuilderFactory domFactory = null;
        DocumentBuilder builder = null;
        try {
            // A new Document is built on each call, and the returned element belongs to that
            // document.
            domFactory = DocumentBuilderFactory.newInstance();
            builder = domFactory.newDocumentBuilder();
            doc = builder.newDocument();
            predicate = doc.createElement("Predicate");
            predicate.setAttribute("valueNameSpace", nameSpace);
            predicate.setAttribute("valueName", dbName);

            predicate.setAttribute("operator",
                    operatorStringXml[this.operatorComboBox.getSelectedIndex()]);

            String operand1 = this.minSpaceField.getText().trim();
            // A blank or whitespace-only minimum produces no predicate at all.
            if (operand1.equals(""))
                return null;

            // For example, "2" with the second unit selected maps to "kb" and is passed to
            // Utilities.convertKBToByte.
            predicate.setAttribute("operand1", getByteString(
                    unitStringXml[this.minUnitComboBox.getSelectedIndex()],
                    operand1));
            predicate.setAttribute("operand1Unit", this.minUnitComboBox
                    .getSelectedItem().toString());
            predicate.setAttribute("operand2Unit", this.minUnitComboBox
                    .getSelectedItem().toString());

            // operand2 is written only for between; without it, setPanel leaves the max field as
            // it was.
            if (this.operatorComboBox.getSelectedItem().equals(BETWEEN))
                predicate.setAttribute("operand2", getByteString(
                        unitStringXml[this.maxUnitComboBox.getSelectedIndex()],
                        this.maxSpaceField.getText().trim()));
        } catch (ParserConfigurationException pce) {
            LogService log = (LogService) ServiceMgr
                    .getService(LogService.class.getName());
            log.logMessage(pce);
        }
        return predicate;
    }

    /*
     * Convert from db field to number using units (KB, MB, GB, TB, bytes)
     */
    private static String convertByteToUnit(String units, String value) {
        if (units.equals("Bytes")) {
            // Parses as a double and truncates toward zero, so "1536.7" becomes "1536"; text that
            // is not a number throws NumberFormatException.
            return Long.toString((long) Double.parseDouble(value));
        }

        // Expects the display unit names; any other name throws IllegalArgumentException.
        Double spaceValue = new Double(0);
        if (units.equals("KB")) {
            spaceValue = Utilities.convertToKB(value);
        } else if (units.equals("MB")) {
            spaceValue = Utilities.convertToMB(value);
        } else if (units.equals("GB")) {
            spaceValue = Utilities.convertToGB(value);
        } else if (units.equals("TB")) {
            spaceValue = Utilities.converToTB(value);
        } else {
            throw new IllegalArgumentException("Unknown Units");
        }

        return spaceValue.toString();
    }

    /*
     * Convert from number using units (KB, MB, GB, TB, bytes) to db field
     */
    private static String getByteString(String units, String value) {
        if (units.equals("bytes")) {
            // Byte input is truncated the same way: "99.9" bytes becomes "99".
            return Long.toString((long) Double.parseDouble(value));
        }

        // Expects the lowercase XML unit names, which are picked by the unit combo index.
        Long spaceValue = new Long(0);
        if (units.equals("kb")) {
            spaceValue = (Utilities.convertKBToByte(value));
        } else if (units.equals("mb")) {
            spaceValue = (Utilities.convertMBToByte(value));
        } else if (units.equals("gb")) {
            spaceValue = (Utilities.convertGBToByte(value));
        } else if (units.equals("tb")) {
            spaceValue = (Utilities.convertTBToByte(value));
        } else {
            throw new IllegalArgumentException("Unknown Units");
        }

        return spaceValue.toString();
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.pelmelio.ui.filters.BaseFilterPanel#validateFields()
     */
    public boolean validateFields() {
        // -1 stands for a blank field; a blank minimum passes validation when the operator is not
        // between.
        double op1 = -1;
        double op2 = -1;

        if (this.minSpaceField.getText().length() > 0) {
            try {
                op1 = Double.parseDouble(this.minSpaceField.getText());
            } catch (NumberFormatException e) {
                JOptionPane.showMessageDialog(Context.getClientFrame(),
                        BAD_NUMBER_FORMAT, ERROR_TEXT,
                        JOptionPane.INFORMATION_MESSAGE);
                return false;
            }
        }

        // The plain parses run first, so a bad number shows a dialog before getByteString can
        // throw on the same text.
        if (this.operatorComboBox.getSelectedItem().equals(BETWEEN)) {
            if (this.maxSpaceField.getText().length() > 0) {
                try {
                    op2 = Double.parseDouble(this.maxSpaceField.getText());
                } catch (NumberFormatException e) {
                    JOptionPane.showMessageDialog(Context.getClientFrame(),
                            BAD_NUMBER_FORMAT, ERROR_TEXT,
                            JOptionPane.INFORMATION_MESSAGE);
                    return false;
                }
            }

            // Equal bounds are rejected too; both bounds are compared in bytes, so units are
            // taken into account (1 GB to 500 MB is rejected).
            if (this.minSpaceField.getText().length() > 0)
                op1 = Double.parseDouble(getByteString(
                        unitStringXml[this.minUnitComboBox.getSelectedIndex()],
                        this.minSpaceField.getText()));
            if (this.maxSpaceField.getText().length() > 0)
                op2 = Double.parseDouble(getByteString(
                        unitStringXml[this.maxUnitComboBox.getSelectedIndex()],
                        this.maxSpaceField.getText()));
            // A blank field keeps its -1 value, so a 5 MB minimum with a blank maximum compares -1
            // <= 5 MB in bytes and is rejected.
            if (op2 <= op1) {
                JOptionPane.showMessageDialog(Context.getClientFrame(),
                        BAD_FIELD_VALUE_ORDER, ERROR_TEXT,
                        JOptionPane.INFORMATION_MESSAGE);
                return false;
            }
        }

        return true;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.pelmelio.ui.filters.BaseFilterPanel#toString()
     */
    public String toString() {
        // dbDisplayName and the operator strings come from BaseFilterPanel; the result reads as
        // name, "is", operator, value and unit, with "and", the max value and its unit added for
        // between.
        StringBuffer ret = new StringBuffer(dbDisplayName);
        ret.append(" ").append(IS_TEXT).append(" ");

        String op1 = this.minSpaceField.getText().trim();
        // The minimum text is parsed and truncated for display, so "10.9" MB reads as 10 MB; the
        // value stays in its chosen unit and is not converted to bytes.
        ret.append(operatorStringStr[this.operatorComboBox.getSelectedIndex()])
                .append(" ").append(Long.toString((long) Double.parseDouble(op1)))
                .append(" ")
                .append(unitStringStr[this.minUnitComboBox.getSelectedIndex()]);

        // The max part is added only for between, and the max text is truncated the same way.
        if (this.operatorComboBox.getSelectedItem().equals(BETWEEN)) {
            String op2 = this.maxSpaceField.getText().trim();
            ret.append(" ").append(AND_TEXT).append(" ").append(
                    Long.toString((long) Double.parseDouble(op2)));
            ret
                    .append(" ")
                    .append(
                            unitStringStr[this.maxUnitComboBox
                                    .getSelectedIndex()]);
        }

        return ret.toString();
    }
}
