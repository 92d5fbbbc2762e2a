/*
 * Routes the links between a diagram's nodes with a LinkOptimizer, using routing parameters held
 * in static fields of Settings, and exposes those parameters through setters, a saved stream and a
 * Swing settings dialog. Most setters write one shared Settings field and then mirror it into the
 * matching dialog control, with numeric setters raising low input to a floor first. saveAsJLX and
 * readFromJLX move the same 23 values in one fixed order after the superclass part, and a load
 * schedules a fresh run() on the event thread. run() splits the managed components into nodes and
 * links, hands both to the optimizer, runs it and then may propagate. createSettingsDialog lays
 * the controls out in titled panels, copies them into Settings on apply, and enables or disables
 * the routing-only controls as the layout-type radio buttons are clicked.
 */
package com.gardaria.jloox.layout;

import com.gardaria.jloox.LxAbstractLink;
import com.gardaria.jloox.LxComponent;
import com.gardaria.jloox.LxLayoutManager;
import com.gardaria.jloox.LxSaveUtils;
import com.gardaria.jloox.layout.routingalgo.IntTextField;
import com.gardaria.jloox.layout.routingalgo.LinkOptimizer;
import com.gardaria.jloox.layout.routingalgo.Settings;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;

/**
 * Layout manager that routes the links of type LxAbstractLink between the
 * nodes it manages; the nodes themselves are not moved.
 */
public class LxRoutingLayout extends com.gardaria.jloox.LxLayoutManager {

    /**
     * Values for the straight-links creation policy. The numbers 0 to 3 match the positions of the
     * four entries of straightenLinksValues (Never, No Nodes, No Links, No Nodes & Links). Passing
     * one of them to setStraightLinksCreationPolicy therefore selects the matching combo box
     * entry, and the apply listener stores the selected index back as one of these values.
     */
    public static final int MAKE_STRAIGHT_LINKS_NEVER = 0;
    public static final int MAKE_STRAIGHT_LINKS_WHEN_NO_NODES = 1;
    public static final int MAKE_STRAIGHT_LINKS_WHEN_NO_LINKS = 2;
    public static final int MAKE_STRAIGHT_LINKS_WHEN_NO_NODES_NOR_LINKS = 3;

    /**
     * Prefix shared by every dialog resource key below. Each key is this prefix plus a suffix; for
     * example, DIALOG_TITLE is "linkrouting-settings-dialogTitle". Each key is passed to
     * Resources.get together with a literal text.
     */
    private static final String ACTION = "linkrouting-settings-dialog";

    private static final String DIALOG_TITLE = ACTION
            + "Title";

    private static final String DIALOG_MANAGING_LAYOUT_TYPE_LABEL= ACTION
    + "ManagingLayoutTypeLabel";
    private static final String DIALOG_LINEAR_LAYOUT_LABEL= ACTION
    + "LinearLayoutLabel";
    private static final String DIALOG_ORTHOGONAL_LAYOUT_LABEL = ACTION
    + "OrthogonalLayoutLabel";
    private static final String DIALOG_ROUTED_ORTHOGONAL_LAYOUT_LABEL = ACTION
    + "RoutedOrthogonalLayoutLabel";
    private static final String DIALOG_MANAGING_DISTANCES_LABEL= ACTION
    + "ManagingDistancesLabel";
    private static final String DIALOG_LINK_SPACING_LABEL= ACTION
    + "LinkSpacingLabel";
    private static final String DIALOG_DISTANCE_TO_NODE_LABEL= ACTION
    + "DistanceToNodeLabel";
    private static final String DIALOG_CLOSE_RANGE_LABEL= ACTION
    + "CloseRangeLabel";

    private static final String DIALOG_CLOSE_RANGE_HANDLING_LABEL= ACTION
    + "CloseRangeHandlingLabel";

    private static final String DIALOG_MANAGING_ROUTING_BEHAVIOR_LABEL= ACTION
    + "ManagingRoutingBehaviorLabel";
    private static final String DIALOG_MAX_BUNDLE_SIZE_LABEL= ACTION
    + "MaxBundleSizeLabel";
    private static final String DIALOG_MAX_ROUTING_RECURSION_LABEL = ACTION
    + "MaxRoutingRecursionLabel";

    private static final String DIALOG_CENTERED_ORTHOGONAL_ONLY_LABEL = ACTION
    + "CenteredOrthogonalOnlyLabel";

    private static final String DIALOG_RIGHT_ROUTING_ONLY_LABEL = ACTION
    + "RightRoutingOnlyLabel";

    private static final String DIALOG_JUDGE_BY_TARGET_LOCATION_LABEL= ACTION
    + "JudgeByTargetLocationLabel";

    private static final String DIALOG_JUDGE_BY_OBSTACLE_LENGTH_LABEL= ACTION
    + "JudgeByObstacleLengthLabel";

    private static final String DIALOG_JUDGE_BY_DISTANCE_TO_TARGET_LABEL= ACTION
    + "JudgeByDistanceToTargetLabel";

    private static final String DIALOG_GLOBAL_TARGET_DETECTION_LABEL= ACTION
    + "GlobalTargetDetectionLabel";

    private static final String DIALOG_TEST_ALL_DIRECTIONS_LABEL= ACTION
    + "TestAllDirectionsLabel";

    private static final String DIALOG_IGNORE_ALL_OBSTACLES_LABEL= ACTION
    + "IgnoreAllObstacleLabel";

    private static final String DIALOG_IGNORE_LINK_OBSTACLES_LABEL= ACTION
    + "IgnoreLinkObstaclesLabel";

    private static final String DIALOG_IGNORE_NODE_OBSTACLES_LABEL= ACTION
    + "IgnoreNodeObstaclesLabel";

    private static final String DIALOG_IGNORE_BUNDLE_HIT_LABEL= ACTION
    + "IgnoreBundleHitLabel";

    private static final String DIALOG_IGNORE_ORTHO_HIT_LABEL= ACTION
    + "IgnoreOrthoHitLabel";

    private static final String DIALOG_IGNORE_SELF_HIT_LABEL= ACTION
    + "IgnoreSelfHitLabel";

    private static final String DIALOG_SPECIAL_FEATURES_LABEL= ACTION
    + "SpecialFeaturesLabel";

    private static final String DIALOG_SIMPLIFY_LABEL= ACTION
    + "SimplifyLabel";

    private static final String DIALOG_STRAIGHTEN_LINKS_LABEL= ACTION
    + "Straighten Links when: Label";

    private static final String DIALOG_STRAIGHTEN_LINKS_NEVER_LABEL= ACTION
    + "NeverLabel";

    private static final String DIALOG_STRAIGHTEN_LINKS_NODES_LABEL= ACTION
    + "No NodesLabel";

    private static final String DIALOG_STRAIGHTEN_LINKS_LINKS_LABEL= ACTION
    + "No LinksLabel";

    private static final String DIALOG_STRAIGHTEN_LINKS_NODES_AND_LINKS_LABEL= ACTION
    + "No Nodes & LinksLabel";

    private static final String DIALOG_MAX_PATH_RATIO_LABEL= ACTION
    + "MaxPathRatioLabel";

    private static final String DIALOG_MAX_EDGE_NUMBER_LABEL= ACTION
    + "MaxEdgeNumberLabel";

    /**
     * CloseRange Field
     */
    private IntTextField _closeRangeT = new IntTextField(Settings.CLOSE_RANGE,
            4);

    /**
     * DistanceToNode Field
     */
    private IntTextField _distanceToNodeT = new IntTextField(
            Settings.DISTANCE_TO_NODE, 4);

    /**
     * LinkSpacingField
     */
    private IntTextField _linkSpacingT = new IntTextField(Settings.LINK_SPACING,
            4);

    /**
     * MaxBundleSize Field
     */
    private IntTextField _maxBundleSizeT = new IntTextField(
            Settings.MAX_BUNDLE_SIZE, 4);

    /**
     * MaxEdgeNumber Field
     */
    private IntTextField _maxEdgeNumberT = new IntTextField(
            Settings.MAX_EDGE_NUMBER, 4);

