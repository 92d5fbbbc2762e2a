/* Replacement of the commercial page layout component com.klg.jclass.page, written from the project's calls to it. */
package com.klg.jclass.page;

/**
 * Told as a flow moves through its pages: Begin when it enters a page or frame, Complete when it
 * leaves one because it is full, End whenever it leaves one.
 */
public interface JCFlowListener extends java.util.EventListener {
    void pageBegin(JCFlowEvent e);
    void pageComplete(JCFlowEvent e);
    void pageEnd(JCFlowEvent e);
    void frameBegin(JCFlowEvent e);
    void frameComplete(JCFlowEvent e);
    void frameEnd(JCFlowEvent e);
}
