/*
 * A text field for whole numbers, backed by IntInputValidation so input is filtered as it is
 * typed.
 */
package com.gardaria.jloox.layout.routingalgo;

import javax.swing.JTextField;
import javax.swing.text.Document;

public class IntTextField extends JTextField {
    public IntTextField(int defval, int size) {
        super("" + defval, size);

    }
 
    protected Document createDefaultModel() {
        return new com.gardaria.jloox.layout.routingalgo.IntInputValidation();
    }
 
    public boolean isValid() {
        // This also overrides Component.isValid, which the Swing constructor calls before the
        // document exists.
        if (getDocument() == null)
            return super.isValid();
        try {
            Integer.parseInt(getText());
            return true;
        } catch (NumberFormatException ex) {
            return false;
        }
    }
 
    /**
     * Returns 0 for text that does not parse, such as an empty field or a lone "-".
     */
    public int getValue() {
        try {
            return Integer.parseInt(getText());
        } catch (NumberFormatException ex) {
            return 0;
        }
    }
}
