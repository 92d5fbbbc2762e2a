/*
 * Starts the test browser. It applies the system look and feel, and a failure there is only
 * printed, leaving the default in place. It then builds a FileBrowser from the test handler and a
 * "C:" root, and shows it in a 600x600 frame that exits the program when closed.
 */
package com.pelmelio.ui.filebrowser.test;

import com.pelmelio.ui.filebrowser.FileBrowser;

import javax.swing.JFrame;
import javax.swing.UIManager;

public class TestFileBrowser {
public static void main(String[] args)
{
	try {
			  UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
		  } catch (Exception e) {
		  	e.printStackTrace();
		}
	
	
	JFrame myframe = new JFrame();
	
	TestFBEventHandler fbHanler =  new TestFBEventHandler();
	
	// "C:" matches the top key of the test handler's sub-element table, so the root can be
	// expanded.
	TestFBObejctReference obj = new TestFBObejctReference("C:");
	
	FileBrowser mybrowser = new FileBrowser(fbHanler, obj);

	myframe.setSize(600,600);
	myframe.getContentPane().add(mybrowser);
	myframe.setVisible(true);
	myframe.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
}
}
