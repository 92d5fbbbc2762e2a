/*
 * Builds and prints a report document from a sequence of report nodes, each holding a chart or a
 * table. generateReport calls layoutDocument, which picks the output target, loads one of three
 * page templates, defines the text styles and fills the header and footer frames. It then hands
 * the body to createFlowedReport, which calls flowComponents once per node to embed a chart or
 * convert a table into a page table. The document, printer, flow and style fields are set during
 * layout and read by the later steps, so layoutDocument must run before any of them.
 */
package com.pelmelio.printing;

import com.klg.jclass.chart.JCChart;
import com.klg.jclass.chart.JCChartLabel;
import com.klg.jclass.page.EndOfFrameException;
import com.klg.jclass.page.JCDocument;
import com.klg.jclass.page.JCFlow;
import com.klg.jclass.page.JCFlowEvent;
import com.klg.jclass.page.JCFlowListener;
import com.klg.jclass.page.JCFrame;
import com.klg.jclass.page.JCPage;
import com.klg.jclass.page.JCPageTable;
import com.klg.jclass.page.JCPageTableFromJCTable;
import com.klg.jclass.page.JCPageTemplate;
import com.klg.jclass.page.JCTab;
import com.klg.jclass.page.JCTextStyle;
import com.klg.jclass.page.JCUnit;
import com.klg.jclass.page.TextMacro;
import com.klg.jclass.table.JCTable;
import com.pelmelio.service.Context;
import com.pelmelio.service.LogService;
import com.pelmelio.service.ServiceMgr;
import com.pelmelio.service.SpacedProperties;
import com.pelmelio.ui.ResourceManager;
import com.pelmelio.ui.branding.BrandFactory;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.print.PageFormat;
import java.io.OutputStream;
import java.io.StringReader;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;

public final class GeneralReportPrinter extends BaseReportNode
{
    /**
     * Starts true and is set to false when layoutDocument builds a landscape layout.
     */
    private boolean protrait;
    /**
     * Label printed before the body description when print type 2 repeats the description at the
     * top of the body flow.
     */
    private static final String PRINTING_REPORT_DESCRIPTION = ResourceManager
            .getString( "Printing_Report_Description" );

    /**
     * Message and title of the dialog shown when the body description does not fit in the header
     * frame; MAX_CHAR_TITLE below is the title.
     */
    private static final String MAX_CHAR_MESS = ResourceManager
            .getString( "Print.Max.Character" );

    private static final String MAX_CHAR_TITLE = ResourceManager
            .getString( "Print.Max.Character.Title" );

    /**
     * Target logo height in pixels; the width follows from the image's aspect ratio when it is
     * scaled.
     */
    private final static int BANNER_LOGO_HEIGHT_PIXELS = 35;

    /**
     * Chart size in pixels for portrait layouts and for print type 3, which always uses the
     * portrait template.
     */
    private final static int PORTRAIT_GRAPH_WIDTH = 580;
    private final static int PORTRAIT_GRAPH_HEIGHT = 450;

    /**
     * Chart size in pixels for landscape layouts; flowComponents also leaves every chart at this
     * size after flowing it.
     */
    private final static int LANDSCAPE_GRAPH_WIDTH = 750;
    private final static int LANDSCAPE_GRAPH_HEIGHT = 300;

    /************************************************************************************
     * Flow listener that adds blank lines at the beginning of each frame.
     ************************************************************************************/
    public class FlowListener implements JCFlowListener
    {
        private JCFlow jcFlow;

        public FlowListener( JCFlow jcFlow )
        {
            this.jcFlow = jcFlow;
        }

        /**
         * Called as a new frame starts taking flowed content; printing an empty string and a line
         * break twice leaves two blank lines at the top of each frame.
         */
        public void frameBegin( JCFlowEvent event )
        {
            flow.print( "" );
            flow.newLine();
            flow.print( "" );
            flow.newLine();
        }

        public void frameComplete( JCFlowEvent jcFlowEvent )
        {
        }

        public void frameEnd( JCFlowEvent event )
        {
        }

        public void pageBegin( JCFlowEvent jcFlowEvent )
        {
        }

        public void pageComplete( JCFlowEvent jcFlowEvent )
        {
        }

        public void pageEnd( JCFlowEvent jcFlowEvent )
        {
        }
    }

    public GeneralReportPrinter()
    {
        protrait = true;
    }

