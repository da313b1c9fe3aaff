/*
 * Shows an area tree as a flat list of areas, each tagged with its depth, so the user can pick one
 * to activate. On creation it loads the root area and wraps it in a DaugoAreaLAG, which calls
 * buildFlatList whenever the list needs rebuilding. It also copies that root's device ratio into
 * its own attribute. After that it waits for link nodes and then shows device counts. Each loading
 * failure shows an OK alert whose action is onLoadingError. rootLAG is the shared hand-off:
 * buildFlatList and linkNodesDownloadComplete suspend on it until init completes it.
 */
package com.dradalor.unifiedbackend.daugo.lag

import com.dradalor.unifiedbackend.concept.Concept
import com.dradalor.unifiedbackend.daugo.datamodel.AreaData
import com.dradalor.unifiedbackend.daugo.datamodel.IDaugoModel
import com.dradalor.unifiedbackend.feature.IFeatureCheck
import com.dradalor.unifiedbackend.lag.alert.BasicAlert
import com.dradalor.unifiedbackend.lag.alert.IOverlayPresenter
import com.dradalor.unifiedbackend.liveattribute.AccessMode
import com.dradalor.unifiedbackend.liveattribute.basic.BasicAttribute
import com.dradalor.unifiedbackend.liveattribute.basic.BasicData
import com.dradalor.unifiedbackend.liveattribute.list.ListAttribute
import com.dradalor.unifiedbackend.liveattribute.list.ListAttributeData
import com.dradalor.unifiedbackend.logger.Logger
import com.dradalor.unifiedbackend.utility.LOGGER_TAG
import com.dradalor.unifiedbackend.utility.L10n
import com.dradalor.unifiedbackend.utility.sortNaturally

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class DaugoAreaSelectionLAG(
    private val coroutineScope: CoroutineScope,
    private val daugoModel: IDaugoModel,
    private val alertPresenter: IOverlayPresenter,
    addDeviceAllowed: IFeatureCheck,
    private val enterActivation: (areaData: AreaData) -> Unit,
    private val editAreas: (() -> Unit)?,
    private val onLoadingError: () -> Unit
) {
    /**
     * Completed once in init, and only when a root area exists; every reader awaits it.
     */
    internal var rootLAG: CompletableDeferred<DaugoAreaLAG> = CompletableDeferred()
    /**
     * Its value follows the root LAG's ratio from the start, but it stays hidden (NONE) until the
     * link node download succeeds.
     */
    val devicesRatio = BasicAttribute(coroutineScope, BasicData(0 to 0, AccessMode.NONE, Concept.DEVICE))
    /**
     * The text is chosen once at construction from the feature check, so later changes to the
     * check are not reflected.
     */
    val instructions = BasicAttribute(
        coroutineScope, BasicData(
            if (addDeviceAllowed.satisfied()) {
                L10n.lblSelectAreaAddDevice()
            } else {
                L10n.lblSelectAnAreaForActivation()
            }, AccessMode.R, Concept.INSTRUCTION))

    /**
     * Each entry pairs a nesting depth with an area; the list stays hidden until the first flatten
     * sets mode R.
     */
    val areas: ListAttribute<Pair<Int, DaugoAreaLAG>, Unit> =
            ListAttribute(coroutineScope, ListAttributeData(null, listOf(), AccessMode.NONE, Concept.AREA))

    /**
     * Writable only when an editAreas callback was supplied; a UI change then invokes it.
     */
    val edit = BasicAttribute(
        coroutineScope, BasicData(
            Unit,
            if (editAreas != null) AccessMode.RW else AccessMode.NONE, Concept.EDIT),
        uiChange = {
            editAreas?.invoke()
        })

    private var flatListJob: Job? = null
    private val flatListMutex = Mutex()

    /**
     * On creation:
     * - load the root area
     * - set up the root area LAG and mirror its device ratio
     * - download link nodes, then show the device counts
     */
    init {
        coroutineScope.launch {
            val root = daugoModel.rootArea()
            if (root == null) {
                Logger.error("${this@DaugoAreaSelectionLAG} - tried to initialize but root area is null")
                BasicAlert.ok(title = L10n.lblFailedDownload(), message = L10n.msgPleaseTryAgain(), presenter = alertPresenter, action = onLoadingError).show()
                return@launch
            }
            // The root is passed true and buildFlatList as its callback, so it can trigger
            // rebuilds of the flat list.
            rootLAG.complete(DaugoAreaLAG(
                coroutineScope,
                root,
                true,
                ::buildFlatList,
                enterActivation)
                .apply {
                    observeUpdates()
                    // Launched as a child coroutine so the endless collect does not block
                    // completing rootLAG or downloading link nodes.
                    this@launch.launch {
                        this@apply.devicesRatio.dataFlow.collect {
                            this@DaugoAreaSelectionLAG.devicesRatio.setData(it)
                        }
                    }
                })
            // Runs only after rootLAG is complete, so the await in linkNodesDownloadComplete
            // returns at once.
            downloadLinkNodes()
        }
    }

    internal fun buildFlatList() {
        // Cancel any earlier rebuild that has not started. The scope runs on several threads, so
        // each rebuild reads the tree and writes `areas` under a lock: a slower, stale flatten
        // cannot overwrite a newer list.
        flatListJob?.cancel()
        flatListJob = coroutineScope.launch {
            Logger.info("$LOGGER_TAG - refreshing flat list of areas")
            val root = rootLAG.await()
            flatListMutex.withLock { areas.setData(areas.data.copy(list = flatten(root), mode = AccessMode.R)) }
        }
    }

    private suspend fun downloadLinkNodes() {
        val downloadError = daugoModel.awaitLinkNodeDownload()
        // A null result means success; any error shows the alert and skips showing device counts.
        if (downloadError != null) {
            BasicAlert.ok(title = L10n.lblFailedDownload(), message = L10n.msgPleaseTryAgain(), presenter = alertPresenter, action = onLoadingError).show()
            return
        }
        Logger.info("DaugoAreaSelectionLAG - Link Nodes Downloaded and Daugo Model Updated")
        linkNodesDownloadComplete()
    }

    /**
     * Depth-first pre-order walk that leaves out the root itself; for example, a root with
     * children B and A, where A is expanded with child C, gives (0,A), (1,C), (0,B).
     */
    private suspend fun flatten(
        currentArea: DaugoAreaLAG,
        depth: Int = 0,
        list: MutableList<Pair<Int, DaugoAreaLAG>> = mutableListOf()
    ) : List<Pair<Int, DaugoAreaLAG>> {
        // A collapsed area adds none of its descendants.
        if (!currentArea.isExpanded.data.value) {
            return list
        }
        // Siblings are ordered by name through sortNaturally, so each rebuild gives the same
        // order.
        currentArea.children().sortNaturally { it.name.data.value }.forEach {
            list.add(depth to it)
            flatten(it, depth + 1, list)
        }
        return list
    }

    private suspend fun linkNodesDownloadComplete() {
        devicesRatio.setData(devicesRatio.data.copy(mode = AccessMode.R))
        rootLAG.await().showDeviceCount()
    }

}
