package com.gardaria.jloox.layout;

import com.gardaria.jloox.LxAbstractCircle;
import com.gardaria.jloox.LxAbstractGraph;
import com.gardaria.jloox.LxAbstractLink;
import com.gardaria.jloox.LxAbstractView;
import com.gardaria.jloox.LxComponent;
import com.gardaria.jloox.LxComponentAdapter;
import com.gardaria.jloox.LxContainer;
import com.gardaria.jloox.LxCreationEvent;
import com.gardaria.jloox.LxCreationListener;
import com.gardaria.jloox.LxElement;
import com.gardaria.jloox.LxHandle;
import com.gardaria.jloox.LxLayoutAdapter;
import com.gardaria.jloox.LxLayoutEvent;
import com.gardaria.jloox.LxLayoutManager;
import com.gardaria.jloox.LxPathElement;
import com.gardaria.jloox.LxSaveUtils;
import com.gardaria.jloox.LxVectorial.ShapeData;
import com.gardaria.jloox.LxVectorial.StandardShapeData;

import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Shape;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 *  This layout aligns links which link the same pair of nodes. <br>
 *  <br>
 *  The element is managed as a vectorial element.<br> <br>
 *  All the entries of the resource bundle used by this layout start with "linkbundle",
 *  for instance "linkbundle-settings-dialogTitle".
 *
 *  @see LxLayoutManager
 *  @see LxHandle
 *  @see LxAbstractLink
 *
 */


public class LxLinkBundle extends LxLayoutManager 
{
    static final String CLASS_NAME = "LxLinkBundle";

    private static final String ACTION= "linkbundle-settings-dialog";
    private static final String DIALOG_TITLE = "linkbundle-settings-dialogTitle";

    private static final String DIALOG_AUTORUN_LABEL = "linkbundle-settings-dialogAutorunLabel";
    private static final String DIALOG_SHRINKED_LABEL = "linkbundle-settings-dialogShrinkedLabel";
    private static final String DIALOG_START_ON_BORDER_LABEL = "linkbundle-settings-dialogStartOnBorderLabel";
    private static final String DIALOG_SPACE_LABEL = "linkbundle-settings-dialogLinkSpacingLabel";
    private static final String DIALOG_OFFSET_LABEL = "linkbundle-settings-dialogOffsetLabel";
    private static final String DIALOG_ANGLE_LABEL = "linkbundle-settings-dialogAngleLabel";
    private static final String DIALOG_OFFSET_METHOD_LABEL = "linkbundle-settings-dialogOffsetMethodLabel";
    private static final String DIALOG_ANGLE_SPACING_METHOD_LABEL = "linkbundle-settings-dialogAngleSpacingMethodLabel";
    private static final String DIALOG_ANGLE_AMPLITUDE_METHOD_LABEL = "linkbundle-settings-dialogAngleAmplitudeMethodLabel";
    private static final String DIALOG_REDUCED_OVERLAPPING_LABEL = "linkbundle-settings-dialogReducedOverlappingLabel";

    LxComponentAdapter _compAdapter  = new LxLinkBundleClosure(this);
    private LxComponent _listenedNode1, _listenedNode2;

    boolean _adding=false;
    boolean _autorun=true;
    boolean _shrinked=false;
    double _angle=Math.toRadians(20);
    double _offset=10;
    double _spacing=10;
    short _method=OFFSET_METHOD;
    boolean _startOnBorder=true;
    boolean _automaticMode=false;

    /**
     *  Creates a new empty layout.
     *
     */

    public LxLinkBundle() {
        super();
        _init();
    }

    /**
     *  Creates a new empty layout associated with the specified graph model.
     *
     *  @param graph the graph model to associate with the newly created component.
     *
     */

    public LxLinkBundle(LxContainer graph) {
        super(graph);
        _init();
    }

    /**
     *  Returns the string associated with this layout.
     *
     *
     */

    public String toString() {
        return "LxLinkBundle";
    }

    //// LxVectorial management

    protected Shape getTrajectoryShape() {
        return _getShape();
    }

    /**
     * Handles are stored relative to the centre and size of the layout, so they are created only
     * when both dimensions are positive. A horizontal or vertical bundle has zero height or width
     * and gets no handles.
     */
    protected void createHandles() {
        Point2D h1 = new Point2D.Double();
        Point2D h2 = new Point2D.Double();

        LxHandle[] handles = getHandles();
        LxHandle h;
        for (int i=0; i<handles.length; i++) {
            removeHandle(handles[i]);
        }

        if (getPoints(h1, h2) && getWidth()>0 && getHeight()>0) {
            h1.setLocation((h1.getX()-getCenterX())/getWidth(),
                           (h1.getY()-getCenterY())/getHeight());
            h = new LxHandle(h1);
            addHandle(h);
            h.setVisible(true);
            h.setFilled(false);
            h.setLinkable(false);

            h2.setLocation((h2.getX()-getCenterX())/getWidth(),
                           (h2.getY()-getCenterY())/getHeight());
            h = new LxHandle(h2);
            addHandle(h);
            h.setVisible(true);
            h.setFilled(false);
            h.setLinkable(false);
        }
    }

    /**
     * The fields are read in the order saveAsJLX writes them and must stay in step with it. The
     * layout is rerun later on the Swing event thread, after loading has finished post-processing.
     */
    public void readFromJLX(InputStream in, String version) throws IOException {
        super.readFromJLX(in,version);
        // Load information of this instance
        setAutorunEnabled(LxSaveUtils.readBoolean(in));
        setShrinked(LxSaveUtils.readBoolean(in));
        // The method is saved as an int and narrowed back to short.
        setMethod((short)LxSaveUtils.readInt(in));
        setOffset(LxSaveUtils.readDouble(in));
        setAngle(LxSaveUtils.readDouble(in));
        setSpacing(LxSaveUtils.readDouble(in));
        setStartOnBorder(LxSaveUtils.readBoolean(in));
        setReducedOverlapping(LxSaveUtils.readBoolean(in));
        LxSaveUtils.readEndOfPart(in);
        LxSaveUtils.addPostProcessing
            (3,new LxSaveUtils.PostProcessing() {
                    private final LxLinkBundle layout=LxLinkBundle.this;
                    public void run() throws IOException {
                        javax.swing.SwingUtilities.invokeLater(new Runnable() {
                                public void run() {
                                    layout.run();
                                }
                            });
                    }
                });
    }

