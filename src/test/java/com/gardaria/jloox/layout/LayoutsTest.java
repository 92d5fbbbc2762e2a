/*
 * Runs each layout manager over the same six-node tree, rebuilt before every test, and checks the
 * geometry it leaves behind. Most tests go through manage, which adds the layout to the graph and
 * then hands it the nodes and/or links, and most expect 0 from run. Two helpers do the shared
 * checks: one finds any two overlapping nodes, the other finds a child that is not wholly below
 * its parent. The last test saves every layout class, reads it back into a fresh instance and
 * compares the result.
 */
package com.gardaria.jloox.layout;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.gardaria.jloox.LxAbstractGraph;
import com.gardaria.jloox.LxAbstractLink;
import com.gardaria.jloox.LxAbstractPolyline;
import com.gardaria.jloox.LxComponent;
import com.gardaria.jloox.LxLayoutManager;
import com.gardaria.jloox.LxLink;
import com.gardaria.jloox.LxRectangle;
import com.gardaria.jloox.LxSaveUtils;

import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.HashSet;

import org.junit.Before;
import org.junit.Test;

/** Runs each layout on a small tree (root; a, b; c, d under a; e under b) of 40 x 20 nodes that
    start piled up, and checks what it computed. */
public class LayoutsTest {

    /**
     * A 400 x 400 square whose centre, (200,200), is the point that the circle checks measure
     * from.
     */
    static final Rectangle2D AREA = new Rectangle2D.Double(0, 0, 400, 400);
    /**
     * Each pair is parent then child; links run from the first index to the second, and
     * assertChildrenBelowParents reads the pairs the same way.
     */
    static final int[][] TREE = { { 0, 1 }, { 0, 2 }, { 1, 3 }, { 1, 4 }, { 2, 5 } };

    LxAbstractGraph graph;
    LxComponent[] nodes;
    LxLink[] links;

    @Before
    public void buildTree() {
        graph = new LxAbstractGraph() {};
        nodes = new LxComponent[6];
        for (int i = 0; i < nodes.length; i++) {
            // Node i starts at (10i, 5i), so neighbouring 40 x 20 boxes overlap and the overlap
            // checks only pass once a layout has moved them apart.
            nodes[i] = new LxRectangle(new Rectangle2D.Double(10 * i, 5 * i, 40, 20));
            graph.add(nodes[i]);
        }
        links = new LxLink[TREE.length];
        for (int i = 0; i < links.length; i++)
            graph.add(links[i] = link(TREE[i][0], TREE[i][1]));
    }

    /**
     * Joins handle 0 of both nodes; the link bundle test relies on a second link made this way
     * sharing both handles with the first.
     */
    LxLink link(int from, int to) {
        return new LxLink(nodes[from].getHandle(0), nodes[to].getHandle(0));
    }

    /**
     * Adds the layout to the graph before any members; the flags pick which members it gets, and
     * returning the layout lets a test chain run.
     */
    LxLayoutManager manage(LxLayoutManager layout, boolean withNodes, boolean withLinks) {
        graph.add(layout);
        for (int i = 0; withNodes && i < nodes.length; i++)
            layout.add(nodes[i]);
        for (int i = 0; withLinks && i < links.length; i++)
            layout.add(links[i]);
        return layout;
    }

    /**
     * Tests each unordered pair once (j < i), which is 15 pairs for six nodes.
     */
    void assertNoOverlap() {
        for (int i = 0; i < nodes.length; i++)
            for (int j = 0; j < i; j++)
                assertFalse("nodes " + i + " and " + j + " overlap",
                            nodes[i].getBounds2D().intersects(nodes[j].getBounds2D()));
    }

    /**
     * The child's top must lie strictly below the parent's bottom edge, so a child whose centre is
     * merely lower still fails.
     */
    void assertChildrenBelowParents() {
        for (int i = 0; i < TREE.length; i++)
            assertTrue(nodes[TREE[i][1]].getY() > nodes[TREE[i][0]].getY() + nodes[TREE[i][0]].getHeight());
    }

    static double distance(LxComponent c1, LxComponent c2) {
        return c1.getCenter().distance(c2.getCenter());
    }

    @Test
    public void treePutsChildrenBelowTheirParent() {
        LxTreeLayout tree = new LxTreeLayout(AREA);
        tree.setRoot(nodes[0]);
        tree.setOrientation(LxTreeLayout.ROOT_TOP);
        assertEquals(0, manage(tree, true, false).run());
        assertChildrenBelowParents();
        assertNoOverlap();
    }

