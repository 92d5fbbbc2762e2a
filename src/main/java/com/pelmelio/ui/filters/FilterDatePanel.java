/*
 * populate builds an operator combo, a mode combo and two pairs of inputs (date popups for date
 * mode, text fields for days ago), and both combos report to itemStateChanged, so updateMode shows
 * only the pair of the chosen mode and the second field only for between. validateFields checks
 * the input and tells the user what is wrong. toXml then writes a Predicate element whose operator
 * and operands use the servers' names and GMT dates, and setPanel reads such an element back in
 * date mode. populate must run before the other methods, since it creates the combos they read.
 */
package com.pelmelio.ui.filters;

import com.klg.jclass.field.DataProperties;
import com.klg.jclass.field.JCInvalidInfo;
import com.klg.jclass.field.JCPopupField;
import com.klg.jclass.field.validate.JCDateTimeValidator;
import com.klg.jclass.util.value.DateValueModel;
import com.klg.jclass.util.value.JCValueModel;
import com.pelmelio.service.Context;
import com.pelmelio.service.LogService;
import com.pelmelio.service.ServiceMgr;
import com.pelmelio.ui.ResourceManager;
import com.pelmelio.util.Utilities;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.StringTokenizer;
import java.util.TimeZone;

import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;

/**
 * This panel is used to populate a date filter field on the Filter Tab: an operator, then either
 * one or two dates ("yyyy-MM-dd") or, in days ago mode, one or two numbers of days before today.
 * Days ago are sent as the dates they stand for, so "more than 30 days ago" is a date before
 * today less 30 days.
 */
public class FilterDatePanel extends BaseFilterPanel implements ItemListener
{
   /**
    * The one pattern of the validator and the formatters; getGregorianCalendarFromString splits on
    * "-" by hand and reads only this year-month-day order.
    */
   private static final String DATE_FORMAT = "yyyy-MM-dd";

   /**
    * Looked up once, when the class is initialised; they are the messages of validateFields and
    * the labels of the mode combo and of toString.
    */
   private static final String ERROR_TEXT = ResourceManager.getString("Error");
   private static final String AND_TEXT = ResourceManager.getString("FilterTab.and");
   private static final String IS_TEXT = ResourceManager.getString("FilterTab.is");
   private static final String DATE_MODE = ResourceManager.getString("FilterTab.Date");
   private static final String DAYS_AGO_MODE = ResourceManager.getString("FilterTab.Days_Ago");
   private static final String MISSING_DATE = ResourceManager.getString("FilterTab.Message.Invalid.Missing.Date");
   private static final String DATE_ORDER = ResourceManager.getString("FilterTab.Message.Invalid.Order.Between_Field");
   private static final String BAD_DATE_FORMAT = ResourceManager.getString("FilterTab.Message.Invalid.Bad_Date_Format");
   private static final String NEGATIVE_DAYS = ResourceManager.getString("FilterTab.Message.Invalid.Negative_Days_Back");

   /**
    * Index-for-index parallel with operatorStringXml, as in FilterTimePanel.
    */
   protected static final String[] operatorStringStr =
      { GREATER_THAN, GREATER_THAN_OR_EQUAL, LESS_THAN, LESS_THAN_OR_EQUAL, EQUAL, BETWEEN };

   /**
    * Indexed by the operator combo's selected index in toXml and searched by setPanel, so its
    * order must match operatorStringStr.
    */
   private static final String[] operatorStringXml =
      { "greaterThan", "greaterThanOrEqualTo", "lessThan", "lessThanOrEqualTo", "equal", "between" };

   /**
    * The operator on dates that a days ago operator stands for: more days ago is an earlier date.
    */
   private static final String[] daysAgoOperatorXml =
      { "lessThan", "lessThanOrEqualTo", "greaterThan", "greaterThanOrEqualTo", "equal", "between" };

