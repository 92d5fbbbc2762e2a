package com.gardaria.jloox.layout.routingalgo;

import java.awt.Color;
import java.awt.geom.Point2D;

/**
 * Checks route edges against obstacle edges and builds orthogonal replacement paths between node
 * sides. All new edges carry the current start node, target node and link IDs.
 */
public class LinkOptimizer {

    private boolean _ignoreAllObstacles = Settings.IGNORE_ALL_OBSTACLES;

    private boolean _ignoreBundleHit = Settings.IGNORE_BUNDLE_HIT;

    private boolean _ignoreOrthogonalCrossings = Settings.IGNORE_ORTHOGONAL_LINK;

    private boolean _ignoreLinkObstacles = Settings.IGNORE_LINK_OBSTACLES;

    private boolean _ignoreNodeObstacles = Settings.IGNORE_NODE_OBSTACLES;

    private boolean _ignoreSelfHit = Settings.IGNORE_SELF_HIT;

    private int _closeRange = Settings.CLOSE_RANGE;

    private boolean _leftRouting = !Settings.RIGHT_ROUTING_ONLY;

    private int _linkSpacing = Settings.LINK_SPACING;

    /**
     * Indexed by the node IDs stored in edges.
     */
    Node[] _nodes = null;

    private EdgeList _obstacles = new EdgeList(this, Color.red);

    private double _currStart[] = null;

    private double _currTarget[] = null;

    private boolean _diagonalReflected = false;

    /**
     * Fraction of the distance from the cross point to the target at which straight-through paths
     * turn.
     */
    private double _orthoCenter = 0.5;

    /**
     * Index 1 is read by the north paths, 2 by the east paths, 3 for the target side in north to
     * south and 4 in east to west.
     */
    private double _offsets[] = {0, 0, 0, 0, 0};

    private int _currLinkID = -1;

    private int _startNodeID = -1;

    private int _targetNodeID = -1;

