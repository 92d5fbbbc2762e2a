/*
 * Shows a single-selection tree built by TCXMLTree from an XML resource, and keeps saved views and
 * help context in step with the selected node. The inner mouse listener is handed, together with
 * the tree, to MouseClickEventAdapter. On a left click it rebuilds the selection as a path of
 * names rooted at "WorkBenchTools", then asks SavedViewsService to apply the chosen filter's view
 * or to create an empty view for an executable node, stores a help context id, and runs the action
 * found in the tree's action map under that path's string. A right press on a filter node opens a
 * popup whose one item removes the node and its saved view, then dispatches a synthetic click so
 * the parent selection is processed the same way. The public find and add methods locate nodes by
 * tool, container, sub-container and filter name and insert filter nodes.
 */
package com.pelmelio.ui;

import com.pelmelio.event.MouseClickEventAdapter;
import com.pelmelio.framework.filters.ViewContextNode;
import com.pelmelio.modules.ModuleFactory;
import com.pelmelio.service.LogService;
import com.pelmelio.service.SavedViewsService;
import com.pelmelio.service.ServiceMgr;
import com.pelmelio.service.SpacedProperties;
import com.pelmelio.ui.action.ITCBasicAction;
import com.pelmelio.ui.event.TCActionEvent;
import com.pelmelio.util.ConvertContextKey;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.StringTokenizer;

import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

public final class TreeIconWorkBench extends JPanel {

    /**
     * Path of name strings written by setSelectionPathAndView, not the tree's node path: its first
     * element is always "WorkBenchTools", and for a filter selection the filter components are
     * removed. getSelectedPath returns it and mouseClicked uses its string as the action key.
     */
    private TreePath selPath = null;
    /**
     * Name of the tool (component 1) of the last processed selection; it is only ever written.
     */
    private String prevSelTool = "";
    private TCXMLTree tree = null;
    /**
     * Stays null until setRootTitle is called, whatever the root node shows.
     */
    private String mftitle;

    private DefaultMutableTreeNode top = null;

    /**Used for right mouse click popup menu*/
    private JPopupMenu popupMenu;
    private JMenuItem deleteItem;

    /**the toplevel node of the tree*/
    public final static int TOOL_NODE = 0;

    /**content type of tree node*/
    public final static int CONTAINER_NODE = 1;

    /**content type of tree node*/
    public final static int SUB_CONTAINER_NODE = 2;

    /**content type of tree node*/
    public final static int FILTER_NODE = 3;

    /**
     * Resolved once, when the class is loaded.
     */
    private static final String DELETED_SELECTED =
        ResourceManager.getString("Delete_Selected");

    /**
     * Class Constructor - creates the Tree Icon work bench
     * @param factory module factory for the tree
     * @param relURL string provides the relative path to the resource
     */
    public TreeIconWorkBench(ModuleFactory factory, String relURL) {
        // Any failure is logged and swallowed, so tree and top stay null if it happens before they
        // are assigned.
        try {
            InputStream in = getClass().getResourceAsStream(relURL);
            tree = new TCXMLTree(in, factory.getJARFilePath());
            top = tree.getTop();
            // Four clicks are needed to expand or collapse, so a double click, which mouseClicked
            // treats as Enter, does not toggle the node.
            tree.setToggleClickCount(4);
            tree.setEditable(false);
            tree.setSelectionRow(0);
            tree.setAutoscrolls(true);
            tree.setMinimumSize(new Dimension(100, 50));
            tree.setRootVisible(true);
            //only one node can be selected
            tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
            // A JTree shows renderer tooltips only after it is registered with the shared
            // ToolTipManager.
            ToolTipManager.sharedInstance().registerComponent(tree);
            tree.setCellRenderer(new TCXMLTreeCellRenderer());
            tree.setRowHeight(22);
            popupMenu = new JPopupMenu();
            deleteItem = new JMenuItem(DELETED_SELECTED);
            popupMenu.add(deleteItem);
            // The adapter forwards the delete item's action to
            // TreeIconWorkBench_PopUpMenu_actionPerformed.
            deleteItem.addActionListener(new TreeIconWorkBench_PopUpMenu_ActionAdapter(this));
            TIWB_MouseListener mouseListener = new TIWB_MouseListener();
            // The listener is not added to the tree here; it is passed to MouseClickEventAdapter
            // together with the tree.
            new MouseClickEventAdapter(tree, mouseListener);
        }
        catch (Exception ex) {
            ((LogService) ServiceMgr.getService(
                "com.pelmelio.service.LogService")).logMessage(ex);
        }
    }

