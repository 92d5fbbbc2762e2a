/* Replacement of the commercial page layout component com.klg.jclass.page, written from the project's calls to it. */
package com.klg.jclass.page;

/** A text worked out for each page when it is drawn. */
public class TextMacro implements java.io.Serializable {
    public static final TextMacro PAGE_NUMBER = new TextMacro(0), NUM_PAGES = new TextMacro(1);
    private final int kind;

    private TextMacro(int kind) {
        this.kind = kind;
    }

    String text(int pageNumber, int pageCount) {
        return String.valueOf(kind == 0 ? pageNumber : pageCount);
    }
}
