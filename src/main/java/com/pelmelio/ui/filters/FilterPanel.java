/*
 * Builds a Swing editor in which the user assembles a filter query: a left list of filter fields
 * grouped under category headers, a right area holding the editor for the selected field, a row of
 * operator and action buttons, and a list showing the query built so far. Selecting a field in the
 * left list creates its editor through FilterPanelFactory. The Add, Edit, AND/OR, bracket, Remove,
 * Cancel and Clear buttons all route through actionPerformed into a TCFilterCondition that holds
 * the query, and the handlers that change the query then call setFilterPanelState and
 * updateQueryList so the buttons and the displayed list follow it. currentMode,
 * currentHighligtedIndex, insertFilterIndex and bracketLevel are shared between handlers, so what
 * a click does depends on the mode left by the previous click or selection. filterFields must be
 * set, by a constructor or by populateTabPanel, before loadView runs.
 */
package com.pelmelio.ui.filters;

import com.pelmelio.framework.filters.FilterElement;
import com.pelmelio.framework.filters.FilterOperator;
import com.pelmelio.framework.filters.FilterPanelFactory;
import com.pelmelio.framework.filters.TCFilterCondition;
import com.pelmelio.service.LogService;
import com.pelmelio.service.MetadataService;
import com.pelmelio.service.SavedViewsService;
import com.pelmelio.service.ServiceMgr;
import com.pelmelio.ui.ResourceManager;
import com.pelmelio.ui.branding.BrandFactory;
import com.pelmelio.util.metadata.FilterCategory;
import com.pelmelio.util.metadata.FilterCategoryHeader;
import com.pelmelio.util.metadata.FilterField;
import com.pelmelio.util.metadata.FilterFieldCollection;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.ListModel;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.w3c.dom.Element;

/**
 * Panel for building a filter query from the available filter fields
 * and the optional query options.
 */
public class FilterPanel extends javax.swing.JPanel implements ActionListener, ListSelectionListener {

	private static final String FILTER_CRITERIA = ResourceManager.getString("FilterTab.Filter_Criteria");
    /**
     * Query being edited. A non-null condition passed to a constructor, loadView or
     * populateTabPanel replaces it; otherwise this empty one is used.
     */
    private TCFilterCondition filterCondition = new TCFilterCondition();

	private JPanel filterQueryOptionPanel;
    private FilterFieldCollection filterFields;

    private static final String CLEAR_TEXT   = ResourceManager.getString("Clear");
    private static final String ADD_TEXT     = ResourceManager.getString("Add");
    private static final String CANCEL_TEXT  = ResourceManager.getString("Cancel");
    private static final String REMOVE_TEXT  = ResourceManager.getString("Remove");
    private static final String EDIT_TEXT    = ResourceManager.getString("Edit");

    private static final String BORDER_TITLE = ResourceManager.getString("FilterTab.Query_Option.Border_Title");

    protected static final String  CLEAR_BUTTON_TOOL_TIP_TEXT       = ResourceManager.getString("FilterTab.ToolTip.Clear");
	protected static final String  ADD_BUTTON_TOOL_TIP_TEXT         = ResourceManager.getString("FilterTab.ToolTip.Add");
	protected static final String  AND_BUTTON_TOOL_TIP_TEXT         = ResourceManager.getString("FilterTab.ToolTip.And");
	protected static final String  AND_BUTTON_INSERT_TIP_TEXT       = ResourceManager.getString("FilterTab.ToolTip.And.Insert");
	protected static final String  AND_BUTTON_CHANGE_TIP_TEXT       = ResourceManager.getString("FilterTab.ToolTip.And.Change");
	protected static final String  OR_BUTTON_TOOL_TIP_TEXT          = ResourceManager.getString("FilterTab.ToolTip.Or");
	protected static final String  OR_BUTTON_INSERT_TIP_TEXT        = ResourceManager.getString("FilterTab.ToolTip.Or.Insert");
	protected static final String  OR_BUTTON_CHANGE_TIP_TEXT        = ResourceManager.getString("FilterTab.ToolTip.Or.Change");
	protected static final String  BRACKET_BUTTON_TIP_TEXT          = ResourceManager.getString("FilterTab.ToolTip.Bracket");
	protected static final String  EDIT_BUTTON_TIP_TEXT             = ResourceManager.getString("FilterTab.ToolTip.Edit");
	protected static final String  REMOVE_BUTTON_TIP_TEXT           = ResourceManager.getString("FilterTab.ToolTip.Remove");
	protected static final String  CANCEL_BUTTON_TOOL_TIP_TEXT      = ResourceManager.getString("FilterTab.ToolTip.Cancel");


    private static final String HEADER_FILTERS        = ResourceManager.getString("FilterTab.Header_Filters");

    /**
     * Pixel sizes for the query list's scroll pane and for each operator and action button.
     */
    private static final int SCROLL_PANE_WIDTH = 575;
    private static final int SCROLL_PANE_HEIGHT = 175;
    private static final int QUERY_BUTTON_WIDTH = 65;
    private static final int QUERY_BUTTON_HEIGHT = 20;