    /**
     * Stores the id from toTreeContextId in SpacedProperties; a null path returns without changing
     * the stored id.
     */
    private void buildContextSensitiveHelp(TreePath tp) {
        if (null == tp)
            return;
        Object[] path = tp.getPath();
        if (null == path)
            return;
        try {
            SpacedProperties prop = (SpacedProperties) ServiceMgr.getService(
                "com.pelmelio.service.SpacedProperties");
            prop.setHelpContextId(toTreeContextId(path));
        } catch (Exception ex) {
            logException(ex);
        }
    }

    /**Returns the help context id of the currently selected tree node
     *@return    the context id, or an empty string if nothing is selected
     */
    public String toCurrentTreeContextId() {
        // Stays empty when nothing is selected or the id cannot be built.
        String id = "";
        try {
            TreePath tp = tree.getSelectionPath();
            if (null != tp)
                id = toTreeContextId(tp.getPath());
        } catch (Exception ex) {
            ((LogService) ServiceMgr.getService(
                "com.pelmelio.service.LogService")).logMessage(ex);
        }
        return id;
    }

    /**
     * Joins the internal names of the non-filter nodes below the root with "_". For example root >
     * tool "reports" > container "daily" > filter gives "reports_daily", and the root alone gives
     * "workbenchtools". If a cast fails, the text built so far is returned.
     */
    private String toTreeContextId(Object[] pobjPath) {
        StringBuffer sbldr = new StringBuffer();
        try {
            if ((pobjPath.length) == 1)
                sbldr.append("workbenchtools");
            for (int i = 1; i < pobjPath.length; i++) {
                if (isThisFilterNode(pobjPath[i]))
                    continue; //Skip Filter Nodes
                TCXMLTreeNode tn = (TCXMLTreeNode) pobjPath[i];
                TCXMLTreeNodeUserObject to = (TCXMLTreeNodeUserObject)tn.getUserObject();
                // The separator depends on the position, not on how many names were already added,
                // so it is left out only before the node at index 1.
                if (i != 1)
                    sbldr.append ("_");
                sbldr.append(to.getNodeInternalName ());
            }
        } catch (ClassCastException ex) {
            logException(new Exception(
                "TCXMLTree contains a non TCXMLTreeNode", ex));
        } catch (Exception ex) {
            logException(ex);
        }
        return sbldr.toString();
    }

    /**Removes the selected filter node from the tree, or warns if the selected node is not a filter node.
     *@param e the popup menu action event
     */
    public final void TreeIconWorkBench_PopUpMenu_actionPerformed(ActionEvent e) {
        // The popup is only shown after a right press found a filter node selected, so a selection
        // exists here in normal use.
        if (isFilterNodeSelected()) {
          ((LogService) ServiceMgr.getService("com.pelmelio.service.LogService"))
              .logMessage("Deleting Item From WorkBench Tree",
                          3);
          // Delete the selected node and its saved view
           removeCurrentNode();
           // Simulate a click on the tree so the new selection is processed
           MouseEvent event = new MouseEvent(tree,
                               MouseEvent.MOUSE_CLICKED,
                               (new Date()).getTime(),
                               MouseEvent.BUTTON1,
                               tree.getLocation().x,
                               tree.getLocation().y,
                               1,
                               false);
           // The synthetic left click, count 1, is dispatched to the tree so that the parent
           // selection set by removeCurrentNode goes through the same mouse handling as a real
           // click.
           tree.dispatchEvent(event);
        } else {
            JOptionPane.showMessageDialog(
                null,
                ResourceManager.getString("Warning.Cannot_Remove"),
                ResourceManager.getString("Notice"), JOptionPane.WARNING_MESSAGE);
        }
    }

