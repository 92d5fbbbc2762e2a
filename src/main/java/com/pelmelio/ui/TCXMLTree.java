package com.pelmelio.ui;

import com.pelmelio.ui.action.ITCBasicAction;
import com.pelmelio.util.JarResources;

import java.awt.Image;
import java.awt.Toolkit;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.Set;
import java.util.StringTokenizer;

import javax.swing.ActionMap;
import javax.swing.ImageIcon;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Comment;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;
import org.xml.sax.SAXParseException;

/**
 * TCXMLTree Builds and represents the tree of items that serves as the
 * navigational ui for the workbench tool.
 * 
 */
public class TCXMLTree extends JTree {

    private static final String ACTION_KEYWORD = "action";
    private static final String ICON_KEYWORD = "icon";
    private static final String TAB_KEYWORD = "tab";
    private static final String SUBTAB_KEYWORD = "subtab-";
    private static final String VIEWTABLE_KEYWORD = "viewtable";
    private static final String TAB_NAME_TOKENIZER = ",";
    protected ActionMap actionMap = new ActionMap();
    protected HashMap viewtableMap = new HashMap();
    protected HashMap iconMap = new HashMap();
    protected HashMap displayToInternalNameMap = new HashMap();
    protected HashMap tabSetMap = new HashMap();
    private String jarFileName = "";
    private DefaultMutableTreeNode top;

    /**
     * Constructor that takes an XML file name and a JAR file name as its
     * arguments.
     * 
     * @param fileName
     *            An XML file to read in.
     * @param jarFileName
     *            A JAR file to scan for resources.
     * @throws IOException
     *             For any IO errors.
     */
    public TCXMLTree(String fileName, String jarFileName) throws IOException {
        this(new FileInputStream(new File(fileName)), jarFileName);

    }

    /**
     * The jar name must be set before makeRootNode, because action and icon loading read it while
     * the tree is built.
     */
    public TCXMLTree(InputStream in, String jarFileName) throws IOException {
        this.jarFileName = jarFileName;
        top = makeRootNode(in);
        this.setModel(new DefaultTreeModel(top));
        this.setActionMap(actionMap);
    }

    /**
     * Returns the top of the tree.
     * 
     * @return the top node in the tree.
     */
    public DefaultMutableTreeNode getTop() {
        return top;
    }

    /**
     * Returns the tree model.
     * 
     * @return the tree model for the tree.
     */
    public DefaultTreeModel getTreeModel() {
        return (DefaultTreeModel) treeModel;
    }

    /**
     * Gets the icon map.
     * 
     * @return The icon map.
     */
    public HashMap getIconMap() {
        return iconMap;
    }

    public HashMap getDisplayToInternalNameMap() {
        return displayToInternalNameMap;
    }

    /**
     * Gets the viewtable map.
     * 
     * @return The viewtable map.
     */
    public HashMap getViewtableMap() {
        return viewtableMap;
    }

    /**
     * Returns all the tab sets for all the nodes. NOTE: Not every node is in
     * this map. In particular, ones without any tabs aren't in here. However we
     * don't need to worry about these because there will be no tabs to show for
     * them anyway.
     * 
     * @return the map of all the tab sets, keyed by tree path.
     */
    public HashMap getTabSetMap() {
        return tabSetMap;
    }

    /**
     * Retrieves the tab set for the given path.
     * 
     * @param path
     *            The path for which we want the specified tab set.
     * @return the set of tabs for the given path.
     */
    public TCTabSet getTabSet(String path) {
        // Paths are TreePath strings with display names, e.g. "[root, Child]"; returns null for
        // nodes without tabs.
        return (TCTabSet) tabSetMap.get(path);
    }

