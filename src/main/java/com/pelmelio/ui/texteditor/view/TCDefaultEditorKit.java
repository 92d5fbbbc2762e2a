package com.pelmelio.ui.texteditor.view;

import javax.swing.text.Document;
import javax.swing.text.StyledEditorKit;
import javax.swing.text.ViewFactory;

/**
 * Basic editor kit.  This creates a new instance of
 * TCDefaultDocument and uses TCDefaultViewFactory.
 */
public class TCDefaultEditorKit extends StyledEditorKit {

	public static final String CONTENT_TYPE = "text/plain";
	/**
	 * Subclasses replace this field in their constructors to supply their own views.
	 */
	protected ViewFactory viewFactory = new TCDefaultViewFactory();

	public TCDefaultEditorKit() {
	}

	/**
	 * Create a default document object.
	 */
	public Document createDefaultDocument() {
		// Each new document is a plain document; styling comes only from the views.
		return new TCDefaultDocument();
	}

	/**
	 * Return the view factory.
	 */
	public ViewFactory getViewFactory() {
		return viewFactory;
	}

	/**
	 * Return the content type.
	 */
	public String getContentType() {
		// Subclasses override this method, so read the type through getContentType rather than
		// this constant.
		return CONTENT_TYPE;
	}
}
