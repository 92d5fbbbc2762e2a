package com.pelmelio.util;

import java.util.Enumeration;
import java.util.NoSuchElementException;

/**
 * A list of TCDoublyLinkedNode, linked both ways from its head (leftmost) to
 * its tail (rightmost). Entries are found by equals.
 */
public class TCDoublyLinkedList
{
    /**
     * head and tail are both null exactly when size is 0; every method that links or unlinks a
     * node keeps these three fields in step.
     */
    protected TCDoublyLinkedNode head = null;
    protected TCDoublyLinkedNode tail = null;
    protected int size = 0;

    public int size()
    {
        return (size);
    }

    public boolean isEmpty()
    {
        return (size == 0);
    }

    public void removeAll()
    {
        // Only the list's references are dropped; the nodes keep their links to each other.
        head = null;
        tail = null;
        size = 0;
    }

    /**
     * Adds the object in front of the head.
     */
    public void addHead(Object data)
    {
        TCDoublyLinkedNode node = new TCDoublyLinkedNode(data);
        node.setRight(head);
        if (head != null)
        {
            head.setLeft(node);
        }
        else
        {
            // The first node added to an empty list is both the head and the tail.
            tail = node;
        }
        head = node;
        size++;
    }

    /**
     * Removes the first node, from the head, that holds the object; false when
     * there is none.
     */
    public boolean removeNode(Object data)
    {
        TCDoublyLinkedNode node = findNode(data);
        if (node == null)
        {
            return (false);
        }
        if (node.getLeft() != null)
        {
            node.getLeft().setRight(node.getRight());
        }
        else
        {
            // A node with no left neighbour is the head, so the head moves to its right neighbour,
            // which is null when this was the only node.
            head = node.getRight();
        }
        if (node.getRight() != null)
        {
            node.getRight().setLeft(node.getLeft());
        }
        else
        {
            tail = node.getLeft();
        }
        size--;
        return (true);
    }

    /**
     * Moves the object one place toward the tail, which elementsTailToHead
     * gives first.
     */
    public void moveNodeUpOne(Object data)
    {
        TCDoublyLinkedNode node = findNode(data);
        if (node != null && node.getRight() != null)
        {
            // swapData exchanges only the payloads and leaves the links alone. Only the first
            // matching entry from the head moves, and an entry already at the tail stays where it
            // is.
            swapData(node, node.getRight());
        }
    }

    /**
     * Moves the object one place toward the head.
     */
    public void moveNodeDownOne(Object data)
    {
        TCDoublyLinkedNode node = findNode(data);
        if (node != null && node.getLeft() != null)
        {
            swapData(node, node.getLeft());
        }
    }

    /**
     * The objects from the tail to the head.
     */
    public Enumeration elementsTailToHead()
    {
        return new Enumeration()
        {
            // The tail is read when the enumeration is created; after that the walk follows each
            // node's left link.
            private TCDoublyLinkedNode next = tail;

            public boolean hasMoreElements()
            {
                return (next != null);
            }

            public Object nextElement()
            {
                if (next == null)
                {
                    throw new NoSuchElementException();
                }
                Object data = next.getData();
                next = next.getLeft();
                return (data);
            }
        };
    }

    private TCDoublyLinkedNode findNode(Object data)
    {
        for (TCDoublyLinkedNode node = head; node != null; node = node.getRight())
        {
            // A null argument matches only a null entry; otherwise the argument's equals decides.
            if (data == null ? node.getData() == null : data.equals(node.getData()))
            {
                return (node);
            }
        }
        return (null);
    }

    private void swapData(TCDoublyLinkedNode a, TCDoublyLinkedNode b)
    {
        Object data = a.getData();
        a.setData(b.getData());
        b.setData(data);
    }
}