    //Mouse actions are handled in this Inner Class

    final class TIWB_MouseListener extends MouseAdapter {

        /**
         * Called when the mouse is pressed.
         * Used to detect a popup trigger.
         */
        public void mousePressed (MouseEvent e) {
            // Only right presses are handled here; mouseClicked ignores them.
            if (!SwingUtilities.isRightMouseButton (e))
                return;
            try
            {
                //Find out if the selected path is FILTER Node
                if (!isFilterNodeSelected())
                  return;
                // Reached only for filter nodes, so delete is never offered for tools or
                // containers.
                popupMenu.show (tree, e.getX(), e.getY());
            }
            catch (Exception ex)
            {
                ((LogService) ServiceMgr.getService(
                    "com.pelmelio.service.LogService")).logMessage(ex);
            }
        }

        /**
         * Called when the mouse is clicked.  Used to detect left mouse button
         * click on an executable for execution.
         */
        public void mouseClicked(MouseEvent e) {
            // Right clicks belong to mousePressed and the popup.
            if (SwingUtilities.isRightMouseButton(e)) //popup trigger
                return;
            boolean isEnterKey = false;
            //Find the selected path
            try {
                // The saved view is applied inside this call before any other check. -1 means
                // there is no selection or the path has more than five components.
                int nPathCount = setSelectionPathAndView();
                if (nPathCount == -1)
                    return;
                // A click count above 1 is passed to the action as Enter.
                if (e.getClickCount() == 1)
                    isEnterKey = false;
                else if (e.getClickCount() > 1)
                    isEnterKey = true;
                // This local holds the tree's node path and hides the field of the same name,
                // which holds the rebuilt string path.
                TreePath selPath = tree.getSelectionPath();
                buildContextSensitiveHelp(tree.getSelectionPath());
                // The action runs only when the row closest to the click is the selected row.
                if (!selPath.equals(tree.getClosestPathForLocation(e.getX(), e.getY())))
                  return;
                if (nPathCount == 0)
                  return;
                //clear the predicate string preference
                SpacedProperties sp =
                    (SpacedProperties) ServiceMgr.getService(
                        "com.pelmelio.service.SpacedProperties");
                // The stored predicate string is cleared before any action runs.
                sp.setPreference ("PreferencesDlg_Common_Module_Section",
                                  "PreferencesDlg_Hidden_Section",
                                  "predicateString", "");
                // The rebuilt path's string, such as "[WorkBenchTools, Tool, Container]", is the
                // key into the tree's action map.
                String s = TreeIconWorkBench.this.selPath.toString();
                StringTokenizer st = new StringTokenizer(s, ",");
                // Depth is the comma-separated token count minus 2. The example above has 3
                // tokens, so depth 1; a tool node gives 0 and the root alone gives -1. A name
                // containing a comma would raise the count.
                int iTreeNodeDepth = st.countTokens() - 2;
                int mouseX = e.getX();
                // Clicks in the first 12 pixels never act, which also covers the root, whose
                // threshold would be -8.
                if (mouseX <= 12)
                  return;
                // only act when the click lands right of the node's indentation
                if (mouseX > 12 + 20 * iTreeNodeDepth) {
                    // When no action is stored under the key, the click only updates selection,
                    // view and help.
                    ITCBasicAction a = (ITCBasicAction) tree.getActionMap().get (s);
                    if (null != a)
                        a.actionPerformed(new TCActionEvent(e.getSource (), e.getID(),
                                                          "Tree Icon Workbench Event",
                                                          isEnterKey, s, s));
                    return;
                }
            } catch (Exception ex) {

                ((LogService) ServiceMgr.getService(
                    "com.pelmelio.service.LogService"))
                    .logMessage(ex);
            }
        }