    /**
     * Mode codes kept in currentMode and passed to setFilterPanelState. Handlers also read them
     * back from TCFilterCondition.getCurrentState after each change, so the panel and the
     * condition must use the same values.
     */
    public  static final int HIGHLIGHT_EXPRESSION = 0;
    public  static final int HIGHLIGHT_OPERATOR = 1;
    public  static final int EDIT_MODE = 2;                     // set in filter_EditButton_actionPerformed() method.
    public  static final int EMPTY_EXPRESSION = 3;             // set when the panel is reset or cleared
    public  static final int EMPTY_OPERATOR = 4;
    public  static final int INSERT_MODE = 5;                  // set in filter_AndOROrButton_actionPerformed() method.

    private static final String OR_TEXT = ResourceManager.getString("FilterTab.or").toUpperCase();
    // image files
    private static ImageIcon filterInput = new ImageIcon(FilterPanel.class.getResource("/com/pelmelio/ui/image/FilterInput.gif"));
    private static ImageIcon filterInputIndent = new ImageIcon(FilterPanel.class.getResource("/com/pelmelio/ui/image/FilterInputIndent.gif"));

    private int currentMode = EMPTY_EXPRESSION;
    /**
     * Level given to the next appended operator. The bracket button toggles it between 1 and 0,
     * and it resets to 1 once an operator is appended.
     */
    private int bracketLevel = 1;
    /**
     * Copy of filterCondition.getCurrentIndex(), refreshed after add, remove, load and clear.
     * setFilterPanelState compares the highlighted row against it.
     */
    private int currentFilterIndex = 0;
    /**
     * Query-list position where an inserted expression will go, two rows past the highlighted
     * expression. Apply, Cancel and updateQueryList read it while in INSERT_MODE.
     */
    private int insertFilterIndex = -1;
    /**
     * Index of the last field whose editor was built. valueChanged skips rebuilding when that same
     * index is selected again, and uses it to undo a click on a header.
     */
    private int filterListSelectedIndex = -1;

    // highlighted means select index.
    private Object currentHighlighted;
    /**
     * Row selected in the query list. It is passed directly to filterCondition.getQueryObject, to
     * removeQueryElement and to the operator handlers.
     */
    private int currentHighligtedIndex = -1;  

    /**
     * Editor for the selected field, created in valueChanged and shown in filterComponentPanel.
     * Add reads it, and Edit fills it from a stored element.
     */
    private BaseFilterPanel currentFilterComponent;

    private JPanel filterComponentPanel;
    JPanel rightPanel;
    JPanel topRightPanel;
	private JPanel filterListPanel;
	private JList filterList;
	private JScrollPane filterListScrollPane;
    private JPanel queryButtonPanel;
	private JButton andButton;
	private JButton orButton;
	private JButton bracketButton;
	private JButton addButton;
	private JButton editButton;
	private JButton cancelButton;
	private JButton removeButton;
	private JButton clearButton;
    private JPanel queryPanel;
	private JScrollPane queryScrollPane;
	private JList queryList;

    /**
     * Builds only the widgets and leaves filterFields null, so populateTabPanel must be called
     * before the panel shows data, as doTest does.
     */
    public FilterPanel() {
        initialFilterLayout();
    }

    /*
     * Populate fields with the filter metadata only.  
     */
    public FilterPanel(FilterFieldCollection filterFields) {
        initialFilterLayout();
        this.filterFields = filterFields;
        loadView(null);
    }

    /*
     * Populate fields with the filter metadata and the default information.
     */
	public FilterPanel(FilterFieldCollection filterFields, TCFilterCondition filterCondition) {

        initialFilterLayout();
        // A null condition keeps the empty condition created in the field initializer.
        if (filterCondition != null) { 
            this.filterCondition = filterCondition;
        }
		this.filterFields = filterFields;
		loadView(filterCondition);
	}
	
	public void clearOldPanelInfo() {
		resetPanel();
	}
	
	public void populateTabPanel(FilterFieldCollection filterFields, TCFilterCondition filterCondition) {
		this.filterFields = filterFields;
		// Resetting this to -1 makes the first-field selection in loadView rebuild its editor even
		// when it lands on the same index as before.
		filterListSelectedIndex = -1;
		loadView(filterCondition);
		
	}
	
	/**
	 * Drops the highlight, the editor and the index state, and returns to EMPTY_EXPRESSION.
	 * bracketLevel, insertFilterIndex and filterCondition are left as they were.
	 */
	private void resetPanel() {
		filterList.removeAll();
		queryList.removeAll();
		filterQueryOptionPanel.removeAll();
		currentHighligtedIndex = -1;
		filterListSelectedIndex = -1;
		currentFilterComponent = null;
		
		currentFilterIndex = 0;
		currentHighlighted = null;
		setFilterPanelState(EMPTY_EXPRESSION);
	}

