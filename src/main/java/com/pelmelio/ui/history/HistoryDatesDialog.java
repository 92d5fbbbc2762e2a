/*
 * Dialog, modal when the caller asks, that lets the user pick a history time range. Three radio
 * buttons fill the start and end HistoryDatePanel rows with the current time and that time minus
 * one week, two weeks or one month; a fourth unlocks both rows for manual entry. On OK, both rows
 * are turned into XML elements, parsed back into calendars, and accepted only if start is strictly
 * earlier than end. The caller then reads isOK and the two elements. The help service is hooked to
 * the Help button on construction and unhooked again in dispose and finalize.
 */
package com.pelmelio.ui.history;

import com.pelmelio.service.Context;
import com.pelmelio.service.HelpService;
import com.pelmelio.service.ServiceMgr;
import com.pelmelio.swing.GUIUtilities;
import com.pelmelio.ui.ResourceManager;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.StringTokenizer;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

import org.w3c.dom.Element;

public class HistoryDatesDialog extends JDialog
{
  /**
   * Labels and messages are looked up through ResourceManager once, when the class is loaded.
   */
  private static final String OK_TEXT               = ResourceManager.getString("OK");
  private static final String CANCEL_TEXT           = ResourceManager.getString("Cancel");
  private static final String HELP_TEXT             = ResourceManager.getString("Help");
  private static final String DIALOG_TITLE          = ResourceManager.getString("History.Dialog.Title");
  private static final String PREVIOUS_WEEK         = ResourceManager.getString("History.Previous.1_Week");
  private static final String PREVIOUS_2_WEEK       = ResourceManager.getString("History.Previous.2_Weeks");
  private static final String PREVIOUS_MONTH        = ResourceManager.getString("History.Previous.1_Month");
  private static final String USER_SELECTED_DATES   = ResourceManager.getString("History.User_Selected_Dates");
  private static final String START_END_WARNING     = ResourceManager.getString("History.Start_End_Warning");
  private static final String START_TIMESTAMP       = ResourceManager.getString("History.Timestamp.Start");
  private static final String END_TIMESTAMP         = ResourceManager.getString("History.Timestamp.End");
  private static final String ETCHED_TITLE          = ResourceManager.getString("History.Dialog.Title.Etched_Border");
  
  private static final String START_TIME_DEFAULT    = "12:00:00 AM";
  private static final String END_TIME_DEFAULT      = "11:59:59 PM";
  /**
   * Both elements are set on every OK press, even when validation then fails. If the user cancels
   * without ever pressing OK, they stay null.
   */
  private Element startDateElement;
  private Element endDateElement;

  /**
   * Becomes true only after OK passes areDatesOK; Cancel leaves it false.
   */
  private boolean fOK = false;

  private static final TitledBorder historyDatesTitledBorder = new TitledBorder(DIALOG_TITLE);

  private JPanel mainPanel;

  private ButtonGroup group;
  private JRadioButton btn_prev1wk, btn_prev2wks, btn_prev1mo, btn_userSelectedDates;
  private JPanel dateSelectionPanel;
    
  private JPanel startDatePanel, endDatePanel;
  private Border loweredetched;
  private TitledBorder startEndDatesBorder;
  private JPanel startEndDatesPanel;
  
  private JPanel buttonPanel;
  private JLabel startDateLabel, endDateLabel;
  private HistoryDatePanel startDateField, endDateField;
  private JButton btn_OK;
  private JButton btn_Cancel;
  private JButton btn_Help;

  private boolean isUnitTesting = false;

  /**
   * Builds and packs the layout, then registers the Help button with the help service under the
   * history key. Any exception thrown along the way is only printed, so the dialog can come back
   * partly built.
   */
  public HistoryDatesDialog(Frame parentFrame,
                            String dialogTitle,
                            boolean modal)
  {
    super(parentFrame, dialogTitle, modal);
    try
    {
      jbInit();
      pack();
      HelpService helpService = (HelpService) ServiceMgr.getService(HelpService.class.getName());
      helpService.enableHelpButtonTrigger( btn_Help, "history");
    }
    catch(Exception e)
    {
      e.printStackTrace();
    }
  }

