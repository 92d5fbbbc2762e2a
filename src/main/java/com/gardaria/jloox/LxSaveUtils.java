package com.gardaria.jloox;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Iterator;
import java.util.TreeMap;
import java.util.Vector;

/**
 * Reading and writing of the JLX format: big-endian ints and doubles, one-byte booleans, UTF-8
 * strings preceded by their length (-1 for null), an end-of-part marker closing each part, and
 * references to the components of a graph. Work that needs the whole graph (such as resolving
 * references) is queued as post-processing and run, by ascending level, once every component is
 * read.
 */
public class LxSaveUtils {

    /** Work to run once the whole graph is read. */
    public interface PostProcessing {
        void run() throws IOException;
    }

    /**
     * Written after each part. Any other four bytes in its place make readEndOfPart throw.
     */
    private static final int END_OF_PART = 0x4C78454F;
    /**
     * Runs after level 3, where layouts take back their components.
     */
    private static final int DEFAULT_LEVEL = 5;

    /* level -> Vector of PostProcessing */
    private static final TreeMap _postProcessings = new TreeMap();

    public static void writeInt(OutputStream out, int v) throws IOException {
        // Big-endian. Example: 0x01020304 is written as bytes 01 02 03 04.
        out.write(new byte[] { (byte)(v >>> 24), (byte)(v >>> 16), (byte)(v >>> 8), (byte)v });
    }

    public static int readInt(InputStream in) throws IOException {
        int v = 0;
        for (int i = 0; i < 4; i++)
            v = (v << 8) | readByte(in);
        return v;
    }

    private static int readByte(InputStream in) throws IOException {
        int b = in.read();
        // read() returns -1 at end of stream. A value cut short throws EOFException.
        if (b < 0)
            throw new EOFException();
        return b;
    }

    public static void writeDouble(OutputStream out, double v) throws IOException {
        long bits = Double.doubleToLongBits(v);
        // High word first, then low word, matching readDouble.
        writeInt(out, (int)(bits >>> 32));
        writeInt(out, (int)bits);
    }

    public static double readDouble(InputStream in) throws IOException {
        long high = readInt(in);
        // The mask stops a negative low word from sign-extending over the high 32 bits.
        return Double.longBitsToDouble((high << 32) | (readInt(in) & 0xFFFFFFFFL));
    }

    public static void writeBoolean(OutputStream out, boolean v) throws IOException {
        // One byte. On reading, any nonzero byte counts as true.
        out.write(v ? 1 : 0);
    }

    public static boolean readBoolean(InputStream in) throws IOException {
        return readByte(in) != 0;
    }

    /** Writes the values one after the other; the reader gives their count. */
    public static void writeBooleanArray(OutputStream out, boolean[] values) throws IOException {
        // No count is written, so the reader must already know it.
        for (int i = 0; i < values.length; i++)
            writeBoolean(out, values[i]);
    }

    public static boolean[] readBooleanArray(InputStream in, int count) throws IOException {
        boolean[] values = new boolean[count];
        for (int i = 0; i < count; i++)
            values[i] = readBoolean(in);
        return values;
    }

    public static void writeString(OutputStream out, String s) throws IOException {
        if (s == null) {
            writeInt(out, -1);
            return;
        }
        // The length is in bytes, not characters. An empty string writes length 0, distinct from
        // -1 for null.
        byte[] bytes = s.getBytes(StandardCharsets.UTF_8);
        writeInt(out, bytes.length);
        out.write(bytes);
    }

    public static String readString(InputStream in) throws IOException {
        int length = readInt(in);
        // Any negative length reads as null, not only -1.
        if (length < 0)
            return null;
        byte[] bytes = new byte[length];
        for (int i = 0; i < length; i++)
            bytes[i] = (byte)readByte(in);
        return new String(bytes, StandardCharsets.UTF_8);
    }

    public static void writeEndOfPart(OutputStream out) throws IOException {
        writeInt(out, END_OF_PART);
    }

    /** Reads the end-of-part marker; anything else means the reader and the writer of the part
        disagree. */
    public static void readEndOfPart(InputStream in) throws IOException {
        if (readInt(in) != END_OF_PART)
            throw new IOException("End of part expected");
    }

    /** Writes a reference to the component: its position in its graph (null when the component
        is null or in no graph). */
    public static void writeReference(OutputStream out, LxComponent comp) throws IOException {
        LxAbstractGraph graph = comp == null ? null : comp.getGraph();
        // Example: the component at position 3 in its graph is written as "#3".
        writeString(out, graph == null ? null : "#" + graph.indexOf(comp));
    }

    public static String readReference(InputStream in) throws IOException {
        return readString(in);
    }

    /** Returns the component of the graph a reference stands for, or null. */
    public static LxComponent getComponentByReference(LxAbstractGraph graph, String reference) {
        // A reference not starting with "#" resolves to null.
        if (graph == null || reference == null || !reference.startsWith("#"))
            return null;
        // Anything but an integer after "#" throws NumberFormatException.
        int index = Integer.parseInt(reference.substring(1));
        // An index past the end of the graph resolves to null.
        return index < graph.getComponentCount() ? graph.getComponent(index) : null;
    }

    /** Queues work to run once the graph is read (at the default level, after level 3 where
        layouts take back their components). */
    public static void addPostProcessing(PostProcessing p) {
        addPostProcessing(DEFAULT_LEVEL, p);
    }

    /** Queues work to run once the graph is read; lower levels run first. */
    public static synchronized void addPostProcessing(int level, PostProcessing p) {
        // The queue is static and shared by every reader in the JVM. The TreeMap keeps levels in
        // ascending order.
        Integer key = new Integer(level);
        Vector v = (Vector)_postProcessings.get(key);
        if (v == null)
            _postProcessings.put(key, v = new Vector());
        // Within a level, work runs in the order it was added.
        v.addElement(p);
    }

    /** Runs and forgets the queued post-processing, by ascending level; called by the reader of
        a stream once every component is read. */
    public static void runPostProcessing() throws IOException {
        Vector all = new Vector();
        // Snapshot and clear happen under the lock. Work queued while this runs waits for the next
        // call, and the work itself runs outside the lock.
        synchronized (LxSaveUtils.class) {
            for (Iterator it = _postProcessings.values().iterator(); it.hasNext();)
                all.addAll((Vector)it.next());
            _postProcessings.clear();
        }
        // If a task throws, the rest of the snapshot is dropped, since the queue was already
        // cleared.
        for (int i = 0; i < all.size(); i++)
            ((PostProcessing)all.elementAt(i)).run();
    }
}
