package com.pelmelio.ui.filters;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * The Class FilterQuerySet.
 */
public class FilterQuerySet extends JPanel implements ActionListener
{
    private static final long serialVersionUID = 3256438105883161905L;

    /** The Constant ACTION_COMMAND_AND_OR. */
    private static final String ACTION_COMMAND_AND_OR = "ANDOR";

    /** The Constant ACTION_COMMAND_CANCEL. */
    private static final String ACTION_COMMAND_CANCEL = "CANCEL";

    /** The display names and values of the join operators. */
    public static final String[][] AND_OR_LIST = {{"or..", "or"}, {"and..", "and"}};

    /** The and or combo box. */
    private JComboBox andOrComboBox = null;

    /** The model. */
    private FilterQueryModel model = null;

    /** The parent panel. */
    private FilterQueryPanel parentPanel = null;

    /**
     * Instantiates a new filter query set.
     */
    public FilterQuerySet()
    {
        // Creates Model
        model = new FilterQueryModel();
        // Initializes GUI
        initGUI();
    }

    /**
     * Instantiates a new filter query set.
     * 
     * @param parentPanel the parent panel
     */
    public FilterQuerySet(FilterQueryPanel parentPanel)
    {
        // Creates Model
        model = new FilterQueryModel();
        // Sets Parent
        this.parentPanel = parentPanel;
        // Initializes GUI
        initGUI();
    }

    /**
     * Returns Number Of Rows.
     * 
     * @return the rows
     */
    public int getRows()
    {
        return model.numberOfQueryElements();
    }

    /**
     * Initializes the GUI.
     */
    private void initGUI()
    {
        // The grid keeps one row per query element: the delete button in column 0, the element
        // panel in column 1 and the shared join combo box in column 2.
        setLayout(new GridBagLayout());
        setSize(new Dimension(700, 400));

        // Adds The First Element
        model.addQueryElement(new FilterQueryElement(), " ");

        // Adds the "AND OR" Combo Box
        andOrComboBox = new JComboBox(getDisplayNames(AND_OR_LIST));
        // actionPerformed tells the combo box apart from the delete buttons by this command, so it
        // must not start with the CANCEL prefix.
        andOrComboBox.setActionCommand(ACTION_COMMAND_AND_OR);
        andOrComboBox.addActionListener(this);
        // Adds The Basic Query
        addBasicQuery();
    }

    /**
     * Returns Display Names.
     * 
     * @param names the names
     * 
     * @return the display names
     */
    private Vector getDisplayNames(String[][] names)
    {
        // Only the display half of each pair goes into the combo box, so the selected item is a
        // display name such as "or..", and that display text is what is passed on as the join
        // operator.
        Vector vector = new Vector();
        for (int i = 0; i < names.length; i++)
            vector.add(names[i][0]);
        return vector;
    }

    /**
     * Adds the basic query.
     */
    private void addBasicQuery()
    {
        // Removes All Components
        Component[] components = getComponents();
        // The whole grid is rebuilt from the model on every change, so the old components are
        // removed first and nothing is left behind in a stale row.
        for (int i = 0; i < components.length; i++)
        {
            remove(components[i]);
        }
        GridBagConstraints constraints = new GridBagConstraints();
        constraints.weightx = 0.5;
        // Constructs Panel
        for (int i = 0; i < model.numberOfQueryElements(); i++)
        {
            // The row index is appended to the command, so the button in row 2 sends "CANCEL2",
            // and processCancelQuerySet reads that index back to find the element to remove.
            JButton button = new JButton(model.getJoinOperator(i), IFilterCommon.DELETE_ICON);
            button.setActionCommand(new StringBuffer().append(ACTION_COMMAND_CANCEL).append(i).toString());
            button.addActionListener(this);
            // The first row has no join operator
            if (i == 0)
            {
                // Row 0 never shows a join operator: whatever operator it had is overwritten with
                // a blank, including when an earlier first row was deleted.
                model.setJoinOperator(i, " ");
                button.setText(model.getJoinOperator(i));
                // A lone element cannot be deleted, because its button is hidden whenever the set
                // holds just one row.
                if (model.numberOfQueryElements() == 1)
                    button.setVisible(false);
            }
            // Adds Cancel Button
            constraints.gridx = 0;
            constraints.gridy = i;
            constraints.anchor = GridBagConstraints.LINE_START;
            add(button, constraints);
            // Adds Query Element
            constraints.gridx = 1;
            constraints.gridy = i;
            constraints.anchor = GridBagConstraints.LINE_START;
            add((JPanel) model.getQueryElement(i), constraints);
            // Adds And Or Combo Box
            constraints.gridx = 2;
            constraints.gridy = i;
            constraints.anchor = GridBagConstraints.LINE_START;
            // A component can have only one parent, so adding the same combo box on each pass
            // leaves it only in the last row and moves it down as rows are added.
            add(andOrComboBox, constraints);
        }
        adjustPanel();
    }

