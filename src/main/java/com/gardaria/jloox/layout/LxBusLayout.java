package com.gardaria.jloox.layout;

import com.gardaria.jloox.LxAbstractGraph;
import com.gardaria.jloox.LxAbstractLink;
import com.gardaria.jloox.LxAbstractPolyline;
import com.gardaria.jloox.LxAbstractRectangle;
import com.gardaria.jloox.LxAbstractView;
import com.gardaria.jloox.LxComponent;
import com.gardaria.jloox.LxContainer;
import com.gardaria.jloox.LxHandle;
import com.gardaria.jloox.LxLayoutManager;
import com.gardaria.jloox.LxPathElement;
import com.gardaria.jloox.LxPolyline;
import com.gardaria.jloox.LxRectangle;
import com.gardaria.jloox.LxSaveUtils;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.geom.Dimension2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import javax.swing.BoxLayout;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;

public class LxBusLayout extends LxLayoutManager
{

	//alignment constants
	public static final int	ALIGNMENT_TOP_LEFT = 0;
	public static final int	ALIGNMENT_CENTER = 1;
	public static final int	ALIGNMENT_BOTTOM_RIGHT = 2;

	//orientation constants
	public static final int	ORIENTATION_HORIZONTAL = 0;
	public static final int	ORIENTATION_VERTICAL = 1;

	//position constants
	public static final int	POSITION_BEFORE_BUS = 0;
	public static final int	POSITION_AFTER_BUS = 1;

	//order constants
	public static final int	LIST_ORDER = 0;
	public static final int	CLOSEST_POSITION_ORDER = 1;
	public static final int	WIDTH_ORDER_ASCENDING = 2;
	public static final int	WIDTH_ORDER_DESCENDING = 3;
	public static final int	HEIGHT_ORDER_ASCENDING = 4;
	public static final int	HEIGHT_ORDER_DESCENDING = 5;
	public static final int	SURFACE_ORDER_ASCENDING = 6;

	//policy constants
	public static final int	FIT_ALWAYS = 0;
	public static final int	FIT_NEVER = 1;
	public static final int	FIT_AS_NEEDED = 2;

	//error code constants
	public static final int	ERROR_NO_BUS_DEFINED = 2;

	//order constants (more)
	public static final int	SURFACE_ORDER_DESCENDING = -6;

	private static final KeyStroke ESC_KEY = KeyStroke.getKeyStroke('\u001b');

	private static final String ACTION = "bus-settings-dialog";
	private static final String DIALOG_TITLE = ACTION+"Title"; //$NON-NLS-1$
	private static final String DIALOG_LAYOUT_LABEL = ACTION+"LayoutLabel"; //$NON-NLS-1$
	private static final String DIALOG_LAYOUT_ORIENTATION_LABEL = ACTION+"OrientationLabel"; //$NON-NLS-1$
	private static final String DIALOG_LAYOUT_ALIGNMENT_LABEL = ACTION+"Object AlignmentLabel"; //$NON-NLS-1$
	private static final String DIALOG_LAYOUT_OBJECT_POSITION_LABEL = ACTION+"Node Relative PositionLabel"; //$NON-NLS-1$
	private static final String DIALOG_LAYOUT_ORIENTATION_HORIZONTAL_LABEL = ACTION+"HorizontalLabel"; //$NON-NLS-1$
	private static final String DIALOG_LAYOUT_ORIENTATION_VERTICAL_LABEL = ACTION+"VerticalLabel"; //$NON-NLS-1$
	private static final String DIALOG_LAYOUT_ALIGNMENT_TOP_LEFT_LABEL = ACTION+"Top/LeftLabel"; //$NON-NLS-1$
	private static final String DIALOG_LAYOUT_ALIGNMENT_CENTER_LABEL = ACTION+"CenterLabel"; //$NON-NLS-1$
	private static final String DIALOG_LAYOUT_ALIGNMENT_BOTTOM_RIGHT_LABEL = ACTION+"Bottom/RightLabel"; //$NON-NLS-1$
	private static final String DIALOG_LAYOUT_POSITION_BEFORE_BUS_LABEL = ACTION+"Before BusLabel"; //$NON-NLS-1$
	private static final String DIALOG_LAYOUT_POSITION_AFTER_BUS_LABEL = ACTION+"After BusLabel"; //$NON-NLS-1$
	private static final String DIALOG_LAYOUT_MULTIPLE_LINKS_LABEL = ACTION+"Multiple LinksLabel"; //$NON-NLS-1$
	private static final String DIALOG_SPACING_LABEL = "SpacingLabel"; //$NON-NLS-1$
	private static final String DIALOG_SPACING_TO_NEXT_LEVEL_LABEL = "To BusLabel"; //$NON-NLS-1$
	private static final String DIALOG_SPACING_TO_PREVIOUS_LEVEL_LABEL = "From BusLabel"; //$NON-NLS-1$
	private static final String DIALOG_SPACING_NODE_SPACING_LABEL = "Between ObjectLabel"; //$NON-NLS-1$
	private static final String DIALOG_SPACING_MARGIN_LABEL = "MarginLabel"; //$NON-NLS-1$
	private static final String DIALOG_SORT_LABEL = "Object Order: Label"; //$NON-NLS-1$
	private static final String DIALOG_SORT_LIST_ORDER_LABEL = "NoneLabel"; //$NON-NLS-1$
	private static final String DIALOG_SORT_CLOSEST_POSITION_ORDER_LABEL = "ClosestLabel"; //$NON-NLS-1$
	private static final String DIALOG_SORT_WIDTH_ORDER_ASCENDING_LABEL = "Ascending WidthLabel"; //$NON-NLS-1$
	private static final String DIALOG_SORT_WIDTH_ORDER_DESCENDING_LABEL = "Descending WidthLabel"; //$NON-NLS-1$
	private static final String DIALOG_SORT_HEIGHT_ORDER_ASCENDING_LABEL = "Ascending HeightLabel"; //$NON-NLS-1$
	private static final String DIALOG_SORT_HEIGHT_ORDER_DESCENDING_LABEL = "Descending HeightLabel"; //$NON-NLS-1$
	private static final String DIALOG_SORT_SURFACE_ORDER_ASCENDING_LABEL = "Ascending SurfaceLabel"; //$NON-NLS-1$
	private static final String DIALOG_SORT_SURFACE_ORDER_DESCENDING_LABEL = "Descending SurfaceLabel"; //$NON-NLS-1$
	private static final String DIALOG_FIT_TO_BOUNDS_POLICY_LABEL = "Fit to Bounds PolicyLabel"; //$NON-NLS-1$
	private static final String DIALOG_USE_OBJECTS_SIZE_LABEL = "Use Objects SizeLabel"; //$NON-NLS-1$
	private static final String DIALOG_FIT_POLICY_ALWAYS_LABEL = "AlwaysLabel"; //$NON-NLS-1$
	private static final String DIALOG_FIT_POLICY_NEVER_LABEL = "NeverLabel"; //$NON-NLS-1$
	private static final String DIALOG_FIT_POLICY_AS_NEEDED_LABEL = "As NeededLabel"; //$NON-NLS-1$

	public static final int DISPLAY_POPUP_ENABLED = 0;
	public static final int DISPLAY_POPUP_DISABLED = 1;

	private transient ArrayList nodes = new ArrayList();
	private transient LxAbstractGraph graph;

	//parameters
	private LxAbstractPolyline busLxComponent;
	private boolean useObjectsSize;
	private double busMargin;
	private double nextLevelSpacing;
	private double nodeSpacing;
	private double previousLevelSpacing;
	private int alignment;
	private int fitToBoundsPolicy;
	private int nodesRelativePosition;
	private int order;
	private int orientation;
	private transient int popupPolicy = DISPLAY_POPUP_ENABLED;
	private LxLayoutManager labelOptimizer;

	private LxLinkRouter linkRouter;

	public LxBusLayout(){
		super();

		init();
	}
	/**
	 * @param parent The parent container
	 */
	public LxBusLayout(LxContainer parent){
		super(parent);
		init();
	}
	/**
	 * @param init_bounds The layout bounding box
	 */
	public LxBusLayout(Rectangle2D init_bounds){
		super(init_bounds);
		init();
	}
	/**
	 * @param parent The parent container
	 * @param init_bounds The layout bounding box
	 */
	public LxBusLayout(LxContainer parent, Rectangle2D init_bounds){
		super(parent, init_bounds);
		init();
	}

