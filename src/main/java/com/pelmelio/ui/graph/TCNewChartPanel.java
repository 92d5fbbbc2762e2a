/*
 * Shows a non-modal dialog in which the user names a new chart and picks its chart type, one
 * x-label column and one or more data-series columns of a table. Before the form is built, the
 * columns are sorted by the value type found in the first data row into series candidates and
 * label candidates, and these fill the multi-select list and the combo box. On Create the form is
 * checked, the graph view model checks that the title is unused, and the chart is added there
 * before the dialog is disposed. Cancel only disposes the dialog.
 */
package com.pelmelio.ui.graph;

import com.pelmelio.lang.TCDate;
import com.pelmelio.lang.TCDateTime;
import com.pelmelio.lang.TCDay;
import com.pelmelio.lang.TCMonth;
import com.pelmelio.lang.TCTime;
import com.pelmelio.lang.TCYear;
import com.pelmelio.service.Context;
import com.pelmelio.service.LogService;
import com.pelmelio.service.ServiceMgr;
import com.pelmelio.ui.ResourceManager;
import com.pelmelio.ui.TCMultiSelectList;
import com.pelmelio.ui.TCSortOrderEntry;
import com.pelmelio.ui.graph.viewpanel.ui.TCChartTypeComboBox;
import com.pelmelio.ui.table.TCSortLabel;
import com.pelmelio.ui.table.TCTable;
import com.pelmelio.ui.table.TCVectorDataSource;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

public class TCNewChartPanel extends JDialog implements ActionListener {
    private static final String CREATE_TEXT = ResourceManager.getString("Create");
    private static final String CANCEL_TEXT = ResourceManager.getString("Cancel");
    private static final String COL_DATA_SERIES = ResourceManager.getString("GraphView.Data_Series.Column");
    private static final String FORM_NOT_COMPLETED = ResourceManager.getString(
        "GraphView.Message.Form_Not_Completed");
    private static final String GRAPH_FORM_NOT_COMPLETED = ResourceManager.
        getString(
        "GraphView.Message.Graph_Form_Not_Completed");
                                                            private static final String TITLE_EXISTS = ResourceManager.getString(
        "GraphView.Message.Graph_Title_Exists.Warning");
     private static final String GRAPH_PROPS = ResourceManager.getString("GraphView.Graph.Properties");
     private static final String NEW_GRAPH_TITLE = ResourceManager.getString("GraphView.Graph.New.Title");
     private static final String NEW_GRAPH = ResourceManager.getString("GraphView.Graph.New");
     private static final String X_LABEL_COLUMN = ResourceManager.getString("GraphView.X_Label_Column");
     private static final String TYPE = ResourceManager.getString("GraphView.Type");
     private static final String TITLE = ResourceManager.getString("GraphView.Title");
     /**
      * The table whose columns are offered; it is read once, in createLabelColandDataCol.
      */
     TCTable aTCTable;
     /**
      * Receives the new chart and decides whether a title is free; only the two-argument
      * constructor sets it.
      */
     TCGraphViewModel aGraphViewModel;

    private static JLabel titleLable = new JLabel(TITLE);
    private JTextField titleField = new JTextField();
    private static JLabel typeLabel = new JLabel(TYPE);

    private TCChartTypeComboBox typeComboBox = new TCChartTypeComboBox();
    private static JLabel labelColumnLabel = new JLabel(X_LABEL_COLUMN);
    private JComboBox labelColComboBox = new JComboBox();

    private JButton cancel = new JButton(CANCEL_TEXT);
    private JButton createGraph = new JButton(CREATE_TEXT);

    /**
     * Created in jbInit; it offers validChartDataColumn as choices and hands the selected entries
     * to addChart.
     */
    private TCMultiSelectList list;
    /**
     * labelColDbName and labelColDisplayName run in parallel: entry i of each describes the same
     * column, and combo items are added in that order, so a combo index selects the internal name
     * at the same index.
     */
    private ArrayList labelColDbName = new ArrayList();
    /**
     * Holds the series candidates as TCSortOrderEntry values, each pairing a column's internal
     * name with its header text.
     */
    private java.util.Vector validChartDataColumn = new java.util.Vector();
    private ArrayList labelColDisplayName = new ArrayList();

     /**
      * Builds the form with no parent frame and no table, as main uses it, so both column lists
      * stay empty.
      */
     public TCNewChartPanel() {
         jbInit();
     }

