package com.pelmelio.ui.filters;

import com.klg.jclass.field.JCSpinField;
import com.klg.jclass.field.validate.JCTimeValidator;
import com.klg.jclass.util.value.SqlTimeValueModel;
import com.pelmelio.service.Context;
import com.pelmelio.service.LogService;
import com.pelmelio.service.ServiceMgr;
import com.pelmelio.ui.ResourceManager;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.sql.Time;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.StringTokenizer;

import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * This panel is used to populate the filter fields on the Filter Tab. It is the class that
 * will be used to generate the XML for a time predicate.
 */
public class FilterTimePanel extends BaseFilterPanel implements ItemListener 
{
	/** Message strings that will be localized. */
   public static final String TIME_FORMAT =
      "hh:mm p";
   /**
    * Labels come from ResourceManager when the class loads, so they follow the locale in effect at
    * that time.
    */
   private static final String ERROR_TEXT = ResourceManager.getString("Error");
   private static final String AND_TEXT = ResourceManager.getString("FilterTab.and");
   private static final String IS_TEXT = ResourceManager.getString("FilterTab.is");

   private static final boolean BEFORE_FIELD = true;
   /**
    * Both meridian flags are set only as a side effect of readValueFromTimeEditor. Read them only
    * after that call for the same field.
    */
   private int beforeMeridian = 1;	// 0=AM 1 = PM
   private int afterMeridian = 1;	// 0=AM 1 = PM
   /**
    * 72,000,000 ms is 20 hours past the epoch. clear and populate use it as the placeholder model
    * value.
    */
   private static final long DEFAULT_START_TIME = 72000000;
   /**
    * This is the text the masked editor shows when no time is entered. determineIfEdited splits it
    * on ':' into "  " and "     " to detect an untouched field.
    */
   private static final String JCSPINFIELD_EMPTY_VALUE = "  :     ";

	/**
	 * Note that a structure like this cannot be localized. If there is a need to localize
	 * this array, a different technique will be needed to keep the xml predicate
	 * in exactly the same order and representation.
	 */
   protected static final String[] operatorStringStr =
      {
         GREATER_THAN,
         GREATER_THAN_OR_EQUAL,
         LESS_THAN,
         LESS_THAN_OR_EQUAL,
         EQUAL,
         BETWEEN
      };

   /**
    * Must stay index-for-index parallel with operatorStringStr, because toXml and setPanel map
    * between them by combo box index.
    */
   private static final String[] operatorStringXml =
      {
         "greaterThan",
         "greaterThanOrEqualTo",
         "lessThan",
         "lessThanOrEqualTo",
         "equal",
         "between"
      };

   private static final String MISSING_TIME =
      ResourceManager.getString("FilterTab.Message.Invalid.Missing.Time") ;

   private static final String TIME_ORDER =
      ResourceManager.getString("FilterTab.Message.Invalid.Order.Between_Field");

   private static final String BAD_TIME_FORMAT =
      ResourceManager.getString("FilterTab.Message.Invalid.Bad_Time_Format");

   // just an easy class for use as an exception
   private class JClassIsCrapException extends Exception
   {
      public JClassIsCrapException(String message)
      {
         super(message);
      }

   }
   // end internal class

   /** Member variables */
   protected JComboBox numberOperatorComboBox = null;
   protected JCSpinField beforeTimeField = new JCSpinField();
   protected JCSpinField afterTimeField = new JCSpinField();

	/** Method used to clear the entries in the field. */
   public void clear()
   {
      //default to the first selection and clear the data field
	  // gotta clear these
      numberOperatorComboBox.setSelectedIndex(0);

      // The model value is reset before the text. Setting the model redraws the editor, so the
      // blank text has to be written afterwards.
      beforeTimeField.getValueModel().setValue(new Time(DEFAULT_START_TIME));
      afterTimeField.getValueModel().setValue(new Time(DEFAULT_START_TIME));

	  ((JTextField)beforeTimeField.getEditor().getEditorComponent()).setText(JCSPINFIELD_EMPTY_VALUE);
	  ((JTextField)afterTimeField.getEditor().getEditorComponent()).setText(JCSPINFIELD_EMPTY_VALUE);
   }

