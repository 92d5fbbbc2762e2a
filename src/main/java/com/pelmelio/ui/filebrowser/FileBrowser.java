package com.pelmelio.ui.filebrowser;

import com.pelmelio.event.UnknownEventException;
import com.pelmelio.event.UnknownListenerException;
import com.pelmelio.event.UpdateEvent;
import com.pelmelio.ui.cardpanel.GUIUtilities;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Hashtable;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JSplitPane;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.JTree;
import javax.swing.SpringLayout;
import javax.swing.SwingConstants;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.ExpandVetoException;
import javax.swing.tree.TreePath;

/**
 * Root node is the browsed object's name; every folder node starts with a placeholder child so the
 * tree shows an expand handle before its content is fetched.
 */
public class FileBrowser extends JPanel implements TreeSelectionListener, TreeWillExpandListener, FBFolderZoomEventListener, KeyListener
{
	/**
	 * This is the main UI class for the file browser.  It contains a split panel to 
	 * display the entire folder hierarchy, and when an item is selected, the content 
	 * of the selected folder is displayed.
	 */
		
	/**
	 * Represents the split pane components
	 */
	private JSplitPane splitPane;
	
	/**
	 * This JPanel holds the navigation bar and the display panel of the selected folder.
	 */
	private JPanel displayPanel;
	
	/**
	 * This JTree defines the display representation of the folders and subfolders 
	 * in a hierarchical tree. When an entry is zoomed into a new pane is displayed otherwise the 
	 * hierarchy sub structure is shown.
	 */
	private JTree folderTree;
	
	/**
	 * This registered event handler for the file browser.  This object allows responses to arbitrary action.
	 */
	private FBEventHandler eventHandler;
	
	/**
	 * A reference to the object being browsed.
	 */
	private FBObjectReference reference;

	/**
	 * This hashtable maintains all the folder references node using its folder path.
	 */
	private Hashtable folderObject; 
	
	/* Navigation ToolBar components */
	private JToolBar navigationBar;
	
	/** Navigation Buttons */
	private JButton backButton;
	private JButton upButton;
	
	/** Address Components */
	private JLabel comboBoxLabel;
	private JTextField addressField;
	
	/**
	 * This boolean variable is used to maintain the internal state of the file browser 
	 * component when a tree node is selected.  When it is false, the next selection 
	 * change is ignored and the variable is set back to true.
	 */
	private boolean changeState = true;
	
	/**
	 * This JPanel reference represents the individual panel
	 * displayed when an entry is selected in the folder hierarchy.  This is 
	 * used to allow its removal when a new panel is selected.
	 */
	private FBDisplayPanel currentFBDPanel;
	
	private JScrollPane jtreeScrollPane;
	
	/*
	 * -------------------------------------------------------------------------------
	 * File Browser Back Button History mechanism
	 * -------------------------------------------------------------------------------
	 */
		

	/** Address label text */
	static final private String ADDRESS = "Address:  ";

	/** Back button attributes */
	static final private String BACK_BUTTON_ARROW = "./images/Left.png";

	static final private String BACK_BUTTON_TEXT = "Back";

	static final private String BACK_BUTTON_DEFAULT_TOOL_TIP_TEXT = "Back To Previous Directory";
	
	/** Up button attributes */
	static final private String UP_BUTTON_ARROW = "./images/Up.png";

	static final private String UP_BUTTON_TEXT = "Up";

	static final private String UP_BUTTON_DEFAULT_TOOL_TIP_TEXT = "Up One Directory";
	
	/** Toolbar separator attributes */
	static final private Color TOOLBAR_SEPARATOR_BACKGROUND = new Color(224,236,249);
	
	/** Toolbar separator attributes */
	static final private int TOOLBAR_SEPARATOR_WIDTH = 5;
	
	/** Toolbar component attributes */
	static final private int TOOLBAR_COMPONENTS_SPACING = 5;
	
	/** Toolbar attributes */
	static final private int TOOLBAR_SPACING = 5;
	
	/** Address field attributes */
	static final private Dimension MIN_ADDRESS_FIELD_SIZE = new Dimension(0,0);

	/** Presentation Data */
	static final private Color BACKGROUND_COLOR = new Color(245,245,245);
		 
	/** Back button history */
	private ArrayList rtfbHistory;
	private int historyIndex;
	
	/**
	 * Root node of the tree hierarchy.
	 */
	private FBTreeNode root;
	
	/** 
	 * This data member maintains the currently navigated file system folder node of 
	 * the hierarchy being displayed.
	 */
	private FBTreeNode currentNode;
	
