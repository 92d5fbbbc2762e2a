/*
 * Builds one row of a filter condition from three linked combo boxes (target, modifier, action)
 * plus a value area, and keeps the choices consistent with the selected target. A target change
 * refills the action and modifier lists. The lists come from tables chosen through the two link
 * tables and fetched by field name through reflection. applyGuiRules then shows only the value
 * widgets that fit the current target and action. Action events from the widgets arrive in
 * actionPerformed, keyed by numeric action command strings, and after each rule pass an enclosing
 * FilterQuerySet is asked to revalidate.
 */
package com.pelmelio.ui.filters;

import java.awt.Component;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.lang.reflect.Field;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

public class FilterQueryElement extends javax.swing.JPanel implements
		ActionListener {

	private static final long serialVersionUID = 4049360798872975665L;
	/**
	 * Action commands are these numbers as strings, and actionPerformed parses them back, so each
	 * value must stay unique and match its switch case.
	 */
	private static final int ACTION_COMMAND_TARGET = 0;
	private static final int ACTION_COMMAND_OP_MOD = 1;
	private static final int ACTION_COMMAND_ACTION = 2;
	private static final int ACTION_COMMAND_USER_TEXTFIELD = 3;
	private static final int ACTION_COMMAND_STORAGE_UNIT = 4;
	private static final int ACTION_COMMAND_PLATFORM = 5;

	private JComboBox targetComboBox = null;
	private JComboBox opModComboBox = null;
	private JComboBox actionComboBox = null;
	private JTextField userTextField = null;
	private static final int NUM_TEXTFIELD_COLS = 20;

	private JComboBox storageUnitComboBox = null;
	private JComboBox platformComboBox = null;

	/**
	 * True while processTarget refills the combos. Refilling can fire action events from the
	 * action combo box, and this flag makes processAction skip its rule pass until processTarget
	 * runs one at the end.
	 */
	private boolean isProcessingTarget = false;
	/**
	 * Holds the value widgets (text field, unit combo, platform combo) side by side.
	 * hideAdjectivePanel hides every child before each rule pass, so only the ones applyGuiRules
	 * shows again stay visible.
	 */
	private JPanel adjectivePanel = null;

	//@formatter:off
	private static final String[][] TARGET_LIST = { 
		{ "System Name", "systemName" },
		{ "System Model", "systemModel" }, 
		{ "System Manufacturer", "systemMfg" },
		{ "Total Space", "totalSpace" }, 
		{ "Used Space", "usedSpace" }, 
		{ "Free Space", "freeSpace" },
		{ "# of Drives", "numDrives" }, 
		{ "# of Files Not Archived", "numFilesNotArc" },
		{ "# of Files Archived", "numFilesArch" }, 
		{ "# of Files Modified", "numFilesMod" },
		{ "# of Directories", "numDirs" }, 
		{ "% Space Used", "prctUsed" },
		{ "% Space Free", "prctFree" }, 
		{ "Platform", "platform" },
		{ "Directory Name", "dirName" }, 
		{ "Directory Size", "dirSize" },
		{ "Directory Modified", "dirMod" }, 
		{ "Directory Accessed", "dirAcc" },
		{ "File Name", "fileName" }, 
		{ "File Size", "fileSize" },
		{ "File Modified", "fileMod" }, 
		{ "File Accessed", "fileAcc" }, };
	//@formatter:on

	private static final String TABLE_NAME_STRING_LIST = "ACTION_STRING_LIST";
	/**
	 * Each table row is {display text, keyword}, and only column 0 reaches the combo boxes here.
	 * The table is public because getListDisplayItems finds tables with Class.getField, which sees
	 * only public fields.
	 */
	public static final String[][] ACTION_STRING_LIST = { { "Have Anything",
			"anything" }, { "Begin With", "beginsWith" },
			{ "End With", "endsWith" }, { "Contain", "contains" },
			{ "Have", "equal" } };

	/**
	 * Each TABLE_NAME_* constant holds the exact field name of its table. Renaming a table without
	 * updating its constant sends getListDisplayItems to its fallback list.
	 */
	private static final String TABLE_NAME_NUMERIC_LIST = "ACTION_NUMERIC_LIST";
	public static final String[][] ACTION_NUMERIC_LIST = {
			{ ">", "greaterThan" }, { "<", "lessThan" }, { "=", "equal" } };

	private static final String TABLE_NAME_DATE_LIST = "ACTION_DATE_LIST";
	public static final String[][] ACTION_DATE_LIST = { { "Before", "before" },
			{ "After", "after" } };

	private static final String TABLE_NAME_DOES_LIST = "OP_MOD_DOES_LIST";
	public static final String[][] OP_MOD_DOES_LIST = { { "Does", "" },
			{ "Does not", "not" } };

	private static final String TABLE_NAME_IS_LIST = "OP_MOD_IS_LIST";
	public static final String[][] OP_MOD_IS_LIST = { { "Is", "" },
			{ "Is not", "not" } };

	//@formatter:off
	public static final String[][] TARGET_MODIFIER_LINK_LIST = { 
		{ "System Name", TABLE_NAME_DOES_LIST },
		{ "System Model", TABLE_NAME_DOES_LIST },
		{ "System Manufacturer", TABLE_NAME_DOES_LIST },
		{ "Total Space", TABLE_NAME_IS_LIST }, 
		{ "Used Space", TABLE_NAME_IS_LIST }, 
		{ "Free Space", TABLE_NAME_IS_LIST }, 
		{ "# of Drives", TABLE_NAME_IS_LIST },
		{ "# of Files Not Archived", TABLE_NAME_IS_LIST },
		{ "# of Files Archived", TABLE_NAME_IS_LIST }, 
		{ "# of Files Modified", TABLE_NAME_IS_LIST }, 
		{ "# of Directories", TABLE_NAME_IS_LIST }, 
		{ "% Space Used", TABLE_NAME_IS_LIST }, 
		{ "% Space Free", TABLE_NAME_IS_LIST }, 
		{ "Platform", TABLE_NAME_IS_LIST }, 
		{ "Directory Name", TABLE_NAME_DOES_LIST },
		{ "Directory Size", TABLE_NAME_IS_LIST }, 
		{ "Directory Modified", TABLE_NAME_IS_LIST }, 
		{ "Directory Accessed", TABLE_NAME_IS_LIST }, 
		{ "File Name", TABLE_NAME_DOES_LIST },
		{ "File Size", TABLE_NAME_IS_LIST }, 
		{ "File Modified", TABLE_NAME_IS_LIST }, 
		{ "File Accessed", TABLE_NAME_IS_LIST }, 
	};
	//@formatter:on
	public static final String[][] TARGET_ACTION_LINK_LIST = {
	//@formatter:off
			{ "System Name", TABLE_NAME_STRING_LIST },
			{ "System Model", TABLE_NAME_STRING_LIST },
			{ "System Manufacturer", TABLE_NAME_STRING_LIST },
			{ "Total Space", TABLE_NAME_NUMERIC_LIST },
			{ "Used Space", TABLE_NAME_NUMERIC_LIST },
			{ "Free Space", TABLE_NAME_NUMERIC_LIST },
			{ "# of Drives", TABLE_NAME_NUMERIC_LIST },
			{ "# of Files Not Archived", TABLE_NAME_NUMERIC_LIST },
			{ "# of Files Archived", TABLE_NAME_NUMERIC_LIST },
			{ "# of Files Modified", TABLE_NAME_NUMERIC_LIST },
			{ "# of Directories", TABLE_NAME_NUMERIC_LIST },
			{ "% Space Used", TABLE_NAME_NUMERIC_LIST },
			{ "% Space Free", TABLE_NAME_NUMERIC_LIST },
			{ "Platform", TABLE_NAME_IS_LIST },
			{ "Directory Name", TABLE_NAME_STRING_LIST },
			{ "Directory Size", TABLE_NAME_NUMERIC_LIST },
			{ "Directory Modified", TABLE_NAME_DATE_LIST },
			{ "Directory Accessed", TABLE_NAME_DATE_LIST },
			{ "File Name", TABLE_NAME_STRING_LIST },
			{ "File Size", TABLE_NAME_NUMERIC_LIST },
			{ "File Modified", TABLE_NAME_DATE_LIST },
			{ "File Accessed", TABLE_NAME_DATE_LIST },
	//@formatter:on

	};

	/**
	 * Shown by the platform combo only when the target is Platform.
	 */
	private static final String[][] ADJECTIVE_PLATFORM_LIST = {
			{ "Windows", "windows" }, { "AIX", "aix" }, { "Solaris", "solaris" },
			{ "Linux", "linux" }, { "NetApp", "netapp" } };

	/**
	 * Unit choices, which applyGuiRules shows only for the three space targets with a numeric
	 * action.
	 */
	private static final String[][] ADJECTIVE_UNIT_LIST = {
			{ "Bytes", "bytes" }, { "KB", "kb" }, { "MB", "mb" },
			{ "GB", "gb" }, { "TB", "tb" } };

	/**
	 * Static and set only by doUnitTest, so it holds the most recent test window.
	 */
	private static JFrame parentFrame = null;

	public FilterQueryElement() {
		super();
		initGUI();

		return;
	}

	// set the item selected in the target combobox.
	public void setTargetComboBox(String target) {

		int i;
		// Compares display names with equals, and if no item matches the selection is left as it
		// was. Selecting an item can fire the target action event, which refills the other two
		// combos.
		for (i = 0; i < targetComboBox.getModel().getSize(); i++) {

			if (targetComboBox.getModel().getElementAt(i).equals(target)) {
				targetComboBox.setSelectedIndex(i);
				return;
			}

		}

		return;
	}

	/**
	 * Returns the display text, e.g. "File Size", not the keyword.
	 */
	public String getTargetComboBoxItem() {
		return (String) targetComboBox.getSelectedItem();
	}

	private void initGUI() {

		FlowLayout flowLayout1 = new FlowLayout(FlowLayout.LEFT);

		setLayout(flowLayout1);

		// Combos get display names only, and column 1 of the tables is not read anywhere in this
		// class.
		targetComboBox = new JComboBox(getDisplayNames(TARGET_LIST));
		targetComboBox.setActionCommand(Integer.toString(ACTION_COMMAND_TARGET));
		targetComboBox.addActionListener(this);
		add(targetComboBox);

		// The starting modifier and action lists are the ones the link tables give for the first
		// target, System Name, so they match before any target event.
		opModComboBox = new JComboBox(getDisplayNames(OP_MOD_DOES_LIST));
		opModComboBox.setActionCommand(Integer
				.toString(ACTION_COMMAND_OP_MOD));
		opModComboBox.addActionListener(this);
		add(opModComboBox);

		actionComboBox = new JComboBox(getDisplayNames(ACTION_STRING_LIST));
		actionComboBox.setActionCommand(Integer
				.toString(ACTION_COMMAND_ACTION));
		actionComboBox.setSelectedItem(BaseFilterPanel.REGULAR_EXPRESSION);
		actionComboBox.addActionListener(this);
		add(actionComboBox);

		adjectivePanel = new JPanel();
		adjectivePanel.setLayout(new BoxLayout(adjectivePanel,
				BoxLayout.X_AXIS));

		userTextField = new JTextField(NUM_TEXTFIELD_COLS);
		// Starts as "*". Numeric actions clear it, and the other actions leave its text as is.
		userTextField.setText("*");
		userTextField.setActionCommand(Integer
				.toString(ACTION_COMMAND_USER_TEXTFIELD));
		userTextField.addActionListener(this);
		userTextField.setVisible(true);
		adjectivePanel.add(userTextField);

		storageUnitComboBox = new JComboBox(getDisplayNames(ADJECTIVE_UNIT_LIST));
		storageUnitComboBox.setActionCommand(Integer
				.toString(ACTION_COMMAND_STORAGE_UNIT));
		storageUnitComboBox.addActionListener(this);
		storageUnitComboBox.setVisible(false);
		adjectivePanel.add(storageUnitComboBox);

		platformComboBox = new JComboBox(getDisplayNames(ADJECTIVE_PLATFORM_LIST));
		platformComboBox.setActionCommand(Integer
				.toString(ACTION_COMMAND_PLATFORM));
		platformComboBox.addActionListener(this);
		platformComboBox.setVisible(false);
		adjectivePanel.add(platformComboBox);

		add(adjectivePanel);

		// Leaves only the combo boxes showing until the first target or action event runs
		// applyGuiRules.
		hideAdjectivePanel();

		return;
	}

	/**
	 * Collects column 0 of each row in order, so combo item indices line up with table row
	 * indices.
	 */
	private Vector getDisplayNames(String[][] list) {
		Vector returnList = null;
		int i;

		returnList = new Vector();

		for (i = 0; i < list.length; i++) {
			returnList.add(list[i][0]);
		}

		return (returnList);
	}

	/**
	 * Searches for the first row whose column 0 equals valueToCheck and returns its column 1, or
	 * defaultTableName if no row matches. For example, "Directory Modified" in
	 * TARGET_ACTION_LINK_LIST gives "ACTION_DATE_LIST".
	 */
	private String getListTableName(String[][] linkTable, String valueToCheck,
			String defaultTableName) {
		String returnTableName = defaultTableName;
		int i;

		for (i = 0; i < linkTable.length; i++) {

			if (linkTable[i][0].equals(valueToCheck)) {
				returnTableName = linkTable[i][1];
				break;
			}
		}

		return (returnTableName);
	}

	// looks up the public static table with the given field name
	private Vector getListDisplayItems(String tableName) {
		// Any reflection failure, including a name with no matching public field, falls back to
		// the string action list instead of leaving the combo empty.
		Vector returnList = new Vector();
		Field tableField = null;

		try {
			tableField = FilterQueryElement.class.getField(tableName);
			// A null instance works here because every table is static.
			String[][] tableArray = (String[][]) tableField.get(null);

			returnList = getDisplayNames(tableArray);

		} catch (SecurityException | NoSuchFieldException
				| IllegalArgumentException | IllegalAccessException e) {
			returnList = getDisplayNames(ACTION_STRING_LIST);
		}

		return returnList;
	}

	/**
	 * Runs the visibility rules, then asks an enclosing FilterQuerySet to revalidate, because
	 * showing or hiding widgets changes this row's preferred size.
	 */
	private void setGuiWidgetRules() {

		applyGuiRules();

		Container parent = getParent();
		if (parent != null) {
			if (parent instanceof FilterQuerySet) {
				FilterQuerySet parentQuerySet = (FilterQuerySet) parent;
				parentQuerySet.validateParent();
			}
		}

		return;
	}

	/**
	 * The rules compare display text, so they depend on the exact strings in the tables. Target
	 * "Total Space" with action ">" clears and shows the text field and shows the unit combo.
	 * "File Name" with "Contain" shows only the text field. Any target with "Have Anything" shows
	 * nothing in the value area.
	 */
	private void applyGuiRules() {
		String action2 = null;
		String target = null;

		hideAdjectivePanel();

		target = (String) targetComboBox.getSelectedItem();

		// For Platform, the modifier is hidden and the platform list is shown. The action combo,
		// filled with the Is list for this target, stays visible.
		if (target.equals("Platform")) {
			opModComboBox.setVisible(false);
			platformComboBox.setVisible(true);
			return;
		} else {
			// Shown again here because the Platform branch is the only place that hides it.
			opModComboBox.setVisible(true);
		}

		action2 = (String) actionComboBox.getSelectedItem();

		if (action2.equals("Have Anything")) {
			return;
		} else if (action2.equals("=") || action2.equals(">")
				|| action2.equals("<")) {
			// Numeric actions reset the text to empty, discarding any earlier entry such as the
			// starting "*".
			userTextField.setText("");
			userTextField.setVisible(true);

			if (target.equals("Total Space") || target.equals("Used Space")
					|| target.equals("Free Space")) {
				storageUnitComboBox.setVisible(true);
			}

			return;
		}

		// Reached by the string actions other than Have Anything, by the date actions and by the
		// Is/Is not list. Each of these shows only the text field.
		userTextField.setVisible(true);

		return;
	}

	/**
	 * Hides only the value widgets; the modifier combo's visibility is handled in applyGuiRules.
	 */
	private void hideAdjectivePanel() {
		Component ca[];
		int i;
		Component curComp;

		ca = adjectivePanel.getComponents();

		for (i = 0; i < ca.length; i++) {
			curComp = ca[i];
			curComp.setVisible(false);
		}
		return;
	}

	@Override
	public void actionPerformed(ActionEvent e) {

		String actionCommand = e.getActionCommand();

		try {

			// A command that isn't an integer only prints a warning, and an integer with no case
			// is ignored. Modifier, text field, unit and platform events do nothing here, so their
			// values stay in the widgets.
			switch (Integer.parseInt(actionCommand)) {
			case ACTION_COMMAND_TARGET:
				processTarget();
				break;
			case ACTION_COMMAND_OP_MOD:
				break;
			case ACTION_COMMAND_ACTION:
				processAction();
				break;
			case ACTION_COMMAND_USER_TEXTFIELD:
				break;
			case ACTION_COMMAND_STORAGE_UNIT:
				break;
			case ACTION_COMMAND_PLATFORM:
				break;
			}
		} catch (NumberFormatException nfe) {
			System.err
					.println("Warning: FilterQueryElement - action command not number: "
							+ actionCommand);
		}

		return;
	}

	private void processTarget() {

		// The order matters: the flag is set before the refills, and both lists are refilled
		// before the rules run, because applyGuiRules reads the new action selection.
		isProcessingTarget = true;
		adjustActionComboBox();
		adjustModifierComboBox();
		setGuiWidgetRules();
		isProcessingTarget = false;

		return;
	}

	private void adjustActionComboBox() {
		String tableName = null;
		Vector displayList = null;
		int i;

		// Emptying and refilling changes the selection, which can fire action events that reach
		// processAction while the flag is set.
		actionComboBox.removeAllItems();

		// A target with no link row gets the string actions.
		tableName = getListTableName(TARGET_ACTION_LINK_LIST,
				(String) targetComboBox.getSelectedItem(), TABLE_NAME_STRING_LIST);

		displayList = getListDisplayItems(tableName);

		for (i = 0; i < displayList.size(); i++) {
			actionComboBox.addItem(displayList.get(i));
		}

		return;
	}

	private void adjustModifierComboBox() {
		String tableName = null;
		Vector displayList = null;
		int i;

		opModComboBox.removeAllItems();
		// A target with no link row gets the Is/Is not list.
		tableName = getListTableName(TARGET_MODIFIER_LINK_LIST,
				(String) targetComboBox.getSelectedItem(), TABLE_NAME_IS_LIST);
		displayList = getListDisplayItems(tableName);

		for (i = 0; i < displayList.size(); i++) {
			opModComboBox.addItem(displayList.get(i));
		}

		return;
	}

	private void processAction() {

		// Runs the rules for user picks in the action combo. During a target change the rule pass
		// is left to processTarget.
		if (!isProcessingTarget) {
			setGuiWidgetRules();
		}

		return;
	}

	public static void doUnitTest() {

		// Shows one element alone in a frame that exits the program when closed.
		parentFrame = new JFrame("FilterQueryElement");
		FilterQueryElement curPanel = new FilterQueryElement();

		parentFrame.setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);
		parentFrame.getContentPane().add(curPanel);
		parentFrame.pack();
		parentFrame.setVisible(true);

		return;
	}

	public static void main(String[] args) {

		// Builds the test GUI on the Swing event thread.
		SwingUtilities.invokeLater(new Runnable() {

			public void run() {

				FilterQueryElement.doUnitTest();
			}
		});

		return;
	}

}