	/** Method used to populate the filter field data into a panel. */
   public void populate()
   {
      setLayout(new FlowLayout(FlowLayout.LEFT));

      // create the operator selector
      numberOperatorComboBox = new JComboBox();

      for (int i = 0; i < operatorStringStr.length; i++)
      {
         numberOperatorComboBox.addItem(operatorStringStr[i]);
      }

      numberOperatorComboBox.addItemListener(this);

	  // One validator instance is shared by both spin fields. Null is allowed so a field can stay
	  // blank.
	  JCTimeValidator validator = new JCTimeValidator(null,
		TIME_FORMAT, "", new String[]{TIME_FORMAT},
		true, 0, false, null);
	   validator.setMaskInput(true);
      	validator.setAllowNull(true);
	  beforeTimeField.setValidator(validator);

      beforeTimeField.setValueModel(new SqlTimeValueModel(new Time(DEFAULT_START_TIME)));
	   ((JTextField)beforeTimeField.getEditor().getEditorComponent()).setText(JCSPINFIELD_EMPTY_VALUE);

	  beforeTimeField.setMinimumSize(new Dimension(130, 20));
      beforeTimeField.setPreferredSize(new Dimension(130, 20));
      beforeTimeField.setMaximumSize(new Dimension(130, 20));


	    afterTimeField.setValidator(validator);
      afterTimeField.setValueModel(new SqlTimeValueModel(new Time(DEFAULT_START_TIME)));
	    ((JTextField)afterTimeField.getEditor().getEditorComponent()).setText(JCSPINFIELD_EMPTY_VALUE);
      afterTimeField.setMinimumSize(new Dimension(130, 20));
      afterTimeField.setPreferredSize(new Dimension(130, 20));
      afterTimeField.setMaximumSize(new Dimension(130, 20));

      // The second field is only needed for "between"; itemStateChanged toggles its visibility.
      afterTimeField.setVisible(false);

      add(numberOperatorComboBox);
      add(beforeTimeField);
      add(afterTimeField);

   }

	/**
	 * Does the work of formatting a Gregorian Calendar instance into a
	 * String of form hh:mm:ss.
	 * @param calendar - GregorianCalendar instance
	 * @param meridian - indicator of am (0) or pm (1).
	 */

   protected String getTimeString(GregorianCalendar calendar, int meridian)
   {
      StringBuffer timeStringBuffer = new StringBuffer();

      // HOUR_OF_DAY holds the 1-12 value typed in the editor, and meridian supplies the half of
      // the day. For example, 3 with pm gives "15:05:00", and 12 with am gives "00:05:00".
      int hour = calendar.get(Calendar.HOUR_OF_DAY);
      int minute = calendar.get(Calendar.MINUTE);
      int second = calendar.get(Calendar.SECOND);

      if (meridian == 0)  // am
      {
         if (hour < 10)
         {
            timeStringBuffer.append('0');
         }
         else if (hour == 12)
         {
            hour = 0;
            timeStringBuffer.append('0');
         }
      }
      else    // pm
      {
         // Pm hours 1-11 get 12 added. An hour of 12 is left as 12.
         if (hour < 12)
         {
            hour += 12;
         }
      }

      timeStringBuffer.append(hour).append(':');

      if (minute < 10)
      {
         timeStringBuffer.append('0');
      }

      timeStringBuffer.append(minute).append(':');

      if (second < 10)
      {
         timeStringBuffer.append('0');
      }

      timeStringBuffer.append(second);

      return timeStringBuffer.toString();

   }


	/**
	 * This method does the work of parsing the value out of one of the time edit fields.
	 * @param jcSpinField the instance
	 * @param isBefore indicates that this is the before field, if false, then this is the
	 * after field.
	 * @return the parsed time, or null if the field holds no text
	 */
   protected GregorianCalendar readValueFromTimeEditor(JCSpinField jcSpinField, boolean isBefore)
   throws NumberFormatException
   {
	  // The editor text is parsed rather than the value model, because clear() leaves the model at
	  // DEFAULT_START_TIME while the text is blank.
	  String res = ((JTextField)jcSpinField.getEditor().getEditorComponent()).getText();

	  if (null == res)
      {
         return null;
      }
	  else if (0 == res.length())
	  {
		  return null;
	  }
	  // This expects text like "03:05 PM". The tokens are "03" and "05 PM", the minutes are the
	  // first two characters, and the am/pm marker starts at index 3. Other shapes throw
	  // NumberFormatException or a StringIndexOutOfBoundsException.
	  StringTokenizer st = new StringTokenizer(res, ":");
	  int hour = (new Integer(st.nextToken())).intValue();
	  String rest = st.nextToken();
	  int min = (new Integer(rest.substring(0, 2))).intValue();
	  String am_pm = rest.substring(3);

	  // This records the meridian in the per-field flag. The calendar below keeps only the 1-12
	  // hour.
	  if (am_pm.equalsIgnoreCase("am"))
	  {
		if (isBefore)
			beforeMeridian = 0;
		else
			afterMeridian = 0;
	}
	else if (am_pm.equalsIgnoreCase("pm"))
	{
		if (isBefore)
			beforeMeridian = 1;
		else
			afterMeridian = 1;
	}
	else
	{
		throw new NumberFormatException("Must be am/pm");
	}

	  if (hour <= 12 && hour >= 1)
	  {
		  // ok
	  }
	  else
	  {
      throw new NumberFormatException("Invalid hour");
    }
    if (min <= 60 && min >= 0)
    {
		  // ok
    }
    else
    {
		    	throw new NumberFormatException("Invalid minute");
    }	
    	
	// Only hour and minute are meaningful. The fixed date lets two parsed times be compared with
	// before().
	Calendar ourCalendar = new GregorianCalendar(1977, 6, 21, hour, min);
	return (GregorianCalendar)ourCalendar;
   }

