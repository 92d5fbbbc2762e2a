/*
 * Supplies the shared pieces for building printed report output with the JClass page library:
 * slots for a document, a text flow and a printer, a set of text styles, a few print colours, two
 * error helpers, and three XML page templates held as strings. Each template lays out one 8.5 by
 * 11 inch page, upright or turned, with a header, a body and a footer frame, and names the body as
 * the frame that text flows into. The error helpers work on a flow handed in by the caller, not on
 * the flow field.
 */
package com.pelmelio.printing;

import com.klg.jclass.page.JCDocument;
import com.klg.jclass.page.JCFlow;
import com.klg.jclass.page.JCPrinter;
import com.klg.jclass.page.JCTextStyle;

import java.awt.Color;

public class BaseReportNode {

    /**
     * Starts null and nothing in this class creates it, so it must be assigned before anything
     * uses it.
     */
    public JCDocument doc			= null;
    public JCFlow  flow 			= null;
    public JCPrinter printer		= null;

	/**
	 * Built as a new style named here, while the later styles start as copies of the library's
	 * "default text" style.
	 */
	public JCTextStyle headerStyle	= new JCTextStyle("headerStyle");
	public JCTextStyle errorStyle	= new JCTextStyle("errorStyle");
	/**
	 * The cast is needed because clone returns Object; cloning gives each field its own style
	 * object, so setting fonts or colours on one field leaves the looked-up default and the other
	 * fields alone.
	 */
	public JCTextStyle titleStyle	= (JCTextStyle)JCTextStyle.stringToStyle("default text").clone();
	public JCTextStyle subheadStyle	= (JCTextStyle)JCTextStyle.stringToStyle("default text").clone();
	public JCTextStyle bodyStyle	= (JCTextStyle)JCTextStyle.stringToStyle("default text").clone();
	public JCTextStyle footerStyle	= (JCTextStyle)JCTextStyle.stringToStyle("default text").clone();
	public JCTextStyle pageNumStyle	= (JCTextStyle)JCTextStyle.stringToStyle("default text").clone();


	/** designated filename for the upper left banner for this section */
	static final String upperLeftBannerFile         = "somePreferableHeader.gif";
	
	// Some preferred colors for printing
	static final Color tcOrange  = new Color( 255, 204,  51);
	/**
	 * Colours take red, green and blue parts from 0 to 255.
	 */
	static final Color jclassBlue= new Color(	58,	 58, 206);
	static final Color tcTeal = new Color( 51, 102, 153);

	/**
	 * Error handler:
	 * Use it to display an error message and a stack trace.
	 */
	protected static final void errorHandler(String errorMsg, Exception e) {
		// The two blank lines set the message apart from whatever console output came before it.
		System.out.println();
		System.out.println();
		System.out.println(errorMsg);
		// A null exception would throw a NullPointerException here, after the message has already
		// been printed.
		e.printStackTrace();
	}

	/**
	 * Flow chart error text:
	 * Within a flow chart, replace a text entry with an "error" message.
	 */
	protected static final void flowChartErrorText(JCFlow flow, JCTextStyle errorStyle)	{
		// Opening a paragraph and then a line puts the message below whatever the flow already
		// holds.
		flow.newParagraph();
		flow.newLine();
		// The current style stays as errorStyle for any text printed after this, until the caller
		// sets another style.
		flow.setCurrentTextStyle(errorStyle);
		flow.print("Error creating output object.");
		// The closing line break makes the next text printed into the flow start on a line of its
		// own.
		flow.newLine();
	}
	
		/**
		 * Portrait Template.
		 */
		public static final String portrait_template = "<?xml "+
			"version=\"1.0\"?>\n" +
			"<!DOCTYPE JCPAGETEMPLATE SYSTEM \"JCPageTemplate.dtd\">" +
			"<JCPAGETEMPLATE TITLE=\"8p5x11\">" +
			"    <PAGE NAME=\"8p5x11\" UNIT=\"inches\">" +
			"        <LOCATION X=\"0\" Y=\"0\"/>" +
			"        <SIZE WIDTH=\"8.5\" HEIGHT=\"11\"/>" +
			"        <FRAME NAME=\"header\" UNIT=\"inches\" COLOR=\"lightGray\">" +
			"            <LOCATION X=\"0.25\" Y=\"0.25\"/>" +
			"            <SIZE WIDTH=\"8\" HEIGHT=\"1.0\"/>" +
			"        </FRAME>" +
			"        <FRAME NAME=\"body\" UNIT=\"inches\" COLOR=\"white\">" +
			"            <LOCATION X=\"0.25\" Y=\"1.85\"/>" +
			"            <SIZE WIDTH=\"8\" HEIGHT=\"8\"/>" +
			"        </FRAME>" +
			"        <FRAME NAME=\"footer\" UNIT=\"inches\" COLOR=\"lightGray\">" +
			"            <LOCATION X=\"0.25\" Y=\"10\"/>" +
			"            <SIZE WIDTH=\"8\" HEIGHT=\"0.5\"/>" +
			"        </FRAME>" +
			"        <FLOWFRAME NAME=\"body\"/>" +
			"        <FLOWPAGE NAME=\"8p5x11\"/>" +
			"        <FLOWSECTION NAME=\"8p5x11\"/>" +
			"    </PAGE>" +
			"</JCPAGETEMPLATE>" ;
		

