/*
 * Wraps a GraphView of a FiveLayerModel in a scroll pane and puts a toolbar with explode, zoom in,
 * zoom out, find and print buttons above it. The inner action classes share the panel's button
 * fields, which they compare with each event's source to tell which button fired. They also share
 * the view and scroller they act on. Explode moves this whole panel out of its current parent into
 * a new TopologyGraphMain frame sized to most of the screen, and implode puts it back. Find asks
 * for node text, gets that node's rectangle from the view, and scrolls the viewport so the node
 * sits in the centre.
 */
package com.pelmelio.ui.topo.fivelayer;

import com.pelmelio.ui.topo.fivelayer.model.FiveLayerModel;
import com.pelmelio.ui.topo.images.ImageLoader;
import com.pelmelio.ui.topo.logging.RuntimeLogger;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.JViewport;
import javax.swing.ScrollPaneConstants;

public class TopologyPanel extends JPanel
{
    // =========================  C L A S S    S T U F F  ======================
    public static final int        MINIMUM_DIMENSION_WIDTH       = 300;
    public static final int        MINIMUM_DIMENSION_HEIGHT      = 200;
    /**
     * The minimum, preferred and maximum sizes are applied to the scroll pane, not to this panel,
     * so the toolbar's height is added on top of them.
     */
    public static final Dimension  MINIMUM_SIZE                  =
        new Dimension (MINIMUM_DIMENSION_WIDTH, MINIMUM_DIMENSION_HEIGHT);
    public static final int        PREFERRED_DIMENSION_WIDTH     = 590;
    public static final int        PREFERRED_DIMENSION_HEIGHT    = 350;
    public static final Dimension  PREFERRED_SIZE                =
        new Dimension (
            PREFERRED_DIMENSION_WIDTH, PREFERRED_DIMENSION_HEIGHT);
    public static final int        MAXIMUM_DIMENSION_WIDTH       = 1800;
    public static final int        MAXIMUM_DIMENSION_HEIGHT      = 600;
    public static final Dimension  MAXIMUM_SIZE                  =
        new Dimension (MAXIMUM_DIMENSION_WIDTH, MAXIMUM_DIMENSION_HEIGHT);

    public static final String     ZOOM_IN_ACTION_TEXT
        = "Zoom In";
    public static final String     ZOOM_IN_IMAGE_FILE
        = "/com/pelmelio/ui/image/MagnifyPlus.png";
    public static final String     ZOOM_OUT_ACTION_TEXT
        = "Zoom Out";
    public static final String     ZOOM_OUT_IMAGE_FILE
        = "/com/pelmelio/ui/image/MagnifyMinus.png";
    public static final String     FIND_ACTION_TEXT
        = "Find Graph Node";
    public static final String     FIND_IMAGE_FILE
        = "/com/pelmelio/ui/image/Binocular_20.png";
    public static final String     PRINT_ACTION_TEXT
        = "Print";
    public static final String     PRINT_IMAGE_FILE
        = "/com/pelmelio/ui/image/Printer.png";

    /**
     * FIND_WHAT_TEXT is the prompt of the find dialog. UNABLE_TO_FIND_TEXT is the title of the
     * error dialog, and SORRY_UNABLE_TEXT is prefixed to the searched text in its message.
     */
    public static final String     FIND_WHAT_TEXT
        = "Find which node?";
    public static final String     UNABLE_TO_FIND_TEXT
        = "Unable to find ";
    public static final String     SORRY_UNABLE_TEXT
        = "Sorry, unable to find: ";

    public static final String     EXPLODE_ACTION_TEXT = "Explode";
    public static final String     IMPLODE_ACTION_TEXT = "Implode";
    public static final String     EXPLODE_IMAGE_FILE  =  "explode.gif";

    // =======================  P U B L I C    A P I  =========================
    public TopologyPanel (FiveLayerModel model)
    {
        // The view must exist before constructToolbar runs, since the print button takes its
        // action from the view.
        view     = new GraphView (model); 
        // Both scrollbars are always shown, so the viewport extent does not change when zooming
        // alters the view size.
        scroller = new JScrollPane (view,
            ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS,
            ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS);

        scroller.setMinimumSize (MINIMUM_SIZE);
        scroller.setPreferredSize (PREFERRED_SIZE);
        scroller.setMaximumSize (MAXIMUM_SIZE);

        setLayout (new BorderLayout ());
        add (scroller, BorderLayout.CENTER);
        // The toolbar is added after the scroller because it needs the view for the print action.
        add (constructToolbar (), BorderLayout.NORTH);
    }