        /**
         * Records the rebuilt path in the field, applies or creates the saved view for executable
         * nodes, and returns the original component count or -1.
         */
        private int setSelectionPathAndView()
        {
            TreeIconWorkBench.this.selPath = tree.getSelectionPath();
            int nPathCount = null == TreeIconWorkBench.this.selPath ? -1 : TreeIconWorkBench.this.selPath.getPathCount();
            // Only paths of one to five components (the root plus four levels) are processed.
            if (nPathCount <= 0 || nPathCount > 5) nPathCount = -1;
            if(nPathCount == -1) return nPathCount;

            ArrayList alPath = new ArrayList(5);

            for( int i = 0 ; i < nPathCount ; i++)
              alPath.add(TreeIconWorkBench.this.selPath.getPathComponent(i).toString());

            // The root's shown text can change through setRootTitle, so a fixed name keeps the
            // saved-view keys and action keys stable.
            alPath.set(0, new String("WorkBenchTools"));

            TreeIconWorkBench.this.selPath = new TreePath (alPath.toArray());

            SavedViewsService savedViewsService = (SavedViewsService) ServiceMgr.getService("com.pelmelio.service.SavedViewsService");
            // Only executable nodes touch saved views; other nodes just update the path field.
            if (isExecutableNodeSelected()) {
                if (isFilterNodeSelected()) {
                    TreePath selPath = tree.getSelectionPath();
                    String filterName = selPath.getLastPathComponent().toString();
                    ArrayList elems = new ArrayList(5);
                    Object[] path = selPath.getPath();
                    for( int i = 0 ; i < selPath.getPathCount(); i++)
                    {
                      // The field path has the same length as the node path here, so index i lines
                      // up in both while filter components are left out.
                      if (!TreeIconWorkBench.this.isThisFilterNode(path[i]))
                         elems.add(TreeIconWorkBench.this.selPath.getPathComponent(i).toString());
                    }
                    String[] selPathNames = (String[])elems.toArray(new String[elems.size()]);
                    TreeIconWorkBench.this.selPath = new TreePath(selPathNames);

                    // The view key comes from the path without the filter, and the filter node's
                    // text names the view to apply.
                    String src = ConvertContextKey.getMdsTableFilterKey (TreeIconWorkBench.this.selPath.toString());
                    savedViewsService.useSelectedView (src, filterName);
                } else {
                    // For an executable non-filter node, an empty view is created under the node's
                    // own key.
                    createEmptyViewOfToolContainer(savedViewsService, TreeIconWorkBench.this.selPath);
                }
            }
            // Component 1 is the tool, also after filter components are removed.
            if(TreeIconWorkBench.this.selPath.getPathCount() > 1)
              TreeIconWorkBench.this.prevSelTool = TreeIconWorkBench.this.selPath.getPathComponent(1).toString();
            // Returns the count from before the filter components were removed.
            return nPathCount;
        }

        private void createEmptyViewOfToolContainer(SavedViewsService savedViewsService, TreePath selPath) {
          String src = ConvertContextKey.getMdsTableFilterKey (selPath.toString());
          savedViewsService.createEmptyView(src);
        }
    }//TIWB_MouseListener

    public final TreePath getSelectedPath () {
        return selPath;
    }

    public final TCXMLTree getTree () {
        return tree;
    }

    public final String getRootTitle () {
        return mftitle;
    }

    public final void setRootTitle (String newtitle) {
        mftitle = newtitle;
        top.setUserObject (newtitle);
    }

    public final DefaultMutableTreeNode getTopNode () {
        return top;
    }

