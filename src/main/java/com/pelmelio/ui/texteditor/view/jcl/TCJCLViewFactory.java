package com.pelmelio.ui.texteditor.view.jcl;

import javax.swing.text.Element;
import javax.swing.text.View;
import javax.swing.text.ViewFactory;

/**
 * A View factory that hooks TCJCLView classes.
 * 
 */
public class TCJCLViewFactory implements ViewFactory {
    /**
     * Create a view based on the element specification.
     * 
     * @param elem
     *            the element to represent
     */
    public View create(Element elem) {
        // Every element gets its own TCJCLView, whatever kind of element it is.
        return new TCJCLView(elem);
    }
}
