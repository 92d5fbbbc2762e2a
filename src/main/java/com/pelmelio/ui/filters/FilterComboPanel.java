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
 * Filter panel restricted to a fixed list of renderer item values; unlike FilterComboFieldPanel,
 * typed text is not accepted.
 */
public class FilterComboPanel extends BaseFilterPanel
{

    private static final String            IS_TEXT     = ResourceManager.getString("FilterTab.is");
    private static final String            NOT_CHECKBOX = ResourceManager.getString("FilterTab.Not_CheckBox");
    private static final String            NOT_TEXT = ResourceManager.getString("FilterTab.not");

    private JComboBox numberOperatorComboBox = null;
    private JCheckBox notCheckBox            = null;
    private Vector operandStr                = new Vector();
    private Vector operandXml                = new Vector();
    /**
     * Parallel by index to operandStr and operandXml; populate fills all three together.
     */
    Vector values = null;

    public FilterComboPanel()
    {
        super();
    }

    /**
     * Resets the panel to its initial state.
     */
    public void clear()
    {
      notCheckBox.setSelected(false);
      // Throws if the renderer returned no item values.
      numberOperatorComboBox.setSelectedIndex(0);
    }
/**
 * Writes component sizes to standard output for inspection of the layout.
 */
public void printSize()
{
  System.out.println(  numberOperatorComboBox.getSize() );
  System.out.println(  notCheckBox.getSize() );

}
    /**
     * Fills the combo box with the item values of the field's renderer.
     */
    public void populate()
    {
      // filterField must be set before populate; it is dereferenced without a null check.
      String renderID = filterField.getRendererID();

      MetadataService mdsrv = (MetadataService) ServiceMgr.getService( "com.pelmelio.service.MetadataService" );
      values = mdsrv.getItemValue(renderID);
      int len = values.size();
      ItemValue val = null;

      for(int i=0; i<len; i++)
      {
        val = (ItemValue)values.get(i);
        operandStr.add(  val.getFilterItemValue() );
        operandXml.add( val.getItemValueRMIFormat() );
      }

      setLayout(new FlowLayout(FlowLayout.LEFT));
      numberOperatorComboBox = new JComboBox(operandStr);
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
        // getElementsByTagName includes all descendants, so the first matching Condition in
        // document order is used.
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
        // Reached only when neither the element nor a nested Condition matched the field's dbName.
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
          // Set the current combo box with the current value
          numberOperatorComboBox.setSelectedIndex(i);
          //Return
          return;
        }
      }
    }

    /**
     * Builds the XML node
     *
     * @return Element
     */
    public Element toXml( )
    {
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

      // Throws if builder creation failed above, since db is then still null.
      doc = db.newDocument();


      // With no selection, nothing is built and null is returned.
      if( numberOperatorComboBox.getSelectedIndex() >= 0 )
      {

          // Relies on values being in the same order as the combo box items built in populate.
          ItemValue val = (ItemValue)values.get(numberOperatorComboBox.getSelectedIndex() );
          if (  hasAlternateCondition( val ) )
          {
              return getAlternateCondition( val, notCheckBox.isSelected() );

          }


          //get appendFieldTable from filterField
          Hashtable appendFieldTable = filterField.getAppendFieldTable();

          //	if there are no appends fields
          if(filterField.getAppendFieldTable().isEmpty())
            predicateNode = createPredicate(doc);
          else
          {
            // Create Condition node
            predicateNode = doc.createElement("Condition");
            //Set the attributes of the Condition node
            predicateNode.setAttribute("compoundExpression",dbName);

            // Add the main predicate node
            predicateNode.appendChild(createPredicate(doc));

            ColumnAppendField item;
            // Hashtable order is unspecified, so appended Predicates may come out in any order.
            Enumeration keys = appendFieldTable.keys();
            // Loop through the items in the table
            while (keys.hasMoreElements())
            {
              item = (ColumnAppendField)appendFieldTable.get((String)keys.nextElement());
              Element appElement = doc.createElement("Predicate");
              appElement.setAttribute("valueNameSpace", nameSpace);
              appElement.setAttribute("valueName", item.getValueName());
              appElement.setAttribute("operator", item.getOperator());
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
      Element predicateNode = doc.createElement("Predicate");
      // Set the attributes for the Predicate node
      predicateNode.setAttribute("valueNameSpace", nameSpace);
      predicateNode.setAttribute("valueName", dbName);

      String renderID = filterField.getRendererID();
      MetadataService mdsrv = (MetadataService) ServiceMgr.getService( "com.pelmelio.service.MetadataService" );
      Vector allValues = mdsrv.getItemValue( renderID );
      // The selected index must be valid here; toXml calls this only after checking it is
      // non-negative.
      ItemValue rval = (ItemValue)allValues.elementAt(numberOperatorComboBox.getSelectedIndex());

       // Set the attributes for the Predicate node
      String oper = rval.getOperator();
      // An empty operator from the item value is written as an equality test.
      if (oper.equals(""))
        oper = "equal";
      predicateNode.setAttribute("operator", oper);
      predicateNode.setAttribute("operand1",rval.getItemValueRMIFormat());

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
      // Returns an empty string when nothing is selected.
      if(numberOperatorComboBox.getSelectedIndex() >=0 )
      {
        buf.append(dbDisplayName).append(" ").append(IS_TEXT);
        if(notCheckBox.isSelected()) buf.append(" ").append(NOT_TEXT);
        buf.append(" ").append(numberOperatorComboBox.getSelectedItem());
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
