/* Replacement of the commercial page layout component com.klg.jclass.page, written from the project's calls to it. */
package com.klg.jclass.page;

/** Thrown when what is put in a frame does not fit in it. */
public class EndOfFrameException extends Exception {
    public EndOfFrameException(String message) {
        super(message);
    }
}
