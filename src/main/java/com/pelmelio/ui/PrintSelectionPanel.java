/*
 * Builds a Swing panel where the user moves items into a dual-list widget, types a report
 * description, picks an output type and a page orientation, and then prints. Both constructors
 * call populate, which puts the list and the options group at the top and a Clear/Print toolbar at
 * the bottom. Print passes a license check, then previewButtonHandler walks the selected entries,
 * swaps each JCTable for a printable copy from the print service, builds PrintReportOptions from
 * the option controls and hands an iterator to GeneralReportPrinter. Choosing an output type other
 * than printer or screen locks orientation to portrait, and destroy tears down child components
 * once.
 */
package com.pelmelio.ui;

import com.klg.jclass.table.JCTable;
import com.klg.jclass.util.swing.JCElasticLayout;
import com.klg.jclass.util.swing.JCExitFrame;
import com.pelmelio.lang.Destroyable;
import com.pelmelio.printing.GeneralReportPrinter;
import com.pelmelio.printing.PrintDataNode;
import com.pelmelio.printing.PrintDestinationEnum;
import com.pelmelio.printing.PrintReportOptions;
import com.pelmelio.service.LogService;
import com.pelmelio.service.PrintService;
import com.pelmelio.service.ServiceMgr;
import com.pelmelio.spacenet.ui.LicenseableFeaturesEnum;
import com.pelmelio.ui.tab.TCTabPanelBase;
import com.pelmelio.util.TCFontManager;
import com.pelmelio.util.UIUtilities;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

/**
 * Class used to display a dual list box user interface for the
 * purpose of selecting items to print.
 */
public final class PrintSelectionPanel extends TCTabPanelBase implements ActionListener, ItemListener
{
  /**
   * Only the Clear label is looked up through this resource manager; every other label below is a
   * literal string.
   */
  private static final ResourceManager RM = ResourceManager.getInstance();

  
  /**
   * Resolved once, when the class loads, so a later change of resources does not relabel existing
   * buttons.
   */
  final private static String CLEAR_TEXT = RM.getString("Clear");

//-----------------------------------------------------------------------------
// PRIVATE CONSTANTS
//-----------------------------------------------------------------------------
  
  final private static String VIEW_INSTRUCTIONS_LINE1         = "Print Item Chooser";
  final private static String VIEW_INSTRUCTIONS_LINE2         = "( From -> To )";
  final private static String EXISTING_SORT_BORDER_TITLE      = "Sort";
  final private static String PREVIEW_BUTTON_LABEL            = "Print...";
  final private static String PREVIEW_BUTTON_TOOL_TIP_TEXT    = "Generate a report that contains the selected objects.";
  final private static String CLEAR_BUTTON_TOOL_TIP_TEXT      = "Clear the selected list on the right hand side.";
  final private static String OUTPUT_TYPE_COMBO_BOX_LABEL     = "Output Type: ";
  final private static String OUTPUT_TYPE_COMBO_BOX_TOOL_TIP_TEXT     = "Select a print output type.";
  final private static String OUTPUT_TYPE_BORDER_TITLE        = "Report Options";
  final private static String BODY_COMMENTS_LABEL             = "Report Description: ";
  final private static String PORTRAIT_RADIO_BUTTON_TEXT      = "Portrait";
  final private static String LANDSCAPE_RADIO_BUTTON_TEXT     = "Landscape";
  
  final private static int m_toolbarButtonHeight    = 25;
  final private static int m_toolbarButtonWidth     = 85;
  
  /**
   * Height in pixels of the struts that populate places above the list and between the list and
   * the options group.
   */
  final private static int groupBoxSpacing_V  = 3;
  final private static int groupBoxSpacing_H  = 3;  
  
//-----------------------------------------------------------------------------
// PRIVATE VARIABLES
//-----------------------------------------------------------------------------

  private JButton previewButton   = null;
  private JButton resetButton     = null;
  private JButton clearButton     = null;
  private JButton defaultButton   = null;
  