    /**
     * Enables or disables the buttons and lists for the given state.
     */
    private void setFilterPanelState(int state) {

        // Both lists are re-enabled first, so only EDIT_MODE and INSERT_MODE, which disable them
        // again below, leave them locked. Each listed state sets the bracket, add, edit, cancel
        // and remove buttons, while the Clear button is never touched here and stays enabled.
        currentMode = state;
        filterList.setEnabled(true);
		filterList.setOpaque(true);
		queryList.setEnabled(true);
		queryList.setOpaque(true);

        switch (state) {

	        case HIGHLIGHT_EXPRESSION :
	
	            // AND/OR can insert only when the highlighted expression is at least three rows
	            // before currentFilterIndex. For example, with currentFilterIndex 5, rows 0 to 2
	            // enable insertion with the insert tooltips, and rows 3 and 4 disable it.
	            if (currentHighligtedIndex >= (currentFilterIndex - 2)) {
                    andButton.setEnabled(false);
                    andButton.setToolTipText(null);
				    orButton.setEnabled(false);
                    orButton.setToolTipText(null);
	            } else {
                    andButton.setEnabled(true);
                    andButton.setToolTipText(AND_BUTTON_INSERT_TIP_TEXT);
				    orButton.setEnabled(true);
                    orButton.setToolTipText(OR_BUTTON_INSERT_TIP_TEXT);
	            }
	
                bracketButton.setEnabled(false);
			    addButton.setEnabled(false);
			    editButton.setEnabled(true);
			    cancelButton.setEnabled(false);
			    removeButton.setEnabled(true);
	            break;
	
	        case HIGHLIGHT_OPERATOR :
	
		        // Only the opposite operator button is enabled, so a click changes the type. If
		        // the highlighted object is not an operator, the AND/OR buttons keep their
		        // previous state.
		        if (currentHighlighted != null && ((currentHighlighted instanceof FilterOperator))) {
			        // operator type 0 is AND
			        if ((((FilterOperator)currentHighlighted).getOperatorType()) == 0) {
                        andButton.setEnabled(false);
                        andButton.setToolTipText(null);
				        orButton.setEnabled(true);
                        orButton.setToolTipText(OR_BUTTON_CHANGE_TIP_TEXT);
			        } else {
                        andButton.setEnabled(true);
                        andButton.setToolTipText(AND_BUTTON_CHANGE_TIP_TEXT);
				        orButton.setEnabled(false);
                        orButton.setToolTipText(null);
			        }
		        }
                bracketButton.setEnabled(true);
			    addButton.setEnabled(false);
			    editButton.setEnabled(false);
			    cancelButton.setEnabled(false);
			    removeButton.setEnabled(false);
	            break;
	
            case EDIT_MODE :

			    // Both lists are locked while an expression is edited, and only Add and Cancel
			    // lead out of this mode.
			    andButton.setEnabled(false);
                andButton.setToolTipText(null);
		        orButton.setEnabled(false);
                orButton.setToolTipText(null);
                bracketButton.setEnabled(false);
		        addButton.setEnabled(true);
		        editButton.setEnabled(false);
		        cancelButton.setEnabled(true);
		        removeButton.setEnabled(false);
				filterList.setEnabled(false);
				filterList.setOpaque(false);
				queryList.setEnabled(false);
				queryList.setOpaque(false);

                break;

            case EMPTY_OPERATOR :

                // An expression was just completed, so the next step is an operator or a bracket
                // change. Add stays off until AND or OR is pressed.
                andButton.setEnabled(true);
                andButton.setToolTipText(AND_BUTTON_TOOL_TIP_TEXT);
                orButton.setEnabled(true);
                orButton.setToolTipText(OR_BUTTON_TOOL_TIP_TEXT);
                bracketButton.setEnabled(true);
                addButton.setEnabled(false);
                editButton.setEnabled(false);
                cancelButton.setEnabled(false);
                removeButton.setEnabled(false);

                break;

            case EMPTY_EXPRESSION :

                // Waiting for an expression: only Add is on, plus the Clear button, which is
                // always enabled.
                andButton.setEnabled(false);
                andButton.setToolTipText(null);
                orButton.setEnabled(false);
                orButton.setToolTipText(null);
                bracketButton.setEnabled(false);
                addButton.setEnabled(true);
                editButton.setEnabled(false);
                cancelButton.setEnabled(false);
                removeButton.setEnabled(false);

                break;

            case INSERT_MODE :

                // An operator was inserted mid-query and its expression is pending. The query list
                // is locked, but the field list stays usable so a field can be chosen.
                andButton.setEnabled(false);
                andButton.setToolTipText(null);
                orButton.setEnabled(false);
                orButton.setToolTipText(null);
                bracketButton.setEnabled(false);
                addButton.setEnabled(true);
                editButton.setEnabled(false);
                cancelButton.setEnabled(true);
                removeButton.setEnabled(false);
				queryList.setEnabled(false);
				queryList.setOpaque(false);
                break;

            default :
                break;
        }

    }