    /************************************************************************************
     * Create a JCPageTable
     * 
     * @param doc JCDocument
     * @param table JCTable
     * @return JCPageTable
     ************************************************************************************/
    private static JCPageTable createTable( JCDocument doc, JCTable table )
    {
        // Stays null if any step below throws, so callers must check for null before printing the
        // table.
        JCPageTable pagetable = null;
        // A failure in layout, conversion or styling is logged at level 1 with its stack trace,
        // and null is returned instead of throwing.
        try
        {
            // Create the text styles for the table
            JCTextStyle tmpStyle = (JCTextStyle)JCTextStyle
                    .stringToStyle( "default text" ).clone();
            tmpStyle.setAlignment( 2 );
            tmpStyle.makeImmutable();
            JCTextStyle tmpStyle2 = (JCTextStyle)JCTextStyle
                    .stringToStyle( "default text" ).clone();
            tmpStyle2.setAlignment( 3 );
            tmpStyle2.makeImmutable();
            // Create a text style for the header row
            JCTextStyle headerRowStyle = (JCTextStyle)JCTextStyle
                    .stringToStyle( "default text" ).clone();
            // Header row style, applied to row 0 of the page table's headers once the JCTable has
            // been converted.
            headerRowStyle.setAlignment( 4 );
            // Frozen before use, like every style this method builds.
            headerRowStyle.makeImmutable();
            // do a layout
            table.doLayout();
            // create a pagetable from the JCTable
            pagetable = JCPageTableFromJCTable.createTable( doc, table, true );
            // add the template used for the document
            doc.stringToTemplate( "8p5x11" );
            // set column header cell style
            pagetable.getHeaders().getRow( 0 ).setDefaultStyle( headerRowStyle );
            // set overflow mode
            pagetable.setOverflowMode( 4 );
        }
        catch (Exception e)
        {
            ( (LogService)ServiceMgr.getService( "com.pelmelio.service.LogService" ) )
                    .logMessage( "com.pelmelio.spacefinder.printing.GeneralReportPrinter"
                            + " createTable() exception:\n" + e.toString(), 1 );
            e.printStackTrace();
        }
        return pagetable;
    }

