package com.pelmelio.ui.texteditor;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.JComponent;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.Element;
import javax.swing.text.JTextComponent;

// Displays line numbers alongside the text of a text component.
public class LineNumberPanel extends JComponent implements DocumentListener {

    // If line height is set to 0, the line number panel calculates its own line height.
    // Note that bold fonts etc. in the displayed text may throw off the line numbers somewhat.
    private static final Color DEFAULT_BACKGROUND = Color.LIGHT_GRAY;

    private static final Color DEFAULT_FOREGROUND = Color.black;

    private static final Color DEFAULT_LINE_COLOR = Color.black;
    private static final Font DEFAULT_FONT = new Font("monospaced", Font.PLAIN, 12);
    /**
     * Preferred height is near Integer.MAX_VALUE so that a scroll pane row header never clips the
     * gutter.
     */
    private static final int HEIGHT = Integer.MAX_VALUE - 1; // Some day you may edit this very large file...

    private static final int MARGIN = 5;

    /**
     * Lines 1 to 9 still reserve room for two digits, so the gutter does not widen at line 10.
     */
    private static final int MIN_WIDTH = 2; // Minimum number of digits for line numbers.

    private FontMetrics fontMetrics;
    private int lineHeight; // Line height we use to display.
    private int currentDigits; // Number of digits currently supported. Increase as needed.

    private final JTextComponent component;

    private int componentFontHeight; // The component's font height.
    private int componentFontAscent; // Basically, the font height above the baseline.

    /**
     * Create the line number panel, using the passed component as the basis for display.
     * @param component
     */
    public LineNumberPanel( JTextComponent component ) {
        // The panel tells us about the document it is revealing via the
        // DocumentListener method we implement. The host component is revealing
        // a view of this document, as well.
        if ( null == component ) {
            throw new NullPointerException();
        }
        // The constructor calls setFont() to initialise fontMetrics, because setPreferredWidth()
        // below needs it. The later DEFAULT_FONT call replaces this font.
        setFont(component.getFont());
        this.component = component;
        setBackground( DEFAULT_BACKGROUND ); // $codepro.audit.disable constantNamingConvention, variableDeclaredInLoop
        setForeground( DEFAULT_FOREGROUND ); // $codepro.audit.disable constantNamingConvention, variableDeclaredInLoop
        setFont( DEFAULT_FONT ); // $codepro.audit.disable constantNamingConvention, variableDeclaredInLoop

        // Preset the width to keep the component laid out right in the BorderLayout etc.
        int prefWidth = 99;
        // 99 has two digits, so the first width is two '0' widths plus 2 * MARGIN.
        setPreferredWidth( prefWidth );

        // Add this panel as a listener to the document it is connected to.
        component.getDocument().addDocumentListener( this );
    }

    /**
     * The argument is a line count, not a pixel width. Only its number of decimal digits matters,
     * with a minimum of MIN_WIDTH. For example, 1234 gives 4 digits, so the width is 4 *
     * charWidth('0') + 10.
     */
    public void setPreferredWidth( int numberLinesToDisplay ) {
        // Get the passed line numbers string length, and reset the left border margin and size accordingly.
        int numberDigitsNeeded = String.valueOf( numberLinesToDisplay ).length();

        // Keep things reasonably laid out.
        if ( numberDigitsNeeded < MIN_WIDTH ) {
            numberDigitsNeeded = MIN_WIDTH ;
        }

        // Need to grow or shrink the panel?
        if ( numberDigitsNeeded != currentDigits && numberDigitsNeeded >= 1 ) {
            // The size is reset only when the digit count changes, so repeated calls from paint do
            // not loop through revalidation.
            currentDigits = numberDigitsNeeded;
            int widthWithNumber = fontMetrics.charWidth( '0' ) * numberDigitsNeeded;

            // Add room for the margins on each side.
            Dimension prefSize = getPreferredSize();
            prefSize.setSize( widthWithNumber + MARGIN * 2, HEIGHT );
            setPreferredSize( prefSize );

            // This is required to redraw the component we just sized.
            setSize( prefSize );
        }
    }

    /**
     * Set this panel's font. We figure out the line height based on this font, so we extract the
     * values needed to calculate the line height, and save them for paint().
     * @param fontName
     */
    public void setFont( Font fontName ) { // $codepro.audit.disable overloadedMethods
        // Every font change recaches the metrics, height and ascent used by paintComponent(),
        // which keeps them consistent with the current font.
        super.setFont( fontName );
        fontMetrics = getFontMetrics( getFont() );
        componentFontHeight = fontMetrics.getHeight();
        componentFontAscent = fontMetrics.getAscent();
    }

