/*
 * Shows a modal list of query results, given as a map from an id to display text, and lets the
 * user pick entries from it. On the command button, each selected id is paired with every id in
 * the target list: for each pair a dispatcher is fetched from the "spacenet" module factory and
 * started on its own thread. The constructor checks and cleans the map values, createDialog builds
 * the list and records each row's id by position in textToIdMap, and actionPerformed reads those
 * ids back. createDialog must run before actionPerformed, since listOfObjs and textToIdMap are
 * filled there.
 */
package com.pelmelio.spacenet.ui;

import com.pelmelio.dispatch.IDispatcherFactory;
import com.pelmelio.dispatch.ISimpleObjectDispatcher;
import com.pelmelio.modules.ModuleMgr;
import com.pelmelio.modules.TCModuleException;
import com.pelmelio.service.Context;
import com.pelmelio.ui.ResourceManager;
import com.pelmelio.util.XMLUtilities;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.WindowConstants;

public class SNQueryResultListDlg implements ActionListener {
	private static final String WRONG_ARGUMENT = "Can not pass NULL data to the Dialog.";
	private static final String PLEASE_SELECT = com.pelmelio.ui.ResourceManager
			.getString("SELECT_FROM_LIST");

	private static final String CANCEL = "Cancel";

	private JList listOfObjs;

	/**
	 * Target ids; every selected result is dispatched once against each of them.
	 */
	private List objIdAddList;
	/**
	 * Result map from key to display text; the constructor swaps in the caller's map, so its value
	 * replacements also change that map.
	 */
	private Map acctMap = new HashMap();
	private ArrayList selectedAcctList = new ArrayList();
	/**
	 * List row index to owner id, filled in createDialog and read in actionPerformed.
	 */
	private Map textToIdMap = new HashMap();

	private JDialog myDialog = new JDialog();
	private JScrollPane myScrollPane;
	private String buttonCommand;
	private JButton commandButton;
	private String contextForDispatcherFactory;

	/**
	 * The query type only chooses which "nothing available" message is shown; any other value gets
	 * the generic one.
	 */
	public static final int QUERY_TYPE_GROUP = 0;
	public static final int QUERY_TYPE_POLICY = 1;
	public static final int QUERY_TYPE_ACCOUNT = 2;

	public SNQueryResultListDlg(String context, Map query_Result_Map,
			List objIdsToBeUpdatedToUserGroup, String commandForButton) {
		// Both the map and the target list must be non-null or IllegalArgumentException is thrown;
		// the context and button text are not checked.
		if (query_Result_Map != null && objIdsToBeUpdatedToUserGroup != null) {
			acctMap = query_Result_Map;
			// Check if we get some Javascript/XML error maybe
			for (Object key : acctMap.keySet()) {
				// String.valueOf turns a null value into the text "null" before it is checked.
				String valueStr = String.valueOf(acctMap.get(key));

				String checkedValueStr = XMLUtilities
						.checkAndReplaceXmlErValue(valueStr);
				if (!(checkedValueStr.equals(valueStr))) {
					// Putting a new value under a key that already exists does not change the
					// map's structure, so a HashMap keeps iterating its keySet without
					// ConcurrentModificationException.
					acctMap.put(key, checkedValueStr); // Replace the error
														// value
				}
			}
			objIdAddList = objIdsToBeUpdatedToUserGroup;
			buttonCommand = commandForButton;
			contextForDispatcherFactory = context;
		} else {
			throw new IllegalArgumentException(WRONG_ARGUMENT);
		}
	}

