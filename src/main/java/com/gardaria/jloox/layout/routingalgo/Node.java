/*
 * Places the points where links attach on the four sides of one rectangular node, from its corner
 * coordinates and the table linking each of its handles to a handle at the far end.
 * setHandleSectors picks a side for each routed handle, from the handle's position against the
 * node center or from where the far end's node lies. It also counts handles moved to another side
 * because the nodes are close. sortHandles then sorts each side list with a geometric comparator,
 * which reads those sides, so sides should be set first. It turns each sorted position into x and
 * y offsets, spread evenly or packed around the middle of the side.
 */
package com.gardaria.jloox.layout.routingalgo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.Hashtable;

public class Node {
    /**
     * Shared by every Node in the process. Starting at -1 makes the first constructed node get ID
     * 0 and each later one the next integer; nothing here resets it, so IDs keep growing across
     * separate optimizers.
     */
    static int _instanceCounter=-1;
    /**
     * Handles placed on the east side. sortHandles copies this list into _eastSector and sorts the
     * copy, and getSiteCount reports its size; nothing in this file adds to it.
     */
    ArrayList _eastSet=new ArrayList();
    ArrayList _links=new ArrayList();
    ArrayList _northSet=new ArrayList();
    ArrayList _southSet=new ArrayList();
    ArrayList _westSet=new ArrayList();
    /**
     * Maps each handle bound to this node (key) to the handle at the other end of its link
     * (value). setHandleSectors walks the keys and the comparator looks up both ends through it; a
     * Hashtable holds no null keys or values.
     */
    Hashtable _handles=new Hashtable();

	/**
	 * Supplies the node array from which setHandleSectors fetches a target handle's node by its
	 * parent node ID.
	 */
	LinkOptimizer linkOptimizer;

    // A sorted list to hold handles that have a different target site on the
    // east side of the node represented by this instance.
    Object[] _eastSector=null;
    // The boundary coordinates of the node represented by this instance.
    double[] _nodeBounds=new double[8];
    /**
     * Width along the top edge, top-right x minus top-left x: bounds starting 10,20, 110,20 give
     * 100.
     */
    double getWidth(){return _nodeBounds[2]-_nodeBounds[0];}
    /**
     * Height as bottom-right y minus top-left y, so y grows downward: top-left y 20 and
     * bottom-right y 70 give 50.
     */
    double getHeight(){return _nodeBounds[5]-_nodeBounds[1];}
    
    // A sorted list to hold the handles that have a different target site on
    // the north side of the node represented by this instance.
    Object[] _northSector=null;
    // The center coordinates x- and y-value of this instance.
    private final double _cx;
    private final double _cy;
    public double getCenterX() {return _cx;}
    public double getCenterY() {return _cy;}
    
    // A sorted list to hold the handles that have a different target site on
    // the south side of the node represented by this instance.
    Object[] _southSector=null;
    // A sorted list to hold the handles that have a different target site on
    // the west side of the node represented by this instance.
    Object[] _westSector=null;
    // True if the node represented by this instance should be routed.
    boolean _shouldBeRouted=true;
    // The number of handles moved to the east side because the target
    // node is within close range.
    int _eastSiteCount=0;
    // A counter used for sorting the handles belonging to this node.
    int _handleSortCounter=0;
    int _nodeID=0;
    // The number of handles moved to the north side because the target
    // node is within close range.
    int _northSiteCount=0;
    // The number of handles moved to the south side because the target
    // node is within close range.
    int _southSiteCount=0;
    // The number of handles moved to the west side because the target
    // node is within close range.
    int _westSiteCount=0;

    /**
     * Constructor.<br><br>
     *
     * @param bounds
     * A double[8] array containing the coordinates using the
     * following order:<br><br>
     *
     * x1,y1, x2,y2, x3,y3, x4,y4
     * <ul>
     * <li>x1,y1 top-left corner
     * <li>x2,y2 top-right corner
     * <li>x3,y3 bottom-right corner
     * <li>x4,y4 bottom-left corner
     * </ul>
     * @param linkSpacing
     * The minimum distance between two adjacent links on the same side
     * of the node represented by this instance.
     * @param linkOptimizer
     * The optimizer holding all nodes.
     */
    public Node(double[] bounds, double linkSpacing, LinkOptimizer linkOptimizer) {
    	this.linkOptimizer = linkOptimizer;
        // Increase instance counter:
        _instanceCounter++;
        // The ID is the static counter after its increment, so nodes get 0, 1, 2 in order of
        // construction.
        _nodeID=_instanceCounter;
        // Get node boundaries:
        _nodeBounds=bounds;
        // The caller's array itself is kept, replacing the default new double[8], so later changes
        // the caller makes to it show here. The bounds must be stored before the center is
        // computed because getWidth and getHeight read _nodeBounds.
        double x=bounds[0];
        double y=bounds[1];
        // Center is top-left plus half the size: top-left (10,20), width 100 and height 50 give
        // (60,45). Both are final, so later edits to the bounds array do not move the center.
        _cx=x+getWidth()/2;
        _cy=y+getHeight()/2;

        // Field initializers run before this body, so this value replaces the 0.0 set where
        // _linkSpacing is declared.
        _linkSpacing=linkSpacing;
    }
    
    
    