    /**
     * Splits newTitle on "_" and uses the TOOL_NODE, CONTAINER_NODE and SUB_CONTAINER_NODE values
     * as token positions. "T_C_S_x" has 4 tokens and so uses sub-container "S"; "T_C_x" uses none.
     * Fewer than two tokens throw IndexOutOfBoundsException. The filter is looked up by viewName,
     * never by the last token, and if it is not found the selection does not change.
     */
    public void setChildNode (String newTitle, String viewName) {
        StringTokenizer st = new StringTokenizer (newTitle, "_");
        ArrayList nodeNames = new ArrayList ();
        while (st.hasMoreTokens())
            nodeNames.add (st.nextToken ());
        String nodeTool = (String)nodeNames.get (TreeIconWorkBench.TOOL_NODE);
        String nodeContainer = (String)nodeNames.get (TreeIconWorkBench.CONTAINER_NODE);
        String nodeSubContainer = "";
        if (nodeNames.size () == 4)
            nodeSubContainer = (String)nodeNames.get (TreeIconWorkBench.SUB_CONTAINER_NODE);
        DefaultMutableTreeNode filterNode = findNodeInTree (nodeTool, nodeContainer, nodeSubContainer, viewName, TreeIconWorkBench.FILTER_NODE);
        if (filterNode != null) {
          TreePath selectedNode = new TreePath (filterNode.getPath ());
          tree.setSelectionPath (selectedNode);
        }
    }

    /**
     * Does nothing if the filter already exists. Otherwise it chooses the parent level: the tool
     * when container is empty, the sub-container when one is given, and the container in all other
     * cases.
     */
    public void addFilterToTree (TreeIconWorkBench currentTIWB, ViewContextNode vcn) {
        String tool = vcn.getTool ();
        String container = vcn.getContainer ();
        String subContainer = vcn.getSubContainer ();
        String filterName = vcn.getViewName ();
        // test to see if the filter node is already in the tree
        DefaultMutableTreeNode filterNode = findNodeInTree (tool, container, subContainer, filterName, TreeIconWorkBench.FILTER_NODE);
        if (filterNode == null) {
          DefaultMutableTreeNode selectedNode = null;
          int level = TreeIconWorkBench.CONTAINER_NODE;
          if (container.equals (""))
            level = TreeIconWorkBench.TOOL_NODE;
          else
            if (!subContainer.equals (""))
              level = TreeIconWorkBench.SUB_CONTAINER_NODE;
          selectedNode = findNodeInTree (tool, container, subContainer, filterName, level);
          // When the parent is not found, nothing is added.
          if (selectedNode != null)
            addFilterToTree (currentTIWB, selectedNode, filterName);
        }
    }

    private void addFilterToTree (TreeIconWorkBench currentTIWB, DefaultMutableTreeNode selectedNode, String filterName) {
        // The parent comes from this workbench's tree but the insert goes through currentTIWB. The
        // new node is marked as a filter and executable and is not selected.
        currentTIWB.addObject (selectedNode, filterName, false, true, true);
    }

