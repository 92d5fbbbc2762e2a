package com.gardaria.jloox;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.geom.Rectangle2D;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.ResourceBundle;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;

/** Base class for all classes representing a layout. A layout manages
a list of components and arranges them when it is run. There are two
ways of running the layout :
<ul><li> <strong>SAME_PROCESS</strong> </li>
<li> <strong>SEPARATE_PROCESS</strong> </li></ul>
In the first case, {@link LxLayoutManager#run()} calls
{@link LxLayoutManager#performLayout()} directly and returns its
result. In the second case, {@link LxLayoutManager#run()} starts a
separate thread and just returns a LAYOUT_STARTED code. Then the
{@link LxLayoutManager#suspendLayout()},
{@link LxLayoutManager#resumeLayout()},
{@link LxLayoutManager#abortLayout()},
{@link LxLayoutManager#waitEndOfLayout()} can be used. The
status of the execution can be checked with
{@link LxLayoutManager#getResult()}. Possible results are :
<ul><li> LxLayoutManager.LAYOUT_NOT_STARTED if the
{@link LxLayoutManager#run()} method has not been called yet</li>
<li> LxLayoutManager.LAYOUT_STARTED while the layout is running</li>
<li> LxLayoutManager.LAYOUT_INTERRUPTED if the layout has been
interrupted</li>
<li> Any int (>=0) if the layout is done : the meaning of this
int is specific to the subclass.</li></ul>
<BR>
The layout manager is represented as a rectangle. */
public abstract class LxLayoutManager extends LxAbstractRectangle
{
    /** The name of this class. */
    final static String CLASS_NAME = "LxLayoutManager";

    /* The file format version read from the JLX stream. */
    private String                          _version = null;

    /** The "settings-dialog-action" public string. */
    public final static String SETTINGS_DIALOG_ACTION = "settings-dialog-action";

    private final static int _layoutId = 0;
    private static int       _layoutCount = 0;
        
    private static boolean   _JLooxLayoutOKTestDone = false;

    static boolean shouldExit      = false;

    /** A constant that indicates that the layout can be run in the same
        process / thread as the caller. This is the default behaviour. */
    public static int SAME_PROCESS  = 0;
    /** A constant that indicates that the layout must be run in a
        separate process. */
    public static int SEPARATE_PROCESS = 1;

    /** A constant that indicates that the layout has not yet been run. */
    public static int LAYOUT_NOT_STARTED = -1;
    /** A constant that indicates that the layout is currently running. */
    public static int LAYOUT_STARTED = -2;
    /** A constant that indicates that the layout has been interrupted
        while running. */
    public static int LAYOUT_INTERRUPTED = -3;

    private static boolean actions_inited = false;

    private final Storage               _list;
    private final transient Vector      _layoutListeners;
    private boolean                     _propagate;
    protected SettingsDialog            _dialog;
    protected transient LayoutThread    _layoutThread;
    private int                         _executionPolicy;
    private int                         _threadPriority;
    private transient int               _lastLayoutResult;

    static Class settingsDialogActionClass;
    static Class layoutManagerClass;

    /** Represents the layout settings dialog box. */
    public static class SettingsDialog extends JDialog
    {
        /** The galactic standard spacing guideline for layout dialog boxes. */
        public final static int stdSpacing = 6;

        /** The galactic standard insets for components. */
        public final static Insets stdInsets =
                                    new Insets(stdSpacing / 2, stdSpacing / 2,
                                               stdSpacing / 2, stdSpacing / 2);

        /** The galactic standard border for main areas. */
        public final static Border stdBorder =
                new CompoundBorder(new EtchedBorder(), 
                                   new EmptyBorder(stdSpacing, stdSpacing,
                                                   stdSpacing, stdSpacing));

        /** The galactic standard half border for sub areas. */
        public final static Border stdHalfBorder =
                new CompoundBorder(new EtchedBorder(), 
                                   new EmptyBorder(stdInsets));

        private final static String ACTION = "settings-dialog";

        private final static String DIALOG_APPLY = ACTION + "ApplyLabel";
        private final static String DIALOG_CLOSE = ACTION + "CloseLabel";
        private final static String DIALOG_REORDER = ACTION + "ReorderLabel";
        private final static String DIALOG_PROPAGATION = ACTION + "PropagationLabel";
        private final static String DIALOG_PROPAGATE = ACTION + "PropagateLabel";
        private final static String DIALOG_ERROR_TITLE = ACTION + "ErrorTitle";
        private final static String DIALOG_NUMBER_ERROR = ACTION + "NumberErrorLabel";

        /** A text field holding a real number. */
        public static class JDoubleField extends JTextField
        {
            final SettingsDialog settingsDialog;

            /** Constructs an instance. */
            public JDoubleField(final SettingsDialog dialog,
                                        final double value)
            {
                super(6);
                settingsDialog = dialog;
                // String concatenation uses Double.toString, so a value of 1 shows as "1.0" and
                // very large values show in exponent form.
                setText("" + value);

                addActionListener(new LxLayoutManagerClosure(this));

                addFocusListener(new LxLayoutManagerClosure2(this));
            }

            /** Validates the field content i.e. checks if the content
                can be convertible into a double value. The field is selected
                if the content is incorrect. The parent dialog box "run" method
                will not be called if an error occurs. */
            public double getValue()
            {
                double value = Double.NaN;
	    
                try
                {
                    // Leading and trailing whitespace is accepted by Double.valueOf. Text such as
                    // "NaN" or "Infinity" also parses without error.
                    value = Double.valueOf(getText()).doubleValue();
                }
                catch (NumberFormatException e)
                {
                    value = Double.NaN;

                    String message =
                            Resources.get(DIALOG_NUMBER_ERROR,
                                "Field content is not a valid real number");

                    String title =
                            Resources.get(DIALOG_ERROR_TITLE, "Layout error");

                    JOptionPane.showConfirmDialog(this, message, title, 
                                                  JOptionPane.DEFAULT_OPTION, 
                                                  JOptionPane.ERROR_MESSAGE);
                    selectAll();
                    requestFocus();

                    // This clears the flag on the owning dialog, which apply() then checks before
                    // running the layout. The value returned here is NaN, so callers must not use
                    // it when the flag is false.
                    settingsDialog._doubleParseSuccess = false;
                }

                return value;
            }
        }

        private boolean _doubleParseSuccess = true;
        LxLayoutManager _layout;
        private JPanel _mainPanel;
        private JButton _focusButton;

        private final Vector _applyListeners = new Vector();