	/**
	 * Changes how the nodes are aligned within their level.
	 * The possible values are {ALIGNMENT_TOP_LEFT, ALIGNMENT_CENTER,
	 * ALIGNMENT_BOTTOM_RIGHT}. The default value is ALIGNMENT_CENTER.
	 * @param alignment The new alignment
	 */
	public void setAlignment(int alignment){
		this.alignment = alignment;
	}
	/**
	 * Returns the alignement used for the bus
	 * @see		#setAlignment
	 * @return The alignment
	 */
	public int getAlignment(){
		return alignment;
	}
	/**
	 * Changes the defined margin for the bus. The margin defines the size of the
	 * virtual margin from the left and right of the bus' control nodes.
	 * Default value is 10 pixels.
	 * @see		#getBusMargin
	 * @param busMargin The new margin
	 */
	public void setBusMargin(double busMargin){
		this.busMargin = busMargin;
	}
	/**
	 * Returns the bus margin.
	 * @see		#setBusMargin
	 * @return The margin
	 */
	public double getBusMargin(){
		return busMargin;
	}
	/**
	 * Changes the bus to use. The bus is used as a point of reference to compute
	 * the nodes (objects to dispatch) positions. If no bus (or bus node) is set,
	 * a new one is automatically created.
	 * @see		#getBusNode
	 * @param busLxComponent The new bus
	 */
	public void setBusNode(LxAbstractPolyline busLxComponent){
		this.busLxComponent = busLxComponent;
	}
	/**
	 * Returns the current control node used for the bus.
	 * @see		#setBusNode
	 * @return The bus control node
	 */
	public LxAbstractPolyline getBusNode(){
		// Creates a bus on demand and guarantees it has at least one handle.
		if (busLxComponent == null) {
			busLxComponent = new LxPolyline();
		}

		if (busLxComponent.getHandleCount() == 0){
			busLxComponent.addHandle(new LxHandle(0.0, 0.0));
		}

		return busLxComponent;
	}
	/**
	 * Sets the fit to bounds policy for the layout.
	 * To available values are FIT_ALWAYS, FIT_NEVER and FIT_AS_NEEDED.
	 * FIT_ALWAYS fits the objects to the defined bounds, even if the bounds are smaller than the objects
	 * bounding box. Object will be scaled down to fit. FIT_AS_NEEDED scales the objects only if they
	 * do not fit inside the current defined bounds. FIT_NEVER never scales the objects and changes the
	 * layout bounds if the objects size is greater than the current defined bounds.
	 * Default is FIT_NEVER.
	 * @see		#getFitToBoundsPolicy
	 * @param fitToBoundsPolicy The new fit to bounds policy
	 */
	public void setFitToBoundsPolicy(int fitToBoundsPolicy) {
		this.fitToBoundsPolicy = fitToBoundsPolicy;
	}
	/**
	 * Returns the fit to bounds policy currently in use.
	 * @see		#setFitToBoundsPolicy
	 * @return The fit to bounds policy
	 */
	public int getFitToBoundsPolicy(){
		return fitToBoundsPolicy;
	}
	/**
	 * Sets the label optimizer to be used on nodes (objects) after layout is done.
	 * Any implementation of LxLayoutManager can be used.
	 * @see		#getLabelOptimizer
	 * @param labelOptimizer The new label optimizer
	 */
	public void setLabelOptimizer(LxLayoutManager labelOptimizer){
		this.labelOptimizer = labelOptimizer;
	}
	/**
	 * Returns the label optimizer used for layout label optimization.
	 * @see		#setLabelOptimizer
	 * @return The label optimizer
	 */
	public LxLayoutManager getLabelOptimizer(){
		return labelOptimizer;
	}
	/**
	 * Sets the object used to route links from objects to the bus layout
	 * Any implementation of LxLinkRouter can be used.
	 * If set to null, then no links routing is performed.
	 * @see		#getLinkRouter
	 * @param linkRouter The router to be used
	 */
	public void setLinkRouter(LxLinkRouter linkRouter){
		this.linkRouter = linkRouter;
	}
	/**
	 * Returns the link router currently in use.
	 * @see		#setLinkRouter
	 * @return The router
	 */
	public LxLinkRouter getLinkRouter(){
		return linkRouter;
	}
	/**
	 * Changes the spacing for each node above the control node.
	 * Default spacing is 15. Note that this value sets the spacing from 
	 * the nodes (objects to layout) to its next level.
	 * See previousLevelSpacing to set the opposite spacing.
	 * @see		#getNextLevelSpacing
	 * @see		#setPreviousLevelSpacing
	 * @param nextLevelSpacing The new spacing
	 */
	public void setNextLevelSpacing(double nextLevelSpacing){
		this.nextLevelSpacing = nextLevelSpacing;
	}
	/**
	 * Returns the current spacing for each node above the control node.
	 * @see		#setNextLevelSpacing
	 * @return The spacing
	 */
	public double getNextLevelSpacing(){
		return nextLevelSpacing;
	}
	/**
	 * Changes the spacing for each node on the same level per
	 * compared to the others. 
	 * Default spacing is 15.
	 * @see		#getNodeSpacing
	 * @param nodeSpacing The new spacing
	 */
	public void setNodeSpacing(double nodeSpacing){
		this.nodeSpacing = nodeSpacing;
	}
	/**
	 * Returns the current spacing for each node on same level.
	 * @see		#setNodeSpacing
	 * @return The spacing
	 */
	public double getNodeSpacing(){
		return nodeSpacing;
	}
	/**
	 * Changes the nodes relative position anchor point.
	 * The possible values are {POSITION_BEFORE_BUS, POSITION_AFTER_BUS},
	 * The default value is POSITION_BEFORE_BUS.
	 * @see		#getNodesRelativePosition
	 * @param nodesRelativePosition The new relative position anchor
	 */
	public void setNodesRelativePosition(int nodesRelativePosition){
		this.nodesRelativePosition = nodesRelativePosition;
	}
	/**
	 * Returns the nodes relative position anchor point.
	 * @see		#setNodesRelativePosition
	 * @return The relative position anchor
	 */
	public int getNodesRelativePosition(){
		return nodesRelativePosition;
	}
	/**
	 * Changes the bus order policy. The bus order policy is referring to
	 * the way that nodes positionning are handled on the bus layout.
	 * The possible values are LIST_ORDER (as in the list of nodes of the layout),
	 * CLOSEST_POSITION_ORDER (as in the list of bus control node handles),
	 * and the WIDTH_ORDER_*, HEIGHT_ORDER_* and SURFACE_ORDER_* values.
	 * Default value is LIST_ORDER.
	 * @see		#getOrder
	 * @param order The new bus order policy
	 */
	public void setOrder(int order){
		this.order = order;
	}
	/**
	 * Returns the bus order policy currently in use.
	 * @see		#setOrder
	 * @return The bus order policy
	 */
	public int getOrder(){
		return order;
	}
	/**
	 * Changes the bus orientation. The possible values are {ORIENTATION_HORIZONTAL, ORIENTATION_VERTICAL}.
	 * The default value is ORIENTATION_HORIZONTAL.
	 * @see		#getOrientation
	 * @param orientation The new orientation
	 */
	public void setOrientation(int orientation){
		this.orientation = orientation;
	}
	/**
	 * Returns the bus orientation.
	 * @see		#setOrientation
	 * @return The orientation
	 */
	public int getOrientation(){
		return orientation;
	}
	/**
	 * Changes the current popup policy. Can be any DISPLAY_POPUP_* value.
	 * Default value is DISPLAY_POPUP_ENABLED.
	 * @see		#getPopupPolicy
	 * @param popupPolicy The new popup policy
	 */
	public void setPopupPolicy(int popupPolicy){
		this.popupPolicy = popupPolicy;
	}
	/**
	 * Returns the popup policy currently in use.
	 * @see		#setPopupPolicy
	 * @return The popup policy
	 */
	public int getPopupPolicy(){
		return popupPolicy;
	}
	/**
	 * Changes the spacing for each node below the control node.
	 * Default spacing is 25. Note that this value sets the spacing from
	 * the nodes (objects to layout) to its previous level.
	 * See nextLevelSpacing to set the opposite spacing.
	 * @see		#getPreviousLevelSpacing
	 * @see	 #setNextLevelSpacing
	 * @param previousLevelSpacing The new spacing
	 */
	public void setPreviousLevelSpacing(double previousLevelSpacing){
		this.previousLevelSpacing = previousLevelSpacing;
	}
	/**
	 * Returns the current spacing for each node below the control node.
	 * @see		#setPreviousLevelSpacing
	 * @return The spacing
	 */
	public double getPreviousLevelSpacing(){
		return previousLevelSpacing;
	}

	// ---
	// Interactive utility methods (creation, edition, ...)
	// ---