	/**
	 * This data member maintains the currently selected node within the hierarchy of the tree.
	 * This is different from the folder being displayed when an entry of that is zoom into. 
	 */
	private FBTreeNode treeCurrentNode;
		
	/** Value of the placeholder child that gives unexpanded folders an expand handle */
	private final String DUMMYVALUE = Double.toString(Math.random());
	
	private DefaultTreeModel model;
	
	/**
	 * Constructor FileBrowser.
	 * @param eventHandler
	 * @param reference
	 */
	public FileBrowser(FBEventHandler eventHandler, FBObjectReference reference)
	{
		this.eventHandler = eventHandler;
		this.reference = reference;
		
		/**
		 * Define the split pane and its properties
		 */
		splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
		splitPane.setDividerSize(3);
				
		/** init folder hashtable */
		folderObject = new Hashtable();
			
		String item = reference.getObjectName();
			    	
		    /* initialize tree */    	
		root = new FBTreeNode(item);
		currentNode = root;
		folderTree = new JTree();
		model = new DefaultTreeModel(root);
		folderTree.setModel(model);
		folderTree.addKeyListener(this);
	    // Registered under its computed path so content callbacks for the root folder can find it.
	    root.add(new FBTreeNode(DUMMYVALUE));
	    folderObject.put(root.getNodePath(), root);
		
	    folderTree.setCellRenderer(new FolderRenderer());
		folderTree.setShowsRootHandles(true);
		folderTree.addTreeWillExpandListener(this);
		folderTree.addTreeSelectionListener(this);
		folderTree.setBackground(BACKGROUND_COLOR);
		
		jtreeScrollPane = new JScrollPane(folderTree);
		jtreeScrollPane.setPreferredSize(new Dimension(175,100));
		jtreeScrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		jtreeScrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
		
		/**
		 * Allows panels be added to display folder selected panel and
		 * help message when no item selected.
		 */
		displayPanel = new JPanel(new BorderLayout());
		splitPane.setLeftComponent(jtreeScrollPane);
		splitPane.setRightComponent(displayPanel);
		
		/**
		 * Initiate the List for address history
		 */
		rtfbHistory = new ArrayList();
		
	    setupNavigationToolBar();
		displayPanel.add(navigationBar, BorderLayout.PAGE_START);
		
		/**
		 * Layout of the file browser.
		 */
		setLayout(new BorderLayout());
		add(splitPane, BorderLayout.CENTER);
		setPreferredSize(new Dimension(400,400));
	}
	
	/*
	 * ---------------------------------------------------------------------------
	 * Navigation ToolBar initialization
	 * ---------------------------------------------------------------------------
	 */