        /** Constructs this instance. */
        public SettingsDialog(final LxLayoutManager layout)
        {
            // getFrame may give null when the layout is not in a graph or has no enclosing Frame,
            // and the dialog then has no owner.
            super(layout.getFrame());

            _layout  = layout;
            _mainPanel = new JPanel() ;
            JPanel buttonPanel = new JPanel();
            JPanel propagatePanel = new JPanel();
            JCheckBox propagateBox =
                        new JCheckBox(" " + Resources.get(DIALOG_PROPAGATE, "Propagate"),
                        layout.getPropagate());

            JLabel lab = new JLabel(Resources.get(DIALOG_PROPAGATION,
                                                  "Propagation"));

            propagatePanel.setLayout(new BorderLayout());
            propagatePanel.setBorder(stdBorder);
            propagatePanel.add(BorderLayout.NORTH, lab);
            propagatePanel.add(BorderLayout.WEST, Box.createHorizontalStrut(20));
            propagatePanel.add(BorderLayout.CENTER, propagateBox);

            _mainPanel.setLayout(new BoxLayout(_mainPanel, BoxLayout.Y_AXIS));
            _mainPanel.setBorder(new EmptyBorder(stdSpacing, stdSpacing,
                                                 stdSpacing, stdSpacing));
            _mainPanel.add(propagatePanel);
            _mainPanel.add(Box.createVerticalStrut(stdSpacing));

            JButton applyButton = new JButton(Resources.get(DIALOG_APPLY, "Apply"));
            applyButton.addActionListener(new LxLayoutManagerClosure3(this, layout, propagateBox));

            buttonPanel.add(applyButton);
            // As the default button, Apply is also triggered by Enter in fields that do not handle
            // Enter themselves.
            getRootPane().setDefaultButton(applyButton);

            JButton reorderButton =
                    new JButton(Resources.get(DIALOG_REORDER, "Reorder"));
            reorderButton.addActionListener(new LxLayoutManagerClosure4(this));

            buttonPanel.add(reorderButton);
            _focusButton = reorderButton;

            JButton closeButton = new JButton(Resources.get(DIALOG_CLOSE, "Close"));
            closeButton.addActionListener(new LxLayoutManagerClosure5(this));

            buttonPanel.add(closeButton);

            ActionListener esc_key_action = new LxLayoutManagerClosure6(this);

            // This is the escape character, bound over the whole window so that Escape works
            // whichever field has focus.
            KeyStroke esc_key_stroke = KeyStroke.getKeyStroke('\u001b');

            getRootPane().registerKeyboardAction(esc_key_action,
                                                 esc_key_stroke,
                                                 JComponent.WHEN_IN_FOCUSED_WINDOW);

            getContentPane().add(buttonPanel, BorderLayout.SOUTH);
            getContentPane().add(_mainPanel, BorderLayout.CENTER);

            addWindowListener(new LxLayoutManagerClosure7(this));
        }

        /** Adds a listener that is called, in reverse order of
            registration, when the settings are applied. */
        public void addApplyListener(ActionListener listener)
        {
            _applyListeners.add(listener);
        }

        /** Returns the main panel for this dialog box. */
        public JPanel getMainPanel()
        {
            return _mainPanel;
        }

        /** Set the visible state of the dialog. */
        public void setVisible(boolean b)
        {
            super.setVisible(b);

            if (b)
            {
                // Focus goes to Reorder rather than Apply each time the dialog is shown, so Enter
                // does not re-run the layout at once.
                _focusButton.requestFocus();
            }
        }

        /** Called when the "Apply" button is pressed. Calls the apply
            listeners, then runs the layout if every field was parsed
            successfully. */
        public void apply(ActionEvent e)
        {
            // The flag must be reset before the listeners run. Any JDoubleField.getValue call made
            // by a listener clears it on a parse error, and one bad field is enough to stop run()
            // below.
            _doubleParseSuccess = true;

            // The listeners are called from the last registered to the first, so a listener added
            // later sees the event before those added earlier.
            for (int i = _applyListeners.size() - 1; i >= 0; --i)
            {
                final ActionListener listener =
                        (ActionListener)_applyListeners.get(i);

                // A listener that throws stops the remaining listeners, and the layout is then not
                // run.
                listener.actionPerformed(e);
            }

            if (_doubleParseSuccess)
            {
                // Values successfully parsed from the fields
                _layout.run();
            }
        }
    }

    private final static class SettingsDialogAction extends LxAbstractAction
    {
        final LxLayoutManager layout;

        SettingsDialogAction(final LxLayoutManager layout)
        {
            super(SETTINGS_DIALOG_ACTION, "Layout settings",
                  "Popup the layout settings dialog box.", null, true);

            this.layout = layout;
        }

        public void processAction(ActionEvent e)
        {
            // The dialog is created on first use and then reused. Its position relative to the
            // owner is set only at creation, so a later show keeps wherever the user moved it.
            if (layout._dialog == null)
            {
                layout._dialog = layout.createSettingsDialog();
                layout._dialog.setLocationRelativeTo(layout._dialog.getOwner());
                layout._dialog.setVisible(true);
            }
            else
            {
                layout._dialog.setVisible(true);
            }
        }
    }

    /** The thread that runs the layout. After the layout has been
        computed, it calls the {@link LxLayoutManager#cleanThreadReference()}
        to release the manager's reference on the thread. */
    public static class LayoutThread extends Thread
    {
        final LxLayoutManager layout;

        /* true if the user has invoked the requestSuspend() method */
        private boolean _isSuspended;
        /* true if the user has invoked the requestStop() method */
        private boolean _isStopped;

        public LayoutThread(final LxLayoutManager layout)
        {
            this.layout = layout;

            _isSuspended = false;
            _isStopped = false;
        }

        /** Requests the end of the layout process. */
        public synchronized void requestStop()
        {
            _isStopped = true;
            // notify wakes the thread if it is waiting in isGoing. A single notify is enough
            // because only the layout thread waits on this monitor in the shown code.
            notify();
        }

        /** Requests the suspension of the layout process. The process
            can be resumed using {@link #requestResume}. */
        public synchronized void requestSuspend()
        {
            // Nothing blocks here. The thread pauses only at its next isGoing call.
            _isSuspended = true;
        }

        /** Requests the resuming of the layout process. This method is
            necessary to wake up the process after it has suspended its
            execution. If the process is not suspended, nothing is done. */
        public synchronized void requestResume()
        {
            if(_isSuspended)
            {
                _isSuspended = false;
                notify();
            }
        }

        /** Enables or disables all the subcomponents of a given component.
            This is a recursive method: subcomponents of any JPanel are
            also handled. */
        void setEnabledComponent(JComponent c, boolean enabled)
        {
            // Recursion descends only into JPanel children. Other containers are enabled or
            // disabled as a whole, and a JPanel itself is never given a new enabled state.
            Component[] compArray = c.getComponents();

            for (int i = 0; i < compArray.length; i++)
            {
                if (compArray[i] instanceof JComponent)
                {
                    if (compArray[i] instanceof JPanel)
                    {
                        setEnabledComponent((JComponent) compArray[i], enabled);
                    }
                    else
                    {
                        ((JComponent) compArray[i]).setEnabled(enabled);
                    }
                }
            }
        }

        /** Checks if the layout is still being running, namely if the
            user has not asked for suspending/stoping the execution of the
            process. If the user has already suspended the process, it
            waits until the user has explicitely resume the process. */
        public synchronized boolean isGoing()
        {
            // A thread that is suspended stays blocked here until requestResume or requestStop
            // calls notify. A stop request also ends the wait, so an aborted layout never stays
            // stuck while suspended.
            while(_isSuspended && !_isStopped)
            {
                try
                {
                    // An interrupt is swallowed and the loop checks again, so only requestResume
                    // or requestStop can release a suspended thread.
                    wait();
                }
                catch(InterruptedException e)
                {
                }
            }
            // Subclasses are expected to poll this from performLayout. Returning false means the
            // layout should give up, and the return value does not say whether the thread was
            // suspended first.
            return !_isStopped;
        }

