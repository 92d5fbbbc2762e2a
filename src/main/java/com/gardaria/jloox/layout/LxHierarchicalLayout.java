package com.gardaria.jloox.layout;

import com.gardaria.jloox.LxAbstractGraph;
import com.gardaria.jloox.LxAbstractLink;
import com.gardaria.jloox.LxAbstractRectangle;
import com.gardaria.jloox.LxAbstractView;
import com.gardaria.jloox.LxComponent;
import com.gardaria.jloox.LxContainer;
import com.gardaria.jloox.LxHandle;
import com.gardaria.jloox.LxLayoutManager;
import com.gardaria.jloox.LxSaveUtils;
import com.gardaria.jloox.layout.hierarchical.Graph;
import com.gardaria.jloox.layout.hierarchical.Hierarchical;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.geom.Rectangle2D;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SwingUtilities;

/**
	LxHierarchicalLayout layouts the object in a hierachical structure
	according to their position with respect to an oritented graph.

	<br>
    <center>
	<img SRC="doc-files/hierarchicallayout.gif" VALIGN="absbottom" NATURALSIZEFLAG="false" WIDTH="622" HEIGHT="543">
	</center>

	@see com.gardaria.jloox.LxAbstractGraph
	@see com.gardaria.jloox.LxAbstractView
*/
public class LxHierarchicalLayout extends LxLayoutManager {
	/**
		Name of the Class
	 */
	 final static String CLASS_NAME = "LxHierarchicalLayout";
	
	/*
		Internationalization constants
	 */
	private final static String ACTION = "hierarchical-settings-dialog";
	private final static String DIALOG_TITLE = ACTION + "Title";
	private final static String DIALOG_TOP_TO_BOTTOM_DIRECTION_LABEL = ACTION + "TopToBottomDirectionLabel";
	private final static String DIALOG_BOTTOM_TO_TOP_DIRECTION_LABEL = ACTION + "BottomToTopDirectionLabel";
	private final static String DIALOG_LEFT_TO_RIGHT_DIRECTION_LABEL = ACTION + "LeftToRightDirectionLabel";
	private final static String DIALOG_RIGHT_TO_LEFT_DIRECTION_LABEL = ACTION + "RightToLeftDirectionLabel";
	private final static String DIALOG_UPPER_LEFT_CORNER_ALIGNMENT_LABEL = ACTION + "UpperLeftCornerAlignmentLabel";
	private final static String DIALOG_CENTER_ALIGNMENT_LABEL = ACTION + "CenterAlignmentLabel";
	private final static String DIALOG_ROOT_SELECTION_LABEL = ACTION + "RootSelectionLabel";
	private final static String DIALOG_SELECTED_COMPONENT_AS_ROOT_LABEL = ACTION + "SelectedComponentAsRootLabel";
    private final static String DIALOG_VERTICAL_SPACING_LABEL = ACTION + "VerticalSpacingLabel";
    private final static String DIALOG_DIRECTION_LABEL = ACTION + "DirectionLabel";
    private final static String DIALOG_ALIGNMENT_LABEL = ACTION + "AlignmentLabel";
    private final static String DIALOG_HORIZONTAL_SPACING_LABEL = ACTION + "HorizontalSpacingLabel";
    private final static String DIALOG_STRAIGHTEN_PATHS_LABEL = ACTION + "StraightenPathsLabel";
    private final static String DIALOG_ORTHOGONALIZE_PATHS_LABEL = ACTION + "OrthogonalizePathsLabel";
    
    /**
		Upper left corner alignment
     */
    public final static int UPPER_LEFT_CORNER_ALIGNMENT = 0;
     /**
		Center alignment 
     */
    public final static int CENTER_ALIGNMENT = 1;

    /**
		Top to bottom direction layout.
     */
    public final static int TOP_TO_BOTTOM = 0;
    /**
		Bottom to top direction layout.
     */
    public final static int BOTTOM_TO_TOP = 1;
    /**
		Left to right direction layout.
     */
    public final static int LEFT_TO_RIGHT = 2;
    /**
		Right to left direction layout.
     */
    public final static int RIGHT_TO_LEFT = 3;
    