    // ========================  I N T E R N A L S  ============================
    private JToolBar constructToolbar ()
    {
        JToolBar toolbar = new JToolBar ();
        toolbar.setFloatable (false);  //cannot move the toolbar

        // Put "EXPLODE" button on the toolbar
        ImageIcon explodeIcon
            = ImageLoader.getInstance ()
                         .loadImage (EXPLODE_IMAGE_FILE);

        // The button returned by JToolBar.add is kept in a field. The actions compare each event
        // source against these fields, so a field left unset makes its button's clicks log an
        // "unhandled" error.
        explodeButton = toolbar.add (
            new ExplodeAction (EXPLODE_ACTION_TEXT, explodeIcon));
        explodeButton.setToolTipText (EXPLODE_ACTION_TEXT);

        // Put "ZOOM IN" button on the toolbar
        ImageIcon zoomInIcon
            = ImageLoader.getInstance ()
                         .loadImage (ZOOM_IN_IMAGE_FILE);
        zoomInButton = toolbar.add (
            new ZoomAction (ZOOM_IN_ACTION_TEXT, zoomInIcon));
        zoomInButton.setToolTipText (ZOOM_IN_ACTION_TEXT);

        // Put "ZOOM OUT" button on the toolbar
        ImageIcon zoomOutIcon
            = ImageLoader.getInstance ()
                         .loadImage (ZOOM_OUT_IMAGE_FILE);
        zoomOutButton = toolbar.add (
            new ZoomAction (ZOOM_OUT_ACTION_TEXT, zoomOutIcon));
        zoomOutButton.setToolTipText (ZOOM_OUT_ACTION_TEXT);

        // Put "FIND" button on the toolbar
        ImageIcon findIcon
            = ImageLoader.getInstance ()
                         .loadImage (FIND_IMAGE_FILE);
        findButton = toolbar.add (
            new FindAction (FIND_ACTION_TEXT, findIcon));
        findButton.setToolTipText (FIND_ACTION_TEXT);

        // Put "PRINT" button on the toolbar
        ImageIcon printIcon
            = ImageLoader.getInstance ()
                         .loadImage (PRINT_IMAGE_FILE);
        // This button's action is whatever the view returns for the "print-view-dialog" key. The
        // icon and tooltip are set on the button afterwards.
        printButton = toolbar.add (view.getAction ("print-view-dialog"));
        printButton.setIcon (printIcon);
        printButton.setToolTipText (PRINT_ACTION_TEXT);

        return toolbar; 
    }

    /**
     * Works as a toggle whose state is homeContentPane: null means the panel sits in its home
     * container, and non-null means it is in the external frame. It also listens to the external
     * frame so closing that frame implodes the view.
     */
    class ExplodeAction extends AbstractAction implements WindowListener
    {
        public ExplodeAction (String name, Icon icon)
        {
            super (name, icon);
        }

        public void actionPerformed (ActionEvent event)
        {
            Object     source   = event.getSource ();

            try
            {
                // A click explodes when the panel is at home and implodes when it is exploded, so
                // one button serves both directions.
                if (source.equals (explodeButton))
                {
                    if (null == homeContentPane)
                    {
                        explode ();
                    }
                    else
                    {
                        implode ();
                    }
                }
                else
                {
                    RuntimeLogger.logError (1,
                        "Unhandled action event detected by ExplodeAction");
                }
            }
            catch (Exception e)
            {
                // Failures during explode or implode are logged rather than thrown back into the
                // Swing event thread.
                RuntimeLogger.logError (1, e);
            }
        }

        // The intent of the window-listener functionality for ExplodeAction
        // is the ability to implode the view when the external frame's "X" is
        // clicked.  All other functionality is handled by actionPerformed(..)
        //
        public void windowOpened(WindowEvent e)    {}
        public void windowClosed(WindowEvent e)    {}
        public void windowActivated(WindowEvent e) {}
        public void windowDeactivated(WindowEvent e) {}
        public void windowIconified(WindowEvent e)   {}
        public void windowDeiconified(WindowEvent e) {}