    /**
     * Assigns a side (sector) of this node to every routed handle bound
     * to it. Sector codes: 1 north, 2 east, 3 south, 4 west.
     */
    public void setHandleSectors() {
       
        // Get the enumeration of the handles bound to this node:
        Enumeration hEnum=_handles.keys();
        Handle currHandle;
        Handle currTargetHandle;
        Node thisNode,targetNode;

        // Walk through the enumeration of handles bound to this node:
        while(hEnum.hasMoreElements()) {
            // Keys come out of the Hashtable in no defined order; each handle's side is decided on
            // its own, so only the order of counter updates depends on it.
            currHandle=(Handle)hEnum.nextElement();
            thisNode=this;
            // Skip this handle if it should not be routed:
            if(!currHandle.isRouted()) continue;
            // Stays false when position deduction is off or the handle sits in the central band,
            // which sends it to the target-based rule below.
            boolean sectorFound=false;

            if (Settings.DEDUCE_SECTORS_FROM_HANDLES) {

                // Deduce the sector from the handle position relative to
                // the node center:
               
                double nxc=thisNode.getCenterX();
                double nyc=thisNode.getCenterY();
                double nw=thisNode.getWidth();
                double nh=thisNode.getHeight();

                double hx=currHandle.getX();
                double hy=currHandle.getY();

                // Tests run east, west, south, north, so a handle in a corner region gets east or
                // west first. With center x 50 and width 100, hx above 75 is east and below 25 is
                // west; larger hy is south. A handle within the middle half on both axes matches
                // none. These four calls pass true, while the target-based branch below passes
                // false.
                if(hx>nxc+nw/4) {
                    currHandle.setHandleSector(2,true);
                    sectorFound=true;
                } else if(hx<nxc-nw/4) {
                    currHandle.setHandleSector(4,true);
                    sectorFound=true;
                } else if(hy>nyc+nh/4) {
                    currHandle.setHandleSector(3,true);
                    sectorFound=true;
                } else if(hy<nyc-nh/4) {
                    currHandle.setHandleSector(1,true);
                    sectorFound=true;
                }
               
            } 
            
            if (!sectorFound) {
                // It was not possible to find the site using the handle
                // coordinates or this feature is disabled.

                // Retrieve the target handle instance from the handle hashtable:
                currTargetHandle=(Handle)_handles.get(currHandle);

                boolean closeDistance=false;

                // Retrieve target node:
                targetNode=linkOptimizer._nodes[currTargetHandle.getParentNodeID()];

                // Gaps between the two nodes' extents on each axis, 0 when they overlap on that
                // axis; see getHorizontalDistance.
                double horizontalDistance=getHorizontalDistance(targetNode);
                double verticalDistance=getVerticalDistance(targetNode);
               
                // Close range needs both gaps below Settings.CLOSE_RANGE with close-range handling
                // and orthogonal routing both switched on. Two overlapping nodes have both gaps 0,
                // so they count as close whenever CLOSE_RANGE is positive.
                if(verticalDistance<Settings.CLOSE_RANGE &&
                        horizontalDistance<Settings.CLOSE_RANGE &&
                        Settings.CLOSE_RANGE_HANDLING &&
                        Settings.ORTHOGONAL_ROUTED ) closeDistance=true;

               
                
                // Get target sector using the coordinates of the
                // source handle and the coordinates of the target handle:
                int sector=LinkOptimizer.findTargetSector(currHandle.getNodeCenterX(),currHandle.getNodeCenterY(),currTargetHandle.getNodeCenterX(),currTargetHandle.getNodeCenterY());
                // Each code from 5 to 12 maps to a usual side and, when the nodes are close, to a
                // different side whose counter is raised. Code 5 gives north normally but west
                // when close; code 7 gives east normally but north when close. The counters add up
                // across calls, since nothing here resets them.
                switch(sector) {
                    case 0:
                        // This is an indirect link or link between two nodes
                        // that overlap each other partly or entirely. Find
                        // the north/east/south/west sector from the
                        // direction between the node centers:
                        currHandle.setHandleSector(LinkOptimizer.findTargetDirection(
                                currHandle.getNodeCenterX(),
                                currHandle.getNodeCenterY(),
                                currTargetHandle.getNodeCenterX(),
                                currTargetHandle.getNodeCenterY()),false);
                        break;

                    case 5:
                        if(closeDistance) {
                            currHandle.setHandleSector(4,false);
                            _westSiteCount+=1;
                        } else {
                            currHandle.setHandleSector(1,false);
                        }
                        break;

                    case 6:
                        if(closeDistance) {
                            currHandle.setHandleSector(2,false);
                            _eastSiteCount+=1;
                        } else {
                            currHandle.setHandleSector(1,false);
                        }
                        break;

                    case 7:
                        if(closeDistance) {
                            currHandle.setHandleSector(1,false);
                            _northSiteCount+=1;
                        } else {
                            currHandle.setHandleSector(2,false);
                        }
                        break;

                    case 8:
                        if(closeDistance) {
                            currHandle.setHandleSector(3,false);
                            _southSiteCount+=1;
                        } else {
                            currHandle.setHandleSector(2,false);
                        }
                        break;

                    case 9:
                        if(closeDistance) {
                            currHandle.setHandleSector(4,false);
                            _westSiteCount+=1;
                        } else {
                            currHandle.setHandleSector(3,false);
                        }
                        break;

                    case 10:
                        if(closeDistance) {
                            currHandle.setHandleSector(2,false);
                            _eastSiteCount+=1;
                        } else {
                            currHandle.setHandleSector(3,false);
                        }
                        break;

                    case 11:
                        if(closeDistance) {
                            currHandle.setHandleSector(1,false);
                            _northSiteCount+=1;
                        } else {
                            currHandle.setHandleSector(4,false);
                        }
                        break;

                    case 12:
                        if(closeDistance) {
                            currHandle.setHandleSector(3,false);
                            _southSiteCount+=1;
                        } else {
                            currHandle.setHandleSector(4,false);
                        }
                        break;
                    // Any code other than 0 and 5 to 12 only prints a warning and leaves the
                    // handle's sector as it was.
                    default:
                        System.out.println("WARNING: This statement should not have been reached!");
                }
            }
        }
    }


