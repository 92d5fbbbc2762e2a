package com.pelmelio.ui.texteditor;

import com.pelmelio.framework.search.SearchAndReplaceable;
import com.pelmelio.service.LogService;
import com.pelmelio.service.ServiceMgr;

import java.awt.Color;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import javax.swing.JEditorPane;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultHighlighter;
import javax.swing.text.Document;
import javax.swing.text.Element;
import javax.swing.text.Highlighter;
import javax.swing.text.Segment;

/**
 * A JEditorPane with additional methods for regular expression search, highlighting
 * and line navigation.
 */
public class TCEditorPane extends JEditorPane implements SearchAndReplaceable {

    /**
     * Yellow highlights use this painter type; removeHighlights() and removeHighlight() only touch
     * painters of type MyHighlightPainter, which includes the blue current-match highlight.
     */
    private final Highlighter.HighlightPainter myHighlightPainter = new MyHighlightPainter( Color.yellow );
    private HighlightBackup backupHightlight = null;
    private int preStart;
    private int preEnd;

    public int search( String key ) {
        return search(key, -1);//by default search from begin
    }

    public int search( String key, int searchStart ) throws PatternSyntaxException {
        if ( null != key )
            return search( Pattern.compile( key ), searchStart );
        else
            return -1;
    }

    public int search( Pattern key ) {
        return search(key, -1);
    }
    public int search( String key , int searchStart, boolean matchCase) throws PatternSyntaxException {
        if ( null != key )
            if(matchCase){
                return search( Pattern.compile( key ), searchStart );
            }
            else {
                return search( Pattern.compile( key, Pattern.CASE_INSENSITIVE ), searchStart );
            }
        else
            return -1;
    }
public void setPreviousHighLight(int start, int end)
{
    this.preStart = start;
    this.preEnd = end;
}
    public int search( Pattern key, int searchStart) {
        //we need these lines to make sure the highlight color doesn't make a cumlative effect!!!!!
        restoreHighlight();

        if ( null == key )
            return -1;

        // searchStart is the previous match end, or -1 to start at 0, so the text is read from
        // searchStart + 1 onward.
        int startPosition = searchStart + 1;
        int matchPosition = -1;
        Segment segment = new Segment();
        try {
            Document doc = this.getDocument();
            // If startPosition is past the end, getText() throws and the segment stays empty, so
            // the search returns -1.
            doc.getText( startPosition, doc.getLength() - startPosition, segment );
        } catch ( Exception ex ) {
            logException( ex );
        }

        Matcher matcher = key.matcher(segment.toString());

        if ( matcher.find() ) {
            // Matcher offsets are relative to startPosition, which is searchStart + 1, so the true
            // document start is start + 1. The selection and highlights below add that 1 back.
            int start = matcher.start() + searchStart;
            int end = matcher.end() + searchStart;

            matchPosition = end;

            // Set the text selection.
            requestFocusInWindow();
            requestFocus();
            //we set one more than previous one
            select( start + 1, end + 1 );
            //we need to reset the color of other if previousHighLighter = null ( which is the case when highlight wasn't called before search)
            backupHightlight = removeHighlight( start + 1, end + 1 );
           
            // preEnd 0 means no previous match has been recorded, since a match end is never 0.
            if(preEnd != 0)
            {
                //reset the color to default
                removeHighlight(preStart,preEnd);
            }
            setPreviousHighLight(start + 1, end + 1);
        //highlight the current high-lighted word to blue
            highlightOnePatter(key,start + 1, end + 1);
            return matchPosition;
        } else {
            return -1;
        }
    }

    public boolean highlight( String key, boolean matchCase ) throws PatternSyntaxException {
        if(matchCase)
        {
            // A null key makes Pattern.compile() throw NullPointerException, unlike the search()
            // methods, which return -1 for null.
            return highlight( Pattern.compile( key ));
        }
        else return highlight(Pattern.compile(key,Pattern.CASE_INSENSITIVE));
    }
    /**
     * key is not used, and the method always returns false. A new blue painter is created on every
     * call.
     */
    public boolean highlightOnePatter(Pattern key,int start, int end)
    {
         Highlighter hilite = getHighlighter();
        try {
            hilite.addHighlight( start, end , new MyHighlightPainter(Color.blue) );
        } catch ( BadLocationException ble ) {
            // Ignore invalid positions.
        }
        return false;
    }

