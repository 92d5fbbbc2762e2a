package com.gardaria.jloox.layout;

import com.gardaria.jloox.LxAbstractGraph;
import com.gardaria.jloox.LxAbstractLink;
import com.gardaria.jloox.LxAbstractRectangle;
import com.gardaria.jloox.LxAbstractView;
import com.gardaria.jloox.LxComponent;
import com.gardaria.jloox.LxContainer;
import com.gardaria.jloox.LxLayoutManager;
import com.gardaria.jloox.LxSaveUtils;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseListener;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collections;
import java.util.Comparator;
import java.util.Hashtable;
import java.util.LinkedList;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;

/**	This layout manager is used to manage a group of objects using a tree-like
 *  disposition.
 *
 *	A user has to build his own tree (root + nodes + descendants associated with 
 *  parenthood links). Once it's built the layout manager does the rest
 *  and puts the children of each node around it, starting from the root.
 */
public class LxBalloonTreeLayout extends LxLayoutManager 
{
	/** Name of the class */
	static final String CLASS_NAME = "LxBalloonTreeLayout";
	private static boolean DEBUG = false;
	
	/** Angle spacing method : Regular (all actual displayed children have an equal angle sector) */
	public static final int REGULAR_ANGLE_SPACING = 0;
	/** Angle spacing method : Proportional (children share the general angle sector available 
		proportionnaly to their size) */
	public static final int PROPORTIONAL_ANGLE_SPACING = 1;
	
	/** Order of the layout done is the same order as the children of each node */
	public static final int LIST_ORDER = 0;
	/** Layouting respects the angular disposition of the children of each node */
	public static final int ANGLE_ORDER = 1;
	/** Layouting is done with surface incremental order */
	public static final int SURFACE_ORDER = 2;

	public static final int ERROR_TREE_HAS_NO_ROOT = 1;
	public static final int ERROR_ROOT_NOT_MANAGED = 2;
	public static final int ERROR_NOT_A_TREE = 3;
	
	private static final KeyStroke ESC_KEY = KeyStroke.getKeyStroke('\u001b');
	
	private static final String ACTION = "balloontree-settings-dialog";
	private static final String DIALOG_TITLE                         = ACTION+"Title";
	private static final String DIALOG_ROOT_LABEL                    = ACTION+"RootLabel";
	private static final String DIALOG_LEAVES_LABEL                  = ACTION+"LeavesLabel";
	private static final String DIALOG_GENERAL_LABEL                 = ACTION+"GeneralLabel";
	private static final String DIALOG_GRAB_ROOT_LABEL               = ACTION+"GrabRootLabel";
	private static final String DIALOG_DEFAULT_ROOT_LABEL            = ACTION+"DefaultLabel";
	private static final String DIALOG_METHOD_LABEL                  = ACTION+"MethodLabel";
	private static final String DIALOG_ANGLE_SPACING_LABEL           = ACTION+"AngleSpacingLabel";
	private static final String DIALOG_ORDER_LABEL                   = ACTION+"OrderLabel";
	private static final String DIALOG_LIST_ORDER_LABEL              = ACTION+"ListOrderLabel";
	private static final String DIALOG_SURFACE_ORDER_LABEL           = ACTION+"SurfaceOrderLabel";
	private static final String DIALOG_ANGLE_ORDER_LABEL             = ACTION+"AngleOrderLabel";
	private static final String DIALOG_REGULAR_ANGLE_SPACING_LABEL   = ACTION+"RegularSpacingLabel";
	private static final String DIALOG_PROPORTIONAL_ANGLE_SPACING_LABEL = ACTION+"ProportionalSpacingLabel";
	private static final String DIALOG_MINIMUM_RADIUS_LABEL          = ACTION+"MinimumRadiusLabel";
	private static final String DIALOG_FIT_TO_BOUNDS_LABEL           = ACTION+"FitToBoundsLabel";
	private static final String DIALOG_INITIAL_ANGLE_LABEL           = ACTION+"InitialAngleLabel";
	private static final String DIALOG_ANGLE_RANGE_LABEL             = ACTION+"AngleRangeLabel";
	
	// Hashtable allowing to get a node corresponding to a given component in the graph
	private transient Hashtable _compToNode = new Hashtable();
	// Root node of the tree
	LxComponent _root = null;
	// Current tree nodes
	private transient TreeNode[] _nodes = null;
	
	private ActionListener _old_action = null;
	// The current cursor
	private Cursor _cursor = null;
	// Label in which the root of the tree is displayed
	JLabel _grab_label = new JLabel("                "+Resources.get(DIALOG_DEFAULT_ROOT_LABEL, "???")+"                ");
	// View used to display the components of the graph
	LxAbstractView _view = null;
	// Mouselistener used to find the root on mouse click
	private MouseListener _lstnr = new LxBalloonTreeLayoutClosure(this);
	// Indicates whether the children are fitted to the bounds of the manager
	private boolean _fitManagerBounds = true;
	// Angle range available for nodes other than the root and the parents of leaves only
	private double _generalAngleRange = 360D;
	// Initial angle of the balloon, in degrees
	private double _initialAngle = 0D;
	// Angle range available for nodes whose children are all leaves
	private double _leafAngleRange = 360D;
	// Minimum distance between nodes at linked level
	private double _minimumRadius = 20D;
	// Angle available for the root
	private double _rootAngleRange = 360D;
	// Method used to share the angle between the children of a given node
	private int _angleSpacing = REGULAR_ANGLE_SPACING;
	// Tree depth	
	private int _depth = -1;
	// Order of the locating of the children of each node
	private int _order = ANGLE_ORDER;
	
	public LxBalloonTreeLayout()
	{
		super();
	}	
	public LxBalloonTreeLayout(LxContainer c)
	{
		super(c);
	}
	public LxBalloonTreeLayout(Rectangle2D bounds)
	{
		super(bounds);
	}
	public LxBalloonTreeLayout(LxContainer c, Rectangle2D bounds)
	{
		super(c, bounds);
	}
	
