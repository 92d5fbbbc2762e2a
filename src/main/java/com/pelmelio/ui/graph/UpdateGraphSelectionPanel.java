/*
 * Shows a non-modal dialog, centered on the client frame, that lists the controller's chart names
 * as check boxes and applies a stored set of selected rows to the charts the user ticks. The
 * constructor sizes and places the dialog and sets the controller before calling init, which reads
 * the chart names from it. On Apply, actionPerformed collects the ticked names and passes them
 * with the rows to the controller's update method. Cancel disposes the dialog, and so does Apply
 * once update returns.
 */
package com.pelmelio.ui.graph;

import com.pelmelio.service.Context;
import com.pelmelio.ui.ResourceManager;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.TreeSet;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

public class UpdateGraphSelectionPanel extends JDialog implements ActionListener {

    private final static ResourceManager RM = ResourceManager.getInstance();
    private final static String CANCEL_TEXT = RM.getString("Cancel");
    private final static String APPLY_TEXT = RM.getString("Apply");
    private final static String UPDATE_GRAPH = RM.getString("PopupMenu.Update_Graph");

    private TCGraphController aGraphController;
    private JButton applyButton;
    private JButton cancelButton;
    /**
     * Holds only the check boxes, one per chart name; actionPerformed relies on this when it casts
     * each child to JCheckBox.
     */
    JPanel chartNamePanel;

    /**
     * Row indices passed unchanged to the controller on Apply.
     */
    private int[] selectedRows;

    public UpdateGraphSelectionPanel(TCGraphController aGraphController, int[] selectedRows) {
        // The false argument makes the dialog non-modal, so the client frame stays usable while
        // the dialog is open.
        super(Context.getClientFrame(), false);

        applyButton = new JButton(APPLY_TEXT);
        cancelButton = new JButton(CANCEL_TEXT);
        chartNamePanel = new JPanel();
        setTitle(UPDATE_GRAPH);
        int mr_Width = 300;
        int mr_Height = 300;
        super.setSize(mr_Width, mr_Height);
        super.setResizable(false);
        Dimension pref = super.getSize();
        Context.getInstance();

        Dimension parentDim = Context.getClientFrame().getSize();
        Context.getInstance();
        Point parLoc = Context.getClientFrame().getLocation();
        // Centers the dialog on the client frame; for example, a 1000x800 frame at (100, 50) gives
        // x = (1000-300)/2+100 = 450 and y = (800-300)/2+50 = 300.
        super.setLocation( (parentDim.width - pref.width) / 2 + parLoc.x,
                           (parentDim.height - pref.height) / 2 + parLoc.y);

        this.selectedRows = selectedRows;
        this.aGraphController = aGraphController;
        init();

    }

    private void init() {
        Container contentPane = super.getContentPane();
        contentPane.setLayout(new BorderLayout());
        chartNamePanel.setLayout(new GridBagLayout());

        GridBagConstraints gbc = new GridBagConstraints();
        Enumeration allChartsName = aGraphController.getChartsName();

        // Sorts the names ignoring case; names that differ only by case count as duplicates, so
        // only the first one added gets a check box.
        TreeSet sortedSeries = new TreeSet(String.CASE_INSENSITIVE_ORDER);
        while (allChartsName.hasMoreElements()) {
            sortedSeries.add((String) allChartsName.nextElement());
        }

        Iterator iter = sortedSeries.iterator();
        gbc.gridy = 0;
        gbc.gridx = 0;
        gbc.insets = new Insets(3, 3, 3, 3);
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        // gridx stays 0 while gridy grows, which gives a single column with one check box per row.
        while (iter.hasNext()) {
            JCheckBox curCB = new JCheckBox( (iter.next()).toString());
            chartNamePanel.add(curCB, gbc);
            gbc.gridy++;
        }

        JScrollPane chartNameSP = new JScrollPane();
        chartNameSP.setHorizontalScrollBarPolicy(JScrollPane.
                HORIZONTAL_SCROLLBAR_AS_NEEDED);
        chartNameSP.setVerticalScrollBarPolicy(JScrollPane.
                                               VERTICAL_SCROLLBAR_AS_NEEDED);
        chartNameSP.setBorder(BorderFactory.createLoweredBevelBorder());
        chartNameSP.setPreferredSize(new Dimension(290, 211));
        chartNameSP.setMinimumSize(new Dimension(290, 211));


        JPanel wrapperPanel = new JPanel();
        wrapperPanel.setLayout(new BorderLayout());

        JPanel westWrapperPanel = new JPanel();
        westWrapperPanel.setLayout(new BorderLayout());
        wrapperPanel.add(westWrapperPanel, BorderLayout.NORTH);

        // Nesting the check box panel WEST inside a NORTH panel keeps the list at the top-left of
        // the scroll viewport instead of stretching it to fill the viewport.
        westWrapperPanel.add(chartNamePanel, BorderLayout.WEST);
        chartNamePanel.setBorder(new EmptyBorder(3, 3, 3, 3));

        chartNameSP.getViewport().add(wrapperPanel, null);

        JLabel createWithLabel = new JLabel(RM.getString("GraphView.Graphs__:"));
        JPanel centerPanel = new JPanel();
        centerPanel.setLayout(new BorderLayout());
        centerPanel.add(createWithLabel, BorderLayout.NORTH);
        centerPanel.add(chartNameSP, BorderLayout.CENTER);

        TitledBorder buttonBorder = new TitledBorder(new EtchedBorder(EtchedBorder.RAISED, Color.
                white, new Color(148, 145, 140)), "");
        JPanel buttonPanel = new JPanel();
        buttonPanel.setBorder(buttonBorder);

        applyButton.setPreferredSize(new Dimension(85, 20));
        cancelButton.setPreferredSize(new Dimension(85, 20));

        applyButton.addActionListener(this);
        cancelButton.addActionListener(this);

        buttonPanel.add(applyButton);
        buttonPanel.add(cancelButton);

        contentPane.add(centerPanel, BorderLayout.NORTH);
        contentPane.add(buttonPanel, BorderLayout.SOUTH);

    }

    public void actionPerformed(ActionEvent actionEvent) {
        try {
            if(actionEvent.getSource() == applyButton){
                Component[] comp = chartNamePanel.getComponents();
                Vector chartsName = new Vector();
                for (int i = 0; i < comp.length; i++) {
                    if(((JCheckBox)comp[i]).isSelected()){
                        chartsName.add(((JCheckBox)comp[i]).getText());
                    }
                }
                // The dialog is disposed only after update returns; if update throws, the catch
                // prints the trace and the dialog stays open.
                aGraphController.update(chartsName, selectedRows);
                super.dispose();
            }else if(actionEvent.getSource() == cancelButton){
                super.dispose();
            }
        }catch (Exception ex) {
                ex.printStackTrace();
        }
    }

}
