/*
 * Runs DaugoPrerequisitesLogic against in-memory repos and a recording presenter. Each test sets
 * the shared flags, builds the logic with logic() and calls checkPrerequisites, then waits on the
 * deferreds that the callbacks complete. The project repo's status read decides which of the two
 * processors answer. The alert presenter records each alert and hands it to onAlert, so a test can
 * press the alert's button. The logic runs on scope's Default threads rather than on the test
 * thread, so every wait is bounded by a 30 second timeout.
 */
package com.dradalor.unifiedbackend.daugo

import com.dradalor.leap.LeapResource
import com.dradalor.leap.common.model.AddressedState
import com.dradalor.leap.common.model.AreaSummary
import com.dradalor.leap.devicestatus.model.Availability
import com.dradalor.leap.common.model.DeviceExpandedStatus
import com.dradalor.leap.common.model.DeviceModel
import com.dradalor.leap.common.model.DeviceStatus
import com.dradalor.leap.common.model.IAreaSummary
import com.dradalor.leap.common.model.ProjectModel
import com.dradalor.leap.common.response.body.OneProjectDefinition
import com.dradalor.leap.common.url.AreaHref
import com.dradalor.leap.common.url.DeviceHref
import com.dradalor.leap.common.url.LinkHref
import com.dradalor.unifiedbackend.SystemType
import com.dradalor.unifiedbackend.activation.prerequisite.UnavailableProc
import com.dradalor.unifiedbackend.activation.prerequisite.lag.ActivationPrerequisiteLag
import com.dradalor.unifiedbackend.activation.procactivation.repo.IProjectRepo
import com.dradalor.unifiedbackend.areasettings.data.repository.IAreaRepo
import com.dradalor.unifiedbackend.daugo.usecase.DaugoPrerequisitesLogic
import com.dradalor.unifiedbackend.lag.alert.BasicAlert
import com.dradalor.unifiedbackend.lag.alert.BasicIndicator
import com.dradalor.unifiedbackend.lag.alert.IOverlayPresenter
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import java.lang.reflect.Proxy
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The check before adding or activating devices: every processor must answer. Those that don't are
 * listed with their area names until a retest finds them all, and only then does the flow go on
 * with the processors, the areas and the system type.
 */