    /**
     * Builds the nodes under the root for the XML tree.
     * 
     * @param in
     *            An XML stream with the nodes.
     * @return a DefaultMutableTreeNode that is the "root" node to which the
     *         actual children will be added.
     */
    private DefaultMutableTreeNode makeRootNode(InputStream in) {
        // Never returns null: a parse failure yields a single node whose display text is the error
        // message.
        DefaultMutableTreeNode result = null;
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory
                    .newInstance();
            // Do not resolve external entities
            try {
                // Unsupported feature flags are ignored so parsing still works with parsers
                // lacking them.
                factory.setFeature(
                        "http://xml.org/sax/features/external-general-entities",
                        false);
                factory.setFeature(
                        "http://xml.org/sax/features/external-parameter-entities",
                        false);
            }
            catch (ParserConfigurationException pce) {
                // parser does not support these features; keep its defaults
            }
            // Build a new DocumentBuilder to parse the new file:
            DocumentBuilder builder = factory.newDocumentBuilder();
            // Parse the file...
            Document doc = builder.parse(in);
            // Merges adjacent text nodes so the child walk sees fewer Text nodes to skip.
            doc.getDocumentElement().normalize();
            // The Document object is only a generic XML file, not necessarily
            // a tree of nodes formed by the Document object's root element:
            result = buildTree(doc.getDocumentElement());
        }
        catch (Exception e) {
            String exMsg = "Error making root node: " + e;
            System.err.println(exMsg);
            if (e instanceof SAXParseException) {
                System.err.println("Error on line number: "
                        + ((SAXParseException) e).getLineNumber());
            }
            e.printStackTrace();
            // Create a dummy node that the user can report.
            TCXMLTreeNodeUserObject userObj = new TCXMLTreeNodeUserObject("",
                    exMsg, false, false);
            result = new TCXMLTreeNode(userObj);
        }
        return result;
    }

    /**
     * Builds the tree from the root element and all its children.
     * 
     * @param parent
     *            The root element of the document.
     * @return A DefaultMutableTreeNode which is the tree constructed of all the
     *         children.
     */
    private DefaultMutableTreeNode buildTree(Element parent) {
        // Create a new node
        JarResources jr = null;
        try {
            // A missing jar leaves jr null; icon loading then hits the NullPointerException path
            // and uses the classpath.
            jr = new JarResources(jarFileName);
        }
        catch (java.io.IOException ioe) {
            // no jar resources; icons are then loaded from the classpath
        }

        TCXMLTreeNode node = createTreeNode(parent, "", jr);

        // Recurse it's children
        addChildren(node, parent, jr);

        return node;
    }

    /**
     * Depth-first walk that mirrors every non-text, non-comment XML node as a tree node.
     */
    private void addChildren(DefaultMutableTreeNode parent,
            Node parentTreeNode, JarResources jr) {
        // Recurse it's children
        NodeList nl = parentTreeNode.getChildNodes();
        for (int i = 0; i < nl.getLength(); i++) {
            Node cn = nl.item(i);

            if (cn instanceof Text
                    || cn instanceof Comment) {
                // skip text and comment nodes
                continue;
            }

            // Create a new node and add it to the parent node
            TCXMLTreeNode n = createTreeNode(cn, getTreePath(parent), jr);
            parent.add(n);

            // Call this recursively to get all their children
            addChildren(n, cn, jr);
        }
    }

    /**
     * Builds one tree node and registers its action, icon, view table and tabs under its bracketed
     * path key.
     */
    private TCXMLTreeNode createTreeNode(Node child, String parentPathStr,
            JarResources jr) {
        // Build the new tree node
        TCXMLTreeNodeUserObject userObj = null;
        ITCBasicAction action = null;
        ImageIcon icon = null;
        String viewTable = null;
        List tabSet = new ArrayList();
        Map subTabMap = new HashMap();
        boolean isExecutable = false;
        // Add any attributes
        NamedNodeMap atts = child.getAttributes();
        String nodeInternalName = child.getNodeName();
        String nodeDisplayName = nodeInternalName;
        try {
            // Display name is the resource bundle translation of the element name, or the element
            // name when no entry exists.
            nodeDisplayName = Konstants
                    .getResourceBundleString(nodeDisplayName);
        }
        catch (MissingResourceException mre) {
            // no translation; keep the internal name
        }

        // the above nodeDisplayName magic (for internationalization) only
        // applies to XML elements,
        // not pre-existing objects, so we need to hold on to the original
        // object as well
        displayToInternalNameMap.put(nodeDisplayName, nodeInternalName);
        // Any failure in one attribute stops processing of the remaining attributes of this node,
        // but the node is still built.
        try {
            if (atts != null && atts.getLength() > 0) {
                int length = atts.getLength();
                for (int i = 0; i < length; i++) {
                    Node node = atts.item(i);
                    String attrName = node.getNodeName();
                    // If it's an action create the action
                    if (attrName.equals(ACTION_KEYWORD)) {
                        String className = node.getNodeValue();
                        // extract the class name
                        // instantiate the class
                        URL urls = new File(jarFileName).toURL();
                        URL[] newUrls = new URL[1];
                        newUrls[0] = urls;
                        URLClassLoader ucl = new URLClassLoader(newUrls);
                        // A one-character or empty class name creates no action, leaving the node
                        // non-executable.
                        if (className.length() > 1) {
                            action = (ITCBasicAction) Class.forName(className,
                                    true, ucl).newInstance();
                        }
                    }
                    else if (attrName.equals(ICON_KEYWORD)) {
                        String fileName = node.getNodeValue();
                        Toolkit kit = null;
                        Image image = null;
                        ImageIcon img = null;
                        try {
                            kit = Toolkit.getDefaultToolkit();
                            // With jr null this throws NullPointerException, which routes to the
                            // classpath lookup below.
                            byte[] imageBytes = jr.getResource(fileName);
                            image = kit.createImage(imageBytes);
                        }
                        catch (java.lang.NullPointerException ne) {
                            URL url = this.getClass().getResource(
                                    "/" + fileName);
                            kit = Toolkit.getDefaultToolkit();
                            image = kit.createImage(url);
                        }
                        img = new ImageIcon(image);
                        icon = img;
                    }
                    else if (attrName.equals(TAB_KEYWORD)) {
                        String toParse = node.getNodeValue();
                        // parse it by some delimeter
                        StringTokenizer st = new StringTokenizer(toParse,
                                TAB_NAME_TOKENIZER);
                        // Empty entries are dropped by StringTokenizer: "a,,b" gives tabs a and b.
                        while (st.hasMoreElements()) {
                            tabSet.add(st.nextElement());
                        }
                    }
                    else if (attrName.startsWith(SUBTAB_KEYWORD)) {
                        // The prefix is removed to get the tab name, e.g. "subtab-General" maps to
                        // tab "General".
                        String tabName = attrName.replaceFirst(SUBTAB_KEYWORD,
                                "");
                        String subTabNames = node.getNodeValue();
                        StringTokenizer st = new StringTokenizer(subTabNames,
                                TAB_NAME_TOKENIZER);
                        Set temp = new HashSet();
                        while (st.hasMoreElements()) {
                            temp.add(st.nextElement());
                        }
                        subTabMap.put(tabName, temp);
                    }
                    else if (attrName.equals(VIEWTABLE_KEYWORD)) {
                        viewTable = node.getNodeValue();
                    }
                    else if (attrName.equals("abbr")) {
                        // Appended to the display name, so it becomes part of the path key too,
                        // e.g. "Disk(D)".
                        nodeDisplayName = nodeDisplayName
                                + "("
                                + node.getNodeValue()
                                + ")";
                    }
                }
            }
        }
        catch (Exception e) {
            // We don't really need to do anything here.
            e.printStackTrace();
        }

        // Path key example: parent "[root, A]" plus node "B" gives "[root, A, B]"; an empty parent
        // gives "[B]".
        StringBuffer result = new StringBuffer(parentPathStr);
        int index = result.length();
        if (index <= 0) {
            result = result.append("[").append(nodeDisplayName).append("]");
        }
        else {
            result = result.delete(index - 1, index).append(", ").append(
                    nodeDisplayName).append("]");
        }

        // add the action to the actionmap
        if (action != null) {
            action.setKeyName(result.toString());
            this.actionMap.put(action.getKeyName(), action);
        }

        // add the icon
        if (icon != null) {
            iconMap.put(result.toString(), icon);
        }

        if (viewTable != null) {
            viewtableMap.put(result.toString(), viewTable);
        }

        // add in the tab set
        if (!tabSet.isEmpty()) {
            TCTabSet tabs = new TCTabSet((ArrayList) tabSet, (HashMap) subTabMap);
            tabSetMap.put(result.toString(), tabs);
        }

        isExecutable = false;

        if (action != null) {
            isExecutable = true;
        }

        userObj = new TCXMLTreeNodeUserObject(nodeInternalName, nodeDisplayName,
                isExecutable, false);
        TCXMLTreeNode newNode = new TCXMLTreeNode(userObj);

        return newNode;
    }

    /**
     * Produces the bracketed path string used as the map key, e.g. "[root, A]".
     */
    private String getTreePath(TreeNode node) {
        List pathList = new ArrayList();
        TreeNode temp = node;
        while (temp != null) {
            pathList.add(temp);
            temp = temp.getParent();
        }
        Collections.reverse(pathList);
        return new TreePath(pathList.toArray()).toString();
    }
}
