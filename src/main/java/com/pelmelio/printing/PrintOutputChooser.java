/*
 * Picks where a report goes and builds the matching JCPrinter. printDocument either gives the
 * document a screen printer and opens a TcPrintPreviewer, or prints straight through the printer
 * the document already holds. getPrinter maps a print-type constant to a printer. For HTML and PDF
 * it first asks for a target file through getFile, which runs a save dialog with an overwrite
 * check. The dialog starts in a folder read from the SpacedProperties preferences, and the chosen
 * file's folder is written back under the Last_Export_Dir key.
 */
package com.pelmelio.printing;

import com.klg.jclass.page.JCDocument;
import com.klg.jclass.page.JCPrinter;
import com.klg.jclass.page.adobe.pdf.JCPDFPrinter;
import com.klg.jclass.page.awt.JCAWTPrinter;
import com.klg.jclass.page.awt.JCAWTScreenPrinter;
import com.klg.jclass.page.html.JCHTMLPrinter;
import com.pelmelio.service.Context;
import com.pelmelio.service.IPropertyService;
import com.pelmelio.service.LogService;
import com.pelmelio.service.ServiceMgr;
import com.pelmelio.service.SpacedProperties;
import com.pelmelio.ui.ResourceManager;
import com.pelmelio.ui.TCClientFramework;
import com.pelmelio.ui.branding.BrandFactory;

import java.awt.Component;
import java.awt.print.PageFormat;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

/**
 * Opens a file dialog if needed and
 * returns the instance of JCPrinter to
 * printout a multiple page JCDocument
 *
 * @see com.klg.jclass.page.JCDocument
 * @see com.klg.jclass.page.JCPrinter
 * PrintOutputChooser manages the apropriate instance of JCPrinter via its
 * getPrinter ( int printType, PageFormat pageFormat ) static method.
 */
public class PrintOutputChooser
{
	/**
	 * Looked up once when the class loads, and shown in the overwrite confirmation inside
	 * selectAFileOrCancel.
	 */
	private static final String FILE_EXISTS_MSG = ResourceManager.getString("Warning.File_Exist_Overwrite");
	/** resource manager */
	private static final ResourceManager RM = ResourceManager.getInstance();


	/**
	 * Shows a print preview for screen output, otherwise prints the document
	 * with its current printer.
	 */
	public static void printDocument(JCDocument doc, PrintReportOptions printOptionsObj)
	{
		if (printOptionsObj.getPrintType() == PrintReportOptions.SCREEN)
		{
			JCPrinter pr = doc.getPrinter();
			// Whatever printer the document held is replaced, so the previewer always renders to
			// screen; TcPrintPreviewer later sets its own printer when its print button is used.
			pr = new JCAWTScreenPrinter();
			doc.setPrinter(pr);
			// The cast expects the client frame to be a JFrame, because TcPrintPreviewer takes a
			// JFrame parent.
			JFrame parent = (JFrame)Context.getClientFrame();
			
			parent.setIconImage(BrandFactory.getInstance().getDesktopIcon().getImage());
			
			TcPrintPreviewer printPreviewer = new TcPrintPreviewer( BrandFactory.getInstance().getProductName()
					                                        + " " + ResourceManager.getString( "Previewer.Title" ),
			                                                        parent, doc, printOptionsObj );
			printPreviewer.setVisible(true);
		} // screen output
		else
		{			
			// Prints with the printer already set on the document; any exception ends the call
			// without reaching the caller.
			try {
				doc.print();
			}catch(Exception ex){
			}
		}
	}// printDocument