    /**
     * Adjust panel.
     */
    private void adjustPanel()
    {
        // The set resizes to its preferred size after each rebuild, and the parent panel is then
        // told to re-lay itself out, since the set's height grows and shrinks with its rows.
        setSize(getPreferredSize());
        if (parentPanel != null)
        {
            parentPanel.adjustPanel();
        }
    }

    /*
     * (non-Javadoc)
     * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
     */
    public void actionPerformed(ActionEvent event)
    {
        String actionCommand = event.getActionCommand();
        if (actionCommand.equals(ACTION_COMMAND_AND_OR))
        {
            // Any selection in the combo box appends a new element that uses the selected display
            // text as its join operator, and the grid is then rebuilt.
            processAddQueryPanel((String) andOrComboBox.getSelectedItem());
        }
        else if (actionCommand.startsWith(ACTION_COMMAND_CANCEL))
        {
            processCancelQuerySet(actionCommand);
        }

    }

    /**
     * Adds the query panel and the basic query.
     * 
     * @param joinOperator the join operator
     */
    private void processAddQueryPanel(String joinOperator)
    {
        model.addQueryElement(new FilterQueryElement(), joinOperator);
        // Adds The Basic Query
        addBasicQuery();
    }

    /**
     * Validates the parent panel.
     */
    public void validateParent()
    {
        Container parent = this.getParent();
        // The chain moves upward only through a FilterQueryPanel parent; any other container ends
        // it.
        if (parent != null && parent instanceof FilterQueryPanel)
        {
            ((FilterQueryPanel) parent).validateParent();
        }
    }

    /**
     * Cancels a Clicked Panel.
     * 
     * @param actionCommand the action command
     */
    private void processCancelQuerySet(String actionCommand)
    {
        // The text after the "CANCEL" prefix is the row index, so "CANCEL3" gives "3".
        String indexText = actionCommand.substring(ACTION_COMMAND_CANCEL.length(), actionCommand.length());
        try
        {
            // A suffix that is not a number falls into the empty catch and leaves the rows as they
            // were.
            int i = Integer.parseInt(indexText);
            // Removes Query Element
            model.removeQueryElement(i);
            // Adds Basic Query
            addBasicQuery();
        }
        catch (NumberFormatException e)
        {
            // Format Error
        }
    }

    /**
     * Does the Test.
     */
    public static void doTest()
    {
        FilterQuerySet set = new FilterQuerySet();
        // Constructs Frame To Hold Panel
        JFrame frame = new JFrame("FilterQuerySet");
        // This test frame ends the JVM when it is closed, so it is for running the panel on its
        // own only.
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        frame.getContentPane().add(set);
        frame.pack();
        frame.setVisible(true);
    }

    /**
     * The main method.
     * 
     * @param args the arguments
     */
    public static void main(String[] args)
    {
        // The frame is built on the event dispatch thread, since Swing components are meant to be
        // created there.
        SwingUtilities.invokeLater(new Runnable()
        {
            public void run()
            {
                doTest();
            }
        });
    }

}
