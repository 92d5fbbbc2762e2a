package com.pelmelio.ui.cardpanel;

import com.pelmelio.service.LogService;
import com.pelmelio.service.ServiceMgr;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.ItemSelectable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Random;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JToolBar;
import javax.swing.SpringLayout;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.TitledBorder;
import javax.swing.plaf.basic.BasicComboBoxRenderer;

/**
 * This class is essentially a JPanel that uses CardLayout but it also uses a navigation bar that allows
 * a user to easily navigate to any previous panel that as added to this one.
 * 
 * It's important to note that ItemEvent's will only be propagated from the JComboBox used in the 
 * navigation bar. Since this class uses CardLayout it doesn't really make sense to have ItemSelectable
 * beans listener to a specific component in the panel and have them receive ItemEvents upon selection.
 * ItemEvents are useful for situations where you have many possible options (components) and you would 
 * like to react when a specific option (component) becomes active. 
 * ItemSelectable is good for answering the question "What component is active at any given time?"
 * 
 * So, ItemEvents fire anytime this panel's history combo box changes. Also, in order to give some 
 * context to the events received by listeners, getSelectedObjects returns the name of the panel as
 * a String rather than the Panel itself. The name of a panel is the String you pass in as the second
 * argument when your call addJComponent(JComponent , String). If a panel B is added while a different
 * panel A is selected, the names are combined and added to the history with the name A->B. Note:
 * An arrow indicates that B was added while A was selected.
 */

public class NavigationCardPanel extends JPanel implements ItemSelectable
{

    /**
     * The max number of characters displayed in the cards title
     */
    private static final int SCROLL_PANE_TITLE_MAX_CHARS = 64;

    /**
     * The string that is put between each panel in the card stack when
     * displaying the complete card history of the current card
     */
    private static final String HISTORY_DELIMITER = " \u27A2 ";

    /**
     * The text the back button
     */
    private static final String BACK_BUTTON_TEXT = "Back";

    /**
     * The default tooltip for back button.
     */
    private static final String BACK_BUTTON_DEFAULT_TOOL_TIP_TEXT = "Back To Previous View";

    /**
     * The resource path to the arrow image
     */
    private static final String BACK_BUTTON_ARROW = "./images/Left.png";

    /**
     * Font used for the card panel border.
     */
    private static final Font CARD_PANEL_FONT = new Font("SansSerif", Font.BOLD, 12);

    /**
     * The amount of space allocated between each component in this panels tool bar.
     */
    private static final int TOOLBAR_COMPONENTS_SPACING = 5;

    /**
     * The amount of space allocated between the top, bottom, and each side vs any item in this array.
     */
    private static final int TOOLBAR_SPACING = 10;

    /**
     * The tool bar colors
     */
    private static final Color TOOLBAR_BACKGROUND = new Color(237, 243, 254);

    /**
     * The tool bar separator colors
     */
    private static final Color TOOLBAR_SEPARATOR_BACKGROUND = Color.BLACK;

    /**
     * Separator component width in the tool bar
     */
    private static final int TOOLBAR_SEPARATOR_WIDTH = 5;

    /**
     * The unit scrol for the verticle scroll bar is this many pixels
     */
    private static final int VBAR_UNIT_INCREMENT = 20;

    /**
     * Miniumum size allowed by the combo box in the toolbar.
     */
    private static final Dimension MIN_COMBO_BOX_SIZE = new Dimension(0, 0);
    
    /**
     * Label of SCROLL_PANE_TITLE.
     */
    private static final String SCROLL_PANE_TITLE = "Title";
    
    /**
     * Label of the COMBO_BOX.
     */
    private static final String HISTORY_LABEL_TEXT = "History:";

    private ItemListener itemListener = null;

	/**
     * All the panels in this card stack. The keys are the names
     * of the panels and the values are the actual panels.
     */
    private Hashtable namesToPanels;

    /**
     * The navigation bar
     */
    private JToolBar navigationBar;

    /**
     * The back button
     */
    private JButton backButton;

    /**
     * Combo box displaying the history names of the cards.
     */
    private JComboBox comboBox;
    
    /**
     * Label for combo box.
     */
    private JLabel comboBoxLabel;
    
    private JPanel cardPanel;
    
    /**
     * Titled border around the card panel.
     */
    private TitledBorder cardPaneBorder;
    
