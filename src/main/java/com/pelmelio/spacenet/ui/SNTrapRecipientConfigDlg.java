/*
 * Shows a modal dialog that edits an existing TrapRecipient or fills in a new one, then hands it
 * to an update or add dispatcher. The constructor runs init, which picks the mode from the
 * recipient's ID, builds and centres the window, copies the recipient into the fields and shows
 * the dialog. Because the dialog is modal, the constructor does not return until the dialog
 * closes. OK validates the fields, writes them back into the same recipient, runs the matching
 * dispatcher and disposes. A failure shows an error box, logs it and leaves the dialog open.
 */
package com.pelmelio.spacenet.ui;

import com.pelmelio.service.Context;
import com.pelmelio.service.LogService;
import com.pelmelio.service.ServiceMgr;
import com.pelmelio.snmp.trap.TrapRecipient;
import com.pelmelio.spacenet.dispatch.snmp.trap.SNTrapRecipientAddDispatcher;
import com.pelmelio.spacenet.dispatch.snmp.trap.SNTrapRecipientUpdateDispatcher;
import com.pelmelio.ui.ResourceManager;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.InetAddress;
import java.net.UnknownHostException;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;

public class SNTrapRecipientConfigDlg extends JDialog implements ActionListener {

    /**
     * Four label and field pairs, added row by row into a two-column grid.
     */
    private static final int NUMFIELDROWS = 4;
    private static final int NUMFIELDCOLS = 2;

    private static final int TEXTFIELD_WIDTH = 150;
    private static final int TEXTFIELD_HEIGHT = 20;
    private static final int LABEL_WIDTH = 50;
    private static final int LABEL_HEIGHT = 20;
    private static final int LABEL_ORIENTATION = SwingConstants.LEFT;
    private static final String ADDRESS_LABEL = ResourceManager.getString("Trap_Address_Field"); // $NON-NLS-1$
    private static final String DESC_LABEL = ResourceManager.getString("Trap_Description_Field"); // $NON-NLS-1$
    private static final String PORT_LABEL = ResourceManager.getString("Trap_Port_Field"); // $NON-NLS-1$
    private static final String VERSION_LABEL = ResourceManager.getString("Trap_Version_Field"); // $NON-NLS-1$
    private static final String OK_TEXT = ResourceManager.getString("OK"); // $NON-NLS-1$
    private static final String CANCEL_TEXT = ResourceManager.getString("Cancel"); // $NON-NLS-1$
    private static final String ERROR_TEXT = ResourceManager.getString("Error"); // $NON-NLS-1$

    // GUI Components
    private JTextField addressField;
    private JTextField descriptionField;
    private JTextField portField;
    private JLabel addressLabel;
    private JLabel descLabel;
    private JLabel portLabel;
    private JLabel versionLabel;
    private JComboBox versionMenu;
    private JButton okButton;
    private JButton cancelButton;


    /**
     * True when the recipient already has an ID, so OK sends an update; false sends an add.
     */
    private boolean editFlag;
    /**
     * Edited in place, so the caller's object holds the entered values once OK copies them.
     */
    private TrapRecipient tr;


    public SNTrapRecipientConfigDlg(JFrame parent, TrapRecipient tr) {
	super(parent);
	this.tr = tr;

	init();
    }


    /**
     * Order matters: edit mode reads the ID first, the components must exist before listeners and
     * values are attached, and setVisible comes last because it blocks on a modal dialog until it
     * closes.
     */
    private void init() {
	setEditMode();

	setUpWindow();
	addComponents();
	okButton.addActionListener(this);
	cancelButton.addActionListener(this);
	fillInfo();
	this.setVisible(true);
    }

