/*
 * Declares what each module's system driver provides: connection and selection setup, view and
 * menu refreshes, saving preferences and systems, popup menu items for systems, size units,
 * credentials, licensed features and date formatting. ModuleFactory creates one implementation per
 * factory from the module jar and caches it. HyperlinkAction.getDispatcher goes from the selected
 * system to this driver and then to its module factory.
 */
package com.pelmelio.modules;

import com.pelmelio.security.IUserCredential;
import com.pelmelio.ui.IFeatureTeaserInfo;
import com.pelmelio.ui.TreeIconWorkBench;
import com.pelmelio.ui.config.IConfigureSystemsDialog;
import com.pelmelio.util.SelectedSystemInfo;

import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.swing.JPopupMenu;

/*--------------------------------------------------------------------
 *  MODULES INTERFACE
 *--------------------------------------------------------------------*/
public interface IModuleSystemDriver 
{
	void initConnect();
	void initSelection();
	void updateMenu();
	void updateViews();
	void updateViews(boolean requestTreeModelItemTree, boolean reqeuestTableDataUpdate);
	void updateAllViews();
	void updateViews(String selectedSystem, String selectedIconPath);
	void updateViews(String selectedSystem, String selectedIconPath, boolean requestTreeModelItemTree, boolean reqeuestTableDataUpdate);
	void exportTable();
	void refreshDisplay();
	void refreshSystem();
	void clearWorkSpaceTabbedPane();
	void stopAllActiveRequests();
	public IConfigureSystemsDialog viewConfigureSystemDialog();
	public void viewSelectDatabaseDialog(String systemName);
	public void convertFromOldPreferencesFormat();
	public String getSelectedTreeIconPath();
	public TreeIconWorkBench getTreeIconWorkBench();
	public void loadModuleServices();
	public boolean store();
	public boolean savePreferences();
	public boolean saveSystems();
	public boolean isMyManagedSystem(String systemName);
	public void appendSystemPopupMenuItem(JPopupMenu popupMenu);
	public void removeSystemPopupMenuItem(JPopupMenu popupMenu);
	/**
	 * The returned name is passed to ModuleMgr.getModuleFactory, so it must be a name that method
	 * accepts.
	 */
	public String getModuleName();
	public String getModulePreferenceName();
	public double getKbSize();
	public double getMbSize();
	public double getGbSize();
	public int getByteCalculationMethodIndex();
	public List getNonTreeViewFilterData();
	public IUserCredential getUserCredential();
	public boolean supportsRMIStreaming();
	public boolean shouldCheckFetchWarning();
	public long getFetchWarningNumber();
	/**
	 * A setter and getter pair for the same SelectedSystemInfo.
	 */
	void setSelectedSystemInfo(SelectedSystemInfo si);
	SelectedSystemInfo getSelectedSystemInfo();
	Map getSystemInfoPropertyMap();
	ILicenseableFeatures getLicenseableFeatures();
	String convertToDisplayDateFormat(Date datetoconvert);
	String convertToDisplayDateTimeFormat(Date datetoconvert);
	String convertDisplayDateTimeFormatToGMTFormat(Date convertDate);
	String convertDisplayDateFormatToGMTFormat(Date convertDate);
	/**
	 * Declared to throw plain Exception, so every caller must catch or propagate it.
	 */
	void checkModulePreferenceItem(String key, String value, String modulename, int group) throws Exception;
	/**
	 * The layout of the rows and columns in this array is set by each implementation, not by this
	 * interface.
	 */
	String[][] getFilterStringPanelOperator();
	void loadFeatureTeaser(ILicenseableFeatures features,
			IFeatureTeaserInfo tInfo);
}