    /**
     * Constructor
     */
    public NavigationCardPanel()
    {
        super();

        namesToPanels = new Hashtable();

        setupCardPanel();
        setupNavigationBar();

        setLayout(new BorderLayout());
        add(navigationBar, BorderLayout.PAGE_START);
        add(cardPanel, BorderLayout.CENTER);
    }
  
    public void setComboBoxLabelText(String text){
    	comboBoxLabel.setText(text);
    }
    
    public JComponent getCurrentJComponent(){
    	String name = (String)comboBox.getSelectedItem();
    	if( null != name ) {
    		return this.getJComponent(name);
    	}
        
    	return null;
    }
    
    /**
     * This creates the card panel that will hold all the actual dataTemplate
     * gui components.
     */
    private void setupCardPanel() {
        cardPanel = new JPanel( new CardLayout()){
    		/**
    		 * Returns a tooltip only if the event happens over the title of the CardPane.
    		 * @see javax.swing.JComponent#getToolTipText(MouseEvent)
    		 */
    		public String getToolTipText(MouseEvent event) {
    			// A tooltip appears only while the pointer is inside the top border inset, which
    			// is the area holding the title.
    			Insets insets = cardPaneBorder.getBorderInsets(cardPanel);
    			int top = insets.top;

    			if( event.getY() < top ){
    				return super.getToolTipText(event);
    			}else{
    				return null;
    			}
    		}
    	};    
    	
        cardPanel.setOpaque(true);

        cardPaneBorder = BorderFactory.createTitledBorder(SCROLL_PANE_TITLE);
        cardPaneBorder.setTitleFont(CARD_PANEL_FONT);
        cardPanel.setBorder(cardPaneBorder);

    	cardPanel.setToolTipText(SCROLL_PANE_TITLE);
    }

    /**
     * This sets up the combo box in the navigation bar
     */
    private void setupComboBox() {
        comboBox = new JComboBox();
        comboBox.setEditable(false);
        
        comboBox.setRenderer( new BasicComboBoxRenderer() {
    		/**
    		 * @see javax.swing.ListCellRenderer#getListCellRendererComponent(JList, Object, int, boolean, boolean)
    		 */
    		public Component getListCellRendererComponent( JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
    			Component retComponent = super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);

    			Object obj = value;
    			if( null != obj ) {
    				// Each popup entry's tooltip shows the full multi-line history, with no length
    				// limit.
    				String title = constructHistoryTitle(value.toString(), Integer.MAX_VALUE, true );
    				((JComponent)retComponent).setToolTipText(title);
    			}
    			return retComponent;
    		}
    	});
        
        // A zero minimum size lets the combo box shrink with the toolbar instead of holding its
        // preferred width.
        comboBox.setMinimumSize(MIN_COMBO_BOX_SIZE);

