/*
 * Drives natural light optimization through NaturalLightOptimizationUseCaseDirector with in-memory
 * fakes. The repo answers from the mutable models and statuses fields, logs every update and fails
 * those in refused. The pushed flow lets a test emit statuses as if the processor sent them. The
 * presenter fake records what the director shows into shown, alerts and detail, and tests poll
 * these with until because the work runs on a background scope. There are two NLOs, kitchen
 * enabled and den disabled, each tied to one area under Ground floor under Home; scope is
 * cancelled after each test.
 */
package com.dradalor.unifiedbackend.nlo

import com.dradalor.leap.common.model.Area
import com.dradalor.leap.common.model.AreaSummary
import com.dradalor.leap.LeapResource
import com.dradalor.leap.common.url.AreaHref
import com.dradalor.leap.common.url.NaturalLightOptimizationHref
import com.dradalor.leap.common.url.NaturalLightOptimizationHrefStatus
import com.dradalor.leap.common.url.ZoneHref
import com.dradalor.unifiedbackend.areasettings.data.repository.IAreaRepo
import com.dradalor.unifiedbackend.data.AffectedResource
import com.dradalor.unifiedbackend.data.AffectedZone
import com.dradalor.unifiedbackend.data.AssociatedArea
import com.dradalor.unifiedbackend.data.EnabledStateEnum
import com.dradalor.unifiedbackend.data.EventFixedTime
import com.dradalor.unifiedbackend.data.Time
import com.dradalor.unifiedbackend.io.UserRole
import com.dradalor.unifiedbackend.lag.alert.BasicAlert
import com.dradalor.unifiedbackend.lag.alert.BasicIndicator
import com.dradalor.unifiedbackend.liveattribute.AccessMode
import com.dradalor.unifiedbackend.nlo.data.repository.INaturalLightOptimizationRepo
import com.dradalor.unifiedbackend.nlo.lag.NaturalLightOptimizationDetailLAG
import com.dradalor.unifiedbackend.nlo.model.NaturalLightOptimizationModel
import com.dradalor.unifiedbackend.nlo.model.NaturalLightOptimizationStatusModel
import com.dradalor.unifiedbackend.nlo.model.NaturalLightOptimizationStatusUpdateModel
import com.dradalor.unifiedbackend.nlo.usecase.INaturalLightOptimizationUseCasePresenter
import com.dradalor.unifiedbackend.nlo.usecase.NaturalLightOptimizationUseCaseDirector
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Natural light optimization through NaturalLightOptimizationUseCaseDirector and its detail LAG:
 * what start offers, the per-area list with its toggles and paths, the all-areas control, and
 * statuses pushed by the processor.
 */
class NaturalLightOptimizationTest {
    /**
     * SupervisorJob keeps one failing child from cancelling the others. Dispatchers.Default runs
     * work off the test thread, which is why results are polled and the shared lists are
     * copy-on-write.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
    private val kitchenNlo = NaturalLightOptimizationHref("/naturallightoptimization/1")
    private val denNlo = NaturalLightOptimizationHref("/naturallightoptimization/2")
    /**
     * Both the start and end times of every NLO use this 09:00 value.
     */
    private val nine = Time.FixedTime(EventFixedTime(9, 0))

    /**
     * Builds an associated-areas NLO with one area, /area/<name>, whose title has its first letter
     * uppercased, so kitchen gives Kitchen. With withZone false the area's zone list is null,
     * which is the case the legacy test needs.
     */
    private fun nlo(href: NaturalLightOptimizationHref, area: String, withZone: Boolean) =
        NaturalLightOptimizationModel.AssociatedAreas(href, nine, nine, mutableListOf(AssociatedArea(
            AreaHref("/area/$area"), area.replaceFirstChar { it.uppercase() },
            if (withZone) listOf(AffectedZone(ZoneHref("/zone/$area"), "Lights")) else null,
        )))