	static Class layoutClass;
	public static void createInteractively(LxAbstractView view)
	{
		Class c = layoutClass;
		if (c == null)
		{
			try {
				c = Class.forName("com.gardaria.jloox.layout.LxBalloonTreeLayout");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			layoutClass = c;
		}
		LxAbstractRectangle.createInteractively(c, view);
	}
	
	/**
	 * Set the angle spacing method to use.
	 *
	 * @param angleSpacing the new angle spacing method.
	 */
	public void setAngleSpacing(int angleSpacing)
	{
		_angleSpacing = angleSpacing;
	}
	/**
	 *	Get the angle spacing method used.
	 */
	public int getAngleSpacing()
	{
		return _angleSpacing;
	}
	/**
	 * Set the fit on bounds behavior of this layout manager.
	 *
	 * @param fitManagerBounds if true (default value) enable the fitting of the children on 
	 *		manager bounds.
	 */
	public void setFitManagerBounds(boolean fitManagerBounds)
	{
		_fitManagerBounds = fitManagerBounds;
	}
	/**
	 *	@return true if children are fitted to manager bounds, false otherwise
	 */
	public boolean isFitManagerBounds()
	{
		return _fitManagerBounds;
	}
	/**
	 * Set the general angle range available for nodes. Default value is 360 degrees.
	 *
	 * @param generalAngleRange angle available for nodes in degrees
	 */
	public void setGeneralAngleRange(double generalAngleRange)
	{
		// Values outside (0, 360] are ignored and the previous range is kept.
		if((generalAngleRange > 360D) || (generalAngleRange <= 0D))
			return;
		_generalAngleRange = generalAngleRange;
	}
	/**
	 * Get the general angle range available for nodes.
	 */
	public double getGeneralAngleRange()
	{
		return _generalAngleRange;
	}
	/**
	 * Set the initial angle for the balloon. The unit is degrees. Default value is 0,
	 * which means that the balloon starts at the right of the root node.
	 *
	 * @param initialAngle requested initial angle for the balloon.
	 */
	public void setInitialAngle(double initialAngle)
	{
		_initialAngle = initialAngle;
	}
	/**
	 * Get the initial angle for the balloon. Unit is degrees.
	 */
	public double getInitialAngle()
	{
		return _initialAngle;
	}
	/**
	 * Set the angle range available for leaves nodes. Default value is 360 degrees.
	 *
	 * @param leafAngleRange angle available for leaves nodes
	 */
	public void setLeafAngleRange(double leafAngleRange)
	{
		if((leafAngleRange > 360D) || (leafAngleRange <= 0D))
			return;
		_leafAngleRange = leafAngleRange;
	}
	/**
	 * Get the angle range available for leaves nodes.
	 */
	public double getLeafAngleRange()
	{
		return _leafAngleRange;
	}
	/**
	 * Set the method for angle distribution to adopt between nodes.
	 *
	 * @param method regular or proportionnal method
	 */
	public void setMethod(int method)
	{
		_angleSpacing = method;
	}
	/**
	 *	Get the current method for angle sectors distribution between the nodes.
	 */
	public int getMethod()
	{
		return _angleSpacing;
	}
	/**
	 * Set the minimum radius allowed between a node and its descendants.
	 */
	public void setMinimumRadius(double minimumRadius)
	{
		_minimumRadius = minimumRadius;
	}
	/**
	 *	Get the minimum radius allowed to separate children from the parent.
	 */
	public double getMinimumRadius()
	{
		return _minimumRadius;
	}
	/**
	 * Set the order of the locating of the children of each node
	 */
	public void setOrder(int layout_order)
	{
		_order = layout_order;
	}
	/**
	 *	Get the order of the locating of the children of each node
	 */
	public int getOrder()
	{
		return _order;
	}
	/**
	 * Set the root of the tree.
	 *
	 * @param root the root of the tree
	 */
	public void setRoot(LxComponent root)
	{
		_root = root;
	}
	/**
	 *	Get the root of the tree.
	 */
	public LxComponent getRoot()
	{
		return _root;
	}
	/**
	 * Set the angular range available for the root node
	 */
	public void setRootAngleRange(double rootAngleRange)
	{
		if((rootAngleRange > 360D) || (rootAngleRange <= 0D))
			return;
		_rootAngleRange = rootAngleRange;
	}
	/**
	 *	Get the angular range available for the root node
	 */
	public double getRootAngleRange()
	{
		return _rootAngleRange;
	}
	/**
	 * Adds the specified component to this layout manager.
	 *
	 * @param comp the specified component to be added.
	 * @exception IllegalArgumentException if comp is a link.
	 */
	public void add(LxComponent comp)
	{
		// Links are skipped because the tree is built from the graph's links, not from managed
		// components.
		if (comp instanceof LxAbstractLink)
			throw new IllegalArgumentException("Links cannot be added to a tree layout.");
		super.add(comp);
	}
	/**
	 * Adds the specified component to this layout manager.
	 *
	 * @param comp the specified component to be added.
	 * @param index the insertion index.
	 * @exception java.lang.IllegalArgumentException if comp is a link.
	 */
	public void add(LxComponent comp, int index)
	{
		if (comp instanceof LxAbstractLink)
			throw new IllegalArgumentException("Links cannot be added to a tree layout.");
		super.add(comp, index);
	}

	public void readFromJLX(InputStream in, String version) throws IOException
	{
		super.readFromJLX(in, version);
		final String rootReference = LxSaveUtils.readReference(in);
		_depth = LxSaveUtils.readInt(in);
		_order = LxSaveUtils.readInt(in);
		_angleSpacing = LxSaveUtils.readInt(in);
		_fitManagerBounds = LxSaveUtils.readBoolean(in);
		_initialAngle = LxSaveUtils.readDouble(in);
		_rootAngleRange = LxSaveUtils.readDouble(in);
		_leafAngleRange = LxSaveUtils.readDouble(in);
		_generalAngleRange = LxSaveUtils.readDouble(in);
		_minimumRadius = LxSaveUtils.readDouble(in);
		// The angle spacing is read a second time here; this must stay in step with the fields
		// written by saveAsJLX.
		_angleSpacing = LxSaveUtils.readInt(in);
		LxSaveUtils.readEndOfPart(in);
		LxSaveUtils.addPostProcessing(new LxSaveUtils.PostProcessing()
		{
			public void run() throws IOException
			{
				LxAbstractGraph graph = LxBalloonTreeLayout.this.getGraph();
				// The root is resolved after loading, once all referenced components of the graph
				// exist.
				_root = LxSaveUtils.getComponentByReference(graph, rootReference);
			}
		});
	}
	public void saveAsJLX(OutputStream out)throws IOException
	{
		super.saveAsJLX(out);
		getComponents();
		LxSaveUtils.writeReference(out,_root);
		LxSaveUtils.writeInt(out,_depth);
		LxSaveUtils.writeInt(out,_order);
		LxSaveUtils.writeInt(out,_angleSpacing);
		LxSaveUtils.writeBoolean(out,_fitManagerBounds);
		LxSaveUtils.writeDouble(out,_initialAngle);
		LxSaveUtils.writeDouble(out,_rootAngleRange);
		LxSaveUtils.writeDouble(out,_leafAngleRange);
		LxSaveUtils.writeDouble(out,_generalAngleRange);
		LxSaveUtils.writeDouble(out,_minimumRadius);
		// readFromJLX reads the angle spacing a second time here.
		LxSaveUtils.writeInt(out,_angleSpacing);
		LxSaveUtils.writeEndOfPart(out);
	}

	protected SettingsDialog createSettingsDialog()
	{
		SettingsDialog dialog = super.createSettingsDialog();

		dialog.setTitle(Resources.get(DIALOG_TITLE, "Balloon tree layout settings"));
		GridBagLayout gbl;
		GridBagConstraints constraints;
		JPanel rootPanel = new JPanel();
		JLabel rootLabel = new JLabel(Resources.get(DIALOG_ROOT_LABEL, "Root:"));
		gbl = new GridBagLayout();
		constraints = new GridBagConstraints();
		constraints.weighty = 1.0;
		constraints.weightx = 1.0;
		constraints.insets = SettingsDialog.stdInsets;
		/** When this button is pressed, the current manager's view (if any) cursor is set to 
	 		a hand and user can grab the root by clicking inside one of the view managed components. */
		JButton grab = new JButton(Resources.get(DIALOG_GRAB_ROOT_LABEL, "Grab root..."));
		grab.addActionListener( new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				ActionListener esc_key_action;
				// A non-null cursor means a grab is already in progress, so a second click does
				// nothing.
				if(_cursor != null)
					return;
				LxAbstractGraph graph;
				if(getComponentCount() != 0)
					graph = getComponent(0).getGraph();
				else
					graph = getGraph();
	            if(graph == null || graph.getViewCount()==0)
	            	return;
	            _view = graph.getView(0);
				((JComponent)_view).requestFocus();
				_cursor = _view.getCursor();
				_view.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
				esc_key_action =	new ActionListener()
				{
					public void actionPerformed(ActionEvent e)
					{
						_grabCleanUp();
						// Run the settings dialog action
						getAction("settings-dialog-action").actionPerformed(null);
					}
				};
				// The view's previous Escape action is kept so that _grabCleanUp can restore it.
				_old_action = ((JComponent)_view).getActionForKeyStroke(ESC_KEY);
				((JComponent)_view).registerKeyboardAction(esc_key_action, ESC_KEY, JComponent.WHEN_IN_FOCUSED_WINDOW);
				_view.addMouseListener(_lstnr);
			}
		});
		rootPanel.setLayout(gbl);
		rootPanel.setBorder(SettingsDialog.stdHalfBorder);
		constraints.gridwidth = 1;
		constraints.anchor = GridBagConstraints.CENTER;
		gbl.setConstraints(rootLabel, constraints);
		rootPanel.add(rootLabel);
		constraints.gridwidth = GridBagConstraints.REMAINDER;
		gbl.setConstraints(_grab_label, constraints);
		rootPanel.add(_grab_label);
		gbl.setConstraints(grab, constraints);
		rootPanel.add(grab);
		// The angle spacing method (regular or proportional)		
		JPanel methodPanel = new JPanel();
		TitledBorder methodBorder = new TitledBorder(SettingsDialog.stdHalfBorder, " "+Resources.get(DIALOG_METHOD_LABEL, "Method")+" ", TitledBorder.LEADING, TitledBorder.TOP);
		methodBorder.setTitleColor(Color.black);
		methodPanel.setBorder(methodBorder);
		methodPanel.setLayout(new GridBagLayout());
		JLabel angleSpacingLabel = new JLabel(Resources.get(DIALOG_ANGLE_SPACING_LABEL, "Angle spacing:"));
		angleSpacingLabel.setHorizontalAlignment(AbstractButton.CENTER);
		String spacingMethods[] = {Resources.get(DIALOG_REGULAR_ANGLE_SPACING_LABEL, "Regular"), Resources.get(DIALOG_PROPORTIONAL_ANGLE_SPACING_LABEL, "Proportional")};
		final JComboBox angleSpacingBox = new JComboBox(spacingMethods);
		// The combo box indexes follow the constant values, so the selected index is the setting
		// itself.
		angleSpacingBox.setSelectedIndex(_angleSpacing);
		angleSpacingBox.setPreferredSize(new Dimension(105,(int)angleSpacingBox.getPreferredSize().getHeight()));
		methodPanel.add(angleSpacingLabel, new GridBagConstraints(0,0,1,1,1,0,GridBagConstraints.EAST,GridBagConstraints.NONE,new Insets(0,0,0,5),0,0));
		methodPanel.add(angleSpacingBox, new GridBagConstraints(1,0,1,1,0,0,GridBagConstraints.EAST,GridBagConstraints.NONE,new Insets(0,0,0,5),0,0));
		
