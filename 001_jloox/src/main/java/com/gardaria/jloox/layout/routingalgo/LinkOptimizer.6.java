package com.gardaria.jloox.layout.routingalgo;

import java.awt.Color;
import java.util.Stack;

public class LinkOptimizer {
    static boolean algoDebug2 = false;
    /**
     * This limit is static and shared by all instances, while the spacing below is per instance.
     */
    private static int _maxBundleSize = Settings.MAX_BUNDLE_SIZE;
    private int _linkSpacing = Settings.LINK_SPACING;
    
    private int _currLinkID = -1;
    /*pushes all possible directions in order to
      enable the program to return to the last 
      other side it has to follow into*/
    private Stack _direction = new Stack();
    private EdgeList _validatedEdges = new EdgeList(this, Color.green);
    private double[] _currTarget = null;
    
    private int _startNodeID=-1;
    private int _targetNodeID=-1;
    
    /** true if the point lies on the horizontal or vertical edge */
    private boolean hitOnEdge(double[] hitPoint, Edge edge) {
        double x1=edge._startAndEnd[0];
        double y1=edge._startAndEnd[1];
        double x2=edge._startAndEnd[2];
        double y2=edge._startAndEnd[3];
        
        if (x1==x2){	//vertical
            double yBig=(y1>=y2)?y1:y2;
            double ySmall=(y1<y2)?y1:y2;
            // Coordinates are compared exactly, so a point off the line by any rounding error is
            // not a hit.
            if (hitPoint[1]>=ySmall && hitPoint[1]<=yBig && hitPoint[0]==x1)
                return true;
            return false;
        }
        if (y1==y2){	//horizontal
            double xBig=(x1>=x2)?x1:x2;
            double xSmall=(x1<x2)?x1:x2;
            if (hitPoint[0]>=xSmall && hitPoint[0]<=xBig && hitPoint[1]==y1)
                return true;
            return false;
        }
        // Only axis-parallel edges can report a hit; any other edge always gives false.
        return false;
    }
    
