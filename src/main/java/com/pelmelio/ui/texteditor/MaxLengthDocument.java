package com.pelmelio.ui.texteditor;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * A plain document that holds at most a given number of characters; text that would go past
 * the limit is cut to fit.
 */
public class MaxLengthDocument extends PlainDocument
{
    private int maxChars;

    public MaxLengthDocument(int maxChars)
    {
        this.maxChars = maxChars;
    }

    public void insertString(int offset, String str, AttributeSet a) throws BadLocationException
    {
        if (str == null)
        {
            return;
        }
        int room = maxChars - getLength();
        if (room > 0)
        {
            // Excess text is dropped, not rejected. For example, maxChars 10 with 8 chars stored
            // keeps only "he" of "hello". When no room is left, the insert is silently ignored.
            super.insertString(offset, str.length() > room ? str.substring(0, room) : str, a);
        }
    }
}
