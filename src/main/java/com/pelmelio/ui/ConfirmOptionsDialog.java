/*
 * Asks the user, in a modal dialog, how many records of a pending RMI call to fetch: all of them,
 * a chosen multiple of 500, or none. The radio buttons set state, and OK turns a SOME choice into
 * a numeric limit before disposing the dialog. run() shows the dialog, which blocks until it is
 * disposed, and then stops the call if the choice was NONE. An inner listener registered on the
 * call closes the dialog on a call event and stops the call once an object's sequence id reaches
 * the limit.
 */
package com.pelmelio.ui;

import com.pelmelio.event.UnknownEventException;
import com.pelmelio.event.UpdateEvent;
import com.pelmelio.rmi.ITcRmiCall;
import com.pelmelio.rmi.RequestHandler;
import com.pelmelio.rmi.TcRmiObject;
import com.pelmelio.rmi.event.TcRmiCallEvent;
import com.pelmelio.rmi.event.TcRmiEventListener;
import com.pelmelio.rmi.event.TcRmiObjectEvent;
import com.pelmelio.service.Context;
import com.pelmelio.service.LogService;
import com.pelmelio.service.ServiceMgr;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextArea;

public class ConfirmOptionsDialog extends JDialog implements ActionListener, Runnable
{
    
    private static final long serialVersionUID = -5684936895771219820L;

    /**
     * Message and label texts are looked up once, when the class is initialized.
     */
    private static final String RETRIEVE_MESSAGE = ResourceManager.getString("ConfirmOptionsDialog.Retrieve_Message");
    private static final String RETRIEVE_ALL = ResourceManager.getString("ConfirmOptionsDialog.Retrieve_All");
    private static final String RETRIEVE_SOME = ResourceManager.getString("ConfirmOptionsDialog.Retrieve_Some");
    private static final String RECORDS = ResourceManager.getString("ConfirmOptionsDialog.Records");
    
    private static final String CANCEL = ResourceManager.getString("ConfirmOptionsDialog.Cancel");
    
    private static final String OK_TEXT = ResourceManager.getString("OK");
    private static final String CONFIRM_TEXT = ResourceManager.getString("Confirm");
    
    private javax.swing.JPanel mainPanel = null;
    private javax.swing.JPanel centerPanel = null;
    private javax.swing.JPanel limitPanel = null;
    
    private javax.swing.JPanel allPanel = null;
    private javax.swing.JPanel selectionPanel = null;
    private javax.swing.JPanel nonePanel = null;
    
    private javax.swing.JPanel buttonPanel = null;
    
    private JTextArea limitTextArea = null;
    private javax.swing.JLabel recordsLabel = null;
    private javax.swing.ButtonGroup buttonGrp = null;
    private javax.swing.JRadioButton downloadAllRadioButton = null;
    private javax.swing.JRadioButton downloadSomeRadioButton = null;
    private javax.swing.JRadioButton cancelRadioButton = null;
    
    private javax.swing.JComboBox recordCountCombo = null;
    
    private javax.swing.JButton okButton = null;
    
    /**
     * Identifies the call both for registering the listener and for stopping it.
     */
    private long rmiId = -1;
    private long count = -1;
    private long threshold = -1;
    
    /**
     * Starts as NONE to match the preselected cancel button, so a dialog closed without a choice
     * stops the call.
     */
    private int state = NONE;
    /**
     * -1 means no limit; it is only set when OK is pressed while SOME is chosen.
     */
    private int limit = -1;
    
    /**
     * Values of state, read through getState() after the dialog closes.
     */
    public static final int NONE = 0;
    public static final int SOME = 1;
    public static final int ALL = 2;
    
    public ConfirmOptionsDialog(Frame owner, long id, long count, long threshold) throws Exception
    {
        
        super(owner, CONFIRM_TEXT, true);
        
        // Only negative values are rejected; zero passes all three checks.
        if (id < 0)
            throw new Exception("RMI ID must be greater than zero.");
        if (count < 0)
            throw new Exception("Count must be greater than zero.");
        if (threshold < 0)
            throw new Exception("Threshold must be greater than zero.");

        this.rmiId = id;
        this.count = count;
        this.threshold = threshold;
        this.initialize();
        this.addRmiListener();
    }

    /**
     * Adds an UpdateListener to the RMI Call for call and object events.
     */
    private void addRmiListener()
    {
        // When no call has this id the failure is only logged, leaving the dialog without a
        // listener, so it neither closes on call events nor enforces a limit.
        ITcRmiCall theCall = RequestHandler.getInstance().getCall(this.rmiId);
        if (null != theCall)
        {
            try
            {
                // The listener is subscribed only to call events and object events.
                theCall.addUpdateListener(new InnerEventListener(this), new Class [] {TcRmiCallEvent.class, TcRmiObjectEvent.class});
            } catch (Exception e)
            {
                ((LogService)ServiceMgr.getService("com.pelmelio.service.LogService")).logMessage(e);
            }
        } else
        {
            ((LogService)ServiceMgr.getService("com.pelmelio.service.LogService")).logMessage("Unable to find RMI Call with ID: "+rmiId, 2);
        }
    }
    