    private void setUpWindow() {
	// Use the system Look and Feel for the Window
	try {
	    // This sets the look and feel for the whole application, affecting components created
	    // afterwards, not just this dialog.
	    UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
	} catch (Exception ex) {
	    SNTrapRecipientConfigDlg.logException(ex);
	}

	this.getContentPane().setLayout(new BorderLayout());
	// The size is set before it is read back below, so centring uses 325 by 175.
	this.setSize(325, 175);

	Dimension windowSize = this.getSize();

	// Set Dialog Properties
	this.setTitle("Trap Recipient Configuration"); // $NON-NLS-1$
	this.setDefaultCloseOperation(this.DISPOSE_ON_CLOSE);
	this.setEnabled(true);
	this.setModal(true);
	this.setResizable(false);

	// Place the window in the center of the Client Frame
	Dimension clientFrameSize = Context.getClientFrame().getSize();
	Point location = Context.getClientFrame().getLocation();
	// Example: a 1000 by 800 frame at (100, 50) gives ((1000-325)/2+100, (800-175)/2+50) = (437,
	// 362), with integer division dropping the half pixel.
	this.setLocation(((clientFrameSize.width - windowSize.width) / 2) + (int) location.getX(),
		((clientFrameSize.height - windowSize.height) / 2) + (int) location.getY());

    }

