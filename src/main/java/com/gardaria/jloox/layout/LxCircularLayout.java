package com.gardaria.jloox.layout;

import com.gardaria.jloox.LxAbstractLink;
import com.gardaria.jloox.LxAbstractRectangle;
import com.gardaria.jloox.LxAbstractView;
import com.gardaria.jloox.LxComponent;
import com.gardaria.jloox.LxContainer;
import com.gardaria.jloox.LxLayoutEvent;
import com.gardaria.jloox.LxLayoutListener;
import com.gardaria.jloox.LxLayoutManager;
import com.gardaria.jloox.LxSaveUtils;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.geom.Rectangle2D;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Hashtable;

import javax.swing.Box;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class LxCircularLayout extends LxLayoutManager
{

/**
* the class name
*/
  static final String CLASS_NAME = "LxCircularLayout";

  /**
   * Set the circular order to the list order.
   */
  public static final int LIST_ORDER = 0;

  /**
   * Set the circular order to the order minimizing the link lengths.
   */
  public static final int OPTIMAL_LINK_ORDER = 1;

  /**
   * Any change to the component list makes the cached index table and permutation stale, so both
   * are dropped. The last ordered array is kept as a starting point for the next search.
   */
  private final transient LxLayoutListener selfListener =
    new LxLayoutListener()
    {
      @Override
      public void componentAdded(LxLayoutEvent event)
      {
        _componentTable = null;
        _permutation = null;
      }
      @Override
      public void componentRemoved(LxLayoutEvent event)
      {
        _componentTable = null;
        _permutation = null;
      }
      @Override
      public void componentRestacked(LxLayoutEvent event)
      {
        _componentTable = null;
        _permutation = null;
      }
    };


  private int _order = OPTIMAL_LINK_ORDER;
  private transient Hashtable _componentTable = null;
  private transient int[] _permutation = null;
  private transient LxComponent[] _orderedComponents = null;
  double _betterDistance = 0.0;
  private LxComponent _starCenter = null;
  private boolean _star = false;
  private boolean _progressive = false;
  private int _circles = 1;
  private double _circleSpacing = 0.15;
  private boolean _bestFit = true;

  private static final String ACTION =
    "circular-settings-dialog";
  private static final String DIALOG_TITLE =
    ACTION + "Title";
  private static final String DIALOG_ORDER_LABEL =
    ACTION + "OrderLabel";
  private static final String DIALOG_BEST_FIT_LABEL =
    ACTION + "BestFitLabel";
  private static final String DIALOG_STAR_LABEL =
    ACTION + "StarDisplayLabel";
  private static final String DIALOG_PROGRESSIVE_LABEL =
    ACTION + "ProgressiveLabel";
  private static final String DIALOG_CIRCLE_NUMBER_LABEL =
    ACTION + "CirclesLabel";
  private static final String DIALOG_LIST_ORDER_LABEL =
    ACTION + "ListLabel";
  private static final String DIALOG_OPTIMAL_ORDER_LABEL =
    ACTION + "OptimalLabel";
  private static final String DIALOG_CIRCLE_SPACING_LABEL =
    ACTION + "CircleSpacingLabel";

  static Class layoutClass;

  /**
   * Creates a new LxCircularLayout with no elements.<br>
   */
  public LxCircularLayout()
  {
    super();
    addLayoutListener(selfListener);
  }

  /**
   * Create a new circular layout with no elements.
   * 
   * @param parent the parent container that will manage this layout.
   */
  public LxCircularLayout(final LxContainer parent)
  {
    super(parent);
    addLayoutListener(selfListener);
  }

  /**
   * Create a new circular layout with no elements.
   * 
   * @param init_bounds the bounds of the layout.
   */
  public LxCircularLayout(final Rectangle2D init_bounds)
  {
    super(init_bounds);
    addLayoutListener(selfListener);
  }

  /**
   * Create a new circular layout with no elements.
   * 
   * @param parent the parent container that will manage this layout.
   * @param init_bounds the bounds of the layout.
   */
  public LxCircularLayout(final LxContainer parent, final Rectangle2D init_bounds)
  {
    super(parent, init_bounds);
    addLayoutListener(selfListener);
  }

  /**
   * Read the element from the input stream.
   * 
   * @param in the input stream.
   * @param version the stream version.
   * @throws IOException in case of reading problems.
   */
  public void readFromJLX(final InputStream in, final String version)
                          throws IOException
  {
    super.readFromJLX(in, version);

    // Only the order is persisted. The read and write sides must stay in the same sequence after
    // the superclass part.
    this._order = LxSaveUtils.readInt(in);

    LxSaveUtils.readEndOfPart(in);
  }

  /**
   * Write the element to the output stream.
   * 
   * @param out the output stream.
   * @exception IOException in case of writing problems.
   */
  public void saveAsJLX(final OutputStream out)
                        throws IOException
  {
    super.saveAsJLX(out);

    LxSaveUtils.writeInt(out,this._order);
    LxSaveUtils.writeEndOfPart(out);
  }

  /**
   * Create a new layout interactively.
   * 
   * @param view the view to create the element on.
   */
  public static void createInteractively(final LxAbstractView view)
  {
    Class c = null;
    // The Class object is cached in a static field after the first lookup.
    if (layoutClass != null) c = layoutClass;
    else try
    {
      c = layoutClass = Class.forName("com.gardaria.jloox.layout.LxCircularLayout"); //$NON-NLS-1$
    }
    catch( ClassNotFoundException ex )
    {
      throw new NoClassDefFoundError(ex.getMessage());
    }
    LxAbstractRectangle.createInteractively(c, view);

  }

  /**
   * Compute the graph layout.
   */
  protected int performLayout()
  {
	  final LxComponent[] components;

    if (this._order == LIST_ORDER)
    {
      components = getComponents();
    }
    else components = getOptimalOrder();

    // A stop requested on the layout thread clears every cached order, so the next run rebuilds
    // from scratch instead of using a half-finished permutation.
    if (Thread.currentThread() == this._layoutThread
              && !this._layoutThread.isGoing())
    {
      this._componentTable = null;
      this._permutation = null;
      this._orderedComponents = null;
      return LxLayoutManager.LAYOUT_INTERRUPTED;
    }
    final int componentCount = components.length;
    if (componentCount == 0) return 0;

    final double centerX = getCenterX();
    final double centerY = getCenterY();

    final Runnable positionProcess = new Runnable()
    {
      @Override
      public void run()
      {
        preLayoutProcess();
        if (componentCount == 1)
        {
          components[0].setCenter(centerX, centerY);
        }
        else
        {
            double a;

            int compCount = components.length;
            // The star center is not on the ring, so the angular step divides the full circle
            // among the remaining components only.
            if (isStar() && (getStarCenter() != null)) compCount--;
            double maxSize = 0.0;
            double radiusX = 0.5*getWidth()-maxSize;
            double radiusY = 0.5*getHeight()-maxSize;
            double angle = 0.0;
            double increment = 2.0*Math.PI/compCount;

            int flipflop = getCircles();
            int flipflopTmp = 0;
            double radiusXTmp = radiusX;
            double radiusYTmp = radiusY;

            //Fit boucle
            if (LxCircularLayout.this._bestFit)
            for (int i=0; i<componentCount; i++)
            {
              LxComponent comp = components[i];

              if (isStar() && (comp == getStarCenter()))
              {
                comp.setCenter(centerX, centerY);
              }
              else
              {
                // Successive components cycle through the circles. With 3 circles and spacing
                // 0.15, the radii are 1.0, 0.85 and 0.70 of the outer radius, then the cycle
                // repeats.
                radiusXTmp = radiusX -
                             radiusX * getCircleSpacing() * flipflopTmp;
                radiusYTmp = radiusY -
                             radiusY * getCircleSpacing() * flipflopTmp;

                final double cx = centerX+radiusXTmp*Math.cos(angle);
                // Screen y grows downwards, so the sine is subtracted to go counter-clockwise.
                final double cy = centerY-radiusYTmp*Math.sin(angle);

                if (cx+comp.getWidth()/2.0 > getX()+getWidth())
                {
                  a = cx+comp.getWidth()/2.0-getX()-getWidth();
                  maxSize = Math.max(maxSize,a/Math.cos(angle));
                }
                if (cx-comp.getWidth()/2.0 < getX())
                {
                  a = getX()-(cx-comp.getWidth()/2.0);
                  maxSize = Math.max(maxSize,a/-Math.cos(angle));
                }
                if (cy+comp.getHeight()/2.0 > getY()+getHeight())
                {
                  a = cy+comp.getHeight()/2.0-getY()-getHeight();
                  maxSize = Math.max(maxSize,a/-Math.sin(angle));
                }
                if (cy-comp.getHeight()/2.0 < getY())
                {
                  a = getY()-(cy-comp.getHeight()/2.0);
                  maxSize = Math.max(maxSize,a/Math.sin(angle));
                }

                angle += increment;

                flipflopTmp = (flipflopTmp+1) % flipflop;
              }
            }

            // Second pass: both radii are shrunk by the same maxSize, and the positions are
            // applied with the same angle and circle sequence as the fit pass.
            radiusX = 0.5*getWidth()-maxSize;
            radiusY = 0.5*getHeight()-maxSize;
            angle = 0.0;
            flipflop = getCircles();
            flipflopTmp = 0;
            radiusXTmp = radiusX;
            radiusYTmp = radiusY;

            for (int i=0; i<componentCount; i++)
            {
              if (isStar() && (components[i] == getStarCenter()))
                components[i].setCenter(centerX, centerY);
              else
              {
                radiusXTmp = radiusX -
                             radiusX * getCircleSpacing() * flipflopTmp;
                radiusYTmp = radiusY -
                             radiusY * getCircleSpacing() * flipflopTmp;

                components[i].setCenter(centerX+radiusXTmp*Math.cos(angle),
                                        centerY-radiusYTmp*Math.sin(angle));
                angle += increment;

                flipflopTmp = (flipflopTmp+1) % flipflop;
              }
            }
        }
        postLayoutProcess();
      }
    };

    // When running on the layout thread, positions are applied on the event dispatch thread
    if (Thread.currentThread() instanceof LayoutThread)
      SwingUtilities.invokeLater(positionProcess);
    else
      positionProcess.run();

    return 0;
  }

  /**
   * Get an array containing the components of the layout ordered in
   *  an optimal way (optimal way means that the length of the links
   *  is at its minimum).
   * 
   * @return an array of {@link LxComponent}.
   */
  public LxComponent[] getOptimalOrder()
  {
    final LxComponent[] components = getComponents();
    final int componentCount = components.length;

    // In progressive mode the acceptance threshold shrinks by a factor of 0.8 on each call, so
    // repeated layouts refine the order further. Otherwise it is reset from the cube of the
    // component count.
    if (isProgressive())
    {
      if (this._betterDistance <= 0.0)
        this._betterDistance =
          componentCount * componentCount * componentCount / 50000000.0;
      else
        this._betterDistance *= 0.8;
    }
    else this._betterDistance =
      componentCount * componentCount * componentCount / 50000000.0;

    // With three or fewer components every circular order has the same link lengths, so the
    // identity order is stored and returned.
    if (componentCount <= 3)
    {
      int i;

      if ((this._permutation == null)
          || (this._permutation.length != componentCount))
      {
        this._permutation = new int[componentCount];
      }
      for (i = 0; i < componentCount; i++)
        this._permutation[i] = i;
      this._orderedComponents = getComponents();
      return components;
    }

    final Hashtable componentTable = getComponentTable();
    // _permutation is null after any add, remove or restack, because the listener clears it. The
    // previous _orderedComponents is then reused as a starting point, so a small change does not
    // discard the earlier ordering.
    if (this._permutation == null)
    {
      this._permutation = new int[componentCount];
      if (this._orderedComponents == null)
      {
        for (int i = 0; i < componentCount; i++)
          this._permutation[i] = i;
      }
      else
      {
        int i;
        int j = componentCount-1;
        for (i = 0; i < componentCount; i++)
          this._permutation[i] = -1;
        // Components still present are walked from the last slot backwards and given the highest
        // slots, which keeps their relative order. New components fill the remaining lower slots.
        for (i=this._orderedComponents.length-1; i>=0; i--)
        {
          Integer componentIndex =
            (Integer)componentTable.get(this._orderedComponents[i]);
          if (componentIndex != null)
            this._permutation[componentIndex.intValue()] = j--;
        }
        for (i = componentCount-1; i >= 0; i--)
        {
          if (this._permutation[i] == -1) this._permutation[i] = j--;
        }
      }
    }
    if ((this._orderedComponents == null)
        || (this._orderedComponents.length != componentCount))
      this._orderedComponents = new LxComponent[componentCount];

    final double[] lengths = new double[2*componentCount];
    int i;
    double j;
    // Lookup table of chord lengths on a unit-diameter circle: entry d is sin(d*angleStep/2) for a
    // slot distance d. With 4 components the step is pi/2, giving 0, 0.707, 1, 0.707. The table is
    // stored twice so that componentCount plus any slot difference, which ranges from 1 to
    // 2*componentCount-1, stays in bounds without a modulo.
    final double angleStep = 2.0*Math.PI/componentCount;
    for (i=0, j=0.0; i<componentCount; j+=angleStep, i++)
    {
      lengths[i] = Math.sin(0.5*j);
      lengths[i+componentCount] = lengths[i];
    }

    final boolean[][] connections = new boolean[componentCount][componentCount];
    final LxComponent[] graphComponents = components[0].getGraph().getComponents();
    final int graphComponentCount = graphComponents.length;
    for (int j2=graphComponentCount-1; j2>=0; j2--)
    {
      LxComponent graphComponent = graphComponents[j2];
      if (graphComponent instanceof LxAbstractLink)
      {
        LxAbstractLink link = (LxAbstractLink)graphComponent;
        Object object1 = componentTable.get(link.getHandle1().getComponent());
        if (object1 != null)
        {
          Object object2 = componentTable.get(link.getHandle2().getComponent());
          if (object2 != null)
          {
            int index1 = ((Integer)object1).intValue();
            int index2 = ((Integer)object2).intValue();
            connections[index1][index2] = true;
            connections[index2][index1] = true;
          }
        }
      }
    }

    // With no star center chosen, the component with the most links becomes the center; on a tie
    // the first one wins. Its links are then cleared so that it does not pull the ring order,
    // since it sits in the middle.
    if (isStar() && (getStarCenter() == null))
    {
      int max = 0;
      int maxPos = 0;
      int j2;
      int nb;
      for (i=0; i<componentCount; i++)
      {
        nb = 0;
        for (j2=0; j2<componentCount; j2++)
        {
          if (connections[i][j2])
            nb++;
        }
        if (nb > max)
        {
          max = nb;
          maxPos = i;
          setStarCenter(getComponent(i));
        }
      }
      if (getStarCenter() != null)
      {
        for (j2=0; j2<componentCount; j2++)
        {
          connections[maxPos][j2] = false;
          connections[j2][maxPos] = false;
        }
      }
    }

    double[] linkLengths = new double[componentCount];
    double[] newLinkLengths = new double[componentCount];
    int[] newPermutation = new int[componentCount];
    final int[] intPermutation = new int[componentCount];
    for (i=0; i<componentCount; i++)
    {
      for (int j2=0; j2<i; j2++)
      {
        if (connections[i][j2])
        {
          // Initial per-component totals: each link's chord length is added to both of its ends,
          // so the sum over all components counts every link twice.
          j = lengths[componentCount+this._permutation[i]-this._permutation[j2]];
          linkLengths[i] += j;
          linkLengths[j2] += j;
        }
      }
    }
    double iTot;
    double jTot;
    int iPos;
    int jPos;
    boolean foundBetter = true;
    while (foundBetter)
    {
      foundBetter = false;
// Pairwise swap pass. Two components exchange slots, and the exchange is kept only if their
// combined link length drops by more than 0.000001 plus _betterDistance. After any accepted swap
// the scan restarts from the beginning, so the loop ends only when no swap improves the total.
sortThem:
      for (i=0; i<componentCount; i++)
      {
        // Checked on every outer step so that a stopped layout thread leaves the search quickly.
        // In that case the returned array keeps list order.
        if ((Thread.currentThread() == this._layoutThread)
              && !this._layoutThread.isGoing())
          return components;
        for (int j3=0; j3<i; j3++)
        {
          iTot = 0.0;
          jTot = 0.0;
          iPos = this._permutation[j3];
          jPos = this._permutation[i];
          // The swap is applied before measuring because the k loop also reads the new slots of i
          // and j3. It is undone below if the gain is too small.
          this._permutation[i] = iPos;
          this._permutation[j3] = jPos;
          for (int k=0; k<componentCount; k++)
          {
            int kPos = this._permutation[k] + componentCount;
            if (connections[i][k])
              iTot += lengths[kPos - iPos];
            if (connections[j3][k])
              jTot += lengths[kPos - jPos];
          }

          // The small epsilon stops swaps whose gain is only rounding noise from cycling forever.
          // _betterDistance adds a size-dependent minimum gain: with 100 components it is 1e6 /
          // 5e7 = 0.02.
          if (iTot + jTot + 0.000001 + this._betterDistance >=
              linkLengths[i] + linkLengths[j3])
          {
            this._permutation[i] = jPos;
            this._permutation[j3] = iPos;
          }
          else
          {
            // The swap is kept. Totals are updated incrementally: i and j3 take the fresh sums,
            // and a third component changes only if it links to exactly one of them. A component
            // linked to both keeps its total, because the two changes cancel.
            for (int k=0; k<componentCount; k++)
            {
              if (k == i)
              {
                linkLengths[k] = iTot;
              }
              else if (k == j3)
              {
                linkLengths[k] = jTot;
              }
              else
              {
                int kPos = this._permutation[k] + componentCount;
                if (connections[i][k])
                {
                  if (!connections[j3][k])
                    linkLengths[k] += lengths[kPos-iPos]-lengths[kPos-jPos] ;
                }
                else
                {
                  if (connections[j3][k])
                    linkLengths[k] += lengths[kPos - jPos] - lengths[kPos - iPos];
                }
              }
            }
            foundBetter = true;
            break sortThem;
          }
        }
      }

      if (!foundBetter)
      {
        // Shift phase. It runs only after swaps stall, and only for 5 to 59 components, so larger
        // graphs avoid its cubic cost per candidate.
        if (componentCount <= 4) break;

        // j now holds the current total link length, which is the baseline a shifted order must
        // beat.
        j = 0.0;
        for (i=0; i<componentCount; i++) j += linkLengths[i];

        if (componentCount >= 60) break;
        for (int iShift=0; iShift<componentCount; iShift++)
        {
          if ((Thread.currentThread() == this._layoutThread)
                && !this._layoutThread.isGoing())
            return components;
          // Removes component iShift from the ring by closing up the ranks above its slot. The
          // remaining n-1 components then occupy ranks 0 to n-2.
          iPos = this._permutation[iShift];
          for (int j2=0; j2<componentCount; j2++)
          {
            jPos = this._permutation[j2];
            intPermutation[j2] = (jPos < iPos) ? jPos : (jPos-1);
          }

          for (iPos=0; iPos<componentCount; iPos++)
          {
            // Reinserting at the current slot or a neighbouring slot would give the same or an
            // adjacent-swap order, which the swap pass already covered.
            if ((iPos == this._permutation[iShift])
                  || (iPos+1 == this._permutation[iShift])
                  || (iPos-1 == this._permutation[iShift]))
              continue;

			      for (int m=0; m<componentCount; m++)
            {
              jPos = intPermutation[m];
              newPermutation[m] = (jPos < iPos) ? jPos : (jPos+1);
              newLinkLengths[m] = 0.0;
            }
            newPermutation[iShift] = iPos;
            for (i=0; i<componentCount; i++)
            {
              for (int j2=0; j2<i; j2++)
              {
                if (connections[i][j2])
                {
                  double thisLength = lengths[componentCount+newPermutation[i]
                                              -newPermutation[j2]];
                  newLinkLengths[i] += thisLength;
                  newLinkLengths[j2] += thisLength;
                }
              }
            }

            iTot = 0.0;
            for (i=0; i<componentCount; i++) iTot += newLinkLengths[i];
            // The shifted order is accepted only if it is shorter by more than the epsilon. The
            // permutation and length arrays are swapped rather than copied, and control returns to
            // the swap pass.
            if (!((j < iTot + 0.000001)))
            {
              int[] p = this._permutation;
              this._permutation = newPermutation;
              newPermutation = p;
              final double[] q = linkLengths;
              linkLengths = newLinkLengths;
              newLinkLengths = q;
              foundBetter = true;
              break;
            }
          }

          if (foundBetter) break;
        }
      }
    }

    // _permutation maps a component index to its slot. This inverts it so that slot order becomes
    // array order.
    for (i=componentCount-1; i>=0; i--)
      this._orderedComponents[this._permutation[i]] = components[i];
    for (i=componentCount-1; i>=0; i--)
      components[i] = this._orderedComponents[i];

    return components;
  }

  /**
   * Information relative to the circular layout ordering,
   *  one of {@link #LIST_ORDER} or {@link #OPTIMAL_LINK_ORDER}.
   * 
   * @return information relative to the circular  ordering.
   */
  public int getOrder()
  {
    return this._order;
  }

  /**
   * Set the circular ordering that will be used for the layout.
   * 
   * @param order the circular layout ordering, one of {@link #LIST_ORDER}
   *  or {@link #OPTIMAL_LINK_ORDER}.
   */
  public void setOrder(final int order)
  {
    this._order = order;
  }

  /**
   * The number of circles on which the components will be placed.
   * 
   * @return the number of circles on which the components will be placed.
   */
  public int getCircles()
  {
    return this._circles;
  }

  /**
   * Set the number of circles on which nodes are placed.
   * 
   * @param circles the number of circles, at least 1.
   */
  public void setCircles(final int circles)
  {
    // At least 1 circle is required, because the circle counter is taken modulo this value during
    // layout.
    this._circles = Math.max(1, circles);
  }

  /**
   * The fraction of radius between two circles. The default value is 0.15.
   * 
   * @return the spacing fraction.
   */
  public double getCircleSpacing()
  {
    return this._circleSpacing;
  }

  /**
   * Set the relative spacing between two circles.
   * 
   * @param circleSpacing the relative spacing between two circles,
   *  each further circle has its radius reduced by this fraction
   *  of the outer radius.
   */
  public void setCircleSpacing(final double circleSpacing)
  {
    this._circleSpacing = circleSpacing;
  }

  /**
   * Set the mode of computing the optimal order :
   * in progressive mode, the minimal gain required to accept a new
   * order is reduced on each computation.
   * 
   * @param progressive true to set progressive mode, false to deactivate progressive mode
   */
  public void setProgressive(final boolean progressive)
  {
    this._progressive = progressive;
  }

  /**
   * Return true if the call of the optimal order is done on a progressive way, false otherwise.<br>
   * See {@link #setProgressive(boolean)}.
   * 
   * @return true if progressive, false otherwise
   */
  public boolean isProgressive()
  {
    return this._progressive;
  }

  /**
   * Set to true to place the star center component at the center
   *  of the layout, the other components being placed around it.
   * 
   * @param star the star display mode.
   */
  public void setStar(final boolean star)
  {
    this._star = star;
  }

  /**
   * Return true if the star display mode is activated.
   * 
   * @return true if the star display mode is activated.
   */
  public boolean isStar()
  {
    return this._star;
  }

  /**
   * Set the component which will be placed at the center of the star display.
   * 
   * @param starCenter the component at the center of the star display.
   */
  public void setStarCenter(final LxComponent starCenter)
  {
    this._starCenter = starCenter;
  }

  /**
   * Return the component which will be placed at the center of the star display, if any.
   * 
   * @return the component at the center of the star display.
   */
  public LxComponent getStarCenter()
  {
    return this._starCenter;
  }

  /**
   * If set to true, the radius is reduced so that the components
   *  fit inside the bounds of the layout.
   * 
   * @param bestFit true to activate the best fit option.
   */
  public void setBestFit(final boolean bestFit)
  {
    this._bestFit = bestFit;
  }

  /**
   * If true, the best fit option is activated.
   * 
   * @return true if the best fit option is activated.
   */
  public boolean isBestFit()
  {
    return this._bestFit;
  }

  /**
   * Maps each component to its index in getComponents(). The table is rebuilt lazily after the
   * listener clears it on any membership change, so its indexes always match the current component
   * array.
   */
  private final Hashtable getComponentTable()
  {
    if (this._componentTable == null)
    {
      final LxComponent[] components = getComponents();
      this._componentTable = new Hashtable();
      for (int i=components.length-1; i>=0; i--)
        this._componentTable.put(components[i], new Integer(i));
    }
    return this._componentTable;
  }

  protected SettingsDialog createSettingsDialog()
  {
    final SettingsDialog dialog = super.createSettingsDialog();
    dialog.setTitle(Resources.get(DIALOG_TITLE, "Circular layout settings")); //$NON-NLS-1$

    final JPanel fieldPanel = new JPanel();
    fieldPanel.setBorder(SettingsDialog.stdHalfBorder);
    final GridBagLayout layout = new GridBagLayout();
    final GridBagConstraints constraints = new GridBagConstraints();
    final Object[] itemsOrder = {Resources.get(DIALOG_LIST_ORDER_LABEL, "List"), //$NON-NLS-1$
                                 Resources.get(DIALOG_OPTIMAL_ORDER_LABEL, "Optimal") //$NON-NLS-1$
                                };
    final JLabel orderLabel = new JLabel(Resources.get(DIALOG_ORDER_LABEL,"Node order")); //$NON-NLS-1$
    final JComboBox orderCombo = new JComboBox(itemsOrder);
    // The combo index doubles as the order constant, so the item order must stay LIST_ORDER, then
    // OPTIMAL_LINK_ORDER.
    orderCombo.setSelectedIndex(getOrder());

    constraints.anchor = GridBagConstraints.EAST;
    constraints.gridwidth = 1;
    layout.setConstraints(orderLabel,constraints);
    fieldPanel.add(orderLabel);
    constraints.gridwidth = GridBagConstraints.REMAINDER;
    constraints.anchor = GridBagConstraints.CENTER;
    layout.setConstraints(orderCombo,constraints);
    fieldPanel.add(orderCombo);

    final JPanel parametersPanel = new JPanel();
    final GridBagLayout parametersLayout = new GridBagLayout();
    parametersPanel.setLayout(parametersLayout);
    parametersPanel.setBorder(SettingsDialog.stdHalfBorder);

    final JCheckBox bestFitBox = new JCheckBox(Resources.get(DIALOG_BEST_FIT_LABEL,"Best fit"), isBestFit()); //$NON-NLS-1$
    final JCheckBox starBox = new JCheckBox(Resources.get(DIALOG_STAR_LABEL,"Star display"), isStar()); //$NON-NLS-1$
    final JCheckBox progressiveBox =
      new JCheckBox(Resources.get(DIALOG_PROGRESSIVE_LABEL,"Progressive"), isProgressive()); //$NON-NLS-1$
    final SettingsDialog.JDoubleField circleSpacingField =
      new SettingsDialog.JDoubleField(dialog,getCircleSpacing());
    final JLabel circleSpacingLabel = new JLabel(Resources.get(DIALOG_CIRCLE_SPACING_LABEL,"Circle spacing")); //$NON-NLS-1$
    final SettingsDialog.JDoubleField circleNumberField =
      new SettingsDialog.JDoubleField(dialog,0.0);
    circleNumberField.setText(""+getCircles()); //$NON-NLS-1$
    final JLabel circleNumberLabel = new JLabel(Resources.get(DIALOG_CIRCLE_NUMBER_LABEL,"Circles")); //$NON-NLS-1$

    parametersPanel.add(bestFitBox,
                        new GridBagConstraints(0, 0, 2, 1, 0.0, 0.0,
                                               GridBagConstraints.EAST,
                                               GridBagConstraints.BOTH,
                                               new Insets(0,0,0,0), 0, 0));
    parametersPanel.add(starBox,
                        new GridBagConstraints(0, 1, 2, 1, 0.0, 0.0,
                                               GridBagConstraints.CENTER,
                                               GridBagConstraints.BOTH,
                                               new Insets(0,0,0,0), 0, 0));
    parametersPanel.add(progressiveBox,
                        new GridBagConstraints(0, 2, 2, 1, 0.0, 0.0,
                                               GridBagConstraints.CENTER,
                                               GridBagConstraints.BOTH,
                                               new Insets(0,0,0,0), 0, 0));
    parametersPanel.add(circleNumberLabel,
                        new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0,
                                               GridBagConstraints.EAST,
                                               GridBagConstraints.NONE,
                                               new Insets(0, 0, 0, 10), 0, 0));
    parametersPanel.add(circleNumberField,
                        new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0,
                                               GridBagConstraints.CENTER,
                                               GridBagConstraints.BOTH,
                                               new Insets(0, 0, 0, 0), 0, 0));
    parametersPanel.add(circleSpacingLabel,
                        new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0,
                                               GridBagConstraints.CENTER,
                                               GridBagConstraints.BOTH,
                                               new Insets(0, 0, 0, 10), 0, 0));
    parametersPanel.add(circleSpacingField,
                        new GridBagConstraints(1, 4, 1, 1, 0.0, 0.0,
                                               GridBagConstraints.CENTER,
                                               GridBagConstraints.BOTH,
                                               new Insets(0, 0, 0, 0), 0, 0));

    final JPanel mainPanel = dialog.getMainPanel();
    mainPanel.add(Box.createVerticalGlue());
    mainPanel.add(fieldPanel);
    mainPanel.add(Box.createVerticalGlue());
    mainPanel.add(parametersPanel);
    mainPanel.add(Box.createVerticalGlue());

    dialog.addApplyListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        setOrder(orderCombo.getSelectedIndex());
        setStar(starBox.isSelected());
        setBestFit(bestFitBox.isSelected());
        setProgressive(progressiveBox.isSelected());

        // A value that does not parse stops the apply at this point, so the circle spacing is not
        // applied either. The cast truncates, and setCircles raises anything below 1 to 1; the
        // field is then refreshed with the stored value.
        double value = circleNumberField.getValue();
        if (Double.isNaN(value)) return;
        LxCircularLayout.this.setCircles((int)value);
        circleNumberField.setText(""+getCircles()); //$NON-NLS-1$
        value = circleSpacingField.getValue();
        if (Double.isNaN(value)) return;
        LxCircularLayout.this.setCircleSpacing(value);
        circleSpacingField.setText(""+getCircleSpacing()); //$NON-NLS-1$
      }
    });
    dialog.pack();
    return dialog;
  }

}