    /**
     * A var, so a test can replace the models before start; getAll reads it on every call.
     */
    private var models: List<NaturalLightOptimizationModel> = listOf(nlo(kitchenNlo, "kitchen", true), nlo(denNlo, "den", true))
    /**
     * Keyed by each NLO's status href. getAllStatuses and status read this map, and updateStatus
     * writes it.
     */
    private val statuses = mutableMapOf(kitchenNlo.status to EnabledStateEnum.Enabled, denNlo.status to EnabledStateEnum.Disabled)
    /** Hrefs whose update the processor refuses. */
    private val refused = mutableSetOf<NaturalLightOptimizationHrefStatus>()
    /**
     * Every update attempt, refused or not, in call order.
     */
    private val updates = CopyOnWriteArrayList<Pair<NaturalLightOptimizationHrefStatus, EnabledStateEnum>>()
    /**
     * replay = 1 hands the last emitted list to a collector that subscribes after the emit.
     */
    private val pushed = MutableSharedFlow<List<NaturalLightOptimizationStatusModel>>(replay = 1)

    /**
     * Reads the enabled state at call time, so a status built after a change carries the new
     * state. An href missing from the map gives a null state.
     */
    private fun status(href: NaturalLightOptimizationHrefStatus) =
        NaturalLightOptimizationStatusModel(href, href.parent, statuses[href])

    private val repo = object : INaturalLightOptimizationRepo {
        override fun collectStatuses() = pushed
        override suspend fun getAll() = Result.success(models)
        override suspend fun getAllStatuses() = Result.success(statuses.keys.map(::status))
        override suspend fun subscribeAllStatuses(): Throwable? = null
        override suspend fun updateStatus(href: NaturalLightOptimizationHrefStatus, updateModel: NaturalLightOptimizationStatusUpdateModel): Result<NaturalLightOptimizationStatusModel> {
            // The attempt is logged before the refusal check, so refused calls still appear in
            // updates.
            updates += href to updateModel.enabledState
            // A refused href returns here, so its entry in statuses keeps its old state.
            if (href in refused) return Result.failure(IllegalStateException("refused"))
            statuses[href] = updateModel.enabledState
            return Result.success(status(href))
        }
    }

    private val home = AreaSummary(AreaHref("/area/home"), "Home")
    /**
     * Home is the root and Ground floor its child. Kitchen and den hang under Ground floor, which
     * gives the path Ground floor / Kitchen once the root is dropped.
     */
    private val floor = AreaSummary(AreaHref("/area/floor"), "Ground floor", LeapResource(home.href))
    private val areas = object : IAreaRepo {
        override suspend fun getAllAreas() = Result.success(listOf(home, floor,
            AreaSummary(AreaHref("/area/kitchen"), "Kitchen", LeapResource(floor.href)),
            AreaSummary(AreaHref("/area/den"), "Den", LeapResource(floor.href))))
        override suspend fun getChildAreas(areaHref: AreaHref) = Result.success(emptyList<AreaSummary>())
        override suspend fun updateAreaName(areaHref: AreaHref, newName: String) = Result.success(Area(areaHref, newName))
    }

    private val shown = CopyOnWriteArrayList<String>()
    private val alerts = CopyOnWriteArrayList<BasicAlert>()
    /**
     * Set when the director hands over the detail LAG; openList reads it.
     */
    private var detail: NaturalLightOptimizationDetailLAG? = null

    private val presenter = object : INaturalLightOptimizationUseCasePresenter {
        override fun showNaturalLightOptimizationDetail(lag: NaturalLightOptimizationDetailLAG) { detail = lag }
        override fun showProgress(message: String) = Unit
        override fun hideProgress() = Unit
        override fun showNLO() { shown += "NLO" }
        override fun showLegacyNLO() { shown += "legacy" }
        override fun navigateBack() = Unit
        // Records the area name and NLO href, for example Kitchen /naturallightoptimization/1.
        override fun showNLODayPreview(nloHref: NaturalLightOptimizationHref, areaName: String) { shown += "$areaName ${nloHref.href}" }
        override fun showAlert(alert: BasicAlert) { alerts += alert }
        override fun hideAlert() = Unit
        override fun showIndicator(indicator: BasicIndicator) = Unit
        override fun hideIndicator() = Unit
    }

    /**
     * allowNLOPreview is on, and the first test expects a subtitle tap to open the day preview.
     */
    private val director = NaturalLightOptimizationUseCaseDirector(scope, repo, areas, presenter, "Local", UserRole.CUSTOMER, allowNLOPreview = true)

    /**
     * Polls every 5 ms and throws TimeoutCancellationException if the condition still fails after
     * 30 seconds.
     */
    private suspend fun until(condition: () -> Boolean) = withTimeout(30_000) { while (!condition()) delay(5) }