    /**
     * Show the dialog in the center of the Context client Frame
     */
    private void initialize()
    {
        this.setContentPane(this.getJContentPane());
        this.setSize(400, 275);
        this.setResizable(false);
        // Closing the window instead of pressing OK keeps the selected state but never sets a
        // limit, so a SOME choice then retrieves without a limit.
        this.setDefaultCloseOperation(javax.swing.JDialog.DISPOSE_ON_CLOSE);
        
        java.awt.Dimension dialogSize = this.getSize();
        // Centering uses the client frame from Context rather than the owner passed to the
        // constructor; a 400x275 dialog over an 800x600 frame at (0,0) lands at (200,162).
        java.awt.Dimension parentSize = Context.getClientFrame().getSize();
        
        java.awt.Point parentLoc = Context.getClientFrame().getLocation();
        
        // Always display this as centered to the parent frame
        this.setLocation( 
                ((parentSize.width - dialogSize.width) / 2) + parentLoc.x,
                ((parentSize.height - dialogSize.height) / 2) + parentLoc.y); 
    }
    
    /**
     * This method initializes jContentPane
     * 
     * @return javax.swing.JPanel
     */
    private javax.swing.JPanel getJContentPane()
    {
        // The panels are built once; later calls return the same mainPanel.
        if (null == this.mainPanel)
        {
            this.mainPanel = new JPanel(new BorderLayout());
            this.centerPanel = new JPanel(new GridBagLayout());
            
            // One constraints object is reused and gridy is bumped after each add, stacking the
            // message, all, some and cancel rows in column 0.
            GridBagConstraints gbc = new GridBagConstraints();
            gbc.gridx = 0;
            gbc.gridy = 0;
            gbc.insets = new Insets(5,5,5,5);
            gbc.fill = GridBagConstraints.VERTICAL;
            gbc.anchor = GridBagConstraints.WEST;
            
            this.buttonGrp = new ButtonGroup();

            this.limitPanel = new javax.swing.JPanel(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));
            
            // The count fills argument 0 of the resource message and the threshold fills argument
            // 1.
            Object [] args = { new Long(this.count), new Long(this.threshold) };
            String message = MessageFormat.format(RETRIEVE_MESSAGE, args);
            this.limitTextArea = new JTextArea();
            
            this.limitTextArea.setText(message);
            this.limitTextArea.setLineWrap(true);
            // Preferred, maximum and minimum are all 350x75, so with line wrap the text area stays
            // a fixed box whatever the message length.
            this.limitTextArea.setPreferredSize(new Dimension(350, 75));
            this.limitTextArea.setMaximumSize(new Dimension(350, 75));
            this.limitTextArea.setMinimumSize(new Dimension(350, 75));
            // Non-editable, with the dialog's background and font, the text area reads like a
            // label.
            this.limitTextArea.setBackground( this.getBackground() );
            this.limitTextArea.setFont( this.getFont() );
            this.limitTextArea.setEditable(false);
            
            this.limitPanel.add(this.limitTextArea);

            this.centerPanel.add(this.limitPanel, gbc);
            gbc.gridy++;
            
            this.allPanel = new javax.swing.JPanel(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));
            this.downloadAllRadioButton = new javax.swing.JRadioButton(RETRIEVE_ALL);
            this.downloadAllRadioButton.addActionListener(this);
            this.buttonGrp.add(this.downloadAllRadioButton);
            this.allPanel.add(this.downloadAllRadioButton);
            
            this.centerPanel.add(this.allPanel, gbc);
            gbc.gridy++;