    public void initialFilterLayout() {

        // Creates every widget and listener; the lists start empty and loadView fills them. The
        // option panel goes on top, with a split pane below holding the field list on the left and
        // a scrolling right side with the editor, the buttons and the query list.
        setLayout(new BorderLayout());

        // Shared insets for all eight buttons.
        Insets queryButtonInsets = new Insets(2, 8, 2, 8);
        TitledBorder queryOptionBorder = new TitledBorder(new EtchedBorder(EtchedBorder.RAISED, Color.white, new Color(148, 145, 140)), BORDER_TITLE);
        

        TitledBorder queryListBorder = new TitledBorder(new EtchedBorder(EtchedBorder.RAISED, Color.white, new Color(148, 145, 140)), FILTER_CRITERIA);

        TitledBorder queryTermBorder = new TitledBorder(new EtchedBorder(EtchedBorder.RAISED, Color.white, new Color(148, 145, 140)), "");

        filterQueryOptionPanel = new JPanel(new GridBagLayout());
        filterQueryOptionPanel.setBorder(queryOptionBorder);
        
		//Filter Category
		filterListPanel = new JPanel(new BorderLayout());
		
		filterListScrollPane = new JScrollPane();
		filterList = new JList();
		// Both lists and all buttons report to this instance, and valueChanged and actionPerformed
		// tell them apart by event source.
		filterList.addListSelectionListener(this);
		filterList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		filterList.getSelectionModel().removeIndexInterval(0, 0);
		filterList.setCellRenderer(new TCFilterListRenderer());

        filterListScrollPane.setBorder(BorderFactory.createLoweredBevelBorder());	
        filterListScrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
        filterListScrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);     
        filterListScrollPane.setPreferredSize(new Dimension(185, 250));
        filterListScrollPane.getViewport().add(filterList);

		filterListPanel.add(filterListScrollPane);
		JLabel headerFilters = new JLabel(HEADER_FILTERS);
		filterListPanel.add(headerFilters, BorderLayout.NORTH);
		filterListPanel.add(filterListScrollPane, BorderLayout.CENTER);
		
