/*
 * Lets the user build a filter from several FilterQuerySet blocks joined by OR or AND, with the
 * blocks and join labels held in a FilterQueryModel. Each add or delete goes through addQuerySet,
 * which clears this panel and lays out the whole grid again from the model. Each element gets a
 * delete button labelled with its join operator, then the set below it, and the OR and AND add
 * buttons come last. Delete buttons carry their model index in their action command, which
 * actionPerformed parses to remove that element.
 */
package com.pelmelio.ui.filters;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

import org.w3c.dom.Element;

public class FilterQueryPanel extends BaseFilterPanel implements
		ActionListener {

	private static final long serialVersionUID = 3257004358716436529L;
	private static final String ACTION_COMMAND_CANCEL = "CANCEL";
	private static final String ACTION_COMMAND_ADD_OR = "ADDOR";
	private static final String ACTION_COMMAND_ADD_AND = "ADDAND";

	private JButton addOrQueryButton = null;
	private JButton addAndQueryButton = null;
	/**
	 * Static, so each new panel replaces it, and doTest shows whichever panel was built last.
	 */
	public static JScrollPane proPanelScrollPane;

	FilterQueryModel model = null;

	public FilterQueryPanel() {
		super();

		// Created before initGUI, which adds the first set to it.
		model = new FilterQueryModel();

		initGUI();

		return;
	}

	private void initGUI() {

		proPanelScrollPane = new JScrollPane();
		proPanelScrollPane
				.setHorizontalScrollBarPolicy(javax.swing.ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		proPanelScrollPane
				.setVerticalScrollBarPolicy(javax.swing.ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);

		proPanelScrollPane.getViewport().add(this);

		setLayout(new GridBagLayout());

		// The first element's operator is a blank, and addQuerySet forces row 0 back to a blank
		// after removals.
		model.addQueryElement(new FilterQuerySet(this), " ");

		addOrQueryButton = new JButton("OR..", com.pelmelio.ui.filters.IFilterCommon.ADD_ICON);
		addOrQueryButton.setActionCommand(ACTION_COMMAND_ADD_OR);
		addOrQueryButton.addActionListener(this);

		addAndQueryButton = new JButton("AND..", com.pelmelio.ui.filters.IFilterCommon.ADD_ICON);
		addAndQueryButton.setActionCommand(ACTION_COMMAND_ADD_AND);
		addAndQueryButton.addActionListener(this);

		populate();

		return;
	}

	public void clear() {
		// not implemented for now
	}

	public void setEnable(boolean enable) {
		// not implemented for now
	}

	public void populate() {

		addQuerySet();

		return;
	}
	
	private void addQuerySet() {
		Component compArray[] = null;
		int i;
		JButton joinOpButton = null;
		GridBagConstraints gbc = null;
		int yPos = 0;
		FilterQuerySet curQuerySet = null;

		// Everything is removed first and re-added from the model, so the grid always follows the
		// current model order.
		compArray = this.getComponents();

		for (i = 0; i < compArray.length; i++) {
			this.remove(compArray[i]);
		}

		gbc = new GridBagConstraints();
		gbc.weightx = 0.5;
		yPos = 0;

		for (i = 0; i < model.numberOfQueryElements(); i++) {

			joinOpButton = new JButton(model.getJoinOperator(i), com.pelmelio.ui.filters.IFilterCommon.DELETE_ICON);
			// The command is "CANCEL" plus the index, e.g. "CANCEL2". Indices are reassigned on
			// every rebuild, so they match the model after a removal.
			joinOpButton.setActionCommand(ACTION_COMMAND_CANCEL + i);
			joinOpButton.addActionListener(this);

			gbc.gridx = 0;
			gbc.gridy = yPos++;
			gbc.anchor = GridBagConstraints.LINE_START;

			add(joinOpButton, gbc);

			// Row 0 always gets a blank operator, so when element 0 is deleted the next element
			// loses its OR/AND label. With a single element its delete button is hidden, so the
			// last set can't be removed.
			if (i == 0) {
				model.setJoinOperator(i, " ");
				joinOpButton.setText(model.getJoinOperator(i));

				if (model.numberOfQueryElements() == 1) {
					joinOpButton.setVisible(false);
				}
			}

			curQuerySet = (FilterQuerySet)model.getQueryElement(i);

			// Trace: with yPos 0 the button goes on row 0 and the set starts on row 1, spanning
			// getRows() rows. With 2 rows, yPos ends at 4 for the next element.
			gbc.gridx = 2;
			gbc.gridy = yPos++;
			gbc.gridheight = curQuerySet.getRows();
			gbc.anchor = GridBagConstraints.LINE_START;

			add(curQuerySet, gbc);

			// Reset so that the next button rows and the add buttons span one row.
			gbc.gridheight = 1;

			yPos += curQuerySet.getRows();
			
		}

		gbc.gridx = 0;
		gbc.gridy = yPos++;
		gbc.anchor = GridBagConstraints.LINE_START;

		add(addOrQueryButton, gbc);

		gbc.gridx = 0;
		gbc.gridy = yPos++;
		gbc.anchor = GridBagConstraints.LINE_START;

		add(addAndQueryButton, gbc);

		adjustPanel();

		return;
	}

	public void adjustPanel() {
		Dimension panelSize = null;

		// Sizes the panel to its preferred size after each rebuild.
		panelSize = getPreferredSize();
		this.setSize(panelSize);

		return;
	}
	
	public void setPanel(Element eBasis) {
		// Not used for right now.

		return;
	}

	public org.w3c.dom.Element toXml() {

		return null;
	}

	public org.w3c.dom.Element toSaveXml() {

		return null;
	}

	public void validateParent() {
		Container parent = null;

		parent = getParent();

		if (parent != null) {
			parent.validate();
		}

		return;
	}

	public boolean validateFields() {

		return false;
	}

	public void actionPerformed(ActionEvent e) {
		String actionCommand = null;

		actionCommand = e.getActionCommand();

		// The add commands are matched exactly, and only other commands reach the CANCEL prefix
		// test.
		if (actionCommand.equals(ACTION_COMMAND_ADD_OR)) {
			processAddQueryPanel("OR..");
		} else if (actionCommand.equals(ACTION_COMMAND_ADD_AND)) {
			processAddQueryPanel("AND..");
		} else if (actionCommand.startsWith(ACTION_COMMAND_CANCEL)) {
			processCancelQuerySet(actionCommand);
		}

		return;
	}

	private void processAddQueryPanel(String joinOperator) {

		// The operator string is the same text as the add button and becomes the label of the new
		// element's delete button.
		model.addQueryElement(
				new FilterQuerySet(this), joinOperator);
		addQuerySet();

		return;
	}

	private void processCancelQuerySet(String actionCommand) {
		String quierySetIndexString = null;
		int querySetIndex = -1;

		// Takes everything after "CANCEL" as the index. A non-numeric suffix is ignored and the
		// model stays unchanged.
		quierySetIndexString = actionCommand.substring(
				ACTION_COMMAND_CANCEL.length(), actionCommand.length());

		try {
			querySetIndex = Integer.parseInt(quierySetIndexString);
			model.removeQueryElement(querySetIndex);
			addQuerySet();
		} catch (NumberFormatException nfe) {
			// just handle it for now in a quiet way.
		}

		return;
	}

	public static void doTest() {
		FilterQueryPanel proPanel = null;
		JFrame parentFrame = null;

		proPanel = new FilterQueryPanel();
		
		parentFrame = new JFrame("FilterQueryPanel");
		
		parentFrame
				.setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);

		// Adds the static scroll pane, which holds the panel just built, to a frame that exits
		// when closed.
		parentFrame.getContentPane().add(proPanelScrollPane);

		parentFrame.pack();

		parentFrame.setVisible(true);

		return;
	}

	public static void main(String[] args) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				FilterQueryPanel.doTest();
			}
		});

		return;
	}

}
