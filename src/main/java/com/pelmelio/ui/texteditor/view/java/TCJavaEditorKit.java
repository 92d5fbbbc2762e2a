/*
 * Editor kit for Java text: it reports the content type text/x-java and installs
 * TCJavaViewFactory, so each element gets a TCJavaView.
 */
package com.pelmelio.ui.texteditor.view.java;

import com.pelmelio.ui.texteditor.view.TCDefaultEditorKit;

public class TCJavaEditorKit extends TCDefaultEditorKit {
    /**
	 * The content type handled by this editor kit
	 */
    public static final String CONTENT_TYPE = "text/x-java";
    
    public TCJavaEditorKit() {
        viewFactory = new TCJavaViewFactory();
    }
    
    public String getContentType() {
        return CONTENT_TYPE;
    }
}
