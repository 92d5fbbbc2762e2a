package com.pelmelio.ui.texteditor.view.perl;

import javax.swing.text.Element;
import javax.swing.text.View;
import javax.swing.text.ViewFactory;

/**
 * A View factory that hooks TCPerlView classes.
 * 
 */
public class TCPerlViewFactory implements ViewFactory {
   /**
    * Create a view based on the element specification.
    * 
    * @param elem
    *           the element to represent
    */
   public View create(Element elem) {
      // Every element gets its own TCPerlView, whatever kind of element it is.
      return new TCPerlView(elem);
   }
}
