package com.pelmelio.ui.find;

import com.pelmelio.framework.find.FindEngine;
import com.pelmelio.framework.find.Findable;
import com.pelmelio.service.LogService;
import com.pelmelio.service.ServiceMgr;
import com.pelmelio.ui.ResourceManager;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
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

public class FindDialog extends JDialog {
	// Constants
	private static final String CANCEL_TEXT = ResourceManager.getString("Cancel");
	public static final String FIND_TEXT = ResourceManager.getString("Find");
	public static final String FIND_FIRST_TEXT = ResourceManager.getString("Find.First");
	public static final String FIND_NEXT_TEXT = ResourceManager.getString("Find.Next");
	public static final String FIND_MODE_TITLE = ResourceManager.getString("Find.Pattern_Type");
	public static final String FIND_MODE_PLAIN_TEXT = ResourceManager.getString("Find.Contains_String");
	public static final String FIND_MODE_GLOB_TEXT = ResourceManager.getString("Find.String_With_Wildcards");
	public static final String FIND_MODE_REGEX_TEXT = ResourceManager.getString("Find.Regex");
	public static final String MATCH_CASE_TEXT = ResourceManager.getString("Find.Match_Case");
	public static final String FIND_WHAT_TEXT = ResourceManager.getString("Find.Pattern");
	// Layout spacing, in pixels
	protected static final int HORIZONTAL_SPACING_PIXELS = 10;
	protected static final int VERTICAL_SPACING_PIXELS = 7;
	// Find states used to control the enabled state of the find dialog
	protected static final int FIND_STATE = 1;
	protected static final int FIND_NEXT_STATE = 2;
	
	// Text field where find pattern is entered
	protected JTextField findWhatTextField;
	
	// Find button
	protected JButton findButton;
	
	// Find Next button
	protected JButton findNextButton;
	
	// Cancel button
	protected JButton cancelButton;
	
	// The radio button group for the match mode
	protected ButtonGroup matchModeButtonGroup;
	
	// Match case checkbox
	protected JCheckBox matchCaseCheckBox;
	
	private FindEngine findEngine;
	private static FindDialog singletonInstance;
	
	/**
	 * Class constructor
	 *
	 * @param parent
	 * @param findable
	 */ 
	public FindDialog(Frame parent, Findable findable) {
		// Call base class
		super(parent, FIND_TEXT, false);
		// A null findable is refused at construction, though getInstance tolerates one once the
		// instance exists.
		if (null == findable) throw new IllegalArgumentException("Attempt to create FindDialog with a null findable");
		// Create a new find engine for this findable
		findEngine = new FindEngine(findable);
		populate();
		// Start in the find state, with Find Next disabled
		setFindState(FIND_STATE);
		// Each new dialog replaces the shared instance, so direct construction also changes what
		// getInstance returns.
		singletonInstance = this;
	}

	/**
	 * Returns the shared instance of this dialog, creating it on first use,
	 * and points its FindEngine at the given findable.
	 * 
	 * @param parent The frame to which the dialog is to be associated
	 * @param findable The enclosing class that knows how to search itself
	 * @return the shared dialog
	 */
	public static synchronized FindDialog getInstance(Frame parent, Findable findable) {
		if (null == singletonInstance) {
			singletonInstance = new FindDialog(parent, findable);
		}
		// A null findable keeps the current target; a different one retargets the shared engine
		// without rebuilding the dialog.
		if (null != findable && findable != singletonInstance.findEngine.getFindable()) {
			singletonInstance.findEngine.setFindable(findable);
		}
		return singletonInstance;
	}
	