        /** Called when the layout is started. It runs the layout
            algorithm through the layout's performLayout method.
            The result code is stored via the layout's setResult method.
            Then the layout's cleanThreadReference method is called to
            break the reference on the layout thread. */
        public void run()
        {
            // The lock on the layout is held for the whole computation. Synchronized layout
            // methods called from other threads, such as run, add, remove and getResult, wait
            // until it ends. Unsynchronized calls such as suspendLayout and abortLayout can still
            // get through to the thread.
            synchronized (layout)
            {
                if (layout._dialog != null)
                {
                    // Only the main panel of the dialog is disabled, so the Apply, Reorder and
                    // Close buttons stay usable while the layout runs.
                    setEnabledComponent(layout._dialog.getMainPanel(), false);
                    layout._dialog.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                }
	        
                // Propagation to sub layouts is not done on this path. Only the same-thread branch
                // of LxLayoutManager.run calls propagate.
                int result = layout.performLayout();
                layout.setResult(result);

                if (layout._dialog != null)
                {
                    setEnabledComponent(layout._dialog.getMainPanel(), true);
                    layout._dialog.setCursor(null);
                }

                // This is called while the lock on the layout is still held. Synchronized methods
                // re-enter on the same monitor, so the call cannot deadlock, and run() sees the
                // thread reference as null only after the result has been stored.
                layout.cleanThreadReference();
            }
        }
    }

    /** Constructs this layout with parameters given by the superclass. */
    public LxLayoutManager()
    {
        // The settings action is registered once per class load, by whichever constructor runs
        // first. The flag is not synchronized, so instances created at the same time on different
        // threads may both register.
        if (!actions_inited)
        {
            actions_inited = true;

            // The Class object is looked up lazily and cached in a static field shared with
            // createInteractively.
            Class actionClass = settingsDialogActionClass;

            if (actionClass == null)
            {
                try
                {
                    actionClass =
                        Class.forName("com.gardaria.jloox.LxLayoutManager$SettingsDialogAction");
                }
                catch (ClassNotFoundException e)
                {
                    throw new NoClassDefFoundError(e.getMessage());
                }

                settingsDialogActionClass = actionClass;
            }

            Class layoutClass = layoutManagerClass;

            if (layoutClass == null)
            {
                try
                {
                    layoutClass = Class.forName("com.gardaria.jloox.LxLayoutManager");
                }
                catch (ClassNotFoundException e)
                {
                    throw new NoClassDefFoundError(e.getMessage());
                }

                layoutManagerClass = layoutClass;
            }
            LxComponent.registerActionClass(SETTINGS_DIALOG_ACTION,
                                            actionClass,
                                            layoutClass);
        }

        _list        = new Storage();
        _layoutListeners  = new Vector();
        _propagate        = true;
        _dialog      = null;
        _layoutThread = null;
        _executionPolicy = SAME_PROCESS;
        // 4 is the default priority of the separate layout thread. It is applied only when run()
        // starts a thread.
        _threadPriority  = 4;
        _lastLayoutResult = LAYOUT_NOT_STARTED;

        // Every constructor ends with this call, so the check runs on whichever constructor
        // creates the first instance.
        postConstructor();
    }

    /** Constructs this layout in the given container. */
    public LxLayoutManager(LxContainer parent)
    {
        super(parent);

        if (!actions_inited)
        {
            actions_inited = true;

            Class actionClass = settingsDialogActionClass;

            if (actionClass == null)
            {
                try
                {
                    actionClass =
                        Class.forName("com.gardaria.jloox.LxLayoutManager$SettingsDialogAction");
                }
                catch (ClassNotFoundException e)
                {
                    throw new NoClassDefFoundError(e.getMessage());
                }

                settingsDialogActionClass = actionClass;
            }

            Class layoutClass = layoutManagerClass;

            if (layoutClass == null)
            {
                try
                {
                    layoutClass = Class.forName("com.gardaria.jloox.LxLayoutManager");
                }
                catch (ClassNotFoundException e)
                {
                    throw new NoClassDefFoundError(e.getMessage());
                }

                layoutManagerClass = layoutClass;
            }
            LxComponent.registerActionClass(SETTINGS_DIALOG_ACTION,
                                            actionClass,
                                            layoutClass);
        }

        _list        = new Storage();
        _layoutListeners  = new Vector();
        _propagate        = true;
        _dialog      = null;
        _layoutThread = null;
        _executionPolicy = SAME_PROCESS;
        _threadPriority  = 4;
        _lastLayoutResult = LAYOUT_NOT_STARTED;

        postConstructor();
    }

    /** Constructs this layout with the given bounds. */
    public LxLayoutManager(Rectangle2D init_bounds)
    {
        super(init_bounds);

        if (!actions_inited)
        {
            actions_inited = true;

            Class actionClass = settingsDialogActionClass;

            if (actionClass == null)
            {
                try
                {
                    actionClass =
                        Class.forName("com.gardaria.jloox.LxLayoutManager$SettingsDialogAction");
                }
                catch (ClassNotFoundException e)
                {
                    throw new NoClassDefFoundError(e.getMessage());
                }

                settingsDialogActionClass = actionClass;
            }

            Class layoutClass = layoutManagerClass;

            if (layoutClass == null)
            {
                try
                {
                    layoutClass = Class.forName("com.gardaria.jloox.LxLayoutManager");
                }
                catch (ClassNotFoundException e)
                {
                    throw new NoClassDefFoundError(e.getMessage());
                }

                layoutManagerClass = layoutClass;
            }
            LxComponent.registerActionClass(SETTINGS_DIALOG_ACTION,
                                            actionClass,
                                            layoutClass);
        }

        _list        = new Storage();
        _layoutListeners  = new Vector();
        _propagate        = true;
        _dialog      = null;
        _layoutThread = null;
        _executionPolicy = SAME_PROCESS;
        _threadPriority  = 4;
        _lastLayoutResult = LAYOUT_NOT_STARTED;

        postConstructor();
    }

    /** Constructs this layout in the given container with the given
        bounds. */
    public LxLayoutManager(LxContainer parent, Rectangle2D init_bounds)
    {
        super(parent, init_bounds);

        if (!actions_inited)
        {
            actions_inited = true;

            Class actionClass = settingsDialogActionClass;

            if (actionClass == null)
            {
                try
                {
                    actionClass =
                        Class.forName("com.gardaria.jloox.LxLayoutManager$SettingsDialogAction");
                }
                catch (ClassNotFoundException e)
                {
                    throw new NoClassDefFoundError(e.getMessage());
                }

                settingsDialogActionClass = actionClass;
            }

            Class layoutClass = layoutManagerClass;

            if (layoutClass == null)
            {
                try
                {
                    layoutClass = Class.forName("com.gardaria.jloox.LxLayoutManager");
                }
                catch (ClassNotFoundException e)
                {
                    throw new NoClassDefFoundError(e.getMessage());
                }

                layoutManagerClass = layoutClass;
            }
            LxComponent.registerActionClass(SETTINGS_DIALOG_ACTION,
                                            actionClass,
                                            layoutClass);
        }

        _list        = new Storage();
        _layoutListeners  = new Vector();
        _propagate        = true;
        _dialog      = null;
        _layoutThread = null;
        _executionPolicy = SAME_PROCESS;
        _threadPriority  = 4;
        _lastLayoutResult = LAYOUT_NOT_STARTED;

        postConstructor();
    }

