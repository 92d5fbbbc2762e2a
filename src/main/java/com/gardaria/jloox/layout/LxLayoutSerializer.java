/*
 * Chains layout managers: an ordered list holds the chained layouts, accessors expose and edit
 * that list, and performLayout runs each layout in list order. Insertion order, or the index given
 * to insertLayout, decides which layout runs first.
 */
package com.gardaria.jloox.layout;

import com.gardaria.jloox.LxLayoutListener;
import com.gardaria.jloox.LxLayoutManager;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * This class lets you chain layouts by adding them to the serializer layout.
 * The chained layouts are run one after the other, in insertion order.
 */
public class LxLayoutSerializer extends LxLayoutManager {
    ArrayList layouts = new ArrayList();
    /**
     * Read-only view backed by layouts, so later adds and removes show through the iterator from
     * getLayouts(), while callers cannot change the list through it.
     */
    List unmodifiableLayouts = Collections.unmodifiableList(layouts);

    public Iterator getLayouts() {
        return unmodifiableLayouts.iterator();
    }

    public int getLayoutCount() {
        return layouts.size();
    }

    public LxLayoutManager getLayout(int index) {
        return (LxLayoutManager) layouts.get(index);
    }

    /**
     * tab needs at least getLayoutCount() slots to receive the layouts.
     */
    public void getLayouts(LxLayoutManager[] tab) {
        layouts.toArray(tab);
    }

    public void addLayout(LxLayoutManager layout) {
        layouts.add(layout);
    }

    public void insertLayout(int index, LxLayoutManager layout) {
        layouts.add(index, layout);
    }

    public boolean removeLayout(LxLayoutManager layout) {
        return layouts.remove(layout);
    }

    /**
     * Removes by position and returns the removed layout, whereas removeLayout(LxLayoutManager)
     * removes the first equal entry and returns whether one was found.
     */
    public LxLayoutManager removeLayout(int index) {
        return (LxLayoutManager) layouts.remove(index);
    }

    public void addLayoutListener(LxLayoutListener listener) {
        super.addLayoutListener(listener);
    }

    public void readFromJLX(InputStream in, String version) throws IOException {
        super.readFromJLX(in, version);
    }

    public void saveAsJLX(OutputStream out) throws IOException {
        super.saveAsJLX(out);
    }

    protected int performLayout() {
        // Each layout's run() finishes before the next starts; changing the list during this loop
        // makes the ArrayList iterator fail.
        Iterator it = layouts.iterator();
        while(it.hasNext()) {
            LxLayoutManager lm = (LxLayoutManager) it.next();
            lm.run();
        }
        return 0;
    }
}
