package com.pelmelio.spacenet.ui.config;

import com.pelmelio.modules.IModuleSystemDriver;
import com.pelmelio.modules.ModuleMgr;
import com.pelmelio.modules.TCModuleException;
import com.pelmelio.service.Context;
import com.pelmelio.service.LogService;
import com.pelmelio.service.ServiceMgr;
import com.pelmelio.service.SpacedProperties;
import com.pelmelio.spacenet.service.SpaceNetPersistenceService;
import com.pelmelio.spacenet.util.SNUserLoginDataNode;
import com.pelmelio.ui.ResourceManager;
import com.pelmelio.ui.config.IConfigureSystemsDialog;
import com.pelmelio.util.UserLoginDataNode;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Map;
import java.util.Set;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Panel for configuring the systems (host name, ports,
 * user name, password and communication security)
 * the client connects to.
 */
public final class ConfigureSystems extends JPanel implements IConfigureSystemsDialog
{
	// instance fields
	private JButton addButton;
	private JButton removeButton;
	
	private JPanel mainPanel;
	private JPanel listPanel;
	private JPanel listButtonPanel;
	
	private JScrollPane scrollPane;
	
	private ConfigureSystemsTable systemsTable;

	/**
	 * Set to true once a duplicate host:port is reported; nothing in this class reads it or resets
	 * it to false, so it stays true for the life of the panel.
	 */
	private boolean duplicateFound = false;
	
	// static constants
	private static final String HOST_NAME = ResourceManager.getString("Host_Name");
	private static final String PORT_NUMBER = ResourceManager.getString("Clear_Text_Port");
	private static final String SECURE_PORT_NUMBER = ResourceManager.getString("Secure_Port");
	private static final String USER_ID = ResourceManager.getString("User_ID");
	private static final String PASSWORD = ResourceManager.getString("Password");
	private static final String ERROR_TEXT = ResourceManager.getString("Error");
	private static final String COMMUNICATION_NAME = ResourceManager.getString("Client_Server_Communication_Security");
	private static final String ENCRYPT_PASSWORDS = ResourceManager.getString("Communication.Encrypt.Passwords");
	private static final String SSL_ALWAYS = ResourceManager.getString("Communication.Encrypt.All");
	private static final String DUPLICATE_SYSTEM = ResourceManager.getString("Error.Duplicate_System");
	
	/**
	 * Default ports filled into a row created with Add; they differ, so a new row passes the check
	 * that plain and secure ports must not be equal.
	 */
	private static final String DEFAULT_AGENT_PORT = "80";
	private static final String DEFAULT_AGENT_SECURE_PORT = "443";

