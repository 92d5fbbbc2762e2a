/*
 * Removes overlaps between the container's components by computing, for a falling zoom factor z,
 * where each component must sit so that none of them collide. Component i is placed at center +
 * delta / z, so z times that position is z * center + delta: the gap between two components
 * shrinks in step with z, while their half-sizes u stay fixed in these units. preCalculate walks
 * down from an unbounded zoom and finds each next zoom at which two groups collide, or a group
 * hits the left or top border at 0. At each such zoom it merges groups or pins them to the border,
 * and stores one row of center/delta arrays. performLayout picks the row that matches the largest
 * view zoom (or a reference zoom) and moves the components there. postpaint can draw arrows from
 * each moved component back to its original position.
 */
package com.gardaria.jloox.layout;

import com.gardaria.jloox.LxAbstractGraph;
import com.gardaria.jloox.LxAbstractRectangle;
import com.gardaria.jloox.LxAbstractView;
import com.gardaria.jloox.LxComponent;
import com.gardaria.jloox.LxContainer;
import com.gardaria.jloox.LxElement;
import com.gardaria.jloox.LxLayoutEvent;
import com.gardaria.jloox.LxLayoutListener;
import com.gardaria.jloox.LxLayoutManager;
import com.gardaria.jloox.LxSaveUtils;

import java.awt.BasicStroke;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Shape;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Hashtable;

import javax.swing.Box;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * A layout algorithm removing graphical overlaps between components.<br>
 * To compute the positions of all components, this algorithm applies a
 * convergent zoom factor to each of them so that they don't intersect anymore;
 * components that collide are grouped together.<br>
 * This layout takes into account stroke width for its calculations.
 */
public class LxDeclutterLayout extends LxLayoutManager {
  /**
   * Resource keys for the settings dialog share the ACTION prefix; each lookup in
   * createSettingsDialog passes an English text to use as the fallback.
   */
  private static final String ACTION = "declutter-settings-dialog";
  private static final String DIALOG_TITLE = ACTION + "Title";
  private static final String DIALOG_PADDING_LABEL = ACTION + "PaddingLabel";
  private static final String DIALOG_LINE_THICKNESS_LABEL = ACTION + "LineThicknessLabel";
  private static final String DIALOG_DRAW_ARROWS_LABEL = ACTION + "DrawArrowsLabel";
  private static final String DIALOG_ZOOM_ARROWS_LABEL = ACTION + "ZoomArrowsLabel";

  /**
   * Shared by all instances and overwritten for each arrow that postpaint draws, so its initial
   * coordinates do not matter.
   */
  private static final transient Line2D.Double connection = new Line2D.Double(0, 0, 1, 1);
  private static final transient AffineTransform transform = new AffineTransform();
  private static final transient Shape FILLED_ARROW;
  static {
    // The arrowhead is a triangle with its tip at the origin and its base 1.5 * s = 6 units toward
    // negative y, 2 * s = 8 units wide, so unrotated it points toward positive y.
    float s = 4f;
    GeneralPath p = new GeneralPath(GeneralPath.WIND_EVEN_ODD);
    p.moveTo(0f, 0f);
    p.lineTo(s, -1.5f * s);
    p.lineTo(-s, -1.5f * s);
    p.closePath();
    FILLED_ARROW = p;
  }

  /**
   * Keeps originalPositions in step with the container: an added component's current center
   * becomes its original position, and a removed one is put back there. Both cases force a full
   * precalculation on the next layout.
   */
  private final transient LxLayoutListener selfListener = new LxLayoutListener() {
    public void componentAdded(LxLayoutEvent e) {
      preCalculationDirty = true;
      LxComponent component = e.getComponent();
      originalPositions.put(component, component.getCenter());
    }

    public void componentRemoved(LxLayoutEvent e) {
      preCalculationDirty = true;
      LxComponent component = e.getComponent();
      // Restores the position the component had before this layout moved it, so removing it from
      // the container undoes the decluttering for that component alone.
      component.setCenter((Point2D) originalPositions.get(component));
      originalPositions.remove(component);
    }

    public void componentRestacked(LxLayoutEvent e) {
    }
  };

  /**
   * Maps each component to the Point2D center it had before decluttering; row 0 of the
   * precalculation is built from these points, not from the current centers.
   */
  private final transient Hashtable originalPositions;
  /**
   * zoomFactors[r] is the zoom at which row r stops applying and row r + 1 starts. The values fall
   * as r grows, and only the first zoomFactorCount entries are valid.
   */
  private transient double[] zoomFactors;
  private transient int zoomFactorCount;
  /**
   * Indexed [row][component]: at zoom z, component i of row r is centered at (centerX[r][i] +
   * deltaX[r][i] / z, centerY[r][i] + deltaY[r][i] / z). Row 0 holds the original positions with
   * zero deltas. The outer arrays have 2 * componentCount slots, and rows are reused between
   * precalculations while the count is unchanged.
   */
  private transient double[][] centerX, centerY, deltaX, deltaY;
  private transient LxComponent[] components;
  /**
   * Half of each component's width or height plus half of its line thickness, in the same order as
   * components.
   */
  private transient double[] componentWidth, componentHeight;
  /**
   * Row and zoom used by the last performLayout. postpaint reads them to find where components
   * were put, and preCalculate reads them to spot components moved since then; index 0 means no
   * collision had been applied.
   */
  private transient int lastRunIndex;
  private transient double lastRunZoom;
  /**
   * When true, preCalculate discards the previous component list and takes every component's
   * current center as its original position.
   */
  private transient boolean preCalculationDirty;