	/**
	 * This method will populate the dialog's container
	 * with appropriate components
	 */
	private void populate() {
		// Get this dialog's content pane
		Container c = getContentPane();
		c.setLayout(new BoxLayout(c, BoxLayout.Y_AXIS));
		// Build the portion where the search pattern is entered
		JPanel widget1 = new JPanel();
		widget1.add(Box.createHorizontalStrut(HORIZONTAL_SPACING_PIXELS));
		widget1.add(new JLabel(FIND_WHAT_TEXT));
		widget1.add(Box.createHorizontalStrut(HORIZONTAL_SPACING_PIXELS));
		findWhatTextField = new JTextField();
		widget1.add(findWhatTextField);
		widget1.add(Box.createHorizontalStrut(HORIZONTAL_SPACING_PIXELS));
		// The layout is set after the children are added; BoxLayout lays them out by their order
		// in the panel.
		widget1.setLayout(new BoxLayout(widget1, BoxLayout.X_AXIS));
		// Build the screen portion where the find options are specified
		JPanel widget2 = buildOptionsPanel();
		// Build button portion of the dialog
		JPanel widget3 = buildFindButtonPanel();
		// Now assemble parts onto the dialog's main panel
		c.add(Box.createVerticalStrut(VERTICAL_SPACING_PIXELS));
		c.add(widget1);
		c.add(Box.createVerticalStrut(VERTICAL_SPACING_PIXELS));
		c.add(widget2);
		c.add(Box.createVerticalStrut(VERTICAL_SPACING_PIXELS));
		c.add(widget3);
		c.add(Box.createVerticalStrut(VERTICAL_SPACING_PIXELS));
		// pack sizes the dialog from its contents before resizing is turned off, fixing that size.
		pack();
		// We don't support dialog resizing
		setResizable(false);
	}
	
