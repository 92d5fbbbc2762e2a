/*
 * Handles the daily zoom popup command on a monthly table. When exactly one row is selected,
 * process reads that row's month from the primary key column and asks getZoomDailyFilter for an
 * XML Condition that limits vdate to the days of that month. It then hands the condition to a new
 * daily/monthly activity dispatcher started on its own thread. The popup label is read once from
 * the resource bundle and serves as both the menu item given to the base class and the only
 * command process accepts. Failures in process are logged, not thrown.
 */
package com.pelmelio.spacefinder.dispatch.manager;

import com.pelmelio.lang.TCDate;
import com.pelmelio.lang.TCMonth;
import com.pelmelio.service.LogService;
import com.pelmelio.service.MetadataService;
import com.pelmelio.service.ServiceMgr;
import com.pelmelio.spacefinder.dispatch.TRecallHSMActivityDailyMonthlyDispatcher;
import com.pelmelio.ui.ResourceManager;
import com.pelmelio.ui.event.TCTableActionEvent;
import com.pelmelio.ui.table.TCTable;
import com.pelmelio.ui.table.TCTableDataModel;

import java.awt.event.ActionEvent;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.StringTokenizer;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class TRecallHSMMonthlyDispatchMgr extends TRecallHSMDispatchMgrBase {
  /**
   * Localized label looked up when the class loads; process compares the event's action command
   * against it, so the menu item and the accepted command always match.
   */
  private static final String ZOOM_DAILY = ResourceManager
      .getString("PopupMenu.HSM.Zoom.Daily");

  private static String[] popUpMenuItem = { ZOOM_DAILY };

  public TRecallHSMMonthlyDispatchMgr() {
    super(popUpMenuItem);
  }

  /**
   * Processes the event trigerred from the UI.
   * 
   * @param aEvent -
   *          action event
   */
  public void process(ActionEvent aEvent) {

    try {
      if (!(aEvent instanceof TCTableActionEvent))
        return;
      // Only the daily zoom command is handled; any other popup command is ignored.
      if (!((TCTableActionEvent) aEvent).getActionCommand().equals(ZOOM_DAILY))
        return;
      if (!(aEvent instanceof TCTableActionEvent))
        return;
      int rowNum = checkTheSingleRowSelection((TCTableActionEvent) aEvent);
      if (rowNum >= 0) { // a negative value means no single row is selected
        TCTable table = (TCTable) aEvent.getSource();
        TCTableDataModel tableModel = (TCTableDataModel) table.getDataSource();
        String tableInternalName = tableModel.getDescription().getTableInternalName();
        MetadataService metadataservice = (MetadataService) ServiceMgr
            .getService("com.pelmelio.service.MetadataService");
        // The key column index comes from the metadata registered for the table's internal name,
        // and the value in that column of the selected row must be a TCMonth; any other type
        // raises ClassCastException, which the catch below logs.
        int keyColumnIndex = metadataservice.getTable(tableInternalName).getPrimaryKey();
        TCMonth aSelectedItem = (TCMonth) table.getDataSource()
            .getTableDataItem(rowNum, keyColumnIndex);
        String aTem = aSelectedItem.toString();
        Element zoomDailyFilter = getZoomDailyFilter(aSelectedItem);
        TRecallHSMActivityDailyMonthlyDispatcher tracyDispatcher = new TRecallHSMActivityDailyMonthlyDispatcher();
        // The display key is the zoom label, a space, then the month text in square brackets.
        tracyDispatcher.setDisplayZoomKey(ZOOM_DAILY + " " + '[' + aTem + ']');
        tracyDispatcher.addFilterCondition(zoomDailyFilter);
        // The dispatcher runs on a separate thread so the UI thread returns at once; the thread
        // name is the table's internal name plus an underscore.
        Thread launchThread = new Thread(tracyDispatcher);
        launchThread.setName(tableInternalName + "_");
        launchThread.start();
      }
    } catch (Exception e) {
      // Any failure in the zoom, such as a failed cast or service lookup, ends here and is only
      // logged at level 1; nothing reaches the caller.
      LogService logservice = (LogService) ServiceMgr
          .getService("com.pelmelio.service.LogService");
      logservice.logMessage("Error on user's zoom command.", 1);
    }
  }

  /**
   * The zoom hash key is not used by this manager.
   */
  public void setZoomHashKey(HashMap aZoomHashMap) {
  }

  /**
   * Builds the filter condition covering all days of the given month.
   */
  protected Element getZoomDailyFilter(TCMonth month) {
    // create the whole xml (all objects in the hierarchy)
    try {
      Element element = null;
      DocumentBuilder builder = DocumentBuilderFactory.newInstance()
          .newDocumentBuilder();
      Document document = builder.newDocument();

      element = document.createElement("Condition");
      document.appendChild(element);

      // create VDATE element
      Element predicate = document.createElement("Predicate");
      predicate.setAttribute("valueName", "vdate");
      // The month's date string is split on hyphens into year, month and day tokens.
      String dateString = month.getVdateRMIFormat();

      StringTokenizer st = new StringTokenizer(dateString, "-");
      try {
        int year = Integer.parseInt(st.nextToken());
        int month1 = Integer.parseInt(st.nextToken());
        int day = Integer.parseInt(st.nextToken());
        // Calendar months are zero-based, hence month1 - 1.
        GregorianCalendar gc = new GregorianCalendar(year, month1 - 1, day);

        predicate.setAttribute("operator", "between");
        TCDate vdate1 = new TCDate(gc.getTime());
        // roll changes only the month field and never carries into the year, so from the first of
        // December it reaches the first of January of the same year.
        gc.roll(Calendar.MONTH, 1);
        TCDate vdate2 = new TCDate(gc.getTime());
        gc.roll(Calendar.DAY_OF_YEAR, -1); // last day of the selected month
        TCDate vdate3 = new TCDate(gc.getTime());
        // The operands are the first and last day, so between covers the whole month; e.g. from
        // the first of March the rolls give the first of April, then the 31st of March.
        predicate.setAttribute("operand1", vdate1.toString());
        predicate.setAttribute("operand2", vdate3.toString());
      } catch (Exception ex) {
        // If the string cannot be split into three integers, the filter falls back to vdate
        // greaterThan the raw month string.
        predicate.setAttribute("operator", "greaterThan");
        predicate.setAttribute("operand1", month.getVdateRMIFormat());
      }

      element.appendChild(predicate);

      // create VHOUR element
      Element predicate2 = document.createElement("Predicate");
      // The second predicate, on vhour, carries operand1 only and no operator attribute.
      predicate2.setAttribute("valueName", "vhour");
      predicate2.setAttribute("operand1", "25");
      element.appendChild(predicate2);

      // The document element is the Condition element created above, holding both predicates.
      return document.getDocumentElement();
    } catch (ParserConfigurationException pe) {
      // If no XML parser can be configured, the stack trace is printed and null is returned, which
      // process passes on to the dispatcher unchanged.
      pe.printStackTrace();
      return null;
    }
  }
}