    public String toString()
    {
        return CLASS_NAME;
    }

    /** Method called to construct a component from a JLX input stream. It
        must be overriden by subclass which handle other subcomponents than
        the LxComponent one. */
    public void readFromJLX(final InputStream in, String version)
            throws IOException 
    {
        super.readFromJLX(in, version);
        
        // Versions are compared as strings, character by character. For example, "1.10.0" sorts
        // before "1.3.0", so streams at such versions skip the version string.
        if (version.compareTo("1.3.0") >= 0)
        {
            _version = LxSaveUtils.readString(in);
        }

        _propagate = LxSaveUtils.readBoolean(in);
        LxSaveUtils.readEndOfPart(in);
        
        final int componentCount = LxSaveUtils.readInt(in);

        // The count is rejected before any reference is read, so a negative value cannot create an
        // array or a loop with a negative size.
        if (componentCount < 0)
        {
            throw new IOException("Invalid component count: " + componentCount);
        }

        final List referenceList = new ArrayList();
        LxSaveUtils.readEndOfPart(in);
        
        for (int i = 0; i < componentCount; ++i)
        {
            referenceList.add(LxSaveUtils.readReference(in));
            LxSaveUtils.readEndOfPart(in);
        }

        final String[] componentReferences =
                (String[])referenceList.toArray(new String[referenceList.size()]);
        
        /* the referenced components are resolved once the whole graph is read */
        LxSaveUtils.addPostProcessing(3, new LxSaveUtils.PostProcessing()
        {
            private final LxLayoutManager layout = LxLayoutManager.this;
            
            public void run() throws IOException
            {
                final LxAbstractGraph graph = ((LxComponent)layout).getGraph() ;
                
                for (int i = 0; i < componentCount; ++i)
                {
                    // add fires componentAdded for each resolved component, just as an interactive
                    // add does. Components already managed are not removed first.
                    layout.add(LxSaveUtils.getComponentByReference(graph,
                                                                   componentReferences[i]));
                }
            }
        });
    }
    
    /** Method called to save a component to a JLX output stream. It
        must be overriden by subclass which handle other subcomponents than
        the LxComponent one. */
    public void saveAsJLX(final OutputStream out) throws IOException
    {
        super.saveAsJLX(out);
        
        /* file format version */
        LxSaveUtils.writeString(out, "2.0.0");
        LxSaveUtils.writeBoolean(out, _propagate);
        LxSaveUtils.writeEndOfPart(out);
        
        /* references of the managed components */
        LxComponent[] components = getComponents();
        
        // The count, each reference and every end-of-part marker must stay in this order to match
        // readFromJLX.
        LxSaveUtils.writeInt(out, components.length);
        LxSaveUtils.writeEndOfPart(out);
        
        for (int i = 0; i < components.length; ++i)
        {
            LxSaveUtils.writeReference(out, components[i]);
            LxSaveUtils.writeEndOfPart(out);
        }
    }

    /** Interactive creation of a layout in the given view. */
    public static void createInteractively(final LxAbstractView view)
    {
        Class c = layoutManagerClass;
                
        if (c == null)
        {
            try
            {
                c = Class.forName("com.gardaria.jloox.LxLayoutManager");
            }
            catch (ClassNotFoundException e)
            {
                throw new NoClassDefFoundError(e.getMessage());
            }

            layoutManagerClass = c;
        }

        LxAbstractRectangle.createInteractively(c, view);
    }

    /** Adds the specified component to this layout. The
        component is added to the end of the list of
        the components managed by this layout. */
    public synchronized void add(LxComponent item)
    {
        // The component is not checked for null or for an existing entry, so the same component
        // can be managed twice and will fire componentAdded twice.
        _list.addElement(item);
        fireComponentAdded(item);
    }

    /** Adds the specified component to this
        <em>{@link LxLayoutManager}</em> at the specified position. */
    public synchronized void add(LxComponent item, int item_position)
    {
        // Positions run from 0 to the current size inclusive. Any other position makes the
        // underlying insert throw before listeners are notified.
        _list.insertElementAt(item, item_position);
        fireComponentAdded(item);
    }

    /** Adds the specified layout listener to receive layout events from
        this <em>{@link LxLayoutManager}</em>. A listener already added
        is not added again. */
    public void addLayoutListener(LxLayoutListener l)
    {
        // Duplicates are checked with equals, so two listeners that compare equal count as one.
        if(!_layoutListeners.contains(l))
        {
            _layoutListeners.addElement(l);
        }
    }

    /** Returns the component at the specified position. */
    public LxComponent getComponent(int item_position)
    {
        // An out-of-range position throws instead of returning null.
        return (LxComponent)_list.elementAt(item_position);
    }

    /** Returns the component with the specified name. Returns null if
        there is no component with the specified name */
    public LxComponent getComponent(String item_name)
    {
        if (item_name == null)
        {
            return null;
        }
        
        int len = _list.size();

        for (int i = 0; i < len; i++)
        {
            LxComponent item = (LxComponent)_list.elementAt(i);
            
            if (item_name.equals(item.getName()))
            {
                return item;
            }
        }

        return null;
    }

    /** Returns the number of components in this layout. */
    public int getComponentCount()
    {
        // The null check covers calls made during superclass construction, before _list is
        // assigned.
        return _list == null ? 0 : _list.size();
    }

    /** Returns the position of the specified item in this layout. 
        The first item in a layout is in position 0, the second item
        in position 1, and so on. If the component is not found, 
        the method returns -1. */
    public int getComponentIndex(LxComponent _item)
    {
        if (_item == null)
        {
            return -1;
        }
	
        int len = _list.size();

        for (int i = 0; i < len; i++)
        {
            // Matching is by identity, not equals, unlike remove, which uses indexOf.
            if (_list.elementAt(i) == _item)
            {
                return i;
            }
        }

        return -1;
    }

    /** Returns an array of all the components in this layout. */
    public LxComponent[] getComponents()
    {
        LxComponent[] item_list = new LxComponent[getComponentCount()];

        _list.copyInto(item_list);
        return item_list;
    }

    /** Returns the layout settings dialog, or null if it has not been
        created yet. */
    public SettingsDialog getSettingsDialog()
    {
        return _dialog;
    }

    /** Lowers the specified component in this layout. */
    public void lower(LxComponent _item)
    {
        // Position 0 is the bottom of the order. firstElement throws when the list is empty.
        if (_item == _list.firstElement())
        {
            return;
        }
	
        _list.removeElement(_item);
        _list.insertElementAt(_item, 0);

        fireComponentRestacked(_item);
    }

