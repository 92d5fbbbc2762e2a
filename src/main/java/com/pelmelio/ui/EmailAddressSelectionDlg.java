/*
 * Modal dialog that lets the user build a comma-separated recipient list from an account e-mail
 * list and a free-text area, then hands the result back to the parent dialog. The constructor lays
 * out the components in jbInit, sizes the window with pack, and only then fills the list and text
 * area, because fillInfo needs the components jbInit creates. The To button merges the selected
 * list entries into the text and drops duplicates. OK validates every address, rewrites the text
 * in normalized form and passes it to the parent through ITCEmailSelectionCaller before closing.
 */
package com.pelmelio.ui;

import com.pelmelio.service.Context;
import com.pelmelio.service.LogService;
import com.pelmelio.service.ServiceMgr;
import com.pelmelio.util.EmailUtil;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.StringTokenizer;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.ListSelectionModel;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

/**
 * Dialog for selecting e-mail recipients from the account e-mail list. Supports multi select.
 */
public class EmailAddressSelectionDlg extends JDialog implements ActionListener {

	/**
	 * Email list panel
	 */
	private JPanel accountEmailListPanel = new JPanel();
	
	/**
	 * Email edit field panel
	 */
	private JPanel emailAddressEditPanel = new JPanel();
	
	/**
	 * Button panel
	 */
	private JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
	
	/**
	 * Account email list
	 */
	private JList accountEmailList;
	
	/**
	 * Email address edit area
	 */
	private JTextArea emailAddressEditArea;
	
	/**
	 * To button
	 */
	private JButton toButton = new JButton();  
	
	/**
	 * Ok button
	 */
	private JButton okButton = new JButton();  
	
	/**
	 * Cancel button
	 */
	private JButton cancelButton = new JButton();

	/**
	 * Passed in email address list
	 */
	private String passedInEmailAddress;	
	
	/**
	 * Account emails set
	 */
	private Set accountEmailsSet = new LinkedHashSet();	

	/**
	 * Receives the final address string when OK succeeds; it is the parent dialog itself, cast in
	 * the constructor.
	 */
	private ITCEmailSelectionCaller emailSelectionCaller;
	
	/**
	 * Splits the text area into addresses. Text is rebuilt with ", " and each token is trimmed, so
	 * rebuilt text splits back into the same addresses.
	 */
	public static final String EMAIL_ADDRESS_DELIMETER = ",";

