/*
 * Shows the library's layouts on one fixed six-node tree: each demo builds a graph whose nodes
 * start overlapping, hands nodes and/or links to a layout, runs it and prints every node centre
 * and every link's path points. Most layouts get a fresh instance, so they never start from an
 * earlier result. Routing, bundle, bridger and label optimizer instead reuse an instance whose
 * nodes a table layout has just placed. Layouts that take their components through their own
 * methods are run with both flags false.
 */
package com.gardaria.jloox.example;

import com.gardaria.jloox.LxAbstractGraph;
import com.gardaria.jloox.LxAbstractLink;
import com.gardaria.jloox.LxAbstractPolyline;
import com.gardaria.jloox.LxComponent;
import com.gardaria.jloox.LxLabel;
import com.gardaria.jloox.LxLayoutManager;
import com.gardaria.jloox.LxLink;
import com.gardaria.jloox.LxRectangle;
import com.gardaria.jloox.layout.LxBalloonTreeLayout;
import com.gardaria.jloox.layout.LxBusLayout;
import com.gardaria.jloox.layout.LxCircularLayout;
import com.gardaria.jloox.layout.LxDeclutterLayout;
import com.gardaria.jloox.layout.LxHierarchicalLayout;
import com.gardaria.jloox.layout.LxHierarchyLayout;
import com.gardaria.jloox.layout.LxLabelOptimizer;
import com.gardaria.jloox.layout.LxLayoutSerializer;
import com.gardaria.jloox.layout.LxLinkBridger;
import com.gardaria.jloox.layout.LxLinkBundle;
import com.gardaria.jloox.layout.LxRandomLayout;
import com.gardaria.jloox.layout.LxRoutingLayout;
import com.gardaria.jloox.layout.LxSpringLayout;
import com.gardaria.jloox.layout.LxTableLayout;
import com.gardaria.jloox.layout.LxTierLayout;
import com.gardaria.jloox.layout.LxTreeLayout;

import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

/**
 * Builds a small tree of six nodes and five links, runs each layout on its own copy of it and
 * prints the positions computed: the centre of every node and the path of every link.
 */
public class LayoutExample {

    /**
     * NAMES indexes the nodes, each LINKS pair is a parent and child index into it, and DEPTH is
     * each node's depth: c (index 3) hangs from a (index 1), which hangs from root, so its depth
     * is 2.
     */
    static final String[] NAMES = { "root", "a", "b", "c", "d", "e" };
    static final int[][] LINKS = { { 0, 1 }, { 0, 2 }, { 1, 3 }, { 1, 4 }, { 2, 5 } };
    static final int[] DEPTH = { 0, 1, 1, 2, 2, 2 };
    /**
     * The 400 by 300 area handed to every layout that takes one.
     */
    static final Rectangle2D AREA = new Rectangle2D.Double(0, 0, 400, 300);

    /**
     * One graph per instance holds the nodes, links and layouts of all its runs.
     */
    final LxAbstractGraph graph = new LxAbstractGraph() {};
    final LxComponent[] nodes = new LxComponent[NAMES.length];
    final LxLink[] links = new LxLink[LINKS.length];

    /** The nodes start piled up near the origin, overlapping. */
    LayoutExample() {
        // Node i is a 40 by 20 box with corner (10i, 5i), so node 1 at (10,5) and node 2 at
        // (20,10) overlap and the layouts have something to spread.
        for (int i = 0; i < nodes.length; i++) {
            nodes[i] = new LxRectangle(new Rectangle2D.Double(10 * i, 5 * i, 40, 20));
            nodes[i].setName(NAMES[i]);
            graph.add(nodes[i]);
        }
        for (int i = 0; i < links.length; i++) {
            // Each link joins handle 0 of the parent to handle 0 of the child; run reads the names
            // back through these handles.
            links[i] = new LxLink(nodes[LINKS[i][0]].getHandle(0), nodes[LINKS[i][1]].getHandle(0));
            graph.add(links[i]);
        }
    }

    /** Adds the nodes and/or links to the layout, runs it and prints what it computed. */
    void run(String title, LxLayoutManager layout, boolean withNodes, boolean withLinks) {
        // The layout joins the graph, and stays there when the same instance runs further layouts.
        graph.add(layout);
        // The flag sits in the loop condition, so false skips the loop for layouts already given
        // their components.
        for (int i = 0; withNodes && i < nodes.length; i++)
            layout.add(nodes[i]);
        for (int i = 0; withLinks && i < links.length; i++)
            layout.add(links[i]);
        int result = layout.run();
        StringBuffer sb = new StringBuffer(title + " (result " + result + "):");
        for (int i = 0; i < nodes.length; i++)
            sb.append(" " + NAMES[i] + "=" + format(nodes[i].getCenter()));
        System.out.println(sb);
        // Every link of the graph is printed, not just the links array, so the bus links or the
        // second root-a link appear too.
        LxComponent[] comps = graph.getComponents();
        for (int i = 0; i < comps.length; i++) {
            if (!(comps[i] instanceof LxAbstractLink))
                continue;
            LxAbstractLink link = (LxAbstractLink)comps[i];
            sb = new StringBuffer("    link " + link.getHandle1().getComponent().getName() + "-"
                                  + link.getHandle2().getComponent().getName() + ":");
            Point2D[] points = link.getPathPoints();
            for (int j = 0; j < points.length; j++)
                sb.append(" " + format(points[j]));
            // The position printed is the top-left corner of the label bounds.
            if (link.getLabel() != null)
                sb.append("  label at " + format(new Point2D.Double(link.getLabelBounds().getX(),
                                                                     link.getLabelBounds().getY())));
            System.out.println(sb);
        }
    }

