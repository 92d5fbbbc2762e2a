package com.pelmelio.ui;

import com.pelmelio.event.UnknownEventException;
import com.pelmelio.event.UnknownListenerException;
import com.pelmelio.event.UpdateEvent;
import com.pelmelio.service.Context;
import com.pelmelio.service.LogService;
import com.pelmelio.service.ServiceMgr;
import com.pelmelio.service.SpacedProperties;
import com.pelmelio.ui.event.TabSelectionEvent;
import com.pelmelio.ui.event.TabSelectionListener;
import com.pelmelio.ui.tab.SplittableTabPanel;
import com.pelmelio.ui.tab.TCTabMaster;
import com.pelmelio.ui.tab.TCTabPanel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;

/**
 * The state that the button is set to.  Allows the user to switch between the table, graph, and a mixed view of
 * both others.
 * 
 */
public class TriStateButton extends JButton implements ActionListener
{
    //	The state of which the button represents.
    //	ie an image of a graph can be seen set in the button.
    public static final int GRAPH = 2;
    /**
     * The three states cycle MIX, TABLE, GRAPH and back to MIX, so the values must stay contiguous
     * from 0 to 2.
     */
    public static final int TABLE = 1;
    public static final int MIX = 0;
    
    //	The tooltips for the different button states
    private static final String SHOW_GRAPH_ONLY = ResourceManager.getString("TriStateButton.Graph");
    /**
     * Resolved once at class load, so a change of locale after that does not reach the tooltips.
     */
    private static final String SHOW_TABLE_ONLY = ResourceManager.getString("TriStateButton.Table");
    private static final String SHOW_MIX = ResourceManager.getString("TriStateButton.Mix");
    
    private ImageIcon graphIcon = null;
    private ImageIcon tableIcon = null;
    private ImageIcon mixIcon = null;
    
	//	Store the current state and the next state
    private int nextState = TABLE;
    /**
     * Starts as MIX and is then replaced by the stored preference in the constructor.
     */
    private int currentState = MIX;
    //	Provides a refernce to this object.
    private TriStateButton instance = this;
    
    /**
     * Main Constructor
     */
    public TriStateButton() {
    	// The button registers itself as its own listener, so each press runs actionPerformed
    	// below.
    	super();
    	//	Attach this button to a trigger of the method actionPerformed so its triggered when pressed.
    	this.addActionListener(this);
    	
        // Distributed-event listening.
        TCTabMaster source = Context.getClientFrameInterface().getWorkspaceTabPane().getTabMaster();
        try
        {
            // Only TabSelectionEvent updates reach this listener; registration failures are
            // printed and the button is still built.
            source.addUpdateListener(new TabSelectionEventListener(), new Class[] { TabSelectionEvent.class });
        }
        catch (IllegalArgumentException e)
        {
            e.printStackTrace();	//	log
        }
        catch (UnknownListenerException e)
        {
            e.printStackTrace();	//	log
        }
        catch (UnknownEventException e)
        {
            e.printStackTrace();	//	log
        }

        //	Load the graph,table, and mix icon
        graphIcon = new ImageIcon(TriStateButton.class.getResource("/com/pelmelio/ui/image/BarGraph.gif"));			
        // A missing image resource gives a null URL from getResource, which the ImageIcon
        // constructor does not accept.
        tableIcon = new ImageIcon(TriStateButton.class.getResource("/com/pelmelio/ui/image/Sheet.gif"));
        mixIcon = new ImageIcon(TriStateButton.class.getResource("/com/pelmelio/ui/image/SplitHorizontal.gif"));
        
        //	Get the last state and dispplay it.
        try {
        	// A missing service throws NullPointerException and falls back to MIX, but a stored
        	// value that is not a number throws NumberFormatException, which is not caught here.
        	currentState = Integer.parseInt(((SpacedProperties) ServiceMgr.getService("com.pelmelio.service.SpacedProperties")).getPreference("PreferencesDlg_Common_Module_Section",
                    "PreferencesDlg_Hidden_Section", "PreferencesDlg_Tab_Split_State", Integer.toString(TriStateButton.MIX)));
        } catch(NullPointerException ex) { currentState = TriStateButton.MIX; }
        
        // The next state wraps after GRAPH, so a stored 2 gives a next state of 0 (MIX).
        nextState = currentState + 1;
        if (nextState > TriStateButton.GRAPH)
        {
            nextState = TriStateButton.MIX;
        }
        
        // This also writes the loaded state straight back into the preferences.
        setButtonImage();
    }

