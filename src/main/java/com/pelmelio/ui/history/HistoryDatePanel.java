/*
 * Builds a single date-time entry row on top of FilterDateTimePanel, keeping only the inherited
 * before-date field visible and hiding the operator, mode, reference and after-date controls. A
 * caller creates the label with setupTitle, configures the row with one of the setDefaults
 * variants, and fills the field from a GregorianCalendar with setDateField. Later, toXml reads the
 * entered text back and splits it into separate date and time attributes on a new HistoryDateTime
 * element.
 */
package com.pelmelio.ui.history;

import com.pelmelio.service.LogService;
import com.pelmelio.service.ServiceMgr;
import com.pelmelio.ui.filters.FilterDateTimePanel;

import java.awt.Dimension;
import java.awt.GridLayout;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.StringTokenizer;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.FactoryConfigurationError;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class HistoryDatePanel extends FilterDateTimePanel
{
  // Statics
  private static final String DATE_TIME_FORMAT = "yyyy-MM-dd hh:mm:ss a";
  
  private int meridian;

  // Members
  protected JLabel title = null;

  public HistoryDatePanel()
  {
  }

  /**
   * Adds a fixed 150-pixel label showing the inherited dbDisplayName. The text can later be
   * replaced by setDefaults(String).
   */
  public void setupTitle()
  {
    title = new JLabel(dbDisplayName);
    title.setMinimumSize(new Dimension(150, 20));
    title.setPreferredSize(new Dimension(150, 20));
    title.setMaximumSize(new Dimension(150, 20));
    add(title, null);
  }

  /**
   * Rebuilds the panel as a one-cell grid holding only the before-date field, so a title added
   * earlier by setupTitle is removed. If a field is null, the sequence stops at that point: steps
   * already applied stay in effect and only a message is printed.
   */
  public void setDefaults()
  {
    try
    {
      removeAll();
      setLayout(new GridLayout(1, 1));
      add( beforeDateTextField);
      beforeDateTextField.setMinimumSize(new Dimension(150, 20));
      beforeDateTextField.setPreferredSize(new Dimension(150, 20));
      beforeDateTextField.setMaximumSize(new Dimension(150, 20));
      beforeDateTextField.setVisible(true);

      if (numberOperatorComboBox != null)
      {
        numberOperatorComboBox.setSelectedItem(EQUAL);
        numberOperatorComboBox.setVisible(false);
      }

      beforeTextField.setVisible(false);

      if (dateModeComboBox != null)
        dateModeComboBox.setVisible(false);

      if (refTypeComboBox != null)
        refTypeComboBox.setVisible(false);

      afterDateTextField.setVisible(false);
      afterTextField.setVisible(false);
    }
    catch (NullPointerException e)
    {
      System.err.println(getClass().getName() +
                         ".setDefaults() - fields must be initialized.");
    }
  }

  /**
   * Unlike setDefaults(), this keeps the current children and widens the date field to 190 pixels
   * beside the title. Because the title text is set first, calling this before setupTitle lands in
   * the NullPointerException branch with nothing else changed.
   */
  public void setDefaults(String text)
  {
    try
    {
      title.setText(text);
      beforeDateTextField.setMinimumSize(new Dimension(190, 20));
      beforeDateTextField.setPreferredSize(new Dimension(190, 20));
      beforeDateTextField.setMaximumSize(new Dimension(190, 20));
      beforeDateTextField.setVisible(true);

      if (numberOperatorComboBox != null)
      {
        numberOperatorComboBox.setSelectedItem(EQUAL);
        numberOperatorComboBox.setVisible(false);
      }

      beforeTextField.setVisible(false);

      if (dateModeComboBox != null)
        dateModeComboBox.setVisible(false);

      if (refTypeComboBox != null)
        refTypeComboBox.setVisible(false);

      afterDateTextField.setVisible(false);
      afterTextField.setVisible(false);
    }
    catch (NullPointerException e)
    {
      System.err.println(getClass().getName() +
                         ".setDefaults() - fields must be initialized.");
    }
  }

  /**
   * Writes the calendar as year-month-day, then a 12-hour clock time with AM or PM, zero-padding
   * month, day, hour, minute and second to two digits. Calendar.HOUR runs from 0 to 11, so 0
   * prints as 12: a HOUR of 0 with AM_PM 1 yields 12:mm:ss PM, and a HOUR of 3 yields 03.
   */
  public void setDateField(GregorianCalendar gc)
  {
    int year = gc.get(Calendar.YEAR);
    int month = gc.get(Calendar.MONTH)+1;
    int day = gc.get(Calendar.DATE);

    int hour = gc.get(Calendar.HOUR);
    int minute = gc.get(Calendar.MINUTE);
    int second = gc.get(Calendar.SECOND);
    int meridian = gc.get(Calendar.AM_PM);

    StringBuffer sb = new StringBuffer();
    sb.append(Integer.toString(year)).append("-");
    sb.append((month < 10) ? "0"+Integer.toString(month): Integer.toString(month)).append("-");
    sb.append((day < 10)? "0"+Integer.toString(day): Integer.toString(day)).append(" ");
    if (hour == 0)
      sb.append("12:");
    else
      sb.append((hour < 10)? "0"+Integer.toString(hour): Integer.toString(hour)).append(":");
    sb.append((minute < 10)? "0"+Integer.toString(minute): Integer.toString(minute)).append(":");
    sb.append((second < 10)? "0"+Integer.toString(second): Integer.toString(second)).append(" ");
    // Calendar.AM_PM is 0 for AM and 1 for PM.
    if (meridian == 0)
      sb.append("AM");
    else
      sb.append("PM");

    JComponent jc = (JComponent)beforeDateTextField.getEditor().getEditorComponent();

    beforeDateTextField.getEditor().setItem(sb.toString());
  }

  /**
   * Toggles only the title and the date field; the hidden inherited controls keep whatever state
   * they had.
   */
  public void setEnabled(boolean b)
  {
    title.setEnabled(b);
    beforeDateTextField.setEnabled(b);
  }

  /**
   * Reads the entered text, passes it through getXMLDataFormat, and stores the part before the
   * first space as date and the next part as time. If no DocumentBuilder can be made, the error is
   * logged and null is returned. Each call creates a fresh Document that owns the returned
   * element.
   */
  public Element toXml()
  {
    Element date_el = null;

    try
    {
      DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
      Document doc = builder.newDocument();

      date_el = doc.createElement("HistoryDateTime");

      String value = readValueFromDatePopup(beforeDateTextField);

      // Build up a DateTime string in the correct format
      //
      String dateTime = getXMLDataFormat(value);

      // Extract the date and time from the dateTime string
      //
      String date = getAgentDateString(dateTime);
      String time = getAgentTimeString(dateTime);

      // These attribute names are the ones areDatesOK in HistoryDatesDialog reads back.
      date_el.setAttribute("date", date);
      date_el.setAttribute("time", time);
    }
    catch (ParserConfigurationException pce)
    {
      LogService ls = (LogService) ServiceMgr.getService(LogService.class.getName());
      ls.logMessage(pce);
    }
    catch (FactoryConfigurationError fce)
    {
      String s = getClass().getName() + ".toXml - FactoryConfigurationError: " + fce;
      LogService ls = (LogService) ServiceMgr.getService(LogService.class.getName());
      ls.logMessage(s , 1);        
    }
    return date_el;
  }

  /**
   * Returns the first space-separated token. StringTokenizer skips repeated spaces, and an empty
   * or all-space string throws NoSuchElementException.
   */
  private String getAgentDateString(String dateTime)
  {
    String date = new String();
    StringTokenizer st = new StringTokenizer(dateTime, " ");

    date = st.nextToken();
    return(date);
  }
  /**
   * Returns the second space-separated token, so any later tokens are dropped. Fewer than two
   * tokens throws NoSuchElementException.
   */
  private String getAgentTimeString(String dateTime)
  {
    String time = new String();
    StringTokenizer st = new StringTokenizer(dateTime, " ");

    st.nextToken();
    time = st.nextToken();
    return(time);
  }
}
