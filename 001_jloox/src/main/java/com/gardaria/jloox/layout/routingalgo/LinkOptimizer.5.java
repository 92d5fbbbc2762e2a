package com.gardaria.jloox.layout.routingalgo;
import java.util.Stack;

// Follows an obstacle edge while routing a link, choosing the next edge from the pair of
// directions on the direction stack.
public class LinkOptimizer
{
	/**
	 * This flag gates every debug line written here and is shared by all instances.
	 */
	static boolean algoDebug2 = false;
	static DebugPrintStream debugStream = new DebugPrintStream();
	/**
	 * This is the distance kept between a link and the obstacle it goes round. Every proposed
	 * point sits this far from an endpoint along the axis of the move.
	 */
	private int _linkSpacing = Settings.LINK_SPACING;
	/**
	 * The stack holds Integer directions 1 to 4, and followObstacle needs at least two entries on
	 * it.
	 */
	private Stack _direction = new Stack<>();
	/**
	 * This uses the same layout as _startAndEnd: start x, start y, end x, end y.
	 */
	private double[] _lastObstacleEdge = new double[4];
	private boolean tryAgain = false;
	/**
	 * _lastHit starts true, so the first hit of a type other than 2 takes the first branch of its
	 * case.
	 */
	private boolean _lastHit = true;

