/*
 * Checks two things. First, that a link's end points follow the handles of the components it joins
 * when one of them moves, and that the graph and the saved references still find the moved
 * component. Second, that reading a saved part fails when the reader has not read everything the
 * writer wrote before the end mark. The only state shared between the tests is the static helper
 * that turns a component into its saved reference.
 */
package com.gardaria.jloox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.junit.Test;

public class GraphTest {

    @Test
    public void linkEndsFollowTheHandlesOfTheComponentsTheyJoin() {
        LxAbstractGraph graph = new LxAbstractGraph() {};
        LxComponent from = new LxRectangle(new Rectangle2D.Double(0, 0, 40, 20));
        LxComponent to = new LxRectangle(new Rectangle2D.Double(100, 100, 40, 20));
        LxLink link = new LxLink(from.getHandle(0), to.getHandle(4));
        graph.add(from);
        graph.add(to);
        graph.add(link);
        // Ends are (0,0) here; the asserts expect them taken from the handles: (20,10) is the
        // centre of the 40 x 20 box at the origin, and (220,300) is the middle of the right edge
        // of the box centred at (200,300).
        link.setPath(new double[] { 0, 0, 60, 10, 60, 110, 0, 0 });
        to.setCenter(200, 300);
        assertEquals(new Point2D.Double(20, 10), link.getPathPoint(0));
        // Inner path points are kept where they were set, not moved with the component.
        assertEquals(new Point2D.Double(60, 110), link.getPathPoint(2));
        assertEquals(new Point2D.Double(220, 300), link.getPathPoint(3));
        assertSame(link, graph.getLinks(to)[0]);
        assertSame(to, LxSaveUtils.getComponentByReference(graph, referenceOf(to)));
    }

    /**
     * Writes the component's reference to bytes and reads it straight back, giving the string form
     * that getComponentByReference looks up; an IOException fails the test.
     */
    static String referenceOf(LxComponent comp) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            LxSaveUtils.writeReference(out, comp);
            return LxSaveUtils.readReference(new ByteArrayInputStream(out.toByteArray()));
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void readingOutOfStepWithTheWriterFailsAtTheEndOfThePart() throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        LxSaveUtils.writeInt(out, 7);
        LxSaveUtils.writeBoolean(out, true);
        LxSaveUtils.writeEndOfPart(out);
        ByteArrayInputStream in = new ByteArrayInputStream(out.toByteArray());
        // The boolean written after 7 is left unread, so the end-of-part read below must throw
        // IOException.
        assertEquals(7, LxSaveUtils.readInt(in));
        try {
            LxSaveUtils.readEndOfPart(in);
            fail();
        } catch (IOException expected) {
        }
    }
}