    /************************************************************************************
     * <p/>
     * Lays out the entire document <p/>
     * 
     * @param fout java.io.OutputStream
     * @param iter java.util.Iterator
     * @param options PrintReportOptions
     * @return JCDocument
     ************************************************************************************/
    private JCDocument layoutDocument( OutputStream fout,
            Iterator iter, PrintReportOptions options )
    {
        // Load banner logo
        Image logo = loadBannerLogo();
        // A negative width tells AWT to keep the aspect ratio, so only the height is forced: an
        // image 140 by 70 pixels becomes about 70 by 35.
        logo = logo.getScaledInstance( -1, BANNER_LOGO_HEIGHT_PIXELS,
                Image.SCALE_DEFAULT );

        PageFormat pf;
        // Resetting the shared fields means a run that fails before creating them leaves them null
        // rather than holding the previous run's document and printer.
        doc = null;
        printer = null;
        JCPage page = null;
        try
        {
            pf = new PageFormat();
            // Layout 0 means portrait; any other value selects landscape for the page format and,
            // unless the print type is 3, for the template too.
            if (options.getLayout() == 0)
            {
                pf.setOrientation( PageFormat.PORTRAIT );
            }
            else
            {
                pf.setOrientation( PageFormat.LANDSCAPE );
                protrait = false;
            }
            // The chooser builds the output target from the print type and page format; a null
            // result ends layout with null, and generateReport then prints nothing.
            printer = PrintOutputChooser
                    .getPrinter( options.getPrintType(), pf );

            if (printer == null)
            {
                return null;
            }

            // Print type 3 always gets the portrait template, here with a white header frame,
            // whatever the layout option says.
            if (options.getPrintType() == 3)
            {
                // Letter page measured in inches: header 8 by 1 at (0.25, 0.25), body 8 by 8 at
                // (0.25, 1.85) and marked as the flow frame, footer 8 by 0.5 at (0.25, 10).
                doc = new JCDocument(
                        printer,
                        JCPageTemplate
                                .loadTemplates( new StringReader(
                                        "<?xml version=\"1.0\"?>\n"
                                                + "<!DOCTYPE JCPAGETEMPLATE SY"
                                                + "STEM \"JCPageTemplate.dtd\">"
                                                + "<JCPAGETEMPLATE TITLE=\"8p5x1"
                                                + "1\">"
                                                + "    <PAGE NAME=\"8p5x11\" UNI"
                                                + "T=\"inches\">"
                                                + "        <LOCATION X=\"0\" Y=\""
                                                + "0\"/>"
                                                + "        <SIZE WIDTH=\"8.5\" HE"
                                                + "IGHT=\"11\"/>"
                                                + "        <FRAME NAME=\"header"
                                                + "\" UNIT=\"inches\" COLOR=\"w"
                                                + "hite\">"
                                                + "            <LOCATION X=\"0.2"
                                                + "5\" Y=\"0.25\"/>"
                                                + "            <SIZE WIDTH=\"8\""
                                                + " HEIGHT=\"1.0\"/>"
                                                + "        </FRAME>"
                                                + "        <FRAME NAME=\"body\""
                                                + " UNIT=\"inches\" COLOR=\"wh"
                                                + "ite\">"
                                                + "            <LOCATION X=\"0."
                                                + "25\" Y=\"1.85\"/>"
                                                + "            <SIZE WIDTH=\"8\""
                                                + " HEIGHT=\"8\"/>"
                                                + "        </FRAME>"
                                                + "        <FRAME NAME=\"footer"
                                                + "\" UNIT=\"inches\" COLOR=\"l"
                                                + "ightGray\">"
                                                + "            <LOCATION X=\"0.2"
                                                + "5\" Y=\"10\"/>"
                                                + "            <SIZE WIDTH=\"8\""
                                                + " HEIGHT=\"0.5\"/>"
                                                + "        </FRAME>"
                                                + "        <FLOWFRAME NAME=\"bo"
                                                + "dy\"/>"
                                                + "        <FLOWPAGE NAME=\"8p5"
                                                + "x11\"/>"
                                                + "        <FLOWSECTION NAME=\""
                                                + "8p5x11\"/>"
                                                + "    </PAGE>"
                                                + "</JCPAGETEMPLATE>" ) ) );
            }
            else if (options.getLayout() == 0)
            {
                // Same portrait geometry as the print type 3 template, but with a light gray
                // header frame.
                doc = new JCDocument(
                        printer,
                        JCPageTemplate
                                .loadTemplates( new StringReader(
                                        "<?xml version=\"1.0\"?>\n"
                                                + "<!DOCTYPE JCPAGETEMPLATE SY"
                                                + "STEM \"JCPageTemplate.dtd\">"
                                                + "<JCPAGETEMPLATE TITLE=\"8p5x1"
                                                + "1\">"
                                                + "    <PAGE NAME=\"8p5x11\" UNI"
                                                + "T=\"inches\">"
                                                + "        <LOCATION X=\"0\" Y=\""
                                                + "0\"/>"
                                                + "        <SIZE WIDTH=\"8.5\" HE"
                                                + "IGHT=\"11\"/>"
                                                + "        <FRAME NAME=\"header"
                                                + "\" UNIT=\"inches\" COLOR=\"l"
                                                + "ightGray\">"
                                                + "            <LOCATION X=\"0.2"
                                                + "5\" Y=\"0.25\"/>"
                                                + "            <SIZE WIDTH=\"8\""
                                                + " HEIGHT=\"1.0\"/>"
                                                + "        </FRAME>"
                                                + "        <FRAME NAME=\"body\""
                                                + " UNIT=\"inches\" COLOR=\"wh"
                                                + "ite\">"
                                                + "            <LOCATION X=\"0."
                                                + "25\" Y=\"1.85\"/>"
                                                + "            <SIZE WIDTH=\"8\""
                                                + " HEIGHT=\"8\"/>"
                                                + "        </FRAME>"
                                                + "        <FRAME NAME=\"footer"
                                                + "\" UNIT=\"inches\" COLOR=\"l"
                                                + "ightGray\">"
                                                + "            <LOCATION X=\"0.2"
                                                + "5\" Y=\"10\"/>"
                                                + "            <SIZE WIDTH=\"8\""
                                                + " HEIGHT=\"0.5\"/>"
                                                + "        </FRAME>"
                                                + "        <FLOWFRAME NAME=\"bo"
                                                + "dy\"/>"
                                                + "        <FLOWPAGE NAME=\"8p5"
                                                + "x11\"/>"
                                                + "        <FLOWSECTION NAME=\""
                                                + "8p5x11\"/>"
                                                + "    </PAGE>"
                                                + "</JCPAGETEMPLATE>" ) ) );

            }
            else
            {
                // Landscape page 11 by 8.5 inches: every frame is 10.5 wide, the body is only 5
                // high, and the footer moves up to 7.75.
                doc = new JCDocument(
                        printer,
                        JCPageTemplate
                                .loadTemplates( new StringReader(
                                        "<?xml version=\"1.0\"?>\n"
                                                + "<!DOCTYPE JCPAGETEMPLATE SY"
                                                + "STEM \"JCPageTemplate.dtd\">"
                                                + "<JCPAGETEMPLATE TITLE=\"8p5x1"
                                                + "1\">"
                                                + "    <PAGE NAME=\"8p5x11\" UNI"
                                                + "T=\"inches\" ORIENTATION=\"la"
                                                + "ndscape\">"
                                                + "        <LOCATION X=\"0\" Y=\""
                                                + "0\"/>"
                                                + "        <SIZE WIDTH=\"11\" HE"
                                                + "IGHT=\"8.5\"/>"
                                                + "        <FRAME NAME=\"header"
                                                + "\" UNIT=\"inches\" COLOR=\"l"
                                                + "ightGray\">"
                                                + "            <LOCATION X=\"0.2"
                                                + "5\" Y=\"0.25\"/>"
                                                + "            <SIZE WIDTH=\"10"
                                                + ".5\" HEIGHT=\"1.0\"/>"
                                                + "        </FRAME>"
                                                + "        <FRAME NAME=\"body\""
                                                + " UNIT=\"inches\" COLOR=\"wh"
                                                + "ite\">"
                                                + "            <LOCATION X=\"0."
                                                + "25\" Y=\"1.85\"/>"
                                                + "            <SIZE WIDTH=\"10"
                                                + ".5\" HEIGHT=\"5\"/>"
                                                + "        </FRAME>"
                                                + "        <FRAME NAME=\"footer"
                                                + "\" UNIT=\"inches\" COLOR=\"l"
                                                + "ightGray\">"
                                                + "            <LOCATION X=\"0.2"
                                                + "5\" Y=\"7.75\"/>"
                                                + "            <SIZE WIDTH=\"10"
                                                + ".5\" HEIGHT=\"0.5\"/>"
                                                + "        </FRAME>"
                                                + "        <FLOWFRAME NAME=\"bo"
                                                + "dy\"/>"
                                                + "        <FLOWPAGE NAME=\"8p5"
                                                + "x11\"/>"
                                                + "        <FLOWSECTION NAME=\""
                                                + "8p5x11\"/>"
                                                + "    </PAGE>"
                                                + "</JCPAGETEMPLATE>" ) ) );
            }
            // All three templates name their page 8p5x11, so this lookup finds the page whose
            // header, footer and body frames are used below.
            page = doc.stringToTemplate( "8p5x11" );
        }
        catch (Exception jcve)
        {
            // A failure loading the template or creating the document is only printed to standard
            // output.
            System.out.println( jcve.getMessage() );
        }

        // Header style - bold Arial, size 12
        headerStyle = new JCTextStyle( "headerStyle" );
        headerStyle.setAlignment( 4 );
        headerStyle.setFontFamily( "Arial" );
        headerStyle.setFontStyle( Font.BOLD );
        headerStyle.setPointSize( 12.0 );
        // Header, footer and page number text use the brand's accent color, while error and title
        // text use jclassBlue.
        headerStyle.setColor( BrandFactory.getInstance()
                .getForegroundAccentColor() );
        headerStyle.makeImmutable();

        // Error message style - bold Arial, size 12
        errorStyle = new JCTextStyle( "errorStyle" );
        errorStyle.setAlignment( 4 );
        errorStyle.setFontFamily( "Arial" );
        errorStyle.setFontStyle( Font.BOLD );
        errorStyle.setPointSize( 12.0 );
        errorStyle.setColor( jclassBlue );
        errorStyle.makeImmutable();

        // Title style - bold Arial, size 12
        titleStyle = (JCTextStyle)JCTextStyle.stringToStyle(
                "default text" ).clone();
        titleStyle.setFontFamily( "Arial" );
        titleStyle.setFontStyle( Font.BOLD );
        titleStyle.setPointSize( 12.0 );
        titleStyle.setColor( jclassBlue );
        titleStyle.makeImmutable();

        subheadStyle = (JCTextStyle)JCTextStyle.stringToStyle(
                "default text" ).clone();
        subheadStyle.setAlignment( 4 );
        subheadStyle.setFontFamily( "Arial" );
        subheadStyle.setPointSize( 12.0 );
        subheadStyle.setFontStyle( Font.ITALIC | Font.BOLD );
        // One-inch tab stop, so tab characters in a subheading line up at one inch.
        JCTab tab = new JCTab( new JCUnit.Measure( JCUnit.INCHES, 1.0 ) );
        subheadStyle.addTab( tab );
        subheadStyle.makeImmutable();

        // Body style
        bodyStyle = (JCTextStyle)JCTextStyle.stringToStyle(
                "default text" ).clone();
        bodyStyle.setFontFamily( "Arial" );
        bodyStyle.setPointSize( 12.0 );
        // Unlike the other styles, the body style is left mutable after it is configured.
        bodyStyle.setFontStyle( Font.BOLD );
        JCTab tab4 = new JCTab( new JCUnit.Measure( JCUnit.INCHES, 1.0 ) );
        bodyStyle.addTab( tab4 );

        // Footer style
        footerStyle = (JCTextStyle)JCTextStyle.stringToStyle(
                "default text" ).clone();
        footerStyle.setAlignment( 4 );
        footerStyle.setFontFamily( "Arial" );
        footerStyle.setFontStyle( Font.ITALIC | Font.BOLD );
        // Footer and page number text are 10 point, against 12 for header, title, subheading and
        // body.
        footerStyle.setPointSize( 10.0 );
        footerStyle.setColor( BrandFactory.getInstance()
                .getForegroundAccentColor() );
        footerStyle.makeImmutable();

        // Page number style
        pageNumStyle = (JCTextStyle)JCTextStyle.stringToStyle(
                "default text" ).clone();
        pageNumStyle.setAlignment( 4 );
        pageNumStyle.setFontFamily( "Arial" );
        pageNumStyle.setPointSize( 10.0 );
        pageNumStyle.setColor( BrandFactory.getInstance()
                .getForegroundAccentColor() );
        pageNumStyle.makeImmutable();

        // These names must match the FRAME names in the template strings above.
        JCFrame headerFrame = page.stringToFrame( "header" );
        JCFrame footerFrame = page.stringToFrame( "footer" );
        // The body frame is only looked up here; its content arrives through the JCFlow created
        // below, since the template marks body as the flow frame.
        page.stringToFrame( "body" );

        // print document footer
        try
        {
            // print the page number
            footerFrame.setInsertionPoint( new JCUnit.Point( 0.00, 0.30 ) );
            // Placed 0.30 inch down in the footer frame; as a text macro it is filled in with each
            // page's number rather than printed as fixed text.
            footerFrame.print( pageNumStyle, TextMacro.PAGE_NUMBER );
        }
        catch (EndOfFrameException eofe)
        {
            // EndOfFrameException means the text did not fit in the frame; it is reported, any
            // other exception is ignored, and layout goes on either way.
            errorHandler( "Error printing page number macro...", eofe );
        }
        catch (Exception jcve)
        {}

        // embed the header frame
        try
        {
            headerFrame.setInsertionPoint( new JCUnit.Point( 0.0, 0.10 ) );
            // The logo sits at 0.10 inch from the top of the header frame, above the product name
            // line.
            headerFrame.embedImage( headerStyle, logo, 1 );
            // A non-empty description makes the header taller and adds a subheading line; an empty
            // one leaves only the logo and the product name line.
            if (options.getBodyDescription().length() > 0)
            {
                if (options.getLayout() == 0)
                {
                    // Height grows from the template's 1.0 to 1.25 inches so the description
                    // printed at 1.0 inch still has room; width stays at the template's 8 inches
                    // for portrait or 10.5 for landscape.
                    headerFrame.setSize( new JCUnit.Dimension( JCUnit.INCHES, 8.00,
                            1.25 ) );
                }
                else
                {
                    headerFrame.setSize( new JCUnit.Dimension( JCUnit.INCHES, 10.50,
                            1.25 ) );
                }
                headerFrame.newLine( headerStyle );
                // The product name line goes at 0.70 inch, below the 35-pixel logo.
                headerFrame.setInsertionPoint( new JCUnit.Point( 0.0, 0.70 ) );
                headerFrame.print( headerStyle, BrandFactory.getInstance().getProductName()
                        + " Report Engine" );
                headerFrame.newLine( subheadStyle );
                headerFrame.setInsertionPoint( new JCUnit.Point( 0.0, 1.0 ) );
                try
                {
                    // A description too long for the header throws EndOfFrameException; the user
                    // is told of the character limit and null is returned, which makes
                    // generateReport stop without printing.
                    headerFrame.print( subheadStyle, options.getBodyDescription() );
                }
                catch (EndOfFrameException eofe)
                {
                    JOptionPane.showMessageDialog(
                            Context.getClientFrame(), MAX_CHAR_MESS,
                            MAX_CHAR_TITLE, JOptionPane.PLAIN_MESSAGE );

                    return null;
                }
            }
            else
            {
                headerFrame.newLine( headerStyle );
                headerFrame.setInsertionPoint( new JCUnit.Point( 0.0, 0.70 ) );
                headerFrame.print( headerStyle, BrandFactory.getInstance().getProductName()
                        + " Report Engine" );
            }
        }
        catch (EndOfFrameException eofe)
        {
            // Header failures other than the description overflow are reported and layout carries
            // on.
            errorHandler( "Error printing header frame...", eofe );
        }
        catch (Exception jcve)
        {}

        try
        {
            // create a JCFlow object to flow text from one place to another
            flow = new JCFlow( doc );

            // Add a flow listener.
            FlowListener listener = this.new FlowListener( flow );

            // For print type 2 a non-empty description is also flowed at the top of the body,
            // after the logo and three line breaks, in the title style; other print types show it
            // only in the header.
            if (options.getPrintType() == 2)
            {
                if (options.getBodyDescription().length() > 0)
                {
                    flow.setCurrentTextStyle( footerStyle );
                    flow.embedImage( logo, 5 );
                    flow.newLine();
                    flow.newLine();
                    flow.newLine();
                    flow.setCurrentTextStyle( titleStyle );
                    flow.print( PRINTING_REPORT_DESCRIPTION + " "
                            + options.getBodyDescription() );
                    flow.newLine();
                    flow.newLine();

                }
            }

            // iterate through the templates associated with the document
            for (Iterator itT = flow.getTemplates().iterator(); itT.hasNext();)
            {
                // Only writes the class of each template to standard output; the flow is not
                // changed.
                Class t = itT.next().getClass();
                System.out.println( t.toString() );
            }

            // flow each report node
            createFlowedReport( flow, doc, iter, options, listener );

        }
        catch (Exception jcve)
        {}

        // Returned even when flowing the body threw, since that exception is swallowed just above.
        return doc;
    }