    @Test
    public void balloonTreePutsSiblingsOnACircleAroundTheirParent() {
        LxBalloonTreeLayout balloon = new LxBalloonTreeLayout(AREA);
        balloon.setRoot(nodes[0]);
        assertEquals(0, manage(balloon, true, false).run());
        assertEquals(distance(nodes[0], nodes[1]), distance(nodes[0], nodes[2]), 0.5);
        assertEquals(distance(nodes[1], nodes[3]), distance(nodes[1], nodes[4]), 0.5);
        assertTrue(distance(nodes[0], nodes[3]) > distance(nodes[0], nodes[1]));
        assertNoOverlap();
    }

    @Test
    public void hierarchicalPutsEachLevelBelowTheOneBefore() {
        // No root is set here, unlike in the tree tests; nodes 1 and 2 share a level, so their
        // centres must match exactly.
        assertEquals(0, manage(new LxHierarchicalLayout(null, AREA), true, false).run());
        assertChildrenBelowParents();
        assertEquals(nodes[1].getCenterY(), nodes[2].getCenterY(), 0);
        assertNoOverlap();
    }

    @Test
    public void hierarchicalRejectsACycleNotReachedFromTheRoot() {
        // Adding 5 -> 2 closes a cycle between b and e, while the root, c, is a leaf that reaches
        // neither node.
        graph.add(link(5, 2));
        LxHierarchicalLayout layout = new LxHierarchicalLayout(null, AREA);
        layout.setPopupPolicy(LxHierarchicalLayout.DISPLAY_POPUP_DISABLED);
        layout.setRoot(nodes[3]);
        assertEquals(LxHierarchicalLayout.ERROR_GRAPH_CONTAINS_CYCLES, manage(layout, true, false).run());
    }

    @Test
    public void hierarchyRanksChildrenBelowTheirParent() {
        // The hierarchy layout is given the links as well, and its return value is not checked.
        manage(new LxHierarchyLayout(AREA), true, true).run();
        assertChildrenBelowParents();
        assertNoOverlap();
    }

    @Test
    public void springKeepsLinkedNodesAtTheSameDistance() {
        assertEquals(0, manage(new LxSpringLayout(AREA), true, false).run());
        double min = Double.MAX_VALUE, max = 0;
        for (int i = 0; i < TREE.length; i++) {
            double d = distance(nodes[TREE[i][0]], nodes[TREE[i][1]]);
            min = Math.min(min, d);
            max = Math.max(max, d);
        }
        // Linked distances may differ by under half: if the shortest is 80, the longest must stay
        // below 120.
        assertTrue(min + " .. " + max, max < 1.5 * min);
        assertNoOverlap();
    }

    @Test
    public void springLaysOutUnconnectedGroupsApart() {
        // Dropping root-a and root-b leaves three groups (root alone, a-c-d, b-e); only the
        // overlap check is made.
        graph.remove(links[0]);
        graph.remove(links[1]);
        manage(new LxSpringLayout(AREA), true, false).run();
        assertNoOverlap();
    }

    @Test
    public void circularPutsNodesOnACircle() {
        assertEquals(0, manage(new LxCircularLayout(AREA), true, false).run());
        Point2D centre = new Point2D.Double(AREA.getCenterX(), AREA.getCenterY());
        // All six centres must lie within 0.5 of the same distance from (200,200).
        for (int i = 1; i < nodes.length; i++)
            assertEquals(centre.distance(nodes[0].getCenter()), centre.distance(nodes[i].getCenter()), 0.5);
    }

    @Test
    public void tablePutsNodesOnAGridInTheArea() {
        assertEquals(0, manage(new LxTableLayout(AREA), true, false).run());
        HashSet xs = new HashSet(), ys = new HashSet();
        for (int i = 0; i < nodes.length; i++) {
            assertTrue(AREA.contains(nodes[i].getBounds2D()));
            xs.add(new Long(Math.round(nodes[i].getCenterX())));
            ys.add(new Long(Math.round(nodes[i].getCenterY())));
        }
        // The distinct rounded column and row centres may multiply to at most 9; for example, 3
        // columns by 2 rows holds the six nodes.
        assertTrue(xs + " " + ys, xs.size() * ys.size() <= 9);
        assertNoOverlap();
    }

    @Test
    public void tierPutsEachTierOnOneLineBelowThePreviousOne() {
        LxTierLayout tier = new LxTierLayout(AREA);
        // Depths mirror TREE. The nodes go to the tier layout with their depth, so manage is not
        // used and the layout is added to the graph directly.
        int[] depth = { 0, 1, 1, 2, 2, 2 };
        for (int i = 0; i < nodes.length; i++)
            tier.add(nodes[i], depth[i]);
        graph.add(tier);
        assertEquals(0, tier.run());
        assertEquals(nodes[1].getCenterY(), nodes[2].getCenterY(), 0);
        assertEquals(nodes[3].getCenterY(), nodes[5].getCenterY(), 0);
        assertChildrenBelowParents();
        assertNoOverlap();
    }