	private void setupNavigationToolBar()
	{
		navigationBar = new JToolBar();
		navigationBar.setBorder(BorderFactory.createRaisedBevelBorder());
		navigationBar.setFloatable(false);
		navigationBar.setRollover(true);
		navigationBar.setOpaque(true);
		navigationBar.setBackground(BACKGROUND_COLOR);
		
		setupBackButton();
		
		SpringLayout toolBarLayout = new SpringLayout();
		navigationBar.setLayout(toolBarLayout);
		navigationBar.add(backButton);
		navigationBar.add(upButton);
		Dimension dim = backButton.getPreferredSize();
		dim.width = TOOLBAR_SEPARATOR_WIDTH;
		JToolBar.Separator separator = new JToolBar.Separator(dim);
		separator.setBackground(Color.BLACK);
		separator.setOrientation(JSeparator.VERTICAL);
		navigationBar.add(separator);
		
		setupAddressField();
		comboBoxLabel = new JLabel(ADDRESS, SwingConstants.TRAILING);
		comboBoxLabel.setOpaque(false);
		navigationBar.add(comboBoxLabel);
		navigationBar.add(addressField);
		
		/* layout tool bar */
		toolBarLayout.putConstraint(SpringLayout.WEST, backButton, TOOLBAR_SPACING, SpringLayout.WEST,  navigationBar);
		toolBarLayout.putConstraint(SpringLayout.NORTH, backButton, TOOLBAR_SPACING, SpringLayout.NORTH, navigationBar);
		toolBarLayout.putConstraint(SpringLayout.WEST, upButton, TOOLBAR_SPACING, SpringLayout.EAST,  backButton);
		toolBarLayout.putConstraint(SpringLayout.NORTH, upButton, TOOLBAR_SPACING, SpringLayout.NORTH, navigationBar);
		
		// Recomputed below before use, so this first value has no effect.
		int yOffset = (upButton.getPreferredSize().height - comboBoxLabel.getPreferredSize().height) / 2;
		
		toolBarLayout.putConstraint(SpringLayout.WEST, separator, TOOLBAR_SPACING, SpringLayout.EAST,  upButton);
		toolBarLayout.putConstraint(SpringLayout.NORTH, separator, TOOLBAR_SPACING, SpringLayout.NORTH, navigationBar);
		
		/* center the label against the up button */
		yOffset = (upButton.getPreferredSize().height - comboBoxLabel.getPreferredSize().height) / 2;
		
		toolBarLayout.putConstraint(SpringLayout.WEST, comboBoxLabel, TOOLBAR_SPACING, SpringLayout.EAST,  separator);
		toolBarLayout.putConstraint(SpringLayout.NORTH, comboBoxLabel, TOOLBAR_SPACING + yOffset, SpringLayout.NORTH, navigationBar);
		
		/* center the address field against the back button */
		yOffset = (backButton.getPreferredSize().height - addressField.getPreferredSize().height) / 2;
		
		toolBarLayout.putConstraint(SpringLayout.WEST, addressField, TOOLBAR_SPACING, SpringLayout.EAST,  comboBoxLabel);
		toolBarLayout.putConstraint(SpringLayout.NORTH, addressField, TOOLBAR_SPACING + yOffset, SpringLayout.NORTH, navigationBar);
		
		// Ties the toolbar's size to the address field so the layout gives the bar a preferred
		// size.
		toolBarLayout.putConstraint(SpringLayout.EAST, navigationBar, TOOLBAR_SPACING, SpringLayout.EAST, addressField);
		toolBarLayout.putConstraint(SpringLayout.SOUTH, navigationBar, TOOLBAR_SPACING, SpringLayout.SOUTH, addressField);	
	}
	
	/**
	 * Sets up the address bar of the toolbar implementation.
	 */
	private void setupAddressField()
	{
		addressField = new JTextField();
		addressField.setEditable(false);
		addressField.setOpaque(true);
		addressField.setBackground(TOOLBAR_SEPARATOR_BACKGROUND);
		addressField.setMinimumSize(MIN_ADDRESS_FIELD_SIZE);		
	}
	
	/**
	 * Sets up the back and up buttons.
	 */
	private void setupBackButton()
	{
		backButton = GUIUtilities.makeNavigationButton(BACK_BUTTON_ARROW, BACK_BUTTON_TEXT, BACK_BUTTON_DEFAULT_TOOL_TIP_TEXT);
		ButtonListener buttonListener = new ButtonListener();
		backButton.addActionListener(buttonListener);
		backButton.setOpaque(false);
		backButton.setEnabled(false);
		backButton.setRolloverEnabled(true);
		backButton.setMargin(new Insets(0,0,0,0));
		
		upButton = GUIUtilities.makeNavigationButton(UP_BUTTON_ARROW, UP_BUTTON_TEXT, UP_BUTTON_DEFAULT_TOOL_TIP_TEXT);
		ButtonListener upButtonListener = new ButtonListener();
		upButton.addActionListener(upButtonListener);
		upButton.setOpaque(false);
		upButton.setEnabled(false);
		upButton.setRolloverEnabled(true);
		upButton.setMargin(new Insets(0,0,0,0));
	}
	