    /** Raises the specified component in this layout. */
    public void raise(LxComponent _item)
    {
        if (_item == _list.lastElement())
        {
            return;
        }
	
        _list.removeElement(_item);
        // Inserting at the size after removal puts the item last, on top.
        _list.insertElementAt(_item, _list.size());
	
        fireComponentRestacked(_item);
    }

    /** Removes the specified component from this layout. */
    public synchronized void remove(LxComponent _item)
    {
        int i = _list.indexOf(_item);

        if (i == -1)
        {
            throw new IllegalArgumentException("bad item");
        }

        _list.removeElement(_item);
	
        fireComponentRemoved(_item);
    }

    /** Removes the item at the specified position from
        this layout. Shifts any subsequent items to the left
        (subtracts one from their indices). */
    public synchronized void remove(int item_position)
    {
        // getComponent throws for a bad position before this null test. The test only catches a
        // null stored in the list.
        LxComponent item = getComponent(item_position) ;

        if (item == null)
        {
            throw new IllegalArgumentException("bad index");
        }
        else
        {
            remove(item) ;
        }
    }

    /** Removes all the components from this layout. */
    public synchronized void removeAll()
    {
        // The snapshot is taken before clearing, so listeners are told about every removed item
        // while already seeing an empty layout.
        final LxComponent[] items = getComponents() ;
        _list.removeAllElements();

        for (int i = 0; i < items.length; ++i)
        {
            fireComponentRemoved(items[i]);
        }
    }

    /** Removes the specified layout listener so that it no longer
        receives layout events from this <em>{@link LxLayoutManager}</em>.
        If listener <code>l</code> had not been added before, then
        no action is performed. */
    public void removeLayoutListener(LxLayoutListener l)
    {
        _layoutListeners.removeElement(l);
    }

    /** Steps down the specified component by one position in the layout. */
    public void stepDown(LxComponent _item)
    {
        if (_item == _list.firstElement())
        {
            return;
        }
	
        // The first-element test above makes i at least 1 for a managed item, so i - 1 stays
        // valid.
        int i = _list.indexOf(_item);

        _list.removeElement(_item);
        _list.insertElementAt(_item, i - 1);

        fireComponentRestacked(_item);
    }

    /** Steps up the specified component by one position in the layout. */
    public void stepUp(LxComponent _item)
    {
        if (_item == _list.lastElement())
        {
            return;
        }
	
        // After removal the list is one shorter, so i + 1 puts the item just above its old
        // neighbour, and never past the end.
        int i = _list.indexOf(_item);

        _list.removeElement(_item);
        _list.insertElementAt(_item, i + 1);

        fireComponentRestacked(_item);
    }
    
    /** Returns the propagation parameter for this component. */
    public boolean getPropagate()
    {
        return _propagate;
    }

    /** Calls the "run" method of every managed component that is itself
        a layout. Returns 1 if at least one layout was run, 0 otherwise. */
    public int propagate()
    {
        LxComponent[] components = getComponents();
        int retCode = 0;

        for (int i = 0; i < components.length; i++)
        {
            if (components[i] instanceof LxLayoutManager)
            {
                LxLayoutManager comp = (LxLayoutManager)components[i];
                comp.run();
                // The result does not depend on the return values of the sub layouts. Any sub
                // layout being present gives 1.
                retCode = 1;
            }
        }

        return retCode;
    }

    /**
     * This is null until a stream at version "1.3.0" or later has been read.
     */
    public String getFileVersion()
    {
        return _version;
    }

    /** Runs the layout algorithm. There are two ways of
        computing the layout :
        <ul><li> The first one, the SAME_PROCESS (default behaviour),
        calls the protected performLayout() method, stores its result,
        propagates to sub layouts if requested and returns the result.</li>
        <li> The second one, SEPARATE_PROCESS, starts a
        {@link LayoutThread} (if none is running) and returns
        LAYOUT_STARTED. In this case, the layout will be done in a
        separate thread so that you won't freeze your interface.</li></ul> */
    public synchronized int run()
    {
        // When the policy is SEPARATE_PROCESS, any value other than SAME_PROCESS is not checked
        // here; every such value takes the same-thread path below.
        if (getExecutionPolicy() == SEPARATE_PROCESS)
        {
            /* execute this layout in a separate thread */
            if(_layoutThread == null)
            {
                _layoutThread = new LayoutThread(this);
                // The default priority is 4, one below Thread.NORM_PRIORITY (5). Values outside
                // the range from Thread.MIN_PRIORITY to Thread.MAX_PRIORITY make setPriority throw
                // IllegalArgumentException before the thread starts, and the thread reference is
                // left set.
                _layoutThread.setPriority(_threadPriority);
                _layoutThread.start();
            }

            return LAYOUT_STARTED;
        }

        /* execute this layout in the current thread */
        int result = performLayout();

        // The result is stored before propagation, so getResult reflects this layout even if a sub
        // layout run afterwards throws.
        setResult(result);
        if (getPropagate())
        {
            // Sub layouts each follow their own execution policy and propagation setting, so
            // propagation goes down the tree recursively.
            propagate();
        }
        return result;
    }

    /** Performs the layout algorithm and returns a result code. This
        method is called through the {@link LxLayoutManager#run()} method
        and must be overridden by subclasses to implement the desired
        layout algorithm. The default implementation does nothing and
        returns 0. */
    protected int performLayout()
    {
        return 0;
    }

    /** Requests the layout thread, if any, to suspend. This has an effect
        only when the ExecutionPolicy is set to SEPARATE_PROCESS. */
    public void suspendLayout()
    {
        if (_layoutThread != null)
        {
            _layoutThread.requestSuspend();
        }
    }

    /** Requests the layout thread, if any, to stop. Has no effect if no
        layout thread is running. */
    public void abortLayout()
    {
        if (_layoutThread != null)
        {
            _layoutThread.requestStop();
        }
    }

    /** Requests a suspended layout thread, if any, to resume. This has an
        effect only when the ExecutionPolicy is set to SEPARATE_PROCESS. */
    public void resumeLayout()
    {
        if(_layoutThread != null)
        {
            _layoutThread.requestResume();
        }
    }

    /** Waits until the layout is finished. */
    public void waitEndOfLayout()
    {
        if (_layoutThread != null)
        {
            try
            {
                // An interrupt ends the wait early and is swallowed, so the layout may still be
                // running when this returns.
                _layoutThread.join();
            }
            catch (InterruptedException e)
            {
            }
        }
    }

    /** Checks if the layout is running.<br>
        <EM>Return</EM>: true if the layout is still running */
    public boolean isLayoutRunning()
    {
        // The thread clears this reference itself when performLayout returns, so this is true from
        // run() until the computation has finished.
        if (_layoutThread != null)
        {
            return true ;
        }
        return false;
    }

    /** Returns the current execution policy. This policy can be :
        <ul><li> LxLayoutManager.SAME_PROCESS (default) :
        the performLayout() method is executed in the
        current thread. The result code is returned by the <em>run()</em>
        method on return.</li>
        <li> LxLayoutManager.SEPARATE_PROCESS :
        the performLayout() method is executed in a separate thread.
        The result code is available through the <em>getResult()</em>
        method when done.</li></ul> */
    public int getExecutionPolicy()
    {
        return _executionPolicy;
    }

