/*
 * Arranges the components held by this layout manager with a spring computation, then places them
 * within the manager's bounds according to the alignment settings. performLayout first runs the
 * whole set through run, which configures a Spring from the settings fields and the node and link
 * constraint maps, reads back its center arrays and stores target centers in _componentsPositions.
 * When that reports a non-connected graph, nodes with no recorded link are packed into rows at the
 * top by layoutSingleComponents. Each linked group, found by a depth-first search, is then run
 * separately and stacked below, largest first. Stored centers are applied to the components only
 * after all computation, on the Swing event thread when called from a layout thread; settings and
 * per-node and per-link constraints persist through saveAsJLX and readFromJLX, which must keep the
 * same field order.
 */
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
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Vector;
import java.util.WeakHashMap;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/** This layout uses a spring based algorithm to produce visually-pleasing and nicely styled layouts.
 */
public class LxSpringLayout extends LxLayoutManager
{
  static final String CLASS_NAME = "LxSpringLayout";
  /**
   * Every dialog resource key below is this prefix plus a suffix; each Resources.get call pairs
   * its key with an English default text.
   */
  private static final String ACTION = "spring-settings-dialog";
  private static final String DIALOG_TITLE = ACTION + "Title";
  private static final String DIALOG_EDGE_LENGTH_LABEL = ACTION + "EdgeLengthLabel";
  private static final String DIALOG_SIZE_LABEL = ACTION + "SizeLabel";
  private static final String DIALOG_FIX_SELECTED_LABEL = ACTION + "FixSelectedLabel";
  private static final String DIALOG_AUTO_EDGE_LABEL = ACTION + "AutomaticEdgeLengthLabel";
  private static final String DIALOG_REPAINT_LABEL = ACTION + "RepaintPeriodLabel";
  private static final String DIALOG_EPSILON_LABEL = ACTION + "EpsilonLabel";
  private static final String DIALOG_TOP_ALIGN_LABEL = ACTION + "TopAlignLabel";
  private static final String DIALOG_HORIZONTAL_SPACING_LABEL = ACTION + "HorizontalSpacingLabel";
  private static final String DIALOG_VERTICAL_SPACING_LABEL = ACTION + "VerticalSpacingLabel";
  private static final String DIALOG_FRAME_TITLE_LABEL = ACTION + "SingleComponentsSettingsLabel";
  private static final String DIALOG_AUTOMATIC_SPACING_LABEL = ACTION + "AutomaticSingleSpacingLabel";
  private static final String DIALOG_SPECIFY_SIZE_LABEL = ACTION + "SpecifyManagerSizeLabel";
  private static final String DIALOG_LAYOUT_SIZE_LABEL = ACTION + "LayoutSizeLabel";
  private static final String DIALOG_ALIGNMENT_LABEL = ACTION + "AlignmentLabel";
  private static final String DIALOG_RIGHT_LABEL = ACTION + "RightLabel";
  private static final String DIALOG_LEFT_LABEL = ACTION + "LeftLabel";
  private static final String DIALOG_CENTER_LABEL = ACTION + "CenterLabel";
  private static final String DIALOG_TOP_LABEL = ACTION + "TopLabel";
  private static final String DIALOG_BOTTOM_LABEL = ACTION + "BottomLabel";
  private static final String DIALOG_HORIZONTAL_ALIGNMENT_LABEL = ACTION + "HorizontalAlignmentLabel";
  private static final String DIALOG_VERTICAL_ALIGNMENT_LABEL = ACTION + "VerticalAlignmentLabel";

  /** This is a constant that is used to determine that the box should be aligned on the left of the bounds. */
  public static final int LEFT_ALIGNMENT = 0;

  /** This is a constant that is used to determine that the box should be aligned horizontally on the center of the
   *  bounds, or vertically on the center.
   */
  public static final int CENTER_ALIGNMENT = 2;

  /** This is a constant that is used to determine that the box should be aligned on the right of the bounds. */
  public static final int RIGHT_ALIGNMENT = 1;

  /** This is a constant that is used to determine that the box should be aligned on the top of the bounds. */
  public static final int TOP_ALIGNMENT = 3;

  /** This is a constant that is used to determine that the box should be aligned on the bottom of the bounds. */
  public static final int BOTTOM_ALIGNMENT = 4;

  /** Layout return code. */
  public static final int ERROR_NO_COMPONENT = 1;

  /** Layout return code. */
  public static final int ERROR_NON_CONNECTED_GRAPH = 2;

  /** Layout return code. */
  public static final int ERROR_ALL_COMPONENTS_FIXED = 3;

  /**
   * Passed to spring.setAutoEdgeLength on every run; while true the settings dialog disables the
   * edge length field and its apply step does not overwrite _edgeLength.
   */
  private boolean _autoEdgeLength = true;
  /**
   * Handed to the Spring on every run, even when automatic edge length is on; only manual mode
   * lets the dialog change it.
   */
  private double _edgeLength = 1000;
  /**
   * Inverted into both setWidthIgnored and setHeightIgnored, so widths and heights are either both
   * used or both ignored.
   */
  private boolean _useObjectsSizes = true;
  /**
   * When true, run decides whether to skip alignment by looking at component selection instead of
   * at fixed node constraints; the flag is also passed to the Spring.
   */
  private boolean _fixSelected = false;
  /**
   * Gap between boxes in a row of unlinked components when automatic spacing is off, and the
   * starting gap when it is on.
   */
  private double _XSpacing = 10;
  /**
   * Gap added below each row of unlinked components; the bounds returned by layoutSingleComponents
   * include it after the last row as well.
   */
  private double _YSpacing = 10;
  /**
   * When true, each full row of unlinked components is spread so its boxes span the manager's
   * width.
   */
  private boolean _automaticSingleSpacing = true;
  /**
   * When true, run gives the Spring a square of _layoutSize by _layoutSize at the manager's origin
   * instead of the manager's own bounds.
   */
  private boolean _specifyLayoutSize = false;
  private double _layoutSize = 500;
  /**
   * Only LEFT_ALIGNMENT, CENTER_ALIGNMENT or RIGHT_ALIGNMENT get through the setter; run treats
   * any value other than left or center as right.
   */
  private int _horizontalAlignment = CENTER_ALIGNMENT;
  /**
   * performLayout switches this to TOP_ALIGNMENT during the disconnected-graph path so each
   * group's top lands at its stacking offset.
   */
  private int _verticalAlignment = CENTER_ALIGNMENT;
  /**
   * Integer tick count handed to the Spring; the dialog truncates the typed double, so 2.9 becomes
   * 2.
   */
  private int _repaintPeriod = 0;
  private double _epsilon = 1.5;
  /**
   * Keys are exactly the managed components: add puts a key with a null value, remove drops it,
   * and removeNodeConstraints stores null instead of removing so the component stays managed. A
   * null value means no constraints.
   */
  private final HashMap _nodeConstraints = new HashMap();
  /**
   * Unlike the node map, any link may be given constraints here without a managed check; entries
   * are weakly keyed, so they vanish once a link is otherwise unreachable.
   */
  private final WeakHashMap _linkConstraints = new WeakHashMap();
  /**
   * Target centers computed during one layout pass, keyed by component; cleared at the start of
   * performLayout and read only when positions are applied, so components are not moved
   * mid-computation.
   */
  private transient Hashtable _componentsPositions = new Hashtable();