   // Sector codes: 1 north, 2 east, 3 south, 4 west.
   private Comparator _handleComparator=new Comparator() {
        // Orders two handles from one side list for sortHandles. It reads sectors set by
        // setHandleSectors and looks up each handle's link target in _handles, so both must be
        // keys there. It never returns 0: pairs that no rule matches get 1. The same-target branch
        // also writes _sameSiteTarget on the targets while comparing.
        public int compare(Object h1, Object h2) {
            Handle source1=(Handle)h1;
            Handle source2=(Handle)h2;
            Handle target1=(Handle)_handles.get(h1);
            Handle target2=(Handle)_handles.get(h2);

            // Only source1's node center is read; x,y serve as the origin of both links, with
            // x1,y1 and x2,y2 the two target node centers.
            double x=source1.getNodeCenterX();
            double y=source1.getNodeCenterY();

            double x1=target1.getNodeCenterX();
            double y1=target1.getNodeCenterY();

            double x2=target2.getNodeCenterX();
            double y2=target2.getNodeCenterY();
            double slope=0;
            double intercept=0;

            // Both links end at the same node, so the sectors and _sortIndex fields decide. For a
            // target side numbered above the source side, source1 goes first when its _sortIndex
            // is smaller; for a lower-numbered target side, when it is larger. Source north (1),
            // target south (3), indices 2 and 5 give -1.
            if(target1.getParentNodeID()==target2.getParentNodeID()) {
                // Difference only in the source and/or target site:
                if(source1.getHandleSector()==1 &&
                   target1.getHandleSector()==2 &&
                   source1._sortIndex<source2._sortIndex) return -1;
                if(source1.getHandleSector()==1 &&
                   target1.getHandleSector()==3 &&
                   source1._sortIndex<source2._sortIndex) return -1;
                if(source1.getHandleSector()==1 &&
                   target1.getHandleSector()==4 &&
                   source1._sortIndex<source2._sortIndex) return -1;
                if(source1.getHandleSector()==2 &&
                   target1.getHandleSector()==1 &&
                   source1._sortIndex>source2._sortIndex) return -1;
                if(source1.getHandleSector()==2 &&
                   target1.getHandleSector()==3 &&
                   source1._sortIndex<source2._sortIndex) return -1;
                if(source1.getHandleSector()==2 &&
                   target1.getHandleSector()==4 &&
                   source1._sortIndex<source2._sortIndex) return -1;
                if(source1.getHandleSector()==3 &&
                   target1.getHandleSector()==1 &&
                   source1._sortIndex>source2._sortIndex) return -1;
                if(source1.getHandleSector()==3 &&
                   target1.getHandleSector()==2 &&
                   source1._sortIndex>source2._sortIndex) return -1;
                if(source1.getHandleSector()==3 &&
                   target1.getHandleSector()==4 &&
                   source1._sortIndex<source2._sortIndex) return -1;
                if(source1.getHandleSector()==4 &&
                   target1.getHandleSector()==1 &&
                   source1._sortIndex>source2._sortIndex) return -1;
                if(source1.getHandleSector()==4 &&
                   target1.getHandleSector()==2 &&
                   source1._sortIndex>source2._sortIndex) return -1;
                if(source1.getHandleSector()==4 &&
                   target1.getHandleSector()==3 &&
                   source1._sortIndex>source2._sortIndex) return -1;

                // Both ends on the same side number. While source1's _sameSiteTarget is false,
                // order follows source _sortIndex ascending and both targets get the flag set.
                // Once it is true, order follows target _sortIndex descending: target indices 1
                // and 4 give 1, placing the first handle after the second.
                if(source1.getHandleSector()==1 &&
                    target1.getHandleSector()==1){
                    if (!source1._sameSiteTarget){
                        target1._sameSiteTarget = true;
                        target2._sameSiteTarget = true;
                        if (source1._sortIndex > source2._sortIndex)
                            return 1;
                        else
                            return -1;
                    } else {
                        if(target1._sortIndex<target2._sortIndex) return 1;
                        else return -1;
                    }
                }

                if(source1.getHandleSector()==2 &&
                    target1.getHandleSector()==2){
                    if (!source1._sameSiteTarget){
                        target1._sameSiteTarget = true;
                        target2._sameSiteTarget = true;
                        if (source1._sortIndex > source2._sortIndex)
                            return 1;
                        else
                            return -1;
                    } else {
                        if(target1._sortIndex<target2._sortIndex) return 1;
                        else return -1;
                    }
                }

                if(source1.getHandleSector()==3 &&
                    target1.getHandleSector()==3){
                    if (!source1._sameSiteTarget){
                        target1._sameSiteTarget = true;
                        target2._sameSiteTarget = true;
                        if (source1._sortIndex > source2._sortIndex)
                            return 1;
                        else
                            return -1;
                    } else {
                        if(target1._sortIndex<target2._sortIndex) return 1;
                        else return -1;
                    }
                }

                if(source1.getHandleSector()==4 &&
                    target1.getHandleSector()==4){
                    if (!source1._sameSiteTarget){
                        target1._sameSiteTarget = true;
                        target2._sameSiteTarget = true;
                        if (source1._sortIndex > source2._sortIndex)
                            return 1;
                        else
                            return -1;
                    } else {
                        if(target1._sortIndex<target2._sortIndex) return 1;
                        else return -1;
                    }
                }
                // Same target node with no rule matched: the first handle is placed after the
                // second.
                return 1;
            }

            // Differences in node-locations and/or angles:
            // NORTH sector:
            if(source1.getHandleSector()==1 &&
               source2.getHandleSector()==1 && !Settings.LINEAR ){
               
                // North side, non-linear mode. With the source right of both targets, the target
                // farther left is the reference. The other target is ranked by its y against the
                // reference's y when the reference is on the east side, or against the midpoint of
                // source and reference y when it is on the south side. Source (100,0), target2
                // (20,60) south, target1 (50,40): midpoint 30, and 40 > 30 gives -1, so target1
                // first.
                if(x>x1 && x>x2) {
                    //source on front of sides
                    //target1
                    if(x2<x1) {
                        if(y1<=y2+(y-y2)/2 && target2.getHandleSector()==3) return 1;
                        if(y1>y2+(y-y2)/2 && target2.getHandleSector()==3) return -1;
                        if(y1<y2 && target2.getHandleSector()==2) return 1;
                        if(y1>=y2 && target2.getHandleSector()==2) return -1;
                    //target2
                    } else if(x1<x2){
                        if(y2<=y1+(y-y1)/2 && target1.getHandleSector()==3) return -1;
                        if(y2>y1+(y-y1)/2 && target1.getHandleSector()==3) return 1;
                        if(y2<=y1 && target1.getHandleSector()==2) return -1;
                        if(y2>y1 && target1.getHandleSector()==2) return 1;
                    //same x
                    } else {
                        if(x1==x2 && y1<=y2) return 1;
                        if(x1==x2 && y1>y2) return -1;
                    }
                } else if(x<x1 && x<x2){
                    //source on back of sides
                    //target1
                    if(x2>x1) {
                        // Source left of both targets: the mirror case, with the west side taking
                        // the east side's role and results flipped, so a target above the
                        // reference level now comes first.
                        if(y1<y2+(y-y2)/2 && target2.getHandleSector()==3) return -1;
                        if(y1>=y2+(y-y2)/2 && target2.getHandleSector()==3) return 1;
                        if(y1<y2 && target2.getHandleSector()==4) return -1;
                        if(y1>=y2 && target2.getHandleSector()==4) return 1;
                    //target2
                    } else if(x2<x1){
                        if(y2<y1+(y-y1)/2 && target1.getHandleSector()==3) return 1;
                        if(y2>=y1+(y-y1)/2 && target1.getHandleSector()==3) return -1;
                        if(y2<=y1 && target1.getHandleSector()==4) return 1;
                        if(y2>y1 && target1.getHandleSector()==4) return -1;
                    //same x
                    } else {
                        if(x1==x2 && y1<=y2) return -1;
                        if(x1==x2 && y1>y2) return 1;
                    }
                // testing for same x-coordinates:
                } else {
                    // Source between the targets or level with one: on one vertical line the
                    // larger y comes first (y1 <= y2 gives 1); otherwise the target farther left
                    // comes first.
                    if(x1==x2 && y1<=y2) return 1;
                    if(x1==x2 && y1>y2) return -1;
                    if(x1<x2) return -1;
                    else return 1;
                }
            // End NORTH sector
            } else if(source1.getHandleSector()==1 &&
               source2.getHandleSector()==1 && Settings.LINEAR) {

                // Linear mode: the line y = slope*x + intercept through the source center and
                // target2's center; source (0,0) and target2 (-10,10) give slope -1 and intercept
                // 0. When x2 equals x this divides by zero, but then x is neither above nor below
                // both targets, so the last branch, which ignores the line, decides.
                slope=(y2-y)/(x2-x);
                intercept=(y*x2-y2*x)/(x2-x);

                // Source right of both targets: target1 on or below the line (larger y) comes
                // first. With target1 at (-10,20), the line gives 10 at x1, and 20 >= 10 returns
                // -1. Left of both, the result is reversed; otherwise the target farther left
                // comes first.
                if(x>x1 && x>x2) {
                    if (y1>=slope*x1+intercept) return -1;
                    else return 1;
                } else if(x<x1 && x<x2) {
                    if(y1>=slope*x1+intercept) return 1;
                    else return -1;
                } else {
                    if (x1<x2) return -1;
                    else return 1;
                }
            // EAST sector:
            } else if(source1.getHandleSector()==2 &&
               source2.getHandleSector()==2 && !Settings.LINEAR) {
                // East side, non-linear: the north scheme with axes swapped. With the source below
                // both targets, the higher target is the reference. The other is ranked by x
                // against the reference x (south reference) or against the midpoint of source and
                // reference x (west reference). Source (0,100), target2 (80,20) west, target1
                // (30,50): midpoint 40, and 30 <= 40 gives -1.
                if(y>y1 && y>y2) {
                    //source on front of sides
                    //target1
                    if(y2<y1) {
                        if(x1<=x2-(x2-x)/2 && target2.getHandleSector()==4) return -1;
                        if(x1>x2-(x2-x)/2 && target2.getHandleSector()==4) return 1;
                        if(x1<=x2 && target2.getHandleSector()==3) return -1;
                        if(x1>x2 && target2.getHandleSector()==3) return 1;
                    //target2
                    } else if(y1<y2){
                        if(x2<=x1-(x1-x)/2 && target1.getHandleSector()==4) return 1;
                        if(x2>x1-(x1-x)/2 && target1.getHandleSector()==4) return -1;
                        if(x2<=x1 && target1.getHandleSector()==3) return 1;
                        if(x2>x1 && target1.getHandleSector()==3) return -1;
                    //same y
                    } else {
                        if(y1==y2 && x1<=x2) return -1;
                        if(y1==y2 && x1>x2) return 1;
                    }
                } else if(y<y1 && y<y2){
                    //source on back of sides
                    //target1
                    if(y2>y1) {
                        // Source above both targets: the mirror case, with the north side in place
                        // of the south side and results flipped.
                        if(x1<=x2-(x2-x)/2 && target2.getHandleSector()==4) return 1;
                        if(x1>x2-(x2-x)/2 && target2.getHandleSector()==4) return -1;
                        if(x1<=x2 && target2.getHandleSector()==1) return 1;
                        if(x1>x2 && target2.getHandleSector()==1) return -1;
                    //target2
                    } else if(y2<y1){
                        if(x2<=x1-(x1-x)/2 && target1.getHandleSector()==4) return -1;
                        if(x2>x1-(x1-x)/2 && target1.getHandleSector()==4) return 1;
                        if(x2<=x1 && target1.getHandleSector()==1) return -1;
                        if(x2>x1 && target1.getHandleSector()==1) return 1;
                    //same y
                    } else {
                        if(y1==y2 && x1<=x2) return 1;
                        if(y1==y2 && x1>x2) return -1;
                    }
                // testing for same y-coordinates:
                } else {
                    // Between or level: on one row the smaller x comes first; otherwise the
                    // smaller y comes first, matching top-to-bottom placement on this side.
                    if(y1==y2 && x1<=x2) return -1;
                    if(y1==y2 && x1>x2) return 1;
                    if(y1<y2) return -1;
                    else return 1;
                }
            // END EAST sector:
            } else if(source1.getHandleSector()==2 &&
               source2.getHandleSector()==2 && Settings.LINEAR) {
               
               // Linear east mode writes the line through source and target2 as x = slope*y +
               // intercept. When y2 equals y, neither of the first two branches can hold, as on
               // the north side.
               slope=(x2-x)/(y2-y);
               intercept=(x*y2-x2*y)/(y2-y);

               // Below both targets, target1 on or right of the line goes second (1); above both,
               // first; otherwise the smaller y comes first.
               if(y>y1 && y>y2) {
                    if (x1>=slope*y1+intercept) return 1;
                    else return -1;
                } else if(y<y1 && y<y2) {
                    if(x1>=slope*y1+intercept) return -1;
                    else return 1;
                } else {
                    if (y1<y2) return -1;
                    else return 1;
                }
            // SOUTH sector:
            } else if(source1.getHandleSector()==3 &&
               source2.getHandleSector()==3 && !Settings.LINEAR) {
                // South side: the north tests with the reference's far side now north (1) and the
                // plain comparison made against a west (4) reference. y2-(y2-y)/2 is again the
                // midpoint (y+y2)/2.
                if(x>x1 && x>x2) {
                    //source on front of sides
                    //target1
                    if(x2<x1) {
                        if(y1<=y2-(y2-y)/2 && target2.getHandleSector()==1) return 1;
                        if(y1>y2-(y2-y)/2 && target2.getHandleSector()==1) return -1;
                        if(y1<=y2 && target2.getHandleSector()==4) return 1;
                        if(y1>y2 && target2.getHandleSector()==4) return -1;
                    //target2
                    } else if(x1<x2){
                        if(y2<=y1-(y1-y)/2 && target1.getHandleSector()==1) return -1;
                        if(y2>y1-(y1-y)/2 && target1.getHandleSector()==1) return 1;
                        if(y2<=y1 && target1.getHandleSector()==4) return -1;
                        if(y2>y1 && target1.getHandleSector()==4) return 1;
                    //same x
                    } else {
                        if(x1==x2 && y1<=y2) return 1;
                        if(x1==x2 && y1>y2) return -1;
                    }
                } else if(x<x1 && x<x2){
                    //source on back of sides
                    //target1
                    if(x2>x1) {
                        if(y1<=y2-(y2-y)/2 && target2.getHandleSector()==1) return -1;
                        if(y1>y2-(y2-y)/2 && target2.getHandleSector()==1) return 1;
                        if(y1<=y2 && target2.getHandleSector()==4) return -1;
                        if(y1>y2 && target2.getHandleSector()==4) return 1;
                    //target2
                    } else if(x2<x1){
                        if(y2<=y1-(y1-y)/2 && target1.getHandleSector()==1) return 1;
                        if(y2>y1-(y1-y)/2 && target1.getHandleSector()==1) return -1;
                        if(y2<=y1 && target1.getHandleSector()==4) return 1;
                        if(y2>y1 && target1.getHandleSector()==4) return -1;
                    //same x
                    } else {
                        if(x1==x2 && y1<=y2) return -1;
                        if(x1==x2 && y1>y2) return 1;
                    }
                // testing for same x-coordinates:
                } else {
                    // Between or level: in one column the smaller y comes first; otherwise the
                    // target farther right comes first. This is the reverse of north and matches
                    // the right-to-left placement of this side in sortHandles.
                    if(x1==x2 && y1<=y2) return -1;
                    if(x1==x2 && y1>y2) return 1;
                    if(x1<x2) return 1;
                    else return -1;
                }
            // END SOUTH sector:
            } else if(source1.getHandleSector()==3 &&
               source2.getHandleSector()==3 && Settings.LINEAR) {

                // Same line as the linear north case. Here target1 strictly below the line (larger
                // y) comes first when the source is right of both, and ties give 1.
                slope=(y2-y)/(x2-x);
                intercept=(y*x2-y2*x)/(x2-x);

                if(x>x1 && x>x2) {
                    if (y1>slope*x1+intercept) return -1;
                    else return 1;
                } else if(x<x1 && x<x2) {
                    if(y1>slope*x1+intercept) return 1;
                    else return -1;
                } else {
                    // Otherwise the target farther right comes first.
                    if (x1<x2) return 1;
                    else return -1;
                }
            // WEST sector:
            } else if(source1.getHandleSector()==4 &&
               source2.getHandleSector()==4 && !Settings.LINEAR) {
                // West side: the east scheme mirrored left to right. East (2) and south (3) are
                // the reference sides when the source is below both targets, and east and north
                // (1) when above. x2+(x-x2)/2 is the midpoint (x+x2)/2.
                if(y>y1 && y>y2) {
                    //source on front of sides
                    //target1
                    if(y2<y1) {
                        if(x1<x2+(x-x2)/2 && target2.getHandleSector()==2) return -1;
                        if(x1>=x2+(x-x2)/2 && target2.getHandleSector()==2) return 1;
                        if(x1<x2 && target2.getHandleSector()==3) return -1;
                        if(x1>=x2 && target2.getHandleSector()==3) return 1;
                    //target2
                    } else if(y1<y2){
                        if(x2<=x1+(x-x1)/2 && target1.getHandleSector()==2) return 1;
                        if(x2>x1+(x-x1)/2 && target1.getHandleSector()==2) return -1;
                        if(x2<x1 && target1.getHandleSector()==3) return 1;
                        if(x2>=x1 && target1.getHandleSector()==3) return -1;
                    //same y
                    } else {
                        if(y1==y2 && x1<=x2) return -1;
                        if(y1==y2 && x1>x2) return 1;
                    }
                } else if(y<y1 && y<y2){
                    //source on back of sides
                    //target1
                    if(y2>y1) {
                        if(x1<x2+(x-x2)/2 && target2.getHandleSector()==2) return 1;
                        if(x1>=x2+(x-x2)/2 && target2.getHandleSector()==2) return -1;
                        if(x1<x2 && target2.getHandleSector()==1) return 1;
                        if(x1>=x2 && target2.getHandleSector()==1) return -1;
                    //target2
                    } else if(y2<y1){
                        if(x2<x1+(x-x1)/2 && target1.getHandleSector()==2) return -1;
                        if(x2>=x1+(x-x1)/2 && target1.getHandleSector()==2) return 1;
                        if(x2<x1 && target1.getHandleSector()==1) return -1;
                        if(x2>=x1 && target1.getHandleSector()==1) return 1;
                    //same y
                    } else {
                        if(y1==y2 && x1<=x2) return 1;
                        if(y1==y2 && x1>x2) return -1;
                    }
                // testing for same y-coordinates:
                } else {
                    // Between or level: on one row the larger x comes first; otherwise the larger
                    // y comes first, matching the bottom-to-top placement of this side.
                    if(y1==y2 && x1<=x2) return 1;
                    if(y1==y2 && x1>x2) return -1;
                    if(y1<=y2) return 1;
                    else return -1;
                }
            // END WEST sector:
            } else if(source1.getHandleSector()==4 &&
               source2.getHandleSector()==4 && Settings.LINEAR) {
               
               // The same x = slope*y + intercept line as the linear east case, with the same
               // reason that y2 equal to y never reaches it.
               slope=(x2-x)/(y2-y);
               intercept=(x*y2-x2*y)/(y2-y);

               if(y>y1 && y>y2) {
                    if (x1>=slope*y1+intercept) return 1;
                    else return -1;
                } else if(y<y1 && y<y2) {
                    if(x1>=slope*y1+intercept) return -1;
                    else return 1;
                } else {
                    // Otherwise the larger y comes first.
                    if (y1<y2) return 1;
                    else return -1;
                }
            }

            // Reached when the two sources are on different sides, or when a non-linear branch
            // matches none of its tests, such as a reference target on a side that branch does not
            // check.
            return 1;
        }

        // Returns false for every object, itself included.
        public boolean equals(Object o) {
            return false;
        }
    };
    /**
     * Minimum gap between neighbouring handles on one side, taken from the constructor argument.
     */
    private double _linkSpacing=0.0;

