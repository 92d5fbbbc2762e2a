/*
 * Modal dialog for choosing which database a host and port connection uses, and for viewing
 * details of the chosen one. The constructor looks up the login data node for the machine and
 * port, and jbInit builds the list from that node's database names. The constructor then
 * preselects the node's current database. Each list selection is written into the node at once and
 * refreshes the info panel. OK saves that choice through the persistence service, while Cancel
 * restores the name the node had when the dialog opened. The two update buttons fetch the list
 * again on a RetrieveVsamDatabaseThread, asking for credentials first when none are stored, and
 * its callback rebuilds the list while keeping the prior selection.
 */
package com.pelmelio.spacefinder.ui;

import com.pelmelio.security.EnterUserNamePasswordDlg;
import com.pelmelio.service.Context;
import com.pelmelio.service.HelpService;
import com.pelmelio.service.LogService;
import com.pelmelio.service.ServiceMgr;
import com.pelmelio.service.SpacedProperties;
import com.pelmelio.spacefinder.service.SpaceFinderPersistenceService;
import com.pelmelio.spacefinder.thread.RetrieveVsamDatabaseThread;
import com.pelmelio.spacefinder.util.SFUserLoginDataNode;
import com.pelmelio.spacefinder.util.VsamDatabaseInfo;
import com.pelmelio.spacefinder.util.VsamDatabaseInfoHeader;
import com.pelmelio.ui.ResourceManager;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URL;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Dialog to select MultiDB database and view its vsamDatabaseInfo.
 */
public class SelectDatabaseDialog extends JDialog implements ActionListener, ListSelectionListener {
    
    /**
     * Captions are resolved once, when the class loads, so every dialog instance shows the text
     * looked up at that time.
     */
    private static final String OK_TEXT = ResourceManager.getString("OK");
    private static final String CANCEL_TEXT = ResourceManager.getString("Cancel");
    private static final String FRAMEWORK_LOGIN = ResourceManager.getString("System_Login");
    private static final String ERROR_TEXT = ResourceManager.getString("Error");
    private static final String WARNING_TEXT = ResourceManager.getString("Warning");
    private static final String SELECT_DB_TEXT = ResourceManager.getString("Database.Select");
    private static final String DB_INFO_TEXT = ResourceManager.getString("Database.Info");
    private static final String UPDATE_DB_TEXT = ResourceManager.getString("Database.UpdateSelect");
    private static final String UPDATE_DB_WITH_REC = ResourceManager.getString("Database.UpdateSelectWithRecordCounts");
    