  /**
   * Extra margin added to every half-size during collision tests, so two components stay at least
   * 2 * gap apart.
   */
  private double gap;
  private boolean drawArrows;
  private boolean nonZoomableArrows;
  private float arrowLineThickness;
  /**
   * Zero means use the largest zoom among the graph's views; a positive value replaces it.
   */
  private double referenceZoomFactor;

  /**
   * Creates this layout.
   */
  public LxDeclutterLayout() {
    super();
    zoomFactors = null;
    zoomFactorCount = 0;
    centerX = null;
    centerY = null;
    deltaX = null;
    deltaY = null;
    components = null;
    componentWidth = null;
    componentHeight = null;
    lastRunIndex = 0;
    lastRunZoom = 1;
    preCalculationDirty = true;
    originalPositions = new Hashtable();

    gap = 0;
    drawArrows = false;
    nonZoomableArrows = true;
    arrowLineThickness = 1;
    referenceZoomFactor = 0;

    // Every constructor repeats this same initialization. Registering selfListener is what makes
    // additions and removals update originalPositions, so any change here must be made in all four
    // constructors.
    addLayoutListener(selfListener);
  }

  /**
   * Creates this layout and assigns it to the given container.
   * 
   * @param parent
   *          the parent
   */
  public LxDeclutterLayout(LxContainer parent) {
    super(parent);
    zoomFactors = null;
    zoomFactorCount = 0;
    centerX = null;
    centerY = null;
    deltaX = null;
    deltaY = null;
    components = null;
    componentWidth = null;
    componentHeight = null;
    lastRunIndex = 0;
    lastRunZoom = 1;
    preCalculationDirty = true;
    originalPositions = new Hashtable();

    gap = 0;
    drawArrows = false;
    nonZoomableArrows = true;
    arrowLineThickness = 1;
    referenceZoomFactor = 0;

    addLayoutListener(selfListener);
  }

  /**
   * Creates this layout with the given bounds.
   */
  public LxDeclutterLayout(Rectangle2D init_bounds) {
    super(init_bounds);
    zoomFactors = null;
    zoomFactorCount = 0;
    centerX = null;
    centerY = null;
    deltaX = null;
    deltaY = null;
    components = null;
    componentWidth = null;
    componentHeight = null;
    lastRunIndex = 0;
    lastRunZoom = 1;
    preCalculationDirty = true;
    originalPositions = new Hashtable();

    gap = 0;
    drawArrows = false;
    nonZoomableArrows = true;
    arrowLineThickness = 1;
    referenceZoomFactor = 0;

    addLayoutListener(selfListener);
  }

  /**
   * Creates this layout with the given bounds and assigns it to the given
   * container.
   */
  public LxDeclutterLayout(LxContainer parent, Rectangle2D init_bounds) {
    super(parent, init_bounds);
    zoomFactors = null;
    zoomFactorCount = 0;
    centerX = null;
    centerY = null;
    deltaX = null;
    deltaY = null;
    components = null;
    componentWidth = null;
    componentHeight = null;
    lastRunIndex = 0;
    lastRunZoom = 1;
    preCalculationDirty = true;
    originalPositions = new Hashtable();

    gap = 0;
    drawArrows = false;
    nonZoomableArrows = true;
    arrowLineThickness = 1;
    referenceZoomFactor = 0;

    addLayoutListener(selfListener);
  }