	static Class lxBusLayoutClass;

	public static void createInteractively(LxAbstractView view){
		if (lxBusLayoutClass == null) {
			try {
				lxBusLayoutClass = Class.forName("com.gardaria.jloox.layout.LxBusLayout");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
		}
		LxAbstractRectangle.createInteractively(lxBusLayoutClass, view);
	}

	/**
	 * @param useObjectsSize true if should use objects real size as defined by its getSize() function
	 */
	public void setUseObjectsSize(boolean useObjectsSize) {
		this.useObjectsSize = useObjectsSize;
	}
	public boolean isUseObjectsSize() {
		return this.useObjectsSize;
	}

	/**
	 * @undocumented
	 */
	public void readFromJLX(InputStream in, final String version) throws IOException{
		super.readFromJLX(in, version);

		// Fields are read in the same order saveAsJLX writes them; changing either breaks existing
		// files.
		String busReference = LxSaveUtils.readReference(in);
		nextLevelSpacing = LxSaveUtils.readDouble(in);
		previousLevelSpacing = LxSaveUtils.readDouble(in);
		busMargin = LxSaveUtils.readDouble(in);
		nodeSpacing = LxSaveUtils.readDouble(in);
		alignment = LxSaveUtils.readInt(in);
		orientation = LxSaveUtils.readInt(in);
		nodesRelativePosition = LxSaveUtils.readInt(in);
		order = LxSaveUtils.readInt(in);
		useObjectsSize = LxSaveUtils.readBoolean(in);
		fitToBoundsPolicy = LxSaveUtils.readInt(in);

		// An unknown or uninstantiable router class keeps the current router, and its saved data
		// is not read.
		try {
			String lrClassName = LxSaveUtils.readString(in);
			Class lrClass = Class.forName(lrClassName, false, LxBusLayout.class.getClassLoader());
			if (!LxLinkRouter.class.isAssignableFrom(lrClass)) {
				throw new IOException("Not a link router class: " + lrClassName);
			}
			this.linkRouter = (LxLinkRouter)lrClass.newInstance();
			this.linkRouter.readFromJLX(in);
		} catch (ClassNotFoundException ce) {
		} catch (InstantiationException ie) {
		} catch (IllegalAccessException iae) {
		} // end catch
		
		//always call that for this low-level plugin components
		LxSaveUtils.readEndOfPart(in);

		// The bus is resolved after loading ends, since the referenced component may not be read
		// yet.
		LxSaveUtils.addPostProcessing(new LxSaveUtils.PostProcessing(){
			private final LxBusLayout layout = LxBusLayout.this;
			public void run() throws IOException{
				LxAbstractGraph graph = ((LxComponent)layout).getGraph();
				LxBusLayout.this.busLxComponent = (LxAbstractPolyline)
					LxSaveUtils.getComponentByReference(graph, busReference);
			}
		});
	}

	/**
	 * Removes all components from the layout
	 */
	public void removeAll() {
		super.removeAll();
		// The bus is dropped with the components so the next layout creates or receives a new one.
		busLxComponent = null;
	}

	/**
	 * @undocumented
	 */
	public void saveAsJLX(OutputStream out) throws IOException{
		// getComponents is called before writing the bus reference.
		super.saveAsJLX(out);

		getComponents();
		LxSaveUtils.writeReference(out, busLxComponent);
		LxSaveUtils.writeDouble(out, nextLevelSpacing);
		LxSaveUtils.writeDouble(out, previousLevelSpacing);
		LxSaveUtils.writeDouble(out, busMargin);
		LxSaveUtils.writeDouble(out, nodeSpacing);
		LxSaveUtils.writeInt(out, alignment);
		LxSaveUtils.writeInt(out, orientation);
		LxSaveUtils.writeInt(out, nodesRelativePosition);
		LxSaveUtils.writeInt(out, order);
		LxSaveUtils.writeBoolean(out, useObjectsSize);
		LxSaveUtils.writeInt(out, this.fitToBoundsPolicy);

		if (this.linkRouter != null) {
			// The router class name is written so readFromJLX can recreate it by reflection; a
			// null router writes an empty name, which readFromJLX skips.
			LxSaveUtils.writeString(out, this.linkRouter.getClass().getName());
			this.linkRouter.saveAsJLX(out);
		} else {
			LxSaveUtils.writeString(out, "");
		}

		//always call that for this low-level plugin components
		LxSaveUtils.writeEndOfPart(out);
	}

	/**
	 * @param comp
	 * @return the size used to compute the layout
	 */
	protected Dimension2D getObjectSize(LxComponent comp) {
		return comp.getSize();
	}

	/**
	 * Creates the settings dialog for that layout
	 * @return The created settings dialog
	 */
	protected SettingsDialog createSettingsDialog() {
		SettingsDialog dialog = super.createSettingsDialog();
		dialog.setTitle(Resources.get(DIALOG_TITLE, "Bus layout settings"));

		JPanel mainPanel = dialog.getMainPanel();
		//panels
		JPanel jSpacingPanel = new JPanel();
		JPanel jPanel8 = new JPanel();

		JLabel jNextLevelSpacingLabel = new JLabel();
		JLabel jPreviousLevelSpacingLabel = new JLabel();
		JLabel jNodeSpacingLabel = new JLabel();
		JLabel jMarginLabel = new JLabel();

		SettingsDialog.JDoubleField jNextLevelSpacingTextField = new SettingsDialog.JDoubleField(dialog, nextLevelSpacing);
		SettingsDialog.JDoubleField jPreviousLevelSpacingTextField = new SettingsDialog.JDoubleField(dialog, previousLevelSpacing);
		SettingsDialog.JDoubleField jNodeSpacingTextField = new SettingsDialog.JDoubleField(dialog, nodeSpacing);
		SettingsDialog.JDoubleField jBusMarginTextField = new SettingsDialog.JDoubleField(dialog, busMargin);
		JCheckBox jUseObjectsSizeCheckBox = new JCheckBox();

		JPanel jLayoutPanel = new JPanel();
		JPanel jPanel7 = new JPanel();
		JLabel jOrientationLabel = new JLabel();
		JLabel jAlignementLabel = new JLabel();
		JLabel jObjectPositionLabel = new JLabel();
		JComboBox jOrientationComboBox = new JComboBox();
		JComboBox jAlignmentComboBox = new JComboBox();
		JComboBox jObjectPositionComboBox = new JComboBox();
		JComboBox jFitToBoundsPolicyComboBox = new JComboBox();
		JLabel jLabel1 = new JLabel();
		JComboBox jObjectsOrderComboBox = new JComboBox();
		JButton jApplyButton = new JButton();
		JButton jOkButton = new JButton();
		JButton jCancelButton = new JButton();

		mainPanel.setLayout(new BoxLayout(mainPanel, BoxLayout.Y_AXIS));

		jSpacingPanel.setLayout(new BorderLayout());

		jSpacingPanel.setBorder(new TitledBorder(SettingsDialog.stdHalfBorder,Resources.get(DIALOG_SPACING_LABEL,"Spacing"),TitledBorder.LEADING,TitledBorder.TOP));

		jPanel8.setLayout(new GridBagLayout());
		jPanel8.setBorder(new EmptyBorder(new Insets(8, 8, 8, 8)));
		jNextLevelSpacingLabel.setText(Resources.get(DIALOG_SPACING_TO_NEXT_LEVEL_LABEL,"To Bus: "));
		jNextLevelSpacingLabel.setLabelFor(jNextLevelSpacingTextField);

		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridy = 1;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		jPanel8.add(jNextLevelSpacingLabel,gridBagConstraints);
		jPreviousLevelSpacingLabel.setLabelFor(jPreviousLevelSpacingTextField);
		jPreviousLevelSpacingLabel.setText(Resources.get(DIALOG_SPACING_TO_PREVIOUS_LEVEL_LABEL,"From Bus: "));

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridy = 2;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		jPanel8.add(jPreviousLevelSpacingLabel,gridBagConstraints);
		jNodeSpacingLabel.setLabelFor(jNodeSpacingTextField);
		jNodeSpacingLabel.setText(Resources.get(DIALOG_SPACING_NODE_SPACING_LABEL, "Between Objects: "));

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridy = 3;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		jPanel8.add(jNodeSpacingLabel,gridBagConstraints);
		jMarginLabel.setLabelFor(jBusMarginTextField);
		jMarginLabel.setText(Resources.get(DIALOG_SPACING_MARGIN_LABEL, "Margin: "));

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridy = 4;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		jPanel8.add(jMarginLabel,gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.ipadx = 40;
		jPanel8.add(jNextLevelSpacingTextField,gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridy = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.ipadx = 40;
		jPanel8.add(jPreviousLevelSpacingTextField,gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridy = 3;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.ipadx = 40;
		jPanel8.add(jNodeSpacingTextField,gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridy = 4;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.ipadx = 40;
		jPanel8.add(jBusMarginTextField,gridBagConstraints);

		jUseObjectsSizeCheckBox.setText(Resources.get(DIALOG_USE_OBJECTS_SIZE_LABEL, "Use Objects Size"));

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.anchor = GridBagConstraints.WEST;

		jPanel8.add(jUseObjectsSizeCheckBox,gridBagConstraints);
		JLabel jFitToBoundsPolicyLabel = new JLabel();
		jFitToBoundsPolicyLabel.setText(Resources.get(DIALOG_FIT_TO_BOUNDS_POLICY_LABEL, "Fit to Bounds Policy: "));

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridy = 5;
		gridBagConstraints.anchor = GridBagConstraints.WEST;

		jPanel8.add(jFitToBoundsPolicyLabel, gridBagConstraints);
		String[] fitToBoundsPolicies = new String[] {
				Resources.get(DIALOG_FIT_POLICY_ALWAYS_LABEL, "Always"), 
				Resources.get(DIALOG_FIT_POLICY_NEVER_LABEL, "Never"), 
				Resources.get(DIALOG_FIT_POLICY_AS_NEEDED_LABEL, "As Needed")
		};
		jFitToBoundsPolicyComboBox.setModel(new DefaultComboBoxModel(fitToBoundsPolicies));

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridy = 5;
		gridBagConstraints.gridwidth = 1;
		gridBagConstraints.anchor = GridBagConstraints.WEST;

		jPanel8.add(jFitToBoundsPolicyComboBox, gridBagConstraints);
		jSpacingPanel.add(jPanel8,BorderLayout.WEST);

		jLayoutPanel.setLayout(new BorderLayout());
		jLayoutPanel.setBorder(new TitledBorder(SettingsDialog.stdHalfBorder,Resources.get(DIALOG_LAYOUT_LABEL,"Layout"),TitledBorder.LEADING,TitledBorder.TOP));

		jPanel7.setLayout(new GridBagLayout());
		jPanel7.setBorder(new EmptyBorder(new Insets(8, 8, 8, 8)));
		jOrientationLabel.setText(Resources.get(DIALOG_LAYOUT_ORIENTATION_LABEL,"Orientation: "));

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		jPanel7.add(jOrientationLabel,gridBagConstraints);
		jAlignementLabel.setText(Resources.get(DIALOG_LAYOUT_ALIGNMENT_LABEL,"Object Alignment: "));

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridy = 1;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		jPanel7.add(jAlignementLabel,gridBagConstraints);
		jObjectPositionLabel.setText(Resources.get(DIALOG_LAYOUT_OBJECT_POSITION_LABEL,"Object Position: "));

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridy = 2;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		jPanel7.add(jObjectPositionLabel,gridBagConstraints);
		String[] orientations = new String[] {
				Resources.get(DIALOG_LAYOUT_ORIENTATION_HORIZONTAL_LABEL, "Horizontal"),
				Resources.get(DIALOG_LAYOUT_ORIENTATION_VERTICAL_LABEL, "Vertical")
		};
		jOrientationComboBox.setModel(new DefaultComboBoxModel(orientations));

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		jPanel7.add(jOrientationComboBox,gridBagConstraints);
		String[] alignments = new String[] {
			Resources.get(DIALOG_LAYOUT_ALIGNMENT_TOP_LEFT_LABEL, "Top/Left"),
			Resources.get(DIALOG_LAYOUT_ALIGNMENT_CENTER_LABEL, "Center"),
			Resources.get(DIALOG_LAYOUT_ALIGNMENT_BOTTOM_RIGHT_LABEL, "Bottom/Right")
		};
		jAlignmentComboBox.setModel(new DefaultComboBoxModel(alignments));

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		jPanel7.add(jAlignmentComboBox,gridBagConstraints);
		String[] busPositions = new String[] {
				Resources.get(DIALOG_LAYOUT_POSITION_BEFORE_BUS_LABEL, "Before Bus"),
				Resources.get(DIALOG_LAYOUT_POSITION_AFTER_BUS_LABEL, "After Bus")
		};
		jObjectPositionComboBox.setModel(new DefaultComboBoxModel(busPositions));

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridy = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		jPanel7.add(jObjectPositionComboBox,gridBagConstraints);
		jLabel1.setText(Resources.get(DIALOG_SORT_LABEL,"Object Order"));

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridy = 3;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		jPanel7.add(jLabel1,gridBagConstraints);
		String orders[] = new String[] {
				Resources.get(DIALOG_SORT_LIST_ORDER_LABEL, "List Order"),
				Resources.get(DIALOG_SORT_CLOSEST_POSITION_ORDER_LABEL, "Closest"),
				Resources.get(DIALOG_SORT_WIDTH_ORDER_ASCENDING_LABEL, "Ascending Width"),
				Resources.get(DIALOG_SORT_WIDTH_ORDER_DESCENDING_LABEL, "Descending Width"),
				Resources.get(DIALOG_SORT_HEIGHT_ORDER_ASCENDING_LABEL, "Ascending Height"),
				Resources.get(DIALOG_SORT_HEIGHT_ORDER_DESCENDING_LABEL, "Descending Height"),
				Resources.get(DIALOG_SORT_SURFACE_ORDER_ASCENDING_LABEL, "Ascending Surface"),
				Resources.get(DIALOG_SORT_SURFACE_ORDER_DESCENDING_LABEL, "Descending Surface")
		};
		jObjectsOrderComboBox.setModel(new DefaultComboBoxModel(orders));

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridy = 3;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		jPanel7.add(jObjectsOrderComboBox,gridBagConstraints);
		jLayoutPanel.add(jPanel7,BorderLayout.WEST);
		mainPanel.add(jLayoutPanel);

		mainPanel.add(jSpacingPanel);
			
		jUseObjectsSizeCheckBox.setSelected(useObjectsSize);
		// Combo indices map directly to the constant values, so list entries must stay in constant
		// order; SURFACE_ORDER_DESCENDING is -6 and maps to the last entry instead.
		jFitToBoundsPolicyComboBox.setSelectedIndex(fitToBoundsPolicy);
		jAlignmentComboBox.setSelectedIndex(alignment);
		jObjectPositionComboBox.setSelectedIndex(nodesRelativePosition);
		jOrientationComboBox.setSelectedIndex(orientation);
		jObjectsOrderComboBox.setSelectedIndex(order == SURFACE_ORDER_DESCENDING ? orders.length - 1 : order);

		// A NaN field stops applying at that point; settings before it are already changed and
		// those after it are not.
		dialog.addApplyListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				setNodesRelativePosition(jObjectPositionComboBox.getSelectedIndex());
				setUseObjectsSize(jUseObjectsSizeCheckBox.isSelected());
				setFitToBoundsPolicy(jFitToBoundsPolicyComboBox.getSelectedIndex());
				double value;
				value = jNodeSpacingTextField.getValue();
				if (Double.isNaN(value)) {
					return;
				}
				setNodeSpacing(value);
				value = jBusMarginTextField.getValue();
				if (Double.isNaN(value)) {
					return;
				}
				setBusMargin(value);

				int orderIndex = jObjectsOrderComboBox.getSelectedIndex();
				setOrder(orderIndex == orders.length - 1 ? SURFACE_ORDER_DESCENDING : orderIndex);

				setOrientation(jOrientationComboBox.getSelectedIndex());
				setAlignment(jAlignmentComboBox.getSelectedIndex());

				value = jNextLevelSpacingTextField.getValue();
				if (Double.isNaN(value)) {
					return;
				}
				setNextLevelSpacing(value);
				value = jPreviousLevelSpacingTextField.getValue();
				if (Double.isNaN(value)) {
					return;
				}
				setPreviousLevelSpacing(value);
			}
		});
		dialog.pack();
		return dialog;
	}
										


	/**
	 * Returns 1 when no graph can be found from the layout, the bus or the first child; otherwise
	 * 0 or LAYOUT_INTERRUPTED.
	 */
	protected int performLayout() {
		nodes.clear();
		// Without a bus one is created in the graph; an existing bus without a graph is added to
		// the graph of the layout or first child.
		if(busLxComponent == null){
			graph = getGraph();
			if (graph == null && getComponentCount() > 0) {
				graph = getComponent(0).getGraph();
			}
			busLxComponent = new LxPolyline(graph);
		} else {
			graph = busLxComponent.getGraph();
			if (graph == null) {
				graph = getGraph();
				if (graph == null) {
					if (getComponentCount() > 0) {
						graph = 
							getComponent(0).getGraph();
					}
				}
				if (graph != null) {
					graph.add(busLxComponent);
				}
			}
		}
		if (graph == null) {
			return 1;
		}
		// Links and the bus itself are not laid out as nodes.
		for (int i = 0; i < getComponentCount(); i++) {
			LxComponent child = getComponent(i);
			if (child != busLxComponent && 
				!(child instanceof LxAbstractLink)) {
				nodes.add(child);
			}
		}
		//the layout thread may have been stopped before the actual computation
		if (Thread.currentThread() == _layoutThread && !_layoutThread.isGoing()) {
			return LAYOUT_INTERRUPTED;
		}
		
		final Bus bus = new Bus();
		bus.layout();
		if (Thread.currentThread() == _layoutThread && !_layoutThread.isGoing()) {
			return LAYOUT_INTERRUPTED;
		}
		Runnable positionProcess = new Runnable() {
			public void run() {
				preLayoutProcess();
				bus.applyChanges();
				if (linkRouter != null) {
					bus.routeLinks();
				}
				if (labelOptimizer != null) {
					labelOptimizer.run();
				}
				postLayoutProcess();
			}
		};
		// On a layout thread the changes are queued for the Swing event thread, and run directly
		// otherwise; nodes is cleared below possibly before the queued run, though it only reads
		// the Bus's own lists.
		if (Thread.currentThread() instanceof LayoutThread) {
			SwingUtilities.invokeLater(positionProcess);
		} else {
			positionProcess.run();
		}
		
		nodes.clear();
		return 0;
	}

	/**
	 * Defaults shared by all constructors; a BusLinkRouter is always installed.
	 */
	void init() {
		nextLevelSpacing = 15;
		previousLevelSpacing = 25;
		busMargin = 10;
		nodeSpacing = 15;
		alignment = ALIGNMENT_CENTER;
		orientation = ORIENTATION_HORIZONTAL;
		nodesRelativePosition = POSITION_BEFORE_BUS;
		order = LIST_ORDER;
		fitToBoundsPolicy = FIT_NEVER;
		useObjectsSize = true;
		linkRouter = new BusLinkRouter();
		labelOptimizer = null;
		popupPolicy = DISPLAY_POPUP_ENABLED;
	}
	/**
	 * Spreads all links of a node evenly along its side facing the bus when multipleLinks is on.
	 */
	public static class BusLinkRouter implements LxLinkRouter {

		LxLinkBundle lb;
		private boolean multipleLinks;

		public BusLinkRouter() {

			this.multipleLinks = true;
			lb = new LxLinkBundle();
			lb.setOffset(0.01);
			lb.setMethod((short) 1);
			lb.setStartOnBorder(false);
		}

		/**
		* The graph of the routed components is used instead.
		*/
		public void setGraph(LxAbstractGraph graph) {

			// NOP, will use first component's graph method
		}

		/**
		* The graph of the routed components is used instead.
		*/
		public LxAbstractGraph getGraph() {
			return null;
			// NOP, will use first component's graph method
		}

		/**
		 * @param multipleLinks the multipleLinks to set
		 */
		public void setMultipleLinks(boolean multipleLinks) {
			this.multipleLinks = multipleLinks;
		}

		/**
		 * @return the multipleLinks
		 */
		public boolean isMultipleLinks() {
			return multipleLinks;
		}
		
		/**
		* @undocumented
		*/
		public void readFromJLX(InputStream in) throws IOException {
		
			// Reads the same fields saveAsJLX writes, in that order.
			this.multipleLinks = LxSaveUtils.readBoolean(in);
			LxSaveUtils.readEndOfPart(in);
		}

		/**
		* Spreads the links of the first component along its side facing the second component.
		*/
		public void routeLinks(LxComponent firstComp, LxComponent secondComp) {
			if (this.multipleLinks) {
				LxAbstractLink[] links = firstComp.getGraph().getLinks(firstComp);
				if (links.length >= 1) {

					LxAbstractLink aLink = (LxAbstractLink)links[0];
					double dim;
					// Side chosen by the larger centre offset: a wider horizontal gap uses the
					// width, otherwise the height.
					if (Math.abs(firstComp.getCenterX() - secondComp.getCenterX()) > Math.abs(firstComp.getCenterY() - secondComp.getCenterY())) {
						dim = firstComp.getWidth();
					} else {
						dim = firstComp.getHeight();
					}
					lb.removeAll();
					// n links split the side into n + 1 gaps; 3 links on a 100 side give spacing
					// 25.
					lb.setSpacing(dim / (links.length + 1));
					for (int i = 0; i < links.length; i++) {
						LxAbstractLink link = links[i];
						lb.add(link);
					}
					lb.run();
				}
			}
		}

		/**
		* @undocumented
		*/
		public void saveAsJLX(OutputStream out) throws IOException {
			LxSaveUtils.writeBoolean(out, multipleLinks);
			LxSaveUtils.writeEndOfPart(out);
		}
	}

	class Bus {
		Comparator ascendingHeightComparator;

		Comparator ascendingSurfaceComparator;
		Comparator ascendingWidthComparator;
		double busAxisDim;
		// relative to origin
		double busAxisPos;
		// relative to origin
		double busNormalAxisDim;
		double busNormalAxisPos;
		Comparator descendingHeightComparator;
		Comparator descendingSurfaceComparator;
		Comparator descendingWidthComparator;
		double firstLevelNormalAxisDim;
		/** points in line primitive format, relative to the layout origin */
		private double[] busPoints;
		
		private ArrayList levels = new ArrayList();
		private ArrayList nodes = new ArrayList();
		private ArrayList layoutNodes = new ArrayList(LxBusLayout.this.nodes);

		{

			// Comparators truncate the difference to int, so sizes differing by less than 1
			// compare equal and keep their list order.
			ascendingHeightComparator = new Comparator() {
				public int compare(Object o1, Object o2) {
					return (int) (((Node) o1).getHeight() - ((Node) o2).getHeight());
				}
			};
		}

		{

			ascendingSurfaceComparator = new Comparator() {
				public int compare(Object o1, Object o2) {
					return (int) (((Node) o1).getWidth() * ((Node) o1).getHeight() - ((Node) o2).getWidth()
						* ((Node) o2).getHeight());
				}
			};
		}

		{

			ascendingWidthComparator = new Comparator() {
				public int compare(Object o1, Object o2) {
					return (int) (((Node) o1).getWidth() - ((Node) o2).getWidth());
				}
			};
		}

		{

			descendingHeightComparator = new Comparator() {
				public int compare(Object o1, Object o2) {
					return (int) (((Node) o2).getHeight() - ((Node) o1).getHeight());
				}
			};
		}

		{

			descendingSurfaceComparator = new Comparator() {
				public int compare(Object o1, Object o2) {
					return (int) (((Node) o2).getWidth() * ((Node) o2).getHeight() - ((Node) o1).getWidth()
						* ((Node) o1).getHeight());
				}
			};
		}

		{

			descendingWidthComparator = new Comparator() {
				public int compare(Object o1, Object o2) {
					return (int) (((Node) o2).getWidth() - ((Node) o1).getWidth());
				}
			};
		}

		void applyChanges() {
			Rectangle2D layoutBounds = getBounds();

			double layoutX = layoutBounds.getX();
			double layoutY = layoutBounds.getY();
			double currentNormalAxisPos = 0;
			LxRectangle tempRect = new LxRectangle(new Rectangle2D.Double(0, 0, 0, 0));
			LxHandle tempCompHandle = tempRect.getHandle(0);

			// move all links ending on bus and change offset
			Iterator it = nodes.iterator();

			while (it.hasNext()) {
				Node node = (Node) it.next();
				LxComponent looxNode = node.getLooxNode();
				LxAbstractLink[] links = graph.getLinks(looxNode);
				for (int i = 0; i < links.length; i++) {
					LxAbstractLink link = links[i];
					LxHandle handle1 = link.getHandle1();
					LxHandle handle2 = link.getHandle2();

					// Links are first moved onto a throw-away rectangle handle so they survive the
					// bus handles being removed below; they are moved onto new bus handles in the
					// level loop.
					link.setStartOnBorder(true);

					// Only links between this node and the bus are redirected; links to other
					// nodes keep their ends.
					if (handle1.getComponent() == looxNode && handle2.getComponent() == busLxComponent) {
						link.setHandles(handle1, tempCompHandle);
					} else if (handle2.getComponent() == looxNode && handle1.getComponent() == busLxComponent) {
						link.setHandles(tempCompHandle, handle2);
					}
				}
			}

			// delete all bus handles
			busLxComponent.removeAllHandles(false);
			((LxPathElement) busLxComponent).removeAllPathPoints();
			
			// compute and position bus handles
			for (int i = 0; i < busPoints.length; i += 2) {
				if (orientation == ORIENTATION_HORIZONTAL) {
					busPoints[i] += layoutX;
					busPoints[i + 1] += layoutY;
				} else {
					double temp = busPoints[i];
					busPoints[i] = busPoints[i + 1] + layoutX;
					busPoints[i + 1] = temp + layoutY;
				}
			}
			
			busLxComponent.setPoints(busPoints);
			busLxComponent.setClosed(false);
			for (Iterator itLevels = levels.iterator(); itLevels.hasNext();) {
				Level currentLevel = (Level) itLevels.next();
				double maxNormalAxisDim = currentLevel.getNodeMaxNormalAxisDim();

				for (Iterator bnIt = currentLevel.getNodes().iterator(); bnIt.hasNext();) {
					Node node = (Node) bnIt.next();
					LxComponent looxNode = node.getLooxNode();
					LxAbstractLink[] links = graph.getLinks(looxNode);
					LxHandle busHandle = null;
					for (int i = 0; i < links.length; i++) {
						LxAbstractLink link = links[i];
						LxHandle handle1 = link.getHandle1();
						LxHandle handle2 = link.getHandle2();

						// A bus handle is created only when the node has at least one link, and
						// every link of that node to the temporary rectangle shares it.
						if (busHandle == null) {
							busHandle = new LxHandle(0, 0);
							busLxComponent.addHandle(busHandle);
						}

						if (handle1.getComponent() == looxNode && handle2.getComponent() == tempRect) {
							link.setHandles(handle1, busHandle);
						} else if (handle2.getComponent() == looxNode && handle1.getComponent() == tempRect) {
							link.setHandles(busHandle, handle2);
						}
					}

					double busAbsoluteNormalAxisPosition;
					if (nodesRelativePosition == POSITION_BEFORE_BUS) {
						busAbsoluteNormalAxisPosition = currentNormalAxisPos + maxNormalAxisDim + nextLevelSpacing;
					} else {
						busAbsoluteNormalAxisPosition = currentNormalAxisPos;
					}
					// The node's axis centre is what the bus handle targets; with useObjectsSize
					// false getAxisDim is 0, so this is the node's start position.
					double absoluteAxisPosition = node.getAxisPosition() + node.getAxisDim() / 2.0f;
					
					//Compute the relative position within the Object line primitive
					double busRelativeX  = (absoluteAxisPosition / this.busAxisDim) - 0.5d;
					double busRelativeY = Double.NaN;
					if (nodesRelativePosition == POSITION_BEFORE_BUS) {
						// We need to translate normalX into a relative Y position
						// relative position ranges [-0.5 ; 0.5]
						if(busNormalAxisDim != firstLevelNormalAxisDim) {
							// Before the bus, the first bus segment sits at
							// firstLevelNormalAxisDim, so the normal range is measured from there;
							// with first level 40, total 170 and bus at 105, (105-40)/130 - 0.5 =
							// 0.
							busRelativeY = ((busAbsoluteNormalAxisPosition - firstLevelNormalAxisDim) / 
								(busNormalAxisDim - firstLevelNormalAxisDim)) - 0.5d;
						} else {
							busRelativeY = 0.0d;
						}
					} else {
						// After the bus the first segment is at 0, so the whole busNormalAxisDim
						// is the range; a zero bus dimension means a single segment, centred at 0.
						if (busNormalAxisDim != 0) {
							busRelativeY = busAbsoluteNormalAxisPosition /
								busNormalAxisDim - 0.5d;
						} else {
							busRelativeY = 0.0d;
						}
					}

					if (orientation == ORIENTATION_HORIZONTAL) {
						busHandle.setCenter(busRelativeX, busRelativeY);
					} else {
						// For a vertical bus the axis and normal coordinates swap places in the
						// handle centre.
						busHandle.setCenter(busRelativeY, busRelativeX);
					}

					if (orientation == ORIENTATION_HORIZONTAL) {
						double absc = layoutX + node.getAxisPosition();
						double ordo = layoutY + node.getNormalAxisPosition();
						looxNode.setCenter(absc + node.getAxisDim() / 2.0f, ordo + node.getNormalAxisDim() / 2.0f);
					} else {
						double absc = layoutX + node.getNormalAxisPosition();
						double ordo = layoutY + node.getAxisPosition();
						looxNode.setCenter(absc + node.getNormalAxisDim() / 2.0f, ordo + node.getAxisDim() / 2.0f);
					}
				}
				// Must advance exactly as computeNodesNormalAxisPosition does, otherwise handles
				// and nodes fall on different levels.
				currentNormalAxisPos += maxNormalAxisDim;
				currentNormalAxisPos += nextLevelSpacing;
				currentNormalAxisPos += previousLevelSpacing;

			}
			
			//Compute bounding box
			double maxX = -Double.MAX_VALUE;
			double maxY = -Double.MAX_VALUE;
			double minX = Double.MAX_VALUE;
			double minY = Double.MAX_VALUE;
			
			// The bounding box spans every non-link child and the bus, including children not
			// linked to the bus and so never moved.
			for(Iterator it1 = layoutNodes.iterator(); it1.hasNext(); ) {
				LxComponent comp = (LxComponent)it1.next();
				maxX = Math.max(maxX, comp.getX() + comp.getWidth());
				maxY = Math.max(maxY, comp.getY() + comp.getHeight());
				minX = Math.min(minX, comp.getX());
				minY = Math.min(minY, comp.getY());
			}
			maxX = Math.max(maxX, busLxComponent.getX() + busLxComponent.getWidth());
			maxY = Math.max(maxY, busLxComponent.getY() + busLxComponent.getHeight());
			minX = Math.min(minX, busLxComponent.getX());
			minY = Math.min(minY, busLxComponent.getY());

			// Compared against the layout size before any scaling; a zero width or height layout
			// makes the ratios below infinite.
			boolean objectsOutside = maxX - minX > layoutBounds.getWidth() ||
					maxY - minY > layoutBounds.getHeight();
			// FIT_ALWAYS always scales, FIT_AS_NEEDED only when objects do not fit the bounds
			boolean needToFit = fitToBoundsPolicy == FIT_ALWAYS || 
					(fitToBoundsPolicy == FIT_AS_NEEDED && objectsOutside);
			if (needToFit) {
				//Apply global scaling in case some objects were outside the bounds
				double xRatio = (maxX - minX) / layoutBounds.getWidth();
				double yRatio = (maxY - minY) / layoutBounds.getHeight();
				boolean busFitted = false;
				
				LxComponent comp;
				for (int i = 0; i < LxBusLayout.this.getComponentCount(); i++) {
					comp = (LxComponent) LxBusLayout.this.getComponent(i);
					double x = comp.getX();
					double y = comp.getY();
					double w = comp.getWidth();
					double h = comp.getHeight();
				
					//scale and reposition the object
					comp.setX(minX + (x - minX) / xRatio);
					comp.setY(minY + (y - minY) / yRatio);

					if (comp == LxBusLayout.this.busLxComponent) {
						busFitted = true;
						// Only the bus is resized; other components are moved but keep their size.
						comp.setWidth(w / xRatio);
						comp.setHeight(h / yRatio);
					}
				}
				if (!busFitted) {
					// the bus is not one of the layout components, scale it separately
					double x = busLxComponent.getX();
					double y = busLxComponent.getY();
					double w = busLxComponent.getWidth();
					double h = busLxComponent.getHeight();

					busLxComponent.setX(minX + (x - minX) / xRatio);
					busLxComponent.setY(minY + (y - minY) / yRatio);
					busLxComponent.setWidth(w / xRatio);
					busLxComponent.setHeight(h / yRatio);
				}
			}
			// FIT_NEVER and objects outside the bounds: layout bounds will grow
			if (fitToBoundsPolicy == FIT_NEVER && objectsOutside) {
				// The layout keeps its origin and takes the content size, even if the content
				// starts elsewhere than the origin.
				LxBusLayout.this.setBounds(layoutX, layoutY, maxX - minX, maxY - minY);
			}
		}

		/**
		 * Computes node positions and bus points in axis/normal coordinates relative to the layout
		 * origin; nothing is moved until applyChanges.
		 */
		void layout() {
			Rectangle2D layoutBounds = getBounds();
			if (orientation == LxBusLayout.ORIENTATION_HORIZONTAL) {
				busAxisDim = layoutBounds.getWidth();
				busAxisPos = layoutBounds.getX();
				busNormalAxisPos = layoutBounds.getY();
			} else {
				busAxisDim = layoutBounds.getHeight();
				busAxisPos = layoutBounds.getY();
				busNormalAxisPos = layoutBounds.getX();
			}
			// Only nodes linked to the bus take part; unlinked children are ignored from here on.
			createBusNodes();
			if (order == CLOSEST_POSITION_ORDER) {
				// order nodes
				LinkedList availables = new LinkedList(nodes);
				nodes.clear();
				// let's retrieve the bus points
				Point2D[] points = busLxComponent.getPoints();
				if (nodesRelativePosition == POSITION_BEFORE_BUS) {
					boolean leftToRight = true;
					// Points are taken in pairs, one pair per bus segment; the first point of each
					// pair gives the segment's normal position. Nodes whose centre lies before it
					// go to that segment, and the sort direction alternates to follow the bus
					// zigzag.
					for (int currentPointIndex = 0; currentPointIndex < (points.length - 1); currentPointIndex += 2) {
						Point2D currentPoint = points[currentPointIndex];
						double p;
						if (orientation == ORIENTATION_HORIZONTAL) {
							p = currentPoint.getY() - layoutBounds.getY();
						} else {
							p = currentPoint.getX() - layoutBounds.getX();
						}
						// let's retrieve all nodes before this bus segment
						LinkedList rightSided = new LinkedList();
						for (Iterator it = availables.iterator(); it.hasNext();) {
							Node n = (Node) it.next();
							// Nodes already claimed by an earlier segment are removed, so each
							// node is placed once; nodes beyond the last segment are appended
							// after it.
							if (n.getNormalAxisCenter() < p) {
								rightSided.add(n);
								it.remove();
							}
						}
						Collections.sort(rightSided, new MyComparator(leftToRight));
						nodes.addAll(rightSided);

						leftToRight = !leftToRight;
					}
					nodes.addAll(availables);
				} else {
					// Walking backwards, the direction starts so it matches the forward
					// alternation: with an odd number of segments the last one runs left to right.
					boolean leftToRight = ((points.length / 2) & 1) == 1;
					for (int currentPointIndex = points.length - 1; currentPointIndex >= 1; currentPointIndex -= 2) {
						Point2D currentPoint = points[currentPointIndex];
						double p;
						if (orientation == ORIENTATION_HORIZONTAL) {
							p = currentPoint.getY() - layoutBounds.getY();
						} else {
							p = currentPoint.getX() - layoutBounds.getX();
						}
						// let's retrieve all nodes after this bus segment
						LinkedList rightSided = new LinkedList();
						for (Iterator it = availables.iterator(); it.hasNext();) {
							Node n = (Node) it.next();
							if (n.getNormalAxisCenter() > p) {
								rightSided.add(n);
								it.remove();
							}
						}
						Collections.sort(rightSided, new MyComparator(leftToRight));
						// segments are walked backwards, so insert in front
						nodes.addAll(0, rightSided);

						leftToRight = !leftToRight;
					}
					nodes.addAll(0, availables);
				}
			} else {
				sortNodes();
			}
			// Levels must be built before normal dimensions and positions, which both iterate
			// levels.
			dispatchNodes();
			computeNormalAxisDims();
			computeNodesNormalAxisPosition();
		}

		/**
		 * Called only when a link router is set; each node is routed against the bus.
		 */
		void routeLinks() {
			for (Iterator it = nodes.iterator(); it.hasNext();) {
				Node node = (Node) it.next();
				LxComponent firstComp = node.getLooxNode();
				LxComponent secondComp = busLxComponent;
				linkRouter.routeLinks(firstComp, secondComp);
			}
		}

		/**
		 * Writes 4 values (two points) per level into busPoints and sets each node's normal
		 * position; leftToRight must flip in step with dispatchNodes so the bus runs under nodes
		 * in the same order.
		 */
		private void computeNodesNormalAxisPosition() {

			double currentNormalAxisPos = 0;

			// init handles coords for the bus as for now
			busPoints = new double[levels.size() * 4];
			int busPointsIndex = 0;

			boolean leftToRight = true;
			for (Iterator itLevels = levels.iterator(); itLevels.hasNext();) {
				Level currentLevel = (Level) itLevels.next();
				double maxNormalAxisDim = currentLevel.getNodeMaxNormalAxisDim();

				// the bus runs alternately left to right and right to left on each level
				if (leftToRight) {
					//append two points left and right, relative to the layout origin
					busPoints[busPointsIndex] = 0;
					if (nodesRelativePosition == POSITION_BEFORE_BUS) {
						busPoints[busPointsIndex + 1] = currentNormalAxisPos + maxNormalAxisDim + nextLevelSpacing;
					} else {
						busPoints[busPointsIndex + 1] = currentNormalAxisPos;
					}
					busPointsIndex += 2;
					// The right end is one unit inside the bus axis dimension.
					busPoints[busPointsIndex] = busAxisDim - 1d;
					if (nodesRelativePosition == POSITION_BEFORE_BUS) {
						busPoints[busPointsIndex + 1] = currentNormalAxisPos + maxNormalAxisDim + nextLevelSpacing;
					} else {
						busPoints[busPointsIndex + 1] = currentNormalAxisPos;
					}
					busPointsIndex += 2;
				} else {
					//append two points right and left, relative to the layout origin
					busPoints[busPointsIndex] = busAxisDim - 1d;
					if (nodesRelativePosition == POSITION_BEFORE_BUS) {
						busPoints[busPointsIndex + 1] = currentNormalAxisPos + maxNormalAxisDim + nextLevelSpacing;
					} else {
						busPoints[busPointsIndex + 1] = currentNormalAxisPos;
					}
					busPointsIndex += 2;
					busPoints[busPointsIndex] = 0;
					if (nodesRelativePosition == POSITION_BEFORE_BUS) {
						busPoints[busPointsIndex + 1] = currentNormalAxisPos + maxNormalAxisDim + nextLevelSpacing;
					} else {
						busPoints[busPointsIndex + 1] = currentNormalAxisPos;
					}
					busPointsIndex += 2;
				}

				for (Iterator bnIt = currentLevel.getNodes().iterator(); bnIt.hasNext();) {
					Node n = (Node) bnIt.next();
					double nodeNormalAxisPos;
					switch (alignment) {
						case ALIGNMENT_TOP_LEFT:
							nodeNormalAxisPos = currentNormalAxisPos;
							break;
						case ALIGNMENT_CENTER:
							nodeNormalAxisPos = currentNormalAxisPos + (maxNormalAxisDim - n.getNormalAxisDim()) / 2.0d;
							break;
						case ALIGNMENT_BOTTOM_RIGHT:
							nodeNormalAxisPos = currentNormalAxisPos + maxNormalAxisDim - n.getNormalAxisDim();
							break;
						default:
							// Alignment values outside the three constants abort the layout.
							throw new RuntimeException();
					}
					// After the bus, nodes are pushed past the gap that separates them from the
					// bus segment of their level.
					if (nodesRelativePosition == POSITION_AFTER_BUS) {
						nodeNormalAxisPos += previousLevelSpacing;
					}
					n.setNormalAxisPosition(nodeNormalAxisPos);
				}
				currentNormalAxisPos += maxNormalAxisDim;
				currentNormalAxisPos += nextLevelSpacing;
				currentNormalAxisPos += previousLevelSpacing;

				leftToRight = !leftToRight;
			}

		}

		/**
		 * Sums level thicknesses for handle scaling; the first level before the bus counts no
		 * previous spacing, and the last level after the bus counts nothing, as its bus segment
		 * sits at the level's start.
		 */
		private void computeNormalAxisDims() {
			busNormalAxisDim = 0;
			// Stays NaN unless the first level is placed before the bus; only then is it read.
			firstLevelNormalAxisDim = Double.NaN;

			int levelIndex = 0;
			for (Iterator itLevels = levels.iterator(); itLevels.hasNext();) {
				Level level = (Level) itLevels.next();

				double levelNormalAxisDim;
				double maxNormalAxisDim = level.getNodeMaxNormalAxisDim();
				if (levelIndex == 0 && nodesRelativePosition == POSITION_BEFORE_BUS) {
					levelNormalAxisDim = maxNormalAxisDim + nextLevelSpacing;
					firstLevelNormalAxisDim = levelNormalAxisDim;
				} else {
					if (levelIndex == (levels.size() - 1) && nodesRelativePosition == POSITION_AFTER_BUS)
						levelNormalAxisDim = 0;
					else
						levelNormalAxisDim = previousLevelSpacing + maxNormalAxisDim +
							nextLevelSpacing;
				}
				busNormalAxisDim += levelNormalAxisDim;
				levelIndex++;
			}

		}

		/**
		 * Wraps each outer node that has at least one link ending on the bus; order follows the
		 * outer node list.
		 */
		private void createBusNodes() {
			Iterator i = LxBusLayout.this.nodes.iterator();
			while (i.hasNext()) {
				LxComponent comp = (LxComponent) i.next();
				LxAbstractLink[] links = graph.getLinks(comp);
				boolean add = false;
				for (int i1 = 0; !add && i1 < links.length; i1++) {
					if (links[i1].getHandle1().getComponent() == busLxComponent ||
						links[i1].getHandle2().getComponent() == busLxComponent) {
						add = true;
					}
				}
				if (add) {
					nodes.add(new Node(comp));
				}
			}
		}

		/**
		 * Fills levels in a zigzag: left to right from busMargin, then right to left from
		 * busAxisDim - busMargin, switching level whenever the next node would cross the margin.
		 * With width 600, margin 10, spacing 15 and nodes 200 wide: 10, 225, then the third
		 * (440+200 > 590) starts a new level ending at 590, placed at 390.
		 */
		private void dispatchNodes() {
			boolean leftToRight = true;
			Level currentLevel = null;
			double currentAxisPosition = busMargin;

			// One level always exists, so with no nodes there is a single empty level and one bus
			// segment.
			currentLevel = new Level();
			levels.add(currentLevel);

			for (Iterator it = nodes.iterator(); it.hasNext();) {
				Node currentNode = (Node) it.next();

				if (leftToRight) {
					if (currentAxisPosition + currentNode.getAxisDim() > busAxisDim - busMargin) {
						// A node too wide for an empty level is still placed on it, overflowing,
						// and the next node starts a new level, so no level is left empty before
						// the last.
						if (!currentLevel.getNodes().isEmpty()) {
							currentLevel = new Level();
							levels.add(currentLevel);
							currentAxisPosition = busAxisDim - busMargin;

							currentNode.setLevel(currentLevel);
							currentLevel.addNode(currentNode);
							currentNode.setAxisPosition(currentAxisPosition - currentNode.getAxisDim());
							leftToRight = false;
							currentAxisPosition -= currentNode.getAxisDim() + nodeSpacing;
						} else {
							currentNode.setLevel(currentLevel);
							currentLevel.addNode(currentNode);
							currentNode.setAxisPosition(currentAxisPosition);
							currentLevel = new Level();
							levels.add(currentLevel);
							currentAxisPosition = busAxisDim - busMargin;
							leftToRight = false;
						}
					} else {
						currentNode.setLevel(currentLevel);
						currentLevel.addNode(currentNode);
						currentNode.setAxisPosition(currentAxisPosition);
						currentAxisPosition += currentNode.getAxisDim() + nodeSpacing;
					}
				} else {
					if (currentAxisPosition - currentNode.getAxisDim() < busMargin) {
						if (!currentLevel.getNodes().isEmpty()) {
							currentLevel = new Level();
							levels.add(currentLevel);
							currentAxisPosition = busMargin;
							currentNode.setLevel(currentLevel);
							currentLevel.addNode(currentNode);
							currentNode.setAxisPosition(currentAxisPosition);
							currentAxisPosition += currentNode.getAxisDim() + nodeSpacing;
							leftToRight = true;
						} else {
							currentNode.setLevel(currentLevel);
							currentLevel.addNode(currentNode);
							currentNode.setAxisPosition(currentAxisPosition - currentNode.getAxisDim());
							currentLevel = new Level();
							levels.add(currentLevel);
							currentAxisPosition = busMargin;
							leftToRight = true;
						}
					} else {
						currentNode.setLevel(currentLevel);
						currentLevel.addNode(currentNode);
						currentNode.setAxisPosition(currentAxisPosition - currentNode.getAxisDim());
						currentAxisPosition -= currentNode.getAxisDim() + nodeSpacing;
					}
				}

			}

		}
		private void sortNodes() {
			switch (order) {
				case LxBusLayout.WIDTH_ORDER_ASCENDING:
					Collections.sort(nodes, ascendingWidthComparator);
					break;

				case LxBusLayout.WIDTH_ORDER_DESCENDING:
					Collections.sort(nodes, descendingWidthComparator);
					break;

				case LxBusLayout.HEIGHT_ORDER_ASCENDING:
					Collections.sort(nodes, ascendingHeightComparator);
					break;

				case LxBusLayout.HEIGHT_ORDER_DESCENDING:
					Collections.sort(nodes, descendingHeightComparator);
					break;

				// The surface descending constant is negative, -6, so the literal cases match
				// SURFACE_ORDER_DESCENDING and SURFACE_ORDER_ASCENDING.
				case -6:
					Collections.sort(nodes, descendingSurfaceComparator);
					break;

				case 6:
					Collections.sort(nodes, ascendingSurfaceComparator);
					break;

				// LIST_ORDER and unknown values keep the node list order.
				default :
					// nothing to sort
			}
		}
		class Level {
			private ArrayList nodes = new ArrayList();
			Level() {
				super();
			}

			/**
			 * Thickness of a level is its thickest node; an empty level is 0.
			 */
			double getNodeMaxNormalAxisDim() {
				double max = 0;
				for (Iterator it = nodes.iterator(); it.hasNext();) {
					Node n = (Node) it.next();
					double bnHeight = n.getNormalAxisDim();
					if (max < bnHeight) {
						max = bnHeight;
					}
				}
				return max;
			}
			List getNodes() {
				return nodes;
			}

			void addNode(Node node) {
				nodes.add(node);
			}
		}
		/**
		 * Orders nodes by axis centre, ascending when leftToRight and descending otherwise;
		 * differences under 1 count as equal.
		 */
		class MyComparator implements Comparator {

			boolean leftToRight;

			MyComparator(boolean leftToRight) {
				this.leftToRight = leftToRight;
			}

			public int compare(Object o1, Object o2) {
				Node n1 = (Node) o1;
				Node n2 = (Node) o2;
				double x1 = n1.getAxisCenter();
				double x2 = n2.getAxisCenter();
				if (leftToRight) {
					return (int) (x1 - x2);
				} else {
					return (int) (x2 - x1);
				}
			}
		}
		/**
		 * Holds one bus-linked component with positions along the bus axis and its normal; for a
		 * horizontal bus axis is x, for vertical it is y.
		 */
		class Node {
			private double axisPosition;
			private LxBusLayout.Bus.Level level;
			private LxComponent looxNode;
			private double normalAxisPosition;

			Node(LxComponent looxNode) {
				super();
				this.looxNode = looxNode;
				if (orientation == LxBusLayout.ORIENTATION_HORIZONTAL) {
					this.axisPosition = looxNode.getX();
					this.normalAxisPosition = looxNode.getY();
				} else {
					this.axisPosition = looxNode.getY();
					this.normalAxisPosition = looxNode.getX();
				}
			}

			double getAxisCenter() {
				return axisPosition + getAxisDim() / 2.0;
			}
			/**
			 * With useObjectsSize off nodes take no room along the bus, so they stack at spacing
			 * intervals.
			 */
			double getAxisDim() {
				if (useObjectsSize) {
					if (orientation == ORIENTATION_HORIZONTAL) {
						return getObjectSize(this.looxNode).getWidth();
					} else {
						return getObjectSize(this.looxNode).getHeight();
					}
				} else {
					return 0;
				}
			}
			void setAxisPosition(double f) {
				this.axisPosition = f;
			}
			double getAxisPosition() {
				return this.axisPosition;
			}
			double getHeight() {

				return getObjectSize(this.looxNode).getHeight();
			}

			void setLevel(LxBusLayout.Bus.Level level) {
				this.level = level;
			}

			LxComponent getLooxNode() {
				return looxNode;
			}

			double getNormalAxisCenter() {
				return this.normalAxisPosition + getNormalAxisDim() / 2.0;
			}

			double getNormalAxisDim() {
				if (orientation == ORIENTATION_HORIZONTAL) {
					return getObjectSize(this.looxNode).getHeight();
				} else {
					return getObjectSize(this.looxNode).getWidth();
				}
			}

			void setNormalAxisPosition(double f) {
				this.normalAxisPosition = f;
			}
			double getNormalAxisPosition() {
				return this.normalAxisPosition;
			}
			double getWidth() {

				return getObjectSize(this.looxNode).getWidth();
			}
		}

	}

}