	/**
	 * This method will build the button panel for the dialog.
	 * This panel contains buttons for initiating a new search, for stepping through
	 * all search occurrences and for terminating the search operation.
	 * 
	 * @return the button panel
	 */
	private JPanel buildFindButtonPanel() {
		// Now the button panel
		JPanel widget = new JPanel();
		findButton = new JButton(new FindAction(FIND_FIRST_TEXT, null));
		findNextButton = new JButton(new FindNextAction(FIND_NEXT_TEXT, null));
		cancelButton = new JButton(CANCEL_TEXT);
		cancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				setVisible(false);
			}
		});
		// Layout the button portion
		widget.add(Box.createHorizontalStrut(HORIZONTAL_SPACING_PIXELS));
		widget.add(findButton);
		widget.add(Box.createHorizontalStrut(HORIZONTAL_SPACING_PIXELS));
		widget.add(findNextButton);
		widget.add(Box.createHorizontalStrut(HORIZONTAL_SPACING_PIXELS));
		widget.add(cancelButton);
		widget.add(Box.createHorizontalStrut(HORIZONTAL_SPACING_PIXELS));
		widget.setLayout(new BoxLayout(widget, BoxLayout.X_AXIS));
		return widget;
	}
	
	/**
	 * This method will build the options panel.
	 * This panel contains a set of radio buttons to control the
	 * search algorithm and a checkbox for toggling case sensitivity 
	 * 
	 * @return the options panel
	 */
	private JPanel buildOptionsPanel() {
		JPanel radioButtonPanel;
		// Create a panel to hold the radio button group.
		radioButtonPanel = new JPanel();
		radioButtonPanel.setLayout(new BoxLayout(radioButtonPanel, BoxLayout.Y_AXIS));
		radioButtonPanel.setBorder(new TitledBorder(FIND_MODE_TITLE));
		// Create a panel to hold all the controls in this panel.
		JPanel widget = new JPanel();
		widget.setLayout(new BoxLayout(widget, BoxLayout.Y_AXIS));
		widget.setAlignmentX(Component.CENTER_ALIGNMENT);
		// The radio button group is used to control the matching mode
		matchModeButtonGroup = new ButtonGroup();
		// Plain matching
		JRadioButton r = new JRadioButton(FIND_MODE_PLAIN_TEXT, true);
		// The action command carries the mode number that programFindEngine parses and hands to
		// setMode: 0 plain, 1 wildcards, 2 regex.
		r.setActionCommand(Integer.toString(0));
		matchModeButtonGroup.add(r);
		radioButtonPanel.add(r);
		// Glob matching
		r = new JRadioButton(FIND_MODE_GLOB_TEXT, false);
		r.setActionCommand(Integer.toString(1));
		matchModeButtonGroup.add(r);
		radioButtonPanel.add(r);
		// Regular expression matching
		r = new JRadioButton(FIND_MODE_REGEX_TEXT, false);
		r.setActionCommand(Integer.toString(2));
		matchModeButtonGroup.add(r);
		radioButtonPanel.add(r);
		widget.add(radioButtonPanel);
		// Now add the checkbox that toggles case sensitivity
		matchCaseCheckBox = new JCheckBox(MATCH_CASE_TEXT, false);
		widget.add(matchCaseCheckBox);
		return widget;
	}

	/**
	 * This method overrides its parent setVisible() method
	 * to position the pop up dialog on its parent frame.
	 * 
	 * @param b
	 */
	public void setVisible(boolean b) {
		if (b) {
			positionOnParent();
		}
		super.setVisible(b);
	}
	
	/**
	 * Position the dialog over its parent frame.
	 * 
	 * When the dialog is wider or taller than its parent it is centred on that
	 * axis; otherwise its left and/or top edge is lined up with the parent's.
	 */
	private void positionOnParent() {
		// Find the parent
		Container parent = getParent();
		// getLocationOnScreen throws if the parent is not showing, so the dialog can only be shown
		// over a visible parent.
		Point ppos = parent.getLocationOnScreen();
		Dimension psize = parent.getSize();
		Dimension dsize = getSize();
		int x,y;
		// A dialog wider than its parent gets a negative offset, e.g. a 400-wide parent and
		// 500-wide dialog shift it 50 pixels left.
		if (psize.width < dsize.width)
			x = ppos.x + (psize.width - dsize.width) / 2;
		else
			x = ppos.x;
		if (psize.height < dsize.height)
			y = ppos.y + (psize.height - dsize.height) / 2;
		else
			y = ppos.y;
		setLocation(x, y);
		requestFocus();
	}
	
	/**
	 * This method will set the enabled state of the "Find Next" button 
	 * depending on whether the last execution of the search mechanism
	 * has found a match or not.
	 * <br>
	 * <br>
	 * A pre-requisite for this button to be enabled is that the last
	 * search attempt must have been successful.
	 */
	protected void setFindState(int mode) {
		switch(mode) {
		case FIND_STATE:
			findNextButton.setEnabled(false);
			findButton.requestFocus();
			break;
		case FIND_NEXT_STATE:
			findNextButton.setEnabled(true);
			findNextButton.requestFocus();
			break;
		default :
			// An unknown mode leaves the buttons unchanged and only logs.
			logException(new IllegalArgumentException("Attempt to set the find dialog to an illegal state."));
		}
	}
	
	/**
	 * Set up the find engine with input data from this dialog.
	 * 
	 * @throws Exception in case of data errors
	 */
	private void programFindEngine() throws Exception {
		// Set up our FindEngine with data from this dialog
		ButtonModel b = matchCaseCheckBox.getModel();
		findEngine.setCaseSensitive(b.isSelected());
		// Exactly one radio button is always selected since plain starts selected, so getSelection
		// is never null here.
		int i = Integer.parseInt(matchModeButtonGroup.getSelection().getActionCommand());
		findEngine.setMode(i);
		try {
			findEngine.setPattern(findWhatTextField.getText());
		} catch (IllegalArgumentException e) {
			// Proceed only once input has been addressed
			JOptionPane.showMessageDialog(FindDialog.this, e.getMessage(), FIND_TEXT, JOptionPane.ERROR_MESSAGE);
			throw new Exception(e.getMessage());
		}
	}
	
	/**
	 * Log the supplied Exception on behalf of this class
	 * 
	 * @param e
	 */
	private void logException(Exception e) {
		((LogService)ServiceMgr.getService("com.pelmelio.service.LogService")).logMessage(e);
	}
	
	/**
	 * Specialized action used to invoke find() and set the button state.
	 */
	class FindAction extends AbstractAction {
		public FindAction(String name, Icon icon) {
			super(name, icon);
		}
		
		// Invoked when the Find button is clicked
		public void actionPerformed(ActionEvent ae) {
			try {
				programFindEngine();
				// Invoke find() asynchronously from the EventQueue thread
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						// If no results are found then reset to the original state
						if (null == findEngine.find()) {
							setFindState(FIND_STATE);
						} else {
							setFindState(FIND_NEXT_STATE);
						}
					}
				});
			} catch (Exception e) {
				logException(e);
			}
		}
	}
	
	/**
	 * Specialized action used to invoke findNext() and set the button state.
	 */
	class FindNextAction extends AbstractAction {
		public FindNextAction(String name, Icon icon) {
			super(name, icon);
		}
		
		// Invoked when the Find Next button is clicked
		public void actionPerformed(ActionEvent ae) {
			try {
				// The options are read again on each Find Next, so changes made between clicks
				// take effect on the next step.
				programFindEngine();
				// Invoke findNext() asynchronously from the EventQueue thread
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						// If no results are found then reset to the original state
						if (null == findEngine.findNext()) {
							setFindState(FIND_STATE);
						} else {
							setFindState(FIND_NEXT_STATE);
						}
					}
				});
			} catch (Exception e) {
				logException(e);
			}
		}
	}
}