class DaugoPrerequisitesTest {
    /**
     * Builds a JDK dynamic proxy for interface T whose calls all throw
     * UnsupportedOperationException naming the method, so a repo delegated to it with "by
     * unused()" fails loudly if the logic reaches a member the test did not override; Proxy
     * accepts only interface types.
     */
    private inline fun <reified T> unused(): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, method, _ ->
            throw UnsupportedOperationException(method.name)
        } as T

    /**
     * The logic's coroutines run here; SupervisorJob keeps one failing child from cancelling the
     * others, and stop() cancels the scope after each test so no work carries over into the next.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

    @After
    fun stop() = scope.cancel()

    /**
     * The only area, shared by both processors, so an unanswering processor is listed as being in
     * "Hall".
     */
    private val hall = AreaSummary(AreaHref("/area/2"), "Hall")
    /**
     * Processor n gets href /device/n, name "Processor n" and link /link/n; the status read pairs
     * status href /device/n with processor(n), so each name matches its href.
     */
    private fun processor(n: Int) = DeviceModel(
        href = DeviceHref("/device/$n"), Name = "Processor $n", AddressedState = AddressedState.Addressed,
        AssociatedArea = LeapResource(hall.href), AssociatedLink = LeapResource(LinkHref("/link/$n")), ModelNumber = "P",
    )

    /**
     * Decides whether processor 2 answers; processor 1 always does. A test sets it before a retest
     * so that the retest passes.
     */
    private var secondAnswers = false
    /**
     * When set, the whole status read fails instead of returning a status per processor.
     */
    private var statusReadFails = false
    /**
     * Only the status read and readProject are overridden; any other IProjectRepo call throws
     * through unused().
     */
    private val projectRepo = object : IProjectRepo by unused() {
        override suspend fun readMasterDeviceListStatusExpanded(): Result<List<DeviceExpandedStatus>> =
            if (statusReadFails) Result.failure(IllegalStateException("no reply"))
            else Result.success(listOf(1, 2).map {
                // For it = 1 this is always true; for it = 2 it follows secondAnswers, so with
                // that flag false the read gives Processor 1 Available and Processor 2
                // Unavailable.
                val answers = it == 1 || secondAnswers
                DeviceExpandedStatus(DeviceStatus(LeapResource(DeviceHref("/device/$it")), if (answers) Availability.Available else Availability.Unavailable), processor(it))
            })

        override suspend fun readProject(): Result<OneProjectDefinition> = Result.success(OneProjectDefinition(ProjectModel()))
    }

    private val areaRepo = object : IAreaRepo by unused() {
        // Always the single Hall area, which the passed callback must then receive unchanged.
        override suspend fun getAllAreas(): Result<List<IAreaSummary>> = Result.success(listOf(hall))
    }

    /**
     * Copy-on-write because showAlert runs on the logic's threads while the test thread reads the
     * size.
     */
    private val alerts = CopyOnWriteArrayList<BasicAlert>()
    /**
     * Runs after each alert is recorded, on the thread that showed it; tests set it to press the
     * alert's positive action.
     */
    private var onAlert: (BasicAlert) -> Unit = {}
    /**
     * Completed by the first call to showPrerequisites; later completions of a CompletableDeferred
     * are ignored.
     */
    private val shown = CompletableDeferred<ActivationPrerequisiteLag>()
    /**
     * Completed once the check passes, with the processors, areas and system type handed on;
     * isCompleted tells whether the flow went on.
     */
    private val passed = CompletableDeferred<Triple<List<DeviceModel>, List<IAreaSummary>, SystemType>>()
    /**
     * Counts calls to exit; only the missing-system-type test reads it.
     */
    private var exits = 0

    /**
     * A null systemType makes a project without a system type, which the third test exercises.
     */
    private fun logic(systemType: SystemType?) = DaugoPrerequisitesLogic(
        coroutineScope = scope,
        projectRepo = projectRepo,
        areaRepo = areaRepo,
        systemType = systemType,
        alertPresenter = object : IOverlayPresenter {
            // Records the alert before calling onAlert, so alerts.size already counts this alert
            // when a test's action runs.
            override fun showAlert(alert: BasicAlert) { alerts += alert; onAlert(alert) }
            override fun hideAlert() {}
            override fun showIndicator(indicator: BasicIndicator) {}
            override fun hideIndicator() {}
        },
        exit = { exits++ },
        showHelp = {},
        showPrerequisites = { shown.complete(it) },
        onPrerequisitesPassed = { procs, areas, type -> passed.complete(Triple(procs, areas, type)) },
    )

    @Test
    fun aSilentProcessorIsListedWithItsAreaUntilARetestFindsAllAnswering() = runBlocking {
        // checkPrerequisites does not wait for the results; the check goes on in scope while the
        // test waits below.
        logic(SystemType.RadioRA3).checkPrerequisites()
        val lag = withTimeout(30_000) { shown.await() }
        withTimeout(30_000) {
            // The flow may emit other lists first, and first skips them until the list is exactly
            // processor 2 with its area name.
            lag.unavailableDevicesListAttr.dataFlow.first { it.list == listOf(UnavailableProc("Processor 2", "Hall")) }
        }
        // The flow must not go on while a processor is silent.
        assertEquals(false, passed.isCompleted)

        secondAnswers = true
        // Triggers a retest; the repo now reports both processors available, so this time the flow
        // must pass.
        lag.refreshActionAttr.input(Unit)
        val (procs, areas, type) = withTimeout(30_000) { passed.await() }
        // Both processors are handed on, in the order of the status read.
        assertEquals(listOf("Processor 1", "Processor 2"), procs.map { it.Name })
        assertEquals(listOf(hall), areas)
        assertEquals(SystemType.RadioRA3, type)
        // After the passing retest the screen also reports that all devices answer.
        assertEquals(true, lag.allDevicesRespondingAttr.data.value)
    }

    @Test
    fun aFailedStatusReadOffersARetryThatChecksAgain() = runBlocking {
        // The first status read fails, which must produce an alert rather than the prerequisites
        // screen.
        statusReadFails = true
        secondAnswers = true
        // The handler clears the failure before it presses retry, so the retried read succeeds
        // with both processors answering; if positiveAction is missing, !! throws.
        onAlert = { statusReadFails = false; it.positiveAction!!.action() }
        logic(SystemType.RadioRA3).checkPrerequisites()

        withTimeout(30_000) { passed.await() }
        // Exactly one alert was shown, so the retried read raised none.
        assertEquals(1, alerts.size)
        // The flow passed straight from the retry without the prerequisites screen ever being
        // shown.
        assertEquals(false, shown.isCompleted)
    }

    @Test
    fun aProjectWithoutSystemTypeEndsTheFlowWithAnError() = runBlocking {
        // Both processors answer, so the missing system type is the only thing that can stop the
        // flow.
        secondAnswers = true
        val ended = CompletableDeferred<Unit>()
        // Presses the alert's button first and then signals, so exits is read only after the
        // action has run.
        onAlert = { it.positiveAction!!.action(); ended.complete(Unit) }
        logic(null).checkPrerequisites()

        withTimeout(30_000) { ended.await() }
        // The alert's action called exit exactly once, and the flow never went on.
        assertEquals(1, exits)
        assertEquals(false, passed.isCompleted)
    }
}
