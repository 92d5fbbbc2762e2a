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

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Filter panel whose combo box is editable: the user picks one of the renderer's item values or
 * types free text, which is written out as a regular-expression predicate.
 */
public class FilterComboFieldPanel extends BaseFilterPanel
{

    private static final String            IS_TEXT     = ResourceManager.getString("FilterTab.is");
    private static final String            NOT_CHECKBOX = ResourceManager.getString("FilterTab.Not_CheckBox");
    private static final String            NOT_TEXT = ResourceManager.getString("FilterTab.not");

    private JComboBox numberOperatorComboBox = null;
    private JCheckBox notCheckBox            = null;
    /**
     * Display strings, parallel by index to operandXml and to values; populate fills both from the
     * same loop, so index i refers to the same item in all three.
     */
    private Vector operandStr                = new Vector();
    private Vector operandXml                = new Vector();
    /**
     * Stays empty when filterField is null, in which case populate skips the metadata lookup and
     * the combo box starts with no items.
     */
    private String renderID = "";
    Vector values = null;

    public FilterComboFieldPanel()
    {
        super();
    }

    /**
     * Resets the panel to its initial state.
     */
    public void clear()
    {
      notCheckBox.setSelected(false);
      // The editor text is reset as well as the selection because typed text is kept in the editor
      // and would otherwise survive the reset; operandStr must not be empty here or get(0) throws.
      numberOperatorComboBox.getEditor().setItem(operandStr.get(0));
      numberOperatorComboBox.setSelectedIndex(0);
    }

    /**
     * Fills the combo box with the item values of the field's renderer.
     */
    public void populate()
    {

      ItemValue val = null;

      if( filterField != null )
      {
        renderID = filterField.getRendererID();
      }

      // An empty renderer ID means there are no item values to offer, leaving only free-text
      // entry.
      if ( !renderID.equals("") )
      {
        MetadataService mdsrv = (MetadataService) ServiceMgr.getService( "com.pelmelio.service.MetadataService" );
        values = mdsrv.getItemValue(renderID);
        // Only the metadata lookup result is used here; populate is expected to run once, since
        // each call appends to operandStr and operandXml again.
        int len = values.size();

        for(int i=0; i<len; i++)
        {
            val = (ItemValue)values.get(i);
            operandStr.add(  val.getFilterItemValue() );
            operandXml.add( val.getItemValueRMIFormat() );
        }
      }

      setLayout(new FlowLayout(FlowLayout.LEFT));
      numberOperatorComboBox = new JComboBox(operandStr);
      // Selects the first item value when there is one; free-text-only panels start unselected.
      if ( !operandStr.isEmpty() )
        numberOperatorComboBox.setSelectedIndex(0);

      numberOperatorComboBox.setEditable(true);

      notCheckBox = new JCheckBox(NOT_CHECKBOX);
      notCheckBox.setMaximumSize(new Dimension(70, 20));
      notCheckBox.setPreferredSize(new Dimension(70, 20));
      add(numberOperatorComboBox);
      add(notCheckBox);
    }
    /**
     * Set up a Panel to an initial position.
     *
     *
     * @param element
     *          The element
     */
    public void setPanel(Element element)
    {
      // Check if node is of type Condition
      if(element.getNodeName().equals("Condition"))
      {
        //	Check if the valueName equals the dbName
        if(filterField.getDbName().equals(element.getAttribute("valueName")))
        {
          //Set the combo box
          setComboBox(element);
          //Return: we have initialized the Panel
          return;
        }
        //Loop through the nested Conditions until we find the one we want
        NodeList nl = element.getElementsByTagName("Condition");
        // getElementsByTagName searches all descendants, not only direct children, so the first
        // match in document order wins.
        if(nl.getLength() > 0)
        {
          for(int i=0; i<nl.getLength(); i++)
          {
            Element elem = (Element)nl.item(i);
            if(filterField.getDbName().equals(elem.getAttribute("valueName")))
            {
              //Set the combo box
              setComboBox(elem);
              //Return: we found the panel
              return;
            }
          }
        }
        //Loop through until we find the Predicate we want
        nl = element.getElementsByTagName("Predicate");
        // Reached only when no Condition matched; a Predicate whose valueName equals the field's
        // dbName is used.
        for(int i=0; i<nl.getLength(); i++)
        {
          Element elem = (Element)nl.item(i);
          if(filterField.getDbName().equals(elem.getAttribute("valueName")))
          {
            //Set the combo box
            setComboBox(elem);
            //Return
            return;
          }
        }
      }
      else
      {
        //Node is "Predicate"
        //Call a set combo box method
        //to set values of the combo boxes
        setComboBox(element);
      }
    }
    /**
     * Set the comboxBox
     *
     *
     * @param element
     *           The element
     */
    private void setComboBox(Element element)
    {
      // Need to get the operand1 value to initialize
      String oper1 = element.getAttribute("operand1");
      // Check if operatorModifier is present, then initialize checkbox
      if(element.hasAttribute("operatorModifier"))
        notCheckBox.setSelected(true);
      // Search through choices
      for(int i=0; i<operandXml.size(); i++)
      {
        // Compare operand1 with choices
        if(oper1.equals(operandXml.elementAt(i)))
        {
          //Set the current combo box with the current value
          numberOperatorComboBox.setSelectedIndex(i);

          //Return
          return;
        }
      }

      // Not one of the choices: show the value as typed text
      numberOperatorComboBox.setSelectedIndex(-1);
      numberOperatorComboBox.getEditor().setItem( oper1 );
    }

