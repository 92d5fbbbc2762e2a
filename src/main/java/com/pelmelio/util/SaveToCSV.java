package com.pelmelio.util;

import com.klg.jclass.table.JCTable;
import com.klg.jclass.table.TableDataModel;
import com.klg.jclass.table.data.JCVectorDataSource;
import com.pelmelio.service.IPropertyService;
import com.pelmelio.service.LogService;
import com.pelmelio.service.ServiceMgr;
import com.pelmelio.service.SpacedProperties;
import com.pelmelio.ui.ResourceManager;
import com.pelmelio.ui.table.TCTable;

import java.awt.Component;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

/**
 * This utility can be used to save TableDataModels to a user specified comma
 * delimited (*.csv) file.
 */
public final class SaveToCSV
{
    private static final String SAVE_TO_CSV_TEXT = ResourceManager.getString( "SaveTableToCsv" );

    private static final String FILE_EXISTS_MSG = ResourceManager.getString( "Warning.File_Exist_Overwrite" );

    private static final String ERROR_WRITING_FILE_MSG = ResourceManager.getString( "Error.Wiriting_File_Check_Log" );

    /**
     * Rows end in CRLF regardless of platform.
     */
    private static final String CARRIAGE_RETURN_LINEFEED = "\r\n";

    /**
     * Despite its name this is a bare double quote with no backslash.
     */
    private static final String BACKSLASH_DQUOTE = "\"";

    private static final String COMMA = ",";

    /**
     * Centralized code to help save an array of tables to a file. Brings up a
     * file browser for user controlled storage file location. Once a location is
     * chosen, code serializes each table into the file: an optional table name,
     * a row of column labels and then one row per data row. The directory of a
     * successfully written file is remembered for the next save.
     * 
     * @param container owner of the dialogs
     * @param tables tables to save
     * @return boolean true if a file was written to, false if not.
     * @throws IllegalArgumentException -
     *             if tables or any table is null, or if the data source within a JCTable is null.
     */
    public static boolean helpUserSaveTablesToCSV( Component container, JCTable[] tables ) throws IllegalArgumentException
    {
        boolean bReturn = true;
        // get and handle any remaining table sanity checking.
        // Each table must be NOT null.
        // Each table must have a valid data model.
        validateTables( tables );
        // Help user select a file or cancel if nullish.
        File targetFile = null;
        // Validation runs before the dialog, so bad input throws without showing the user
        // anything.
        if (null == (targetFile = selectAFileOrCancel(container))) {
        	// user canceled file save
        	bReturn = false;
        } else {
        	// Only a successful write updates the remembered directory, so a failed save does not
        	// move the next chooser.
        	bReturn = doSaveTablesToCSV(container, tables, targetFile);
        	// Store the save file location for next file save.
            if (( bReturn ) && ( null != targetFile.getParentFile()))
            {
                storeLastSavedDir( targetFile.getParentFile());
            }
        }

        return bReturn;
    }

    //
    // Private methods.
    //
    /**
     * User has picked a file to write to so go forward with save.
     * 
     * @param tables
     * @param targetFile
     * @return true if saved successfully, else false
     * @throws IllegalArgumentException
     */
    private static boolean doSaveTablesToCSV(Component container, JCTable[] tables, File targetFile) throws IllegalArgumentException
    {
        // get an export buffer
        StringBuffer sbBigBuffer = new StringBuffer( 2048 );
        for ( int nCount = 0; nCount < tables.length; nCount++ ) {
        	// Each table is exported through its filtered column data source, not the raw data
        	// model.
        	JCVectorDataSource mdsToSave = TableOperations.buildFilteredColunmDataSource(tables[nCount]);
            String viewId = null;
            if ( tables[nCount] instanceof TCTable )
            {
                // Only TCTable instances get a name heading; plain JCTables start directly with
                // column labels.
                viewId = ((TCTable) tables[nCount]).getViewDescription().getTableDisplayName();
            }
        	sbBigBuffer.append( serializeTableToStringBuffer(mdsToSave, viewId));
        	// This condition is always true inside the loop, so every table, including the last,
        	// is followed by a blank CRLF.
        	if ( nCount <= (tables.length -1)) {
        	    sbBigBuffer.append(CARRIAGE_RETURN_LINEFEED);
        	}
        }
        // Write the export buffer to disk.
        return writeSerializedTablesToFile(sbBigBuffer.toString(), targetFile, container);
    }
    
