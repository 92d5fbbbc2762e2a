/*
 * Modal dialog for creating a saved search or editing an existing one: a name field, a filter
 * panel built from metadata filter fields, and Save, Save And Execute and Cancel buttons. The
 * no-argument constructor starts blank with srch_id null, and the other loads existing criteria
 * and keeps the id and creation date. On either save button, the name and criteria are checked,
 * then an SNSearchSetRecordsDispatcher (SETRECORDS when new, UPDATERECORDS with the id when
 * editing) is started on a new thread and the dialog is disposed. init ends by showing the modal
 * dialog, so a constructor does not return until the dialog closes.
 */
package com.pelmelio.spacenet.ui;

import com.pelmelio.framework.filters.TCFilterCondition;
import com.pelmelio.framework.lang.SRMClientDateTime;
import com.pelmelio.service.Context;
import com.pelmelio.service.LogService;
import com.pelmelio.service.MetadataService;
import com.pelmelio.service.ServiceMgr;
import com.pelmelio.spacenet.dispatch.searches.SNSearchSetRecordsDispatcher;
import com.pelmelio.spacenet.util.SNUtilities;
import com.pelmelio.ui.ResourceManager;
import com.pelmelio.ui.filters.FilterPanel;
import com.pelmelio.ui.texteditor.MaxLengthDocument;
import com.pelmelio.util.XMLUtilities;
import com.pelmelio.util.metadata.FilterFieldCollection;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.GregorianCalendar;
import java.util.TimeZone;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

import org.w3c.dom.Element;

/**
 * This Class is use to create a new Search or edit an existing one.
 */
public class SNSearchQueryDialog extends JDialog implements ActionListener {
	private final static String CREATE_NEW_SEARCH_TITLE = "Create New Search";
	private final static String EDITED_SEARCH_TITLE = "Edited Search";

	/**
	 * Metadata table whose filter fields define what the filter panel offers.
	 */
	private final static String FILTER_FIELD_TABLE = "Enterprise_File-And-Directory-Search_Filter";

	private final static int BUTTON_WIDTH = 125;
	private final static int BUTTON_HEIGHT = 25;
	private final static int NAME_WIDTH = 250;
	private final static int DIALOG_WIDTH = 800;
	private final static int DIALOG_HEIGHT = 425;
	private final static int MAX_SEARCH_NAME_CHARACTER = 300;

	private JButton saveAndExecuteButton;
	private JButton cancelButton;
	private JButton saveButton;
	private JTextField searchName;
	/**
	 * A null id selects the create path in actionPerformed.
	 */
	private String srch_id = null; // Null if new search is created.
	/**
	 * Set only by the edit constructor and passed unchanged to the update dispatcher.
	 */
	private SRMClientDateTime srch_create_date;
	private FilterPanel filterPanel;

	public SNSearchQueryDialog() {
		super(Context.getClientFrame());
		this.setTitle(CREATE_NEW_SEARCH_TITLE);
		MetadataService metadataService = (MetadataService) ServiceMgr
				.getService("com.pelmelio.service.MetadataService");
		FilterFieldCollection filterFields = metadataService
				.getFilterFields(FILTER_FIELD_TABLE);

		TCFilterCondition filterCondition = new TCFilterCondition();
		// A new search starts with an empty name and a blank filter condition.
		init(filterCondition, "", filterFields);
	}

	public SNSearchQueryDialog(String srch_Name, String srch_ID,
			Element criteriaElement, SRMClientDateTime srchCreateDate) {
		super(Context.getClientFrame());

		this.setTitle(EDITED_SEARCH_TITLE);
		srch_id = srch_ID;
		this.srch_create_date = srchCreateDate;
		MetadataService metadataService = (MetadataService) ServiceMgr
				.getService("com.pelmelio.service.MetadataService");
		FilterFieldCollection filterFields = metadataService
				.getFilterFields(FILTER_FIELD_TABLE);
		// The saved criteria element is read against the same filter fields the panel uses.
		TCFilterCondition filterCondition = new TCFilterCondition(
				criteriaElement, filterFields);
		init(filterCondition, srch_Name, filterFields);
	}

