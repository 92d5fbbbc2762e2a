package com.pelmelio.util;

/**
 * A node of a list linked both ways; it keeps no size and does nothing to make its neighbours link
 * back to it.
 */
public class TCDoublyLinkedNode
{
    protected Object data;
    protected TCDoublyLinkedNode left, right;

    public TCDoublyLinkedNode()
    {
        data = null;
        right = null;
        left = null;
    }

    public TCDoublyLinkedNode(Object d)
    {
        data = d;
        right = null;
        left = null;
    }

    /**
     * Sets this side only; the caller must also set the neighbour's right link, or the list reads
     * differently from each end.
     */
    public void setLeft(TCDoublyLinkedNode l)
    {
        left = l;
    }

    public void setRight(TCDoublyLinkedNode r)
    {
        right = r;
    }

    public void setData(Object d)
    {
        data = d;
    }

    public TCDoublyLinkedNode getLeft()
    {
        return (left);
    }

    public TCDoublyLinkedNode getRight()
    {
        return (right);
    }

    public Object getData()
    {
        return (data);
    }

    /**
      * Convert the data to a string.
      * @return The string representation of the data.
      */
    public String toString()
    {
        //  Since we don't know the type of the data that this node 
        //  holds, just call toString indirectly.
        return("" + data);
    }
}