    // Ermittelt den Punkt, der mit der aktuell untersuchten Kante kollidiert.
    private Hit findCrossPoint(Edge currEdge, EdgeList validatedEdges) {
        // The returned hit always carries the tested edge; the early returns give it no obstacle.
        Hit hit = new Hit();
        hit._crossedEdge = currEdge;

        // Abfangen von Linien zwischen Nachbar-Knoten
        // Ermitteln ob die Distanz der Knoten kleiner als range ist.
        Node startNode = _nodes[currEdge._startNodeID];
        Node targetNode = _nodes[currEdge._targetNodeID];
        double nodeDistance = distanceP1P2(startNode.getCenterX(), startNode.getCenterY(), targetNode.getCenterX(), targetNode.getCenterY());
        // Edges between nodes whose centres are closer than _closeRange are never checked for
        // obstacles.
        if (nodeDistance < _closeRange)
            return hit;

        if (_ignoreAllObstacles) {
            return hit;
        }

        Edge currObstacle = null;

        //------------ Befinden sich Hindernisse im betrachteten Netz, 
        // die die Suche eingrenzen ?-----

        double x1 = currEdge._startAndEnd[0];
        double y1 = currEdge._startAndEnd[1];
        double x2 = currEdge._startAndEnd[2];
        double y2 = currEdge._startAndEnd[3];

        double ox1 = 0, oy1 = 0, ox2 = 0, oy2 = 0;

        // Squared distance of the nearest accepted crossing from (x1, y1), or -1 if none yet.
        double shortestDistance = -1;
        double dist;
        int no = _obstacles.size();

        for (int io = 0; io < no; io++) {
            currObstacle = _obstacles.get(io);
            ox1 = currObstacle._startAndEnd[0];
            oy1 = currObstacle._startAndEnd[1];
            ox2 = currObstacle._startAndEnd[2];
            oy2 = currObstacle._startAndEnd[3];

            // Filtering von nicht relevanten Objekten 
            // - Begrenzung anhand der Achsen und nicht dynamische Hindernisse.

            // punktförmige Hindernisse überspringen
            if ((ox1 == ox2) && (oy1 == oy2)) {
                continue;
            }

            // Begrenzung mittels Achsen
            // ------X--->
            // ---X-|-|--+---
            // --X--|-|--|---
            // ..YY-|-|--|---
            // --|--X-X--|---
            // --|-----X-|---
            // --|-------X---
            // -------------
            // |
            // Y
            if (ox1 > x1 && ox1 > x2 && ox2 > x1 && ox2 > x2)
                continue;
            // With the test before it, these four tests skip obstacles lying wholly to one side of
            // the edge's bounding box. They are strict, so an obstacle that only touches the box
            // is still tested.
            if (ox1 < x1 && ox1 < x2 && ox2 < x1 && ox2 < x2)
                continue;
            if (oy1 > y1 && oy1 > y2 && oy2 > y1 && oy2 > y2)
                continue;
            if (oy1 < y1 && oy1 < y2 && oy2 < y1 && oy2 < y2)
                continue;

            // Verhindern das Schnittpunkt auf Netzen zu sehr auf dem Start- und
            // Zielknoten liegt.
            if (currEdge._startNodeID == currObstacle._startNodeID)
                if (isNodeEdge(currObstacle._edgeType))
                    if (x1 == _currStart[0] && y1 == _currStart[1]
                        || x1 == x2 && ox1 == ox2 || y1 == y2 && oy1 == oy2 || ox2 == x1
                            || oy2 == y1)
                        continue;
            // This and the start-node test before it read _currStart and _currTarget, so both must
            // be set before a search whenever a node edge shares an end node with the edge under
            // test.
            if (currEdge._targetNodeID == currObstacle._startNodeID)
                if (isNodeEdge(currObstacle._edgeType))
                    if (x2 == _currTarget[0] && y2 == _currTarget[1]
                        || x1 == x2 && ox1 == ox2 || y1 == y2 && oy1 == oy2 || ox1 == x2
                            || oy1 == y2)
                        continue;

            // Verhindern das sich die Netze mit Netzen die wiederum den gleichen
            // Startknoten besitzen kreuzen
            if (_ignoreBundleHit) {
                if (!isNodeEdge(currObstacle._edgeType) && currEdge._startNodeID == currObstacle._startNodeID)
                    continue;
                if (!isNodeEdge(currObstacle._edgeType) && currEdge._targetNodeID == currObstacle._targetNodeID)
                    continue;
            }

            // Verhindern das sich die Netze mit orthogonalen Netzen kreuzen
            if (_ignoreOrthogonalCrossings) {
                if (!isNodeEdge(currObstacle._edgeType)) {
                    // Skips only a perpendicular link segment whose line is strictly away from
                    // both ends of this edge, so one ending exactly on an end point is still
                    // counted.
                    if (x1 == x2 && oy1 == oy2 && Math.abs(y2 - oy1) > 0
                        && Math.abs(y1 - oy1) > 0)
                        continue;
                    if (y1 == y2 && ox1 == ox2 && Math.abs(x2 - ox1) > 0
                        && Math.abs(x1 - ox1) > 0)
                        continue;
                }
            }

            // Verhindern das sich die Netze mit Teilen der eigenen Linie
            // kreuzen
            if (_ignoreSelfHit) {
                if (currEdge._linkID == currObstacle._linkID)
                    continue;
            }

            if (_ignoreLinkObstacles) {
                // Verhindern das sich die Netze mit Netzen kreuzen
                if (!isNodeEdge(currObstacle._edgeType)) {
                    // Link obstacles still count when they leave the same start node as this edge.
                    if (currObstacle._startNodeID != currEdge._startNodeID)
                        continue;
                }
            }
            if (_ignoreNodeObstacles) {
                // Verhindern das sich die Netze mit Knoten kreuzen
                if (isNodeEdge(currObstacle._edgeType))
                    continue;
            }

            // anstossende Netze ignorieren
            if ((ox2 == x1) & (oy2 == y1))
                if (!isNodeEdge(currObstacle._edgeType) && currObstacle._linkID == currEdge._linkID)
                    if ((x1 == x2 && y1 == y2) || !pointInBox(x2, y2, ox1, oy1, ox2, oy2)) {
                        continue;
                    }

            // Gebe den nähesten Punkt zurück
            {
                Point2D p = getIntersection(x1, y1, x2, y2, ox1, oy1, ox2, oy2);
                if (p != null) {
                    dist = p.distanceSq(x1, y1);

                    // An obstacle on this same link never replaces a hit already found on another
                    // link, so crossings with other links win over self-crossings whatever their
                    // distance.
                    if (currObstacle._linkID == currEdge._linkID) {
                        if (hit._hitObstacle != null
                            && hit._hitObstacle._linkID != currEdge._linkID) {
                            continue;
                        }
                    }
                    else {
                        if (hit._hitObstacle != null
                            && hit._hitObstacle._linkID == currEdge._linkID) {
                            // The first crossing with another link replaces an earlier
                            // self-crossing: resetting the distance makes the comparison below
                            // accept it even if it is farther away.
                            shortestDistance = -1;
                        }
                    }

                    // Distances are squared (distanceSq), so -1 stays a safe "none yet" marker;
                    // with <= a later obstacle at equal distance replaces the earlier one.
                    if (shortestDistance == -1 || dist <= shortestDistance) {
                        shortestDistance = dist;
                        hit._hitType = 1; // Kreuzungspunkt mit Kante
                        hit._hitObstacle = currObstacle;
                        hit._x = p.getX();
                        hit._y = p.getY();
                    }
                }
            }

        } // end for alle Hindernisse

        // A nearest hit on this link's own path is checked against the last three validated edges,
        // newest first; hit types 3, 4 and 5 say how far back the match lies. Only type 1 sets
        // _hitObstacle, so it is non-null here.
        if (hit._hitType == 1 && hit._hitObstacle._linkID == currEdge._linkID) {
            double hitPoint[] = {hit._x, hit._y};
            if (validatedEdges.size() > 0) {
                Edge edge = validatedEdges.get(validatedEdges.size() - 1); // letzte
                // Kante
                if (hitOnEdge(hitPoint, edge)) {
                    shortestDistance = -1;
                    hit._hitType = 3; //Trifft exakt auf ein vorhandenes Netz
                    return hit;
                }
            }
            if (validatedEdges.size() > 1) {
                Edge edge = validatedEdges.get(validatedEdges.size() - 2);// vorvorige
                // Kante
                if (hitOnEdge(hitPoint, edge)) {
                    shortestDistance = -1;
                    hit._hitType = 4; //Trifft exakt auf ein vorhandenes Netz
                    return hit;
                }
            }
            if (validatedEdges.size() > 2) {
                Edge edge = validatedEdges.get(validatedEdges.size() - 3); // vor-vorvorige
                // Kante
                if (hitOnEdge(hitPoint, edge)) {
                    shortestDistance = -1;
                    hit._hitType = 5; //Trifft exakt auf ein vorhandenes Netz
                    return hit;
                }
            }
        }

        return hit;
    }

