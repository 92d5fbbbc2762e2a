/*
 * A modal dialog for creating a new group or editing an existing one, driven by an SNGroupObject;
 * a group id of -1 selects create mode. The constructor saves the original criteria as XML, builds
 * the form and shows the dialog. Because the dialog is modal, construction returns only once the
 * dialog is closed. Changing the object type reloads the filter fields for that type. OK checks
 * that the criteria are present and valid and that the name is present and unique, then copies the
 * form into the group object and starts a create or update dispatcher on a new thread.
 */
package com.pelmelio.spacenet.ui;

import com.pelmelio.framework.filters.TCFilterCondition;
import com.pelmelio.service.Context;
import com.pelmelio.service.MetadataService;
import com.pelmelio.service.ServiceMgr;
import com.pelmelio.spacenet.dispatch.group.SNGroupCreateDispatcher;
import com.pelmelio.spacenet.dispatch.group.SNGroupUpdateDispatcher;
import com.pelmelio.spacenet.mgmt.SNGroupObject;
import com.pelmelio.spacenet.util.SNUtilities;
import com.pelmelio.ui.ResourceManager;
import com.pelmelio.ui.filters.FilterPanel;
import com.pelmelio.ui.texteditor.MaxLengthDocument;
import com.pelmelio.util.UIUtilities;
import com.pelmelio.util.XMLUtilities;
import com.pelmelio.util.metadata.FilterFieldCollection;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class SNGroupEditorDlg implements ActionListener
{
    /**
     * OK and CANCEL serve as the button text and as the action commands that actionPerformed
     * matches, since a JButton's action command defaults to its text.
     */
    private static final String OLD_GRP_NAME_LABEL = ResourceManager.getString("OLD_GROUP_NAME_LABEL");
    private static final String OBJECT_TYPES = ResourceManager.getString("OBJECT_TYPES");
    private static final String NOCRITERIA_FORGROUP = ResourceManager.getString("NOCRITERIA_FORGROUP");
    private static final String NEW_GROUP_NAME_LABEL = ResourceManager.getString("NEW_GROUP_NAME_LABEL");
    private static final String DUPLICATE_GRP_NAME = ResourceManager.getString("DUPLICATE_GRP_NAME");
    private static final String OK = ResourceManager.getString("OK");
    private static final String CANCEL = ResourceManager.getString("CANCEL");
    private static final String GRP_NAME_MISSING = ResourceManager.getString("GRP_NAME_MISSING");
    private static final String SAVE_CHANGE = ResourceManager.getString("SAVE_CHANGE");
    private static final String CANCEL_THIS_OPERATION = ResourceManager.getString("CANCEL_THIS_OPERATION");
    private static final String GROUP_EDITOR = ResourceManager.getString("GROUP_EDITOR");
    
    /**
     * These are metadata filter names; getFilterFields maps each object type to one of them before
     * asking MetadataService for the fields.
     */
    private static final String FILTER_CRITERIA_FILTER = "File_Criteria_Filter";
    private static final String VOLUME_CRITERIA_FILTER = "Volume_Criteria_Filter";
    private static final String DRIVE_CRITERIA_FILTER = "Drive_Criteria_Filter";
    private static final String DIRECTORY_CRITERIA_FILTER = "Directory_Criteria_Filter";
    private static final String SYSTEM_SEARCH_FILTER = "Search_System_Filter";
    
    private static final int OLD_GROUP_NAME_VALUE_WIDTH = 200;
    private static final int NEW_GROUP_NAME_VALUE_WIDTH = 200;
    private static final int COMBO_BOX_WIDTH = 100;
    
    private static final int OLD_GRP_NAME_LABEL_WIDTH = 100;
    private static final int NEW_GROUP_NAME_LABEL_WIDTH = 100;
    private static final int COMBO_LABEL_WIDTH = 100;
    
    private static final int DIALOG_WIDTH = 800;
    private static final int ONE_ROW_HEIGHT = 20;
    private static final int BUTTON_PANEL_HEIGHT = 40;
    
    private static final int BUTTON_WIDTH = 85;
    private static final int BUTTON_HEIGHT = 25;
    
    /**
     * MaxLengthDocument enforces this limit on the new-name field as the user types.
     */
    private static final int MAX_GROUP_NAME_CHARACTERS = 50;
    
    private JPanel editorPanel;
    
    // Contain groupName to be populated
    private JTextField newGrpNameValue;
    
    private String oldGrpName;
    
    private String grpType;
    /**
     * The form is written into this object, which is then handed to the create or update
     * dispatcher.
     */
    private SNGroupObject snGrpObj;
    
    // If isCreateANewGroup is true, we are trying to create a new group.
    // Otherwise we are trying to edit an existing group
    private boolean isCreateANewGroup;
    
    private JComboBox objectTypeCombo = null;
    private MetadataService metaService;
    
    // The ID of the group that is created or edited
    private Long grpId;
    
    private FilterFieldCollection filterFields;
    private FilterPanel filterPanelSearch;
    private JPanel filterPanel;
    private JDialog newDlg;
    // Set by checkDuplicateGroupName when the entered name matches an existing group name.
    private boolean isDuplicateGrpName;
    /**
     * This holds the criteria XML as it was when the dialog opened, or an empty string when the
     * group had none. OK compares it with the edited criteria.
     */
    private String grpCriteriaOrig;
    
    public SNGroupEditorDlg(SNGroupObject snGrpObjParam)
    {
        // A null group is rejected before any field is set or any UI is built.
        if (snGrpObjParam == null)
        {
            throw new IllegalArgumentException();
        }
        
        this.snGrpObj = snGrpObjParam;
        if (snGrpObj.getCriteria() != null)
        {
            // Save the original criteria, so that we can detect later on the user has changed the criteria or not.
            grpCriteriaOrig = XMLUtilities.toXMLString(snGrpObj.getCriteria());
        }
        else
        {
            grpCriteriaOrig = "";
        }
        grpId = snGrpObj.getGrpId();
        grpType = snGrpObj.getObjectType().toString();
        // An id of -1 marks a group that does not exist yet, which switches every later step into
        // create mode.
        if (grpId.longValue() == -1)
        {
            isCreateANewGroup = true;
        }
        else
        {
            isCreateANewGroup = false;
        }
        oldGrpName = snGrpObj.getOldName();
        // Building and showing the dialog happen here, so every field above must already be set.
        addFitlerPanelToFrame();
    }
    
    private void addFitlerPanelToFrame()
    {
        createGroupEditorPanel();
        
        newDlg = new JDialog(Context.getClientFrame());
        newDlg.setTitle(GROUP_EDITOR);
        newDlg.setModal(true);
        
        Dimension dMain = editorPanel.getSize();
        Dimension dScreen = Context.getClientFrame().getSize();
        
        newDlg.getContentPane().add(editorPanel);
        
        // Calculating dialog position relative to the client frame.
        Point cliPoint = Context.getClientFrame().getLocation();
        // The dialog is placed at a third of the spare width and half the spare height, raised by
        // 10 pixels. For example, a 1200x900 frame at (0,0) and an 800x375 panel give x = 400/3 =
        // 133 and y = 525/2-10 = 252.
        newDlg.setLocation( (dScreen.width-dMain.width)/3 + cliPoint.x, 
            (dScreen.height-dMain.height)/2 + cliPoint.y - 10);
        newDlg.pack();
        // setVisible blocks here until the modal dialog is disposed, by OK, Cancel or the window
        // close.
        newDlg.setVisible(true);
        newDlg.setResizable(false);
        newDlg.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
    }
    
    public void actionPerformed(ActionEvent ae)
    {
        Object sourceObj = ae.getSource();
        // Only objectTypeCombo registers this listener among combo boxes, so any combo event means
        // the object type changed.
        if (sourceObj instanceof JComboBox)
        {
            // If ae comes from the objectTypeCombo box, respond to the combo box
            // change.
            updateFilterFields();
        }
        else if(sourceObj instanceof JButton)
        {
            if(((JButton)sourceObj).getActionCommand() == OK)
            {
                // Determine the object_type that user selects
                Element elm = filterPanelSearch.getFilterQueryElement();
                // Each child of the filter query element is a criterion, so zero children means
                // the user defined no criteria.
                NodeList list = elm.getChildNodes();
                String selectObjType = objectTypeCombo.getSelectedItem().toString();
                if(list.getLength() == 0)
                {
                    // Need to check here if the there is any criteria defined for this group first.
                    JOptionPane.showMessageDialog(newDlg,NOCRITERIA_FORGROUP);
                }
                else
                {
                    // If it is a file or directory group, the criteria must pass validation
                    if( ((selectObjType.equals(SNUtilities.FILES)) || (selectObjType.equals(SNUtilities.DIRECTORIES)))
                        && ! SNUtilities.verifyValidFilterCritiera( elm, true, 0) )
                    {
                        JOptionPane.showMessageDialog(Context.getClientFrame(),
                            ResourceManager.getString("Group.Criteria.Requirement"));
                        // Returning leaves the dialog open so the user can correct the criteria.
                        return;
                    }
                    else if(newGrpNameValue != null && newGrpNameValue.getText().equals(""))
                    {
                        JOptionPane.showMessageDialog(newDlg,GRP_NAME_MISSING);
                    }
                    else
                    {
                        // make sure the grp name does not duplicate with any existing group name
                        this.checkDuplicateGroupName();
                        if (isDuplicateGrpName)
                        {
                            return;
                        }
                        // The form values must be copied into snGrpObj before a dispatcher is
                        // built from it.
                        this.populateGroupObj();
                        if (isCreateANewGroup)
                        {
                            SNGroupCreateDispatcher createDispatcher =
                                new SNGroupCreateDispatcher(snGrpObj);
                            Thread dispatchThread = new Thread(createDispatcher);
                            // The dispatcher runs on its own thread, so the dialog can close
                            // without waiting for the create operation to finish.
                            dispatchThread.start();
                        }
                        else
                        {
                            boolean criteriaChanged = false;
                            // The criteria are compared as XML strings. If the group had no
                            // criteria when opened, the original is an empty string, so any saved
                            // criteria count as changed.
                            String grpCriteriaNew = XMLUtilities.toXMLString(snGrpObj.getCriteria());
                            if (!grpCriteriaNew.equals(grpCriteriaOrig))
                            {
                                criteriaChanged = true;
                            }
                            SNGroupUpdateDispatcher updateDispatcher =
                                new SNGroupUpdateDispatcher(snGrpObj, criteriaChanged);
                            Thread dispatchThread = new Thread(updateDispatcher);
                            dispatchThread.start();
                        }
                        // The dialog is disposed only after a dispatcher has started. Every
                        // validation failure above leaves it open.
                        newDlg.dispose();
                    }
                }
            }
            else if (((JButton)sourceObj).getActionCommand() == CANCEL)
            {
                /* Close this dialog first. */
                newDlg.dispose();
            }
        }
    }
    
    /** User can not create two groups with the same name.
     *
     *  This method will also populate the newName inside the object.
     */
    private void checkDuplicateGroupName()
    {
        // The comparison is exact and case-sensitive, against the toString of every entry in the
        // group name list.
        String newGrp = newGrpNameValue.getText();
        snGrpObj.setNewName(newGrp);
        // The flag is reset on each call so an earlier duplicate cannot block a later, corrected
        // name.
        isDuplicateGrpName = false;
        
        // If it is editing mode and the group name
        // has not been changed, simply return.
        if(!isCreateANewGroup && snGrpObj.getOldName().equals(snGrpObj.getNewName()))
        {
            return;
        }
        
        List grpNameAllList = snGrpObj.getGrpNameList();
        Iterator itr = grpNameAllList.iterator();
        while(itr.hasNext())
        {
            Object obj = itr.next();
            String grpName = obj.toString();
            if(newGrp.equals(grpName))
            {
                isDuplicateGrpName = true;
                JOptionPane.showMessageDialog(newDlg,DUPLICATE_GRP_NAME);
                return;
            }
        }
    }
    
    /**
     * This loads the filter fields for the selected type, or for systems when there is no combo.
     * It then repopulates the filter panel and clears its conditions, so switching type discards
     * criteria already entered. It can run while filterPanelSearch is still null, because
     * setSelectedItem in createGroupCriteriaPanel fires an action event before the filter panel is
     * built.
     */
    private void updateFilterFields()
    {
        if (objectTypeCombo != null)
        {
            filterFields = getFilterFields((objectTypeCombo.getSelectedItem().toString()));
        }
        else
        {
            filterFields = getFilterFields(SNUtilities.SYSTEMS);
        }
        
        if (filterPanelSearch != null)
        {
            filterPanelSearch.populateTabPanel(filterFields, null);
            filterPanelSearch.clearupFilterCondition();
        }
    }
    
    /* This method populates the property information inside the
     * snGrpObj.
     */
    private void populateGroupObj()
    {
        // This writes the name again, the same value checkDuplicateGroupName stored, and keeps the
        // id from construction.
        snGrpObj.setNewName(newGrpNameValue.getText());
        snGrpObj.setGrpId(grpId);
        if (objectTypeCombo != null)
        {
            String selectObjType = objectTypeCombo.getSelectedItem().toString();
            // The combo shows type names, but the group stores the numeric type id, so the name is
            // converted back to an id here.
            Long objKindID = SNUtilities.getObjectTypeIdFromName(selectObjType);
            snGrpObj.setObjectType(objKindID);
        }
        
        if (filterPanelSearch != null)
        {
            // The criteria are taken from the filter panel's current query element, not from the
            // original saved criteria.
            snGrpObj.setCriteria(filterPanelSearch.getFilterQueryElement());
        }
    }
    
    private void createGroupEditorPanel()
    {
        editorPanel = new JPanel();
        BoxLayout boxLayout = new BoxLayout(editorPanel, BoxLayout.Y_AXIS);
        editorPanel.setLayout(boxLayout);
        
        // Carete a blank row
        UIUtilities.arrangeComponents(editorPanel,Box.createRigidArea(new Dimension(editorPanel.getWidth(),2)),0,true);
        
        // Create old group panel
        if (!isCreateANewGroup)
        {
            JPanel oldGrpPanel = createOldGrpPanel();
            UIUtilities.arrangeComponents(editorPanel,oldGrpPanel,0,true);
        }
        // Create new groupname panel
        JPanel newGrpPanel = createNewGrpPanel();
        UIUtilities.arrangeComponents(editorPanel,newGrpPanel,0,true);
        
        // Both modes add the same kind of panel. createObjectTypePanel itself limits edit mode to
        // the group's current type.
        if (!isCreateANewGroup)
        {
            /* For edit currently there is no functionality to change object type */
            JPanel panel = createObjectTypePanel();
            UIUtilities.arrangeComponents(editorPanel,panel,0,true);
        }
        else
        {
            JPanel typePanel = createObjectTypePanel();
            UIUtilities.arrangeComponents(editorPanel,typePanel,0,true);
        }
        
        // Create group criteria panel
        createGroupCriteriaPanel();
        UIUtilities.arrangeComponents(editorPanel,filterPanel,0,true);
        
        // Create the button panel
        JPanel buttonPanel = createButtonPanel();
        UIUtilities.arrangeComponents(editorPanel,buttonPanel,0,true);
        
        // The whole editor is fixed at 800x375. The criteria area takes up to 280 of that height.
        UIUtilities.setCommonSize(editorPanel,DIALOG_WIDTH,375);
    }
    
    private JPanel createOldGrpPanel()
    {
        JPanel oldGrpPanel = new JPanel();
        oldGrpPanel.setLayout(new BoxLayout(oldGrpPanel,BoxLayout.X_AXIS));
        
        // Create a blank 4 pixel column
        Component blank = Box.createRigidArea(new Dimension(4,ONE_ROW_HEIGHT));
        // Create the label for the oldGrpPanel
        JLabel oldLabel = new JLabel(OLD_GRP_NAME_LABEL);
        UIUtilities.setCommonSize(oldLabel,OLD_GRP_NAME_LABEL_WIDTH,ONE_ROW_HEIGHT);
        // Create the oldGroup Name value
        JLabel oldName = new JLabel(oldGrpName);
        UIUtilities.setCommonSize(oldName,OLD_GROUP_NAME_VALUE_WIDTH,ONE_ROW_HEIGHT);
        
        // Now arange these three items inside the panel
        UIUtilities.arrangeComponents(oldGrpPanel,blank,0,true);
        UIUtilities.arrangeComponents(oldGrpPanel,oldLabel,0,true);
        UIUtilities.arrangeComponents(oldGrpPanel,oldName,0,true);
        
        UIUtilities.setCommonSize(oldGrpPanel,DIALOG_WIDTH,ONE_ROW_HEIGHT);
        
        return oldGrpPanel;
    }
    
    private JPanel createNewGrpPanel()
    {
        JPanel newGrpPanel = new JPanel();
        newGrpPanel.setLayout(new BoxLayout(newGrpPanel,BoxLayout.X_AXIS));
        
        // Create a blank 4 pixel column
        Component blankComp = Box.createRigidArea(new Dimension(4,ONE_ROW_HEIGHT));
        
        // Create the label for the newGroup Panel
        JLabel newGrpLabel = new JLabel (NEW_GROUP_NAME_LABEL);
        UIUtilities.setCommonSize(newGrpLabel,NEW_GROUP_NAME_LABEL_WIDTH,ONE_ROW_HEIGHT);
        
        MaxLengthDocument maxLengthDoc = new MaxLengthDocument(MAX_GROUP_NAME_CHARACTERS);
        newGrpNameValue = new JTextField();
        newGrpNameValue.setDocument(maxLengthDoc);
        // The text is set after the length-limited document is installed, so the old name is
        // placed in that document.
        newGrpNameValue.setText(oldGrpName);
        UIUtilities.setCommonSize(newGrpNameValue,NEW_GROUP_NAME_VALUE_WIDTH,ONE_ROW_HEIGHT);
        
        // Now create the components inside this panel
        UIUtilities.arrangeComponents(newGrpPanel,blankComp,0,true);
        UIUtilities.arrangeComponents(newGrpPanel,newGrpLabel,0,true);
        UIUtilities.arrangeComponents(newGrpPanel,newGrpNameValue,0,true);
        
        UIUtilities.setCommonSize(newGrpPanel,DIALOG_WIDTH,ONE_ROW_HEIGHT);
        
        return newGrpPanel;
    }
    
    private JPanel createButtonPanel()
    {
        JPanel buttonPanel = new JPanel();
        
        JButton cancelButton = new JButton(CANCEL);
        UIUtilities.setCommonSize(cancelButton,BUTTON_WIDTH,BUTTON_HEIGHT);
        cancelButton.addActionListener(this);
        cancelButton.setToolTipText(CANCEL_THIS_OPERATION);
        
        JButton okButton = new JButton(OK);
        okButton.setToolTipText(SAVE_CHANGE);
        UIUtilities.setCommonSize(okButton,BUTTON_WIDTH,BUTTON_HEIGHT);
        okButton.addActionListener(this);
        
        buttonPanel.add(okButton);
        buttonPanel.add(cancelButton);
        
        UIUtilities.setCommonSize(buttonPanel,DIALOG_WIDTH,BUTTON_PANEL_HEIGHT);
        return buttonPanel;
    }
    
    private JPanel createObjectTypePanel()
    {
        JPanel objCriteriaPanel = new JPanel();
        objCriteriaPanel.setLayout(new BoxLayout(objCriteriaPanel, BoxLayout.X_AXIS));
        
        // Create the objectTypePanel
        // We also need to know which object choice app of this group type has
        List objTypeList = new Vector();
        // create a 4 pixel wide column as a blank
        Component criteriablank = Box.createRigidArea(new Dimension(4, ONE_ROW_HEIGHT));
        
        // Create mode offers all five types with systems first, which matches the systems fields
        // loaded by default in createGroupCriteriaPanel.
        if (isCreateANewGroup)
        {
            objTypeList.add(SNUtilities.SYSTEMS);
            objTypeList.add(SNUtilities.DRIVES);
            objTypeList.add(SNUtilities.VOLUMES);
            objTypeList.add(SNUtilities.DIRECTORIES);
            objTypeList.add(SNUtilities.FILES);
        }
        else
        {
            // grpType is the object type id as text, from getObjectType().toString(), and is
            // parsed back to a Long to look up its display name.
            Long objType = new Long(grpType);
            String objectName = SNUtilities.getObjectTypeNameFromId(objType);
            objTypeList.add(objectName);
        }
        
        // The cast holds because objTypeList is created as a Vector above.
        objectTypeCombo = new JComboBox((Vector)objTypeList);
        // The listener is attached before createGroupCriteriaPanel runs, so its setSelectedItem
        // call reaches actionPerformed.
        objectTypeCombo.addActionListener(this);
        
        // Now create the label
        JLabel objectTypeLabel = new JLabel(OBJECT_TYPES);
        UIUtilities.setCommonSize(objectTypeLabel,COMBO_LABEL_WIDTH,ONE_ROW_HEIGHT);
        
        UIUtilities.arrangeComponents(objCriteriaPanel,criteriablank,0,true);
        UIUtilities.setCommonSize(objectTypeCombo,COMBO_BOX_WIDTH,ONE_ROW_HEIGHT);
        UIUtilities.arrangeComponents(objCriteriaPanel,objectTypeLabel,0,true);
        UIUtilities.arrangeComponents(objCriteriaPanel,objectTypeCombo,0,true);
        
        return objCriteriaPanel;
    }
    
    private void createGroupCriteriaPanel()
    {
        Element elemCriteria = null;
        TCFilterCondition criteriaCondition = null;
        
        filterPanel = new JPanel();
        
        // A new group starts with the systems fields and no condition, matching the combo's first
        // entry.
        if (isCreateANewGroup)
        {
            filterFields = getFilterFields(SNUtilities.SYSTEMS);
            filterFields.setInternalName("Group_Editor_Criteria");
        }
        else
        {
            elemCriteria = snGrpObj.getCriteria();
            String objTypeDisplayName = snGrpObj.getObjTypeDisplayName();
            
            if (objectTypeCombo != null)
            {
                objectTypeCombo.setSelectedItem(objTypeDisplayName);
            }
            filterFields = getFilterFields(objTypeDisplayName);
            
            // A condition is built only when there are both stored criteria and fields for the
            // type. Otherwise the filter panel opens empty.
            if (elemCriteria != null && filterFields != null)
            {
                criteriaCondition = new TCFilterCondition(elemCriteria, filterFields);
            }
        }
        filterPanelSearch = new FilterPanel(filterFields,criteriaCondition);
        
        UIUtilities.setCommonSize(filterPanelSearch,DIALOG_WIDTH,275);
        filterPanel.add(filterPanelSearch);
        UIUtilities.setCommonSize(filterPanel,DIALOG_WIDTH,280);
    }
    
    private FilterFieldCollection getFilterFields(String objTypeName)
    {
        // The metadata service is looked up on first use and reused for later type changes.
        if (metaService == null)
        {
            metaService = (MetadataService)ServiceMgr.getService("com.pelmelio.service.MetadataService");
        }
        
        String filterPath = null;
        
        // The five displayed type names map to metadata filter names. Any other name leaves
        // filterPath null, and it is passed on unchanged.
        if (objTypeName.equals(SNUtilities.DRIVES))
        {
            filterPath = DRIVE_CRITERIA_FILTER;
        }
        else if (objTypeName.equals(SNUtilities.VOLUMES))
        {
            filterPath = VOLUME_CRITERIA_FILTER;
        }
        else if (objTypeName.equals(SNUtilities.FILES))
        {
            filterPath = FILTER_CRITERIA_FILTER;
        }
        else if (objTypeName.equals(SNUtilities.DIRECTORIES))
        {
            filterPath = DIRECTORY_CRITERIA_FILTER;
        }
        else if (objTypeName.equals(SNUtilities.SYSTEMS))
        {
            filterPath = SYSTEM_SEARCH_FILTER;
        }
        
        FilterFieldCollection filterCollection = metaService.getFilterFields(filterPath);
        return filterCollection;
    }
    
    public static void main(String[] args) {}
}
