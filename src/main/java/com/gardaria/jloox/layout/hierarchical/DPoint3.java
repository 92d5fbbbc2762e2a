/*
 * A mutable point of three double coordinates.
 */
package com.gardaria.jloox.layout.hierarchical;

/************************************************************************

  A point with double coordinates.

************************************************************************/

public class DPoint3
  {
    public double x;
    public double y;
    public double z;

    public DPoint3(double x, double y, double z)
      {
        this.x = x;
        this.y = y;
        this.z = z;
      }

    /**
     * Copies the coordinates, so later changes to p leave this point unchanged.
     */
    public DPoint3(DPoint3 p)
      {
        this(p.x, p.y, p.z);
      }
  }
