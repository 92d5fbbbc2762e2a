/*
 * Batch-file editor kit that uses the batch view factory and reports its own content type.
 */
package com.pelmelio.ui.texteditor.view.batch;

import com.pelmelio.ui.texteditor.view.TCDefaultEditorKit;

public class TCBatchEditorKit extends TCDefaultEditorKit {

	public static final String cCONTENT_TYPE = "text/x-bat";

	public TCBatchEditorKit() {
		// Replaces the factory that the superclass field initializer already set.
		viewFactory = new TCBatchViewFactory();
	}

	public String getContentType() {
		return cCONTENT_TYPE;
	}

}
