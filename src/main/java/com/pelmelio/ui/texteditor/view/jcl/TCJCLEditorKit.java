/*
 * Editor kit for JCL text: it reports the content type text/x-jcl and installs TCJCLViewFactory,
 * so each element gets a TCJCLView.
 */
package com.pelmelio.ui.texteditor.view.jcl;

import com.pelmelio.ui.texteditor.view.TCDefaultEditorKit;

public class TCJCLEditorKit extends TCDefaultEditorKit {
    /**
	 * The content type handled by this editor kit
	 */
    public static final String CONTENT_TYPE = "text/x-jcl";
    
    public TCJCLEditorKit() {
        viewFactory = new TCJCLViewFactory();
    }
    
    public String getContentType() {
        return CONTENT_TYPE;
    }
}
