/*
 * Implements a search and replace dialog: the user enters a pattern and replacement text, picks a
 * match mode and case sensitivity, and the dialog drives a SearchAndReplaceTextEngine bound to a
 * SearchAndReplaceable. Every button handler first copies the option controls and pattern into the
 * engine through programFindEngine, then queues the engine call with SwingUtilities.invokeLater
 * and moves the dialog between its two find states according to whether a match was found. A
 * single shared instance is kept in a static field: getInstance reuses it, swaps the engine's
 * searchable when a different one is passed, and makes it modal. Hiding the dialog clears engine
 * highlights, and a replace check box switches the replace controls on and off.
 */
package com.pelmelio.ui.search;

import com.pelmelio.framework.search.SearchAndReplaceTextEngine;
import com.pelmelio.framework.search.SearchAndReplaceable;
import com.pelmelio.service.LogService;
import com.pelmelio.service.ServiceMgr;
import com.pelmelio.ui.ResourceManager;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractAction;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.ButtonModel;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;

public class SearchAndReplaceTextDialog extends JDialog
{

    /**
     * Labels fetched through ResourceManager are resolved once, when the class is initialised, so
     * they keep the strings available at that point.
     */
    private static final String CANCEL_TEXT = ResourceManager.getString("Cancel");

    public static final String FIND_TEXT = ResourceManager.getString("Find");
    public static final String FIND_FIRST_TEXT = ResourceManager.getString("Find.First");
    public static final String FIND_NEXT_TEXT = ResourceManager.getString("Find.Next");
    public static final String FIND_MODE_TITLE = ResourceManager.getString("Find.Pattern_Type");
    public static final String FIND_MODE_PLAIN_TEXT = ResourceManager.getString("Find.Contains_String");
    public static final String FIND_MODE_GLOB_TEXT = ResourceManager.getString("Find.String_With_Wildcards");
    public static final String FIND_MODE_REGEX_TEXT = ResourceManager.getString("Find.Regex");
    public static final String MATCH_CASE_TEXT = ResourceManager.getString("Find.Match_Case");

    /**
     * These labels are fixed English text rather than resource lookups.
     */
    public static final String FIND_WHAT_TEXT = "Find pattern :";
    public static final String REPLACE_TEXT = "Replace";
    public static final String REPLACE_ALL_TEXT = "Replace All";
    public static final String FIND_ALL_TEXT = "Find All";

    /**
     * Horizontal spacing between components.
     */
    protected static final int HORIZONTAL_SPACING_PIXELS = 10;
    /**
     * Height of the vertical struts placed between the stacked sub panels in populate.
     */
    protected static final int VERTICAL_SPACING_PIXELS = 7;

    /**
     * Constants representing the state of the find dialog. Used when programming
     * the state of the "Find" and "Find Next" buttons.
     * 
     */
    protected static final int FIND_STATE = 1;
    /**
     * Only these two values are accepted by setFindState; any other value is logged as an illegal
     * state.
     */
    protected static final int FIND_NEXT_STATE = 2;

    private static final String REPLACE_WITH_TEXT = "Replace with";

    // Components
    protected JTextField findWhatTextField;
    protected JTextField replaceWithTextField;
    protected JButton findButton;
    protected JButton findNextButton;
    protected JButton cancelButton;
    protected JButton replaceButton;
    protected JButton replaceAllButton;
    protected JButton findAllButton;
    protected ButtonGroup matchModeButtonGroup;
    protected JCheckBox matchCaseCheckBox;

    /**
     * Built once in the constructor and kept for the dialog's lifetime; getInstance can later
     * point it at a different searchable.
     */
    private SearchAndReplaceTextEngine findEngine;

    /**
     * Its action listener calls toggleReplace, so its checked state and the replace controls flip
     * together.
     */
    private JCheckBox replaceCheckBox;

    /**
     * Assigned by the constructor as well as by getInstance, so the most recently constructed
     * dialog becomes the shared one.
     */
    private static SearchAndReplaceTextDialog singletonInstance;

    /**
     * Creates the non-modal search and replace dialog for the given
     * searchable and registers it as the shared instance.
     */
    public SearchAndReplaceTextDialog(Frame parentFrame, SearchAndReplaceable findable)
    {
        // Built as non-modal; getInstance later switches the shared instance to modal.
        super(parentFrame, FIND_TEXT, false);

        // A null searchable is rejected here, so getInstance called with null before any dialog
        // exists also fails with this exception.
        if (null == findable)
        {
            throw new IllegalArgumentException("Attempt to create FindDialog with a null findable");
        }

        // The engine must exist before populate, because the cancel and find handlers created
        // there refer to it.
        findEngine = new SearchAndReplaceTextEngine(findable);

        // Put everything in the pane
        this.populate();

        // The "Find Next" button is disabled initially.
        this.setFindState(FIND_STATE);

        // Registering here means a dialog constructed directly is also the one getInstance
        // returns.
        singletonInstance = this;
    }