    /************************************************************************************
     * Setup the correct logo to be used at the header of printed reports.
     * 
     * @return Image
     ************************************************************************************/
    private static Image loadBannerLogo()
    {
        Image logo = null;

        // Declared outside the try so the error message can name the path that failed.
        String logoFilePath = "";
        try
        {
            // Look up the logo path in the user preferences
            SpacedProperties props = (SpacedProperties)ServiceMgr
                    .getService( "com.pelmelio.service.SpacedProperties" );

            // Reads the user preference for the printed reports logo; a null or empty value means
            // no custom logo is set.
            logoFilePath = props
                    .getPreference( "PreferencesDlg_Common_Module_Section",
                            "PreferencesDlg_User_Section",
                            "PreferencesDlg_Printed_Reports_Logo" );

            if (null == logoFilePath || logoFilePath.equals( "" ))
            {
                logo = null;
            }

            else
            {
                ImageIcon icon = new ImageIcon( logoFilePath );

                // ImageIcon waits for the image to load, so any status other than COMPLETE means
                // the file could not be read or decoded; throwing sends that case to the logging
                // below.
                if (MediaTracker.COMPLETE != icon.getImageLoadStatus())
                {
                    throw new Exception( "File inaccessible or illegal "
                            + "graphics format. Only gif, jpg, " + "png graphics files accepted." );
                }

                logo = icon.getImage();
            }
        }
        catch (Exception excp)
        {
            // The path is logged at level 2, then the exception itself is logged.
            final String errMsg = "Error loading printed reports logo from path: "
                    + logoFilePath;

            ( (LogService)ServiceMgr.getService( "com.pelmelio.service.LogService" ) )
                    .logMessage( errMsg, 2 );

            ( (LogService)ServiceMgr.getService( "com.pelmelio.service.LogService" ) )
                    .logMessage( excp );

            logo = null;
        }

        // An empty preference and a failed load both end here and fall back to the vendor
        // about-box graphic, so a missing or bad custom logo does not stop the report.
        if (null == logo)
        {
            logo = BrandFactory.getInstance()
                    .getVendorAboutBoxGraphic().getImage();
        }

        return logo;
    }