    public void saveAsJLX(OutputStream out) throws IOException {
        super.saveAsJLX(out);
        // Save information of this instance
        LxSaveUtils.writeBoolean(out,_autorun);
        LxSaveUtils.writeBoolean(out,_shrinked);
        LxSaveUtils.writeInt(out,_method);
        LxSaveUtils.writeDouble(out,_offset);
        LxSaveUtils.writeDouble(out,_angle);
        LxSaveUtils.writeDouble(out,_spacing);
        LxSaveUtils.writeBoolean(out,_startOnBorder);
        LxSaveUtils.writeBoolean(out,_automaticMode);
        LxSaveUtils.writeEndOfPart(out);
    }

    /**
     * A layout that is not shrinked can be deselected but never selected, so clicks go to the
     * individual links instead.
     */
    public void setSelected(boolean is_selected) {
        // Only selectable when the layout is shrinked
        if (_shrinked || is_selected==false)
            super.setSelected(is_selected);
    }

    /**
     *  Creates interactively a link bundle. This function waits until the user
     *  creates a link. Then, it creates if necessary and runs a link bundle
     *  for the links joining the same handles.
     *
     *  @param view the view to which listeners should be added.
     *
     *  @see com.gardaria.jloox.LxAbstractView#createInteractively
     *
     */

    public static void createInteractively(final LxAbstractView view) {
        // This is a one-shot listener: it removes itself after the first creation, whether or not
        // the new element is a link.
        view.addInteractiveCreationListener(new LxCreationListener() {
                public void elementCreated(LxCreationEvent ev) {
                    LxElement elem=ev.getElement();
                    LxLinkBundle layout;

                    if (elem!=null && elem instanceof LxAbstractLink) {
                        LxAbstractLink link = (LxAbstractLink)elem;
                        // Get the algorithm object
                        layout = createIfNecessary(link);
                        if (layout != null)
                            layout.run();
                    }
                    view.removeInteractiveCreationListener(this);
                }
            });
        // The LxLink class is loaded once and cached. A missing class is rethrown as an Error.
        Class c=linkClass;
        if (c==null) {
            try {
                linkClass = c = Class.forName("com.gardaria.jloox.LxLink");
            }
            catch (java.lang.ClassNotFoundException e1) {
                throw new java.lang.NoClassDefFoundError(e1.getMessage());
            }
        }
        view.createInteractively(c);
    }
    static Class linkClass;
    protected void paintElement(Graphics2D g2) {
        if (_shrinked)
            super.paintElement(g2);
    }

    protected ShapeData[] getShapeData() {
        return new ShapeData[] { new StandardShapeData(this,_getShape()) };
    }