  /**
   * Created in populate and null if its construction threw; the accessors below check for null
   * before using it.
   */
  private TCMultiSelectList m_multiListPanel = null;
  private String            m_filterName     = null;
  
  /**
   * These four controls are created by getOutputTypePanel and read by previewButtonHandler and
   * itemStateChanged, so both handlers depend on populate having succeeded.
   */
  private JComboBox           printOutputComboBox   = null;
  private JRadioButton        portraitButton        = null;
  private JRadioButton        landscapeButton       = null;
  private JTextField          bodyComments          = null;
  
  /**
   * Set by destroy so that the teardown runs only on the first call.
   */
  private boolean             isDestroyed           = false;
  
//------------------------------------------------------------------------------
// CONSTRUCTORS
//------------------------------------------------------------------------------

  public PrintSelectionPanel()
  {
    // Any failure in populate is logged and swallowed, so the panel can exist with only part of
    // its layout built.
    super();
    
    try
    {
      populate ();
    }
    catch (Exception ex)
    {
      ((LogService)ServiceMgr.getService(LogService.class.getName())).logMessage(this.getClass().getName() + 
              " PrintSelectionPanel() exception:\n" + ex.toString(), 1);
      ex.printStackTrace ();
    }
  }

// ---------------------------------------------------------------------
  
  public PrintSelectionPanel (String filterName)
  {
    super();

    try
    {
      // Assigned before populate runs, so the value is already in place while the layout is built.
      m_filterName = filterName;  
      
      populate ();
    }
    catch (Exception ex)
    {
      ((LogService)ServiceMgr.getService(LogService.class.getName())).logMessage(this.getClass().getName() + 
              " PrintSelectionPanel() exception:\n" + ex.toString(), 1);
      ex.printStackTrace ();
    }
  }

//-----------------------------------------------------------------------------
// PUBLIC METHODS
//-----------------------------------------------------------------------------

//-----------------------------------------------------------------------------
/**
 * Return the TCMultiSelectList widget coupled with this panel.
 */  
   
  public final TCMultiSelectList getMultiSelectListWidget ()
  { 
    // Callers such as main fill this widget with data; it is null if creation failed.
    return(m_multiListPanel);
  }

//-----------------------------------------------------------------------------

  private Vector getSelectedList ()
  {
    try
    {
      // A null widget gives a null result rather than an exception; the same result is returned
      // when the call below throws.
      if ( null == m_multiListPanel )
        return(null);
      
      //
      // Pull a list of the selected items in the multi-select panel.
      // A copy of the actual vector in the control is returned.
      //
      
      return(m_multiListPanel.getSelectedList ());
    }
    catch (Exception ex)
    {
      ((LogService)ServiceMgr.getService(LogService.class.getName())).logMessage(this.getClass().getName() + 
              " getSelectedList() exception:\n" + ex.toString(), 1);
      ex.printStackTrace ();
    }

    return(null);
  }


  public boolean showing() {
    // Delegates to Swing's isShowing, which is true only while the panel is displayed on screen.
    return this.isShowing();
  }
  /**
   * This method should NOT be used outside this class!
   * @return Vector
   */
  private Vector getSelectedListNoClone ()
  {
    try
    {
      if ( null == m_multiListPanel )
        return(null);
      
      // Unlike getSelectedList, this calls the widget's no-clone variant, so callers in this class
      // must only read the result, as previewButtonHandler does.
      return(m_multiListPanel.getSelectedListNoClone ());
    }
    catch (Exception ex)
    {
      ((LogService)ServiceMgr.getService(LogService.class.getName())).logMessage(this.getClass().getName() + 
              " getSelectedListNoClone() exception:\n" + ex.toString(), 1);
      ex.printStackTrace ();
    }

    return(null);
  }
//-----------------------------------------------------------------------------
  