	/**
	 * Method used to determine if one of the fields has been edited. This method does the
	 * work of extracting the state of the edit window.
	 * @param jcSpinField  the instance of the edit.
	 * @return true if edited, else false
	 */
   private boolean determineIfEdited(JCSpinField jcSpinField)
   {
	  String str = ((JTextField)jcSpinField.getEditor().getEditorComponent()).getText();
	  	  StringTokenizer st = new StringTokenizer(str, ":");
	  String hour = st.nextToken();
	  String min = st.nextToken();
	  // Both parts still match the empty mask, so the user typed nothing.
	  if (hour.equals("  ") && min.equals("     "))
	  {
		return false;
	  }
	  else
	  {
		  return true;
	  }
   }

	/** 
	 * Method used to set the internal components that have been extracted from the
	 * xml.
	 */
   public void setPanel(Element predicate)
   {
      String operandString1 = "";
      String operandString2 = "";
      int index = 0;

      String operatorString = predicate.getAttribute("operator");

      // An unknown operator leaves the current combo box selection unchanged.
      for (int i = 0; i < operatorStringXml.length; i++)
      {
         if (operatorString.equals(operatorStringXml[i]))
         {
            numberOperatorComboBox.setSelectedIndex(i);
            break;
         }
      }

      String timeString1 = predicate.getAttribute("operand1");
      String timeString2 = predicate.getAttribute("operand2");

      try
      {
         // Operand strings are 24-hour "HH:mm[:ss]", as written by getTimeString. Only hour and
         // minute are used.
         beforeTimeField.getValueModel().setValue(new Time(getTimeValue(timeString1)));
         ((JTextField)beforeTimeField.getEditor().getEditorComponent()).setCaretPosition(0);

         // operand2 is read only for "between", since other operators write just operand1.
         if (operatorString.equals("between"))
         {
        	 ((JTextField)afterTimeField.getEditor().getEditorComponent()).setCaretPosition(0);
            afterTimeField.getValueModel().setValue(new Time(getTimeValue(timeString2)));
         }
      }
      catch (NumberFormatException nfe)
      {
         ((LogService)ServiceMgr.getService("com.pelmelio.service.LogService")).logMessage(nfe.getMessage(), 1);
      }
      catch (NullPointerException npe)
      {
         ((LogService)ServiceMgr.getService("com.pelmelio.service.LogService")).logMessage("Error in the Format of RMI predicate for Time filter Field" + npe, 1);
      }
   }

	/** 
	 * Utility method to convert a String time of form hh:mm into a millisecond value.
	 * @param t - The time as a String
	 * @return long value of the converted time.
	 */
   private long getTimeValue(String t) throws NumberFormatException, NullPointerException
   {
		// handle the empty case
	  	if (t.equals(""))
      {
         // An empty operand maps to the same default the fields start with.
         return DEFAULT_START_TIME;
      }

	   	String dispAMPM = "AM";
      StringBuffer bufTime = new StringBuffer();
		StringTokenizer st = new StringTokenizer(t, ":");

		int toLong = (new Integer(st.nextToken())).intValue();
		int rest = (new Integer(st.nextToken())).intValue();
		long longTime = new GregorianCalendar(1970, Calendar.JANUARY, 1, 12, 0).getTime().getTime();

		// Offset from local noon on the epoch day. "15:30" gives noon + 3 h + 30 min, and "09:00"
		// gives noon - 3 h.
		if (toLong > 12)
		{
			toLong = toLong - 12;
			longTime = longTime + (toLong * (1000 * 60 * 60));
			dispAMPM = "PM";
		}
		else if (toLong < 12)
		{
			longTime = longTime - ((12 - toLong) * (1000 * 60 * 60));
		}
		else   // must be exactly 12
		{
			dispAMPM = "PM";
		}

		if (toLong < 10)
		{
			bufTime.append("0");
		}

	  // Seconds in the operand are ignored.
	  return (longTime + (rest * (1000 * 60)));
	  }