	/**
	 * Gets the instance of JCPrinter depedencing in the client-code
	 * request as a constant
	 *
	 * @see com.klg.jclass.page.awt.JCAWTScreenPrinter#JCAWTScreenPrinter
	 *
	 * @param printType One of SCREEN PRITER PDF HTML
	 *
	 * @return Returns the instance of JCPrinter asked for the client-code with
	 *         a specified printType .
	 **/
	public static JCPrinter getPrinter(int printType, PageFormat pageFormat)
	{
		// Stays null when the save dialog is cancelled or any step throws, so callers must check
		// for null before use.
		JCPrinter printer = null;
		JCAWTScreenPrinter sp = null;
		JCHTMLPrinter hp = null;
		JCPDFPrinter pp = null;

		TCClientFramework parent = Context.getClientFrame();

		try{
			// SCREEN (0) gives a screen printer, HTML (2) and PDF (3) give file printers, and any
			// other value, PRINTER (1) included, falls to the default case.
			switch(printType)
			{
				case PrintReportOptions.SCREEN:
				    sp = new JCAWTScreenPrinter();
				    printer = sp;
				    break;
				case PrintReportOptions.HTML:
				    // "report.html" is only the name preselected in the dialog; the user may pick
				    // any file.
				    File  htmlFile = getFile( parent, "report.html" );

				    if( null != htmlFile )
				    {
					   // The stream is not closed here; it is handed to the printer, which writes
					   // the report into it.
					   FileOutputStream fos = new FileOutputStream( htmlFile );
					   BufferedOutputStream bos = new BufferedOutputStream( fos, 2048 );
					   if( null != bos )
					   {
					          	   // The chosen file's folder is passed to the HTML printer
					          	   // together with the stream.
					          	   String dir = htmlFile.getParent();
						   hp = new JCHTMLPrinter( bos, dir );
						   printer = hp;
					   }
				    };
				    break;

				case PrintReportOptions.PDF:
				    File  pdfFile = getFile( parent, "report.pdf");

				    if( null != pdfFile )
				    {
					   FileOutputStream fis = new FileOutputStream( pdfFile );
					   BufferedOutputStream bis = new BufferedOutputStream( fis, 2048 );

					   if( null != bis )
					   {
						   pp = new JCPDFPrinter(bis);
						   printer = pp;
					   }
				    };
				    break;
				default:
				    try
				    {
					   // A nested try means a failure building the AWT printer leaves null without
					   // reaching the outer log.
					   printer = new JCAWTPrinter(pageFormat);
				    }catch(Exception ex1){ printer = null; }
				}
			}catch( Exception e1 ){
				    ((LogService)ServiceMgr.getService("com.pelmelio.service.LogService"))
				    .logMessage("com.pelmelio.spacefinder.printing.PrintOutputChooser getPrinter() exception:\n" + e1.toString(),
					   1);

				    // Errors such as a FileNotFoundException for an unwritable path land here and
				    // are logged at level 1; the method then returns null.
				    e1.printStackTrace();
			}
		return printer;
	} // getPrinter

	/**
		Get an output File chosen from a JFileCooser.
		@param parent Component !null, can be the Context.getClientFrame() TCClientFrame
	 */
	private static File getFile( Component parent, String choosedFilename )
	{
		File   selectedFile = null;

		// The folder is stored only for a real selection that has a parent folder, so a bare
		// relative name leaves the preference unchanged.
		selectedFile = selectAFileOrCancel( parent, choosedFilename );

		// update the last used directory
		if( null != selectedFile && null != selectedFile.getParentFile() )
			storeLastSavedDir( selectedFile.getParentFile() );

		return selectedFile;
	}// getFile()