    /**
     * Write out the TableDataModel with the table label on the top of the
     * returned string buffer.
     * <p>
     * The table label, if any, is followed by a row of column labels and then
     * all the data items. If getTableDataItem( rowIndex, columnIndex ) returns
     * null, we store an empty quoted string: """". Otherwise the Object is asked
     * for its toString() representation and that value is stored.
     * <p>
     * Do not throw Exceptions from here to leave it up to export code to decide
     * what to do; on error the buffer is returned empty.
     * 
     * @param tdm - table data to serialize
     * @param viewId - table label, may be null
     * @return StringBuffer
     */
    private static StringBuffer serializeTableToStringBuffer( TableDataModel tdm,
                                                              String viewId ) {
        StringBuffer sbLocal = new StringBuffer( 1024 );
        if (viewId != null) {
            // Table names and values are wrapped in quotes and embedded quotes are doubled.
            sbLocal.append(BACKSLASH_DQUOTE); 
            sbLocal.append(doubleQuotes(viewId));
            sbLocal.append(BACKSLASH_DQUOTE);
            sbLocal.append(CARRIAGE_RETURN_LINEFEED); 
            sbLocal.append(CARRIAGE_RETURN_LINEFEED);         
        }
        try
        {
            int nMaxRows = tdm.getNumRows();
            int nMaxColumns = tdm.getNumColumns();
            // write out the column labels.
            for ( int nColumnCount = 0; nColumnCount < nMaxColumns; nColumnCount++ ) {
            	sbLocal.append( BACKSLASH_DQUOTE );
            	sbLocal.append( doubleQuotes(tdm.getTableColumnLabel(nColumnCount)) );            
            	sbLocal.append( BACKSLASH_DQUOTE );
            	// Commas go between fields only, so a three-column row reads "a","b","c" with no
            	// trailing comma.
            	if ( nColumnCount < (nMaxColumns -1) ) {
            		sbLocal.append( COMMA );
            	}
            }            
           	sbLocal.append( CARRIAGE_RETURN_LINEFEED ); 
            // write out the rows.
            for ( int nRowCount = 0; nRowCount < nMaxRows; nRowCount++ ) {
            	for ( int nColumnCount = 0; nColumnCount < nMaxColumns; nColumnCount++ ) {                	
                    // handle any error or null values the original data model fetcher.
                    sbLocal.append( BACKSLASH_DQUOTE );
                    // A null item makes toString() throw, caught below, so it is written as "".
                    Object o = tdm.getTableDataItem( nRowCount, nColumnCount );
                    String itemString = "";
                    try {
                        itemString = o.toString();
                    }
                    catch ( Exception nullException ) {
                        itemString = "";                    }
                    sbLocal.append( doubleQuotes(itemString) );
                    sbLocal.append( BACKSLASH_DQUOTE );
                    if ( nColumnCount < (nMaxColumns -1) ) {
                		sbLocal.append( COMMA );
                	}
            	}
                sbLocal.append( CARRIAGE_RETURN_LINEFEED ); 
            }
        }
        catch ( Exception serializeException ) {
            // eat whatever we serialized and tell somebody
            sbLocal.delete( 0, sbLocal.length());
            ((LogService)ServiceMgr.getService( "com.pelmelio.service.LogService" )).logMessage( serializeException );
        }
        return sbLocal;
    }

    /**
     * Doubles every double quote in the text of the value.
     * 
     * @param value - value to write inside a quoted field, may be null
     * @return String
     */
    private static String doubleQuotes( Object value ) {
        return String.valueOf( value ).replaceAll( BACKSLASH_DQUOTE, BACKSLASH_DQUOTE + BACKSLASH_DQUOTE );
    }

