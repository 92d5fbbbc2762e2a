package com.pelmelio.spacenet.ui.actions.account;

import com.pelmelio.service.Context;
import com.pelmelio.service.LogService;
import com.pelmelio.service.ServiceMgr;
import com.pelmelio.service.SpacedProperties;
import com.pelmelio.spacenet.dispatch.DispatcherFactory;
import com.pelmelio.spacenet.mgmt.SNAccountObject;
import com.pelmelio.spacenet.ui.SNAccountDlg;
import com.pelmelio.spacenet.util.SNUserLoginDataNode;
import com.pelmelio.ui.ResourceManager;
import com.pelmelio.ui.action.CustomMenuButtonAction;
import com.pelmelio.util.UserLoginDataNode;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.JOptionPane;

/**
 * The Create Account menu button action.
 */
public class CreateAccountMenuButtonAction extends CustomMenuButtonAction {
	/**
	 * The Serial version ID.
	 */
	private static final long serialVersionUID = -8765643166142884448L;

	/**
	 * CreateAccountMenuButtonAction constructor.
	 */
	public CreateAccountMenuButtonAction() {
		super();
	}

	/**
	 * CreateAccountMenuButtonAction constructor.
	 *
	 * @param  name  The string value for the action name.
	 */
	public CreateAccountMenuButtonAction(String name) {
		super(name);
	}

	/**
	 * CreateAccountMenuButtonAction constructor.
	 *
	 * @param  name  The string value for the action name.
	 * @param  icon  The Icon object for the button icon.
	 */
	public CreateAccountMenuButtonAction(String name, Icon icon) {
		super(name, icon);
	}

	/*(non-Javadoc)
	 * @see com.pelmelio.ui.action.CustomMenuButtonAction#actionPerformed(java.awt.event.ActionEvent)
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		// A null event is treated as a caller error and stops the action before any privilege
		// check or dialog.
		if (null == e) {
			// bogus event, throw exception
			throw new IllegalStateException("Event can not be null!");
		}
		
		createAnAccount();
	}
	
	/**
	 * This method collects data to kick off the create account dialog.
	 */
	private void createAnAccount() {
		// we have to check to make sure that the current logged in account is a superuser
		UserLoginDataNode lDataNode = SpacedProperties.getCurrentUserLoginDataNode();
		// Defaults to false so that a missing login node, or one that is not an
		// SNUserLoginDataNode, is handled as a non-superuser and gets the privilege message.
		boolean isSuperUser = false;
		if (null != lDataNode && lDataNode instanceof SNUserLoginDataNode) {
			SNAccountObject ownerAccObj = ((SNUserLoginDataNode)lDataNode).getSNAccountObject();
			isSuperUser = ownerAccObj.isSuperUser();
		}
		// Only superusers may go on; everyone else sees an information message and no dialog is
		// opened.
		if (!isSuperUser) {
			JOptionPane.showMessageDialog(Context.getClientFrame(),
										  ResourceManager.getString("Error.Unable_To_Create_Account"),
										  ResourceManager.getString("Error.Insufficient_Privilege"),
										  JOptionPane.INFORMATION_MESSAGE);
			return;
		}
		
		// if we get this far, then things look pretty good
		List newAccountNumArray = createDataObject(contextData);

		// now that we've got the data from the context, we can do stuff
		SNAccountDlg snad = new SNAccountDlg(Context.getClientFrame(), null, (ArrayList)newAccountNumArray);
		// The dialog is sized with pack() before it is shown.
		snad.pack();
		snad.setVisible(true);
	}
	