    /** Sets the execution policy. This policy can be :
        <ul><li> LxLayoutManager.SAME_PROCESS (default) :
        the performLayout() method is executed in the
        current thread. The result code is returned by the <em>run()</em>
        method on return.</li>
        <li> LxLayoutManager.SEPARATE_PROCESS :
        the performLayout() method is executed in a separate thread.
        The result code is available through the <em>getResult()</em>
        method when done.</li></ul> */
    public void setExecutionPolicy(int policy)
    {
        // This can be changed while a thread runs. It only decides how the next run() executes.
        _executionPolicy = policy;
    }

    /** Computes the union of the components bounding box and stores
        the result in the <code>Rectangle</code> passed in. If there is
        no component in this layout, the result is an empty rectangle
        at the origin. */
    public void getComponentsBounds(Rectangle2D componentsBounds)
    {
        int componentCount = getComponentCount();
        Rectangle2D componentBounds = new Rectangle2D.Double();
        boolean first = true;

        // Starting from the empty rectangle matters only when there are no components. Otherwise
        // the first component's bounds replace it, so the origin is never forced into the union.
        componentsBounds.setRect(0., 0., 0., 0.);
        
        for (int i = 0; i < componentCount; i ++)
        {
            LxComponent comp = getComponent(i);

            comp.getBounds2D(componentBounds);

            if(first)
            {
                componentsBounds.setRect(componentBounds);
                first = false;
            }
            else
            {
                // For example, bounds (0,0,10,10) and then (20,5,10,10) give the union
                // (0,0,30,15).
                componentsBounds.add(componentBounds);
            }
        }
    }

    /** Simple classtype to describe the rules determining when to fit layout
        managers to contained components and the other way round. */
    public static class FitPolicy
    {
        /**
         * This list must be declared before the constants below. Static initializers run in
         * textual order, and each constructor adds itself to the list.
         */
        private static List fitPolicies = new ArrayList();

        /** Constant that indicate that fit operations should always
            be processed. */
        public static final FitPolicy ALWAYS   = new FitPolicy(0,
                                                               "Always");
        /** Constant that indicate that fit operations should be processed
            as needed. */
        public static final FitPolicy AS_NEEDED = new FitPolicy(1,
                                                                "As needed");
        /** Constant that indicate that fit operations should never
            be processed. */
        public static final FitPolicy NEVER  = new FitPolicy(2,
                                                             "Never");

        private String name ;
        private int value;

        protected FitPolicy(int value, String name)
        {
            this.value = value;
            this.name  = name;
	  
            // Every instance, including any subclass instance, is added for good. readFromJLX and
            // getPolicies then see it.
            fitPolicies.add(this);
        }

        /** Returns the list of all layout manager fit policies. */
        public static List getPolicies()
        {
            return Collections.unmodifiableList(fitPolicies);
        }

        /** Returns the name for this <em>FitPolicy</em>. This method
            may be used e.g. for UI's to display human readable
            fit policy names. */
        public String getName()
        {
            return name;
        }

        /** Reads an instance from a JLX input stream. */
        public static FitPolicy readFromJLX(InputStream in) throws IOException
        {
            final int value = LxSaveUtils.readInt(in);
 
            for (Iterator i = fitPolicies.iterator(); i.hasNext();)
            {
                final FitPolicy fp = (FitPolicy)i.next();

                if (fp.getIntValue() == value)
                {
                    return fp;
                }
            }
            // An integer that matches no registered policy gives null rather than an exception, so
            // callers must handle null.
            return null;
        }

        /** Returns the integer representation of this fit policy. */
        public int getIntValue()
        {
            return value;
        }

        /** Saves this fit policy to JLX output stream. */
        public void saveAsJLX(OutputStream out) throws IOException
        {
            LxSaveUtils.writeInt(out, getIntValue());
        }
    }

    /** Sets the layout manager's bounds to fit the hull enclosing the
        bounds of all components that are managed by this layout manager. */
    public void fitManagerToComponentBounds()
    {
        // With no components, this sets the manager's bounds to the empty rectangle at the origin.
        Rectangle2D componentsBounds = new Rectangle2D.Double();
        getComponentsBounds(componentsBounds);
        ((LxComponent)this).setBounds(componentsBounds);
    }