        /**
         * This listener is attached only to the external frame built in explode, so it fires only
         * while the view is exploded and both fields are set.
         */
        public void windowClosing (WindowEvent e)
        {
            implode ();
        }

        // ===================  I N T E R N A L S  ========================
        // Explode view :-
        // 1. Remove view from JPanel it is currently on, usually a TabPage
        //
        // 2. Put view on it's own JFrame and paint it.
        //
        // 3. Change tooltip on the "EXPLODE" button
        //
        // 4. Register own ExplodeAction as an WindowListener so ExplodeAction
        //    can intercept the window close() event from the external frame and,
        //    in-effect, ignore the close event, but "IMPLODE" the view instead. 
        //
        private void explode ()
        {
            if (null != homeContentPane)
            {
                RuntimeLogger.logError (1,
                    "explode() called when view not exploded");
                return;
            }

            // The parent is recorded before removal because implode adds the panel back into this
            // same container.
            homeContentPane = TopologyPanel.this.getParent ();
            homeContentPane.remove (TopologyPanel.this);

            // The no-argument constructor leaves no parent and no topology ids. initializeAsFrame
            // sets the look and feel, tooltip delay and title, registers this action as listener,
            // and adds the panel to the new frame.
            externalFrame = new TopologyGraphMain ();  
            ((TopologyGraphMain)externalFrame).initializeAsFrame (
                TopologyPanel.this, this);

            // The explicit size replaces packing, so the exploded frame ignores the scroller's
            // preferred size.
            Dimension sz = calculateExplodedSize ();
            externalFrame.setSize (sz);

            // Invalidate the TopologyPanel so that the layout-manager of the
            // new frame asks TopologyPanel to be laid-out.
            //
            TopologyPanel.this.invalidate ();
            externalFrame.validate ();

            // Change the "EXPLODE" button to an "IMPLODE" button so the view to
            // be imploded by pressing the button or through the close button
            // of the external frame
            //
            explodeButton.setToolTipText (IMPLODE_ACTION_TEXT);
            externalFrame.setVisible (true);
        }

        /**
         * Requires the exploded state: externalFrame and homeContentPane are both dereferenced.
         * The frame is hidden first, then the panel moves back, and the two fields are cleared
         * last so the next click explodes again.
         */
        private void implode ()
        {
            externalFrame.setVisible (false);
            externalFrame.getContentPane ().remove (TopologyPanel.this);
 
            homeContentPane.add (TopologyPanel.this);
            TopologyPanel.this.invalidate ();
            explodeButton.setToolTipText (EXPLODE_ACTION_TEXT);

            // Above operations only mark components for redrawing.  This
            // validate will cause the re-drawing.
            //
            homeContentPane.validate ();

            // Re-zero the content pane in-case ExplodeAction is holding a
            // reference of null != homeContentPane
            //
            homeContentPane = null;
            externalFrame   = null;
        }

        /**
         * Example: a 1920x1080 screen gives 0.95*1920 = 1824 and 0.95*1080 = 1026, with the casts
         * truncating any fraction.
         */
        private Dimension calculateExplodedSize ()
        {
            double fractionOfScreen = 0.95;
            Dimension scr = Toolkit.getDefaultToolkit ().getScreenSize ();

            int w = (int)(fractionOfScreen * scr.getWidth ());
            int h = (int)(fractionOfScreen * scr.getHeight ());

            return new Dimension (w, h);
        }

        // ===================  C U D S  ==================================
        private Container homeContentPane = null;
        private JFrame    externalFrame;
    }


    class FindAction extends AbstractAction
    {
        public FindAction (String name, Icon icon)
        {
            super (name, icon);
        }

        /**
         * A cancelled or empty entry ends quietly; a search that finds nothing shows a modal error
         * dialog.
         */
        public void actionPerformed (ActionEvent event)
        {
            Object     centered = null;

            if (event.getSource ().equals (findButton))
            {
                String nodeText
                    = JOptionPane.showInputDialog (
                        TopologyPanel.this, FIND_WHAT_TEXT); 

                // showInputDialog returns null when the user cancels, so null and an empty string
                // are both treated as no search.
                if (null == nodeText || 0 == nodeText.length ())
                {
                    return;
                }

                if (!centerNodeInView (nodeText))
                {
                    blockWithErrorDialog (nodeText);
                }
            }
            else
            {
                RuntimeLogger.logError (1,
                    "Unhandled action event detected by FindAction");
            }
        }