    /**
     * Fills the four sector arrays from the side lists, sorts each, and writes each handle's
     * offsets. Along a side the sorted order runs clockwise: north left to right, east top to
     * bottom, south right to left, west bottom to top. Across the side, a handle with a fixed
     * sector gets 0; any other gets half the node size plus 0.1, outward.
     */
    public void sortHandles() {
        Handle currHandle;
        int sortFactor=0;
        int linkCount=0;
        double spacing=0;
        double currDistance=0;
        double blockSize=0;
       
        // Half width from the top edge, half height from bottom-left y minus top-left y.
        double halfXBounds=(_nodeBounds[2]-_nodeBounds[0])*0.5;
        double halfYBounds=(_nodeBounds[7]-_nodeBounds[1])*0.5;

        // Place the edges slightly outside half the node width and height:
        halfXBounds=halfXBounds+0.1;
        halfYBounds=halfYBounds+0.1;
       
        sortFactor=Settings.DEDUCE_SECTORS_FROM_HANDLES?0:1;
        // toArray returns a new array, so sorting it leaves _northSet in its own order.
        _northSector=_northSet.toArray();
        // sort the handles with the comparator defined above
        Arrays.sort(_northSector,_handleComparator);

        _eastSector=_eastSet.toArray();
        Arrays.sort(_eastSector,_handleComparator);

        _southSector=_southSet.toArray();
        Arrays.sort(_southSector,_handleComparator);

       _westSector=_westSet.toArray();
       Arrays.sort(_westSector,_handleComparator);

       // finding out number of links for each side and assign their position on the
       // spot
       
      // northSector
      
        linkCount=(_northSector.length);
        // Counts each link as one unit wide, plus _linkSpacing between neighbours: 3 links with
        // spacing 10 need 3+20 = 23. An empty side gives minus the spacing, takes the else branch,
        // and the loop below does nothing.
        blockSize=linkCount+(linkCount-1)*_linkSpacing;
        // Too wide for the top edge: split the edge into equal cells with each handle in the
        // middle of its cell. Width 10 and 4 links give spacing 2.5 and distances 1.25, 3.75,
        // 6.25, 8.75.
        if(blockSize>_nodeBounds[2]-_nodeBounds[0]) {
            spacing=(_nodeBounds[2]-_nodeBounds[0])/((double)linkCount);
            currDistance=spacing*0.5;
        } else {
            spacing=_linkSpacing;
            // Otherwise pack at _linkSpacing around the middle; both formulas equal half size
            // minus (count-1)/2 spacings. Width 100 (half 50.1), 3 links and spacing 10 start at
            // 40.1, giving x offsets -10, 0, 10; 2 links start at 45.1, giving -5 and 5.
            if(linkCount%2==0)
                currDistance=halfXBounds-_linkSpacing*0.5-(linkCount-2)*0.5*_linkSpacing;
            else
                currDistance=halfXBounds-(linkCount-1)*0.5*_linkSpacing;
        }
        for(int i=0;i<_northSector.length;i++) {
            currHandle=(Handle)_northSector[i];
            // A handle with a fixed sector gets factor 0 and so a y offset of 0; others get minus
            // (half height + 0.1).
            sortFactor=(currHandle.isSectorFixed())?0:1;
            // Distances run from the left edge, so x offsets grow left to right.
            currHandle.setOffsetX(-halfXBounds+currDistance);
            currHandle.setOffsetY(-halfYBounds*sortFactor);
            currDistance+=spacing;
        }

        //eastSector
       
        linkCount=_eastSector.length;
        blockSize=linkCount+(linkCount-1)*_linkSpacing;
        // The east side length is bottom-right y minus top-right y.
        if(blockSize>_nodeBounds[5]-_nodeBounds[3]) {
            spacing=(_nodeBounds[5]-_nodeBounds[3])/((double)linkCount);
            currDistance=spacing*0.5;
        } else {
            spacing=_linkSpacing;
            if(linkCount%2==0)
                currDistance=halfYBounds-_linkSpacing*0.5-(linkCount-2)*0.5*_linkSpacing;
            else
                currDistance=halfYBounds-(linkCount-1)*0.5*_linkSpacing;
        }
        for(int i=0;i<_eastSector.length;i++) {
            currHandle=(Handle)_eastSector[i];
            sortFactor=(currHandle.isSectorFixed())?0:1;
            // y offsets grow top to bottom along the east side.
            currHandle.setOffsetX(halfXBounds*sortFactor);
            currHandle.setOffsetY(-halfYBounds+currDistance);
            currDistance+=spacing;
        }
      
        //southSector
      
       
       linkCount=_southSector.length;
       blockSize=linkCount+(linkCount-1)*_linkSpacing;
       // The south side length is bottom-right x minus bottom-left x.
       if(blockSize>_nodeBounds[4]-_nodeBounds[6]) {
           spacing=(_nodeBounds[4]-_nodeBounds[6])/((double)linkCount);
           currDistance=spacing*0.5;
       } else {
           spacing=_linkSpacing;
           if(linkCount%2==0)
               currDistance=halfXBounds-_linkSpacing*0.5-(linkCount-2)*0.5*_linkSpacing;
           else
               currDistance=halfXBounds-(linkCount-1)*0.5*_linkSpacing;
       }
       for(int i=0;i<_southSector.length;i++) {
           currHandle=(Handle)_southSector[i];
           sortFactor=(currHandle.isSectorFixed())?0:1;
           // Subtracting the distance runs the south side right to left, so the first sorted
           // handle sits rightmost, continuing clockwise from the east side.
           currHandle.setOffsetX(halfXBounds-currDistance);
           currHandle.setOffsetY(halfYBounds*sortFactor);
           currDistance+=spacing;
       }

        //Westsector
       
        linkCount=_westSector.length;
       
        blockSize=linkCount+(linkCount-1)*_linkSpacing;
        
        // The west side length is bottom-left y minus top-left y, the same span as halfYBounds.
        if(blockSize>_nodeBounds[7]-_nodeBounds[1]) {
            spacing=(_nodeBounds[7]-_nodeBounds[1])/((double)linkCount);
            
            currDistance=spacing*0.5;
           
        } else {
            spacing=_linkSpacing;
           
            if(linkCount%2==0)
                currDistance=halfYBounds-_linkSpacing*0.5-(linkCount-2)*0.5*_linkSpacing;
            else
                currDistance=halfYBounds-(linkCount-1)*0.5*_linkSpacing;
        }

        for(int i=0;i<_westSector.length;i++) {
            currHandle=(Handle)_westSector[i];
            sortFactor=(currHandle.isSectorFixed())?0:1;
            currHandle.setOffsetX(-halfXBounds*sortFactor);
            // Subtracting the distance places the first sorted handle lowest, so the west side
            // runs bottom to top.
            currHandle.setOffsetY(halfYBounds-currDistance);
            currDistance+=spacing;
        }
    }
    /**
     * Get the number of handles assigned to the given side of this node.
     *
     * @param sector
     * Code defining the side. Possible values:
     * 1 (north), 2 (east), 3 (south), 4 (west)
     * @return
     * The number of handles on the given side, or 0 for any other value.
     */
    public int getSiteCount(int sector) {
        // Counts entries in the side lists, not in the sorted sector arrays, so it gives the same
        // answer before and after sortHandles. The null checks only matter if a list field is set
        // to null, since each starts as an empty ArrayList.
        switch(sector) {
            case 2:
                return _eastSet==null?0:_eastSet.size();
            case 1:
                return _northSet==null?0:_northSet.size();
            case 3:
                return _southSet==null?0:_southSet.size();
            case 4:
                return _westSet==null?0:_westSet.size();
            default:
                return 0;
        }
    }

