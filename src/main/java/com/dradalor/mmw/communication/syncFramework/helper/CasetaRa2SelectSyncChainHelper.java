/*
 * Builds the task chains that sync a system into the local datastore, in stages whose completion
 * is reported to an OnSyncUpdateListener. getSyncChain is the entry point: it runs the fast-launch
 * chain, then the initial sync, then a step that builds and runs the device, manual-scene and
 * schedule-scene chains side by side. Each stage ends with a task that calls
 * delegate.onSyncComplete with its own SyncStateEnum value. Steps written as lambdas take the
 * previous step's results and return the tasks to run next, so later steps can depend on data read
 * earlier.
 */
package com.dradalor.mmw.communication.syncFramework.helper;

import android.content.Context;

import com.google.common.annotations.VisibleForTesting;
import com.dradalor.logginglib.LutLog;
import com.dradalor.mmw.business.asynctask.AudioRefreshTaskHelpers;
import com.dradalor.mmw.business.callables.NLOStatusReadCallable;
import com.dradalor.mmw.business.callables.ZoneStatusSubscriptionCallable;
import com.dradalor.mmw.business.manager.featuremanager.FeatureEngine;
import com.dradalor.mmw.common.LoggingManager;
import com.dradalor.mmw.communication.syncFramework.common.OnSyncUpdateListener;
import com.dradalor.mmw.communication.syncFramework.common.SyncStateEnum;
import com.dradalor.mmw.communication.syncFramework.common.SyncTaskEnum;
import com.dradalor.mmw.communication.syncFramework.syncCallables.SyncCallablesFactory;
import com.dradalor.mmw.communication.syncFramework.syncCallables.TimeclockEventReadCallable;
import com.dradalor.mmw.datastore.dao.generated.Area;
import com.dradalor.mmw.datastore.dao.generated.DetectionGroup;
import com.dradalor.mmw.datastore.dao.generated.Event;
import com.dradalor.mmw.datastore.dao.generated.NLO;
import com.dradalor.mmw.datastore.dao.generated.NestService;
import com.dradalor.mmw.datastore.dao.generated.Preset;
import com.dradalor.mmw.datastore.dao.generated.ProgrammingModel;
import com.dradalor.mmw.datastore.dao.generated.SonosService;
import com.dradalor.mmw.datastore.dao.generated.SystemAction;
import com.dradalor.mmw.datastore.dao.generated.SystemAway;
import com.dradalor.mmw.datastore.dao.generated.TimeClock;
import com.dradalor.mmw.datastore.dao.generated.VirtualButton;
import com.dradalor.mmw.helper.ZoneStatusHelper;
import com.dradalor.mmw.zonecontrol.callables.RockhopperControlLaunchCallable;
import com.dradalor.sharedutils.CommonUtils;
import com.dradalor.taskframework.TaskComposer;
import com.dradalor.taskframework.interfaces.TimedCallable;
import com.dradalor.taskframework.utils.TimedCallables;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Holds only static builders; none of them executes the composers it returns, so the caller
 * decides when a chain starts.
 */
class CasetaRa2SelectSyncChainHelper {

    private static final String LOGGER_TAG = "CasetaRa2SelectSyncChainHelper";

    /**
     * Gets a chain for fast launch.
     */
    @VisibleForTesting
    public static TaskComposer getChainForFastLaunch(final Context context, final OnSyncUpdateListener delegate) {
        // Zones are read first, ahead of the zone status subscription later in this chain.
        TaskComposer chain = new TaskComposer(new SyncCallablesFactory().getTask(context, SyncTaskEnum.SyncZones));
        boolean isZoneControlLaunchEnabled = FeatureEngine.INSTANCE.zoneControlRefresh().isEnabled();
        // createInstance receives the zone-control-refresh flag and may return null; the launch
        // callable joins the chain only when one is returned.
        RockhopperControlLaunchCallable rockhopperControlLaunchCallable = RockhopperControlLaunchCallable.Companion.createInstance(isZoneControlLaunchEnabled);
        if (rockhopperControlLaunchCallable != null) {
            chain.followInParallel(false, rockhopperControlLaunchCallable);
        }
        chain.followWith(false, new ZoneStatusSubscriptionCallable())
                .followWith(false, list -> {
                    List<TimedCallable> callables = new ArrayList<>();
                    callables.add(TimedCallables.call(() -> {
                        delegate.onSyncComplete(context, SyncStateEnum.FastAppLaunchSync);
                        return null;
                    }));
                    return callables;
                });

        return chain;
    }