    /************************************************************************************
     * Flows each report node, starting a new page for every node after the first.
     * 
     * @param flow JCFlow
     * @param doc JCDocument
     * @param iter Iterator
     * @param options PrintReportOptions
     * @param listener FlowListener
     ************************************************************************************/
    private void createFlowedReport( JCFlow flow, JCDocument doc, Iterator iter,
            PrintReportOptions options, FlowListener listener )
    {
        try
        {
            // The title style is the starting style; each node's flowing then switches styles as
            // it needs.
            flow.setCurrentTextStyle( titleStyle );
            int ipagecount = 0;
            while (iter.hasNext())
            {
                // Post-increment: the first node sees 0 and stays on the current page, so with
                // three nodes only the second and third each start a new page.
                if (ipagecount++ != 0)
                {
                    flow.newPage();
                }
                // Each element must be a PrintDataNode; anything else throws ClassCastException,
                // which is logged below and ends the loop, so the remaining nodes are not flowed.
                flowComponents( options, (PrintDataNode)iter.next(), flow, listener );
            }
        }
        catch (Exception e)
        {
            ( (LogService)ServiceMgr.getService( "com.pelmelio.service.LogService" ) )
                    .logMessage( "com.pelmelio.spacefinder.printing.GeneralReportPrinter"
                            + " createFlowedReport() exception:\n" + e.toString(), 1 );
            e.printStackTrace();
        }

    }