	/** Utility method to generate a string that can be used to display a time. */
	private String getDisplayTimeString(String t) 
	throws NumberFormatException, NullPointerException
      {
        // handle the empty case
        if (t.equals(""))
        {
           return JCSPINFIELD_EMPTY_VALUE;
        }
        
      String dispAMPM = "AM";
      StringBuffer bufTime = new StringBuffer();
		StringTokenizer st = new StringTokenizer(t, ":");

		int toLong = (new Integer(st.nextToken())).intValue();

		// All of this work is basically to handle the AM PM
		// indicator
		if (toLong > 11)
		{
			if (toLong > 12)
			{
				toLong = toLong - 12;
			}
			dispAMPM = "PM";
		}
		else if (toLong == 0)
		{
			toLong = 12;
		}

		if (toLong < 10)
		{
			bufTime.append("0");
		}

		bufTime.append(toLong).append(":"). append(st.nextElement()).append(" ").append(dispAMPM);
		return bufTime.toString();
	}

	/**
	 *  method is used to generate a string representing the filter condition.
	 */
   public String toString()
   {
      StringBuffer predicateStringBuffer;


      predicateStringBuffer = new StringBuffer().append(dbDisplayName);

      // For "between" both fields' raw editor text is shown, joined by the localized "and".
      if ( numberOperatorComboBox.getSelectedItem().toString().equals(BETWEEN))
      {
         predicateStringBuffer.append(" ").append(IS_TEXT);
         predicateStringBuffer.append(" ").append(numberOperatorComboBox.getSelectedItem().toString().toLowerCase());
         predicateStringBuffer.append(" ").append(((JTextField)beforeTimeField.getEditor().getEditorComponent()).getText());
         predicateStringBuffer.append(" ").append(AND_TEXT);
         predicateStringBuffer.append(" ").append(((JTextField)afterTimeField.getEditor().getEditorComponent()).getText());
      }
      else
      {
         predicateStringBuffer.append(" ").append(IS_TEXT);
         predicateStringBuffer.append(" ").append(numberOperatorComboBox.getSelectedItem().toString().toLowerCase());
         predicateStringBuffer.append(" ").append(((JTextField)beforeTimeField.getEditor().getEditorComponent()).getText());
      }

      return predicateStringBuffer.toString();
   }

	/**
	 * Method used to convert the contents of the filter window into the xml text representation.
	 * @return Element instance populated with the data.
	 */
   public Element toXml()
   {
      Element predicateElement = null;
      GregorianCalendar startDate = null;
      GregorianCalendar endDate = null;

      try
      {
         DocumentBuilderFactory documentFactory = DocumentBuilderFactory.newInstance();
         DocumentBuilder domBuilder = documentFactory.newDocumentBuilder();
         Document document = domBuilder.newDocument();
         predicateElement = document.createElement("Predicate");

         predicateElement.setAttribute("valueNameSpace", nameSpace);
         predicateElement.setAttribute("valueName", dbName);

         double doubleValue1 = 0.0d;
         double doubleValue2 = 0.0d;

         // The XML operator name is picked by index, which relies on the two operator arrays
         // staying in the same order.
         predicateElement.setAttribute("operator",
                                       operatorStringXml[numberOperatorComboBox.getSelectedIndex()]);

		// Now set the value1
		String time1 = getTimeString(readValueFromTimeEditor(beforeTimeField, BEFORE_FIELD), beforeMeridian);
		predicateElement.setAttribute("operand1", time1);

		// Set the value
        if (!numberOperatorComboBox.getSelectedItem().toString().equals(BETWEEN))
        {
        	// Single-operand predicates carry only operand1.
        	return predicateElement;
        }

        endDate = readValueFromTimeEditor(afterTimeField, !BEFORE_FIELD);

        if (null != endDate)
        {
           String time2 = getTimeString(endDate, afterMeridian);
           predicateElement.setAttribute("operand2", time2);
           return predicateElement;
        }
        else
        {
           // Null signals that a "between" predicate has no second time.
           return null;
        }
      }

      catch (ParserConfigurationException pce)
      {
         ((LogService)ServiceMgr.getService("com.pelmelio.service.LogService")).logMessage(pce);
      }

      return predicateElement;

   }


