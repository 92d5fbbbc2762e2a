/* Replacement of the commercial page layout component com.klg.jclass.page, written from the project's calls to it. */
package com.klg.jclass.page;

/** A flow entering or leaving a page or frame. */
public class JCFlowEvent extends java.util.EventObject {
    public JCFlowEvent(JCFlow source) {
        super(source);
    }
}
