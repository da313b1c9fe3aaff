/*
 * Builds the task chain for a full sync, which HydraSyncActivityHelper executes. getSyncChain
 * always starts with a fast status refresh and always ends with SyncComplete. In between, it runs
 * the initial server and area sync and the optional NLO subscriptions only when the stored project
 * area is missing or flagged needsSync. After each phase, onSyncPhaseFinished hands the chain a
 * callable that reports that phase to the listener, so phase states reach the listener in chain
 * order.
 */
package com.dradalor.mmw.communication.syncFramework.helper

import android.content.Context
import androidx.annotation.VisibleForTesting
import androidx.compose.runtime.internal.StabilityInferred
import com.dradalor.leaplib.requestcreator.AreaRequestCreator
import com.dradalor.logginglib.LutLog
import com.dradalor.mmw.business.callables.AreaChildSummaryReadCallable
import com.dradalor.mmw.business.callables.ControlStationReadCallable
import com.dradalor.mmw.business.callables.HydraSystemSubscriptionAndStatusReadCallable
import com.dradalor.mmw.business.callables.NLOReadCallable
import com.dradalor.mmw.business.callables.OnLightsReadCallable
import com.dradalor.mmw.business.callables.ShadesStatusReadCallable
import com.dradalor.mmw.business.callables.SingleZoneStatusReadCallable
import com.dradalor.mmw.business.callables.SuppressedBodyZoneStatusSubscriptionCallable
import com.dradalor.mmw.business.callables.ZoneExpandedStatusReadCallable
import com.dradalor.mmw.business.manager.featuremanager.FeatureEngine
import com.dradalor.mmw.business.subscription.SubscriptionManager
import com.dradalor.mmw.common.enums.UINotificationEnum
import com.dradalor.mmw.common.utils.Utils
import com.dradalor.mmw.communication.CommunicationManager
import com.dradalor.mmw.communication.syncFramework.common.OnSyncUpdateListener
import com.dradalor.mmw.communication.syncFramework.common.SyncStateEnum
import com.dradalor.mmw.communication.syncFramework.common.SyncTaskEnum
import com.dradalor.mmw.communication.syncFramework.syncCallables.SyncCallablesFactory
import com.dradalor.mmw.datastore.dao.generated.Area
import com.dradalor.mmw.datastore.dao.generated.NLO
import com.dradalor.mmw.datastore.dao.generated.Project
import com.dradalor.mmw.datastore.dao.generated.Zone
import com.dradalor.mmw.extension.LOGGER_TAG
import com.dradalor.mmw.helper.nlo.NloHelper
import com.dradalor.mmw.zonecontrol.callables.HydraControlLaunchCallable
import com.dradalor.sharedutils.CommonUtils
import com.dradalor.taskframework.TaskComposer
import com.dradalor.taskframework.interfaces.TimedCallable
import com.dradalor.taskframework.utils.TimedCallables
import com.dradalor.unifiedbackend.io.SharedIOManager
import kotlin.jvm.JvmStatic
import org.greenrobot.eventbus.EventBus

@StabilityInferred(parameters = 1)
object HydraSyncChainHelper {

    /**
     * Phase order is FastAppLaunchSync, then InitialSync (after the initial chain when it runs),
     * then OptionalSyncComplete when the optional chain runs, then SyncComplete.
     */
    @JvmStatic
    fun getSyncChain(context: Context, syncUpdateListener: OnSyncUpdateListener): TaskComposer {
        val syncChain = TaskComposer()
            .followWith(true, getFastAppLaunchSyncChain(context))
            .followWith(true) { results: List<*>? ->

                onSyncPhaseFinished(
                    context,
                    results,
                    syncUpdateListener,
                    SyncStateEnum.FastAppLaunchSync
                )
            }

        val project = Project.load()
        // project?.area == null covers both a missing project and a project without an area, and
        // either case forces the full initial sync.
        if (project?.area == null || project.area.needsSync) {
            syncChain.followWith(false, getInitialSyncChain(context))
                .followWith(false) { results: List<*>? ->
                    onSyncPhaseFinished(
                        context,
                        results,
                        syncUpdateListener,
                        SyncStateEnum.InitialSync
                    )
                }
                .followWith(true, getOptionalChain(context))
                .followWith(false) { results: List<*>? ->
                    onSyncPhaseFinished(
                        context,
                        results,
                        syncUpdateListener,
                        SyncStateEnum.OptionalSyncComplete
                    )
                }
        } else {
            // InitialSync is reported even though the initial chain does not run, so a listener
            // waiting for that state is still notified.
            syncChain.followWith(false) { results: List<*>? ->
                onSyncPhaseFinished(
                    context,
                    results,
                    syncUpdateListener,
                    SyncStateEnum.InitialSync
                )
            }
        }

        // SyncComplete is queued last on both paths.
        return syncChain.followWith(false) { results: List<*>? ->
            onSyncPhaseFinished(
                context,
                results,
                syncUpdateListener,
                SyncStateEnum.SyncComplete
            )
        }
    }