	/**
	  * Try to move an obstacle handle to a new position x/y following an obstacle
	  *
	  * @param x  New X-Position
	  * @param y New Y-Position
	  * @param currHit stores information about the hit obstacle
	  */
	private void followObstacle(double x,double y,Hit currHit)
	{
		// This check runs before anything is popped, so leaving the pot leaves the direction stack
		// unchanged.
		if (checkIfOutOfThePot(x,y)) {
			if (algoDebug2)
				debugStream.println("out of the pot ");
			return;
		}

		// set the new proposed Point
		double x_new=0,y_new=0;
		double [] p;
		// -1 marks an unset index; each path assigns the indices it reads before using them.
		int index1=-1,index2=-1,indexper1=-1,indexper2=-1;
		// Indices 0 and 1 of _startAndEnd are the start point's x and y, and 2 and 3 the end
		// point's.
		double _obs_x = currHit._hitObstacle._startAndEnd[0];
		double _obs_y = currHit._hitObstacle._startAndEnd[1];

		// current and previous direction
		int dir = ((Integer)_direction.pop()).intValue();
		int olddir = ((Integer)_direction.pop()).intValue();

		if (algoDebug2)
			debugStream.println("follow "+dir+" "+olddir);

		// index1/indexper1 select the x/y of the obstacle end point to go round,
		// index2/indexper2 the other end point
		switch (dir) {
			// Dir 1 and 3 move the point along x and keep y, so the previous direction must be 2
			// or 4.
			case 1: switch (olddir) {
							case 2: if (currHit._hitType!=2) {
											// _lastHit decides which side of the obstacle to go
											// round. When it is false, this branch mirrors the one
											// above with the opposite comparison, shift and new
											// direction, and sets _lastHit back to true.
											if (_lastHit) {
												// Only the obstacle's start point is compared.
												// Example with spacing 10 and an obstacle from
												// (50,20) to (90,20): a hit at _x 70 gives index1 0,
												// indexper1 1 and index2 2. So x_new is 40 and the
												// edge runs from (90,20) to (50,20).
												index1 = currHit._x>=_obs_x ? 0 : 2;
												indexper1 = index1 + 1;
												index2 = index1==0 ? 2 : 0;
												indexper2 = index2 + 1;
												x_new = currHit._hitObstacle._startAndEnd[index1] - _linkSpacing;
												y_new=y;
												// The edge is passed from the far endpoint toward
												// the endpoint being rounded.
												setObstacleEdge(currHit._hitObstacle._startAndEnd[index2],currHit._hitObstacle._startAndEnd[indexper2],currHit._hitObstacle._startAndEnd[index1],currHit._hitObstacle._startAndEnd[indexper1]);
												// The last two arguments are always the negative of
												// the shift applied to the proposed point. Shifting
												// x by -spacing goes with new direction 4 and offset
												// +spacing. Shifting by +spacing goes with direction
												// 2 and offset -spacing. The fifth argument is
												// always dir.
												proposeEdge (x,y,x_new,y_new,1,4,_linkSpacing,0 );
											}
											else {
												_lastHit=true;
												index1 = currHit._x<=_obs_x ? 0 : 2;
												indexper1 = index1 + 1;
												index2 = index1==0 ? 2 : 0;
												indexper2 = index2 + 1;
												x_new = currHit._hitObstacle._startAndEnd[index1] + _linkSpacing;
												y_new=y;
												setObstacleEdge(currHit._hitObstacle._startAndEnd[index2],currHit._hitObstacle._startAndEnd[indexper2],currHit._hitObstacle._startAndEnd[index1],currHit._hitObstacle._startAndEnd[indexper1]);
												proposeEdge (x,y,x_new,y_new,1,2,-_linkSpacing,0 );
											}
										}
										else {
											// With _hitType 2 the coordinates come from
											// _lastObstacleEdge, not from the hit obstacle. That
											// array must already hold an edge in the start x,
											// start y, end x, end y layout.
											if (currHit._hitType!=1) {
												// For dir 1 the kept endpoint is the one with the
												// smaller y, and a tie keeps the start. Dir 3 keeps
												// the larger y, dir 2 the larger x and dir 4 the
												// smaller x.
												index1 = _lastObstacleEdge[1]<=_lastObstacleEdge[3] ? 0 : 2;
												indexper1 = index1 + 1;
												index2 = index1==0 ? 2 : 0;
												indexper2 = index2 + 1;
												// p holds x at index 0 and y at index 1. The edge
												// becomes the kept endpoint to p, and the new point
												// lies spacing beyond p.
												p=findOtherEndPoint(_lastObstacleEdge[index1],_lastObstacleEdge[indexper1], _lastObstacleEdge[index2],_lastObstacleEdge[indexper2]);
												setObstacleEdge(_lastObstacleEdge[index1],_lastObstacleEdge[indexper1],p[0],p[1]);
												// Clearing _lastHit here makes the next hit of
												// another type take the mirrored branch, which sets
												// it true again.
												if (_lastHit) {
													_lastHit=false;
													x_new =p[0]+_linkSpacing;
													y_new=y;
													proposeEdge(x,y,x_new,y_new,1,2,-_linkSpacing,0 );
												}
												else {
													x_new =p[0]-_linkSpacing;
													y_new=y;
													proposeEdge(x,y,x_new,y_new,1,4,_linkSpacing,0 );
												}
											}
										}
							break;
							case 4: if (currHit._hitType!=2) {
											if (_lastHit) {
												index1 = currHit._x<=_obs_x ? 0 : 2;
												indexper1 = index1 + 1;
												index2 = index1==0 ? 2 : 0;
												indexper2 = index2 + 1;
												x_new = currHit._hitObstacle._startAndEnd[index1] + _linkSpacing;
												y_new=y;
												setObstacleEdge(currHit._hitObstacle._startAndEnd[index2],currHit._hitObstacle._startAndEnd[indexper2],currHit._hitObstacle._startAndEnd[index1],currHit._hitObstacle._startAndEnd[indexper1]);
												proposeEdge (x,y,x_new,y_new,1,2,-_linkSpacing,0 );
											}
											else {
												_lastHit=true;
												index1 = currHit._x>=_obs_x ? 0 : 2;
												indexper1 = index1 + 1;
												index2 = index1==0 ? 2 : 0;
												indexper2 = index2 + 1;
												x_new = currHit._hitObstacle._startAndEnd[index1] - _linkSpacing;
												y_new=y;
												setObstacleEdge(currHit._hitObstacle._startAndEnd[index2],currHit._hitObstacle._startAndEnd[indexper2],currHit._hitObstacle._startAndEnd[index1],currHit._hitObstacle._startAndEnd[indexper1]);
												proposeEdge (x,y,x_new,y_new,1,4,_linkSpacing,0 );
											}
										}
										else {
											if (currHit._hitType!=1) {
												index1 = _lastObstacleEdge[1]<=_lastObstacleEdge[3] ? 0 : 2;
												indexper1 = index1 + 1;
												index2 = index1==0 ? 2 : 0;
												indexper2 = index2 + 1;
												p=findOtherEndPoint(_lastObstacleEdge[index1],_lastObstacleEdge[indexper1], _lastObstacleEdge[index2],_lastObstacleEdge[indexper2]);
												setObstacleEdge(_lastObstacleEdge[index1],_lastObstacleEdge[indexper1],p[0],p[1]);
												if (_lastHit) {
													_lastHit=false;
													x_new =p[0]-_linkSpacing;
													y_new=y;
													proposeEdge(x,y,x_new,y_new,1,4,_linkSpacing,0 );
												}
												else {
													x_new =p[0]+_linkSpacing;
													y_new=y;
													proposeEdge(x,y,x_new,y_new,1,2,-_linkSpacing,0 );
												}
											}
										}
							break;
							// A previous direction parallel to dir, or outside 1 to 4, ends here
							// with nothing proposed. The two popped values are not restored.
							default: tryAgain("Undefined handle "+dir+" "+olddir);
									return;
							}
			break;
			// Dir 2 and 4 move the point along y and keep x, so the previous direction must be 1
			// or 3.
			case 2: switch (olddir) {
							case 1: if (currHit._hitType!=2) {
											if (_lastHit) {
												// For vertical moves the y index is chosen first.
												// index1 follows as indexper1 - 1, giving 0 or 2 as
												// in the horizontal cases.
												indexper1 = currHit._y<=_obs_y ? 1 : 3;
												index1 = indexper1 - 1;
												index2 = index1==0 ? 2 : 0;
												indexper2 = index2 + 1;
												x_new = x;
												y_new= currHit._hitObstacle._startAndEnd[indexper1] + _linkSpacing;
												setObstacleEdge(currHit._hitObstacle._startAndEnd[index2],currHit._hitObstacle._startAndEnd[indexper2],currHit._hitObstacle._startAndEnd[index1],currHit._hitObstacle._startAndEnd[indexper1]);
												// In the vertical cases, shifting y by +spacing
												// pairs with new direction 3 and offset -spacing.
												// Shifting by -spacing pairs with direction 1 and
												// offset +spacing.
												proposeEdge (x,y,x_new,y_new,2,3,0,-_linkSpacing );
											}
											else {
												_lastHit=true;
												indexper1 = currHit._y>=_obs_y ? 1 : 3;
												index1 = indexper1 - 1;
												index2 = index1==0 ? 2 : 0;
												indexper2 = index2 + 1;
												x_new = x;
												y_new= currHit._hitObstacle._startAndEnd[indexper1] - _linkSpacing;
												setObstacleEdge(currHit._hitObstacle._startAndEnd[index2],currHit._hitObstacle._startAndEnd[indexper2],currHit._hitObstacle._startAndEnd[index1],currHit._hitObstacle._startAndEnd[indexper1]);
												proposeEdge (x,y,x_new,y_new,2,1,0,_linkSpacing );
											}
										}
										else {
											if (currHit._hitType!=1) {
												index1 = _lastObstacleEdge[0]>=_lastObstacleEdge[2] ? 0 : 2;
												indexper1 = index1 + 1;
												index2 = index1==0 ? 2 : 0;
												indexper2 = index2 + 1;
												p=findOtherEndPoint(_lastObstacleEdge[index1],_lastObstacleEdge[indexper1], _lastObstacleEdge[index2],_lastObstacleEdge[indexper2]);
												setObstacleEdge(_lastObstacleEdge[index1],_lastObstacleEdge[indexper1],p[0],p[1]);
												if (_lastHit) {
													_lastHit=false;
													x_new =x;
													y_new=p[1]-_linkSpacing;
													proposeEdge(x,y,x_new,y_new,2,1,0,_linkSpacing );
												}
												else {
													x_new =x;
													y_new=p[1] + _linkSpacing;
													proposeEdge(x,y,x_new,y_new,2,3,0,-_linkSpacing );
												}
											}
										}
							break;
							case 3: if (currHit._hitType!=2) {
											if (_lastHit) {
												indexper1 = currHit._y>=_obs_y ? 1 : 3;
												index1 = indexper1 - 1;
												index2 = index1==0 ? 2 : 0;
												indexper2 = index2 + 1;
												x_new = x;
												y_new= currHit._hitObstacle._startAndEnd[indexper1] - _linkSpacing;
												setObstacleEdge(currHit._hitObstacle._startAndEnd[index2],currHit._hitObstacle._startAndEnd[indexper2],currHit._hitObstacle._startAndEnd[index1],currHit._hitObstacle._startAndEnd[indexper1]);
												proposeEdge (x,y,x_new,y_new,2,1,0,_linkSpacing );
											}
											else {
												_lastHit=true;
												indexper1 = currHit._y<=_obs_y ? 1 : 3;
												index1 = indexper1 - 1;
												index2 = index1==0 ? 2 : 0;
												indexper2 = index2 + 1;
												x_new = x;
												y_new= currHit._hitObstacle._startAndEnd[indexper1] + _linkSpacing;
												setObstacleEdge(currHit._hitObstacle._startAndEnd[index2],currHit._hitObstacle._startAndEnd[indexper2],currHit._hitObstacle._startAndEnd[index1],currHit._hitObstacle._startAndEnd[indexper1]);
												proposeEdge (x,y,x_new,y_new,2,3,0,-_linkSpacing );
											}
										}
										else {
											if (currHit._hitType!=1) {
												index1 = _lastObstacleEdge[0]>=_lastObstacleEdge[2] ? 0 : 2;
												indexper1 = index1 + 1;
												index2 = index1==0 ? 2 : 0;
												indexper2 = index2 + 1;
												p=findOtherEndPoint(_lastObstacleEdge[index1],_lastObstacleEdge[indexper1], _lastObstacleEdge[index2],_lastObstacleEdge[indexper2]);
												setObstacleEdge(_lastObstacleEdge[index1],_lastObstacleEdge[indexper1],p[0],p[1]);
												if (_lastHit) {
													_lastHit=false;
													x_new = x;
													y_new =p[1]+_linkSpacing;
													proposeEdge(x,y,x_new,y_new,2,3,0,-_linkSpacing );
												}
												else {
													x_new = x;
													y_new =p[1]-_linkSpacing;
													proposeEdge(x,y,x_new,y_new,2,1,0,_linkSpacing );
												}
											}
										}
							break;
							default: tryAgain("Undefined handle "+dir+" "+olddir);
									return;
							}
			break;
			case 3: switch (olddir) {
							case 2: if (currHit._hitType!=2) {
											if (_lastHit) {
												index1 = currHit._x>=_obs_x ? 0 : 2;
												indexper1 = index1 + 1;
												index2 = index1==0 ? 2 : 0;
												indexper2 = index2 + 1;
												x_new = currHit._hitObstacle._startAndEnd[index1] - _linkSpacing;
												y_new=y;
												setObstacleEdge(currHit._hitObstacle._startAndEnd[index2],currHit._hitObstacle._startAndEnd[indexper2],currHit._hitObstacle._startAndEnd[index1],currHit._hitObstacle._startAndEnd[indexper1]);
												proposeEdge (x,y,x_new,y_new,3,4,_linkSpacing,0 );
											}
											else {
												_lastHit=true;
												index1 = currHit._x<=_obs_x ? 0 : 2;
												indexper1 = index1 + 1;
												index2 = index1==0 ? 2 : 0;
												indexper2 = index2 + 1;
												x_new = currHit._hitObstacle._startAndEnd[index1] + _linkSpacing;
												y_new=y;
												setObstacleEdge(currHit._hitObstacle._startAndEnd[index2],currHit._hitObstacle._startAndEnd[indexper2],currHit._hitObstacle._startAndEnd[index1],currHit._hitObstacle._startAndEnd[indexper1]);
												proposeEdge (x,y,x_new,y_new,3,2,-_linkSpacing,0 );
											}
										}
										else {
											if (currHit._hitType!=1) {
												index1 = _lastObstacleEdge[1]>=_lastObstacleEdge[3] ? 0 : 2;
												indexper1 = index1 + 1;
												index2 = index1==0 ? 2 : 0;
												indexper2 = index2 + 1;
												p=findOtherEndPoint(_lastObstacleEdge[index1],_lastObstacleEdge[indexper1], _lastObstacleEdge[index2],_lastObstacleEdge[indexper2]);
												setObstacleEdge(_lastObstacleEdge[index1],_lastObstacleEdge[indexper1],p[0],p[1]);
												if (_lastHit) {
													_lastHit=false;
													x_new =p[0]+_linkSpacing;
													y_new=y;
													proposeEdge(x,y,x_new,y_new,3,2,-_linkSpacing,0 );
												}
												else {
													x_new =p[0]-_linkSpacing;
													y_new=y;
													proposeEdge(x,y,x_new,y_new,3,4,_linkSpacing,0 );
												}
											}
										}
							break;
							case 4: if (currHit._hitType!=2) {
											if (_lastHit) {
												index1 = currHit._x<=_obs_x ? 0 : 2;
												indexper1 = index1 + 1;
												index2 = index1==0 ? 2 : 0;
												indexper2 = index2 + 1;
												x_new = currHit._hitObstacle._startAndEnd[index1] + _linkSpacing;
												y_new=y;
												setObstacleEdge(currHit._hitObstacle._startAndEnd[index2],currHit._hitObstacle._startAndEnd[indexper2],currHit._hitObstacle._startAndEnd[index1],currHit._hitObstacle._startAndEnd[indexper1]);
												proposeEdge (x,y,x_new,y_new,3,2,-_linkSpacing,0 );
											}
											else {
												_lastHit=true;
												index1 = currHit._x>=_obs_x ? 0 : 2;
												indexper1 = index1 + 1;
												index2 = index1==0 ? 2 : 0;
												indexper2 = index2 + 1;
												x_new = currHit._hitObstacle._startAndEnd[index1] - _linkSpacing;
												y_new=y;
												setObstacleEdge(currHit._hitObstacle._startAndEnd[index2],currHit._hitObstacle._startAndEnd[indexper2],currHit._hitObstacle._startAndEnd[index1],currHit._hitObstacle._startAndEnd[indexper1]);
												proposeEdge (x,y,x_new,y_new,3,4,_linkSpacing,0 );
											}
										}
										else {
											if (currHit._hitType!=1) {
												index1 = _lastObstacleEdge[1]>=_lastObstacleEdge[3] ? 0 : 2;
												indexper1 = index1 + 1;
												index2 = index1==0 ? 2 : 0;
												indexper2 = index2 + 1;
												p=findOtherEndPoint(_lastObstacleEdge[index1],_lastObstacleEdge[indexper1], _lastObstacleEdge[index2],_lastObstacleEdge[indexper2]);
												setObstacleEdge(_lastObstacleEdge[index1],_lastObstacleEdge[indexper1],p[0],p[1]);
												if (_lastHit) {
													_lastHit=false;
													x_new =p[0]-_linkSpacing;
													y_new=y;
													proposeEdge(x,y,x_new,y_new,3,4,_linkSpacing,0 );
												}
												else {
													x_new =p[0]+_linkSpacing;
													y_new=y;
													proposeEdge(x,y,x_new,y_new,3,2,-_linkSpacing,0 );
												}
											}
										}
							break;
							default: tryAgain("Undefined handle "+dir+" "+olddir);
									return;
							}
			break;
			case 4: switch (olddir) {
							case 1: if (currHit._hitType!=2) {
											if (_lastHit) {
												indexper1 = currHit._y<=_obs_y ? 1 : 3;
												index1 = indexper1 - 1;
												index2 = index1==0 ? 2 : 0;
												indexper2 = index2 + 1;
												x_new = x;
												y_new= currHit._hitObstacle._startAndEnd[indexper1] + _linkSpacing;
												setObstacleEdge(currHit._hitObstacle._startAndEnd[index2],currHit._hitObstacle._startAndEnd[indexper2],currHit._hitObstacle._startAndEnd[index1],currHit._hitObstacle._startAndEnd[indexper1]);
												proposeEdge (x,y,x_new,y_new,4,3,0,-_linkSpacing );
											}
											else {
												_lastHit=true;
												indexper1 = currHit._y>=_obs_y ? 1 : 3;
												index1 = indexper1 - 1;
												index2 = index1==0 ? 2 : 0;
												indexper2 = index2 + 1;
												x_new = x;
												y_new= currHit._hitObstacle._startAndEnd[indexper1] - _linkSpacing;
												setObstacleEdge(currHit._hitObstacle._startAndEnd[index2],currHit._hitObstacle._startAndEnd[indexper2],currHit._hitObstacle._startAndEnd[index1],currHit._hitObstacle._startAndEnd[indexper1]);
												proposeEdge (x,y,x_new,y_new,4,1,0,_linkSpacing );
											}
										}
										else {
											if (currHit._hitType!=1) {
												index1 = _lastObstacleEdge[0]<=_lastObstacleEdge[2] ? 0 : 2;
												indexper1 = index1 + 1;
												index2 = index1==0 ? 2 : 0;
												indexper2 = index2 + 1;
												p=findOtherEndPoint(_lastObstacleEdge[index1],_lastObstacleEdge[indexper1], _lastObstacleEdge[index2],_lastObstacleEdge[indexper2]);
												setObstacleEdge(_lastObstacleEdge[index1],_lastObstacleEdge[indexper1],p[0],p[1]);
												if (_lastHit) {
													_lastHit=false;
													x_new = x;
													y_new =p[1]-_linkSpacing;
													proposeEdge(x,y,x_new,y_new,4,1,0,_linkSpacing );
												}
												else {
													x_new = x;
													y_new =p[1]+_linkSpacing;
													proposeEdge(x,y,x_new,y_new,4,3,0,-_linkSpacing );
												}
											}
										}
							break;
							case 3: if (currHit._hitType!=2) {
											if (_lastHit) {
												indexper1 = currHit._y>=_obs_y ? 1 : 3;
												index1 = indexper1 - 1;
												index2 = index1==0 ? 2 : 0;
												indexper2 = index2 + 1;
												x_new = x;
												y_new= currHit._hitObstacle._startAndEnd[indexper1] - _linkSpacing;
												setObstacleEdge(currHit._hitObstacle._startAndEnd[index2],currHit._hitObstacle._startAndEnd[indexper2],currHit._hitObstacle._startAndEnd[index1],currHit._hitObstacle._startAndEnd[indexper1]);
												proposeEdge (x,y,x_new,y_new,4,1,0,_linkSpacing );
											}
											else {
												_lastHit=true;
												indexper1 = currHit._y<=_obs_y ? 1 : 3;
												index1 = indexper1 - 1;
												index2 = index1==0 ? 2 : 0;
												indexper2 = index2 + 1;
												x_new = x;
												y_new= currHit._hitObstacle._startAndEnd[indexper1] + _linkSpacing;
												setObstacleEdge(currHit._hitObstacle._startAndEnd[index2],currHit._hitObstacle._startAndEnd[indexper2],currHit._hitObstacle._startAndEnd[index1],currHit._hitObstacle._startAndEnd[indexper1]);
												proposeEdge (x,y,x_new,y_new,4,3,0,-_linkSpacing );
											}
										}
										else {
											if (currHit._hitType!=1) {
												index1 = _lastObstacleEdge[0]<=_lastObstacleEdge[2] ? 0 : 2;
												indexper1 = index1 + 1;
												index2 = index1==0 ? 2 : 0;
												indexper2 = index2 + 1;
												p=findOtherEndPoint(_lastObstacleEdge[index1],_lastObstacleEdge[indexper1], _lastObstacleEdge[index2],_lastObstacleEdge[indexper2]);
												setObstacleEdge(_lastObstacleEdge[index1],_lastObstacleEdge[indexper1],p[0],p[1]);
												if (_lastHit) {
													_lastHit=false;
													x_new = x;
													y_new =p[1]+_linkSpacing;
													proposeEdge(x,y,x_new,y_new,4,3,0,-_linkSpacing );
												}
												else {
													x_new = x;
													y_new =p[1]-_linkSpacing;
													proposeEdge(x,y,x_new,y_new,4,1,0,_linkSpacing );
												}
											}
										}
							break;
							default: tryAgain("Undefined handle "+dir+" "+olddir);
									return;
							}
			break;
			// A dir outside 1 to 4 is reported without olddir in the message, and both values are
			// already popped.
			default: tryAgain("Undefined handle "+dir);
					return;
		}
	}
}
