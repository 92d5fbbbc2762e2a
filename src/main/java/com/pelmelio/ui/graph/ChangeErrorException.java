/*
 * Checked exception that carries only a message string.
 */
package com.pelmelio.ui.graph;

class ChangeErrorException extends Exception {
	public ChangeErrorException(String msg)
	{
		super(msg);
	}
}
