/*
 * Builds a grid-bag form for the selected chart's general settings and writes each change straight
 * to the graph model, while updateView copies the model's current values back into the controls.
 * Most controls go through actionPerformed, which picks the model setter by event source. The
 * title is committed when Enter is released or focus leaves, and the two length fields when Enter
 * is pressed or focus leaves. The focus listeners remember the chart selected when their field
 * gained focus, and a commit on focus loss goes to that chart. The 100% checkbox is enabled only
 * for chart type 10, and the transparency checkbox only while data values are displayed.
 */
package com.pelmelio.ui.graph;

import com.pelmelio.ui.ResourceManager;
import com.pelmelio.ui.graph.viewpanel.ui.TCChartTypeComboBox;
import com.pelmelio.ui.graph.viewpanel.ui.TCOrientationComboBox;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class GVGPGeneralTab
  extends JPanel implements GraphViewPanel, ActionListener

{
  private static final String HUN_PERCENT = ResourceManager.getString("GraphView.100_Percent");
  private static final String DISPLAY_VALUE = ResourceManager.getString("GraphView.Display_Data_Value");
  private static final String GRAPH_ORIENT = ResourceManager.getString("GraphView.Graph.Orientation");
  private static final String VISIBLE = ResourceManager.getString("GraphView.Visible");
  private static final String TYPE = ResourceManager.getString("GraphView.Type");
  private static final String TRANSPARENT = ResourceManager.getString("GraphView.Transparent");
  private static final String TITLE = ResourceManager.getString("GraphView.Title");
  private static final String SERIES_LENGTH = ResourceManager.getString("GraphView.Series_Length");
  private static final String LABEL_LENGTH = ResourceManager.getString("GraphView.Label_Length");
  
  private TCGraphViewModel aGraphViewModel;
  
  private JLabel graphOrientLabel = new JLabel(GRAPH_ORIENT);
  private TCOrientationComboBox chartOrientComboBox = new TCOrientationComboBox();

  private JLabel labelOrientLabel = new JLabel(ResourceManager.getString("GraphView.Graph.Orientation.Label"));
  private TCOrientationComboBox labelOrientComboBox = new TCOrientationComboBox();

  private JCheckBox diplayValueCheckBox = new JCheckBox(DISPLAY_VALUE);
  private JCheckBox transparentDataValueCheckBox = new JCheckBox(TRANSPARENT);

  private JLabel titleLabel = new JLabel(TITLE);
  private JTextField graphTitle = new JTextField();

  private JLabel typeLabel = new JLabel(TYPE);
  private TCChartTypeComboBox chartTypeComboBox = new TCChartTypeComboBox();

  private JCheckBox percentCheckBox = new JCheckBox(HUN_PERCENT);
  private JCheckBox chartVisibility = new JCheckBox(VISIBLE);
  
  /**
   * A value of 2 leaves the type row, with its type combo and 100% checkbox, out of the layout;
   * any other value includes it.
   */
  private int graphPanelType = 0;
  private JLabel maxSeriesCharLabel = new JLabel(SERIES_LENGTH);
    private JTextField maxSeriesChar = new JTextField();
    private JLabel maxLabelCharLabel = new JLabel(LABEL_LENGTH);
  private JTextField maxLabelChar = new JTextField();
  
  public GVGPGeneralTab(TCGraphViewModel aGraphViewModel, int graphPanelType)
  {
    this.aGraphViewModel = aGraphViewModel;
    this.graphPanelType = graphPanelType;
    init();
  }
  
  /**
   * Copies the selected chart's settings into the controls and reapplies the enable rules for the
   * 100% and transparency checkboxes, so the form matches a chart selected elsewhere.
   */
  public void updateView(TCGraphViewModel aGraphViewModel)
  {
    graphTitle.setText(aGraphViewModel.getSelectedChartTitle());
    chartTypeComboBox.setChartType(aGraphViewModel.getSelectedChartType());
    chartOrientComboBox.setChartOrientation(aGraphViewModel.getSelectedChartOrientation());
    labelOrientComboBox.setChartOrientation(aGraphViewModel.getSelectedLabelOrientation());
    percentCheckBox.setSelected(aGraphViewModel.getSelectedChart100PercentState());
    if (aGraphViewModel.getSelectedChartType() == 10)
      percentCheckBox.setEnabled(true);
    else
      percentCheckBox.setEnabled(false);
    if (aGraphViewModel.getSelectedChartDataLabelVisiblility())
      transparentDataValueCheckBox.setEnabled(true);
    else
      transparentDataValueCheckBox.setEnabled(false);
    transparentDataValueCheckBox.
      setSelected(aGraphViewModel.getSelectedChartDataLabelTransparent());
    diplayValueCheckBox.setSelected(aGraphViewModel.getSelectedChartDataLabelVisiblility());
    chartVisibility.setSelected(aGraphViewModel.getSelectedChartVisibility());
    maxSeriesChar.setText(
            Integer.toString(aGraphViewModel.getMaxSeriesCharLength()));
    maxLabelChar.setText(Integer.toString(aGraphViewModel.getMaxLabelCharLength()));    
  }
  
  /**
   * Lays the controls out row by row, with labels in column 0, editors in column 1 and the 100%
   * checkbox in column 2 of the type row. gridy advances once per row, so with graphPanelType 2
   * every row below the title moves up by one.
   */
  private void init()
  {
    // Create the general panel
    this.setLayout(new GridBagLayout());
    GridBagConstraints gridBagConstraints = new GridBagConstraints();

    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.insets = new Insets(3, 3, 3, 3);
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
    this.add(titleLabel, gridBagConstraints);
    gridBagConstraints.gridx++;
    TCGraphViewPanel.setJComponentSize(graphTitle);
    this.add(graphTitle, gridBagConstraints);
    gridBagConstraints.gridy++;
    gridBagConstraints.gridx = 0;
    if(graphPanelType != 2)
    {
      this.add(typeLabel, gridBagConstraints);
      gridBagConstraints.gridx++;
      TCGraphViewPanel.setJComponentSize(chartTypeComboBox);
      this.add(chartTypeComboBox, gridBagConstraints);
      gridBagConstraints.gridx++;
      this.add(percentCheckBox, gridBagConstraints);
      gridBagConstraints.gridy++;
      gridBagConstraints.gridx = 0;
    }
    this.add(graphOrientLabel, gridBagConstraints);
    gridBagConstraints.gridx++;
    TCGraphViewPanel.setJComponentSize(chartOrientComboBox);
    this.add(chartOrientComboBox, gridBagConstraints);
    gridBagConstraints.gridy++;
    gridBagConstraints.gridx = 0;
    this.add(labelOrientLabel, gridBagConstraints);
    gridBagConstraints.gridx++;
    TCGraphViewPanel.setJComponentSize(labelOrientComboBox);
    this.add(labelOrientComboBox, gridBagConstraints);
    gridBagConstraints.gridy++;
    gridBagConstraints.gridx = 0;
    this.add(maxSeriesCharLabel,gridBagConstraints);
    gridBagConstraints.gridx++;
    this.add(maxSeriesChar, gridBagConstraints);
    gridBagConstraints.gridy++;
    gridBagConstraints.gridx = 0;
    this.add(maxLabelCharLabel,gridBagConstraints);
    gridBagConstraints.gridx++;
    this.add(maxLabelChar,gridBagConstraints);
    gridBagConstraints.gridy++;
    gridBagConstraints.gridx = 0;
    this.add(diplayValueCheckBox, gridBagConstraints);
    gridBagConstraints.gridx++;
    this.add(transparentDataValueCheckBox, gridBagConstraints);
    gridBagConstraints.gridy++;
    gridBagConstraints.gridx = 0;
    this.add(chartVisibility, gridBagConstraints);

    // The title field has no action listener; only these two listeners commit it.
    graphTitle.addKeyListener(new ChartTitleKeyAdapter(aGraphViewModel, graphTitle));
    graphTitle.addFocusListener(new ChartTitleFocusListener(aGraphViewModel, graphTitle));
    chartTypeComboBox.addActionListener(this);
    percentCheckBox.addActionListener(this);
    chartOrientComboBox.addActionListener(this);
    labelOrientComboBox.addActionListener(this);
    diplayValueCheckBox.addActionListener(this);
    transparentDataValueCheckBox.addActionListener(this);
    chartVisibility.addActionListener(this);

    // Both length fields share one handler that parses the two fields together, so committing
    // either one commits the pair.
    maxSeriesChar.addActionListener(this);
    maxSeriesChar.addFocusListener(new SeriesAndLabelLengthFocusListener
                               (aGraphViewModel));
    maxLabelChar.addActionListener(this);
    maxLabelChar.addFocusListener(new SeriesAndLabelLengthFocusListener
                              (aGraphViewModel));
  }
  
  /**
   * Commits the title when Enter is released, to whichever chart is selected at that moment, and
   * only when the text differs from that chart's current title.
   */
  private class ChartTitleKeyAdapter
    extends KeyAdapter
  {
    private TCGraphViewModel model;
    private JTextField view;

    public ChartTitleKeyAdapter(TCGraphViewModel model, JTextField view)
    {
      this.model = model;
      this.view = view;
    }
    public void keyReleased(KeyEvent event)
    {
      try
      {
        if (event.getKeyCode() == KeyEvent.VK_ENTER)
        {
          String oldTitle = view.getText();
          if (!oldTitle.equals(model.getSelectedChartTitle()))
            model.setSelectedChartTitle(oldTitle);
        }
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
    }
  }
  
  /**
   * Captures the selected chart when the title field gains focus and writes the field text to it
   * when focus leaves, without comparing against the current title.
   */
  private class ChartTitleFocusListener
    implements FocusListener
  {
    private TCGraphViewModel model;
    private JTextField view;
    TCChart aTCChart;

    public ChartTitleFocusListener(TCGraphViewModel model, JTextField view)
    {
      this.model = model;
      this.view = view;
    }
    public void focusGained(FocusEvent e)
    {
      try
      {
        // If no chart is selected, aTCChart keeps the chart from an earlier focus gain, or stays
        // null if there was none.
        if(model.isAChartSelected() == true)
          aTCChart = model.getSelectedChart();
      }
      catch (Exception ee)
      {
        ee.printStackTrace();
      }
    }
    public void focusLost(FocusEvent e)
    {
      try
      {
        String oldTitle = view.getText();
        model.setChartTitle(aTCChart, oldTitle);
      }
      catch (Exception ee)
      {
        ee.printStackTrace();
      }
    }
  }

  /**
   * Each control maps to one model setter; an exception thrown while applying a change is caught
   * and dropped without output.
   */
  public void actionPerformed(ActionEvent event)
  {
    try
    {
      if (event.getSource() == chartTypeComboBox)
      {
        aGraphViewModel.setSelectedChartType(chartTypeComboBox.getSelectedChartType());
        // The 100% checkbox is enabled or disabled to match the type just set; its selected state
        // is left unchanged.
        if (chartTypeComboBox.getSelectedChartType() == 10)
          percentCheckBox.setEnabled(true);
        else
          percentCheckBox.setEnabled(false);
      }
      else if (event.getSource() == percentCheckBox)
      {
        aGraphViewModel.setSelectedChart100PercentState(percentCheckBox.isSelected());
      }
      else if (event.getSource() == chartOrientComboBox)
      {
        aGraphViewModel.setSelectedChartOrientation(chartOrientComboBox.getOrientation());
      }
      else if (event.getSource() == labelOrientComboBox)
      {
        aGraphViewModel.setSelectedLabelOrientation(labelOrientComboBox.getOrientation());
      }
      else if (event.getSource() == diplayValueCheckBox)
      {
        aGraphViewModel.setSelectedChartDataLabelVisiblility(diplayValueCheckBox.isSelected());

        // Transparency can be changed only while data values are displayed; its selected state is
        // kept when it is disabled.
        if (diplayValueCheckBox.isSelected())
          transparentDataValueCheckBox.setEnabled(true);
        else
          transparentDataValueCheckBox.setEnabled(false);
      }
      else if (event.getSource() == transparentDataValueCheckBox)
      {
        aGraphViewModel.setSelectedChartDataLabelTransparent(transparentDataValueCheckBox.isSelected());
      }
      else if (event.getSource() == chartVisibility)
      {
        aGraphViewModel.setSelectedChartVisibility(chartVisibility.isSelected());
      }
      else if(event.getSource() == maxSeriesChar )
      {
        // Enter in either length field commits both, using the chart selected now rather than the
        // one captured on focus gain.
        updateSeriesAndLabelLength(aGraphViewModel.getSelectedChart(),
                maxSeriesChar, maxLabelChar);
      }
      else if(event.getSource() == maxLabelChar)
      {
        updateSeriesAndLabelLength(aGraphViewModel.getSelectedChart(),
                maxSeriesChar, maxLabelChar);
      }
    }
    catch (Exception e)
    {
    }
  }

  /**
   * Parses both fields before touching the model, so one non-number blocks both updates. No range
   * check is made here: zero or a negative count is passed on as is. With "40" and "abc", the
   * second parse fails, nothing is sent, and both fields revert to the model's values.
   */
  private void updateSeriesAndLabelLength(TCChart chart, JTextField maxSeriesChar,
                                          JTextField maxLabelChar)
  {
    try
    {
      int maxSeriesCharTxt = Integer.parseInt(maxSeriesChar.getText());
      int maxLabelCharTxt =
              Integer.parseInt(maxLabelChar.getText());
      aGraphViewModel.setMaxSeriesAndLabelCharLength(chart, maxSeriesCharTxt,
                                               maxLabelCharTxt);
    }
    catch (NumberFormatException ex)
    {
      // Restore the current values when the input is not a number
      maxSeriesChar.setText(
              Integer.toString(aGraphViewModel.getMaxSeriesCharLength()));
      maxLabelChar.setText(
              Integer.toString(aGraphViewModel.getMaxLabelCharLength()));
    }
  }

  /**
   * Commits both length fields to the chart that was selected when the field gained focus; each
   * field gets its own instance, so each remembers its own chart.
   */
  private class SeriesAndLabelLengthFocusListener
          implements FocusListener
  {
    private TCGraphViewModel model;
    TCChart aTCChart;

    public SeriesAndLabelLengthFocusListener(TCGraphViewModel model)
    {
      this.model = model;
    }
    public void focusGained(FocusEvent e)
    {
      try
      {
        if(model.isAChartSelected() == true)
          aTCChart = model.getSelectedChart();
      }
      catch (Exception ee)
      {
        ee.printStackTrace();
      }
    }
    /**
     * If no chart was selected on focus gain, aTCChart is whatever an earlier gain stored, or
     * null.
     */
    public void focusLost(FocusEvent e)
    {
      updateSeriesAndLabelLength(aTCChart, maxSeriesChar, maxLabelChar);
    }
  }

}