    /**
     * Leaves and enters the nodes eastward: three edges through a vertical run east of both
     * points, so the target is entered from its east side.
     */
    private Edge[] findOrthogonalPathFromEASTToEAST(double startX, double startY,
                                                    double crossX, double crossY, double endX, double endY, int siteCount) {
        Edge[] newEdges = (Edge[]) null;

        double Sx = startX, Sy = startY;
        double Tx = endX, Ty = endY;
        double currOffset;

        // East to east
        // UUUUUUUUUUUUUUUUUUUUUU
        // |
        // S -- EEEE u
        // |
        // TTTTTTTTTT
        newEdges = new Edge[3];

        currOffset = _offsets[2];
        if (Sy <= Ty)
            currOffset = -currOffset; // richtig han
        // Spacing 10, siteCount 2, _offsets[2] 5: 10 + 10 + 20 + 5 = 45, or 35 when the offset is
        // negated for Sy <= Ty.
        double offsetShift = _linkSpacing + _linkSpacing + _linkSpacing
                                                           * (siteCount) + currOffset;

        // The vertical run lies offsetShift right of whichever of Sx and Tx is larger.
        if (Sx >= Tx) {
            newEdges[0] = new Edge(Sx, Sy, Sx + offsetShift, Sy, 10,
            _startNodeID, _targetNodeID, _currLinkID, true);
            newEdges[1] = new Edge(Sx + offsetShift, Sy, Sx + offsetShift, Ty,
            11, _startNodeID, _targetNodeID, _currLinkID, true);
            newEdges[2] = new Edge(Sx + offsetShift, Ty, Tx, Ty, 12,
            _startNodeID, _targetNodeID, _currLinkID, true);
        } else {
            newEdges[0] = new Edge(Sx, Sy, Tx + offsetShift, Sy, 10,
            _startNodeID, _targetNodeID, _currLinkID, true);
            newEdges[1] = new Edge(Tx + offsetShift, Sy, Tx + offsetShift, Ty,
            11, _startNodeID, _targetNodeID, _currLinkID, true);
            newEdges[2] = new Edge(Tx + offsetShift, Ty, Tx, Ty, 12,
            _startNodeID, _targetNodeID, _currLinkID, true);
        }

        return newEdges;
    }