    /**
     * MaxPathRatio Field
     */
    private IntTextField _maxPathRatioT = new IntTextField(
            Settings.MAX_PATH_RATIO, 4);

    /**
     * MaxRoutingRecursion Field
     */
    private IntTextField _maxRoutingRecursionT = new IntTextField(
            Settings.MAX_ROUTING_RECURSION, 4);

    /**
     * Flag for toggling CenteredOrthogonalOnly settings
     */
    private JCheckBox _centeredOrthogonalOnlyC = new JCheckBox(Resources.get(DIALOG_CENTERED_ORTHOGONAL_ONLY_LABEL,"Centered Orthogonal Only"));

    /**
     * Flag for toggling CloseRangeHandling settings
     */
    private JCheckBox _closeRangeHandlingC = new JCheckBox(Resources.get(DIALOG_CLOSE_RANGE_HANDLING_LABEL,"Close Range Handling"));
    
    /**
     * Flag for toggling GlobalTargetDetection settings
     */
    private JCheckBox _globalTargetDetectionC = new JCheckBox(Resources.get(DIALOG_GLOBAL_TARGET_DETECTION_LABEL,"Global Target Detection"));

    /**
     * Flag for toggling IgnoreAllObstacles settings
     */
    private JCheckBox _ignoreAllObstaclesC = new JCheckBox(Resources.get(DIALOG_IGNORE_ALL_OBSTACLES_LABEL,"All Obstacles"));

    /**
     * Flag for toggling IgnoreBundleHit settings
     */
    private JCheckBox _ignoreBundleHitC = new JCheckBox(Resources.get(DIALOG_IGNORE_BUNDLE_HIT_LABEL,"Bundle Hit"));

    /**
     * Flag for toggling IgnoreOrthoHit settings
     */
    private JCheckBox _ignoreOrthoHitC = new JCheckBox(Resources.get(DIALOG_IGNORE_ORTHO_HIT_LABEL,"Orthogonal link Hit"));

    /**
     * Flag for toggling IgnoreLinkObstacles settings
     */
    private JCheckBox _ignoreLinkObstaclesC = new JCheckBox(Resources.get(DIALOG_IGNORE_LINK_OBSTACLES_LABEL,"Link Obstacles"));

    /**
     * Flag for toggling IgnoreNodeObstacles settings
     */
    private JCheckBox _ignoreNodeObstaclesC = new JCheckBox(Resources.get(DIALOG_IGNORE_NODE_OBSTACLES_LABEL,"Node Obstacles"));

    /**
     * Flag for toggling IgnoreSelfHit settings
     */
    private JCheckBox _ignoreSelfHitC = new JCheckBox(Resources.get(DIALOG_IGNORE_SELF_HIT_LABEL,"Self Hit"));

    /**
     * Flag for toggling TestAllDirections settings
     */
    private JCheckBox _testAllDirectionsC = new JCheckBox(Resources.get(DIALOG_TEST_ALL_DIRECTIONS_LABEL,"Change judgement method if necessary"));
      
    /**
     * Flag for toggling JudgeByDistanceToTarget settings
     */
    private JCheckBox _judgeByDistanceToTargetC = new JCheckBox(Resources.get(DIALOG_JUDGE_BY_DISTANCE_TO_TARGET_LABEL,"Judge by Distance to Target"));
    
    /**
     * Flag for toggling JudgeByObstacleLength settings
     */
    private JCheckBox _judgeByObstacleLengthC = new JCheckBox(Resources.get(DIALOG_JUDGE_BY_OBSTACLE_LENGTH_LABEL,"Judge by Obstacle Length"));

    /**
     * Flag for toggling JudgeByTargetLocation settings
     */
    private JCheckBox _judgeByTargetLocationC = new JCheckBox(Resources.get(DIALOG_JUDGE_BY_TARGET_LOCATION_LABEL,"Judge by Target Location"));

    /**
     * Flag for toggling RightRoutingOnly Settings
     */
   private JCheckBox _rightRoutingOnlyC = new JCheckBox(Resources.get(DIALOG_RIGHT_ROUTING_ONLY_LABEL,"Right Routing Only"));

    /**
     * Flag for toggling Simplify
     */
    private JCheckBox _simplifyC = new JCheckBox(Resources.get(DIALOG_SIMPLIFY_LABEL, "Simplify"));

    /**
     * StraightenLinksCombobox Values
     */
    String[] straightenLinksValues = {
	    Resources.get(DIALOG_STRAIGHTEN_LINKS_NEVER_LABEL,"Never"),
	    Resources.get(DIALOG_STRAIGHTEN_LINKS_NODES_LABEL,"No Nodes"),
	    Resources.get(DIALOG_STRAIGHTEN_LINKS_LINKS_LABEL,"No Links"),
	    Resources.get(DIALOG_STRAIGHTEN_LINKS_NODES_AND_LINKS_LABEL,"No Nodes & Links") };

    /**
     * StraightenLinksCombobox
     */
    private JComboBox _straightenLinksComboBox = new JComboBox(straightenLinksValues);
    /**
     * RadioButton for choosing linear layout mode
     */
    private JRadioButton _linearRB = new JRadioButton(Resources.get(DIALOG_LINEAR_LAYOUT_LABEL,"Linear Layout"), Settings.LINEAR);

    /**
     * RadioButton for choosing orthogonal layout mode
     */
    private JRadioButton _orthogonalRB = new JRadioButton(Resources.get(DIALOG_ORTHOGONAL_LAYOUT_LABEL,"Orthogonal Layout"), Settings.ORTHOGONAL);

    /**
     * Radio Button for choosing orthogonal routed layout mode
     */
    private JRadioButton _routedRB = new JRadioButton(Resources.get(DIALOG_ROUTED_ORTHOGONAL_LAYOUT_LABEL,"Orthogonal Routed Layout"), Settings.ORTHOGONAL_ROUTED);

    /**
     * Routing engine bound to this layout in the constructor. run() gives it the current nodes and
     * links on every call before starting it.
     */
    private LinkOptimizer _linkOptimizer;

    /**
     * Java runs the field initializers after super() returns and before the rest of the body.
     * Every dialog control therefore already exists, built from the Settings values of that
     * moment, when the optimizer is created.
     */
    public LxRoutingLayout() {
	super();

	_linkOptimizer = new LinkOptimizer(this);
    }

    /**
     * Settings fields are static, so this setter changes the routing of every LxRoutingLayout
     * instance, but only this instance's check box is updated to match.
     */
    public void setCenteredOrthogonalOnly(boolean centeredOrthogonalOnly) {
	Settings.CENTERED_ORTHOGONAL_ONLY = centeredOrthogonalOnly;
	_centeredOrthogonalOnlyC.setSelected(Settings.CENTERED_ORTHOGONAL_ONLY);
    }

    public boolean isCenteredOrthogonalOnly() {
	return Settings.CENTERED_ORTHOGONAL_ONLY;
    }

    /**
     * Values below 1 are raised to 1 before storing. setCloseRange(0) and setCloseRange(-7) both
     * store 1 and show "1" in the text field, while setCloseRange(12) stores 12.
     */
    public void setCloseRange(int closeRange) {
	closeRange = (closeRange < 1 ? 1 : closeRange);

	Settings.CLOSE_RANGE = closeRange;
	_closeRangeT.setText(new Integer(Settings.CLOSE_RANGE).toString());
    }

    public int getCloseRange() {
	return Settings.CLOSE_RANGE;
    }

    public void setCloseRangeHandling(boolean closeRangeHandling) {
	Settings.CLOSE_RANGE_HANDLING = closeRangeHandling;
	_closeRangeHandlingC.setSelected(Settings.CLOSE_RANGE_HANDLING);
    }

    public boolean closeRangesAreHandled() {
	return Settings.CLOSE_RANGE_HANDLING;
    }

    /**
     * Only stores the flag. No dialog control mirrors it, saveAsJLX does not write it, and no
     * getter for it appears in this class.
     */
    public void setDeduceSectorsFromHandles(boolean deduce) {
	Settings.DEDUCE_SECTORS_FROM_HANDLES = deduce;
    }