	public void createDialog(int queryType) {

		Dimension screen = Context.getClientFrame().getSize();
		JPanel labelPanel = new JPanel(new FlowLayout());
		labelPanel.add(new JLabel(PLEASE_SELECT));
		JPanel listPanel = new JPanel(new GridLayout(acctMap.size(), 1));

		List query_Result_List = new Vector();
		Iterator iter = acctMap.keySet().iterator();
		String displayedString;

		while (iter.hasNext()) {
			Object key = iter.next();
			// The key's text must parse as a long, for example key 7L gives "7"; anything else
			// throws NumberFormatException.
			Long owner_Id = new Long(key.toString());
			System.out.println("key Name for check box here is-->"
					+ owner_Id.toString());
			// The value must be a String here or the cast throws ClassCastException.
			displayedString = (String) acctMap.get(key);
			query_Result_List.add(displayedString);

			// Keyed by list position, so two ids with the same text both stay reachable from
			// the list.
			textToIdMap.put(Integer.valueOf(query_Result_List.size() - 1), owner_Id);
		}

		// With an empty map, a message chosen by queryType is shown and the method returns before
		// building the dialog, so listOfObjs stays null.
		if (query_Result_List == null || query_Result_List.isEmpty()) {
			String error_message = null;
			if (queryType == QUERY_TYPE_GROUP) {
				error_message = com.pelmelio.ui.ResourceManager
						.getString("NO_GROUP_AVAILABLE");
				JOptionPane.showMessageDialog(Context.getClientFrame(),
						error_message);
			} else if (queryType == QUERY_TYPE_POLICY) {
				error_message = com.pelmelio.ui.ResourceManager
						.getString("NO_POLICY_AVAILABLE");
				JOptionPane.showMessageDialog(Context.getClientFrame(),
						error_message);
			} else if (queryType == QUERY_TYPE_ACCOUNT) {
				error_message = com.pelmelio.ui.ResourceManager
						.getString("NO_ACCOUNT_AVAILABLE");
				JOptionPane.showMessageDialog(Context.getClientFrame(),
						error_message);

			} else {
				error_message = com.pelmelio.ui.ResourceManager
						.getString("NO_DATA_AVAILABLE");
				JOptionPane.showMessageDialog(Context.getClientFrame(),
						error_message);
			}

			return;
		}
		// The cast holds because the list was created as a Vector.
		listOfObjs = new JList((Vector) query_Result_List);

		listPanel.add(listOfObjs);
		JScrollPane jsp = new JScrollPane(listPanel,
				ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
				ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		jsp.setVisible(true);
		// Setting the list as the viewport view makes the list itself the scrolled component
		// instead of listPanel.
		jsp.getViewport().setView(listOfObjs);

		JPanel buttonPanel = null;
		buttonPanel = new JPanel();
		commandButton = new JButton(buttonCommand);
		JButton cancelButton = new JButton(CANCEL);
		buttonPanel.setLayout(new FlowLayout());
		buttonPanel.add(commandButton);
		buttonPanel.add(cancelButton);

		JPanel contentPanel = new JPanel();
		contentPanel.setLayout(new BorderLayout());
		contentPanel.add(labelPanel, BorderLayout.NORTH);
		contentPanel.add(jsp, BorderLayout.CENTER);
		contentPanel.add(buttonPanel, BorderLayout.SOUTH);

		Point panelLoc = Context.getClientFrame().getLocation();
		// The panel has not been laid out yet, so its size is normally 0x0. For a frame 900x600 at
		// (100,50), this gives x = 900/3+100 = 400 and y = 600/2+50-10 = 340.
		Dimension panelSize = contentPanel.getSize();
		int xLoc = (screen.width - panelSize.width) / 3 + (panelLoc).x;
		int yLoc = (screen.height - panelSize.height) / 2 + (panelLoc).y - 10;

		myDialog.setLocation(xLoc, yLoc);
		myDialog.setSize(250, 300);
		myDialog.getContentPane().add(contentPanel);
		commandButton.addActionListener(this);
		cancelButton.addActionListener(this);

		myDialog.setResizable(true);
		// Because the dialog is modal, show() blocks until it is disposed, so pack and the close
		// operation below run only after it closes.
		myDialog.setModal(true);
		myDialog.show();
		myDialog.pack();
		myDialog.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
	}

	/**
	 * Demo with 22 entries keyed 0 to 21 and an empty target list, so pressing ADD starts no
	 * dispatchers.
	 */
	public static void main(String[] args) {
		Map acctMap = new HashMap();
		for (int i = 0; i < 22; i++) {
			Long j = new Long(i);
			acctMap.put(j, "User" + i);
		}

		SNQueryResultListDlg dialog = new SNQueryResultListDlg("", acctMap,
				new ArrayList(), "ADD");
		dialog.createDialog(SNQueryResultListDlg.QUERY_TYPE_ACCOUNT);

	}

	public void actionPerformed(ActionEvent e) {
		Object source = e.getSource();
		String actionCommand = e.getActionCommand();
		// Buttons report their label as the action command, so they are matched by text; if
		// buttonCommand were "Cancel", this first branch would win.
		if (actionCommand.equals(buttonCommand)) {
			Object[] selectedValues = listOfObjs.getSelectedValues();
			// Selected values and indices come back in the same ascending order, so position i of
			// each array refers to the same row.
			int[] selectedIndices = listOfObjs.getSelectedIndices();
			if (selectedValues == null || selectedValues.length == 0) {
				JOptionPane.showMessageDialog(null,
						"There is no user accounts selected.");
				return;
			}

			for (int i = 0; i < selectedValues.length; i++) {
				Object checkBoxTxt = selectedValues[i];
				// Gets the id saved under this list position in createDialog.
				Object ID = textToIdMap.get(Integer.valueOf(selectedIndices[i]));
				Long selectedId = new Long(ID.toString());

				System.out.println("Selected  Id to be added to is..."
						+ selectedId.toString() + "/n");

				// One dispatcher thread per pair: 2 selected rows and 3 target ids start 6
				// threads. The selected id goes in params, and the target id is passed separately.
				for (int j = 0; j < objIdAddList.size(); j++) {
					Long addList_Id = new Long(objIdAddList.get(j).toString());

					IDispatcherFactory dispatchFactory = null;
					try {
						dispatchFactory = ModuleMgr.getInstance()
								.getModuleFactory("spacenet")
								.getDispatcherFactory();
					} catch (TCModuleException tce) {
						tce.printStackTrace();
					}

					ArrayList params = new ArrayList();

					params.add(ID);

					ISimpleObjectDispatcher catalogueDispatcher = dispatchFactory
							.getDispatcher(contextForDispatcherFactory,
									addList_Id, params);

					Thread th = new Thread(catalogueDispatcher);
					th.start();

				}
				myDialog.dispose();
			}
		} else if (actionCommand.equals(CANCEL)) {
			myDialog.dispose();
		}
	}
}
