/*
 * Swing dialog for editing ProActivity templates as plain or syntax-coloured text, loading and
 * saving each one either as a file under the user's home directory or on a server through
 * dispatcher requests. A template is addressed by a tree path. populateTemplateObject turns the
 * parent node's name into a job card or an object card, the last node into the card name and the
 * grandparent into an OS type. buildFilePathFromObj then maps that object onto a local file path.
 * The menu actions and the public entry points getTemplateForEdit, saveTemplate and
 * cancelSelection share selectedNodePath, chooserComponent, initialText and the isSaveAs,
 * isCancelSelection, isLocalFileOpen and isLocalSaved flags. Unsaved changes are detected by
 * comparing the pane text with initialText, which loads, saves and clears reset. Server requests
 * pass the dialog or one of its actions as the ISimpleObjectDispatchRequester, whose
 * acceptDispatchedResult fills the pane or resets state.
 */
package com.pelmelio.ui.proactivity;

import com.pelmelio.dispatch.ISimpleObjectDispatchRequester;
import com.pelmelio.dispatch.ISimpleObjectDispatcher;
import com.pelmelio.dispatch.SimpleObjectDispatchResult;
import com.pelmelio.framework.proactivity.dispatch.ProActivitySaveTemplateDispatcher;
import com.pelmelio.framework.proactivity.dispatch.ProActivityTemplateSelectionDispatcher;
import com.pelmelio.mgmt.proactivity.ProActivityJobCardObject;
import com.pelmelio.mgmt.proactivity.ProActivityObjectCardObject;
import com.pelmelio.mgmt.proactivity.ProActivityTemplate;
import com.pelmelio.modules.IModuleSystemDriver;
import com.pelmelio.modules.ModuleMgr;
import com.pelmelio.service.Context;
import com.pelmelio.ui.ResourceManager;
import com.pelmelio.ui.branding.BrandFactory;
import com.pelmelio.ui.texteditor.TCEditorPane;
import com.pelmelio.ui.texteditor.TCTextEditor;
import com.pelmelio.ui.texteditor.view.TCDefaultEditorKit;
import com.pelmelio.ui.texteditor.view.batch.TCBatchEditorKit;
import com.pelmelio.ui.texteditor.view.jcl.TCJCLEditorKit;
import com.pelmelio.ui.texteditor.view.sh.TCShEditorKit;
import com.pelmelio.util.UIUtilities;

import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;
import javax.swing.tree.TreePath;