    /**
     * Same floor of 1 as setCloseRange. The text field then shows the stored value rather than the
     * argument, so setDistanceToNode(0) displays "1".
     */
    public void setDistanceToNode(int distanceToNode) {
	distanceToNode = (distanceToNode < 1 ? 1 : distanceToNode);

	Settings.DISTANCE_TO_NODE = distanceToNode;
	_distanceToNodeT.setText(new Integer(Settings.DISTANCE_TO_NODE)
		.toString());
    }

    public int getDistanceToNode() {
	return Settings.DISTANCE_TO_NODE;
    }

    /**
     * The flag set here is the one usesGlobalTargetDetectionOnly returns.
     */
    public void setGlobalTargetDetection(boolean globalTargetDetection) {
	Settings.GLOBAL_TARGET_DETECTION = globalTargetDetection;
	_globalTargetDetectionC.setSelected(Settings.GLOBAL_TARGET_DETECTION);
    }

    /**
     * Each ignore setter writes one static flag and ticks one check box. The flags are independent
     * here, so setting IGNORE_ALL_OBSTACLES does not change the link or node obstacle flags.
     */
    public void setIgnoreAllObstacles(boolean is) {
	Settings.IGNORE_ALL_OBSTACLES = is;
	_ignoreAllObstaclesC.setSelected(Settings.IGNORE_ALL_OBSTACLES);
    }

    /**
     * IGNORE_BUNDLE_HIT, like IGNORE_ORTHOGONAL_LINK below, is not among the values saveAsJLX
     * writes. readFromJLX therefore neither restores it nor refreshes its check box.
     */
    public void setIgnoreBundleHit(boolean is) {
	Settings.IGNORE_BUNDLE_HIT = is;
	_ignoreBundleHitC.setSelected(Settings.IGNORE_BUNDLE_HIT);
    }


    public void setIgnoreOrthogonalLinkHit(boolean is) {
	Settings.IGNORE_ORTHOGONAL_LINK = is;
	_ignoreOrthoHitC.setSelected(Settings.IGNORE_ORTHOGONAL_LINK);
    }

    public void setIgnoreLinkObstacles(boolean is) {
	Settings.IGNORE_LINK_OBSTACLES = is;
	_ignoreLinkObstaclesC.setSelected(Settings.IGNORE_LINK_OBSTACLES);
    }

    public void setIgnoreNodeObstacles(boolean is) {
	Settings.IGNORE_NODE_OBSTACLES = is;
	_ignoreNodeObstaclesC.setSelected(Settings.IGNORE_NODE_OBSTACLES);
    }

    public void setIgnoreSelfHit(boolean is) {
	Settings.IGNORE_SELF_HIT = is;
	_ignoreSelfHitC.setSelected(Settings.IGNORE_SELF_HIT);
    }

    /**
     * The three judge flags are independent booleans; nothing in this class stops several from
     * being true at once.
     */
    public void setJudgeByDistanceToTarget(boolean judgeByDistanceToTarget) {
	Settings.JUDGE_BY_DISTANCE_TO_TARGET = judgeByDistanceToTarget;
	_judgeByDistanceToTargetC.setSelected(Settings.JUDGE_BY_DISTANCE_TO_TARGET);
    }

    public void setJudgeByObstacleLength(boolean judgeByObstacleLength) {
	Settings.JUDGE_BY_OBSTACLE_LENGTH = judgeByObstacleLength;
	_judgeByObstacleLengthC.setSelected(Settings.JUDGE_BY_OBSTACLE_LENGTH);
    }

    public void setJudgeByTargetLocation(boolean judgeByTargetLocation) {
	Settings.JUDGE_BY_TARGET_LOCATION = judgeByTargetLocation;
	_judgeByTargetLocationC.setSelected(Settings.JUDGE_BY_TARGET_LOCATION);
    }

    /**
     * Linear, orthogonal and orthogonal-routed are three separate flags, and these setters never
     * clear the other two. Once createSettingsDialog has placed the radio buttons in a
     * ButtonGroup, selecting one button deselects the others on screen, but the other Settings
     * flags keep their values until apply copies all three. setSelected fires no ActionEvent, so
     * the enable/disable listener does not react to this call.
     */
    public void setLinear(boolean linear) {
	Settings.LINEAR = linear;
	_linearRB.setSelected(Settings.LINEAR);
    }

    public boolean isLinear() {
	return Settings.LINEAR;
    }

    public void setLinkSpacing(int linkSpacing) {
	linkSpacing = (linkSpacing < 1 ? 1 : linkSpacing);

	Settings.LINK_SPACING = linkSpacing;
	_linkSpacingT.setText(new Integer(Settings.LINK_SPACING).toString());
    }

    public int getLinkSpacing() {
	return Settings.LINK_SPACING;
    }

    /**
     * Uses a separate local for the clamped value with a floor of 1, so setMaxBundleSize(0) stores
     * 1.
     */
    public void setMaxBundleSize(int size) {
	int bundleSize = (size < 1 ? 1 : size);

	Settings.MAX_BUNDLE_SIZE = bundleSize;
	_maxBundleSizeT.setText(new Integer(Settings.MAX_BUNDLE_SIZE).toString());
    }

    public int getMaxBundleSize() {
	return Settings.MAX_BUNDLE_SIZE;
    }

    /**
     * The floor here is 5, not 1. setMaxEdgeNumber(3) stores and shows 5, while
     * setMaxEdgeNumber(8) stores 8. The apply listener uses the same floor.
     */
    public void setMaxEdgeNumber(int maxEdgeNumber) {
	maxEdgeNumber = (maxEdgeNumber < 5 ? 5 : maxEdgeNumber);

	Settings.MAX_EDGE_NUMBER = maxEdgeNumber;
	_maxEdgeNumberT.setText(new Integer(Settings.MAX_EDGE_NUMBER).toString());
    }

    public int getMaxEdgeNumber() {
	return Settings.MAX_EDGE_NUMBER;
    }

    /**
     * Floor of 1, so setMaxPathRatio(0) or any negative value stores 1.
     */
    public void setMaxPathRatio(int maxPathRatio) {
	maxPathRatio = (maxPathRatio < 1) ? 1 : maxPathRatio;

	Settings.MAX_PATH_RATIO = maxPathRatio;
	_maxPathRatioT.setText(new Integer(Settings.MAX_PATH_RATIO).toString());
    }

    public int getMaxPathRatio() {
	return Settings.MAX_PATH_RATIO;
    }

    public void setMaxRoutingRecursion(int maxRoutingRecursion) {
	maxRoutingRecursion = (maxRoutingRecursion < 1 ? 1 : maxRoutingRecursion);

	Settings.MAX_ROUTING_RECURSION = maxRoutingRecursion;
	_maxRoutingRecursionT.setText(new Integer(
		Settings.MAX_ROUTING_RECURSION).toString());
    }

    public int getMaxRoutingRecursion() {
	return Settings.MAX_ROUTING_RECURSION;
    }

    /**
     * setOrthogonal(true) leaves LINEAR and ORTHOGONAL_ROUTED unchanged; a caller that wants a
     * single mode sets the other two flags as well.
     */
    public void setOrthogonal(boolean orthogonal) {
	Settings.ORTHOGONAL = orthogonal;
	_orthogonalRB.setSelected(Settings.ORTHOGONAL);
    }

    public boolean isOrthogonal() {
	return Settings.ORTHOGONAL;
    }

    public void setOrthogonalRouted(boolean orthogonalRouted) {
	Settings.ORTHOGONAL_ROUTED = orthogonalRouted;
	_routedRB.setSelected(Settings.ORTHOGONAL_ROUTED);
    }

    public boolean isOrthogonalRouted() {
	return Settings.ORTHOGONAL_ROUTED;
    }

    public boolean isRightRoutedOnly() {
	return Settings.RIGHT_ROUTING_ONLY;
    }

    public void setRightRoutingOnly(boolean rightRoutingOnly) {
	Settings.RIGHT_ROUTING_ONLY = rightRoutingOnly;
	_rightRoutingOnlyC.setSelected(Settings.RIGHT_ROUTING_ONLY);
    }