  /**
   * Repeats the unhooking done in dispose, for a dialog that is garbage-collected without having
   * been disposed.
   */
  public void finalize() throws Throwable {
    HelpService helpService = (HelpService) ServiceMgr.getService(HelpService.class.getName());
    helpService.disableHelpButtonTrigger( btn_Help);
    super.finalize();
  }

  /**
   * Unhooks Help before the window is released. Every OK or Cancel that closes the dialog passes
   * through here.
   */
  public void dispose()
  {
    HelpService helpService = (HelpService) ServiceMgr.getService(HelpService.class.getName());
    helpService.disableHelpButtonTrigger( btn_Help);
    super.dispose();
  }
  /**
   * Builds the radio-button column, the two date rows inside an etched titled box, and the
   * right-aligned button row, then presets a one-week range. Centring uses the client frame from
   * Context rather than the parent passed to the constructor.
   */
  private void jbInit()
  {
    setResizable(false);

    // Center dialog
    if (!isUnitTesting)
      GUIUtilities.center(Context.getClientFrame(), this);

    //
    //======================================================
    //

    HistoryDatesButtonListener myButtonActionListener =
    new HistoryDatesButtonListener();

    //
    //======================================================
    //

    btn_prev1wk = new JRadioButton();
    btn_prev1wk.setText(PREVIOUS_WEEK);
    // Starts selected so that the initial radio state agrees with the one-week range set at the
    // end of this method.
    btn_prev1wk.setSelected(true);
    btn_prev1wk.setAlignmentX(JRadioButton.LEFT_ALIGNMENT);
    btn_prev1wk.addActionListener(myButtonActionListener);
    //
    //======================================================
    //

    btn_prev2wks = new JRadioButton();
    btn_prev2wks.setText(PREVIOUS_2_WEEK);
    btn_prev2wks.setAlignmentX(JRadioButton.LEFT_ALIGNMENT);
    btn_prev2wks.addActionListener(myButtonActionListener);
    //
    //======================================================
    //

    btn_prev1mo = new JRadioButton();
    btn_prev1mo.setText(PREVIOUS_MONTH);
    btn_prev1mo.setAlignmentX(JRadioButton.LEFT_ALIGNMENT);
    btn_prev1mo.addActionListener(myButtonActionListener);
    //
    //======================================================
    //

    btn_userSelectedDates = new JRadioButton();
    btn_userSelectedDates.setText(USER_SELECTED_DATES);
    btn_userSelectedDates.setAlignmentX(JRadioButton.LEFT_ALIGNMENT);
    btn_userSelectedDates.addActionListener(myButtonActionListener);

    // Collect all radio buttons into 'group'
    group = new ButtonGroup();
    // Grouping makes the four options mutually exclusive. Since one starts selected, exactly one
    // is selected at any time.
    group.add(btn_prev1wk);
    group.add(btn_prev2wks);
    group.add(btn_prev1mo);
    group.add(btn_userSelectedDates);

    //
    //======================================================
    //
    dateSelectionPanel = new JPanel();
    dateSelectionPanel.setLayout(
    new BoxLayout(dateSelectionPanel, BoxLayout.Y_AXIS));
    dateSelectionPanel.add(btn_prev1wk);
    dateSelectionPanel.add(btn_prev2wks);
    dateSelectionPanel.add(btn_prev1mo);
    dateSelectionPanel.add(btn_userSelectedDates);

    // START AND END DATE SELECTION PANELS:
    //
    //======================================================
    //
    startDatePanel = new JPanel(
    new FlowLayout(FlowLayout.LEFT, 10, 10));
    startDateField = new HistoryDatePanel();
    // setDefaults(String) writes to the label that setupTitle creates, so these two calls cannot
    // be swapped.
    startDateField.setupTitle();
    startDateField.populate();
    startDateField.setDefaults(START_TIMESTAMP);
    // Both rows start disabled because a preset range is selected. Only the user-selected option
    // enables them.
    startDateField.setEnabled (false);
    startDatePanel.add (startDateField);
    

    //
    //======================================================
    //
    endDatePanel = new JPanel(
    new FlowLayout(FlowLayout.LEFT, 10, 10));
    endDateField = new HistoryDatePanel();
    endDateField.setupTitle();
    endDateField.populate();
    endDateField.setDefaults(END_TIMESTAMP);
    endDateField.setEnabled (false);
    endDatePanel.add (endDateField);
    
    
    //
    //======================================================
    //

    loweredetched = BorderFactory.createEtchedBorder(EtchedBorder.LOWERED);
    startEndDatesBorder = BorderFactory.createTitledBorder(loweredetched, ETCHED_TITLE);
    startEndDatesBorder.setTitleJustification(TitledBorder.LEFT);

    startEndDatesPanel = new JPanel();
    startEndDatesPanel.setBorder(startEndDatesBorder);
    startEndDatesPanel.setLayout(
    new BoxLayout(startEndDatesPanel, BoxLayout.Y_AXIS));

    startEndDatesPanel.add(startDatePanel);
    startEndDatesPanel.add(endDatePanel);

    // BUTTON PANEL:
    //
    //======================================================
    //
    btn_OK = new JButton();
    btn_OK.setText(OK_TEXT);
    btn_OK.setVerifyInputWhenFocusTarget(true);
    btn_OK.addActionListener(myButtonActionListener);
    //
    //======================================================
    //
    btn_Cancel = new JButton();
    btn_Cancel.setText(CANCEL_TEXT);
    btn_Cancel.addActionListener(myButtonActionListener);

    //
    //======================================================
    //
    btn_Help = new JButton();
    // Help gets no action listener; the constructor hands it to the help service instead.
    btn_Help.setText(HELP_TEXT);
    //
    //======================================================
    //

    buttonPanel = new JPanel(
    new FlowLayout(FlowLayout.RIGHT, 10, 10));

    buttonPanel.add(btn_OK, null);
    buttonPanel.add(btn_Cancel, null);
    buttonPanel.add(btn_Help, null);

    //
    //======================================================
    //

    mainPanel = new JPanel(new BorderLayout());

    mainPanel.add(dateSelectionPanel, BorderLayout.NORTH);
    mainPanel.add(startEndDatesPanel, BorderLayout.CENTER);
    mainPanel.add(buttonPanel, BorderLayout.SOUTH);

    // One calendar serves both fields. End is captured first, then the same object is moved back,
    // so start lies exactly one week before end.
    GregorianCalendar gc = new GregorianCalendar();
    endDateField.setDateField(gc);

    // add carries into the year, so the first days of January step back into December.
    gc.add(Calendar.WEEK_OF_YEAR, -1);

    startDateField.setDateField(gc);

    this.getContentPane().add(mainPanel);
  }