		// The order of the layout of the children of each node
		JLabel orderLabel = new JLabel(Resources.get(DIALOG_ORDER_LABEL, "Order:"));
		orderLabel.setHorizontalAlignment(AbstractButton.RIGHT);
		String orderMethods[] = {Resources.get(DIALOG_LIST_ORDER_LABEL, "List"), Resources.get(DIALOG_ANGLE_ORDER_LABEL, "Angle"), Resources.get(DIALOG_SURFACE_ORDER_LABEL, "Surface")};
		final JComboBox orderBox = new JComboBox(orderMethods);
		orderBox.setSelectedIndex(_order);
		orderBox.setPreferredSize(new Dimension(105,(int)orderBox.getPreferredSize().getHeight()));
		methodPanel.add(orderLabel, new GridBagConstraints(0,1,1,1,1,0,GridBagConstraints.EAST,GridBagConstraints.NONE,new Insets(0,0,0,5),0,0));
		methodPanel.add(orderBox, new GridBagConstraints(1,1,1,1,0,0,GridBagConstraints.EAST,GridBagConstraints.NONE,new Insets(3,0,0,5),0,0));
				
		// The angle range fields
		JPanel fieldPanel = new JPanel();
		fieldPanel.setBorder(SettingsDialog.stdHalfBorder);
		fieldPanel.setLayout(new BoxLayout(fieldPanel,BoxLayout.Y_AXIS));		
		JPanel rangesPanel = new JPanel();
		// The layout of ranges panel
		rangesPanel.setLayout(new GridBagLayout());
		// The range angle panel contains root range, leaves range, and general range fields
		TitledBorder angleRangeBorder = new TitledBorder(SettingsDialog.stdHalfBorder, " "+Resources.get(DIALOG_ANGLE_RANGE_LABEL, "Angle range")+" ", TitledBorder.LEADING, TitledBorder.TOP);
		angleRangeBorder.setTitleColor(Color.black);
		rangesPanel.setBorder(angleRangeBorder);