    /**
     * Error code: graph contains cycles
     */
    public final static int ERROR_GRAPH_CONTAINS_CYCLES = 1;
    /**
     * Error code: only one nood to layout
     */
    public final static int ERROR_ONLY_ONE_NODE = 2;
    /**
     * Error code: graph contains too many nested nodes
     */
    public final static int ERROR_TOO_MANY_NESTED_SUBGRAPHS = 3;

	/**
		Field definitions.
     */
    private double _verticalSpacing = 10.0;
    private double _horizontalSpacing = 10.0;
    private int _direction = TOP_TO_BOTTOM;
    private int _alignment = UPPER_LEFT_CORNER_ALIGNMENT;
    private boolean _rootSelected = false;
    private boolean _straightenPaths = false;
    private int _maxNested = 50;	
	private LxComponent[] _roots = null;

	/**
		Default constructor. Constructs a layout without parent and rectangle.
	 */
    public LxHierarchicalLayout() {
        super();
    }
	/**
		Constructs a rectangle with the specified parent <i>parent</i>.
		@param parent the parent of the layout
	 */
    public LxHierarchicalLayout(LxContainer parent) {
        super(parent);
    }
	/**
		Constructs a rectangle with the specified coordinates <i>init_bounds</i>.
		@param init_bounds the coordinates of the layout in the model
	 */
    public LxHierarchicalLayout(Rectangle2D init_bounds) {
        super(init_bounds);
    }
	/**
		Constructs a rectangle with the specified parent <i>parent</i>
                and coordinates<i>init_bounds</i>.
		@param parent the parent of the layout
		@param init_bounds the coordinates of the layout in the model
	 */
    public LxHierarchicalLayout(LxContainer parent, Rectangle2D init_bounds) {
        super(parent, init_bounds);
    }
  
    //
    // Loading and saving
    //
  /**
		Reads the layout information from an InputStream
		@param in the InputStream from which the information is read
		@param version loox version from which the save was done
		@see com.gardaria.jloox.LxAbstractLayout#saveAsJLX
		@see com.gardaria.jloox.LxSaveUtils#getVersion
		@exception IOException thrown in case of I/O error
		@exception NullPointerException thrown when <i>in</i> is null
	 */
    public void readFromJLX(InputStream in, String version) throws IOException {
		// The field order here must match saveAsJLX exactly: direction, vertical spacing,
		// horizontal spacing, alignment, root selection, straighten paths, then the end-of-part
		// marker. The maximum nesting level and the roots are not persisted, so they keep their
		// current values after a load.
		super.readFromJLX(in, version);
		_direction = LxSaveUtils.readInt(in);
		_verticalSpacing = LxSaveUtils.readDouble(in);
		_horizontalSpacing = LxSaveUtils.readDouble(in);
		_alignment = LxSaveUtils.readInt(in);
		_rootSelected = LxSaveUtils.readBoolean(in);
		_straightenPaths = LxSaveUtils.readBoolean(in);
		LxSaveUtils.readEndOfPart(in);
    }
    /**
		Saves the layout information into a stream.
		@param out the stream in which the layout is written
		@see #readFromJLX
		@see com.gardaria.jloox.LxAbstractLayout#readFromJLX
		@exception IOException thrown in case of I/O error
		@exception NullPointerException thrown when <i>out</i> is null
	 */
    public void saveAsJLX(OutputStream out) throws IOException {
		// Writes the same six fields in the order readFromJLX expects; adding or reordering a
		// field here breaks loading unless readFromJLX changes with it.
		super.saveAsJLX(out);
		LxSaveUtils.writeInt(out, _direction);
		LxSaveUtils.writeDouble(out, _verticalSpacing);
		LxSaveUtils.writeDouble(out, _horizontalSpacing);
		LxSaveUtils.writeInt(out, _alignment);
		LxSaveUtils.writeBoolean(out, _rootSelected);
		LxSaveUtils.writeBoolean(out, _straightenPaths);
		LxSaveUtils.writeEndOfPart(out);
    }


