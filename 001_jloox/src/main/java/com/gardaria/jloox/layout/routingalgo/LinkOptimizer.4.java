package com.gardaria.jloox.layout.routingalgo;

import java.awt.Color;

public class LinkOptimizer {
    private boolean _leftRouting = !Settings.RIGHT_ROUTING_ONLY;
    private int _linkSpacing = Settings.LINK_SPACING;
    private EdgeList _obstacles = new EdgeList(this, Color.red);
    /**
     * Stored as x1, y1, x2, y2.
     */
    private double[] _lastObstacleEdge = new double[4];
    private boolean _diagonalReflected = false;
    /**
     * Fraction between the cross point and the target where the middle segment of a three-segment
     * path is placed.
     */
    private double _orthoCenter = 0.5;
    /**
     * Indexed like the sectors: [1] shifts the NORTH approach, [3] SOUTH stubs, [4] WEST stubs,
     * [2] the EAST approach and every corner detour. Index 0 is not read here.
     */
    private double[] _offsets = {0, 0, 0, 0, 0};
    /**
     * -1 until a link and its end nodes are set. These IDs are stamped on every Edge built here.
     */
    private int _currLinkID = -1;
    private int _startNodeID = -1;
    private int _targetNodeID = -1;

    private Edge[] findOrthogonalPathFromNORTHToWEST(
        double startX, double startY,
        double crossX, double crossY,
        double endX, double endY, int siteCount) {
        Edge[] newEdges = null;
        double sX = startX;
        double sY = startY;
        double cX = crossX;
        double tX = endX;
        double tY = endY;

        // The start lies at larger y and smaller x than the target, so one vertical and one
        // horizontal segment reach the WEST side directly.
        if(sY > tY && sX < tX) {
            newEdges = new Edge[2];

            newEdges[0] = new Edge(sX, sY, sX, tY,
                                   5, _startNodeID,
            						_targetNodeID,_currLinkID,true);
            newEdges[1] = new Edge(sX, tY, tX, tY,
                                   6, _startNodeID,
            						_targetNodeID,_currLinkID,true);
            return newEdges;

        }
        else {
            if(_diagonalReflected && !_leftRouting)
                cX = cX + _offsets[2] - _linkSpacing;

            newEdges = new Edge[4];

            // Detour distance grows with the site count. Example: spacing 10, siteCount 2,
            // _offsets[2] = 5 gives 25, so the link rises 25 above the start and enters the target
            // 25 to its left.
            double offsetShift = _linkSpacing * siteCount + _offsets[2];
            //Process NORTH Site
            double sYSh = sY - offsetShift;
            //Process WEST Site
            double tXSh = tX - offsetShift;

            newEdges[0] = new Edge(sX, sY, sX, sYSh,
                                   13, _startNodeID,
            						_targetNodeID,_currLinkID,true);
            newEdges[1] = new Edge(sX, sYSh, tXSh, sYSh,
                                   14, _startNodeID,
            						_targetNodeID,_currLinkID,true);
            newEdges[2] = new Edge(tXSh, sYSh, tXSh, tY,
                                   15, _startNodeID,
            						_targetNodeID,_currLinkID,true);
            newEdges[3] = new Edge(tXSh, tY, tX, tY,
                                   16, _startNodeID,
            						_targetNodeID,_currLinkID,true);
            return newEdges;

        }
    }