     public TCNewChartPanel(TCGraphViewModel aGraphViewModel, TCTable aTCTable) {
         super(Context.getClientFrame(), false);
         this.aGraphViewModel = aGraphViewModel;
         this.aTCTable = aTCTable;
         // The column lists must be filled before jbInit, which copies them into the combo box and
         // the multi-select list.
         createLabelColandDataCol();
         jbInit();
     }

    /**
     * Stores no graph view model; only the table is kept.
     */
    public TCNewChartPanel(TCTable aTCTable) {
        super(Context.getClientFrame(), false);
        this.aTCTable = aTCTable;
        this.createLabelColandDataCol();
        jbInit();
    }

    private void jbInit() {
        getContentPane().setLayout(new BorderLayout());
        this.setSize(new Dimension(650, 585));
        this.setResizable(false);
        this.setTitle(NEW_GRAPH);
        
        // Centers the dialog over the client frame: for a 1000x800 frame at (100, 50), the 650x585
        // dialog goes to (275, 157), because integer division drops the half pixel.
        Dimension panelSize = this.getSize();
        Dimension clientFrameSize = Context.getInstance().getClientFrame().getSize();
        Point loc = Context.getInstance().getClientFrame().getLocation();
        this.setLocation( ((clientFrameSize.width - panelSize.width) / 2) + loc.x, ((clientFrameSize.height - panelSize.height) / 2) + loc.y);
        

        /////////////////////
        //Title panel
        GridBagConstraints gc = new GridBagConstraints();
        // The form grid puts labels in column 0 and controls in column 1, with one row per field;
        // each cell is padded by 5 pixels and stretched horizontally.
        gc.gridx = 0;
        gc.gridy = 0;
        gc.insets = new Insets(5, 5, 5, 5);
        gc.fill = GridBagConstraints.HORIZONTAL;
        gc.anchor = GridBagConstraints.NORTHWEST;

        //Border
        Border tmpBorder = new EtchedBorder(EtchedBorder.RAISED, Color.white,
                                            new Color(148, 145, 140));
        TitledBorder tmpTitle = new TitledBorder(tmpBorder, GRAPH_PROPS);
        TitledBorder tmpBlankTitle = new TitledBorder(tmpBorder,"");

        JPanel topPanel = new JPanel();
        topPanel.setBorder(tmpTitle);
        topPanel.setLayout(new BorderLayout());

        JPanel formPanel = new JPanel();
        topPanel.add(formPanel, BorderLayout.WEST);

        formPanel.setLayout(new GridBagLayout());
        formPanel.add(titleLable, gc);
        gc.gridx++;
        setJComponentSize(titleField);
        formPanel.add(titleField, gc);
        gc.gridy++;
        gc.gridx = 0;
        formPanel.add(typeLabel, gc);
        gc.gridx++;
        setJComponentSize(typeComboBox);
        formPanel.add(typeComboBox, gc);
        gc.gridy++;
        gc.gridx = 0;
        formPanel.add(labelColumnLabel, gc);
        gc.gridx++;

        // Items go in the same order as labelColDbName, which actionPerformed relies on when it
        // turns the selected index into a column name.
        for (int i = 0; i < labelColDisplayName.size(); i++) {
            labelColComboBox.addItem(labelColDisplayName.get(i));
        }

        setJComponentSize(labelColComboBox);
        formPanel.add(labelColComboBox, gc);

        getContentPane().add(topPanel, BorderLayout.NORTH);

                    try {
                // If this fails, the failure is logged at level 1 and its stack trace is printed.
                list = new TCMultiSelectList(false, false, COL_DATA_SERIES, false, false);

            } catch (Exception e) {
                LogService logService = (LogService)ServiceMgr.getService(
                    "com.pelmelio.service.LogService");
                logService.logMessage(this.getClass().getName() +
                                      " getMultiSelectListPanel() exception:\n" +
                                      e.toString(), 1);
                e.printStackTrace();

            }

            // The list offers exactly the numeric columns gathered by createLabelColandDataCol.
            list.setDataList(validChartDataColumn);

            getContentPane().add(list, BorderLayout.CENTER);

            ///////button panel
            JPanel buttonPanel = new JPanel();
            buttonPanel.setBorder(tmpBlankTitle);
            createGraph.addActionListener(this);
            buttonPanel.add(createGraph);
            cancel.addActionListener(this);
            buttonPanel.add(cancel);

            getContentPane().add(buttonPanel, BorderLayout.SOUTH);
    }

    /**
     * Gives each form control the same preferred size of 250 by 20 pixels, so the title field and
     * both combo boxes line up in the grid.
     */
    private static void setJComponentSize(JComponent jc)
    {
        jc.setPreferredSize(new Dimension(250, 20));
    }


