/*
 * Maps a dispatcher name string to a newly constructed dispatcher, with no caching and no fields
 * of its own. The six SFinder names and "GetHistory" are built directly. Every DFinder, TFinder
 * and TRecall name first asks UIUtilities.isLicensedFeature about one licensable feature, and the
 * method returns null when that check fails. A name that matches nothing is logged as a warning
 * and also yields null, so callers must handle null either way. Several names can share one
 * dispatcher class, and only the single-argument overload works; the other two always throw
 * UnsupportedOperationException.
 */
package com.pelmelio.spacefinder.dispatch;

import com.pelmelio.dispatch.IDispatcher;
import com.pelmelio.dispatch.IDispatcherFactory;
import com.pelmelio.dispatch.ISimpleObjectDispatcher;
import com.pelmelio.service.LogService;
import com.pelmelio.service.ServiceMgr;
import com.pelmelio.spacefinder.ui.LicenseableFeaturesEnum;
import com.pelmelio.spacefinder.ui.SFFeatureTeaserInfo;
import com.pelmelio.util.UIUtilities;

import java.util.List;

/**
 * @see com.pelmelio.dispatch.IDispatcherFactory
 */
public class DispatcherFactory implements IDispatcherFactory {

    /**
     * Construct DispatcherFactory.
     */
    public DispatcherFactory() {
        // The factory keeps no state, so one instance can serve any number of lookups and every
        // successful call hands back a separate dispatcher.
        super();
    }