  /**
 * Method getSelectedIndices.
 * @return Vector
 */
public final Vector getSelectedIndices ()
  {
    try
    {
      if ( null == m_multiListPanel )
        return(null);
      
      // Positions of the selected entries as the widget reports them; null when the widget is
      // missing or the call fails.
      return(m_multiListPanel.getSelectedIndices ());
    }
    catch (Exception ex)
    {
      ((LogService)ServiceMgr.getService(LogService.class.getName())).logMessage(this.getClass().getName() + 
              " getSelectedIndices() exception:\n" + ex.toString(), 1);
      ex.printStackTrace ();
    }

    return(null);
  }

//-----------------------------------------------------------------------------

  private void deselectAll ()
  {
    try
    {
      if ( null != m_multiListPanel )
      {      
        // Used by the Clear button to empty the right-hand list.
        m_multiListPanel.deselectAll ();
      }
    }
    catch (Exception ex)
    {
      ((LogService)ServiceMgr.getService(LogService.class.getName())).logMessage(this.getClass().getName() + 
              " deselectAll() exception:\n" + ex.toString(), 1);
      ex.printStackTrace ();
    }
  }

//-----------------------------------------------------------------------------
// PRIVATE METHODS
//-----------------------------------------------------------------------------

//-----------------------------------------------------------------------------
  
  private void populate ()
  {
    try
    {
      // BorderLayout lets the top area and the toolbar keep their preferred heights at the north
      // and south edges.
      setLayout (new BorderLayout ());
      
      JPanel topPanel = new JPanel();
      // Stacks a strut, the list, another strut and the options group; the list gets the
      // horizontally elastic constraint so it stretches with the panel's width.
      topPanel.setLayout(new JCElasticLayout(1, 0));
      topPanel.add(Box.createVerticalStrut(groupBoxSpacing_V));
      // Stored in the field so the accessors, the handlers and destroy can reach it.
      m_multiListPanel = getMultiSelectListPanel ();
      topPanel.add (m_multiListPanel, JCElasticLayout.HORIZONTALLY_ELASTIC_CONSTRAINT);
      topPanel.add(Box.createVerticalStrut(groupBoxSpacing_V));
      // Must run before any events arrive, because it creates the text field, combo box and radio
      // buttons that both handlers read.
      topPanel.add (getOutputTypePanel());
      add(topPanel, BorderLayout.NORTH);
      // Creates previewButton and clearButton, which actionPerformed identifies by reference.
      add (getToolBarPanel (), BorderLayout.SOUTH);
      repaint();
    }
    catch (Exception ex)
    {
      ((LogService)ServiceMgr.getService(LogService.class.getName())).logMessage(this.getClass().getName() + 
              " populate() exception:\n" + ex.toString(), 1);
      ex.printStackTrace ();
    }
  }

  // --------------------------------------------------------------------------
  
  /**
   * Method addPanelVerticalRowStrut.
   * @param panel JPanel
   * @param numRows int
   * @param verticalSpacing int
   */
  private void addPanelVerticalRowStrut (JPanel panel, int numRows, int verticalSpacing)
  {
    try
    {
      // Adds one strut of verticalSpacing pixels per row; for example numRows 3 and spacing 3 add
      // 9 pixels in total, and zero or a negative count adds nothing.
      for (int i = 0; i < numRows; i++)
      {
        panel.add (Box.createVerticalStrut (verticalSpacing));
      }
    }
    catch (Exception ex)
    {
      ((LogService)ServiceMgr.getService(LogService.class.getName())).logMessage(this.getClass().getName() + 
              " addPanelVerticalRowStrut() exception:\n" + ex.toString(), 1);
      ex.printStackTrace ();
    }
  }

//-----------------------------------------------------------------------------
  
  /**
 * Method addPanelHorizontalRowStrut.
 * @param panel JPanel
 * @param numCols int
 * @param horizontalSpacing int
 */
private void addPanelHorizontalRowStrut (JPanel panel, int numCols, int horizontalSpacing)
  {
    try
    {
      // Same as the vertical version but with horizontal struts; for example numCols 2 and spacing
      // 3 add 6 pixels of width.
      for (int i = 0; i < numCols; i++)
      {
        panel.add (Box.createHorizontalStrut (horizontalSpacing));
      }
    }
    catch (Exception ex)
    {
      ((LogService)ServiceMgr.getService(LogService.class.getName())).logMessage(this.getClass().getName() + 
              " addPanelHorizontalRowStrut() exception:\n" + ex.toString(), 1);
      ex.printStackTrace ();
    }
  }

//-----------------------------------------------------------------------------
  
