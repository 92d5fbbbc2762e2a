package com.gardaria.jloox.layout;

import com.gardaria.jloox.LxAbstractGraph;
import com.gardaria.jloox.LxAbstractLink;
import com.gardaria.jloox.LxComponent;

import java.awt.geom.Rectangle2D;
import java.util.HashMap;
import java.util.WeakHashMap;

/**
 * Force directed placement used by {@link LxSpringLayout}. The links joining the components act
 * as springs of a rest length, components not joined push each other apart, and the components
 * move step by step, each step shorter than the last, until no component moves more than epsilon.
 * Fixed components (selected ones in fix-selected mode, else those whose node constraints say so)
 * do not move; a node weight slows a component down and a link weight stiffens its spring.
 * The computed centres are left in {@link #centerX} and {@link #centerY}.
 */
class Spring
{
  /** The computed centres, one per component given to {@link #compute}. */
  double[] centerX;
  double[] centerY;

  /**
   * Upper bound on the steps; the loop usually stops earlier, once no component moves as far as
   * epsilon.
   */
  private static final int MAX_ITERATIONS = 500;

  private Rectangle2D _rectangle = new Rectangle2D.Double();
  private boolean _autoEdgeLength = true;
  private double _edgeLength = 100;
  private boolean _widthIgnored;
  private boolean _heightIgnored;
  private boolean _fixSelected;
  private int _repaintPeriod;
  private double _epsilon = 1.5;
  private HashMap _nodeConstraints = new HashMap();
  private WeakHashMap _linkConstraints = new WeakHashMap();

  void setRectangle(Rectangle2D rectangle) { _rectangle = rectangle; }
  void setAutoEdgeLength(boolean auto) { _autoEdgeLength = auto; }
  void setEdgeLength(double length) { _edgeLength = length; }
  void setWidthIgnored(boolean ignored) { _widthIgnored = ignored; }
  void setHeightIgnored(boolean ignored) { _heightIgnored = ignored; }
  void setFixSelected(boolean fix) { _fixSelected = fix; }
  /** Every this many steps the components are moved to their current centres (0: never). */
  void setRepaintPeriod(int period) { _repaintPeriod = period; }
  void setEpsilon(double epsilon) { _epsilon = epsilon; }
  void setNodeConstraints(HashMap constraints) { _nodeConstraints = constraints; }
  void setLinkConstraints(WeakHashMap constraints) { _linkConstraints = constraints; }