	private Edge[] findOrthogonalPathFromSOUTHToEAST(
	    double startX, double startY,
	    double crossX, double crossY,
	    double endX, double endY, int siteCount) {
		Edge[] newEdges = null;
		double sX = startX;
		double sY = startY;
		double cX = crossX;
		double tX = endX;
		double tY = endY;
		
		// Mirror of the NORTH-to-WEST case: a direct L when the start is at smaller y and larger
		// x. Otherwise the detour goes below the start and right of the target.
		if(sY < tY && sX > tX) {
			newEdges = new Edge[2];
			
			newEdges[0] = new Edge(sX, sY, sX, tY, 
			                       5, _startNodeID,
									_targetNodeID,_currLinkID,true);
			newEdges[1] = new Edge(sX, tY, tX, tY,
			                       6, _startNodeID,
									_targetNodeID,_currLinkID,true);
			return newEdges;
		
		}
		else {
			if(_diagonalReflected && !_leftRouting)
			    cX = cX + _offsets[2] - _linkSpacing;
	
			newEdges = new Edge[4];
			
			double offsetShift = _linkSpacing * siteCount + _offsets[2];
			//Process SOUTH Site
			double sYSh = sY + offsetShift;
			//Process EAST Site
			double tXSh = tX + offsetShift;
			
			newEdges[0] = new Edge(sX, sY, sX, sYSh, 
			                       13, _startNodeID,
									_targetNodeID,_currLinkID,true);
			newEdges[1] = new Edge(sX, sYSh, tXSh, sYSh,
			                       14, _startNodeID,
									_targetNodeID,_currLinkID,true);
			newEdges[2] = new Edge(tXSh, sYSh, tXSh, tY,
			                       15, _startNodeID,
									_targetNodeID,_currLinkID,true);
			newEdges[3] = new Edge(tXSh, tY, tX, tY,
			                       16, _startNodeID,
									_targetNodeID,_currLinkID,true);
			return newEdges;
			
		}
	}
	
	private Edge[] findOrthogonalPathFromSOUTHToNORTH(
	    double startX, double startY,
	    double crossX, double crossY,
	    double endX, double endY, int siteCount) {
		Edge[] newEdges = null;
		double sX = startX;
		double sY = startY;
		double cY = crossY;
		double tX = endX;
		double tY = endY;
		double temp = 0;
		
		if(_diagonalReflected && !_leftRouting)
		    cY = cY + _offsets[3] - _linkSpacing;
		
		// Places the middle run a fraction _orthoCenter of the way from the cross point to the
		// target. Example: cY = 100, tY = 200, 0.5 gives yShift 50.
		double yShift = (tY - cY) * _orthoCenter;

		double offsetShift = _offsets[3];
		
		if(sY < tY) {
			if(sX > tX) {
				newEdges = new Edge[3];

				// Continuing the example with _offsets[3] = 4 gives 146. The clamp to [sY, tY]
				// keeps the horizontal run between the two endpoints, so the vertical segments
				// never reverse.
				temp = cY + yShift - offsetShift;
				if(temp < sY)
				    temp = sY;
				else {
					if(temp > tY)
					    temp = tY;
				}
				newEdges[0] = new Edge(sX, sY, sX, temp,
				                       7, _startNodeID,
										_targetNodeID,_currLinkID,true);
				newEdges[1] = new Edge(sX, temp, tX, temp,
				                       8,_startNodeID,
										_targetNodeID,_currLinkID,true);
				newEdges[2] = new Edge(tX, temp, tX, tY,
				                       9, _startNodeID,
										_targetNodeID,_currLinkID,true);
			}
			else {
				if (sX < tX) {
					newEdges = new Edge[3];

					// Same as the sX > tX case, but the offset is added (154 in that example), so
					// links going the other way use the opposite side of the centre line.
					temp = cY + yShift + offsetShift;
					if(temp < sY)
					    temp = sY;
					else {
						if(temp > tY)
						    temp = tY;
					}
					newEdges[0] = new Edge(sX, sY, sX, temp,
					                       7, _startNodeID,
										    _targetNodeID,_currLinkID,true);
					newEdges[1] = new Edge(sX, temp, tX, temp,
					                       8,_startNodeID,
					                        _targetNodeID,_currLinkID,true);
					newEdges[2] = new Edge(tX, temp, tX, tY,
					                       9, _startNodeID,
					                        _targetNodeID,_currLinkID,true);
				}
				else {
					// Endpoints are vertically aligned, so one straight edge suffices.
					newEdges = new Edge[1];
					newEdges[0] = new Edge(sX, sY, tX, tY,
					                       4,_startNodeID,
					                        _targetNodeID,_currLinkID,true);
				}
			}
		}
		else { //tY <= sY
			
			// The target is not below the start, so the path leaves SOUTH by _offsets[3], crosses
			// at the mid x, climbs to _offsets[1] above the target and drops onto it. With zero
			// offsets the first and last segments have zero length.
			newEdges = new Edge[5];
			
			newEdges[0] = new Edge(sX, sY, sX, sY + _offsets[3], 
			                       7, _startNodeID,
									_targetNodeID,_currLinkID,true);
			
			// Midpoint of the two x values, e.g. 40 and 120 give 80.
			temp = (sX + tX) / 2;
			newEdges[1] = new Edge(sX, sY + _offsets[3], temp, sY + _offsets[3],
			                       8,_startNodeID,
									_targetNodeID,_currLinkID,true);

			newEdges[2] = new Edge(temp, sY + _offsets[3], temp, tY - _offsets[1],
			                       9, _startNodeID,
									_targetNodeID,_currLinkID,true);

			newEdges[3] = new Edge(temp, tY - _offsets[1], tX, tY - _offsets[1],
			                       10, _startNodeID,
									_targetNodeID,_currLinkID,true);
			
			newEdges[4] = new Edge(tX, tY - _offsets[1], tX, tY,
			                       11, _startNodeID,
									_targetNodeID,_currLinkID,true);
		}
		
		return newEdges;
	}