	private void upOneDirectory() 
	{		
		// Called only while the up button is enabled, which displayFolderContent allows only when
		// the current node has a parent.
		FBTreeNode pnode = (FBTreeNode)currentNode.getParent();
		eventHandler.getFolderContent(pnode.getNodePath(),reference,this);
	}

	
	private void loadPreviousAddress() 
	{		
		// Disabled until the reload re-evaluates it; two clicks before the reload cannot drive the
		// index negative.
		backButton.setEnabled(false);
		// The newest entry is the folder now shown; it is dropped, then the one before it is
		// removed too because displaying it again adds it back to the history. With entries [A, B]
		// and index 2, both are removed, index becomes 0, and showing A leaves [A] with index 1.
		rtfbHistory.remove(--historyIndex);
		FBTreeNode node = (FBTreeNode)rtfbHistory.remove(--historyIndex);

		eventHandler.getFolderContent(node.getNodePath(),reference,this);
	}
	
	
	/**
	 * Adds subelements to the tree node of the folderPath.
	 * @param folderPath
	 * @param subElements
	 * @param preserveSelection
	 */
	public synchronized void addSubelementToFolder( String folderPath, String[] subElements, boolean preserveSelection ) 
	{
		// Paths are normalised to "/" so callbacks with backslashes or double slashes still match
		// the keys built by getNodePath. Unknown paths and null element arrays are ignored.
		FBTreeNode treeNodeRoot = (FBTreeNode)folderObject.get(replaceSeperator(folderPath));
		
		if( (null == treeNodeRoot) || (null == subElements) )
		{
			return;
		}
		
        // Remembered so F5 can tell whether the tree selection matches the displayed folder.
        treeCurrentNode = treeNodeRoot;
		
		/* if node has already expanded */
		if( treeNodeRoot.isExpanded() )
		{
			try
			{
			   // Re-fires the expand notification for an already filled node; treeWillExpand skips
			   // refetching because the node is marked expanded.
			   folderTree.fireTreeWillExpand(treeNodeRoot.getNodeTreePath());
			}catch(ExpandVetoException eve){
			   eve.printStackTrace();
			}
            
			folderTree.expandPath(treeNodeRoot.getNodeTreePath());
			if( !folderTree.isPathSelected(treeNodeRoot.getNodeTreePath()) && !preserveSelection )
			{
				// tells the selection listener to ignore the next selection change
				changeState = false;
				// Selecting programmatically would otherwise trigger valueChanged and request the
				// same folder again.
				folderTree.setSelectionPath(treeNodeRoot.getNodeTreePath());
            }   
            this.repaint();
        	return;
        } 
 
        // Marked before the children change so a nested expand notification does not fetch again.
        treeNodeRoot.setExpanded(true);
        FBTreeNode childnode;
        FBTreeNode treeNodeChild;
  
        /* compile current tree hierarchy */
    	HashSet currentSubTree = new HashSet();
    	for(Enumeration e = treeNodeRoot.children(); e.hasMoreElements();)
        {
    		childnode = (FBTreeNode)e.nextElement();
    		String childnodevalue = childnode.getTreeNodeValue();
    		
    		/* if found the dummy node */
    		if( childnodevalue.equals(DUMMYVALUE) )
    		{
    			// Removing inside this enumeration can skip the next child; the placeholder is
    			// normally the only child of an unfilled node.
    			treeNodeRoot.remove(childnode);
    		}
    		else
    		{
    			/* add to list of existing nodes */
        		currentSubTree.add(childnodevalue);
        	}
        }
    	
		/* expand the root node by adding the list of subelement inherited */
		HashSet nodeSet = new HashSet();
    	for(int i=0; i<subElements.length; i++)
    	{
    		/* create a treenode for each subelement */
    		treeNodeChild = new FBTreeNode(subElements[i]);
            
    		String childNodeValue = treeNodeChild.getTreeNodeValue();
    		/* if not already exist add to parent node */
    		if( !currentSubTree.contains(childNodeValue) )
    		{
    			/* create a dummy node to parent to provide a handle */
    			treeNodeChild.add(new FBTreeNode(DUMMYVALUE));
                
    			treeNodeRoot.add(treeNodeChild);
    			// New children become addressable by path; entries for children removed below stay
    			// in the table.
    			folderObject.put(treeNodeChild.getNodePath(),treeNodeChild);
    		}
    		// Records every requested name, including existing ones, so the stale pass keeps them.
    		nodeSet.add(childNodeValue);
        } 
        	
    	/* delete no longer existing nodes from the hierarchy */
    	ArrayList staleNodes = new ArrayList();
    	// Stale nodes are collected first and removed afterwards so the enumeration is not changed
    	// while iterating.
    	for(Enumeration e = treeNodeRoot.children(); e.hasMoreElements();)
    	{
    		childnode = (FBTreeNode)e.nextElement();
    		if( !nodeSet.contains(childnode.getTreeNodeValue()) )
    		{
    			staleNodes.add(childnode);
    		}
    	}
    	for(int i=0; i<staleNodes.size(); i++)
    	{
    		treeNodeRoot.remove((FBTreeNode)staleNodes.get(i));
    	}
            
    	// Tells the model the children changed; then collapse and expand redraw the node open with
    	// the new children.
    	model.nodeStructureChanged(treeNodeRoot);
		folderTree.collapsePath(treeNodeRoot.getNodeTreePath());
        folderTree.expandPath(treeNodeRoot.getNodeTreePath());
        if( !folderTree.isPathSelected(treeNodeRoot.getNodeTreePath()) && !preserveSelection )
        {
        	// tells the selection listener to ignore the next selection change
        	changeState = false;
             folderTree.setSelectionPath(treeNodeRoot.getNodeTreePath());
        }   
        this.repaint();
        return;
	}
	
