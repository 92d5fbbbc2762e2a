/*
 * A test event handler that feeds the browser fixed content instead of reading a disk.
 * getFolderContent maps each of the four test path strings to a three-line data panel, except
 * path4, which gets no panel; any other path gets a "Path C" panel. getFolderSubElements looks up
 * child names in a static table keyed by folder path.
 */
package com.pelmelio.ui.filebrowser.test;

import com.pelmelio.ui.filebrowser.FBEventHandler;
import com.pelmelio.ui.filebrowser.FileBrowser;

import java.util.Hashtable;
import java.util.Vector;

public class TestFBEventHandler extends FBEventHandler{

	/**
	 * Keys are the root "C:" plus "C:/" joined with each of the root's three child names, so only
	 * these four folders have children.
	 */
	static Hashtable value = new Hashtable();
  
	static
	{
		
		 String str1[] = {"My","Yours","His"};
		value.put("C:",str1);
  
		String str2[] ={"Big","Bigger","Biggest"};
		 value.put("C:/My",str2);
  
		String str3[] ={"Tomato","Tomatos","Potato"};
		value.put("C:/Yours",str3);
  
		String str4[] ={"House","Car","Job"};
		value.put("C:/His",str4);
	}
	
	public void getFolderContent(String str, Object foldType, FileBrowser fb) 
  {
	  System.out.println(new StringBuffer().append("The Path: ").append(str).toString());
	  Vector theData = new Vector();
	  
	  if(str.equals(TestFBDisplayPanel.path1))
	  {
	  	theData.add("Path 1");
		theData.add("Path 1.1");
		theData.add("Path 1.2");
	  }
	  else if (str.equals(TestFBDisplayPanel.path2))
	  {
		theData.add("Path 2");
		theData.add("Path 2.1");
		theData.add("Path 2.2");
	  }
		  else if (str.equals(TestFBDisplayPanel.path3))
		  {
			theData.add("Path 3");
			theData.add("Path 3.1");
			theData.add("Path 3.2");
		  }
		  else if (str.equals(TestFBDisplayPanel.path4))
		  {
			// path4 is shown with a null panel, and the early return skips building one.
			fb.displayFolderContent(str,null);
			return ;
		  }
	  else
	  {
		theData.add("Path C");
		theData.add("Path C/1");
		theData.add("Path C/2");
	  }
	  
	  fb.displayFolderContent(str,new TestFBDisplayPanel(theData));
	}

  public void getFolderSubElements(String str, Object foldType, FileBrowser fb)
  {
	System.out.println(new StringBuffer().append("getFolderDirectory The Path: ").append(str).toString());
	  
	  // A path missing from the table yields null, which is passed on as the child array.
	  fb.addSubelementToFolder(str,(String[])value.get(str),true);
  }
  
  
}