	/**
	 * Builds a three-segment U below both endpoints. The cross point is not used.
	 */
	private Edge[] findOrthogonalPathFromSOUTHToSOUTH(
	    double startX, double startY,
	    double crossX, double crossY,
	    double endX, double endY, int siteCount) {
		Edge[] newEdges = null;
		double sX = startX;
		double sY = startY;
		double tX = endX;
		double tY = endY;

		newEdges = new Edge[3];
		
		double currOffset = _offsets[3];
		// The sign flips with the horizontal order of the endpoints, so the extra offset lowers or
		// raises the U's base depending on whether the link runs left or right.
		if(sX >= tX)
		    currOffset = -currOffset;
		
		// Example: spacing 10, siteCount 1, _offsets[3] = 3 gives 10+10+10+3 = 33 when sX < tX and
		// 27 when sX >= tX.
		double offsetShift = _linkSpacing + _linkSpacing + (_linkSpacing * siteCount) + currOffset;

		// The base is measured from the larger y, so the horizontal run always passes beyond both
		// SOUTH sites.
		if (sY >= tY) {
			newEdges[0] = new Edge(sX, sY, sX, sY + offsetShift,
			                       10, _startNodeID,
									_targetNodeID,_currLinkID,true);
			newEdges[1] = new Edge(sX, sY + offsetShift, tX, sY + offsetShift,
			                       11, _startNodeID,
									_targetNodeID,_currLinkID,true);
			newEdges[2] = new Edge(tX, sY + offsetShift, tX, tY,
			                       12, _startNodeID,
									_targetNodeID,_currLinkID,true);
		}
		else {
			newEdges[0] = new Edge(sX, sY, sX, tY + offsetShift,
			                       10, _startNodeID,
									_targetNodeID,_currLinkID,true);
			newEdges[1] = new Edge(sX, tY + offsetShift, tX, tY + offsetShift,
			                       11, _startNodeID,
									_targetNodeID,_currLinkID,true);
			newEdges[2] = new Edge(tX, tY + offsetShift, tX, tY,
			                       12, _startNodeID,
									_targetNodeID,_currLinkID,true);
		}
		
		return newEdges;
	}

	private Edge[] findOrthogonalPathFromSOUTHToWEST(
	    double startX, double startY,
	    double crossX, double crossY,
	    double endX, double endY, int siteCount) {
	    Edge[] newEdges = null;
	    double sX = startX;
	    double sY = startY;
	    double cX = crossX;
	    double tX = endX;
	    double tY = endY;
	    
	    // A direct L when the target lies at larger y and larger x. Otherwise the detour drops
	    // below the start and approaches from left of the target.
	    if(sY < tY && sX < tX) {
			newEdges = new Edge[2];
			
			newEdges[0] = new Edge(sX, sY, sX, tY,
			                       5, _startNodeID,
									_targetNodeID,_currLinkID,true);
			newEdges[1] = new Edge(sX, tY, tX, tY,
			                       6, _startNodeID,
									_targetNodeID,_currLinkID,true);
			return newEdges;
			
		}
		else {
			if(_diagonalReflected && !_leftRouting)
			    cX = cX + _offsets[2] - _linkSpacing;
	
			newEdges = new Edge[4];
			
			double offsetShift = _linkSpacing * siteCount + _offsets[2];
			//Process SOUTH Site
			double sYSh = sY + offsetShift;
			//Process WEST Site
			double tXSh = tX - offsetShift;
			
			newEdges[0] = new Edge(sX, sY, sX, sYSh,
			                       13, _startNodeID,
									_targetNodeID,_currLinkID,true);
			newEdges[1] = new Edge(sX, sYSh, tXSh, sYSh,
			                       14, _startNodeID,
									_targetNodeID,_currLinkID,true);
			newEdges[2] = new Edge(tXSh, sYSh, tXSh, tY,
			                       15, _startNodeID,
									_targetNodeID,_currLinkID,true);
			newEdges[3] = new Edge(tXSh, tY, tX, tY,
			                       16, _startNodeID,
									_targetNodeID,_currLinkID,true);
			return newEdges;
			
		}
	}