  protected void postpaint(Graphics2D g2) {
    // Row 0 means no component was displaced, so there is nothing to point at.
    if (!drawArrows || (lastRunIndex == 0)) { return; }

    // Draw arrows
    int i = 0;
    int componentCount = components.length;
    // The positions use 1 / zoom, as in performLayout, so the arrows join the same points the
    // components were moved to.
    double zoomFactor = 1 / lastRunZoom;
    double cx = getCenterX(), cy = getCenterY(), xx, xy, yx, yy, dx, dy;
    // Row 0 keeps the original centers; the row of the last run gives the current ones.
    double[] dx0 = centerX[0];
    double[] dy0 = centerY[0];
    double[] dxi = centerX[lastRunIndex];
    double[] dyi = centerY[lastRunIndex];
    double[] dzx = deltaX[lastRunIndex];
    double[] dzy = deltaY[lastRunIndex];

    // Create a new stroke that conserves the characteristics of the layout one.
    BasicStroke stroke = (BasicStroke) getLineStroke();
    // With non-zoomable arrows the thickness is divided by the last zoom, so that multiplied back
    // by that zoom it equals arrowLineThickness. Requires the layout's line stroke to be a
    // BasicStroke, since its cap, join and dash settings are copied.
    float lineThickness = (nonZoomableArrows ? (float) zoomFactor * arrowLineThickness : arrowLineThickness);
    g2.setStroke(new BasicStroke(lineThickness, stroke.getEndCap(),
            stroke.getLineJoin(), stroke.getMiterLimit(), stroke.getDashArray(),
            stroke.getDashPhase()));

    g2.setPaint(getLineColor());

    // Both ends of each arrow are expressed relative to the layout center (getCenterX,
    // getCenterY), and run from where the component now is to where it started.
    for (; i < componentCount; ++i) {
      // current position of the component
      xx = dxi[i] + zoomFactor * dzx[i] - cx;
      xy = dyi[i] + zoomFactor * dzy[i] - cy;
      // original position
      yx = dx0[i] - cx;
      yy = dy0[i] - cy;
      dx = Math.abs(xx - yx);
      dy = Math.abs(xy - yy);
      // If the component still overlaps its original position, no arrow is drawn.
      if ((dx >= (zoomFactor * componentWidth[i]))
              || (dy >= (zoomFactor * componentHeight[i]))) {
        // An arrow is drawn once the move on either axis reaches the half-size scaled by 1 / zoom.
        // Example: half-width 10 at zoom 2 needs a horizontal move of at least 5.
        connection.setLine(xx, xy, yx, yy);
        g2.draw(connection);
        // The arrowhead is placed at the original position; with non-zoomable arrows it is scaled
        // by 1 / zoom like the line thickness.
        transform.setToTranslation(yx, yy);
        if (nonZoomableArrows) {
          transform.scale(zoomFactor, zoomFactor);
        }
        // Rotating by -atan2(vx, vy) turns the triangle's positive-y direction onto the vector
        // (vx, vy) from the current to the original position, so the tip points back where the
        // component came from.
        transform.rotate(-Math.atan2(yx - xx, yy - xy));
        g2.fill(transform.createTransformedShape(FILLED_ARROW));
      }
    }
  }

  // read from JLX
  public void readFromJLX(InputStream in, String version) throws IOException {
    // Reads exactly what saveAsJLX writes, in the same order: gap, reference zoom, a two-entry
    // boolean array, then the end-of-part marker.
    super.readFromJLX(in, version);
    gap = LxSaveUtils.readDouble(in);
    referenceZoomFactor = LxSaveUtils.readDouble(in);
    boolean[] booleanProperties = LxSaveUtils.readBooleanArray(in, 2);

    drawArrows = booleanProperties[0];
    nonZoomableArrows = booleanProperties[1];
    LxSaveUtils.readEndOfPart(in);
  }

  // save as JLX
  public void saveAsJLX(OutputStream out) throws IOException {
    super.saveAsJLX(out);
    // The boolean array order (draw arrows, then non-zoomable arrows) must match the indices
    // readFromJLX uses.
    boolean[] booleanProperties = { drawArrows, nonZoomableArrows };

    LxSaveUtils.writeDouble(out, gap);
    LxSaveUtils.writeDouble(out, referenceZoomFactor);
    LxSaveUtils.writeBooleanArray(out, booleanProperties);
    LxSaveUtils.writeEndOfPart(out);
  }

  /**
   * Cache for the Class object, filled on the first call to createInteractively.
   */
  static Class declutterLayoutClass;

  public static void createInteractively(LxAbstractView view) {
    // The class is loaded by name once and cached. A ClassNotFoundException is rethrown as a
    // NoClassDefFoundError, and creation is then handed to LxAbstractRectangle.createInteractively
    // with that class and the view.
    Class c = declutterLayoutClass;
    if (c == null) {
      try {
        c = Class.forName("com.gardaria.jloox.layout.LxDeclutterLayout");
      } catch (ClassNotFoundException e) {
        throw new NoClassDefFoundError(e.getMessage());
      }
      declutterLayoutClass = c;
    }
    LxAbstractRectangle.createInteractively(c, view);
  }

