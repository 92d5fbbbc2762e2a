/*
 * Shows a Swing dialog for editing one ProActivityAction's script text and name, with syntax
 * highlighting chosen from the action's name and changeable from the Mode menu. Every editor
 * created joins a static sorted set ordered by window ID, and the Save All, Submit All and Cascade
 * All commands work across that set. Constructors must set the save-disabling flag, then build the
 * GUI, then apply the mode, then register, because each step reads what the previous one prepared.
 * Save, submit and cancel first copy the edited fields into the action and then hand the action to
 * the controller; submit and cancel also deregister and dispose the dialog.
 */
package com.pelmelio.ui.proactivity;

import com.pelmelio.framework.proactivity.ProActivitySequenceController;
import com.pelmelio.mgmt.action.PolicyAction;
import com.pelmelio.mgmt.proactivity.ProActivityAction;
import com.pelmelio.modules.IModuleSystemDriver;
import com.pelmelio.modules.ModuleMgr;
import com.pelmelio.service.Context;
import com.pelmelio.ui.ResourceManager;
import com.pelmelio.ui.texteditor.TCTextEditor;
import com.pelmelio.ui.texteditor.view.TCDefaultEditorKit;
import com.pelmelio.ui.texteditor.view.batch.TCBatchEditorKit;
import com.pelmelio.ui.texteditor.view.jcl.TCJCLEditorKit;
import com.pelmelio.ui.texteditor.view.sh.TCShEditorKit;
import com.pelmelio.util.UIUtilities;

import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.SortedSet;
import java.util.TreeSet;

import javax.swing.AbstractAction;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JDialog;
import javax.swing.JFormattedTextField;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;
import javax.swing.WindowConstants;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

/**
 * A simple GUI widget used to display and edit a Pro-Activity Script, Also
 * called a Job-Card on z/OS.
 * 
 * As a matter of fact it is the editing widget of Pro-Activity intended to be
 * displayed as a Dialog.
 */
public class ScriptEditor extends JDialog implements Comparable
{
    /**
     * These resource strings label the menus and info panel, and the four mode labels are also
     * compared against menu item text to map between mode constants and radio buttons, so they
     * must stay distinct.
     */
    private static final String FILE_TEXT = ResourceManager.getString("ScriptEditor.Menu.File");
    private static final String SYSTEM_TEXT = ResourceManager.getString("ScriptEditor.Info.System");
    private static final String HOST_OS = ResourceManager.getString("ScriptEditor.Info.Host_OS");
    private static final String PLAIN = ResourceManager.getString("ScriptEditor.File.Mode.Plain");
    private static final String JCL = ResourceManager.getString("ScriptEditor.File.Mode.JCL");
    private static final String BATCH = ResourceManager.getString("ScriptEditor.File.Mode.BAT");
    private static final String SHELL = ResourceManager.getString("ScriptEditor.File.Mode.Shell");

    /**
     * Only the name and script are written back into this object, by setActionScript; ID, system
     * and host OS are shown read-only.
     */
    private ProActivityAction action; // The data model of this ScriptEditor

    /**
     * Shared counter incremented by register before use, so the first editor gets window ID 2 and
     * later editors get strictly increasing IDs.
     */
    private static int windowCount = 1;
    /**
     * Key used by compareTo, so it must be assigned before the editor is added to the sorted set.
     */
    private int windowID;

    private static final int DEFAULT_SIZE = 594;

    /**
     * Created lazily by register as a synchronized TreeSet; clearing it leaves the set object in
     * place, so it stays non-null once any editor has been built.
     */
    private static SortedSet InstanceSet; // Used to keep track of instances.

    /**
     * The four mode values match the switch cases in setMode; any other int makes setMode return
     * false without changing the kit.
     */
    public static final int JCL_MODE = 0;
    public static final int SH_MODE = 1;
    public static final int BATCH_MODE = 2;
    public static final int PLAIN_MODE = 3;

    private TCTextEditor editor;
    private ButtonGroup modeGroup;
    private Dialog commentsDialog;
    private ProActivitySequenceController controller;
    /**
     * Space, tab, carriage return and line feed are passed to the key listener for the action name
     * field, matching the formatter's pattern of non-whitespace characters.
     */
    private static char [] exculdedKeys = {' ', '\t', '\r', '\n'};
    private static final RegexKeyListener  TEXT_FIELD_KEY_LISTENER = new RegexKeyListener(exculdedKeys);
    private static final RegexFormatter TEXT_FIELD_FORMATTER = new RegexFormatter("[^\\s]*");
    /**
     * Read by createMenuBar to disable the Save menu, so it has to be set before createGUI runs.
     */
    private boolean isUsedForSpaceFinder = false;
    private JTextField actionNameTextField;
    