	/**
	 * The parent must implement ITCEmailSelectionCaller, or the cast below throws before the
	 * dialog is built. The accounts set must hold only Strings, since fillInfo copies it into a
	 * String array.
	 */
	public EmailAddressSelectionDlg(JDialog parent, String emailAddress, LinkedHashSet accounts) {
		super(parent, true);
		emailSelectionCaller  = (ITCEmailSelectionCaller) parent;
		passedInEmailAddress = emailAddress;
		accountEmailsSet = accounts;
		setTitle(ResourceManager.getString("Email.SelectNames"));
		// Exceptions from layout, pack or filling are printed here rather than passed to the
		// caller.
		try {
			jbInit();
			// pack resizes the dialog to the preferred sizes of the components that jbInit has
			// added.
			pack();
			fillInfo();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Dialog init
	 * 
	 * @throws Exception
	 */
	private void jbInit() throws Exception {
		Dimension dlgSize = this.getSize();
		Dimension frmSize = Context.getClientFrame().getSize();
		getContentPane().setLayout(new BoxLayout(getContentPane(), BoxLayout.Y_AXIS));
		this.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		this.setEnabled(true);
		this.setModal(true);
		this.setSize(new Dimension(500,400));
		this.setResizable(false);
		Point loc = Context.getClientFrame().getLocation();
		// Centers over the client frame as frame origin plus half the size difference. For
		// example, a 1000x800 frame at (100,50) and a dlgSize of 500x400 give (350,250).
		this.setLocation(((frmSize.width - dlgSize.width) / 2 + loc.x),
			((frmSize.height - dlgSize.height) / 2 + loc.y));		
			
		Border border = BorderFactory.createEtchedBorder(EtchedBorder.RAISED);
   		TitledBorder title = BorderFactory.createTitledBorder(border, ResourceManager.getString("Email.AccountEmailList"));
	    accountEmailListPanel.setBorder(title);
	    accountEmailListPanel.setLayout(new BoxLayout(accountEmailListPanel, BoxLayout.X_AXIS));
	    accountEmailListPanel.setSize(new Dimension(500, 200));  
	    
	    accountEmailList = new JList();
		// Multiple-interval selection lets one press of the To button add several addresses,
		// through getSelectedValues.
		accountEmailList.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);		
		accountEmailList.setAlignmentX(JList.LEFT_ALIGNMENT);
		accountEmailList.setBackground(Color.WHITE);
		JScrollPane fileSheetjsp = new JScrollPane(accountEmailList); 
	    fileSheetjsp.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
	    fileSheetjsp.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);	    
	    fileSheetjsp.setMinimumSize(new Dimension(500,200));
	    fileSheetjsp.setPreferredSize(new Dimension(500,200));
	    fileSheetjsp.setAlignmentX(JScrollPane.LEFT_ALIGNMENT);	    
	    accountEmailListPanel.add(fileSheetjsp);	   
	    accountEmailListPanel.add(Box.createHorizontalGlue());
	    accountEmailListPanel.setAlignmentX(JPanel.LEFT_ALIGNMENT);
	    
   		// The same etched border is reused under a second title.
   		title = BorderFactory.createTitledBorder(border, ResourceManager.getString("Email.MessageRecipients"));
	    emailAddressEditPanel.setBorder(title);
	    emailAddressEditPanel.setLayout(new BoxLayout(emailAddressEditPanel, BoxLayout.X_AXIS));	    	    	    	    		    	    

	    toButton.setText(ResourceManager.getString("Email.To") + " -->");
	    toButton.addActionListener(this);
	    // Four rows and 80 columns, wrapped at word boundaries. The scroll pane's preferred size
	    // below sets the space it requests in the layout.
	    emailAddressEditArea = new JTextArea(4, 80);
		emailAddressEditArea.setLineWrap(true);
		emailAddressEditArea.setWrapStyleWord(true);
		JScrollPane emailAddressEditAreajsp = new JScrollPane(emailAddressEditArea); 
		emailAddressEditAreajsp.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
		emailAddressEditAreajsp.setPreferredSize(new Dimension(400, 100));
			    	    	    
	    emailAddressEditPanel.add(toButton);
	    emailAddressEditPanel.add(Box.createRigidArea(new Dimension(15,0)));
	    emailAddressEditPanel.add(emailAddressEditAreajsp);	     	    
	    emailAddressEditPanel.setAlignmentX(JPanel.LEFT_ALIGNMENT);
	    
	    okButton.setText(ResourceManager.getString("OK"));
	    okButton.addActionListener(this);
        
	    cancelButton.setText(ResourceManager.getString("Cancel"));
	    cancelButton.addActionListener(this);
	    	    
		buttonPanel.setBorder(new EmptyBorder(new Insets(10, 10, 10, 10)));
	    // A 250-pixel spacer before the buttons shifts OK and Cancel to the right within the
	    // centered flow.
	    buttonPanel.add(Box.createRigidArea(new Dimension(250,0)));	    
	    buttonPanel.add(okButton);
	    buttonPanel.add(Box.createRigidArea(new Dimension(15,0)));
	    buttonPanel.add(cancelButton);	    
	    buttonPanel.setAlignmentX(JPanel.LEFT_ALIGNMENT);        
	    
	    getContentPane().add(accountEmailListPanel);
	    getContentPane().add(emailAddressEditPanel);
	    getContentPane().add(buttonPanel);
	    	  
        
	}

