package com.gardaria.jloox.layout;

import com.gardaria.jloox.LxAbstractLink;
import com.gardaria.jloox.LxAbstractRectangle;
import com.gardaria.jloox.LxAbstractView;
import com.gardaria.jloox.LxComponent;
import com.gardaria.jloox.LxContainer;
import com.gardaria.jloox.LxLabel;
import com.gardaria.jloox.LxLayoutManager;
import com.gardaria.jloox.LxPathElement;
import com.gardaria.jloox.LxSaveUtils;
import com.gardaria.jloox.LxVectorial;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.font.FontRenderContext;
import java.awt.font.TextLayout;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.Box;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * This class implements labels placement to minimize their overlaps. It handles both {@link LxComponent} labels
 * and labels associated with {@link LxAbstractLink}s, as well as the {@link LxLabel}s of components.
 * To allow the <code>LxLabelOptimizer</code> class to operate you have to perform following steps :
 * <ol>
 * <li>Register labels to optimize. You can register 3 types of labels :
 * <ul>
 * <li>{@link LxLabel}s of an {@link LxComponent}</li>
 * <li>labels associated with {@link LxAbstractLink}</li>
 * <li>Labels displayed by {@link LxAbstractLink} itself</li>
 * </ul>
 * </li>
 * <li>Call {@link LxLabelOptimizer#run()}</li>
 * </ol>
 * The registration of labels is done with the following methods :
 * <ul>
 * <li>{@link #addSeparatedLabel(LxAbstractLink, LxComponent)}: You pass an {@link LxAbstractLink} and an
 * {@link LxComponent} which will be used as a label for the link.</li>
 * <li>{@link #addAnnotatedLink(LxComponent)}: By using this method you provide to the <code>LxLabelOptimizer</code> a
 * link with its own label. </li>
 * <li>{@link #addAnnotatedComponent(LxComponent)}: By using this method you provide to the <code>LxLabelOptimizer</code>
 * a component whose {@link LxLabel}s are to be placed. It works with all kind of {@link LxComponent}s.</li>
 * </ul>
 */
public class LxLabelOptimizer extends LxLayoutManager
{
  /**
   * Intersection counting stops once this number of intersections is exceeded.
   */
  private final static int INTERSECTION_COUNT_TRESHOLD = 20;

  private final static String ACTION = "labeloptimizer-settings-dialog";
  
  private final static String DIALOG_TITLE = ACTION + "Title";
  
  private final static String DIALOG_CANDIDATES_LABEL = ACTION + "CandidatesLabel";
  
  private final static String DIALOG_MIN_SEGMENT_SIZE = ACTION + "MinSegmentSizeLabel";
  
  /** Candidate's horizontal alignment constant : left */
  private final static short LHL = 0;
  /** Candidate's horizontal alignment constant : center */
  private final static short LHC = 1;
  /** Candidate's horizontal alignment constant : right */
  private final static short LHR = 2;

  /** Candidate's vertical alignment constant : center */
  private final static short LVC = 1;
  /** Candidate's vertical alignment constant : top */
  private final static short LVT = 2;
  /** Candidate's vertical alignment constant : bottom */
  private final static short LVB = 0;

  /**
   * Relative offsets of label candidates for non-link components, one entry per candidate in trial
   * order; paired index by index with the alignment tables below.
   */
  private final static double xs[] = { 0.0, 0.0, -0.5, 0.5, -0.5, -0.5, 0.5, 0.5, -0.5, -0.5, 0.5, 0.5 };
  private final static double ys[] = { -0.5, 0.5, 0.0, 0.0, -0.5, 0.5, -0.5, 0.5, -0.5, 0.5, -0.5, 0.5 };
  private final static short horizontalAlignments[] = { LHC, LHC, LHR, 0, LHR, LHR, 0, 0, 0, 0, LHR, LHR };
  private final static short verticalAlignments[] = { 0, LVT, LVC, LVC, 0, LVT, 0, LVT, 0, LVT, 0, LVT };

  // candidates for link label on segment
  final static short hAlignTab[] = { LHC, LHL, LHR };
  /**
   * Together with hAlignTab these give 3 x 3 alignment combinations tried for every position on a
   * segment.
   */
  final static short vAlignTab[] = { LVC, LVT, LVB };
  final static double relativeTab[] = { -0.5, 0, -1 };
  /**
   * Label positions on a segment: 1 is tried first and means the middle, 0 the start point, 2 the
   * end point.
   */
  final static short labelPositionTab[] = { 1, 0, 2 };

  /**
   * Both maps must stay in step: every put or remove on one is mirrored on the other.
   */
  private HashMap _linkToSeparatedLabel = new HashMap(100); // <LxAbstractLink, LxComponent>
  private HashMap _separatedLabelToLink = new HashMap(100); // <LxComponent,LxAbstractLink>

  private List _lxLabeledComponents = new ArrayList(); // <LxComponent>
  private List _placedLxLabels = new ArrayList(); // <Pair>
  private List _placedSelfAnnotatedLinks = new ArrayList(); // <LxAbstractLink>
  private List _placedSeparatedLabels = new ArrayList(); // <LxComponent>

  private List _selfAnnotatedLinks = new ArrayList(); // <LxAbstractLink>
  private List _separatedLabels = new ArrayList(); // <LxComponent>
  /**
   * LxLabels already fixed to a link segment; they are never moved but still count as obstacles.
   */
  private List _unmovableLxLabels = new ArrayList(); // <Pair>

  private double _minimumSegmentLength = 15.0;
  /**
   * Only refreshed by setMinimumSegmentLength and readFromJLX; until one of them runs it stays 0,
   * so no segment is skipped for being short.
   */
  private double minimumSegmentLengthSquare;

  /**
   * Number of points tried per segment; values at or below 0 are refused by the settings dialog.
   */
  private int _numCandidates = 7;
  
  
  /**
   * Required for cached class object.
   */
  static Class cachedClass;

  /**
   * Creates a new LxLabelOptimizer layout manager bound to no {@link LxContainer}.
   */
  public LxLabelOptimizer()
  {
    super();
  }

  /**
   * Creates a new LxLabelOptimizer layout manager bound to the given LxContainer.
   * 
   * @param parent A LxContainer to which this layout manager is bound.
   */
  public LxLabelOptimizer(LxContainer parent)
  {
    super(parent);
  }

  /**
   * Creates a new LxLabelOptimizer layout manager bound to no LxContainer and that will operate on the given rectangle.
   * 
   * @param init_bounds The rectangle on which this layout manager will operate.
   */
  public LxLabelOptimizer(Rectangle2D init_bounds)
  {
    super(init_bounds);
  }

  /**
   * Creates a new LxLabelOptimizer layout manager bound to the given LxContainer and operating on the given rectangle.
   * 
   * @param parent LxContainer to which this layout manager is bound.
   * @param init_bounds Initial area in which layout manager acts
   */
  public LxLabelOptimizer(LxContainer parent, Rectangle2D init_bounds)
  {
    super(parent, init_bounds);
  }
  
  /**
   * Add an interactive LxLabelOptimizer creator tool to the given view.
   * @param view The view to which the creator tool will be added.
   */
  public static void createInteractively(LxAbstractView view)
  {
    // Lazily cached class object, loaded by name on first use.
    Class c = cachedClass;
    
    if (c == null) {
      try {
        c = Class.forName("com.gardaria.jloox.layout.LxLabelOptimizer");
      } catch (ClassNotFoundException e) {
          throw new NoClassDefFoundError(e.getMessage());
      }
      cachedClass = c;
    }
  
    LxAbstractRectangle.createInteractively(c, view);
  }

  /**
   * Returns the {@link LxComponent} label's associated {@link LxAbstractLink}
   * 
   * @param label a LxComponent registered as a separate label with
   *   {@link #addLabel(LxComponent label, LxComponent component)} or
   *   {@link #addSeparatedLabel(LxAbstractLink,LxComponent)}.
   * @return The LxAbstractLink which is labeled by this component.
   */
  public Object getAssociatedLink(LxComponent label)
  {
    return _separatedLabelToLink.get(label);
  }

  /**
   * Sets the number of candidates the label candidate placement algorithm will process.
   * 
   * @param candidates Number of candidates to check.
   */
  public void setCandidates(int candidates)
  {
    _numCandidates = candidates;
  }

  /**
   * Returns the number of candidates the label candidate placement algorithm will process.
   * 
   * @return The number of candidates.
   */
  public int getCandidates()
  {
    return _numCandidates;
  }

  /**
   * Sets the minimuml length of the segment on which labels can be positionned.
   * 
   * @param length Minimum length of the segment on which a label may be placed.
   */
  public void setMinimumSegmentLength(double length)
  {
    _minimumSegmentLength = length;
    // The square is kept so segment lengths can be compared without a square root.
    minimumSegmentLengthSquare = _minimumSegmentLength * _minimumSegmentLength;
  }

  /**
   * Returns the minimum length under which labels will not be positionned.
   */
  public double getMinimumSegmentLength()
  {
    return _minimumSegmentLength;
  }

  public java.util.Iterator getOptimizedLabels()
  {
    return _separatedLabels.iterator();
  }

  
  /***************************************************************************************
   * BEG Methods for non-automatic mode
   **************************************************************************************/

  public void addAnnotatedComponent(LxComponent component)
  {
    _lxLabeledComponents.add(component);
    if (component instanceof LxAbstractLink)
    {
      for (Enumeration labels = component.getLabels(); labels != null && labels.hasMoreElements();)
      {
        LxLabel label = (LxLabel) labels.nextElement();
        // Labels pinned to a segment are not moved by this optimizer, only counted as obstacles.
        if (label.getSegment() != -1)
        {
          _unmovableLxLabels.add(new Pair(component, label));
        }
      }
    }
  }

  public void addAnnotatedLink(LxComponent link)
  {
    _selfAnnotatedLinks.add(link);
  }

  /*
   * label API
   */

  public void addLabel(LxComponent label, LxComponent component)
  {
    addSeparatedLabel((LxAbstractLink) component, label);
  }

  public void addSeparatedLabel(LxAbstractLink link, LxComponent label)
  {
    _separatedLabels.add(label);
    _separatedLabelToLink.put(label, link);
    // A link has at most one separated label here; registering a second one replaces the mapping
    // but leaves the first in _separatedLabels.
    _linkToSeparatedLabel.put(link, label);
  }

  public void clearLabels()
  {
    _placedSelfAnnotatedLinks.clear();
    _placedSeparatedLabels.clear();
    _placedLxLabels.clear();

    _selfAnnotatedLinks.clear();
    _separatedLabels.clear();
    _separatedLabelToLink.clear();
    _linkToSeparatedLabel.clear();
    _lxLabeledComponents.clear();
    _unmovableLxLabels.clear();
  }

  public void placeComponentLabels(LxComponent component)
  {
    // Previous placements of this component's labels are dropped first, so they are not counted as
    // obstacles against themselves.
    if (_lxLabeledComponents.contains(component))
    {
      for (java.util.Iterator it = _placedLxLabels.iterator(); it.hasNext();)
      {
        Pair pair = (Pair) it.next();
        if (pair.component == component)
        {
          it.remove();
        }
      }
      optimizeComponentsLabelLocation(component);
    }
  }

  public void placeLabel(LxAbstractLink link)
  {
    // Removed first so the link's own previous placement does not count as an obstacle.
    _placedSelfAnnotatedLinks.remove(link);
    if (_selfAnnotatedLinks.contains(link))
    {
      optimizeSelfLabeledLinkLocation(link);
    }
  }

  public void placeLabel(LxComponent label)
  {
    placeComponentLabels(label);
  }

  public void placeLabelOnLink(LxComponent link)
  {
    placeSeparatedLabel((LxAbstractLink) link);
  }

  public void placeSeparatedLabel(LxAbstractLink link)
  {
    Object separatedLabel = _linkToSeparatedLabel.get(link);
    if (separatedLabel != null)
    {
      LxComponent component = (LxComponent) separatedLabel;
      // Removed first so the label's previous position does not count as an obstacle against
      // itself.
      _placedSeparatedLabels.remove(component);
      optimizeSeparateLabeledLinkLocation(component, link);
    }
  }

  /*****************************************************************************
   * END Methods for non-automatic mode
   *****************************************************************************/

  public void readFromJLX(InputStream in, String version) throws IOException
  {
    super.readFromJLX(in, version);
    _numCandidates = LxSaveUtils.readInt(in);
    _minimumSegmentLength = LxSaveUtils.readDouble(in);
    LxSaveUtils.readEndOfPart(in);
    // Keeps the squared length in step with the value just read.
    minimumSegmentLengthSquare = _minimumSegmentLength * _minimumSegmentLength;
  }

  public void removeLabel(LxComponent label)
  {
    _selfAnnotatedLinks.remove(label);

    if (_separatedLabels.remove(label))
    {
      Object link = _separatedLabelToLink.remove(label);
      _linkToSeparatedLabel.remove(link);
    }

    if (_lxLabeledComponents.remove(label))
    {
      for (java.util.Iterator it = _unmovableLxLabels.iterator(); it.hasNext();)
      {
        Pair pair = (Pair) it.next();
        if (pair.component == label)
        {
          it.remove();
        }
      }

    }
  }

  public int run()
  {
    // All placements from a previous run are forgotten, so each label is tested only against
    // labels placed earlier in this run.
    _placedSelfAnnotatedLinks.clear();
    _placedSeparatedLabels.clear();
    _placedLxLabels.clear();

    // Order matters: self-annotated links are placed first, then separated labels, then component
    // LxLabels, each seeing the earlier ones as obstacles.
    for (java.util.Iterator linkIt = _selfAnnotatedLinks.iterator(); linkIt.hasNext();)
    {
      LxAbstractLink link = (LxAbstractLink) linkIt.next();
      optimizeSelfLabeledLinkLocation(link);
    }

    // Iteration order of this HashMap is not defined, so the order among separated labels may vary
    // between runs.
    for (java.util.Iterator labelIt = _linkToSeparatedLabel.entrySet().iterator(); labelIt.hasNext();)
    {
      Map.Entry me = (Map.Entry) labelIt.next();
      LxAbstractLink link = (LxAbstractLink) me.getKey();
      LxComponent label = (LxComponent) me.getValue();
      optimizeSeparateLabeledLinkLocation(label, link);
    }

    for (java.util.Iterator componentIt = _lxLabeledComponents.iterator(); componentIt.hasNext();)
    {
      LxComponent component = (LxComponent) componentIt.next();
      optimizeComponentsLabelLocation(component);
    }

    // Always returns 0.
    return 0;
  }

  public void saveAsJLX(OutputStream out) throws IOException
  {
    super.saveAsJLX(out);
    // Field order must match readFromJLX.
    LxSaveUtils.writeInt(out, _numCandidates);
    LxSaveUtils.writeDouble(out, _minimumSegmentLength);
    LxSaveUtils.writeEndOfPart(out);
  }
  
  /**
   * Creates the "label optimizer layout settings" dialog box.
   * @return The dialog box instance.
   */
  protected SettingsDialog createSettingsDialog()
  {
    SettingsDialog dialog = super.createSettingsDialog();
    
    dialog.setTitle(Resources.get(DIALOG_TITLE, "Label Optimizer layout settings"));

    JPanel fieldPanel = new JPanel();
    fieldPanel.setBorder(SettingsDialog.stdHalfBorder);
        
    GridBagLayout layout = new GridBagLayout();
    GridBagConstraints constraints = new GridBagConstraints();

    constraints.insets = SettingsDialog.stdInsets;

    JLabel pointsPerSegment = new JLabel(" " + Resources.get(DIALOG_CANDIDATES_LABEL, "Points per segment"));
    JLabel minSegmentLength = new JLabel(" " + Resources.get(DIALOG_MIN_SEGMENT_SIZE, "Minimum segment length"));

    final JTextField pointsPerSegmentField = new JTextField(_numCandidates + "");
    pointsPerSegmentField.setColumns(6);

    final SettingsDialog.JDoubleField minSegmentLengthField = new SettingsDialog.JDoubleField(dialog, _minimumSegmentLength);

    fieldPanel.setLayout(layout);
    fieldPanel.setBorder(SettingsDialog.stdHalfBorder);
    
    // Minimum segment length
    constraints.anchor = GridBagConstraints.EAST;
    constraints.gridwidth = 1;
    layout.setConstraints(minSegmentLength, constraints);
    fieldPanel.add(minSegmentLength);
    
    constraints.gridwidth = GridBagConstraints.REMAINDER;
    constraints.anchor = GridBagConstraints.CENTER;
    layout.setConstraints(minSegmentLengthField, constraints);
    fieldPanel.add(minSegmentLengthField);
    
    // Points per segment
  
    constraints.anchor = GridBagConstraints.EAST;
    constraints.gridwidth = 1;
    layout.setConstraints(pointsPerSegment, constraints);
    fieldPanel.add(pointsPerSegment);
    
    constraints.gridwidth = GridBagConstraints.REMAINDER;
    constraints.anchor = GridBagConstraints.CENTER;
    layout.setConstraints(pointsPerSegmentField, constraints);
    fieldPanel.add(pointsPerSegmentField);

    JPanel mainPanel = dialog.getMainPanel();
    
    mainPanel.add(Box.createVerticalGlue());
    mainPanel.add(fieldPanel);
    
    dialog.addApplyListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        double value = 0;
        
        try
        {
          // Text that is not a whole number leaves value at 0, so the current setting is kept and
          // written back into the field.
          value = Integer.valueOf(pointsPerSegmentField.getText()).doubleValue();
        }
        catch (Exception ex)
        { 
        }
        
        if (value > 0)
        {
          setCandidates((int)value);
        }
        
        pointsPerSegmentField.setText(getCandidates() + "");
        
        value = minSegmentLengthField.getValue();

        // Zero is accepted here, turning off the minimum segment length check; negative values are
        // refused.
        if (value >= 0)
        {
          setMinimumSegmentLength(value);
        }
        
        minSegmentLengthField.setText(getMinimumSegmentLength() + "");
      }
    });

    dialog.pack();

    return dialog;
  }

  protected int performLayout()
  {
    return run();
  }

  // as we have to remove excluded object from intersection list,
  // we return an IntersectionCandidatesIterator in a separate method as this iterator has always
  // to be reset()'ed and cannot be reuse without calling reset()
  IntersectionCandidatesIterator getIntersectionCandidatesIterator(LxComponent excludeds[])
  {
    return new IntersectionCandidatesIterator(excludeds);
  }

  /**
   * This method returns the number of intersections a rectangle bounds has with others layout's components bounds
   * and with the labels already placed. Vectorial components are tested with their own intersects method, with
   * the label of a link temporarily hidden during the test. Counting stops once
   * {@link #INTERSECTION_COUNT_TRESHOLD} is exceeded.
   * 
   * @param labelBounds The rectangle to test.
   * @param excludeds An array of LxComponent that must not be considered by the computation of
   * number of intersection.
   * @return Number of intersections of the rectangle bounds with the non excluded candidates.
   */
  private int getIntersectionCount(Rectangle2D labelBounds, LxComponent[] excludeds)
  {
    int interCount = 0;

    for (Iterator it = getIntersectionCandidatesIterator(excludeds); it.hasNext();)
    {
      Object object = it.next();

      if (object instanceof LxVectorial)
      {
        LxVectorial vectorial = (LxVectorial) object;
        
        boolean lv = false;
        
        if (vectorial instanceof LxAbstractLink)
        {
          lv = ((LxAbstractLink)vectorial).isLabelVisible();
          
          if (lv)
          {
            ((LxAbstractLink)vectorial).setLabelVisible(false);
          }
        }
        
        ((LxComponent)vectorial).getBounds2D();
        // The link's own label is hidden just around this test so that its label area does not
        // count as part of the link's shape; visibility is restored straight after, and only if it
        // was visible before.
        boolean intersects=((LxComponent)vectorial).intersects(labelBounds);
        
        if(vectorial instanceof LxAbstractLink && lv)
        {
          ((LxAbstractLink)vectorial).setLabelVisible(true);
        }
        
        if (intersects)
        { 
        	interCount++;
        }
      }
      else
      {
        Rectangle2D otherBounds = (Rectangle2D) object;
        if (labelBounds.intersects(otherBounds))
        {
          interCount++;
        }
      }
      // Once more than INTERSECTION_COUNT_TRESHOLD hits are found the candidate cannot win against
      // a better one in practice, so the count is cut short; callers therefore see at most
      // threshold + 1.
      if (interCount > INTERSECTION_COUNT_TRESHOLD)
      {
        break;
      }
    }
    return interCount;
  }

  private Iterator getLxLabelCandidateIterator()
  {
    return new LxLabelCandidateIterator();
  }

  private final static double distanceSquare(double x1, double y1, double x2, double y2)
  {
    return (x2 - x1) * (x2 - x1) + (y2 - y1) * (y2 - y1);
  }

  private double optimizeComponentsLabelLocation(LxComponent component)
  {
    return optimizeComponentsLabelLocation(component, 0);
  }

  private double optimizeComponentsLabelLocation(LxComponent component, double maxIntersectionCount)
  {
    if (component instanceof LxAbstractLink)
    {
      LxAbstractLink labeledLink = (LxAbstractLink) component;
      LxComponent srcCompo = labeledLink.getHandle1().getComponent();
      LxComponent dstCompo = labeledLink.getHandle2().getComponent();

      // The segment is split into an even number of parts so there is an exact middle point: with
      // 7 candidates numCandidates is 8, with 6 it becomes 8 as well (6 + 1 + 1).
      int numCandidates = _numCandidates + 1;

      if ((_numCandidates % 2) == 0)
      {
        numCandidates++;
      }

      // candidates are tried starting from the middle of each segment
      int middle = numCandidates / 2;

      for (Enumeration labels = component.getLabels(); labels != null && labels.hasMoreElements();)
      {
        LxLabel label = (LxLabel) labels.nextElement();

        // Labels already pinned to a segment are left alone; addAnnotatedComponent registered them
        // as unmovable obstacles instead.
        if (label.getSegment() != -1)
        {
          continue;
        }

        label.setSegment(-1);
        label.setOrientation((short) 0);
        label.setHorizontalAlignment(LHL);

        Rectangle2D referenceLabelBounds = label.getRotatedBounds2D(component);

        double labelWidth = referenceLabelBounds.getWidth();
        double labelHeight = referenceLabelBounds.getHeight();

        int minIntersectionCount = java.lang.Integer.MAX_VALUE;
        Rectangle2D bestLabelBounds = null;

        double x2=0.0, y2=0.0;
        // Order of j maps to division points starting at the middle and moving outward: with
        // numCandidates 8 and middle 4, cur runs 4, 5, 6, 7, then 1, 2, 3. Endpoints (0 and 8) are
        // never tried.
        for (int j = 1; j < numCandidates; j++)
        {
          int cur;
          if (j <= middle)
          {
            cur = middle + j - 1;
          }
          else
          {
            cur = j - middle;
          }

          // The inner loop goes over all segments for each division index, so the first candidate
          // with the lowest count wins, favouring middle points over positions near segment ends.
          for (int i = 0; i < labeledLink.getPathSegmentCount(); i++)
          {
            float[] points = labeledLink.getPathSegmentData(i);
            double x1, y1, xincr, yincr;

            switch (labeledLink.getPathSegmentType(i))
            {
              case 0: // move to
                x1 = labeledLink.getCenterX() + points[0];
                y1 = labeledLink.getCenterY() + points[1];
                x2 = labeledLink.getCenterX() + points[0];
                y2 = labeledLink.getCenterY() + points[1];
                break;
              case 1: // line to
                {
                  // A line-to segment starts where the previous path element ended, which is why
                  // x2 and y2 are kept across iterations; a path starting with line-to would begin
                  // at the origin.
                  x1 = x2;
                  y1 = y2;
                  x2 = labeledLink.getCenterX() + points[0];
                  y2 = labeledLink.getCenterY() + points[1];

                  xincr = (x2 - x1) / numCandidates;
                  yincr = (y2 - y1) / numCandidates;

                  double x = x1 + (cur) * xincr;
                  double y = y1 + (cur) * yincr;

                  // Label placed above the point, on its left
                  Rectangle2D labelBounds = new Rectangle2D.Double();
                  labelBounds.setRect(x - labelWidth, y - labelHeight, labelWidth, labelHeight);
                  {
                    int intersectionCount = getIntersectionCount(labelBounds, new LxComponent[] {});
                    // Strictly lower counts only replace the best, so among ties the earliest
                    // candidate tried is kept.
                    if (intersectionCount < minIntersectionCount)
                    {
                      minIntersectionCount = intersectionCount;
                      bestLabelBounds = (Rectangle2D) labelBounds.clone();
                    }
                  }

                  // Label placed above the point, on its right
                  labelBounds.setRect(x, y - labelHeight, labelWidth, labelHeight);
                  {
                    int intersectionCount = getIntersectionCount(labelBounds, new LxComponent[] {});
                    if (intersectionCount < minIntersectionCount)
                    {
                      minIntersectionCount = intersectionCount;
                      bestLabelBounds = (Rectangle2D) labelBounds.clone();
                    }
                  }
                }
                break;

              default:
                break;
            }
          }
        }


        if (bestLabelBounds != null)
        {
          Rectangle2D linkBounds = labeledLink.getBounds2D();
          // The stored location is relative to the link: the offset of the label's bottom-left
          // corner from the link's center, divided by the link's width and height. For a 200 x 100
          // link centered at (100, 50) and a best label corner at (150, 40), xf is 0.25 and yf is
          // -0.1.
          double xf = (bestLabelBounds.getMinX()) - (linkBounds.getCenterX());
          double yf = (bestLabelBounds.getMaxY()) - (linkBounds.getCenterY());

          // A link with zero width or height gives an infinite or NaN ratio here.
          xf = xf / linkBounds.getWidth();
          yf = yf / linkBounds.getHeight();

          label.setLocation(xf, yf);
          _placedLxLabels.add(new Pair(component, label));
        }
      }

    }
    else /* Non LxAbstractLink labels */
    {
      for (Enumeration labels = component.getLabels(); labels != null && labels.hasMoreElements();)
      {
        LxLabel label = (LxLabel) labels.nextElement();
        LxLabelCandidate bestCandidate = null;
        int interCountMin = java.lang.Integer.MAX_VALUE;
        for (Iterator it = getLxLabelCandidateIterator(); it.hasNext();)
        {
          LxLabelCandidate currentCandidate = (LxLabelCandidate) it.next();
          // The label itself is moved for every candidate because its rotated bounds can only be
          // measured from its current settings; the best one is applied again afterward, since the
          // loop leaves the label at the last candidate.
          currentCandidate.apply(label);

          Rectangle2D labelBounds = label.getRotatedBounds2D(component);
          int intersectionCount = getIntersectionCount(labelBounds, new LxComponent[] {});
          if (intersectionCount < interCountMin)
          {
            interCountMin = intersectionCount;
            bestCandidate = currentCandidate;
          }
        }
        // bestCandidate is only null if the candidate table is empty; the label is then left at
        // the last applied settings and not recorded as placed.
        if (bestCandidate != null)
        {
          bestCandidate.apply(label);
          _placedLxLabels.add(new Pair(component, label));
        }
      }
    }
    return 0;
  }

  private int optimizeSelfLabeledLinkLocation(LxAbstractLink labeledLink)
  {
    return optimizeSelfLabeledLinkLocation(labeledLink, 0);
  }

  private int optimizeSelfLabeledLinkLocation(LxAbstractLink labeledLink, int maxIntersectionCountAllowed)
  {
    // Links without text or with a hidden label have nothing to place and are not recorded as
    // placed, so they never act as obstacles.
    if (labeledLink.getLabel() == null || labeledLink.isLabelVisible() == false)
    {
      return 0;
    }

    LxComponent srcCompo = labeledLink.getHandle1().getComponent();
    LxComponent dstCompo = labeledLink.getHandle2().getComponent();

    // The measured width and height are computed with an identity transform, independent of any
    // view zoom.
    FontRenderContext labelFontRenderContext = new FontRenderContext(new AffineTransform(), false, false);
    TextLayout labelLayout = new TextLayout(labeledLink.getLabel(), labeledLink.getLabelFont(), labelFontRenderContext);
    double labelWidth = labelLayout.getBounds().getWidth();
    double labelHeight = labelLayout.getBounds().getHeight();

    double x1 = Double.NaN;
    double y1 = Double.NaN;
    double x2 = Double.NaN;
    double y2 = Double.NaN;
    
    int segmentCount = labeledLink.getPathSegmentCount();
    for (int segmentIndex = 0; segmentIndex < segmentCount; segmentIndex++)
    {
      // segments are visited alternately around the middle one
      int segmentNumber;
      // Segments are visited from the middle outward: with 5 segments the order is 2, 3, 1, 4, 0;
      // with 4 segments it is 2, 3, 1, 0... the modulo keeps odd steps in range, and index 0 is
      // the move-to element.
      if ((segmentIndex % 2) == 0)
      {
        segmentNumber = (segmentCount / 2) - (segmentIndex / 2);
      }
      else
      {
        segmentNumber = ((segmentCount / 2) + ((segmentIndex + 1) / 2)) % segmentCount;
      }

      float[] points = labeledLink.getPathSegmentData(segmentNumber);

      // Since segments are not visited in path order, the start point is reloaded from the
      // preceding element's end point rather than carried over from the previous iteration.
      if (segmentNumber > 0)
      {
        float[] p1 = labeledLink.getPathSegmentData(segmentNumber - 1);
        x2 = labeledLink.getCenterX() + p1[0];
        y2 = labeledLink.getCenterY() + p1[1];
      }

      switch (labeledLink.getPathSegmentType(segmentNumber))
      {
        case 0: // move to
          x1 = labeledLink.getCenterX() + points[0];
          y1 = labeledLink.getCenterY() + points[1];

          x2 = labeledLink.getCenterX() + points[0];
          y2 = labeledLink.getCenterY() + points[1];

          break;
        case 1: // line to
          {
            x1 = x2;
            y1 = y2;
            x2 = labeledLink.getCenterX() + points[0];
            y2 = labeledLink.getCenterY() + points[1];

            // Segments shorter than the minimum length are skipped; comparing squared lengths
            // avoids a square root.
            if (distanceSquare(x1, y1, x2, y2) < minimumSegmentLengthSquare)
            {
              continue;
            }

            // labelPositionTab is ordered so the segment middle (1) is tried first, then its start
            // (0), then its end (2).
            for (int p = 0; p < labelPositionTab.length; p++)
            {
              double segX, segY;
              Rectangle2D labelBounds;
              switch (labelPositionTab[p])
              {
                case 0:
                  segX = x1;
                  segY = y1;
                  break;
                case 1:
                  segX = (x1 + x2) / 2.0;
                  segY = (y1 + y2) / 2.0;
                  break;
                case 2:
                  segX = x2;
                  segY = y2;
                  break;
                default:
                  segX = Double.NaN;
                  segY = Double.NaN;
                  break;
              }

              // Label placed on the link's segments
              labelBounds = new Rectangle2D.Double();
              // For orientation 1 a first pass counts the link itself as an obstacle; only if no
              // candidate is satisfying does a second pass retry with the link excluded.
              if (labeledLink.getLabelOrientation() == 1)
              {
                for (int h = 0; h < hAlignTab.length; h++)
                {
                  // vertically centered candidates are skipped
                  for (int v = 0; v < vAlignTab.length; v++)
                  {
                    if (vAlignTab[v] != LVC)
                    {
                      labeledLink.setLabelSegment(segmentNumber);
                      labeledLink.setLabelPosition(labelPositionTab[p]);
                      labeledLink.setLabelVAlign(vAlignTab[v]);
                      labeledLink.setLabelHAlign(hAlignTab[h]);
                      labeledLink.updateLabel();
                      Rectangle2D rotatedBounds = labeledLink.getLabelBounds();
                      
                      int intersectionCount = getIntersectionCount(rotatedBounds, new LxComponent[] {});
                      // The first candidate at or under the allowed count is accepted at once, so
                      // the result depends on trial order rather than on a global minimum.
                      if (intersectionCount <= maxIntersectionCountAllowed)
                      {
                        // satisfying, we will exit now
                        _placedSelfAnnotatedLinks.add(labeledLink);
                        return intersectionCount;
                      }
                    }
                  }
                }
                for (int h = 0; h < hAlignTab.length; h++)
                {
                  // vertically centered candidates are skipped
                  for (int v = 0; v < vAlignTab.length; v++)
                  {
                    if (vAlignTab[v] != LVC)
                    {
                      labeledLink.setLabelSegment(segmentNumber);
                      labeledLink.setLabelPosition(labelPositionTab[p]);
                      labeledLink.setLabelVAlign(vAlignTab[v]);
                      labeledLink.setLabelHAlign(hAlignTab[h]);
                      labeledLink.updateLabel();
                      Rectangle2D rotatedBounds = labeledLink.getLabelBounds();
                      int intersectionCount = getIntersectionCount(rotatedBounds, new LxComponent[] { labeledLink });
                      if (intersectionCount <= maxIntersectionCountAllowed)
                      {
                        _placedSelfAnnotatedLinks.add(labeledLink);
                        return intersectionCount;
                      }
                    }

                  }
                }
              }
              else
              {
                for (int h = 0; h < hAlignTab.length; h++)
                {
                  for (int v = 0; v < vAlignTab.length; v++)
                  {
                    labeledLink.setLabelSegment(segmentNumber);
                    labeledLink.setLabelPosition(labelPositionTab[p]);
                    labeledLink.setLabelVAlign(vAlignTab[v]);
                    labeledLink.setLabelHAlign(hAlignTab[h]);
                    labeledLink.updateLabel();
                    labelBounds = labeledLink.getLabelBounds();

                    int intersectionCount = getIntersectionCount(labelBounds, new LxComponent[] {});
                    if (intersectionCount <= maxIntersectionCountAllowed)
                    {
                      _placedSelfAnnotatedLinks.add(labeledLink);
                      return intersectionCount;
                    }
                  }
                }
              }
            }
          }
          break;

        default:
          break;
      }
    }

    // If nothing fits, the link keeps whatever settings the last candidate tried left on it, and
    // the allowed count is returned even though the real count was higher.
    _placedSelfAnnotatedLinks.add(labeledLink);
    return maxIntersectionCountAllowed;
  }

  private double optimizeSeparateLabeledLinkLocation(LxComponent labelComponent, LxAbstractLink labeledLink)
  {
    return optimizeSeparateLabeledLinkLocation(labelComponent, labeledLink, 0);
  }

  // the label is placed along the link's segments, trying candidates from the middle of each segment
  private double optimizeSeparateLabeledLinkLocation(LxComponent labelComponent, LxAbstractLink labeledLink, double maxIntersectionCount)
  {
    int numInter = java.lang.Integer.MAX_VALUE;
    int labelSegment = 0;
    double xf = 0;
    double yf = 0;

    double x1 = 0;
    double y1 = 0;
    double x2 = 0;
    double y2 = 0;

    double xincr, yincr;
    double twidth = 20.0;
    double theight = 20.0;

    LxComponent srcCompo = labeledLink.getHandle1().getComponent();
    LxComponent dstCompo = labeledLink.getHandle2().getComponent();

    // Link's label
    Rectangle2D labelBounds = new Rectangle2D.Double();
    for (int i = 0; i < labeledLink.getPathSegmentCount(); i++)
    {
      float[] points = labeledLink.getPathSegmentData(i);
      switch (labeledLink.getPathSegmentType(i))
      {
        case 0: // move to
          x1 = labeledLink.getCenterX() + points[0];
          y1 = labeledLink.getCenterY() + points[1];

          x2 = labeledLink.getCenterX() + points[0];
          y2 = labeledLink.getCenterY() + points[1];

          break;
        case 1: // line to
          x1 = x2;
          y1 = y2;
          x2 = labeledLink.getCenterX() + points[0];
          y2 = labeledLink.getCenterY() + points[1];

          // The number of division points is kept even, as in optimizeComponentsLabelLocation, so
          // the middle of the segment is an exact candidate.
          int numCandidates = _numCandidates + 1;

          if ((_numCandidates % 2) == 0)
          {
            numCandidates++;
          }

          xincr = (x2 - x1) / numCandidates;
          yincr = (y2 - y1) / numCandidates;

          // candidates are tried starting from the middle of the segment
          int middle = numCandidates / 2;

          for (int j = 1; j < numCandidates; j++)
          {
            int cur;
            if (j <= middle)
            {
              cur = middle + j - 1;
            }
            else
            {
              cur = j - middle;
            }

            double x = x1 + (cur) * xincr;
            double y = y1 + (cur) * yincr;

            // The tested rectangle is centered on the segment point, but the stored location puts
            // the label just above it, one unit higher than its height; the test and the final
            // position therefore differ.
            labelBounds.setRect(x - (labelComponent.getWidth() / 2.0), y - (labelComponent.getHeight() / 2.0), labelComponent.getWidth(), labelComponent
                .getHeight());

            // The link and the two components it connects are excluded because the label is meant
            // to sit on the link, next to both ends.
            int intersectionCount = getIntersectionCount(labelBounds, new LxComponent[] { labeledLink, srcCompo, dstCompo });
            if (intersectionCount < numInter)
            {
              numInter = intersectionCount;
              xf = x - (labelComponent.getWidth() / 2.0);
              yf = y - labelComponent.getHeight() - 1;
              // Stops searching this segment once a candidate is at or under the allowed count;
              // with the default 0 that means no overlap at all.
              if (numInter <= maxIntersectionCount)
              {
                break;
              }
            }
          }
          if (numInter <= maxIntersectionCount)
          {
            labelComponent.setLocation(xf, yf);
            _placedSeparatedLabels.add(labelComponent);
            return (numInter);
          }
          break;

        default:
          break;
      }
    }
    // When no segment was satisfying, the best point found across all segments is used; if the
    // link has no line-to segments the label goes to (0, 0).
    labelComponent.setLocation(xf, yf);
    _placedSeparatedLabels.add(labelComponent);
    return numInter;
  }

  private class LxLabelCandidateIterator implements Iterator
  {
    int index = 0;

    LxLabelCandidateIterator()
    {
    }

    public boolean hasNext()
    {
      // The iterator walks the parallel tables xs, ys, horizontalAlignments and
      // verticalAlignments, which must stay the same length.
      if (index < xs.length)
      {
        return true;
      }
      return false;
    }

    public Object next()
    {
      Object theNext = new LxLabelCandidate(
          xs[index], 
          ys[index], 
          horizontalAlignments[index],
          verticalAlignments[index]);
      index++;
      return theNext;
    }

    public void remove()
    {
      throw new UnsupportedOperationException();
    }
  }

  // Used for non LxAbstractLinks LxComponents
  private class LxLabelCandidate
  {
    public double x;
    public double y;
    public short horizontalAlignment;
    public short verticalAlignment;

    LxLabelCandidate(double x, double y, short horizontalAlignment, short verticalAlignment)
    {
      this.x = x;
      this.y = y;
      this.horizontalAlignment = horizontalAlignment;
      this.verticalAlignment = verticalAlignment;
    }

    void apply(LxLabel label)
    {
      label.setLocation(x, y);
      label.setHorizontalAlignment(horizontalAlignment);
      label.setVerticalAlignment(verticalAlignment);
    }
  }

  private class Pair
  {
    LxComponent component;
    LxLabel label;

    Pair(LxComponent component, LxLabel label)
    {
      this.component = component;
      this.label = label;
    }
  }

  // as we have to remove excluded object or we chose to force a particular component not to be considered
  // for intersection count,
  // we return an IntersectionCandidatesIterator in a separate method as this iterator has always
  // to be reset()'ed and cannot be reuse without calling reset()
  private class IntersectionCandidatesIterator implements Iterator
  {
    static final int ITERATION_START = 0;
    static final int ITERATION_LAYOUT_COMPONENTS = 1;
    static final int ITERATION_PLACED_SELF_ANNOTATED = 2;
    static final int ITERATION_PLACED_SEPARATEDLY_LABELED = 3;
    /**
     * Phase values only need to be distinct; the gap between 3 and 5 has no effect because each
     * phase names its successor explicitly.
     */
    static final int ITERATION_PLACED_LXLABELS = 5;
    static final int ITERATION_UNMOVABLE_LXLABEL = 6;
    static final int ITERATION_FINISHED = java.lang.Integer.MAX_VALUE;

    Object theNext;
    LxComponent excludeds[];
    int componentCount;
    int componentIndex;
    int iterationPhase;

    public IntersectionCandidatesIterator(LxComponent excludeds[])
    {
      reset(excludeds);
    }

    public boolean hasNext()
    {
      if (theNext != null)
      {
        return true;
      }
      return false;
    }

    public Object next()
    {
      Object result = theNext;
      theNext = null;
      // Prefetches the following element so hasNext() only has to test theNext; a phase step that
      // yields nothing (excluded component, phase switch) returns true with theNext still null, so
      // the loop keeps advancing until a value is found or the phase is ITERATION_FINISHED.
      while (theNext == null && advanceToNext())
        ;
      return result;
    }

    public void remove()
    {
      throw new UnsupportedOperationException();
    }

    public void reset(LxComponent excludeds[])
    {
      this.excludeds = excludeds;
      theNext = null;
      iterationPhase = ITERATION_START;

      // A fresh iterator is primed at construction, so hasNext() is already correct before the
      // first next(); reusing an instance requires calling reset() again.
      advanceToFirst();
    }

    void advanceToFirst()
    {
      while (theNext == null && advanceToNext())
        ;
    }

    boolean advanceToNext()
    {
      switch (iterationPhase)
      {

        // The component count is read once here, so components added to the layout during one
        // iteration are not visited by it.
        case (ITERATION_START):
            componentIndex = 0;
            iterationPhase = ITERATION_LAYOUT_COMPONENTS;
            componentCount= LxLabelOptimizer.this.getComponentCount();
          return true;
        case (ITERATION_LAYOUT_COMPONENTS):
          if (componentIndex < componentCount)
          {
            LxComponent comp=(LxComponent) LxLabelOptimizer.this.getComponent(componentIndex);
            boolean exclude=false;
            
            for (int i=0;(exclude==false)&&(i<excludeds.length);i++)
              exclude|=(excludeds[i]==comp);
            
            if(!exclude)
            {
              // Vectorial components are returned as themselves so the caller can test their real
              // shape; all others are reduced to their bounding rectangle.
              if (comp instanceof LxVectorial)
              {
                theNext = comp;
              }
              else
              {
                theNext = comp.getBounds2D();
              }
            }
            componentIndex++;
          }
          else
          {
            iterationPhase = ITERATION_PLACED_SELF_ANNOTATED;
            componentIndex = 0;
            // Each placed list's size is captured when its phase starts, so every phase walks only
            // the entries present at that moment.
            componentCount = LxLabelOptimizer.this._placedSelfAnnotatedLinks.size();
            theNext = null;
          }
          return true;
        case (ITERATION_PLACED_SELF_ANNOTATED):
          if (componentIndex < componentCount)
          {
            LxComponent comp=(LxComponent) LxLabelOptimizer.this._placedSelfAnnotatedLinks.get(componentIndex);
            boolean exclude=false;
            
            for (int i=0;(exclude==false)&&(i<excludeds.length);i++)
              exclude|=(excludeds[i]==comp);
            
            if(!exclude)
            {
              theNext = comp.getBounds2D();
            }
            
            componentIndex++;
          }
          else
          {
            componentIndex = 0;
            iterationPhase = ITERATION_PLACED_SEPARATEDLY_LABELED;
            componentCount = LxLabelOptimizer.this._placedSeparatedLabels.size();
            theNext = null;
          }
          return true;
        case (ITERATION_PLACED_SEPARATEDLY_LABELED):
          if (componentIndex < componentCount)
          {
            LxComponent comp=(LxComponent) LxLabelOptimizer.this._placedSeparatedLabels.get(componentIndex);
            boolean exclude=false;
            
            for (int i=0;(exclude==false)&&(i<excludeds.length);i++)
              exclude|=(excludeds[i]==comp);
            
            if(!exclude)
            {
              theNext = comp.getBounds2D();
            }
            
            componentIndex++;
          }
          else
          {
            iterationPhase = ITERATION_PLACED_LXLABELS;
            componentIndex = 0;
            componentCount = LxLabelOptimizer.this._placedLxLabels.size();
            theNext = null;
          }
          return true;

        // Placed and unmovable LxLabels are never checked against the excluded array; they are
        // always counted.
        case (ITERATION_PLACED_LXLABELS):
          if (componentIndex < componentCount)
          {
            Pair pair = (Pair) LxLabelOptimizer.this._placedLxLabels.get(componentIndex);
            LxComponent comp = pair.component;
            LxLabel label = pair.label;
            theNext = label.getRotatedBounds2D(comp);
            componentIndex++;
          }
          else
          {
            iterationPhase = ITERATION_UNMOVABLE_LXLABEL;
            componentIndex = 0;
            componentCount = LxLabelOptimizer.this._unmovableLxLabels.size();
            theNext = null;
          }
          return true;
        case (ITERATION_UNMOVABLE_LXLABEL):
        {
            if (componentIndex < componentCount)
            {
              Pair pair=(Pair)LxLabelOptimizer.this._unmovableLxLabels.get(componentIndex);
              LxComponent comp=pair.component;
              LxLabel label = pair.label;
              
              theNext=label.getRotatedBounds2D(comp);
              componentIndex++;
            }
            else
            {
              // all components were tested
              iterationPhase=ITERATION_FINISHED;
              theNext=null;
            }
        }
        return true;
        case (ITERATION_FINISHED):
          return false;
        default:
          return false;
      }
    }

  }

}
