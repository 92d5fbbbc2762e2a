/*
 * Holds two components in a vertical JSplitPane, one in the top pane and one in the bottom pane,
 * and fills this panel with that split pane. The divider position follows a pane state of 0, 1 or
 * 2, read first from a hidden preference and applied again whenever a component is swapped in.
 * destroy tears down the bottom content once, and finalize calls it.
 */
package com.pelmelio.ui;

import com.pelmelio.lang.Destroyable;
import com.pelmelio.service.ServiceMgr;
import com.pelmelio.service.SpacedProperties;
import com.pelmelio.ui.tab.SplittableTabPanel;
import com.pelmelio.ui.tab.TCTabbedPane;
import com.pelmelio.ui.tab.TCTableTabPanelBase;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JSplitPane;

/**
 *This class is used in TableTab of the various modules to graphically represent the data
 *mainly the chart.We add a pane to the top located above the table Panel
 *set its initial size and then have the functionality of being able to
 *resize it.We use JSplitPane for this utility
 */
public class SplitPanePanel extends TCTableTabPanelBase implements SplittableTabPanel {

	/**
	 * Values for the tab argument of add; any value other than TOP goes to the bottom.
	 */
	public static final int TOP = 0;
	public static final int BOTTOM = 1;
    protected JSplitPane splitPane = null;
    
    /**
     * 0 puts the divider in the middle, 1 at the top and 2 at the bottom; see setState.
     */
    private int paneState = 0;
    
    private boolean isDestroyed = false;
    
    /**
     * When false, states 0 and 2 leave the divider where it is, while state 1 still moves it.
     */
    protected boolean graphOn = true;
    
    public SplitPanePanel(String headerKey){
    	super(headerKey);
    	init();
    }
    
    public SplitPanePanel(){
    		
    	init();    	
    }
    
    private void init(){
    	try{
	    	SpacedProperties preferences =
	    		(SpacedProperties) ServiceMgr.
	    				getService( SpacedProperties.class.getName() );
	    	
	    	// A missing service, a missing preference or a non-numeric value is swallowed and
	    	// leaves the state at 0.
	    	paneState =
	    		Integer.parseInt( preferences.getPreference(    	
	    			"PreferencesDlg_Common_Module_Section",
	    			"PreferencesDlg_Hidden_Section",
	    			"PreferencesDlg_Tab_Split_State") );
    		
    	} catch (Exception e) {
        }
    	
    	// Must be created before the add calls below, which set its components.
    	splitPane = new JSplitPane(	JSplitPane.VERTICAL_SPLIT );
    	
    	//display init panel for both top and bottom
    	add(new JPanel(),TOP); 	
    	add(new JPanel(),BOTTOM); 
    	
    	splitPane.setDividerSize(3);
    	
    	setState(paneState) ; 
    	
    	// BorderLayout.CENTER is a String, so the next add resolves to Container.add(Component,
    	// Object) and puts the split pane into this panel rather than into the split pane.
    	setLayout(new BorderLayout()); 
    	//Add the splitPane to this panel
       	add(splitPane,BorderLayout.CENTER); 
    }
    
    
    
    public void add(JComponent component,int tab) {
    	//set top or bottom component to splitPane
    	if(tab==TOP){
    		splitPane.setTopComponent(component);
    	
    	}else{
    		splitPane.setBottomComponent(component);
    	}
    	// Applies the divider position again after each swap.
    	setState(paneState) ; 
    }
   
	public synchronized boolean destroy(){
		// Runs only once; later calls, including the one from finalize, return false. Afterwards
		// splitPane is null, so the other methods must not be used.
		if(!isDestroyed){
			//destroy components
			if(splitPane.getBottomComponent() instanceof JPanel){
				JPanel bottomPanel = (JPanel)splitPane.getBottomComponent();
				if(bottomPanel.getComponentCount() > 0 && bottomPanel.getComponent(0) instanceof Destroyable ){
					((Destroyable)bottomPanel.getComponent(0)).destroy();
					
				}
			}else if(splitPane.getBottomComponent() instanceof TCTabbedPane){
				((TCTabbedPane)splitPane.getBottomComponent()).destroy();
				TCTabbedPane bottomPanel = null;
				
			}
			
			splitPane.removeAll();
			
			splitPane = null;
			isDestroyed = true;
			return true;
		}
		return false;
	}
	
	protected void finalize() {
		destroy();
	}
	
	public void removeTopAndBottomComponent() {
		Component  component  = splitPane.getBottomComponent();
    	if(component!=null){
    		splitPane.remove(component);
    	}
    	component  = splitPane.getTopComponent();
    	if(component!=null){
    		splitPane.remove(component);
    	}
    }
    
 
	public void removeTopComponent(){
    	Component  component  = splitPane.getTopComponent();
    	if(component!=null){
    		splitPane.remove(component);
    	}
    }
	
	public void removeBottomComponent(){
    	Component  component  = splitPane.getBottomComponent();
    	if(component!=null){
    		splitPane.remove(component);
    	}
	}
	
	public int getState() {
	    
	    return paneState;
	}
	
	public void setGraphOn(boolean graphOn) {
	    this.graphOn = graphOn;
	}
	
    public void setState(int paneState) {
        switch( paneState ) {
            case 0: {
            	if(graphOn)
            		splitPane.setDividerLocation(0.5) ;
                break ;
            }
            case 1: {
                splitPane.setDividerLocation(0.0) ;
                    break ;
            }
            case 2: {
            	if(graphOn)
            		splitPane.setDividerLocation(1.0) ;
                break ;
            }
            // Example: setState(7) moves the divider to the top but returns before storing the
            // state, so getState still reports the previous value.
            default: {
            	splitPane.setDividerLocation(0.0) ;
                return ;
            }
        }
        // Reached for 0, 1 and 2, even when graphOn left the divider where it was.
        this.paneState = paneState;
    }
	
	public Component getBottomComponent() {
		return splitPane.getBottomComponent();
	}
	
	public Component getTopComponent() {
		return splitPane.getTopComponent();
	}

	/**
	 * A fraction of the split pane's size; JSplitPane rejects values outside 0.0 to 1.0.
	 */
	public void setDividerLocation(double xPart) {
		splitPane.setDividerLocation(xPart);
	}
	
}
