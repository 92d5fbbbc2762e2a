package com.pelmelio.ui.texteditor;

import com.pelmelio.service.LogService;
import com.pelmelio.service.ServiceMgr;

import javax.swing.JLabel;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.text.BadLocationException;
import javax.swing.text.Element;
import javax.swing.text.JTextComponent;
import javax.swing.text.Utilities;

/**
 * A JLabel that publishes the current row and column position of the caret for a given
 * text component.
 */
public class CaretPositionLabel extends JLabel implements CaretListener {

    public static final String COLUMN_KEYWORD = "<&COL>";
    public static final String ROW_KEYWORD = "<&ROW>";
    private final JTextComponent textArea;
    /**
     * ROW_KEYWORD and COLUMN_KEYWORD are replaced as regular expressions, so a custom format
     * string must contain them exactly as written.
     */
    private String formatString = "Row: " + ROW_KEYWORD + " Column: " + COLUMN_KEYWORD;

    public CaretPositionLabel( JTextComponent textArea ) {
        this.textArea = textArea;

        textArea.addCaretListener( this );
        // Shows row 1, column 1 before the first caret event arrives.
        setText( defaultText() );
    }

    public CaretPositionLabel( JTextComponent textArea, String str ) {
        this( textArea );
        setFormatString( str );
    }

    /**
     * Any failure while reading the position is logged and the label keeps its previous text.
     */
    public void caretUpdate( CaretEvent e ) {
        try {
            setText( displayText() );
        } catch ( Exception ex ) {
            logException( ex );
        }
    }

    private String displayText() {
        String row = String.valueOf( getCaretRowPosition() );
        String column = String.valueOf( getCaretColumnPosition() );
        // replaceAll() treats the keyword as a regex and the replacement as a replacement string;
        // the digits and '-' used here contain no '$' or '\', so no escaping is needed.
        return formatString.replaceAll( COLUMN_KEYWORD, column ).replaceAll( ROW_KEYWORD, row );
    }

    private String defaultText() {
        String row = String.valueOf( 1 );
        String column = String.valueOf( 1 );
        return formatString.replaceAll( COLUMN_KEYWORD, column ).replaceAll( ROW_KEYWORD, row );
    }

    public int getCaretRowPosition() {
        int caretPosition = textArea.getCaretPosition();
        Element element = textArea.getDocument().getDefaultRootElement();
        // Element indexes start at 0, so adding 1 gives a one-based row: a caret on the third line
        // gives index 2 and row 3.
        return element.getElementIndex( caretPosition ) + 1;
    }

    public int getCaretColumnPosition() {
        int caretPosition = textArea.getCaretPosition();

        int column;

        try {
            // Counts from the start of the visual row, so wrapped lines restart the column. A
            // caret at offset 15 in a row starting at 10 gives column 6; -1 means the position
            // could not be mapped.
            column = caretPosition - Utilities.getRowStart( textArea, caretPosition ) + 1;
        } catch ( BadLocationException ex ) {
            column = -1;
        }

        return column;
    }

    public String getFormatString() {
        return formatString;
    }

    /**
     * Set the format string for this label. The column and row keywords that will be substituted
     * are defined in this class as COLUMN_KEYWORD and ROW_KEYWORD.
     * @param formatString
     */
    public void setFormatString( String formatString ) {
        // A null value makes the next caret update throw, which caretUpdate() logs; only the later
        // text update is affected.
        this.formatString = formatString;
    }

    // Helper method to keep the logging complexity out of caretUpdate() above.
    private void logException( Exception e ) {
        // Assumes ServiceMgr returns a LogService; a null result throws NullPointerException here.
        LogService logger = ( LogService ) ServiceMgr.getService(LogService.class.getName()); // $codepro.audit.disable logExceptions
        logger.logMessage( e );
    }

}