    /** builds an orthogonal path and, if it cuts a validated edge, moves its middle
        segment (via _orthoCenter) away from the obstacle and builds it again */
    private Edge[] optimizedOrthoPath(double startX,double startY,double crossX,double crossY,double currTargetX,
    double currTargetY,int currStartSector,int currTargetSector,int siteCount){
        try {
            Hit currHit=null;
            // The center is reset on every call, including recursive ones. The loop below may
            // change it before the path is built a second time.
            _orthoCenter=0.5;
            Edge[] edges=findOrthogonalPathToTarget(startX,startY,crossX,crossY,currTargetX,currTargetY,
                currStartSector,currTargetSector,siteCount);
            if (edges==null)
                System.out.println("null");
            if (algoDebug2){
                debugStream.println("created "+edges.length+" edges "+currStartSector+" ("+startX+","+startY+") to "
                    +currTargetSector+" ("+currTargetX+","+currTargetY+")");
                for (int i=0;i<edges.length;i++){
                    debugStream.println(" - "+edges[i]);
                }
            }
            // The direction of the first edge selects one of four mirrored branches below, one per
            // direction.
            double x1=edges[0]._startAndEnd[0];
            double y1=edges[0]._startAndEnd[1];
            double x2=edges[0]._startAndEnd[2];
            double y2=edges[0]._startAndEnd[3];
            double shift=_minRoutingDistance;
            // abandon is never changed in this method, so every '&& abandon' guard can return the
            // unchanged path.
            boolean abandon=true;
            for (int i=0;i<edges.length;i++){
                currHit=findCrossPoint(edges[i],_validatedEdges);
                // Type 2 is treated as no hit, as the messages in proposeEdge also show.
                if (currHit._hitType==2)
                    continue;
                // If the nearest cut edge belongs to this same link, the path is kept unchanged.
                if (currHit._hitObstacle._linkID==edges[i]._linkID)
                    return edges;
                if (edges[i]._edgeType>=13 && edges[i]._edgeType<=16){
                    if (algoDebug2)
                        debugStream.println(" - egde["+i+"]"+edges[i]+" cuts at "+currHit);
                    // Only a cut on the first two edges triggers a retry. The limit is max(bundle
                    // size, 6), so bundle size 4 allows siteCount 0 to 5 before the path is
                    // returned as is.
                    if (i<2 && siteCount<Math.max(_maxBundleSize,6))
                        return optimizedOrthoPath(startX,startY,crossX,crossY,currTargetX,currTargetY,
                            currStartSector,currTargetSector,siteCount+1);
                    return edges;
                }
                double cx=currHit._x;
                double cy=currHit._y;
                double ox1=currHit._hitObstacle._startAndEnd[0];
                double oy1=currHit._hitObstacle._startAndEnd[1];
                double ox2=currHit._hitObstacle._startAndEnd[2];
                double oy2=currHit._hitObstacle._startAndEnd[3];
                double[] otherEnd=findOtherEndPoint(ox1,oy1,ox2,oy2);
                double oxs1=ox1;
                double oys1=oy1;
                double oxs2=otherEnd[0];
                double oys2=otherEnd[1];
                if (y1==y2 && x1<=x2){
                    if (edges[i]._edgeType==7){
                        if (cx-x1<_minRoutingDistance && abandon)
                            return edges;
                        // A type 7 edge is expected to be followed by another edge, whose end
                        // gives the level of the next segment.
                        double nextY=edges[i+1]._startAndEnd[3];
                        if (nextY<=y1){
                            if ((oy1<nextY+_minRoutingDistance || oy2<nextY+_minRoutingDistance) && abandon)
                                return edges;
                        }else if ((oy1>nextY-_minRoutingDistance || oy2>nextY-_minRoutingDistance) && abandon)
                            return edges;
                        double a=_currTarget[0]-x1;
                        double b=cx-x1-_minRoutingDistance;
                        // The segment is kept at least one minimum distance from the start. With
                        // cx=20, b would be 7 and is raised to 13.
                        b=(b<_minRoutingDistance)?_minRoutingDistance:b;
                        // The middle segment is placed at this fraction of the start-to-target
                        // span. For example, x1=0, target x=100, cx=40 and minimum distance 13
                        // give b=27, so the segment sits at x=27, 13 before the cut.
                        _orthoCenter=b/a;
                        break;
                    }
                    if (edges[i]._edgeType==8){
                        double osx=(ox1<=ox2)?ox1:ox2;
                        boolean towardTargetOnly=false;
                        double edgeY=edges[i]._startAndEnd[3];
                        if (edgeY<=y1){
                            if (oys1<edgeY+_minRoutingDistance || oys2<edgeY+_minRoutingDistance)
                                towardTargetOnly=true;
                        }else if (oys1>edgeY-_minRoutingDistance || oys2>edgeY-_minRoutingDistance)
                            towardTargetOnly=true;
                        // The segment goes before the obstacle only when there is room ahead of it
                        // and the next segment keeps its distance. Otherwise it goes past the
                        // obstacle.
                        if (!(osx-x1<=_minRoutingDistance) && !towardTargetOnly){
                            double a=_currTarget[0]-x1;
                            double b=osx-x1-_minRoutingDistance;
                            _orthoCenter=b/a;
                            break;
                        }
                        double otx=(ox1>=ox2)?ox1:ox2;
                        if (_currTarget[0]-otx<_minRoutingDistance && abandon)
                            return edges;
                        double a=_currTarget[0]-x1;
                        // This places the segment past the obstacle's far end by two shifts plus
                        // one. For example, x1=0, otx=50 and shift 13 give b=77.
                        double b=otx+shift-x1+shift+1.0;
                        _orthoCenter=b/a;
                        break;
                    }
                    if (edges[i]._edgeType==9){
                        if (_currTarget[0]-oxs2<_minRoutingDistance && abandon)
                            return edges;
                        double a=_currTarget[0]-x1;
                        // This simplifies to oxs2-x1+shift, one shift beyond the obstacle's other
                        // end. With x1=0, target 100, oxs2=60 and shift 13, the center is 0.73.
                        double b=a-(_currTarget[0]-oxs2-shift);
                        _orthoCenter=b/a;
                        break;
                    }
                }else if (y1==y2 && x1>x2){
                    if (edges[i]._edgeType==7){
                        if (x1-cx<_minRoutingDistance && abandon)
                            return edges;
                        double nextY=edges[i+1]._startAndEnd[3];
                        if (nextY<=y1){
                            if ((oy1<nextY+_minRoutingDistance || oy2<nextY+_minRoutingDistance) && abandon)
                                return edges;
                        }else if ((oy1>nextY-_minRoutingDistance || oy2>nextY-_minRoutingDistance) && abandon)
                            return edges;
                        double a=x1-_currTarget[0];
                        double b=x1-cx-_minRoutingDistance;
                        b=(b<_minRoutingDistance)?_minRoutingDistance:b;
                        _orthoCenter=b/a;
                        break;
                    }
                    if (edges[i]._edgeType==8){
                        double osx=(ox1>=ox2)?ox1:ox2;
                        boolean towardTargetOnly=false;
                        double edgeY=edges[i]._startAndEnd[3];
                        if (edgeY<=y1){
                            if (oys1<edgeY+_minRoutingDistance || oys2<edgeY+_minRoutingDistance)
                                towardTargetOnly=true;
                        }else if (oys1>edgeY-_minRoutingDistance || oys2>edgeY-_minRoutingDistance)
                            towardTargetOnly=true;
                        if (!(x1-osx<=_minRoutingDistance) && !towardTargetOnly){
                            double a=x1-_currTarget[0];
                            double b=x1-osx-_minRoutingDistance;
                            _orthoCenter=b/a;
                            break;
                        }
                        double otx=(ox1<=ox2)?ox1:ox2;
                        if (otx-_currTarget[0]<_minRoutingDistance && abandon)
                            return edges;
                        double a=x1-_currTarget[0];
                        double b=a-(otx-_currTarget[0]-shift);
                        _orthoCenter=b/a;
                        break;
                    }
                    if (edges[i]._edgeType==9){
                        if (oxs2-_currTarget[0]<_minRoutingDistance && abandon)
                            return edges;
                        double a=x1-_currTarget[0];
                        double b=a-(oxs2-_currTarget[0]-shift);
                        _orthoCenter=b/a;
                        break;
                    }
                }else if (x1==x2 && y1<=y2){
                    if (edges[i]._edgeType==7){
                        if (cy-y1<_minRoutingDistance && abandon)
                            return edges;
                        double nextX=edges[i+1]._startAndEnd[2];
                        if (nextX<=x1){
                            if ((ox1<nextX+_minRoutingDistance || ox2<nextX+_minRoutingDistance) && abandon)
                                return edges;
                        }else if ((ox1>nextX-_minRoutingDistance || ox2>nextX-_minRoutingDistance) && abandon)
                            return edges;
                        double a=_currTarget[1]-y1;
                        double b=cy-y1-_minRoutingDistance;
                        b=(b<_minRoutingDistance)?_minRoutingDistance:b;
                        _orthoCenter=b/a;
                        break;
                    }
                    if (edges[i]._edgeType==8){
                        double osy=(oy1<=oy2)?oy1:oy2;
                        boolean towardTargetOnly=false;
                        double edgeX=edges[i]._startAndEnd[2];
                        if (edgeX<=x1){
                            if (oxs1<edgeX+_minRoutingDistance || oxs2<edgeX+_minRoutingDistance)
                                towardTargetOnly=true;
                        }else if (oxs1>edgeX-_minRoutingDistance || oxs2>edgeX-_minRoutingDistance)
                            towardTargetOnly=true;
                        if (!(osy-y1<=_minRoutingDistance) && !towardTargetOnly){
                            double a=_currTarget[1]-y1;
                            double b=osy-y1-_minRoutingDistance;
                            _orthoCenter=b/a;
                            break;
                        }
                        double oty=(oy1>=oy2)?oy1:oy2;
                        if (_currTarget[1]-oty<_minRoutingDistance && abandon)
                            return edges;
                        double a=_currTarget[1]-y1;
                        // Since shift equals the minimum distance, this lands twice that distance
                        // plus 2 beyond the obstacle's far end.
                        double b=oty-y1+shift+_minRoutingDistance+2.0;
                        _orthoCenter=b/a;
                        break;
                    }
                    if (edges[i]._edgeType==9){
                        if (_currTarget[1]-oys2<_minRoutingDistance && abandon)
                            return edges;
                        double a=_currTarget[1]-y1;
                        double b=a-(_currTarget[1]-oys2-shift);
                        _orthoCenter=b/a;
                        break;
                    }
                }else if (x1==x2 && y1>y2){
                    if (edges[i]._edgeType==7){
                        if (y1-cy<_minRoutingDistance && abandon)
                            return edges;
                        double nextX=edges[i+1]._startAndEnd[2];
                        if (nextX<=x1){
                            if ((ox1<nextX+_minRoutingDistance || ox2<nextX+_minRoutingDistance) && abandon)
                                return edges;
                        }else if ((ox1>nextX-_minRoutingDistance || ox2>nextX-_minRoutingDistance) && abandon)
                            return edges;
                        double a=y1-_currTarget[1];
                        double b=y1-cy-_minRoutingDistance;
                        b=(b<_minRoutingDistance)?_minRoutingDistance:b;
                        _orthoCenter=b/a;
                        break;
                    }
                    if (edges[i]._edgeType==8){
                        double osy=(oy1>=oy2)?oy1:oy2;
                        boolean towardTargetOnly=false;
                        double edgeX=edges[i]._startAndEnd[2];
                        if (edgeX<=x1){
                            if (oxs1<edgeX+_minRoutingDistance || oxs2<edgeX+_minRoutingDistance)
                                towardTargetOnly=true;
                        }else if (oxs1>edgeX-_minRoutingDistance || oxs2>edgeX-_minRoutingDistance)
                            towardTargetOnly=true;
                        if (!(y1-osy<=_minRoutingDistance) && !towardTargetOnly){
                            double a=y1-_currTarget[1];
                            double b=y1-osy-_minRoutingDistance;
                            _orthoCenter=b/a;
                            break;
                        }
                        double oty=(oy1<=oy2)?oy1:oy2;
                        if (oty-_currTarget[1]<_minRoutingDistance && abandon)
                            return edges;
                        double a=y1-_currTarget[1];
                        double b=a-(oty-_currTarget[1]-shift);
                        _orthoCenter=b/a;
                        break;
                    }
                    if (edges[i]._edgeType==9){
                        if (oys2-_currTarget[1]<_minRoutingDistance && abandon)
                            return edges;
                        double a=y1-_currTarget[1];
                        double b=a-(oys2-_currTarget[1]-shift);
                        _orthoCenter=b/a;
                        break;
                    }
                }
            }
            // A copy is kept because edges is reassigned by the rebuild and may need to be
            // returned instead.
            Edge[] oldEdges=(Edge[])edges.clone();
            edges=findOrthogonalPathToTarget(startX,startY,crossX,crossY,currTargetX,currTargetY,
                currStartSector,currTargetSector,siteCount);
            Hit testHit=null;
            // keep the first path if the new one runs into an edge of the same start node
            for (int n=0;n<edges.length;n++){
                testHit=findCrossPoint(edges[n],_validatedEdges);
                if (testHit._hitType!=2 && testHit._hitObstacle._startNodeID==edges[n]._startNodeID)
                    return oldEdges;
            }
            return edges;
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }
    
    /**
     * Instance fields initialize in textual order, so _linkSpacing is already set here. For
     * example, bundle size 4, spacing 3 and a node distance of 20 give min(12,20)+1 = 13.
     */
    private double _minRoutingDistance=Math.min(_maxBundleSize*_linkSpacing,_distanceToNode)+1;
    private double _orthoCenter=0.5;
    static DebugPrintStream debugStream=new DebugPrintStream();
    
    private Edge placeNewEdge(double x1,double y1,double x2,double y2){
        Edge nextEdge=null;
        if (algoDebug2) {
            debugStream.println("placing "+x1+","+y1+"-"+x2+","+y2);
        }
        
        // Each edge ends one link spacing short of its end point. For example, (10,0)-(10,50) with
        // spacing 3 ends at y=47. A zero-length input takes this first branch.
        if (x1==x2 && y1<=y2){
            nextEdge=new Edge(x1,y1,x2,y2-_linkSpacing,4,_startNodeID,_targetNodeID,_currLinkID,true);
            addValidatedEdge(nextEdge);
            
            // Exactly one direction is pushed per placed edge. A diagonal input matches no branch,
            // pushes nothing and returns null.
            _direction.push(new Integer(findLastValidatedDirection(3)));
        }else if (x1==x2 && y1>=y2){
            nextEdge=new Edge(x1,y1,x2,y2+_linkSpacing,4,_startNodeID,_targetNodeID,_currLinkID,true);
            addValidatedEdge(nextEdge);
            _direction.push(new Integer(findLastValidatedDirection(1)));
        }else if (y1==y2 && x1<=x2){
            nextEdge=new Edge(x1,y1,x2-_linkSpacing,y2,4,_startNodeID,_targetNodeID,_currLinkID,true);
            addValidatedEdge(nextEdge);
            _direction.push(new Integer(findLastValidatedDirection(2)));
        }else if (y1==y2 && x1>=x2){
            nextEdge=new Edge(x1,y1,x2+_linkSpacing,y2,4,_startNodeID,_targetNodeID,_currLinkID,true);
            addValidatedEdge(nextEdge);
            _direction.push(new Integer(findLastValidatedDirection(4)));
        }
        return nextEdge;
    }
    
    private void proposeEdge(double x1,double y1,double x2,double y2,int oldDir,int currDir,double xSpacing,double ySpacing){
        Edge proposedEdge=new Edge(x1,y1,x2,y2,4,_startNodeID,_targetNodeID,_currLinkID,true);
        if (algoDebug2)
            debugStream.pushln("propose "+oldDir+" "+currDir+" "+proposedEdge);
        Hit nextHit=findCrossPoint(proposedEdge,_validatedEdges);
        if (nextHit._hitType==2){
            if (algoDebug2)
                debugStream.println("no hits, route again");
        }else{
            if (algoDebug2)
                debugStream.println("Hit "+nextHit+" follow again with "+proposedEdge);
            // The end is cut back to the hit point, offset by the spacing so the edge stops short
            // of the obstacle.
            x2=proposedEdge._startAndEnd[2]=nextHit._x+xSpacing;
            y2=proposedEdge._startAndEnd[3]=nextHit._y+ySpacing;
        }
        // If the shortened edge still cuts something, it collapses to its start point and is not
        // validated.
        Hit testHit=findCrossPoint(proposedEdge,_validatedEdges);
        if (testHit._hitType!=2){	
            x2=x1;
            y2=y1;
        }else
            addValidatedEdge(proposedEdge);
        
        // Both directions are always pushed, with currDir on top, whether or not the edge was
        // kept.
        _direction.push(new Integer(oldDir));
        _direction.push(new Integer(currDir));
        
        // The obstacle is followed from the final end point, even when nextHit reported no hit.
        followObstacle(x2,y2,nextHit);
        if (algoDebug2)
            debugStream.pop();
    }
}