    /**
     * Synchronized on the class so that two threads cannot both see a null instance and create two
     * dialogs.
     */
    public synchronized static SearchAndReplaceTextDialog getInstance(Frame parentFrame, SearchAndReplaceable findable)
    {
        if (null == singletonInstance)
        {
            singletonInstance = new SearchAndReplaceTextDialog(parentFrame, findable);
        }

        // A null searchable keeps whatever the engine already searches; the engine is only updated
        // when a different object is passed.
        if (null != findable)
        {
            if (findable != singletonInstance.findEngine.getSearchable())
            {
                // use new findable.
                singletonInstance.findEngine.setSearchable(findable);
            }
        }

        // The shared dialog is always shown modal.
        singletonInstance.setModal(true);

        return singletonInstance;
    }

    /**
     * Stacks the find, replace, options, find button and replace button panels vertically, with
     * struts between them, then packs the dialog to that fixed size.
     */
    private void populate()
    {
        Container cp = this.getContentPane();
        cp.setLayout(new BoxLayout(cp, BoxLayout.Y_AXIS));

        JPanel findWhatPanel = new JPanel();

        /*
         * The "Find What" text field and its label.
         */
        findWhatPanel.add(Box.createHorizontalStrut(HORIZONTAL_SPACING_PIXELS));
        findWhatPanel.add(new JLabel(FIND_WHAT_TEXT));
        findWhatPanel.add(Box.createHorizontalStrut(HORIZONTAL_SPACING_PIXELS));
        findWhatTextField = new JTextField();
        findWhatPanel.add(findWhatTextField);
        findWhatPanel.add(Box.createHorizontalStrut(HORIZONTAL_SPACING_PIXELS));

        // Lay out this panel.
        findWhatPanel.setLayout(new BoxLayout(findWhatPanel, BoxLayout.X_AXIS));

        JPanel replaceWithPanel = new JPanel();
        /*
         * The "Replace with" text field and its label.
         */
        replaceWithPanel.add(Box.createHorizontalStrut(HORIZONTAL_SPACING_PIXELS));
        replaceWithPanel.add(new JLabel(REPLACE_WITH_TEXT));
        replaceWithPanel.add(Box.createHorizontalStrut(HORIZONTAL_SPACING_PIXELS));
        replaceWithTextField = new JTextField();
        replaceWithPanel.add(replaceWithTextField);
        replaceWithPanel.add(Box.createHorizontalStrut(HORIZONTAL_SPACING_PIXELS));

        // Lay out this panel.
        replaceWithPanel.setLayout(new BoxLayout(replaceWithPanel, BoxLayout.X_AXIS));

        // The option panel. This contains the panels which allow the user to
        // change the
        // find mode (plain string, Glob pattern, or Regular Expression) and
        // whether or not the find is case sensitive.
        JPanel optionsPanel = this.buildOptionsPanel();

        // The find button panel. This panel contains the "Find", "Find Next"
        // and "Find All" buttons.
        JPanel findButtonPanel = this.buildFindButtonPanel();

        JPanel replaceButtonPanel = this.buildReplaceButtonPanel();

        /*
         * Finally, add the sub panels to the dialog. We use strut components
         * for vertical spacing between the sub panels.
         */
        cp.add(Box.createVerticalStrut(VERTICAL_SPACING_PIXELS));
        cp.add(findWhatPanel);
        cp.add(Box.createVerticalStrut(VERTICAL_SPACING_PIXELS));
        cp.add(replaceWithPanel);
        cp.add(Box.createVerticalStrut(VERTICAL_SPACING_PIXELS));
        cp.add(optionsPanel);
        cp.add(Box.createVerticalStrut(VERTICAL_SPACING_PIXELS));
        cp.add(findButtonPanel);
        cp.add(Box.createVerticalStrut(VERTICAL_SPACING_PIXELS));
        cp.add(replaceButtonPanel);
        cp.add(Box.createVerticalStrut(VERTICAL_SPACING_PIXELS));
        pack();

        this.setResizable(false);
        
        // A JTextField starts editable, so this first toggle turns the replace field and buttons
        // off, which matches the replace check box starting unchecked.
        toggleReplace();
    }