    /**
     * Reads button groups and buttons together, then adds audio programming readers for those
     * buttons only when Sonos is set up, and finally reports DeviceSync.
     */
    private static TaskComposer getDeviceSyncChain(final Context context, final OnSyncUpdateListener delegate) {
        TaskComposer inSyncChain = new TaskComposer();

        SyncCallablesFactory syncCallablesFactory = new SyncCallablesFactory();

        inSyncChain.followInParallel(false,
                syncCallablesFactory.getTask(context, SyncTaskEnum.SyncButtonGroups),
                syncCallablesFactory.getTask(context, SyncTaskEnum.SyncButtons))
                .followWith(false,
                        list -> {
                            // Sonos counts as set up only when a SonosService row exists and has a
                            // non-empty favourite household; otherwise this step yields null
                            // rather than a list of readers.
                            SonosService sonosService = SonosService.load();
                            if (sonosService != null && !CommonUtils.isNullOrEmpty(sonosService.getFavoriteHousehold())) {
                                LoggingManager.i(LOGGER_TAG, "Sonos is setup; going to fetch audio programming on buttons");
                                return AudioRefreshTaskHelpers.createSonosButtonReaders(context);
                            } else {
                                LoggingManager.i(LOGGER_TAG, "Sonos is NOT setup; NOT going to fetch audio programming on buttons");
                                return null;
                            }
                        })
                .followWith(false, list -> {
                    List<TimedCallable> callables = new ArrayList<>();
                    callables.add(TimedCallables.call(() -> {
                        delegate.onSyncComplete(context, SyncStateEnum.DeviceSync);
                        return null;
                    }));
                    return callables;
                });

        return inSyncChain;
    }

    /**
     * Runs two independent chains side by side and reports InitialSync after both: one reads areas
     * and then virtual buttons and occupancy groups, the other reads system-wide data and then
     * queues status reads that depend on what it stored.
     */
    private static TaskComposer getInitialSyncChain(final Context context, final OnSyncUpdateListener delegate) {

        TaskComposer mainChain = new TaskComposer();
        SyncCallablesFactory syncCallablesFactory = new SyncCallablesFactory();

        //Initial read
        mainChain.followWith(false, syncCallablesFactory.getTask(context, SyncTaskEnum.SyncAreas))
                .followInParallel(false,
                        syncCallablesFactory.getTask(context, SyncTaskEnum.SyncVirtualButtons),
                        syncCallablesFactory.getTask(context, SyncTaskEnum.SyncOccupancyGroups));

        TaskComposer secondInitialChain = new TaskComposer();
        // Nine reads start together; their results reach the next step as one list, which is how
        // that step can check them for exceptions.
        secondInitialChain.followInParallel(false,
                syncCallablesFactory.getTask(context, SyncTaskEnum.SyncSystem),
                syncCallablesFactory.getTask(context, SyncTaskEnum.SyncDevices),
                syncCallablesFactory.getTask(context, SyncTaskEnum.SyncTimeClock),
                syncCallablesFactory.getTask(context, SyncTaskEnum.SyncSystemAway),
                syncCallablesFactory.getTask(context, SyncTaskEnum.SyncServer),
                syncCallablesFactory.getTask(context, SyncTaskEnum.SyncSystemActions),
                syncCallablesFactory.getTask(context, SyncTaskEnum.SyncServices),
                syncCallablesFactory.getTask(context, SyncTaskEnum.SyncFacades),
                syncCallablesFactory.getTask(context, SyncTaskEnum.SyncNlOs))
                .followWith(false, systemSyncResults -> {

                    // Analyze results for post system sync processing such as triggering sub tasks
                    for (Object object : systemSyncResults) {
                        // Any exception among the results replaces the whole status step with a
                        // single error task, so no area flags are cleared and no status reads are
                        // queued; one failed SyncDevices read is enough.
                        if (object instanceof Exception) {
                            return Collections.singletonList(TimedCallables.forError((Exception) object));
                        }
                    }

                    // Clear the needsSync flag on all areas before queuing the status requests.
                    for (Area area : Area.loadAll()) {
                        // insert() follows each change so the cleared flag is stored, not only set
                        // on the loaded object.
                        area.setNeedsSync(false);
                        area.insert();
                    }

                    List<TimedCallable> systemStatusCallables = new ArrayList<>();

                    // Each system-away entry gets its own status task, given its href as the only
                    // parameter; a null list queues none.
                    List<SystemAway> systemAways = SystemAway.loadAll();
                    if (systemAways != null) {
                        for (SystemAway systemAway : systemAways) {
                            TimedCallable syncSystemAwayStatus = syncCallablesFactory.getTask(context, SyncTaskEnum.SyncSystemAwayStatus);
                            syncSystemAwayStatus.setParams(Collections.singletonList(systemAway.getHref()));
                            systemStatusCallables.add(syncSystemAwayStatus);
                        }
                    }
                    // NLOs without an href are logged and skipped, so three NLOs with one empty
                    // href queue two status reads.
                    for (NLO nlo : NLO.loadAll()) {
                        String nloHref = nlo.getHref();
                        if (CommonUtils.isNullOrEmpty(nloHref)) {
                            LutLog.d(LOGGER_TAG, "NLO read status fails as nlo href is null");
                        } else {
                            systemStatusCallables.add(new NLOStatusReadCallable(context, nloHref));
                        }
                    }

                    // resetDetectionGroups runs before the groups are read, and only the first
                    // detection group is used: its follows href names a SystemAction whose
                    // non-empty resource group href becomes the parameter of one ResourceGroups
                    // task. A missing service, empty group list, empty href or missing action
                    // leaves this task out.
                    NestService nestService = NestService.load();
                    if (nestService != null) {
                        nestService.resetDetectionGroups();
                        if (!CommonUtils.isNullOrEmpty(nestService.getDetectionGroups())) {
                            String systemActionHref = nestService.getDetectionGroups().get(0).getFollows();
                            if (!CommonUtils.isNullOrEmpty(systemActionHref)) {
                                SystemAction occupancyAction = SystemAction.load(systemActionHref);
                                if (occupancyAction != null && !CommonUtils.isNullOrEmpty(occupancyAction.getResourceGroupHref())) {
                                    final String resourceGroupHref = occupancyAction.getResourceGroupHref();
                                    TimedCallable syncAccountDetectionGroups = syncCallablesFactory.getTask(context, SyncTaskEnum.ResourceGroups);
                                    syncAccountDetectionGroups.setParams(Collections.singletonList(resourceGroupHref));
                                    systemStatusCallables.add(syncAccountDetectionGroups);
                                }
                            }
                        }
                    }

                    // The list may be empty when there are no system aways, no NLOs with hrefs and
                    // no usable Nest detection group.
                    return systemStatusCallables;
                })
                .followWith(false, syncCallablesFactory.getTask(context, SyncTaskEnum.SyncNetworkInterface));

        // Both chains are started in parallel from a fresh composer, and the InitialSync report
        // follows them.
        return new TaskComposer()
                .followInParallel(false, mainChain, secondInitialChain)
                .followWith(false, list -> {
                    List<TimedCallable> callables = new ArrayList<>();
                    callables.add(TimedCallables.call(() -> {
                        delegate.onSyncComplete(context, SyncStateEnum.InitialSync);
                        return null;
                    }));
                    return callables;
                });

    }