    /**
     * Default constructor.
     * 
     * @param parent
     *            The parent of this dialog.
     * @param action
     *            The action objects to be contained into this ScriptEditor.
     * @param controller
     *            The controller responsible to save and submit actions.
     */
    public ScriptEditor(JFrame parent, ProActivityAction action, ProActivitySequenceController controller)
    {
        super(parent);
        // Must precede createGUI, because the menu bar built there reads the flag to decide
        // whether saving is enabled.
        isUsedForSpaceFinder();
        setModal(false);
        this.action = action;
        this.controller = controller;
        createGUI();
        // Runs after createGUI because setMode needs both the text editor and the mode button
        // group that createGUI creates.
        setMode(geussMode(action.getName()));
        // Registering last gives the editor its window ID right before it is inserted into the
        // ID-ordered set.
        register();
    }

    /**
     * Creates an editor without a parent frame or controller.
     * 
     * @param action
     */
    private ScriptEditor(ProActivityAction action)
    {
        // Leaves the controller null and has no parent frame; main uses this constructor to open
        // editors on its own.
        this.action = action;
        isUsedForSpaceFinder();
        createGUI();
        setMode(geussMode(action.getName()));
        register();
    }

    /**
     * Try to guess the formatting mode of the text based on the extension of
     * the file.
     * 
     * @param actionName
     *            The name of the action supposed to be compared.
     * @return The mode-guess.
     */
    private static int geussMode(String actionName)
    {
        // Plain text is the result whenever no rule below matches, for example for a name ending
        // in ".txt".
        int mode = PLAIN_MODE;

        // The last dot decides, so "job.tar.sh" yields extension "sh" and Shell mode; a null name
        // throws here.
        final int dot = actionName.lastIndexOf(".");
        if (dot != -1)
        {
            final String extension = actionName.substring(dot + 1);
            // Comparisons ignore case, so "RUN.SH" and "run.sh" both give Shell mode.
            if (extension.equalsIgnoreCase("bat"))
            {
                mode = BATCH_MODE;
            }
            else if (extension.equalsIgnoreCase("sh"))
            {
                mode = SH_MODE;
            }
            else if (extension.equalsIgnoreCase("jcl"))
            {
                mode = JCL_MODE;
            }
        }
        else
        {
            // Only caps could be a JCL file name
            if (actionName.matches("^[A-Z_]*$"))
            {
                // Reached for dot-less names made only of uppercase letters and underscores:
                // "MYJOB" gives JCL, while "myjob" and "JOB1" stay plain. An empty name also
                // matches the pattern and gives JCL.
                mode = JCL_MODE;
            }
        }

        return mode;
    }

    /**
     * Adds this instance to the list of active instances and prepare
     * ui-specific data.
     * 
     */
    private synchronized void register()
    {
        // The set is created on first registration and wrapped so that single add, remove and
        // contains calls are synchronized.
        if (getInstanceSet() == null)
        {
            setInstanceSet(Collections.synchronizedSortedSet(new TreeSet()));
        }

        windowCount++;
        setWindowID(windowCount);
        // Because IDs are unique, the TreeSet never treats two editors as equal, so each
        // registration adds a separate entry.
        getInstanceSet().add(this);
    }

    /**
     * Removes this instance from the list of active instances and disposes
     * this dialog.
     * 
     */
    private synchronized void deregister()
    {
        // When this is the only registered editor, the whole set is cleared. Otherwise remove is
        // called until contains reports false.
        if (getInstanceSet().size() != 1)
        {
            while (getInstanceSet().contains(this))
            {
                getInstanceSet().remove(this);
            }
        }
        else
        {
            getInstanceSet().clear();
        }

        // After the set update the dialog is disabled, emptied of components and disposed, so it
        // cannot be reused.
        setEnabled(false);
        removeAll();
        dispose();
    }

    private void createGUI()
    {
        this.setTitle("ProActivity Script/Job Card");
        this.setSize(DEFAULT_SIZE, DEFAULT_SIZE);
        this.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);