    /**
     * Y grows downward here: paths leave north by decreasing y.
     */
    private Edge[] findOrthogonalPathFromEASTToNORTH(double startX,
                                                     double startY, double crossX, double crossY, double endX, double endY,
                                                     int siteCount) {
        Edge[] newEdges = (Edge[]) null;

        double Sx = startX, Sy = startY;
        double Cx = crossX;
        double Tx = endX, Ty = endY;

        // East to NOrth
        if (Sx < Tx && Sy < Ty) {
            // East to north
            // nnnnnnnnnnnnnnn
            // |
            // S--------E
            newEdges = new Edge[2];

            // The target is right of and below the start, so one horizontal and one vertical edge
            // reach it.
            newEdges[0] = new Edge(Sx, Sy, Tx, Sy, 5, _startNodeID,
            _targetNodeID, _currLinkID, true);

            newEdges[1] = new Edge(Tx, Sy, Tx, Ty, 6, _startNodeID,
            _targetNodeID, _currLinkID, true);
        } else {
            // East to north
            // nnnnnnnnnnnnnnnnnnnnnnnn
            // |
            // S--------E
            if (_diagonalReflected && !_leftRouting) {
                Cx = Cx + _offsets[2] - _linkSpacing;
            }

            // Otherwise the path detours east of the start and above the target, both by the same
            // shift.
            double offsetShift = _linkSpacing * siteCount + _offsets[2];
            double sXSh = Sx + offsetShift;
            double tYSh = Ty - offsetShift;

            newEdges = new Edge[4];
            newEdges[0] = new Edge(Sx, Sy, sXSh, Sy, 13, _startNodeID,
            _targetNodeID, _currLinkID, true);
            newEdges[1] = new Edge(sXSh, Sy, sXSh, tYSh, 14, _startNodeID,
            _targetNodeID, _currLinkID, true);
            newEdges[2] = new Edge(sXSh, tYSh, Tx, tYSh, 15, _startNodeID,
            _targetNodeID, _currLinkID, true);
            newEdges[3] = new Edge(Tx, tYSh, Tx, Ty, 16, _startNodeID,
            _targetNodeID, _currLinkID, true);
        }
        return newEdges;
    }

    private Edge[] findOrthogonalPathFromEASTToSOUTH(double startX, double startY,
                                                     double crossX, double crossY, double endX, double endY, int siteCount) {
        Edge[] newEdges = (Edge[]) null;

        double Sx = startX, Sy = startY;
        double Cx = crossX;
        double Tx = endX, Ty = endY;

        // East to Soouth
        if (_diagonalReflected && !_leftRouting) {
            Cx = Cx + _offsets[2] - _linkSpacing;
        }

        // The target is right of and above the start, so an L-shaped path enters it from the
        // south.
        if (Sx < Tx && Sy > Ty) {
            // East to south
            // nnnnnnnnnnnnnnnnnnnnnnnn
            // |
            // S--------E
            newEdges = new Edge[2];

            newEdges[0] = new Edge(Sx, Sy, Tx, Sy, 5, _startNodeID,
            _targetNodeID, _currLinkID, true);

            newEdges[1] = new Edge(Tx, Sy, Tx, Ty, 6, _startNodeID,
            _targetNodeID, _currLinkID, true);
        } else {
            // siteCount is multiplied by zero, so the shift is always _linkSpacing + _offsets[2].
            double offsetShift = _linkSpacing * (1 + siteCount * 0) + _offsets[2];
            double sXSh = Sx + offsetShift;
            double tYSh = Ty + offsetShift;

            newEdges = new Edge[4];
            newEdges[0] = new Edge(Sx, Sy, sXSh, Sy, 13, _startNodeID,
            _targetNodeID, _currLinkID, true);
            newEdges[1] = new Edge(sXSh, Sy, sXSh, tYSh, 14,
            _startNodeID, _targetNodeID, _currLinkID, true);
            newEdges[2] = new Edge(sXSh, tYSh, Tx, tYSh, 15, _startNodeID,
            _targetNodeID, _currLinkID, true);
            newEdges[3] = new Edge(Tx, tYSh, Tx, Ty, 16, _startNodeID,
            _targetNodeID, _currLinkID, true);
        }

        return newEdges;
    }

