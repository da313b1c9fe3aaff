/*
 * Runs the activation prerequisite check through ActivationPrerequisiteUseCaseDirector, with a
 * scripted project repository and a presenter that records what it is asked to do. Repo hands out
 * one queued reply per read of unavailable processors, and a null reply becomes a failed read. The
 * director is started in the runTest background scope, and runCurrent is called after each start
 * or action so the check actually runs before the assertions. Every later refresh consumes the
 * next queued reply, so the order of replies decides which screen and title appear.
 */
package com.dradalor.unifiedbackend.activation.prerequisite

import com.dradalor.leap.common.model.DeviceExpandedStatus
import com.dradalor.leap.common.model.DeviceModel
import com.dradalor.leap.common.response.body.OneProjectDefinition
import com.dradalor.unifiedbackend.activation.prerequisite.lag.ActivationPrerequisiteLag
import com.dradalor.unifiedbackend.activation.procactivation.repo.IProjectRepo
import com.dradalor.unifiedbackend.lag.alert.BasicAlert
import com.dradalor.unifiedbackend.lag.alert.BasicIndicator
import com.dradalor.unifiedbackend.liveattribute.AccessMode
import com.dradalor.unifiedbackend.utility.L10n
import kotlinx.coroutines.test.runCurrent
import kotlinx.coroutines.test.runTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

/** Before activation, every processor must answer: the check, its screen, its retry and its failure. */
class ActivationPrerequisiteTest {
    /**
     * Each vararg reply becomes a Result, and a null entry becomes a failure with an
     * IllegalStateException.
     */
    private class Repo(vararg replies: List<UnavailableProc>?) : IProjectRepo {
        private val replies = replies.map { it?.let(Result.Companion::success) ?: Result.failure(IllegalStateException("no answer")) }.toMutableList()
        var reads = 0
        /**
         * removeAt(0) serves the replies in queue order and throws once the queue is empty, so a
         * test must queue one reply per expected read; reads lets a test check that count.
         */
        override suspend fun getUnavailableProcessors(): Result<List<UnavailableProc>> { reads++; return replies.removeAt(0) }
        /**
         * The remaining members throw through error, so a test fails if the director touches
         * anything but the unavailable-processor read.
         */
        override suspend fun readMasterDeviceList(): Result<List<DeviceModel>> = error("unused")
        override suspend fun readMasterDeviceListExpanded(): Result<List<DeviceModel>> = error("unused")
        override suspend fun readMasterDeviceListStatusExpanded(): Result<List<DeviceExpandedStatus>> = error("unused")
        override suspend fun readProject(): Result<OneProjectDefinition> = error("unused")
        override fun deleteDevices(devices: List<DeviceModel>) = error("unused")
        override fun getAreaName(areaHref: String?): String? = error("unused")
        override suspend fun getAvailableProcessorsCount(): Int = error("unused")
        override suspend fun redownloadAllowLists(): List<DeviceModel> = error("unused")
    }

    /**
     * calls keeps the navigation calls in order, while alert holds only the latest alert and is
     * cleared by hideAlert; indicators are ignored.
     */
    private class Presenter : IActivationPrerequisiteUseCasePresenter {
        val calls = mutableListOf<String>()
        var lag: ActivationPrerequisiteLag? = null
        var alert: BasicAlert? = null
        override fun exitActivation() { calls += "exit" }
        /**
         * The screen is kept so the test can press its refresh action and read its attributes
         * afterwards.
         */
        override fun showFailedActivationPrerequisites(prerequisiteLag: ActivationPrerequisiteLag) { calls += "failed"; lag = prerequisiteLag }
        override fun showHelp() { calls += "help" }
        override fun continueActivation() { calls += "continue" }
        override fun showAlert(alert: BasicAlert) { this.alert = alert }
        override fun hideAlert() { alert = null }
        override fun showIndicator(indicator: BasicIndicator) {}
        override fun hideIndicator() {}
    }

    private val kitchen = UnavailableProc("Kitchen processor", "Kitchen")
    /**
     * The null second argument gives the list one entry without that value.
     */
    private val hall = UnavailableProc("Hall processor", null)

    @Test
    fun offlineProcessorsAreListedAndARefreshThatFindsThemAllLetsActivationGoOn() = runTest {
        // Queued replies: two offline, then only hall, then none, for the start and two refreshes.
        val repo = Repo(listOf(kitchen, hall), listOf(hall), emptyList())
        val presenter = Presenter()
        val director = ActivationPrerequisiteUseCaseDirector(backgroundScope, presenter, repo)

        director.start()
        runCurrent()
        val lag = presenter.lag!!
        assertEquals(listOf("failed"), presenter.calls)
        assertEquals(listOf(kitchen, hall), lag.unavailableDevicesListAttr.data.list)
        // With two processors the title comes from the count template, while a single processor
        // uses its own label (see the next block).
        assertEquals(L10n.lblTemplateProcessorsNotResponding(2), lag.titleAttr.data.value)

        // The same screen is refreshed with the processors still offline.
        lag.refreshActionAttr.input(Unit)
        runCurrent()
        assertEquals(listOf(hall), lag.unavailableDevicesListAttr.data.list)
        assertEquals(L10n.lbl1ProcessorNotResponding(), lag.titleAttr.data.value)

        lag.refreshActionAttr.input(Unit)
        runCurrent()
        // The refreshes update the same screen rather than showing "failed" again, and the empty
        // reply appends only "continue".
        assertEquals(listOf("failed", "continue"), presenter.calls)
        assertTrue(lag.allDevicesRespondingAttr.data.value)
        // Once all processors respond, refresh is left read-only.
        assertEquals(AccessMode.R, lag.refreshActionAttr.data.mode)
        assertEquals(3, repo.reads)
    }

    @Test
    fun aFailedCheckOffersRetryOrExit() = runTest {
        // The first read fails and the retry reads an empty list.
        val repo = Repo(null, emptyList())
        val presenter = Presenter()
        ActivationPrerequisiteUseCaseDirector(backgroundScope, presenter, repo).start()
        runCurrent()
        // A failed read shows an alert instead of the failed-prerequisites screen.
        assertNull(presenter.lag)

        // The positive action reads again, finds nothing offline and continues.
        presenter.alert!!.positiveAction!!.action()
        runCurrent()
        assertEquals(listOf("continue"), presenter.calls)

        val failing = Presenter()
        // With only a failing reply, the negative action exits at once, without runCurrent and
        // without a second read.
        ActivationPrerequisiteUseCaseDirector(backgroundScope, failing, Repo(null)).start()
        runCurrent()
        failing.alert!!.negativeAction!!.action()
        assertEquals(listOf("exit"), failing.calls)
    }
}