    /**
     * Only writes the flag. The check box _testAllDirectionsC picks it up the next time
     * createSettingsDialog builds the dialog. saveAsJLX does not write this flag.
     */
    public void setAllowDirectionSearch(boolean tryAllDirections) {
	Settings.TEST_ALL_DIRECTIONS = tryAllDirections;
   }
    
    public boolean allowsDirectionSearch() {
	return Settings.TEST_ALL_DIRECTIONS;
    }

    public void setSimplified(boolean simplified) {
	Settings.SIMPLIFY = simplified;
	_simplifyC.setSelected(Settings.SIMPLIFY);
    }

    public boolean isSimplified() {
	return Settings.SIMPLIFY;
    }

    /**
     * The policy is stored before the combo box is touched and is also used as the combo index, so
     * it must be -1 or 0 to 3 (see MAKE_STRAIGHT_LINKS_*). For any other value,
     * JComboBox.setSelectedIndex throws IllegalArgumentException after Settings has already taken
     * the value.
     */
    public void setStraightLinksCreationPolicy(int straightLinksCreationPolicy) {
	Settings.STRAIGHT_LINKS_CREATION_POLICY = straightLinksCreationPolicy;
	// The combo box is assigned by its field initializer, so it can be null only if this method
	// runs before the initializers, as during the superclass constructor.
	if (_straightenLinksComboBox != null)
	    _straightenLinksComboBox.setSelectedIndex(Settings.STRAIGHT_LINKS_CREATION_POLICY);
    }
    
    public int getStraightLinksCreationPolicy() {
	return Settings.STRAIGHT_LINKS_CREATION_POLICY;
    }

    public boolean ignoresAllObstacles() {
	return Settings.IGNORE_ALL_OBSTACLES;
    }

    public boolean ignoresBundleHit() {
	return Settings.IGNORE_BUNDLE_HIT;
    }

    public boolean ignoresOrthogonalLinkHit() {
	return Settings.IGNORE_ORTHOGONAL_LINK;
    }

    public boolean ignoresLinkObstacles() {
	return Settings.IGNORE_LINK_OBSTACLES;
    }

    public boolean ignoresNodeObstacles() {
	return Settings.IGNORE_NODE_OBSTACLES;
    }

    public boolean ignoresSelfHit() {
	return Settings.IGNORE_SELF_HIT;
    }

    public boolean judgesByDistanceToTarget() {
	return Settings.JUDGE_BY_DISTANCE_TO_TARGET;
    }

    public boolean judgesByObstacleLength() {
	return Settings.JUDGE_BY_OBSTACLE_LENGTH;
    }

    public boolean judgesByTargetLocation() {
	return Settings.JUDGE_BY_TARGET_LOCATION;
    }

    /**
     * Reads this layout's part of a saved stream. It reads the superclass part first, then the 23
     * routing values (15 booleans and 8 ints, interleaved) in exactly the order saveAsJLX writes
     * them. It then refreshes the controls and consumes the end-of-part marker. Reordering either
     * method without the other shifts every following value.
     */
    public void readFromJLX(InputStream reader, String version)
	    throws IOException {
	super.readFromJLX(reader, version);

	// The three mode flags are taken as stored; nothing here checks that exactly one of them is
	// true.
	Settings.LINEAR = LxSaveUtils.readBoolean(reader);
	Settings.ORTHOGONAL = LxSaveUtils.readBoolean(reader);
	Settings.ORTHOGONAL_ROUTED = LxSaveUtils.readBoolean(reader);

	// Values read here bypass the lower bounds the setters apply (at least 1, or 5 for
	// MAX_EDGE_NUMBER), and the dialog text fields show them as read, so a file can bring in values
	// the setters would have raised.
	Settings.LINK_SPACING = LxSaveUtils.readInt(reader);
	Settings.DISTANCE_TO_NODE = LxSaveUtils.readInt(reader);
	Settings.CLOSE_RANGE = LxSaveUtils.readInt(reader);
	// CLOSE_RANGE_HANDLING is a boolean placed between the ints, so its position must stay the
	// same in both this method and saveAsJLX.
	Settings.CLOSE_RANGE_HANDLING = LxSaveUtils.readBoolean(reader);
	Settings.MAX_BUNDLE_SIZE = LxSaveUtils.readInt(reader);
	Settings.MAX_ROUTING_RECURSION = LxSaveUtils.readInt(reader);
	Settings.MAX_PATH_RATIO = LxSaveUtils.readInt(reader);
	Settings.MAX_EDGE_NUMBER = LxSaveUtils.readInt(reader);

	Settings.CENTERED_ORTHOGONAL_ONLY = LxSaveUtils.readBoolean(reader);
	Settings.RIGHT_ROUTING_ONLY = LxSaveUtils.readBoolean(reader);

	Settings.JUDGE_BY_TARGET_LOCATION = LxSaveUtils.readBoolean(reader);
	Settings.JUDGE_BY_OBSTACLE_LENGTH = LxSaveUtils.readBoolean(reader);
	Settings.JUDGE_BY_DISTANCE_TO_TARGET = LxSaveUtils.readBoolean(reader);
	Settings.GLOBAL_TARGET_DETECTION = LxSaveUtils.readBoolean(reader);

	Settings.IGNORE_ALL_OBSTACLES = LxSaveUtils.readBoolean(reader);
	Settings.IGNORE_LINK_OBSTACLES = LxSaveUtils.readBoolean(reader);
	Settings.IGNORE_NODE_OBSTACLES = LxSaveUtils.readBoolean(reader);
	Settings.IGNORE_SELF_HIT = LxSaveUtils.readBoolean(reader);

	Settings.SIMPLIFY = LxSaveUtils.readBoolean(reader);
	Settings.STRAIGHT_LINKS_CREATION_POLICY = LxSaveUtils
		.readInt(reader);

	// Controls are refreshed only after every value has been read. setSelected fires no
	// ActionEvent, so the enable/disable listener from createSettingsDialog does not run, and the
	// routing controls keep their enabled state. The bundle-hit, orthogonal-hit and
	// test-all-directions boxes are not refreshed because those flags are not in the stream.
	_linearRB.setSelected(Settings.LINEAR);
	_orthogonalRB.setSelected(Settings.ORTHOGONAL);
	_routedRB.setSelected(Settings.ORTHOGONAL_ROUTED);
	_linkSpacingT.setText(Integer.toString(Settings.LINK_SPACING));
	_distanceToNodeT.setText(Integer.toString(Settings.DISTANCE_TO_NODE));
	_closeRangeT.setText(Integer.toString(Settings.CLOSE_RANGE));
	_maxBundleSizeT.setText(Integer.toString(Settings.MAX_BUNDLE_SIZE));
	_maxRoutingRecursionT.setText(Integer.toString(Settings.MAX_ROUTING_RECURSION));
	_maxPathRatioT.setText(Integer.toString(Settings.MAX_PATH_RATIO));
	_maxEdgeNumberT.setText(Integer.toString(Settings.MAX_EDGE_NUMBER));
	_closeRangeHandlingC.setSelected(Settings.CLOSE_RANGE_HANDLING);
	_centeredOrthogonalOnlyC.setSelected(Settings.CENTERED_ORTHOGONAL_ONLY);
	_rightRoutingOnlyC.setSelected(Settings.RIGHT_ROUTING_ONLY);
	_judgeByTargetLocationC.setSelected(Settings.JUDGE_BY_TARGET_LOCATION);
	_judgeByObstacleLengthC.setSelected(Settings.JUDGE_BY_OBSTACLE_LENGTH);
	_judgeByDistanceToTargetC.setSelected(Settings.JUDGE_BY_DISTANCE_TO_TARGET);
	_globalTargetDetectionC.setSelected(Settings.GLOBAL_TARGET_DETECTION);
	_ignoreAllObstaclesC.setSelected(Settings.IGNORE_ALL_OBSTACLES);
	_ignoreLinkObstaclesC.setSelected(Settings.IGNORE_LINK_OBSTACLES);
	_ignoreNodeObstaclesC.setSelected(Settings.IGNORE_NODE_OBSTACLES);
	_ignoreSelfHitC.setSelected(Settings.IGNORE_SELF_HIT);
	_simplifyC.setSelected(Settings.SIMPLIFY);
	// A stored policy outside -1 to 3 makes setSelectedIndex throw IllegalArgumentException here.
	// At that point Settings already holds every loaded value, and the end-of-part marker has not
	// yet been read.
	_straightenLinksComboBox.setSelectedIndex(Settings.STRAIGHT_LINKS_CREATION_POLICY);

	// Consumed last, matching the writeEndOfPart call that closes saveAsJLX.
	LxSaveUtils.readEndOfPart(reader);

	// re-run the layout on the event thread once loading is finished
	LxSaveUtils.addPostProcessing(3,
		new LxSaveUtils.PostProcessing() {
		    // Keeps the outer instance so the inner Runnable can call run() on it. The int status
		    // from run() is discarded there, so a status of 1 after loading is not reported.
		    private final LxRoutingLayout layout = LxRoutingLayout.this;

		    // The work is posted with SwingUtilities.invokeLater rather than done here. run() then
		    // executes on the event dispatch thread, after this post-processing step has returned.
		    public void run() throws IOException {
			SwingUtilities.invokeLater(new Runnable() {
			    public void run() {
				layout.run();
			    }
			});
		    }
		});
    }