    private Edge[] findOrthogonalPathFromEASTToWEST(double startX, double startY,
                                                    double crossX, double crossY, double endX, double endY, int siteCount) {
        Edge[] newEdges = (Edge[]) null;
        double xShift;
        double offsetShift;

        double Sx = startX, Sy = startY;
        double Cx = crossX;
        double Tx = endX, Ty = endY;
        double temp = 0.0;

        // East to west
        if (Sx < Tx) {
            // SEEEEEEEEEEEEEEEEEEEET
            if (_diagonalReflected && !_leftRouting) {
                Cx = Cx + _offsets[2] - _linkSpacing;
            }

            // Places the vertical jog a fraction _orthoCenter of the way from Cx to Tx: Cx 100, Tx
            // 200, 0.5 gives 150. The reflected adjustment of Cx must come before this.
            xShift = (Tx - Cx) * _orthoCenter;
            offsetShift = _offsets[2];

            if (Sy > Ty) {
                //Z- S
                //  |
                //  ----------
                //            |
                //     T -------
                newEdges = new Edge[3];

                temp = Cx + xShift + offsetShift;

                // Clamps the jog between Sx and Tx so the horizontal edges never run backward.
                if (temp < Sx) {
                    temp = Sx;
                } else if (temp > Tx) {
                    temp = Tx;
                }

                newEdges[0] = new Edge(Sx, Sy, temp, Sy, 7,
                _startNodeID, _targetNodeID, _currLinkID, true);
                newEdges[1] = new Edge(temp, Sy, temp, Ty, 8,
                _startNodeID, _targetNodeID, _currLinkID, true);
                newEdges[2] = new Edge(temp, Ty, Tx, Ty, 9, _startNodeID,
                _targetNodeID, _currLinkID, true);
            }
            else if (Sy < Ty) {
                //     S
                //     |
                //    ----------
                //   |
                // T--
                newEdges = new Edge[3];

                // The offset is subtracted here but added when the target is above, so parallel
                // links spread both ways.
                temp = Cx + xShift - offsetShift;
                if (temp < Sx) {
                    temp = Sx;
                } else if (temp > Tx) {
                    temp = Tx;
                }

                newEdges[0] = new Edge(Sx, Sy, temp, Sy, 7,
                _startNodeID, _targetNodeID, _currLinkID, true);
                newEdges[1] = new Edge(temp, Sy, temp, Ty, 8,
                _startNodeID, _targetNodeID, _currLinkID, true);
                newEdges[2] = new Edge(temp, Ty, Tx, Ty, 9, _startNodeID,
                _targetNodeID, _currLinkID, true);
            }
            // __S
            // ST
            else {
                // Start and target share a y, so one straight edge type 4 connects them.
                newEdges = new Edge[1];
                newEdges[0] = new Edge(Sx, Sy, Tx, Ty, 4, _startNodeID,
                _targetNodeID, _currLinkID, true);
            }
        } else {
            // WWWWWWWWWWWWWWWWWWWWWWWWW
            // |
            // S----T
            newEdges = new Edge[5];

            // The target is not right of the start: five edges leave east, turn at the mid-height
            // of Sy and Ty, and enter the target from its west. With zero offsets the first and
            // last edges have zero length.
            double sXSh = Sx + _offsets[2];
            double tXSh = Tx - _offsets[4];

            newEdges[0] = new Edge(Sx, Sy, sXSh, Sy, 7, _startNodeID,
            _targetNodeID, _currLinkID, true);
            newEdges[1] = new Edge(sXSh, Sy, sXSh, (Sy + Ty) / 2, 8,
            _startNodeID, _targetNodeID, _currLinkID, true);
            newEdges[2] = new Edge(sXSh, (Sy + Ty) / 2, tXSh, (Sy + Ty) / 2,
            9, _startNodeID, _targetNodeID, _currLinkID, true);
            newEdges[3] = new Edge(tXSh, (Sy + Ty) / 2, tXSh, Ty, 10,
            _startNodeID, _targetNodeID, _currLinkID, true);
            newEdges[4] = new Edge(tXSh, Ty, Tx, Ty, 11, _startNodeID,
            _targetNodeID, _currLinkID, true);
        }

        return newEdges;
    }