    private void addComponents() {
	JPanel contentPanel = new JPanel();
	contentPanel.setLayout(new GridLayout(2, 1));
	contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));

	JPanel entryPanel = new JPanel();
	entryPanel.setLayout(new GridLayout(NUMFIELDROWS, NUMFIELDCOLS, 5, 5));

	addressLabel = new JLabel(ADDRESS_LABEL);
	addressLabel.setHorizontalAlignment(LABEL_ORIENTATION);
	addressLabel.setPreferredSize(new Dimension(LABEL_WIDTH, LABEL_HEIGHT));
	entryPanel.add(addressLabel);

	addressField = new JTextField();
	addressField.setPreferredSize(new Dimension(TEXTFIELD_WIDTH, TEXTFIELD_HEIGHT));
	entryPanel.add(addressField);

	descLabel = new JLabel(DESC_LABEL);
	descLabel.setHorizontalAlignment(LABEL_ORIENTATION);
	descLabel.setPreferredSize(new Dimension(LABEL_WIDTH, LABEL_HEIGHT));
	entryPanel.add(descLabel);

	descriptionField = new JTextField();
	descriptionField.setPreferredSize(new Dimension(TEXTFIELD_WIDTH, TEXTFIELD_HEIGHT));
	entryPanel.add(descriptionField);
	
	portLabel = new JLabel(PORT_LABEL);
	portLabel.setHorizontalAlignment(LABEL_ORIENTATION);
	portLabel.setPreferredSize(new Dimension(LABEL_WIDTH, LABEL_HEIGHT));
	entryPanel.add(portLabel);

	portField = new JTextField();
	portField.setPreferredSize(new Dimension(TEXTFIELD_WIDTH, TEXTFIELD_HEIGHT));
	entryPanel.add(portField);
	
	versionLabel = new JLabel(VERSION_LABEL);
	versionLabel.setHorizontalAlignment(LABEL_ORIENTATION);
	versionLabel.setPreferredSize(new Dimension(LABEL_WIDTH, LABEL_HEIGHT));
	entryPanel.add(versionLabel);
	
	// dumpFieldValuesIntoTRObject passes these strings to getNumericValueOfSNMPName, and fillInfo
	// selects one from getStringForSNMPVersionValue, so they link the menu to the numeric version.
	versionMenu = new JComboBox();
	versionMenu.addItem("SNMPv1");
	versionMenu.addItem("SNMPv2c");
	versionMenu.addItem("SNMPv3");
	versionMenu.setPreferredSize(new Dimension(TEXTFIELD_WIDTH, TEXTFIELD_HEIGHT));
	entryPanel.add(versionMenu);

	JPanel buttonPanel = new JPanel();
	okButton = new JButton(OK_TEXT);
	cancelButton = new JButton(CANCEL_TEXT);
	buttonPanel.add(okButton);
	buttonPanel.add(cancelButton);

	contentPanel.add(entryPanel);
	contentPanel.add(buttonPanel);

	// Placed in NORTH so the content keeps its preferred height instead of stretching.
	this.getContentPane().add(contentPanel, BorderLayout.NORTH);

    }

    public void actionPerformed(ActionEvent ae) {
	SNTrapRecipientAddDispatcher addDisp;
	SNTrapRecipientUpdateDispatcher updateDisp;
	
	
	// Each step runs only if the previous one succeeded; on failure the error has been shown and
	// the dialog stays open for correction.
	if (ae.getSource() == okButton) {
	    if (validateInfo()) {
		if (dumpFieldValuesIntoTRObject()) {
		    if (editFlag) { 
                
                updateDisp = new SNTrapRecipientUpdateDispatcher(tr);
                // run is called directly, so dispatch happens on the event thread before the
                // dialog is disposed.
                updateDisp.run();                
            
		    }
            else {		    

                addDisp = new SNTrapRecipientAddDispatcher(tr, SNTrapRecipientAddDispatcher.DEFAULT_LIST_NAME);
                addDisp.run();
		    }

		    this.dispose();
		    
		}
	    }
	} else if (ae.getSource() == cancelButton) {
	    this.dispose();
	}

    }

    /**
     * Checks stop at the first failure: blank address, blank port, port not parsable as a long,
     * then an address InetAddress cannot resolve, which may need a name lookup. Only emptiness
     * counts as blank, so a single space reaches the later checks.
     */
    private boolean validateInfo() {
	if (addressField.getText().length() == 0) {
	    this.displayError("The Address field cannot be blank");
	    return false;
	}

	if (portField.getText().length() == 0) {
	    this.displayError("The Port field cannot be blank");
	    return false;
	} else {
	    try {
		// The parsed value is discarded; this only proves the text is a number, so "16x2" fails
		// here.
		Long.parseLong(portField.getText());
	    } catch (NumberFormatException nfe) {
		this.displayError("The port field must be a valid integer between 0 and 65536");
		return false;
	    } 
	}
	try {
	    InetAddress.getByName(addressField.getText());
	    return true;
	} catch (UnknownHostException unke) {
	    this.displayError("The Host Address specified was not found");
	    return false;
	}
    }

    /**
     * Setters run one by one, so a failure partway leaves the earlier fields already written into
     * the recipient. NumberFormatException is an IllegalArgumentException, so a bad port lands in
     * the first catch with its own message.
     */
    private boolean dumpFieldValuesIntoTRObject() {
	try {
	    tr.setAddress(addressField.getText());
	    tr.setDescription(descriptionField.getText());
	    tr.setPort(Long.parseLong(portField.getText()));
	    tr.setSNMPVersion(TrapRecipient.getNumericValueOfSNMPName((String)versionMenu.getSelectedItem()));
        return true;
	} catch (IllegalArgumentException iae) {
        displayError(iae.getMessage());
        return false;
	} catch (Exception e) {
	    this.displayError("Unknown error occurred: " + e.getMessage());
	    logException(e);
	    return false;
	}
    }

    /**
     * Each value is guarded separately so one failure does not stop the later fields; port and
     * version share a try, so a port failure also skips selecting the version.
     */
    private void fillInfo() {
	try {
	    addressField.setText(tr.getAddress());
	} catch (NullPointerException npe) {
	}
	try {
	    descriptionField.setText(tr.getDescription());
	} catch (NullPointerException npe) {
	}
	try {
	    portField.setText(Long.toString(tr.getPort()));
	    versionMenu.setSelectedItem(TrapRecipient.getStringForSNMPVersionValue(tr.getSNMPVersion()));
	} catch (Exception e) {
	    // catch this exception, log it, but keep processing since we don't
	    // need the port set per se'
	    SNTrapRecipientConfigDlg.logException(e);
	}
    }

    private void setEditMode() {
	// Only an ID of -1 means add mode; any other value, including other negatives, means edit. The
	// recipient must be non-null since this runs first.
	if (tr.getID() == -1) {
	    // either not in DB or Invalid from DB
	    editFlag = false;
	    return;
	} else {
	    editFlag = true;
	    return;
	}
    }

    private void displayError(String errorMsg) {
	JOptionPane.showMessageDialog(this, errorMsg, ERROR_TEXT, JOptionPane.ERROR_MESSAGE);
	LogService logger = (LogService) ServiceMgr.getService("com.pelmelio.service.LogService");
	// Logged at level 2 only after the user dismisses the box, since showMessageDialog blocks.
	logger.logMessage(errorMsg, 2);
    }

    protected static void logException(Exception e) {
	LogService logger = (LogService) ServiceMgr.getService("com.pelmelio.service.LogService");
	logger.logMessage(e);
    }

}
