package com.pelmelio.util.metadata;

/**
 * This class should hold the show history command which will be used by
 * enabledport, enabledtable, and/or enabledresource in the logs
 */
public class ShowHistoryCommand {

    private String popupDisplayName;
    private String metadataTableName;
    private String serverProcess;

    /**
     * All three values are fixed at construction and have no setters.
     */
    public ShowHistoryCommand(String popupDisplayName, String metadataTableName, String serverProcess) {


        this.popupDisplayName = popupDisplayName;
        this.metadataTableName = metadataTableName;
        this.serverProcess = serverProcess;
    }


    /**
     * retrieves the metadata drill through table name
     *
     * @return String
     */
    public String getMetadataTableName() {

        return metadataTableName;
    }


    /**
     * retrieves the popup display name
     *
     * @return String
     */
    public String getPopupDisplayName() {

        return popupDisplayName;
    }

    /**
     * retrieves the Server process
     *
     * @return String
     */
    public String getServerProcess() {

        return serverProcess;
    }
}