            this.selectionPanel = new javax.swing.JPanel(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));
            this.downloadSomeRadioButton = new javax.swing.JRadioButton(RETRIEVE_SOME);
            this.downloadSomeRadioButton.addActionListener(this);
            this.buttonGrp.add(this.downloadSomeRadioButton);
            
            this.selectionPanel.add(this.downloadSomeRadioButton);

            Vector numbers = getNumberCount();
            this.recordCountCombo = new javax.swing.JComboBox(numbers);
            this.recordCountCombo.setPreferredSize(new java.awt.Dimension(100,22));
            this.recordCountCombo.setMaximumSize(new java.awt.Dimension(100,22));
            this.recordCountCombo.setMinimumSize(new java.awt.Dimension(100,22));
            // The combo is enabled only while the SOME radio button is selected; actionPerformed
            // toggles it.
            this.recordCountCombo.setEnabled(false);
            
            this.recordsLabel = new javax.swing.JLabel();
            this.recordsLabel.setText(RECORDS);
            
            this.selectionPanel.add(this.recordCountCombo);
            this.selectionPanel.add(this.recordsLabel);
            
            this.centerPanel.add(this.selectionPanel, gbc);
            gbc.gridy++;
            
            this.nonePanel = new javax.swing.JPanel(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));
            this.cancelRadioButton = new javax.swing.JRadioButton(CANCEL);
            this.cancelRadioButton.addActionListener(this);
            // Preselecting cancel keeps the buttons in step with the initial NONE state.
            this.cancelRadioButton.setSelected(true);
            this.buttonGrp.add(this.cancelRadioButton);
            this.nonePanel.add(this.cancelRadioButton);
            
            this.centerPanel.add(this.nonePanel, gbc);
            
            this.mainPanel.add(this.centerPanel, BorderLayout.CENTER);
            this.buttonPanel = new javax.swing.JPanel(new java.awt.FlowLayout(java.awt.FlowLayout.CENTER));
            this.okButton = new javax.swing.JButton();
            this.okButton.setText(OK_TEXT);
            this.okButton.addActionListener(this);
            
            this.buttonPanel.add(this.okButton);
            this.mainPanel.add(this.buttonPanel, BorderLayout.SOUTH);
        }
        return this.mainPanel;
    }
    /**
     * @return a Vector of Strings with the selectable record counts, in steps
     * of 500 up to the count.
     */
    private Vector getNumberCount()
    {
        Vector count = new Vector();
        // Integer division drops the remainder: a count of 1234 gives 2 steps, "500" and "1000",
        // and a count under 500 gives an empty combo.
        int number = (int)(this.count / 500);
        for(int i=1; i<=number; i++)
        {
            count.addElement(Integer.toString( i*500 ));
        }
        return count;
    }
    /**
     * Depending upon which radio button or combo box has been selected, this 
     * method will set the appropriate variables for processing when it 
     * gets dispose()'d.
     *
     * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
     */
    public void actionPerformed(ActionEvent ev)
    {
        Object source = ev.getSource();
        if (source == this.okButton)
        {
            // Only the SOME choice writes a limit; with ALL or NONE it stays -1, so the listener
            // never cancels on its own.
            if (this.state == SOME)
            {
                // The stored limit is the record count shown in the combo; with an empty combo it
                // is -1, meaning no limit.
                this.limit = (this.recordCountCombo.getSelectedIndex() < 0) ? -1 : Integer.parseInt((String) this.recordCountCombo.getSelectedItem());
            }
            
            // Disposing ends the modal show() in run(), which then acts on state.
            this.dispose();
              
        } else if (source == this.downloadAllRadioButton)
        {
            // Each radio button only records the choice and toggles the combo; nothing is
            // committed until OK.
            this.state = ALL;
            this.recordCountCombo.setEnabled(false);
        } else if (source == this.downloadSomeRadioButton)
        {
            this.state = SOME;
            this.recordCountCombo.setEnabled(true);
        } else if (source == this.cancelRadioButton)
        {
            this.state = NONE;
            this.recordCountCombo.setEnabled(false);
        }
    }
    /**
     * @return Returns the count.
     */
    public long getCount()
    {
        return this.count;
    }
    /**
     * @return Returns the state.
     */
    public int getState()
    {
        // Reads NONE, SOME or ALL; it is the final choice only once the dialog has closed.
        return this.state;
    }

	/**
	 * @see java.lang.Runnable#run()
	 */
	public void run()
    {
        // For this modal dialog show() returns only after it is disposed, whether by OK, the
        // window close, or the listener.
        this.show();
        
        // and after the dialog gets closed, act upon it:
        switch (this.getState())
        {
            // Only NONE is acted on here; a SOME limit is enforced later by the listener, and ALL
            // needs nothing.
            case NONE:
                RequestHandler.getInstance().stop(this.rmiId);
                break;
            case ALL:
            case SOME:
            default:
        }
	}
    
    class InnerEventListener extends TcRmiEventListener
    {
        ConfirmOptionsDialog myDialog = null;
        
        /**
         * The argument is cast to ConfirmOptionsDialog, so any other JDialog throws
         * ClassCastException here.
         */
        public InnerEventListener(javax.swing.JDialog dialog)
        {
            this.myDialog = (ConfirmOptionsDialog) dialog;
        }
        
        /**
         * Determines if the event has been cancelled, and closes the dialog, 
         * otherwise checks to see if the current row is less than the limit.
         * If it is: nothing is performed, if it isn't, the transaction is 
         * cancelled.
         * 
         * @see com.pelmelio.rmi.event.TcRmiEventListener#notify(com.pelmelio.event.UpdateEvent)
         */
        public void notify(UpdateEvent event) throws Exception, UnknownEventException, IllegalArgumentException
        {
            // A call event closes the dialog; if it is still open, run() then continues with the
            // current state, so an untouched dialog at NONE stops the call. For object events,
            // limit is the enclosing dialog's field: at -1 every object passes, and with 500
            // sequence ids up to 499 pass while 500 or higher stops the call.
            if (event instanceof TcRmiCallEvent)
            {
                this.myDialog.dispose();
            } else if (event instanceof TcRmiObjectEvent)
            {
                // if we've not set the limit, then
                // see if we need to cancel the request.
                if ((limit == -1) || 
                    (((TcRmiObject)((TcRmiObjectEvent)event).getSource()).getSequenceId() < limit))
                {
                    
                } else
                {
                    // cancel it:
                    RequestHandler.getInstance().stop(this.myDialog.rmiId);
                }
            }
        }
    }
}