		// The root angle range field
		JLabel rootRangeLabel = new JLabel(Resources.get(DIALOG_ROOT_LABEL, "Root"));
		final SettingsDialog.JDoubleField rootRangeField = new SettingsDialog.JDoubleField(dialog, _rootAngleRange);
		rootRangeField.setColumns(4);
		// The leaves angle range field
		JLabel leafRangeLabel = new JLabel(Resources.get(DIALOG_LEAVES_LABEL, "Leaves"));
		final SettingsDialog.JDoubleField leafRangeField = new SettingsDialog.JDoubleField(dialog, _leafAngleRange);
		leafRangeField.setColumns(4);
		// The general angle range field
		JLabel generalRangeLabel = new JLabel(Resources.get(DIALOG_GENERAL_LABEL, "Others"));
		final SettingsDialog.JDoubleField generalRangeField = new SettingsDialog.JDoubleField(dialog, _generalAngleRange);
		generalRangeField.setColumns(4);
		// Put all these fields in angle panel
		rangesPanel.add(rootRangeLabel, new GridBagConstraints(0,0,1,1,0,0,GridBagConstraints.CENTER,GridBagConstraints.NONE,new Insets(0, 0, 0, 0),0,0));
		rangesPanel.add(leafRangeLabel, new GridBagConstraints(1,0,1,1,0,0,GridBagConstraints.CENTER,GridBagConstraints.NONE,new Insets(0, 0, 0, 0),0,0));
		rangesPanel.add(generalRangeLabel, new GridBagConstraints(2,0,1,1,0,0,GridBagConstraints.CENTER,GridBagConstraints.NONE,new Insets(0, 0, 0, 0),0,0));
		rangesPanel.add(rootRangeField, new GridBagConstraints(0,1,1,1,0,0,GridBagConstraints.CENTER,GridBagConstraints.NONE,new Insets(5, 10, 0, 10),0,0));
		rangesPanel.add(leafRangeField, new GridBagConstraints(1,1,1,1,0,0,GridBagConstraints.CENTER,GridBagConstraints.NONE,new Insets(5, 10, 0, 10),0,0));
		rangesPanel.add(generalRangeField, new GridBagConstraints(2,1,1,1,0,0,GridBagConstraints.CENTER,GridBagConstraints.NONE,new Insets(5, 10, 0, 10),0,0));
		
		JPanel initAnglePanel = new JPanel();
		// The initial angle
		final SettingsDialog.JDoubleField initAngleField = new SettingsDialog.JDoubleField(dialog, _initialAngle);
		initAngleField.setColumns(4);		
		initAnglePanel.setLayout(new GridBagLayout());
		JLabel initAngleLabel = new JLabel(Resources.get(DIALOG_INITIAL_ANGLE_LABEL, "Initial angle"));
		initAnglePanel.add(initAngleLabel, new GridBagConstraints(0,0,1,1,1,0,GridBagConstraints.EAST,GridBagConstraints.NONE,new Insets( 3, 0, 0, 20),0,0));
		initAnglePanel.add(initAngleField, new GridBagConstraints(1,0,1,1,0,0,GridBagConstraints.EAST,GridBagConstraints.NONE,new Insets(3, 0, 0, 10),0,0));
		// The minimum radius allowed
		final SettingsDialog.JDoubleField minRadiusField = new SettingsDialog.JDoubleField(dialog, _minimumRadius);
		minRadiusField.setColumns(4);
		// The minimum radius only matters when not fitting, so the field is enabled only then.
		minRadiusField.setEnabled(!_fitManagerBounds);	
		JLabel minRadiusLabel = new JLabel(Resources.get(DIALOG_MINIMUM_RADIUS_LABEL, "Minimum radius"));
		initAnglePanel.add(minRadiusLabel, new GridBagConstraints(0,1,1,1,1,0,GridBagConstraints.EAST,GridBagConstraints.NONE,new Insets(3, 0, 0, 20),0,0));
		initAnglePanel.add(minRadiusField, new GridBagConstraints(1,1,1,1,0,0,GridBagConstraints.EAST,GridBagConstraints.NONE,new Insets(3, 0, 0, 10),0,0));
		// The fitting policy
		String fitToBoundsLabel = Resources.get(DIALOG_FIT_TO_BOUNDS_LABEL, "Fit to bounds");
		final JCheckBox fitToBoundsBox = new JCheckBox(fitToBoundsLabel, _fitManagerBounds);
		fitToBoundsBox.addActionListener((new ActionListener()
		{ 
			public void actionPerformed(ActionEvent e)
			{
				minRadiusField.setEnabled(!fitToBoundsBox.isSelected());
			}
		}));
		initAnglePanel.add(fitToBoundsBox, new GridBagConstraints(0,2,2,1,0,0,GridBagConstraints.EAST,GridBagConstraints.NONE,new Insets(3, 0, 0, 5),0,0));
		// Add these panels
		fieldPanel.add(initAnglePanel);
		fieldPanel.add(Box.createVerticalGlue());
		// Add all panels to the main panel
		JPanel mainPanel = dialog.getMainPanel();

		mainPanel.add(Box.createVerticalGlue());
		mainPanel.add(rootPanel);
		mainPanel.add(Box.createVerticalGlue());
		mainPanel.add(Box.createVerticalStrut(6));
		mainPanel.add(methodPanel);
		mainPanel.add(Box.createVerticalGlue());
		mainPanel.add(rangesPanel);
		mainPanel.add(Box.createVerticalGlue());
		mainPanel.add(Box.createVerticalStrut(6));
		mainPanel.add(fieldPanel);
		mainPanel.add(Box.createVerticalGlue());


