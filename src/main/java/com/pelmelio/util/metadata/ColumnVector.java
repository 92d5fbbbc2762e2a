/*
 * Raw Vector that also carries a row label fixed when constructed.
 */
package com.pelmelio.util.metadata;

import java.util.Vector;

public class ColumnVector extends Vector 
{
	private String rowLabel;

	public ColumnVector(String rowLabel) 
	{
	    this.rowLabel = rowLabel;
	}

	public String getRowLabel() 
	{
		return rowLabel;
	}
}