    /** Starts the job and opens the per-area list once its areas are loaded. */
    private suspend fun openList(): NaturalLightOptimizationDetailLAG {
        // join waits for the start job, so its choice of view is recorded before the detail is
        // requested.
        director.start().join()
        director.getNaturalLightOptimizationDetail()
        // The presenter must have set detail by this point; otherwise the !! throws.
        val lag = detail!!
        // Waits until both areas, kitchen then den, are listed.
        until { lag.areasStatus.data.list.size == 2 }
        return lag
    }

    @After
    fun stop() = scope.cancel()

    @Test
    fun eachAreaIsListedAndToggledOnItsOwn() = runBlocking {
        val lag = openList()
        // Both NLOs have zoned areas here, so start shows the current view and not the legacy one.
        assertEquals(listOf("NLO"), shown)
        val (kitchen, den) = lag.areasStatus.data.list
        // The toggles mirror statuses: kitchen on, den off.
        assertEquals(listOf("Kitchen" to true, "Den" to false), lag.areasStatus.data.list.map { it.title.data.value to it.toggle.data.value })
        assertEquals(AccessMode.RW, lag.areaControl.data.mode)

        den.toggle.input(true)
        until { den.toggle.data.value }
        // Turning den on sends only den's update; kitchen is not touched.
        assertEquals(listOf(denNlo.status to EnabledStateEnum.Enabled), updates)

        // The area path (without the root) shows and hides on each tap; the subtitle opens the day preview.
        kitchen.areaPath.execute()
        // The first tap shows the path with Home left out and sets the mode to RX.
        assertEquals("Ground floor / Kitchen" to AccessMode.RX, kitchen.areaPath.data.let { it.value to it.mode })
        kitchen.areaPath.execute()
        // A second tap leaves only X, with the path no longer readable.
        assertEquals(AccessMode.X, kitchen.areaPath.data.mode)
        kitchen.subTitle.execute()
        assertEquals("Kitchen ${kitchenNlo.href}", shown.last())
    }

    @Test
    fun startOffersTheLegacyViewOnlyForNlosWithoutZonedAreas() = runBlocking {
        // Kitchen has an area without zones and den uses affected resources instead of areas.
        models = listOf(nlo(kitchenNlo, "kitchen", false),
            NaturalLightOptimizationModel.AffectedResources(denNlo, nine, nine, mutableListOf(AffectedResource(ZoneHref("/zone/den")))))
        director.start().join()
        models = listOf(nlo(kitchenNlo, "kitchen", false))
        director.start().join()
        // Across both starts the presenter records a single legacy view and never the current one.
        assertEquals(listOf("legacy"), shown)
    }

    @Test
    fun aRefusedToggleIsUndoneAndReported() = runBlocking {
        val lag = openList()
        val kitchen = lag.areasStatus.data.list[0]
        // From here on every kitchen update fails.
        refused += kitchenNlo.status

        kitchen.toggle.input(false)
        until { alerts.size == 1 }
        // The refusal puts the toggle back on and raises one alert.
        assertTrue(kitchen.toggle.data.value)

        // All areas on: only the den, which is off, is sent; the kitchen's refusal is not retried.
        lag.areaControl.input(true)
        until { lag.areasStatus.data.list[1].toggle.data.value }
        // The refused kitchen attempt comes first, then den. Kitchen was already on, so all-on
        // sends nothing for it.
        assertEquals(listOf(kitchenNlo.status to EnabledStateEnum.Disabled, denNlo.status to EnabledStateEnum.Enabled), updates)
        // No second alert, since kitchen was not retried.
        assertEquals(1, alerts.size)

        // All areas off: the kitchen's refusal leaves it on and is reported once.
        lag.areaControl.input(false)
        until { alerts.size == 2 }
        // After all-off, kitchen is still on because of its refusal and den is off; this raised
        // the second alert.
        assertEquals(listOf(true, false), lag.areasStatus.data.list.map { it.toggle.data.value })
    }

    @Test
    fun aPushedStatusMovesItsAreasToggle() = runBlocking {
        val lag = openList()
        // statuses changes first so that status() builds the pushed entry as Disabled.
        statuses[kitchenNlo.status] = EnabledStateEnum.Disabled
        pushed.emit(listOf(status(kitchenNlo.status)))
        until { !lag.areasStatus.data.list[0].toggle.data.value }
        // The toggle moved without any update being sent to the repo.
        assertTrue(updates.isEmpty())
    }
}
