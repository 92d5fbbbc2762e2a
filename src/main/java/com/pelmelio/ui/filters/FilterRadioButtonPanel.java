/*
 * Builds a filter row with one radio button for each value the metadata service returns for the
 * field's renderer ID, and turns the chosen button into a Predicate element. populate has to run
 * before setPanel, toString or toXml, because it creates the button group, the button map and the
 * value list those methods read. Each button shows the filter display value and uses it as its
 * action command. So toString can print the selection directly, while toXml must map it back to
 * the RMI format by scanning itemValues. The names written out come from fields declared by
 * BaseFilterPanel.
 */
package com.pelmelio.ui.filters;

import com.pelmelio.service.MetadataService;
import com.pelmelio.service.ServiceMgr;
import com.pelmelio.ui.ResourceManager;
import com.pelmelio.util.metadata.ItemValue;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.ButtonModel;
import javax.swing.JRadioButton;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * The Class FilterRadioButtonPanel.
 */
public class FilterRadioButtonPanel extends BaseFilterPanel
{
    /** The Constant IS_TEXT. */
    private static final String IS_TEXT = ResourceManager.getString("FilterTab.is");

    /** The radio buttons. */
    private Hashtable radioButtons;

    /** The group. */
    ButtonGroup group;

    /** The item values. */
    private Vector itemValues;

    /*
     * (non-Javadoc)
     * @see com.pelmelio.ui.filters.BaseFilterPanel#clear()
     */
    public void clear()
    {
        // ignored - no data.
    }

    /*
     * (non-Javadoc)
     * @see com.pelmelio.ui.filters.BaseFilterPanel#populate()
     */
    public void populate()
    {
        this.setLayout(new FlowLayout(FlowLayout.LEFT));

        group = new ButtonGroup();
        radioButtons = new Hashtable();

        // Get all the values for this field.
        MetadataService metadataService = (MetadataService) ServiceMgr.getService("com.pelmelio.service.MetadataService");
        // The list order decides the order of the buttons in the row and which button starts out
        // selected.
        itemValues = metadataService.getItemValue(filterField.getRendererID());

        for (int k = 0; k < itemValues.size(); k++)
        {
            ItemValue itemValue = (ItemValue) itemValues.get(k);
            JRadioButton radioButton = new JRadioButton(itemValue.getFilterItemValue());
            // The width is estimated at 10 pixels per label character, with a fixed height of 20,
            // so a 6-character label gets 60 by 20.
            radioButton.setPreferredSize(new Dimension(radioButton.getText().length() * 10, 20));
            radioButton.setActionCommand(itemValue.getFilterItemValue());
            // The map is keyed by RMI format so setPanel can find a button straight from an
            // operand1 attribute. If two values share an RMI format, only the later button stays
            // in the map, although both stay in the group.
            radioButtons.put(itemValue.getItemValueRMIFormat(), radioButton);
            group.add(radioButton);
            // Preselecting the first value means the group has a selection whenever at least one
            // value exists. With an empty list, no button is selected.
            if (k == 0)
            {
                radioButton.setSelected(true);
            }
            this.add(radioButton, null);
        }
    }

    /*
     * (non-Javadoc)
     * @see com.pelmelio.ui.filters.BaseFilterPanel#setPanel(org.w3c.dom.Element)
     */
    public void setPanel(Element element)
    {
        if (element != null)
        {
            // operand1 holds the RMI format used as the map key. An unknown value leaves the
            // current selection as it is, and so does a missing attribute, for which DOM returns
            // an empty string.
            String itemValue = element.getAttribute("operand1");
            JRadioButton button = (JRadioButton) radioButtons.get(itemValue);
            if (button != null)
            {
                button.setSelected(true);
            }
        }
    }

    /*
     * (non-Javadoc)
     * @see com.pelmelio.ui.filters.BaseFilterPanel#toString()
     */
    public String toString()
    {
        String description = null;
        // getSelection returns the selected button's model, or null when nothing is selected.
        ButtonModel selectedButtonModel = group.getSelection();
        if (selectedButtonModel != null)
        {
            description = selectedButtonModel.getActionCommand();
        }

        StringBuffer stringBuffer = new StringBuffer(dbDisplayName);
        stringBuffer.append(" ").append(IS_TEXT).append(" ").append(description);
        return stringBuffer.toString();
    }

    /**
     * To XML.
     * 
     * @return the element
     */
    public Element toXml()
    {
        Element root = null;
        DocumentBuilderFactory docBuilderFactory = null;
        DocumentBuilder docBuilder = null;
        Document doc = null;

        // Create a Xml document
        try
        {
            docBuilderFactory = DocumentBuilderFactory.newInstance();
            docBuilder = docBuilderFactory.newDocumentBuilder();
        }
        catch (ParserConfigurationException ex)
        {
        }
        doc = docBuilder.newDocument();

        // root stays null, and null is returned, when populate has not run (so group is null) or
        // when no button is selected.
        if (group != null)
        {
            ButtonModel selectedButtonModel = group.getSelection();
            if (selectedButtonModel != null)
            {
                String itemValueRMIFormat = null;
                String actionCommand = selectedButtonModel.getActionCommand();
                // This is a reverse lookup from the display value to the RMI format. There is no
                // break, so if several values share a display text, the last one wins.
                for (int k = 0; k < itemValues.size(); k++)
                {
                    ItemValue itemValue = (ItemValue) itemValues.get(k);
                    if (itemValue.getFilterItemValue().equals(actionCommand))
                    {
                        itemValueRMIFormat = itemValue.getItemValueRMIFormat();
                    }
                }

                root = (Element) doc.createElement("Predicate");
                root.setAttribute("valueNameSpace", nameSpace);
                root.setAttribute("valueName", dbName);
                root.setAttribute("operand1", itemValueRMIFormat);
            }
        }
        return root;
    }

    /*
     * (non-Javadoc)
     * @see com.pelmelio.ui.filters.BaseFilterPanel#validateFields()
     */
    public boolean validateFields()
    {
        // No validation required.
        return true;
    }

}