	/**
	 * Loops until it has an answer. A new file ends the loop and is returned. For an existing
	 * file, Yes ends the loop, No reopens the save dialog and Cancel returns null. Closing or
	 * cancelling the save dialog also returns null.
	 */
	private static File selectAFileOrCancel( Component parent, String choosedFilename )
	{
		File desiredFile = null;

		JFileChooser savePicDlg =  new JFileChooser();

		savePicDlg.setDialogTitle( RM.getString( "Save" ) );
		// Starts the dialog in the folder from fetchLastSavedDir, which falls back to the user's
		// home folder.
		savePicDlg.setCurrentDirectory( fetchLastSavedDir() );
		savePicDlg.setSelectedFile( new File( choosedFilename ) );
		savePicDlg.setMultiSelectionEnabled( false );
		savePicDlg.setFileSelectionMode( JFileChooser.FILES_ONLY );

		try
		{
			boolean check = true;
			boolean fileExists = true;
			while( fileExists && check )
			{
				if( JFileChooser.APPROVE_OPTION != savePicDlg.showSaveDialog( parent ) )
					return null;
				desiredFile = savePicDlg.getSelectedFile();

				fileExists = desiredFile.exists();

				if( fileExists )
				{
					// The confirmation is parented on the chooser, so it appears over the save
					// dialog.
					int resp = JOptionPane.showConfirmDialog( savePicDlg,
												   FILE_EXISTS_MSG,
												   savePicDlg.getDialogTitle(),
												   JOptionPane.YES_NO_CANCEL_OPTION );

					if( JOptionPane.YES_OPTION == resp )
					{
						check = false;
						continue;
					}
					else if( JOptionPane.CANCEL_OPTION == resp )
					{
						return null;
					}
					else
					{
						// A No (or closing the confirmation) keeps both flags true, so the loop
						// shows the save dialog again.
						check = true;
						continue;
					}
				}// if if exists
			} // while
			return desiredFile;
		}catch( Exception e ){
			((LogService)ServiceMgr.getService("com.pelmelio.service.LogService")).logMessage( e );
			// Any exception during selection is logged and treated like a cancel.
			return null;
		}
	}// selectAFileOrCancel

	/**
	 * Tries Image_Report_Dir under User_Section first and uses it unchecked. Otherwise it reads
	 * Last_Export_Dir under User_Section, defaulting to user.home, and falls back to user.home if
	 * that folder is missing or not writable. Any exception also yields user.home.
	 */
	private static File fetchLastSavedDir()
	{
		  IPropertyService props = null;
		  File lastSavedDir = null;
		  String lastExportDir;
		  String lastPicDir;

		  try
		  {
			  props = (SpacedProperties)ServiceMgr.getService( "com.pelmelio.service.SpacedProperties" );
			  if( (lastPicDir = props.getPreference( "PreferencesDlg_Common_Module_Section",
			                                "PreferencesDlg_User_Section",
			                                "PreferencesDlg_Image_Report_Dir" ))!= null)
		          	lastSavedDir = new File( lastPicDir );
			  else
			  {
				  lastExportDir = props.getPreference( "PreferencesDlg_Common_Module_Section",
			                                "PreferencesDlg_User_Section",
			                                "PreferencesDlg_Last_Export_Dir",
												 System.getProperty("user.home") );
		          	lastSavedDir = new File( lastExportDir );
				  if( !lastSavedDir.exists() || !lastSavedDir.canWrite() )
					  lastSavedDir = new File( System.getProperty("user.home") );
			  }
		  }catch( Exception ex ){
			  ((LogService)ServiceMgr.getService("com.pelmelio.service.LogService")).logMessage( ex );
			  lastSavedDir = new File(System.getProperty("user.home"));
		  }
		  return lastSavedDir;
	}// fetchLastSavedDir


	/**
	   Puts the File the user chose in the SpacedProperties so as to
	   retrieve it when needed and appear as default pick.
	 */
	private static void storeLastSavedDir( File lastSavedDir )
	{
		SpacedProperties props;

		try
		{
			props = (SpacedProperties)ServiceMgr.getService( "com.pelmelio.service.SpacedProperties" );
			// Writes under Hidden_Section; failures are only logged, so the dialog still works,
			// just without the remembered folder.
			props.setPreference( "PreferencesDlg_Common_Module_Section",
			                     "PreferencesDlg_Hidden_Section",
			                     "PreferencesDlg_Last_Export_Dir",
			                     lastSavedDir.toString() );
		 }catch( Exception ex ){
			 ((LogService)ServiceMgr.getService("com.pelmelio.service.LogService")).logMessage( ex );
		 }
	}// storeLastSavedDir
}// end of class PrintOutputChooser
