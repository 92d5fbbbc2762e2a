package com.pelmelio.util;

import com.pelmelio.service.LogService;
import com.pelmelio.service.ServiceMgr;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.swing.JFileChooser;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;

/**
 * This utility class provides methods to facilitate working with files. It
 * provides a method to perform a file copy.
 */
public final class FileUtilities
{
    /**
     * Backup extension.
     */
    private static String BACKUP_EXTENSION = ".bak";

    /**
     * Simple copy method. Copies the input file to the output file. Read and
     * write errors are logged.
     * 
     * @param strInputFilePath
     * @param strOutputFilePath
     */
    public static void copyFile( String strInputFilePath, String strOutputFilePath )
    {
        InputStream inStream = null;
        OutputStream outStream = null;
        try
        {
            File inputFileStats = new File( strInputFilePath );
            // A missing source or a directory is logged at priority 3 and nothing is created at
            // the destination.
            if (( !inputFileStats.exists()) || ( !inputFileStats.isFile()))
            {
                ((LogService)ServiceMgr.getService( "com.pelmelio.service.LogService" )).logMessage(
                        "The system cannot find " + strInputFilePath + " to copy.", 3 );
                return;
            }
            inStream = new FileInputStream( strInputFilePath );
            // The destination is opened only after the source opens, so a bad source never
            // truncates an existing target.
            outStream = new FileOutputStream( strOutputFilePath );
            byte[] buf = new byte[1024];
            int len;
            // read returns -1 at end of file; 0 cannot occur with a non-empty buffer, so the loop
            // ends only at end of stream.
            while (( len = inStream.read( buf )) > 0 )
            {
                outStream.write( buf, 0, len );
            }
        }
        catch ( IOException ex )
        {
            ((LogService)ServiceMgr.getService( "com.pelmelio.service.LogService" )).logMessage( ex.toString(), 1 );
        }
        finally
        {
            // If the input close throws, the output stream is not closed in this block.
            try
            {
                if ( inStream != null )
                {
                    inStream.close();
                }
                if ( outStream != null )
                {
                    outStream.close();
                }
            }
            catch ( IOException ex )
            {
                ((LogService)ServiceMgr.getService( "com.pelmelio.service.LogService" )).logMessage( ex.toString(), 1 );
            }
        }
    }


    /**
     * Backup a file with " .bak".
     * 
     * @param filePath
     */
    public static void backupFile( String filePath )
    {
        // Overwrites any earlier backup; e.g. "cfg.xml" is copied to "cfg.xml.bak".
        copyFile( filePath, filePath + BACKUP_EXTENSION );
    }


    /**
     * Restore a file with " .bak".
     * 
     * @param filePath
     */
    public static void restoreBackupFile( String filePath )
    {
        // A missing backup leaves the original file untouched, because copyFile returns before
        // opening the target.
        copyFile( filePath + BACKUP_EXTENSION, filePath );
    }


    /**
     * Read a file into an XML Document object, falling back to the backup file.
     * 
     * @param filePath
     */
    public static Document readXMLFile( String filePath )
    {
        Document toReturn = null;
        try
        {
            File inputFile = new File( filePath );
            if (( inputFile.exists()) && ( inputFile.isFile()))
            {
                DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                // external entities are not resolved
                factory.setFeature( "http://xml.org/sax/features/external-general-entities", false );
                factory.setFeature( "http://xml.org/sax/features/external-parameter-entities", false );
                DocumentBuilder builder = factory.newDocumentBuilder();
                toReturn = builder.parse( inputFile );
            }
            else
            {
                logMessage( "Unable to find " + filePath + ".  Will try to load from backup.", 3 );
                toReturn = readBackupXMLFile( filePath );
            }
        }
        catch ( Exception ex )
        {
            // Any failure, including a parse error in an existing file, falls back to the backup
            // copy.
            logMessage( "Unable to load " + filePath + ".  Will try to load from backup.", 1 );
            toReturn = readBackupXMLFile( filePath );
        }
        return toReturn;
    }


    /**
     * Read the backup file into an XML Document object.
     * 
     * @param filePath
     */
    public static Document readBackupXMLFile( String filePath )
    {
        Document toReturn = null;
        try
        {
            File inputFile = new File( filePath + BACKUP_EXTENSION );
            if (( inputFile.exists()) && ( inputFile.isFile()))
            {
                DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                // external entities are not resolved
                factory.setFeature( "http://xml.org/sax/features/external-general-entities", false );
                factory.setFeature( "http://xml.org/sax/features/external-parameter-entities", false );
                DocumentBuilder builder = factory.newDocumentBuilder();
                toReturn = builder.parse( inputFile );
            }
            else
            {
                logMessage( "Unable to find " + filePath + " backup.", 3 );
            }
        }
        catch ( Exception ex )
        {
            logMessage( "Unable to load " + filePath + " backup.", 1 );
        }
        // Null when neither the file nor its backup could be read; callers must check.
        return toReturn;
    }


    /**
     * Issues message and priority to LogService. Falls back to standard output
     * when there is no LogService.
     * 
     * @param strMessage
     * @param intPriority
     */
    public static void logMessage( String strMessage, int intPriority )
    {
        // Unlike the other logging calls in this class, this one tolerates a missing LogService.
        LogService logService = (LogService)ServiceMgr.getService( "com.pelmelio.service.LogService" );
        if ( null != logService )
        {
            logService.logMessage( strMessage, intPriority );
        }
        else
        {
            System.out.println( strMessage );
        }
    }

    /**
     * Lets the user pick a source and a destination file with a JFileChooser
     * and copies the one to the other.
     */
    public static void main( String args[] )
    {

        JFileChooser fileChooser = new JFileChooser();

        fileChooser.setDialogTitle( "Please select a file to copy." );

        if ( fileChooser.showOpenDialog( null ) != JFileChooser.APPROVE_OPTION )
        {
            return; // cancel selected
        }

        // The path is saved before the chooser is reused, since the save dialog replaces the
        // selected file.
        String temp = fileChooser.getSelectedFile().getAbsolutePath();
        fileChooser.setDialogTitle( "Please select a destination file for the copy." );

        if ( fileChooser.showSaveDialog( null ) != JFileChooser.APPROVE_OPTION )
        {
            return; // cancel selected
        }

        copyFile( temp, fileChooser.getSelectedFile().getAbsolutePath() );
    }
}