    /**
     * Returns the current state
     * 
     * @return the state that this button is current set to.
     *  
     */
    public int getCurrentState()
    {
        return currentState;
    }

    /**
     * Returns the next state that the button will set to once 
     * refers to a call to the public void actionPerformed(ActionEvent e)
     * function.
     * 
     * @return
     *  
     */
    public int getNextState()
    {
        return nextState;
    }

    /**
     * Sets the proper image for the button that represents the next state that 
     * it will be set to once the user presses this button.
     * 
     *  
     */
    private void setButtonImage()
    {
        // The icon shows the state the next press will switch to, not the current one; a state
        // outside 0 to 2 leaves the icon and tooltip unchanged.
        switch (nextState)
        {
        	case MIX:
            {
                this.setIcon(mixIcon);
                this.setToolTipText(TriStateButton.SHOW_MIX);
                break;
            }
            case TABLE:
            {
                this.setIcon(tableIcon);
                this.setToolTipText(TriStateButton.SHOW_TABLE_ONLY);
                break;
            }
            case GRAPH:
            {
                this.setIcon(graphIcon);
                this.setToolTipText(TriStateButton.SHOW_GRAPH_ONLY);
                break;
            }
        }

        //	any time the button state changes, log it and store it in the preferences.
        
        LogService logger;
        SpacedProperties props;
        // Logging and saving share one try block, so a missing LogService also skips saving the
        // preference; a missing SpacedProperties skips only the save.
        try {
        	logger = (LogService) ServiceMgr.getService("com.pelmelio.service.LogService");
            logger.logMessage("TriStateButton: state set to " + getCurrentState(), 3);

            
            props = ((SpacedProperties) ServiceMgr.getService("com.pelmelio.service.SpacedProperties"));
            props.setPreference("PreferencesDlg_Common_Module_Section", "PreferencesDlg_Hidden_Section", "PreferencesDlg_Tab_Split_State",
                    Integer.toString(getCurrentState()));
            
        } catch(NullPointerException ex) {}
        
    }

    /**
     * Called by the button once the button is pressed. Changes the state and reset's
     * the image to the button.
     * 
     * @see ActionListener#actionPerformed(ActionEvent)
     *  
     */
    public void actionPerformed(ActionEvent e)
    {
        // The order matters: the current state takes the old next state before the next state
        // moves on.
        currentState = nextState;
        nextState += 1;
        // Same wrap as in the constructor, so the states cycle 0, 1, 2, 0.
        if (nextState > TriStateButton.GRAPH)
        {
            nextState = TriStateButton.MIX;
        }
        setButtonImage();
    }
    
    /**
     * When the internal tabbed panes selection event is changed we enable this button so that the state
     * buttons can be changed with one another/.
     */
    class TabSelectionEventListener implements TabSelectionListener
    {
    	/**
    	 * The method executed when a specific event occurs. 
    	 */
        public synchronized void notify(UpdateEvent event) throws Exception, UnknownEventException,
                IllegalArgumentException
        {
        	try 
        	{
                if (event instanceof TabSelectionEvent)
                {
                    // The source of the event.
                    TCTabMaster source = (TCTabMaster) event.getSource();
                    // The button is enabled only while a SplittableTabPanel is in front; any other
                    // tab disables it.
                    TCTabPanel selectedTab = source.getTabOnFront();
                    
                    if(selectedTab instanceof SplittableTabPanel) {
                    	instance.setEnabled(true);                     	
                    	
                        SpacedProperties props = ((SpacedProperties) ServiceMgr.getService("com.pelmelio.service.SpacedProperties"));

                        // Each tab switch applies the last saved state to the new tab, so all
                        // splittable tabs share one stored state.
                        int selectedState = Integer.parseInt(props.getPreference("PreferencesDlg_Common_Module_Section",
                                "PreferencesDlg_Hidden_Section", "PreferencesDlg_Tab_Split_State", Integer.toString(TriStateButton.MIX)));
                    	((SplittableTabPanel) selectedTab).setState(selectedState);
                    }
                    else
                    {
                    	instance.setEnabled(false);
                    }
                }
        	} 
        	catch(Exception ex) 
        	{
        		// Any failure in handling the event, including a bad stored number, is logged here
        		// and never passed on to the event source.
        		LogService logger = (LogService) ServiceMgr.getService("com.pelmelio.service.LogService");
        		logger.logMessage("Retrieving TapSelectionEvent for TriState Button", 3);
        	}
        }
    }
}
