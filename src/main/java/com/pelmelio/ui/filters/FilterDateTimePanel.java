/*
 * Extends the date filter panel so a filter value carries a time of day as well as a date. The
 * popup field is validated against a 12-hour pattern with an AM/PM marker. Text read from the
 * editor is parsed into a calendar, and calendars are written back either as display text or,
 * through Utilities, as the GMT form used in the XML. The parsing methods and getDateString start
 * from the FilterDatePanel result for the date, then set or append hours, minutes and seconds
 * themselves.
 */
package com.pelmelio.ui.filters;

import com.klg.jclass.field.DataProperties;
import com.klg.jclass.field.JCInvalidInfo;
import com.klg.jclass.field.JCPopupField;
import com.klg.jclass.field.validate.JCDateTimeValidator;
import com.klg.jclass.util.value.DateValueModel;
import com.pelmelio.ui.ResourceManager;
import com.pelmelio.util.Utilities;

import java.awt.Color;
import java.util.GregorianCalendar;
import java.util.StringTokenizer;
import java.util.TimeZone;

import javax.swing.JLabel;

public class FilterDateTimePanel extends FilterDatePanel
{
  /**
   * Passed to the validator both on its own and as the single entry of a format array; hh with a
   * means a 12-hour clock, so edited text carries the AM or PM marker that
   * readValueFromDatePopupEditor requires.
   */
  private static final String DATE_TIME_FORMAT = "yyyy-MM-dd hh:mm:ss a";
  protected static final String BAD_DATE_FORMAT = ResourceManager.getString("FilterTab.Message.Invalid.Bad_Date_Time_Format");

  protected JLabel title = null;


  /**
  * Creates new DataProperties.
  */
  protected DataProperties createNewDateDataProperties()
  {
    JCDateTimeValidator   validator = new JCDateTimeValidator(null,
                                    DATE_TIME_FORMAT,
                                    "",
                                    new String[] { DATE_TIME_FORMAT },
                                    false,
                                    0,
                                    false,
                                    null);

  // The validator, a DateValueModel and the invalid-input settings are bundled into one
  // DataProperties object for the popup field.
  DateValueModel datePopupModel = new DateValueModel();
  JCInvalidInfo invalidInfo = new JCInvalidInfo(true,1,Color.black,Color.white);
  DataProperties newDateDataProperties;
  newDateDataProperties = new DataProperties( validator,datePopupModel, invalidInfo);

  return newDateDataProperties;
}
  /**
   * Return the Date value in a format such that it can be used
   * for display purposes. The return value is in the format as
   * "yyyy-MM-dd hh:mm:ss a"
   * @param oGreagorianCalendar
   * @return String
   */
  protected String getDisplayValue(GregorianCalendar oGreagorianCalendar)
  {
    // Returns null when there is no calendar. Setting the zone to GMT changes the caller's own
    // calendar object, so any time fields read from it afterwards are in GMT.
    if( oGreagorianCalendar == null) return null;
    oGreagorianCalendar.setTimeZone(TimeZone.getTimeZone("GMT"));
    String strDate =Utilities.convertToDisplayDateTimeFormat(oGreagorianCalendar.getTime());
    //split into date and time to get the 12-hour value and AM/PM
    StringTokenizer oStringTokenizer = new StringTokenizer(strDate," ");
    // Text that does not split into exactly a date and a time, or a time that is not exactly three
    // colon-separated parts, yields null rather than an exception.
    if( oStringTokenizer.countTokens() != 2) return null;
    StringBuffer oStringBuffer = new StringBuffer();
    oStringBuffer.append(oStringTokenizer.nextToken()).append( " ");

    String strTime = oStringTokenizer.nextToken();

    //now get time tokenized by ":"
    oStringTokenizer = new StringTokenizer(strTime, ":");

    if( oStringTokenizer.countTokens() != 3) return null;

    String am_pm = "AM";

    int iHour = Integer.parseInt(oStringTokenizer.nextToken());
    // Hours 13 to 23 become 1 to 11 PM, e.g. 15 becomes 3 PM; hour 12 becomes "12 PM" and hour 00
    // becomes "12 AM".
    if( iHour == 12 ) am_pm = "PM";
    if( iHour == 0 ) iHour = 12;
    if( iHour > 12 )
    {
      iHour = iHour - 12;
      am_pm = "PM";
    }

    // The hour is appended as a plain number with no leading zero, while minutes and seconds are
    // copied as they came, e.g. a time of 09:05:07 gives 9:05:07 AM.
    oStringBuffer.append(iHour).append( ":").append(oStringTokenizer.nextToken()).append(":").
      append( oStringTokenizer.nextToken()).append(" ").append(am_pm);
    return oStringBuffer.toString();

  }