	private Edge[] findOrthogonalPathFromWESTToEAST(
	    double startX, double startY,
	    double crossX, double crossY,
	    double endX, double endY, int siteCount) {
		Edge[] newEdges = null;
		double sX = startX;
		double sY = startY;
		double cX = crossX;
		double tX = endX;
		double tY = endY;
		double temp = 0;

		if(_diagonalReflected && !_leftRouting)
		    cX = cX - _offsets[4] + _linkSpacing;
		
		// Example: cX = 300, tX = 100, _orthoCenter 0.5 gives xShift 100, so the vertical run sits
		// at x 200 plus or minus _offsets[4].
		double xShift = (cX - tX) * _orthoCenter;

		double offsetShift = _offsets[4];
		
		if (sX > tX) {

			if(sY > tY) {
				newEdges = new Edge[3];
				
				// The clamp to [tX, sX] keeps the vertical run between the endpoints.
				temp = cX - xShift + offsetShift;
				if(temp > sX)
				    temp = sX;
				else {
					if(temp < tX)
					    temp = tX;
				}
				newEdges[0] = new Edge(sX, sY, temp, sY,
				                       7,_startNodeID,
										_targetNodeID,_currLinkID,true);
				newEdges[1] = new Edge(temp, sY, temp, tY,
				                       8, _startNodeID,
										_targetNodeID,_currLinkID,true);
				newEdges[2] = new Edge(temp, tY, tX, tY,
				                       9, _startNodeID,
										_targetNodeID,_currLinkID,true);
			}
			else {
				if(sY < tY) {
					newEdges = new Edge[3];
					
					temp = cX - xShift - offsetShift;
					if(temp > sX)
					    temp = sX;
					else {
						if(temp < tX)
						    temp = tX;
					}
					newEdges[0] = new Edge(sX, sY, temp, sY,
					                       7, _startNodeID,
											_targetNodeID,_currLinkID,true);
					newEdges[1] = new Edge(temp, sY, temp, tY,
					                       8, _startNodeID,
											_targetNodeID,_currLinkID,true);
					newEdges[2] = new Edge(temp, tY, tX, tY,
					                       9,_startNodeID,
											_targetNodeID,_currLinkID,true);
				}
				else {
					// sY equals tY here unless a coordinate is NaN. In that case no branch matches
					// and null is returned.
					if(sY == tY) {
						newEdges = new Edge[1];
						newEdges[0] = new Edge(sX, sY, tX, tY,
						                       4, _startNodeID,
												_targetNodeID,_currLinkID,true);
					}
				}
			}
		}
		else { //sX <= tX
			
			// The target is not left of the start, so the link loops: out WEST by _offsets[4], to
			// the mid y, across to _offsets[2] right of the target, and back into its EAST side.
			newEdges = new Edge[5];
			
			newEdges[0] = new Edge(sX, sY, sX - _offsets[4], sY, 
			                       7, _startNodeID, 
									_targetNodeID,_currLinkID,true);

			newEdges[1] = new Edge(sX - _offsets[4], sY, sX - _offsets[4], (sY + tY) / 2,
			                       8,_startNodeID,
									_targetNodeID,_currLinkID,true);

			newEdges[2] = new Edge(sX - _offsets[4], (sY + tY) / 2, tX + _offsets[2], (sY + tY) / 2,
			                       9, _startNodeID,
									_targetNodeID,_currLinkID,true);
			
			newEdges[3] = new Edge(tX + _offsets[2], (sY + tY) / 2, tX + _offsets[2], tY,
			                       10, _startNodeID,
									_targetNodeID,_currLinkID,true);
			
			newEdges[4] = new Edge(tX + _offsets[2], tY, tX, tY,
			                       11, _startNodeID,
									_targetNodeID,_currLinkID,true);

		}
		
		return newEdges;
	}
	
