/*
 * Drives TuningSettingsUseCaseDirector against hand-written fakes. The tuning repo always returns
 * a stored trim of 90.4 high and 5.0 low, and answers each write from a queue. The load repo
 * records the levels it is sent, and the presenter records alerts, edit screens and back
 * navigations. The director runs its work on a Default-dispatcher scope, so the fakes record into
 * concurrent lists and the tests poll with until before asserting.
 */
package com.dradalor.unifiedbackend.tuningsettings

import com.dradalor.leap.common.LeapAdapter
import com.dradalor.leap.common.LeapCommunicationManager
import com.dradalor.leap.common.NativeLeapResponsePostProcessorFactory
import com.dradalor.leap.common.leapdatasource.LeapDataSource
import com.dradalor.leap.common.model.LoadController
import com.dradalor.leap.common.model.TuningSettingsUpdate
import com.dradalor.leap.common.url.LoadControllerHref
import com.dradalor.leap.common.url.TuningSettingsHref
import com.dradalor.leap.common.url.ZoneHref
import com.dradalor.leap.common.url.base.LeapUrl
import com.dradalor.leap.data.LoadTypeEnum
import com.dradalor.leap.data.PhaseTypeEnum
import com.dradalor.leap.zone.constants.ZoneControlType
import com.dradalor.leap.zone.loadcontroller.DimmedLoadControllerProperties
import com.dradalor.unifiedbackend.lag.alert.BasicAlert
import com.dradalor.unifiedbackend.lag.alert.BasicIndicator
import com.dradalor.unifiedbackend.liveattribute.AccessMode
import com.dradalor.unifiedbackend.loadsettings.data.repo.ILoadControllerRepo
import com.dradalor.unifiedbackend.tuningsettings.data.datamodel.TuningErrorState
import com.dradalor.unifiedbackend.tuningsettings.data.datamodel.TuningSettings
import com.dradalor.unifiedbackend.tuningsettings.data.datamodel.TuningType
import com.dradalor.unifiedbackend.tuningsettings.data.repo.ITuningSettingsRepo
import com.dradalor.unifiedbackend.tuningsettings.lag.LoadControllerListLAG
import com.dradalor.unifiedbackend.tuningsettings.lag.TrimOverviewLAG
import com.dradalor.unifiedbackend.tuningsettings.lag.TuningSettingsLAG
import com.dradalor.unifiedbackend.tuningsettings.usecase.ITuningSettingsUseCasePresenter
import com.dradalor.unifiedbackend.tuningsettings.usecase.TuningSettingsUseCaseDirector
import com.dradalor.unifiedbackend.utility.L10n
import com.dradalor.unifiedbackend.zonesettings.data.repository.ZoneRepo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.time.Duration

/**
 * Editing a load's trim through TuningSettingsUseCaseDirector: the stored trim is read, the load
 * is opened to its full range and driven to the stored level, and the edit screen saves; a failed
 * reset is rolled back only after an operation failure, and a failed save is reported.
 */
class TuningSettingsDirectorTest {
    /**
     * SupervisorJob keeps one failed child from cancelling the others. Dispatchers.Default puts
     * the director's coroutines on threads other than the test's, which is why the recorders below
     * are thread-safe.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
    private val href = TuningSettingsHref("/tuningsettings/4")
    private val load = LoadController.Dimmed(LoadControllerHref("/loadcontroller/4"), "Cove", properties = DimmedLoadControllerProperties(LoadType = null, PhaseControlType = PhaseTypeEnum.Forward))

    /** The tuning repo's answers: the subscription's failure, then one answer per trim write. */
    private var subscribeFailure: Throwable? = null
    /**
     * Once the queue is empty, a write answers null, which these tests take as an accepted write,
     * as in the save at the end of the first test.
     */
    private val writeAnswers = ArrayDeque<TuningErrorState?>()
    private val writes = CopyOnWriteArrayList<TuningSettingsUpdate>()
    private val levels = CopyOnWriteArrayList<Int>()
    private val alerts = CopyOnWriteArrayList<BasicAlert>()
    private val shown = CopyOnWriteArrayList<TuningSettingsLAG>()
    /**
     * Incremented on the director's thread and read by until on the test thread.
     */
    @Volatile private var backs = 0