	/**
	 * This method is responsible for doing the GUI activity necessary to 
	 * "turn on" the after field.
	 */
   private void goToDateEntryMultiOperandMode()
   {
      beforeTimeField.setVisible(true);
      afterTimeField.setVisible(true);
   }

	/**
	 * This method is responsible for doing the GUI activity necessary to 
	 * "turn off" the after field.
	 */
   private void goToDateEntrySingleOperandMode()
   {
      beforeTimeField.setVisible(true);
      afterTimeField.setVisible(false);
   }

	/**
	 * This method does the work of validating the times.
	 */
   public boolean validateFields()
   {
      // if between then must have two dates
      if (numberOperatorComboBox.getSelectedItem().toString().equals(BETWEEN))
      {

         // if one field populated then both must be
         if (determineIfEdited(beforeTimeField) && !determineIfEdited(afterTimeField))
         {
            // error if one field is missing
            JOptionPane.showMessageDialog(Context.getClientFrame(),
                                          MISSING_TIME,
                                          ERROR_TEXT,
                                          JOptionPane.INFORMATION_MESSAGE);
            return false;
         }
         else if (!determineIfEdited(beforeTimeField) && !determineIfEdited(afterTimeField))
         {
            // combination of no characters is optional
            return false;
         }
         else
        {
          GregorianCalendar startDate = null;
          GregorianCalendar endDate = null;

          try
          {
             startDate = readValueFromTimeEditor(beforeTimeField, BEFORE_FIELD);
            endDate = readValueFromTimeEditor(afterTimeField, !BEFORE_FIELD);
          }
          catch (NumberFormatException nfe)
          {
	    				JOptionPane.showMessageDialog(Context.getClientFrame(),
                                           BAD_TIME_FORMAT,
                                           ERROR_TEXT,
                                           JOptionPane.INFORMATION_MESSAGE);
            return false;
          }

          // Ordering is checked first by meridian (AM before PM), then by clock time within the
          // same half. Equal times are rejected.
          if (startDate != null && endDate != null)
          {
            if (beforeMeridian > afterMeridian)
            {
               JOptionPane.showMessageDialog(Context.getClientFrame(),
                                          TIME_ORDER,
                                          ERROR_TEXT,
                                          JOptionPane.INFORMATION_MESSAGE);
               return false;
            }
            else if (beforeMeridian == afterMeridian)
            {
               startDate.set(Calendar.HOUR_OF_DAY, startDate.get(Calendar.HOUR_OF_DAY) % 12);
               endDate.set(Calendar.HOUR_OF_DAY, endDate.get(Calendar.HOUR_OF_DAY) % 12);
               if (startDate.before(endDate)) 
               {
                  // ok
               }
               else
               {
                  JOptionPane.showMessageDialog(Context.getClientFrame(),
                                                TIME_ORDER,
                                                ERROR_TEXT,
                                                JOptionPane.INFORMATION_MESSAGE);
                  return false;
               }
            }
          }
        }
      }
      else // a single value
      {
         // A blank single field returns false without a dialog.
         if (!determineIfEdited(beforeTimeField))
         {
            // combination of no characters is optional
            return false;
         }
        else
        {
           GregorianCalendar startDate = null;

           try
           {
	     startDate = readValueFromTimeEditor(beforeTimeField, BEFORE_FIELD);
           }

           catch (NumberFormatException nfe)
           {
              JOptionPane.showMessageDialog(Context.getClientFrame(),
                                            BAD_TIME_FORMAT,
                                            ERROR_TEXT,
                                            JOptionPane.INFORMATION_MESSAGE);
              return false;
           }

         // A null start here means the editor text was empty, which is reported as a format error.
         if (startDate == null)
         {
            JOptionPane.showMessageDialog(Context.getClientFrame(),
                                            BAD_TIME_FORMAT,
                                            ERROR_TEXT,
                                            JOptionPane.INFORMATION_MESSAGE);
            return false;
         }
           // ok
        }
      }
      return true;
   }

	/** 
	 * Handler for item state changes for the operators.
	 */
   public void itemStateChanged(ItemEvent ie)
   {
      if (numberOperatorComboBox == ie.getSource())
      {
         if (numberOperatorComboBox.getSelectedItem().toString().equals(BETWEEN))
         {
            goToDateEntryMultiOperandMode();
         }
         else
         {
            goToDateEntrySingleOperandMode();
         }
      }
   }
}