	/**
	 * Create a list of SNAccountObjects from the context data.
	 *
	 * @param  pContextData  data from the context
	 * @return a list of SNAccountObjects
	 */
	protected List createDataObject(List pContextData) {
		List accountList = new ArrayList();
		// With no context data, the failure is logged and an empty list is returned instead of
		// throwing, so the dialog still opens, with no accounts.
		if (pContextData == null) {
			LogService logService = (LogService)ServiceMgr.getService("com.pelmelio.service.LogService");
			logService.logMessage("createDataObject--> context table data is NULL", 2);
			return accountList;
		}

		// These values are overwritten for every row, so each SNAccountObject is built from its
		// own row only; the description is never read from the row and stays null.
		Long newAccountID = new Long(-1);
		String newAccountName = null;
		String newAccountDescription = null;
		String newAccountEmail = null;
		boolean newAccountIsSuperUser = false;
		boolean newAccountHasPrivFil = false;
		boolean newAccountHasPrivGrp = false;
		boolean newAccountHasPrivPol = false;
		boolean newAccountHasPrivAgt = false;
		boolean newAccountHasPrivPro = false;
		boolean newAccountNotifyAgt = false;
		boolean newAccountNotifyDrv = false;
		boolean newAccountNotifyVol = false;

		// first extract the account data of the rows selected
		for (int i = 0; i < pContextData.size(); ++i) {
			Object contextRow = pContextData.get(i);
			// Rows that are not Vectors are skipped silently, so the returned list can be shorter
			// than the context data.
			if (contextRow instanceof Vector) {
				// at this point we have a row of data
				// we can then index into the data based on the account table fields
				Vector accountDataVector = (Vector)contextRow;
				String tableName = DispatcherFactory.ACCOUNT_TABLE_NAME;
								
				// Columns are looked up by name in the account table layout, so the row order must
				// match that table's columns.
				Object ownerColumnStringNumber = accountDataVector.get(getColIndex(tableName, "acc_id"));
				// The id is parsed from the cell's text, so a value such as "42" or the Long 42
				// both give 42; non-numeric text throws NumberFormatException.
				newAccountID = new Long(ownerColumnStringNumber.toString());
				newAccountName = (String)accountDataVector.get(getColIndex(tableName, "acc_name"));
				newAccountEmail = (String)accountDataVector.get(getColIndex(tableName, "acc_email"));
				// Only the exact text "Y" counts as set; "y", "N", "yes" or a null cell (which
				// String.valueOf turns into "null") all give false.
				if (String.valueOf(accountDataVector.get(getColIndex(tableName, "acc_super"))).equals("Y"))
					newAccountIsSuperUser = true;
				else
					newAccountIsSuperUser = false;

				if (String.valueOf(accountDataVector.get(getColIndex(tableName, "acc_priv_fil"))).equals("Y"))
					newAccountHasPrivFil = true;
				else
					newAccountHasPrivFil = false;

				if (String.valueOf(accountDataVector.get(getColIndex(tableName, "acc_priv_grp"))).equals("Y"))
					newAccountHasPrivGrp = true;
				else
					newAccountHasPrivGrp = false;

				if (String.valueOf(accountDataVector.get(getColIndex(tableName, "acc_priv_pol"))).equals("Y"))
					newAccountHasPrivPol = true;
				else
					newAccountHasPrivPol = false;

				if (String.valueOf(accountDataVector.get(getColIndex(tableName, "acc_priv_agt"))).equals("Y"))
					newAccountHasPrivAgt = true;
				else
					newAccountHasPrivAgt = false;

				if (String.valueOf(accountDataVector.get(getColIndex(tableName, "acc_priv_pro"))).equals("Y"))
					newAccountHasPrivPro = true;
				else
					newAccountHasPrivPro = false;

				if (String.valueOf(accountDataVector.get(getColIndex(tableName, "acc_notify_agent"))).equals("Y"))
					newAccountNotifyAgt = true;
				else
					newAccountNotifyAgt = false;

				if (String.valueOf(accountDataVector.get(getColIndex(tableName, "acc_notify_drive"))).equals("Y"))
					newAccountNotifyDrv = true;
				else
					newAccountNotifyDrv = false;

				if (String.valueOf(accountDataVector.get(getColIndex(tableName, "acc_notify_volume"))).equals("Y"))
					newAccountNotifyVol = true;
				else
					newAccountNotifyVol = false;

				// The constructor takes the privileges in the order agent, group, policy, pro,
				// file, which differs from the order they are read above, so keep the two in step
				// when adding a flag.
				accountList.add(new SNAccountObject(newAccountID.longValue(),
													newAccountName,
													newAccountDescription,
													newAccountEmail,
													newAccountIsSuperUser,
													newAccountHasPrivAgt,
													newAccountHasPrivGrp,
													newAccountHasPrivPol,
													newAccountHasPrivPro,
													newAccountHasPrivFil,
													newAccountNotifyAgt,
													newAccountNotifyDrv,
													newAccountNotifyVol));
			}
		}

		return accountList;
	}
}