    BorderLayout      borderLayout1                    = new BorderLayout();
    JList             databaseList;
    JPanel            buttonPanel                      = new JPanel();
    JButton           updateDatabaseListButton         = new JButton();
    JButton           updateDatabaseListWithRecordCountsButton = new JButton();
    JPanel            dbInfoPanel                      = new JPanel();
    JScrollPane       scrollingListPane;
    JButton           okButton                         = new JButton();
    JButton           cancelButton                     = new JButton();
    JButton           helpButton                       = new JButton();
    FlowLayout        flowLayout1                      = new FlowLayout();
    TitledBorder      titledBorder1;
    TitledBorder      titledBorder2;
    GridLayout        gridLayout1                      = new GridLayout (0,2);
    /**
     * machineName and portNumber are the key for looking up the login data node, both in the
     * constructor and again in the refresh callback.
     */
    String            machineName;
    int               portNumber;
    /**
     * Shared login data node; valueChanged writes the selected name into it while the dialog is
     * open, and the refresh callback may replace it with a fresh lookup.
     */
    SFUserLoginDataNode uldn                           = null;
    /**
     * Name the node held when the dialog opened, restored by cancel; it stays null when no node
     * was found.
     */
    String            originalDatabaseName             = null;
    /**
     * Each key label has a matching value label, and createLabels adds them as one row;
     * updateDatabaseInfoPanel sets the value text.
     */
    JLabel stordataLabel = new JLabel();
    JLabel stordataValueLabel = new JLabel();
    JLabel parmlibLabel = new JLabel();
    JLabel parmlibValueLabel = new JLabel();
    JLabel historyLabel = new JLabel();
    JLabel historyValueLabel = new JLabel();
    JLabel hsmLabel = new JLabel();
    JLabel hsmValueLabel = new JLabel();
    JLabel bcdsLabel = new JLabel();
    JLabel bcdsValueLabel = new JLabel();
    JLabel mcdsLabel = new JLabel();
    JLabel tapeLabel = new JLabel();
    JLabel mcdsValueLabel = new JLabel();
    JLabel tapeValueLabel = new JLabel();
    JLabel dbTotalVolumeRecordsLabel = new JLabel();
    JLabel dbTotalVolumeRecordsValueLabel = new JLabel();  
    JLabel dbTotalPoolRecordsLabel = new JLabel();
    JLabel dbTotalPoolRecordsValueLabel = new JLabel(); 
    JLabel dbTotalDatasetRecordsLabel = new JLabel();
    JLabel dbTotalDatasetRecordsValueLabel = new JLabel();
    JLabel dbTotalRecordsLabel = new JLabel();
    JLabel dbTotalRecordsValueLabel = new JLabel();
    JLabel dbTotalTapeRecordsLabel = new JLabel();
    JLabel dbTotalTapeRecordsValueLabel = new JLabel();
    JLabel dbRecordDateLabel = new JLabel();
    JLabel dbRecordDateValueLabel = new JLabel();
    JLabel dbReleaseNumberLabel = new JLabel();
    JLabel dbReleaseNumberValueLabel = new JLabel();
    JLabel dbBuildNumberLabel = new JLabel();
    JLabel dbBuildNumberValueLabel = new JLabel();
    JLabel dbVersionNumberLabel = new JLabel();
    JLabel dbVersionNumberValueLabel = new JLabel();   
    
    
    /**
     * The port arrives as text; a non-numeric value throws NumberFormatException, which the catch
     * below only prints, so the rest of the setup is skipped.
     */
    public SelectDatabaseDialog(String machineName, String portNumber) {
        // Modal and owned by the client frame, so showing it blocks the caller until dispose is
        // called.
        super(Context.getClientFrame(), true); // Make it modal.
        try {
            this.machineName = machineName;
            this.portNumber = Integer.parseInt(portNumber);

            // The lookup must come before jbInit, because jbInit fills the list from this node.
            uldn = (SFUserLoginDataNode) SpacedProperties.getUserLoginDataNode(this.machineName, this.portNumber);
            
            jbInit();
            
            // Without a node, the name stays empty and the info is null, so the panel shows N/A
            // everywhere.
            String databaseName = "";
            VsamDatabaseInfo vsamDatabaseInfo = null;
            if (uldn != null) {
                databaseName = uldn.getDatabaseName();
                originalDatabaseName = databaseName;
                vsamDatabaseInfo = uldn.getVsamDatabaseInfo(databaseName);
            }
            // If this changes the selection, valueChanged runs, writes the name back to the node
            // and enables OK; the direct panel update below also covers a name that is not in the
            // list.
            databaseList.setSelectedValue(databaseName, true);           
            updateDatabaseInfoPanel(databaseName, vsamDatabaseInfo);              
            // The help trigger registered here is removed again in dispose.
            HelpService helpService = (HelpService)ServiceMgr.getService( "com.pelmelio.service.HelpService");
              
            helpService.enableHelpButtonTrigger( helpButton, "selectdatabase" );
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the layout: the list goes WEST, the info grid EAST and the buttons SOUTH; the
     * preferred widths of 180 and 410 roughly fill the fixed 600-pixel width.
     */
    private void jbInit() throws Exception {
        titledBorder1 = new TitledBorder(BorderFactory.createEtchedBorder(Color.white,new Color(148, 145, 140)),machineName + " :");
        getContentPane().setLayout(borderLayout1);
        this.setSize(600, 400);
        this.setModal(true);
        this.setResizable(false);
        setTitle(SELECT_DB_TEXT);
        Dimension myFrameSize = getSize();
        Dimension parentFrameSize = Context.getClientFrame().getSize();
        Point p = Context.getClientFrame().getLocation();
        // Centres the dialog on the client frame, for example a parent of 1000x800 at (100,50)
        // gives x=(1000-600)/2+100=300 and y=(800-400)/2+50=250.
        setLocation((parentFrameSize.width - myFrameSize.width) / 2 + p.x, (parentFrameSize.height - myFrameSize.height) / 2 + p.y);
        //Load in all multi-databases available in the system for further user database selection.
        ArrayList dbList = uldn.getMultiDBList();
        // The refresh callback casts the list's model back to DefaultListModel, so the model type
        // must stay the same.
        DefaultListModel listModel = new DefaultListModel();
        databaseList = new JList(listModel);
        for (int i = 0; i < dbList.size(); i++) {
            listModel.add(i, dbList.get(i));
        }
        // Single selection means getSelectedValue always gives the one chosen database.
        databaseList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        databaseList.setVisibleRowCount(15);
        // The listener is added before any selection exists, so the later setSelectedValue in the
        // constructor reaches valueChanged.
        databaseList.addListSelectionListener(this);
        scrollingListPane = new JScrollPane(databaseList);
        scrollingListPane.setBorder(titledBorder1);
        scrollingListPane.setPreferredSize(new Dimension(180, 330));
        scrollingListPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        scrollingListPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
        
        getContentPane().add(scrollingListPane, BorderLayout.WEST);
        buttonPanel.setPreferredSize(new Dimension(590, 58));
        getContentPane().add(buttonPanel, BorderLayout.SOUTH);
        // GridLayout with zero rows and two columns fills row by row, so each key and value pair
        // forms one row.
        dbInfoPanel.setLayout(gridLayout1);
        dbInfoPanel.setPreferredSize(new Dimension(410, 350));
        dbInfoPanel.setOpaque(true);
        titledBorder2 = new TitledBorder(BorderFactory.createEtchedBorder(Color.white,new Color(148, 145, 140)),DB_INFO_TEXT);
        dbInfoPanel.setBorder(titledBorder2);
        
      
        // The order of these calls sets the row order of the info grid, with parmlib on top and
        // tape record totals at the bottom.
        createLabels(parmlibLabel, ResourceManager.getString("Parmlib.PDS.Name"), parmlibValueLabel);
        createLabels(stordataLabel, ResourceManager.getString("Database.Stordata"), stordataValueLabel);
        createLabels(tapeLabel, ResourceManager.getString("Database.TAPE"), tapeValueLabel);
        createLabels(hsmLabel, ResourceManager.getString("Database.HSM"), hsmValueLabel);
        createLabels(bcdsLabel, ResourceManager.getString("Database.BCDS"), bcdsValueLabel);
        createLabels(mcdsLabel, ResourceManager.getString("Database.MCDS"), mcdsValueLabel);
        createLabels(dbRecordDateLabel, ResourceManager.getString("Database.Record_Date"), dbRecordDateValueLabel);
        createLabels(dbReleaseNumberLabel, ResourceManager.getString("Database.Release_Number"), dbReleaseNumberValueLabel);
        createLabels(dbVersionNumberLabel, ResourceManager.getString("Database.Version_Number"), dbVersionNumberValueLabel);
        createLabels(dbBuildNumberLabel, ResourceManager.getString("Database.Build_Number"), dbBuildNumberValueLabel);
        createLabels(historyLabel, ResourceManager.getString("Database.History"), historyValueLabel);
        createLabels(dbTotalRecordsLabel, ResourceManager.getString("Database.Total.Records"), dbTotalRecordsValueLabel);
        createLabels(dbTotalPoolRecordsLabel, ResourceManager.getString("Database.Total.Pool_Records"), dbTotalPoolRecordsValueLabel);
        createLabels(dbTotalVolumeRecordsLabel, ResourceManager.getString("Database.Total.Volume_Records"), dbTotalVolumeRecordsValueLabel);
        createLabels(dbTotalDatasetRecordsLabel, ResourceManager.getString("Database.Total.Dataset_Records"), dbTotalDatasetRecordsValueLabel);
        createLabels(dbTotalTapeRecordsLabel, ResourceManager.getString("Database.Total.Tape_Records"), dbTotalTapeRecordsValueLabel);
        
        getContentPane().add(dbInfoPanel, BorderLayout.EAST);
        
        // Along the X axis, the rigid areas give 15-pixel gaps and the glue pushes OK and Cancel
        // to the right edge.
        BoxLayout boxLayout = new BoxLayout(buttonPanel, BoxLayout.X_AXIS);
        buttonPanel.setLayout(boxLayout);
        
        updateDatabaseListButton.setText(UPDATE_DB_TEXT);
        updateDatabaseListButton.addActionListener(this);
        buttonPanel.add(Box.createRigidArea(new Dimension(15, 0)));
        buttonPanel.add(updateDatabaseListButton, null);
        
        updateDatabaseListWithRecordCountsButton.setText(UPDATE_DB_WITH_REC);
        updateDatabaseListWithRecordCountsButton.addActionListener(this);
        buttonPanel.add(Box.createRigidArea(new Dimension(15, 0)));
        buttonPanel.add( updateDatabaseListWithRecordCountsButton, null);
        
        
        buttonPanel.add(Box.createHorizontalGlue());
        
        okButton.setText(OK_TEXT);
        okButton.addActionListener(this);
        //Disable OK button if there is no selection at all.
        if (databaseList.isSelectionEmpty()) {
            // The list was just created and nothing is selected yet, so OK always starts disabled
            // here; valueChanged enables it once a row is selected.
            okButton.setEnabled(false);
        } else {
            okButton.setEnabled(true);
        }
   
        buttonPanel.add(okButton, null);
        buttonPanel.add(Box.createRigidArea(new Dimension(15, 0)));
        cancelButton.setText(CANCEL_TEXT);
        cancelButton.addActionListener(this);
        buttonPanel.add(cancelButton, null);
        buttonPanel.add(Box.createRigidArea(new Dimension(15, 0)));
        
    }

    /**
     * Update the database information shown in the info panel.
     * @param dbName  name of the selected database
     * @param vsamDatabaseInfo  information of the selected database, or null
     */
    public void updateDatabaseInfoPanel(String dbName, VsamDatabaseInfo vsamDatabaseInfo) {
        // The "N/A" and -1 defaults stand for missing info; a null vsamDatabaseInfo leaves them
        // all in place.
        String parmlibStr = "N/A";
        String hsmStr = "N/A"; 
        String bcdsStr = "N/A";
        String mcdsStr = "N/A";
         String stordataStr = "N/A";
        String historyStr = "N/A";
        String tapeStr = "N/A";
        int totalVolume = -1;
        int totalPool = -1;
        int totalDodo = -1;
        int totalRecords = -1;
        int totalTape = -1;
        
        String recordDate = "N/A";
        String releaseNumber = "N/A";
        String versionNumber = "N/A";
        String buildNumber = "N/A";
        String dates = "N/A";
        String hours = "N/A";
        String userIds = "N/A";
        String records = "N/A";
        
        if (null != vsamDatabaseInfo) {
            
                // The parmlib name is shown in full, unlike the other data set names, which are
                // trimmed.
                parmlibStr = vsamDatabaseInfo.getParmlib();
                
                String strStr = vsamDatabaseInfo.getStordata();
                String hiStr = vsamDatabaseInfo.getHistory();
                
                // Show only the part after the first qualifier.
                stordataStr = strStr.substring(strStr.indexOf(".")+1, strStr.length());
                // Drops everything up to the first dot, for example "A.B.C" becomes "B.C"; with no
                // dot, indexOf gives -1, so the substring starts at 0 and the whole name is shown.
                historyStr = hiStr.substring(hiStr.indexOf(".")+1, hiStr.length());
          
                // These counts stay as reported; the display step below decides how to show -1 and
                // 0.
                totalVolume = vsamDatabaseInfo.getTotalVolumeRecords();
                totalPool = vsamDatabaseInfo.getTotalPoolRecords();
                totalDodo = vsamDatabaseInfo.getTotalDatasetRecords();
                totalRecords = vsamDatabaseInfo.getTotalRecords();
                totalTape = vsamDatabaseInfo.getTotalTapeRecords();
                
                String strHsm = vsamDatabaseInfo.getHsm();
                hsmStr = strHsm.substring(strHsm.indexOf(".")+1, strHsm.length());
                
                String strBcds = vsamDatabaseInfo.getBcds();
                bcdsStr = strBcds.substring(strBcds.indexOf(".")+1, strBcds.length());
                
                String strMcds = vsamDatabaseInfo.getMcds();
                mcdsStr = strMcds.substring(strMcds.indexOf(".")+1, strMcds.length());
                
                String strTape = vsamDatabaseInfo.getTapeStordata();
                tapeStr = strTape.substring(strTape.indexOf(".")+1, strTape.length());
                
                // Only the first header is used; a null or empty header list leaves the four
                // header fields at "N/A".
                ArrayList headers = vsamDatabaseInfo.getHeaders();
                if (null != headers && headers.size() > 0) {
                    recordDate = ((VsamDatabaseInfoHeader) headers.get(0)).getRecordDate().toString();
                    releaseNumber = ((VsamDatabaseInfoHeader) headers.get(0)).getReleaseNumber();
                    versionNumber = ((VsamDatabaseInfoHeader) headers.get(0)).getVersionNumber();
                    buildNumber = ((VsamDatabaseInfoHeader) headers.get(0)).getBuildNumber();
                }
           
        }
        
        parmlibValueLabel.setText(parmlibStr);
        stordataValueLabel.setText(stordataStr);
        tapeValueLabel.setText(tapeStr);
        hsmValueLabel.setText(hsmStr);
        bcdsValueLabel.setText(bcdsStr);
        mcdsValueLabel.setText(mcdsStr);
        historyValueLabel.setText(historyStr);
        
        dbRecordDateValueLabel.setText(recordDate);
        dbReleaseNumberValueLabel.setText(releaseNumber);
        dbVersionNumberValueLabel.setText(versionNumber);
        dbBuildNumberValueLabel.setText(buildNumber);
        
        // A count of 0 is shown as N/A, just like missing info: 0 or -1 gives "N/A", while 1250
        // gives "1250".
        if (-1 == totalVolume || 0 == totalVolume) {
            dbTotalVolumeRecordsValueLabel.setText("N/A");    
        } else {
            dbTotalVolumeRecordsValueLabel.setText(Integer.toString(totalVolume));
        }
        
        if (-1 == totalPool || 0 == totalPool) {
            dbTotalPoolRecordsValueLabel.setText("N/A");    
        } else {
            dbTotalPoolRecordsValueLabel.setText(Integer.toString(totalPool));
        }
        
        if (-1 == totalDodo || 0 == totalDodo) {
            dbTotalDatasetRecordsValueLabel.setText("N/A");    
        } else {
            dbTotalDatasetRecordsValueLabel.setText(Integer.toString(totalDodo));
        }
        
        if (-1 == totalRecords  || 0 == totalRecords) {
            dbTotalRecordsValueLabel.setText("N/A");    
        } else {
            dbTotalRecordsValueLabel.setText(Integer.toString(totalRecords));
        }
       
        if (-1 == totalTape || 0 == totalTape) {
            dbTotalTapeRecordsValueLabel.setText("N/A");    
        } else {
            dbTotalTapeRecordsValueLabel.setText(Integer.toString(totalTape));
        }
  
        
    }

    /**
     * Dispatches on the event source, since one listener serves all four buttons.
     */
    public final void actionPerformed(ActionEvent e) {
        if (e.getSource() == okButton) {
            String selectedDatabase = (String) databaseList.getSelectedValue();
            // The name was already stored by valueChanged and is set again here before saveSystems
            // writes the systems out.
            if (uldn != null) {
                uldn.setDatabaseName(selectedDatabase);
            }
            SpaceFinderPersistenceService sfps = (SpaceFinderPersistenceService)ServiceMgr.getService( "com.pelmelio.spacefinder.service.SpaceFinderPersistenceService");
              
            sfps.saveSystems();
            
            // This calls the overridden dispose, which also removes the help trigger.
            dispose();
        } else if (e.getSource() == cancelButton) {
            cancel();
        } else if (e.getSource() == updateDatabaseListButton) {
            updateDatabaseList(false);
        } else if (e.getSource() == updateDatabaseListWithRecordCountsButton) {
            updateDatabaseList(true);
        }
    }

    /**
     * Events marked as adjusting are skipped, so the node and panel are updated once per finished
     * selection.
     */
    public void valueChanged(ListSelectionEvent e) {
        if (!e.getValueIsAdjusting()) {
            JList list = (JList) e.getSource();
            // getSelectedValue returns null when nothing is selected, so the node's name and the
            // panel are cleared as well.
            String databaseName = (String) list.getSelectedValue();

            VsamDatabaseInfo vsamDatabaseInfo = null;
            if (uldn != null) {
                // The choice takes effect in the node at once, before OK; cancel undoes it by
                // restoring the original name.
                uldn.setDatabaseName(databaseName);
                vsamDatabaseInfo = uldn.getVsamDatabaseInfo(databaseName);
            }
            
            // The OK state follows the selection, so OK can only confirm an actual database.
            if (databaseList.isSelectionEmpty()) {
                okButton.setEnabled(false);
            } else {
                okButton.setEnabled(true);
            }
            
            updateDatabaseInfoPanel(databaseName, vsamDatabaseInfo);
        }
    }
    
    /**
     * Nothing is saved here; the node simply goes back to the name captured in the constructor.
     */
    private void cancel() {
        if (uldn != null) {
            uldn.setDatabaseName(originalDatabaseName);
        }
        dispose();
    }
    
    /**
     * Runs for OK, Cancel and any other close that calls dispose, so the help trigger from the
     * constructor is always removed.
     */
    public void dispose() {
        HelpService helpService = (HelpService)ServiceMgr.getService( "com.pelmelio.service.HelpService");
              
        helpService.disableHelpButtonTrigger( helpButton );
        
        super.dispose();
    }
    
    /**
     * Key labels get a bold 11-point font and their own shade, and value labels get a slightly
     * different shade; both must be opaque for the background to show. Key is added before value,
     * so the key sits in the left column.
     */
    private void createLabels(JLabel labelKey, String labelKeyValue, JLabel labelValue) {
        labelKey.setBackground(new Color(212, 218, 240));
        labelKey.setFont(new Font("Dialog", Font.BOLD, 11));
        labelKey.setOpaque(true);
        labelKey.setText(labelKeyValue);
        
        labelValue.setBackground(new Color(212, 218, 220));
        labelValue.setOpaque(true);
        
        dbInfoPanel.add(labelKey);
        dbInfoPanel.add(labelValue);
        
    }
    
    /**
     * includeRecordCounts tells the two update buttons apart; the fetch runs on a thread so this
     * method returns before the list changes.
     */
    private void updateDatabaseList(boolean includeRecordCounts) {
        // See if we have credentials.  If not, launch dialog to put it up.
        try {
            // When no credentials are stored, the modal login dialog blocks until it closes; if
            // credentials are still missing afterwards, the method returns without fetching.
            if( false == uldn.isCredentialAvailable()) {
                String systemName = uldn.getSystemName();
                int port = uldn.getPort();
                // Invoke UserName and Password Dialog.
                EnterUserNamePasswordDlg eupwd = new EnterUserNamePasswordDlg(Context.getClientFrame(),
                                             FRAMEWORK_LOGIN,
                                             true, // modal
                                             systemName,
                                             port);
            
                // Because the login dialog is modal, show returns only after the user closes it,
                // so the check below sees the result.
                eupwd.show();
                // Retrieve credentials.
                if(false == uldn.isCredentialAvailable()) {
                    // Credentials are not ready yet - user canceled out of the credential request.
                    return;
                }
            }
        }
        catch(Exception e) { 
            // An exception while getting credentials is only logged, and the method still goes on
            // to start the fetch.
            LogService logService = (LogService)ServiceMgr.getService( "com.pelmelio.service.LogService");
            logService.logMessage(e);
        }
        
        // Retrieving the MultiDatabase list is a lengthy operation, so it runs on a separate thread.
        try {
            // The password is decrypted with the context pass phrase and handed to the thread
            // together with the user name and record-count flag.
            String passwd = uldn.getDecryptedPassword(Context.getPassPhrase());
            String userName = uldn.getUserName();
            RetrieveVsamDatabaseThread thread = new RetrieveVsamDatabaseThread(uldn.getSystemName(), uldn.getPort(), userName, passwd, includeRecordCounts) {
                // An empty map is treated as the host not responding; host and port in the message
                // come from the thread's own fields.
                protected void databaseInfoReceived(HashMap vsamDatabaseInfos) {
                    if (vsamDatabaseInfos.size() == 0) {
                        // No database information is received.
                        
                        Object[] partsArray = {host, String.valueOf(port)};
                        String errorMessage = MessageFormat.format(ResourceManager.getString("Error.Host_Not_Responding"), partsArray);
                        LogService logService = (LogService)ServiceMgr.getService( "com.pelmelio.service.LogService");
                        logService.logMessage(errorMessage, 1);
                        // The error icon is loaded from the classpath next to the UI images.
                        URL url = getClass().getResource("/com/pelmelio/ui/image/WorkstationDisabled20.gif");
                        ImageIcon errorIcon = new ImageIcon(url);
                        JOptionPane.showMessageDialog(Context.getClientFrame() , errorMessage, ERROR_TEXT, JOptionPane.ERROR_MESSAGE, errorIcon);
                    } else {
                        VsamDatabaseInfo vsamDatabaseInfo = null;
                        
                        // Get hold of our uldn
                        uldn = (SFUserLoginDataNode)SpacedProperties.getUserLoginDataNode(machineName, portNumber);
                        // Selection info
                        String selectedDatabase = (String) databaseList.getSelectedValue();
                        // Display names
                        databaseList.removeAll();
                        DefaultListModel listModel = (DefaultListModel) databaseList.getModel();
                        // Clearing can trigger valueChanged with nothing selected, which sets the
                        // node's name to null; setDatabaseName below puts the captured name back.
                        listModel.clear();
                        
                        if (null != uldn) {
                            // The list is rebuilt in the node's order, so any database no longer
                            // reported disappears from the list.
                            for( int i=0; i<uldn.getMultiDBList().size(); i++ ) {
                                listModel.add(i, uldn.getMultiDBList().get(i));
                            }
                            uldn.setDatabaseName(selectedDatabase); 
                            vsamDatabaseInfo = uldn.getVsamDatabaseInfo(selectedDatabase);
                        }
                        // If the old name is gone from the new list, nothing is selected and OK is
                        // disabled; otherwise valueChanged re-enables it.
                        databaseList.setSelectedValue(selectedDatabase, true);
                        if (databaseList.isSelectionEmpty()) {
                            okButton.setEnabled(false);  
                        }

                        // The panel is refreshed with the info from the new node, so record counts
                        // appear when they were requested.
                        updateDatabaseInfoPanel(selectedDatabase,vsamDatabaseInfo);
                        
                        // A missing node or an empty list adds a warning after the list and panel
                        // were already reset.
                        if (null == uldn || uldn.getMultiDBList().size() <= 0) {
                            URL url = getClass().getResource("/com/pelmelio/ui/image/WorkstationOffline20.gif");
                            ImageIcon errorIcon = new ImageIcon(url);
                            JOptionPane.showMessageDialog(Context.getClientFrame() , ResourceManager.getString("Error.Database.Not_Available"), WARNING_TEXT, JOptionPane.ERROR_MESSAGE, errorIcon);
                        }   
                        
                    }
                }
            };
            // Starting the thread returns at once and the dialog stays usable while the list is
            // being fetched.
            thread.start();
        }
        catch( Exception e) {
            LogService logService = (LogService)ServiceMgr.getService( "com.pelmelio.service.LogService");
            logService.logMessage(e);
        }
    }
}
