/*
 * Shows a single-selection list of systems, each entry a "name:port" string held in a String array
 * inside SystemListModel. Calling refreshSystemInfo replaces that array, either from the ordered
 * list in the SpacedProperties service or from the caller's array, and then fires a contents
 * change. When that happens, SystemListDataListener pushes the still-selected entry into Context.
 * SystemListSelectionListener also publishes each new selection, and when the selection is cleared
 * it empties the workbench tree and the workspace tabs and moves nodes from connection status 0 to
 * 1. The custom list UI lets a click below the last row clear the selection, which starts that
 * same cleanup.
 */
package com.pelmelio.ui;

import com.pelmelio.event.MouseClickEventAdapter;
import com.pelmelio.service.Context;
import com.pelmelio.service.LogService;
import com.pelmelio.service.ServiceMgr;
import com.pelmelio.service.SpacedProperties;
import com.pelmelio.ui.action.SystemListMouseListener;
import com.pelmelio.util.UserLoginDataNode;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.MouseEvent;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import javax.swing.AbstractListModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListSelectionModel;
import javax.swing.border.LineBorder;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.MouseInputAdapter;
import javax.swing.event.MouseInputListener;
import javax.swing.plaf.basic.BasicListUI;

/**
 * A JList for displaying and selecting the set of systems
 *
 */
public final class SystemJList extends JList {
	/** String statics - see resources bundle */
	private static final String ONLINE_TEXT = ResourceManager.getString( "Online");
	private static final String OFFLINE_TEXT = ResourceManager.getString( "Offline");
	private static final String NOT_RESPONDING = ResourceManager.getString(	"Error.Not_Responding");
	private static final String UNKNOWN = ResourceManager.getString( "Error.Unknown");

	/** Image statics */
	private static final ImageIcon ONLINE_ICON = new ImageIcon(
			SystemJList.class.getResource("/com/pelmelio/ui/image/WorkstationOnline12.gif"));

	private static final ImageIcon OFFLINE_ICON = new ImageIcon(
			SystemJList.class.getResource("/com/pelmelio/ui/image/WorkstationOffline12.gif"));

	private static final ImageIcon NOT_RESPONDING_ICON = new ImageIcon(
			SystemJList.class.getResource("/com/pelmelio/ui/image/WorkstationDisabled12.gif"));

	private static final ImageIcon UNKNOWN_ICON = new ImageIcon(
			SystemJList.class.getResource("/com/pelmelio/ui/image/WorkstationUnknown12.gif"));

	/** Drawing dimensions */
	private static final int CELL_HEIGHT = 20;

	/** System data */
	private SystemListModel dataModel = new SystemListModel();

	/**
	 * Constructor
	 */
	public SystemJList() {
		// The list must show this same SystemListModel, because refreshSystemInfo updates
		// dataModel directly. The data listener added below also goes onto it through getModel.
		setModel( dataModel );

		setFixedCellHeight( CELL_HEIGHT );

		setSelectionMode( ListSelectionModel.SINGLE_SELECTION );

		setBorder( new LineBorder( Color.black ));

		setCellRenderer( new SystemListCellRenderer());

		SystemListMouseListener mouseListener = new SystemListMouseListener();

		new MouseClickEventAdapter( this, mouseListener );

		getModel().addListDataListener( new SystemListDataListener());

		getSelectionModel().addListSelectionListener( new SystemListSelectionListener());

		// Installing SystemListUI replaces the default mouse handler with
		// SystemListMouseInputHandler. Selection therefore changes only on a completed click, not
		// on press or drag.
		setUI( new SystemListUI());
	}

	/**
	 * Answer the selected system
	 * @return The selected system
	 */
	public String getSelectedSystem() {
		// The shown value is the model's "name:port" string. Null means nothing is selected.
		return getSelectedIndex() != -1 ? getSelectedValue().toString() : null;
	}

	/**
	 * Update system list using available systems
	 */
	public void refreshSystemInfo() {
		dataModel.updateInfo();
	}

	/**
	 * Refresh system list given the passed systems
	 * @param systemNames String[] Systems to refresh
	 */
	public void refreshSystemInfo(String[] systemNames) {
		dataModel.updateInfo( systemNames );
	}

	/**
	 * Both overloads throw because the JList versions would install a different model, and
	 * dataModel would no longer be what the list shows. Contents must change through
	 * refreshSystemInfo instead.
	 */
	public void setListData(Object[] listData) { throw new UnsupportedOperationException(); }
	public void setListData(Vector listData)   { throw new UnsupportedOperationException(); }

	/**
	 * System list model
	 *
	 */
	public class SystemListModel extends AbstractListModel {
		/**
		 * Stays null until the first updateInfo. Until then getSize reports 0 and getElementAt
		 * returns null.
		 */
		private String[] systems;

		private SystemListModel() { }

		private void updateInfo() {
			SpacedProperties spacedProperties = ( SpacedProperties )ServiceMgr.getService( "com.pelmelio.service.SpacedProperties" );

			updateInfo( spacedProperties.getOrderedSystemList());
		}

		private void updateInfo( String[] systems ) {
			// The caller's array is kept as given, and it must not be null because its length is
			// read next.
			this.systems = systems;

			// An empty list, or one too short to hold the selected index, leaves nothing to
			// select, so the selection is dropped. The selection listener then clears the
			// workspace and marks online nodes offline.
			if( systems.length == 0 || getSelectedIndex() >= systems.length ) {
				getSelectionModel().clearSelection();
			}

			// Listeners, including SystemListDataListener, run during this call, so Context sees
			// the current selection only after the new array is stored.
			fireContentsChanged( this, 0, systems.length );

		 	SystemJList.this.revalidate();
			SystemJList.this.repaint();
		}