  protected SettingsDialog createSettingsDialog() {
    // Create the panel
    SettingsDialog dialog = super.createSettingsDialog();
    dialog.setTitle(Resources.get(DIALOG_TITLE, "Declutter layout settings"));

    // Two label/field rows (padding and arrow thickness), each label anchored east in one cell and
    // its field anchored west to the end of the row, then the two check boxes each on a row of
    // their own.
    JPanel fieldPanel = new JPanel();
    fieldPanel.setBorder(SettingsDialog.stdHalfBorder);
    GridBagLayout layout = new GridBagLayout();
    GridBagConstraints constraints = new GridBagConstraints();

    // All the layout components
    JLabel paddingLabel = new JLabel(Resources.get(DIALOG_PADDING_LABEL,
            "Object padding"));
    JLabel thicknessLabel = new JLabel(Resources.get(DIALOG_LINE_THICKNESS_LABEL,
            "Arrow line thickness"));
    // Fields and boxes start from the layout's current values, so opening and applying without
    // edits changes nothing.
    final SettingsDialog.JDoubleField paddingField = new SettingsDialog.JDoubleField(dialog,
            gap);
    final SettingsDialog.JDoubleField thicknessField = new SettingsDialog.JDoubleField(dialog,
            arrowLineThickness);
    final JCheckBox arrowsBox = new JCheckBox(Resources.get(DIALOG_DRAW_ARROWS_LABEL,
            "Draw arrows"), drawArrows);
    final JCheckBox zoomArrowsBox = new JCheckBox(Resources.get(DIALOG_ZOOM_ARROWS_LABEL,
            "Non zoomable arrows"), nonZoomableArrows);

    fieldPanel.setLayout(layout);
    fieldPanel.setBorder(SettingsDialog.stdHalfBorder);

    constraints.weighty = 1.0;
    constraints.weightx = 1.0;
    constraints.insets = SettingsDialog.stdInsets;

    constraints.gridwidth = 1;
    constraints.anchor = GridBagConstraints.EAST;
    layout.setConstraints(paddingLabel, constraints);
    fieldPanel.add(paddingLabel);
    constraints.gridwidth = GridBagConstraints.REMAINDER;
    constraints.anchor = GridBagConstraints.WEST;
    layout.setConstraints(paddingField, constraints);
    fieldPanel.add(paddingField);

    constraints.gridwidth = 1;
    constraints.anchor = GridBagConstraints.EAST;
    layout.setConstraints(thicknessLabel, constraints);
    fieldPanel.add(thicknessLabel);
    constraints.gridwidth = GridBagConstraints.REMAINDER;
    constraints.anchor = GridBagConstraints.WEST;
    layout.setConstraints(thicknessField, constraints);
    fieldPanel.add(thicknessField);

    // The constraints still have gridwidth REMAINDER and west anchor from the thickness field,
    // which puts each check box on its own row.
    layout.setConstraints(arrowsBox, constraints);
    fieldPanel.add(arrowsBox);
    layout.setConstraints(zoomArrowsBox, constraints);
    fieldPanel.add(zoomArrowsBox);

    JPanel mainPanel = dialog.getMainPanel();
    mainPanel.add(Box.createVerticalGlue());
    mainPanel.add(fieldPanel);
    mainPanel.add(Box.createVerticalGlue());

    // Add an 'apply' listener
    dialog.addApplyListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        // A NaN from a field stops the whole apply at that point. An invalid padding applies
        // nothing; an invalid thickness still leaves the new padding applied but skips the
        // thickness and both check boxes.
        double value = paddingField.getValue();
        if (Double.isNaN(value)) { return; }
        setObjectPadding(value);
        value = thicknessField.getValue();
        if (Double.isNaN(value)) { return; }
        setArrowLineThickness((float) value);
        setDrawArrows(arrowsBox.isSelected());
        setNonZoomableArrows(zoomArrowsBox.isSelected());
      }
    });

    dialog.pack();
    return dialog;
  }

  // Perform the layout
  protected int performLayout() {
    // Precalculation runs on every layout; it only rebuilds original positions from scratch when
    // preCalculationDirty is set.
    preCalculate();
    // If the layout thread was stopped during precalculation, the rows may be incomplete, so reset
    // forces a full recomputation next time.
    if ((Thread.currentThread() == _layoutThread) && !_layoutThread.isGoing()) {
      reset();
      return LxLayoutManager.LAYOUT_INTERRUPTED;
    }
    if (components == null) { return 0; }
    int componentCount = components.length;
    if (componentCount == 0) { return 0; }

    LxAbstractGraph graph = components[0].getGraph();
    // zoom factor = maximum zoom used
    double zoomFactor = -Double.MAX_VALUE;
    // A positive reference zoom takes priority. Otherwise the largest zoom over the graph's views
    // is used, so the layout is free of overlaps in the most zoomed-in view.
    if (referenceZoomFactor > 0) {
      zoomFactor = referenceZoomFactor;
    } else {
      // The graph is taken from the first component; with no graph or no view there is no zoom to
      // work from, and nothing is moved.
      if ((graph == null) || (graph.getViewCount() == 0)) { return 1; }

      for (int j = graph.getViewCount() - 1; j >= 0; j--) {
        zoomFactor = Math.max(zoomFactor, graph.getView(j).getZoomFactor());
      }
    }

    // Find the precomputed row matching this zoom factor
    double invertZoomFactor = 1 / zoomFactor;
    // Selects the row after the last collision zoom that is not below the current zoom. Example
    // with zoomFactors {4, 2, 1}: zoom 3 stops at index 0 (4 is not below 3) and gives row 1; zoom
    // 5 runs to -1 and gives row 0 (no merge yet); zoom 0.5 stops at once and gives row 3.
    int i = zoomFactorCount - 1;
    while ((i >= 0) && (zoomFactors[i] < zoomFactor)) {
      --i;
    }
    ++i;
    final double[] dx0 = centerX[i];
    final double[] dy0 = centerY[i];
    final double[] dzx = deltaX[i];
    final double[] dzy = deltaY[i];

    // Moving components is wrapped so that it can be sent to the Swing event thread when the
    // layout runs on its own thread. preLayoutProcess and postLayoutProcess surround the moves.
    Runnable positionProcess = new Runnable() {
      public void run() {
        preLayoutProcess();

        if (drawArrows) {
          // With arrows on, the layout bounds are grown to enclose every component at its new
          // place, using each half-size scaled by 1 / zoom, so postpaint's arrows fall inside
          // them.
          double minx = Double.MAX_VALUE, maxx = -Double.MAX_VALUE, miny = Double.MAX_VALUE, maxy = -Double.MAX_VALUE;
          double x, y, w, h;
          // computes the new positions of components
          // and minimum rectangle containing all of them.
          for (int i = 0; i < componentCount; ++i) {
            x = dx0[i] + invertZoomFactor * dzx[i];
            y = dy0[i] + invertZoomFactor * dzy[i];
            w = componentWidth[i] * invertZoomFactor;
            h = componentHeight[i] * invertZoomFactor;
            if (x - w < minx) {
              minx = x - w;
            }
            if (x + w > maxx) {
              maxx = x + w;
            }
            if (y - h < miny) {
              miny = y - h;
            }
            if (y + h > maxy) {
              maxy = y + h;
            }
            components[i].setCenter(x, y);
          }
          setBounds(minx, miny, maxx - minx, maxy - miny);
        } else {
          for (int i = 0; i < componentCount; ++i) {
            components[i].setCenter(dx0[i] + invertZoomFactor * dzx[i], dy0[i]
                    + invertZoomFactor * dzy[i]);
          }
        }
        postLayoutProcess();
      }
    };
    // On a LayoutThread the moves are queued for the event dispatch thread and happen after this
    // method returns; on any other thread they happen right here.
    if (Thread.currentThread() instanceof LayoutThread) {
      SwingUtilities.invokeLater(positionProcess);
    } else {
      positionProcess.run();
    }

    // Recorded for postpaint and for preCalculate's moved-component check; these are set as soon
    // as the row is chosen, even when the moves are queued.
    lastRunIndex = i;
    lastRunZoom = zoomFactor;

    return 0;
  }

  /**
   * Gets the gap between each objects.
   */
  public double getObjectPadding() {
    return gap;
  }

  /**
   * Sets the gap between each objects.
   */
  public void setObjectPadding(double padding) {
    // Padding changes the collision zooms, so the rows must be rebuilt; nothing is repainted until
    // the next layout.
    if (gap != padding) {
      gap = padding;
      preCalculationDirty = true;
    }
  }

  public float getArrowLineThickness() {
    return arrowLineThickness;
  }

  public void setArrowLineThickness(float arrowLineThickness) {
    // Only the drawing of arrows depends on this, so a repaint is enough and no new layout is
    // needed.
    if (this.arrowLineThickness != arrowLineThickness) {
      this.arrowLineThickness = arrowLineThickness;
      fireVisualChanged();
    }
  }

  public boolean getDrawArrows() {
    return drawArrows;
  }

  public void setDrawArrows(boolean drawArrows) {
    // Arrows are painted in postpaint from the stored rows, so turning them on or off needs only a
    // repaint.
    if (this.drawArrows != drawArrows) {
      this.drawArrows = drawArrows;
      fireVisualChanged();
    }
  }

  public boolean getNonZoomableArrows() {
    return nonZoomableArrows;
  }

  public void setNonZoomableArrows(boolean nonZoomableArrows) {
    if (this.nonZoomableArrows != nonZoomableArrows) {
      this.nonZoomableArrows = nonZoomableArrows;
      // The setting has no visible effect while arrows are hidden, so the repaint is skipped then.
      if (drawArrows) {
        fireVisualChanged();
      }
    }
  }

  /**
   * Stops using a reference zoom factor: the maximum zoom factor of the views
   * of the graph is used again when building the layout.
   * 
   * @see #useReferenceZoomFactor
   */
  public void dontUseReferenceZoomFactor() {
    // The rows do not depend on the zoom, so switching the zoom source needs no precalculation; it
    // takes effect on the next performLayout.
    referenceZoomFactor = 0;
  }

  /**
   * Uses the given zoom factor instead of the maximum zoom factor of the views
   * of the graph when building the layout.
   * 
   * @param referenceZoomFactor
   *          the zoom factor to use. Negative values are replaced by 0, which
   *          disables the reference zoom factor.
   * @see #dontUseReferenceZoomFactor
   */
  public void useReferenceZoomFactor(double referenceZoomFactor) {
    // Values of 0 or below all end up as 0, which performLayout treats as "use the views' zoom".
    this.referenceZoomFactor = Math.max(0, referenceZoomFactor);
  }

  /**
   * Computes the positions of the components for all the zoom factors at which
   * collisions occur. This method is automatically called when computing the
   * layout but it can also be called externally.
   */
  public void preCalculate() {
    // Dropping the component list sends the code below down the full-rebuild branch.
    if (preCalculationDirty) {
      components = null;
    }

    int i = 0;
    // Components whose center no longer matches where the last run placed them were moved by
    // something else. Their current center becomes their new original position, while untouched
    // components keep theirs.
    if (components != null) {
      // this layout has already been used: components moved since then get new
      // original positions
      double[] dx0 = centerX[lastRunIndex];
      double[] dy0 = centerY[lastRunIndex];
      double[] dzx = deltaX[lastRunIndex];
      double[] dzy = deltaY[lastRunIndex];
      LxComponent component;

      int componentCount = getComponentCount();
      double invertZoomFactor = 1 / lastRunZoom;
      for (; i < componentCount; ++i) {
        component = components[i];
        // Exact comparison with the same expression performLayout used, so a component left where
        // it was put compares equal.
        if ((component.getCenterX() != dx0[i]
                + (invertZoomFactor * dzx[i]))
                || (component.getCenterY() != dy0[i]
                        + (invertZoomFactor * dzy[i]))) {
          originalPositions.put(component, component.getCenter());
        }
      }
    } else {
      // First run or dirty state: every current center is taken as an original position.
      LxComponent[] comps = getComponents();
      for (; i < getComponentCount(); ++i) {
        LxComponent component = comps[i];
        originalPositions.put(component, component.getCenter());
      }
    }
    int componentCount = getComponentCount();
    // With no components there are no rows; components keeps its previous value.
    if (componentCount == 0) { return; }

    // initialization of collision matrix
    if ((components == null) || (componentCount != components.length)) {
      // 2 * componentCount rows are allocated; the loop below fills at most 2 * componentCount - 1
      // of them after row 0. Arrays are only reallocated when the count changes, otherwise earlier
      // rows are overwritten.
      centerX = new double[componentCount << 1][];
      centerY = new double[componentCount << 1][];
      deltaX = new double[componentCount << 1][];
      deltaY = new double[componentCount << 1][];
      zoomFactors = new double[componentCount << 1];
      componentWidth = new double[componentCount];
      componentHeight = new double[componentCount];
    }
    // Rows are indexed in the order of this array, so it must be refreshed before any row is
    // built.
    components = getComponents();

    // initialization of original positions
    double[][] collisions = new double[componentCount][componentCount];
    boolean[] collisionDirty = new boolean[componentCount];
    int[] componentGroup = new int[componentCount];
    double[] groupCenterX = new double[componentCount];
    double[] groupCenterY = new double[componentCount];
    double[] groupWeight = new double[componentCount];
    boolean[] groupCollideTop = new boolean[componentCount];
    boolean[] groupCollideLeft = new boolean[componentCount];
    double[] centerX0 = new double[componentCount];
    double[] centerY0 = new double[componentCount];
    centerX[0] = centerX0;
    centerY[0] = centerY0;
    deltaX[0] = new double[componentCount];
    deltaY[0] = new double[componentCount];
    LxComponent component;
    Point2D center;
    double x, y, thickness;
    // Each component starts as its own group, with its original center as group center and row 0
    // position, and zero deltas from the new row-0 arrays.
    for (i = componentCount - 1; i >= 0; --i) {
      component = components[i];
      center = (Point2D) originalPositions.get(component);
      x = center.getX();
      y = center.getY();
      // Half the line thickness is added on each side, so strokes are counted in the collision
      // size; non-LxElement components count as 0.
      thickness = (component instanceof LxElement ? ((LxElement) component).getLineThickness()
              : 0.);
      componentGroup[i] = i;
      componentWidth[i] = 0.5 * (component.getWidth() + thickness);
      componentHeight[i] = 0.5 * (component.getHeight() + thickness);
      groupCenterX[i] = x;
      groupCenterY[i] = y;
      groupWeight[i] = getComponentWeight(component);
      centerX0[i] = x;
      centerY0[i] = y;
      collisionDirty[i] = true;
    }

    // Calculate zoom factors
    zoomFactorCount = 0;
    // zoomFactorMin starts unbounded so the first pass searches every zoom; each pass then
    // searches below the zoom found by the previous one.
    int row = 0;
    double zoomFactorMin = Double.MAX_VALUE;
    // Stops when a pass finds no collision (zoomFactorMin is left at -1) or the row limit is
    // reached.
    while ((row < ((componentCount << 1) - 1)) && (zoomFactorMin > 0)) {
      double[] dx0 = centerX[row];
      double[] dy0 = centerY[row];
      double[] dzx = deltaX[row];
      double[] dzy = deltaY[row];
      double zoomFactor = zoomFactorMin;
      double invZoomFactor = 1 / zoomFactor;

      // compute the greatest zoom factor at which the next collision occurs
      zoomFactorMin = -1.;
      // Codes for the collision found: -1 means left border, -2 top border, and an index of 0 or
      // more means a pair of components (indexMin, indexMax). -3 means none yet.
      int indexMin = -3;
      int indexMax = -3;
      for (i = 0; i < componentCount; ++i) {
        if ((Thread.currentThread() == _layoutThread)
                && !_layoutThread.isGoing()) { return; }
        double xci = dx0[i];
        double yci = dy0[i];
        double dxti = dzx[i];
        double dyti = dzy[i];
        // Half-sizes including the padding; current positions are taken at the zoom reached so
        // far.
        double uti = componentWidth[i] + gap;
        double vti = componentHeight[i] + gap;
        int groupi = componentGroup[i];
        boolean dirtyi = collisionDirty[i];
        double xi = xci + invZoomFactor * dxti;
        double yi = yci + invZoomFactor * dyti;

        // collision with the left border
        if (!groupCollideLeft[groupi]) {
          // Left edge touches x = 0 when z * xci + dxti = uti. Example: xci = 10, dxti = 0, uti =
          // 5 gives p = 0.5. Groups already pinned to the left border are skipped.
          double p = (uti - dxti) / xci;
          if ((p > 0) && (p > zoomFactorMin)) {
            zoomFactorMin = p;
            indexMin = -1;
            indexMax = i;
          }
        }

        // collision with the top border
        if (!groupCollideTop[groupi]) {
          // Same test as the left border, on the y axis against y = 0.
          double p = (vti - dyti) / yci;
          if ((p > 0) && (p > zoomFactorMin)) {
            zoomFactorMin = p;
            indexMin = -2;
            indexMax = i;
          }
        }

        // Each unordered pair is tested once (j < i), so a pair collision always has indexMin >
        // indexMax.
        for (int j = 0; j < i; ++j) {
          // components of the same group are not tested
          if (groupi != componentGroup[j]) {
            // p = zoom factor of the collision
            double p = -1;
            // A pair whose components were both outside the group changed by the last row keeps
            // the zoom computed for it earlier.
            if (!dirtyi && !collisionDirty[j]) {
              // neither component has moved: reuse the previous result
              p = collisions[i][j];
            } else {
              double xcj = dx0[j];
              double ycj = dy0[j];
              double dxtj = dzx[j];
              double dytj = dzy[j];
              double utj = componentWidth[j] + gap;
              double vtj = componentHeight[j] + gap;
              double xj = xcj + invZoomFactor * dxtj;
              double yj = ycj + invZoomFactor * dytj;
              double px, py;
              boolean lxx, lyy;

              // collision zoom factor on x axis
              if ((xci == xcj) // equality test of doubles !
              ) {
                // With equal centers the distance on x no longer depends on zoom, so this axis is
                // given the current zoom and overlap is decided from deltas and half-sizes alone.
                px = zoomFactor;
                lxx = ((dxti + uti >= dxtj - utj) || (dxtj + utj >= dxti
                        - uti));
              } else if (xi < xj) {
                // Zoom at which the x gap closes: z * (xcj - xci) + dxtj - dxti = uti + utj.
                // Example: xci = 0, xcj = 10, zero deltas, half-sizes 3 and 2 gives px = 0.5.
                px = (dxti - dxtj + uti + utj) / (xcj - xci);
                // True when the pair already overlaps on x at the current zoom; the gap only
                // shrinks as z falls, so it stays overlapped.
                lxx = ((xcj - xci) <= (invZoomFactor * (dxti + uti - dxtj + utj)));
              } else if (xj < xi) {
                px = (dxtj - dxti + utj + uti) / (xci - xcj);
                lxx = ((xci - xcj) <= (invZoomFactor * (dxtj + utj - dxti + uti)));
              } else {
                px = zoomFactor;
                lxx = true;
              }

              // collision zoom factor on y axis
              if ((yci == ycj) // equality test of doubles !
              ) {
                py = zoomFactor;
                lyy = ((dyti + vti >= dytj - vtj) || (dytj + vtj >= dyti
                        - vti));
              } else if (yi < yj) {
                py = (dyti - dytj + vti + vtj) / (ycj - yci);
                lyy = (ycj - yci) <= (invZoomFactor * (dyti + vti - dytj + vtj));
              } else if (yj < yi) {
                py = (dytj - dyti + vtj + vti) / (yci - ycj);
                lyy = (yci - ycj) <= (invZoomFactor * (dytj + vtj - dyti + vti));
              } else {
                py = zoomFactor;
                lyy = true;
              }

              // combine the collision zoom factors of both axes
              if (lxx) {
                // Both axes overlapping means they collide at the current zoom. If only one
                // overlaps, they collide at the other axis's zoom, provided it lies in (0, current
                // zoom] and the overlapping axis's zoom is not strictly between it and the current
                // zoom.
                if (lyy) {
                  p = zoomFactor;
                } else if (py <= zoomFactor && py > 0.) {
                  if ((px <= py) || (px >= zoomFactor)) {
                    p = py;
                  } else {
                    p = -1;
                  }
                } else {
                  p = -1;
                }
              } else if (lyy) {
                if (px <= zoomFactor && px > 0.) {
                  if ((py <= px) || (py >= zoomFactor)) {
                    p = px;
                  } else {
                    p = -1;
                  }
                } else {
                  p = -1;
                }
              } else if (px <= zoomFactor && px > 0. && py <= zoomFactor
                      && py > 0.) {
                // Neither axis overlaps yet: both must close, which happens at the lower of the
                // two zooms. Example: px = 0.5 and py = 0.8 gives p = 0.5.
                p = Math.min(px, py);
              } else {
                p = -1;
              }

              // Stored even when -1, so an unchanged pair is not recomputed on the next pass.
              collisions[i][j] = p;
            }

            // The largest zoom wins because it is the first collision reached while the zoom
            // falls.
            if (p > zoomFactorMin) {
              zoomFactorMin = p;
              indexMin = i;
              indexMax = j;
            }
          }
        }
      }

      // Each accepted collision adds a row; zoomFactors[row - 1] is the zoom at which that row
      // begins.
      if (zoomFactorMin > 0.) {
        zoomFactors[row] = zoomFactorMin;
        ++row;
        zoomFactorCount = row;
        // Rows kept from an earlier precalculation with the same count are reused.
        if (centerX[row] == null) {
          centerX[row] = new double[componentCount];
          centerY[row] = new double[componentCount];
          deltaX[row] = new double[componentCount];
          deltaY[row] = new double[componentCount];
        }
        double[] dx1 = centerX[row];
        double[] dy1 = centerY[row];
        double[] dzx1 = deltaX[row];
        double[] dzy1 = deltaY[row];
        // Both groups become one, keeping groupi's id. Merged border flags are ORed, and the
        // weight is the sum of both weights.
        if (indexMin >= 0) // collision between two groups: merge them
        {
          // group indices
          int groupi = componentGroup[indexMin];
          int groupj = componentGroup[indexMax];
          boolean collideTop = groupCollideTop[groupi] || groupCollideTop[groupj];
          boolean collideLeft = groupCollideLeft[groupi] || groupCollideLeft[groupj];
          double weighti = groupWeight[groupi];
          double weightj = groupWeight[groupj];
          // The merged group center is the weight-averaged center of both groups. It is pinned to
          // 0 on an axis where either group already touches that border.
          // Two weightless groups are averaged with equal weights.
          double wi = (weighti + weightj == 0) ? 1 : weighti;
          // Example: weights 4 and 12 with centers 0 and 8 give (0 * 4 + 8 * 12) / 16 = 6. Two
          // zero weights become 1 and 1, which gives the midpoint.
          double wj = (weighti + weightj == 0) ? 1 : weightj;
          double denom = 1 / (wi + wj);
          double groupCenterXi = collideLeft ? 0 : denom
                  * (groupCenterX[groupi] * wi + groupCenterX[groupj] * wj);
          double groupCenterYi = collideTop ? 0 : denom
                  * (groupCenterY[groupi] * wi + groupCenterY[groupj] * wj);
          groupCollideLeft[groupi] = collideLeft;
          groupCollideTop[groupi] = collideTop;
          groupCenterX[groupi] = groupCenterXi;
          groupCenterY[groupi] = groupCenterYi;
          groupWeight[groupi] = weighti + weightj;
          // Relabelling and placing are done in one pass: a component just moved from groupj is
          // tested against groupi right after. Only the merged group is marked dirty, so every
          // other pair keeps its cached zoom.
          for (i = 0; i < componentCount; ++i) {
            if (componentGroup[i] == groupj) {
              componentGroup[i] = groupi;
            }
            if (componentGroup[i] == groupi) {
              dx1[i] = groupCenterXi;
              dy1[i] = groupCenterYi;
              // The new delta keeps positions continuous at the collision zoom. Example: original
              // x 10, group center 6, zmin 2, delta 0 gives delta 8, and 6 + 8 / 2 = 10. Below
              // zmin the group then shrinks as one block around its center.
              dzx1[i] = (dx0[i] - groupCenterXi) * zoomFactorMin + dzx[i];
              dzy1[i] = (dy0[i] - groupCenterYi) * zoomFactorMin + dzy[i];
              collisionDirty[i] = true;
            } else {
              dx1[i] = dx0[i];
              dy1[i] = dy0[i];
              dzx1[i] = dzx[i];
              dzy1[i] = dzy[i];
              collisionDirty[i] = false;
            }
          }
        } else if (indexMin == -1) // collision with the Left border
        {
          // The whole group is pinned to x = 0 from this zoom on. The delta keeps the position
          // continuous, since 0 + (dx0 * zmin + dzx) / zmin = dx0 + dzx / zmin; the y values are
          // copied unchanged.
          int group = componentGroup[indexMax];
          groupCollideLeft[group] = true;
          for (i = 0; i < componentCount; ++i) {
            if (componentGroup[i] == group) {
              dx1[i] = 0;
              dzx1[i] = dx0[i] * zoomFactorMin + dzx[i];
              collisionDirty[i] = true;
            } else {
              dx1[i] = dx0[i];
              dzx1[i] = dzx[i];
              collisionDirty[i] = false;
            }
            dy1[i] = dy0[i];
            dzy1[i] = dzy[i];
          }
        } else if (indexMin == -2) // collision with the Top border
        {
          // Same as the left border, on the y axis against y = 0.
          int group = componentGroup[indexMax];
          groupCollideTop[group] = true;
          for (i = 0; i < componentCount; ++i) {
            if (componentGroup[i] == group) {
              dy1[i] = 0;
              dzy1[i] = dy0[i] * zoomFactorMin + dzy[i];
              collisionDirty[i] = true;
            } else {
              dy1[i] = dy0[i];
              dzy1[i] = dzy[i];
              collisionDirty[i] = false;
            }
            dx1[i] = dx0[i];
            dzx1[i] = dzx[i];
          }
        }
      }
    }

    // Only reached after a full pass; the early return on an interrupted layout thread leaves the
    // flag set.
    preCalculationDirty = false;
  }

  /**
   * Returns the weight of the given component. This weight is used when
   * grouping 2 intersecting components to compute the center of the group. The
   * default implementation returns the area of the bounding box of the
   * component. By overriding this method you can take more information into
   * account to position the components.
   * 
   * @param component
   *          the component for which to return the weight
   * @return the weight of the given component
   */
  protected double getComponentWeight(LxComponent component) {
    // A zero-area component has a weight of 0. Merging two such groups averages their centers
    // equally.
    return (component.getWidth()) * (component.getHeight());
  }

  /**
   * Marks the precomputed positions as outdated so that they are computed again
   * on the next layout.
   */
  public void reset() {
    // The next preCalculate takes every component's current center as its original position.
    preCalculationDirty = true;
  }

}