public final class TemplateEditor extends JDialog implements
        ISimpleObjectDispatchRequester {

    /**
     * Marker that updateTitleWithPathInfo looks for in a file path; the title shows the path from
     * the first occurrence of this text onward, with the marker itself swapped for a prefix.
     */
    private static final String TEMPLATES = "Templates";

    /**
     * Last directory segment of the local base path built by getFilePath; like the other
     * resource-backed constants it is read once when the class loads.
     */
    private static final String PROACTIVITE_TEMPLATES_DIR = ResourceManager
            .getString("PROACTIVITE_TEMPLATES_DIR");

    /**
     * Directory segment that getFilePath places between the product launch name and the templates
     * directory.
     */
    private static final String PROACTIVITY_LOCAL_DIR = ResourceManager
            .getString("PROACTIVITY_LOCAL_DIR");
    
    /**
     * Folder that buildFilePathFromObj uses for object cards of type storage_object_file when
     * isUsedForSpaceFinder is false.
     */
    private static final String PROACTIVITY_DIR_FILES = ResourceManager
    		.getString("PROACTIVITY_DIR_FILES");
    
    /**
     * Folder that buildFilePathFromObj uses for object cards of type storage_object_directory when
     * isUsedForSpaceFinder is false.
     */
    private static final String PROACTIVITY_DIR_NAME = ResourceManager
    		.getString("PROACTIVITY_DIR_NAME");

    private static final String FILE_TEXT = ResourceManager
            .getString("ScriptEditor.Menu.File");

    /**
     * The four mode labels are both the radio item texts and the keys that ModeButtonListener and
     * setMode match on, so they must differ from one another for the right mode to be chosen.
     */
    private static final String PLAIN = ResourceManager
            .getString("ScriptEditor.File.Mode.Plain");

    private static final String JCL = ResourceManager
            .getString("ScriptEditor.File.Mode.JCL");

    private static final String BATCH = ResourceManager
            .getString("ScriptEditor.File.Mode.BAT");

    private static final String SHELL = ResourceManager
            .getString("ScriptEditor.File.Mode.Shell");

    /**
     * Factory class name sent with every server open request issued by getTemplateForEdit.
     */
    private static final String RMI_FACTORY_NAME_ACT = "com.pelmelio.framework.proactivity.rmi.factories.ProActivityTemplateListFactory";

    /**
     * Substring marking a protected header; both delete paths refuse any job card whose name
     * contains it and show NO_DELETE instead.
     */
    private static final String DEFAULT_HEADER_FILE = ResourceManager
            .getString("DEFAULT_HEADER_FILE");

    private static final String NO_DELETE = ResourceManager
            .getString("ProActivity_No_Delete");

    /**
     * Width and height in pixels passed to setSize in createGUI.
     */
    private static final int DEFAULT_SIZE = 594;

    /**
     * Pre-defined mode: JCL
     */
    public static final int JCL_MODE = 0;

    /**
     * Pre-defined mode: SH_MODE
     */
    public static final int SH_MODE = 1;

    /**
     * Pre-defined mode: BATCH_MODE
     */
    public static final int BATCH_MODE = 2;

    /**
     * Pre-defined mode: PLAIN_MODE - no editor coloring
     */
    public static final int PLAIN_MODE = 3;

    /**
     * Text component whose pane holds the template text; setMode swaps its editor kit while
     * keeping the text.
     */
    private TCTextEditor editor;

    /**
     * Groups the four mode radio items so that only one is selected at a time; setMode walks its
     * elements to select the item for a mode.
     */
    private ButtonGroup modeGroup;

    /**
     * Most recent chooser, or null when none is pending. doSaveLocalAction treats null together
     * with no bound node as needing a new chooser; successful saves, deletes, New and Close set it
     * back to null.
     */
    private TemplateChooser chooserComponent;

    /**
     * Tree path of the template being edited: last component is the card name, parent is the
     * category folder, grandparent is the OS type. Null means no template is bound, and then saves
     * go through a chooser.
     */
    private TreePath selectedNodePath;

    /**
     * Kept in a field so that saveTemplate can pass the same server-save action as the requester
     * for its dispatch.
     */
    private SaveOnServerAction ssa;

    private SaveAsOnServerAction sasa;

    /**
     * Set by cancelSelection. The open actions reset it before building a chooser and read it
     * afterwards; doSaveLocalAction consumes it by dropping the chooser reference.
     */
    private boolean isCancelSelection = false;

    /**
     * True only while a Save As action is running; it forces a chooser even when a node is already
     * bound.
     */
    private boolean isSaveAs = false;

    /**
     * Baseline for change detection. New, Open and Close compare the pane text against it and
     * prompt only when they differ.
     */
    private String initialText = "";

    private String okText = ResourceManager
            .getString("TemplateEditor.Menu.File.Ok");

    private String discardText = ResourceManager
            .getString("TemplateEditor.Menu.File.DiscardChange");

    /**
     * Buttons for the unsaved-changes prompt. showOptionDialog returns the chosen index, so okText
     * gives 0 (YES_OPTION) and discardText gives 1 (NO_OPTION).
     */
    private Object[] options = { okText, discardText };

    private JMenuItem undoAction;

    private JMenuItem redoAction;

    /**
     * True when the selected module system driver reports no RMI streaming. It disables New, Open,
     * Save and Save As and switches the category folder names used for paths, saves and deletes.
     */
    private boolean isUsedForSpaceFinder;

    /**
     * Starts disabled and is enabled once a template is opened or saved; DeleteTemplateAction
     * disables it again after every attempt.
     */
    private JMenuItem deleteMenuItem;

    /**
     * Selects the delete path: true removes the local file, false sends a server delete request.
     */
    private boolean isLocalFileOpen = false;

    /**
     * Set by saveTemplateLocally only after a completed write; the local save actions clear it
     * first and read it afterwards to decide whether to update the baseline.
     */
    private boolean isLocalSaved = false;
    
    /**
     * File-style path of the last template requested through getTemplateForEdit, used to retitle
     * the window once the server reply arrives.
     */
    private StringBuffer treePathStr = new StringBuffer();

    /**
     * The title argument becomes the initial editor text and the initialText baseline; the window
     * title itself comes from resources in createGUI.
     */
    public TemplateEditor(String title, JFrame parentFrame) {

        super(parentFrame);
        init(title);

    }

    /** Initialize the text editor with the given text and build the GUI. */
    private void init(String text) {

        editor = new TCTextEditor(text);
        editor.setEnabled(true);
        editor.getEditorPane().setText(text);
        // Baseline equals the starting text, so the dialog starts with no unsaved changes.
        this.initialText = text;
        editor.getEditorPane().setEditable(true);
        editor.getEditorPane().setFocusable(true);
        editor.setVisible(true);
        // Must run before createGUI, because createMenuBar reads isUsedForSpaceFinder to disable
        // the file items.
        isUsedForSpaceFinder();
        createGUI();

    }

    private void createGUI() {

        setTitle(ResourceManager.getString("TemplateEditor.Title"));
        setSize(DEFAULT_SIZE, DEFAULT_SIZE);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);

        Container contentPane = getContentPane();

        // Create menu

        JMenuBar mb = createMenuBar();

        // A vertical box stacks the menu bar above the editor; the bar is added as an ordinary
        // child component, not through setJMenuBar.
        contentPane.setLayout(new BoxLayout(contentPane, BoxLayout.Y_AXIS));
        contentPane.add(mb);
        contentPane.add(editor);

        // Draw user interface

        pack();
        // Focus is requested after pack so that the editor pane is realised and can receive the
        // caret.
        editor.getEditorPane().requestFocus();

    }

    /**
     * Builds the File, Edit and Mode menus. As side effects it stores ssa, sasa, deleteMenuItem
     * and modeGroup in fields, so it must run before any save, delete or setMode call.
     */
    private JMenuBar createMenuBar() {

        final JMenuBar mb = new JMenuBar();
        final JMenu fileMenu = new JMenu(FILE_TEXT);
        fileMenu.setMnemonic(KeyEvent.VK_F);
        final JMenuItem newMItem = new JMenuItem(ResourceManager
                .getString("New"));
        if (isUsedForSpaceFinder) {
            newMItem.setEnabled(false);
        }
        newMItem.addActionListener(new NewTemplateAction(this));
        fileMenu.add(newMItem);

        // Open, Save and Save As are submenus, each offering a local and a server variant;
        // disabling the submenu hides both variants.
        final JMenu openMItem = new JMenu(ResourceManager.getString("Open"));
        if (isUsedForSpaceFinder) {
            openMItem.setEnabled(false);
        }
        final JMenuItem openLocal = new JMenuItem(new OpenLocalAction(this));
        final JMenuItem openOnServer = new JMenuItem(new OpenOnServerAction(
                this));
        openMItem.add(openLocal);
        openMItem.add(openOnServer);
        fileMenu.add(openMItem);

        final JMenu saveMItem = new JMenu(ResourceManager.getString("Save"));
        if (isUsedForSpaceFinder) {
            saveMItem.setEnabled(false);
        }
        final JMenuItem saveLocal = new JMenuItem(new SaveLocalAction(this));
        ssa = new SaveOnServerAction(this);
        final JMenuItem saveOnServer = new JMenuItem(ssa);
        saveMItem.add(saveLocal);
        saveMItem.add(saveOnServer);
        fileMenu.add(saveMItem);

        final JMenu saveAsMItem = new JMenu(ResourceManager
                .getString("TemplateEditor.Menu.File.SaveAs"));
        if (isUsedForSpaceFinder) {
            saveAsMItem.setEnabled(false);
        }
        final JMenuItem saveAsLocal = new JMenuItem(new SaveAsLocalAction(this));
        sasa = new SaveAsOnServerAction(this);
        final JMenuItem saveAsOnServer = new JMenuItem(sasa);
        saveAsMItem.add(saveAsLocal);
        saveAsMItem.add(saveAsOnServer);
        fileMenu.add(saveAsMItem);

        deleteMenuItem = new JMenuItem(ResourceManager.getString("Delete"));
        deleteMenuItem.addActionListener(new DeleteTemplateAction(this));
        // Nothing is bound yet, so Delete starts disabled.
        deleteMenuItem.setEnabled(false);
        fileMenu.add(deleteMenuItem);

        final JMenuItem closeMItem = new JMenuItem(ResourceManager
                .getString("Close"));
        closeMItem.addActionListener(new CloseAction(this));
        fileMenu.add(closeMItem);

        final JMenu editMenu = new JMenu(ResourceManager
                .getString("ScriptEditor.Menu.Edit"));
        // checkActions runs each time the Edit menu opens, refreshing the item states before they
        // are shown; a failure is logged and the menu still opens.
        editMenu.addMenuListener(new MenuListener() {
            public void menuSelected(MenuEvent me) {

                try {
                    editor.checkActions();
                } catch (Exception e) {
                    UIUtilities.logException(e);
                }

            }

            public void menuDeselected(MenuEvent me) {
            }

            public void menuCanceled(MenuEvent me) {
            }
        });

        editMenu.addSeparator();

        final JMenuItem cutMI = new JMenuItem(editor.getCutAction());
        cutMI.setText(ResourceManager.getString("ScriptEditor.Menu.Edit.Cut"));
        editMenu.add(cutMI);

        final JMenuItem copyMI = new JMenuItem(editor.getCopyAction());
        copyMI.setText(ResourceManager.getString("ScriptEditor.Menu.Edit.Copy"));
        editMenu.add(copyMI);

        final JMenuItem pasteMI = new JMenuItem(editor.getPasteAction());
        pasteMI.setText(ResourceManager
                .getString("ScriptEditor.Menu.Edit.Paste"));
        editMenu.add(pasteMI);

        editMenu.addSeparator();

        editMenu.add(new JMenuItem(editor.getClearAllAction()));
        editMenu.add(new JMenuItem(editor.getSelectAllAction()));

        editMenu.addSeparator();

        editMenu.add(new JMenuItem(editor.getGoToLineAction()));

        // special case for search because of dialog
        final JMenuItem searchMI = new JMenuItem(ResourceManager
                .getString("ScriptEditor.Menu.Edit.Search"));
        searchMI.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ae) {

                try {
                    // The search dialog is parented to the client frame rather than to this
                    // dialog.
                    editor.find(Context.getClientFrame());
                } catch (Exception e) {
                    UIUtilities.logException(e);
                }

            }
        });
        editMenu.add(searchMI);

        final JMenu modeMenu = new JMenu(ResourceManager
                .getString("ScriptEditor.Menu.Mode"));
        editMenu.setMnemonic(KeyEvent.VK_M);

        modeGroup = new ButtonGroup();

        JRadioButtonMenuItem rbMenuItem = new JRadioButtonMenuItem(PLAIN);
        // One listener instance serves all four mode items; Plain starts selected.
        ModeButtonListener modeButtonListener = new ModeButtonListener();
        rbMenuItem.addActionListener(modeButtonListener);
        rbMenuItem.setSelected(true);
        modeGroup.add(rbMenuItem);
        modeMenu.add(rbMenuItem);

        rbMenuItem = new JRadioButtonMenuItem(JCL);
        rbMenuItem.addActionListener(modeButtonListener);
        modeGroup.add(rbMenuItem);
        modeMenu.add(rbMenuItem);

        rbMenuItem = new JRadioButtonMenuItem(BATCH);
        rbMenuItem.addActionListener(modeButtonListener);
        modeGroup.add(rbMenuItem);
        modeMenu.add(rbMenuItem);

        rbMenuItem = new JRadioButtonMenuItem(SHELL);
        rbMenuItem.addActionListener(modeButtonListener);
        modeGroup.add(rbMenuItem);
        modeMenu.add(rbMenuItem);

        // add the menu

        mb.add(fileMenu);
        mb.add(editMenu);
        mb.add(modeMenu);
        // Glue takes up the remaining width so the menus stay packed to the left.
        mb.add(Box.createGlue());

        return mb;

    }

    /**
     * Reads the current text, installs the editor kit for the mode and sets the text back. Returns
     * true only when a radio item labelled with the mode's text is found and selected. Any other
     * mode value returns false without touching the editor; an exception is logged and also gives
     * false. Example: setMode(1) installs TCShEditorKit, keeps the text and selects the item
     * labelled SHELL.
     */
    public boolean setMode(int mode) {

        // variable to determine and display caption for type of
        // editor
        String selectedModeText = null;

        // get text
        final String text = editor.getEditorPane().getText();

        Enumeration enuMod = null;

        try {

            switch (mode) {

            // display POSIX shell type coloring
            case SH_MODE:

                editor.initEditor(new TCShEditorKit());
                editor.setEditorPaneText(text);
                selectedModeText = SHELL;
                break;

            // display JCL coloring
            case JCL_MODE:

                editor.initEditor(new TCJCLEditorKit());
                editor.setEditorPaneText(text);
                selectedModeText = JCL;
                break;

            // shows batch type coloring
            case BATCH_MODE:

                editor.initEditor(new TCBatchEditorKit());
                editor.setEditorPaneText(text);
                selectedModeText = BATCH;
                break;
            // no coloring (default, plain text)
            case PLAIN_MODE:

                editor.initEditor(new TCDefaultEditorKit());
                editor.setEditorPaneText(text);
                selectedModeText = PLAIN;
                break;

            default:
                return false;
            } // end switch

            // select corresponding menu item
            enuMod = modeGroup.getElements();
            // Selecting the item also keeps the menu in step when setMode is called from code
            // rather than from a click.
            while (enuMod.hasMoreElements()) {

                final JRadioButtonMenuItem rbMenuItem = (JRadioButtonMenuItem) enuMod
                        .nextElement();
                if (rbMenuItem.getText().equals(selectedModeText)) {
                    rbMenuItem.setSelected(true);
                    return true;
                }
            } // end while

            return false;

        } catch (Exception e) {
            UIUtilities.logException(e);
            return false;
        }

    }

    /**
     * Maps the clicked item's action command, which is its label, onto a mode constant; a label
     * that matches none is ignored.
     */
    public final class ModeButtonListener implements ActionListener {

        public void actionPerformed(ActionEvent evt) {

            try {

                final String btnLabel = evt.getActionCommand();

                if (btnLabel.equals(PLAIN))
                    setMode(TemplateEditor.PLAIN_MODE);
                else if (btnLabel.equals(SHELL))
                    setMode(TemplateEditor.SH_MODE);
                else if (btnLabel.equals(BATCH))
                    setMode(TemplateEditor.BATCH_MODE);
                else if (btnLabel.equals(JCL))
                    setMode(TemplateEditor.JCL_MODE);

            } catch (Exception e) {
                UIUtilities.logException(e);
            }

        }

    }

    /**
     * Standalone launcher. It sets the system look and feel and starts the framework in one try,
     * so a failure is logged and skips the rest of that block. The dialog is still created, owned
     * by the client frame, and shown.
     */
    public static void main(String[] args) {

        try {

            UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
            BrandFactory.getFirstInstance("pelmelio", "SPACEFINDER");
            com.pelmelio.ui.TCWorkbenchClient.startFramework();

        } catch (ClassNotFoundException e) {
            UIUtilities.logException(e);
        } catch (InstantiationException e) {
            UIUtilities.logException(e);
        } catch (IllegalAccessException e) {
            UIUtilities.logException(e);
        } catch (UnsupportedLookAndFeelException e) {
            UIUtilities.logException(e);
        }

        TemplateEditor scriptEditor = new TemplateEditor(
                "This component under construction", Context.getClientFrame());

        scriptEditor.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        scriptEditor.setVisible(true);

    }

    private void updateDeleteMenu(boolean value) {

        deleteMenuItem.setEnabled(value);

    }

    /**
     * A pending cancel first drops the chooser reference. A chooser is opened when nothing is
     * bound (no chooser and no node) or for Save As; otherwise the bound node is written directly.
     * Example: after a local open sets selectedNodePath, Save > Local writes straight to that
     * node's file.
     */
    private void doSaveLocalAction(JDialog editorDlg) {

        if (isCancelSelection) {

            chooserComponent = null;
            isCancelSelection = false;

        }

        if ((chooserComponent == null && selectedNodePath == null)
                || isSaveAs)
            popupForInput(editorDlg, false);
        else
            saveTemplateLocally();

    }

    /**
     * Opens the chooser only when no node is selected or for Save As. A node picked in the chooser
     * is saved from there; the caller sends the save only for a node that was already selected.
     */
    private void doSaveOnServerAction(TemplateEditor editorDlg) {

        if (selectedNodePath != null && !isSaveAs) {

            return;

        }

        popupForInput(editorDlg, true);

    }

    /**
     * Replaces any earlier chooser with a new one for the server or the local side; the numeric
     * arguments are passed as they stand.
     */
    private void popupForInput(JDialog editorDlg, boolean isOnServer) {
        
            chooserComponent = new TemplateChooser(editorDlg, 42, 1, isOnServer);        
    }

    /**
     * Rebuilds the template from selectedNodePath, copies the pane text into its first card and
     * dispatches a SaveActionScripts request on behalf of requester. It requires a bound path with
     * a parent. Outside isUsedForSpaceFinder any parent other than HEADERS is treated as an object
     * card. Inside it, a parent matching neither JOBCARD_DIR nor OBJECTCARD_DIR leaves the card
     * text unset.
     */
    private void saveTemplateData(ISimpleObjectDispatchRequester requester) {

        ProActivityTemplate template = populateTemplateObject(selectedNodePath);

        if (!isUsedForSpaceFinder) {

            if (selectedNodePath.getParentPath().getLastPathComponent()
                    .toString().equals(TemplateChooser.HEADERS)) {

                setJobCardForSave(template);

            } else {

                setObjectCardForSave(template);

            }

        } else {

            if (selectedNodePath.getParentPath().getLastPathComponent()
                    .toString().equals(TemplateChooser.JOBCARD_DIR)) {

                setJobCardForSave(template);

            } else if (selectedNodePath.getParentPath().getLastPathComponent()
                    .toString().equals(TemplateChooser.OBJECTCARD_DIR)) {

                setObjectCardForSave(template);

            }

        }

        // The request carries a single parameter name.
        List paramList = new ArrayList();
        paramList.add("Response");

        ISimpleObjectDispatcher dispatcher = new ProActivitySaveTemplateDispatcher(
                template, "SaveActionScripts", paramList);
        dispatcher.issueRequest(requester);

    }

    /**
     * Copies the pane text into the first object card, turning each newline into the platform line
     * separator. On Windows "a\nb" becomes "a\r\nb". It assumes populateTemplateObject put exactly
     * one object card in the list.
     */
    private void setObjectCardForSave(ProActivityTemplate template) {

        ((ProActivityObjectCardObject) template.getObjectCardObjList().get(0))
                .setObjectCard(getEditor()

                .getEditorPane().getText().replaceAll("\n",
                        System.getProperty("line.separator")));

    }

    /**
     * Same conversion for the first job card; it relies on setJobCardInfo having created the
     * one-element job card list.
     */
    private void setJobCardForSave(ProActivityTemplate template) {

        ((ProActivityJobCardObject) template.getJobCardList().get(0))
                .setJobCard(getEditor().getEditorPane().getText().replaceAll("\n",
                        System.getProperty("line.separator")));

    }

    /**
     * Binds nodePath and loads its text. On the server side it dispatches a selection request with
     * this dialog as requester, and acceptDispatchedResult fills the pane. On the local side it
     * reads the mapped file, or blanks the pane and baseline when the file is absent. A null path
     * is logged, but selectedNodePath has already been set to null by then.
     */
    public void getTemplateForEdit(TreePath nodePath, boolean isServer) {

        selectedNodePath = nodePath;
        if (selectedNodePath == null) {
            UIUtilities.logException("No tree path has been set.");
            return;
        }

        ProActivityTemplate template = populateTemplateObject(nodePath);
        StringBuffer filePath = new StringBuffer();
        filePath = buildFilePathFromObj(template);
        
        // Replaced rather than appended to, so the title set after a server reply shows this
        // request's path.
        treePathStr = new StringBuffer();
        treePathStr.append(filePath.toString());

        if (isServer) {

            ProActivityTemplateSelectionDispatcher rmiDispatcher = new ProActivityTemplateSelectionDispatcher(
                    template, RMI_FACTORY_NAME_ACT,
                    ProActivityTemplate.elementList, false);

            rmiDispatcher.issueRequest(this);

        } else {

            try {

                File currentFile = new File(filePath.toString());

                // A node without a local file opens as an empty template with an empty baseline.
                if (!currentFile.exists()) {

                    editor.getEditorPane().setText("");
                    initialText = "";

                } else {
                    
                    updateTitleWithPathInfo(filePath.toString(), new StringBuffer().append(
                    ResourceManager.getString("TemplateEditor.Menu.File.Local"))
                    .append(" ").append(
                            ResourceManager.getString("TemplateEditor.Template"))
                    .append(": ").toString());

                    this.editor.loadFile(filePath.toString());

                }

            } catch (NullPointerException e) {

                e.printStackTrace();

            } catch (IOException e) {

                e.printStackTrace();

            }
            

        }

    }

    /**
     * Shows the part of filePath from the first TEMPLATES occurrence, with that marker replaced by
     * prefix. Example: "<base>Templates<sep>os1<sep>hdr" with prefix "Local Template: " gives
     * "<title>  Local Template: <sep>os1<sep>hdr". The path must contain the marker, since a
     * result of -1 from indexOf makes substring throw.
     */
    private void updateTitleWithPathInfo(String filePath, String prefix) {
        
        StringBuffer pathInfo = new StringBuffer();
        
        pathInfo.append(filePath.substring(filePath.indexOf(TEMPLATES))
                .replaceFirst(TEMPLATES, prefix));
        
        setTitle(new StringBuffer().append(ResourceManager.getString("TemplateEditor.Title")).append("  ").append(
                        pathInfo.toString()).toString());

    }

    /**
     * Path is getFilePath, then the OS type, then a category folder and the card name; a job card
     * takes precedence over an object card. Example outside isUsedForSpaceFinder: OS "os1" and job
     * card "hdr" give "<base>os1<sep>" + HEADERS in lower case + "<sep>hdr". A template with
     * neither card yields only the base plus the OS type.
     */
    private StringBuffer buildFilePathFromObj(ProActivityTemplate template) {
        
        StringBuffer filePath = new StringBuffer();
        
        filePath.append(getFilePath());
        filePath.append(template.getOsType());
        if (template.getJobCardList() != null
                && !template.getJobCardList().isEmpty()) {

            String jobCardName = ((ProActivityJobCardObject) template
                    .getJobCardList().get(0)).getJobCardName();

            filePath.append(System.getProperty("file.separator"));
            if (isUsedForSpaceFinder) {
                filePath.append(TemplateChooser.JOBCARD_DIR);
            } else {
                filePath.append(TemplateChooser.HEADERS.toLowerCase());
            }
            filePath.append(System.getProperty("file.separator"));
            filePath.append(jobCardName);

        } else if (template.getObjectCardObjList() != null
                && !template.getObjectCardObjList().isEmpty()) {

            String type = ((ProActivityObjectCardObject) template
                    .getObjectCardObjList().get(0)).getObjectCardType();
            
            filePath.append(System.getProperty("file.separator"));
            // Outside isUsedForSpaceFinder the folder depends on the card type; a type matching
            // neither adds no folder name before the next separator.
            if (!isUsedForSpaceFinder) {
                if (type.equals("storage_object_directory"))
                    filePath.append(PROACTIVITY_DIR_NAME);
                else if (type.equals("storage_object_file"))
                    filePath.append(PROACTIVITY_DIR_FILES);
            } else {
                filePath.append(TemplateChooser.OBJECTCARD_DIR);
            }
            String objectCardName = ((ProActivityObjectCardObject) template
                    .getObjectCardObjList().get(0)).getObjectCardName();
            filePath.append(System.getProperty("file.separator"));
            filePath.append(objectCardName);

        }

        return filePath;
    }

    /**
     * Builds a fresh template from the path with no server access. Parent HEADERS or JOBCARD_DIR
     * gives a job card, FILES gives an object card of type storage_object_file, DIRECTORY one of
     * type storage_object_directory, and OBJECTCARD_DIR one with an empty type. Any other parent
     * leaves both card lists unset.
     */
    private ProActivityTemplate populateTemplateObject(TreePath nodePath) {

        ProActivityTemplate template = new ProActivityTemplate();

        String parentNodeName = null;
        if (nodePath != null) {
            parentNodeName = nodePath.getParentPath().getLastPathComponent()
                    .toString();
        }

        if (parentNodeName != null
                && parentNodeName.equals(TemplateChooser.HEADERS)) {
            setJobCardInfo(nodePath, template);

        } else if (parentNodeName != null
                && parentNodeName.equals(TemplateChooser.FILES)) {
            setObjectCardInfo(nodePath, template, "storage_object_file");

        } else if (parentNodeName != null
                && parentNodeName.equals(TemplateChooser.DIRECTORY)) {
            setObjectCardInfo(nodePath, template, "storage_object_directory");

        } else if (parentNodeName != null
                && parentNodeName.equals(TemplateChooser.JOBCARD_DIR)) {
            
            setJobCardInfo(nodePath, template);
            
        } else if (parentNodeName != null
                && parentNodeName.equals(TemplateChooser.OBJECTCARD_DIR)) {
            
            setObjectCardInfo(nodePath, template, "");
            
        }

        if (template != null) {
            try {

                // The grandparent node is the OS folder. With a null path, or a path of only two
                // components, this throws; the exception is printed and the OS type stays unset.
                template.setOsType(nodePath.getParentPath().getParentPath()
                        .getLastPathComponent().toString());

            } catch (NullPointerException e) {

                e.printStackTrace();
            }
        }

        return template;

    }

    /**
     * Wraps a single object card, named after the last path node, in a new list; the job card list
     * is left untouched.
     */
    private void setObjectCardInfo(TreePath nodePath,
            ProActivityTemplate template, String type) {

        ProActivityObjectCardObject objCard = new ProActivityObjectCardObject();
        objCard.setObjectCardName(nodePath.getLastPathComponent().toString());
        objCard.setObjectCardType(type);

        List list = new ArrayList();
        list.add(objCard);
        template.setObjectCardObjList(list);

    }

    private void setJobCardInfo(TreePath nodePath, ProActivityTemplate template) {

        ProActivityJobCardObject jobCard = new ProActivityJobCardObject();
        jobCard.setJobCardName(nodePath.getLastPathComponent().toString());

        List list = new ArrayList();
        list.add(jobCard);
        template.setJobCardList(list);

        // An empty list rather than null, so callers that check isEmpty see no object card.
        template.setObjectCardObjList(new ArrayList());

    }

    /**
     * Handles the reply to a server open and expects a Vector. For each ProActivityTemplate it
     * appends the first job card's text when present, then the first object card's text. Other
     * elements are skipped, and an empty vector clears the pane. The result becomes the pane text
     * and the new baseline, and the title is rebuilt from treePathStr.
     */
    public void acceptDispatchedResult(SimpleObjectDispatchResult result) {

        Vector vec = (Vector) result.getData();
        Iterator iter = vec.iterator();
        StringBuffer buffer = new StringBuffer();
        while (iter.hasNext()) {
            Object obj = iter.next();

            if (obj instanceof ProActivityTemplate) {

                ProActivityTemplate template = (ProActivityTemplate) obj;
                if (template.getJobCardList() != null
                        && !template.getJobCardList().isEmpty()) {

                    String jobCard = new String();
                    jobCard = ((ProActivityJobCardObject) template
                            .getJobCardList().get(0)).getJobCard();

                    if (jobCard != null)
                        buffer.append(jobCard);

                }

                List objCards = template.getObjectCardObjList();
                if (objCards != null && !objCards.isEmpty()) {
                    
                    buffer.append(((ProActivityObjectCardObject) objCards.get(0))
                                    .getObjectCard());

                }

            }

        }

        populateEditorPane(buffer);
        
        updateTitleWithPathInfo(treePathStr.toString(),
                new StringBuffer().append(ResourceManager.getString("TemplateEditor.Template"))
                    .append(" ").append(
                        ResourceManager.getString("TemplateEditor.Menu.File.Server"))
                        .append(": ").toString());

    }

    /**
     * Sets the text, makes it the unchanged baseline, then moves the caret to the top before
     * asking for focus.
     */
    private void populateEditorPane(StringBuffer templateData) {

        TCEditorPane pane = editor.getEditorPane();

        String dataToSet = templateData.toString();

        editor.setEditorPaneText(dataToSet);

        this.initialText = dataToSet;

        pane.setCaretPosition(0);
        pane.requestFocus();
        pane.requestFocusInWindow();

    }

    public TCTextEditor getEditor() {

        return editor;

    }

    /**
     * Records that a chooser was dismissed without a choice; the open actions and
     * doSaveLocalAction consume the flag.
     */
    public void cancelSelection() {

        isCancelSelection = true;

    }

    /**
     * Entry point for a node chosen for saving. It binds path, retitles with a Server or Local
     * prefix, then either dispatches a server save with ssa as requester or writes the local file.
     */
    public void saveTemplate(TreePath path, boolean isOnServer) {

        selectedNodePath = path;

        ProActivityTemplate template = populateTemplateObject(selectedNodePath);

        if (isOnServer) {

            updateTitleWithPathInfo(buildFilePathFromObj(template).toString(), new StringBuffer().append(
                    ResourceManager.getString("TemplateEditor.Template")).append(" ")
                    .append(
                            ResourceManager.getString("TemplateEditor.Menu.File.Server"))
                    .append(": ").toString());

            saveTemplateData(ssa);

        } else {

            updateTitleWithPathInfo(buildFilePathFromObj(template).toString(), new StringBuffer().append(
                    ResourceManager
                            .getString("TemplateEditor.Menu.File.Local")).append(" ").append(
                    ResourceManager.getString("TemplateEditor.Template"))
                    .append(": ").toString());

            saveTemplateLocally();

        }

    }

    /**
     * Writes the editor text to the file the current node maps to, creating the file first when it
     * is absent. Failures are printed and end the method, so the success line, the saved flag and
     * the chooser reset run only after a completed write.
     */
    private void saveTemplateLocally() {

        StringBuffer locPath = new StringBuffer();

        ProActivityTemplate template = populateTemplateObject(selectedNodePath);
        locPath = buildFilePathFromObj(template);

        try {

            File newFile = new File(locPath.toString());

            // createNewFile creates only the file itself; a missing parent directory makes it
            // throw an IOException, which is printed and ends the save.
            if (newFile.exists()) {

                editor.saveFile(locPath.toString());

            } else {

                newFile.createNewFile();
                editor.saveFile(locPath.toString());

            }

        } catch (NullPointerException e) {

            e.printStackTrace();
            return;

        } catch (IOException e) {

            e.printStackTrace();
            return;

        }

        System.out.println("Saved to local success.");

        isLocalSaved = true;
        chooserComponent = null;

    }

    /**
     * Builds "<home><sep><launch
     * name><sep><PROACTIVITY_LOCAL_DIR><sep><PROACTIVITE_TEMPLATES_DIR><sep>". The trailing
     * separator lets buildFilePathFromObj append the OS type directly.
     */
    private String getFilePath() {

        StringBuffer path = new StringBuffer();
        path.append(System.getProperty("user.home")).append(
                System.getProperty("file.separator")).append(
                BrandFactory.getInstance().getProductLaunchName()).append(
                System.getProperty("file.separator")).append(
                PROACTIVITY_LOCAL_DIR).append(
                System.getProperty("file.separator")).append(
                PROACTIVITE_TEMPLATES_DIR).append(
                System.getProperty("file.separator"));

        return path.toString();

    }

    /**
     * Resets the flag, then sets it to true only when a driver is selected and that driver does
     * not support RMI streaming; with no driver it stays false.
     */
    private void isUsedForSpaceFinder() {

        isUsedForSpaceFinder = false;

        final IModuleSystemDriver msd = ModuleMgr
                .getCurrentSelectedModuleSystemDriver();

        if (null != msd) {

            isUsedForSpaceFinder = !msd.supportsRMIStreaming();

        }

    }

    /**
     * Deletes the bound template, locally or on the server depending on isLocalFileOpen. It acts
     * as its own requester for the server reply.
     */
    private class DeleteTemplateAction extends AbstractAction implements
            ISimpleObjectDispatchRequester {

        JDialog editorDlg = null;

        TemplateEditor templateEditor = null;

        public DeleteTemplateAction(JDialog dlg) {

            super();

            editorDlg = dlg;
            // When dlg is not a TemplateEditor, templateEditor stays null, and the server path and
            // the reply handler depend on it.
            if (editorDlg instanceof TemplateEditor) {
                templateEditor = (TemplateEditor) editorDlg;
            }

        }

        public void actionPerformed(ActionEvent e) {

            if (isLocalFileOpen) {

                deleteLocalTemplate(editorDlg);

            } else {

                deleteTemplateOnServer(templateEditor);

            }

            // Delete is disabled even when a local delete was refused or failed, so another
            // attempt needs a fresh open or save.
            updateDeleteMenu(false);

        }

        private void deleteLocalTemplate(JDialog editorDlg) {

            TemplateEditor editor = (TemplateEditor) editorDlg;

            ProActivityTemplate template = editor
                    .populateTemplateObject(selectedNodePath);

            // A protected header is refused here before any file is touched; the parent is
            // compared with HEADERS in lower case, the folder name used in local paths.
            if (selectedNodePath.getParentPath().getLastPathComponent()
                    .toString().equals(TemplateChooser.HEADERS.toLowerCase())) {

                if (((ProActivityJobCardObject) template.getJobCardList()
                        .get(0)).getJobCardName().indexOf(DEFAULT_HEADER_FILE) >= 0) {
                    
                JOptionPane.showMessageDialog(Context.getClientFrame(),
                        NO_DELETE);

                return;

                }

            }

            final String file = buildFilePathFromObj(template).toString();

            File deleteFile = new File(file);

            // Only an existing regular file is deleted; a missing path goes straight to clearing
            // state. System.gc runs first, then delete is tried at most four times: one call plus
            // three retries.
            if (deleteFile.exists() && deleteFile.isFile()) {
                System.gc();
                boolean isDeleted = deleteFile.delete();
                int retryCount = 0;
                while (isDeleted != true) {
                    isDeleted = deleteFile.delete();
                    retryCount++;
                    if (retryCount == 3)                        
                        break;     
                }
                // On failure the message is shown and the editor keeps its text and binding.
                if (!isDeleted) {
                    JOptionPane.showMessageDialog(Context.getClientFrame(),
                            ResourceManager.getString("Error.ProActivity_Delete_Files"));
                    return;
                }
            }

            ProActivityTemplate templateObj = null;

            // Clearing the pane, baseline, chooser and node leaves the dialog unbound, like New
            // does.
            TemplateEditor.this.editor.getEditorPane().setText("");
            initialText = "";
            chooserComponent = null;
            selectedNodePath = null;

        }

        /**
         * Copies the pane text into the card without line-separator conversion and sends a
         * DeleteActionScript request. The editor state is cleared right after the request is
         * issued, without waiting for the reply.
         */
        private void deleteTemplateOnServer(TemplateEditor editorDlg) {

            final TemplateEditor editor = (TemplateEditor) editorDlg;

            ProActivityTemplate template = editor
                    .populateTemplateObject(selectedNodePath);

            if (!isUsedForSpaceFinder) {

                // The protected-header check applies only outside isUsedForSpaceFinder and
                // compares against HEADERS as written, not in lower case.
                if (selectedNodePath.getParentPath()
                        .getLastPathComponent().toString().equals(
                                TemplateChooser.HEADERS)) {

                    if (((ProActivityJobCardObject) template.getJobCardList()
                            .get(0)).getJobCardName()
                            .indexOf(DEFAULT_HEADER_FILE) >= 0) {

                        JOptionPane.showMessageDialog(Context
                                .getClientFrame(), NO_DELETE);

                        return;

                    }

                    ((ProActivityJobCardObject) template.getJobCardList().get(
                            0)).setJobCard(editor.getEditor().getEditorPane()
                            .getText());

                } else {

                    setObjectCardForDelete(template);

                }

            } else {

                if (selectedNodePath.getParentPath()
                        .getLastPathComponent().toString().equals(
                                TemplateChooser.JOBCARD_DIR)) {

                    setJobCardForDelete(template);

                } else if (selectedNodePath.getParentPath()
                        .getLastPathComponent().toString().equals(
                                TemplateChooser.OBJECTCARD_DIR)) {

                    setObjectCardForDelete(template);

                }

            }

            List paramList = new ArrayList();
            paramList.add("Response");

            ISimpleObjectDispatcher dispatcher = new ProActivitySaveTemplateDispatcher(
                    template, "DeleteActionScript", paramList);
            dispatcher.issueRequest(this);

            TemplateEditor.this.editor.getEditorPane().setText("");
            initialText = "";
            chooserComponent = null;
            selectedNodePath = null;

        }

        private void setJobCardForDelete(ProActivityTemplate template) {

            ((ProActivityJobCardObject) template.getJobCardList().get(0))
                    .setJobCard(templateEditor.getEditor().getEditorPane()
                            .getText());

        }

        private void setObjectCardForDelete(ProActivityTemplate template) {

            ((ProActivityObjectCardObject) template.getObjectCardObjList().get(
                    0)).setObjectCard(templateEditor.getEditor()
                    .getEditorPane().getText());

        }

        /**
         * On the reply the pane and the binding are cleared again; initialText was already emptied
         * when the request was sent.
         */
        public void acceptDispatchedResult(SimpleObjectDispatchResult result) {

            System.out.println("Delete the template on remote server.");

            templateEditor.getEditor().getEditorPane().setText("");
            selectedNodePath = null;

        }

    }

    private final class SaveOnServerAction extends AbstractAction implements
            ISimpleObjectDispatchRequester {

        TemplateEditor templateEditor = null;

        public SaveOnServerAction(JDialog dlg) {
            super(ResourceManager
                    .getString("TemplateEditor.Menu.File.OnServer"));
            templateEditor = (TemplateEditor) dlg;
        }

        /**
         * Delete becomes available once a target node is set, whether or not the server later
         * confirms it.
         */
        public void actionPerformed(ActionEvent evt) {

            // Captured before doSaveOnServerAction runs. With a node already bound no chooser
            // opens and the save is sent here. With none, hasTarget stays false, so no second
            // request is sent.
            boolean hasTarget = selectedNodePath != null;
            doSaveOnServerAction(templateEditor);
            if (hasTarget)
                saveTemplateData(this);
            // The node is read again after the chooser, so a node bound during it also enables
            // Delete and marks the template as a server one.
            if (selectedNodePath != null) {
                isLocalFileOpen = false;
                updateDeleteMenu(true);
            }

        }

        /**
         * Receives replies both for this action's saves and for those sent by saveTemplate, which
         * passes ssa. The saved text becomes the baseline and the chooser reference is dropped.
         */
        public void acceptDispatchedResult(SimpleObjectDispatchResult result) {

            System.out.println("Saved to remote server a success.");

            initialText = editor.getEditorPane().getText();
            chooserComponent = null;

        }

    }

    /**
     * Always opens a chooser, because isSaveAs is true only while doSaveOnServerAction runs and is
     * cleared right after.
     */
    private final class SaveAsOnServerAction extends AbstractAction implements
            ISimpleObjectDispatchRequester {

        TemplateEditor templateEditor = null;

        public SaveAsOnServerAction(JDialog dlg) {
            super(ResourceManager
                    .getString("TemplateEditor.Menu.File.SaveAs.onServer"));
            templateEditor = (TemplateEditor) dlg;
        }

        public void actionPerformed(ActionEvent evt) {

            isSaveAs = true;
            doSaveOnServerAction(templateEditor);

            isSaveAs = false;

            // The baseline is updated and Delete enabled as soon as the chooser returns, without
            // checking isCancelSelection or waiting for a reply.
            initialText = editor.getEditorPane().getText();

            updateDeleteMenu(true);

        }

        /**
         * The reply only drops the chooser reference; the baseline was already set when the action
         * ran.
         */
        public void acceptDispatchedResult(SimpleObjectDispatchResult result) {

            System.out.println("Saved as to remote server a success.");

            chooserComponent = null;

        }

    }

    /**
     * Clears isLocalSaved, runs the save, and only after saveTemplateLocally reports a completed
     * write does it set the baseline, mark the template as local and enable Delete.
     */
    private final class SaveLocalAction extends AbstractAction {

        JDialog editorDlg = null;

        public SaveLocalAction(JDialog dlg) {
            super(ResourceManager
                    .getString("TemplateEditor.Menu.File.Local"));
            editorDlg = dlg;
        }

        public void actionPerformed(ActionEvent evt) {

            isLocalSaved = false;
            doSaveLocalAction(editorDlg);

            if (isLocalSaved) {
                initialText = editor.getEditorPane().getText();
                isLocalFileOpen = true;
                updateDeleteMenu(true);
            }

        }

    }

    /**
     * Same as SaveLocalAction but with isSaveAs set, so a chooser always opens; the flag is
     * cleared again before the result is checked.
     */
    private final class SaveAsLocalAction extends AbstractAction {

        JDialog editorDlg = null;

        public SaveAsLocalAction(JDialog dlg) {
            super(ResourceManager
                    .getString("TemplateEditor.Menu.File.SaveAs.Local"));
            editorDlg = dlg;
        }

        public void actionPerformed(ActionEvent evt) {

            isSaveAs = true;
            isLocalSaved = false;

            doSaveLocalAction(editorDlg);

            isSaveAs = false;

            if (isLocalSaved) {
                initialText = editor.getEditorPane().getText();
                isLocalFileOpen = true;
                updateDeleteMenu(true);
            }

        }

    }

    /**
     * With unsaved changes the user is asked first. options[0] (index 0, YES_OPTION) aborts the
     * open. options[1] (NO_OPTION) discards the text and binding. Closing the prompt returns
     * CLOSED_OPTION (-1) and goes on without clearing.
     */
    private final class OpenOnServerAction extends AbstractAction {

        JDialog editorDlg = null;

        public OpenOnServerAction(JDialog dlg) {

            super(ResourceManager
                    .getString("TemplateEditor.Menu.File.OnServer"));
            editorDlg = dlg;

        }

        public void actionPerformed(ActionEvent evt) {

            if (!(editor.getEditorPane().getText().equals(initialText))) {

                int selectedOption = JOptionPane
                        .showOptionDialog(
                                Context.getClientFrame(),
                                ResourceManager
                                        .getString("Error.ProActivity_Save_Before_Change"),
                                ResourceManager
                                        .getString("Click.To.Continue"),
                                JOptionPane.YES_NO_CANCEL_OPTION,
                                JOptionPane.PLAIN_MESSAGE, null, options,
                                options[0]);

                if (selectedOption == JOptionPane.YES_OPTION) {

                    return;

                } else if (selectedOption == JOptionPane.NO_OPTION) {

                    editor.getEditorPane().setText("");

                    initialText = "";
                    selectedNodePath = null;

                }

            }

            // Reset before the chooser is built, so a cancelSelection call made while it runs can
            // be detected below.
            isCancelSelection = false;
            chooserComponent = new TemplateChooser(editorDlg, 3, 1, true);

            // The baseline and undo history are reset from whatever text is in the pane once the
            // chooser returns.
            initialText = editor.getEditorPane().getText();
            editor.discardAllEdits();

            if (!isCancelSelection) {

                isLocalFileOpen = false;
                updateDeleteMenu(true);

            }

        }

    }

    /**
     * Same prompt as the open actions; any answer other than options[0] clears the text, binding,
     * chooser and undo history and disables Delete.
     */
    private final class NewTemplateAction extends AbstractAction {

        JDialog editorDlg = null;

        public NewTemplateAction(JDialog dlg) {

            super(ResourceManager
                    .getString("TemplateEditor.Menu.File.New"));
            editorDlg = dlg;

        }

        public void actionPerformed(ActionEvent e) {

            if (!(editor.getEditorPane().getText().equals(initialText))) {

                int selectedOption = JOptionPane
                        .showOptionDialog(
                                Context.getClientFrame(),
                                ResourceManager
                                        .getString("Error.ProActivity_Save_Before_Change"),
                                ResourceManager
                                        .getString("Click.To.Continue"),
                                JOptionPane.YES_NO_CANCEL_OPTION,
                                JOptionPane.PLAIN_MESSAGE, null, options,
                                options[0]);

                if (selectedOption == JOptionPane.YES_OPTION) {

                    return;

                }

            }
            selectedNodePath = null;
            chooserComponent = null;
            ((TemplateEditor) editorDlg).getEditor().getEditorPane().setText("");
            initialText = "";
            editor.discardAllEdits();
            updateDeleteMenu(false);

        }

    }

    /**
     * Unlike the server open, every answer except options[0], including closing the prompt, clears
     * the text and binding before the chooser opens.
     */
    private final class OpenLocalAction extends AbstractAction {

        JDialog editorDlg = null;

        public OpenLocalAction(JDialog dlg) {
            super(ResourceManager
                    .getString("TemplateEditor.Menu.File.Local"));
            editorDlg = dlg;
        }

        public void actionPerformed(ActionEvent evt) {

            if (!(editor.getEditorPane().getText().equals(initialText))) {

                int selectedOption = JOptionPane
                        .showOptionDialog(
                                Context.getClientFrame(),
                                ResourceManager
                                        .getString("Error.ProActivity_Save_Before_Change"),
                                ResourceManager
                                        .getString("Click.To.Continue"),
                                JOptionPane.YES_NO_CANCEL_OPTION,
                                JOptionPane.PLAIN_MESSAGE, null, options,
                                options[0]);

                if (selectedOption == JOptionPane.YES_OPTION) {

                    return;

                }

                editor.getEditorPane().setText("");

                initialText = "";
                selectedNodePath = null;

            }
            isCancelSelection = false;
            chooserComponent = new TemplateChooser(editorDlg, 3, 1, false);

            initialText = editor.getEditorPane().getText();
            editor.discardAllEdits();

            if (!isCancelSelection) {

                isLocalFileOpen = true;
                updateDeleteMenu(true);

            }

        }

    }

    /**
     * Same prompt; options[0] keeps the dialog open. Any other answer disposes the dialog and
     * drops the chooser and node binding.
     */
    private final class CloseAction implements ActionListener {

        private TemplateEditor cEditor;

        public CloseAction(TemplateEditor compoundEditor) {

            cEditor = compoundEditor;

        }

        public void actionPerformed(ActionEvent evt) {

            if (!(editor.getEditorPane().getText().equals(initialText))) {

                int selectedOption = JOptionPane
                        .showOptionDialog(
                                Context.getClientFrame(),
                                ResourceManager
                                        .getString("Error.ProActivity_Save_Before_Change"),
                                ResourceManager
                                        .getString("Click.To.Continue"),
                                JOptionPane.YES_NO_CANCEL_OPTION,
                                JOptionPane.PLAIN_MESSAGE, null, options,
                                options[0]);

                if (selectedOption == JOptionPane.YES_OPTION) {

                    String msg = "";  
                    return;

                }

            }

            cEditor.dispose();
            cEditor.setVisible(false);

            chooserComponent = null;
            selectedNodePath = null;

        }

    }

    /**
     * Disposes the given editor with no unsaved-changes prompt and drops the chooser and node
     * binding.
     */
    private final class CancelAction implements ActionListener {

        private TemplateEditor editor;

        public CancelAction(TemplateEditor cEditor) {

            editor = cEditor;

        }

        public void actionPerformed(ActionEvent evt) {

            editor.dispose();
            editor.setVisible(false);

            chooserComponent = null;
            selectedNodePath = null;

        }

    }

}