   /**
    * Created by populate and null until then, so clear, toXml, setPanel and toString need populate
    * first.
    */
   protected JComboBox numberOperatorComboBox = null;
   protected JComboBox dateModeComboBox = null;
   /** Not used by the plain date panel; subclasses may offer a reference type. */
   protected JComboBox refTypeComboBox = null;
   /**
    * Date mode inputs: the first date, and for between the second, which validateFields needs
    * strictly later than the first.
    */
   protected JCPopupField beforeDateTextField = new JCPopupField();
   protected JCPopupField afterDateTextField = new JCPopupField();
   /**
    * Days ago inputs of whole non-negative numbers; for between the first must hold the smaller
    * number, such as 10 and 30, since validateFields needs the second to lie further back.
    */
   protected JTextField beforeTextField = new JTextField();
   protected JTextField afterTextField = new JTextField();

   /**
    * The validator and value model of the date fields.
    */
   protected DataProperties createNewDateDataProperties()
   {
      // Each call builds a new validator, value model and invalid info, so the two date fields
      // share none of them.
      JCDateTimeValidator validator = new JCDateTimeValidator(null, DATE_FORMAT, "",
            new String[] { DATE_FORMAT }, false, 0, false, null);
      return new DataProperties(validator, new DateValueModel(), new JCInvalidInfo(true, 1, Color.black, Color.white));
   }

   private void initDateField(JCPopupField field)
   {
      DataProperties properties = createNewDateDataProperties();
      field.setValidator(properties.getValidator());
      field.setValueModel((JCValueModel) properties.getValueModel());
      field.setInvalidInfo(properties.getInvalidInfo());
      field.setMinimumSize(new Dimension(COMPONENT_WIDTH, COMPONENT_HEIGHT));
      field.setPreferredSize(new Dimension(COMPONENT_WIDTH, COMPONENT_HEIGHT));
   }

   public void populate()
   {
      setLayout(new FlowLayout(FlowLayout.LEFT));

      // The combo shows labels; its selected index picks the XML operator from the parallel
      // arrays.
      numberOperatorComboBox = new JComboBox(operatorStringStr);
      numberOperatorComboBox.addItemListener(this);
      dateModeComboBox = new JComboBox(new String[] { DATE_MODE, DAYS_AGO_MODE });
      // Both combos call itemStateChanged, so a change of operator or of mode re-runs updateMode.
      dateModeComboBox.addItemListener(this);

      initDateField(beforeDateTextField);
      initDateField(afterDateTextField);
      beforeTextField.setColumns(6);
      afterTextField.setColumns(6);

      add(numberOperatorComboBox);
      add(dateModeComboBox);
      add(beforeDateTextField);
      add(beforeTextField);
      add(afterDateTextField);
      add(afterTextField);
      // Sets the visibility for the default selection before any item event has fired.
      updateMode();
   }

   public void clear()
   {
      // A change of selection fires itemStateChanged, so the visible fields follow these resets.
      numberOperatorComboBox.setSelectedIndex(0);
      dateModeComboBox.setSelectedIndex(0);
      beforeDateTextField.getEditor().setItem("");
      afterDateTextField.getEditor().setItem("");
      beforeTextField.setText("");
      afterTextField.setText("");
   }

   private boolean isBetween()
   {
      // Compares the shown label with BETWEEN, so the combo's items must be those same strings.
      return numberOperatorComboBox.getSelectedItem().toString().equals(BETWEEN);
   }

   private boolean isDaysAgo()
   {
      // Index 1 is DAYS_AGO_MODE, the second item populate gives the combo; a null combo counts as
      // date mode.
      return dateModeComboBox != null && dateModeComboBox.getSelectedIndex() == 1;
   }

   /**
    * Shows the fields of the current mode: the second field only for "between".
    */
   private void updateMode()
   {
      beforeDateTextField.setVisible(!isDaysAgo());
      afterDateTextField.setVisible(!isDaysAgo() && isBetween());
      beforeTextField.setVisible(isDaysAgo());
      afterTextField.setVisible(isDaysAgo() && isBetween());
      // Reflows the layout after fields are shown or hidden.
      revalidate();
   }

