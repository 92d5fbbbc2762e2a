/*
 * A Swing document that drops any insertion that would leave text unable to parse as an int.
 */
package com.gardaria.jloox.layout.routingalgo;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

public class IntInputValidation extends PlainDocument {
    public void insertString(int offs, String str,
        AttributeSet attributes) throws BadLocationException {
        
        if (str == null) {
            return;
        }
 
        String oldString = getText(0, getLength());
        String newString = oldString.substring(0, offs) + str
                + oldString.substring(offs);
                
        try {
            // Appending "0" lets a lone "-" through as "-0" so negative numbers can be typed; text
            // past the int range is rejected.
            Integer.parseInt(newString + "0");
            super.insertString(offs, str, attributes);
        } catch (NumberFormatException e) {
        }
    }
}