    @Test
    public void busLinesNodesUpAlongTheBus() {
        // Without the tree links, the only link of each node is the one to the bus added below,
        // which is why getLinks(...)[0] is that link.
        for (int i = 0; i < links.length; i++)
            graph.remove(links[i]);
        LxBusLayout layout = new LxBusLayout(AREA);
        LxAbstractPolyline bus = layout.getBusNode();
        graph.add(bus);
        for (int i = 0; i < nodes.length; i++)
            graph.add(new LxLink(nodes[i].getHandle(0), bus.getHandle(0)));
        assertEquals(0, manage(layout, true, false).run());
        Point2D[] points = bus.getPoints();
        // The bus must be horizontal; every node must end above it, and every link must end on its
        // line within 0.5.
        assertEquals(points[0].getY(), points[points.length - 1].getY(), 0);
        for (int i = 0; i < nodes.length; i++) {
            assertTrue(nodes[i].getY() + nodes[i].getHeight() < points[0].getY());
            LxAbstractLink link = graph.getLinks(nodes[i])[0];
            assertEquals(points[0].getY(), link.getPathPoint(link.getPathPointCount() - 1).getY(), 0.5);
        }
        assertNoOverlap();
    }

    @Test
    public void randomPlacesNodesInTheArea() {
        manage(new LxRandomLayout(AREA), true, false).run();
        for (int i = 0; i < nodes.length; i++)
            assertTrue(AREA.contains(nodes[i].getBounds2D()));
    }

    @Test
    public void declutterLeavesNoOverlap() {
        LxDeclutterLayout declutter = new LxDeclutterLayout(AREA);
        // A reference zoom factor of 1.0 is set before the run.
        declutter.useReferenceZoomFactor(1.0);
        assertEquals(0, manage(declutter, true, false).run());
        assertNoOverlap();
    }

    @Test
    public void routingGivesLinksOrthogonalPathsAvoidingNodes() {
        // A table layout first spreads the nodes apart, so routing starts from separated nodes.
        manage(new LxTableLayout(AREA), true, false).run();
        LxRoutingLayout routing = new LxRoutingLayout();
        routing.setBounds(AREA);
        assertEquals(0, manage(routing, true, true).run());
        for (int l = 0; l < links.length; l++) {
            Point2D[] p = links[l].getPathPoints();
            assertTrue(p.length > 2);
            // the first and last segments run inside the end nodes, from their centres
            for (int i = 2; i < p.length - 1; i++) {
                assertTrue(p[i - 1].getX() == p[i].getX() || p[i - 1].getY() == p[i].getY());
                for (int n = 0; n < nodes.length; n++) {
                    Rectangle2D r = nodes[n].getBounds2D();
                    if (nodes[n] != links[l].getHandle1().getComponent() && nodes[n] != links[l].getHandle2().getComponent())
                        assertFalse(new Line2D.Double(p[i - 1], p[i]).intersects(r));
                }
            }
        }
    }

    @Test
    public void linkBundleSpreadsLinksJoiningTheSameHandles() {
        manage(new LxTableLayout(AREA), true, false).run();
        // Duplicates link 0, joining the same two handles, which is the case createIfNecessary
        // must answer with a bundle.
        LxLink twin = link(0, 1);
        graph.add(twin);
        LxLinkBundle bundle = LxLinkBundle.createIfNecessary(twin);
        assertNotNull(bundle);
        assertEquals(0, bundle.run());
        Point2D[] p1 = links[0].getPathPoints(), p2 = twin.getPathPoints();
        assertEquals(4, p1.length);
        assertEquals(p1[0], p2[0]);
        assertEquals(p1[3], p2[3]);
        // Both paths must keep the same ends and have four points, while their first bends lie at
        // least 9.9 apart.
        assertTrue(p1[1].distance(p2[1]) >= 9.9);
    }

    @Test
    public void linkBridgerPutsABridgeOnCrossingLinks() {
        // Link 0 runs (0,0) to (200,200) and the new link runs (0,200) to (200,0), so the two
        // cross at (100,100).
        nodes[0].setCenter(0, 0);
        nodes[1].setCenter(200, 200);
        nodes[3].setCenter(0, 200);
        nodes[4].setCenter(200, 0);
        LxLink cross = link(3, 4);
        graph.add(cross);
        LxLinkBridger bridger = new LxLinkBridger(AREA);
        graph.add(bridger);
        bridger.add(links[0]);
        bridger.add(cross);
        bridger.run();
        int curves = 0;
        for (int i = 0; i < links[0].getPathSegmentCount(); i++)
            curves += links[0].getPathSegmentType(i) == 2 ? 1 : 0;
        for (int i = 0; i < cross.getPathSegmentCount(); i++)
            curves += cross.getPathSegmentType(i) == 2 ? 1 : 0;
        // Across both links, exactly one segment of type 2 is expected.
        assertEquals(1, curves);
    }

