/* Replacement of the commercial page layout component com.klg.jclass.page, written from the project's calls to it. */
package com.klg.jclass.page;

/** A tab stop, at a distance from the start of the line. */
public class JCTab implements java.io.Serializable {
    final double position;

    public JCTab(JCUnit.Measure position) {
        this.position = position.points;
    }
}