    /**
     * Purpose of this is to provide a quick, lightweight sync.
     * This lets us get some initial data back before lengthier processes are executed.
     * @param context -> needed for API calls
     * @return -> TaskComposer that resets the zone levels and then runs the status callables in parallel.
     */
    @VisibleForTesting
    fun getFastAppLaunchSyncChain(context: Context): TaskComposer {
        LutLog.d(LOGGER_TAG, "Starting zone level syncing.")

        val callables: MutableList<TimedCallable<*>> = mutableListOf()

        callables.add(SuppressedBodyZoneStatusSubscriptionCallable())

        // Read the lights that are on
        callables.add(OnLightsReadCallable(context))

        // Read the shades status
        callables.add(ShadesStatusReadCallable(context))

        // Fetch expanded areas to load the associated control stations
        val expandedAreas = Area.loadExpandedLeafAreas()
        // Null entries in the loaded list are skipped; each remaining expanded area gets both an
        // expanded status read and a control station read.
        for (area in expandedAreas.filterNotNull()) {
            callables.add(ZoneExpandedStatusReadCallable(context, area))
            callables.add(ControlStationReadCallable(context, area, true))
        }

        // Add other favorite zones that are not in the expanded areas
        val favoriteZones = Zone.loadAllFavorites().filter { !expandedAreas.contains(it.area) }
        for (zone in favoriteZones) {
            callables.add(SingleZoneStatusReadCallable(context, zone))
        }


        val system = SharedIOManager.getInstance().system
        callables.add(HydraSystemSubscriptionAndStatusReadCallable(system))

        // Resubscription runs as one of the parallel callables and yields a null result.
        callables.add(TimedCallables.call {
            SubscriptionManager.resubscribe()
            return@call null
        })

        // createInstance can return null, in which case no control launch callable is queued.
        HydraControlLaunchCallable.createInstance(
            context,
            FeatureEngine.zoneControlRefresh().isEnabled
        )?.let {
            callables.add(it)
        }


        // This step runs before the parallel reads: every light, shade and fan level is set to
        // null and a zone status update is posted, and the reads that follow then supply current
        // values.
        return TaskComposer(TimedCallables.call {
            Zone.setAllLightsToLevel(null)
            Zone.setAllShadesToLevel(null, null)
            Zone.setAllFansToSpeed(null)
            EventBus.getDefault().postSticky(UINotificationEnum.MULTIPLE_ZONE_STATUS_UPDATED)
            return@call null
        })
            .followInParallel(true, null, null, callables)
    }

    /**
     * Runs the root area sync and the server sync in parallel; the server steps SyncServer,
     * SyncNetworkInterface and SyncServices run one after another.
     */
    @VisibleForTesting
    fun getInitialSyncChain(context: Context?): TaskComposer {
        // The tasks associated with the initial sync.
        val serverSyncChain = TaskComposer(
            SyncCallablesFactory().getTask(
                context,
                SyncTaskEnum.SyncServer
            )
        ).followWith(
            false, SyncCallablesFactory().getTask(
                context,
                SyncTaskEnum.SyncNetworkInterface
            )
        ).followWith(
            true, SyncCallablesFactory().getTask(
                context,
                SyncTaskEnum.SyncServices
            )
        )

        // Read the root area
        val rootAreaChain = TaskComposer(TimedCallables.call<Area?> {
            val readResult = CommunicationManager.getInstance().sendCommandBlocking(
                context, AreaRequestCreator.rootAreaReadRequest, null
            )
            // Takes the first element of the response as the root area; a null response gives
            // null.
            val rootArea = readResult?.get(0) as Area?
            return@call rootArea
        })

            // then follow with child area
            .followWith(false) { results: List<*> ->
                val task = TaskComposer(
                    AreaChildSummaryReadCallable(
                        context,
                        results[0] as Area?
                    )
                )
                // Passes the root area on as a result so the next step can read it at results[0].
                task.followWith(false, TimedCallables.forResult(results[0]))
                listOf(task)
            }.followWith(false) { results: List<*> ->
                // Mark the root area as synced
                val updatedRootArea = results[0] as Area
                // Persists the root area with needsSync cleared; needsSync is the flag that
                // getSyncChain checks on Project.area.
                updatedRootArea.needsSync = false
                updatedRootArea.insert()


                return@followWith null
            }

        // Both chains run in parallel
        return TaskComposer().followInParallel(false, rootAreaChain, serverSyncChain)
    }

    /**
     * Returns an empty composer when the hydraNLO feature is not satisfied; otherwise it reads the
     * NLO definition and then subscribes to the status of each configured NLO.
     */
    @VisibleForTesting
    fun getOptionalChain(context: Context): TaskComposer {
        val taskComposer = TaskComposer()
        // Load NLO definition, if configured.
        if (SharedIOManager.getInstance().system.features.hydraNLO.satisfied()) {
            taskComposer.followWith(true, NLOReadCallable(context))
            taskComposer.followWith(true) { results: List<*>? ->
                if (!CommonUtils.isNullOrEmpty(results)) {
                    val nloError = Utils.getFirstException(results)
                    if (nloError != null) {
                        LutLog.e(LOGGER_TAG, "Failed Reading NLO Definition", nloError)
                        // A failed definition read is logged and no status subscriptions are sent.
                        return@followWith null
                    }
                }

                LutLog.i(LOGGER_TAG, "sending status subscription")

                // Subscribe to all NLO statuses.
                val allNLOs = NLO.loadAll()
                val configuredNLOs = NloHelper.getConfiguredNLOs(allNLOs)
                return@followWith NloHelper.getStatusSubscriptionCallables(configuredNLOs)
            }
        }

        return taskComposer
    }

    /**
     * Errors in a phase are only logged here and do not mark the sync failed. The result is always
     * a single callable that notifies the listener of syncState.
     */
    @VisibleForTesting
    fun onSyncPhaseFinished(
        context: Context,
        results: List<*>?,
        syncUpdateListener: OnSyncUpdateListener,
        syncState: SyncStateEnum
    ): MutableList<TimedCallable<*>> {
        if (!CommonUtils.isNullOrEmpty(results)) {
            val error = Utils.getFirstException(results)
            if (error != null) {
                LutLog.e(LOGGER_TAG, "$syncState failed", error)
            }
        }

        val tasks: MutableList<TimedCallable<*>> = mutableListOf()
        tasks.add(TimedCallables.call {
            syncUpdateListener.onSyncComplete(context, syncState)
            return@call null
        })

        return tasks
    }
}