    /**findNodeInTree searches the tree for the node at the specified level.
     */
    public DefaultMutableTreeNode findNodeInTree (String tool, String container, String subContainer, String filterName, int nodeType) {

        // Tool and container names match as substrings, and only filter names must match exactly.
        DefaultMutableTreeNode node = findNode (tree.getTop (), tool, false);
        if (node != null) {
          if (nodeType == TreeIconWorkBench.TOOL_NODE)
            return node;

          DefaultMutableTreeNode lvl2node = null;

          // If container is empty or not found, the else branch looks for the filter directly
          // under the tool.
          if (!container.equals(""))
            lvl2node = findNode (node, container, false);
          if (lvl2node != null) { // search lvl2node for filter name
            if (nodeType == TreeIconWorkBench.CONTAINER_NODE)
              return lvl2node;

            // With no sub-container, the filter is searched directly under the container.
            if (subContainer.equals("")) {// search lvl2node for filter name
              DefaultMutableTreeNode filterNode = findNode (lvl2node, filterName, true);
              if (filterNode != null) {
                if (nodeType == TreeIconWorkBench.FILTER_NODE)
                  return filterNode;
              }
            } else {
              DefaultMutableTreeNode subcontainerNode = findNode (lvl2node, subContainer, false);
              if (subcontainerNode != null) {
                if (nodeType == TreeIconWorkBench.SUB_CONTAINER_NODE)
                  return subcontainerNode;

                DefaultMutableTreeNode filterNode = findNode (subcontainerNode, filterName, true);
                if (filterNode != null) {
                    if (nodeType == TreeIconWorkBench.FILTER_NODE)
                      return filterNode;
                }
              }
            }
          } else { // else search tool level for filter name
              DefaultMutableTreeNode filterNode = findNode (node, filterName, true);
              if (filterNode != null) {
                if (nodeType == TreeIconWorkBench.FILTER_NODE)
                  return filterNode;
              }
          }
        }
        // Returns null when a level is missing or when nodeType names a level the given names
        // never reach, for example SUB_CONTAINER_NODE with an empty subContainer.
        return null;
    }

    /**
     *  Finds the first child DefaultMutableTreeNode by name in the given node.
     *
     *@param  node     Root node
     *@param  nodeName Name of the child node to search for.
     *@param exactMatch If true, then nodeName must match exactly otherwise the match is true if nodeName is a sub-string match.
     *@return          The child node of the given root named nodeName, or null if not found.
     */
    private DefaultMutableTreeNode findNode(DefaultMutableTreeNode node, String nodeName, boolean exactMatch) {
        // Only direct children are searched, in child order. In substring mode the first child
        // whose name contains nodeName wins, so a short name can match a longer sibling.
        String aString;
        DefaultMutableTreeNode resNode = null;
        Enumeration e = node.children();
        while (e.hasMoreElements()) {
            resNode = (DefaultMutableTreeNode) e.nextElement();
            Object userObject = resNode.getUserObject ();
            // TCXMLTree nodes are compared by internal name, and any other node by its user
            // object's text.
            if (userObject instanceof TCXMLTreeNodeUserObject)
              aString = ((TCXMLTreeNodeUserObject)userObject).getNodeInternalName ();
            else
              aString = userObject.toString ();
            if (exactMatch) {
              if (aString.equals (nodeName)) {
                return resNode;
              }
            } else {
              if (aString.indexOf (nodeName) != -1) {
                return resNode;
              }
            }
        }
        return null;
    }

    public void clear () {
        // Removing children directly on the node sends no model events, so the model is reloaded
        // to refresh the view.
        tree.getTop ().removeAllChildren ();
        tree.getTreeModel().reload();
    }

    /**
     *  Remove the currently selected node.
     */
    public void removeCurrentNode () {
        TreePath currentSelection = tree.getSelectionPath ();
        if (currentSelection != null) {
            DefaultMutableTreeNode currentNode =
                    (DefaultMutableTreeNode) (currentSelection.getLastPathComponent ());
            DefaultMutableTreeNode parent = (DefaultMutableTreeNode) (currentNode.getParent ());
            // Only nodes two or more levels below the root are removed; a tool directly under the
            // root is kept and produces a beep.
            if (parent.getParent() != null) {
              tree.getTreeModel().removeNodeFromParent (currentNode);

              // The key is built the same way as in setSelectionPathAndView: the root becomes
              // "WorkBenchTools" and filter components are dropped.
              ArrayList elems = new ArrayList(5);
              Object[] path = currentSelection.getPath();
              for( int i = 0 ; i < currentSelection.getPathCount(); i++)
              {
                if (!isThisFilterNode(path[i]))
                   elems.add(i == 0 ? "WorkBenchTools" : path[i].toString());
              }
              String[] selPath = (String[])elems.toArray(new String[elems.size()]);

              String mdsKey = ConvertContextKey.getMdsTableFilterKey(new TreePath(selPath).toString());
              SavedViewsService svs = (SavedViewsService) ServiceMgr.getService("com.pelmelio.service.SavedViewsService");
              // The view to remove is named by the removed node's text.
              String fileViewKey = currentNode.toString ();
              svs.removeView(mdsKey, fileViewKey);

              // Selecting the parent prepares the synthetic click in the popup handler, which then
              // processes this parent.
              tree.setSelectionPath (currentSelection.getParentPath());
              tree.fireTreeCollapsed (currentSelection);
              return;
            }
        }
        // Either there was no selection, or the selected node cannot be removed.
        Toolkit.getDefaultToolkit ().beep ();
    }