    private Edge[] findOrthogonalPathFromNORTHToEAST(double startX,
                                                     double startY, double crossX, double crossY, double endX, double endY,
                                                     int siteCount) {
        Edge[] newEdges = (Edge[]) null;

        double Sx = startX, Sy = startY;
        double Cx = crossX;
        double Tx = endX, Ty = endY;

        // North to east
        if (Sy > Ty && Sx > Tx) {
            // SNNNNNNNNNNNNNNNNNNNNNNNN
            // |
            // T--------E

            newEdges = new Edge[2];

            newEdges[0] = new Edge(Sx, Sy, Sx, Ty, 5, _startNodeID,
            _targetNodeID, _currLinkID, true);
            newEdges[1] = new Edge(Sx, Ty, Tx, Ty, 6, _startNodeID,
            _targetNodeID, _currLinkID, true);
        } else {
            // SNNNNNNNNNNNNNNNNNNNNNNNN
            // |
            // T--------E

            if (_diagonalReflected && !_leftRouting) {
                Cx = Cx + _offsets[2] - _linkSpacing;
            }

            // The path leaves north by offsetShift, runs right past the target by the same amount
            // and enters it from the east.
            double offsetShift = _linkSpacing * siteCount + _offsets[2];
            double sYSh = Sy - offsetShift;
            double tXSh = Tx + offsetShift;

            newEdges = new Edge[4];
            newEdges[0] = new Edge(Sx, Sy, Sx, sYSh, 13, _startNodeID,
            _targetNodeID, _currLinkID, true);
            newEdges[1] = new Edge(Sx, sYSh, tXSh, sYSh, 14, _startNodeID,
            _targetNodeID, _currLinkID, true);
            newEdges[2] = new Edge(tXSh, sYSh, tXSh, Ty, 15, _startNodeID,
            _targetNodeID, _currLinkID, true);
            newEdges[3] = new Edge(tXSh, Ty, Tx, Ty, 16, _startNodeID,
            _targetNodeID, _currLinkID, true);
        }
        return newEdges;
    }

    private Edge[] findOrthogonalPathFromNORTHToNORTH(double startX,
                                                      double startY, double crossX, double crossY, double endX, double endY,
                                                      int siteCount) {
        Edge[] newEdges = (Edge[]) null;

        double Sx = startX, Sy = startY;
        double Tx = endX, Ty = endY;
        double currOffset;

        // North to north
        // UUUUUUUUUUUUUUUUUUUUUU
        // |
        // S -- EEEE u
        // |
        // TTTTTTTTTT
        newEdges = new Edge[3];

        // Same scheme as east to east on the y axis, using _offsets[1]; the horizontal run lies
        // offsetShift above the smaller of Sy and Ty.
        currOffset = _offsets[1];
        if (Sx <= Tx)
            currOffset = -currOffset; // richtig han
        double offsetShift = _linkSpacing + _linkSpacing + _linkSpacing
                                                           * (siteCount) + currOffset;

        if (Sy >= Ty) {
            newEdges[0] = new Edge(Sx, Sy, Sx, Ty - offsetShift, 10,
            _startNodeID, _targetNodeID, _currLinkID, true);
            newEdges[1] = new Edge(Sx, Ty - offsetShift, Tx, Ty - offsetShift,
            11, _startNodeID, _targetNodeID, _currLinkID, true);
            newEdges[2] = new Edge(Tx, Ty - offsetShift, Tx, Ty, 12,
            _startNodeID, _targetNodeID, _currLinkID, true);
        } else {
            newEdges[0] = new Edge(Sx, Sy, Sx, Sy - offsetShift, 10,
            _startNodeID, _targetNodeID, _currLinkID, true);
            newEdges[1] = new Edge(Sx, Sy - offsetShift, Tx, Sy - offsetShift,
            11, _startNodeID, _targetNodeID, _currLinkID, true);
            newEdges[2] = new Edge(Tx, Sy - offsetShift, Tx, Ty, 12,
            _startNodeID, _targetNodeID, _currLinkID, true);
        }

        return newEdges;
    }

