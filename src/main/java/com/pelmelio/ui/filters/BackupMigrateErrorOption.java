/*
 * A filter panel with a checkbox which, when ticked, enables a "days back" number field. toXml
 * turns that choice into a Predicate element whose operand is the date that many days before now.
 * populate must run first, through the base class's process, to lay out the components and
 * register the checkbox listener. itemStateChanged then keeps the field and its label enabled in
 * step with the checkbox. toXml parses the field with Long.parseLong, which throws on text that is
 * not a number, and validateFields is the check that rejects such text and values of zero or less.
 */
package com.pelmelio.ui.filters;

import com.pelmelio.lang.TCDate;
import com.pelmelio.service.Context;
import com.pelmelio.ui.ResourceManager;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Date;
import java.util.GregorianCalendar;

import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class BackupMigrateErrorOption extends BaseFilterPanel implements ItemListener {
  /**
   * Resource strings are looked up once, when the class loads.
   */
  private static final String ERROR_TEXT = ResourceManager.getString("Error");
  private static final String SELECTED = ResourceManager.getString("selected");
  private static final String WITH = ResourceManager.getString("with");
  private static final String theTitle = ResourceManager.getString("FilterTab.Message.Warning.Extra_Processing_For_Error_Info");
  private static final String dispErrorTitle = ResourceManager.getString("FilterTab.MCDS_BCDS.Error_Summary_Infomation");
  private static final String BAD_NUMBER_FORMAT = ResourceManager.getString("FilterTab.Message.Invalid.Bad_Number_Format");
  private JLabel errorTitle = new JLabel(dispErrorTitle);
  private JLabel daysAgoTitle = new JLabel(ResourceManager.getString("FilterTab.MCDS_BCDS.Days_Back_for_Error_Record"));
  private JCheckBox checkBox = new JCheckBox();
  private JTextField numberTextField = new JTextField();

  /**
   * clear the fields of the error option panel
   */
  public void clear()
  {
    // Returns the field, label and checkbox to the state populate leaves them in: empty, disabled
    // and unticked.
    numberTextField.setText("");
    numberTextField.setEditable(true);
    numberTextField.setEnabled(false);
    daysAgoTitle.setEnabled(false);
    checkBox.setSelected(false);
  }
  
  /**
   * create the components of the error option panel
   */
  public void populate()
  {
  	
    setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.RAISED,Color.white, new Color(148, 145, 140)), theTitle));
    // X_AXIS places the top panel (title and checkbox) and the bottom panel (days label and field)
    // side by side, not stacked.
    this.setLayout(new BoxLayout(this,BoxLayout.X_AXIS));
    JPanel top = new JPanel();
    top.setLayout(new FlowLayout());
    JPanel bottom = new JPanel();
    bottom.setLayout(new FlowLayout());
   
    checkBox.addItemListener(this);
    // 130x20 equals the base class's COMPONENT_WIDTH and COMPONENT_HEIGHT values.
    numberTextField.setMinimumSize(new Dimension(130,20));
    numberTextField.setPreferredSize(new Dimension(130,20));
    numberTextField.setMaximumSize(new Dimension(130,20));
    daysAgoTitle.setEnabled(false);
    numberTextField.setEnabled(false);
    bottom.add(daysAgoTitle);
    bottom.add(numberTextField);
    top.add(errorTitle);
    top.add(checkBox);
    add(top);
    add(bottom);
   
  }

  /**
   * Restore the saved property value for this panel.
   * @param element - the xml data
   */
  public void setPanel(Element element)
  {
    if (element == null)
    {
      return;
    }
    int xPos =0;

    // DOM getAttribute returns "" for a missing attribute, so the field is then empty. Ticking the
    // checkbox fires itemStateChanged, which enables the field, and disabling the checkbox stops
    // the user unticking it.
    numberTextField.setText(element.getAttribute("daysAgo"));
    checkBox.setEnabled(false);
    checkBox.setSelected(true);
    errorTitle.setEnabled(false);
  }

  /**
   * returns string representation of the data
   * @return
   */
  public String toString() {
      StringBuffer buff = new StringBuffer(dispErrorTitle);
      buff.append(" ").
          append(ResourceManager.getString("FilterTab.is")).
          append(" ").
          append(SELECTED);

      // For example, a field of "5" appends " with 5 " and the days-back label; an empty field
      // leaves the text ending at "selected".
      if (numberTextField.getText().length() > 0) {
          buff.append(" ").append(WITH).append(" ").
              append(numberTextField.getText()).
              append(" ").
              append(ResourceManager.getString("FilterTab.MCDS_BCDS.Days_Back_for_Error_Record"));
      }
      return buff.toString();
  }

  /**
   * get the configuration of the error option in an XML format
   * @return Element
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

    doc = db.newDocument();


    // When unticked, no element is built and null is returned.
    if (checkBox.isSelected())
    {
      action = doc.createElement("Predicate");
      action.setAttribute("valueNameSpace",nameSpace);
      action.setAttribute("valueName",dbName);

      // An empty field still yields a Predicate, but with no operator, operand or daysAgo.
      if (numberTextField.getText().length()>0)
      {
        action.setAttribute("operator","greaterThanOrEqualTo");

        long currentTimeInMilliSecond = new GregorianCalendar().getTime().getTime();
        // Days times 86,400,000 ms; for example, 3 gives 259,200,000, so operand1 is the date and
        // time three days before now.
        long interval = Long.parseLong(numberTextField.getText())*24*60*60*1000;

        Date errorOccurDate = new Date((currentTimeInMilliSecond-interval));

        action.setAttribute("operand1",new TCDate(errorOccurDate).toString());

        // The raw day count is kept so setPanel can put it back in the field.
        action.setAttribute("daysAgo",numberTextField.getText());
      }

    }

  return action;
  }

  
  /**
   * use to save the setting for later display
   * @return Element
   */
  public Element toSaveXml()
  {
    return null;
  }

  /**
   * Detemine if the data is in the right format
   * @return boolean
   */
  public boolean validateFields()
  {
    // An empty field passes. "abc" shows the bad-format dialog, and "0" or "-2" shows the
    // negative-days dialog; both dialogs belong to the client frame.
    if (numberTextField.getText().length()>0)
    {
      try{
        long number = Long.parseLong(numberTextField.getText());

        if (number <= 0)
        {
          JOptionPane.showMessageDialog(Context.getInstance().getClientFrame(), ResourceManager.getString("FilterTab.Message.Invalid.Negative_Days_Back"), ERROR_TEXT, JOptionPane.INFORMATION_MESSAGE);
          return false;
        }
      }catch(NumberFormatException e){
        JOptionPane.showMessageDialog(Context.getInstance().getClientFrame(), BAD_NUMBER_FORMAT, ERROR_TEXT, JOptionPane.INFORMATION_MESSAGE);
        return false;
      }
    }
    return true;
  }

  /**
   * Detect if user check the checkBox and set the number text field enable or disable.
   * @param e
   */
  public void itemStateChanged(ItemEvent e)
  {
     // Runs on every tick or untick, including a programmatic setSelected that changes the state.
     if (checkBox.isSelected())
      {
        numberTextField.setEnabled(true);
        daysAgoTitle.setEnabled(true);
      }
      else
      {
        numberTextField.setEnabled(false);
        daysAgoTitle.setEnabled(false);
      }

    }


}
