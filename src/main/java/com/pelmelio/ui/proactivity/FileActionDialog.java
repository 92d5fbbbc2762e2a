/*
 * Builds an owned, non-modal dialog for choosing a file action. It has an ID and action name row,
 * three mutually exclusive radio buttons for copy, archive and delete, and text fields for the
 * copy and archive targets. It also has a comment area, Execute and Cancel buttons and a Help
 * menu. The constructor calls initialize, which builds the whole tree once through nested panel
 * getters: content panel, box panel, main and comment panels, then the ID row and the bordered
 * actions panel with its title and field columns. Panel builders make a new panel on each call,
 * while component getters create their component once and keep it in a field. The text fields
 * share one static formatter and key listener that keep whitespace out of their values.
 */
package com.pelmelio.ui.proactivity;

import com.pelmelio.service.LogService;
import com.pelmelio.service.ServiceMgr;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFormattedTextField;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;
import javax.swing.border.Border;

public class FileActionDialog extends JDialog
{
	/**
	 * Caption font for the two labels of the ID row.
	 */
	private static final Font BOLD_FONT = new Font("Default", Font.BOLD, 12);
	private JRadioButton archiveRadioButton = null;
	private JRadioButton deleteRadioButton = null;
	private JRadioButton copyRadioButton = null;
	private JTextField copyField = null;
	private JTextField archiveField = null;
	private JTextArea commentArea = null;
	private JButton executeButton = null;
	private JButton cancelButton = null;
	/**
	 * Each radio getter adds its button here only when creating it, so the three buttons are added
	 * once and at most one is selected.
	 */
	private ButtonGroup radioButtonGroup = new ButtonGroup();
	private JMenuItem helpMenuItem = null;
	private JTextField actionNameText = null;

	// /////////////////////////// Static Initializers ////////////////////////////////
	private static String exculdedKeys = "\\s";
	/**
	 * Shared by every field and every dialog; the pattern \\s matches a single whitespace
	 * character, so typing a space or tab into a field is swallowed.
	 */
	private static final RegexKeyListener TEXT_FIELD_KEY_LISTENER = new RegexKeyListener(exculdedKeys);
	/**
	 * Also shared; the whole text must be zero or more non-whitespace characters, so "" and "dir1"
	 * pass while pasted "my dir" fails with a ParseException and is not committed as the value.
	 */
	private static final RegexFormatter TEXT_FIELD_FORMATTER = new RegexFormatter("[^\\s]*");

	// /////////////////////////////// Panels ////////////////////////////
	// Main Panels
	private JPanel getActionsBorderPanel() {
		JPanel mainPanel = new JPanel();
		mainPanel.setLayout(new BorderLayout());
		addTitleBorder(mainPanel, "File Actions");

		mainPanel.setPreferredSize(new Dimension(350, 100));
		mainPanel.add(getActionsPanel(),BorderLayout.NORTH);
		return mainPanel;
	}
	private void addTitleBorder(JPanel aPanel, String title) {
		Border etchedBorder = BorderFactory.createTitledBorder(title);
		aPanel.setBorder(etchedBorder);
	}
	private JPanel getCommentPanel() {
		JPanel commentPanel = new JPanel();
		commentPanel.setLayout(new FlowLayout());
		addTitleBorder(commentPanel, "Add a comment");
		commentPanel.setPreferredSize(new Dimension(350, 170));
		// A null constraint is the same as add(component) under FlowLayout.
		commentPanel.add(getCommentArea(), null);
		return commentPanel;
	}
	private JPanel getMainPanel() {
		JPanel mainPanel = new JPanel();
		mainPanel.setLayout(new BorderLayout());
		mainPanel.setPreferredSize(new Dimension(350, 160));
		mainPanel.add(getActionIDPanel(),BorderLayout.NORTH);
		mainPanel.add(getActionsBorderPanel(), BorderLayout.CENTER);
		return mainPanel;
	}

	// /////////////////////////////// Left Hand Panel ///////////////////////
	private JPanel getTitlePanel() {
		JPanel titlePanel = new JPanel();
		// Stacks the rows top to bottom as copy, archive, delete, the same order as the fields in
		// getFieldPanel; delete has no field.
		BoxLayout b = new BoxLayout(titlePanel, BoxLayout.Y_AXIS);
		titlePanel.setLayout(b);
		titlePanel.add(getCopyPanel(), null);
		titlePanel.add(getArchivePanel(), null);
		titlePanel.add(getDeletePanel(), null);
		return titlePanel;
	}

	// /////////////////////////// Radio Buttons ////////////////////////////////
	private JRadioButton getArchiveRadioButton() {
		// Created and grouped on the first call only; later calls return the same button.
		if (archiveRadioButton == null) {
			archiveRadioButton = new JRadioButton();
			radioButtonGroup.add(archiveRadioButton);
		}
		return archiveRadioButton;
	}
	private JRadioButton getDeleteRadioButton() {
		if (deleteRadioButton == null) {
			deleteRadioButton = new JRadioButton();
			radioButtonGroup.add(deleteRadioButton);
		}
		return deleteRadioButton;
	}
	private JRadioButton getCopyRadioButton() {
		if (copyRadioButton == null) {
			copyRadioButton = new JRadioButton();
			radioButtonGroup.add(copyRadioButton);
		}
		return copyRadioButton;
	}