    public static void createInteractively(LxAbstractView view) {
        LxAbstractRectangle.createInteractively(layoutClass, view);
    }
    private static Class layoutClass;
    static {
        try {
            // Resolved once when the class loads, so createInteractively can hand the class object
            // to the generic rectangle creator. A failed lookup surfaces as NoClassDefFoundError
            // rather than a checked exception.
            layoutClass = Class.forName("com.gardaria.jloox.layout.LxHierarchicalLayout");
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

	protected SettingsDialog createSettingsDialog() {
		SettingsDialog dialog = super.createSettingsDialog();
        dialog.setTitle(Resources.get(DIALOG_TITLE, "Hierarchical layout settings"));

    	JPanel fieldPanel = new JPanel();
		fieldPanel.setBorder(SettingsDialog.stdHalfBorder);
		GridBagLayout layout = new GridBagLayout();
		GridBagConstraints constraints = new GridBagConstraints();
		constraints.insets = SettingsDialog.stdInsets;

		JLabel verticalSpacingLabel = new JLabel(" " + Resources.get(DIALOG_VERTICAL_SPACING_LABEL, "Vertical spacing"));
		JLabel horizontalSpacingLabel = new JLabel(" " + Resources.get(DIALOG_HORIZONTAL_SPACING_LABEL, "Horizontal spacing"));
		

		// direction
		JPanel directionPanel = new JPanel(new BorderLayout());
		JPanel subDirectionPanel = new JPanel();
		subDirectionPanel.setLayout(new BoxLayout(subDirectionPanel, BoxLayout.Y_AXIS));
		directionPanel.setBorder(SettingsDialog.stdBorder);
		directionPanel.add("North", new JLabel(" " + Resources.get(DIALOG_DIRECTION_LABEL, "Layout direction")));
		directionPanel.add("Center", subDirectionPanel);
		directionPanel.add("West", Box.createHorizontalStrut(20));

		ButtonGroup directionGroup = new ButtonGroup();
		final JRadioButton topToBottomButton = new JRadioButton(" " + Resources.get(DIALOG_TOP_TO_BOTTOM_DIRECTION_LABEL, "Top to bottom"), (_direction == TOP_TO_BOTTOM));
		final JRadioButton bottomToTopButton = new JRadioButton(" " + Resources.get(DIALOG_BOTTOM_TO_TOP_DIRECTION_LABEL, "Bottom to top"),  (_direction == BOTTOM_TO_TOP));
		final JRadioButton leftToRightButton = new JRadioButton(" " + Resources.get(DIALOG_LEFT_TO_RIGHT_DIRECTION_LABEL, "Left to right"),  (_direction == LEFT_TO_RIGHT));
		final JRadioButton rightToLeftButton = new JRadioButton(" " + Resources.get(DIALOG_RIGHT_TO_LEFT_DIRECTION_LABEL, "Right to left"),  (_direction == RIGHT_TO_LEFT));
		directionGroup.add(topToBottomButton);
		directionGroup.add(bottomToTopButton);
		directionGroup.add(leftToRightButton);
		directionGroup.add(rightToLeftButton);
		subDirectionPanel.add(topToBottomButton);
		subDirectionPanel.add(bottomToTopButton);
		subDirectionPanel.add(leftToRightButton);
		subDirectionPanel.add(rightToLeftButton);
		
        // alignment
		JPanel alignmentPanel = new JPanel(new BorderLayout());
		JPanel subAlignmentPanel = new JPanel();
		subAlignmentPanel.setLayout(new BoxLayout(subAlignmentPanel, BoxLayout.Y_AXIS));
		alignmentPanel.setBorder(SettingsDialog.stdBorder);
		alignmentPanel.add("North", new JLabel(Resources.get(DIALOG_ALIGNMENT_LABEL, "Layout alignment")));
		alignmentPanel.add("Center", subAlignmentPanel);
		alignmentPanel.add("West", Box.createHorizontalStrut(20));

		ButtonGroup alignmentGroup = new ButtonGroup();
		final JRadioButton cornerButton = new JRadioButton(" " + Resources.get(DIALOG_UPPER_LEFT_CORNER_ALIGNMENT_LABEL, "Upper left corner"), (getAlignment() == UPPER_LEFT_CORNER_ALIGNMENT));
		final JRadioButton centerButton = new JRadioButton(" " + Resources.get(DIALOG_CENTER_ALIGNMENT_LABEL, "Center"),  (getAlignment() == CENTER_ALIGNMENT));
		alignmentGroup.add(cornerButton);
		alignmentGroup.add(centerButton);
		subAlignmentPanel.add(cornerButton);
		subAlignmentPanel.add(centerButton);
		 
 
      // root selection
		final JCheckBox rootBox = new JCheckBox(" " + Resources.get(DIALOG_SELECTED_COMPONENT_AS_ROOT_LABEL, "Selected component as root"), isRootSelected());
		JPanel rootSelectionPanel = new JPanel(new BorderLayout());
		rootSelectionPanel.setBorder(SettingsDialog.stdBorder);
 		rootSelectionPanel.add("North", new JLabel(" " +Resources.get(DIALOG_ROOT_SELECTION_LABEL, "Root selection")));
		rootSelectionPanel.add("West", Box.createHorizontalStrut(20));
	    rootSelectionPanel.add("Center", rootBox);
        
        // layout spacing
		final SettingsDialog.JDoubleField verticalSpacingField = new SettingsDialog.JDoubleField(dialog, _verticalSpacing);
		final SettingsDialog.JDoubleField horizontalSpacingField = new SettingsDialog.JDoubleField(dialog, _horizontalSpacing);
		fieldPanel.setLayout(layout);
		fieldPanel.setBorder(SettingsDialog.stdHalfBorder);
		constraints.anchor = GridBagConstraints.EAST;
		constraints.gridwidth = 1;
		layout.setConstraints(horizontalSpacingLabel, constraints);
		fieldPanel.add(horizontalSpacingLabel);
		constraints.gridwidth = GridBagConstraints.REMAINDER;
		constraints.anchor = GridBagConstraints.CENTER;
		layout.setConstraints(horizontalSpacingField, constraints);
		fieldPanel.add(horizontalSpacingField);
		constraints.anchor = GridBagConstraints.EAST;
		constraints.gridwidth = 1;
		layout.setConstraints(verticalSpacingLabel, constraints);
		fieldPanel.add(verticalSpacingLabel);
		constraints.gridwidth = GridBagConstraints.REMAINDER;
		constraints.anchor = GridBagConstraints.CENTER;
		layout.setConstraints(verticalSpacingField, constraints);
		fieldPanel.add(verticalSpacingField);
       
        

		// Straighten paths
		JPanel linksPanel = new JPanel();
		linksPanel.setLayout(new BoxLayout(linksPanel, BoxLayout.X_AXIS));
		linksPanel.setBorder(SettingsDialog.stdBorder);
		final JCheckBox straightenLinksBox = new JCheckBox(" " + Resources.get(DIALOG_STRAIGHTEN_PATHS_LABEL, "Straighten paths"), getStraightenPaths());
		Box box = Box.createVerticalBox();
		box.add(straightenLinksBox);
		linksPanel.add(Box.createHorizontalStrut(20));
		linksPanel.add(box);
		linksPanel.add(Box.createHorizontalGlue());
   
		// Add Panels to dialog
		JPanel mainPanel = dialog.getMainPanel();
		mainPanel.add(Box.createVerticalGlue());
		mainPanel.add(directionPanel);
		mainPanel.add(Box.createVerticalGlue());
		mainPanel.add(alignmentPanel);
		mainPanel.add(Box.createVerticalGlue());
		mainPanel.add(rootSelectionPanel);
		mainPanel.add(Box.createVerticalGlue());
		mainPanel.add(fieldPanel);
		mainPanel.add(Box.createVerticalGlue());	
		mainPanel.add(linksPanel);
		mainPanel.add(Box.createVerticalGlue());	
  

		// Settings are written back only when the dialog is applied. Both radio groups are
		// exclusive, so at most one direction branch and one alignment branch fires; with none
		// selected the old value stays.
		dialog.addApplyListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// direction
				if (topToBottomButton.isSelected()) {
					setDirection(TOP_TO_BOTTOM);
				}
				if (bottomToTopButton.isSelected()) {
					setDirection(BOTTOM_TO_TOP);
				}
				if (leftToRightButton.isSelected()) {
					setDirection(LEFT_TO_RIGHT);
				}
				if (rightToLeftButton.isSelected()) {
					setDirection(RIGHT_TO_LEFT);
                }  
                // root selection
				setRootSelected(rootBox.isSelected());
                
                // alignment
				if (cornerButton.isSelected()) {
					setAlignment(UPPER_LEFT_CORNER_ALIGNMENT);
				}
				if (centerButton.isSelected()) {
					setAlignment(CENTER_ALIGNMENT);
				}
				
				setStraightenPaths(straightenLinksBox.isSelected());
				
                // get spacing
				double value = horizontalSpacingField.getValue();
				if (Double.isNaN(value)) {
					return;
				}
				setHorizontalSpacing((int) value);
				value = verticalSpacingField.getValue();
				if (Double.isNaN(value)) {
					return;
				}
				setVerticalSpacing((int) value);
			}
		});
        