    /**
     * Returns the line height used to display line numbers: the explicit line height if set,
     * otherwise the height of this panel's font.
     */
    public int getLineHeight() {
        // lineHeight is never assigned in this class, so it stays 0 and this always returns the
        // panel font's height.
        if ( lineHeight == 0 ) {
            return componentFontHeight;
        }
        return lineHeight;
    }

    private int getStartOffset() {
        // Line numbers are aligned with the baselines of text in component. In
        // a JTextPane, they also need to be offset by the top inset.
        return component.getInsets().top + componentFontAscent;
    }

    /**
     * Line numbers are placed by probing the text component with viewToModel() at each line's y
     * offset and looking up the containing paragraph element, so wrapped text is not numbered
     * twice.
     */
    public void paintComponent( Graphics g ) {
        super.paintComponent( g );

        int lineHeight = getLineHeight();
        int startOffset = getStartOffset();

        // Determine the width of the space available to draw the line number.
        Rectangle clip = g.getClipBounds();

        // Set up the font and so on.
        g.setFont( DEFAULT_FONT ); // $codepro.audit.disable constantNamingConvention, variableDeclaredInLoop
        g.setColor( getBackground() );
        g.fillRect( clip.x, clip.y, clip.width, clip.height );
        g.setColor(DEFAULT_LINE_COLOR);
        g.drawRect(clip.x, clip.y, clip.width-1, clip.height);
        g.setColor( getForeground() );

        // Determine the first line number to display, i.e., the "top" item in the clip.
        // The passed clip's top Y is zero-based, so we always up the results.
        int firstLine = ( clip.y / lineHeight ) + 1; // $codepro.audit.disable redundantArithmeticOperation
        // Determine the last line number to display, i.e., the "bottom" item in the clip.
        int lastLine = firstLine + ( clip.height / lineHeight );
        // Draw the line numbers.
        int top = ( firstLine - 1 ) * lineHeight + startOffset;

        // Capture the element index count so we know how many lines we actually have to display.
        int previousLineNumber = Integer.MAX_VALUE; // $codepro.audit.disable constantNamingConvention, variableDeclaredInLoop
        Element root = component.getDocument().getDefaultRootElement(); // $codepro.audit.disable variableDeclaredInLoop
        for ( int i = firstLine; i <= lastLine; i++ ) { // $codepro.audit.disable numericLiterals

            int currentLineStartOffset = component.viewToModel( new Point( 0, top ) );
            int lineNumber = root.getElementIndex( currentLineStartOffset ); // just 1 less than we want.
            // The root's end offset includes the document's trailing implicit newline, so offsets
            // before it belong to real text.
            if ( currentLineStartOffset < ( root.getEndOffset() - 1 ) ) {
                lineNumber++;
                String lineNumberStr = String.valueOf( lineNumber );

                // Right-justify the line numbers.
                int stringWidth = fontMetrics.stringWidth( lineNumberStr );
                if ( lineNumber != previousLineNumber ) {
                    g.drawString( lineNumberStr, getSize().width - stringWidth - MARGIN, top );
                }

                previousLineNumber = lineNumber;
                top += lineHeight;
            } else {

                // If we're at zero, always draw the line number.
                if ( 0 == currentLineStartOffset || ( lineNumber + 1 ) > previousLineNumber ) {
                    lineNumber++;
                    String lineNumberStr = String.valueOf( lineNumber );

                    // Right-justify the line numbers.
                    int stringWidth = fontMetrics.stringWidth( lineNumberStr );
                    g.drawString( lineNumberStr, getSize().width - stringWidth - MARGIN, top );
                }
                break; // No more to display.
            }
        }

        // If we're giving ourselves some fluff room, this isn't needed. If we're not giving ourselves
        // much room, we need this to ensure we have enough room to the superscript digits in the line
        // numbers without mashing the digits together.
        setPreferredWidth( root.getElementCount() );
    }

    /**
     * paintComponent() runs twice per paint, once through super.paint() and once here, drawing the
     * same content each time.
     */
    public void paint( Graphics g ) {
        super.paint( g );
        paintComponent( g );
    }

    // Methods required by the DocumentListener interface.
    public void changedUpdate( DocumentEvent e ) {
        repaint();
    }

    public void insertUpdate( DocumentEvent e ) {
        repaint();
    }

    public void removeUpdate( DocumentEvent e ) {
        repaint();
    }

}