    /**
     * Returns 0 after routing. It returns 1 if setNodes returns non-zero or setLinks throws; in
     * both of those cases the optimizer is not run and nothing is propagated.
     */
    public int run() {
	int _result;

	// Every component that is not an LxAbstractLink counts as a node, so the split is by type
	// only.
	LxComponent[] comps = super.getComponents();
	int nodeCount = 0;
	int linkCount = 0;

	// The first pass only counts, so both arrays can be sized exactly. For components [nodeA,
	// link1, nodeB] it gives nodeCount 2 and linkCount 1. An empty component array gives two
	// zero-length arrays, which are still passed on.
	for (int i = 0; i < comps.length; i++) {
	    if (comps[i] instanceof LxAbstractLink)
		linkCount++;
	    else
		nodeCount++;
	}

	LxComponent[] nodes = new LxComponent[nodeCount];
	LxAbstractLink[] links = new LxAbstractLink[linkCount];

	int nodeCounter = 0;
	int linkCounter = 0;
	// The second pass walks the same comps array and fills both arrays in component order: [nodeA,
	// link1, nodeB] becomes nodes [nodeA, nodeB] and links [link1]. Both counters end exactly at
	// the counts from the first pass.
	for (int i = 0; i < comps.length; i++) {
	    if (comps[i] instanceof LxAbstractLink) {
		links[linkCounter] = (LxAbstractLink) comps[i];

		linkCounter++;
	    } else {
		nodes[nodeCounter] = comps[i];

		nodeCounter++;
	    }
	}

	// Nodes are set before links, and links are set only once setNodes has returned 0.
	_result = _linkOptimizer.setNodes(nodes);
	if (_result != 0)
	    return 1;
	// Any exception from setLinks, checked or unchecked, is caught and reported only as status 1.
	try {
	    _linkOptimizer.setLinks(links);
	} catch (Exception e) {
	    return 1;
	}

	_linkOptimizer.run();

	// The cast is to this class's own superclass, so these calls use the inherited LxLayoutManager
	// propagation settings. Propagation happens only after the optimizer has finished.
	if (((com.gardaria.jloox.LxLayoutManager) this).getPropagate()) {
	    ((com.gardaria.jloox.LxLayoutManager) this).propagate();
	}

	return 0;
    }

    /**
     * Writes the superclass part first, then the routing values in the order readFromJLX expects,
     * and closes with an end-of-part marker. IGNORE_BUNDLE_HIT, IGNORE_ORTHOGONAL_LINK,
     * TEST_ALL_DIRECTIONS and DEDUCE_SECTORS_FROM_HANDLES are not written. Values come from
     * Settings, not from the dialog controls, so edits that have not been applied are not saved.
     */
    public void saveAsJLX(OutputStream w) throws IOException {
	super.saveAsJLX(w);

	// Order: the 3 mode booleans; link spacing, distance to node and close range; close-range
	// handling; the 4 limits; the 2 orthogonal flags; the 4 judging flags; the 4 ignore flags;
	// simplify; then the policy int.
	LxSaveUtils.writeBoolean(w, Settings.LINEAR);
	LxSaveUtils.writeBoolean(w, Settings.ORTHOGONAL);
	LxSaveUtils.writeBoolean(w, Settings.ORTHOGONAL_ROUTED);

	// Ints are written as held in Settings. Only the setters and the apply listener enforce the
	// floors, so values loaded by readFromJLX are written back unchanged.
	LxSaveUtils.writeInt(w, Settings.LINK_SPACING);
	LxSaveUtils.writeInt(w, Settings.DISTANCE_TO_NODE);
	LxSaveUtils.writeInt(w, Settings.CLOSE_RANGE);
	LxSaveUtils.writeBoolean(w, Settings.CLOSE_RANGE_HANDLING);
	LxSaveUtils.writeInt(w, Settings.MAX_BUNDLE_SIZE);
	LxSaveUtils.writeInt(w, Settings.MAX_ROUTING_RECURSION);
	LxSaveUtils.writeInt(w, Settings.MAX_PATH_RATIO);
	LxSaveUtils.writeInt(w, Settings.MAX_EDGE_NUMBER);

	LxSaveUtils.writeBoolean(w, Settings.CENTERED_ORTHOGONAL_ONLY);
	LxSaveUtils.writeBoolean(w, Settings.RIGHT_ROUTING_ONLY);

	LxSaveUtils.writeBoolean(w, Settings.JUDGE_BY_TARGET_LOCATION);
	LxSaveUtils.writeBoolean(w, Settings.JUDGE_BY_OBSTACLE_LENGTH);
	LxSaveUtils.writeBoolean(w, Settings.JUDGE_BY_DISTANCE_TO_TARGET);
	LxSaveUtils.writeBoolean(w, Settings.GLOBAL_TARGET_DETECTION);

	LxSaveUtils.writeBoolean(w, Settings.IGNORE_ALL_OBSTACLES);
	LxSaveUtils.writeBoolean(w, Settings.IGNORE_LINK_OBSTACLES);
	LxSaveUtils.writeBoolean(w, Settings.IGNORE_NODE_OBSTACLES);
	LxSaveUtils.writeBoolean(w, Settings.IGNORE_SELF_HIT);

	LxSaveUtils.writeBoolean(w, Settings.SIMPLIFY);
	LxSaveUtils.writeInt(w, Settings.STRAIGHT_LINKS_CREATION_POLICY);

	LxSaveUtils.writeEndOfPart(w);
    }

    /**
     * Returns the same flag that setGlobalTargetDetection sets.
     */
    public boolean usesGlobalTargetDetectionOnly() {
	return Settings.GLOBAL_TARGET_DETECTION;
    }