		dialog.addApplyListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				setFitManagerBounds(fitToBoundsBox.isSelected());
				double value = initAngleField.getValue();
				// A field that does not hold a number stops the apply at that point; the fields
				// after it keep their previous values.
				if(Double.isNaN(value))
					return;
				setInitialAngle(value);
				value = minRadiusField.getValue();
				if(Double.isNaN(value))
					return;
				setMinimumRadius(value);
				value = rootRangeField.getValue();
				if(Double.isNaN(value))
					return;
				setRootAngleRange(value);
				// The field is rewritten with the value actually kept, because out-of-range ranges
				// are ignored by the setter.
				rootRangeField.setText(""+getRootAngleRange());
				value = leafRangeField.getValue();
				if(Double.isNaN(value))
					return;
				setLeafAngleRange(value);
				leafRangeField.setText(""+getLeafAngleRange());
				value = generalRangeField.getValue();
				if(Double.isNaN(value))
					return;
				setGeneralAngleRange(value);
				generalRangeField.setText(""+getGeneralAngleRange());
				setOrder(orderBox.getSelectedIndex());
				setAngleSpacing(angleSpacingBox.getSelectedIndex());
			}
		});
		dialog.pack();
		if(_root != null) _grab_label.setText(""+_root);
		return dialog;		
	}
	
	
	protected int performLayout()
	{
	 	if (getComponentCount() == 0) return 0;
		int error_code = 0;
		if((error_code = buildTree()) != 0) return error_code;
		final LxComponent[] comps;
		// The layout stops at these checkpoints when it runs on its layout thread and that thread
		// has been told to stop.
		if(Thread.currentThread() == (Thread)_layoutThread && !_layoutThread.isGoing())
			return LxLayoutManager.LAYOUT_INTERRUPTED;
		TreeNode node = ((TreeNode)(_compToNode.get(_root)));
		if(node == null) return ERROR_ROOT_NOT_MANAGED;
		node._absolutePositionX  = 0D;
		node._absolutePositionY = 0D;
		// The root gets a 180 degree sector and its own half diagonal as the parent circle radius;
		// the sector only feeds the radius bound, since the root's distance to its own parent is
		// never used.
		node.computeRadiuses(180D, _initialAngle, 0.5D*Math.sqrt(node._width*node._width+node._height*node._height));
		if (Thread.currentThread() == (Thread)_layoutThread && !_layoutThread.isGoing())
			return LxLayoutManager.LAYOUT_INTERRUPTED;
		double sizeRatioX = 1D;
		double sizeRatioY = 1D;
		if(_fitManagerBounds)
		{
			// Fitting uses one scale factor for both axes, the smaller of the two ratios, so the
			// balloon keeps its shape while fitting inside the manager bounds.
			sizeRatioX = getWidth()/node._lineOfDescentBounds.getWidth();
			sizeRatioY = getHeight()/node._lineOfDescentBounds.getHeight();
			sizeRatioX = Math.min(sizeRatioX, sizeRatioY);
			sizeRatioY = sizeRatioX;
		}
		node.calculateAbsolutePosition(_initialAngle, sizeRatioX, sizeRatioY);
		comps = getComponents();
		comps[0].getGraph();
		// Get the move offset to translate balloon to center
		double sx;
		double sy;
		sx = getCenterX();
		sy = getCenterY();
		if(_fitManagerBounds)
		{
			// When fitting, the center of the scaled descent bounds is moved onto the manager's
			// center, not the root itself.
			sx += -(node._lineOfDescentBounds.getX()+node._lineOfDescentBounds.getWidth()/2.0)*sizeRatioX;
			sy += -(node._lineOfDescentBounds.getY()+node._lineOfDescentBounds.getHeight()/2.0)*sizeRatioY;
		}
		final double finalOffsetX = sx;
		final double finalOffsetY = sy;
		if (Thread.currentThread() == (Thread)_layoutThread && !_layoutThread.isGoing())
			return LxLayoutManager.LAYOUT_INTERRUPTED;
		Runnable positionProcess = new Runnable()
		{
			public void run()
			{
				preLayoutProcess();
				for (int i=0; i < comps.length; i++) 
				{
					TreeNode currentNode = (TreeNode)(_compToNode.get(comps[i]));
					if (currentNode != null)
						comps[i].setCenter(currentNode._absolutePositionX + finalOffsetX, currentNode._absolutePositionY + finalOffsetY);
				}
				if(_fitManagerBounds)
				{
					fitComponentsToManagerBounds(FitPolicy.AS_NEEDED, true, false, true);
				}
				postLayoutProcess();
			}
	    };
		// Components are moved on the event dispatch thread when the layout runs on a layout
		// thread, since Swing components must be changed there.
		if (Thread.currentThread() instanceof LayoutThread)
			SwingUtilities.invokeLater(positionProcess);
		else
	    	positionProcess.run();
		return 0;
	}	
	// Clean up after a grab
	final void _grabCleanUp()
	{
		// Does nothing unless a grab is in progress, so calling it twice is harmless.
		if (_cursor == null)
			return;
		_view.removeMouseListener(_lstnr);
		_view.setCursor(null);
		_cursor = null;
		((JComponent)_view).unregisterKeyboardAction(ESC_KEY);
		if (_old_action != null)
			((JComponent)_view).registerKeyboardAction(_old_action, ESC_KEY, JComponent.WHEN_IN_FOCUSED_WINDOW);
	}	
	private int buildTree()
	{
		// The map is cleared first so a failed build leaves no nodes from an earlier layout.
		_compToNode.clear();
		if(_root == null) return ERROR_TREE_HAS_NO_ROOT;
		// Get the number of components in this balloon
		int componentCount = getComponentCount();
		if (componentCount == 0) return 0;
		// Put them all in a neutral Hashtable (not the class variable)
		Hashtable tempCompToNode = new Hashtable();
		LxComponent[] comps = getComponents();
		TreeNode[] addNodes = new TreeNode[componentCount];
		TreeNode node;
		LxComponent comp;
		for(int i=0; i < componentCount; ++i)
		{
			comp = comps[i];
			addNodes[i] = node = new TreeNode(comp);
			tempCompToNode.put(comp, node);
		}
		// Keep the list order of the components
		for(int i=0; i < componentCount; ++i)
			addNodes[i]._orderVar = (double)i;
		// Cache sizes
		for(int i=0; i < componentCount; ++i)
		{
			addNodes[i]._width = comps[i].getWidth();
			addNodes[i]._height = comps[i].getHeight();
		}
		// Reconstruct the tree between the handles of the links in the graph
		comps = comps[0].getGraph().getComponents();
		for (int i = 0; i < comps.length; i++) 
		{
			comp = comps[i];
			if (comp instanceof LxAbstractLink)
			{
				LxAbstractLink linkNode = (LxAbstractLink) comp;
				TreeNode parentNode = (TreeNode)(tempCompToNode.get(linkNode.getHandle1().getComponent()));
				TreeNode childNode = (TreeNode)(tempCompToNode.get(linkNode.getHandle2().getComponent()));
				// We are interested in this link only if its ends are in the balloon
				if ((parentNode == null) || (childNode == null)) continue;
				// Put these nodes in the connection structure
				parentNode.addLinkToNode(childNode);
				// Links are stored both ways because the direction is not trusted; setParent later
				// keeps only the direction going away from the root.
				childNode.addLinkToNode(parentNode);
			}
		}
		// Find the root of our balloon tree
		TreeNode rootNode = (TreeNode)(tempCompToNode.get(_root));
		if (rootNode == null) return ERROR_ROOT_NOT_MANAGED;
		// Setting the parent will remove the links to parent
		_depth = -1;
		try
		{
			// Setting the parent from the root down turns the two-way links into parent and child
			// links; reaching a node a second time throws, which is how a cycle or a node with two
			// parents is reported.
			_depth = rootNode.setParent(null);
		}
		catch (NotATreeException e)
		{
			return ERROR_NOT_A_TREE;
		}
		// Now from the parenthood links, find all nodes that are in the tree
		LinkedList queue = new LinkedList();
		LinkedList inTreeNodes = new LinkedList();
		queue.add(rootNode);
		while (!queue.isEmpty())
		{
			// Only the nodes reachable from the root are mapped; components linked to nothing in
			// the tree get no node and are left where they are by the layout.
			node = (TreeNode) queue.removeLast();
			inTreeNodes.add(node);
			_compToNode.put(node._component, node);
			queue.addAll(node._children);
		}
		// Save treenodes
		_nodes = new TreeNode[inTreeNodes.size()];
		inTreeNodes.toArray( _nodes );
		return 0;
	}
	static private class NotATreeException extends Exception
	{
		public NotATreeException()
		{
		}
	}
	private class TreeNode 
	{
		Vector loops = null;
		int depth = 0;
		TreeNode removing;
		// Component represented by this node
		private final LxComponent _component;
		// Bounds of this node and its descendants, relative to its center
		private Rectangle2D _lineOfDescentBounds = null;
		// Parent node of this node
		private TreeNode _parent;
		// Children of this node (If any)
		private final Vector _children;
		// Angle available for a given children this node has
		private double[] _childrenAngleSectors;
		// Radius of this node's children
		private double[] _childrenRadiuses;
		// Absolute position of this node
		private double _absolutePositionX;
		private double _absolutePositionY;
		// Attributes for calculation and comparison
		private double _height;	
		private double _orderVar;
		private double _width;
		private int _gotIt=0;
		private int _level = -1;

		public TreeNode(LxComponent component) 
		{
			_orderVar = 0D;
			this._component = component;
			_parent = null;
			_children = new Vector();
			_childrenRadiuses = null;
			_childrenAngleSectors = null;
			_width = 0D;
			_height = 0D;
		}
		/**	Sets the parent of this node
		 *	If the node has no parent then it is a root
		 *
		 *	@exception NotATreeException If there is already a parent set
		 *						related to this node
		 */
		public int setParent(TreeNode newParent) throws NotATreeException 
		{
			// A node that already has a parent is reached by a second path, so the graph is not a
			// tree.
			if (_parent != null) throw new NotATreeException();
			_parent = newParent;
			if(newParent != null)
				_level = _parent._level+1;
			else
				_level = 0;
			// The link back to the new parent is dropped from the children, since addLinkToNode
			// stored links in both directions.
			_children.remove(newParent);
			int childrenNumber = _children.size();
			int max = _level; 
			for (int i = 0; i < childrenNumber; ++i) 
				max = Math.max(max, ((TreeNode) _children.get(i)).setParent(this));
			return max;
		}
		/**	Adds a link to this node
		 *
		 *	@param newNode the node to be linked to
		 */
		public void addLinkToNode(TreeNode newNode)
		{
			int childrenNumber = _children.size();
			int i = 0;
			// Place newNode so that the children are in increasing order of orderVar
			while (i < childrenNumber)
			{
				// Children are kept sorted by ascending orderVar; a node already linked at this
				// place is not added twice.
				if (((TreeNode) _children.get(i))._orderVar < newNode._orderVar) i++;
				else break;
			}
			// If newnode is already linked to, ignore it
			if ((i < childrenNumber) && ((TreeNode) _children.get(i) == newNode)) return;
			_children.add(i, newNode);
		}
		/**	Collects the nodes reached more than once from this node, then runs
		*	the second step on each of them.
		* 	@param parent this node's parent in the current path cycle search
		**/
		public void removeCycles(TreeNode parent) 
		{
			TreeNode node;
			int gotItTimes;
			// Search for cycles
			loops = new Vector();
			removeCyclesStep1(parent);
			gotItTimes = loops.size();
			TreeNode n;
			for (int i = 0; i < gotItTimes; ++i) 
			{
				node = (TreeNode) loops.get(i);
				// Save the removed node
				removing = n = node;
				node.removeCyclesStep2(n);
			}

		}
		/**	Marks the visited nodes and adds the nodes reached again to the loops.
		 *	@param parent the Parent of the current node
		 **/
		public void removeCyclesStep1(TreeNode parent) 
		{
				TreeNode currentNode;
				_gotIt++;
				int childrenNumber = _children.size();
				for (int i = 0; i < childrenNumber; ++i) 
				{
					// Get the current node to check
					currentNode = (TreeNode) _children.get(i);
					// Skip the link back to the parent
					if (currentNode != parent)
					{
						if (currentNode._gotIt > 0)
						{
							// The current element is in a loop
							currentNode._gotIt++;
							loops.add(currentNode);
						}
						else
						{
								// Not visited yet
								currentNode.removeCyclesStep1(this);
						}
					}
				}
		}

		/**	Walks the children of this node without changing them.
		**/
		public void removeCyclesStep2(TreeNode parent) 
		{
			TreeNode currentNode;
			int childrenNumber = _children.size();
			for (int i = 0; i < childrenNumber;  ++i )
			{
				currentNode = (TreeNode) _children.get(i);
			}
		}
		private double getAngleRange()
		{
			// The root range takes precedence over the leaf range, even for a root whose children
			// are all leaves.
			if(_parent == null)
			{
				// We are talking about the root
				return _rootAngleRange;
			}
			if(hasOnlyLeaf())
			{
				return _leafAngleRange;
			}
			return _generalAngleRange;
		}
		/**
		 * Counts all descendants, not only direct children.
		 */
		private int getChildrenCount()
		{
			int childrenNumber;
			if((childrenNumber = _children.size()) == 0)
				return 0;
			int childrenCount = childrenNumber;
			TreeNode child = null;
			int i;
			for(i=0; i<childrenNumber; ++i)
			{
				child = (TreeNode)_children.get(i);
				childrenCount += child.getChildrenCount();
			}
			return childrenCount;
		}
		private double getChildrenSurfaceFactor()
		{
			int childrenCount = _children.size();
			// The factor of a subtree is the sum of the square roots of the areas of all its
			// nodes, so a subtree with many small nodes can outweigh a single large one.
			double surface = Math.sqrt(getSurface());
			TreeNode child = null;
			int i;
			for(i=0; i<childrenCount; ++i)
			{
				child = (TreeNode)_children.get(i);
				surface += child.getChildrenSurfaceFactor();
			}
			return surface;
		}
		private double getSurface()
		{
			return _width * _height;
		}
		private void calculateAbsolutePosition(double rootAngle, double sizeRatioX, double sizeRatioY)
		{		
			int childrenCount = _children.size();
			double angleRange = getAngleRange();
			if(childrenCount == 0)
				return;
			TreeNode child = null;
			int i;
			// Set the angle to start with (init angle less half the angle range of this node)
			double currentAngle = rootAngle-(angleRange/2.0);
			double absoluteX, absoluteY;
			double r0;
			for(i=0; i<childrenCount; ++i)
			{
				child = (TreeNode)_children.get(i);
				// Calculate minimum radius between tangent children
				r0 = 0.5*Math.sqrt(_width*_width+_height*_height);
				currentAngle += _childrenAngleSectors[i]/2.0;
				absoluteX= _absolutePositionX
					+_childrenRadiuses[i]*sizeRatioX*Math.cos(Math.toRadians(currentAngle));
				absoluteY=_absolutePositionY
					-_childrenRadiuses[i]*sizeRatioY*Math.sin(Math.toRadians(currentAngle));
				child._absolutePositionX = absoluteX;
				child._absolutePositionY = absoluteY;
				// Recall this method for child
				child.calculateAbsolutePosition(currentAngle, sizeRatioX, sizeRatioY);
				currentAngle += _childrenAngleSectors[i]/2.0;
			}				
		}
		private double[] computeRadiuses(double initialAngleSector, double initialAngle, double parentCircleRadius)
		{
			int childrenCount = _children.size();
			// Sectors wider than 180 degrees are clipped here because the tangent-based edge
			// bounds below assume the sector lies within a half plane.
			if(initialAngleSector>180D)
				initialAngleSector=180D;
			if(childrenCount > 0)
			{
				_childrenRadiuses = new double[childrenCount];
				_childrenAngleSectors = new double[childrenCount];
			}
			// The angle of the sector to assign to each child
			TreeNode child = null;
			double r0;
			_lineOfDescentBounds = new Rectangle2D.Double(-_width/2.0, -_height/2.0, _width, _height);
			r0 = 0.5D*Math.sqrt(_width*_width+_height*_height);
			// Children are laid out from one edge of this node's range: with an initial angle of 0
			// and a range of 360 the first sector starts at -180.
			double currentAngle =  initialAngle - (getAngleRange()/2.0);
			int i;
			// Re-order children before angles assignements according to co-ordinates
			if(_order == SURFACE_ORDER)
			{
				Collections.sort(_children, new nodeSurfaceComparator());
				// After the ascending sort this moves every second child from the front part to
				// the end, so large and small children alternate instead of all large ones being
				// grouped on one side. With 5 children i runs 2 then 1, removing index 3 then
				// index 1.
				for(i=(childrenCount-1)/2; i>0; i=i-1)
				{
					Object temp = _children.remove(2*i-1);
					_children.add(temp);
				}
			}
			else if(_order == ANGLE_ORDER)
			{
				Collections.sort(_children, new nodeAngleComparator());
			}
			double ith_child_childrenFactor;
			double totalFactor = 0;
			for(i=0; i<childrenCount; ++i)
			{
				child = (TreeNode)_children.get(i);
				// The square root of the subtree factor is the weight used for proportional
				// spacing, and totalFactor is reduced by each weight as that child's sector is
				// assigned.
				totalFactor += Math.sqrt(child.getChildrenSurfaceFactor());
			}
			double remainingAngleRange = getAngleRange();
			// Proportional sectors are handed out from the largest child to the smallest, so each
			// child takes a share of what is left and the largest are served before the range
			// shrinks; i maps back to the child's place in the layout order.
			Vector childrenCopy = (Vector)_children.clone();
			Collections.sort(childrenCopy, new nodeSurfaceComparator());
			for(int j=childrenCount-1; j>=0; --j)
			{
				child = (TreeNode)childrenCopy.get(j);
				i = _children.indexOf(child);
				if(_angleSpacing == REGULAR_ANGLE_SPACING)
				{
					// In regular mode every child gets the same share. A 360 degree range with 4
					// children gives 90 degrees each.
					_childrenAngleSectors[i] = getAngleRange()/(double)childrenCount;
				}
				else if(_angleSpacing == PROPORTIONAL_ANGLE_SPACING)
				{
					ith_child_childrenFactor = Math.sqrt(child.getChildrenSurfaceFactor());
					// A sector is limited to 180 degrees unless the node has a single child, which
					// may take up to the full 360; the part a child does not take stays available
					// for the smaller ones.
					_childrenAngleSectors[i] = Math.min((childrenCount == 1)?2*180D:180D,
															remainingAngleRange*ith_child_childrenFactor/totalFactor);
					remainingAngleRange -= _childrenAngleSectors[i];
					totalFactor -= ith_child_childrenFactor;
				}
			}
			for( i=0; i<childrenCount; ++i)
			{
				child = (TreeNode)_children.get(i);
				// The child sits at the middle of its sector, so half the sector is added before
				// placing it and the other half after.
				currentAngle += _childrenAngleSectors[i]/2.0;
				// Recursive pass
				double result[] = child.computeRadiuses(_childrenAngleSectors[i], currentAngle, r0);
				_childrenRadiuses[i] = result[0];
				// Calculates the center of its descent line
				double center_x = _childrenRadiuses[i]*Math.cos(Math.toRadians(currentAngle));
				double center_y = -_childrenRadiuses[i]*Math.sin(Math.toRadians(currentAngle));
				center_x += result[1];
				center_y += result[2];
				Rectangle2D childBounds = child._lineOfDescentBounds;
				double width = childBounds.getWidth();
				double height = childBounds.getHeight();				
				// The descent bounds grow to hold each child's subtree, placed at its computed
				// offset, so the parent's bounds enclose the whole line of descent.
				_lineOfDescentBounds.add(new Rectangle2D.Double(center_x-width/2.0, center_y-height/2.0, width, height));
				currentAngle += _childrenAngleSectors[i]/2.0;
			}
			// Get Descent circle
			double width = _lineOfDescentBounds.getWidth();
			double height = _lineOfDescentBounds.getHeight();
			double d1 = 0.5D*Math.sqrt(width*width+height*height);
			double angle0 = initialAngle - initialAngleSector/2.0;
			double angle1 = initialAngle + initialAngleSector/2.0;
			double sinInitAngle;
			double cosInitAngle;
			sinInitAngle=Math.sin(Math.toRadians(initialAngle));
			cosInitAngle=Math.cos(Math.toRadians(initialAngle));
			// The corners of the line of descent bounds
			Point2D.Double[] coordinates = {new Point2D.Double(_lineOfDescentBounds.getMinX(), _lineOfDescentBounds.getMinY()), new Point2D.Double(_lineOfDescentBounds.getMinX(), _lineOfDescentBounds.getMaxY()), new Point2D.Double(_lineOfDescentBounds.getMaxX(), _lineOfDescentBounds.getMaxY()), new Point2D.Double(_lineOfDescentBounds.getMaxX(), _lineOfDescentBounds.getMinY())};
			double a = 0;
			// A sector edge at exactly plus or minus 90 degrees has an infinite tangent, so the
			// distance is taken from the x coordinates alone, divided by the cosine of the initial
			// angle.
			if ((angle0 == -90) || (angle0 == 90))
			{
				for(i=0; i<4; ++i)
				{
					a = Math.max(a, -coordinates[i].x/cosInitAngle);
				}
			}else
			{
				double tana = Math.tan(Math.toRadians(angle0));
				Math.tan(Math.toRadians(angle1));
				double div;
				for(i=0; i<4; ++i)
				{
					// Projects each corner onto the ray at initialAngle, bounded by the edge at
					// angle0; a is the least distance along that ray that keeps every corner of
					// the descent bounds on the inner side of that edge.
					div = (coordinates[i].y + coordinates[i].x*tana)/(sinInitAngle - cosInitAngle*tana);
					a = Math.max(a, div);
				}
			}
			if ((angle1 == -90) || (angle1 == 90))
			{
				for(i=0; i<4; ++i)
				{
					a = Math.max(a, -coordinates[i].x/cosInitAngle);
				}
			}else
			{
				Math.tan(Math.toRadians(angle0));
				double tanb = Math.tan(Math.toRadians(angle1));
				double div;
				for(i=0; i<4; ++i)
				{
					// Same bound as for angle0, taken against the other edge of the sector at
					// angle1, so a ends as the largest distance that clears both edges.
					div = (coordinates[i].y + coordinates[i].x*tanb)/(sinInitAngle - cosInitAngle*tanb);
					a = Math.max(a, div);
				}
			}
			double center_x = _lineOfDescentBounds.getCenterX();
			double center_y = _lineOfDescentBounds.getCenterY();
			// The correction grows with the sixth power of the sector in radians: a 180 degree
			// sector gives pi^6/612, about 1.57, so the minimum radius is scaled by about
			// sin(1.57), nearly 1; a 90 degree sector gives about 0.025, so the correction almost
			// vanishes.
			double initAngle_diff = Math.pow(Math.toRadians(initialAngleSector),6)/612D;
			double correctingAngle = Math.sin(initAngle_diff)*_minimumRadius;			
			// The returned radius is never below the minimum radius plus the parent's half
			// diagonal, so a child never sits inside the circle around its parent.
			d1 = Math.max(a+correctingAngle+parentCircleRadius, _minimumRadius+parentCircleRadius);
			// Element 0 is the distance from the parent center to this node, and elements 1 and 2
			// are the center of this node's descent bounds relative to its own center; the caller
			// adds both to place the child's bounds.
			return new double[]{d1, center_x, center_y};
		}
		private boolean hasOnlyLeaf()
		{
			boolean result = true;
			int childrenCount = _children.size();
			TreeNode child = null;
			int i;
			for(i = 0; i < childrenCount; ++i)
			{
				child = (TreeNode)_children.get(i);
				// A node without children also counts as having only leaves, so it gets the leaf
				// range.
				if (child._children.size() > 0)
					result = false;
			}
			return result;
		}
				
		public class nodeAngleComparator implements Comparator
		{
			public int compare(Object objet1, Object objet2)
			{
				TreeNode node1 = (TreeNode) objet1;
				TreeNode node2 = (TreeNode) objet2;
				// Nodes with different parents compare as equal; sorting only ever compares
				// siblings.
				if(node1._parent != node2._parent)
					return 0;
				TreeNode parent = node1._parent;
				double parentAngle;
				if((parent._parent == null))
				{
					// The parent is the root
					parentAngle = _initialAngle;
				}else
				{
					TreeNode grandParent = parent._parent;
					double deltaY;
					// Y is negated so that angles run counter-clockwise on screen, matching the
					// layout.
					deltaY = -(parent._component.getCenterY()-grandParent._component.getCenterY());
					double deltaX;
					deltaX = parent._component.getCenterX()-grandParent._component.getCenterX();
					if(deltaX == 0D)
					{
						if(deltaY >= 0D)
						{
							parentAngle = 90D;
						}else
						{
							parentAngle = -90D;
						}
					}else
					{
						// atan only covers -90 to 90 degrees, so points with negative x are
						// shifted by 180 degrees to give the full -180 to 180 range.
						parentAngle = Math.toDegrees(Math.atan(deltaY/deltaX));
						if(deltaX <= 0D)
						{
							if(deltaY >= 0D)
							{
								parentAngle += 180D;
							}else
							{
								parentAngle -= 180D;
							}
						}
					}
				}
				// Get the current angle
				double deltaY;
				deltaY = -(node1._component.getCenterY()-parent._component.getCenterY());
				double deltaX;
				deltaX = node1._component.getCenterX()-parent._component.getCenterX();
				double angle;
				if(deltaX == 0D)
				{
					if(deltaY >= 0D)
					{
						angle = 90D;
					}else
					{
						angle = -90D;
					}
				}else
				{
					angle = Math.toDegrees(Math.atan(deltaY/deltaX));
					if(deltaX <= 0D)
					{
						if(deltaY >= 0D)
						{
							angle += 180D;
						}else
						{
							angle -= 180D;
						}
					}
				}
				// The angle is taken relative to the direction from the grandparent to the parent
				// and folded into -180 to 180, so siblings are ordered by where they already sit
				// around that direction.
				double angleRelative = angle - parentAngle;
				if(angleRelative > 180D)
				{
					angleRelative -= 360D;
				}
				else if(angleRelative < -180D)
				{
					angleRelative += 360D;
				}
				Double angle1 = new Double(angleRelative);
				// Get the current angle
				deltaY = -(node2._component.getCenterY()-parent._component.getCenterY());
				deltaX = node2._component.getCenterX()-parent._component.getCenterX();
				if(deltaX == 0D)
				{
					if(deltaY >= 0D)
					{
						angle = 90D;
					}else
					{
						angle = -90D;
					}
				}else
				{
					angle = Math.toDegrees(Math.atan(deltaY/deltaX));
					if(deltaX <= 0D)
					{
						if(deltaY >= 0D)
						{
							angle += 180D;
						}else
						{
							angle -= 180D;
						}
					}
				}
				angleRelative = angle - parentAngle;
				if(angleRelative > 180D)
				{
					angleRelative -= 360D;
				}
				else if(angleRelative < -180D)
				{
					angleRelative += 360D;
				}
				// Convert in order to use 'compareTo()'
				Double angle2 = new Double(angleRelative);
				return angle1.compareTo(angle2);
			}
		}
		/**
		 * Orders nodes by increasing subtree factor.
		 */
		public class nodeSurfaceComparator implements Comparator
		{
			public int compare(Object objet1, Object objet2)
			{
				TreeNode node1 = (TreeNode) objet1;
				TreeNode node2 = (TreeNode) objet2;
				Double surface1 = new Double(node1.getChildrenSurfaceFactor());
				Double surface2 = new Double(node2.getChildrenSurfaceFactor());
				return surface1.compareTo(surface2);
			}
		}
	}
}
