/* Replacement of the commercial page layout component com.klg.jclass.page, written from the project's calls to it. */
package com.klg.jclass.page;

import java.io.OutputStream;

/** An output device for the laid-out pages of a document. */
public abstract class JCPrinter {
    protected OutputStream out;

    /** The stream the output goes to (null for a printer or the screen); the caller closes it. */
    public OutputStream getOutputStream() { return out; }

    /** Puts out every page of the document. */
    public abstract void print(JCDocument doc);
}