    /************************************************************************************
     * Flows the chart or table referenced by the node.
     * 
     * @param options PrintReportOptions
     * @param tableNode PrintDataNode
     * @param flow JCFlow
     * @param listener FlowListener
     ************************************************************************************/
    private void flowComponents( PrintReportOptions options, PrintDataNode tableNode,
            JCFlow flow, FlowListener listener )
    {
        // Add a flow listener.
        flow.addFlowListener( listener );

        // The listener is attached only while this node is flowed, so the blank lines it adds
        // appear at the top of frames begun by this node's content.
        if (tableNode.getObjReference() instanceof JCChart)
        {
            JCChart l_chart = (JCChart)tableNode.getObjReference();
            if (l_chart != null)
            {
                // Two blank lines separate the chart from whatever was flowed before it.
                flow.newLine();
                flow.newLine();
                flow.setCurrentTextStyle( footerStyle );

                // Print type 3 always uses the portrait template, so its charts get the portrait
                // size even when the layout option is landscape.
                if ((options.getLayout() == 0)
                        || (options.getPrintType() == 3))
                {
                    l_chart.setSize( PORTRAIT_GRAPH_WIDTH, PORTRAIT_GRAPH_HEIGHT );
                    l_chart.setPreferredSize( new Dimension( PORTRAIT_GRAPH_WIDTH,
                            PORTRAIT_GRAPH_HEIGHT ) );
                    // Only the portrait branch repaints the chart area before validating; the
                    // landscape branch just validates.
                    l_chart.getChartArea().repaint();
                    l_chart.validate();
                }
                else
                {
                    l_chart.setSize( LANDSCAPE_GRAPH_WIDTH, LANDSCAPE_GRAPH_HEIGHT );
                    l_chart.setPreferredSize( new Dimension( LANDSCAPE_GRAPH_WIDTH,
                            LANDSCAPE_GRAPH_HEIGHT ) );
                    l_chart.validate();
                }
                // Background, body font and header font are set for print, replacing whatever the
                // chart had.
                l_chart.setBackground( Color.white );
                l_chart.setFont( new Font( "Arial", Font.PLAIN, 10 ) );
                l_chart.getHeader().setFont( new Font( "Arial", Font.BOLD, 10 ) );

                // Print type 2 always embeds a snapshot image of the chart, never the live
                // component.
                if (options.getPrintType() == 2)
                {
                    // insert the chart
                    flow.setCurrentTextStyle( titleStyle );
                    flow.print( tableNode.getTitle() );
                    flow.newLine();
                    flow.print( "" );
                    flow.newLine();
                    flow.setCurrentTextStyle( footerStyle );
                    flow.embedImage( l_chart.snapshot() );
                }
                else
                {
                    // insert the chart
                    flow.setCurrentTextStyle( titleStyle );
                    flow.print( tableNode.getTitle() );
                    flow.newLine();
                    flow.print( "" );
                    flow.newLine();
                    flow.setCurrentTextStyle( footerStyle );
                    // bDwell ends with the dwell flag of the last label whose component is a
                    // JLabel and stays true when there is none: labels (JLabel non-dwell, JLabel
                    // dwell) give true, (JLabel dwell, JLabel non-dwell) give false.
                    List labels = l_chart.getChartLabelManager().getChartLabels();
                    boolean bDwell = true;
                    for (ListIterator it = labels.listIterator(); it.hasNext();)
                    {
                        JCChartLabel lab = (JCChartLabel)it.next();
                        if (lab.getComponent() instanceof JLabel)
                        {
                            bDwell = lab.isDwellLabel();
                        }
                    }
                    // The live chart component is embedded only for landscape layouts whose
                    // deciding label is a dwell label, or that have no JLabel labels; every other
                    // case embeds a snapshot image.
                    if (bDwell && (options.getLayout() != 0))
                    {
                        // Embed as
                        // Component
                        flow.embedComponent( l_chart );
                    }
                    else
                    {
                        // Embed as
                        // Image
                        flow.embedImage( l_chart.snapshot() );
                    }
                }
            }
            else
            {
                flowChartErrorText( flow, errorStyle );
            }
            // Whichever branch ran, the chart is left at the landscape size and preferred size
            // after flowing.
            l_chart.setSize(new Dimension(LANDSCAPE_GRAPH_WIDTH, LANDSCAPE_GRAPH_HEIGHT));
            l_chart.setPreferredSize(new Dimension(LANDSCAPE_GRAPH_WIDTH, LANDSCAPE_GRAPH_HEIGHT));
        }
        else if( tableNode.getObjReference() instanceof JCTable)
        {
            JCTable l_table=( JCTable )tableNode.getObjReference();
            // Converted against the shared document field; a null result means conversion failed
            // and was already logged by createTable.
            JCPageTable table = createTable( doc, l_table );
            if (table == null)
            {
                System.out.println( "Table is null" );
                // This message goes out in whatever style the flow currently has, with no title
                // line.
                flow.print( "Unable to create table!" );
            }
            else
            {
                // insert the table
                flow.setCurrentTextStyle( titleStyle );
                flow.print( tableNode.getTitle() );
                flow.newLine();
                flow.print( "" );
                flow.newLine();
                // Flows the page table into the body after the title and one blank line, with the
                // header row styled as set in createTable.
                flow.print( table );
            }
        }

        // Remove flow listener.
        flow.removeFlowListener( listener );
    }

