/*
 * Zooms from a system table row into its volumes or drives. The hyperlink is taken from the
 * clicked column, or from the event's action command when that column has none. A volume or drive
 * dispatcher is then started with a title built from the selected row's sys_name. All work runs on
 * the calling thread, and any exception is logged through LogService. getHyperLinkCommands
 * advertises the same two strings that the action-command branch accepts.
 */
package com.pelmelio.spacenet.hyperlink.actions;

import com.pelmelio.hyperlink.action.HyperlinkAction;
import com.pelmelio.service.LogService;
import com.pelmelio.service.MetadataService;
import com.pelmelio.service.ServiceMgr;
import com.pelmelio.spacenet.dispatch.SNDriveDispatcher;
import com.pelmelio.spacenet.dispatch.SNVolumeDispatcher;
import com.pelmelio.ui.event.TCTableActionEvent;
import com.pelmelio.ui.table.TCTable;
import com.pelmelio.ui.table.TCTableDataModel;
import com.pelmelio.util.metadata.DataTable;
import com.pelmelio.util.metadata.HyperlinkObject;

import java.awt.event.ActionEvent;

/**
 * Hyperlink action that zooms from a system row into its volumes or drives.
 */
public class HyperlinkSystemAction extends HyperlinkAction {

    /**
     * Both constants are used as command values and as dispatcher title prefixes.
     */
    public static String ZOOM_Volume = "Zoom Volume";
    public static String Zoom_Drive = "Zoom Drive";

    /**
     * Default constructor
     */
    public HyperlinkSystemAction() {
    }

    public void actionPerformed(ActionEvent e) {

        try {
            if (!(e instanceof TCTableActionEvent))
                return;

            TCTableActionEvent tableEvent = (TCTableActionEvent) e;
            TCTable aTable = (TCTable) e.getSource();
            // current[0] is the data-source row and current[1] the data-source column.
            int[] current = getDataSourceRowAndColumn(aTable,
                    tableEvent.getSelectedRow(), tableEvent.getSelectedColumn());
            HyperlinkObject hyperLink = aTable.getHyperlinkDescription()
                    .getHyperlinkObject(current[1]);

            MetadataService metadataService = (MetadataService) ServiceMgr
                    .getService("com.pelmelio.service.MetadataService");
            DataTable dataTable = metadataService.getTable(((TCTableDataModel) aTable
                    .getDataSource()).getDescription().getTableInternalName());
            int sys_nameIndex = dataTable.getIndexOfColumn("sys_name");

            //first check to see if the hyperlink commands are being sent, columns with separate links
            String hyperLinkCmd = null;
            // A hyperlink on the clicked column takes precedence; the action command is used only
            // when the column has none.
            if (hyperLink != null)
                hyperLinkCmd = hyperLink.getHyperlinkCmd();
            //now check to see if the commands are the actual hyperlinks.
            else if (e.getActionCommand().equals(ZOOM_Volume)
                    || e.getActionCommand().equals(Zoom_Drive)) {
                hyperLinkCmd = e.getActionCommand();
                // Here the hyperlink object is looked up by command name instead of by column.
                hyperLink = aTable.getHyperlinkDescription().getHyperlinkObject(hyperLinkCmd);
            }

            // Stops when no command or hyperlink was found or the selection is not a single cell.
            if (hyperLinkCmd == null || hyperLink == null || !(isValidSingleSelection((TCTableActionEvent) e)))
                return;

            // system name of the selected row, used in the dispatcher title
            String systemEntityName = aTable.getDataSource().getTableDataItem(
                    current[0], sys_nameIndex).toString();

            // For command "Zoom Volume" and sys_name "srv1", the volume dispatcher is titled "Zoom
            // Volume[srv1]", with no space before the bracket. Any other command does nothing.
            if (hyperLinkCmd.equals(ZOOM_Volume))
                startDispatcher(aTable, new SNVolumeDispatcher(false, ZOOM_Volume + "["
                                + systemEntityName + "]"), hyperLink, current[0]);
            else if (hyperLinkCmd.equals(Zoom_Drive))
                startDispatcher(aTable, new SNDriveDispatcher(false, Zoom_Drive + "["
                                + systemEntityName + "]"), hyperLink, current[0]);
        }
        catch (Exception we) {

            LogService log = (LogService) ServiceMgr.getService("com.pelmelio.service.LogService");
            // Exceptions are logged instead of propagated to the caller.
            log.logMessage(we);
        }
    }

    public String[] getHyperLinkCommands() {

        // These are the exact strings the action-command branch in actionPerformed compares
        // against.
        return new String[]{ZOOM_Volume, Zoom_Drive};
    }
}
