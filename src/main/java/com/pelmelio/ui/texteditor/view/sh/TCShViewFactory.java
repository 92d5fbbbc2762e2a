package com.pelmelio.ui.texteditor.view.sh;

import javax.swing.text.Element;
import javax.swing.text.View;
import javax.swing.text.ViewFactory;

/**
 * A View factory that hooks TCShView classes.
 * 
 */
public class TCShViewFactory implements ViewFactory {
   /**
    * Create a view based on the element specification.
    * 
    * @param elem
    *           the element to represent
    */
   public View create(Element elem) {
      // Every element gets a new view, and each view calls makePatterns in its constructor.
      return new TCShView(elem);
   }
}