		public int getSize() {
			return systems != null ? systems.length : 0;
		}

		public Object getElementAt(int index) {
			if( systems == null ) {
				return null;
			}

			// An index past the end returns the last entry instead of throwing. Example: with 3
			// systems, index 5 gives systems[2].
			return systems.length <= index ? systems[systems.length - 1] : systems[index];
		}
	}

	/**
	 * Cell renderer that draws systems with server state icon
	 *
	 */
	private class SystemListCellRenderer extends DefaultListCellRenderer {
		/**
		 * @see javax.swing.ListCellRenderer#getListCellRendererComponent(javax.swing.JList, java.lang.Object, int, boolean, boolean)
		 */
		public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
			// The superclass sets the text from value.toString() and applies the selection
			// colours, and returns this renderer as the label.
			JLabel label = ( JLabel )super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus );

			String systemAndPort = value.toString();
			String[] tokens = systemAndPort.split(":");
			// Each entry must hold a colon followed by an integer. Example: "alpha:8080" splits
			// into "alpha" and 8080, which are used to look up the login node.
			UserLoginDataNode userLoginDataNode = ( UserLoginDataNode )SpacedProperties.getUserLoginDataNode(tokens[0], Integer.parseInt( tokens[1]));

			String toolTipText = null;
			ImageIcon imageIcon = null;

			if( userLoginDataNode != null ) {
				// based off connection status assign icon
				switch( userLoginDataNode.getConnectionStatus() ) {
					// Connection statuses 0 to 3 each pick an icon and tooltip. Any other status
					// leaves both null, so the cell is drawn with no icon.
					case 0:
						imageIcon = ONLINE_ICON;
						toolTipText = ONLINE_TEXT;
						break;

					case 1:
						imageIcon = OFFLINE_ICON;
						toolTipText = OFFLINE_TEXT;
						break;

					case 2:
						imageIcon = NOT_RESPONDING_ICON;
						toolTipText = NOT_RESPONDING;
						break;

					case 3:
						imageIcon = UNKNOWN_ICON;
						toolTipText = UNKNOWN;
						break;

					default:
						break;
				}
			}
			else {   // bad system - we have no user login data node
				// A system with no login node is logged at level 2 and drawn as not responding.
				LogService logService = ( LogService )( Object )ServiceMgr.getService( "com.pelmelio.service.LogService" );
				logService.logMessage( "Attempting to render non-existent system: " + systemAndPort, 2 );
				imageIcon = NOT_RESPONDING_ICON;
				toolTipText = NOT_RESPONDING;
			}

			// Both values are set even when null, because the one renderer label is reused for
			// every cell and would otherwise keep the previous cell's icon and tooltip.
			label.setIcon( imageIcon );
			label.setToolTipText( toolTipText );

			return label;
		}
	}

	/**
	 * Selection listener that updates framework with selected system
	 *
	 */
	private class SystemListSelectionListener implements ListSelectionListener {
		/**
		 * @see javax.swing.event.ListSelectionListener#valueChanged(javax.swing.event.ListSelectionEvent)
		 */
		public void valueChanged(ListSelectionEvent e) {

			if( getSelectedSystem() != null ) {
				Context.setSelectedSystemName( getSelectedSystem() );
			}
			else {	// workspace can be affected as well
				// Passing null removes the workbench tree reference as well as its display.
				Context.getClientFrameInterface().fillInWorkBenchToolTreePanel( null );

				Context.getClientFrameInterface().getWorkspaceTabPane().removeAll();

				// clean up user login data
				SpacedProperties spacedProperties = ( SpacedProperties )ServiceMgr.getService( "com.pelmelio.service.SpacedProperties" );

				Map map = spacedProperties.getUserLoginDataNodeMap();
				Iterator it = map.values().iterator();

				// Every node with status 0 is set to 1, which the renderer draws as offline. Nodes
				// with other statuses, and null values, are left as they are.
				while( it.hasNext() ) {
					UserLoginDataNode userLoginDataNode = ( UserLoginDataNode )it.next();

					if( userLoginDataNode != null && userLoginDataNode.getConnectionStatus() == 0 ) {
						userLoginDataNode.setConnectionStatus( 1 );
					}
				}
			}
		}
	}

	/**
	 * Data listener that updates framework with selected system
	 *
	 */
	private class SystemListDataListener implements ListDataListener {
		public void intervalAdded(ListDataEvent e) { }
		public void intervalRemoved(ListDataEvent e) { }

		/**
		 * @see javax.swing.event.ListDataListener#contentsChanged(javax.swing.event.ListDataEvent)
		 */
		public void contentsChanged(ListDataEvent e) {
			// After a refresh, the same index can hold a different system. Example: index 1 stays
			// selected while the array changes, so the new name at index 1 is republished.
			if( getSelectedSystem() != null ) {
				Context.setSelectedSystemName( getSelectedSystem() );
			}
		}
	}

	/**
	 * List UI to handle mouse clicks and clear the selection
	 *
	 */
	private class SystemListUI extends javax.swing.plaf.basic.BasicListUI {
		protected MouseInputListener createMouseInputListener() { return new SystemListMouseInputHandler(); }

		public class SystemListMouseInputHandler extends MouseInputAdapter {
		    public void mouseClicked(MouseEvent evt) {
		        int index = SystemListUI.this.convertYToRow( evt.getY() );

		        int size = getModel().getSize();
		        // A row outside 0..size-1 means the click missed every entry, so the selection is
		        // cleared and the selection listener's cleanup runs.
		        if( index >= size || index < 0 ) {
		        	getSelectionModel().clearSelection();
		        }
		        else {
		        	setSelectedIndex( index );
		        }
		    }
		}
	}
}