	private String replaceSeperator(String folder) {
		// Replace reverse slashes with forward slashes and then replace any doubles with a single
		return folder.replace('\\','/').replaceAll("//", "/");
	}

	/* ------------------------------------------------------------------------ */
	
	/**
	 * Updates the current display of the display panel to show the content of 
	 * the directory selected.
	 * 
	 * @param folderPath
	 * @param displayPanel2
	 */
	public void displayFolderContent(String folderPath, FBDisplayPanel displayPanel2)
	{
		// Looked up before anything changes; a path unknown to the table gives null and fails at
		// the parent check below.
		FBTreeNode node = (FBTreeNode)folderObject.get(replaceSeperator(folderPath));
			
		// The address field shows the panel's own text, not the tree path.
		addressField.setText(displayPanel2 == null ? "" : displayPanel2.getAddressField());
		
		// remove the old panel if not already removed
	    if( currentFBDPanel != null )
		{
			displayPanel.remove(currentFBDPanel);
		}
		// remove any other panel still occupying the content area
		Component centre = ((BorderLayout)displayPanel.getLayout()).getLayoutComponent(BorderLayout.CENTER);
		if( centre != null )
		{
			displayPanel.remove(centre);
		}
 
		// With no panel, the old panel is removed without cleanup and the field stays set, so
		// history and navigation buttons are left unchanged.
		if( displayPanel2 == null )
		{
			JPanel panel = new JPanel();
			panel.setBackground(Color.WHITE);
			panel.add(new JLabel("No Data"));
			displayPanel.add(panel,BorderLayout.CENTER);
			splitPane.validate();
			return;
		}
		
		// clean up and remove the old display panel if it is already being used
		if( currentFBDPanel != null )
		{
			// Cleanup runs only when a new panel replaces the old one.
			currentFBDPanel.cleanup();
		}	
	
		currentFBDPanel = displayPanel2;	
		displayPanel.add(currentFBDPanel);
					
		currentNode = node;
		upButton.setEnabled(node.getParent() != null);
		// Inserts at the cursor rather than appending; entries past it are not cleared.
		rtfbHistory.add(historyIndex++,node);
			
		/* initial display set load button status */
		if( historyIndex > 1 )
		{   
		    backButton.setEnabled(true);
		}
		else
		{   
		    backButton.setEnabled(false);
		}
		
		splitPane.validate();
			
		try
		{
			// The browser subscribes only after the panel is installed, so zoom events from the
			// panel lead to a new folder request.
			displayPanel2.addUpdateListener(this, new Class[]{ folderZoomEventClass == null ? (folderZoomEventClass = loadClass("com.pelmelio.ui.filebrowser.FBFolderZoomEvent")) : folderZoomEventClass });
			
	   } catch (IllegalArgumentException e) {
			e.printStackTrace();
	   } catch (UnknownListenerException e) {
			e.printStackTrace();
	   } catch (UnknownEventException e) {
			e.printStackTrace();
	   }		
	}

    /*
     * -----------------------------------------------------------------------------
     * Implementation of UpdateEventListener interface
     * -----------------------------------------------------------------------------
     */
	   
    public void notify(UpdateEvent event) throws Exception, UnknownEventException, IllegalArgumentException 
    {
    	try
    	{
            // Any failure while requesting content is printed and not passed on to the sender.
            if( event instanceof FBFolderZoomEvent )
            {
                String folderPath = ((FBFolderZoomEvent) event).getFolderPath();
                eventHandler.getFolderContent(folderPath,reference,this);
            }           
    	}catch (Exception e) {
			e.printStackTrace();
		}
    }
    
	/*
	 * -----------------------------------------------------------------------
	 * Implementation of TreeSelectionListener interface
	 * -----------------------------------------------------------------------
	 */

    public void valueChanged(TreeSelectionEvent e)
    {	
		// A false flag means the selection came from addSubelementToFolder; it is consumed once
		// and reset.
		if ( changeState == true )
		{ 
			FBTreeNode object = (FBTreeNode)folderTree.getLastSelectedPathComponent(); 
			if( object == null )
			{
				return;
			}
	
			String folderPath = object.getNodePath();
		
			eventHandler.getFolderContent(folderPath,reference,this);
		}
		/* restore default state */
		else
		{
			changeState = true;
		}
    }
      