   public void itemStateChanged(ItemEvent ie)
   {
      updateMode();
   }

   /**
    * The date of a "yyyy-MM-dd" string, or of the first token of a longer one; null for an empty
    * string.
    *
    * @throws NumberFormatException when the date is not of that form
    */
   protected GregorianCalendar getGregorianCalendarFromString(String strDate) throws NumberFormatException
   {
      // A null or blank string gives null, which validateFields takes as a missing date.
      if( (null == strDate) || (0 == strDate.trim().length()) ) return null;
      // Only the part before the first space is read, so a "yyyy-MM-dd HH:mm:ss" string from
      // readValueFromDatePopup parses to its date and drops the time.
      String date = new StringTokenizer(strDate, " ").nextToken();
      StringTokenizer st = new StringTokenizer(date, "-");
      if( 3 != st.countTokens() ) throw new NumberFormatException("Not date format. Should be yyyy-mm-dd");
      int year = Integer.parseInt(st.nextToken());
      int month = Integer.parseInt(st.nextToken());
      int day = Integer.parseInt(st.nextToken());
      // Only month and day ranges are checked; a day 31 in a shorter month passes and the lenient
      // GregorianCalendar rolls it into the next month. Non-numeric parts already threw
      // NumberFormatException in Integer.parseInt.
      if( month < 1 || month > 12 || day < 1 || day > 31 ) throw new NumberFormatException("Not date format. Should be yyyy-mm-dd");
      // Calendar months count from 0, hence month - 1; the result is local midnight of that day.
      return new GregorianCalendar(year, month - 1, day);
   }

   /**
    * "yyyy-MM-dd" of the calendar.
    */
   protected String getDateString(GregorianCalendar oGregorianCalendar)
   {
      SimpleDateFormat format = new SimpleDateFormat(DATE_FORMAT);
      // Formats in the calendar's own zone, so a GMT calendar gives its GMT day, not the local
      // one.
      format.setTimeZone(oGregorianCalendar.getTimeZone());
      return format.format(oGregorianCalendar.getTime());
   }

   /**
    * The date, given in GMT, as the user sees it.
    */
   protected String getDisplayValue(GregorianCalendar oGregorianCalendar)
   {
      if( oGregorianCalendar == null) return null;
      return Utilities.convertToDisplayDateFormat(oGregorianCalendar.getTime());
   }

   /**
    * The date, as the user sees it, in the servers' GMT form.
    */
   protected String getXMLDataFormat(GregorianCalendar oGregorianCalendar)
   {
      return Utilities.convertDisplayDateFormatToGMTFormat(oGregorianCalendar.getTime());
   }

   protected String getXMLDataFormat(String value)
   {
      return getXMLDataFormat(getGregorianCalendarFromString(value));
   }

   /**
    * The date in the field's editor; null when it is empty.
    */
   protected GregorianCalendar readValueFromDatePopupEditor(JCPopupField jcPopupField) throws NumberFormatException
   {
      // Reads the editor's text, so what the user typed is parsed here by
      // getGregorianCalendarFromString.
      return getGregorianCalendarFromString((String) jcPopupField.getEditor().getItem());
   }

   /**
    * The date in the field's editor as "yyyy-MM-dd HH:mm:ss", which getGregorianCalendarFromString
    * reads; null when it is empty.
    */
   protected String readValueFromDatePopup(JCPopupField jcPopupField) throws NumberFormatException
   {
      GregorianCalendar oGregorianCalendar = readValueFromDatePopupEditor(jcPopupField);
      if( oGregorianCalendar == null) return null;
      // The calendar is local midnight and the format uses the default zone, so the time part is
      // 00:00:00.
      return new SimpleDateFormat(DATE_FORMAT + " HH:mm:ss").format(oGregorianCalendar.getTime());
   }