    /**
     * Builds one programming-model chain per programmed virtual button and runs them together,
     * then refreshes zone status and reports SceneSync. The button list is loaded when this method
     * is called, so it reflects the datastore at that moment.
     */
    private static TaskComposer getManualSceneSyncChain(final Context context, final OnSyncUpdateListener delegate) {
        TaskComposer sceneComposer = new TaskComposer();
        List<VirtualButton> vbs = VirtualButton.loadAllProgrammed();
        List<TaskComposer> scenesComposer = new ArrayList<>(vbs.size());
        for (VirtualButton vb : vbs) {
            scenesComposer.add(getProgrammableComposer(context, vb.getProgrammingModelHref()));
        }
        sceneComposer.followInParallel(false, null, null, scenesComposer);
        sceneComposer.followWith(false, TimedCallables.call(() -> {
            // Zone status is refreshed in its own step, after the parallel scene reads.
            ZoneStatusHelper.updateZoneStatus(context);
            return null;
        }));
        return sceneComposer.followWith(false, list -> {
            List<TimedCallable> callables = new ArrayList<>();
            callables.add(TimedCallables.call(() -> {
                delegate.onSyncComplete(context, SyncStateEnum.SceneSync);
                return null;
            }));
            return callables;
        });
    }

    /**
     * Reads the programming model at href and then, for each of its presets, queues five
     * assignment reads: preset, fan, shade with tilt, shade with tilt when closed, and tilt. A
     * model with three presets yields fifteen tasks; one with no presets yields an empty list.
     * Used for both manual and scheduled scenes.
     */
    private static TaskComposer getProgrammableComposer(final Context context, String href) {
        TaskComposer singleProgrammable = new TaskComposer();
        SyncCallablesFactory syncCallablesFactory = new SyncCallablesFactory();

        final TimedCallable pmCallable = syncCallablesFactory.getTask(context, SyncTaskEnum.SyncProgrammingModel);
        pmCallable.setParams(Collections.singletonList(href));

        singleProgrammable.followWith(false, pmCallable)
                .followWith(false, items -> {
                    // Assumes the model read's first result is a ProgrammingModel; any other
                    // object in that slot fails this cast with a ClassCastException.
                    ProgrammingModel model = (ProgrammingModel) items.get(0);
                    List<TimedCallable> callables = new ArrayList<>();

                    for (Preset preset : model.getPresetActionMap().values()) {
                        {
                            // Each block scopes its own variable so the same name serves all five
                            // tasks, each given the preset as its only parameter.
                            TimedCallable syncPresetAssignmentCallable = syncCallablesFactory.getTask(context, SyncTaskEnum.SyncPresetAssignments);
                            syncPresetAssignmentCallable.setParams(Collections.singletonList(preset));
                            callables.add(syncPresetAssignmentCallable);
                        }
                        {
                            TimedCallable syncPresetAssignmentCallable = syncCallablesFactory.getTask(context, SyncTaskEnum.SyncFanAssignments);
                            syncPresetAssignmentCallable.setParams(Collections.singletonList(preset));
                            callables.add(syncPresetAssignmentCallable);
                        }
                        {
                            TimedCallable syncPresetAssignmentCallable = syncCallablesFactory.getTask(context, SyncTaskEnum.SyncShadeWithTiltAssignments);
                            syncPresetAssignmentCallable.setParams(Collections.singletonList(preset));
                            callables.add(syncPresetAssignmentCallable);
                        }
                        {
                            TimedCallable syncPresetAssignmentCallable = syncCallablesFactory.getTask(context, SyncTaskEnum.SyncShadeWithTiltWhenClosedAssignments);
                            syncPresetAssignmentCallable.setParams(Collections.singletonList(preset));
                            callables.add(syncPresetAssignmentCallable);
                        }
                        {
                            TimedCallable syncPresetAssignmentCallable = syncCallablesFactory.getTask(context, SyncTaskEnum.SyncTiltAssignments);
                            syncPresetAssignmentCallable.setParams(Collections.singletonList(preset));
                            callables.add(syncPresetAssignmentCallable);
                        }
                    }
                    return callables;
                });

        return singleProgrammable;
    }