    /**
     * Given a string of formatted tables along with a proposed destination
     * file, we write the string out to the file.
     * 
     * @param strBuff -
     * @param targetFile -
     * @param whoOwnsMe -
     * @return boolean
     */
    private static boolean writeSerializedTablesToFile( String strBuff,
                                                        File targetFile,
                                                        Component whoOwnsMe ) {
        boolean bWriteReturn = true;
        FileWriter csvDriverFileWriter = null;
        try
        {
        	// FileWriter uses the platform default encoding and truncates an existing file.
        	csvDriverFileWriter = new FileWriter( targetFile );
        	csvDriverFileWriter.write( strBuff );          
        	csvDriverFileWriter.flush();
        }
        catch ( IOException writeFileException )
        {
            ((LogService)ServiceMgr.getService( "com.pelmelio.service.LogService" )).logMessage( writeFileException );
            // The user sees an error dialog only for write failures; close failures are just
            // logged.
            JOptionPane.showMessageDialog( whoOwnsMe, ERROR_WRITING_FILE_MSG, SAVE_TO_CSV_TEXT, JOptionPane.ERROR_MESSAGE );
            bWriteReturn = false;
        }
        finally
        {
            if ( null != csvDriverFileWriter )
            {
                try
                {
                	csvDriverFileWriter.close();
                }
                catch ( IOException e )
                {
                    ((LogService)ServiceMgr.getService( "com.pelmelio.service.LogService" )).logMessage( e );
                }
            }
        }
        return bWriteReturn;
    }

    /**
     * Make sure all the JCTables are good to go.
     * <p>
     * If the array or any one table is null, or the data source within a
     * table is null, we throw an IllegalArgumentException.
     * 
     * @param aTables -
     * @throws IllegalArgumentException -
     *             if aTables or a table is null, or if the data source within a JCTable is null.
     */
    private static void validateTables(JCTable[] aTables) throws IllegalArgumentException {
        if ( null == aTables )
        {
            throw new IllegalArgumentException( "SaveToCSV.helpUserSaveTablesToCSV: JCTable[] cannot be null." );
        }
        else
        {
            for ( int nCount = 0; nCount < aTables.length; nCount++ )
            {
                JCTable aTable = aTables[nCount];
                if ( null == aTable ) {
                    throw new IllegalArgumentException( "Found null table" );
                }
                else
                {
                    if ( null == aTable.getDataSource()) {
                        throw new IllegalArgumentException( "JCTable must have a TableDataModel." );
                    }
                }
            }
        }        
    }
 