	private Edge[] findOrthogonalPathFromWESTToNORTH(
	    double startX, double startY,
	    double crossX, double crossY,
	    double endX, double endY, int siteCount) {
		Edge[] newEdges = null;
		double sX = startX;
		double sY = startY;
		double cX = crossX;
		double tX = endX;
		double tY = endY;
		
		// A direct L runs horizontal first, then vertical, when the target is left of the start
		// and at larger y.
		if(sX > tX && sY < tY) {
			newEdges = new Edge[2];
			
			newEdges[0] = new Edge(sX, sY, tX, sY,
			                       5, _startNodeID,
									_targetNodeID,_currLinkID,true);
			newEdges[1] = new Edge(tX, sY, tX, tY,
			                       6, _startNodeID,
									_targetNodeID,_currLinkID,true);
			return newEdges;
		
		}
		else {
			if(_diagonalReflected && !_leftRouting)
			    cX = cX + _offsets[2] - _linkSpacing;

			newEdges = new Edge[4];
			
			// Same shift formula as the other corner detours: left of the start, then above the
			// target.
			double offsetShift = _linkSpacing * siteCount + _offsets[2];
			//Process WEST site
			double sXSh = sX - offsetShift;
			//Process NORTH site
			double tYSh = tY - offsetShift;
			
			newEdges[0] = new Edge(sX, sY, sXSh, sY,
			                       13, _startNodeID,
									_targetNodeID,_currLinkID,true);
			newEdges[1] = new Edge(sXSh, sY, sXSh, tYSh,
			                       14, _startNodeID,
									_targetNodeID,_currLinkID,true);
			newEdges[2] = new Edge(sXSh, tYSh, tX, tYSh,
			                       15,_startNodeID,
									_targetNodeID,_currLinkID,true);
			newEdges[3] = new Edge(tX, tYSh, tX, tY,
			                       16, _startNodeID,
									_targetNodeID,_currLinkID,true);
			return newEdges;
		
		}
	}
	
	private Edge[] findOrthogonalPathFromWESTToSOUTH(
	    double startX, double startY,
	    double crossX, double crossY,
	    double endX, double endY, int siteCount) {
		Edge[] newEdges = null;
		double sX = startX;
		double sY = startY;
		double cX = crossX;
		double tX = endX;
		double tY = endY;
		
		if(sX > tX && sY > tY) {
			newEdges = new Edge[2];
			
			newEdges[0] = new Edge(sX, sY, tX, sY,
			                       5, _startNodeID,
									_targetNodeID,_currLinkID,true);
			newEdges[1] = new Edge(tX, sY, tX, tY,
			                       6, _startNodeID,
									_targetNodeID,_currLinkID,true);
			return newEdges;
		
		}
		else {
			if(_diagonalReflected && !_leftRouting)
			    cX = cX + _offsets[2] - _linkSpacing;

			newEdges = new Edge[4];
			
			// Left of the start, then below the target, since the target side is SOUTH.
			double offsetShift = _linkSpacing * siteCount + _offsets[2];
			//Process WEST site
			double sXSh = sX - offsetShift;
			//Process SOUTH site
			double tYSh = tY + offsetShift;
			
			newEdges[0] = new Edge(sX, sY, sXSh, sY,
			                       13, _startNodeID,
									_targetNodeID,_currLinkID,true);
			newEdges[1] = new Edge(sXSh, sY, sXSh, tYSh,
			                       14, _startNodeID,
									_targetNodeID,_currLinkID,true);
			newEdges[2] = new Edge(sXSh, tYSh, tX, tYSh,
			                       15, _startNodeID,
									_targetNodeID,_currLinkID,true);
			newEdges[3] = new Edge(tX, tYSh, tX, tY,
			                       16, _startNodeID,
									_targetNodeID,_currLinkID,true);
			return newEdges;
		
		}
	}
	