    private val tuningRepo = object : ITuningSettingsRepo {
        // The href is ignored, and every load gets the same stored trim; its second value is the
        // high end and its third the low end.
        override suspend fun getTuningSettings(loadControllerHref: LoadControllerHref) =
            Result.success<TuningSettings?>(TuningSettings(href, 90.4, 5.0))
        // A non-null failure makes the director report the generic message without writing
        // anything, as the end of the second test and the start of the third check.
        override suspend fun subscribeToOperationStatus() = subscribeFailure
        override suspend fun updateTuningSettings(tuningSettingsHref: TuningSettingsHref, tuningSettings: TuningSettingsUpdate): TuningErrorState? {
            writes += tuningSettings
            return writeAnswers.removeFirstOrNull()
        }
        override suspend fun testHighTrimSettings(href: LoadControllerHref): Throwable? = null
        override suspend fun testLowTrimSettings(href: LoadControllerHref): Throwable? = null
        override suspend fun testHighTrimSettings(href: ZoneHref): Throwable? = null
        override suspend fun testLowTrimSettings(href: ZoneHref): Throwable? = null
        override suspend fun startIdentifying(href: LoadControllerHref, timeout: Duration): Throwable? = null
        override suspend fun stopIdentifying(href: LoadControllerHref): Throwable? = null
    }

    /**
     * Only dimmed levels are recorded; load updates always succeed.
     */
    private val loadRepo = object : ILoadControllerRepo {
        override suspend fun updateLoadController(loadControllerHref: LoadControllerHref, controlType: ZoneControlType, loadType: LoadTypeEnum, phaseType: PhaseTypeEnum) = Result.success(Unit)
        override suspend fun goToDimmedLevel(loadControllerHref: LoadControllerHref, level: Int): Result<Unit> {
            levels += level
            return Result.success(Unit)
        }
    }

    /**
     * Only the calls the tests assert on are recorded; the rest do nothing.
     */
    private val presenter = object : ITuningSettingsUseCasePresenter {
        override fun navigateBack() { backs++ }
        override fun showProgress(message: String) = Unit
        override fun showTrimOverview(trimOverviewLAG: TrimOverviewLAG) = Unit
        override fun showTrimTuning(tuningSettingsLAG: TuningSettingsLAG) { shown += tuningSettingsLAG }
        override fun showLoadControllers(loadControllerListLAG: LoadControllerListLAG) = Unit
        override fun hideProgress() = Unit
        override fun blockInput(message: String) = Unit
        override fun unblockInput() = Unit
        override fun showAlert(alert: BasicAlert) { alerts += alert }
        override fun hideAlert() = Unit
        override fun showIndicator(indicator: BasicIndicator) = Unit
        override fun hideIndicator() = Unit
    }

    /** The zone repo is not asked on these paths; it stands on a processor that never answers. */
    private val silentProcessor = LeapDataSource(LeapCommunicationManager(object : LeapAdapter {
        override fun sendRequest(request: String) = Unit
    }), object : NativeLeapResponsePostProcessorFactory {
        override fun getPostProcessor(url: LeapUrl) = null
    })

    private val director = TuningSettingsUseCaseDirector(
        scope, ZoneHref("/zone/4"), tuningRepo, ZoneRepo(silentProcessor, scope), loadRepo, presenter, "Owner",
    )

    /**
     * Joins the alert's message parts with the default separator, so a one-part message reads as
     * its own text.
     */
    private fun text(alert: BasicAlert) = alert.message.joinToString { it.text }

    /**
     * Polls every 5 ms; if the condition still fails after 30 seconds, withTimeout throws, so the
     * test fails instead of hanging.
     */
    private suspend fun until(condition: () -> Boolean) = withTimeout(30_000) { while (!condition()) delay(5) }

    /**
     * Cancelling the scope stops any director coroutine still running after the test.
     */
    @After
    fun stop() = scope.cancel()