  private JPanel getHeaderPanel ()
  {
    JPanel panel     = new JPanel();
    JPanel headPanel = new JPanel();
    
    try
    {
      // Builds a two-line centred heading inside an etched box, with 3-pixel struts above, between
      // and below the lines.
      panel.setLayout(new JCElasticLayout(1, 0));

      
      // The etched titled border carries an empty title and only frames the heading; the empty
      // border adds 3 pixels of padding on each side.
      panel.setBorder 
        (BorderFactory.createCompoundBorder
         (new TitledBorder
          (new EtchedBorder (EtchedBorder.RAISED, Color.white, 
                             new Color(148, 145, 140)),
                             ""),
                             BorderFactory.createEmptyBorder(3,3,3,3)));
      
      JLabel line1Label = new JLabel (VIEW_INSTRUCTIONS_LINE1, SwingConstants.CENTER);

      line1Label.setFont (TCFontManager.createLargeStandardFont());
      
      JLabel line2Label = new JLabel (VIEW_INSTRUCTIONS_LINE2, SwingConstants.CENTER);
      
      line2Label.setFont (TCFontManager.createLargeStandardFont());
      
      Box vbox = Box.createVerticalBox();
      
      vbox.add (Box.createVerticalStrut(3));
      
      Box hbox1 = Box.createHorizontalBox();
      // Glue on both sides of each label splits the spare width equally, which centres the text.
      hbox1.add (Box.createHorizontalGlue());
      hbox1.add (line1Label);
      hbox1.add (Box.createHorizontalGlue());
      
      vbox.add (hbox1);
      vbox.add (Box.createVerticalStrut(3)); 
      
      Box hbox2 = Box.createHorizontalBox();
      hbox2.add (Box.createHorizontalGlue());
      hbox2.add (line2Label);
      hbox2.add (Box.createHorizontalGlue());
    
      vbox.add (hbox2);
      vbox.add (Box.createVerticalStrut(3));  
      
      panel.add(vbox);
    }
    catch (Exception ex)
    {
      ((LogService)ServiceMgr.getService(LogService.class.getName())).logMessage(this.getClass().getName() + 
              " getHeaderPanel() exception:\n" + ex.toString(), 1);
      ex.printStackTrace ();
    }
    
    return(panel);
  }
  
//-----------------------------------------------------------------------------
  
  /**
 * Method getToolBarPanel.
 * @return JPanel
 */
private JPanel getToolBarPanel ()
  {
    JPanel panel = new JPanel();
    
    try
    {
      // Same etched frame as the header but with zero padding, so the buttons sit right against
      // the border.
      panel.setBorder 
        (BorderFactory.createCompoundBorder
         (new TitledBorder
          (new EtchedBorder (EtchedBorder.RAISED, Color.white, 
                             new Color(148, 145, 140)),
                             ""),
                             BorderFactory.createEmptyBorder(0,0,0,0)));
      
      previewButton = new JButton();
      previewButton.setText (PREVIEW_BUTTON_LABEL);
      previewButton.setToolTipText (PREVIEW_BUTTON_TOOL_TIP_TEXT);
      // The panel itself listens, and actionPerformed tells the two buttons apart by source
      // identity.
      previewButton.addActionListener(this);
      
      clearButton = new JButton();
      clearButton.setText (CLEAR_TEXT);
      clearButton.setToolTipText (CLEAR_BUTTON_TOOL_TIP_TEXT);
      clearButton.addActionListener(this);
      
      // JPanel's default FlowLayout places components in the order they are added, so Clear
      // appears to the left of Print.
      panel.add(clearButton);
      panel.add(previewButton);
    }
    catch (Exception ex)
    {
      ((LogService)ServiceMgr.getService(LogService.class.getName())).logMessage(this.getClass().getName() + 
              " getToolBarPanel() exception:\n" + ex.toString(), 1);
      ex.printStackTrace ();
    }

    return(panel);
  }
  
//-----------------------------------------------------------------------------
  