	// ////////////////////////////// Title Panels ////////////////////////////
	private JPanel getCopyPanel() {
		JPanel copyPanel = new JPanel();
		FlowLayout fL = new FlowLayout();
		fL.setAlignment(FlowLayout.LEFT);
		copyPanel.setLayout(fL);
		copyPanel.add(getCopyRadioButton(), null);
		JLabel copyLabel = new JLabel("Copy to");
		copyPanel.add(copyLabel, null);
		return copyPanel;
	}
	private JPanel getArchivePanel() {
		FlowLayout fL = new FlowLayout();
		fL.setAlignment(FlowLayout.LEFT);
		JLabel archiveLabel = new JLabel();
		archiveLabel.setText("Archive to");
		JPanel archivePanel = new JPanel();
		archivePanel.setLayout(fL);
		archivePanel.add(getArchiveRadioButton(), null);
		archivePanel.add(archiveLabel, null);
		return archivePanel;
	}
	private JPanel getDeletePanel() {
		FlowLayout fL = new FlowLayout();
		fL.setAlignment(FlowLayout.LEFT);
		JLabel deleteLabel = new JLabel("Delete");
		JPanel deletePanel = new JPanel();
		deletePanel.setLayout(fL);
		deletePanel.add(getDeleteRadioButton(), null);
		deletePanel.add(deleteLabel, null);
		return deletePanel;
	}

	// ////////////////////////////////// Actuals Panel //////////////////////////
	private JPanel getActionsPanel() {
		JPanel actionsPanel = new JPanel();
		actionsPanel.setLayout(new FlowLayout());
		actionsPanel.setPreferredSize(new Dimension(198, 100));
		actionsPanel.add(getTitlePanel(), null);
		actionsPanel.add(getFieldPanel(), null);
		return actionsPanel;
	}

	// ////////////////////////////// Field Panel ///////////////////////////////
	private JPanel getFieldPanel() {
		GridLayout grid = new GridLayout();
		// With rows set to 3 and columns left at 0, GridLayout derives the column count as (2 + 3
		// - 1) / 3 = 1 for the two fields, giving copy above archive and an empty third row.
		grid.setRows(3);
		JPanel fieldPanel = new JPanel();
		fieldPanel.setLayout(grid);
		fieldPanel.add(getCopyField(), null);
		fieldPanel.add(getArchiveField(), null);
		return fieldPanel;
	}
	private JTextField getCopyField() {
		if (copyField == null) {
			// The formatter validates whole values and the key listener blocks typed whitespace;
			// the empty starting text is accepted because the pattern allows zero characters.
			copyField = new JFormattedTextField(TEXT_FIELD_FORMATTER);
			copyField.addKeyListener(TEXT_FIELD_KEY_LISTENER);
			copyField.setText("");
			copyField.setPreferredSize(new Dimension(90, 31));
		}
		return copyField;
	}
	private JTextField getArchiveField() {
		if (archiveField == null) {
			archiveField = new JFormattedTextField(TEXT_FIELD_FORMATTER);
			archiveField.setPreferredSize(new Dimension(72, 31));
			archiveField.addKeyListener(TEXT_FIELD_KEY_LISTENER);
		}
		return archiveField;
	}

	// ////////////////////////////// Comment Area //////////////////////////
	private JTextArea getCommentArea() {
		if (commentArea == null) {
			commentArea = new JTextArea();
			commentArea.setPreferredSize(new Dimension(330, 130));
			// Long lines wrap at the area's width instead of extending it.
			commentArea.setLineWrap(true);
			commentArea.setText("");
		}
		return commentArea;
	}

	// ///////////////////////////// Control Panel //////////////////////////
	private JPanel getControlPanel() {
		FlowLayout f2 = new FlowLayout();
		f2.setAlignment(FlowLayout.LEFT);
		// No vertical gap and 15 pixels between the Execute and Cancel buttons.
		f2.setVgap(0);
		f2.setHgap(15);
		JPanel controlPanel = new JPanel();
		controlPanel.setLayout(f2);
		controlPanel.add(getExecuteButton(), null);
		controlPanel.add(getCancelButton(), null);
		return controlPanel;
	}
	private JButton getExecuteButton() {
		if (executeButton == null) {
			// Only the label is set here; the instance is kept in executeButton and returned on
			// every later call.
			executeButton = new JButton();
			executeButton.setText("Execute");
		}
		return executeButton;
	}
	private JButton getCancelButton() {
		if (cancelButton == null) {
			cancelButton = new JButton();
			cancelButton.setText("Cancel");
		}
		return cancelButton;
	}