  // creation
  /** Creates a new LxSpringLayout manager. */
  public LxSpringLayout()
  {
    super();
  }

  /** Creates a new LxSpringLayout manager within the given container. */
  public LxSpringLayout(LxContainer parent)
  {
    super(parent);
  }

  /** Creates a new LxSpringLayout manager at the given position. */
  public LxSpringLayout(Rectangle2D init_bounds)
  {
    super(init_bounds);
  }

  /** Creates a new LxSpringLayout manager at the given position within the given container. */
  public LxSpringLayout(LxContainer parent, Rectangle2D init_bounds)
  {
    super(parent, init_bounds);
  }

  // save / load
  public void readFromJLX(InputStream in, final String version) throws IOException
  {
    // Fields must be read in exactly the order saveAsJLX writes them; the base class part comes
    // first.
    super.readFromJLX(in, version);
    _autoEdgeLength = LxSaveUtils.readBoolean(in);
    _edgeLength = LxSaveUtils.readDouble(in);
    _useObjectsSizes = LxSaveUtils.readBoolean(in);
    _fixSelected = LxSaveUtils.readBoolean(in);
    _repaintPeriod = LxSaveUtils.readInt(in);
    _epsilon = LxSaveUtils.readDouble(in);
    // The spacing, size and alignment fields are read only when the file version string compares
    // at or above "1.3.0" with String.compareTo, which is lexicographic; otherwise those fields
    // keep their current values.
    if(getFileVersion() != null && getFileVersion().compareTo("1.3.0") >= 0)
    {
      _XSpacing = LxSaveUtils.readDouble(in);
      _YSpacing = LxSaveUtils.readDouble(in);
      _automaticSingleSpacing = LxSaveUtils.readBoolean(in);
      _specifyLayoutSize = LxSaveUtils.readBoolean(in);
      _layoutSize = LxSaveUtils.readDouble(in);
      _horizontalAlignment = LxSaveUtils.readInt(in);
      _verticalAlignment = LxSaveUtils.readInt(in);
    }
    LxSaveUtils.readEndOfPart(in);
    // Node entries: a count, then per node a reference, its fixed flag and its weight, in the
    // argument order of the LxSpringNodeConstraints constructor.
    final int nodeCount = LxSaveUtils.readInt(in);
    LxSaveUtils.readEndOfPart(in);
    final String[] nodeRefs = new String[nodeCount];
    final LxSpringNodeConstraints[] nodeCons = new LxSpringNodeConstraints[nodeCount];

    for(int i = 0; i < nodeCount; ++i)
    {
      nodeRefs[i] = LxSaveUtils.readReference(in);
      nodeCons[i] = new LxSpringNodeConstraints(LxSaveUtils.readBoolean(in), LxSaveUtils.readDouble(in));
      LxSaveUtils.readEndOfPart(in);
    }
    // Link entries follow the same pattern, carrying only a weight.
    final int linkCount = LxSaveUtils.readInt(in);
    LxSaveUtils.readEndOfPart(in);
    final String[] linkRefs = new String[linkCount];
    final LxSpringLinkConstraints[] linkCons = new LxSpringLinkConstraints[linkCount];

    for(int i = 0; i < linkCount; ++i)
    {
      linkRefs[i] = LxSaveUtils.readReference(in);
      linkCons[i] = new LxSpringLinkConstraints(LxSaveUtils.readDouble(in));
      LxSaveUtils.readEndOfPart(in);
    }
    // Only references are read inline; turning them into components and attaching constraints is
    // deferred to a callback registered with LxSaveUtils. Inside it setNodeConstraints throws
    // IllegalArgumentException for a component that is not a key of _nodeConstraints, meaning one
    // never added to this manager.
    LxSaveUtils.addPostProcessing(new LxSaveUtils.PostProcessing()
    {
      public void run() throws IOException
      {
        final LxAbstractGraph graph = getGraph();

        for(int i = 0; i < nodeCount; ++i)
        {
          setNodeConstraints(
            LxSaveUtils.getComponentByReference(graph, nodeRefs[i]), nodeCons[i]);
        }
        for(int i = 0; i < linkCount; ++i)
        {
          setLinkConstraints(
            (LxAbstractLink)LxSaveUtils.getComponentByReference(graph, linkRefs[i]), linkCons[i]);
        }
      }
    });
  }

  public void saveAsJLX(OutputStream out) throws IOException
  {
    // Writes everything readFromJLX expects, always including the fields that the reader skips for
    // files below version 1.3.0.
    super.saveAsJLX(out);
    LxSaveUtils.writeBoolean(out, _autoEdgeLength);
    LxSaveUtils.writeDouble(out, _edgeLength);
    LxSaveUtils.writeBoolean(out, _useObjectsSizes);
    LxSaveUtils.writeBoolean(out, _fixSelected);
    LxSaveUtils.writeInt(out, _repaintPeriod);
    LxSaveUtils.writeDouble(out, _epsilon);
    LxSaveUtils.writeDouble(out, _XSpacing);
    LxSaveUtils.writeDouble(out, _YSpacing);
    LxSaveUtils.writeBoolean(out, _automaticSingleSpacing);
    LxSaveUtils.writeBoolean(out, _specifyLayoutSize);
    LxSaveUtils.writeDouble(out, _layoutSize);
    LxSaveUtils.writeInt(out, _horizontalAlignment);
    LxSaveUtils.writeInt(out, _verticalAlignment);
    LxSaveUtils.writeEndOfPart(out);
    // Copying the keys into arrays holds strong references to every link, so weakly held entries
    // cannot disappear between the counting pass and the writing pass, and the written count
    // matches the entries.
    final Object[] nodes = _nodeConstraints.keySet().toArray();
    final Object[] links = _linkConstraints.keySet().toArray();
    int i = 0;
    int tmp_i = 0;

    // Only non-null constraints are counted first, because the reader loops exactly that many
    // times; a managed node without constraints is not written at all. For example, three managed
    // nodes with one constrained give a count of 1.
    for(i = 0; i < nodes.length; i++)
    {
      if(_nodeConstraints.get((LxComponent)nodes[i]) != null) tmp_i++;
    }
    LxSaveUtils.writeInt(out, tmp_i);
    LxSaveUtils.writeEndOfPart(out);
    for(i = 0; i < nodes.length; i++)
    {
      final LxComponent node = (LxComponent)nodes[i];
      final LxSpringNodeConstraints constraints = (LxSpringNodeConstraints)_nodeConstraints.get(node);

      if(constraints == null) continue;
      LxSaveUtils.writeReference(out, node);
      LxSaveUtils.writeBoolean(out, constraints.isFixed());
      LxSaveUtils.writeDouble(out, constraints.getWeight());
      LxSaveUtils.writeEndOfPart(out);
    }
    tmp_i = 0;
    // Same count-then-write scheme for link constraints.
    for(i = 0; i < links.length; i++)
    {
      if(_linkConstraints.get((LxAbstractLink)links[i]) != null) tmp_i++;
    }
    LxSaveUtils.writeInt(out, tmp_i);
    LxSaveUtils.writeEndOfPart(out);
    for(i = 0; i < links.length; i++)
    {
      final LxAbstractLink link = (LxAbstractLink)links[i];
      final LxSpringLinkConstraints constraints = (LxSpringLinkConstraints)_linkConstraints.get(link);

      if(constraints == null) continue;
      LxSaveUtils.writeReference(out, link);
      LxSaveUtils.writeDouble(out, constraints.getWeight());
      LxSaveUtils.writeEndOfPart(out);
    }
  }

