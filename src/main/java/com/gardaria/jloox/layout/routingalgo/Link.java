/*
 * Joins a start handle and a target handle with the start node's ID and an edge list; the ID comes
 * from a shared counter that starts at 0.
 */
package com.gardaria.jloox.layout.routingalgo;

public class Link {

    private static int _instanceCounter = -1;
    int _LinkID = -1;
    private int _startNodeID = -1;
    Handle _startHandle = null;
    Handle _targetHandle = null;

    LinkOptimizer.EdgeList _edges = null;


    public Link(Handle startHandle, Handle targetHandle, int startNodeID) {
	_instanceCounter++;
	_LinkID = _instanceCounter;
	_startHandle = startHandle;
	_targetHandle = targetHandle;
	_startNodeID = startNodeID;
    }
}