    /**
     * This method is called whenever a node is about to be expanded
      * @param event
     * @throws ExpandVetoException
     */
    public void treeWillExpand(TreeExpansionEvent event) 
        throws ExpandVetoException
    {
        TreePath path = event.getPath();
        Object[] nodes = path.getPath();
        // The last path element is the node about to open.
        FBTreeNode treeNode = (FBTreeNode)nodes[nodes.length - 1];
        String nodePath = treeNode.getNodePath();
        // Caches the path from the event so later expand and select calls use the same TreePath.
        treeNode.setNodeTreePath(path);
        if (!treeNode.isExpanded())
        {
            //remove dummy node
            int rootSubElementsCount = treeNode.getChildCount();
            // The count is read once and removing shifts later children down, so this loop can
            // read past the end if the placeholder is not the last child.
            for (int i=0; i<rootSubElementsCount; i++)
            {
            	FBTreeNode childnode = (FBTreeNode)treeNode.getChildAt(i);
            	if( childnode.getTreeNodeValue().equals(DUMMYVALUE) )
            	{
            		treeNode.remove(childnode);
            	}
            }
            // update folder tree as well
            eventHandler.getFolderSubElements(nodePath,reference,this);
        }
    }
    
    public void treeWillCollapse(TreeExpansionEvent event)
	    throws ExpandVetoException
	{}
    
    public void keyTyped(KeyEvent ke) {}
    public void keyPressed(KeyEvent ke){}
    
    public void keyReleased(KeyEvent ke){
        // F5 marks a node unexpanded so its next content load rebuilds its children.
        if (ke.getKeyCode()==KeyEvent.VK_F5){ //if F5 key was pressed for refresh
            // When the tree selection is the displayed folder, that folder is reloaded.
            if(treeCurrentNode == currentNode){ //tree node matches the displayed folder
                //Refresh the main panel
                currentNode.setExpanded(false);
                eventHandler.getFolderContent(currentNode.getNodePath(),reference,this);
            }else if(treeCurrentNode != null){  //update the tree hierarchy    
                // Otherwise the selected tree node is marked for rebuilding, but the displayed
                // folder is what is requested.
                treeCurrentNode.setExpanded(false);
                //Refresh the main panel
                eventHandler.getFolderContent(currentNode.getNodePath(),reference,this);
            }else{
                root.setExpanded(false);
                //Refresh the main panel
                eventHandler.getFolderContent(root.getNodePath(),reference,this);
            }
        }
    }
    
    
	/*
	 * -----------------------------------------------------------------------
	 * Class used to control rendering looks of the panels, tree and of labels.
	 * -----------------------------------------------------------------------
	 */

    class FolderRenderer extends DefaultTreeCellRenderer
    {
    	public FolderRenderer()
    	{ }
    	
    	public Component getTreeCellRendererComponent(
    			JTree tree,
    			Object value,
				boolean selected,
    			boolean expanded,
    			boolean leaf,
    			int row,
    			boolean hasFocus)
    	{
    		// Leaf is always passed as false so every node gets the folder icon, even ones with no
    		// children.
    		super.getTreeCellRendererComponent(tree, value, selected,
    				expanded, false, row,
    				hasFocus);	 
			
    		if( selected )
			{
				// Not opaque when selected so the renderer's selection highlight, not its
				// background, shows.
				setOpaque(false);
			}
			else
			{
				setOpaque(true);
			}
    		return this;
    	}
    }
    

	/*
	 * -----------------------------------------------------------------------
	 * Class used to control actions of the back and up navigation buttons
	 * of the browser.
	 * -----------------------------------------------------------------------
	 */

    private class ButtonListener implements ActionListener
    {
     	public void actionPerformed(ActionEvent e)
     	{
    		try	
    		{
    		    if( e.getSource() == backButton )
    			{
    				loadPreviousAddress();
    			}
    			else if( e.getSource() == upButton )
    		    {
    				upOneDirectory();
    		    }
    		}
    		
    		catch (Exception ex)
    		{
    			ex.printStackTrace();
    		}
    	}
    }
    
	/**
	 * Same helper as in FBDisplayPanel; turns a missing class into an Error so it can be used
	 * inside a field initialiser expression.
	 */
	static Class loadClass(String className) 
	{
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
		}
	}

	/*
	 * -----------------------------------------------------------------------
	 * Class variables
	 * -----------------------------------------------------------------------
	 */

	static Class folderZoomEventClass;
    
}