    /**
     * Builds the XML node
     *
     * @return Element
     */
    public Element toXml( )
    {
      // Builds either an alternate condition for the chosen item, a single Predicate, or a
      // Condition wrapping the Predicate plus one Predicate per append field; returns null when
      // the editor text is null or empty.
      ItemValue val = null;
      Element predicateNode=null;
      DocumentBuilderFactory df;
      DocumentBuilder db = null;
      Document doc=null;
      try
      {
        df = DocumentBuilderFactory.newInstance();
        db = df.newDocumentBuilder();
      }
      catch (ParserConfigurationException ex)
      {}


      // If the parser configuration failed above, db is still null here and this line throws.
      doc = db.newDocument();

      // A selected index indexes values directly, relying on the parallel order set up in
      // populate.
      if( numberOperatorComboBox.getSelectedIndex() >= 0 )
      {
        val = (ItemValue)values.get(numberOperatorComboBox.getSelectedIndex() );
        if (  hasAlternateCondition( val ) )
        {
            return getAlternateCondition( val, notCheckBox.isSelected() );

        }
      }

      Object cb_value = null;
      cb_value = numberOperatorComboBox.getEditor().getItem();

      int cb_sel_number = -1;

      cb_sel_number = numberOperatorComboBox.getSelectedIndex();

      // Free text that matches no item leaves the selected index at -1, so createPredicate falls
      // back to the regular-expression operator with the typed text.
      if( ((numberOperatorComboBox.getEditor().getItem() != null) &&
            (numberOperatorComboBox.getEditor().getItem().toString().equals("") == false) )
         )

      {
        //check if the typed value is one of the items with an alternate condition
        if(operandXml.contains( numberOperatorComboBox.getEditor().getItem().toString().toUpperCase() ) )
        {
            // Typed text is upper-cased before matching, so typing "abc" finds an item whose
            // stored format is "ABC"; stored formats that are not upper case are never matched
            // this way.
            val = (ItemValue)values.get( operandXml.indexOf(numberOperatorComboBox.getEditor().getItem().toString().toUpperCase()) );
            if (  hasAlternateCondition( val ) )
            {
                return getAlternateCondition( val, notCheckBox.isSelected() );
            }
        }

        //get appendFieldTable from filterField

        Hashtable appendFieldTable = filterField.getAppendFieldTable();

        //	if there are no appends fields
        if(filterField.getAppendFieldTable().isEmpty())
        {
          predicateNode = createPredicate(doc);
        }
        else
        {
          // Create Condition node
          predicateNode = doc.createElement("Condition");
          //Set the attributes of the Condition node
          predicateNode.setAttribute("compoundExpression",dbName);

          // Add the main predicate node
          predicateNode.appendChild(createPredicate(doc));

          ColumnAppendField item;
          // Hashtable enumeration order is unspecified, so the order of appended Predicate
          // children may vary between runs.
          Enumeration keys = appendFieldTable.keys();
          // Loop through the items in the table
          while (keys.hasMoreElements())
          {
            item = (ColumnAppendField)appendFieldTable.get((String)keys.nextElement());
            Element appElement = doc.createElement("Predicate");
            appElement.setAttribute("valueNameSpace", nameSpace);
            appElement.setAttribute("valueName", item.getValueName());
            appElement.setAttribute("operator", item.getOperator());
            // operatorModifier is written only when non-empty, matching setComboBox, which treats
            // mere presence of the attribute as "not".
            if(!item.getOperatorModifier().equals(""))
              appElement.setAttribute("operatorModifier", item.getOperatorModifier());
            appElement.setAttribute("operand1", item.getOperand1());
            //Add the element to the Condition node
            predicateNode.appendChild(appElement);
          }
        }
      }
      return predicateNode;
    }
    /**
     * Creates Predicate node
     *
     * @param doc Document
     * @return Element
     */
    private Element createPredicate(Document doc)
    {
      ItemValue rval;
      Element predicateNode = doc.createElement("Predicate");
      // Set the attributes for the Predicate node
      predicateNode.setAttribute("valueNameSpace", nameSpace);
      predicateNode.setAttribute("valueName", dbName);

      MetadataService mdsrv = (MetadataService) ServiceMgr.getService( "com.pelmelio.service.MetadataService" );
      // Fetched again from the metadata service rather than reusing values; both must list items
      // in the same order for the selected index to line up.
      Vector allValues = mdsrv.getItemValue( filterField.getRendererID() );

      // Typed text is matched as a regular expression
      String oper = "mfRegEx";

       // Default operand is the typed text, paired with the default operator above; both are
       // replaced when a list item is selected.
       String operand1 = numberOperatorComboBox.getEditor().getItem().toString();

      if( numberOperatorComboBox.getSelectedIndex() >= 0 )
      {

         rval = (ItemValue)allValues.elementAt(numberOperatorComboBox.getSelectedIndex());

         oper = rval.getOperator();
         operand1 = rval.getItemValueRMIFormat();

      }

      // Set the attributes for the Predicate node
      if (oper.equals(""))
        oper = "equal";
      predicateNode.setAttribute("operator", oper);
      predicateNode.setAttribute("operand1",operand1);

      if( notCheckBox.isSelected() )
        predicateNode.setAttribute("operatorModifier","not");

      return predicateNode;
    }

    /**
     * Returns a readable description of the filter.
     *
     * @return java.lang.String
     */
    public String toString()
    {
      StringBuffer buf = new StringBuffer();

      // Unlike toXml, this prints even when the editor text is empty, producing a description that
      // ends in a blank value.
      if(numberOperatorComboBox.getEditor().getItem() != null)
      {
        buf.append(dbDisplayName).append(" ").append(IS_TEXT);
        if(notCheckBox.isSelected()) buf.append(" ").append(NOT_TEXT);
        buf.append(" ").append( (String)numberOperatorComboBox.getEditor().getItem().toString() );
      }
      return buf.toString();
    }

    /**
     *  Return a blank boolean as there is nothing to
     *  validate in this panel.
     *
     */
    public boolean validateFields()
    {
        return true;
    }

}