    /**
     * Reads the events of every time clock in parallel, then runs a programming-model chain for
     * each event found, and reports ScheduleSyncComplete.
     */
    private static TaskComposer getScheduleSceneSyncChain(final Context context, final OnSyncUpdateListener delegate) {
        TaskComposer scenesChain = new TaskComposer();

        List<TimeClock> timeClocks = TimeClock.loadAll();
        List<TimedCallable> childrenScenes = new ArrayList<>();

        for (TimeClock timeClock : timeClocks) {
            childrenScenes.add(new TimeclockEventReadCallable(context, timeClock));
        }
        scenesChain.followInParallel(false, null, null, childrenScenes);

        scenesChain.followWith(false, items -> {
            // Results that are not Events are skipped; the raw list carries TaskComposers rather
            // than TimedCallables, one per event, so three events read across two clocks give
            // three nested composers.
            List eventPMChain = new ArrayList<>(items.size());
            for (Object item : items) {
                if (item instanceof Event) {
                    eventPMChain.add(getProgrammableComposer(context, ((Event) item).getProgrammingModelHref()));
                }
            }
            return eventPMChain;
        });

        return scenesChain.followWith(false, list -> {
            List<TimedCallable> callables = new ArrayList<>();
            callables.add(TimedCallables.call(() -> {
                delegate.onSyncComplete(context, SyncStateEnum.ScheduleSyncComplete);
                return null;
            }));
            return callables;
        });

    }

    /**
     * Building the device and scene chains inside the last step, rather than here, means
     * VirtualButton.loadAllProgrammed and TimeClock.loadAll run only when that step is reached,
     * after the fast-launch and initial sync steps before it.
     */
    static TaskComposer getSyncChain(final Context context, final OnSyncUpdateListener delegate) {
        TaskComposer taskComposer = getChainForFastLaunch(context, delegate)
                .followWith(false, CasetaRa2SelectSyncChainHelper.getInitialSyncChain(context, delegate))
                .followWith(false, list -> {
                    TaskComposer chain = new TaskComposer();
                    chain
                            .followInParallel(false, CasetaRa2SelectSyncChainHelper.getDeviceSyncChain(context, delegate),
                                    CasetaRa2SelectSyncChainHelper.getManualSceneSyncChain(context, delegate),
                                    CasetaRa2SelectSyncChainHelper.getScheduleSceneSyncChain(context, delegate));
                    // The three chains are wrapped in one parallel composer and returned as the
                    // single task of this step.
                    return Collections.singletonList(chain);
                });
        return taskComposer;
    }
}