	/**
	 * Builds a three-segment U left of both endpoints, the WEST counterpart of the SOUTH-to-SOUTH
	 * path.
	 */
	private Edge[] findOrthogonalPathFromWESTToWEST(
	    double startX, double startY,
	    double crossX, double crossY,
	    double endX, double endY, int siteCount) {
		Edge[] newEdges = null;
		double sX = startX;
		double sY = startY;
		double tX = endX;
		double tY = endY;

		newEdges = new Edge[3];
		
		// The sign flips with the vertical order of the endpoints, mirroring the SOUTH-to-SOUTH U.
		double currOffset = _offsets[4];
		if(sY >= tY)
		    currOffset = -currOffset;
		
		double offsetShift = _linkSpacing + _linkSpacing + (_linkSpacing * siteCount) + currOffset;

		// The vertical run is placed left of the smaller x, so it clears both WEST sites.
		if (sX >= tX) {
			newEdges[0] = new Edge(sX, sY, tX - offsetShift, sY,
			                       10, 
			                       _startNodeID,
									_targetNodeID,_currLinkID,true);
			newEdges[1] = new Edge(tX - offsetShift, sY, tX - offsetShift, tY,
			                       11, _startNodeID,
									_targetNodeID,_currLinkID,true);
			newEdges[2] = new Edge(tX - offsetShift, tY, tX, tY,
			                       12, _startNodeID,
									_targetNodeID,_currLinkID,true);
		}
		else {
			newEdges[0] = new Edge(sX, sY, sX - offsetShift, sY,
			                       10, _startNodeID,
									_targetNodeID,_currLinkID,true);
			newEdges[1] = new Edge(sX - offsetShift, sY, sX - offsetShift, tY,
			                       11, _startNodeID,
									_targetNodeID,_currLinkID,true);
			newEdges[2] = new Edge(sX - offsetShift, tY, tX, tY,
			                       12, _startNodeID,
									_targetNodeID,_currLinkID,true);
		}
		
		return newEdges;
	}
	
	/*----Private-----------------------------------------------------*/

