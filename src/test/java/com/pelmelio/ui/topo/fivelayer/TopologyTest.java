/*
 * Builds a five-layer storage model from an XML string, checks that GraphView draws every entity
 * and association with each layer to the left of the next, and that TopologyPanel's find selects
 * and scrolls to a node after zooming. The applet test runs a one-request HTTP server on a
 * loopback socket in a thread, points the requester's system property at it and gives
 * TopologyGraphApplet its parameters through a hand-made stub. It then checks the request body the
 * server captured and the graph the applet shows.
 */
package com.pelmelio.ui.topo.fivelayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.gardaria.jloox.LxAbstractLink;
import com.gardaria.jloox.LxComponent;
import com.pelmelio.ui.topo.fivelayer.model.FiveLayerModel;
import com.pelmelio.ui.topo.jl_ext.LxRectangleWithImageAndLabel;

import java.applet.AppletContext;
import java.applet.AppletStub;
import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Proxy;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class TopologyTest {

    /**
     * Seven entities across five layers and six associations, each from one layer to the next one
     * down.
     */
    static final String MODEL = "<FiveLayerModel><Entities>"
        + "<StorageVolumes><StorageVolume name=\"C:\"/><StorageVolume name=\"D:\"/></StorageVolumes>"
        + "<Plexes><Plex name=\"plex0\"/><Plex name=\"plex1\"/></Plexes>"
        + "<ExtentPools><ExtentPool name=\"pool0\"/></ExtentPools>"
        + "<DriveExtents><DriveExtent name=\"extent0\"/></DriveExtents>"
        + "<PhysicalDrives><PhysicalDrive name=\"disk0\"/></PhysicalDrives>"
        + "</Entities><Associations>"
        + assoc("StorageVolumePlex", "C:", "plex0") + assoc("StorageVolumePlex", "D:", "plex1")
        + assoc("PlexExtentPool", "plex0", "pool0") + assoc("PlexExtentPool", "plex1", "pool0")
        + assoc("ExtentPoolDriveExtent", "pool0", "extent0")
        + assoc("DriveExtentPhysicalDrive", "extent0", "disk0")
        + "</Associations></FiveLayerModel>";

    /**
     * For example, assoc("PlexExtentPool", "plex0", "pool0") gives a PlexExtentPoolAssoc element
     * holding a Ref to plex0 and then a Ref to pool0; the first Ref is the upper end.
     */
    static String assoc(String type, String from, String to) {
        return "<" + type + "Assoc><Ref name=\"" + from + "\"/><Ref name=\"" + to + "\"/></" + type + "Assoc>";
    }

    static FiveLayerModel model() {
        // Parses MODEL afresh on each call, so no test shares a model with another.
        return ModelBuilder.buildModel(new ByteArrayInputStream(MODEL.getBytes(StandardCharsets.UTF_8)));
    }

    static String label(LxComponent node) {
        // Every node in these graphs is taken to be an LxRectangleWithImageAndLabel; any other
        // node class throws ClassCastException here.
        return ((LxRectangleWithImageAndLabel)node).getLabel();
    }

    static GraphView viewOf(TopologyPanel panel) {
        // The panel's first child is a scroll pane, and the graph view is its viewport view.
        return (GraphView)((JScrollPane)panel.getComponent(0)).getViewport().getView();
    }

    @Test
    public void aModelFromXmlDrawsEachLayerLinkedAndEachRankApart() {
        GraphView view = new GraphView(model());
        Map<String, LxComponent> nodes = new HashMap<>();
        Set<String> links = new HashSet<>();
        // Links are kept as "from>to" by the labels of their two handle ends, and all other
        // components as nodes keyed by label.
        for (LxComponent c : view.getGraph().getComponents()) {
            if (c instanceof LxAbstractLink)
                links.add(label(((LxAbstractLink)c).getHandle1().getComponent()) + ">"
                          + label(((LxAbstractLink)c).getHandle2().getComponent()));
            else
                nodes.put(label(c), c);
        }
        String[][] ranks = { { "C:", "D:" }, { "plex0", "plex1" }, { "pool0" }, { "extent0" }, { "disk0" } };
        assertEquals(new HashSet<>(Arrays.asList("C:", "D:", "plex0", "plex1", "pool0", "extent0", "disk0")), nodes.keySet());
        assertEquals(new HashSet<>(Arrays.asList("C:>plex0", "D:>plex1", "plex0>pool0", "plex1>pool0", "pool0>extent0",
                                                 "extent0>disk0")), links);
        // Each node of rank r must end before each node of rank r+1 starts, for example plex1's
        // right edge before pool0's left x.
        for (int r = 0; r + 1 < ranks.length; r++)
            for (String left : ranks[r])
                for (String right : ranks[r + 1])
                    assertTrue(left + " left of " + right,
                               nodes.get(left).getBounds2D().getMaxX() < nodes.get(right).getX());
    }

    @Test
    public void findSelectsTheNodeAndScrollsItIntoViewOrSaysItIsNotThere() throws Exception {
        TopologyPanel panel = new TopologyPanel(model());
        JFrame frame = new JFrame();
        frame.add(panel);
        frame.pack();
        frame.setVisible(true);
        try {
            GraphView view = viewOf(panel);
            // As a user would: zoom in, and find once the view has grown.
            SwingUtilities.invokeAndWait(() -> view.setZoomFactor(2));
            SwingUtilities.invokeAndWait(() -> {
                assertTrue(panel.centerNodeInView("disk0"));
                LxComponent disk = view.getGraph().getComponent("PhysicalDrive.name=disk0");
                assertTrue(disk.isSelected());
                // The visible rectangle is in view pixels and the node centre in graph units,
                // hence the factor 2 that matches the zoom.
                assertTrue(view.getVisibleRect().contains(2 * disk.getCenterX(), 2 * disk.getCenterY()));
                assertFalse(panel.centerNodeInView("disk9"));
            });
        } finally {
            frame.dispose();
        }
    }

    @Test
    public void theAppletAsksTheServerForItsObjectAndShowsThePanel() throws Exception {
        // Port 0 takes any free port, with a backlog of one on the loopback address only.
        ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        // Carries the captured request body, or the exception text, from the server thread to the
        // assertion.
        String[] request = new String[1];
        Thread agent = new Thread(() -> {
            try (Socket s = server.accept()) {
                request[0] = readRequest(s.getInputStream());
                byte[] reply = ("<PelmeLioRMI version=\"1.2\" schema=\"2.1\"><Response name=\"GetTopology\" response=\"success\""
                                + " reason=\"\">" + MODEL + "</Response></PelmeLioRMI>").getBytes(StandardCharsets.UTF_8);
                OutputStream out = s.getOutputStream();
                // The Content-Length header tells the client where the reply ends.
                out.write(("HTTP/1.1 200 OK\r\nContent-Length: " + reply.length + "\r\n\r\n").getBytes(StandardCharsets.UTF_8));
                out.write(reply);
            } catch (Exception e) {
                request[0] = e.toString();
            }
        });
        agent.start();
        // Set before the applet starts and cleared in finally, so later tests do not see it.
        System.setProperty(DataRequester.SYSTEM_PROPERTY, "localhost:" + server.getLocalPort());
        TopologyGraphApplet applet = new TopologyGraphApplet();
        JFrame frame = new JFrame();
        try {
            Map<String, String> parameters = new HashMap<>();
            parameters.put(TopologyGraphApplet.OBJTYPE_PARAMETER, "5");
            parameters.put(TopologyGraphApplet.OBJID_PARAMETER, "vol-7");
            // The proxy answers every AppletContext call with null.
            AppletContext context = (AppletContext)Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[] { AppletContext.class }, (proxy, method, args) -> null);
            applet.setStub(new AppletStub() {
                public boolean isActive() { return true; }
                public URL getDocumentBase() { return null; }
                public URL getCodeBase() { return null; }
                public String getParameter(String name) { return parameters.get(name); }
                public AppletContext getAppletContext() { return context; }
                public void appletResize(int width, int height) { }
            });
            frame.add(applet);
            frame.setSize(640, 480);
            frame.setVisible(true);
            applet.init();
            applet.start();
            SwingUtilities.invokeAndWait(() -> applet.validate());
            // Waits at most ten seconds for the server thread to finish.
            agent.join(10000);
            assertTrue(request[0], request[0].contains("name=\"GetTopology\"") && request[0].contains("nameSpace=\"topology\"")
                       && request[0].contains("<MethodParameter name=\"obj_type\" type=\"long\">5</MethodParameter>")
                       && request[0].contains("<MethodParameter name=\"obj_id\" type=\"string\">vol-7</MethodParameter>"));
            TopologyPanel panel = (TopologyPanel)applet.getContentPane().getComponent(0);
            assertTrue(panel.isShowing());
            // 13 is the model's seven nodes plus its six links.
            assertEquals(13, viewOf(panel).getGraph().getComponentCount());
        } finally {
            System.clearProperty(DataRequester.SYSTEM_PROPERTY);
            frame.dispose();
            server.close();
        }
    }

    /**
     * Reads the header one byte at a time until the blank line, takes Content-Length with a (?s)
     * regex so that . spans lines, then reads exactly that many body bytes; for example,
     * Content-Length: 120 reads 120 bytes.
     */
    static String readRequest(InputStream in) throws Exception {
        StringBuilder head = new StringBuilder();
        while (!head.toString().endsWith("\r\n\r\n"))
            head.append((char)in.read());
        int length = Integer.parseInt(head.toString().replaceAll("(?s).*Content-Length: (\\d+).*", "$1"));
        return new String(in.readNBytes(length), StandardCharsets.UTF_8);
    }
}
