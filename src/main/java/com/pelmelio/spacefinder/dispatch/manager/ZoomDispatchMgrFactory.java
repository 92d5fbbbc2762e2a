/*
 * Maps a dispatcher name to a newly created zoom dispatch manager. Names are matched exactly and
 * case-sensitively, in a fixed chain of comparisons. Several names share one manager class, such
 * as the three HSM-OCDS names. A null name raises IllegalArgumentException, and an unknown name
 * yields null. Each call builds a fresh manager, so callers share no state through the factory.
 */
package com.pelmelio.spacefinder.dispatch.manager;

import com.pelmelio.dispatch.IZoomDispatchMgr;
import com.pelmelio.dispatch.IZoomDispatchMgrFactory;

public class ZoomDispatchMgrFactory implements IZoomDispatchMgrFactory {

  /**
   * Returns the zoom dispatch manager for the given name, or null if the name
   * is unknown.
   */
  public IZoomDispatchMgr getDispatcher(String aDispatcherName) {
    IZoomDispatchMgr iDispathMgr = null;
    // Each branch assigns a DispatchManagerBase subclass; the later assignment to the interface
    // type compiles because the base is assignable to IZoomDispatchMgr.
    DispatchManagerBase base = null;

    // Null is rejected up front because equals is called on the name in each branch below.
    if (null == aDispatcherName)
      throw new IllegalArgumentException("aDispatcherName cannot be null");

    // This name and SFinder_Zoom_Volume both create the same volume zoom manager.
    if (aDispatcherName.equals("SFinder_Detail")) {
      base = new SFZoomVolumeDispatchMgr();
    } else if (aDispatcherName.equals("SFinder_Pool-Utilization")) {
      base = new SFPoolUtilizationDispatchMgr();
    } else if (aDispatcherName.equals("SFinder_Zoom_Volume")) {
      base = new SFZoomVolumeDispatchMgr();
    } else if (aDispatcherName.equals("DFinder_Pool-Utilization")) {
      // DFinder_Pool-Utilization and Dataset-Pools both produce DFPoolUtilizationDispatchMgr.
      base = new DFPoolUtilizationDispatchMgr();
    } else if (aDispatcherName.equals("TRecall_Activity_Activity_Daily")) {
      base = new TRecallHSMActivityDailyDispatchMgr();
    } else if (aDispatcherName.equals("TRecall_Activity_Activity_Monthly")) {
      // The monthly activity view gets the manager that zooms a selected month into its days.
      base = new TRecallHSMMonthlyDispatchMgr();
    } else if (aDispatcherName.equals("TRecall_Activity_Activity_Daily_Dataset")) {
      base = new TRecallHSMActivityDatasetDispatchMgr();
    } else if (aDispatcherName.equals("TRecall_Activity_Activity_Error")) {
      base = new TRecallHSMActivityErrorDispatchMgr();
    } else if (aDispatcherName.equals("TRecall_Activity_Activity_Hour")) {
      base = new TRecallHSMActivityHourDispatchMgr();
    } else if (aDispatcherName.equals("TRecall_Activity_Activity_Job")) {
      base = new TRecallHSMActivityJobDispatchMgr();
    } else if (aDispatcherName.equals("TRecall_Activity_Activity_Logical-Pool")) {
      base = new TRecallHSMActivityLogicalPoolDispatchMgr();
    } else if (aDispatcherName.equals("TRecall_Activity_Thrashing_Datasets")) {
      // The two thrashing names chain: the datasets manager zooms into recall days, and the days
      // manager zooms into recall activity.
      base = new TRecallThrashingDatasetsDispatchMgr();
    } else if (aDispatcherName.equals("TRecall_BCDS_Detail-Backup")) {
      base = new TRecallBackupDispatchMgr();
    } else if (aDispatcherName.equals("TRecall_Activity_Thrashing_Days")) {
      base = new TRecallThrashingDaysDispatchMgr();
    } else if (aDispatcherName.equals("TFinder_RMM_Volumes")) {
      base = new TFinderRMMZoomVolumeDispatchMgr();
    } else if (aDispatcherName.equals("TFinder_CAOne_Volumes")) {
      base = new TFinderCAOneZoomVolumeDispatchMgr();
    } else if (aDispatcherName.equals("TFinder_TLMS_Volumes")) {
      base = new TFinderTLMSZoomVolumeDispatchMgr();
    } else if (aDispatcherName.equals("TFinder_RMM_HSM-OCDS")) {
      // The RMM, CAOne and TLMS HSM-OCDS names all share TFinderHSMZoomVolumeDispatchMgr.
      base = new TFinderHSMZoomVolumeDispatchMgr();
    } else if (aDispatcherName.equals("TFinder_CAOne_HSM-OCDS")) {
      base = new TFinderHSMZoomVolumeDispatchMgr();
    } else if (aDispatcherName.equals("TFinder_TLMS_HSM-OCDS")) {
      base = new TFinderHSMZoomVolumeDispatchMgr();
    } else if (aDispatcherName.equals("Dataset-Pools")) {
      base = new DFPoolUtilizationDispatchMgr();
    } else if (aDispatcherName.equals("TFinder_Volume-Pools")) {
      // TFinder_Volume-Pools reuses the same manager class as SFinder_Pool-Utilization.
      base = new SFPoolUtilizationDispatchMgr();
    }

    // If no name matched, base is still null here, so null is returned.
    iDispathMgr = base;

    return iDispathMgr;
  }

}
