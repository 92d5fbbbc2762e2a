package com.pelmelio.ui.proactivity;

import com.pelmelio.dispatch.ISimpleObjectDispatchRequester;
import com.pelmelio.dispatch.SimpleObjectDispatchResult;
import com.pelmelio.framework.proactivity.dispatch.ProActivityTemplateNameListSelectionDispatcher;
import com.pelmelio.mgmt.proactivity.ProActivityJobCardObject;
import com.pelmelio.mgmt.proactivity.ProActivityObjectCardObject;
import com.pelmelio.mgmt.proactivity.ProActivityTemplate;
import com.pelmelio.modules.IModuleSystemDriver;
import com.pelmelio.modules.ModuleMgr;
import com.pelmelio.ui.ResourceManager;
import com.pelmelio.ui.branding.BrandFactory;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

/**
 * Modal chooser of a ProActivity template for the TemplateEditor. The tree reads Templates / OS
 * type / card folder / template name, from the server's script list or from the user's local
 * template folder. To save, a new name can be added in a card folder (and a new OS folder under
 * the root); the chosen path goes back through saveTemplate, or getTemplateForEdit to open, or
 * cancelSelection when the user cancels.
 */
public final class TemplateChooser extends JDialog implements
        ISimpleObjectDispatchRequester {

    /** Folder of the job cards (headers) outside SpaceFinder; also its local directory name. */
    public static final String HEADERS = "headers";

    /** Folder of the object cards of type storage_object_file. */
    public static final String FILES = "files";

    /** Folder of the object cards of type storage_object_directory. */
    public static final String DIRECTORY = "directories";

    /** Folder of the job cards in SpaceFinder. */
    public static final String JOBCARD_DIR = "jobcards";

    /** Folder of the object cards in SpaceFinder. */
    public static final String OBJECTCARD_DIR = "objectcards";

    /** The chooser type that saves; any other opens. */
    private static final int SAVE = 42;

    /**
     * Factory class name handed to the list dispatcher. TemplateEditor uses the same name when it
     * loads a single template.
     */
    private static final String RMI_FACTORY_NAME = "com.pelmelio.framework.proactivity.rmi.factories.ProActivityTemplateListFactory";

    private TemplateEditor editor;

    private TemplateTreePanel treePanel;

    private boolean isSave;

    private boolean isOnServer;

    private boolean isUsedForSpaceFinder;

    private JButton okButton = new JButton(ResourceManager.getString("OK"));

    private JButton newButton = new JButton(ResourceManager.getString("New"));

    /**
     * The type 42 (SAVE) saves and any other type opens. selectionMode is a TreeSelectionModel
     * mode. The dialog is modal and is shown at the end, so the constructor returns only after
     * choose or cancel has disposed it. By then the editor has already been called back.
     */
    public TemplateChooser(JDialog owner, int type, int selectionMode,
            boolean isOnServer) {

        super(owner, true);
        // The owner must be a TemplateEditor, since any other dialog fails this cast.
        this.editor = (TemplateEditor) owner;
        this.isSave = type == SAVE;
        this.isOnServer = isOnServer;

        final IModuleSystemDriver msd = ModuleMgr
                .getCurrentSelectedModuleSystemDriver();
        // Same rule as TemplateEditor.isUsedForSpaceFinder(). Both must agree, because the editor
        // matches on the folder names chosen here.
        isUsedForSpaceFinder = null != msd && !msd.supportsRMIStreaming();

        setTitle(ResourceManager.getString("TemplateEditor.Template")
                + " - "
                + ResourceManager.getString(isSave ? "Save" : "Open"));
        treePanel = new TemplateTreePanel(ResourceManager
                .getString("PROACTIVITE_TEMPLATES_DIR"));
        treePanel.getTree().getSelectionModel().setSelectionMode(selectionMode);
        // In-place renaming is allowed only when saving, for names added with New.
        treePanel.getTree().setEditable(isSave);
        treePanel.addToNoRename(treePanel.getRootNode());
        treePanel.getTree().addTreeSelectionListener(
                new TreeSelectionListener() {
                    public void valueChanged(TreeSelectionEvent e) {
                        updateButtons();
                    }
                });

        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.TRAILING));
        if (isSave) {
            newButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    addNew();
                }
            });
            buttons.add(newButton);
        }
        okButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                choose();
            }
        });
        buttons.add(okButton);
        JButton cancelButton = new JButton(ResourceManager.getString("Cancel"));
        cancelButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                cancel();
            }
        });
        // Closing the window counts as Cancel, so the editor still learns that the selection was
        // abandoned.
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                cancel();
            }
        });
        buttons.add(cancelButton);

        getContentPane().add(treePanel, BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        setSize(360, 420);
        setLocationRelativeTo(owner);
        updateButtons();

        // The server list arrives later through acceptDispatchedResult. The local tree is filled
        // before the dialog is shown.
        if (isOnServer) {
            new ProActivityTemplateNameListSelectionDispatcher(RMI_FACTORY_NAME,
                    ProActivityTemplate.elementList, null, true)
                    .issueRequest(this);
        } else {
            loadLocalTemplates();
        }
        // Blocks here while the modal dialog is open.
        setVisible(true);

    }

    /**
     * Local templates lie in <user.home>/<product launch name>/<PROACTIVITY_LOCAL_DIR>/
     * <PROACTIVITE_TEMPLATES_DIR>/<OS type>/<card directory>/<name>, as the editor writes them.
     */
    private File getLocalRoot() {

        // Must resolve to the same directory as TemplateEditor.getFilePath(), or the files listed
        // here and the files the editor writes drift apart.
        return new File(new File(new File(System.getProperty("user.home"),
                BrandFactory.getInstance().getProductLaunchName()),
                ResourceManager.getString("PROACTIVITY_LOCAL_DIR")),
                ResourceManager.getString("PROACTIVITE_TEMPLATES_DIR"));

    }

    /**
     * Gives the order of the card folders under each OS folder.
     */
    private String[] getCardFolders() {

        return isUsedForSpaceFinder ? new String[] { JOBCARD_DIR, OBJECTCARD_DIR }
                : new String[] { HEADERS, FILES, DIRECTORY };

    }

    /** The directory under an OS folder that holds the cards of a folder node. */
    private String getDirectoryName(String folder) {

        // FILES and DIRECTORY map to directory names from the resources. HEADERS, JOBCARD_DIR and
        // OBJECTCARD_DIR are used as they stand, the same names
        // TemplateEditor.buildFilePathFromObj builds.
        if (folder.equals(FILES))
            return ResourceManager.getString("PROACTIVITY_DIR_FILES");
        if (folder.equals(DIRECTORY))
            return ResourceManager.getString("PROACTIVITY_DIR_NAME");
        return folder;

    }

    private void loadLocalTemplates() {

        // listFiles gives null when the root is missing, which leaves an empty tree.
        File[] osDirs = getLocalRoot().listFiles();
        for (int i = 0; osDirs != null && i < osDirs.length; i++) {
            if (!osDirs[i].isDirectory())
                continue;
            // Each subdirectory becomes an OS folder, and plain files at this level are ignored.
            DefaultMutableTreeNode osNode = addOsFolder(osDirs[i].getName());
            for (int f = 0; f < osNode.getChildCount(); f++) {
                DefaultMutableTreeNode folder = (DefaultMutableTreeNode) osNode
                        .getChildAt(f);
                // Only the known card directories are read. Other directories under an OS folder
                // are skipped.
                File[] files = new File(osDirs[i], getDirectoryName(folder
                        .toString())).listFiles();
                for (int j = 0; files != null && j < files.length; j++) {
                    if (files[j].isFile())
                        addTemplate(folder, files[j].getName());
                }
            }
        }
        treePanel.expandAll(true);

    }

    /** Adds an OS folder with its card folders; files go only into the card folders. */
    private DefaultMutableTreeNode addOsFolder(String osType) {

        // There is no duplicate check here. Callers that could repeat an OS folder look it up
        // first.
        DefaultMutableTreeNode osNode = treePanel.addFolder(treePanel
                .getRootNode(), osType);
        String[] folders = getCardFolders();
        for (int i = 0; i < folders.length; i++) {
            treePanel.addToNoRename(treePanel.addFolder(osNode, folders[i]));
        }
        treePanel.addToNoRename(osNode);
        treePanel.addToNoAdd(osNode);
        return osNode;

    }

    /**
     * Exact, case-sensitive match on the node's text. The first match wins, and null means none.
     */
    private DefaultMutableTreeNode findChild(DefaultMutableTreeNode parent,
            String name) {

        for (int i = 0; i < parent.getChildCount(); i++) {
            if (parent.getChildAt(i).toString().equals(name))
                return (DefaultMutableTreeNode) parent.getChildAt(i);
        }
        return null;

    }

    private void addTemplate(DefaultMutableTreeNode folder, String name) {

        // A null folder, from a card folder this mode lacks, is skipped, and so is a name already
        // present.
        if (folder != null && findChild(folder, name) == null)
            treePanel.addToNoRename(treePanel.addObject(folder, name, false,
                    false));

    }

    /**
     * The server's script list: one template per OS type holding the names of its job cards and
     * object cards. Object cards go to the folder of their type.
     */
    public void acceptDispatchedResult(final SimpleObjectDispatchResult result) {

        // The tree is changed only on the event dispatch thread, whatever thread delivers the
        // reply.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                Vector data = (Vector) result.getData();
                for (Iterator it = data == null ? null : data.iterator(); it != null
                        && it.hasNext();) {
                    Object obj = it.next();
                    if (!(obj instanceof ProActivityTemplate))
                        continue;
                    ProActivityTemplate template = (ProActivityTemplate) obj;
                    DefaultMutableTreeNode osNode = findChild(treePanel
                            .getRootNode(), template.getOsType());
                    if (osNode == null)
                        osNode = addOsFolder(template.getOsType());
                    List jobCards = template.getJobCardList();
                    for (int i = 0; jobCards != null && i < jobCards.size(); i++) {
                        addTemplate(findChild(osNode, isUsedForSpaceFinder ? JOBCARD_DIR
                                : HEADERS), ((ProActivityJobCardObject) jobCards
                                .get(i)).getJobCardName());
                    }
                    List objCards = template.getObjectCardObjList();
                    for (int i = 0; objCards != null && i < objCards.size(); i++) {
                        ProActivityObjectCardObject card = (ProActivityObjectCardObject) objCards
                                .get(i);
                        String folder = OBJECTCARD_DIR;
                        if (!isUsedForSpaceFinder) {
                            // Any type other than storage_object_directory, null included, goes to
                            // FILES.
                            folder = "storage_object_directory".equals(card
                                    .getObjectCardType()) ? DIRECTORY : FILES;
                        }
                        addTemplate(findChild(osNode, folder), card
                                .getObjectCardName());
                    }
                }
                treePanel.expandAll(true);
            }
        });

    }

    /**
     * Under the root a new OS folder is asked for by name; in a card folder, or beside a
     * template, a new template name is added and edited in place.
     */
    private void addNew() {

        TreePath path = treePanel.getTree().getSelectionPath();
        // With the root or nothing selected, a new OS folder is asked for. A blank, cancelled or
        // existing name is ignored, and the name is trimmed.
        if (path == null || path.getPathCount() == 1) {
            String osType = JOptionPane.showInputDialog(this, ResourceManager
                    .getString("Operating_System_"));
            if (osType != null && osType.trim().length() > 0
                    && findChild(treePanel.getRootNode(), osType.trim()) == null) {
                TreePath osPath = treePanel.getPath(addOsFolder(osType.trim()));
                treePanel.getTree().expandPath(osPath);
                treePanel.getTree().setSelectionPath(osPath);
            }
            return;
        }
        // An OS folder (two path elements) takes no new entries.
        if (path.getPathCount() < 3)
            return;
        // Component 2 is the card folder, whether the folder itself or a template in it is
        // selected.
        DefaultMutableTreeNode folder = (DefaultMutableTreeNode) path
                .getPathComponent(2);
        String name = ResourceManager.getString("TemplateEditor.Template");
        // Picks the first free name. With the base label and label+"1" both taken, the new entry
        // gets label+"2".
        for (int i = 1; findChild(folder, name) != null; i++)
            name = ResourceManager.getString("TemplateEditor.Template") + i;
        TreePath newPath = treePanel.getPath(treePanel.addObject(folder, name,
                true, false));
        treePanel.getTree().setSelectionPath(newPath);
        // The new node is not in the no-rename set, so it can be renamed in place.
        treePanel.getTree().startEditingAtPath(newPath);

    }

    private void cancel() {

        // The flag is set before dispose, so it is in place when the modal constructor returns to
        // the editor.
        editor.cancelSelection();
        dispose();

    }

    private void updateButtons() {

        TreePath path = treePanel.getTree().getSelectionPath();
        // Only a template node (root, OS, folder, name: four elements) can be chosen. New is
        // disabled only on an OS folder.
        okButton.setEnabled(path != null && path.getPathCount() == 4);
        newButton.setEnabled(path == null || path.getPathCount() != 2);

    }

    /**
     * Hands a template path back to the editor. A local save first makes the card directory, so
     * that the editor can create the file in it.
     */
    private void choose() {

        // A pending in-place edit is committed first, so the path carries the typed name. If the
        // cell editor refuses the value, nothing is chosen.
        if (treePanel.getTree().isEditing()
                && !treePanel.getTree().getCellEditor().stopCellEditing())
            return;
        TreePath path = treePanel.getTree().getSelectionPath();
        if (path == null || path.getPathCount() != 4)
            return;
        dispose();
        if (isSave) {
            if (!isOnServer) {
                // mkdirs also creates the root and OS directories when they are missing.
                new File(new File(getLocalRoot(), path.getPathComponent(1)
                        .toString()), getDirectoryName(path.getPathComponent(2)
                        .toString())).mkdirs();
            }
            editor.saveTemplate(path, isOnServer);
        } else {
            editor.getTemplateForEdit(path, isOnServer);
        }

    }

}