    /**
     * Flips state based on the field's current editability rather than on the check box, so the
     * controls stay in step with the check box only while each click makes exactly one toggle.
     */
    private void toggleReplace()
    {
    	boolean newValue = !replaceWithTextField.isEditable();
    	
        replaceWithTextField.setEditable(newValue);
        replaceWithTextField.setEnabled(newValue);
        replaceAllButton.setEnabled(newValue);
        replaceButton.setEnabled(newValue);
    }


    private JPanel buildReplaceButtonPanel()
    {
        JPanel replaceButtonPanel = new JPanel();
        replaceButton = new JButton(new ReplaceAction(REPLACE_TEXT, null));
        
        
        replaceAllButton = new JButton(new ReplaceAllAction(REPLACE_ALL_TEXT, null));
        // Unlike the other buttons, Cancel uses a plain listener and only clears highlights and
        // hides the dialog, without touching the engine's options.
        cancelButton = new JButton(CANCEL_TEXT);
        cancelButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                findEngine.removeHighlights();
                setVisible(false);
            }
        });

        // A one-row, three-column grid gives the three buttons equal widths.
        replaceButtonPanel.setLayout(new GridLayout(1, 3));
        replaceButtonPanel.add(replaceButton);
        replaceButtonPanel.add(replaceAllButton);
        replaceButtonPanel.add(cancelButton);

        return replaceButtonPanel;
    }


    private JPanel buildFindButtonPanel()
    {
        JPanel findButtonPanel = new JPanel();

        // The "Find", "Find Next" and "Find All" buttons.
        findButton = new JButton(new FindAction(FIND_FIRST_TEXT, null));
        findNextButton = new JButton(new FindNextAction(FIND_NEXT_TEXT, null));
        // Find All runs directly in the listener instead of through invokeLater and does not
        // change the find state.
        findAllButton = new JButton(FIND_ALL_TEXT);
        
        findAllButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
            	try
            	{
					programFindEngine();
				}
            	catch (Exception e1)
            	{
				}
            	

            	
                // Runs after the catch block, so it executes whether or not programFindEngine
                // completed.
                findEngine.findAll();
            }
            
        });

        findButtonPanel.setLayout(new GridLayout(1, 3));
        findButtonPanel.add(findButton);
        findButtonPanel.add(findNextButton);
        findButtonPanel.add(findAllButton);

        return findButtonPanel;
    }


    private JPanel buildOptionsPanel()
    {
        JPanel optionsPanel = new JPanel();
        JPanel matchModePanel = new JPanel();
    	JPanel rightPanel = new JPanel();

    	matchModePanel.setLayout(new BoxLayout(matchModePanel, BoxLayout.Y_AXIS));
        matchModePanel.setBorder(new TitledBorder(FIND_MODE_TITLE));

        optionsPanel.setAlignmentX(Component.CENTER_ALIGNMENT);
        matchModeButtonGroup = new ButtonGroup();

        JRadioButton matchModeButton = new JRadioButton(FIND_MODE_PLAIN_TEXT, true);
        // The action command holds the mode as a decimal string (0, 1 or 2, in button order);
        // programFindEngine parses it and passes the number to the engine's setMode.
        matchModeButton.setActionCommand(Integer.toString(0));
        matchModeButtonGroup.add(matchModeButton);
        matchModePanel.add(matchModeButton);
        matchModeButton = new JRadioButton(FIND_MODE_GLOB_TEXT, false);
        matchModeButton.setActionCommand(Integer.toString(1));
        matchModeButtonGroup.add(matchModeButton);
        matchModePanel.add(matchModeButton);
        matchModeButton = new JRadioButton(FIND_MODE_REGEX_TEXT, false);
        matchModeButton.setActionCommand(Integer.toString(2));
        matchModeButtonGroup.add(matchModeButton);
        matchModePanel.add(matchModeButton);

        // Case sensitivity starts off, and the plain-text mode button is the one selected by
        // default.
        matchCaseCheckBox = new JCheckBox(MATCH_CASE_TEXT, false);
        rightPanel.setLayout(new BoxLayout(rightPanel, BoxLayout.Y_AXIS));
        rightPanel.add(matchCaseCheckBox);
        
        replaceCheckBox = new JCheckBox(REPLACE_TEXT, false);
        rightPanel.add(replaceCheckBox);
        
        replaceCheckBox.addActionListener(new ActionListener()
        {
			
			@Override
			public void actionPerformed(ActionEvent arg0)
			{
				toggleReplace();
			}
        	
        });

        optionsPanel.add(rightPanel);
        optionsPanel.add(matchModePanel);

        return optionsPanel;
    }

    /**
     * Overrides JDialog.setVisible so that showing places the dialog over its parent and puts the
     * caret in the pattern field, while hiding clears the engine's highlights first.
     */
    public void setVisible(boolean show)
    {
        if (show)
        {
            this.positionOnParent();
            this.requestFocus();
            findWhatTextField.requestFocus();
        }
        else
        {
            findEngine.removeHighlights();
        }
        super.setVisible(show);
    }

    /**
     * Positions the dialog relative to its parent's screen position, which requires the parent to
     * be showing on screen when the dialog is made visible.
     */
    private void positionOnParent()
    {
        Container parent = getParent();
        Point parentLocation = parent.getLocationOnScreen();
        Dimension parentDimension = parent.getSize();
        Dimension selfDimension = getSize();

        int left;
        // When the parent is narrower the offset is negative, so the dialog extends equally past
        // both parent edges; for example a 400 pixel parent and a 500 pixel dialog give left =
        // parent x minus 50. Otherwise the dialog lines up with the parent's left edge.
        if (parentDimension.width < selfDimension.width)
        {
            left = parentLocation.x + (parentDimension.width - selfDimension.width) / 2;
        }
        else
        {
            left = parentLocation.x;
        }

        int top;
        // Same rule vertically: a shorter parent centres the dialog on it, otherwise the dialog's
        // top matches the parent's top.
        if (parentDimension.height < selfDimension.height)
        {
            top = parentLocation.y + (parentDimension.height - selfDimension.height) / 2;
        }
        else
        {
            top = parentLocation.y;
        }

        setLocation(left, top);
        requestFocus();
    }

    /**
     * Display a confirm dialog.
     * 
     * @return true if the user confirmed.
     */
    private boolean showConfirmDialog(String message)
    {
        try
        {
            int answer;
            
            // Closing the confirm window without choosing returns neither YES nor NO, so it falls
            // through to the final false.
            answer = JOptionPane.showConfirmDialog(this, message, "Please Confirm", JOptionPane.YES_NO_OPTION);
            
            switch (answer)
            {
                case JOptionPane.YES_OPTION:
                    return true;
                case JOptionPane.NO_OPTION:
                    return false;
            }
        }
        catch (Exception e)
        {
            logException(e);
            return false;
        }
        
        return false;
    }


    /**
     * Set the find state of the dialog. For a legal state the dialog will
     * initialise state and request focus as appropriate, otherwise the illegal
     * state is logged.
     * 
     * @param state
     *            an integer between {@link #FIND_STATE} (1) and
     *            {@link #FIND_NEXT_STATE} (2). The constants are used to
     *            determine whether the dialog is in its initial state or ready
     *            for the first "Find Next" action.
     */
    protected void setFindState(int state)
    {
        // FIND_STATE disables Find Next and focuses Find, ready for a new search; FIND_NEXT_STATE
        // enables Find Next and focuses it after a successful match.
        switch (state)
        {
            case FIND_STATE:
                this.findNextButton.setEnabled(false);
                this.findButton.requestFocus();
                break;
            case FIND_NEXT_STATE:
                this.findNextButton.setEnabled(true);
                this.findNextButton.requestFocus();
                break;
            default:
                this.logException(new IllegalArgumentException(
                        "Attempt to set the find dialog to an illegal state."));
        }
    }

    /**
     * Copies the case check box, the selected match mode and the pattern text into the engine, and
     * must run before each engine search or replace so that the engine uses the dialog's current
     * options.
     */
    private void programFindEngine() throws Exception
    {
        ButtonModel isCaseSensitive = matchCaseCheckBox.getModel();

        this.findEngine.setCaseSensitive(isCaseSensitive.isSelected());

        // A ButtonGroup keeps one selection once a button is selected, and the plain mode button
        // starts selected, so a selection exists here.
        ButtonModel matchMode = matchModeButtonGroup.getSelection();
        String matchModeString = matchMode.getActionCommand();
        // Throws NumberFormatException for a non-numeric command; the mode buttons built in
        // buildOptionsPanel only use 0, 1 and 2.
        int modeValue = Integer.parseInt(matchModeString);

        this.findEngine.setMode(modeValue);

        try
        {
            this.findEngine.setPattern(this.findWhatTextField.getText());
        }
        catch (IllegalArgumentException ex)
        {
            // A pattern the engine rejects is shown to the user here, then rethrown as a plain
            // Exception so the calling action logs it and skips its queued engine call.
            JOptionPane.showMessageDialog(this, ex.getMessage(), FIND_TEXT, JOptionPane.ERROR_MESSAGE);
            ex.printStackTrace();
            throw new Exception(ex.getMessage());
        }
    }

    private void logException(Exception e)
    {
        // Looks up the logging service by its class name string and casts the result, then passes
        // it the exception itself.
        LogService logger = (LogService) ServiceMgr.getService("com.pelmelio.service.LogService");
        logger.logMessage(e);
    }


    /**
     * Continues from the engine's current position; a miss returns the dialog to FIND_STATE, which
     * disables this button until a later match.
     */
    class FindNextAction extends AbstractAction
    {
        public FindNextAction(String text, Icon icon)
        {
            super(text, icon);
        }

        public void actionPerformed(ActionEvent e)
        {
            try
            {
                programFindEngine();
                // The engine call is queued to run after the current event finishes, using the
                // options that programFindEngine has just set.
                SwingUtilities.invokeLater(new Runnable()
                {
                    public void run()
                    {
                        boolean matchFound = findEngine.findNext();
                        if (matchFound)
                        {
                            setFindState(FIND_NEXT_STATE);
                        }
                        else
                        {
                            setFindState(FIND_STATE);
                        }
                    }
                });
            }
            catch (Exception ex)
            {
                logException(ex);
            }
        }
    }


    /**
     * Replaces every match only after the user confirms; afterwards the dialog always returns to
     * FIND_STATE.
     */
    class ReplaceAllAction extends AbstractAction
    {
        public ReplaceAllAction(String text, Icon icon)
        {
            super(text, icon);
        }

        public void actionPerformed(ActionEvent e)
        {
            try
            {
                String msg = new StringBuffer().append("Are you sure you want to replace all occurrences of \"")
                        .append(findWhatTextField.getText()).append(" with ")
                        .append(replaceWithTextField.getText()).append("\"?").toString();
                
                // Declining or closing the confirmation returns before the engine is programmed,
                // so nothing in the engine changes.
                if (!showConfirmDialog(msg)) return;
                
                programFindEngine();
                // The replacement text is read when the queued task runs, not when the button is
                // pressed.
                SwingUtilities.invokeLater(new Runnable()
                {
                    public void run()
                    {
                            findEngine.replaceAll(replaceWithTextField.getText());
                            setFindState(FIND_STATE);
                    }
                });
            }
            catch (Exception ex)
            {
                logException(ex);
            }
        }
    }

    /**
     * Replaces through the engine and uses the engine's boolean result to choose the next find
     * state, in the same way the find actions do.
     */
    class ReplaceAction extends AbstractAction
    {
        public ReplaceAction(String text, Icon icon)
        {
            super(text, icon);
        }

        public void actionPerformed(ActionEvent e)
        {
            try
            {
                programFindEngine();
                SwingUtilities.invokeLater(new Runnable()
                {
                    public void run()
                    {
                        String replaceText = replaceWithTextField.getText();
                        // A null replacement string ends the task before the engine is called and
                        // leaves the find state unchanged.
                        if (null == replaceText) return;

                        boolean matchFound = findEngine.replace(replaceText);
                        if (matchFound)
                        {
                            setFindState(FIND_NEXT_STATE);
                        }
                        else
                        {
                            setFindState(FIND_STATE);
                        }
                    }
                });
            }
            catch (Exception ex)
            {
                logException(ex);
            }

        }
    }

    /**
     * Starts a new search with the current options; a match enables Find Next and moves the focus
     * to it, while no match leaves the dialog in FIND_STATE.
     */
    class FindAction extends AbstractAction
    {
        public FindAction(String text, Icon icon)
        {
            super(text, icon);
        }

        public void actionPerformed(ActionEvent e)
        {
            try
            {
                programFindEngine();
                SwingUtilities.invokeLater(new Runnable()
                {
                    public void run()
                    {
                        // The engine's result alone decides the button state that setFindState
                        // programs.
                        boolean matchFound = findEngine.find();
                        if (matchFound)
                        {
                            setFindState(FIND_NEXT_STATE);
                        }
                        else
                        {
                            setFindState(FIND_STATE);
                        }
                    }
                });
            }
            catch (Exception ex)
            {
                logException(ex);
            }
        }
    }

}