    private void exit()
    {
        super.dispose();
    }

    /**
     * Handles both buttons, since jbInit registers the dialog as their listener. Any exception
     * from validation or chart creation is caught and logged, and the dialog then stays open.
     */
    public void actionPerformed(ActionEvent e)
    {
        try
        {

            if (e.getSource() == createGraph) {
               java.util.Vector selections = list.getSelectedList();
               // A non-empty title, at least one data series and an x-label column are required. A
               // title of only spaces is accepted.
               if(selections.size()<=0||titleField.getText().equals("")||labelColComboBox.getSelectedIndex()<0)
               {
                   JOptionPane.showMessageDialog(Context.getClientFrame(), GRAPH_FORM_NOT_COMPLETED,
                                     FORM_NOT_COMPLETED,
                                     JOptionPane.PLAIN_MESSAGE);
                    return;

               }
               else
               {
                    // If the title is taken, a warning is shown and the dialog stays open with its
                    // input, so the user can change the title and press Create again.
                    if(aGraphViewModel.isValidNewChartName(titleField.getText()))
                    {
                        // getSelectedIndex returns -1 when the combo box is empty, which happens
                        // when no visible text or date column exists. That case is caught by the
                        // form check above.
                        aGraphViewModel.addChart(titleField.getText(),typeComboBox.getSelectedChartType(), (String) labelColDbName.get(labelColComboBox.getSelectedIndex()),selections);
                        this.exit();
                     }
                    else
                    {
                        JOptionPane.showMessageDialog(Context.getClientFrame(),
                                                      TITLE_EXISTS,
                                                      NEW_GRAPH_TITLE,
                                                      JOptionPane.PLAIN_MESSAGE);
                        return;
                    }

               }


            } else if (e.getSource() == cancel) {
                // Cancel disposes the dialog without touching the graph view model.
                this.exit();
           }
        } catch (Exception ex) {
            LogService logService =
                (LogService) ServiceMgr.getService("com.pelmelio.service.LogService");
            logService.logMessage(ex);
        }
    }


    /**
     * Starts the client framework, then shows the no-argument form as a modal dialog, so show
     * blocks until the dialog closes.
     */
    public static void main(String[] args) {
        com.pelmelio.ui.TCWorkbenchClient.startFramework();
        TCNewChartPanel graphWizardPanel = new TCNewChartPanel();
        graphWizardPanel.setModal(true);
        graphWizardPanel.show();
    }

    /**
     * Sorts the visible columns by the Java type of their value in the first data row. Numeric
     * values become data-series candidates, and text or date-like values become x-label
     * candidates. Columns of other types, or with null in that row, go in neither list. A table
     * with no rows leaves both lists empty.
     */
    private void createLabelColandDataCol()
    {
        // Columns are matched by position: index j of the first row, of colNames and of
        // columnLabels all refer to the same column. The data source must be a TCVectorDataSource,
        // and the header of each label column must be a TCSortLabel, or the casts throw.
        String colName = "";
        HashSet hiddenColNameList = new HashSet(this.aTCTable.getTableHiddenColumnList());
        TCVectorDataSource ds = (TCVectorDataSource)this.aTCTable.getDataSource();
        Vector columnLabels = ds.getColumnLabels();
        String colNames[] = ds.getDescription().getColumnNames();
        if (ds.getCells().size() == 0) {
            return;
        }
        Vector row1 = (Vector)ds.getCells().elementAt(0);

        for (int j=0; j<row1.size(); ++j)
         {
           Object obj = row1.elementAt(j);
           colName = colNames[j];
           // Hidden columns are matched by internal name, not by header text.
           if(!hiddenColNameList.contains(colName))
           {
               if(obj instanceof Integer||
                  obj instanceof Long||
                  obj instanceof Double||
                  obj instanceof Float)
               {
                   this.validChartDataColumn.add(new
                                                 TCSortOrderEntry(colName,
                       columnLabels.elementAt(j).toString()));
               }


               else if ( obj instanceof java.lang.String ||
                             obj instanceof TCMonth ||
                             obj instanceof TCDate ||
                             obj instanceof TCDay ||
                             obj instanceof TCDateTime ||
                             obj instanceof TCTime ||
                             obj instanceof TCYear)
                {
                   labelColDisplayName.add(((TCSortLabel)columnLabels.elementAt(j)).getLabel());
                   labelColDbName.add(colName);
               }

            }
         }
    }

}
