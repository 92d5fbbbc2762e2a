/*
 * Builds a panel where the user picks which table columns feed the selected chart. Numeric columns
 * become candidate data series in a two-list selector. Text and date/time columns become
 * candidates for the X label combo box. The candidates are read once, from the first row of the
 * table's vector data source, and columnIndicesTranslation records where each table column landed
 * so updateView can turn the model's table column indices back into list and combo positions.
 * Apply looks up the chosen entries' table column indices by name and hands them to the graph
 * model, Cancel restores the selection last read by updateView, and onUpdateEvent keeps selection
 * changes made by code from toggling the buttons.
 */
package com.pelmelio.ui.graph;

import com.pelmelio.lang.TCDate;
import com.pelmelio.lang.TCDateTime;
import com.pelmelio.lang.TCDay;
import com.pelmelio.lang.TCMonth;
import com.pelmelio.lang.TCTime;
import com.pelmelio.lang.TCYear;
import com.pelmelio.ui.ResourceManager;
import com.pelmelio.ui.table.TCTable;
import com.pelmelio.ui.table.TCTableDataModelDescription;
import com.pelmelio.ui.table.TCVectorDataSource;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class GVGPDataSourceTab
  extends JPanel
  implements GraphViewPanel, ActionListener, ListSelectionListener, ItemListener
{
  private static final String CANCEL_TEXT = ResourceManager.getString("Cancel");
  private static final String APPLY_TEXT = ResourceManager.getString("Apply");
  private static final String COL_DATA_SERIES = ResourceManager.getString("GraphView.Data_Series.Column");
  private static final String X_LABEL_COLUMN = ResourceManager.getString("GraphView.X_Label_Column");
  private TCGraphViewModel aGraphViewModel;
  private TCTable aTCTable;

  private static JLabel xLabelColumnLabel = new JLabel(X_LABEL_COLUMN);
  private JComboBox xLabelColumnCombo = new JComboBox();

  private JButton applyButton = new JButton(APPLY_TEXT);
  private JButton cancelButton = new JButton(CANCEL_TEXT);

  private GraphMultiSelectList list = new GraphMultiSelectList();

  /**
   * Series candidates in table column order; an entry's position here is the value
   * columnIndicesTranslation stores for its numeric column.
   */
  private Vector validChartDataColumn = new Vector();
  /**
   * Label candidates in table column order; init adds them to the combo in the same order, so a
   * combo index is also an index into this vector, which actionPerformed relies on.
   */
  private Vector validChartLabelColumn = new Vector();
  /**
   * Combo and list positions last read from the model by updateView; Cancel and a rejected history
   * Apply restore them.
   */
  private int currentLableColumnIndex;
  private int[] currentDataColumnIndices;
  // maps a table column index to its position in the data or label column list
  private Hashtable columnIndicesTranslation;

  /**
   * Chooses what Apply updates: 1 calls updateHistoryDataSource, 0 calls updateDataSource, and any
   * other value updates nothing.
   */
  private int graphPanelType;
  
  /**
   * Starts true so list selection events fired while the panel is built are ignored until the
   * first updateView finishes; updateView sets it again for its own changes and clears it at the
   * end.
   */
  private boolean onUpdateEvent = true;
  
  public GVGPDataSourceTab(TCGraphViewModel aGraphViewModel,
                           TCTable aTCTable,
                           int graphPanelType)
  {
    this.aTCTable = aTCTable;
    this.aGraphViewModel = aGraphViewModel;
    this.graphPanelType = graphPanelType;
    columnIndicesTranslation = new Hashtable();
    // init reads the table columns and fills columnIndicesTranslation, so the map must exist
    // before it runs.
    init();
  }

  private void init()
  {
    createLabelColandDataCol(aTCTable);
    this.setLayout(new BorderLayout());

    // Add the column panel
    JPanel columnPanel = new JPanel();
    columnPanel.setLayout(new GridLayout());
    columnPanel.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.RAISED, Color.white, new Color(148, 145, 140)), COL_DATA_SERIES));
    columnPanel.add(list);
    list.setListData(validChartDataColumn);
    list.addListSelectionListener(this);

    // Add applyButton
    JPanel buttonPanel = new JPanel();
    buttonPanel.setLayout(new FlowLayout());
    this.add(buttonPanel, BorderLayout.SOUTH);

    applyButton.setPreferredSize(new Dimension(85, 20));
    applyButton.addActionListener(this);
    buttonPanel.add(applyButton);

    cancelButton.setPreferredSize(new Dimension(85, 20));
    buttonPanel.add(cancelButton);
    cancelButton.addActionListener(this);

    this.add(columnPanel, BorderLayout.CENTER);

    // Add Label Columns
    JPanel labelPanel = new JPanel();
    labelPanel.add(xLabelColumnLabel);
    xLabelColumnCombo.setPreferredSize(new Dimension(175, 20));
    // The listener is added before the items, so adding the first item selects it and fires
    // itemStateChanged; both buttons are then enabled until updateView disables them.
    xLabelColumnCombo.addItemListener(this);
    labelPanel.add(xLabelColumnCombo);
    for (int labelindex = 0; labelindex < validChartLabelColumn.size(); labelindex++)
    {
      xLabelColumnCombo.addItem(validChartLabelColumn.get(labelindex));
    }

    this.add(labelPanel, BorderLayout.NORTH);
  }

  /**
   * Returns the chosen series entries as a new Vector, in the order getSelectedValues reports
   * them, or an empty Vector when nothing is chosen.
   */
  public Vector getSelectedDataColumnSeries()
  {
    Object[] list_items = list.getSelectedValues();
    Vector v = new Vector();
    for (int c = 0; c < list_items.length; c++)
    {
      v.add(list_items[c]);
    }

    return v;
  }

  /**
   * Any item change in the label combo, from the user or from code, enables both buttons;
   * updateView and the reset methods disable them again after their own changes.
   */
  public void itemStateChanged(ItemEvent event)
  {
    try
    {
      applyButton.setEnabled(true);
      cancelButton.setEnabled(true);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  public void valueChanged(ListSelectionEvent event)
  {
	if(onUpdateEvent)
		return;
	  
    try
    {      
      // Apply is enabled only while at least one series is selected, while Cancel is enabled on
      // any user selection change.
      if (list.getSelectedIndex() >= 0)
        applyButton.setEnabled(true);
      else
        applyButton.setEnabled(false);
      cancelButton.setEnabled(true);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  public void actionPerformed(ActionEvent event)
  {
    try
    {
      if (event.getSource() == applyButton)
      {
        list.getSelectedIndices();
        Object[] list_items = list.getSelectedValues();

        // With no series selected, Apply does nothing and the buttons keep their state.
        if (list_items.length > 0)
        {
          int column_index;
          TCTableDataModelDescription sourceDescription =
            ((TCVectorDataSource) aTCTable.getDataSource()).getDescription();

          int[] selected_column_indices = new int[list_items.length];

          for (int c = 0; c < list_items.length; c++)
          {
            // Each entry is turned back into a table column index by looking up its column name in
            // the source description, so the array follows the list's order, not the table's.
            selected_column_indices[c] =
              sourceDescription.getIndexOfColumnNamed(((DataColumnObject) list_items[c]).getDBName());
          }

          // Update the chart
          {
            int selectedChartIndex = xLabelColumnCombo.getSelectedIndex();
            DataColumnObject columnObject = (DataColumnObject)validChartLabelColumn.get(selectedChartIndex);
            column_index = new Integer(sourceDescription.getIndexOfColumnNamed(columnObject.getDBName())).intValue();

            if (graphPanelType == 1)
            {
              // A history graph takes several series only when there is at most one history data
              // entry; otherwise the user is warned and the series selection reverts to the last
              // one read, while the label choice stays as the user left it.
              if(list.getSelectedIndices().length > 1 && aGraphViewModel.getHistoryDataEntry().length >1)
              {
                JOptionPane.showMessageDialog(
                        this,
                        ResourceManager.getString("GraphView.Message.Invaild.History_Graph_Data_Source.Warning"),
                        ResourceManager.getString("GraphView.Message.Invaild.History_Graph_Data_Source"),
                        JOptionPane.ERROR_MESSAGE);
                resetViewExcludingLabelSelection();
                return;
              }
              
              aGraphViewModel.updateHistoryDataSource(column_index,
                      selected_column_indices, aGraphViewModel.getHistoryDataEntry());
            }
            else
            {
              if(graphPanelType == 0)
                aGraphViewModel.updateDataSource(column_index, selected_column_indices);
            }
          }

          applyButton.setEnabled(false);
          cancelButton.setEnabled(false);
        }
      }
      else if (event.getSource() == cancelButton)
      {
        // Reset the values
        resetView();
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  /**
   * Restoring the list fires valueChanged, which can enable Apply, so the buttons are disabled
   * after it.
   */
  private void resetViewExcludingLabelSelection()
  {
    list.setSelectedIndices(currentDataColumnIndices);
    applyButton.setEnabled(false);
    cancelButton.setEnabled(false);
  }

  private void resetView()
  {
    // The combo is reset first: its item event enables both buttons, and the call that follows
    // disables them again.
    xLabelColumnCombo.setSelectedIndex(currentLableColumnIndex);
    resetViewExcludingLabelSelection();
  }

  public void updateView(TCGraphViewModel aGraphViewModel)
  {
	onUpdateEvent = true;
	  
    // With no chart selected, the remembered positions stay as they were and only the buttons are
    // disabled.
    if (aGraphViewModel.isAChartSelected() == true)
    {
      int[] ySeries = aGraphViewModel.getYDataSeries();
      
      if(ySeries != null)
      {
        // The model reports series as table column indices, and each is translated to its list
        // position; with table columns [text, int, date, double], ySeries {3} becomes list
        // position 1.
        currentDataColumnIndices = new int[ySeries.length];
        for(int c=0; c < ySeries.length; c++)
          currentDataColumnIndices[c] = ((Integer)
                  columnIndicesTranslation.get(new Integer(ySeries[c]))).intValue();
        list.setSelectedIndices(currentDataColumnIndices);
      }

      int xLabelColumn = aGraphViewModel.getXLabelColumn();

      // A label column of -2 leaves the combo and currentLableColumnIndex unchanged.
      if (xLabelColumn != -2)
      {

        currentLableColumnIndex = (( Integer)
                columnIndicesTranslation.get(new Integer(xLabelColumn))).intValue();
        xLabelColumnCombo.setSelectedIndex(currentLableColumnIndex);
      }
    }
    // Disabled last, because the selection changes above fire events that enable them.
    applyButton.setEnabled(false);
    cancelButton.setEnabled(false);
    
    onUpdateEvent = false;
  }

  /**
   * Sorts the visible columns into series and label candidates by the runtime type of their
   * first-row value; other types, such as Short or Boolean, go in neither list. With first-row
   * values [String, Integer, TCDate, Double] and nothing hidden, columns 1 and 3 become series
   * positions 0 and 1, and columns 0 and 2 become label positions 0 and 1.
   */
  private void createLabelColandDataCol(TCTable aTCTable)
  {
    Object obj;
    Vector headers = null;
    String[] aColumnNames;
    TCVectorDataSource source;
    String original_name = "";
    int chart_label_col_index = 0;
    int chart_data_col_index = 0;

    // Hidden columns are matched by column name and are left out of both lists and of the
    // translation map.
    HashSet hiddenColumns = new HashSet(aTCTable.getTableHiddenColumnList());

    source = (TCVectorDataSource) aTCTable.getDataSource();
    headers = source.getColumnLabels();
    aColumnNames = source.getDescription().getColumnNames();

    Vector rows = (Vector) source.getCells();
    // Types are read from the first row, so an empty table lists no columns. A null in the first
    // row matches no type, so that column is left out.
    if (rows.isEmpty())
      return;
    Vector aRow = (Vector) rows.elementAt(0);

    for (int i = 0; i < aRow.size(); i++)
    {
      obj = aRow.elementAt(i);
      // Column names and header labels are read at the row cell's position, so the row must be no
      // longer than either array.
      original_name = aColumnNames[i];
      if(hiddenColumns.contains(original_name))
        continue;
      
      if (obj instanceof Integer ||
          obj instanceof java.lang.Long ||
          obj instanceof java.lang.Double ||
          obj instanceof java.lang.Float)
      {
        validChartDataColumn.add(new DataColumnObject(original_name, headers.elementAt(i).toString()));
        // Each list keeps its own position counter; table indices are unique, so data and label
        // entries share the one map without clashing.
        columnIndicesTranslation.put(new Integer(i), new Integer(chart_data_col_index++));
      }
      else if (obj instanceof String ||
               obj instanceof TCMonth ||
               obj instanceof TCDate ||
               obj instanceof TCDay ||
               obj instanceof TCDateTime ||
               obj instanceof TCTime ||
               obj instanceof TCYear)
      {
        validChartLabelColumn.add(new DataColumnObject(original_name, headers.elementAt(i).toString()));
        columnIndicesTranslation.put(new Integer(i), new Integer(chart_label_col_index++));
      }
    }
  }
}