        final Container c = getContentPane();

        // The editor starts with the action's current script; the mode's editor kit is installed
        // afterwards by setMode.
        this.editor = new TCTextEditor(action.getActionScript());

        final JMenuBar bar = createMenuBar();
        final JPanel info = createInfoPanel();

        BoxLayout layout = new BoxLayout(c, BoxLayout.Y_AXIS);
        c.setLayout(layout);
        c.add(bar);
        c.add(info);
        c.add(this.editor);

        this.pack();
        this.editor.getEditorPane().requestFocus();

        // Closing through the window frame also removes the editor from the shared set, in
        // addition to the DISPOSE_ON_CLOSE behaviour set above.
        this.addWindowListener(new WindowAdapter()
        {
            public void windowClosing(WindowEvent aEvent)
            {
                deregister();
            }
        });
    }

    private JPanel createInfoPanel()
    {
        final JPanel p = new JPanel();
        p.setLayout(new FlowLayout(FlowLayout.LEFT));

        final JLabel labelActionIDLabel = new JLabel(ResourceManager.getString("ScriptEditor.Info.ActionID"));
        final JLabel labelActionID = new JLabel(String.valueOf(action.getId()));
        final Font bold = labelActionIDLabel.getFont().deriveFont(Font.BOLD);
        labelActionIDLabel.setFont(bold);

        final JLabel actionNameLabel = new JLabel(ResourceManager.getString("ScriptEditor.Info.ActionName"));
        actionNameLabel.setFont(bold);
        // Only the name is editable here; the formatter is built on a pattern of zero or more
        // non-whitespace characters.
        this.actionNameTextField = new JFormattedTextField(TEXT_FIELD_FORMATTER);
        this.actionNameTextField.setColumns(20);
        this.actionNameTextField.setText(action.getName());
        // One shared key listener instance, built from the whitespace key list, serves the name
        // field of every editor.
        this.actionNameTextField.addKeyListener(TEXT_FIELD_KEY_LISTENER);
        final JLabel labelActionSysLabel = new JLabel(SYSTEM_TEXT);
        labelActionSysLabel.setFont(bold);
        final JLabel labelActionSys = new JLabel(action.getSystem());

        final JLabel labelHostOSLabel = new JLabel(HOST_OS);
        labelHostOSLabel.setFont(bold);
        final JLabel labelHostOS = new JLabel(action.getHostOS());

        final JPanel sp1 = new JPanel();
        sp1.setLayout(new FlowLayout(FlowLayout.LEFT));
        sp1.add(labelActionIDLabel);
        sp1.add(labelActionID);

        final JPanel sp2 = new JPanel();
        sp2.setLayout(new FlowLayout(FlowLayout.LEFT));
        sp2.add(actionNameLabel);
        sp2.add(actionNameTextField);

        p.add(sp1);
        p.add(sp2);

        final JPanel sp3 = new JPanel();
        sp3.setLayout(new FlowLayout(FlowLayout.LEFT));
        sp3.add(labelActionSysLabel);
        sp3.add(labelActionSys);

        final JPanel sp4 = new JPanel();
        sp4.setLayout(new FlowLayout(FlowLayout.LEFT));
        sp4.add(labelHostOSLabel);
        sp4.add(labelHostOS);

        p.add(sp3);
        p.add(sp4);

        return p;
    }

    private static final Object[] moveToEnd(Object[] oa, Object target)
    {
        if (oa != null)
        {
            // Works on a clone, so the caller's array keeps its order; elements are matched by
            // identity, not equals.
            final Object[] res = oa.clone();
            boolean found = false;

            for (int i = 0; i < oa.length; i++)
            {
                // Once the target has been seen, later elements are written one slot earlier to
                // close the gap. Example: [A, B, C] with target B gives res[0]=A, skips B, writes
                // C to res[1], and then puts B at res[2], giving [A, C, B].
                int coff = i;
                if (found)
                {
                    coff--;
                }
                if (oa[i] == target)
                {
                    found = true;
                }
                else
                {
                    res[coff] = oa[i];
                }
            }

            // If the target is absent the clone is returned unchanged; if present it ends up in
            // the last slot.
            if (found)
            {
                res[oa.length - 1] = target;
            }

            printAll(res);
            return res;
        }
        else
        {
            throw new IllegalArgumentException("Array is null");
        }
    }

    private static void printAll(Object[] a)
    {
        for (int i = 0; i < a.length; i++)
        {
        }
    }

    private JMenuBar createMenuBar()
    {
        final JMenuBar mb = new JMenuBar();

        final JMenu fileMenu = new JMenu(FILE_TEXT);
        fileMenu.setMnemonic(KeyEvent.VK_F);

        final JMenu saveMenu = new JMenu(ResourceManager.getString("ScriptEditor.Menu.File.Save"));
        // For the flagged driver case, both the Save submenu and its two items are disabled, while
        // Submit and Cancel stay available.
        if (this.isUsedForSpaceFinder)
        {
            saveMenu.setEnabled(false);
        }
        JMenuItem jmi;
        jmi = new JMenuItem(new SaveCurrentAction());
        saveMenu.add(jmi);
        final JMenuItem saveAllMenuItem = new JMenuItem(new SaveAllAction());
        saveMenu.add(saveAllMenuItem);
        
        if (this.isUsedForSpaceFinder)
        {
            saveMenu.setEnabled(false);
            jmi.setEnabled(false);
            saveAllMenuItem.setEnabled(false);
        }
        fileMenu.add(saveMenu);

        final JMenu submitMenu = new JMenu(ResourceManager.getString("ScriptEditor.Menu.File.Submit"));
        jmi = new JMenuItem(new SubmitCurrentAction(this));
        submitMenu.add(jmi);
        jmi = new JMenuItem(new SubmitAllAction());
        submitMenu.add(jmi);
        fileMenu.add(submitMenu);

        jmi = new JMenuItem(ResourceManager.getString("ScriptEditor.Menu.File.Comment"));
        jmi.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                // The comment dialog is built once on first use and reused afterwards; building it
                // requires the action to be a PolicyAction at runtime.
                if (commentsDialog == null)
                {
                    commentsDialog = new CommentDialog((PolicyAction) action);
                }
                commentsDialog.setVisible(true);
            }
        });
        fileMenu.add(jmi);

        jmi = new JMenuItem(ResourceManager.getString("ScriptEditor.Menu.File.Cancel"));
        jmi.addActionListener(new CancelAction(this));
        fileMenu.add(jmi);

        // EDIT
        final JMenu editMenu = new JMenu(ResourceManager.getString("ScriptEditor.Menu.Edit"));
        editMenu.addMenuListener(new MenuListener()
        {
            public void menuSelected(MenuEvent e)
            {
                try
                {
                    // Each time the Edit menu opens, the editor's actions are refreshed and focus
                    // returns to the text; any failure is logged instead of breaking the menu.
                    editor.checkActions();
                    editor.requestFocus();
                }
                catch (Exception ex)
                {
                    UIUtilities.logException(ex);
                }
            }

            public void menuDeselected(MenuEvent e)
            {
            }

            public void menuCanceled(MenuEvent e)
            {
            }
        });

        JMenuItem mi;

        mi = new JMenuItem(editor.getCutAction());
        mi.setText(ResourceManager.getString("ScriptEditor.Menu.Edit.Cut"));
        editMenu.add(mi);
        mi = new JMenuItem(editor.getCopyAction());
        mi.setText(ResourceManager.getString("ScriptEditor.Menu.Edit.Copy"));
        editMenu.add(mi);
        mi = new JMenuItem(editor.getPasteAction());
        mi.setText(ResourceManager.getString("ScriptEditor.Menu.Edit.Paste"));
        editMenu.add(mi);

        editMenu.addSeparator();
        editMenu.add(new JMenuItem(editor.getClearAllAction()));
        editMenu.add(new JMenuItem(editor.getSelectAllAction()));

        editMenu.addSeparator();
        editMenu.add(new JMenuItem(editor.getGoToLineAction()));

        jmi = new JMenuItem(ResourceManager.getString("ScriptEditor.Menu.Edit.Search"));
        jmi.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                try
                {
                    // The search dialog is attached to the application's client frame rather than
                    // to this dialog.
                    editor.find(Context.getClientFrame());
                }
                catch (Exception ex)
                {
                    UIUtilities.logException(ex);
                }

            }
        });
        editMenu.add(jmi);

        // MODE
        final JMenu modeMenu = new JMenu(ResourceManager.getString("ScriptEditor.Menu.Mode"));
        editMenu.setMnemonic(KeyEvent.VK_M);

        // The group keeps exactly one mode item selected; setMode finds the item to select by
        // comparing its text with the mode's label.
        modeGroup = new ButtonGroup();

        final ModeButtonListener listener = new ModeButtonListener();

        final JRadioButtonMenuItem rbMiPlain = new JRadioButtonMenuItem(PLAIN);
        rbMiPlain.addActionListener(listener);
        // Selected as a starting state only; the constructor's setMode call then selects the item
        // for the guessed mode.
        rbMiPlain.setSelected(true); // By default the file is plain text
        modeGroup.add(rbMiPlain);
        modeMenu.add(rbMiPlain);

        final JRadioButtonMenuItem rbMiJCL = new JRadioButtonMenuItem(JCL);
        rbMiJCL.addActionListener(listener);
        modeGroup.add(rbMiJCL);
        modeMenu.add(rbMiJCL);

        final JRadioButtonMenuItem rbMiBatch = new JRadioButtonMenuItem(BATCH);
        rbMiBatch.addActionListener(listener);
        modeGroup.add(rbMiBatch);
        modeMenu.add(rbMiBatch);

        final JRadioButtonMenuItem rbMiShell = new JRadioButtonMenuItem(SHELL);
        rbMiShell.addActionListener(listener);
        modeGroup.add(rbMiShell);
        modeMenu.add(rbMiShell);

        final JMenu windowMenu = new JMenu(ResourceManager.getString("ScriptEditor.Menu.Window"));
        final JMenuItem mi1 = new JMenuItem(ResourceManager.getString("ScriptEditor.Menu.Window.Cascade_All"));
        windowMenu.add(mi1);
        // adding a listener to mi1
        mi1.addActionListener(new CascadeAllListener(this));

        // Adding items
        mb.add(fileMenu);
        mb.add(editMenu);
        mb.add(modeMenu);
        mb.add(windowMenu);
        mb.add(Box.createGlue());

        return mb;
    }

    /**
     * Saves data present in this ScriptEditor into its underlying ProActivity
     * action.
     */
    public void setActionScript()
    {
    	// Called before every save and submit so the controller receives the name field text and
    	// script text as currently edited.
    	this.action.setName(this.actionNameTextField.getText());
        this.action.setActionScript(this.editor.getEditorPane().getText());
    }

    /**
     * Changes the editing mode of this script.
     * 
     * @param mode
     *            The new mode.
     * @return true if the mode was applied and its menu item selected.
     */
    public boolean setMode(int mode)
    {
        String s = null;

        // The current text is read before the new editor kit is installed and written back
        // afterwards, so the text is carried over to the new mode.
        final String oldText = this.editor.getEditorPane().getText();
        try
        {
            switch (mode)
            {
            case JCL_MODE:
                this.editor.initEditor(new TCJCLEditorKit());
                this.editor.setEditorPaneText(oldText);
                s = JCL;
                break;

            case SH_MODE:
                this.editor.initEditor(new TCShEditorKit());
                this.editor.setEditorPaneText(oldText);
                s = SHELL;
                break;

            case BATCH_MODE:
                this.editor.initEditor(new TCBatchEditorKit());
                this.editor.setEditorPaneText(oldText);
                s = BATCH;
                break;

            case PLAIN_MODE:
                this.editor.initEditor(new TCDefaultEditorKit());
                this.editor.setEditorPaneText(oldText);
                s = PLAIN;
                break;

            default:
                return false;
            }

            // The radio button is found by its label. Example: mode SH_MODE sets s to SHELL, and
            // the item whose text equals SHELL is selected, giving true.
            final Enumeration en = this.modeGroup.getElements();
            while (en.hasMoreElements())
            {
                final JRadioButtonMenuItem b = (JRadioButtonMenuItem) en.nextElement();
                if (b.getText().equals(s))
                {
                    b.setSelected(true);
                    return true;
                }
            }
            // Reached only if no mode item carries the expected label; the new kit stays installed
            // even then.
            return false;
        }
        catch (Exception e)
        {
        	UIUtilities.logException(e);
            return false;
        }
    }

    /**
     * Overridden to ensure cascading.
     */
    public void setVisible(boolean b)
    {
        if (b)
        {
            // The set's last element is the editor with the highest window ID, usually the most
            // recently created one.
            if (getInstanceSet().size() > 0)
            {
                final ScriptEditor last = (ScriptEditor) getInstanceSet().last();
                if (last != this)
                {
                    final Point p = last.getLocation();
                    // Only when another editor is newer: that editor keeps its place and this one
                    // is placed one decoration offset down and right of it.
                    cascade(new Object[] {last, this}, new Rectangle(p.x, p.y));
                }
            }
        }
        super.setVisible(b);
    }

    public static void main(String[] args)
    {
        try
        {
            // Each look-and-feel failure is only logged, and startup continues with the default
            // look and feel.
            UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
        }
        catch (ClassNotFoundException e)
        {
        	UIUtilities.logException(e);
        }
        catch (InstantiationException e)
        {
        	UIUtilities.logException(e);
        }
        catch (IllegalAccessException e)
        {
        	UIUtilities.logException(e);
        }
        catch (UnsupportedLookAndFeelException e)
        {
        	UIUtilities.logException(e);
        }
        com.pelmelio.ui.TCWorkbenchClient.startFramework();

        // Builds a sample action with a shell script; its ".bat" name makes geussMode pick Batch
        // mode.
        final ProActivityAction ac = new ProActivityAction();
        {
            final String actionScript = // 
            "#!/bin/sh\n" + // 
            "\n" + //
            "echo 'Hello World'\n";
            ac.setActionScript(actionScript);
            ac.setAgentID("Agent 007");
            ac.setComment("The name is Bond, James Bond.");
            ac.setHostOS("Vista");
            ac.setName("HelloWorld.bat");
            ac.setPort(22);
            ac.setId(2001L);
            ac.setSystem("aSystem");
        }

        // Three editors share one action object, so saving from any of them overwrites the same
        // name and script.
        new ScriptEditor(ac).setVisible(true);
        new ScriptEditor(ac).setVisible(true);
        new ScriptEditor(ac).setVisible(true);
    }

    /**
     * Comparison of this instance of ScriptEditor with another one.
     */
    public int compareTo(Object another)
    {
        // Casting means comparing with a non-ScriptEditor throws ClassCastException, which the
        // TreeSet would pass on from add or contains.
        return compareTo((ScriptEditor) another);
    }

    /**
     * Comparison of this instance of ScriptEditor with another one.
     */
    public int compareTo(ScriptEditor another)
    {
        final int c1 = getWindowID();
        final int c2 = another.getWindowID();

        // Orders editors by window ID, lower first; equal IDs give 0 and greater IDs give 1.
        return (c1 < c2 ? -1 : (c1 == c2 ? 0 : 1));
    }

    private static void cascade(Object[] os, Rectangle start)
    {
        // Each editor is shifted from the start point by the accumulated offset and brought to the
        // front, so the last array element ends up on top.
        int offset = 0;

        for (int i = 0; i < os.length; i++)
        {
            final ScriptEditor se = (ScriptEditor) os[i];

            se.setLocation(start.x + offset, start.y + offset);
            se.toFront();

            final Dimension di1 = se.getSize();
            final Dimension di2 = se.getContentPane().getSize();

            // The step is the larger gap between the window size and its content pane size.
            // Example: a 594 by 594 window whose content pane measures 578 by 555 gives max(16,
            // 39) = 39 pixels per step.
            offset += Math.max(di1.width - di2.width, di1.height - di2.height);
        }
    }

    // ***************************************
    // Getters and setters

    /**
     * Default string version of the ScriptEditor.
     */
    public String toString()
    {
        return "ScriptEditor[ id:" + this.action.getId() + " " + "name:" + this.action.getName() + " " + "windowID:" + getWindowID() + " ]";
    }

    public int getWindowID()
    {
        return this.windowID;
    }

    public void setWindowID(int id)
    {
        this.windowID = id;
    }

    public static SortedSet getInstanceSet()
    {
        return InstanceSet;
    }

    public static void setInstanceSet(SortedSet set)
    {
        InstanceSet = set;
    }

    private void isUsedForSpaceFinder()
    {
        this.isUsedForSpaceFinder = false;
        // The flag becomes true only when a module system driver is selected and that driver
        // reports no RMI streaming support; with no driver selected it stays false.
        final IModuleSystemDriver currentSelectedModuleSystemDriver = ModuleMgr.getCurrentSelectedModuleSystemDriver();
        if ((null != currentSelectedModuleSystemDriver) && (false == currentSelectedModuleSystemDriver.supportsRMIStreaming()))
        {
            this.isUsedForSpaceFinder = true;
        }
    }

    // ***********************
    // ** INNER-OUTER CLASSES
    // ***********************
    public final class ModeButtonListener implements ActionListener
    {
        public void actionPerformed(ActionEvent e)
        {
            try
            {
                // A JMenuItem with no explicit action command reports its label text, so this
                // compares against the same mode labels used to build the menu.
                final String text = e.getActionCommand();

                if (text.equals(PLAIN))
                {
                    setMode(PLAIN_MODE);
                }
                else if (text.equals(SHELL))
                {
                    setMode(SH_MODE);
                }
                else if (text.equals(BATCH))
                {
                    setMode(BATCH_MODE);
                }
                else if (text.equals(JCL))
                {
                    setMode(JCL_MODE);
                }
            }
            catch (Exception ex)
            {
                UIUtilities.logException(ex);
            }
        }
    }

    private final class SubmitAllAction extends AbstractAction
    {
        public SubmitAllAction()
        {
            super(ResourceManager.getString("ScriptEditor.Menu.File.Submit.All"));
        }

        public void actionPerformed(ActionEvent e)
        {
            if (isUsedForSpaceFinder)
            {
            }

            // Copies the set into an array first, because deregister removes each editor from the
            // set during the loop.
            final Object[] os = InstanceSet.toArray();

            for (int i = 0; i < os.length; i++)
            {
                final ScriptEditor se = (ScriptEditor) os[i];
                se.setActionScript();
                // All actions are submitted through this editor's controller, whichever editor
                // they belong to.
                controller.submit(se.action);
                se.deregister();
            }
            // Clears any entries left after the per-editor deregister calls, leaving the shared
            // set empty but still allocated.
            ScriptEditor.getInstanceSet().clear();
        }
    }

    private final class SubmitCurrentAction extends AbstractAction
    {
        public ScriptEditor seditor;

        public SubmitCurrentAction(ScriptEditor editor)
        {
            super(ResourceManager.getString("ScriptEditor.Menu.File.Submit.Current"));
            this.seditor = editor;
        }

        public void actionPerformed(ActionEvent e)
        {
            setActionScript();
            controller.submit(action);
            deregister();
        }
    }

    private final class SaveAllAction extends AbstractAction
    {
        public SaveAllAction()
        {
            super(ResourceManager.getString("ScriptEditor.Menu.File.Save.All"));
        }

        public void actionPerformed(ActionEvent e)
        {
            // Iterates the live set; editors stay registered and open after saving, unlike Submit
            // All.
            final SortedSet workingset = ScriptEditor.InstanceSet;
            final Iterator it = workingset.iterator();

            while (it.hasNext())
            {
                final ScriptEditor se = (ScriptEditor) it.next();

                se.setActionScript();
                controller.saveCurrentAction(se.action);
            }
        }
    }

    private final class SaveCurrentAction extends AbstractAction
    {
        public SaveCurrentAction()
        {
            super(ResourceManager.getString("ScriptEditor.Menu.File.Save.Current"));
        }

        public void actionPerformed(ActionEvent e)
        {
            setActionScript();
            controller.saveCurrentAction(action);
        }
    }

    private final class CascadeAllListener implements ActionListener
    {
        private ScriptEditor editor;

        public CascadeAllListener(ScriptEditor editor)
        {
            this.editor = editor;
        }

        public void actionPerformed(ActionEvent e)
        {
            // The screen size becomes a Rectangle at origin (0, 0), so cascading starts at the
            // top-left corner of the screen.
            final Dimension dialogSize = Toolkit.getDefaultToolkit().getScreenSize();

            if (InstanceSet != null)
            {
                // The editor whose menu was used is moved to the end, so it is placed last with
                // the largest offset and brought to the front after the others.
                cascade(moveToEnd(InstanceSet.toArray(), this.editor), //
                        new Rectangle(dialogSize) //
                );
            }
        }
    }

    private final class CancelAction implements ActionListener
    {
        private ScriptEditor editor;

        public CancelAction(ScriptEditor editor)
        {
            this.editor = editor;
        }

        public void actionPerformed(ActionEvent e)
        {
            // The controller is told about the cancel before the dialog is deregistered and
            // disposed.
            controller.cancel(action);
            deregister();
            // Hiding with false skips the cascade branch in the overridden setVisible.
            this.editor.setVisible(false);
        }
    }
}
