/*
 * Builds and shows a Swing frame that displays a five-layer topology graph. The three-argument
 * constructor stores the parent frame and topology identifiers. initializeAsRmiApplication then
 * sets the look and feel, tooltip delay and title, and passes a GraphContext with this frame to
 * DataRequester. processRmiData turns a data stream into a FiveLayerModel, wraps it in a
 * TopologyPanel, packs and shows the frame. The no-argument constructor with initializeAsFrame
 * instead hosts an existing component, which is how TopologyPanel shows its exploded view, and
 * show places the frame over its parent before it appears.
 */
package com.pelmelio.ui.topo.fivelayer;

import com.pelmelio.ui.ResourceManager;
import com.pelmelio.ui.topo.fivelayer.model.FiveLayerModel;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.InputStream;

import javax.swing.JFrame;
import javax.swing.ToolTipManager;
import javax.swing.UIManager;
import javax.swing.WindowConstants;

public class TopologyGraphMain extends JFrame
{
    // =========================  C L A S S    S T U F F  ======================
    private static final String FRAME_TITLE_TEXT
        = ResourceManager.getString ("Topology.FRAMETITLE");

    /**
     * Used as the ToolTipManager dismiss delay in milliseconds; at Integer.MAX_VALUE tooltips
     * never time out while the mouse stays over a component.
     */
    public static final int TOOLTIP_DISMISS_MS  = Integer.MAX_VALUE;

    // =======================  P U B L I C    A P I  =========================
    public TopologyGraphMain ()
    {
    }

    /**
     * DISPOSE_ON_CLOSE makes closing release this frame without exiting the JVM. The stored fields
     * are read later by initializeAsRmiApplication and positionOnParent.
     */
    public TopologyGraphMain (
        JFrame parentFrame, String topologyType, String topologyId)
    {
        setDefaultCloseOperation (WindowConstants.DISPOSE_ON_CLOSE);
        this.myParentFrame = parentFrame;
        this.topologyType = topologyType;
        this.objectId = topologyId;
    }

    /**
     * Hosts an already built component rather than loading data; the caller's listener receives
     * this frame's window events.
     */
    public void initializeAsFrame (
         Component component, WindowListener windowListener)
    {
         initializeAsEither ();
         addWindowListener (windowListener);
         getContentPane ().add (component); 
    }

    /**
     * Requires the three-argument constructor, because topologyType is dereferenced here and stays
     * null after the no-argument one.
     */
    public void initializeAsRmiApplication ()
    {
        initializeAsEither ();

        // Construct the GraphContext ... translating topology Type if necessary
        String translatedType = null;
        // Only "3" and "5" are carried into the context; any other type leaves translatedType
        // null.
        if (topologyType.equals ("3"))
        {
            translatedType = "3";
        }
        else if (topologyType.equals ("5"))
        {
            translatedType = "5";
        }

        GraphContext graphContext
            = new GraphContext (translatedType, objectId);

        new DataRequester (this).requestRmiGraphData (graphContext);
    }

    /**
     * Replaces any earlier model and view with ones built from the given stream, then lays out and
     * shows the frame.
     */
    public void processRmiData (InputStream inputStream)
    {
        model = ModelBuilder.buildModel (inputStream);

        addWindowListener (new WindowAdapter ()
        {
            public void windowClosing (WindowEvent e)
            {
                // Do nothing, it will be handled by the DISPOSE_ON_CLOSE
            }
        });

        view = new TopologyPanel (model);
        view.setSize (4, 50);
        getContentPane ().add (view);
        view.setVisible (true);
        // pack sizes the frame from the preferred sizes of its contents, so the panel's toolbar
        // and scroller sizes decide the frame size.
        pack ();
        setVisible (true);
    }

    /**
     * The frame is positioned before it becomes visible, so getSize already reflects any earlier
     * pack.
     */
    public void show ()
    {
        positionOnParent ();
        super.show ();
    }

    // ========================  I N T E R N A L S  ============================
    private void initializeAsEither ()
    {
        // TODO: decide on the right L&F
        try
        {
            // If this look and feel class cannot be loaded, the exception is swallowed and the
            // current look and feel stays in place.
            UIManager.setLookAndFeel ("com.sun.java.swing.plaf.windows.WindowsLookAndFeel");
        }
        catch (Exception se)
        {
            // Ignore all exceptions.
        }

        // ToolTipManager is shared, so this delay applies to every tooltip in the application, not
        // just this frame.
        try
        {
            // TODO: only do this once per app.  Maybe through a startup-cmd ?
            ToolTipManager.sharedInstance ().setDismissDelay (
                TOOLTIP_DISMISS_MS);
        }
        catch (Exception e)
        {
            // Ignore all exceptions.
        }

        // The title text is read from the resource bundle once, when the class loads.
        setTitle (FRAME_TITLE_TEXT);
    }

    private void initializeAsApplication ()
    {
        initializeAsEither ();

        // Get the stubbed GraphContext and RmiData and build the model
        //
        GraphContext graphContext = new GraphContext ("1", "1");
        InputStream inputStream
            = DataRequester.requestGraphData (graphContext);
        model = ModelBuilder.buildModel (inputStream); 

        // Force application to exit on window's close button 
        //
        addWindowListener (new WindowAdapter ()
        {
            public void windowClosing (WindowEvent e)
            {
                System.exit (0);
            }
        });

        view = new TopologyPanel (model);
        getContentPane ().add (view);
        pack ();
    }

    /**
     * A frame larger than its parent is centred over the parent; a smaller one is aligned to the
     * parent's top-left corner. Example: parent at (100,100) sized 800x600 with this frame
     * 1000x700 gives x = (800-1000)/2+100 = 0 and y = (600-700)/2+100 = 50. getLocationOnScreen
     * requires the parent to be showing.
     */
    private void positionOnParent ()
    {
        if ( null == myParentFrame ) return;

        Container parent       = myParentFrame;
        Point    parentOffset  = parent.getLocationOnScreen ();
        Dimension psz          = parent.getSize ();
        Dimension myDimension  = getSize ();

        int x = parentOffset.x;
        if (psz.width < myDimension.width)
        {
            x = ((psz.width - myDimension.width) / 2) + x;
        }

        int y = parentOffset.y; 
        if (psz.height < myDimension.height)
        {
            y = ((psz.height - myDimension.height) / 2) + y; 
        }

        setLocation (x, y);
        requestFocus ();
    }

    /**
     * With no parent frame, show skips positioning and the frame keeps its default location.
     */
    public static void main (String[] args) 
    {
        TopologyGraphMain main = new TopologyGraphMain (null, "3", "9");
        main.initializeAsRmiApplication ();
        main.show ();
    }

    // ===========================  C U D S ====================================
    private JFrame          myParentFrame = null;
    private FiveLayerModel  model         = null;
    private Component       view          = null;
    private String          topologyType;
    private String          objectId;
}