    /**
     * Pick a file to save to, starting in the last saved directory with
     * "*.csv" proposed. Asks before overwriting an existing file.
     * 
     * @param whoOwnsMe -
     * @return the chosen file, or null if the user canceled
     */
    private static File selectAFileOrCancel(Component whoOwnsMe)
    {
        File csvDriverFile = null;
        File currentLastKnownSaveDir = null;
        JFileChooser fo = new JFileChooser();
        fo.setDialogTitle( SAVE_TO_CSV_TEXT );
        currentLastKnownSaveDir = fetchLastSavedDir();
        fo.setCurrentDirectory( currentLastKnownSaveDir );
        // The literal "*.csv" is only proposed as a name; if the user keeps it, a file named
        // "*.csv" is saved.
        fo.setSelectedFile( new File( "*.csv" ) );
        fo.setMultiSelectionEnabled( false );
        fo.setFileSelectionMode( JFileChooser.FILES_ONLY );
        try
        {
            boolean bTryAgainAfterOverwriteWarning = true;
            boolean warnIfFileAlreadyExists = true;
            // Loops until the user picks a non-existing file, confirms overwrite, or cancels.
            while ( warnIfFileAlreadyExists && bTryAgainAfterOverwriteWarning )
            {
                // Open up a file chooser and help user select a file.
                int nSelectedOption = fo.showSaveDialog( whoOwnsMe );
                if ( nSelectedOption == JFileChooser.APPROVE_OPTION ) {
                    bTryAgainAfterOverwriteWarning = true;
                    // Get a local file reference.
                   csvDriverFile = fo.getSelectedFile();
                    // The overwrite check is a plain existence test; nothing is written yet.
                    warnIfFileAlreadyExists = csvDriverFile.exists();
                    if ( warnIfFileAlreadyExists )
                    {
                        int msgButtonType = JOptionPane.YES_NO_CANCEL_OPTION;
                        // Closing the confirm dialog returns CLOSED_OPTION, which matches no
                        // branch and keeps the loop running, so the user is asked to pick again.
                        int overwriteFileMsgResult = JOptionPane.showConfirmDialog( fo, FILE_EXISTS_MSG, fo.getDialogTitle(), msgButtonType );
                        if ( overwriteFileMsgResult == JOptionPane.YES_OPTION ) {
                            warnIfFileAlreadyExists = false;
                        }
                        else if ( overwriteFileMsgResult == JOptionPane.CANCEL_OPTION ) {
                            // user has canceled out of the whole file selection
                            return null;
                        }
                        else if ( overwriteFileMsgResult == JOptionPane.NO_OPTION ) {
                            // Come around one more time for another chance to
                            // select
                            // a file.
                            warnIfFileAlreadyExists = true;
                        }
                    }
                }
                else {
                    // User has canceled out.
                    return null;
                }
            }
        }
        catch ( Exception fileChooserException )
        {
            ((LogService)ServiceMgr.getService( "com.pelmelio.service.LogService" )).logMessage( fileChooserException );
            return null;
        }
        return csvDriverFile;
    }    
    
    /**
     * Returns the last export directory from the preferences, falling back to
     * the image report directory and then to the user's home directory.
     * 
     * @return directory to start the file chooser in
     */
    private static File fetchLastSavedDir() 
    {
        File tempReturn = null;
        try
        {
            // The cast to SpacedProperties throws if the service is absent or of another type; the
            // catch then falls back to home.
            IPropertyService globalPrefs = (SpacedProperties)ServiceMgr.getService( "com.pelmelio.service.SpacedProperties" );
            // The lookup falls back from last export directory to image report directory to user
            // home.
            String commonDefaultReportLocationPath = globalPrefs.getPreference( "PreferencesDlg_Common_Module_Section", "PreferencesDlg_Hidden_Section", "PreferencesDlg_Last_Export_Dir", globalPrefs.getPreference( "PreferencesDlg_Common_Module_Section", "PreferencesDlg_User_Section",
                    "PreferencesDlg_Image_Report_Dir", System.getProperty( "user.home" )));
            //
            // if directory is bogus, switch to user's home.
            tempReturn = new File( commonDefaultReportLocationPath );
            // A stored directory that vanished or became read-only is replaced by the home
            // directory.
            if ( ( !tempReturn.exists()) || ( !tempReturn.canWrite()) )
            {
                tempReturn = new File( System.getProperty( "user.home" ) );
            }
        }
        catch ( Exception preferencesServiceException )
        {
            ((LogService)ServiceMgr.getService( "com.pelmelio.service.LogService" )).logMessage( preferencesServiceException );
            tempReturn = new File( System.getProperty( "user.home" ) );
        }
        return tempReturn;
    }    
    
    /**
     * 
     * @param dir dir path to save as the last save file directory path.
     */
    private static void storeLastSavedDir( File dir ) 
    {
        try
        {
            SpacedProperties globalPrefs = (SpacedProperties)ServiceMgr.getService( "com.pelmelio.service.SpacedProperties" );
            // Stores the parent directory of the written file, not the file itself.
            globalPrefs.setPreference( "PreferencesDlg_Common_Module_Section", "PreferencesDlg_Hidden_Section", "PreferencesDlg_Last_Export_Dir", dir.toString() );
        }
        catch ( Exception preferencesServiceException )
        {
            ((LogService)ServiceMgr.getService( "com.pelmelio.service.LogService" )).logMessage( preferencesServiceException );
        }        
    }
}