	// Sectors: 1 = NORTH, 2 = EAST, 3 = SOUTH, 4 = WEST
	private Edge[] findOrthogonalPathToTarget(double startX, double startY,
	                                          double crossX, double crossY,
	                                          double endX, double endY,
	                                          int currStartSector, 
	                                          int currTargetSector, 
	                                          int siteCount) {
		// An unknown start or target sector prints a stack trace to System.out and returns null,
		// so callers must handle a null path.
		switch (currStartSector) {
		case 1:
			switch(currTargetSector) {
			case 1:
				return findOrthogonalPathFromNORTHToNORTH(startX, startY, 
				                                          crossX, crossY, 
				                                          endX, endY, 
				                                          siteCount);
			case 2:
				return findOrthogonalPathFromNORTHToEAST(startX, startY, 
				                                         crossX, crossY, 
				                                         endX, endY, 
				                                         siteCount);
			case 3:
				return findOrthogonalPathFromNORTHToSOUTH(startX, startY, 
				                                          crossX, crossY,
				                                          endX, endY, 
				                                          siteCount);
			case 4:
				return findOrthogonalPathFromNORTHToWEST(startX, startY, 
				                                         crossX, crossY, 
				                                         endX, endY, 
				                                         siteCount);
			default: new Exception("Missing case").printStackTrace(System.out); return null;
			}
		case 2:
			switch(currTargetSector) {
			case 1:
				return findOrthogonalPathFromEASTToNORTH(startX, startY, 
				                                         crossX, crossY, 
				                                         endX, endY, 
				                                         siteCount);
			case 2:
				return findOrthogonalPathFromEASTToEAST(startX, startY, 
				                                        crossX, crossY, 
				                                        endX, endY, 
				                                        siteCount);
			case 3:
				return findOrthogonalPathFromEASTToSOUTH(startX, startY, 
				                                         crossX, crossY, 
				                                         endX, endY, 
				                                         siteCount);
			case 4:
				return findOrthogonalPathFromEASTToWEST(startX, startY, 
				                                        crossX, crossY, 
				                                        endX, endY, 
				                                        siteCount);
			default: new Exception("Missing case").printStackTrace(System.out); return null;
			}
		case 3:
			switch(currTargetSector) {
			case 1:
				return findOrthogonalPathFromSOUTHToNORTH(startX, startY, 
				                                          crossX, crossY, 
				                                          endX, endY, 
				                                          siteCount);
			case 2:
				return findOrthogonalPathFromSOUTHToEAST(startX, startY, 
				                                         crossX, crossY, 
				                                         endX, endY, 
				                                         siteCount);
			case 3:
				return findOrthogonalPathFromSOUTHToSOUTH(startX, startY, 
				                                          crossX, crossY, 
				                                          endX, endY, 
				                                          siteCount);
			case 4:
				return findOrthogonalPathFromSOUTHToWEST(startX, startY, 
				                                         crossX, crossY, 
				                                         endX, endY, 
				                                         siteCount);
			default: new Exception("Missing case").printStackTrace(System.out); return null;
			}
		case 4:
			switch(currTargetSector) {
			case 1:
				return findOrthogonalPathFromWESTToNORTH(startX, startY, 
				                                         crossX, crossY, 
				                                         endX, endY, 
				                                         siteCount);
			case 2:
				return findOrthogonalPathFromWESTToEAST(startX, startY, 
				                                        crossX, crossY, 
				                                        endX, endY, 
				                                        siteCount);
			case 3:
				return findOrthogonalPathFromWESTToSOUTH(startX, startY, 
				                                         crossX, crossY, 
				                                         endX, endY, 
				                                         siteCount);
			case 4:
				return findOrthogonalPathFromWESTToWEST(startX, startY, 
				                                        crossX, crossY, 
				                                        endX, endY, 
				                                        siteCount);
			default: new Exception("Missing case").printStackTrace(System.out); return null;
			}
		// No return here. Execution falls through to the final return null.
		default: new Exception("Missing case " + currStartSector).printStackTrace(System.out);
		}
		
		return null;
	}

	/**
	 * Finds the far end of the first obstacle edge, in list order, that touches (x, y) exactly.
	 * Comparison is exact double equality.
	 */
	private double[] findOtherEndPoint(double x, double y,
	                                   double xEnd1, double yEnd1) {
		double[] endPoint = new double[] {x,y};
		Edge currEdge = null;

		int no = _obstacles.size();
		for (int io = 0; io < no; io++) { // check if point is a startPoint of another edge
			currEdge = _obstacles.get(io);
			if (currEdge._startAndEnd[0] == x 
			    && currEdge._startAndEnd[1] == y) {
				// A candidate qualifies only if both coordinates of its far end differ from
				// (xEnd1, yEnd1). A far end sharing just x or just y with it is skipped, as in an
				// orthogonal segment that continues straight on.
				if ( currEdge._startAndEnd[2] != xEnd1
					&& currEdge._startAndEnd[3] != yEnd1) {
					endPoint[0] = currEdge._startAndEnd[2];
					endPoint[1] = currEdge._startAndEnd[3];
					return endPoint;
				}
			}
			if (currEdge._startAndEnd[2] == x 
			         && currEdge._startAndEnd[3] == y)	{ // check if point is endPoint of another edge
					if ( currEdge._startAndEnd[0] != xEnd1
						&& currEdge._startAndEnd[1] != yEnd1) {
						endPoint[0] = currEdge._startAndEnd[0];
						endPoint[1] = currEdge._startAndEnd[1];
						return endPoint;
					}
				}
		}
		// No qualifying edge: the result holds (x, y) itself, in a new array.
		return endPoint;
	}

	/**
	 * Overwrites the single shared array in place, so any holder of _lastObstacleEdge sees the new
	 * values.
	 */
	private void setObstacleEdge(double x1, double y1, double x2, double y2) {
		_lastObstacleEdge[0] = x1;
		_lastObstacleEdge[1] = y1;
		_lastObstacleEdge[2] = x2;
		_lastObstacleEdge[3] = y2;
	}
}
