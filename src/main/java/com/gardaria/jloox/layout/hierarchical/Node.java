package com.gardaria.jloox.layout.hierarchical;

import com.gardaria.jloox.LxComponent;

/************************************************************************

  A node of a layout graph: the component it stands for (none for the
  dummy nodes breaking long edges), its size, its position (the centre;
  levels go towards negative y), and the indices of its children.

************************************************************************/

public class Node implements Cloneable
  {
    /**
     * Set by NodeList.addNode, and -1 until the node is added.
     */
    int index_ = -1;
    boolean haveId_;
    int id_;
    Node groupNode_;
    boolean isDummy_;
    private boolean isGroup_;
    private LxComponent lxComponent_;
    private Set children_ = new Set();
    private int childCursor_ = -1;
    /**
     * x_ and y_ are the centre. width_ and height_ are already swapped for directions 2 and 3.
     */
    private double x_, y_, width_, height_;

    public Node(boolean dummy)
      {
        isDummy_ = dummy;
      }

    /**
     * The copy gets its own children set. The component and groupNode_ are shared, and
     * NodeList.clone relinks the group.
     */
    public Object clone()
      {
        try {
          Node copy = (Node)super.clone();
          copy.children_ = (Set)children_.clone();
          return copy;
        } catch (CloneNotSupportedException e) {
          return null;
        }
      }

    // size taken from the component; the layout directions 2 and 3
    // (left/right) swap width and height
    public void initSize(int direction)
      {
        // Without a component the size stays as it was, which is 0 for a new node.
        if (lxComponent_ == null)
          return;
        boolean swap = direction==2 || direction==3;
        width_ = swap ? lxComponent_.getHeight() : lxComponent_.getWidth();
        height_ = swap ? lxComponent_.getWidth() : lxComponent_.getHeight();
      }

    public int getIndex() { return index_; }
    public int getId() { return id_; }
    public Integer getIdObject() { return new Integer(id_); }
    public boolean isDummy() { return isDummy_; }
    public boolean isGroup() { return isGroup_; }
    public boolean inGroup() { return groupNode_!=null; }
    public LxComponent getLxComponent() { return lxComponent_; }
    public void setLxComponent(LxComponent lxc) { lxComponent_ = lxc; }
    public double getX() { return x_; }
    public double getY() { return y_; }
    public double getWidth() { return width_; }
    public double getHeight() { return height_; }

    public void setPosition(double x, double y)
      {
        x_ = x;
        y_ = y;
      }

    public DPoint3 getPosition3()
      {
        return new DPoint3(x_, y_, 0.0);
      }

    // children:
    //------------------------------------------------------------------

    public Set getChildren() { return children_; }
    public boolean hasChild(int n) { return children_.get(n); }
    public void setChild(int n) { children_.set(n); }
    public void clearChild(int n) { children_.clear(n); }

    // first/next iterate over the children; -1 ends
    public int firstChild()
      {
        // One cursor per node, so two iterations over the same node's children cannot run
        // interleaved.
        childCursor_ = children_.nextSetBit(0);
        return childCursor_;
      }

    public int nextChild()
      {
        // Once the end is reached the cursor stays at -1.
        if (childCursor_ >= 0)
          childCursor_ = children_.nextSetBit(childCursor_+1);
        return childCursor_;
      }
  }
