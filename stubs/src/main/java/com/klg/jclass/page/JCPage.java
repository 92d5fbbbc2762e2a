/* Replacement of the commercial page layout component com.klg.jclass.page, written from the project's calls to it. */
package com.klg.jclass.page;

import java.util.ArrayList;
import java.util.List;

/**
 * A page template: its size in points, its frames, the frame that flowing content fills, and the
 * template the flow goes on with after this page.
 */
public class JCPage {
    final String name;
    final double width, height;
    final List frames = new ArrayList();
    String flowFrame, flowPage;

    JCPage(String name, double width, double height) {
        this.name = name;
        this.width = width;
        this.height = height;
    }

    /** The frame of that name, or null. */
    public JCFrame stringToFrame(String name) {
        for (int i = 0; i < frames.size(); i++)
            if (((JCFrame) frames.get(i)).name.equals(name)) return (JCFrame) frames.get(i);
        return null;
    }

    /** The frame flowing content goes to: the FLOWFRAME, else "body", else the first frame. */
    JCFrame flowFrame() {
        JCFrame f = flowFrame != null ? stringToFrame(flowFrame) : stringToFrame("body");
        return f != null ? f : (JCFrame) frames.get(0);
    }
}