  /**
   * Places the first count components. Returns null, or a message when there is no component,
   * when every component is fixed or when the links do not join all the components (the
   * centres are computed in the last two cases as well).
   */
  String compute(LxComponent[] comps, int count)
  {
    // The centre arrays are replaced on every call, so with count 0 callers read empty arrays, not
    // the previous result.
    centerX = new double[count];
    centerY = new double[count];
    if(count == 0) return "No component to layout";
    HashMap index = new HashMap();
    double[] radius = new double[count];
    double[] mobility = new double[count];
    boolean allFixed = true;

    for(int i = 0; i < count; i++)
    {
      index.put(comps[i], new Integer(i));
      centerX[i] = comps[i].getCenterX();
      centerY[i] = comps[i].getCenterY();
      // Half the diagonal, e.g. 60 by 80 gives 50; an ignored side counts as 0, so 60 wide with
      // height ignored gives 30.
      radius[i] = 0.5 * Math.hypot(_widthIgnored ? 0 : comps[i].getWidth(), _heightIgnored ? 0 : comps[i].getHeight());
      LxSpringNodeConstraints c = (LxSpringNodeConstraints)_nodeConstraints.get(comps[i]);
      boolean fixed = _fixSelected ? comps[i].isSelected() : (c != null && c.isFixed());
      // Fixed gives 0; otherwise weight 0 gives 1 and weight 3 gives 0.25. Negative weights count
      // as 0.
      mobility[i] = fixed ? 0 : 1 / (1 + Math.max(0, c == null ? 0 : c.getWeight()));
      allFixed &= fixed;
    }

    // the springs: the links between two of the components
    double[][] stiffness = new double[count][count];
    // Links are taken from the first component's graph, so all components are expected to share
    // it; links with an end outside the first count components add no spring.
    LxAbstractGraph graph = comps[0].getGraph();
    LxComponent[] all = graph == null ? new LxComponent[0] : graph.getComponents();

    for(int k = 0; k < all.length; k++)
    {
      if(!(all[k] instanceof LxAbstractLink)) continue;
      LxAbstractLink link = (LxAbstractLink)all[k];
      Integer a = link.getHandle1() == null ? null : (Integer)index.get(link.getHandle1().getComponent());
      Integer b = link.getHandle2() == null ? null : (Integer)index.get(link.getHandle2().getComponent());

      if(a == null || b == null || a.equals(b)) continue;
      LxSpringLinkConstraints c = (LxSpringLinkConstraints)_linkConstraints.get(link);
      // Weight 2 gives stiffness 3; several links between the same pair add up.
      double s = 1 + Math.max(0, c == null ? 0 : c.getWeight());

      stiffness[a.intValue()][b.intValue()] += s;
      stiffness[b.intValue()][a.intValue()] += s;
    }
    boolean connected = isConnected(stiffness);
    double length = _edgeLength;

    if(_autoEdgeLength)
    {
      double area = _rectangle.getWidth() * _rectangle.getHeight();
      // For example a 400 by 400 rectangle and 4 components give sqrt(40000)/2 = 100; an empty
      // rectangle falls back to 50.
      length = area > 0 ? Math.sqrt(area / count) / 2 : 50;
    }

    // the movable components are first shaken apart a little, so that components piled up on
    // one spot or on one line can spread in every direction
    for(int i = 0; i < count; i++)
    {
      if(mobility[i] > 0)
      {
        // An angle step of 2.4 radians places successive components at well spread angles, each
        // length/4 from where it was.
        centerX[i] += Math.cos(i * 2.4) * length / 4;
        centerY[i] += Math.sin(i * 2.4) * length / 4;
      }
    }
    if(!allFixed)
    {
      double step = length;
      double[] dx = new double[count];
      double[] dy = new double[count];

      for(int iteration = 1; iteration <= MAX_ITERATIONS; iteration++)
      {
        for(int i = 0; i < count; i++)
        {
          dx[i] = 0;
          dy[i] = 0;
        }
        for(int i = 0; i < count; i++)
        {
          // Each pair is visited once and gets equal and opposite pushes.
          for(int j = i + 1; j < count; j++)
          {
            double vx = centerX[i] - centerX[j];
            double vy = centerY[i] - centerY[j];
            // The 0.01 floor keeps the division below finite when two centres coincide.
            double d = Math.max(0.01, Math.hypot(vx, vy));
            double rest = length + radius[i] + radius[j];
            // the springs pull or push towards their rest length; components not joined push
            // each other away until they are twice the rest length apart
            double f = stiffness[i][j] > 0 ? stiffness[i][j] * (rest - d) / 2 : Math.max(0, 2 * rest - d) / 4;

            dx[i] += vx / d * f;
            dy[i] += vy / d * f;
            dx[j] -= vx / d * f;
            dy[j] -= vy / d * f;
          }
        }
        double moved = 0;

        for(int i = 0; i < count; i++)
        {
          double d = Math.hypot(dx[i], dy[i]);

          // Fixed components still push and pull the others but never move themselves.
          if(d == 0 || mobility[i] == 0) continue;
          double m = Math.min(d, step) * mobility[i];

          centerX[i] += dx[i] / d * m;
          centerY[i] += dy[i] / d * m;
          moved = Math.max(moved, m);
        }
        if((_repaintPeriod > 0) && (iteration % _repaintPeriod == 0))
        {
          for(int i = 0; i < count; i++) comps[i].setCenter(centerX[i], centerY[i]);
        }
        if(moved < _epsilon) break;
        // The step shrinks by 5% per iteration, 100, 95, 90.25 and so on, but never below epsilon
        // / 2.
        step = Math.max(_epsilon / 2, step * 0.95);
      }
    }
    // The components are not moved here except by the periodic repaint; the caller reads centerX
    // and centerY, which hold results even when a message is returned.
    if(allFixed) return "All components are fixed";
    if(!connected) return "Cannot layout a non-connected graph!";
    return null;
  }

  /**
   * Depth-first search from component 0 over joined pairs; needs at least one component, which
   * compute ensures.
   */
  private static boolean isConnected(double[][] stiffness)
  {
    int count = stiffness.length;
    boolean[] seen = new boolean[count];
    int[] stack = new int[count];
    int top = 0, reached = 1;

    seen[0] = true;
    stack[top++] = 0;
    while(top > 0)
    {
      int i = stack[--top];

      for(int j = 0; j < count; j++)
      {
        if(stiffness[i][j] > 0 && !seen[j])
        {
          seen[j] = true;
          reached++;
          stack[top++] = j;
        }
      }
    }
    return reached == count;
  }
}