    /**
     * Puts the component in a new frame whose native peer addNotify creates, so the component
     * becomes displayable although the frame is never made visible here; the 1 by 1 grid lets it
     * fill the content pane, and the frame is neither kept nor disposed.
     */
    public static void realizeComponent( Component c )
    {
        JFrame frame = new JFrame();
        frame.addNotify();
        frame.getContentPane().setLayout( new GridLayout( 1, 1 ) );
        frame.getContentPane().add( c );
    }

    /************************************************************************************
     * Generates the report.
     * 
     * @param options PrintReportOptions
     * @param iter Iterator
     ************************************************************************************/
    public final void generateReport( PrintReportOptions options, Iterator iter )
    {
        // Any failure not handled inside is logged at level 1 with its stack trace, so this method
        // never throws.
        try
        {
            // Layout also sets the printer field used below; a null document means no printer was
            // chosen or the description overflowed the header, and nothing is printed.
            JCDocument doc = layoutDocument( System.out, iter, options );
            if (doc == null)
            {
                return;
            }

            // print document
            PrintOutputChooser.printDocument( doc, options );

            try
            {
                // When the printer has an output stream, it is flushed and closed after printing
                // so the written output is complete; any failure while doing so is ignored.
                if (null != printer.getOutputStream())
                {
                    printer.getOutputStream().flush();
                    printer.getOutputStream().close();
                }
            }

            catch (Exception ex)
            {}

        }
        catch (Exception e)
        {
            ( (LogService)ServiceMgr.getService( "com.pelmelio.service.LogService" ) )
                    .logMessage( "com.pelmelio.spacefinder.printing.GeneralReportPrinter"
                            + " generateReport() exception:\n" + e.toString(), 1 );
            e.printStackTrace();
        }

    }

    /************************************************************************************
     * Entry point
     * 
     * @param args String[]
     ************************************************************************************/
    public static void main( String[] args )
    {
        com.pelmelio.ui.TCWorkbenchClient.startFramework();
        GeneralReportPrinter prt = new GeneralReportPrinter();
        PrintReportOptions opt = new PrintReportOptions();
        opt.setBodyDescription( "test" );
        // Test run: options get print type 1 and the description "test", and the laid-out document
        // is printed directly before the process exits.
        opt.setPrintType( 1 );
        prt.layoutDocument( System.out, null, opt ).print();
        System.exit( 0 );
    }
}