    private Edge[] findOrthogonalPathFromNORTHToSOUTH(double startX,
                                                      double startY, double crossX, double crossY, double endX, double endY,
                                                      int siteCount) {
        Edge[] newEdges = (Edge[]) null;
        double yShift;
        double offsetShift;

        double Sx = startX, Sy = startY;
        double Cy = crossY;
        double Tx = endX, Ty = endY;
        double temp = 0.0;

        // North to south
        if (_diagonalReflected && !_leftRouting) {
            Cy = Cy - _offsets[1] + _linkSpacing;
        }

        // Places the horizontal jog a fraction _orthoCenter of the way from Cy toward Ty: Cy 200,
        // Ty 100, 0.5 gives 150 before the offset.
        yShift = (Cy - Ty) * _orthoCenter;
        offsetShift = _offsets[1];

        if (Sy > Ty) {
            if (Sx > Tx) {
                // S----------
                // .
                // .... ------
                // .|-- T
                newEdges = new Edge[3];

                temp = Cy - yShift - offsetShift;
                // Clamps the jog between Ty and Sy.
                if (temp > Sy) {
                    temp = Sy;
                } else if (temp < Ty) {
                    temp = Ty;
                }

                newEdges[0] = new Edge(Sx, Sy, Sx, temp, 7, _startNodeID,
                _targetNodeID, _currLinkID, true);
                newEdges[1] = new Edge(Sx, temp, Tx, temp, 8,
                _startNodeID, _targetNodeID, _currLinkID, true);
                newEdges[2] = new Edge(Tx, temp, Tx, Ty, 9, _startNodeID,
                _targetNodeID, _currLinkID, true);
            } else if (Sx < Tx) {
                // S----------
                // ..
                // ..........--
                // T--..........
                newEdges = new Edge[3];

                temp = Cy - yShift + offsetShift;
                if (temp > Sy) {
                    temp = Sy;
                } else if (temp < Ty) {
                    temp = Ty;
                }

                newEdges[0] = new Edge(Sx, Sy, Sx, temp, 7, _startNodeID,
                _targetNodeID, _currLinkID, true);
                newEdges[1] = new Edge(Sx, temp, Tx, temp, 8,
                _startNodeID, _targetNodeID, _currLinkID, true);
                newEdges[2] = new Edge(Tx, temp, Tx, Ty, 9, _startNodeID,
                _targetNodeID, _currLinkID, true);
            } else {
                // __S
                // ST
                newEdges = new Edge[1];
                // Start and target share an x, so one straight edge joins them.
                newEdges[0] = new Edge(Sx, Sy, Tx, Ty, 4, _startNodeID,
                _targetNodeID, _currLinkID, true);
            }
        } else {
            // S------
            // |
            // T------
            newEdges = new Edge[5];

            // The target is not above the start: five edges leave north by _offsets[1], cross at
            // the mid x of Sx and Tx and enter the target from below, _offsets[3] under it.
            double sYsH = Sy - _offsets[1];
            double tYsH = Ty + _offsets[3];

            newEdges[0] = new Edge(Sx, Sy, Sx, sYsH, 7, _startNodeID,
            _targetNodeID, _currLinkID, true);
            newEdges[1] = new Edge(Sx, sYsH, (Sx + Tx) / 2, sYsH, 8,
            _startNodeID, _targetNodeID, _currLinkID, true);
            newEdges[2] = new Edge((Sx + Tx) / 2, sYsH, (Sx + Tx) / 2, tYsH,
            9, _startNodeID, _targetNodeID, _currLinkID, true);
            newEdges[3] = new Edge((Sx + Tx) / 2, tYsH, Tx, tYsH, 10,
            _startNodeID, _targetNodeID, _currLinkID, true);
            newEdges[4] = new Edge(Tx, tYsH, Tx, Ty, 11, _startNodeID,
            _targetNodeID, _currLinkID, true);
        }

        return newEdges;
    }
}