  /**
   * Method getOutputTypePanel.
   * @return JPanel
   */
  private JPanel getOutputTypePanel()
  {
    JPanel panel = new JPanel();
    // The text field's minimum, preferred and maximum sizes are all set to these values, which
    // keeps it at a fixed 300 by 20 pixels.
    int comboBoxHeight = 20, comboBoxWidth = 300;
    
    try
    {
      panel.setBorder
      (BorderFactory.createCompoundBorder
          (new TitledBorder
              (new EtchedBorder (EtchedBorder.RAISED, Color.white,
                  new Color(148, 145, 140)),
              OUTPUT_TYPE_BORDER_TITLE),
          BorderFactory.createEmptyBorder(3,3,3,3)));
 
      // Body comments label
     
      JLabel bodyCommentsLabel = new JLabel(BODY_COMMENTS_LABEL);
      
      bodyComments = new JTextField();
      bodyComments.setMaximumSize (new Dimension (comboBoxWidth, comboBoxHeight));
      bodyComments.setMinimumSize (new Dimension (comboBoxWidth, comboBoxHeight));
      bodyComments.setPreferredSize (new Dimension (comboBoxWidth, comboBoxHeight));
      
      JLabel printOutputTypeLabel = new JLabel(OUTPUT_TYPE_COMBO_BOX_LABEL);
      
      // The entries come from PrintDestinationEnum; previewButtonHandler passes the selected index
      // rather than the string, so an entry's position is what reaches the options.
      printOutputComboBox = new JComboBox (PrintDestinationEnum.getStaticStrings());
      printOutputComboBox.setToolTipText(OUTPUT_TYPE_COMBO_BOX_TOOL_TIP_TEXT);
      // Registered as both action and item listener; actionPerformed returns early for non-button
      // sources, so only itemStateChanged reacts to the combo box.
      printOutputComboBox.addActionListener(this);
      printOutputComboBox.addItemListener(this);
      
      JPanel radioPanel = new JPanel(new BorderLayout());
      
      // The group makes the two orientations mutually exclusive, and portrait starts selected.
      ButtonGroup landscapeButtonGroup = new ButtonGroup();
      
      portraitButton = new JRadioButton(PORTRAIT_RADIO_BUTTON_TEXT);
      portraitButton.setSelected(true);
      
      landscapeButton = new JRadioButton(LANDSCAPE_RADIO_BUTTON_TEXT);
      
      landscapeButtonGroup.add(portraitButton);
      landscapeButtonGroup.add(landscapeButton);
      
      radioPanel.add(portraitButton, BorderLayout.NORTH);
      radioPanel.add(landscapeButton, BorderLayout.SOUTH);
          
      panel.add(bodyCommentsLabel);
      panel.add(bodyComments);
      
      panel.add(printOutputTypeLabel);
      panel.add(printOutputComboBox);
      
      panel.add(radioPanel);
    }
    catch (Exception e)
    {
      // Unlike the other methods, failures here go to standard output rather than to LogService,
      // and no stack trace is printed.
      System.out.println(this.getClass().getName() + " getOutputTypePanel()" +
                         " exception:\n" + e.toString());
    }
    
    return(panel);
  }
  
//-----------------------------------------------------------------------------