	private void init(TCFilterCondition filterCondition, String name,
			FilterFieldCollection filterFields) {

		Container contentPane = getContentPane();
		contentPane.setLayout(new BorderLayout());

		TitledBorder title = new TitledBorder(
				new EtchedBorder(EtchedBorder.RAISED, Color.white,
						new Color(148, 145, 140)), "");
		TitledBorder title2 = new TitledBorder(
				new EtchedBorder(EtchedBorder.RAISED, Color.white,
						new Color(148, 145, 140)), "");

		// Create panel for search name
		JPanel searchNameContainer = new JPanel(new FlowLayout(
				FlowLayout.LEFT));

		searchName = new JTextField();
		// The length-capped document is installed before setText, so the initial name also passes
		// through the limit.
		MaxLengthDocument temp = new MaxLengthDocument(
				MAX_SEARCH_NAME_CHARACTER);
		searchName.setDocument(temp);
		searchName.setPreferredSize(new Dimension(NAME_WIDTH, BUTTON_HEIGHT));
		searchName.setText(name);
		searchNameContainer.add(new JLabel("Search Name"));
		searchNameContainer.add(searchName);
		searchNameContainer.setBorder(title2);

		filterPanel = new FilterPanel(filterFields, filterCondition);

		// Create button container

		JPanel buttonContainer = new JPanel();

		saveAndExecuteButton = new JButton("Save And Execute");
		saveAndExecuteButton.setPreferredSize(new Dimension(BUTTON_WIDTH,
				BUTTON_HEIGHT));
		saveAndExecuteButton.addActionListener(this);

		saveButton = new JButton("Save");
		saveButton
				.setPreferredSize(new Dimension(BUTTON_WIDTH, BUTTON_HEIGHT));
		saveButton.addActionListener(this);

		cancelButton = new JButton("Cancel");
		cancelButton.setPreferredSize(new Dimension(BUTTON_WIDTH, BUTTON_HEIGHT));
		cancelButton.addActionListener(this);

		buttonContainer.add(saveButton);
		buttonContainer.add(saveAndExecuteButton);
		buttonContainer.add(cancelButton);
		buttonContainer.setBorder(title);

		contentPane.add(searchNameContainer, BorderLayout.NORTH);
		contentPane.add(filterPanel, BorderLayout.CENTER);
		contentPane.add(buttonContainer, BorderLayout.SOUTH);

		Dimension screen = Context.getClientFrame().getSize();
		Point panelLoc = Context.getClientFrame().getLocation();

		// Centres on the client frame: a 1200x800 frame at (0,0) gives x = (1200-800)/2 = 200 and
		// y = (800-425)/2 = 187, using integer division.
		int xLoc = (screen.width - DIALOG_WIDTH) / 2 + (panelLoc).x;
		int yLoc = (screen.height - DIALOG_HEIGHT) / 2 + (panelLoc).y;

		setLocation(xLoc, yLoc);
		setSize(DIALOG_WIDTH, DIALOG_HEIGHT);
		// Modal, so setVisible blocks here until dispose; the close operation is set only after
		// that.
		setModal(true);
		setVisible(true);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
	}

	/**
	 * Any source other than the two save buttons, that is Cancel, falls through to dispose.
	 */
	public void actionPerformed(ActionEvent e) {

		try {
			if (e.getSource() == saveAndExecuteButton
					|| e.getSource() == saveButton) {

				// Trimmed, so a name of only spaces counts as empty.
				String searchNameText = searchName.getText().trim();

				if (searchNameText.equals("")) {
					JOptionPane.showMessageDialog(Context.getClientFrame(),
							"Please specify Search Name.");
					return;
				}

				Element criteriaElement = (Element) filterPanel
						.getFilterQueryElement();
				// A criteria element with no children means no conditions were defined.
				if (criteriaElement.getChildNodes().getLength() == 0) {
					JOptionPane.showMessageDialog(Context.getClientFrame(),
							"Please define search criteria before proceeding.");
					return;
				}

				// If this further check by SNUtilities fails, its resource message is shown and
				// the dialog stays open.
				if (!SNUtilities.verifyValidFilterCritiera(criteriaElement,
						true, 0)) {
					JOptionPane
							.showMessageDialog(
									Context.getClientFrame(),
									ResourceManager
											.getString("Search.Stupid.Search.Criteria"));
					return;
				}

				SNSearchSetRecordsDispatcher dispatcher = null;

				if (srch_id == null) { // Create New Search.

					// The current moment becomes the new search's creation date.
					GregorianCalendar calendar = new GregorianCalendar(
							TimeZone.getTimeZone("GMT"));

					// Save only stores the search; Save And Execute also runs it.
					boolean doExecuteSearch = true;
					if (e.getSource() == saveButton) {
						doExecuteSearch = false;
					}

					dispatcher = new SNSearchSetRecordsDispatcher(
							SNSearchSetRecordsDispatcher.SETRECORDS, null,
							doExecuteSearch, searchNameText, criteriaElement,
							new SRMClientDateTime(calendar.getTime()));

					// The criteria go to the dispatcher both through its constructor and through
					// addFilterCondition.
					dispatcher.addFilterCondition(criteriaElement);
					dispatcher.addMethodBody(XMLUtilities.createMethodParameter(
							"srch_name", "String", searchNameText));
					Thread th = new Thread(dispatcher);
					th.setName("Set New Search");
					th.start();
				} else { // Update
					dispatcher = null;
					// The only difference between the two update branches is the execute flag:
					// false for Save, true for Save And Execute.
					if (e.getSource() == saveButton) { // Only update to
														// database
						dispatcher = new SNSearchSetRecordsDispatcher(
								SNSearchSetRecordsDispatcher.UPDATERECORDS,
								srch_id, false, searchNameText, criteriaElement,
								srch_create_date);
					} else {
						dispatcher = new SNSearchSetRecordsDispatcher(
								SNSearchSetRecordsDispatcher.UPDATERECORDS,
								srch_id, true, searchNameText, criteriaElement,
								srch_create_date);
					}

					// The existing id is sent as a long-typed method parameter alongside the name.
					dispatcher.addMethodBody(XMLUtilities.createMethodParameter(
							"srch_id", "long", srch_id));
					dispatcher.addMethodBody(XMLUtilities.createMethodParameter(
							"srch_name", "String", searchNameText));
					dispatcher.addFilterCondition(criteriaElement);
					Thread th = new Thread(dispatcher);
					th.setName("Set New Search");
					th.start();
				}
			}

			// Reached after a dispatcher thread starts, or on Cancel; validation failures return
			// earlier and keep the dialog open, and an exception is logged without disposing. The
			// dialog does not wait for the dispatcher thread to finish.
			dispose();
		} catch (Exception ex) {

			((LogService) ServiceMgr
					.getService("com.pelmelio.service.LogService"))
					.logMessage(ex);
		}

	}
}