    /**
     * Rounds each coordinate to the nearest integer: (12.5, -3.4) gives "(13,-3)".
     */
    static String format(Point2D p) {
        return "(" + Math.round(p.getX()) + "," + Math.round(p.getY()) + ")";
    }

    public static void main(String[] args) {
        LayoutExample e = new LayoutExample();
        LxTreeLayout tree = new LxTreeLayout(AREA);
        tree.setRoot(e.nodes[0]);
        e.run("tree", tree, true, false);
        e = new LayoutExample();
        LxBalloonTreeLayout balloon = new LxBalloonTreeLayout(AREA);
        balloon.setRoot(e.nodes[0]);
        e.run("balloon tree", balloon, true, false);
        new LayoutExample().run("hierarchical", new LxHierarchicalLayout(null, AREA), true, false);
        new LayoutExample().run("hierarchy", new LxHierarchyLayout(AREA), true, true);
        new LayoutExample().run("spring", new LxSpringLayout(AREA), true, false);
        new LayoutExample().run("circular", new LxCircularLayout(AREA), true, false);
        new LayoutExample().run("table", new LxTableLayout(AREA), true, false);
        e = new LayoutExample();
        LxTierLayout tier = new LxTierLayout(AREA);
        // Each node goes to the tier given by DEPTH, so run adds no nodes itself.
        for (int i = 0; i < e.nodes.length; i++)
            tier.add(e.nodes[i], DEPTH[i]);
        e.run("tier (one tier a depth)", tier, false, false);
        e = new LayoutExample();
        LxBusLayout bus = new LxBusLayout(AREA);
        LxAbstractPolyline busLine = bus.getBusNode();
        busLine.setName("bus");
        e.graph.add(busLine);
        // The tree links are dropped and every node is linked to handle 0 of the bus line instead.
        for (int i = 0; i < e.links.length; i++)
            e.graph.remove(e.links[i]);
        for (int i = 0; i < e.nodes.length; i++)
            e.graph.add(new LxLink(e.nodes[i].getHandle(0), busLine.getHandle(0)));
        e.run("bus (every node linked to the bus only)", bus, true, false);
        new LayoutExample().run("random", new LxRandomLayout(AREA), true, false);
        LxDeclutterLayout declutter = new LxDeclutterLayout(AREA);
        declutter.useReferenceZoomFactor(1.0);
        new LayoutExample().run("declutter", declutter, true, false);

        // the link layouts work on nodes already placed (here in a table)
        e = new LayoutExample();
        // The table run places the nodes; routing then gets the same nodes and the five tree
        // links.
        e.run("table", new LxTableLayout(AREA), true, false);
        LxRoutingLayout routing = new LxRoutingLayout();
        routing.setBounds(AREA);
        e.run("routing", routing, true, true);
        e = new LayoutExample();
        e.run("table", new LxTableLayout(AREA), true, false);
        // A second link between root and a, beside links[0], for the bundle to group.
        LxLink twin = new LxLink(e.nodes[0].getHandle(0), e.nodes[1].getHandle(0));
        e.graph.add(twin);
        e.run("link bundle (a second root-a link)", LxLinkBundle.createIfNecessary(twin), false, false);
        e.run("link bridger", new LxLinkBridger(AREA), false, true);
        e = new LayoutExample();
        e.run("table", new LxTableLayout(AREA), true, false);
        LxLabelOptimizer labels = new LxLabelOptimizer(AREA);
        for (int i = 0; i < e.links.length; i++) {
            // Each link gets a label and is registered with the optimizer, so run adds nothing.
            e.links[i].setLabel("link " + i);
            labels.addAnnotatedLink(e.links[i]);
        }
        new LxLabel(e.nodes[0], "root label");
        labels.addAnnotatedComponent(e.nodes[0]);
        e.run("label optimizer", labels, false, false);

        e = new LayoutExample();
        LxLayoutSerializer serializer = new LxLayoutSerializer();
        serializer.addLayout(new LxCircularLayout(AREA));
        serializer.addLayout(declutter = new LxDeclutterLayout(AREA));
        declutter.useReferenceZoomFactor(1.0);
        // Both layouts of the serializer receive all six nodes directly.
        for (int i = 0; i < serializer.getLayoutCount(); i++)
            for (int j = 0; j < e.nodes.length; j++)
                serializer.getLayout(i).add(e.nodes[j]);
        e.run("serializer (circular, then declutter)", serializer, false, false);
    }
}