    /**
     * Uses child.toString() as both the shown and the internal name. A null parent means the top
     * node, and the child is appended as the last child.
     */
    public DefaultMutableTreeNode addObject (DefaultMutableTreeNode parent, Object child, boolean shouldBeVisible, boolean isFilterNode, boolean isExecutable) {
        String childname = child.toString ();
        TCXMLTreeNodeUserObject treeNodeName = new TCXMLTreeNodeUserObject (childname, childname, isFilterNode, isExecutable);
        DefaultMutableTreeNode childNode = new TCXMLTreeNode (treeNodeName);

        if (parent == null)
            parent = top;

        tree.getTreeModel().insertNodeInto(childNode, parent, parent.getChildCount());

        //Make sure the user can see the newly added node
        if (shouldBeVisible) {
            TreePath treePath = new TreePath (childNode.getPath ());
            tree.setSelectionPath (treePath);
        }
        return childNode;
    }

    private boolean isFilterNodeSelected()
    {
      // Needs a current selection and tests only its last node.
      Object[] path = tree.getSelectionPath().getPath();
      return isThisFilterNode(path[path.length - 1]);
    }

    private boolean isThisFilterNode(Object obj) {
      boolean filterNode = false;
      TCXMLTreeNodeUserObject userObj = null;
      try {
        // A node that is not a TCXMLTreeNode is logged and counted as not a filter.
        userObj = (TCXMLTreeNodeUserObject)((TCXMLTreeNode) obj).getUserObject();
      } catch (ClassCastException ex) {
            String msg = new StringBuffer().append("TCXMLTree contains a non TCXMLTreeNode")
                    .append(" Type is ")
                    .append(obj.getClass().getName()).toString();
            logException(new Exception (msg, ex));
      } catch (Exception ex) {
            logException(ex);
      }
      if (null != userObj)
        if (userObj.isFilterNode ())
          filterNode = true;
      return filterNode;
    }

    private boolean isExecutableNodeSelected()
    {
      Object[] path = tree.getSelectionPath().getPath();
      return isThisExecutableNode(path[path.length - 1]);
    }

    private boolean isThisExecutableNode(Object obj) {
      boolean executableNode = false;
      TCXMLTreeNodeUserObject userObj = null;
      try {
        // A node that is not a TCXMLTreeNode is logged and counted as not executable.
        userObj = (TCXMLTreeNodeUserObject)((TCXMLTreeNode) obj).getUserObject();
      } catch (ClassCastException ex) {
            String msg = new StringBuffer().append("TCXMLTree contains a non TCXMLTreeNode")
                    .append(" Type is ")
                    .append(obj.getClass().getName()).toString();
            logException(new Exception (msg, ex));
      } catch (Exception ex) {
            logException(ex);
      }
      if (null != userObj)
        if (userObj.isExecutable ())
          executableNode = true;
      return executableNode;
    }

    private static void logException(Exception ex) {
        ((LogService) ServiceMgr.getService("com.pelmelio.service.LogService")).logMessage(ex);
    }
}