    /** Fits the components that are managed by this layout manager to the
        bounds of the manager.<br>
        <EM>fitToBoundsPolicy</EM>:<ul>
        <li> LxLayoutManager.FitPolicy.ALWAYS : the components will be fitted
        in any case to the layout manager bounds<br></li>
        <li> LxLayoutManager.FitPolicy.AS_NEEDED : the components will only
        be shrunk, never enlarged</li>
        <li> LxLayoutManager.FitPolicy.NEVER : nothing is done</li></ul>
        <EM>keepRatio</EM>: if true the components will never be distorded
        i.e the <em>x</em> and <em>y</em> ratios are forced to be equals.
        <br><EM>resizeNodes</EM>: if true the components width/heights values
        will be modified (resized); if false only the x/y values of the
        components will be changed, links being still rescaled.
        <br><EM>centered</EM>: if true, keepRatio is true and resizeNodes
        is false, the components are centered in the manager bounds.*/
    public void fitComponentsToManagerBounds(FitPolicy fitToBoundsPolicy,
                                             boolean keepRatio,
                                             boolean resizeNodes,
                                             boolean centered)
    {
        // NEVER, null or any other policy leaves every component untouched.
        if (fitToBoundsPolicy == FitPolicy.ALWAYS ||
            fitToBoundsPolicy == FitPolicy.AS_NEEDED) 
        {
            /* Values of the real complete LxComponents
               bounding box (for computation)*/
            Rectangle2D realBounds = new Rectangle2D.Double();
            /* Values of the newly given LxComponents
               bounding box (for layout) */
            Rectangle2D layoutBounds = ((LxComponent)this).getBounds2D();
            /* Get the bounding box (total) for all LxComponents to be handled */
            getComponentsBounds(realBounds);

            /* the (real/layout) bounds ratios */
            double xRatio = realBounds.getWidth()/layoutBounds.getWidth();
            // The ratio is real size over target size. For example, components spanning 200 wide
            // fitted into a manager 100 wide give xRatio 2, and every width and x offset is
            // halved.
            double yRatio = realBounds.getHeight()/layoutBounds.getHeight();

            // Ratios below 1 are raised to 1, so AS_NEEDED only shrinks. A ratio of 0.5 would
            // otherwise double the sizes.
            if (fitToBoundsPolicy == FitPolicy.AS_NEEDED)
            {
                if (xRatio < 1.0)
                {
                    xRatio = 1.0;
                }

                if (yRatio < 1.0)
                {
                    yRatio = 1.0;
                }
            }

            // When resizeNodes is true, centered is ignored and components are always placed from
            // the manager origin.
            if (resizeNodes)
            {
               /* Resize (no problem with keepRatio). The coordinates are
	          recomputed from the layout bounds */

                if (keepRatio && (xRatio !=1.0 || yRatio !=1.0) )
                {
                    // Taking the larger ratio for both axes makes everything fit within the
                    // tighter dimension. For example, xRatio 2 and yRatio 1.5 both become 2.
                    xRatio = yRatio = Math.max(xRatio,yRatio);
                }

                int componentCount = getComponentCount();
                Rectangle2D componentBounds = new Rectangle2D.Double();

                for (int i = 0; i < componentCount; i ++)
                {
                    LxComponent comp = getComponent(i);

                    comp.getBounds2D(componentBounds);

                    /* Position shift relative to the new ratios
                       (rest of the old minus desired origin).*/
                    double newX = (componentBounds.getX() - realBounds.getX()) /
                                  xRatio + layoutBounds.getX();
                    double newY = (componentBounds.getY() - realBounds.getY()) /
                                  yRatio + layoutBounds.getY();
                    double newWidth = componentBounds.getWidth() /  xRatio;
                    double newHeight = componentBounds.getHeight() /  yRatio;

                    // Each component keeps its offset from the union origin, scaled down and moved
                    // onto the manager origin. For example, x 150 with real x 50, xRatio 2 and
                    // manager x 10 gives 10 + 100 / 2 = 60.
                    comp.setBounds(newX, newY, newWidth, newHeight);
                }
            }
            else
            {
                /* Moving and eventually resizing, but only to fit the
                   desired width/height */
                if (keepRatio)
                {
                    /* if necessary keep ratio */
                    xRatio = yRatio = Math.max(xRatio,yRatio);
                    // With a shared ratio, one dimension of the scaled content is smaller than the
                    // manager. Centering splits the spare space evenly. For example, a manager 100
                    // wide, content 100 wide and ratio 2 leave 50 spare, so the content starts 25
                    // in.
                    if (centered)
                    {
                        /* optionally center.
                         * If bounds are not forbid to be larger, this should
                         * only have an effect in the bounds of the other
                         * (not controlling) dimension.
                         */
                        layoutBounds.setRect(
                            layoutBounds.getX() + (layoutBounds.getWidth() -
                                                   realBounds.getWidth() /
                                                   xRatio )*0.5,
                            layoutBounds.getY() + (layoutBounds.getHeight() -
                                                   realBounds.getHeight() /
                                                   yRatio)*0.5,
                            realBounds.getWidth()/xRatio,
                            realBounds.getHeight()/yRatio);
                    }
                    else
                    {
                        // layoutBounds is a local rectangle here. Changing it moves the placement
                        // target only, not the manager's own bounds.
                        layoutBounds.setRect(layoutBounds.getX(),
                                             layoutBounds.getY(),
                                             realBounds.getWidth()/xRatio,
                                             realBounds.getHeight()/yRatio);
                    }
                }

                int componentCount = getComponentCount();
                Rectangle2D componentBounds = new Rectangle2D.Double();

                for (int i = 0; i < componentCount; i ++)
                {
                    LxComponent comp = getComponent(i);

                    comp.getBounds2D(componentBounds);

                    // Links are scaled against the manager's current bounds instead of the
                    // adjusted layoutBounds. Centering therefore does not move them.
                    if (comp instanceof LxAbstractLink)
                    {
                        /* refit LxLinks relative to their originating manager */
                        double newX = (componentBounds.getX() - realBounds.getX())/
                                      xRatio + ((LxComponent)this).
                                           getBounds().getX();
                        double newY = (componentBounds.getY() - realBounds.getY())/
                                      yRatio + ((LxComponent)this).
                                           getBounds().getY();
                        double newWidth = componentBounds.getWidth() /  xRatio;
                        double newHeight = componentBounds.getHeight() /  yRatio;

                        comp.setBounds(newX, newY, newWidth, newHeight);
                    }
                    else
                    {
		      /* map positions smoothly:
		         first: does the center lie within (top-)half proportion
			        of the bounds?  */
		      double dx = componentBounds.getCenterX()- realBounds.getX();
		      double dy = componentBounds.getCenterY()- realBounds.getY();
		      double newX;
		      double newY;
		      if (xRatio != 1.0 )
		      {
			
			// A component whose center lies in the left half keeps its distance to the left edge,
			// scaled. Otherwise it keeps its distance to the right edge, so components near both
			// sides stay attached to those sides. Their own size is not scaled.
			if (dx <= realBounds.getWidth()/2.0)
			{
			  /* use linear regression of the left bound */
		          newX = (componentBounds.getX() - realBounds.getX())/
			        xRatio + layoutBounds.getX();
			}
			else
			{
			  /* use linear regression of the right bound */
		          newX = layoutBounds.getX() + layoutBounds.getWidth() - 
			   (realBounds.getX()+realBounds.getWidth()-
			     (componentBounds.getX() +componentBounds.getWidth()))/
			    xRatio - componentBounds.getWidth();
			}
		      }
		      else
		      {
			/* no x-scaling, just preserve relative position */
		        newX = componentBounds.getX()-realBounds.getX()
			              + layoutBounds.getX();
		      }
		      if (yRatio != 1.0 )
		      {
			if (dy <= realBounds.getHeight()/2.0)
			{
			  /* use linear regression of the top bound */
		          newY = (componentBounds.getY() - realBounds.getY())/
			       yRatio + layoutBounds.getY();
			}
			else
			{
			  /* use linear regression of the bottom bound */
		          newY = layoutBounds.getY() + layoutBounds.getHeight() - 
			   (realBounds.getY()+realBounds.getHeight()-
			     (componentBounds.getY() +componentBounds.getHeight()))/
			    yRatio - componentBounds.getHeight();
			}
		      }
		      else
		      {
			/* no y-scaling, just preserve relative position */
		        newY = componentBounds.getY()-realBounds.getY()
			              + layoutBounds.getY();
		      }
              // Only the position is changed on this path, so component sizes stay as they were
              // when resizeNodes is false.
              comp.setX(newX);
              comp.setY(newY);
                    }
                }
            }
        }
    }

    /**
     * This is reached only from the layout thread while it holds the lock on the layout.
     */
    private synchronized void cleanThreadReference()
    {
        _layoutThread = null;
    }
    
    /**
     * Synchronized so that getResult on another thread sees the stored code once the lock is
     * released.
     */
    private synchronized void setResult(int resultCode)
    {
        _lastLayoutResult = resultCode;
    }

    /** Returns the result of the layout algorithm. */
    public synchronized int getResult()
    {
        // Outside a running layout, this holds LAYOUT_NOT_STARTED before any run, or the code from
        // the last performLayout.
        return _lastLayoutResult;
    }

    /** This method allows the user to set the priority for the
        layout (in case of execution with a separate thread) */
    public void setLayoutPriority(int priority)
    {
        // The new priority takes effect on the next thread started. It does not change a thread
        // that is already running.
        _threadPriority = priority;
    }

    /** This method allows the user to know the priority for the
        layout (in case of execution with a separate thread) */
    public int getLayoutPriority()
    {
        return _threadPriority;
    }

    /** Hook meant to be called before the performLayout() method.
        By default nothing is done.*/
    public void preLayoutProcess()
    {
        ;
    }
    
    /** Hook meant to be called after the performLayout() method.
        By default nothing is done.*/
    public void postLayoutProcess()
    {
    }

    /** Sets the propagate property for this layout. */
    public void setPropagate(boolean value)
    {
        _propagate = value;
    }