    /**
     * {@inheritDoc}
     */
    public IDispatcher getDispatcher(String aDispatcherName) {

        // This check must come before the first equals call, which is made on aDispatcherName
        // itself; without it a null name would fail there with a NullPointerException instead of
        // this explicit IllegalArgumentException.
        if (null == aDispatcherName) {
            throw new IllegalArgumentException("aDispatcherName cannot be null");
        }

        // Stays null unless a branch matches, which is how the unknown-name path ends up returning
        // null after logging.
        SFDispatcherBase dispatcherObject = null;

        // Matching uses String.equals, so it is exact and case sensitive; for example
        // "sfinder_detail_filter" matches no branch and falls through to the warning.
        if (aDispatcherName.equals("SFinder_Detail_Filter")) {

            // The SFinder names carry no license check, so they always produce a dispatcher; its
            // superclass constructor builds the RMI request from getRequestName() before the
            // subclass sets its default table name.
            dispatcherObject = new SFinderDetailDispatcher();

        } else if (aDispatcherName.equals("SFinder_Esoteric_Filter")) {

            dispatcherObject = new SFinderEsotericDispatcher();

        } else if (aDispatcherName.equals("SFinder_Short-List_Filter")) {

            dispatcherObject = new SFinderShortListDispatcher();

        } else if (aDispatcherName.equals("SFinder_Inventory_Filter")) {

            dispatcherObject = new SFinderInventoryDispatcher();

        } else if (aDispatcherName.equals("SFinder_Response_Filter")) {

            dispatcherObject = new SFinderResponseDispatcher();

        } else if (aDispatcherName.equals("SFinder_Logical-Pools_Filter")) {

            dispatcherObject = new SFinderPoolUtilizationDispatcher();

        } else if (aDispatcherName.equals("DFinder_Detail_Filter")) {

            // When the Datasets license check fails the method returns at once and no dispatcher
            // is created; the caller sees null just as for an unknown name, but only the
            // unknown-name path logs from this method.
            if (!(UIUtilities.isLicensedFeature(LicenseableFeaturesEnum.MAINFRAME_DATASETS,
                    "User not licensed for Datasets feature. Exiting " +
                            "Datasets execute dispatcher event.", SFFeatureTeaserInfo.DATASETS_INFO))) {
                return null;
            }

            dispatcherObject = new DFinderDetailDispatcher();

        } else if (aDispatcherName.equals("DFinder_Threshold_Filter")) {

            if (!(UIUtilities.isLicensedFeature(LicenseableFeaturesEnum.MAINFRAME_DATASETS,
                    "User not licensed for Datasets feature. Exiting " +
                            "Datasets execute dispatcher event.", SFFeatureTeaserInfo.DATASETS_INFO))) {
                return null;
            }

            dispatcherObject = new DFinderThresholdDispatcher();

        } else if (aDispatcherName.equals("DFinder_Logical-Pool_Filter")) {

            if (!(UIUtilities.isLicensedFeature(LicenseableFeaturesEnum.MAINFRAME_DATASETS,
                    "User not licensed for Datasets feature. Exiting " +
                            "Datasets execute dispatcher event.", SFFeatureTeaserInfo.DATASETS_INFO))) {
                return null;
            }

            dispatcherObject = new DFinderLogicalPoolDispatcher();

        } else if (aDispatcherName.equals("DFinder_Candidate_Filter")) {

            if (!(UIUtilities.isLicensedFeature(LicenseableFeaturesEnum.MAINFRAME_DATASETS,
                    "User not licensed for Datasets Feature. Exiting " +
                            "Datasets execute dispatcher event.", SFFeatureTeaserInfo.DATASETS_INFO))) {
                return null;
            }

            dispatcherObject = new DFinderCandidateDispatcher();

        } else if (aDispatcherName.equals("DFinder_Logical-Pools_Filter")) {

            // This branch checks MAINFRAME_LOGICAL_POOLS rather than MAINFRAME_DATASETS, so a user
            // licensed only for Datasets still gets null for "DFinder_Logical-Pools_Filter" while
            // "DFinder_Logical-Pool_Filter" above succeeds.
            if (!(UIUtilities.isLicensedFeature(LicenseableFeaturesEnum.MAINFRAME_LOGICAL_POOLS,
                    "User not licensed for Logical Pools Feature. Exiting " +
                            "Logical Pools execute dispatcher event.", SFFeatureTeaserInfo.LOGICAL_POOLS_INFO))) {
                return null;
            }

            dispatcherObject = new DFinderPoolUtilizationDispatcher();

        } else if (aDispatcherName.equals("DFinder_Multi-Volume_Filter")) {

            if (!(UIUtilities.isLicensedFeature(LicenseableFeaturesEnum.MAINFRAME_DATASETS,
                    "User not licensed for Datasets Feature. Exiting " +
                            "Datasets execute dispatcher event.", SFFeatureTeaserInfo.DATASETS_INFO))) {
                return null;
            }

            dispatcherObject = new DFinderMultiVolumeDispatcher();

        } else if (aDispatcherName.equals("TFinder_RMM_Volumes_Filter")) {

            // The tape branches all check MAINFRAME_TAPE with the same message and TAPE_INFO
            // teaser; only the class created differs per name.
            if (!(UIUtilities.isLicensedFeature(LicenseableFeaturesEnum.MAINFRAME_TAPE,
                    "User not licensed for Tape Feature. Exiting " +
                            "Tape execute dispatcher event.", SFFeatureTeaserInfo.TAPE_INFO))) {
                return null;
            }

            dispatcherObject = new TFinderRMMVolumesDispatcher();

        } else if (aDispatcherName.equals("TFinder_CAOne_Volumes_Filter")) {

            if (!(UIUtilities.isLicensedFeature(LicenseableFeaturesEnum.MAINFRAME_TAPE,
                    "User not licensed for Tape Feature. Exiting " +
                            "Tape execute dispatcher event.", SFFeatureTeaserInfo.TAPE_INFO))) {
                return null;
            }

            dispatcherObject = new TFinderCAOneVolumesDispatcher();

        } else if (aDispatcherName.equals("TFinder_TLMS_Volumes_Filter")) {

            if (!(UIUtilities.isLicensedFeature(LicenseableFeaturesEnum.MAINFRAME_TAPE,
                    "User not licensed for Tape Feature. Exiting " +
                            "Tape execute dispatcher event.", SFFeatureTeaserInfo.TAPE_INFO))) {
                return null;
            }

            dispatcherObject = new TFinderTLMSVolumesDispatcher();

        } else if (aDispatcherName.equals("TFinder_RMM_Datasets_Filter")) {

            if (!(UIUtilities.isLicensedFeature(LicenseableFeaturesEnum.MAINFRAME_TAPE,
                    "User not licensed for Tape Feature. Exiting " +
                            "Tape execute dispatcher event.", SFFeatureTeaserInfo.TAPE_INFO))) {
                return null;
            }

            dispatcherObject = new TFinderRMMDatasetsDispatcher();

        } else if (aDispatcherName.equals("TFinder_CAOne_Datasets_Filter")) {

            if (!(UIUtilities.isLicensedFeature(LicenseableFeaturesEnum.MAINFRAME_TAPE,
                    "User not licensed for Tape Feature. Exiting " +
                            "Tape execute dispatcher event.", SFFeatureTeaserInfo.TAPE_INFO))) {
                return null;
            }

            dispatcherObject = new TFinderCAOneDatasetsDispatcher();

        } else if (aDispatcherName.equals("TFinder_TLMS_Datasets_Filter")) {

            if (!(UIUtilities.isLicensedFeature(LicenseableFeaturesEnum.MAINFRAME_TAPE,
                    "User not licensed for Tape Feature. Exiting " +
                            "Tape execute dispatcher event.", SFFeatureTeaserInfo.TAPE_INFO))) {
                return null;
            }

            dispatcherObject = new TFinderTLMSDatasetsDispatcher();

        } else if (aDispatcherName.equals("TFinder_CAOne_Dataset-Pools_Filter")   ||
                aDispatcherName.equals("TFinder_RMM_Dataset-Pools_Filter")   ||
                aDispatcherName.equals("TFinder_TLMS_Dataset-Pools_Filter")  ||
                aDispatcherName.equals("TRecall_Logical-Pools_Filter"   )) {

            // Four names share one DatasetPoolsDispatcher type here, and the
            // "TRecall_Logical-Pools_Filter" name is gated by the tape license, not the DFSMShsm
            // one the other TRecall names use.
            if (!(UIUtilities.isLicensedFeature(LicenseableFeaturesEnum.MAINFRAME_TAPE,
                    "User not licensed for Tape Feature. Exiting " +
                            "Tape execute dispatcher event.", SFFeatureTeaserInfo.TAPE_INFO))) {
                return null;
            }

            dispatcherObject = new DatasetPoolsDispatcher();

        } else if (aDispatcherName.equals("TFinder_CAOne_Volume-Pools_Filter")   ||
                aDispatcherName.equals("TFinder_RMM_Volume-Pools_Filter")   ||
                aDispatcherName.equals("TFinder_TLMS_Volume-Pools_Filter")   ) {

            // The three volume-pool names, one per tape system prefix, all map to the same
            // TFinderVolumePoolDispatcher class.
            if (!(UIUtilities.isLicensedFeature(LicenseableFeaturesEnum.MAINFRAME_TAPE,
                    "User not licensed for Tape Feature. Exiting " +
                            "Tape execute dispatcher event.", SFFeatureTeaserInfo.TAPE_INFO))) {
                return null;
            }

            dispatcherObject = new TFinderVolumePoolDispatcher();

        } else if (aDispatcherName.equals("TFinder_RMM_HSM-OCDS_Filter")) {

            if (!(UIUtilities.isLicensedFeature(LicenseableFeaturesEnum.MAINFRAME_TAPE,
                    "User not licensed for Tape Feature. Exiting " +
                            "Tape execute dispatcher event.", SFFeatureTeaserInfo.TAPE_INFO))) {
                return null;
            }

            dispatcherObject = new TFinderRMMHSMDispatcher();

        } else if (aDispatcherName.equals("TFinder_CAOne_HSM-OCDS_Filter")) {

            if (!(UIUtilities.isLicensedFeature(LicenseableFeaturesEnum.MAINFRAME_TAPE,
                    "User not licensed for Tape Feature. Exiting " +
                            "Tape execute dispatcher event.", SFFeatureTeaserInfo.TAPE_INFO))) {
                return null;
            }

            dispatcherObject = new TFinderCAOneHSMDispatcher();

        } else if (aDispatcherName.equals("TFinder_TLMS_HSM-OCDS_Filter")) {

            if (!(UIUtilities.isLicensedFeature(LicenseableFeaturesEnum.MAINFRAME_TAPE,
                    "User not licensed for Tape Feature. Exiting " +
                            "Tape execute dispatcher event.", SFFeatureTeaserInfo.TAPE_INFO))) {
                return null;
            }

            dispatcherObject = new TFinderTLMSHSMDispatcher();

        } else if (aDispatcherName.equals("TRecall_Activity_Activity-Zoom_Filter")) {

            // The TRecall activity, BCDS and MCDS branches below all check MAINFRAME_HSM with
            // HSM_INFO as the teaser argument.
            if (!(UIUtilities.isLicensedFeature(LicenseableFeaturesEnum.MAINFRAME_HSM,
                    "User not licensed for DFSMShsm Feature. Exiting " +
                            "DFSMShsm execute dispatcher event.", SFFeatureTeaserInfo.HSM_INFO))) {
                return null;
            }

            dispatcherObject = new TRecallHSMActivityDailyMonthlyDispatcher();

        } else if (aDispatcherName.equals("TRecall_Activity_Activity-Dataset-Job_Filter")) {

            if (!(UIUtilities.isLicensedFeature(LicenseableFeaturesEnum.MAINFRAME_HSM,
                    "User not licensed for DFSMShsm Feature. Exiting " +
                            "DFSMShsm execute dispatcher event.", SFFeatureTeaserInfo.HSM_INFO))) {
                return null;
            }

            dispatcherObject = new TRecallHSMActivityDetailDatasetJobDispatcher();

        } else if (aDispatcherName.equals("TRecall_BCDS_Detail-Backup_Filter")) {

            if (!(UIUtilities.isLicensedFeature(LicenseableFeaturesEnum.MAINFRAME_HSM,
                    "User not licensed for DFSMShsm Feature. Exiting " +
                            "DFSMShsm execute dispatcher event.", SFFeatureTeaserInfo.HSM_INFO))) {
                return null;
            }

            dispatcherObject = new TRecallBackupDispatcher();

        } else if (aDispatcherName.equals("TRecall_BCDS_Summary-Backup_Filter")) {

            if (!(UIUtilities.isLicensedFeature(LicenseableFeaturesEnum.MAINFRAME_HSM,
                    "User not licensed for DFSMShsm Feature. Exiting " +
                            "DFSMShsm execute dispatcher event.", SFFeatureTeaserInfo.HSM_INFO))) {
                return null;
            }

            dispatcherObject = new TRecallSummaryBackupDispatcher();

        } else if (aDispatcherName.equals("TRecall_BCDS_Detail-Backup-Version_Filter")) {

            if (!(UIUtilities.isLicensedFeature(LicenseableFeaturesEnum.MAINFRAME_HSM,
                    "User not licensed for DFSMShsm Feature. Exiting " +
                            "DFSMShsm execute dispatcher event.", SFFeatureTeaserInfo.HSM_INFO))) {
                return null;
            }

            dispatcherObject = new TRecallBackupVersionDispatcher();

        } else if (aDispatcherName.equals("TRecall_Activity_Thrashing_Filter")) {

            if (!(UIUtilities.isLicensedFeature(LicenseableFeaturesEnum.MAINFRAME_HSM,
                    "User not licensed for DFSMShsm Feature. Exiting " +
                            "DFSMShsm execute dispatcher event.", SFFeatureTeaserInfo.HSM_INFO))) {
                return null;
            }

            dispatcherObject = new TRecallThrashingDatasetsDispatcher();

       }else if (aDispatcherName.equals("TRecall_MCDS_Detail-Migrate-Recall_Filter")) {

            if (!(UIUtilities.isLicensedFeature(LicenseableFeaturesEnum.MAINFRAME_HSM,
                    "User not licensed for DFSMShsm Feature. Exiting " +
                            "DFSMShsm execute dispatcher event.", SFFeatureTeaserInfo.HSM_INFO))) {
                return null;
            }

            dispatcherObject = new TRecallMigrateRecallDispatcher();

       }else if (aDispatcherName.equals("TRecall_MCDS_Summary-Migrate-Recall_Filter")) {

            if (!(UIUtilities.isLicensedFeature(LicenseableFeaturesEnum.MAINFRAME_HSM,
                    "User not licensed for DFSMShsm Feature. Exiting " +
                            "DFSMShsm execute dispatcher event.", SFFeatureTeaserInfo.HSM_INFO))) {
                return null;
            }

            dispatcherObject = new TRecallSummaryMigrateRecallDispatcher();

       } else if (aDispatcherName.equals("GetHistory")) {

            // "GetHistory" has no license check. The returned GetHistoryDispatcher only filters
            // rows by pool name and device type when setPoolType is given a non-null map;
            // otherwise it shows the default table unfiltered on the "History" tab.
            dispatcherObject = new GetHistoryDispatcher();

        } else {
            // Builds the warning text by plain concatenation; for a name "Foo" the logged text is
            // "Unknown dispatcher: Foo".
            String warningMessage = new StringBuffer("Unknown dispatcher: ").append(aDispatcherName).toString();
            // The logging service is looked up by its fully qualified class name and cast to
            // LogService on each unknown name rather than held in a field.
            LogService logger = (LogService) ServiceMgr.getService("com.pelmelio.service.LogService");
            // The message is logged at level 1, after which control falls through to return the
            // still-null dispatcherObject.
            logger.logMessage(warningMessage, 1);
        }

        // Returns the dispatcher built by the matching branch, or null when no branch matched;
        // unlicensed branches have already returned null above.
        return dispatcherObject;
    }

    /**
     * @see com.pelmelio.dispatch.IDispatcherFactory#getDispatcher(String, java.util.List)
     *
     * This method is not supported.
     */
    public IDispatcher getDispatcher(String aDispatcherName, List anRMIBuildInfo) {

        //This method is not supported.
        throw new UnsupportedOperationException();
    }

    /**
     * @see com.pelmelio.dispatch.IDispatcherFactory#getDispatcher(String, Object, Object)
     *
     * This method is not supported.
     */
    public ISimpleObjectDispatcher getDispatcher(String aDispatcherName, Object aParent, Object anOptionalArg) {

        //This method is not supported.
        throw new UnsupportedOperationException();
    }
}
