package com.pelmelio.ui.texteditor.view.sh;

import com.pelmelio.ui.texteditor.view.TCDefaultEditorKit;

/**
 * Editor kit for shell scripts; it only swaps in a view factory that builds TCShView for each
 * element.
 */
public class TCShEditorKit extends TCDefaultEditorKit {
    /**
	 * The content type handled by this editor kit
	 */
    public static final String CONTENT_TYPE = "text/x-sh";
    
    public TCShEditorKit() {
        // With the inherited viewFactory replaced, each element gets a TCShView.
        viewFactory = new TCShViewFactory();
    }
    
    public String getContentType() {
        return CONTENT_TYPE;
    }
}