    public boolean highlight( Pattern key ) {
        // Clears earlier user highlights first, so only the current pattern's matches stay
        // highlighted.
        removeHighlights();
        int matchCount = 0;
        try {
            Highlighter hilite = getHighlighter();
            Document doc = this.getDocument();
            String text = doc.getText( 0, doc.getLength() );

            if ( null == key )
                return false;

            Matcher m = key.matcher(text);
            // find() steps past empty matches, so patterns matching the empty string still terminate.
            while ( m.find() ) {
                matchCount++;
                hilite.addHighlight( m.start(), m.end(), myHighlightPainter );
            }
        } catch ( BadLocationException ble ) {
            return matchCount > 0;
        }
        return matchCount > 0;
        
    }

    /**
     * Remove all highlights the user has applied.
     */
    public void removeHighlights() {
        // Collapses any selection to its end, removing the selection shown by search().
        setSelectionStart( getSelectionEnd() );
        Highlighter hilite = getHighlighter();
        Highlighter.Highlight[] hilites = hilite.getHighlights();

        for ( int i = 0; i < hilites.length; i++ ) {
            if ( hilites[i].getPainter() instanceof MyHighlightPainter ) {
                hilite.removeHighlight( hilites[i] );
            }
        }        
    }

    /**
     * Remove one user-applied highlight.
     * @param start
     * @param end
     */
    public HighlightBackup removeHighlight(int start, int end) {
        Highlighter hilite = getHighlighter();
        Highlighter.Highlight[] hilites = hilite.getHighlights();            
            for ( int i = 0; i < hilites.length; i++ ) {
            // Only a MyHighlightPainter highlight with exactly these offsets is removed; the first
            // match wins, and null means none was found.
            if ( hilites[i].getPainter() instanceof MyHighlightPainter && hilites[i].getStartOffset() == start && hilites[i].getEndOffset() == end) {
                    hilite.removeHighlight( hilites[i] );
                    return new HighlightBackup(start, end);
                }
            }
            return null;
    }

    /**
     * Restore the one highlight on the backupHighlight variable
     */
    public void restoreHighlight() {
        restoreHighlight(backupHightlight);
    }

    /**
     * Restore the one highlight passed into this method.
     * @param hightlightBackup
     */
    public void restoreHighlight(HighlightBackup hightlightBackup) {
        if(hightlightBackup != null)
        {
            try {
                Highlighter hilite = getHighlighter();
                hilite.addHighlight( hightlightBackup.start, hightlightBackup.end, myHighlightPainter );
            }catch ( BadLocationException ble ) {
                // Ignore invalid positions.
            }
        }
    }
    /**
     * Line numbers are one-based, and anything outside 1 to the element count throws
     * IllegalArgumentException.
     */
    public void goToLine(int numberLine)
    {//the paragraph with number i is the element with index i-1
        Document doc = this.getDocument();
        Element root = doc.getDefaultRootElement();
        if(numberLine < 1  || numberLine > root.getElementCount()){
            throw new IllegalArgumentException();
        }
        else
        {
             setCaretPosition(root.getElement(numberLine-1).getStartOffset());
                requestFocusInWindow();
        }
    }

    // Helper method, so we don't have complexity inside the search method body (see search above).
    private void logException( Exception ex ) {
        LogService logger = ( LogService ) ServiceMgr.getService(LogService.class.getName()); // $codepro.audit.disable logExceptions
        logger.logMessage( ex );
    }

    private class HighlightBackup {
        int start;
        int end;

        public HighlightBackup (int start, int end)
        {
            this.end = end;
            this.start = start;
        }
        
    }

    class MyHighlightPainter extends DefaultHighlighter.DefaultHighlightPainter implements Highlighter.HighlightPainter {

        public MyHighlightPainter( Color color ) {
            super( color );
        }
    }
}