        comboBox.addItemListener(new HistoryBoxListener()); 
    }

    /**
     * This sets up the back button.
     */
    private void setupBackButton() {
    	backButton = GUIUtilities.makeNavigationButton(BACK_BUTTON_ARROW, BACK_BUTTON_TEXT, BACK_BUTTON_DEFAULT_TOOL_TIP_TEXT);
    	backButton.addActionListener(new BackButtonListener());
    	backButton.setOpaque(false);
    	backButton.setRolloverEnabled(true);
    	backButton.setMargin(new Insets(0,0,0,0));
    }

    /**
     * This sets up the navigation bar
     */
    private void setupNavigationBar()
    {  
        navigationBar = new JToolBar();
        navigationBar.setFloatable(false);
        navigationBar.setRollover(true);
        
        setupBackButton();
        
        SpringLayout layout = new SpringLayout();
        navigationBar.setLayout(layout);
        navigationBar.add(backButton);
        Dimension padding = backButton.getPreferredSize();
        padding.width = TOOLBAR_COMPONENTS_SPACING;
        JToolBar.Separator separator = new JToolBar.Separator(padding); 
        separator.setBackground(TOOLBAR_SEPARATOR_BACKGROUND);
        separator.setOrientation(SwingConstants.VERTICAL);
        navigationBar.add(separator);
        
        setupComboBox();
        
        comboBoxLabel = new JLabel(HISTORY_LABEL_TEXT, SwingConstants.TRAILING);
        navigationBar.add(comboBoxLabel);
        
        navigationBar.add(comboBox);
        
        layout.putConstraint(SpringLayout.WEST, backButton, TOOLBAR_SPACING, SpringLayout.WEST, navigationBar);
        layout.putConstraint(SpringLayout.NORTH, backButton, TOOLBAR_SPACING, SpringLayout.NORTH, navigationBar);

        layout.putConstraint(SpringLayout.WEST, separator, TOOLBAR_COMPONENTS_SPACING, SpringLayout.EAST, backButton);
        layout.putConstraint(SpringLayout.NORTH, separator, TOOLBAR_SPACING, SpringLayout.NORTH, navigationBar);
        
        // Each item is centred vertically against the back button. For a button 30 high and a
        // label 16 high, the offset is 7, so the label sits 17 from the top.
        int backButtonHeight = backButton.getPreferredSize().height;
        int comboBoxLabelHeight = comboBoxLabel.getPreferredSize().height;
        int offsetY = (backButtonHeight - comboBoxLabelHeight) / 2;
        layout.putConstraint(SpringLayout.WEST, comboBoxLabel, TOOLBAR_COMPONENTS_SPACING, SpringLayout.EAST, separator);
        layout.putConstraint(SpringLayout.NORTH, comboBoxLabel, offsetY + TOOLBAR_SPACING, SpringLayout.NORTH, navigationBar);
        
        int comboBoxHeight = comboBox.getPreferredSize().height;
        offsetY = (backButtonHeight - comboBoxHeight) / 2;	
        layout.putConstraint(SpringLayout.WEST, comboBox, TOOLBAR_COMPONENTS_SPACING, SpringLayout.EAST, comboBoxLabel);
        layout.putConstraint(SpringLayout.NORTH, comboBox, offsetY + TOOLBAR_SPACING, SpringLayout.NORTH, navigationBar);	
        
        // The toolbar's east and south edges follow the combo box, which gives the bar a preferred
        // size with TOOLBAR_SPACING of padding.
        layout.putConstraint(SpringLayout.EAST, navigationBar, TOOLBAR_SPACING, SpringLayout.EAST, comboBox);
        layout.putConstraint(SpringLayout.SOUTH, navigationBar, TOOLBAR_SPACING, SpringLayout.SOUTH, comboBox);

    }

    /**
     * Adds a JComponent to this card stack under a history name built from the
     * currently selected name and compName. If that history name is already in
     * the stack, its component is replaced. The new card is then swapped to.
     * 
     * swapToCard()
     * 
     * @param component
     *           The component to be added to the card stack.
     * @param compName
     *           The name of the component added to the hash table.
     * @return true if a new entry was added to the history combo box.
     */
    public boolean addJComponent(JComponent component, String compName){
        // ensure the input is valid
        if (component == null || compName == null) { throw new IllegalArgumentException(); }
        String historyTitle = null;

        // construct the title
        Object obj = comboBox.getSelectedItem();
        String title = (String)obj;

        // The history name records the path to the new card. With "A" selected, adding "B" gives
        // "A ➢ B", and adding "C" after that gives "A ➢ B ➢ C". With nothing selected the name is
        // just compName. If compName equals the whole selected name, that name is reused. The
        // comparison is against the full selected name, not its last segment.
        if (title == null) {
            historyTitle = compName;
        }else if (title.compareTo(compName) != 0) {
            historyTitle = title + HISTORY_DELIMITER + compName;
        }else { 
            historyTitle = title; 
        }

        // put in the view maps and add the component to the stack
        boolean addedToBox = false;

        // Reusing a history name replaces its card but keeps the existing combo entry, so the
        // entry is not duplicated.
        if( namesToPanels.containsKey(historyTitle) ){
            JComponent remComp = (JComponent)namesToPanels.get(historyTitle);
            cardPanel.remove(remComp);
        }else{
            // New entries go to index 0, so the combo box lists the newest entry first.
            comboBox.insertItemAt(historyTitle, 0);
            addedToBox = true;
        }

        namesToPanels.put(historyTitle, component);

        cardPanel.add(component, historyTitle);

        // Selecting the item fires HistoryBoxListener, which swaps cards as well. swapToCard is
        // still called so the display and history are updated either way.
        comboBox.setSelectedItem(historyTitle);
        swapToCard(historyTitle);

        return addedToBox;
    }

    /**
     * This adds a component to the card panel as a top level component,
     * using compName alone as its history name. If a component with that
     * name already exists it is replaced.
     * 
     * @param component The component to be added
     * @param compName The name of the component
     * @param doSwap Should we set the current component as comp?
     */
    public void addnewRootJComponent(JComponent component, String compName, boolean doSwap)
    {
        // ensure the input is valid
        if (component == null || compName == null) { throw new IllegalArgumentException(); }
        String historyTitle = null;
        
        historyTitle = compName;
        JComponent remComp = null;
        // A root name has no delimiter, so it has no previous card and the back button is disabled
        // while it is shown.
        if( namesToPanels.containsKey(historyTitle) ){
            remComp = (JComponent)namesToPanels.get(historyTitle);
            cardPanel.remove(remComp);
            remComp = null;
        }else{
            comboBox.insertItemAt(historyTitle, 0);
        }

        namesToPanels.put(historyTitle, component);
        cardPanel.add(component, historyTitle);

        // If specified set this component as the current active component
        if( doSwap ){
            comboBox.setSelectedItem(historyTitle);
            swapToCard(historyTitle);
        }
    }

    /*
     * This returns a String[] of all the components that are stored in the
     * associative array. This method is very useful for situations
     * when the user want to know which components are being hosted by a given panel.
     * 
     * NOTE: This method attempts to return the items in the order which they were added to this
     * object. It is feasible that this object can be altered such that items can be added via different
     * mechniasm that may cause the order of the items in this array to not be in the order in which the
     * items were added.
     */
    public String[] getJComponentNames(){
    	String[] ret = new String[comboBox.getItemCount()];
    	
    	// The combo box holds entries newest first, so reading them from the end returns the
    	// oldest first. For entries [C, B, A] this gives [A, B, C].
    	for( int i = 0; i < ret.length; i++ ){
    		ret[i] = (String)comboBox.getItemAt(ret.length - 1 - i);
    	}
    	
    	return ret;
    }
    
    /**
     * This returns a component with the specified name, or null if no
     * component has that name.
     * 
     * @param comName The name of the component.
     * @return The named value or null.
     */
    public JComponent getJComponent(String comName){
        return (JComponent)namesToPanels.get(comName);
    }
    
    /**
     * Removes a component from the card stack and updates the navigation bar.
     * 
     * @param comName The name of the component being removed.
     */
    private void removeJComponent(String comName){
        // The panel is hidden while the map, combo box and border change, so no intermediate state
        // is painted. It is shown again at the end.
        setVisible(false);
        namesToPanels.remove(comName);
        String shortTitle = getShortName(comName);
        comboBox.removeItem(shortTitle);

        updateBackButton();
        // After a removal, the view switches to the newest remaining entry at index 0, or is
        // cleared if none are left.
        updateHistoryComboBox((String) comboBox.getItemAt(0));
        updateTitleBorder((String) comboBox.getItemAt(0));
        setVisible(true);
    }

    /**
     * This removes all components from this card stack
     */
    public void removeAllJComponents(){
        // The panel stays hidden until all cards, history entries and the title are cleared.
        setVisible(false);

        for( Enumeration e = namesToPanels.keys(); e.hasMoreElements();){
            namesToPanels.get(e.nextElement());
        }
        namesToPanels.clear();

        cardPanel.removeAll();

        updateBackButton();
        updateHistoryComboBox(null);
        updateTitleBorder(null);
        setVisible(true);
    }

    /**
     * This shows a component that is currently loaded in the stack.
     * updateBackButton
     * updateHistoryComboBox
     * updateTitleBorder
     * revalidate
     * repaint
     * 
     * @param comName The component that we would like to swap to.
     */
    private void swapToCard(String comName){
        // Swap to the card with the given name and update the history
        if( namesToPanels.containsKey(comName) ){
            ((CardLayout)cardPanel.getLayout()).show(cardPanel, comName);

            updateBackButton();
            updateHistoryComboBox(comName);
            updateTitleBorder(comName);

            // The whole panel is revalidated because the toolbar and border title may change size.
            revalidate();
            repaint();
        }
    }

    /**
     * Updates the back button so that history is shown
     */
    private void updateBackButton(){
        // The back button is enabled only when the current name contains a delimiter. Its tooltip
        // names the last segment of the previous card.
        String previousCardName = getPreviousCardName();
        if (previousCardName != null) {
        	String shortName = getShortName(previousCardName);
        	backButton.setToolTipText("Back To " + shortName);
            backButton.setEnabled(true);
        }
        else{
        	backButton.setToolTipText(null);
            backButton.setEnabled(false);
        }
    }

    private void updateHistoryComboBox(String comName){
    	if( null != comName ){
    		comboBox.setSelectedItem(comName);
            comboBox.setToolTipText(constructHistoryTitle(comName, Integer.MAX_VALUE, true ));
            comboBox.setEnabled(true);
    	}else{
    		// A null name clears every history entry and disables the combo box. This is how
    		// removeAllJComponents empties the history.
    		comboBox.setSelectedItem(null);
            comboBox.removeAllItems();
    		comboBox.setToolTipText(null);
            comboBox.setEnabled(false);
    	}
    }

    private void updateTitleBorder(String comName) {
    	if( null != comName ){
    		// The border title is plain text limited to 64 characters. The tooltip holds the full
    		// HTML version.
    		String title = constructHistoryTitle(comName, SCROLL_PANE_TITLE_MAX_CHARS, false);
    		String tenTative = constructHistoryTitle(comName, Integer.MAX_VALUE, true);
    		cardPaneBorder.setTitle(title);
    		cardPanel.setToolTipText( tenTative );
    	}else{
    		cardPaneBorder.setTitle(null);
    		cardPanel.setToolTipText( null );
    	}

    	cardPanel.revalidate();
    }

    /**
     * Function to get the previous name string of the current object.
     * 
     * @return Previous name, suitable for activating the previous object.
     */
    private String getPreviousCardName()
    {
        String prev = null;
        String name = (String)comboBox.getSelectedItem();
        
        if( null != name )
        {
            // everything before the last delimiter is the previous card
            int index = name.lastIndexOf(HISTORY_DELIMITER);

            if (index != -1) {
                prev = name.substring(0, index);
            }                
        }

        return prev;
    }
    
    /**
     * This swaps to the component with the name given with the back arrow
     */
    private void swapToPreviousCard(){
        // With no previous card this passes null. swapToCard ignores names that are not in the
        // map, so nothing changes.
        swapToCard(getPreviousCardName());
    }

    /**
     * This function constructs a nicely
     * formatted title for the comName. So for example if comName is A->B
     * Then it actual displays 
     * A
     * |
     * B
     * 
     * @param comName The incoming raw history name - delimited.
     * @param maxLength The maximum length of the returned title.
     * @param includeHTMLHeader To wrap or not to wrap - that is the question.
     * @return The formatted title.
     */
    private String constructHistoryTitle(String comName, int maxLength, boolean includeHTMLHeader )
    {
        StringBuffer strBuf = new StringBuffer();

        if( includeHTMLHeader ){
        	strBuf.insert( 0, "<html><pre><p style=\"font-family:MS Sans Serif; font-size:11pt; color:black\">" );
        }

        // The name is split on the delimiter. For "A ➢ B ➢ C" with HTML, every segment except the
        // last is followed by a line break, an indent of four spaces per level, and the delimiter
        // again. The result shows A, then "➢ B" on the next line, then "    ➢ C".
        List strings = Arrays.asList( comName.split( HISTORY_DELIMITER ) );        
        
        for( int i = 0; i < strings.size() - 1; i++ ){
            strBuf.append( (String)strings.get(i));

            if( includeHTMLHeader ){
            	strBuf.append( "<br>" );

            	for( int j = 0; j < i; j++ ){
            		strBuf.append( "    " );
            	}
            }

            strBuf.append( HISTORY_DELIMITER );
        }

        strBuf.append( (String)strings.get(strings.size() - 1) );
        
        // When the HTML header is included, it counts toward maxLength. Titles cut at the
        // 64-character limit end up 67 characters long because of the "...".
        if( strBuf.length() > maxLength ){
        	strBuf.setLength(maxLength);
        	strBuf.append( "..." );
        }

        if( includeHTMLHeader ){
        	strBuf.append( "</pre></font></html>" );
        }

        return strBuf.toString();
    }
    
    /**
     * Get the simplest / shortest form of name.
     * 
     * @param longName Long form ending in the name after the last HISTORY_DELIMETER
     * 
     * @return The shortest form of name possible. See description for more details.
     */
    private String getShortName( String longName )
    {
    	// This keeps the text after the last delimiter, so "A ➢ B" gives "B".
    	int index = longName.lastIndexOf(HISTORY_DELIMITER);
    	
    	if( -1 != index ){
    		index += HISTORY_DELIMITER.length();
    	}else{
    		// With no delimiter, index is -1 and this adds 1, so index becomes 0 and the whole
    		// name is returned.
    		index += HISTORY_DELIMITER.length() / HISTORY_DELIMITER.length();
    	}
    	
        return longName.substring(index);    		
    }        
    
    ////////////////////////////////////////////////////////////
    // ItemEvent Combo Box support
    private class HistoryBoxListener implements ItemListener
    {
        public void itemStateChanged(ItemEvent e)
        {
        	try {
        		// Only SELECTED events are handled. Every selection change also fires a DESELECTED
        		// event, and handling that one would run the swap twice.
        		if( e.getStateChange() == ItemEvent.SELECTED ) {
        			Object obj = comboBox.getSelectedItem();
        			if( null != obj ) {
        				String toolTip = obj.toString();        	
        				comboBox.setToolTipText(toolTip);        	    
        				swapToCard((String)e.getItem());
        			} 

        			// Listener failures are logged in their own try block, so they cannot stop the
        			// panel from updating.
        			try { 
        				if( null != itemListener ){	
                			itemListener.itemStateChanged(e);
        				}
        			}catch( Exception ex ){
        				logException(ex);
        			}
        		}
        	}catch( Exception ex ){
        		logException(ex);
        	}
        }
         
    }

    ////////////////////////////////////////////////////////////
    // Button Listeners
    private class BackButtonListener implements ActionListener
    {
        public void actionPerformed(ActionEvent e)
        {
           try {
        	 swapToPreviousCard();
           }catch( Exception ex ){
        	   logException(ex);
           }
        }
    }
     
    /**
     * @see java.awt.ItemSelectable#addItemListener(ItemListener)
     */
	public void addItemListener(ItemListener l) {
		// Only one listener is supported, and registering a second one throws.
		if( null != itemListener ){
			throw new UnsupportedOperationException("Attempted to add more than one ItemListener.");
		}
		itemListener = l;
	}

	/**
	 * @see java.awt.ItemSelectable#getSelectedObjects()
	 */
	public Object[] getSelectedObjects() {
        // This returns null when nothing is selected. Otherwise it returns the selected history
        // name as a String, not the component.
        Object[] ret = null;
		Object obj = comboBox.getSelectedItem();
		
		if( null != obj ){
			ret = new Object[1];
			ret[0] = obj;
		}
		
		return ret;
	}

	/**
	 * @see java.awt.ItemSelectable#removeItemListener(ItemListener)
	 */
	public void removeItemListener(ItemListener l) {
		// Only the registered listener can be removed. Any other listener throws.
		if( l == itemListener ){
			itemListener = null;
		}else {
			throw new IllegalArgumentException( "Unknown Item Listener " + l.toString());
		}
	}  
	
    /**
     * @param args
     */
    public static void main(String[] args) {
        try{
            // A failure to load the look and feel is ignored, so the demo runs with the default
            // one.
            UIManager.setLookAndFeel( "com.sun.java.swing.plaf.windows.WindowsLookAndFeel" );
        }catch(Exception e){};

        JFrame agentFrame = new JFrame("NavigationCardPanel Demo");
        final NavigationCardPanel navigationCardPanel = new NavigationCardPanel();
        navigationCardPanel.setPreferredSize(new Dimension(500,500));

        final Random rand = new Random();
        MouseAdapter mouseListener = new MouseAdapter(){
			public void mouseClicked(MouseEvent event) {
				super.mouseClicked(event);
				
				Color color = new Color(rand.nextInt(256), rand.nextInt(256), rand.nextInt(256));

				JPanel panel = new JPanel();
				panel.setBackground( color );
				// Each new panel reuses this listener, so clicking any card adds a child card
				// under the current history name.
				panel.addMouseListener( this );
				navigationCardPanel.addJComponent( panel, color.toString() );
			}
		};
		
        JPanel panel_blue = new JPanel();
        panel_blue.setBackground( Color.BLUE );
        panel_blue.addMouseListener( mouseListener );
        navigationCardPanel.addJComponent( panel_blue, "Blue" );
		
        JPanel panel_red = new JPanel();
        panel_red.setBackground( Color.RED );
        panel_red.addMouseListener( mouseListener );
        navigationCardPanel.addJComponent( panel_red, "Red" );
		
        JPanel panel_green = new JPanel();
        panel_green.setBackground( Color.GREEN );
        panel_green.addMouseListener( mouseListener );
        navigationCardPanel.addJComponent( panel_green, "Green" );
        
        agentFrame.getContentPane().add(navigationCardPanel);
		agentFrame.pack();
		agentFrame.setVisible(true);	
		
		agentFrame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
	}

	/**
	 * Logs to an exception to the Log Service.
	 * 
	 * @param e The exception that was thrown.
	 */
	protected void logException( Exception e )
	{
		// This expects a LogService to be registered with ServiceMgr.
		LogService lService = (LogService)ServiceMgr.getService(LogService.class.getName());
		lService.logMessage( e );
		
		return;
	}
}
