/*
 * Gives each document element a TCBatchView, so batch text is coloured by that view's patterns.
 */
package com.pelmelio.ui.texteditor.view.batch;

import javax.swing.text.Element;
import javax.swing.text.View;
import javax.swing.text.ViewFactory;

/**
 * View factory for Batch mode.
 */
public class TCBatchViewFactory implements ViewFactory {

	public View create(Element elem) {
		return new TCBatchView(elem);
	}

}