   /**
    * Today less the number of days in the field.
    */
   private GregorianCalendar getDaysAgoDate(JTextField field) throws NumberFormatException
   {
      // Blank or non-numeric text throws NumberFormatException, which validateFields reports as a
      // bad format.
      int days = Integer.parseInt(field.getText().trim());
      if( days < 0 ) throw new IllegalArgumentException(NEGATIVE_DAYS);
      GregorianCalendar today = new GregorianCalendar();
      // Rebuilt from year, month and day so the result is local midnight, not the current time of
      // day.
      GregorianCalendar date = new GregorianCalendar(today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DATE));
      // add rolls over months and years; 30 days gives the date 30 days before today.
      date.add(Calendar.DATE, -days);
      return date;
   }

   public Element toXml()
   {
      Element predicateElement = null;
      try
      {
         // A new document for each call; the element is returned without being appended to it.
         predicateElement = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument().createElement("Predicate");
         predicateElement.setAttribute("valueNameSpace", nameSpace);
         predicateElement.setAttribute("valueName", dbName);
         // The same index picks from operatorStringXml in date mode and from daysAgoOperatorXml in
         // days ago mode, where "more than 30 days ago" is sent as lessThan the date today less 30
         // days.
         int index = numberOperatorComboBox.getSelectedIndex();
         if( isDaysAgo() )
         {
            predicateElement.setAttribute("operator", daysAgoOperatorXml[index]);
            // Only ParserConfigurationException is caught below, so a NumberFormatException or the
            // negative days IllegalArgumentException reaches the caller.
            GregorianCalendar first = getDaysAgoDate(beforeTextField);
            if( isBetween() )
            {
               // The fewer days ago, the later the date, so the operands swap.
               GregorianCalendar second = getDaysAgoDate(afterTextField);
               // With 10 and 30 days, operand1 is today less 30 and operand2 today less 10, so
               // operand1 is the earlier date as in date mode.
               predicateElement.setAttribute("operand1", getXMLDataFormat(second));
               predicateElement.setAttribute("operand2", getXMLDataFormat(first));
            }
            else
            {
               predicateElement.setAttribute("operand1", getXMLDataFormat(first));
            }
         }
         else
         {
            predicateElement.setAttribute("operator", operatorStringXml[index]);
            predicateElement.setAttribute("operand1", getXMLDataFormat(readValueFromDatePopupEditor(beforeDateTextField)));
            if( isBetween() )
            {
               predicateElement.setAttribute("operand2", getXMLDataFormat(readValueFromDatePopupEditor(afterDateTextField)));
            }
         }
      }
      catch (ParserConfigurationException pce)
      {
         ((LogService)ServiceMgr.getService("com.pelmelio.service.LogService")).logMessage(pce);
      }
      // Null only when the document builder could not be created, after the error is logged.
      return predicateElement;
   }

   /**
    * Shows the operator and the dates of a predicate made by toXml, in date mode.
    */
   public void setPanel(Element predicate)
   {
      // An operator not in operatorStringXml leaves the combo's selection as it was.
      String operatorString = predicate.getAttribute("operator");
      for (int i = 0; i < operatorStringXml.length; i++)
      {
         if (operatorString.equals(operatorStringXml[i]))
         {
            numberOperatorComboBox.setSelectedIndex(i);
            break;
         }
      }
      // Days ago predicates were stored as dates with the swapped operator, so they come back as
      // date filters of the same meaning, such as lessThan the date 30 days ago.
      dateModeComboBox.setSelectedIndex(0);
      try
      {
         // A ParseException here is logged, leaving this field and the second one as they were.
         beforeDateTextField.getEditor().setItem(getDisplayValue(parseGMT(predicate.getAttribute("operand1"))));
         if (operatorString.equals("between"))
         {
            afterDateTextField.getEditor().setItem(getDisplayValue(parseGMT(predicate.getAttribute("operand2"))));
         }
      }
      catch (ParseException pe)
      {
         ((LogService)ServiceMgr.getService("com.pelmelio.service.LogService")).logMessage("Error in the Format of RMI predicate for Date filter Field " + pe.getMessage(), 1);
      }
      // Called even when neither combo changed, when no item event fires.
      updateMode();
   }

   private GregorianCalendar parseGMT(String value) throws ParseException
   {
      // A space inside the trimmed value means it carries a time, so the longer pattern is used;
      // otherwise the date pattern alone.
      SimpleDateFormat format = new SimpleDateFormat(value.trim().indexOf(' ') > 0 ? DATE_FORMAT + " HH:mm:ss" : DATE_FORMAT);
      format.setTimeZone(TimeZone.getTimeZone("GMT"));
      // A GMT calendar so the parsed instant keeps the GMT day it was written with.
      GregorianCalendar calendar = new GregorianCalendar(TimeZone.getTimeZone("GMT"));
      calendar.setTime(format.parse(value.trim()));
      return calendar;
   }

   public String toString()
   {
      boolean daysAgo = isDaysAgo();
      // The display name, IS_TEXT and the lowercased operator label, then the values, with
      // AND_TEXT between two of them.
      StringBuffer sb = new StringBuffer().append(dbDisplayName);
      sb.append(" ").append(IS_TEXT);
      sb.append(" ").append(numberOperatorComboBox.getSelectedItem().toString().toLowerCase());
      // In date mode the editor's raw text, as the user typed it.
      sb.append(" ").append(daysAgo ? beforeTextField.getText() : (String) beforeDateTextField.getEditor().getItem());
      if (isBetween())
      {
         sb.append(" ").append(AND_TEXT);
         sb.append(" ").append(daysAgo ? afterTextField.getText() : (String) afterDateTextField.getEditor().getItem());
      }
      if (daysAgo)
      {
         // In days ago mode the values are numbers, so the lowercased mode label follows them.
         sb.append(" ").append(DAYS_AGO_MODE.toLowerCase());
      }
      return sb.toString();
   }

   /**
    * False, after telling the user why, when a field is missing or wrong; an empty single field
    * gives false with no message, as in FilterTimePanel.
    */
   public boolean validateFields()
   {
      try
      {
         GregorianCalendar first;
         GregorianCalendar second = null;
         if (isDaysAgo())
         {
            // An empty single days field gives false with no message; in between mode empty fields
            // reach Integer.parseInt and are reported as a bad format.
            if (beforeTextField.getText().trim().length() == 0 && !isBetween()) return false;
            // For between the second field's date goes into first, since more days ago is the
            // earlier date; both modes then compare first before second.
            first = getDaysAgoDate(isBetween() ? afterTextField : beforeTextField);
            if (isBetween()) second = getDaysAgoDate(beforeTextField);
         }
         else
         {
            first = readValueFromDatePopupEditor(beforeDateTextField);
            if (isBetween()) second = readValueFromDatePopupEditor(afterDateTextField);
            // Tested after both reads, so an unparsable second date is still reported.
            if (first == null && !isBetween()) return false;
         }
         if (isBetween() && (first == null || second == null))
         {
            showError(MISSING_DATE);
            return false;
         }
         // Strictly before, so equal dates or equal numbers of days are rejected.
         if (isBetween() && !first.before(second))
         {
            showError(DATE_ORDER);
            return false;
         }
      }
      catch (NumberFormatException nfe)
      {
         // NumberFormatException is a subclass of IllegalArgumentException, so it is caught first
         // and bad numbers and dates get this message.
         showError(BAD_DATE_FORMAT);
         return false;
      }
      catch (IllegalArgumentException iae)
      {
         // The message is NEGATIVE_DAYS, thrown by getDaysAgoDate.
         showError(iae.getMessage());
         return false;
      }
      return true;
   }

   private void showError(String message)
   {
      // A modal information dialog titled ERROR_TEXT over the client frame.
      JOptionPane.showMessageDialog(Context.getClientFrame(), message, ERROR_TEXT, JOptionPane.INFORMATION_MESSAGE);
   }
}
