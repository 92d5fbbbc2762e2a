package com.pelmelio.ui.texteditor.view;

import javax.swing.text.PlainDocument;

/**
 * The default document for the basic text editor.
 */
public class TCDefaultDocument extends PlainDocument {
}
