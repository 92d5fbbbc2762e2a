package com.pelmelio.printing;

import com.klg.jclass.util.internal.JClassInfo;

import java.io.File;
import java.io.FileInputStream;
import java.net.URL;

/**
* This class was written to locate files to better support the demos
* running from within JClassDesktopViews.  If a file is not found, it will
* also look under the root where JClassDesktopViews has been installed.  This
* is no guarantee; it is merely an attempt to support more environments
* than the default File class.
*/
public class FileUtil {
	/**
	* Get a filename/path.
	* @param dirName File directory name.
	* @param filename File name.
	* @return Full file name.
	*/
	public static String getFullFileName(String dirName, String filename) {
		String separatorString =
			System.getProperty("file.separator");
		StringBuffer dirBuf = new StringBuffer(dirName);

		// Turns a package-style name into a path, for example "demos.page" becomes "demos/page" on
		// Unix.
		for (int i = 0; i < dirBuf.length(); i++) {
			if (dirBuf.charAt(i) == '.') {
				dirBuf.setCharAt(i, separatorString.charAt(0));
				i += separatorString.length();
			}
		}

		StringBuffer fileBuf =
			new StringBuffer(JClassInfo.getPropertyFilePath());
		// Adds a separator only when the base path is non-empty and does not already end with one,
		// so the joined path never doubles it.
		if ((fileBuf.length() > 0) &&
			(fileBuf.charAt(fileBuf.length() - 1) !=
			separatorString.charAt(0))) {
			fileBuf.append(separatorString);
		}
		fileBuf.append(dirBuf.toString());
		fileBuf.append(separatorString);
		fileBuf.append(filename);

		// Candidates are tried in a fixed order: the property file path, then /JClassDesktopViews,
		// then /JClass, then the root, then the bare filename. The first one that opens for
		// reading wins.
		if (validFileName(fileBuf.toString())) {
			return fileBuf.toString();
		}
		
		// No luck so far.  Try retrieving from the JClassDesktopViews home directory.
		fileBuf = new StringBuffer (separatorString);
		fileBuf.append("JClassDesktopViews");
		fileBuf.append(separatorString);
		fileBuf.append(dirBuf.toString());
		fileBuf.append(separatorString);
		fileBuf.append(filename);
		
		if (validFileName(fileBuf.toString())) {
			return fileBuf.toString();
		}
		
		// Maybe running from the JClass home directory.
		fileBuf = new StringBuffer (separatorString);
		fileBuf.append("JClass");
		fileBuf.append(separatorString);
		fileBuf.append(dirBuf.toString());
		fileBuf.append(separatorString);
		fileBuf.append(filename);
		
		if (validFileName(fileBuf.toString())) {
			return fileBuf.toString();
		}
		
		// One more try directly under the root.
		fileBuf = new StringBuffer (separatorString);
		fileBuf.append(dirBuf.toString());
		fileBuf.append(separatorString);
		fileBuf.append(filename);
		
		if (validFileName(fileBuf.toString())) {
			return fileBuf.toString();
		}

		// Try regular file name.
		if (validFileName(filename)) {
			return filename;
		}
		
		System.out.println("\n WARNING: This JClass demo was not able to ");
		System.out.println(" find the file \"" + filename +
			"\".  This often");
		System.out.println(" happens if JCLASS_HOME is not set or if it");
		System.out.println(" cannot be retrieved due to browser security");
		System.out.println(" restrictions.\n");
		
		System.out.println(" JCLASS_HOME is typically set to the directory");
		System.out.println(" containing the JClass install, for example:");
		System.out.println("    JCLASS_HOME=c:\\JClassDesktopViews\n");

		System.out.println(" To properly run in the interpreter, you must");
		System.out.println(" pass JCLASS_HOME in on the command line:");
		System.out.println("    java -DJCLASS_HOME=%JCLASS_HOME% (DOS)");
		System.out.println("    java -DJCLASS_HOME=$JCLASS_HOME (Unix)\n");



		System.out.println(" Some demos will run without JCLASS_HOME set.");
		System.out.println(" However, it is recommended that you set");
		System.out.println(" JCLASS_HOME and re-run.  For best results, use");
		System.out.println(" the demo launcher run.bat and run.sh files.\n");
		
		// No likely directory this file could be hiding in.  Give up.
		return fileBuf.toString();
	}

	//	Check that the file can be opened.
	//	If it can, the file is valid.
	public static boolean validFileName(String filename) {
		
		// Opening the file is the test: a missing file, an unreadable file or a directory all
		// throw here. Any exception is reported only as false.
		try {
			FileInputStream testInput = new FileInputStream(filename);
			testInput.close();
		}  catch (Exception e) {
			return false;
		}
		
		return true;
	}
	
	/** Converts a file to a URL; returns null if that fails. */
	public static URL fileToURL(File file){
		// Stays null when the conversion throws, which is the null result the method comment
		// describes.
		URL vueURL = null;
		try{ 
			vueURL = file.toURL();
		}
		catch(Exception e){
			e.printStackTrace(System.out);
		}
		return vueURL;
	}

	/**
	 * Returns the path with each "/" or "\" replaced by the system's file separator, for
	 * example "lib/mod.jar" becomes "lib\mod.jar" on Windows.
	 */
	public static String replaceWithSystemSeparator(String path) {
		char separator = File.separatorChar;
		return path.replace('/', separator).replace('\\', separator);
	}

}