	/**
	 * Constructor
	 */
	public ConfigureSystems()
	{
		// A failure while building the components is only printed, so the panel can still be
		// constructed with some fields left null.
		try
		{
			jbInit();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Initialize this configuration
	 */
	private void jbInit()
	{
		// create the instance fields
		this.addButton = new JButton();
		this.removeButton = new JButton();
		
		this.mainPanel = new JPanel(new BorderLayout(5,0));
		this.listPanel = new JPanel(new BorderLayout(5,0));
		this.listButtonPanel = new JPanel(new GridBagLayout());
		
		this.systemsTable = new ConfigureSystemsTable();
		// The table is wrapped in the scroll pane here, so the scroll pane settings below apply to
		// the table's viewport.
		this.scrollPane = new JScrollPane(this.systemsTable);
		
		// modify scroll pane
		this.scrollPane.getViewport().setBackground(Color.white);
		this.scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
		this.scrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		this.scrollPane.setMinimumSize(new Dimension(500,200));
		this.scrollPane.setPreferredSize(new Dimension(680,330));
		this.scrollPane.setBorder(new TitledBorder(""));
		
		// add the button listener for the add/remove buttons
		ConfigureSystemsButtonListener listener = new ConfigureSystemsButtonListener();
	
		// initialize the buttons
		this.addButton.setText(ResourceManager.getString("Add"));
		this.addButton.addActionListener(listener);
		this.removeButton.setText(ResourceManager.getString("Remove"));
		this.removeButton.addActionListener(listener);
		
		// disable the remove button by default
		this.removeButton.setEnabled(false);
		
		// set up the list selection model
		this.systemsTable.getSelectionModel().addListSelectionListener
			(new ListSelectionListener()
			{
				/**
				 * Checks to see when a selection has been made to the
				 * connection user login data table.
				 * 
				 * @param event the selection event that occurred
				 */
				public void valueChanged(ListSelectionEvent event)
				{
					// ignore extra message information
					if(event.getValueIsAdjusting()) return;
					
					// the selection model of the table
					ListSelectionModel listSelectionModel = (ListSelectionModel) event.getSource();
					
					// nothing is selected
					if(listSelectionModel.isSelectionEmpty())
					{
						ConfigureSystems.this.removeButton.setEnabled(false);
					}
					// so there is a selected host name
					else
					{
						ConfigureSystems.this.removeButton.setEnabled(true);
					}
				}
			}
		);
		
		// set up layout stuff
		GridBagConstraints constraints = new GridBagConstraints();
		
		// define the constraints for the buttons
		constraints.gridx = 0;
		constraints.gridy = 0;
		constraints.insets = new Insets(5,3,5,3);
		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.anchor = GridBagConstraints.NORTH;

		
		this.listButtonPanel.add(this.addButton,constraints);
		
		// Moves the next button to the row below Add; the other constraints are reused as they
		// are.
		constraints.gridy ++;
		
		this.listButtonPanel.add(this.removeButton,constraints);
		
		// add the objects to the panels and frame
		this.listPanel.add(new JLabel(" "),BorderLayout.WEST);
	    this.listPanel.add(new JLabel(" "),BorderLayout.SOUTH);

		this.listPanel.add(this.scrollPane,BorderLayout.CENTER);
		this.listPanel.add(this.listButtonPanel,BorderLayout.EAST);

		this.mainPanel.add(new JLabel(" "),BorderLayout.EAST);
		this.mainPanel.add(this.listPanel,BorderLayout.CENTER);
		
		this.add(this.mainPanel);
	}
	
	/**
	 * Saves any systems that have been configured.
	 * <p>
	 * Any edit in progress is stopped first. Nothing is saved
	 * if the table contains improper field values or
	 * duplicate systems.
	 *
	 * @return <code>true</code> if the systems were 
	 * configured with no problems and that all
	 * data is correct, <code>false</code> otherwise
	 * @see com.pelmelio.spacenet.util.SNUserLoginDataNode#setUserName(String)
	 * @see com.pelmelio.spacenet.util.SNUserLoginDataNode#setPersistLevel(int)
	 * @see com.pelmelio.spacenet.util.SNUserLoginDataNode#setUserSelectedEncryptionSetting(boolean)
	 */
	public boolean saveConfiguredSystems()
	{
		// stop any edit in progress
		this.stopCellEditing();
			
		// check to see if any of the fields are improper
		if(this.containsImproperFieldValues() || this.containsDuplicateSystems()) return false;
		
		// configure the systems
		this.configureSystems();
		
		// configuration of the systems was successful
		return true;
	}
	
	/**
	 * This method is called if the user discards the configured systems.
	 * Restore the system list to the original system list.
	 */
	public void discardConfiguredSystems()
	{
		this.restoreOriginalSystemList();
	}
	
	/**
	 * Dispose of this dialog.
	 */
	public void dispose()
	{
		// dispose of the systems table
		this.systemsTable.removeAll();
		// The table reference is null after this call, so calling any other method of this panel
		// will throw a NullPointerException.
		this.systemsTable = null;
	}
	
	/**
	 * Restores the original system list.
	 */
	private void restoreOriginalSystemList()
	{
		// get the original SNSystem Arraylist from the model
		ArrayList list = this.systemsTable.getConfigureSystemsTableModel().getOriginalSystemList();
		
		// the list is not null
		if(list != null)
		{

			// clear the user login systems
			SNUserLoginDataNode.removeAll();
			
			// iterate through the list
			for(int i = 0; i < list.size(); i ++)
			{
				SNUserLoginDataNode userLoginDataNode = (SNUserLoginDataNode) list.get(i);
				
				try
				{
					SNUserLoginDataNode.put(userLoginDataNode.getSystemName(),
					userLoginDataNode.getPort(),userLoginDataNode.getUserName(),
					userLoginDataNode.getDecryptedPassword(Context.getPassPhrase()),
					Context.getPassPhrase(),userLoginDataNode.getPersistLevel(),
					userLoginDataNode.getUserSelectedEncryptionSetting(),
					userLoginDataNode.getConnectionStatus(),userLoginDataNode.getSNAccountObject(),
					userLoginDataNode.getSecurePort());
				}
				catch(Exception e)
				{
					// A node that fails to restore is logged and skipped, so the restored set can
					// be smaller than the original list.
					LogService logService = (LogService) 
						ServiceMgr.getService("com.pelmelio.service.LogService");
					logService.logMessage(e);
				}
			}
		}
	}

	/**
	 * This method configures the systems (i.e. sets
	 * up the host name, port number, etc...)
	 */
	private void configureSystems()
	{
		// create a new ArrayList for the systems
		ArrayList systemList = new ArrayList();
		
		// stores if a reInitConnect() should be performed
		int reInitConnect = 0;
		
		// create the index finder objects- also for readability
		int hostNameIndex = this.systemsTable.getColumnModel().getColumnIndex(HOST_NAME);
		int portNumberIndex = this.systemsTable.getColumnModel().getColumnIndex(PORT_NUMBER);
		int securePortNumberIndex = this.systemsTable.getColumnModel().getColumnIndex(SECURE_PORT_NUMBER);
		int userIdIndex = this.systemsTable.getColumnModel().getColumnIndex(USER_ID);
		int passwordIndex = this.systemsTable.getColumnModel().getColumnIndex(PASSWORD);
		int communicationIndex = this.systemsTable.getColumnModel().getColumnIndex(COMMUNICATION_NAME);
		
		// loop through the systems list
		for(int i = 0; i < this.systemsTable.getRowCount(); i ++)
		{
			// get the host name, port number, user id, password, and secure option
			String hostName = (String) this.systemsTable.getValueAt(i,hostNameIndex);
			String portNumber = ((String) this.systemsTable.getValueAt(i,portNumberIndex)).trim();
			String securePortNumber = (String) this.systemsTable.getValueAt(i,securePortNumberIndex);
			String userId = (String) this.systemsTable.getValueAt(i,userIdIndex);
			String password = (String) this.systemsTable.getValueAt(i,passwordIndex);
			String secure = (String) this.systemsTable.getValueAt(i,communicationIndex);
			
			// the port number and secure port number
			int intPortNumber = Integer.parseInt(portNumber);
			int intSecurePortNumber = Integer.parseInt(securePortNumber);
			
			// check to see if this system is already configured
			SNUserLoginDataNode userLoginDataNode = (SNUserLoginDataNode) 
			SpacedProperties.getUserLoginDataNode(hostName,intPortNumber);
			// it is a match
			if(userLoginDataNode != null)
			{
				// get the connection status
				int connectionStatus = userLoginDataNode.getConnectionStatus();
				// 2 is the persist level kept when both user name and password are filled in; the
				// blank case below lowers it to 0 or 1.
				int persistLevel = 2;
				
				// old host, port, user name, and password
				int oldPortNumber = userLoginDataNode.getPort();
				String oldUserName = userLoginDataNode.getUserName();
				// Stays "" if decryption fails, so any non-empty password in the table then counts
				// as a change and triggers a reconnect.
				String oldPassword = "";
				
				// retrieve the old password
				try
				{
					oldPassword = userLoginDataNode.getDecryptedPassword(Context.getPassPhrase());
				}
				catch(IllegalStateException e)
				{
					LogService logService = (LogService) 
					ServiceMgr.getService("com.pelmelio.service.LogService");
					logService.logMessage(e.getMessage(),1);
				}
				catch(IllegalBlockSizeException e)
				{
					LogService logService = (LogService) 
					ServiceMgr.getService("com.pelmelio.service.LogService");
					logService.logMessage(e.getMessage(),1);
				}
				catch(BadPaddingException e)
				{
					LogService logService = (LogService) 
					ServiceMgr.getService("com.pelmelio.service.LogService");
					logService.logMessage(e.getMessage(),1);
				}
				catch(IOException e)
				{
					LogService logService = (LogService) 
					ServiceMgr.getService("com.pelmelio.service.LogService");
					logService.logMessage(e.getMessage(),1);
				}
							
				// check to see if something has changed
				if(String.valueOf(oldPortNumber).equals(portNumber) &&
					oldUserName.equals(userId) && oldPassword.equals(password))
				{
					// do nothing
				}
				// something has changed
				else
				{
					// we found a reinit setting
					reInitConnect = 1;
				}
				
				// set the pass phrase to use
				userLoginDataNode.setPassPhrase(Context.getPassPhrase());
				
				// SSL always
				if(secure.equals(SSL_ALWAYS))
				{
					userLoginDataNode.setUserSelectedEncryptionSetting(true);
				}
				// so it has to be passwords
				else
				{
					userLoginDataNode.setUserSelectedEncryptionSetting(false);
				}
				
				// set all of the appropriate fields (verified to be OK)
				userLoginDataNode.setPort(Integer.parseInt(portNumber));
				userLoginDataNode.setSecurePort(Integer.parseInt(securePortNumber));
				
				// user name or password are blank
				if(userId.trim().equals("") || password.trim().equals(""))
				{
					// clear the persist level
					persistLevel = 0;
					
					// keep the stored user name and password
					if(userLoginDataNode.getPersistLevel() == 1)
					{
						userId = userLoginDataNode.getUserName();
						password = userLoginDataNode.getDecryptedPassword();
						
						// set the persist level
						persistLevel = 1;
					}
				}
				
				// so, set the user name and password
				userLoginDataNode.setUserName(userId);
				userLoginDataNode.setDecryptedPassword(password);
				userLoginDataNode.setPersistLevel(persistLevel);
				
				// also set the connection status
				userLoginDataNode.setConnectionStatus(connectionStatus);
							
				// add the node to the list
				systemList.add(userLoginDataNode);
			}
			// so it is not configured, create a new SNUserLoginDataNode
			else
			{
				// the connection status of a new system
				int globalConnectionStatus = 3;
				
				// create the new SNUserLoginDataNode
				userLoginDataNode = new SNUserLoginDataNode(hostName,Integer.parseInt(portNumber),
				userId,password,Integer.parseInt(securePortNumber));
							
				// set the connection status
				userLoginDataNode.setConnectionStatus(globalConnectionStatus);

				// user name or password is blank
				if(userId.trim().equals("") || password.trim().equals(""))
				{
					userLoginDataNode.setPersistLevel(0);
				}
				
				// SSL always
				if(secure.equals(SSL_ALWAYS))
				{
					userLoginDataNode.setUserSelectedEncryptionSetting(true);
				}
				// so it has to be passwords
				else
				{
					userLoginDataNode.setUserSelectedEncryptionSetting(false);
				}
				
				// add to the properties
				SpacedProperties spacedProperties = (SpacedProperties) 
				ServiceMgr.getService("com.pelmelio.service.SpacedProperties");
				
				// The node is added to the properties here and again in the loop after
				// removeAll(), so new nodes are registered twice.
				spacedProperties.addUserLoginDataNode(userLoginDataNode);
				
				// add to the list
				systemList.add(userLoginDataNode);
			}
		}
		
		// clear the SNUserLoginDataNodes
		SNUserLoginDataNode.removeAll();
		
		// log that we have just removed them
		LogService logService = (LogService) 
		ServiceMgr.getService("com.pelmelio.service.LogService");
		logService.logMessage("SFUserLoginDataNodes cleared",3);
		
		// add them all back in
		for(int i = 0; i < systemList.size(); i ++)
		{
			SNUserLoginDataNode userLoginDataNode = (SNUserLoginDataNode) systemList.get(i);
			
			// add the SNUserLoginDataNode
			SpacedProperties spacedProperties = (SpacedProperties) 
			ServiceMgr.getService("com.pelmelio.service.SpacedProperties");
			
			spacedProperties.addUserLoginDataNode(userLoginDataNode);
			
			// log the information
			String logStr = "Added SNUserLoginDataNode for " + userLoginDataNode.getSystemName()
			+ ":" + userLoginDataNode.getPort();
			
			logService = (LogService) 
			ServiceMgr.getService("com.pelmelio.service.LogService");
			logService.logMessage(logStr,3);
		}
		
		// flush the SNUserLoginDataNodes to disk
		SpaceNetPersistenceService spaceNetPersistenceService = (SpaceNetPersistenceService) 
			ServiceMgr.getService("com.pelmelio.spacenet.service.SpaceNetPersistenceService");
		
		// Written to disk only after the in-memory set has been rebuilt, so the saved file matches
		// the table.
		spaceNetPersistenceService.saveSystems();
		
		// store the current selected system name
		String selectedSystemName = Context.getSelectedSystemName();
		
		// refresh the system information
		Context.getClientFrame().getSystemJList().refreshSystemInfo();

		// if the selected system name is not null
		if(selectedSystemName != null)
		{
			Context.getClientFrame().getSystemJList().setSelectedValue(selectedSystemName,true);
		}		

		try
		{
			// get the module system factory 
			IModuleSystemDriver factory = ModuleMgr.getModuleFactory("spacenet").getModuleSystemDriver(); 
			
			// refresh the system
			factory.refreshSystem();
			
			// so we found at least one diff and there is a connected system
			if(reInitConnect == 1 &&
				Context.getClientFrame().getSystemJList().getSelectedSystem() != null)
			{
				factory.initConnect();
			}
		}
		catch(TCModuleException e)
		{
			logService = (LogService) 
			ServiceMgr.getService("com.pelmelio.service.LogService");
			logService.logMessage(e.getMessage(),1);
		}
	}

	/**
	 * Determines if any fields contain improper values.
	 * <p>
	 * Examples of improper values:
	 * <ul>
	 * <li>The host name value is blank.</li>
	 * <li>The port number value is blank.</li>
	 * <li>The port number value is outside of the legal range.</li>
	 * <li>The port number value is not an integer.</li>
	 * <li>The communication value is blank.</li>
	 * </ul>
	 * </p>
	 * @return <code>true</code> if "improper" values were found,
	 * <code>false</code> otherwise.
	 */
	private boolean containsImproperFieldValues()
	{
		// create the index finder objects
		int hostNameIndex = this.systemsTable.getColumnModel().getColumnIndex(HOST_NAME);
		int portNumberIndex = this.systemsTable.getColumnModel().getColumnIndex(PORT_NUMBER);
		int securePortNumberIndex = this.systemsTable.getColumnModel().getColumnIndex(SECURE_PORT_NUMBER);
		int userIdIndex = this.systemsTable.getColumnModel().getColumnIndex(USER_ID);
		int passwordIndex = this.systemsTable.getColumnModel().getColumnIndex(PASSWORD);
		int communicationIndex = this.systemsTable.getColumnModel().getColumnIndex(COMMUNICATION_NAME);
		
		// loop through the systems list
		for(int i = 0; i < this.systemsTable.getRowCount(); i ++)
		{
			// get the host name and the port number
			String hostName = (String) this.systemsTable.getValueAt(i,hostNameIndex);
			String portNumber = (String) this.systemsTable.getValueAt(i,portNumberIndex);
			String securePortNumber = (String) this.systemsTable.getValueAt(i,securePortNumberIndex);
			String userId = (String) this.systemsTable.getValueAt(i,userIdIndex);
			String password = (String) this.systemsTable.getValueAt(i,passwordIndex);			
			String communication = (String) this.systemsTable.getValueAt(i,communicationIndex);
			
			// the error string buffer
			StringBuffer errorBuffer = new StringBuffer();
			
			// check host name
			if(hostName.equals("")) errorBuffer.append(ResourceManager.getString("Error.System_Blank") + "\n");
			
			// check port number
			if(portNumber.equals("")) errorBuffer.append(ResourceManager.getString("Error.Port_Blank") + "\n");
			
			// check secure port number
			if(securePortNumber.equals("")) 
			{
				errorBuffer.append(ResourceManager.getString("Error.Port_Blank") + "\n");
			}

			// Compared as text, so "80" and "080" are treated as different ports here.
			if (securePortNumber.equals(portNumber))
				errorBuffer.append(ResourceManager.getString("Error.Plain_And_Secure_Port_Must_Not_The_Same") + "\n");			
				
			// check user name and password
			if((userId.trim().equals("") && !password.trim().equals("")) ||
				(!userId.trim().equals("") && password.trim().equals("")))
			{
				errorBuffer.append(ResourceManager.getString("Error.User_And_Password_Must_Be_Both_Empty_Or_Filled") + "\n");
			}

			try
			{
				// Stays -1 when the port is null, which adds the range error a second time.
				int portNum=-1;
				// check to make sure that the portNumber value is within range
				if(portNumber==null)
			      errorBuffer.append(ResourceManager.getString("Error.Port_Range") + "\n");
			    else
			      portNum=Integer.parseInt(portNumber.trim());
			    // Any value from 1 to 65536 passes, including 65536. Only the plain port is
			    // range-checked; the secure port is only checked to be an integer.
			    if(portNum < 1 || portNum > 65536)
				{
					errorBuffer.append(ResourceManager.getString("Error.Port_Range") + "\n");
				}
				// check to make sure that the secure port number value is an integer
				Integer.parseInt(securePortNumber);
			}
			// check to make sure that the port number value is an integer
			catch(NumberFormatException e)
			{
				errorBuffer.append(ResourceManager.getString("Error.Port_Not_Number") + "\n");
			}
			
			// check communication
			if(communication.equals(""))
			{
				errorBuffer.append(ResourceManager.getString("Error.Communication_Blank") + "\n");
			}
			
			// create the error string
			String error = errorBuffer.toString();
			
			// check to see if something is not right
			if(!error.equals(""))
			{
				// display the error
				this.displayError(error);
				return true;
			}
		}
		
		return false;
	}
	
	/**
	 * Determines if any fields contain duplicate system 
	 * references.
	 * <p>
	 * Examples of invalid fields which are considered
	 * duplicated systems:
	 * <ul>
	 * <li>The host name and port number combination is 
	 * already specified in the list</li>
	 * </ul>
	 * </p>
	 * @return <code>true</code> if "duplicate" values were found,
	 * <code>false</code> otherwise.
	 */
	private boolean containsDuplicateSystems()
	{
		// iterate through the table
		for(int i = 0; i < this.systemsTable.getRowCount(); i ++)
		{
			// create the index finder objects
			int hostNameIndex = this.systemsTable.getColumnModel().getColumnIndex(HOST_NAME);
			int portNumberIndex = this.systemsTable.getColumnModel().getColumnIndex(PORT_NUMBER);
		
			// get the host name and the port number
			String hostName = (String) this.systemsTable.getValueAt(i,hostNameIndex);
			String portNumber = (String) this.systemsTable.getValueAt(i,portNumberIndex);
			 			
			// check against the user properties
			String uid = new StringBuffer().append(hostName).append(":").append(portNumber).toString();
				
			// trim it
			uid = uid.trim();

			// get the SNUserLoginDataNode map
			SpacedProperties spacedProperties = (SpacedProperties) 
			ServiceMgr.getService("com.pelmelio.service.SpacedProperties");
			
			Map nodeMap= spacedProperties.getUserLoginDataNodeMap();
			
			// iterate through the configured nodes
			for(String key : (Set<String>) nodeMap.keySet())
			{
				Object obj = nodeMap.get(key);
				
				// Only entries that are not SNUserLoginDataNode are checked, so this compares the
				// row with other kinds of configured systems, not with its own saved entries.
				if (!(obj instanceof SNUserLoginDataNode))
				{
					// Determine if the configured system matches an existing system
					// already configured in the user login map. If so, display an error to the
					// user.
					UserLoginDataNode userNode = (UserLoginDataNode)obj;
					// the system name and port number
					String systemName = userNode.getSystemName();
					String udata = Integer.toString(userNode.getPort());
								
					// make the string to compare
					String uuid = new StringBuffer().append(systemName).append(":").append(udata).toString();
								
					// trim it (on both sides)
					uuid = uuid.trim();
	
					// duplicate system
					if(uid.equals(uuid))
					{
						// display the error
						this.displayError(DUPLICATE_SYSTEM.replaceFirst("<host:port>",uid));
						
						// so ya found something
						duplicateFound = true;
						
						return true;					
					}						
				}
			}
			
			// Determine if the configured system matches any other system already configured
			// in the table. If so, display an error to the user. DO NOT check current row.
			for(int j =i+1; j < this.systemsTable.getRowCount(); j ++)
			{
				// get the host name and the port number 
				String hostName2 = (String) this.systemsTable.getValueAt(j,hostNameIndex);
				String portNumber2 = (String) this.systemsTable.getValueAt(j,portNumberIndex);
								
				// make the string to compare
				String uuid = new StringBuffer().append(hostName2).append(":").append(portNumber2).toString();
							
				// trim it (on both sides)
				uuid = uuid.trim();

				// duplicate system
				if(i != j && uid.equals(uuid))
				{
					// display the error
					this.displayError(DUPLICATE_SYSTEM.replaceFirst("<host:port>",uid));
					
					// so ya found something
					duplicateFound = true;
					
					return true;					
				}
			}
		}
	
		return false;
	}
	
	/**
	 * Stops any cell editing that may currently be
	 * underway.
	 */
	private void stopCellEditing()
	{
		// loop through the columns
		for(int i = 0; i < this.systemsTable.getColumnCount(); i ++)
		{
			// Assumes every column has its own cell editor set; a column without one throws a
			// NullPointerException here.
			this.systemsTable.getColumnModel().getColumn(i).getCellEditor().stopCellEditing();
		}
	}
	
	/**
	 * Displays an error dialog to the user.
	 * This method also logs the error message.
	 */
	private void displayError(String error)
	{
		// The dialog is modal, so the message is logged only after the user closes it.
		JOptionPane.showMessageDialog(this,error,ERROR_TEXT,JOptionPane.ERROR_MESSAGE);
	
		// log the message
		LogService logService = (LogService) 
		ServiceMgr.getService("com.pelmelio.service.LogService");
		logService.logMessage(error,2);	
	}
	
	/**
	 * The listener for the add and remove buttons.
	 */
	private class ConfigureSystemsButtonListener implements ActionListener
	{
		/**
		 * Performs the appropriate action when a button
		 * is clicked on by the user. Please take into account
		 * that this is determined by whose action event it is.
		 * <ul>
		 * <li>If the Add button is clicked a new row will be
		 * added to the table at the end.</li>
		 * <li>If the Remove button is clicked the selected
		 * item in the table (if any) will be removed from the
		 * table.</li>
		 * </ul>
		 * 
		 * @param e the action event that has occurred
		 */
		public final void actionPerformed(ActionEvent e)
		{
			// temp row
			String[] row = null;
			
			// so its the add button
			if(e.getSource() == ConfigureSystems.this.addButton)
			{
				// add row
				row = new String[] {"",DEFAULT_AGENT_PORT,DEFAULT_AGENT_SECURE_PORT,"","",SSL_ALWAYS};
				
				// set the model
				((ConfigureSystemsTableModel) ConfigureSystems.this.systemsTable.getModel()).addRow(row);
				
				// enable the remove button
				ConfigureSystems.this.removeButton.setEnabled(true);
			}
			// so its the remove button
			else if(e.getSource() == ConfigureSystems.this.removeButton)
			{
				// the selected row
				int selectedRow = ConfigureSystems.this.systemsTable.getSelectedRow();
				
				// something is selected
				if(selectedRow != -1)
				{
					// stop cell editing
					ConfigureSystems.this.stopCellEditing();
					
					// remove the row
					((ConfigureSystemsTableModel) ConfigureSystems.this.systemsTable.getModel()).removeRow(selectedRow);
					
					// disable the remove button
					if(ConfigureSystems.this.systemsTable.getModel().getRowCount() == 0)
					{
						ConfigureSystems.this.removeButton.setEnabled(false);
					}
				}
			}
		}
	}
}