  public static void createInteractively(LxAbstractView view)
  {
    LxAbstractRectangle.createInteractively(LxSpringLayout.class, view);
  }

  // component handling
  public void add(LxComponent bean)
  {
    super.add(bean);
    // Registers the new component as managed with no constraints; getNodeConstraints and
    // setNodeConstraints rely on the key being present. Adding a component that is already present
    // resets its constraints to null.
    _nodeConstraints.put(bean, null);
  }

  public void add(LxComponent bean, int index)
  {
    super.add(bean, index);
    _nodeConstraints.put(bean, null);
  }

  public void remove(LxComponent bean)
  {
    super.remove(bean);
    // Dropping the key makes later node constraint calls for this component throw
    // IllegalArgumentException.
    _nodeConstraints.remove(bean);
  }

  public void remove(int index)
  {
    // The component must be fetched before super.remove, since afterwards the index no longer
    // refers to it.
    final LxComponent obj = getComponent(index);

    super.remove(index);
    _nodeConstraints.remove(obj);
  }

  public void removeAll()
  {
    super.removeAll();
    _nodeConstraints.clear();
  }

  protected SettingsDialog createSettingsDialog()
  {
    // Builds on the base dialog and adds four sections: layout size, alignment radio buttons,
    // spring fields, and spacing for unlinked components.
    final SettingsDialog dialog = super.createSettingsDialog();
    dialog.setTitle(Resources.get(DIALOG_TITLE, "Spring layout settings"));
    final JPanel fieldPanel = new JPanel();
    fieldPanel.setBorder(SettingsDialog.stdHalfBorder);
    final JPanel singleComponentPanel = new JPanel();
    final TitledBorder titleborder = BorderFactory.createTitledBorder(" "+Resources.get
                                                                      (DIALOG_FRAME_TITLE_LABEL,
                                                                       "Single components settings")+" ");
    titleborder.setBorder(BorderFactory.createEtchedBorder());
    titleborder.setTitleColor(Color.black);
    singleComponentPanel.setBorder(titleborder);
    final JPanel alignmentPanel = new JPanel();
    final TitledBorder alignmentBorder = BorderFactory.createTitledBorder(" "+Resources.get
                                                                          (DIALOG_ALIGNMENT_LABEL,
                                                                           "Horizontal / vertical  alignment")+" ");
    alignmentBorder.setBorder(BorderFactory.createEtchedBorder());
    alignmentBorder.setTitleColor(Color.black);
    alignmentPanel.setBorder(alignmentBorder);
    final JPanel managerBoundsPanel = new JPanel();
    managerBoundsPanel.setBorder(SettingsDialog.stdHalfBorder);
    final GridBagLayout layout = new GridBagLayout();
    final GridBagConstraints constraints = new GridBagConstraints();
    // One GridBagConstraints object is reused for every cell; GridBagLayout.setConstraints stores
    // a copy, so changing anchor or gridwidth afterwards does not affect cells already placed.
    constraints.insets = SettingsDialog.stdInsets;
    final GridBagLayout secondLayout = new GridBagLayout();
    final GridBagLayout managerBoundsLayout = new GridBagLayout();
    final GridBagLayout alignmentLayout = new GridBagLayout();
    final JLabel lengthLabel = new JLabel(Resources.get(DIALOG_EDGE_LENGTH_LABEL, "Edge length constant"));
    final JLabel repaintLabel = new JLabel(Resources.get(DIALOG_REPAINT_LABEL, "Repaint period"));
    final JLabel epsilonLabel = new JLabel(Resources.get(DIALOG_EPSILON_LABEL, "Epsilon"));
    final ButtonGroup horizontalAlignmentGroup = new ButtonGroup();
    final ButtonGroup verticalAlignmentGroup = new ButtonGroup();
    // Each radio button starts selected only if it matches the current field, so the group shows
    // the present alignment.
    final JRadioButton leftAlignmentButton =
      new JRadioButton(" "+Resources.get(DIALOG_LEFT_LABEL, "Left"), (_horizontalAlignment == LEFT_ALIGNMENT));
    final JRadioButton horizontalCenterAlignmentButton =
      new JRadioButton(" "+Resources.get(DIALOG_CENTER_LABEL, "Center"), (_horizontalAlignment == CENTER_ALIGNMENT));
    final JRadioButton rightAlignmentButton =
      new JRadioButton(" "+Resources.get(DIALOG_RIGHT_LABEL, "Right"), (_horizontalAlignment == RIGHT_ALIGNMENT));
    // Grouping makes the three buttons mutually exclusive, so the apply step sees at most one
    // selected per direction.
    horizontalAlignmentGroup.add(leftAlignmentButton);
    horizontalAlignmentGroup.add(horizontalCenterAlignmentButton);
    horizontalAlignmentGroup.add(rightAlignmentButton);
    final JRadioButton topAlignmentButton =
      new JRadioButton(" "+Resources.get(DIALOG_TOP_LABEL, "Top"), (_verticalAlignment == TOP_ALIGNMENT));
    final JRadioButton verticalCenterAlignmentButton =
      new JRadioButton(" "+Resources.get(DIALOG_CENTER_LABEL, "Center"), (_verticalAlignment == CENTER_ALIGNMENT));
    final JRadioButton bottomAlignmentButton =
      new JRadioButton(" "+Resources.get(DIALOG_BOTTOM_LABEL, "Bottom"), (_verticalAlignment == BOTTOM_ALIGNMENT));
    verticalAlignmentGroup.add(topAlignmentButton);
    verticalAlignmentGroup.add(verticalCenterAlignmentButton);
    verticalAlignmentGroup.add(bottomAlignmentButton);
    final JLabel horizontalSpacingLabel = new JLabel(Resources.get
                                                     (DIALOG_HORIZONTAL_SPACING_LABEL, "Horizontal spacing"));
    final JLabel verticalSpacingLabel = new JLabel(Resources.get(DIALOG_VERTICAL_SPACING_LABEL, "Vertical spacing"));
    final JCheckBox automaticSpacingButton =
      new JCheckBox(" "+Resources.get(DIALOG_AUTOMATIC_SPACING_LABEL, "Automatic horizontal spacing"),
                    _automaticSingleSpacing);
    final JCheckBox specifySizeButton = new JCheckBox(" "+Resources.get(DIALOG_SPECIFY_SIZE_LABEL,
                                                                        "Specify layout size")+": ",
                                                      _specifyLayoutSize);
    final JCheckBox useSizeButton = new JCheckBox(" "+Resources.get(DIALOG_SIZE_LABEL,
                                                                     "Use objects' sizes"),
                                                  _useObjectsSizes);
    final JCheckBox fixSelButton =
      new JCheckBox(" "+Resources.get(DIALOG_FIX_SELECTED_LABEL, "Fix selected objects"), _fixSelected);
    final JCheckBox autoLengthButton =
      new JCheckBox(" "+Resources.get(DIALOG_AUTO_EDGE_LABEL, "Automatic edge length"), _autoEdgeLength);
    final SettingsDialog.JDoubleField lengthField = new SettingsDialog.JDoubleField(dialog, _edgeLength);
    // The int repaint period is shown in a double field and truncated back to int on apply.
    final SettingsDialog.JDoubleField repaintField = new SettingsDialog.JDoubleField(dialog, _repaintPeriod);
    final SettingsDialog.JDoubleField epsilonField = new SettingsDialog.JDoubleField(dialog, _epsilon);
    final SettingsDialog.JDoubleField horizontalSpacingField = new SettingsDialog.JDoubleField(dialog, _XSpacing);
    final SettingsDialog.JDoubleField verticalSpacingField = new SettingsDialog.JDoubleField(dialog, _YSpacing);
    final SettingsDialog.JDoubleField layoutSizeField = new SettingsDialog.JDoubleField(dialog, _layoutSize);

    // Rows are built by gridwidth: a checkbox with REMAINDER fills a row on its own, while a label
    // of width 1 anchored EAST followed by a field with REMAINDER forms one label and field row.
    fieldPanel.setLayout(layout);
    constraints.anchor = GridBagConstraints.WEST;
    constraints.gridwidth = GridBagConstraints.REMAINDER;
    layout.setConstraints(useSizeButton, constraints);
    fieldPanel.add(useSizeButton);
    layout.setConstraints(fixSelButton, constraints);
    fieldPanel.add(fixSelButton);
    layout.setConstraints(autoLengthButton, constraints);
    fieldPanel.add(autoLengthButton);
    constraints.anchor = GridBagConstraints.EAST;
    constraints.gridwidth = 1;
    layout.setConstraints(lengthLabel, constraints);
    fieldPanel.add(lengthLabel);
    constraints.gridwidth = GridBagConstraints.REMAINDER;
    constraints.anchor = GridBagConstraints.CENTER;
    layout.setConstraints(lengthField, constraints);
    fieldPanel.add(lengthField);
    constraints.anchor = GridBagConstraints.EAST;
    constraints.gridwidth = 1;
    layout.setConstraints(repaintLabel, constraints);
    fieldPanel.add(repaintLabel);
    constraints.gridwidth = GridBagConstraints.REMAINDER;
    constraints.anchor = GridBagConstraints.CENTER;
    layout.setConstraints(repaintField, constraints);
    fieldPanel.add(repaintField);
    constraints.anchor = GridBagConstraints.EAST;
    constraints.gridwidth = 1;
    layout.setConstraints(epsilonLabel, constraints);
    fieldPanel.add(epsilonLabel);
    constraints.gridwidth = GridBagConstraints.REMAINDER;
    constraints.anchor = GridBagConstraints.CENTER;
    layout.setConstraints(epsilonField, constraints);
    fieldPanel.add(epsilonField);
    // The single components panel repeats the same checkbox then label and field pattern with its
    // own GridBagLayout.
    singleComponentPanel.setLayout(secondLayout);
    constraints.anchor = GridBagConstraints.WEST;
    constraints.gridwidth = GridBagConstraints.REMAINDER;
    secondLayout.setConstraints(automaticSpacingButton, constraints);
    singleComponentPanel.add(automaticSpacingButton);
    constraints.anchor = GridBagConstraints.EAST;
    constraints.gridwidth = 1;
    secondLayout.setConstraints(horizontalSpacingLabel, constraints);
    singleComponentPanel.add(horizontalSpacingLabel);
    constraints.gridwidth = GridBagConstraints.REMAINDER;
    constraints.anchor = GridBagConstraints.CENTER;
    secondLayout.setConstraints(horizontalSpacingField, constraints);
    singleComponentPanel.add(horizontalSpacingField);
    constraints.anchor = GridBagConstraints.EAST;
    constraints.gridwidth = 1;
    secondLayout.setConstraints(verticalSpacingLabel, constraints);
    singleComponentPanel.add(verticalSpacingLabel);
    constraints.gridwidth = GridBagConstraints.REMAINDER;
    constraints.anchor = GridBagConstraints.CENTER;
    secondLayout.setConstraints(verticalSpacingField, constraints);
    singleComponentPanel.add(verticalSpacingField);
    constraints.anchor = GridBagConstraints.WEST;
    constraints.gridwidth = 1;
    // The size checkbox and its field share one row, the field ending it with REMAINDER.
    managerBoundsPanel.setLayout(managerBoundsLayout);
    managerBoundsLayout.setConstraints(specifySizeButton, constraints);
    managerBoundsPanel.add(specifySizeButton);
    constraints.gridwidth = GridBagConstraints.REMAINDER;
    constraints.anchor = GridBagConstraints.EAST;
    managerBoundsLayout.setConstraints(layoutSizeField, constraints);
    managerBoundsPanel.add(layoutSizeField);
    // Horizontal buttons form the first row, ended by REMAINDER on the right button; the vertical
    // buttons then fill the next row.
    alignmentPanel.setLayout(alignmentLayout);
    constraints.anchor = GridBagConstraints.WEST;
    constraints.gridwidth = 1;
    alignmentLayout.setConstraints(leftAlignmentButton, constraints);
    alignmentPanel.add(leftAlignmentButton);
    constraints.anchor = GridBagConstraints.CENTER;
    constraints.gridwidth = 1;
    alignmentLayout.setConstraints(horizontalCenterAlignmentButton, constraints);
    alignmentPanel.add(horizontalCenterAlignmentButton);
    constraints.anchor = GridBagConstraints.EAST;
    constraints.gridwidth = GridBagConstraints.REMAINDER;
    alignmentLayout.setConstraints(rightAlignmentButton, constraints);
    alignmentPanel.add(rightAlignmentButton);
    constraints.anchor = GridBagConstraints.WEST;
    constraints.gridwidth = 1;
    alignmentLayout.setConstraints(topAlignmentButton, constraints);
    alignmentPanel.add(topAlignmentButton);
    constraints.anchor = GridBagConstraints.CENTER;
    constraints.gridwidth = 1;
    alignmentLayout.setConstraints(verticalCenterAlignmentButton, constraints);
    alignmentPanel.add(verticalCenterAlignmentButton);
    constraints.anchor = GridBagConstraints.EAST;
    constraints.gridwidth = 1;
    alignmentLayout.setConstraints(bottomAlignmentButton, constraints);
    alignmentPanel.add(bottomAlignmentButton);
    // Automatic edge length disables manual length entry and is the only mode in which a fixed
    // layout size can be chosen, so the size field needs both boxes checked.
    autoLengthButton.addChangeListener(new ChangeListener()
    {
      public void stateChanged(ChangeEvent e)
      {
        lengthField.setEnabled(!autoLengthButton.isSelected());
        specifySizeButton.setEnabled(autoLengthButton.isSelected());
        layoutSizeField.setEnabled(autoLengthButton.isSelected() && specifySizeButton.isSelected());
      }
    });
    // Manual horizontal spacing is editable only while automatic spacing is off.
    automaticSpacingButton.addChangeListener(new ChangeListener()
    {
      public void stateChanged(ChangeEvent e)
      {
        horizontalSpacingField.setEnabled(!automaticSpacingButton.isSelected());
      }
    });
    // Tracks the specify-size box alone; it does not look at the automatic edge length box.
    specifySizeButton.addChangeListener(new ChangeListener()
    {
      public void stateChanged(ChangeEvent e)
      {
        layoutSizeField.setEnabled(specifySizeButton.isSelected());
      }
    });
    // Listeners fire only on later changes, so the initial enabled states are set once here from
    // the starting values.
    lengthField.setEnabled(!autoLengthButton.isSelected());
    horizontalSpacingField.setEnabled(!automaticSpacingButton.isSelected());
    layoutSizeField.setEnabled(specifySizeButton.isSelected());
    JPanel mainPanel = dialog.getMainPanel();
    // Glue between sections spreads spare vertical space evenly.
    mainPanel.add(Box.createVerticalGlue());
    mainPanel.add(managerBoundsPanel);
    mainPanel.add(Box.createVerticalGlue());
    mainPanel.add(alignmentPanel);
    mainPanel.add(Box.createVerticalGlue());
    mainPanel.add(fieldPanel);
    mainPanel.add(Box.createVerticalGlue());
    mainPanel.add(singleComponentPanel);
    mainPanel.add(Box.createVerticalGlue());
    // Checkbox and radio settings are copied first, then numeric fields in a fixed order; a NaN
    // from any field ends the method there, so that field and all after it keep their old values
    // while everything before has been applied. For example, a bad epsilon leaves epsilon, both
    // spacings and layout size unchanged but still updates the repaint period.
    dialog.addApplyListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        _useObjectsSizes = useSizeButton.isSelected();
        _autoEdgeLength = autoLengthButton.isSelected();
        _fixSelected = fixSelButton.isSelected();
        _automaticSingleSpacing = automaticSpacingButton.isSelected();
        _specifyLayoutSize = specifySizeButton.isSelected();
        // The alignment setters validate their argument; with grouped buttons at most one call per
        // direction takes effect.
        if(topAlignmentButton.isSelected()) setVerticalAlignment(TOP_ALIGNMENT);
        if(verticalCenterAlignmentButton.isSelected()) setVerticalAlignment(CENTER_ALIGNMENT);
        if(bottomAlignmentButton.isSelected()) setVerticalAlignment(BOTTOM_ALIGNMENT);
        if(horizontalCenterAlignmentButton.isSelected()) setHorizontalAlignment(CENTER_ALIGNMENT);
        if(leftAlignmentButton.isSelected()) setHorizontalAlignment(LEFT_ALIGNMENT);
        if(rightAlignmentButton.isSelected()) setHorizontalAlignment(RIGHT_ALIGNMENT);
        // The edge length field is read only in manual mode; in automatic mode the stored length
        // is kept.
        if(!_autoEdgeLength)
        {
          double value = lengthField.getValue();
          if(Double.isNaN(value)) return;
          _edgeLength = value;
        }
        double value = repaintField.getValue();
        if(Double.isNaN(value)) return;
        _repaintPeriod = (int)value;
        value = epsilonField.getValue();
        if(Double.isNaN(value)) return;
        _epsilon = value;
        value = horizontalSpacingField.getValue();
        if(Double.isNaN(value)) return;
        _XSpacing = value;
        value = verticalSpacingField.getValue();
        if(Double.isNaN(value)) return;
        _YSpacing = value;
        value = layoutSizeField.getValue();
        if(Double.isNaN(value)) return;
        _layoutSize = value;
      }
    });
    // Packing after all panels are added lets the window fit its content.
    dialog.pack();
    return dialog;
  }

  // layouting
  protected int performLayout()
  {
    // Drops positions left over from an earlier pass so only this pass's results are applied.
    _componentsPositions.clear();
    // First tries all managed components together with zero offsets; the return code decides
    // whether the disconnected-graph path is needed.
    int ret = run(getComponents(), getComponentCount(), 0, 0);
    // An interrupted layout thread returns before any component is moved; the same check follows
    // each expensive step below.
    if((Thread.currentThread() == _layoutThread) && (!_layoutThread.isGoing()))
    {
      return LAYOUT_INTERRUPTED;
    }
    // A non-connected graph is split into unlinked components and linked groups, each placed
    // separately.
    if(ret == LxSpringLayout.ERROR_NON_CONNECTED_GRAPH)
    {
      final int currentAlignment = getVerticalAlignment();

      // Forcing top alignment makes run put each group's top at the vertical offset it is given,
      // which is what lets groups stack without overlapping.
      setVerticalAlignment(TOP_ALIGNMENT);
      LxAbstractLink[][] connections = (LxAbstractLink[][])null;
      final Hashtable nodesTable = new Hashtable();
      final LxComponent[] nodesList = getComponents();
      // Links are found by scanning every component of the graph that owns the first managed
      // component.
      final LxComponent[] allObjects = nodesList[0].getGraph().getComponents();
      final int nodesCount = nodesList.length;
      int i;

      // Maps each managed component to its index so links can be turned into matrix cells.
      for(i = 0; i < nodesCount; i++) nodesTable.put(nodesList[i], new Integer(i));
      // Symmetric n by n matrix of links between managed nodes; links with an end outside this
      // manager are skipped, and when two links join the same pair the later one in the graph's
      // order is kept. Memory grows as n squared, e.g. 1000 nodes give a million cells.
      connections = new LxAbstractLink[nodesCount][nodesCount];
      for(i = 0; i < allObjects.length; i++)
      {
        final LxComponent c = allObjects[i];

        if((c == null) || (!(c instanceof LxAbstractLink))) continue;
        final LxAbstractLink l = (LxAbstractLink)c;
        final Object c1 = nodesTable.get(l.getHandle1().getComponent());

        if(c1 == null) continue;
        final Object c2 = nodesTable.get(l.getHandle2().getComponent());

        if(c2 == null) continue;
        int c1_index = ((Integer)c1).intValue();
        int c2_index = ((Integer)c2).intValue();

        connections[c1_index][c2_index] = l;
        connections[c2_index][c1_index] = l;
      }
      final Vector singleComponents = new Vector();
      final Vector connectedComponents = new Vector();

      if(connections != null)
      {
        // A node is unlinked when its whole row is empty; a link from a node to itself fills the
        // diagonal cell and makes that node count as linked.
        for(i = 0; i < connections.length; ++i)
        {
          boolean alone = true;

          for(int j = 0; j < connections.length; ++j)
          {
            if(connections[i][j] != null)
            {
              alone = false;
              break;
            }
          }
          if(alone)
          {
            singleComponents.add(nodesList[i]);
          }
          else
          {
            connectedComponents.add(nodesList[i]);
          }
        }
      }
      Rectangle2D singleComponentsBounds = null;

      if(singleComponents.size() > 0)
      {
        // Unlinked nodes are packed into rows at the top; their bounds tell the linked groups
        // where to start.
        singleComponentsBounds = layoutSingleComponents
          ((LxComponent[])singleComponents.toArray(new LxComponent[1]));
      }
      else
      {
        // With no unlinked nodes, an empty rectangle makes the groups start 10 units below the
        // top.
        singleComponentsBounds = new Rectangle2D.Double(0, 0, 0, 0);
      }
      if((Thread.currentThread() == _layoutThread) && (!_layoutThread.isGoing()))
      {
        return LAYOUT_INTERRUPTED;
      }
      if(connectedComponents.size() > 0)
      {
        // A clone is passed because the grouping search removes components from the vector it is
        // given.
        ret = layoutConnectedComponents
          ((Vector)connectedComponents.clone(), connections, nodesTable, singleComponentsBounds);
      }
      // Puts back the vertical alignment saved before the stacking pass.
      setVerticalAlignment(currentAlignment);
    }
    if((Thread.currentThread() == _layoutThread) && (!_layoutThread.isGoing()))
    {
      return LAYOUT_INTERRUPTED;
    }
    // Positions are applied in one pass between preLayoutProcess and postLayoutProcess, each
    // center set from the table; Hashtable enumeration order is unspecified, so no component order
    // is implied.
    Runnable positionProcess = new Runnable()
    {
      public void run()
      {
        LxComponent current;
        Point2D position;

        preLayoutProcess();
        Enumeration e = _componentsPositions.keys();

        while(e.hasMoreElements())
        {
          current = (LxComponent)e.nextElement();
          position = (Point2D)_componentsPositions.get(current);
          if(position != null)
          {
            current.setCenter(position);
          }
        }
        postLayoutProcess();
      }
    };

    // On a LayoutThread, moving components is handed to the Swing event thread with invokeLater
    // and this method returns before that happens; otherwise positions are applied immediately on
    // the caller's thread.
    if(Thread.currentThread() instanceof LayoutThread)
    {
      SwingUtilities.invokeLater(positionProcess);
    }
    else
    {
      positionProcess.run();
    }
    // Returns the code from the first run or, when linked groups were laid out separately, the
    // last nonzero code from those runs (0 if none).
    return ret;
  }

  /**
   * Lays out count components with one Spring and stores their target centers in
   * _componentsPositions; offsetX and offsetY move the aligned result away from the manager's
   * edge, as used when stacking groups. Returns 0 when the Spring gives no message, otherwise an
   * ERROR code derived from that message.
   */
  int run(LxComponent[] comps, int count, double offsetX, double offsetY)
  {
    final Spring spring = new Spring();

    // With no components nothing is computed or stored, and success is reported.
    if(count == 0) return 0;
    Rectangle2D newBounds;

    // A specified size gives a square area starting at the manager's top-left corner; e.g. a size
    // of 500 at (20, 30) yields the rectangle (20, 30, 500, 500).
    if(_specifyLayoutSize)
    {
      newBounds = new Rectangle2D.Double(getX(), getY(), _layoutSize, _layoutSize);
    }
    else
    {
      newBounds = getBounds2D();
    }
    spring.setRectangle(newBounds);
    spring.setAutoEdgeLength(_autoEdgeLength);
    spring.setEdgeLength(_edgeLength);
    spring.setWidthIgnored(!_useObjectsSizes);
    spring.setHeightIgnored(!_useObjectsSizes);
    spring.setFixSelected(_fixSelected);
    spring.setRepaintPeriod(_repaintPeriod);
    spring.setEpsilon(_epsilon);
    // Both constraint maps are handed over by reference, not copied here.
    spring.setNodeConstraints(_nodeConstraints);
    spring.setLinkConstraints(_linkConstraints);
    final String rets = spring.compute(comps, count);
    if((Thread.currentThread() == _layoutThread) && (!_layoutThread.isGoing()))
    {
      return LAYOUT_INTERRUPTED;
    }
    // Alignment is skipped when something is fixed: with _fixSelected any selected component
    // counts, otherwise any node whose constraints say fixed. In that case the Spring's centers
    // are stored as computed, so offsets and alignment do not apply.
    boolean fix = false;

    if(_fixSelected)
    {
      for(int i = 0; i < count; i++)
      {
        if(comps[i].isSelected())
        {
          fix = true;
          break;
        }
      }
    }
    else
    {
      for(int i = 0; i < count; i++)
      {
        final LxSpringNodeConstraints constraints = (LxSpringNodeConstraints)_nodeConstraints.get(comps[i]);

        if((constraints != null) && constraints.isFixed())
        {
          fix = true;
          break;
        }
      }
    }
    if(fix)
    {
      for(int index = 0; index < count; ++index)
      {
        _componentsPositions.put(comps[index], new Point2D.Double(spring.centerX[index], spring.centerY[index]));
      }
    }
    else
    {
      // The union of boxes centered on the computed centers, using current component sizes, gives
      // the bounds to align.
      Rectangle2D rect = null;

      for(int index = 0; index < count; ++index)
      {
        if(rect == null)
        {
          rect = new Rectangle2D.Double(spring.centerX[index] - comps[index].getWidth()/2,
                                        spring.centerY[index] - comps[index].getHeight()/2,
                                        comps[index].getWidth(), comps[index].getHeight());
        }
        else
        {
          rect.add(new Rectangle2D.Double(spring.centerX[index] - comps[index].getWidth()/2,
                                          spring.centerY[index] - comps[index].getHeight()/2,
                                          comps[index].getWidth(), comps[index].getHeight()));
        }
      }
      double x, y;

      // x and y are how far every center is shifted back. For center alignment with bounds from
      // 100 to 300 and a manager centered at 50, x = 200 - 50 = 150, so the bounds end up centered
      // on the manager; offsets push the target further, e.g. offsetY 40 with top alignment puts
      // the top 40 below the manager's top.
      if(_horizontalAlignment == LEFT_ALIGNMENT)
      {
        x = -offsetX + rect.getX() - getX();
      }
      else if(_horizontalAlignment == CENTER_ALIGNMENT)
      {
        x = -offsetX + rect.getX() + rect.getWidth() * 0.5 - getCenterX();
      }
      else
      {
        // Any other horizontal value aligns the right edge of the bounds with the manager's right
        // edge.
        x = -offsetX + rect.getX() + rect.getWidth() - getX() - getWidth();
      }
      if(_verticalAlignment == TOP_ALIGNMENT)
      {
        y = -offsetY + rect.getY() - getY();
      }
      else if(_verticalAlignment == CENTER_ALIGNMENT)
      {
        y = -offsetY + rect.getY() + rect.getHeight() * 0.5 - getCenterY();
      }
      else
      {
        // Any other vertical value aligns bottom edges.
        y = -offsetY + rect.getY() + rect.getHeight() - getY() - getHeight();
      }
      for(int index = 0; index < count; ++index)
      {
        _componentsPositions.put(comps[index], new Point2D.Double(spring.centerX[index] - x, spring.centerY[index] - y));
      }
    }
    // The Spring's message is mapped by its ending; any non-null message matching neither known
    // ending is reported as all components fixed.
    if(rets == null) return 0;
    if(rets.endsWith("to layout")) return ERROR_NO_COMPONENT;
    if(rets.endsWith("non-connected graph!")) return ERROR_NON_CONNECTED_GRAPH;
    return ERROR_ALL_COMPONENTS_FIXED;
  }

  /**
   * Packs components into rows no wider than the manager, in array order, and stores each one's
   * center; returns a rectangle at the manager's top-left with the manager's width and the total
   * height used. A first pass splits the rows and records per row its height, summed width and box
   * count, and a second pass places them.
   */
  private Rectangle2D layoutSingleComponents(LxComponent[] singleComponents)
  {
    double currentXOffset = 0;
    double currentYOffset = 0;
    double currentYShift = 0;
    final Vector YSpacingInfo = new Vector();
    final Vector XSpacingInfo = new Vector();
    final Vector columnInfo = new Vector();
    int count = 0;

    for(int i = 0; i < singleComponents.length; i++)
    {
      final double boxWidth = singleComponents[i].getWidth();

      // A box that would cross the right edge starts a new row; the finished row's tallest height,
      // accumulated width and box count are recorded, columnInfo holding one count per row.
      if((currentXOffset + boxWidth) > getWidth())
      {
        YSpacingInfo.add(new Double(currentYShift));
        XSpacingInfo.add(new Double(currentXOffset));
        columnInfo.add(new Integer(count));
        currentXOffset = 0;
        currentYShift = 0;
        count = 0;
      }
      currentYShift = Math.max(currentYShift, singleComponents[i].getHeight());
      if(_automaticSingleSpacing)
      {
        // In automatic mode only box widths are summed, so the gap can be worked out from the
        // space left over.
        currentXOffset += boxWidth;
      }
      else
      {
        currentXOffset += boxWidth + _XSpacing;
      }
      count++;
    }
    YSpacingInfo.add(new Double(currentYShift));
    XSpacingInfo.add(new Double(currentXOffset));
    columnInfo.add(new Integer(count));
    double automaticSpacing = _XSpacing;
    double currentWidth = 0;
    int currentNumber = 0;
    currentYOffset = 0;
    int offset = 0;

    for(int i = 0; i < columnInfo.size(); i++)
    {
      final int columnCount = ((Integer)columnInfo.elementAt(i)).intValue();

      currentYShift = ((Double)YSpacingInfo.elementAt(i)).doubleValue();
      currentWidth = ((Double)XSpacingInfo.elementAt(i)).doubleValue();
      // Every row except the last is stretched to the manager's width, and a layout of just one
      // row is stretched too; other rows keep the most recently computed gap, or _XSpacing if none
      // was computed, as does any row of a single box. E.g. a 300 wide manager with three 60 wide
      // boxes gives (300 - 180) / 2 = 60, placing boxes at 0, 120 and 240.
      if(((i < columnInfo.size()-1) || (columnInfo.size() == 1)) && (columnCount > 1))
      {
        automaticSpacing = (getWidth() - currentWidth) / (columnCount-1);
      }
      currentXOffset = 0;
      for(int j = 0; j < columnCount; j++)
      {
        // Each box is centered vertically within its row's height and placed left to right from
        // the manager's left edge.
        final Point2D.Double position = new Point2D.Double
          (getX()+currentXOffset+singleComponents[offset+j].getWidth()/2,
           getY()+currentYOffset+currentYShift/2);

        _componentsPositions.put(singleComponents[offset+j], position);
        if(_automaticSingleSpacing)
        {
          currentXOffset += singleComponents[offset+j].getWidth() + automaticSpacing;
        }
        else
        {
          currentXOffset += singleComponents[offset+j].getWidth() + _XSpacing;
        }
      }
      // Rows are separated by _YSpacing, which is also added after the last row.
      currentYOffset += currentYShift + _YSpacing;
      offset += columnCount;
    }
    return new Rectangle2D.Double(getX(), getY(), getWidth(), currentYOffset);
  }

  /**
   * Depth-first search over the link matrix: adds startComponent to currentGroup, removes it from
   * the pending vector, then recurses into each linked neighbor not yet in the group. Recursion
   * depth can reach the size of the group.
   */
  private void findConnectedComponents(LxComponent startComponent, Vector connectedComponents,
                                       LxAbstractLink[][] connections, Hashtable nodesTable, Vector currentGroup)
  {
    currentGroup.add(startComponent);
    connectedComponents.remove(startComponent);
    final Vector childrenLinks = new Vector();
    final int nodeIndex = ((Integer)nodesTable.get(startComponent)).intValue();

    for(int i = 0; i < connections.length; i++)
    {
      if(connections[nodeIndex][i] != null) childrenLinks.add(connections[nodeIndex][i]);
    }
    for(int i = 0; i < childrenLinks.size(); i++)
    {
      final LxAbstractLink currentLink = (LxAbstractLink)childrenLinks.elementAt(i);
      // The neighbor is whichever end of the link is not startComponent; for a self-link both ends
      // match, so the neighbor is startComponent itself and the contains check below skips it.
      final LxComponent currentChild = (currentLink.getHandle2().getComponent() != startComponent)
        ? (LxComponent)currentLink.getHandle2().getComponent()
        : (LxComponent)currentLink.getHandle1().getComponent();

      // The contains check on a Vector is linear and stops the search from revisiting nodes along
      // cycles.
      if(currentGroup.contains(currentChild)) continue;
      findConnectedComponents
        (currentChild, connectedComponents, connections, nodesTable, currentGroup);
    }
  }

  /**
   * Splits the linked components into groups, lays each out separately with run and stacks them
   * downward below the unlinked rows, largest group first; returns the last nonzero code from the
   * group runs, or 0.
   */
  private int layoutConnectedComponents(Vector connectedComponents, LxAbstractLink[][] connections,
                                        Hashtable nodesTable, Rectangle2D singleComponentsBounds)
  {
    int result = 0;
    final Vector connectedComponentsGroups = new Vector();

    // Each search removes a whole group from the vector, so the loop ends once every component has
    // been grouped.
    while(connectedComponents.size() > 0)
    {
      final Vector currentGroup = new Vector();
      final LxComponent startComponent = (LxComponent)connectedComponents.elementAt(0);

      findConnectedComponents
        (startComponent, connectedComponents, connections, nodesTable, currentGroup);
      connectedComponentsGroups.add(currentGroup);
    }

    // At least one group exists here, so toArray fills an array sized exactly to the groups.
    Vector[] toBeSorted = (Vector[])connectedComponentsGroups.toArray(new Vector[1]);
    // Orders groups by size, larger first; Arrays.sort on objects is stable, so equal-sized groups
    // keep the order in which they were found.
    Comparator vectorCompare = new Comparator()
    {
      public int compare(Object o1, Object o2)
      {

        if(((Vector)o1).size() > ((Vector)o2).size())
        {
          return -1;
        }
        else
        {
          if(((Vector)o1).size() == ((Vector)o2).size())
          {
            return 0;
          }
          else
          {
            return 1;
          }
        }
      }

      public boolean equals(Object o)
      {
        return false;
      }
    };

    Arrays.sort(toBeSorted, vectorCompare);

    // Groups start 10 units below the unlinked rows.
    double resultingYOffset = singleComponentsBounds.getHeight() + 10;

    for(int i = 0; i < toBeSorted.length; i++)
    {
      final Vector currentGroup = toBeSorted[i];
      final LxComponent[] groupList = (LxComponent[])currentGroup.toArray(new LxComponent[0]);
      // With top alignment in force, run puts this group's top resultingYOffset below the
      // manager's top.
      final int res = run(groupList, groupList.length, 0, resultingYOffset);
      if((Thread.currentThread() == _layoutThread) && (!_layoutThread.isGoing()))
      {
        return LAYOUT_INTERRUPTED;
      }
      // A later nonzero code overwrites an earlier one.
      if(res != 0) result = res;
      Rectangle2D groupBounds = null;
      // Bounds are rebuilt from the stored centers and current sizes of the group's members.
      for(int j = 0; j < groupList.length; j++)
      {
        final Point2D center = (Point2D)_componentsPositions.get(groupList[j]);

        if(groupBounds == null)
        {
          groupBounds = new Rectangle2D.Double(center.getX() - groupList[j].getWidth()/2,
                                               center.getY() - groupList[j].getHeight()/2,
                                               groupList[j].getWidth(), groupList[j].getHeight());
        }
        else
        {
          groupBounds.add(new Rectangle2D.Double(center.getX() - groupList[j].getWidth()/2,
                                                 center.getY() - groupList[j].getHeight()/2,
                                                 groupList[j].getWidth(), groupList[j].getHeight()));
        }
      }
      // The next group starts 10 units below this one's bottom, measured from the manager's top;
      // e.g. a group spanning y 150 to 270 with the manager at y 100 gives an offset of 180.
      resultingYOffset = groupBounds.getY() + groupBounds.getHeight() - getY() + 10;
    }
    return result;
  }

  // setup / retrieve layout details
  public LxSpringNodeConstraints getNodeConstraints(LxComponent node)
  {
    // A key whose value is null is still managed, so containsKey rather than a null check decides;
    // the result may be null when no constraints were set.
    if(!_nodeConstraints.containsKey(node))
    {
      throw new IllegalArgumentException("Component " + node + " is not managed by this layout");
    }
    return (LxSpringNodeConstraints)_nodeConstraints.get(node);
  }

  public void removeNodeConstraints(LxComponent node)
  {
    if(!_nodeConstraints.containsKey(node))
    {
      throw new IllegalArgumentException("Component " + node + " is not managed by this layout");
    }
    // Stores null rather than removing the key so the component stays managed.
    _nodeConstraints.put(node, null);
  }

  public void setNodeConstraints(LxComponent node, LxSpringNodeConstraints constraints)
  {
    if(!_nodeConstraints.containsKey(node))
    {
      throw new IllegalArgumentException("Component " + node + " is not managed by this layout");
    }
    // Overwrites any earlier constraints; null is accepted and means none.
    _nodeConstraints.put(node, constraints);
  }

  public LxSpringLinkConstraints getLinkConstraints(LxAbstractLink link)
  {
    // Links need no registration; a link never given constraints yields null.
    return (LxSpringLinkConstraints)_linkConstraints.get(link);
  }

  public void removeLinkConstraints(LxAbstractLink link)
  {
    _linkConstraints.remove(link);
  }

  public void setLinkConstraints(LxAbstractLink link, LxSpringLinkConstraints constraints)
  {
    _linkConstraints.put(link, constraints);
  }

  // -- getters and setters --
  public boolean getAutoEdgeLength()
  {
    return _autoEdgeLength;
  }

  /** The length of the edges involved in the spring algorithm will be
   *  by default computed dynamically, but it is possible to specify it
   *  manually, if automatic edge length is set to false.
   */
  public double getEdgeLength()
  {
    return _edgeLength;
  }

  public double getEpsilon()
  {
    return _epsilon;
  }

  /** The layout will refresh its content LxGraph every repaintPeriod ticks. */
  public int getRepaintPeriod()
  {
    return _repaintPeriod;
  }

  /** If true, objects size will be taken into account for the spring algorithm. */
  public boolean getUseObjectsSizes()
  {
    return _useObjectsSizes;
  }

  /** The length of the edges involved in the spring algorithm will be
   *  by default computed dynamically, but it is possible to specify it
   *  manually, if automatic edge length is set to false.
   */
  public void setAutoEdgeLength(boolean autoEdgeLength)
  {
    _autoEdgeLength = autoEdgeLength;
  }

  /** The length of the edges involved in the spring algorithm will be
   *  by default computed dynamically, but it is possible to specify it
   *  manually, if automatic edge length is set to false.
   */
  public void setEdgeLength(double length)
  {
    _edgeLength = length;
  }

  public void setEpsilon(double epsilon)
  {
    _epsilon = epsilon;
  }

  /** The layout will refresh its content LxGraph every repaintPeriod ticks. */
  public void setRepaintPeriod(int period)
  {
    _repaintPeriod = period;
  }

  /** If true, objects size will be taken into account for the spring algorithm. */
  public void setUseObjectsSizes(boolean useObjectsSizes)
  {
    _useObjectsSizes = useObjectsSizes;
  }

  /** This property determines the horizontal alignment of the layout.
   *  Valid values are
   *  <ul>
   *  <li>LEFT_ALIGNMENT
   *  <li>CENTER_ALIGNMENT
   *  <li>RIGHT_ALIGNMENT
   *  </ul>
   *  The default value is CENTER_ALIGNMENT.
   */
  public int getHorizontalAlignment()
  {
    return _horizontalAlignment;
  }

  /** This property determines the horizontal alignment of the layout.
   *  Valid values are
   *  <ul>
   *  <li>LEFT_ALIGNMENT
   *  <li>CENTER_ALIGNMENT
   *  <li>RIGHT_ALIGNMENT
   *  </ul>
   *  The default value is CENTER_ALIGNMENT.
   */
  public void setHorizontalAlignment(int alignment)
  {
    // Accepts only values up to CENTER_ALIGNMENT (LEFT 0, RIGHT 1, CENTER 2); TOP 3 or BOTTOM 4 is
    // ignored without error.
    if(alignment <= CENTER_ALIGNMENT)
    {
      _horizontalAlignment = alignment;
    }
  }

  /** This property determines the vertical alignment of the layout.
   *  Valid values are
   *  <ul>
   *  <li>TOP_ALIGNMENT
   *  <li>CENTER_ALIGNMENT
   *  <li>BOTTOM_ALIGNMENT
   *  </ul>
   *  The default value is CENTER_ALIGNMENT.
   */
  public int getVerticalAlignment()
  {
    return _verticalAlignment;
  }

  /** This property determines the vertical alignment of the layout.
   *  Valid values are
   *  <ul>
   *  <li>TOP_ALIGNMENT
   *  <li>CENTER_ALIGNMENT
   *  <li>BOTTOM_ALIGNMENT
   *  </ul>
   *  The default value is CENTER_ALIGNMENT.
   */
  public void setVerticalAlignment(int alignment)
  {
    // Accepts CENTER, TOP and BOTTOM (2 to 4); LEFT 0 or RIGHT 1 is ignored without error.
    if(alignment >= CENTER_ALIGNMENT)
    {
      _verticalAlignment = alignment;
    }
  }

  /** This property determines if the layout size should be user specified or not. */
  public boolean getSpecifyLayoutSize()
  {
    return _specifyLayoutSize;
  }

  /** This property determines if the layout size should be user specified or not. */
  public void setSpecifyLayoutSize(boolean specifySize)
  {
    // When true, run hands the Spring a square of getLayoutSize() at the manager's origin; the
    // settings dialog offers the choice only with automatic edge length.
    _specifyLayoutSize = specifySize;
  }

  /** This property determines the layouter use the automatic horizontal spacing setting. */
  public boolean getAutomaticSingleSpacing()
  {
    return _automaticSingleSpacing;
  }

  /** This property determines the layouter use the automatic horizontal spacing setting. */
  public void setAutomaticSingleSpacing(boolean automaticSingleSpacing)
  {
    // Affects only how unlinked components are spaced within their rows.
    _automaticSingleSpacing = automaticSingleSpacing;
  }

  /** Specified size of the managers layout. */
  public double getLayoutSize()
  {
    return _layoutSize;
  }

  /** Specified size of the managers layout. */
  public void setLayoutSize(double layoutSize)
  {
    _layoutSize = layoutSize;
  }

  /** Horizontal spacing between boxes. */
  public double getXSpacing()
  {
    return _XSpacing;
  }

  /** Horizontal spacing between basic shapes. */
  public void setXSpacing(double XSpacing)
  {
    // Used between unlinked boxes when automatic spacing is off, and as the gap when no full row
    // computes one.
    _XSpacing = XSpacing;
  }

  /** Vertical spacing between basic shapes. */
  public double getYSpacing()
  {
    return _YSpacing;
  }

  /** Vertical spacing between basic shapes. */
  public void setYSpacing(double YSpacing)
  {
    // Used between rows of unlinked components and after the last one.
    _YSpacing = YSpacing;
  }
}
