/*
 * A test display panel for the file browser that shows the given data in a properties panel under
 * an "Action" button. Each press sends a folder zoom event for the current path, then moves a
 * cursor to the next of four fixed path strings, wrapping from the fourth back to the first. The
 * cursor is static, so every instance shares it, and getAddressField reports it.
 */
package com.pelmelio.ui.filebrowser.test;

import com.pelmelio.event.UnknownEventException;
import com.pelmelio.swing.PropertiesPanel;
import com.pelmelio.ui.filebrowser.FBDisplayPanel;
import com.pelmelio.ui.filebrowser.FBFolderZoomEvent;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Properties;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JPanel;

public class TestFBDisplayPanel extends FBDisplayPanel implements ActionListener{

public static String path1 = "Give me Path 1" ;
public static String path2 = "Give me Path 2" ;
public static String path3 = "Give me Path 3" ;
public static String path4 = "Give me Path 4" ;

/**
 * Static, so a new panel carries on the cycle from wherever the last press on any panel left it.
 */
private static String currentPath = path1 ;
JButton button;

public String getAddressField()
{
	return currentPath ;
}
/**
 * Constructor for TestFBDisplayPanel.
 */
public TestFBDisplayPanel(Vector theData) 
{
	super(new BorderLayout());
	button = new JButton("Action");
	
	ArrayList action = new ArrayList();
	Properties p = new Properties();
	String errorValue="";
		for(int i=0;i<theData.size();i++)
		{
			// Key is "testField", a random number from 0 to 2322, the index and a colon; for
			// example, index 1 with random 17 gives "testField171:".
			errorValue = new StringBuffer().append("testField").append((int)(2323*Math.random())).append(i).append(":").toString();
			p.setProperty(errorValue,theData.get(i).toString());
			action.add(errorValue);
		}

		PropertiesPanel prop = new PropertiesPanel(p);
		
	JPanel buttonPanel = new JPanel(new BorderLayout());
	buttonPanel.add(button, BorderLayout.NORTH);
	buttonPanel.add(prop, BorderLayout.CENTER);
	
	this.add(buttonPanel, BorderLayout.CENTER);
	
	button.addActionListener(this);
}


public void cleanup() {
}
public void fireZoomFolderEvent(FBFolderZoomEvent event)
{
	try {
			
			// Any failure from sendEvent is printed and swallowed, so the caller still advances
			// the path afterwards.
			sendEvent(event);
	} catch (IllegalArgumentException e) {
	e.printStackTrace();
	} catch (UnknownEventException e) {
	e.printStackTrace();
	} catch (Exception e) {
		e.printStackTrace();
	}
}
public void actionPerformed(ActionEvent e) 
	{
	try
	{
		System.out.println("Action Button Pressed");
		// The cycle runs path1 to path2 to path3 to path4 and back to path1; the event is built
		// from the path that was current before the advance.
		if(currentPath.equals(path1))
		{
			fireZoomFolderEvent(new FBFolderZoomEvent(currentPath,path1));
			currentPath = path2 ;
		}
		else if (currentPath.equals(path2))
		{
			fireZoomFolderEvent(new FBFolderZoomEvent(currentPath,path2));
			currentPath = path3 ;
		}
		else if (currentPath.equals(path3))
		{
			fireZoomFolderEvent(new FBFolderZoomEvent(currentPath,path3));
			currentPath = path4 ;
		}
		else if (currentPath.equals(path4))
		{
			fireZoomFolderEvent(new FBFolderZoomEvent(currentPath,path4));
			currentPath = path1 ;
		}
	}
	catch(Exception e1)
	{
		e1.printStackTrace();
	}
	}
}
