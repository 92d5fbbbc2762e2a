/*
 * Editor kit for Perl text: it reports the content type text/x-pl and installs TCPerlViewFactory,
 * so each element gets a TCPerlView.
 */
package com.pelmelio.ui.texteditor.view.perl;

import com.pelmelio.ui.texteditor.view.TCDefaultEditorKit;

public class TCPerlEditorKit extends TCDefaultEditorKit {
    /**
	 * The content type handled by this editor kit
	 */
    public static final String CONTENT_TYPE = "text/x-pl";
    
    public TCPerlEditorKit() {
        viewFactory = new TCPerlViewFactory();
    }
    
    public String getContentType() {
        return CONTENT_TYPE;
    }
}