        //FilterComponentPanel within rightPanel 
        filterComponentPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));

        //queryButtonPanel within rightPanel
        queryButtonPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        andButton = new JButton(ResourceManager.getString("FilterTab.and").toUpperCase());
        andButton.addActionListener(this);
        andButton.setPreferredSize(new Dimension(QUERY_BUTTON_WIDTH, QUERY_BUTTON_HEIGHT));
        andButton.setMargin(queryButtonInsets);

        orButton = new JButton(OR_TEXT);
        orButton.addActionListener(this);
        orButton.setPreferredSize(new Dimension(QUERY_BUTTON_WIDTH, QUERY_BUTTON_HEIGHT));
        orButton.setMargin(queryButtonInsets);

        bracketButton = new JButton("[]");
        bracketButton.setToolTipText(BRACKET_BUTTON_TIP_TEXT);
        bracketButton.addActionListener(this);
        bracketButton.setPreferredSize(new Dimension(QUERY_BUTTON_WIDTH, QUERY_BUTTON_HEIGHT));
        bracketButton.setMargin(queryButtonInsets);

        addButton = new JButton(ADD_TEXT);
        addButton.setToolTipText(ADD_BUTTON_TOOL_TIP_TEXT);
        addButton.addActionListener(this);
        addButton.setPreferredSize(new Dimension(QUERY_BUTTON_WIDTH, QUERY_BUTTON_HEIGHT));
        addButton.setMargin(queryButtonInsets);

        editButton = new JButton(EDIT_TEXT);
        editButton.setToolTipText(EDIT_BUTTON_TIP_TEXT);
        editButton.addActionListener(this);
        editButton.setPreferredSize(new Dimension(QUERY_BUTTON_WIDTH, QUERY_BUTTON_HEIGHT));
        editButton.setMargin(queryButtonInsets);

        cancelButton = new JButton(CANCEL_TEXT);
        cancelButton.setToolTipText(CANCEL_BUTTON_TOOL_TIP_TEXT);
        cancelButton.addActionListener(this);
        cancelButton.setPreferredSize(new Dimension(QUERY_BUTTON_WIDTH, QUERY_BUTTON_HEIGHT));
        cancelButton.setMargin(queryButtonInsets);

        removeButton = new JButton(REMOVE_TEXT);
        removeButton.setToolTipText(REMOVE_BUTTON_TIP_TEXT);
        removeButton.addActionListener(this);
        removeButton.setPreferredSize(new Dimension(QUERY_BUTTON_WIDTH, QUERY_BUTTON_HEIGHT));
        removeButton.setMargin(queryButtonInsets);

        clearButton = new JButton(CLEAR_TEXT);
        clearButton.setToolTipText(CLEAR_BUTTON_TOOL_TIP_TEXT);
        clearButton.addActionListener(this);
        clearButton.setPreferredSize(new Dimension(QUERY_BUTTON_WIDTH, QUERY_BUTTON_HEIGHT));
        clearButton.setMargin(queryButtonInsets);

        queryButtonPanel.add(andButton);
        queryButtonPanel.add(orButton);
        queryButtonPanel.add(bracketButton);
        queryButtonPanel.add(addButton);
        queryButtonPanel.add(editButton);
        queryButtonPanel.add(cancelButton);
        queryButtonPanel.add(removeButton);
        queryButtonPanel.add(clearButton);
        
        //QueryPanel within rightPanel
        queryPanel = new JPanel(new BorderLayout());
        queryScrollPane = new JScrollPane();    
        queryScrollPane.setMinimumSize(new Dimension(SCROLL_PANE_WIDTH, SCROLL_PANE_HEIGHT));
        queryScrollPane.setPreferredSize(new Dimension(SCROLL_PANE_WIDTH, SCROLL_PANE_HEIGHT));
        queryScrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
        queryScrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
  
        queryList = new JList();
        queryList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        queryList.addListSelectionListener(this);
		queryList.setCellRenderer(new TCFilterQueryListRenderer());
		queryScrollPane.getViewport().add(queryList);
        queryPanel.add(queryScrollPane, BorderLayout.CENTER);
        queryPanel.setBorder(queryListBorder);


		//Right side panel
		rightPanel = new JPanel(new BorderLayout());
		JScrollPane rightPanelScrollPane = new JScrollPane(rightPanel);
        rightPanelScrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
        rightPanelScrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		topRightPanel = new JPanel(new BorderLayout());
		topRightPanel.add(filterComponentPanel, BorderLayout.NORTH);
        topRightPanel.add(queryButtonPanel, BorderLayout.CENTER);
		rightPanel.add(topRightPanel, BorderLayout.NORTH);
		rightPanel.add(queryPanel, BorderLayout.CENTER);


		JSplitPane filterPanelSplitPane = new JSplitPane();
		// These constraint strings match JSplitPane.LEFT and JSplitPane.RIGHT.
		filterPanelSplitPane.add(filterListPanel, "left");
		filterPanelSplitPane.add(rightPanelScrollPane, "right");
		

        add(filterQueryOptionPanel, BorderLayout.NORTH);
		add(filterPanelSplitPane, BorderLayout.CENTER);

    }
    
    /**
     * Rebuilds the query options and the field list from filterFields, then brings the query list
     * and button state in line with the condition. filterFields must be non-null here.
     */
    public void loadView(TCFilterCondition filterCondition) {
        if (filterCondition != null) {
            this.filterCondition = filterCondition;
        }

        //create query options panel
        Vector queryOptions = filterFields.getQueryOptions();

        // When options exist, the field list shrinks from 185 by 250 to 185 by 175 and the query
        // list from height 175 to 100, making room for the option panel above.
        if (queryOptions.size() > 0) {
            filterQueryOptionPanel.setVisible(true);
            filterListScrollPane.setPreferredSize(new Dimension(185, SCROLL_PANE_HEIGHT));
            queryScrollPane.setMinimumSize(new Dimension(SCROLL_PANE_WIDTH, 100));
            queryScrollPane.setPreferredSize(new Dimension(SCROLL_PANE_WIDTH, 100));
        	GridBagConstraints ogb = new GridBagConstraints();
        	ogb.gridx = 0;
        	ogb.gridy = 0;
        	ogb.insets = new Insets(1,1,1,1);
        	ogb.fill = GridBagConstraints.HORIZONTAL;
            ogb.anchor = GridBagConstraints.WEST;
        	BaseFilterPanel filterPanel;
            FilterField ff;
            Vector saveFilterQueryOption = this.filterCondition.getSaveFilterQueryOption();
        	// Each option gets its own editor from the factory, placed one per grid row, and is
        	// registered with the condition.
        	for (int i=0; i<queryOptions.size(); i++) {
        		ff = (FilterField) queryOptions.get(i);
        		filterPanel = (BaseFilterPanel) FilterPanelFactory.CreateFilterPanel(ff.getRenderer());
        		filterPanel.process(ff);
        		filterQueryOptionPanel.add(filterPanel, ogb);
        		ogb.gridy++;
                this.filterCondition.addFilterQueryOption(filterPanel);

                Element saveQueryElement;
                // go over saved FilterQueryOption
                for (int j=0; j < saveFilterQueryOption.size(); j++) {
                    saveQueryElement = (Element) saveFilterQueryOption.get(j);
                    if (((Element)saveQueryElement).getAttribute("valueName").equals(filterPanel.getDbName())) {
                        filterPanel.setPanel(saveQueryElement);
                    }
                }
        	}
        } else {
            filterQueryOptionPanel.setVisible(false);
        }
        
        
		// create filter category selection
        Vector filterCategories = filterFields.getFilterCategories();
        // Flat list of each category's header, when present, followed by that category's fields.
        // valueChanged tells headers and fields apart by type.
        Vector newListContent = new Vector(); 
        int n = filterCategories.size();
        for (int i = 0; i < n; i++) {
        	FilterCategory category = (FilterCategory) filterCategories.get(i);
        	FilterCategoryHeader header = category.getHeader();
        	
        	if (header != null) {
	        	newListContent.add(header);
            }
        	
        	Vector fields = category.getFilterFields();
        	int m = fields.size();
        	
            for (int j=0; j<m; j++)
        		newListContent.add(fields.get(j));
        }
        
        filterList.setListData(newListContent);
    	queryList.setListData((Vector) this.filterCondition.getDisplayFilterCondition());

        currentFilterIndex = this.filterCondition.getCurrentIndex(); 
        // A positive index means the condition already holds elements, so the next expected input
        // is an operator.
        if (currentFilterIndex > 0) { 
            setFilterPanelState(EMPTY_OPERATOR);    //save filter query condition
        } else { 
            setFilterPanelState(EMPTY_EXPRESSION);  //new or clearup filter query condition
        }
        
        // Finds the first FilterField, skipping leading headers; j stays -1 if the list has no
        // fields. Selecting it fires valueChanged, which builds the editor.
        int j=-1;
        for (int i=0; j==-1 && i<newListContent.size(); i++) {
        	if (newListContent.get(i) instanceof FilterField)
        		j = i;
        }
        filterList.setSelectedIndex(j);
        // Re-applies the list with the placeholder icon, since setListData above showed only the
        // condition's entries.
        updateQueryList();
    }
    
    /**
     * orButton maps to type 1 and andButton to 0. With an operator highlighted, its type is
     * changed in place. With an expression highlighted, a level-1 operator is inserted right after
     * it and INSERT_MODE waits for the expression: highlighting row 2 inserts the operator at 3,
     * and the expression will go at 4. In EMPTY_OPERATOR the operator is appended at the current
     * bracketLevel, which then resets to 1.
     */
    private void filter_AndOROrButton_actionPerformed(java.awt.event.ActionEvent e) {
        
        // operator type 1 is OR, 0 is AND
        if (currentMode == HIGHLIGHT_OPERATOR) {
            ((FilterOperator) ((filterCondition.getQueryObject(currentHighligtedIndex)))).setOperatorType((e.getSource() == orButton ? 1 : 0));
                      // State comes back from the condition rather than a fixed mode, so the
                      // buttons match whatever the condition expects next.
                      setFilterPanelState(filterCondition.getCurrentState());
        } else if (currentMode == HIGHLIGHT_EXPRESSION) {
                      filterCondition.insertQueryElement(new FilterOperator((e.getSource() == orButton ? 1 : 0), 1), (currentHighligtedIndex+1));
                      insertFilterIndex = currentHighligtedIndex + 2;
                      setFilterPanelState(INSERT_MODE);
        } else if (currentMode == EMPTY_OPERATOR) {
                      filterCondition.addQueryElement(new FilterOperator((e.getSource() == orButton ? 1 : 0), bracketLevel));
                      setFilterPanelState(EMPTY_EXPRESSION);
                      // The reset happens before updateQueryList below, so the placeholder is
                      // drawn with the level-1 icon.
                      bracketLevel = 1;
        }

        updateQueryList();
    }

    /**
     * With an operator highlighted, flops that operator's level. Otherwise it toggles bracketLevel
     * between 1 and 0, which also swaps the placeholder icon drawn by updateQueryList.
     */
    private void filter_BracketButton_actionPerformed() {
        if (currentMode == HIGHLIGHT_OPERATOR) {
            ((FilterOperator) ((filterCondition.getQueryObject(currentHighligtedIndex)))).flopOperatorLevel();
            setFilterPanelState(filterCondition.getCurrentState());
        } else {
            if (bracketLevel == 1) {
                bracketLevel = 0;
            } else {
                bracketLevel = 1;
            }
        }
        updateQueryList();
    }

    /**
     * Validates the editor and serializes it; if validation fails or toXml returns null, nothing
     * changes. Otherwise the mode decides: append, overwrite the highlighted element's XML and
     * text in place, or insert at insertFilterIndex.
     */
    private void filter_ApplyButton_actionPerformed() {

		boolean isValid = currentFilterComponent.validateFields(); 
        Element filterElement = null;
		if (isValid) {
			filterElement = currentFilterComponent.toXml();
		}
        if (filterElement != null) {
            if (currentMode == EMPTY_EXPRESSION) {
                filterCondition.addQueryElement(currentFilterComponent);
            } else if (currentMode == EDIT_MODE) {
                FilterElement fe = (FilterElement) filterCondition.getQueryObject(currentHighligtedIndex);
                // toXml is called a second time here, and this result is what the edited entry
                // stores.
                fe.setFilterElement(currentFilterComponent.toXml());
                fe.setFilterString(currentFilterComponent.toString());
            } else if (currentMode == INSERT_MODE) {
                filterCondition.insertQueryElement(currentFilterComponent, insertFilterIndex);
            }

            currentFilterComponent.clear();
            // Mode and index are read back from the condition after the change.
            setFilterPanelState(filterCondition.getCurrentState());
            currentFilterIndex = filterCondition.getCurrentIndex();
            updateQueryList();
        }
    }

    /**
     * Order matters: selecting the field first may replace currentFilterComponent through
     * valueChanged, so setPanel must come after it to fill the editor that is actually shown. If
     * that field's index is already selected, no new editor is built and the existing one is
     * refilled.
     */
    private void filter_EditButton_actionPerformed() {
        FilterElement fe = (FilterElement) filterCondition.getQueryObject(currentHighligtedIndex);
        setFilterComponent(filterList, fe.getFilterDbName());
        setFilterPanelState(EDIT_MODE);
        currentFilterComponent.setPanel(fe.getFilterElement());
        updateQueryList();
    }

    /**
     * Selects and scrolls to the first FilterField whose db name equals the given string. If none
     * matches, the selection is unchanged.
     */
    private static void setFilterComponent(JList aList, String displayName) {
    	ListModel listModel = aList.getModel();
    	int size = listModel.getSize();
    	
    	for (int i=0; i<size; i++) {
    		Object ca = listModel.getElementAt(i);
    		if (ca instanceof FilterField && ((FilterField) ca).getDbName().equals(displayName)) {
    			aList.setSelectedIndex(i);
    			aList.ensureIndexIsVisible(i);
    			aList.repaint();
    			break;

    		}
    	}
    }

    /**
     * Removes the highlighted query row and re-reads the index and state from the condition.
     */
    private void filter_RemoveButton_actionPerformed() {

        filterCondition.removeQueryElement(currentHighligtedIndex);
        currentFilterIndex = filterCondition.getCurrentIndex();
        setFilterPanelState(filterCondition.getCurrentState());
        updateQueryList();
    }

    /**
     * In INSERT_MODE the pending expression was never added, so the operator inserted at
     * insertFilterIndex - 1, the row after the highlighted expression, is removed. In other modes
     * only the editor's inputs are cleared.
     */
    private void filter_CancelButton_actionPerformed() {
        if (currentMode == INSERT_MODE) {
            filterCondition.removeQueryOperator(insertFilterIndex - 1);
        } else {
            currentFilterComponent.clear();
        }
        setFilterPanelState(filterCondition.getCurrentState());
        updateQueryList();
    }

    private void filter_ClearButton_actionPerformed() {
        clearupFilterCondition();
    }

    /**
     * Empties the condition and sets its stored state to EMPTY_EXPRESSION, so later
     * getCurrentState calls agree with this panel's mode. The field list and query options are
     * kept.
     */
    public void clearupFilterCondition () {
        filterCondition.clear();
        filterCondition.setCurrentState(FilterPanel.EMPTY_EXPRESSION);
		queryList.removeAll();
		currentFilterIndex = 0;
        insertFilterIndex = -1;
		currentHighligtedIndex = -1;
		currentHighlighted = null;
		setFilterPanelState(EMPTY_EXPRESSION);
		//Clear all the filter panel values
		if (currentFilterComponent != null) {
			currentFilterComponent.clear();
		}
		
		updateQueryList();
    }

    /**
     * Works on a copy, so the placeholder icon never enters the condition's own display vector. In
     * INSERT_MODE the icon sits at insertFilterIndex, in EDIT_MODE none is shown, and otherwise it
     * is appended last.
     */
    private void updateQueryList() {
        Vector qList = (Vector)((Vector)filterCondition.getDisplayFilterCondition()).clone();
        
        ImageIcon imageIcon = null;
	    imageIcon = (bracketLevel == 0 ? filterInput : filterInputIndent);
	    if (currentMode == INSERT_MODE) {
            qList.add(insertFilterIndex, imageIcon);
        } else if (currentMode != EDIT_MODE) {
            qList.add(imageIcon);
        }
        queryList.setListData(qList);   
    }
	
    /**
     * XML for the current query as built by the condition; getSaveFilterQueryElement below returns
     * the condition's save form.
     */
    public Element getFilterQueryElement() {
		return filterCondition.getFilterElement();
	}

    public TCFilterCondition getTCFilterCondition() {
		return filterCondition;
	}

	public Element getSaveFilterQueryElement() {
		return filterCondition.getSaveFilterElement();
	}

	/**
	 * Dispatches by event source. Any exception from a handler is logged at level 1 through
	 * LogService and printed, so the panel keeps running but the rest of that handler's steps are
	 * skipped.
	 */
	public final void actionPerformed(ActionEvent e) {
	    try {
	        if (e.getSource() == addButton) {
			    filter_ApplyButton_actionPerformed();
		    }
	        else if (e.getSource() == andButton || e.getSource() == orButton) {
		        filter_AndOROrButton_actionPerformed(e);
		    }
	        else if (e.getSource() == bracketButton) {
		        filter_BracketButton_actionPerformed();
		    }
	        else if (e.getSource() == clearButton) {
		        filter_ClearButton_actionPerformed();
		    }
	        else if (e.getSource() == editButton) {
		        filter_EditButton_actionPerformed();
		    }
	        else if (e.getSource() == removeButton) {
		        filter_RemoveButton_actionPerformed();
		    }
	        else if (e.getSource() == cancelButton) {
		        filter_CancelButton_actionPerformed();
		    }
	    } catch (Exception ex) {
	    	LogService logService = (LogService) ServiceMgr.getService("com.pelmelio.service.LogService");
	    	logService.logMessage(getClass().getName() + " actionPerformed() exception:\n" + ex.toString(), 1);
	    	ex.printStackTrace();
	    }
	}

	public final void valueChanged(ListSelectionEvent e) {

        if (e.getSource() == queryList) {
            int i = queryList.getSelectedIndex();
            // clearSelection below fires another event with index -1, which returns here.
            if (i < 0) return;

            // The placeholder row is not a query element, so clicking it drops the selection and
            // restores the condition's state.
            if (queryList.getSelectedValue() instanceof ImageIcon) {
                queryList.clearSelection();
                setFilterPanelState(filterCondition.getCurrentState());
            } else {
                // The row index is passed straight to getQueryObject. Outside INSERT_MODE the
                // placeholder is the last row, and in INSERT_MODE this list is disabled, so a
                // mid-list placeholder never shifts a clicked index.
                currentHighligtedIndex = i;
                currentHighlighted = filterCondition.getQueryObject(currentHighligtedIndex);
                if (currentHighlighted instanceof FilterOperator) {
                    setFilterPanelState(HIGHLIGHT_OPERATOR);
                } else if (currentHighlighted instanceof FilterElement ) {
                    setFilterPanelState(HIGHLIGHT_EXPRESSION);
                } 
            }
            
        } else if (e.getSource() == filterList) {
            Object o = filterList.getSelectedValue();
            int j=filterList.getSelectedIndex();
            // Only a newly chosen field rebuilds the editor; reselecting the same index keeps the
            // current editor and its inputs.
            if (o instanceof FilterField && j != filterListSelectedIndex) {
            	filterListSelectedIndex = j;
            	FilterField ff = (FilterField) o;
	            currentFilterComponent = (BaseFilterPanel) FilterPanelFactory.CreateFilterPanel(ff.getRenderer());
	            currentFilterComponent.process(ff);
		        // validate runs after the removal and again after the add, so the editor area is
		        // laid out for the new component.
		        filterComponentPanel.removeAll();
		        validate();
		        filterComponentPanel.add(currentFilterComponent);
		        validate();
		    } else if (o instanceof FilterCategoryHeader) {
	    		// Headers can't stay selected: the selection returns to the last field, and that
	    		// event then matches filterListSelectedIndex, so the editor is not rebuilt.
	    		filterList.setSelectedIndex(filterListSelectedIndex);
	    	}

        }
 
 	return;
	}
    /**
     * Nothing to release.
     *
     * @return  always <code>true</code>.
     */
    public synchronized boolean destroy() {
        return true;
    }

	/**
	 * Manual harness that loads the log, metadata and saved-views services, creates an empty view,
	 * loads metadata for it and shows the panel in a frame. It calls the no-arg constructor, then
	 * clearOldPanelInfo, then populateTabPanel.
	 */
	private static void doTest() {
		JFrame.setDefaultLookAndFeelDecorated(true);
		JFrame frame = new JFrame();
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		JPanel mainPanel = new JPanel();
		mainPanel.setLayout(new BorderLayout());
		mainPanel.setPreferredSize(new Dimension(1000, 1000));
		
		BrandFactory.getFirstInstance("pelmelio", "SPACEFINDER");
		
		ServiceMgr serviceMgr = ServiceMgr.getInstance();
		serviceMgr.loadServices("com.pelmelio.service.LogService", new Object[2]);
		serviceMgr.loadServices("com.pelmelio.service.MetadataService", new Object[0]);
		serviceMgr.loadServices("com.pelmelio.service.SavedViewsService", new Object[0]);
		SavedViewsService savedViewsService = (SavedViewsService) serviceMgr.getService("com.pelmelio.service.SavedViewsService");		      		
		String viewName = "TRecall_Activity_Activity-Zoom_Filter";
		savedViewsService.createEmptyView(viewName);
		
		MetadataService metaDataService = (MetadataService) serviceMgr.getService("com.pelmelio.service.MetadataService");
		metaDataService.loadMetadataFileCollection("com/pelmelio/spacefinder/ui/spacefindermetadata.xml", com.pelmelio.service.SpacedProperties.getInstallDirectory() + "/lib/spacefinder.jar");
		FilterPanel filterPanel = new FilterPanel();
		
		JPanel panel = new JPanel();
		
		filterPanel.clearOldPanelInfo();
		filterPanel.populateTabPanel(metaDataService.getFilterFields(viewName), new TCFilterCondition());
		frame.getContentPane().add(filterPanel, BorderLayout.CENTER);
		frame.pack();
		frame.setVisible(true);
	}
	
	
	/**
	 * Runs the harness on the event dispatch thread through invokeLater, as Swing components
	 * require.
	 */
	public static void main(final String[] args) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				doTest();
			}
		});
    }
}