    @Test
    public void labelOptimizerKeepsLinkLabelsOffTheNodes() {
        LxTreeLayout tree = new LxTreeLayout(AREA);
        tree.setRoot(nodes[0]);
        manage(tree, true, false).run();
        LxLabelOptimizer optimizer = new LxLabelOptimizer(AREA);
        // The optimizer is given the nodes, already spread by the tree layout; each link gets its
        // label before it is registered.
        manage(optimizer, true, false);
        for (int i = 0; i < links.length; i++) {
            links[i].setLabel("link " + i);
            optimizer.addAnnotatedLink(links[i]);
        }
        optimizer.run();
        for (int i = 0; i < links.length; i++)
            for (int n = 0; n < nodes.length; n++)
                assertFalse(links[i].getLabelBounds().intersects(nodes[n].getBounds2D()));
    }

    @Test
    public void serializerRunsItsLayoutsInOrder() {
        // The serializer is never added to the graph. Table runs first and circle second, so the
        // circle check below passes only if the circle result is the one left.
        LxLayoutSerializer serializer = new LxLayoutSerializer();
        LxLayoutManager table = new LxTableLayout(AREA), circle = new LxCircularLayout(AREA);
        serializer.addLayout(table);
        serializer.addLayout(circle);
        for (int i = 0; i < nodes.length; i++) {
            table.add(nodes[i]);
            circle.add(nodes[i]);
        }
        serializer.run();
        Point2D centre = new Point2D.Double(AREA.getCenterX(), AREA.getCenterY());
        for (int i = 1; i < nodes.length; i++)
            assertEquals(centre.distance(nodes[0].getCenter()), centre.distance(nodes[i].getCenter()), 0.5);
    }

    @Test
    public void everyLayoutReadsBackWhatItSaved() throws Exception {
        Class[] classes = { LxTreeLayout.class, LxBalloonTreeLayout.class, LxHierarchicalLayout.class,
                            LxHierarchyLayout.class, LxSpringLayout.class, LxCircularLayout.class,
                            LxTableLayout.class, LxTierLayout.class, LxBusLayout.class, LxRandomLayout.class,
                            LxDeclutterLayout.class, LxRoutingLayout.class, LxLinkBundle.class,
                            LxLinkBridger.class, LxLabelOptimizer.class, LxLayoutSerializer.class };
        for (int c = 0; c < classes.length; c++) {
            // Every class is built with its no-argument constructor, then given bounds and
            // propagate false, which the copy must keep.
            LxLayoutManager layout = (LxLayoutManager)classes[c].newInstance();
            layout.setBounds(AREA);
            layout.setPropagate(false);
            // The bridger and the bundle take a link instead of nodes, and the tier layout takes
            // no members here.
            boolean links = layout instanceof LxLinkBridger || layout instanceof LxLinkBundle;
            manage(layout, !links && !(layout instanceof LxTierLayout), false);
            if (links)
                layout.add(this.links[0]);
            if (layout instanceof LxSpringLayout)
                ((LxSpringLayout)layout).setNodeConstraints(nodes[2], new LxSpringNodeConstraints(true, 2));
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            layout.saveAsJLX(out);
            LxLayoutManager copy = (LxLayoutManager)classes[c].newInstance();
            graph.add(copy);
            copy.readFromJLX(new ByteArrayInputStream(out.toByteArray()), "2.0.0");
            // Post-processing runs after the read and before the copy is compared.
            LxSaveUtils.runPostProcessing();
            assertEquals(classes[c].getName(), layout.getComponentCount(), copy.getComponentCount());
            assertEquals(layout.getBounds2D(), copy.getBounds2D());
            assertFalse(copy.getPropagate());
            if (copy instanceof LxSpringLayout)
                assertTrue(((LxSpringLayout)copy).getNodeConstraints(nodes[2]).isFixed());
            ByteArrayOutputStream again = new ByteArrayOutputStream();
            copy.saveAsJLX(again);
            // Saving the copy must give exactly the bytes saved from the original.
            assertArrayEquals(classes[c].getName(), out.toByteArray(), again.toByteArray());
        }
    }
}