        private void blockWithErrorDialog (String nodeText)
        {
            JOptionPane.showMessageDialog (TopologyPanel.this,
                new StringBuffer ()
                    .append (SORRY_UNABLE_TEXT).append (nodeText)
                    .toString (),
                UNABLE_TO_FIND_TEXT,
                JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * Zooming is multiplicative. Starting from 1.0, zoom in, zoom in, zoom out gives 2.0, 4.0,
     * then 2.0.
     */
    class ZoomAction extends AbstractAction
    {
        public ZoomAction (String name, Icon image)
        {
            super (name, image);
        }

        public void actionPerformed (ActionEvent event)
        {
            Object source = event.getSource ();
            if (source.equals (zoomInButton))
            {
                zoom (ZOOM_IN_FACTOR, false);
            }
            else if (source.equals (zoomOutButton))
            {
                zoom (ZOOM_OUT_FACTOR, false);
            }
            else
            {
                RuntimeLogger.logError (1,
                    "Unhandled action event detected by ZoomAction");
            }
        }

        /**
         * When absolute is true the factor becomes the new zoom directly; otherwise it scales the
         * current zoom. Both toolbar buttons pass false.
         */
        public void zoom (double factor, boolean absolute)
        {
            double zoom    = view.getZoomFactor ();
            double newZoom = absolute ? factor : zoom * factor;
            view.setZoomFactor (newZoom);
        }

        // ======================  C U D S  ==========================
        private static final double ZOOM_IN_FACTOR  = 2.0;
        private static final double ZOOM_OUT_FACTOR = 0.5;
    }

    // =======================  I N T E R N A L S  ====================
    protected boolean centerNodeInView (String text)
    {
        Rectangle center = view.findNodeInView (text);
        if (null != center)
        {
            Point viewLoc = viewPositionToCenterRect (center);
            scroller.getViewport ().setViewPosition (viewLoc);
            view.repaint ();

            return true;
        }

        return false;
    }

    /**
     * The rectangle's centre is scaled by the zoom factor and half the viewport extent is
     * subtracted, giving the top-left corner that centres it. The result is clamped to the range 0
     * to view size minus extent on each axis. Example: zoom 2, x=100, width=40 gives centre 120,
     * scaled 240. With a viewport width of 400 that gives vpx = 40, and a view width of 1000
     * allows up to 600, so x = 40.
     */
    private Point viewPositionToCenterRect (Rectangle center)
    {
        //
        // Defensive : Ensure new allowed view-position does not fall outside the
        //             range of the current view size.  Probably overkill.
        //
        double zFactor   = view.getZoomFactor ();
        JViewport vp         = scroller.getViewport ();
        double vpWidth   = vp.getExtentSize ().getWidth ();
        double vpHeight  = vp.getExtentSize ().getHeight ();
        double viewWidth = view.getSize ().getWidth ();
        double viewHeight= view.getSize ().getHeight ();

        int x = -1;
        int y = -1;;

        double vpx = (zFactor * (center.getX () + center.getWidth () / 2)) - (vpWidth / 2);
        double vpxTest = (viewWidth - vpWidth);
        // A node near the left edge would need a negative position, so it is clamped to 0 and the
        // node appears left of centre.
        if (vpx < 0)
        {
            x = 0;
        }
        else if (vpx > vpxTest)
        {
            x = (int)vpxTest;
        }
        else
        {
            x = (int)vpx;
        }

        double vpy = (zFactor * (center.getY () + center.getHeight () / 2)) - (vpHeight / 2);
        double vpyTest = (viewHeight - vpHeight);
        // The vertical axis uses the same clamping as the horizontal one, with heights in place of
        // widths.
        if (vpy < 0)
        {
            y = 0;
        }
        else if (vpy > vpyTest)
        {
            y = (int)vpyTest;
        }
        else
        {
            y = (int)vpy;
        }

        return new Point (x, y);
    }

    // =======================  C U D S  ============================
    private GraphView  view          = null; 
    /**
     * The scroller's viewport is what centerNodeInView moves.
     */
    private JScrollPane      scroller      = null;
    private JButton          zoomOutButton = null;
    private JButton          zoomInButton  = null;
    private JButton          findButton    = null;
    private JButton          explodeButton = null;
    private JButton          printButton   = null;
}