		/**
		 * Landscape Template.
		 */
		public static final String landscape_template = "<?xml "+
			"version=\"1.0\"?>\n" +
			"<!DOCTYPE JCPAGETEMPLATE SYSTEM \"JCPageTemplate.dtd\">" +
			"<JCPAGETEMPLATE TITLE=\"8p5x11\">" +
			"    <PAGE NAME=\"8p5x11\" UNIT=\"inches\" ORIENTATION=\"landscape\">" +
			"        <LOCATION X=\"0\" Y=\"0\"/>" +
			"        <SIZE WIDTH=\"11\" HEIGHT=\"8.5\"/>" +
			"        <FRAME NAME=\"header\" UNIT=\"inches\" COLOR=\"lightGray\">" +
			"            <LOCATION X=\"0.25\" Y=\"0.25\"/>" +
			"            <SIZE WIDTH=\"10.5\" HEIGHT=\"1.0\"/>" +
			"        </FRAME>" +
			"        <FRAME NAME=\"body\" UNIT=\"inches\" COLOR=\"white\">" +
			"            <LOCATION X=\"0.25\" Y=\"1.85\"/>" +
			"            <SIZE WIDTH=\"10.5\" HEIGHT=\"5\"/>" +
			"        </FRAME>" +
			"        <FRAME NAME=\"footer\" UNIT=\"inches\" COLOR=\"lightGray\">" +
			"            <LOCATION X=\"0.25\" Y=\"7.75\"/>" +
			"            <SIZE WIDTH=\"10.5\" HEIGHT=\"0.5\"/>" +
			"        </FRAME>" +
			"        <FLOWFRAME NAME=\"body\"/>" +
			"        <FLOWPAGE NAME=\"8p5x11\"/>" +
			"        <FLOWSECTION NAME=\"8p5x11\"/>" +
			"    </PAGE>" +
			"</JCPAGETEMPLATE>" ;

		/**
		 * Pdf Template.
		 */
		public static final String pdf_template = "<?xml "+
			"version=\"1.0\"?>\n" +
			"<!DOCTYPE JCPAGETEMPLATE SYSTEM \"JCPageTemplate.dtd\">" +
			"<JCPAGETEMPLATE TITLE=\"8p5x11\">" +
			"    <PAGE NAME=\"8p5x11\" UNIT=\"inches\">" +
			"        <LOCATION X=\"0\" Y=\"0\"/>" +
			"        <SIZE WIDTH=\"8.5\" HEIGHT=\"11\"/>" +
			"        <FRAME NAME=\"header\" UNIT=\"inches\" COLOR=\"white\">" +
			"            <LOCATION X=\"0.25\" Y=\"0.25\"/>" +
			"            <SIZE WIDTH=\"8\" HEIGHT=\"1.0\"/>" +
			"        </FRAME>" +
			"        <FRAME NAME=\"body\" UNIT=\"inches\" COLOR=\"white\">" +
			"            <LOCATION X=\"0.25\" Y=\"1.85\"/>" +
			"            <SIZE WIDTH=\"8\" HEIGHT=\"8\"/>" +
			"        </FRAME>" +
			"        <FRAME NAME=\"footer\" UNIT=\"inches\" COLOR=\"lightGray\">" +
			"            <LOCATION X=\"0.25\" Y=\"10\"/>" +
			"            <SIZE WIDTH=\"8\" HEIGHT=\"0.5\"/>" +
			"        </FRAME>" +
			"        <FLOWFRAME NAME=\"body\"/>" +
			"        <FLOWPAGE NAME=\"8p5x11\"/>" +
			"        <FLOWSECTION NAME=\"8p5x11\"/>" +
			"    </PAGE>" +
			"</JCPAGETEMPLATE>" ;
		

}
