package com.pelmelio.ui.texteditor.view;

import javax.swing.text.Element;
import javax.swing.text.View;
import javax.swing.text.ViewFactory;

/**
 * Default View Factory.
 */
public class TCDefaultViewFactory implements ViewFactory {

	/**
	* Create a new View.
	*/
	public View create(Element elem) {
		// Every element gets the same uncolored view, because the patterns field stays null here.
		return new TCDefaultView(elem);
	}
}