  protected GregorianCalendar getGregorianCalendarFromString(String strDate) throws NumberFormatException
  {
    GregorianCalendar oGregorianCalendar = super.getGregorianCalendarFromString(strDate);

    // super runs before this check, so it also receives null or empty text. Non-numeric time parts
    // make the Integer constructors below throw NumberFormatException, the same exception used for
    // shape errors.
    if( (null == strDate) || (0 == strDate.length()) ) return null;
    StringTokenizer oStringTokenizer = new StringTokenizer(strDate," ");
    if( oStringTokenizer.countTokens() != 2) throw new NumberFormatException("Not date-time format. Should be yyyy-mm-dd hh:mm:ss");

    oStringTokenizer.nextToken();
    String strTime = oStringTokenizer.nextToken();

    oStringTokenizer = new StringTokenizer(strTime, ":");

    if( 3 != oStringTokenizer.countTokens() ) throw new NumberFormatException("Incorrect time format. Should be yyyy-mm-dd hh:mm:ss");

    int iHour = new Integer(oStringTokenizer.nextToken()).intValue();
    int iMinute = new Integer(oStringTokenizer.nextToken()).intValue();
    int iSecond = new Integer(oStringTokenizer.nextToken()).intValue();

    // The parsed hour goes into the HOUR field unchanged; no AM/PM marker is read on this path, so
    // it expects only hh:mm:ss after the date.
    oGregorianCalendar.set(oGregorianCalendar.HOUR, iHour);
    oGregorianCalendar.set(oGregorianCalendar.MINUTE, iMinute);
    oGregorianCalendar.set(oGregorianCalendar.SECOND, iSecond);

    return oGregorianCalendar;
  }


  protected String getXMLDataFormat(GregorianCalendar oGregorianCalendar)
  {
    // The whole conversion is delegated to Utilities, so the XML value's format is defined there
    // rather than by DATE_TIME_FORMAT.
    return Utilities.convertDisplayDateTimeFormatToGMTFormat(oGregorianCalendar.getTime());
  }


  protected GregorianCalendar readValueFromDatePopupEditor(JCPopupField jcPopupField) throws NumberFormatException
  {
    // The editor item is cast to String, so the popup editor must hold text when this is called.
    String strDate = (String) jcPopupField.getEditor().getItem();

    // Do the usual processing.
    GregorianCalendar oGregorianCalendar = super.getGregorianCalendarFromString(strDate);

    if( (null == strDate) || (0 == strDate.length()) ) return null;
    StringTokenizer oStringTokenizer = new StringTokenizer(strDate," ");
    // Exactly three space-separated tokens are required, in the order date, time and meridian.
    if( oStringTokenizer.countTokens() != 3) throw new NumberFormatException("Not date-time-meridan format. Should be yyyy-MM-dd hh:mm:ss a");

    oStringTokenizer.nextToken();
    String strTime = oStringTokenizer.nextToken();
    String am_pm = oStringTokenizer.nextToken();

    oStringTokenizer = new StringTokenizer(strTime, ":");

    if( 3 != oStringTokenizer.countTokens() ) throw new NumberFormatException("Incorrect time format. Should be yyyy-MM-dd hh:mm:ss a");

    int iHour = new Integer(oStringTokenizer.nextToken()).intValue();
    int iMinute = new Integer(oStringTokenizer.nextToken()).intValue();
    int iSecond = new Integer(oStringTokenizer.nextToken()).intValue();

    // The marker is matched case-sensitively, so "pm" is rejected; this check runs after the
    // numbers are parsed, so a bad number is reported first.
    if( (false == am_pm.equals("AM")) && (false == am_pm.equals("PM")) )
    {
      throw new NumberFormatException("Incorrect meridian format. Should be yyyy-MM-dd hh:mm:ss a");
    }

    // PM adds 12, so "03:00:00 PM" gives 15; "12:00:00 PM" gives 12 and "12:00:00 AM" gives 0.
    if( true == am_pm.equals("PM") && iHour < 12) iHour = iHour + 12;
    if( true == am_pm.equals("AM") && iHour == 12) iHour = 0;

    oGregorianCalendar.set(oGregorianCalendar.HOUR, iHour);
    oGregorianCalendar.set(oGregorianCalendar.MINUTE, iMinute);
    oGregorianCalendar.set(oGregorianCalendar.SECOND, iSecond);

    return oGregorianCalendar;

  }

  protected String getDateString(GregorianCalendar oGregorianCalendar)
  {
    StringBuffer oStringBuffer = new StringBuffer();
    oStringBuffer.append(super.getDateString(oGregorianCalendar));
    // Write the appropriate hour
    String am_pm = "AM";
    oStringBuffer.append(" ");
    // HOUR_OF_DAY runs from 0 to 23 and only values above 12 are shifted, so midnight stays 0 and
    // is written as 00 AM, which readValueFromDatePopupEditor reads back as hour 0 because it only
    // rewrites 12 AM.
    int iHour = oGregorianCalendar.get(oGregorianCalendar.HOUR_OF_DAY);
    if( iHour > 12 )
    {
      iHour = iHour - 12;
      am_pm = "PM";
    }

    if( iHour == 12) am_pm = "PM";

    String strHour  = Integer.toString(iHour);
    // Each field is zero-padded to two digits, e.g. 15:04:05 is written as 03:04:05 PM, matching
    // the hh:mm:ss part of DATE_TIME_FORMAT.
    if( strHour.length() < 2 ) oStringBuffer.append("0");
    oStringBuffer.append(strHour);

    oStringBuffer.append(":");

    //write the appropriate minute
    String strMinute = Integer.toString(oGregorianCalendar.get(oGregorianCalendar.MINUTE));
    if( strMinute.length() < 2 ) oStringBuffer.append("0");
    oStringBuffer.append(strMinute);

    oStringBuffer.append(":");

    //now the appropriate seconds
    String strSeconds = Integer.toString(oGregorianCalendar.get(oGregorianCalendar.SECOND));
    if( strSeconds.length() < 2 ) oStringBuffer.append("0");
    oStringBuffer.append(strSeconds);

    oStringBuffer.append(" ").append(am_pm);
    return oStringBuffer.toString();
  }
  
}