  /**
   * Method getMultiSelectListPanel.
 * @return TCMultiSelectList
 */
private TCMultiSelectList getMultiSelectListPanel()
  {
    TCMultiSelectList DualListWidget = null;
    
    try
    {
      // The widget's title reuses the first heading line.
      DualListWidget = new TCMultiSelectList (
          false,
          false,
          VIEW_INSTRUCTIONS_LINE1,
          true);
      
      // Shows the move-up and move-down controls; previewButtonHandler walks the selected list in
      // order, so reordering here changes the order of the report.
      DualListWidget.setMoveUpDownVisible(true);
      
    }
    catch (Exception ex)
    {
      ((LogService)ServiceMgr.getService(LogService.class.getName())).logMessage(this.getClass().getName() + 
              " getMultiSelectListPanel() exception:\n" + ex.toString(), 1);
      ex.printStackTrace ();
    }

    return(DualListWidget);

  }

//------------------------------------------------------------------------------
// IMPLEMENT INTERFACES
//------------------------------------------------------------------------------

  /**
   * Method actionPerformed.
   * @param actionEvent ActionEvent
   */
  public final void actionPerformed(ActionEvent actionEvent)
  {
    try
    {
      // Action events from the combo box end here, since only buttons are handled.
      if ( !(actionEvent.getSource() instanceof JButton ) )
        return;

      // Determine what kind of button this is.
      // Execute the disposition of the button accordingly.

      if ( actionEvent.getSource() == previewButton )
      {
          // previewButtonHandler runs only when isLicensedFeature returns true for printing;
          // otherwise the click does nothing further.
          if ( UIUtilities.isLicensedFeature(LicenseableFeaturesEnum.PRINTING,
                "User not licensed for Print Feature. Exiting Print Event.", FeatureTeaserInfo.PRINTING_INFO) )
          previewButtonHandler ();
      }
      else if ( actionEvent.getSource() == clearButton )
      {
        // Any other button source, including the unused fields, falls through both branches with
        // no effect.
        clearButtonHandler ();
      }
    }
    catch (Exception ex)
    {
      ((LogService)ServiceMgr.getService(LogService.class.getName())).logMessage(this.getClass().getName() + 
              " actionPerformed() exception:\n" + ex.toString(), 1);
      ex.printStackTrace ();
    }
  }

//-----------------------------------------------------------------------------

  /**
   * Destroys the destroyable child components and the multi-select list.
   * @return true on the first call, false if already destroyed
   */
  public synchronized boolean destroy()
  {
    // On a second call the guard skips everything and returns false.
    if ( !isDestroyed )
    {
      // Walks only direct children; the list widget sits inside the plain topPanel, so it is not
      // reached here and is destroyed explicitly below.
      for (int i = 0; i < getComponentCount(); i++)
      {
        if ( getComponent(i) instanceof Destroyable )
          ((Destroyable)getComponent(i)).destroy();
      }
      
      m_multiListPanel.destroy();
      isDestroyed = true;
      return(true);
    }
    
    return(false);
  }

// -----------------------------------------------------------------------------
  private void previewButtonHandler ()
  {
    // Failures anywhere in building or printing the report are logged, and the panel stays usable.
    try
    {
      //
      // Pull a list of the selected items in the multi-selected panel.
      //

      List list = getSelectedListNoClone();
        
      // Collects the nodes to print in the same order as the selected list.
      Vector tables = new Vector();

      // A null list, from a missing widget or a failed lookup, skips report generation entirely.
      if ( null != list )
      {
        for (Object item : list)
        {
          // Selected entries that are not PrintDataNode are skipped, so they never appear in the
          // report.
          if ( !(item instanceof PrintDataNode) )
            continue;
          
          PrintDataNode node = (PrintDataNode)item;
          Object entryObject = node.getEntryObject();
          
          // Tables are replaced by a printable copy from the print service.
          if ( entryObject instanceof JCTable )
          {
            // The table is not printed directly; a new node keeps the original's title and long
            // description but wraps the print service's copy, and the node in the selected list
            // stays unchanged.
            JCTable printTable = ((PrintService)ServiceMgr.getService(PrintService.class.getName()))
                    .getPrintTable((JCTable)entryObject);
            node.getTitle();
            tables.add(new PrintDataNode(node.getTitle(), node.getLongDescription(), printTable));
            continue;
          }
          
          // Entries that hold anything other than a JCTable are passed through as the same node.
          tables.add(node);
        }

        // The iterator is taken before the options are filled in, and generateReport consumes it.
        Iterator it = tables.iterator();
      
        GeneralReportPrinter p = new GeneralReportPrinter();
        PrintReportOptions options = new PrintReportOptions ();
        // A blank text field gives an empty description rather than null.
        options.setBodyDescription(bodyComments.getText());
        // Passes the zero-based combo position; for example the third entry gives print type 2.
        options.setPrintType(printOutputComboBox.getSelectedIndex());
        
        // Layout 0 is used when portrait is selected and 1 otherwise, which means landscape.
        if(portraitButton.isSelected())
            options.setLayout(0); 
        else 
            options.setLayout(1);
        
        p.generateReport(options,it);
      }
    }
    catch (Exception ex)
    {
      ((LogService)ServiceMgr.getService(LogService.class.getName())).logMessage(this.getClass().getName() + 
              " previewButtonHandler() exception:\n" + ex.toString(), 1);
      ex.printStackTrace ();
    }
  }


//-----------------------------------------------------------------------------