  /**
   * Null until OK has been pressed at least once, and also null if toXml could not build a
   * document.
   */
  public Element getStartDateElement()
  {
    return( startDateElement);
  }

  public Element getEndDateElement()
  {
    return( endDateElement);
  }

  public boolean isOK()
  {
    return fOK;
  }

  /**
   * A single listener is shared by all four radio buttons, OK and Cancel, and tells them apart by
   * comparing the event source.
   */
  private class HistoryDatesButtonListener implements ActionListener
  {
    public final void actionPerformed(ActionEvent e)
    {
      // OK and Cancel close or validate the dialog; any other source is one of the radio buttons.
      if ((e.getSource() == btn_OK) || (e.getSource() == btn_Cancel))
      {
        if (e.getSource() == btn_OK)
        {
// Compile date/time information
          startDateElement = startDateField.toXml();
          endDateElement = endDateField.toXml();
          // A failed check keeps the dialog open with a warning, so the user can correct the range
          // and press OK again.
          if (areDatesOK())
          {
            fOK = true;
            dispose();
          }
          else
            showDateErrorDialog();
        }
        else
        {
          dispose();
        }
      }
      else
      {
        // Every radio press first locks both rows and resets end to now. The user-selected option
        // then unlocks them, leaving start at its previous value.
        enableSelectableComponents(false);
        GregorianCalendar gc = new GregorianCalendar();
        endDateField.setDateField(gc);

        if (e.getSource() == btn_prev1wk)
        {
          // Same week step as in jbInit; like the two-week and month options it uses add, which
          // carries across years on its own.
          gc.add(Calendar.WEEK_OF_YEAR, -1);
          startDateField.setDateField(gc);
        }
        else if (e.getSource() == btn_prev2wks)
        {
          // Two weeks back steps the calendar back 14 days.
          gc.add(Calendar.WEEK_OF_YEAR, -2);
          startDateField.setDateField(gc);
        }
        else if (e.getSource() == btn_prev1mo)
        {
          // Month arithmetic keeps the day of month where possible and clamps it to the last day
          // of a shorter previous month, so a 31st can become a 30th or earlier.
          gc.add(Calendar.MONTH, -1);
          startDateField.setDateField(gc);
        }
        else if (e.getSource() == btn_userSelectedDates)
        {
          enableSelectableComponents(true);
        }
      }
    }
  
