/*
 * Carries a report's layout, output type and body description. The layout and type constants share
 * values (PORTRAIT and SCREEN are both 0), so each value means something only in its own field.
 */
package com.pelmelio.printing;

public class PrintReportOptions
{
	public static final int PORTRAIT  = 0;
	public static final int LANDSCAPE = 1;
	public static final int SCREEN = 0;
	public static final int PRINTER = 1;
	public static final int HTML = 2;
	public static final int PDF = 3;

	private String m_bodyDescription = null;

	public String getBodyDescription()
	{
		return m_bodyDescription;
	}

	public void setBodyDescription(String val)
	{
		m_bodyDescription = val;
	}

	private int layout = PORTRAIT;
	private int printType = SCREEN;

	public int getLayout()
	{
		return layout;
	}
	
	public void setLayout( int layoutType )
	{
		layout = layoutType;
	}

	public int getPrintType()
	{
		return printType;
	}

	public void setPrintType( int printType )
	{
		// Values outside SCREEN..PDF are ignored; setPrintType(4) keeps the previous type.
		if( printType >= SCREEN && printType <= PDF )
			this.printType = printType;
	}
}