	/**
	 * Fills in dialog info
	 */
	private void fillInfo() {
		emailAddressEditArea.setText("");
		emailAddressEditArea.setText(passedInEmailAddress);
		// The list shows the account set in its iteration order, which a LinkedHashSet keeps as
		// insertion order.
		String[] accountEmails = (String[]) accountEmailsSet.toArray(new String[accountEmailsSet.size()]);
	    accountEmailList.setListData(accountEmails);	
	    
	}
	
	/**
	 * Action listener 
	 * 
	 * @param e action event
	 */
	public void actionPerformed(ActionEvent e) {
		// A failed validation keeps the dialog open, and the validator has already shown the
		// errors. On success the validator has rewritten the text area, so the caller receives the
		// normalized list.
		if (e.getSource() == okButton) {
			if (containsImproperFieldValues())
				return;
			emailSelectionCaller.setEmailAddress(emailAddressEditArea.getText());							
			this.dispose();			
		} else if (e.getSource() == cancelButton) {
			// Cancel closes without notifying the caller.
			this.dispose();
		} else if (e.getSource() == toButton) {
			// add selections to "to" list
			Set items = new LinkedHashSet();
			StringTokenizer tokens = new StringTokenizer(emailAddressEditArea.getText(), EMAIL_ADDRESS_DELIMETER);			
			while (tokens.hasMoreElements()) {				
				items.add(((String) tokens.nextElement()).trim());
			}			
			emailAddressEditArea.setText("");
			Object[] selectedAccountEmails = accountEmailList.getSelectedValues();
			for (int i = 0; i < selectedAccountEmails.length; i++) {
				items.add(((String)selectedAccountEmails[i]).trim());
			} 
			String[] emails = (String[]) items.toArray(new String[items.size()]);

			// Joins with ", " and puts no separator before the first entry.
			for (int i = 0; i < emails.length; i++) {
				if (i > 0)
					emailAddressEditArea.append(", ");
				emailAddressEditArea.append(emails[i]);
			}
		}
	}
	
	/**
	 * Checks if field values are proper
	 * @return boolean true if field values are not proper 
	 */
	private boolean containsImproperFieldValues() {

		// Checks each comma-separated, trimmed address and collects one localized error line per
		// invalid token. A repeated address is checked each time it appears but kept once.
		Set items = new LinkedHashSet();
		StringBuffer errors = new StringBuffer();
		
		// check for email addresses
		String emails = emailAddressEditArea.getText().trim();
		StringTokenizer tokens = new StringTokenizer(emails, EMAIL_ADDRESS_DELIMETER);			
		while (tokens.hasMoreElements()) {
			String address = ((String) tokens.nextElement()).trim();
			items.add(address);
			if (!EmailUtil.isValidEmailAddress(address)) {
				// Fills the localized pattern with the offending address, one line per invalid
				// token.
				errors.append(MessageFormat.format(ResourceManager.getString("Error.Is_Not_Valid_Email_Address"), address)+"\n");
			}
		}		
		// if there are errors, then show them and stay in Email dialog
		String errorsString = errors.toString();
		// If there is any error, all messages are shown in one dialog and logged, and the method
		// returns true so OK leaves the dialog open with the text unchanged.
		if (!errorsString.equals("")) {
			JOptionPane.showMessageDialog(null, errorsString, ResourceManager.getString("Error"), JOptionPane.ERROR_MESSAGE);
			LogService logSvc = (LogService)ServiceMgr.getService("com.pelmelio.service.LogService");
			logSvc.logMessage(errorsString, 2);
			return true;
		}
		String[] emailList = (String[]) items.toArray(new String[items.size()]);
		emailAddressEditArea.setText("");
		for (int i = 0; i < emailList.length; i++) {
			if (i > 0)
				emailAddressEditArea.append(", ");
			emailAddressEditArea.append(emailList[i]);
		}
		return false;
	}		
}