    /**
     * Rebuilds calendars from the date and time attributes and accepts only a start strictly
     * earlier than end, so equal instants are rejected.
     */
    private boolean areDatesOK()
    {
      boolean areDatesOK = false;
    
      String startDate = startDateElement.getAttribute("date");
      String startTime = startDateElement.getAttribute("time");

      Calendar startCalendar = parseDateTime(startDate, startTime);

      String endDate = endDateElement.getAttribute("date");
      String endTime = endDateElement.getAttribute("time");

      Calendar endCalendar = parseDateTime(endDate, endTime);

      if (startCalendar.before(endCalendar))
        areDatesOK = true;
      
      return areDatesOK;
    }
  
    private void showDateErrorDialog()
    {
      JOptionPane.showMessageDialog(Context.getClientFrame(),START_END_WARNING);
    }
  
    /**
     * Splits the date on hyphens and the time on colons, then reads the first three parts of each
     * as integers. Extra parts are ignored, fewer than three throw IndexOutOfBoundsException, and
     * non-numeric parts throw NumberFormatException. For example, a time of 09:30:15 gives hour 9,
     * minute 30 and second 15.
     */
    private Calendar parseDateTime(String date, String time)
    {
      StringTokenizer st = new StringTokenizer(date, "-");
      ArrayList dateList = new ArrayList();
    
      while (st.hasMoreTokens())
        dateList.add(st.nextToken());
      
      st = new StringTokenizer(time, ":");
      ArrayList timeList = new ArrayList();
    
      while (st.hasMoreTokens())
        timeList.add(st.nextToken());
    
      int year = Integer.parseInt((String)dateList.get(0));
      int month = Integer.parseInt((String)dateList.get(1));
      int day = Integer.parseInt((String)dateList.get(2));
      int hour = Integer.parseInt((String)timeList.get(0));
      int minute = Integer.parseInt((String)timeList.get(1));
      int second = Integer.parseInt((String)timeList.get(2));

      Calendar calendar = Calendar.getInstance();

      calendar.set(Calendar.YEAR, year);
      // Converts the 1-based month to the 0-based MONTH field.
      calendar.set(Calendar.MONTH, month - 1);
      calendar.set(Calendar.DATE, day);
      calendar.set(Calendar.HOUR, hour);
      calendar.set(Calendar.MINUTE, minute);
      calendar.set(Calendar.SECOND, second);

      return calendar;
    }
    
    /**
     * Toggles both date rows together. It is called with false on every radio press and with true
     * only for the user-selected option.
     */
    public void enableSelectableComponents(boolean enable)
    {
      startDateField.setEnabled(enable);
      endDateField.setEnabled(enable);
    }
  
  }

  /**
   * Opens the dialog on a throwaway frame. Because the dialog is modal, show blocks, so isOK and
   * the getters are read only after it closes.
   */
  private static void doTest()
  {
    JFrame.setDefaultLookAndFeelDecorated(true);

    //Create and set up the window.
    JFrame frame = new JFrame("Test HistorDatesDialog");
    frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);

    //Add the pretty content to the window.
    String testDialogTitle = ResourceManager.getString("History.Dialog.Title");
    HistoryDatesDialog hdd = new HistoryDatesDialog(frame, testDialogTitle, true);
    hdd.show();
    if (hdd.isOK())
    {
      Element startDate = hdd.getStartDateElement();
      Element endDate = hdd.getEndDateElement();
    }
  }
  
  //Schedule a job for the event-dispatching thread:
  //creating and showing this application's GUI.
  public static void main(String[] args)
  {
    // The framework is started first, before the Swing job that builds the dialog is queued.
    com.pelmelio.ui.TCWorkbenchClient.startFramework();
    SwingUtilities.invokeLater(new Runnable()
    {
      public void run()
      {
        doTest();
      }
    });
  }

}