    /**
     * Gap between the x ranges of two nodes, with top-left x as left and bottom-right x as right;
     * the node with the smaller left edge counts as the left one. This node spanning 0 to 10 and
     * the other 15 to 20 give 5; the other spanning 5 to 20 gives max(-5,0) = 0.
     */
    private double getHorizontalDistance(Node other) {
          double left1=_nodeBounds[0];
          double right1=_nodeBounds[4];
          double left2=other._nodeBounds[0];
          double right2=other._nodeBounds[4];
          double dist;
          
          if(left1<=left2)
              dist=Math.max(left2-right1,0);
          else
              dist=Math.max(left1-right2,0);
          
          
          return dist;
      }

      /**
       * Same as the horizontal gap, with top-left y as top and bottom-right y as bottom. Since y
       * grows downward, the node with the smaller top is the upper one: this node spanning 0 to 20
       * and the other starting at 30 give 10.
       */
      public double getVerticalDistance(Node other) {
          double top1=_nodeBounds[1];
          double bottom1=_nodeBounds[5];
          double top2=other._nodeBounds[1];
          double bottom2=other._nodeBounds[5];
          double dist;
          
          if(top1<=top2)
              dist=Math.max(top2-bottom1,0);
          else
              dist=Math.max(top1-bottom2,0);
         
          return dist;
      }
}
