package com.gardaria.jloox.layout.hierarchical;

import com.gardaria.jloox.LxComponent;

/************************************************************************

  A directed edge from a tail node to a head node, with the bend points
  of its path and the link it stands for.

************************************************************************/

public class Edge
  {
    Node tail_;
    Node head_;
    DPoint3[] points_;
    boolean reversed_;
    private LxComponent lxComponent_;

    public Edge(Node tail, Node head, DPoint3[] points, boolean reversed)
      {
        tail_ = tail;
        head_ = head;
        points_ = points;
        reversed_ = reversed;
      }

    // copy of an edge between other (cloned) nodes
    public Edge(Node tail, Node head, Edge edge)
      {
        // edge.points() returns the stored array itself, so the copy and the original share one
        // array of bend points.
        this(tail, head, edge.points(), edge.reversed_);
        lxComponent_ = edge.lxComponent_;
      }

    public Node tail() { return tail_; }
    public Node head() { return head_; }
    public LxComponent getLxComponent() { return lxComponent_; }
    public void setLxComponent(LxComponent lxc) { lxComponent_ = lxc; }

    // the bend points; never null
    public DPoint3[] points()
      {
        // A null array given to the constructor thus reads as no bend points.
        if (points_ == null)
          points_ = new DPoint3[0];
        return points_;
      }
  }