    /** This method returns the layout's dialog box. Subclasses may
        redefine that method so as to add other properties to the dialog. */
    protected SettingsDialog createSettingsDialog()
    {
        return new SettingsDialog(this);
    }
    
    /** Notifies the layout listeners that a component was added. */
    protected void fireComponentAdded(LxComponent item)
    {
        // Each notification kind uses its own id: 300 for added, 301 for removed and 302 for
        // restacked.
        LxLayoutEvent e = new LxLayoutEvent(this,
                                            300,
                                            item);
        // The size is read again on each pass, so a listener added during dispatch is also called,
        // and one removed during dispatch can shift the others and be skipped.
        for(int i = 0; i < _layoutListeners.size(); i++)
        {
            ((LxLayoutListener)_layoutListeners.elementAt(i)).componentAdded(e);
        }
    }

    /** Notifies the layout listeners that a component was removed. */
    protected void fireComponentRemoved(LxComponent item)
    {
        LxLayoutEvent e = new LxLayoutEvent(this,
                                            301,
                                            item);
        for(int i = 0; i < _layoutListeners.size(); i++)
        {
            ((LxLayoutListener)_layoutListeners.elementAt(i)).componentRemoved(e);
        }
    }

    /** Notifies the layout listeners that a component was restacked. */
    protected void fireComponentRestacked(LxComponent item)
    {
        LxLayoutEvent e = new LxLayoutEvent(this,
                                            302,
                                            item);
        for(int i = 0; i < _layoutListeners.size(); i++)
        {
            ((LxLayoutListener)_layoutListeners.elementAt(i)).componentRestacked(e);
        }
    }

    private Frame getFrame()
    {
        if (((LxComponent)this).getGraph() == null)
        {
            return null;
        }

        // Only the first view of the graph is searched for an enclosing Frame.
        for (Container p = ((LxComponent)this).getGraph().getView(0);
             p != null;
             p = p.getParent())
        {
            if (p instanceof Frame)
            {
                return (Frame) p;
            }
        }
        return null;
    }

    /** Performs the evaluation licence check once; an expired
        evaluation copy terminates the application. */
    private void postConstructor()
    {
        if (!_JLooxLayoutOKTestDone)
        {
            // The flag is set before any check runs, so the check happens at most once per class
            // load, even when a later step returns early or throws.
            _JLooxLayoutOKTestDone = true;

            try
            {
                String base = "com/gardaria/jloox";

                base = base.replace('/', '.');

                Class.forName(base + ".TnB");
            }
            catch (Exception ex)
            {
                // If this class cannot be loaded, the method returns at once and no notice is
                // shown.
                return;
            }

            try
            {
                String base = "com/gardaria/jloox";

                base = base.replace('/', '.');

                Class.forName(base + ".TnBL");
            }
            catch (Exception ex)
            {
                boolean modalDialog = true;

                try
                {
                    // When this class is present, the notice is printed to standard output instead
                    // of being shown in a modal dialog.
                    Class.forName("com.borland.jbcl.editors.FileNameEditor");
                    modalDialog = false;
                }
                catch (Exception e2){}

                boolean exit = false;

                String dmess = "";

                String path = "com/gardaria/jloox";
                ResourceBundle _resources;
                
                path = path.replace('/', '.');

                path = path + ".layout.resources.Resources";

                _resources = ResourceBundle.getBundle(path);
                
                String scahora = "";
                String scunmes = "";

                try
                {
                    scahora = _resources.getString("id-version");
                }
                catch (Exception ex2){}
                
                try
                {
                    scunmes = _resources.getString("id-release");
                }
                catch(Exception ex2){}
                
                if (scahora.length()>1 && scunmes.length()>1)
                {    
                    char[] dum = new char[scahora.length()];
                    
                    int i;
                    
                    for (i = 0; i < scahora.length();i++)
                    {
                        dum[i] = (char)(scahora.charAt(i) - i - 3);
                    }
                    
                    String sahora = new String(dum);
                    
                    dum = new char[scunmes.length()];
                    
                    for (i = 0; i < scunmes.length();i++)
                    {
                        dum[i] = (char)(scunmes.charAt(i) - i - 3);
                    }
                    
                    String sunmes = new String(dum);
                    
                    Calendar start = Calendar.getInstance();
                    
                    StringTokenizer st = new StringTokenizer(sahora, "*");
                    
                    start.set(Calendar.YEAR,
                              Integer.parseInt(st.nextToken()));
                    start.set(Calendar.MONTH,
                              Integer.parseInt(st.nextToken()));
                    start.set(Calendar.DATE,
                              Integer.parseInt(st.nextToken()));
                    
                    start.set(Calendar.HOUR_OF_DAY,
                              0);
                    start.set(Calendar.MINUTE,
                              0);
                    start.set(Calendar.SECOND,
                              0);
                    
                    Calendar end = Calendar.getInstance();
                    
                    st = new StringTokenizer(sunmes, "*");
                    
                    end.set(Calendar.YEAR,
                            Integer.parseInt(st.nextToken()));
                    
                    end.set(Calendar.MONTH,
                            Integer.parseInt(st.nextToken()));
                    
                    end.set(Calendar.DATE,
                            Integer.parseInt(st.nextToken()));
                    
                    end.set(Calendar.HOUR_OF_DAY,
                            23);
                    
                    end.set(Calendar.MINUTE,
                            59);
                    
                    end.set(Calendar.SECOND,
                            59);
                    
                    Calendar now = Calendar.getInstance();
                    
                    if (now.before(start))
                    {
                        exit = true;
                    }
                    
                    if (now.after(end))
                    {
                        exit = true;
                    }
                    
                    DateFormat df = DateFormat.getDateInstance();
                    
                    df.setCalendar(end);
                    dmess = new String("This version will expire on " +
                                       df.format(end.getTime()) +
                                       "\n\n");
                }
                else
                {
                    exit = true;
                }

                if (exit)
                {
                    dmess = new String("SORRY, THIS VERSION NO LONGER AVAILABLE...\n\n");
                    // This static flag stays set after the notice, so other code in the package
                    // can read it even when the exit below does not happen.
                    shouldExit = true;
                }
		
                String title = "JLOOXLayout";
                
                String message = new String("This is an evaluation copy of JLOOXLayout\n\n"+
                                            dmess +
                                            "To register your license, please contact your local\n"+
                                            "vendor by phone fax or by Email:\n\n"+
                                            "sales@vendor.example  (United States, Canada & South America)\n"+
                                            "sales-eu@vendor.example (Europe)\n");
                
                if (modalDialog)
                { 
                    DialogFrame.showConfirmDialog(null,
                                                  message,
                                                  title,
                                                  JOptionPane.DEFAULT_OPTION, 
                                                  JOptionPane.INFORMATION_MESSAGE); 
                }
                else
                {
                    System.out.println(message);
                }
		
                if (exit)
                {
                    try
                    {
                        Thread.currentThread();
                        Thread.sleep(1);
                        // This is reached only when exit was set, and it ends the whole JVM. Any
                        // exception thrown here is swallowed, and construction then carries on.
                        System.exit(0);
                    }
                    catch(Exception ex3){}
                }
            }
        }
    }
}