    @Test
    fun aTrimIsOpenedToItsFullRangeEditedAndSaved() = runBlocking {
        director.editTrim(listOf(load), TuningType.HighEnd)
        // Nothing is written before the user continues past the setup alert.
        assertEquals(emptyList<TuningSettingsUpdate>(), writes)
        // single fails unless exactly one alert is showing; its positive action lets the reset and
        // the edit screen go ahead.
        alerts.single().positiveAction!!.action()

        until { shown.isNotEmpty() }
        // The reset opens the load to its full range, 100 high and 1 low, and then drives it to
        // the stored high end, 90.4, as level 90.
        assertEquals(listOf(100.0 to 1.0), writes.map { it.highEndTrim to it.lowEndTrim })
        assertEquals(listOf(90), levels)
        val edit = shown.single()
        assertEquals(90, edit.trimSetting.data.value)
        // The save control is writable, so the screen can save at once.
        assertEquals(AccessMode.RW, edit.setTrimSettings.data.mode)

        // An input above the range is held at 100, the top of the slider.
        edit.trimSetting.input(120)
        assertEquals(100, edit.trimSetting.data.value)
        edit.setTrimSettings.input(Unit)
        // Saving navigates back once the write is accepted.
        until { backs == 1 }
        // The edited end takes the slider; the other end is sent back as stored.
        assertEquals(100.0 to 5.0, writes.last().let { it.highEndTrim to it.lowEndTrim })
    }

    @Test
    fun aFailedResetIsRolledBackOnlyAfterAnOperationFailure() = runBlocking {
        val stored = TuningSettings(href, 90.4, 5.0)
        val generic = L10n.neverUseThisStringBecauseErrorsShouldProvideUsefulInformation()
        val lost = L10n.alertTrimSettingsLostMessage() to L10n.alertTrimSettingsLostTitle()
        // Each case pairs the queued write answers with the expected message and title. The first
        // write is the reset, and only an OperationError on it leads to a rollback write, whose
        // answer picks the result: OperationError gives the not-responding message, UpdateError
        // the trim-lost message and title, and null the generic message.
        val cases = listOf(
            listOf(TuningErrorState.OperationError, TuningErrorState.OperationError) to (L10n.alertMessageDeviceNotResponding() to null),
            listOf(TuningErrorState.OperationError, TuningErrorState.UpdateError) to lost,
            listOf(TuningErrorState.OperationError, null) to (generic to null),
            listOf(TuningErrorState.UpdateError) to (generic to null),
        )
        // Each case uses up all its queued answers, so the shared queue is empty when the next
        // case starts and only writes need clearing.
        for ((answers, expected) in cases) {
            writes.clear()
            writeAnswers.addAll(answers)
            assertEquals(expected, director.resetTrimSettings(stored))
            // The rollback, when there is one, writes the stored trims back.
            val rolledBack = writes.drop(1).map { it.highEndTrim to it.lowEndTrim }
            assertEquals(if (answers.size > 1) listOf(90.4 to 5.0) else emptyList(), rolledBack)
        }

        writes.clear()
        // A failed subscription stops the reset before its first write.
        subscribeFailure = IllegalStateException("no status")
        assertEquals(generic to null, director.resetTrimSettings(stored))
        assertTrue(writes.isEmpty())
    }

    @Test
    fun aFailedSaveIsReported() = runBlocking {
        // The edit screen is built directly for the low end and loaded before its save input is
        // used.
        val edit = director.getTuningSettingsLAG(load, TuningSettings(href, 90.0, 5.0), TuningType.LowEnd, false)
        edit.loadData()

        // With the status subscription failing, saving shows the generic alert and writes nothing.
        subscribeFailure = IllegalStateException("no status")
        edit.setTrimSettings.input(Unit)
        until { alerts.size == 1 }
        assertEquals(generic(), text(alerts[0]))
        assertTrue(writes.isEmpty())

        subscribeFailure = null
        // This time the write itself fails with an OperationError.
        writeAnswers.add(TuningErrorState.OperationError)
        edit.setTrimSettings.input(Unit)
        until { alerts.size == 2 }
        assertEquals(L10n.alertMessageTrimSettingsNotTransferred(), text(alerts[1]))
        // The failed save keeps the screen open until the alert is acknowledged.
        assertEquals(0, backs)
        // Only after an operation failure does OK leave the screen.
        alerts[1].positiveAction!!.action()
        // The action navigates back at once, so no polling is needed here.
        assertEquals(1, backs)
    }

    private fun generic() = L10n.neverUseThisStringBecauseErrorsShouldProvideUsefulInformation()
}