  private void clearButtonHandler ()
  {
    // Clear resets only the selection and the description; the output type and orientation keep
    // their current values.
    deselectAll ();
    bodyComments.setText("");
  }

  // -----------------------------------------------------------------------------  
  
  /**
   * Method main.
   * @param args String[]
   */
  public static void main (String[] args)
  {
    // A standalone demo that shows the panel in an exit-on-close frame with sample data.
    JCExitFrame frame = new JCExitFrame ("Print Selection Example");
    
    // populate the TCMultiSelectList widget accessible through this new panel with data.
    
    PrintSelectionPanel svp = new PrintSelectionPanel ();
    
    TCMultiSelectList mso = svp.getMultiSelectListWidget ();
    
    Vector vec = new Vector ();
    
    String tmps1 = null;
    String tmps2 = null;
    
    // Adds ten sample pairs, from "short descr0"/"long descr0" to "short descr9"/"long descr9".
    for (int i = 0; i < 10; i++)
    {
      tmps1 = "short descr" + i;
      tmps2 = "long descr" + i;
      vec.add(new TCSortOrderEntry (tmps1, tmps2));
    }
    
    // Fills the widget that the constructor created; this would fail if populate had left the
    // widget null.
    mso.setDataList (vec);
    
    // Set the LAF if requested.
    
    if ( (args.length > 0) && args[0].equals("windows") )
    {
      try
      {
        // The look and feel is switched after the panel is built, so components that already exist
        // keep their earlier look; a failure to load it is ignored.
        UIManager.setLookAndFeel("com.sun.java.swing.plaf.windows.WindowsLookAndFeel");
      }
      catch (Exception e)
      {
      }
    }
    
    // The frame is packed to the panel's preferred size before it is shown.
    frame.getContentPane ().add (svp);
    frame.pack ();
    frame.show ();
  }

  // -----------------------------------------------------------------------------

  /**
   * Method itemStateChanged.
   * @param itemevent ItemEvent
   */
  public void itemStateChanged(ItemEvent itemevent)
  {
    // Only the combo box's item events matter; other sources are ignored.
    if(printOutputComboBox == itemevent.getSource())
    {
      // Compares the selected string with the enum constants' toString values, so the combo
      // entries must match those strings for the check to work.
      if(!(printOutputComboBox.getSelectedItem().equals(PrintDestinationEnum.TO_PRINTER.toString()) || 
              printOutputComboBox.getSelectedItem().equals(PrintDestinationEnum.TO_SCREEN.toString())))
      {
        // Any other destination forces portrait and disables both choices, so the report is built
        // with layout 0.
        portraitButton.setSelected(true);
        landscapeButton.setSelected(false);
        portraitButton.setEnabled(false);
        landscapeButton.setEnabled(false);
      }
      else
      {
        // Switching back to printer or screen re-enables the buttons but keeps the forced portrait
        // selection until the user changes it.
        portraitButton.setEnabled(true);
        landscapeButton.setEnabled(true);
      }
    }
  }
  
} // PrintSelectionPanel
