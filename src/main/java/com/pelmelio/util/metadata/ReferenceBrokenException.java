package com.pelmelio.util.metadata;

/**
 * This exception is thrown when there is a broken reference.
 */
public class ReferenceBrokenException extends Exception {

    /**
     * Checked exception, so callers must catch or declare it; the message is the only detail
     * carried.
     */
    public ReferenceBrokenException(String message) {
		super(message);
	}
}
