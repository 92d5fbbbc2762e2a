/* Replacement of the commercial page layout component com.klg.jclass.page, written from the project's calls to it. */
package com.klg.jclass.page.awt;

import com.klg.jclass.page.JCDocument;
import com.klg.jclass.page.JCPrinter;

/** Prints a document to the screen: a preview window of its pages. */
public class JCAWTScreenPrinter extends JCPrinter {
    public void print(JCDocument doc) {
        new JCAWTPreviewer("Print Preview", null, doc).setVisible(true);
    }
}
