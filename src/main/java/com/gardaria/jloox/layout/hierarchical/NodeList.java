package com.gardaria.jloox.layout.hierarchical;

import java.util.Vector;

/************************************************************************

  The nodes of a graph by index. A removed node leaves a hole, so the
  indices of the other nodes (and the edges keyed by them) stay valid.

************************************************************************/

public class NodeList implements Cloneable
  {
    /**
     * Removed nodes leave null entries. The position in the vector is the node's index.
     */
    private Vector nodes_ = new Vector();
    private int count_;

    public void addNode(Node node)
      {
        // Indices are never reused, because removal leaves a null slot instead of shrinking the
        // vector.
        node.index_ = nodes_.size();
        nodes_.addElement(node);
        count_++;
      }

    public void removeNodeAt(int index)
      {
        // Removing a hole again changes nothing, so count_ drops only once per node.
        if (nodes_.elementAt(index)!=null)
          {
            nodes_.setElementAt(null, index);
            count_--;
          }
      }

    public Node nodeFromIndex(int index)
      {
        // An index outside the vector gives null rather than an exception.
        return index>=0 && index<nodes_.size() ? (Node)nodes_.elementAt(index) : null;
      }

    public int count()
      {
        return count_;
      }

    public Node firstNode()
      {
        return following(0);
      }

    /**
     * Continues from the given node's index, skipping holes.
     */
    public Node nextNode(Node node)
      {
        return following(node.index_+1);
      }

    private Node following(int index)
      {
        for (int i=index; i<nodes_.size(); i++)
          {
            if (nodes_.elementAt(i)!=null)
              return (Node)nodes_.elementAt(i);
          }
        return null;
      }

    // the copy holds copies of the nodes (with the same components)
    public Object clone()
      {
        try {
          NodeList copy = (NodeList)super.clone();
          copy.nodes_ = new Vector();
          for (int i=0; i<nodes_.size(); i++)
            {
              Node node = (Node)nodes_.elementAt(i);
              copy.nodes_.addElement(node==null ? null : node.clone());
            }
          // group links point at the copies as well
          for (int i=0; i<copy.nodes_.size(); i++)
            {
              Node node = (Node)copy.nodes_.elementAt(i);
              if (node!=null && node.groupNode_!=null)
                node.groupNode_ = (Node)copy.nodes_.elementAt(node.groupNode_.index_);
            }
          return copy;
        } catch (CloneNotSupportedException e) {
          return null;
        }
      }
  }
