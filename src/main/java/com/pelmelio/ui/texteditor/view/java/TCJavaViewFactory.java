package com.pelmelio.ui.texteditor.view.java;

import javax.swing.text.Element;
import javax.swing.text.View;
import javax.swing.text.ViewFactory;

/**
 * A View factory that hooks TCJavaView classes.
 * 
 */
public class TCJavaViewFactory implements ViewFactory {
    /**
	 * Create a view based on the element specification.
	 * 
	 * @param elem
	 *            the element to represent
	 */
    public View create(Element elem) {
        // Every element gets its own TCJavaView, whatever kind of element it is.
        return new TCJavaView(elem);
    }
}