    /**
     * Extends the superclass dialog with five titled panels: layout type, distances, routing
     * behaviour, ignored obstacles and special features. They are combined into one panel that is
     * added to the dialog's main panel. Check boxes and the combo box are synced from Settings as
     * they are added, while the text fields and radio buttons keep whatever the setters or
     * readFromJLX last gave them. An apply listener copies the controls into Settings, and a
     * second listener toggles the routing-only controls.
     */
    protected LxLayoutManager.SettingsDialog createSettingsDialog() {
	LxLayoutManager.SettingsDialog dialog = super.createSettingsDialog();

	dialog.setTitle(Resources.get(DIALOG_TITLE, "Routing Layout Settings"));

	// This one GridBagLayout object is set on every panel built below, so the constraints for the
	// components of all panels are recorded in this single layout. gbc is replaced by a fresh
	// GridBagConstraints before each add.
	GridBagLayout gbl = 
	    new GridBagLayout();
        GridBagConstraints gbc = 
	    new GridBagConstraints();

        JPanel _layoutTypePanel;

	_layoutTypePanel = new JPanel();
	_layoutTypePanel.setLayout(gbl);
	Border _layoutTypeBorder=null;
	_layoutTypeBorder = BorderFactory.createTitledBorder(_layoutTypeBorder, Resources.get(DIALOG_MANAGING_LAYOUT_TYPE_LABEL, "Managing the Layout Type."));
	_layoutTypePanel.setBorder(_layoutTypeBorder);

        // The ButtonGroup makes the three layout-type buttons mutually exclusive on screen. It is
        // created on each call, while the buttons themselves are fields that persist across calls.
        ButtonGroup _rbGroup = new ButtonGroup();
        _rbGroup.add(_linearRB);
	// Rows 1, 3 and 5 leave empty rows between them. GridBagLayout gives rows without components
	// zero height, so the gaps add no space. Labels and buttons start at column 1, span 6 columns
	// and are anchored WEST.
	gbc = new GridBagConstraints(1, 1, 6, 1, 100, 100, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets( 0, 0, 0, 0 ), 0, 0 );
        _layoutTypePanel.add(_linearRB, gbc);

        _rbGroup.add(_orthogonalRB);
	gbc = new GridBagConstraints(1, 3, 6, 1, 100, 100, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets( 0, 0, 0, 0 ), 0, 0 );
        _layoutTypePanel.add(_orthogonalRB, gbc);

        _rbGroup.add(_routedRB);
	gbc = new GridBagConstraints(1, 5, 6, 1, 100, 100, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets( 0, 0, 0, 0 ), 0, 0 );
	_layoutTypePanel.add(_routedRB, gbc);

        JPanel _distancePanel;
	_distancePanel = new JPanel();
	_distancePanel.setLayout(gbl);
	Border _distanceBorder=null;
	_distanceBorder = BorderFactory.createTitledBorder(_distanceBorder, Resources.get(DIALOG_MANAGING_DISTANCES_LABEL, "Managing Distances."));
	_distancePanel.setBorder(_distanceBorder);

        JLabel _linkSpacingL = new JLabel(Resources.get(DIALOG_LINK_SPACING_LABEL, "Link Spacing:"));
	gbc = new GridBagConstraints(1, 1, 6, 1, 100, 100, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets( 0, 0, 0, 0 ), 0, 0 );
        _distancePanel.add(_linkSpacingL, gbc);
	// Each text field sits in column 8, anchored EAST, so labels and fields form two columns
	// aligned left and right. The distance panel uses rows 1, 5, 7 and 9; the empty rows in
	// between collapse.
	gbc = new GridBagConstraints(8, 1, 1, 1, 100, 100, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets( 0, 0, 0, 0 ), 0, 0 );
        _distancePanel.add(_linkSpacingT, gbc);

        JLabel _distanceToNodeL = new JLabel(Resources.get(DIALOG_DISTANCE_TO_NODE_LABEL, "Distance to Node:"));
	gbc = new GridBagConstraints(1, 5, 6, 1, 100, 100, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets( 0, 0, 0, 0 ), 0, 0 );
        _distancePanel.add(_distanceToNodeL, gbc);
	gbc = new GridBagConstraints(8, 5, 1, 1, 100, 100, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets( 0, 0, 0, 0 ), 0, 0 );
        _distancePanel.add(_distanceToNodeT, gbc);

        JLabel _closeRangeL = new JLabel(Resources.get(DIALOG_CLOSE_RANGE_LABEL, "Close Range:"));
	gbc = new GridBagConstraints(1, 7, 6, 1, 100, 100, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets( 0, 0, 0, 0 ), 0, 0 );
        _distancePanel.add(_closeRangeL, gbc);
	gbc = new GridBagConstraints(8, 7, 1, 1, 100, 100, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets( 0, 0, 0, 0 ), 0, 0 );
        _distancePanel.add(_closeRangeT, gbc);

	// Each check box is set from Settings just before it is added, so the dialog opens with the
	// current flag values even when a flag was changed without its setter.
	_closeRangeHandlingC.setSelected(Settings.CLOSE_RANGE_HANDLING);
	gbc = new GridBagConstraints(1, 9, 6, 1, 100, 100, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets( 0, 0, 0, 0 ), 0, 0 );
        _distancePanel.add(_closeRangeHandlingC, gbc);

        JPanel _routingPanel;
	_routingPanel = new JPanel();
	_routingPanel.setLayout(gbl);
	Border _routingBorder=null;
	_routingBorder = BorderFactory.createTitledBorder(_routingBorder, Resources.get(DIALOG_MANAGING_ROUTING_BEHAVIOR_LABEL, "Managing Routing Behavior."));
	_routingPanel.setBorder(_routingBorder);

        JLabel _maxBundleSizeL = new JLabel(Resources.get(DIALOG_MAX_BUNDLE_SIZE_LABEL, "Max Bundle Size:"));
        gbc = new GridBagConstraints(1, 1, 6, 1, 100, 100, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets( 0, 0, 0, 0 ), 0, 0 );
	_routingPanel.add(_maxBundleSizeL, gbc);
	gbc = new GridBagConstraints(8, 1, 1, 1, 100, 100, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets( 0, 0, 0, 0 ), 0, 0 );
	_routingPanel.add(_maxBundleSizeT, gbc);

        JLabel _maxRoutingRecursionL = new JLabel(Resources.get(DIALOG_MAX_ROUTING_RECURSION_LABEL, "Max Recursion:"));
        gbc = new GridBagConstraints(1, 3, 6, 1, 100, 100, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets( 0, 0, 0, 0 ), 0, 0 );
	_routingPanel.add(_maxRoutingRecursionL, gbc);
	gbc = new GridBagConstraints(8, 3, 1, 1, 100, 100, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets( 0, 0, 0, 0 ), 0, 0 );
	_routingPanel.add(_maxRoutingRecursionT, gbc);

        JLabel _maxPathRatioL = new JLabel(Resources.get(DIALOG_MAX_PATH_RATIO_LABEL, "Max Path Ratio:"));
        gbc = new GridBagConstraints(1, 5, 6, 1, 100, 100, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets( 0, 0, 0, 0 ), 0, 0 );
	_routingPanel.add(_maxPathRatioL, gbc);
	gbc = new GridBagConstraints(8, 5, 1, 1, 100, 100, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets( 0, 0, 0, 0 ), 0, 0 );
	_routingPanel.add(_maxPathRatioT, gbc);

        JLabel _maxEdgeNumberL = new JLabel(Resources.get(DIALOG_MAX_EDGE_NUMBER_LABEL, "Max Edge Number:"));
        gbc = new GridBagConstraints(1, 7, 6, 1, 100, 100, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets( 0, 0, 0, 0 ), 0, 0 );
	_routingPanel.add(_maxEdgeNumberL, gbc);
	gbc = new GridBagConstraints(8, 7, 1, 1, 100, 100, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets( 0, 0, 0, 0 ), 0, 0 );
	_routingPanel.add(_maxEdgeNumberT, gbc);

	_centeredOrthogonalOnlyC.setSelected(Settings.CENTERED_ORTHOGONAL_ONLY);
	gbc = new GridBagConstraints(1, 9, 6, 1, 100, 100, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets( 0, 0, 0, 0 ), 0, 0 );
	_routingPanel.add(_centeredOrthogonalOnlyC, gbc);

	_rightRoutingOnlyC.setSelected(Settings.RIGHT_ROUTING_ONLY);
	gbc = new GridBagConstraints(1, 11, 6, 1, 100, 100, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets( 0, 0, 0, 0 ), 0, 0 );
	_routingPanel.add(_rightRoutingOnlyC, gbc);

	_judgeByTargetLocationC.setSelected(Settings.JUDGE_BY_TARGET_LOCATION);
	gbc = new GridBagConstraints(1, 13, 6, 1, 100, 100, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets( 0, 0, 0, 0 ), 0, 0 );
	_routingPanel.add(_judgeByTargetLocationC, gbc);

	_judgeByObstacleLengthC.setSelected(Settings.JUDGE_BY_OBSTACLE_LENGTH);
	gbc = new GridBagConstraints(1, 15, 6, 1, 100, 100, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets( 0, 0, 0, 0 ), 0, 0 );
	_routingPanel.add(_judgeByObstacleLengthC, gbc);

	_judgeByDistanceToTargetC.setSelected(Settings.JUDGE_BY_DISTANCE_TO_TARGET);
	gbc = new GridBagConstraints(1, 17, 6, 1, 100, 100, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets( 0, 0, 0, 0 ), 0, 0 );
	_routingPanel.add(_judgeByDistanceToTargetC, gbc);

	_globalTargetDetectionC.setSelected(Settings.GLOBAL_TARGET_DETECTION);
	gbc = new GridBagConstraints(1, 19, 6, 1, 100, 100, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets( 0, 0, 0, 0 ), 0, 0 );
	_routingPanel.add(_globalTargetDetectionC, gbc);

	// This check box is synced only here, because setAllowDirectionSearch does not touch it.
	_testAllDirectionsC.setSelected(Settings.TEST_ALL_DIRECTIONS);
	gbc = new GridBagConstraints(1, 21, 6, 1, 100, 100, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets( 0, 0, 0, 0 ), 0, 0 );
	_routingPanel.add(_testAllDirectionsC, gbc);


        JPanel _obstaclePanel;
	_obstaclePanel = new JPanel();
	_obstaclePanel.setLayout(gbl);
	Border _obstacleBorder=null;
	// This border title is passed as literal text, unlike the other panel titles, which go through
	// Resources.get.
	_obstacleBorder = BorderFactory.createTitledBorder(_obstacleBorder, "Ignore Obstacles.");
	_obstaclePanel.setBorder(_obstacleBorder);

	_ignoreAllObstaclesC.setSelected(Settings.IGNORE_ALL_OBSTACLES);
	// Rows in the obstacle and special-features panels use 1-pixel insets and an internal
	// horizontal padding of 10, unlike the zero-inset rows in the panels above.
	gbc = new GridBagConstraints(1, 1, 6, 1, 100, 100, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets( 1, 1, 1, 1 ), 10, 0);
	_obstaclePanel.add(_ignoreAllObstaclesC, gbc);

	_ignoreLinkObstaclesC.setSelected(Settings.IGNORE_LINK_OBSTACLES);
	gbc = new GridBagConstraints(1, 3, 6, 1, 100, 100, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets( 1, 1, 1, 1 ), 10, 0);
	_obstaclePanel.add(_ignoreLinkObstaclesC, gbc);

	_ignoreNodeObstaclesC.setSelected(Settings.IGNORE_NODE_OBSTACLES);
	gbc = new GridBagConstraints(1, 5, 6, 1, 100, 100, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets( 1, 1, 1, 1 ), 10, 0);
	_obstaclePanel.add(_ignoreNodeObstaclesC, gbc);

	_ignoreBundleHitC.setSelected(Settings.IGNORE_BUNDLE_HIT);
	gbc = new GridBagConstraints(1, 7, 6, 1, 100, 100, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets( 1, 1, 1, 1 ), 10, 0);
	_obstaclePanel.add(_ignoreBundleHitC, gbc);

	_ignoreOrthoHitC.setSelected(Settings.IGNORE_ORTHOGONAL_LINK);
	gbc = new GridBagConstraints(1, 8, 6, 1, 100, 100, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets( 1, 1, 1, 1 ), 10, 0);
	_obstaclePanel.add(_ignoreOrthoHitC, gbc);

	_ignoreSelfHitC.setSelected(Settings.IGNORE_SELF_HIT);
	gbc = new GridBagConstraints(1, 9, 6, 1, 100, 100, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets( 1, 1, 1, 1 ), 10, 0);
	_obstaclePanel.add(_ignoreSelfHitC, gbc);


        JPanel _specialFeaturesPanel;
	_specialFeaturesPanel = new JPanel();
	_specialFeaturesPanel.setLayout(gbl);
	Border _specialFeaturesBorder=null;
	_specialFeaturesBorder = BorderFactory.createTitledBorder(_specialFeaturesBorder, Resources.get(DIALOG_SPECIAL_FEATURES_LABEL, "Special Features."));
	_specialFeaturesPanel.setBorder(_specialFeaturesBorder);

	_simplifyC.setSelected(Settings.SIMPLIFY);
	gbc = new GridBagConstraints(1, 1, 6, 1, 100, 100, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets( 1, 1, 1, 1 ), 10, 0);
	_specialFeaturesPanel.add(_simplifyC, gbc);

	JLabel straightenC = new JLabel(Resources.get(DIALOG_STRAIGHTEN_LINKS_LABEL, "Straighten Links when: "));
	gbc = new GridBagConstraints(1, 2, 6, 1, 100, 100, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets( 1, 1, 1, 1 ), 10, 0);
	_specialFeaturesPanel.add(straightenC, gbc);

	gbc = new GridBagConstraints(1, 3, 6, 1, 100, 100, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets( 1, 1, 1, 1 ), 10, 0);
	_specialFeaturesPanel.add(_straightenLinksComboBox, gbc);
	// The combo index is set from the stored policy. A value outside -1 to 3 makes
	// setSelectedIndex throw here, and the dialog is not returned.
	_straightenLinksComboBox.setSelectedIndex(Settings.STRAIGHT_LINKS_CREATION_POLICY);

	JPanel allTogetherP;
	allTogetherP = new JPanel();
	allTogetherP.setLayout(gbl);

	// The layout-type, distance and routing panels stack in column 0 at rows 1, 9 and 22. The
	// obstacle and special-features panels sit in column 30 at rows 1 and 11. Empty grid columns
	// collapse, so column 30 forms a second column directly to the right, and every panel fills
	// its cell.
	gbc = new GridBagConstraints(0, 1, 8, 7, 100, 100, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets( 1, 1, 1, 1 ), 10, 0);
        allTogetherP.add(_layoutTypePanel, gbc);
	gbc = new GridBagConstraints(0, 9, 11, 12, 100, 100, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets( 1, 1, 1, 1 ), 10, 0);
        allTogetherP.add(_distancePanel, gbc);
	gbc = new GridBagConstraints(0, 22, 11, 15, 100, 100, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets( 1, 1, 1, 1 ), 10, 0);
        allTogetherP.add(_routingPanel, gbc);
	gbc = new GridBagConstraints(30, 1, 8, 9, 100, 100, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets( 1, 1, 1, 1 ), 10, 0);
        allTogetherP.add(_obstaclePanel, gbc);
	gbc = new GridBagConstraints(30, 11, 8, 1, 100, 100, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets( 1, 1, 1, 1 ), 10, 0);
        allTogetherP.add(_specialFeaturesPanel, gbc);

	// The combined panel goes into the main panel supplied by the superclass dialog; its placement
	// there depends on that panel's own layout.
	JPanel mainPanel = dialog.getMainPanel();
	mainPanel.add(allTogetherP);

	// On apply, copies every control into Settings directly, without calling the setters. A text
	// field's value is taken only when isValid() returns true; otherwise the previous Settings
	// value stays. Numeric values get the same floors as the setters, and each field is rewritten
	// with the stored number, so entering 0 for link spacing stores 1 and the field then shows 1.
	dialog.addApplyListener(new ActionListener() {
		public void actionPerformed(ActionEvent e) {
		    // The three mode flags come straight from the radio buttons, which the ButtonGroup
		    // keeps to at most one selected.
		    Settings.LINEAR = _linearRB.isSelected();
		    Settings.ORTHOGONAL = _orthogonalRB.isSelected();
		    Settings.ORTHOGONAL_ROUTED = _routedRB.isSelected();

		    // Same clamp as setLinkSpacing: an entry of 0 or less becomes 1.
		    if (_linkSpacingT.isValid()) {
			int linkSpacing = _linkSpacingT.getValue();
			linkSpacing = (linkSpacing < 1 ? 1 : linkSpacing);

			Settings.LINK_SPACING = linkSpacing;
			_linkSpacingT.setText(new String(new Integer(linkSpacing)
				.toString()));
		    }

		    if (_distanceToNodeT.isValid()) {
			int distanceToNode = _distanceToNodeT.getValue();
			distanceToNode = (distanceToNode < 1 ? 1
				: distanceToNode);

			Settings.DISTANCE_TO_NODE = distanceToNode;
			_distanceToNodeT.setText(new String(new Integer(
				distanceToNode).toString()));
		    }

		    if (_closeRangeT.isValid()) {
			int closeRange = _closeRangeT.getValue();
			closeRange = (closeRange < 1 ? 1 : closeRange);

			Settings.CLOSE_RANGE = closeRange;
			_closeRangeT.setText(new String(new Integer(closeRange)
				.toString()));
		    }

		    if (_maxBundleSizeT.isValid()) {
			int maxBundleSize = _maxBundleSizeT.getValue();
			maxBundleSize = (maxBundleSize < 1 ? 1 : maxBundleSize);

			Settings.MAX_BUNDLE_SIZE = maxBundleSize;
			_maxBundleSizeT.setText(new String(new Integer(
				maxBundleSize).toString()));
		    }

		    if (_maxRoutingRecursionT.isValid()) {
			int maxRoutingRecursion = _maxRoutingRecursionT
				.getValue();
			maxRoutingRecursion = (maxRoutingRecursion < 1 ? 1
				: maxRoutingRecursion);

			Settings.MAX_ROUTING_RECURSION = maxRoutingRecursion;
			_maxRoutingRecursionT.setText(new String(new Integer(
				maxRoutingRecursion).toString()));
		    }

		    if (_maxPathRatioT.isValid()) {
			int maxPathRatio = _maxPathRatioT.getValue();
			maxPathRatio = (maxPathRatio < 1 ? 1 : maxPathRatio);

			Settings.MAX_PATH_RATIO = maxPathRatio;
			_maxPathRatioT.setText(new String(new Integer(
				maxPathRatio).toString()));
		    }

		    // Floor of 5 for the edge number: an entry of 2 is stored and shown as 5.
		    if (_maxEdgeNumberT.isValid()) {
			int maxEdgeNumber = _maxEdgeNumberT.getValue();
			maxEdgeNumber = (maxEdgeNumber < 5 ? 5 : maxEdgeNumber);

			Settings.MAX_EDGE_NUMBER = maxEdgeNumber;
			_maxEdgeNumberT.setText(new String(new Integer(
				maxEdgeNumber).toString()));
		    }


		    // Check box states are copied even while the mode listener has disabled the box, so a
		    // disabled box still applies whatever tick it holds.
		    Settings.CLOSE_RANGE_HANDLING = _closeRangeHandlingC.isSelected();

		    Settings.CENTERED_ORTHOGONAL_ONLY = _centeredOrthogonalOnlyC
			    .isSelected();
		    Settings.RIGHT_ROUTING_ONLY = _rightRoutingOnlyC.isSelected();

		    Settings.JUDGE_BY_TARGET_LOCATION = _judgeByTargetLocationC
			    .isSelected();
		    Settings.JUDGE_BY_OBSTACLE_LENGTH = _judgeByObstacleLengthC
			    .isSelected();
		    Settings.JUDGE_BY_DISTANCE_TO_TARGET = _judgeByDistanceToTargetC
			    .isSelected();
		    Settings.GLOBAL_TARGET_DETECTION = _globalTargetDetectionC
			    .isSelected();

		    // This flag and the bundle-hit and orthogonal-hit flags below are set from the dialog,
		    // but saveAsJLX does not write them.
		    Settings.TEST_ALL_DIRECTIONS = _testAllDirectionsC.isSelected();
    
		    Settings.IGNORE_ALL_OBSTACLES = _ignoreAllObstaclesC
			    .isSelected();
		    Settings.IGNORE_LINK_OBSTACLES = _ignoreLinkObstaclesC
			    .isSelected();
		    Settings.IGNORE_NODE_OBSTACLES = _ignoreNodeObstaclesC
			    .isSelected();
		    Settings.IGNORE_BUNDLE_HIT = _ignoreBundleHitC.isSelected();
		    Settings.IGNORE_ORTHOGONAL_LINK = _ignoreOrthoHitC.isSelected();
		    Settings.IGNORE_SELF_HIT = _ignoreSelfHitC.isSelected();

		    Settings.SIMPLIFY = _simplifyC.isSelected();
		    // The combo index becomes the policy, matching the MAKE_STRAIGHT_LINKS_* values 0 to
		    // 3.
		    Settings.STRAIGHT_LINKS_CREATION_POLICY = _straightenLinksComboBox.getSelectedIndex();
		}
	    });

	// Enables or disables the controls that matter only for the orthogonal routed layout. It
	// reacts only to ActionEvents from the three radio buttons, which a user click fires but
	// setSelected does not, so the dialog opens with whatever enabled state the last click left.
	// The link spacing field, the test-all-directions box and the straighten combo box are never
	// touched.
	ActionListener _enableControl = new ActionListener() {
		public void actionPerformed(ActionEvent e) {
		    Object source = e.getSource();

		    // Clicking Linear or Orthogonal disables every routing-only control. Their values
		    // remain and are still copied to Settings on apply.
		    if (source == _linearRB || source == _orthogonalRB) {
			if (_linearRB.isSelected()
				|| _orthogonalRB.isSelected()) {
			    _distanceToNodeT.setEnabled(false);
			    _closeRangeT.setEnabled(false);
			    _maxBundleSizeT.setEnabled(false);
			    _maxRoutingRecursionT.setEnabled(false);
			    _maxPathRatioT.setEnabled(false);
			    _maxEdgeNumberT.setEnabled(false);

			    _closeRangeHandlingC.setEnabled(false);
			    _centeredOrthogonalOnlyC.setEnabled(false);
			    _rightRoutingOnlyC.setEnabled(false);

			    _judgeByTargetLocationC.setEnabled(false);
			    _judgeByObstacleLengthC.setEnabled(false);
			    _judgeByDistanceToTargetC.setEnabled(false);
			    _globalTargetDetectionC.setEnabled(false);

			    _ignoreAllObstaclesC.setEnabled(false);
			    _ignoreLinkObstaclesC.setEnabled(false);
			    _ignoreNodeObstaclesC.setEnabled(false);
			    _ignoreBundleHitC.setEnabled(false);
			    _ignoreOrthoHitC.setEnabled(false);
			    _ignoreSelfHitC.setEnabled(false);

			    _simplifyC.setEnabled(false);
			}
		    } else if (source == _routedRB) {
			// Clicking Orthogonal Routed re-enables exactly the set of controls that the branch
			// above disables.
			if (_routedRB.isSelected()) {
			    _distanceToNodeT.setEnabled(true);
			    _closeRangeT.setEnabled(true);
			    _maxBundleSizeT.setEnabled(true);
			    _maxRoutingRecursionT.setEnabled(true);
			    _maxPathRatioT.setEnabled(true);
			    _maxEdgeNumberT.setEnabled(true);

			    _closeRangeHandlingC.setEnabled(true);
			    _centeredOrthogonalOnlyC.setEnabled(true);
			    _rightRoutingOnlyC.setEnabled(true);

			    _judgeByTargetLocationC.setEnabled(true);
			    _judgeByObstacleLengthC.setEnabled(true);
			    _judgeByDistanceToTargetC.setEnabled(true);
			    _globalTargetDetectionC.setEnabled(true);

			    _ignoreAllObstaclesC.setEnabled(true);
			    _ignoreLinkObstaclesC.setEnabled(true);
			    _ignoreNodeObstaclesC.setEnabled(true);
			    _ignoreBundleHitC.setEnabled(true);
			    _ignoreOrthoHitC.setEnabled(true);
			    _ignoreSelfHitC.setEnabled(true);

			    _simplifyC.setEnabled(true);
			}
		    }
		}
	    };

	// The same listener is added to all three buttons and tells them apart by event source.
	_linearRB.addActionListener(_enableControl);
	_orthogonalRB.addActionListener(_enableControl);
	_routedRB.addActionListener(_enableControl);

	// pack() sizes the dialog to the preferred sizes of the panels just added.
	dialog.pack();

	return dialog;
    }
}