	// ////////////////////////////// Menu Bar ////////////////////////////////
	private JMenuBar getMenuBar() {
		// A fresh menu bar and Help menu are built on each call, but they hold the one cached help
		// item.
		JMenuBar menuBar = new JMenuBar();
		JMenu helpMenu = new JMenu();
		helpMenu.setText("Help");
		helpMenu.add(getHelpMenuItem());
		menuBar.add(helpMenu);
		return menuBar;
	}
	private JMenuItem getHelpMenuItem() {
		if (helpMenuItem == null) {
			helpMenuItem = new JMenuItem();
		}
		return helpMenuItem;
	}

	// ////////////////////////// ActionID Panel ////////////////////
	private JPanel getActionIDPanel() {
		JLabel actionIDValue = new JLabel();
		actionIDValue.setText("12345"); // TODO Substitute for real ID !
		// Style 0 is Font.PLAIN, keeping the value lighter than the bold captions.
		Font f = new Font("Dialog", 0, 12);
		actionIDValue.setFont(f);
		JLabel actionInducedFileName = new JLabel();
		actionInducedFileName.setFont(BOLD_FONT);
		actionInducedFileName.setText("Action Name:");
		FlowLayout fl = new FlowLayout();
		fl.setAlignment(FlowLayout.LEFT);
		JLabel actionID = new JLabel();
		actionID.setText("Action ID:");
		actionID.setFont(BOLD_FONT);
		JPanel actionIDPanel = new JPanel();
		actionIDPanel.setLayout(fl);
		actionIDPanel.add(actionID, null);
		actionIDPanel.add(actionIDValue, null);
		actionIDPanel.add(actionInducedFileName, null);
		// Comes from its cached getter, so the row holds the same field instance kept in
		// actionNameText.
		actionIDPanel.add(getActionNameText(), null);
		return actionIDPanel;
	}
	private JTextField getActionNameText() {
		if (actionNameText == null) {
			// Same whitespace-rejecting formatter and key listener as the copy and archive fields.
			actionNameText = new JFormattedTextField(TEXT_FIELD_FORMATTER);
			actionNameText.addKeyListener(TEXT_FIELD_KEY_LISTENER);
			actionNameText.setPreferredSize(new Dimension(80, 20));
		}
		return actionNameText;
	}

	// ////////////////////////// Box Panel ////////////////////////////
	private JPanel getBoxPanel() {
		JPanel box = new JPanel();
		// Stacks the main panel above the comment panel.
		BoxLayout layout = new BoxLayout(box, BoxLayout.Y_AXIS);
		box.setLayout(layout);
		box.setPreferredSize(new Dimension(340, 340));
		box.add(getMainPanel(), null);
		box.add(getCommentPanel(), null);
		return box;
	}

	// ////////////////////////////////// Main Method for Testers /////////////////////////////////
	public static void main(String[] args) {
		try {
			// Set before any component is created so the test frame and dialog use the platform
			// look and feel; on any of the four failures the exception is logged and the default
			// look and feel stays.
			UIManager.setLookAndFeel(UIManager
					.getSystemLookAndFeelClassName());
		} catch (ClassNotFoundException e) {
			logException(e);
		} catch (InstantiationException e) {
			logException(e);
		} catch (IllegalAccessException e) {
			logException(e);
		} catch (UnsupportedLookAndFeelException e) {
			logException(e);
		}
		JButton jb = new JButton("button!");
		JFrame jf = new JFrame();
		// Built once; each button click shows the same dialog, and since it is non-modal the call
		// returns at once.
		final FileActionDialog dialog = new FileActionDialog(jf);
		jb.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dialog.show();
			}
		});
		jf.getContentPane().add(jb, BorderLayout.CENTER);
		// Closing the test frame ends the program.
		jf.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		jf.setSize(300, 300);
		jf.setVisible(true);
	}
	/**
	 * Passes the exception to the LogService fetched from ServiceMgr by its class name.
	 */
	private static void logException(Exception e) {
		((LogService) ServiceMgr
				.getService("com.pelmelio.service.LogService"))
				.logMessage(e);
	}

	// ////////////////////////////////// Main Method for Testers - End
	// /////////////////////////

	public FileActionDialog(JFrame parent) {
		// Makes the frame the owner; this JDialog constructor leaves the dialog non-modal.
		super(parent);
		initialize();
	}
	private void initialize() {
		// Fixed at 365 by 426 and not resizable, so the preferred sizes set on the inner panels
		// decide the layout.
		this.setSize(365, 426);
		this.setJMenuBar(getMenuBar());
		this.setResizable(false);
		this.setTitle("Available Actions");
		// Replaces the default content pane; its FlowLayout puts the box panel and control panel
		// in one row if both fit and otherwise wraps the controls onto the next row.
		this.setContentPane(getContentPanel());
	}
	private JPanel getContentPanel() {
		JPanel contentPanel = new JPanel();
		contentPanel.setLayout(new FlowLayout());
		contentPanel.add(getBoxPanel(), null);
		contentPanel.add(getControlPanel(), null);
		return contentPanel;
	}
}