		dialog.pack();
		return dialog;
    }

    /**
		Internally performs the layout.
     */
    protected int performLayout() {
        // An empty layout is not an error and returns 0 without touching the graph.
        LxComponent[] comps = getComponents();
        if (comps.length == 0) {
            return 0;
        }

        // get components that define a link
        LxAbstractLink[] links = getLinks();
		
        final Vector reversedLinksVector = new Vector();
        
		// All laid-out components are assumed to share one graph, so the first one stands for all
		// of them.
		LxAbstractGraph graph = comps[0].getGraph();

        if (isRootSelected()) {
            // get selected components on the graph
            LxComponent[] selectedComps = (LxComponent[])graph.getSelectedObjects();
            // With root selection on, an empty selection aborts with 0 and shows a popup only when
            // popups are enabled, so callers cannot tell this from success by the return value.
            if (selectedComps.length == 0) {
                // display error - no selected components
                if(getPopupPolicy() == DISPLAY_POPUP_ENABLED)
	                JOptionPane.showMessageDialog(null, "No component selected! Please select root components on the graph first.", "Error", JOptionPane.ERROR_MESSAGE);
                return 0;
            }
        
            // make sure roots are components and not links
            for (int j = 0; j < selectedComps.length; j++) {
				// Every selected object must be a non-link component that this layout manages; one
				// bad entry rejects the whole selection.
				if (selectedComps[j] instanceof LxAbstractLink || getComponentIndex(selectedComps[j])==-1) {
	                if(getPopupPolicy() == DISPLAY_POPUP_ENABLED)
                        JOptionPane.showMessageDialog(null, "Selected roots are not valid.", "Error", JOptionPane.ERROR_MESSAGE);
                    return 0;
                }
            }
        
            setRoots(selectedComps);
        } else {
            // user root defined in code
            if(_roots == null) {
                setRoots(comps);
            }
        }

        final Graph graphhier = new Graph(_direction, getStraightenPaths(), false);

		Hierarchical hier = new Hierarchical();
        // Hierarchical always spaces levels vertically, so for left-to-right and right-to-left
        // layouts the two spacings are swapped to keep vertical spacing along the level axis.
        if(_direction == TOP_TO_BOTTOM || _direction == BOTTOM_TO_TOP) {
            hier.setVSpacing(getVerticalSpacing());
            hier.setHSpacing(getHorizontalSpacing());
        } else {
            hier.setVSpacing(getHorizontalSpacing());
            hier.setHSpacing(getVerticalSpacing());
        }
        hier._maxLevels = getMaximumNested();
		graphhier.initAlgorithm(comps, links, reversedLinksVector, _roots);

		String stat = hier.compute(graphhier);
		// Checked before the status string so that a stopped layout thread returns
		// LAYOUT_INTERRUPTED and moves nothing.
		if(Thread.currentThread() == _layoutThread && _layoutThread.isGoing() == false)
			return LAYOUT_INTERRUPTED;
        if(stat!=null) {
            // Errors are recognized by the ending of the status text, so changing those messages
            // in Hierarchical silently turns the error into success. An unmatched non-null status
            // falls through and positions the objects anyway.
            if(stat.endsWith("contains cycles.")) {
                if(getPopupPolicy() == DISPLAY_POPUP_ENABLED)
					JOptionPane.showMessageDialog(null, "Graph contains cycles! Please use the root selected option to define a valid root component.", "Error", JOptionPane.ERROR_MESSAGE);
                return ERROR_GRAPH_CONTAINS_CYCLES;
			} else if(stat.endsWith("many nested sub-graphs.")) {
                if(getPopupPolicy() == DISPLAY_POPUP_ENABLED)
					JOptionPane.showMessageDialog(null, "Too many nested sub-graphs.", "Error", JOptionPane.ERROR_MESSAGE);
                return ERROR_TOO_MANY_NESTED_SUBGRAPHS;
			} else if(stat.endsWith("two nodes.")) {
                return ERROR_ONLY_ONE_NODE;
            }
        }
    
        // make sure position code is executed on the AWT event queue.
        Runnable positionProcess = new Runnable() {
            public void run() {
                preLayoutProcess();
				// Positioning pads both spacings by 5.0, so the default 10.0 becomes 15.0. Links
				// reversed during initAlgorithm are passed along for adjustment.
				graphhier.adjustObjects(getBounds2D(), _alignment, getHorizontalSpacing() + 5.0, getVerticalSpacing() + 5.0, reversedLinksVector);
                postLayoutProcess();
            }
        };
        
        // Moving components must happen on the AWT event thread. From a layout thread the work is
        // queued and runs after this method returns, so the 0 result does not mean positions are
        // already applied.
        if(Thread.currentThread() instanceof LayoutThread) {
            // run() method executed on the layout thread.
            SwingUtilities.invokeLater(positionProcess);
        } else {
            // run() method executed on the event thread.
            positionProcess.run();
        }
        
        // Roots last only for one run, whether selected or set in code, so the next run falls back
        // to all components unless roots are set again.
        setRoots(null);

        return 0;
    }
    
    /**
     * Get all links that are pointing to children of this component.
     */
    private LxAbstractLink [] getLinks() {
		LxAbstractLink [] result = null;
		Vector tempLinks = new Vector();
        LxComponent [] laidComponents = getComponents();
		// With fewer than two components this returns null, not an empty array, and performLayout
		// passes that on to initAlgorithm.
		if(laidComponents.length < 2)
			return null;
		LxComponent [] components = laidComponents[0].getGraph().getComponents();
			// hack to improve performances.
		HashMap laidCompMap = new HashMap();
		for(int i = 0; i < laidComponents.length; i++)
			laidCompMap.put(laidComponents[i], null);
        for(int i = 0; i < components.length; i++) {
			if (components[i] instanceof LxAbstractLink) {
				LxHandle handle1 = ((LxAbstractLink)components[i]).getHandle1();
				LxHandle handle2 = ((LxAbstractLink)components[i]).getHandle2();

				// do not add indirect links between components
				if (laidCompMap.containsKey(handle1.getComponent()) &&
					laidCompMap.containsKey(handle2.getComponent()))
				{
					tempLinks.add(components[i]);
				}
			}
        }
		result = new LxAbstractLink[tempLinks.size()];
		for(int i = 0; i < result.length; i++)
			result[i] = (LxAbstractLink)tempLinks.elementAt(i);
		return result;
    }
	
	/**
	  Returns the layout direction.
	  @return the layout direction
	  @see #setDirection
	 */
    public int getDirection() {
        return _direction;
    }

    /**
     * When true, performLayout takes the graph's current selection as roots and ignores roots set
     * in code.
     */
    public void setRootSelected(boolean rootSelected) {
        this._rootSelected = rootSelected;
    }

    public boolean isRootSelected() {
        return _rootSelected;
    }
	
	/**
	  Sets the layout direction <i>direction</i>.
	  @param direction the layout direction
	  @see #getDirection
	 */
    public void setDirection(int direction) {
        this._direction = direction;
    }
	
	/**
	  Returns the vertical spacing between two levels of hierarchical tree.
	  @return the vertical spacing
	  @see #setVerticalSpacing
	 */
    public double getVerticalSpacing() {
        return _verticalSpacing;
    }
	/**
	  Sets the vertical spacing between two levels of hierarchical layout.
	  @param verticalSpacing the vertical spacing
	  @see #getVerticalSpacing
	 */
    public void setVerticalSpacing(double verticalSpacing) {
        this._verticalSpacing = verticalSpacing;
    }
	/**
	  Returns the horizontal spacing between different nodes of hierarchical tree.
	  @return the horizontal spacing
	  @see #setHorizontalSpacing
	 */
    public double getHorizontalSpacing() {
        return _horizontalSpacing;
    }
	/**
	  Sets the horizontal spacing between different nodes of hierarchical layout.
	  @param horizontalSpacing the horizontal spacing
	  @see #getHorizontalSpacing
	 */
    public void setHorizontalSpacing(double horizontalSpacing) {
        this._horizontalSpacing = horizontalSpacing;
    }
	/**
	  Sets the root of hierarchical structure.
	  @param root root of hierarchical structure
	  @see #setRoots
	 */
    public void setRoot(LxComponent root) {
        // Replaces any previous roots with a single-element array; as with setRoots the value is
        // cleared after each run.
        this._roots = new LxComponent[1];
        this._roots[0] = root;
    }
	/**
	  Sets the roots of hierarchical structure.
	  @param roots roots of hierarchical structure
	  @see #setRoot
	 */
    public void setRoots(LxComponent[] roots) {
        this._roots = roots;
    }
	/**
	  Returns the alignment of nodes.
	  @return the alignment
	  @see #setAlignment
	 */
    public int getAlignment() {
        return _alignment;
    }
	/**
	  Sets the align of nodes.
	  @param alignment the horizontal alignment
	  @see #getAlignment
	 */
    public void setAlignment(int alignment) {
        this._alignment = alignment;
    }
	/**
	  Returns whether paths should be straightened.
	  @return true if paths should be straightened, false otherwise
	  @see #setStraightenPaths
	 */
    public boolean getStraightenPaths() {
        return _straightenPaths;
    }
    
	/**
	  Sets whether paths should be straightened.
	  @param straightenPaths whether paths should be straightened
	  @see #getStraightenPaths
	 */
    public void setStraightenPaths(boolean straightenPaths) {
        this._straightenPaths = straightenPaths;
	}

	/**
	  Sets the popup policy of hierarchical layout.
	  @param popupPolicy the popup policy
	  @see #getPopupPolicy
	 */
    public void setPopupPolicy(int popupPolicy) {
        this._popupPolicy = popupPolicy;
	}

	/**
	  Returns the layout popup policy.
	  @see #setPopupPolicy
	  @return the popup policy
	 */
    public int getPopupPolicy() {
        return _popupPolicy;
	}

	/**
	  Sets the maximum level of nested components.
	  @param maxNested the maximum level of nested components
	 */
    public void setMaximumNested(int maxNested) {
        // Copied into Hierarchical before each run; exceeding it yields
        // ERROR_TOO_MANY_NESTED_SUBGRAPHS.
        this._maxNested = maxNested;
	}

	/**
	  Returns the maximum level of nested components.
	  @return the maximum level of nested components
	 */
    public int getMaximumNested() {
        return _maxNested;
	}

    /**
     * Declared after its accessors but still initialized at construction, so popups are enabled by
     * default.
     */
    private int _popupPolicy = DISPLAY_POPUP_ENABLED;

    
    public static final int DISPLAY_POPUP_ENABLED = 0;
    public static final int DISPLAY_POPUP_DISABLED = 1;  
}