    protected SettingsDialog createSettingsDialog() {
        SettingsDialog dialog = super.createSettingsDialog();
        dialog.setTitle(Resources.get(DIALOG_TITLE, "Link bundle settings"));

        JPanel fieldPanel=new JPanel();
        fieldPanel.setBorder(dialog.stdHalfBorder);
        GridBagLayout layout=new GridBagLayout();
        GridBagConstraints constraints=new GridBagConstraints();
        fieldPanel.setLayout(layout);
        constraints.insets=dialog.stdInsets;

        // Labels
        JLabel spaceLabel=new JLabel(Resources.get(DIALOG_SPACE_LABEL, "Spacing"));
        JLabel offsetLabel=new JLabel(Resources.get(DIALOG_OFFSET_LABEL, "Offset"));
        JLabel angleLabel=new JLabel(Resources.get(DIALOG_ANGLE_LABEL, "Angle"));
        // Booleans
        JCheckBox shrinkedButton = new JCheckBox(Resources.get(DIALOG_SHRINKED_LABEL, "Shrinked"),
                                                 _shrinked);
        JCheckBox autorunButton = new JCheckBox(Resources.get(DIALOG_AUTORUN_LABEL, "Autorun"),
                                                _autorun);
        JCheckBox startOnBorderButton = new JCheckBox(Resources.get(DIALOG_START_ON_BORDER_LABEL,
                                                                    "Start on border"),
                                                      _startOnBorder);
        JRadioButton offsetMethod = new JRadioButton(Resources.get(DIALOG_OFFSET_METHOD_LABEL,
                                                                   "Offset method"), _method==OFFSET_METHOD);
        JRadioButton angleSpacingMethod = new JRadioButton(Resources.get
                                                           (DIALOG_ANGLE_SPACING_METHOD_LABEL,
                                                            "Angle spacing method"), _method==ANGLE_SPACING_METHOD);
        JRadioButton sameAngleMethod = new JRadioButton(Resources.get
                                                       (DIALOG_ANGLE_AMPLITUDE_METHOD_LABEL,
                                                        "Angle amplitude method"),_method==ANGLE_AMPLITUDE_METHOD);
        JCheckBox automaticButton=new JCheckBox(Resources.get(DIALOG_REDUCED_OVERLAPPING_LABEL,
                                                              "Reduce overlapping"),_automaticMode);
        // Number fields
        SettingsDialog.JDoubleField spaceField=new SettingsDialog.JDoubleField(dialog, _spacing);
        SettingsDialog.JDoubleField offsetField=new SettingsDialog.JDoubleField(dialog, _offset);
        final SettingsDialog.JDoubleField angleField=new SettingsDialog.JDoubleField(dialog,
                                                                                    Math.toDegrees(_angle));
        ChangeListener listener = new ChangeListener() {
                public void stateChanged(ChangeEvent e) {
                    // The angle field is used by the two angle methods and the offset field only
                    // by the offset method. Reduced overlapping also triggers the listener, but
                    // enabling depends only on the selected method.
                    angleField.setEnabled(!offsetMethod.isSelected());
                    offsetField.setEnabled(offsetMethod.isSelected());
                }
            };

        // Add label and fields to the panel
        constraints.anchor=GridBagConstraints.WEST; constraints.gridwidth=GridBagConstraints.REMAINDER;

        layout.setConstraints(shrinkedButton,constraints);
        fieldPanel.add(shrinkedButton);
        layout.setConstraints(autorunButton,constraints);
        fieldPanel.add(autorunButton);
        layout.setConstraints(startOnBorderButton,constraints);
        fieldPanel.add(startOnBorderButton);
        constraints.anchor=GridBagConstraints.WEST; constraints.gridwidth=GridBagConstraints.REMAINDER;
        layout.setConstraints(automaticButton,constraints);
        fieldPanel.add(automaticButton);
        automaticButton.addChangeListener(listener);

        JPanel methodPanel=new JPanel();
        methodPanel.setBorder(dialog.stdHalfBorder);
        constraints.anchor=GridBagConstraints.NORTH; constraints.gridwidth=GridBagConstraints.REMAINDER;
        layout.setConstraints(methodPanel, constraints);
        fieldPanel.add(methodPanel);

        layout=new GridBagLayout();
        constraints=new GridBagConstraints();
        constraints.insets=dialog.stdInsets;
        methodPanel.setLayout(layout);

        ButtonGroup group=new ButtonGroup();
        group.add(offsetMethod);
        group.add(angleSpacingMethod);
        group.add(sameAngleMethod);
        constraints.anchor=GridBagConstraints.WEST; constraints.gridwidth=GridBagConstraints.REMAINDER;
        layout.setConstraints(offsetMethod,constraints);
        methodPanel.add(offsetMethod);
        offsetMethod.addChangeListener(listener);
        constraints.anchor=GridBagConstraints.WEST; constraints.gridwidth=GridBagConstraints.REMAINDER;
        layout.setConstraints(angleSpacingMethod,constraints);
        methodPanel.add(angleSpacingMethod);
        angleSpacingMethod.addChangeListener(listener);
        constraints.anchor=GridBagConstraints.WEST; constraints.gridwidth=GridBagConstraints.REMAINDER;
        layout.setConstraints(sameAngleMethod,constraints);
        methodPanel.add(sameAngleMethod);

        constraints.anchor=GridBagConstraints.EAST; constraints.gridwidth=1;
        layout.setConstraints(spaceLabel, constraints);
        methodPanel.add(spaceLabel);
        constraints.gridwidth=GridBagConstraints.REMAINDER; constraints.anchor=GridBagConstraints.CENTER;
        layout.setConstraints(spaceField, constraints);
        methodPanel.add(spaceField);

        constraints.anchor=GridBagConstraints.EAST; constraints.gridwidth=1;
        layout.setConstraints(offsetLabel, constraints);
        methodPanel.add(offsetLabel);
        constraints.gridwidth=GridBagConstraints.REMAINDER; constraints.anchor=GridBagConstraints.CENTER;
        layout.setConstraints(offsetField, constraints);
        methodPanel.add(offsetField);

        constraints.anchor=GridBagConstraints.EAST; constraints.gridwidth=1;
        layout.setConstraints(angleLabel, constraints);
        methodPanel.add(angleLabel);
        constraints.gridwidth=GridBagConstraints.REMAINDER; constraints.anchor=GridBagConstraints.CENTER;
        layout.setConstraints(angleField, constraints);
        methodPanel.add(angleField);

        angleField.setEnabled(!offsetMethod.isSelected());
        offsetField.setEnabled(offsetMethod.isSelected());
        // Add the panel to the dialog
        JPanel mainPanel=dialog.getMainPanel();
        mainPanel.add(Box.createVerticalGlue());
        mainPanel.add(fieldPanel);
        mainPanel.add(Box.createVerticalGlue());
        // Apply the settings when the user clicks on the "Apply button"
        dialog.addApplyListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    setShrinked(shrinkedButton.isSelected());
                    setAutorunEnabled(autorunButton.isSelected());
                    setStartOnBorder(startOnBorderButton.isSelected());
                    if (offsetMethod.isSelected())
                        setMethod(OFFSET_METHOD);
                    else if (angleSpacingMethod.isSelected())
                        setMethod(ANGLE_SPACING_METHOD);
                    else if (sameAngleMethod.isSelected())
                        setMethod(ANGLE_AMPLITUDE_METHOD);

                    // getValue returns NaN for an entry that is not valid, and the previous value
                    // is then kept. Angles are entered in degrees and stored in radians.
                    double value = spaceField.getValue();
                    if (!Double.isNaN(value))
                        setSpacing(value);

                    value = angleField.getValue();
                    if (!Double.isNaN(value))
                        setAngle(Math.toRadians(value));

                    value = offsetField.getValue();
                    if (!Double.isNaN(value))
                        setOffset(value);
                    setReducedOverlapping(automaticButton.isSelected());
                    run();
                }
            });

        dialog.pack();
        return dialog;
    }

    /**
     *  Aligns the link layout.
     *  <br> Returns ERROR_NO_CHILD when this layout contains no link.
     *
     *
     */

    protected int performLayout() {
        preLayoutProcess();
        LxComponent components[]=getComponents();
        int componentCount=getComponentCount();

        if (componentCount<=0)
            return ERROR_NO_CHILD;

        // All geometry is taken from the first link. Every link shares its handles, because _add
        // checks this, so a link whose handle1 is handle2 here is simply drawn reversed.
        LxAbstractLink link0=(LxAbstractLink)getComponents()[0];
        LxHandle handle1=link0.getHandle1(),handle2=link0.getHandle2();

        Point2D p1 = new Point2D.Double();
        Point2D p2 = new Point2D.Double();

        getPoints(p1, p2);
        double xh1=p1.getX(), yh1=p1.getY();
        double xh2=p2.getX(), yh2=p2.getY();

        // Update bounds
        _updateBounds();

        // The fan is drawn only when not shrinked, with at least two links, with a non-zero
        // spacing, and with a non-zero offset when the offset method is used. Otherwise every link
        // falls through to the straight or collapsed path below.
        if (!_shrinked && componentCount>1 && (_method!=OFFSET_METHOD || _offset!=0) && _spacing!=0) {
            double dx=xh1-xh2, dy=yh1-yh2;
            double angle=Math.atan2(-dy, dx);
            Point2D pt1=new Point2D.Double(), pt2=new Point2D.Double();
            double angle_max=Math.PI,offset_max=_offset;

            // Limits only apply when links start on the border, since _computeAngleMax inspects
            // where the end points sit on the node bounds.
            if (_automaticMode && _startOnBorder) {
                angle_max=_computeAngleMax(angle);
                if (angle_max==0)
                    angle_max=Math.PI/2;
                offset_max=_computeOffsetMax(componentCount, angle_max);
            }

            for (int i=0; i<componentCount; i++) {
                LxAbstractLink link=(LxAbstractLink)components[i];
                int numPts=8;
                double points1[];

                pt1.setLocation(xh1, yh1);
                pt2.setLocation(xh2, yh2);
                _computeLinkPoints(dx, dy, angle, angle_max, offset_max, i, componentCount, pt1, pt2);

                // Path layout: start, control 1, control 2, end. A link attached the other way
                // round gets the points in reverse so that its own handle1 stays first.
                points1=new double[numPts];
                int idx=0;
                if (link.getHandle1()==handle1) {
                    points1[idx++]=xh1; points1[idx++]=yh1;
                    points1[idx++]=pt1.getX(); points1[idx++]=pt1.getY();
                    points1[idx++]=pt2.getX(); points1[idx++]=pt2.getY();
                    points1[idx++]=xh2; points1[idx++]=yh2;
                } else {
                    points1[idx++]=xh2; points1[idx++]=yh2;
                    points1[idx++]=pt2.getX(); points1[idx++]=pt2.getY();
                    points1[idx++]=pt1.getX(); points1[idx++]=pt1.getY();
                    points1[idx++]=xh1; points1[idx++]=yh1;
                }
                try {
                    ((LxPathElement)link).setPath(points1);
                } catch(Exception e) {
                }
                // numPts is always 8 in this branch, so the label always goes on segment 2, the
                // middle segment between the two control points.
                if (numPts==8)
                    link.setLabelSegment(2);
                else
                    link.setLabelSegment(1);
                link.setIntersectionMethod((short)1);
                link.setStartOnBorder(_startOnBorder);
                link.setSelectable(true);
                // Inner handles are the bend points; only the first and last handles stay
                // linkable.
                for (int h=1; h<link.getHandleCount()-1; h++) {
                    LxHandle handle=link.getHandle(h);
                    handle.setLinkable(false);
                    handle.setVisible(true);
                }

                if (link instanceof LxContainer) {
                    LxComponent[] comps=((LxContainer)link).getComponents();
                    for (int k=0; k<comps.length; k++)
                        comps[k].setVisible(true);
                }
            }
            postLayoutProcess();
            return 0;
        }

        for (int i=0; i<componentCount; i++) {
            LxAbstractLink link=(LxAbstractLink)components[i];

            if (!_shrinked) {
                double[] points1=new double[4];
                if (link.getHandle1()==handle1) {
                    points1[0]=xh1;
                    points1[1]=yh1;
                    points1[2]=xh2;
                    points1[3]=yh2;
                } else {
                    points1[0]=xh2;
                    points1[1]=yh2;
                    points1[2]=xh1;
                    points1[3]=yh1;
                }
                try {
                    ((LxPathElement)link).setPath(points1);
                } catch(Exception e) {
                }
                link.setSelectable(true);

                if (link instanceof LxContainer) {
                    LxComponent[] comps=((LxContainer)link).getComponents();
                    for (int k=0; k<comps.length; k++)
                        comps[k].setVisible(true);
                }
            } else {
                // Shrinked: each link collapses to the single start point and is hidden and made
                // unselectable. The layout's own outline, drawn by paintElement, stands in for the
                // links.
                double[] points1=new double[2];
                points1[0]=xh1;
                points1[1]=yh1;
                try {
                    ((LxPathElement)link).setPath(points1);
                } catch(Exception e) {
                }
                link.setSelected(false);
                link.setSelectable(false);
                if (link instanceof LxContainer) {
                    LxComponent[] comps=((LxContainer)link).getComponents();
                    for (int k=0; k<comps.length; k++)
                        comps[k].setVisible(false);
                }
            }
            link.setLabelSegment(1);
            link.setIntersectionMethod((short)1);
            link.setStartOnBorder(_startOnBorder);

            for (int h=1; h<link.getHandleCount()-1; h++) {
                LxHandle handle=link.getHandle(h);
                handle.setLinkable(false);
                if (_shrinked)
                    handle.setVisible(false);
                else
                    handle.setVisible(true);
            }
        }

        // The handles of the bundle are rebuilt at the new end points, and a morph event is fired
        // so that views repaint the shrinked outline.
        if (_shrinked) {
            createHandles();
            fireComponentMorphed(getStrokedBounds2D());
        }
        postLayoutProcess();
        return 0;
    }

    /**
     *  Gets the execution policy of this layout.
     *
     */

    public int getExecutionPolicy() {
        return SAME_PROCESS;
    }

    /**
     *  Sets the execution policy of this layout.
     *
     */

    public void setExecutionPolicy(int policy) {
        // The requested policy is ignored; this layout always runs in the same process.
        super.setExecutionPolicy(SAME_PROCESS);
    }

    /**
     *  Adds a link to this layout. <br>
     *
     *  @param child the link to add to this layout.
     *
     */

    public void add(LxComponent child) {
        _add(child, -1);
    }

    /**
     *  Adds a link to this layout. <br>
     *
     *  @param child the link to add to the bundle.
     *  @param index the position for the new link.
     *
     */

    public void add(LxComponent child, int index) {
        _add(child, index);
    }

    /**
     *  Returns the link bundle associated with the specified link.<br>
     *  This function is equivalent to:<br>
     *  <br> &nbsp; &nbsp; <code>LxLinkBundle.getLayoutFromLink(link, link.getGraph())</code>.<br>
     *  <br>
     *
     *  @param link the link for which you want to obtain the layout.
     *
     *  @see com.gardaria.jloox.layout.LxLinkBundle#getLayoutFromLink(LxAbstractLink, LxAbstractGraph)
     *
     */

    public static LxLinkBundle getLayoutFromLink(LxAbstractLink link) {
        return getLayoutFromLink(link, null);
    }

    /**
     *  Returns the link bundle associated with the specified link.<br>
     *
     *  @param link the link for which you want to obtain the layout.
     *  @param graph the graph containing the specified link, or null to use the link's graph.
     *
     *  @see com.gardaria.jloox.layout.LxLinkBundle#getLayoutFromLink(LxAbstractLink)
     *
     */

    public static LxLinkBundle getLayoutFromLink(LxAbstractLink link, LxAbstractGraph graph) {
        // A null graph falls back to the link's own graph. The search is linear over all bundles
        // in the graph and returns the first bundle that holds the link.
        if (graph==null)
            graph=link.getGraph();

        if (graph!=null) {
            int compCount=graph.getComponentCount();
            for (int i=0; i<compCount; i++) {
                LxComponent comp=graph.getComponent(i);
                if (comp instanceof LxLinkBundle) {
                    LxLinkBundle layout=(LxLinkBundle)comp;
                    int j;
                    for (j=0; j<layout.getComponentCount(); j++) {
                        if (layout.getComponent(j)==link)
                            return layout;
                    }
                }
            }
            return null;
        }
        return null;
    }

    /**
     *  Associates the specified link with a link bundle.<br>
     *  <br>
     *  This function looks for the links joining the same handles as the specified link.
     *  When there are several, it returns the link bundle containing them, creating it
     *  if none exists yet.<br>
     *  This function returns null if:<br>
     *  <br> &nbsp; &nbsp;- the specified link isn't connected at both ends.
     *  <br> &nbsp; &nbsp;- no other link joins the same handles.
     *  <br>
     *
     *  @param link the link to associate with a link bundle.
     *
     *  @see com.gardaria.jloox.layout.LxLinkBundle#getLayoutFromLink(LxAbstractLink)
     *
     */

    public static LxLinkBundle createIfNecessary(LxAbstractLink link) {
        LxHandle handle1=link.getHandle1();
        LxHandle handle2=link.getHandle2();

        if (handle1==null || handle2==null)
            return null;

        LxComponent c1=handle1.getComponent(), c2=handle2.getComponent();

        if (c1==null || c2==null)
            return null;

        Vector sameLinks=new Vector();
        // Only links attached to c1 are scanned. A link counts when it joins exactly the same two
        // handles in either direction, so links between the same nodes through other handles are
        // not bundled.
        LxAbstractLink[] links=((LxAbstractLink)link).getGraph().getLinks(c1);

        if (links==null)
            return null;

        for (int i=0; i<links.length; i++) {
            LxHandle h1=(LxHandle)links[i].getHandle1();
            LxHandle h2=(LxHandle)links[i].getHandle2();

            // Compute all links joining these two nodes.

            if (h1.getComponent()==c2 || h2.getComponent()==c2) {
                if ((h1==handle1 && h2==handle2) || (h1==handle2 && h2==handle1))
                    sameLinks.add(links[i]);
            }
        }

        if (sameLinks.size()>1) {
            // The bundle is looked up from the first matching link. When none exists, a new bundle
            // is created holding every matching link; otherwise only the given link is added if it
            // is missing.
            LxLinkBundle layout=getLayoutFromLink((LxAbstractLink)sameLinks.get(0));

            if (layout==null) {
                layout=new LxLinkBundle(link.getGraph());

                // Add all links in the layout

                for (int i=0; i<sameLinks.size(); i++) {
                    LxComponent newChild=(LxComponent)sameLinks.get(i);
                    if (layout.getComponentIndex(newChild)==-1)
                        layout.add(newChild);
                }
                return layout;
            } else {
                if (layout.getComponentIndex(link)==-1)
                    layout.add(link);
                return layout;
            }
        } else {
            return null; // Nothing has to be done here
        }
    }

    /**
     *  Enables the automatic alignment mode of this layout.
     *
     *  @param state the automatic mode state.
     *
     */

    public void setAutorunEnabled(boolean state) {
        // Node listeners are attached or detached only on an actual change of state, so listeners
        // are never registered twice.
        if (state!=_autorun) {
            _autorun=state;
            if (state)
                _addListeners();
            else
                _removeListeners();
        }
    }

    /**
     *  Returns the automatic mode state.
     *
     *
     */

    public boolean isAutorunEnabled() {
        return _autorun;
    }

    /**
     *  Sets the shrinked state of this layout.
     *
     *  @param state the state to assign to this layout.
     *
     */

    public void setShrinked(boolean state) {
        if (state!=_shrinked) {
            // Leaving the shrinked state deselects first, because setSelected refuses selection
            // when not shrinked.
            if (state==false && isSelected())
                setSelected(false);
            _shrinked=state;
        }
    }

    /**
     *  Returns the shrinked state of this layout.
     *
     *
     */

    public boolean isShrinked() {
        return _shrinked;
    }

    /**
     *  Sets the angle for this layout.
     *
     *  @param val the new angle of this layout.
     *
     */

    public void setAngle(double val) {
        _angle=val;
    }

    /**
     *  Gets the angle for this layout.
     *
     *
     */

    public double getAngle() {
        return _angle;
    }

    /**
     *  Returns true when the reduced overlapping mode is enabled in
     *  this layout.
     *  <br>
     *  The angle or offset will be reduced to maximum possible
     *  value in order to reduce overlapping.
     *
     *
     */

    public boolean getReducedOverlapping() {
        return _automaticMode;
    }

    /**
     *  Sets the reduced overlapping mode for this layout.
     *  <br>
     *  When this mode is enabled, the angle or offset can
     *  be reduced to maximum possible value in order to
     *  reduce overlapping.
     *  <br>
     *  Note: Resulting positions are modified when a value changes.
     *
     *  @param state the new state of the automatic mode.
     *
     *  @see com.gardaria.jloox.layout.LxLinkBundle#run
     *
     */

    public void setReducedOverlapping(boolean state) {
        _automaticMode=state;
    }

    /**
     *  Sets the spacing between the links of this layout.
     *
     *  @param val the new spacing value.
     *
     *  @see com.gardaria.jloox.layout.LxLinkBundle#setMethod
     *
     */

    public void setSpacing(double val) {
        _spacing=val;
    }

    /**
     *  Gets the space for this layout.
     *
     *
     */

    public double getSpacing() {
        return _spacing;
    }

    /**
     *  Sets the offset for this layout. The offset is used when the method is
     *  set to OFFSET_METHOD.
     *
     *  @param val the new offset value.
     *
     *  @see com.gardaria.jloox.layout.LxLinkBundle#setMethod
     *  @see com.gardaria.jloox.layout.LxLinkBundle#OFFSET_METHOD
     *
     */

    public void setOffset(double val) {
        _offset=val;
    }

    /**
     *  Gets the offset for this layout.
     *
     *
     */

    public double getOffset() {
        return _offset;
    }

    /**
     *  Sets the method of this layout.
     *
     *  @param method the new method used to define the trajectory of links.
     *
     *  @see com.gardaria.jloox.layout.LxLinkBundle#OFFSET_METHOD
     *
     */

    public void setMethod(short method) {
        _method=method;
    }

    /**
     *  Gets the method of this layout.
     *
     *
     */

    public double getMethod() {
        return _method;
    }

    // LxLink dealing with

    public boolean getPoints(Point2D pt1, Point2D pt2) {
        if (getComponentCount()==0)
            return false;

        LxAbstractLink link0=(LxAbstractLink)getComponents()[0];

        link0.setIntersectionMethod((short)1);
        link0.setStartOnBorder(_startOnBorder);
        if (_startOnBorder)
            link0.getIntersection(pt1, pt2);
        else {
            LxComponent comp;
            LxHandle h1=link0.getHandle1();
            LxHandle h2=link0.getHandle2();

            comp=h1.getComponent();
            pt1.setLocation(comp.getCenterX()+comp.getWidth()*h1.getCenterX(),
                            comp.getCenterY()+comp.getHeight()*h1.getCenterY());
            comp=h2.getComponent();
            pt2.setLocation(comp.getCenterX()+comp.getWidth()*h2.getCenterX(),
                            comp.getCenterY()+comp.getHeight()*h2.getCenterY());
        }
        return true;
    }

    /**
     *
     *  Sets the state of the start-on-border mode. If this attribute is set
     *  to true, computes the intersection with the bounds of both connected nodes, otherwise
     *  just start from the handles.
     *
     *  @param state the start-on-border mode.
     *
     *  @see com.gardaria.jloox.LxAbstractLink#setStartOnBorder
     *
     */

    public void setStartOnBorder(boolean state) {
        _startOnBorder=state;
    }

    /**
     *  Returns the state of the start-on-border mode. If this attribute is set
     *  to true, links start on the bounds of nodes, if false, just from the handles.
     *
     *
     */

    public boolean getStartOnBorder() {
        return _startOnBorder;
    }

    //// Private methods - listeners functions

    private void _init() {
        // Node listeners follow the number of links: they are attached when the first link arrives
        // and detached when the last one leaves, but only while autorun is on.
        addLayoutListener(new LxLayoutAdapter() {
                public void componentAdded(LxLayoutEvent ev) {
                    if (LxLinkBundle.this.getComponentCount()==1 && _autorun) {
                        _addListeners();
                    }
                }
                public void componentRemoved(LxLayoutEvent ev) {
                    if (LxLinkBundle.this.getComponentCount()==0 && _autorun) {
                        _removeListeners();
                    }
                }
            });
        LxHandle[] handles = getHandles();
        for (int i=0; i<handles.length; i++) {
            removeHandle(handles[i]);
        }
        addComponentListener(new LxLinkBundleClosure8(this));
        setName(CLASS_NAME);
    }
    /**
     * Listeners go on the two nodes joined by the first link. Nothing happens when either handle
     * or node is missing.
     */
    private void _addListeners() {
        if (getComponentCount()>0) {
            LxAbstractLink link0=(LxAbstractLink)getComponent(0);

            LxHandle handle1=link0.getHandle1();
            LxHandle handle2=link0.getHandle2();

            if (handle1==null || handle2==null)
                return;

            LxComponent c1=handle1.getComponent(), c2=handle2.getComponent();

            if (c1==null || c2==null)
                return;

            c1.addComponentListener(_compAdapter);
            c2.addComponentListener(_compAdapter);
            _listenedNode1=c1;
            _listenedNode2=c2;
        }
    }
    private void _removeListeners() {
        if (getComponentCount()==0 && _listenedNode1!=null) {
            _listenedNode1.removeComponentListener(_compAdapter);
            _listenedNode2.removeComponentListener(_compAdapter);
            _listenedNode1=null;
            _listenedNode2=null;
        }
        if (getComponentCount()>0) {
            LxAbstractLink link0=(LxAbstractLink)getComponent(0);

            LxHandle handle1=link0.getHandle1();
            LxHandle handle2=link0.getHandle2();

            if (handle1==null || handle2==null)
                return;

            LxComponent c1=handle1.getComponent(), c2=handle2.getComponent();

            if (c1==null || c2==null)
                return;

            c1.removeComponentListener(_compAdapter);
            c2.removeComponentListener(_compAdapter);
        }
    }

    /**
     * Returns true when the two values differ by less than 1e-9.
     */
    private static boolean _eq(double v1, double v2) {
        double diff=v1-v2;
        if (diff<0)
            diff=-diff;
        if (diff<1e-9)
            return true;
        return false;
    }

    /**
     * Returns the largest half-fan angle that keeps links leaving through the side of the node
     * they start on. It returns PI when the handles are missing or the end points cannot be
     * computed, and PI for an end whose handle is not the node's first handle or whose node is a
     * circle. The caller treats a result of 0 as PI/2.
     */
    private double _computeAngleMax(double link_angle) {
        LxAbstractLink link0=(LxAbstractLink)getComponent(0);

        LxHandle handle1=link0.getHandle1();
        LxHandle handle2=link0.getHandle2();

        if (handle1==null || handle2==null)
            return Math.PI;

        LxComponent c1=handle1.getComponent(), c2=handle2.getComponent();
        Point2D pt1=new Point2D.Double(), pt2=new Point2D.Double();

        if (getPoints(pt1, pt2)) {
            link_angle=Math.abs(link_angle);
            double angle1=Math.PI+link_angle, angle2=link_angle;

            // Only rectangular nodes joined by their first handle are checked. An end on the left
            // or right edge turns the reference by a quarter turn. An end exactly on a corner
            // gives PI, which puts no limit on that end.
            if (handle1==c1.getHandle(0) && (c1 instanceof LxAbstractCircle)==false) {
                // The x test uses a 1e-9 tolerance, but the corner test on y that follows uses
                // exact equality.
                if (_eq(pt1.getX(), c1.getX())) {
                    if (pt1.getY()==c1.getY() || pt1.getY()==c1.getY()+c1.getHeight())
                        angle1=Math.PI;
                    else
                        angle1-=Math.PI/2;
                } else if (_eq(pt1.getX(), c1.getX()+c1.getWidth())) {
                    if (pt1.getY()==c1.getY() || pt1.getY()==c1.getY()+c1.getHeight())
                        angle1=Math.PI;
                    else
                        angle1+=Math.PI/2;
                }
                // Folds the angle into [0, PI) and then to its distance from the nearest
                // horizontal, so the result lies in [0, PI/2].
                for (; angle1>=Math.PI; angle1-=Math.PI);
                angle1=Math.min(Math.PI-angle1, angle1);
            } else
                angle1=Math.PI;

            if (handle2==c2.getHandle(0) && (c2 instanceof LxAbstractCircle)==false) {
                if (_eq(pt2.getX(), c2.getX())) {
                    if (pt2.getY()==c2.getY() || pt2.getY()==c2.getY()+c2.getHeight())
                        angle2=Math.PI;
                    else
                        angle2-=Math.PI/2;
                } else if (_eq(pt2.getX(), c2.getX()+c2.getWidth())) {
                    if (pt2.getY()==c2.getY() || pt2.getY()==c2.getY()+c2.getHeight())
                        angle2=Math.PI;
                    else
                        angle2+=Math.PI/2;
                }
                for (; angle2>=Math.PI; angle2-=Math.PI);
                angle2=Math.min(Math.PI-angle2, angle2);
            } else
                angle2=Math.PI;

            return Math.abs(Math.min(angle1,angle2));
        } else
            return Math.PI;
    }

    /**
     * With the angle methods the offset is returned unchanged. Otherwise, when the outermost links
     * would spread over more than 2*angle_max, the offset is reduced to spacing/tan(angle_max/2).
     * For example, spacing 10 and angle_max 45 degrees gives about 24.1. An offset of 0 makes the
     * atan arguments infinite.
     */
    private double _computeOffsetMax(int numLinks, double angle_max) {
        // The offset is only used by the offset method
        if (_method==ANGLE_AMPLITUDE_METHOD || _method==ANGLE_SPACING_METHOD)
            return _offset;

        // Reduce the offset when the links spread over more than twice the maximal angle
        double middle=(numLinks-1)/2.;
        double angle1=Math.atan(-middle*_spacing/_offset);
        double angle2=Math.atan(((numLinks-1)-middle)*_spacing/_offset);
        double totalAngle=Math.abs(angle2-angle1);

        if (totalAngle>2*angle_max) {
            return _spacing/Math.tan(angle_max/2.);
        }

        return _offset;
    }

    /**
     * Moves pt1 and pt2 (which enter as the two end points) to the control points of link number
     * linkPos out of numLinks. Links are centred on middle=(numLinks-1)/2, so with 3 links and
     * spacing 10 the tangents are -10, 0 and 10. When the sine or cosine it divides by is near
     * zero, the points are left as they are and the link is drawn straight through them.
     */
    private void _computeLinkPoints(double dx, double dy, double link_angle,
                                    double angle_max, double offset, int linkPos, int numLinks, Point2D pt1, Point2D pt2) {
        // Computes bundle characteristics from link position
        double middle=(numLinks-1)/2.;
        // Signed distance of this link from the middle one. For the middle link of an odd count it
        // is 0, which makes diag 0 and puts both control points on the end points.
        double tangent=(linkPos-middle)*_spacing;
        double angle=_angle;
        double lateral;

        switch(_method) {
        case ANGLE_SPACING_METHOD :
            // In reduced overlapping mode the whole fan, (numLinks-1)*angle, is capped at
            // 2*angle_max. For example, 5 links at 20 degrees with angle_max of 30 degrees gives
            // 80 > 60, so the step becomes 15 degrees.
            if (_automaticMode && (numLinks-1)*angle>2*angle_max)
                angle=2*angle_max/(numLinks-1);
            lateral=(linkPos-middle)*angle;
            break;
        case ANGLE_AMPLITUDE_METHOD :
            if (_automaticMode && angle>2*angle_max)
                angle=2*angle_max;
            // Only the side matters here: every link below the middle leaves at -angle/2 and every
            // other link at +angle/2. With an odd count the middle link also takes +angle/2, but
            // its tangent of 0 gives it a zero diag.
            lateral=linkPos<middle ? -angle/2 : angle/2;
            break;
        default :
            // Offset method: the exit angle is atan(tangent/offset). With spacing 10 and offset 10
            // the outer link of three leaves at 45 degrees. An offset of 0 drives this to plus or
            // minus 90 degrees; performLayout skips that case in the offset method.
            lateral=Math.atan(tangent/offset);
            break;
        }

        // Computes points offset
        double diag;
        if (_method==ANGLE_AMPLITUDE_METHOD) {
            double temp=Math.sin(angle/2.);
            if (Math.abs(temp)>1e-9)
                diag=Math.abs(tangent/temp);
            else
                return;
        } else {
            // cos(PI/2-lateral) equals sin(lateral), so diag is the length along the exit
            // direction whose perpendicular component equals tangent.
            double temp=Math.cos(Math.PI/2-lateral);
            if (Math.abs(temp)>1e-9) {
                diag=tangent/temp;
            } else
                return;
        }

        // Keep the control points before the middle of the link

        double len=Math.sqrt(dx*dx+dy*dy);
        double tmp=Math.cos(lateral);

        // Control points are pulled back to 95% of half the link length along the link axis.
        // Without this the two control points of a wide fan could cross past each other.
        if (Math.abs(diag*tmp)>len/2 && Math.abs(tmp)>1e-9) {
            diag=(len/2/tmp)*.95;
        }

        double dx1=diag*Math.cos(Math.PI+link_angle - lateral);
        double dy1=diag*Math.sin(Math.PI+link_angle - lateral);
        double dx2=diag*Math.cos(link_angle + lateral);
        double dy2=diag*Math.sin(link_angle + lateral);

        // Y is subtracted because the angles come from atan2(-dy, dx), which measures them with
        // the y axis pointing up while screen y grows downward.
        pt1.setLocation(pt1.getX()+dx1, pt1.getY()-dy1);
        pt2.setLocation(pt2.getX()+dx2, pt2.getY()-dy2);
    }

    /**
     * Only links joining the same two handles as the first link are accepted, in either direction.
     * Any other link throws IllegalArgumentException before anything is added.
     */
    private void _add(LxComponent child, int index) {
        if (!(child instanceof LxAbstractLink))
            throw new IllegalArgumentException("Only links can be added to a link layout.");

        if (getComponentCount()>0) {
            LxAbstractLink newLink=(LxAbstractLink)child, link0=(LxAbstractLink)getComponent(0);

            boolean error=false;

            if (newLink.getHandle1()!=link0.getHandle1() &&
                newLink.getHandle1()!=link0.getHandle2())
                error=true;
            if (newLink.getHandle2()!=link0.getHandle1() &&
                newLink.getHandle2()!=link0.getHandle2())
                error=true;
            if (error)
                throw new IllegalArgumentException("Invalid link (not the same handles).");
        }

        // _adding is true while the link is added.
        _adding=true;
        if (index==-1)
            super.add(child);
        else
            super.add(child, index);

        _updateBounds();

        // Handles are created once, after the first link gives the bounds.
        if (getComponentCount()==1 && getHandleCount()==0)
            createHandles();
        _adding=false;
    }

    /**
     * The outline is a closed path built from the fan of a two-link bundle: start, control points
     * of link 0, end, then control points of link 1 back toward the start. Coordinates are
     * relative to the centre of this layout. The path is empty when not shrinked, when there are
     * no links, or when any step throws.
     */
    private Shape _getShape() {
        GeneralPath path=new GeneralPath();

        try {
            if (_shrinked && getComponentCount()>0) {
                // Computes the points
                Point2D h1 = new Point2D.Double();
                Point2D h2 = new Point2D.Double();

                getPoints(h1, h2);
                double xh1=h1.getX(), yh1=h1.getY();
                double xh2=h2.getX(), yh2=h2.getY();

                double dx=xh1-xh2, dy=yh1-yh2;
                double angle=Math.atan2(-dy, dx);
                Point2D pt1=new Point2D.Double(), pt2=new Point2D.Double();
                // angle_max starts at PI/2 here, while performLayout starts it at PI. With reduced
                // overlapping off the value is not read, so this makes no difference.
                double angle_max=Math.PI/2.,offset_max=_offset;

                if (_automaticMode && _startOnBorder) {
                    angle_max=_computeAngleMax(angle);
                    if (angle_max==0)
                        angle_max=Math.PI/2.;
                    offset_max=_computeOffsetMax(getComponentCount(), angle_max);
                }

                path.moveTo((float)(xh1-getCenterX()), (float)(yh1-getCenterY()));
                for (int i=0; i<2; i++) {
                    pt1.setLocation(h1); pt2.setLocation(h2);
                    _computeLinkPoints(dx, dy, angle, angle_max, offset_max, i, 2, pt1, pt2);

                    // points1 is not used; only the path is built.
                    double[] points1 = new double[8];
                    if (i==0) {
                        path.lineTo((float)(pt1.getX()-getCenterX()), (float)(pt1.getY()-getCenterY()));
                        path.lineTo((float)(pt2.getX()-getCenterX()), (float)(pt2.getY()-getCenterY()));
                        path.lineTo((float)(xh2-getCenterX()), (float)(yh2-getCenterY()));
                    }
                    else {
                        path.lineTo((float)(pt2.getX()-getCenterX()), (float)(pt2.getY()-getCenterY()));
                        path.lineTo((float)(pt1.getX()-getCenterX()), (float)(pt1.getY()-getCenterY()));
                    }
                }
                path.closePath();
                return path;
            } else
                return path;
        } catch(Exception ex) {
            path.reset();
            return path;
        }
    }
    /**
     * The bounds are the box spanned by the two end points, normalised to a non-negative width and
     * height. Nothing changes when there is no link.
     */
    final void _updateBounds() {
        // Bounds are computed from the two end points
        Point2D h1 = new Point2D.Double();
        Point2D h2 = new Point2D.Double();

        if (getPoints(h1, h2)) {
            double xh1=h1.getX(), yh1=h1.getY();
            double xh2=h2.getX(), yh2=h2.getY();

            double xb=xh1, wb=xh2-xh1;
            if (wb<0) {
                wb=xh1-xh2;
                xb=xh2;
            }
            double yb=yh1, hb=yh2-yh1;
            if (hb<0) {
                hb=yh1-yh2;
                yb=yh2;
            }
            super.setBounds(xb, yb, wb, hb);
        }
    }

    /**
     *
     *  Defines the offset method. The tangent of the angle of each link
     *  is the ratio between its spacing from the middle link and the offset.
     *  If reduced overlapping is enabled (setReducedOverlapping), reduces
     *  the offset value when necessary in order to reduce overlapping.
     *
     *
     */

    public static final short OFFSET_METHOD=1;

    /**
     *
     *  Defines the angle spacing method. Consecutive links are separated
     *  by the angle of this layout. If reduced overlapping is enabled
     *  (setReducedOverlapping), reduces the angle value when necessary in
     *  order to reduce overlapping.
     *
     *
     */

    public static final short ANGLE_SPACING_METHOD=2;

    /**
     *
     *  Defines the angle amplitude method. The links on each side of the
     *  middle leave their end points at plus or minus half the angle of this
     *  layout. If reduced overlapping is enabled (setReducedOverlapping),
     *  reduces the angle value when necessary in order to reduce overlapping.
     *
     *
     */

    public static final short ANGLE_AMPLITUDE_METHOD=3;

    /**
     *
     *  Error returned by the layout when it contains no link.
     *
     *  @see com.gardaria.jloox.layout.LxLinkBundle#add
     *
     */
    public static final int ERROR_NO_CHILD=1;
}
