/*
 * Drives DeviceSettingsUseCaseDirector with hand-written repos and a presenter that captures each
 * screen model it is given. open() builds a director and calls updateEditDeviceScreen. It then
 * waits for the presenter's unblockInput count to rise, which is how the test knows the lookups in
 * scope have finished, and only then reads the EditDeviceLAG's attributes. Tests set ledAnswer and
 * fade before open() to choose what the reads return. The captured ledScreen and timerScreen show
 * whether selecting an entry navigated.
 */
package com.dradalor.unifiedbackend.devicesettings

import com.dradalor.leap.LeapResource
import com.dradalor.leap.common.EnabledState
import com.dradalor.leap.common.model.CountdownTimer
import com.dradalor.leap.common.url.CountdownTimerHref
import com.dradalor.leap.common.url.DeviceHref
import com.dradalor.leap.common.url.FadeSettingsHref
import com.dradalor.leap.common.url.LedSettingHref
import com.dradalor.leap.common.url.ZoneHref
import com.dradalor.unifiedbackend.countdowntimer.data.repository.ICountdownTimerRepo
import com.dradalor.unifiedbackend.countdowntimer.lag.CountdownTimerLAG
import com.dradalor.unifiedbackend.countdowntimer.updatecallbacks.ITimerUpdate
import com.dradalor.unifiedbackend.devicesettings.lag.EditDeviceLAG
import com.dradalor.unifiedbackend.devicesettings.usecase.DeviceSettingsUseCaseDirector
import com.dradalor.unifiedbackend.devicesettings.usecase.IDeviceSettingsUseCasePresenter
import com.dradalor.unifiedbackend.fadesettings.data.repository.IFadeSettingsRepo
import com.dradalor.unifiedbackend.fadesettings.lag.FadeSettingsLAG
import com.dradalor.unifiedbackend.fanspeedconfiguration.lag.FanSpeedConfigurationLAG
import com.dradalor.unifiedbackend.fanspeedconfiguration.repo.IFanSpeedConfigurationRepo
import com.dradalor.unifiedbackend.lag.alert.BasicAlert
import com.dradalor.unifiedbackend.lag.alert.BasicIndicator
import com.dradalor.unifiedbackend.ledsettings.data.datamodel.LedSettings
import com.dradalor.unifiedbackend.ledsettings.data.repository.ILedSettingsRepo
import com.dradalor.unifiedbackend.ledsettings.lag.StatusLedSettingsLAG
import com.dradalor.unifiedbackend.liveattribute.AccessMode
import com.dradalor.unifiedbackend.utility.L10n
import com.dradalor.unifiedbackend.zonecontrol.data.repo.IZoneControllerRepo
import com.dradalor.unifiedbackend.zonecontroller.data.repo.datamodel.ZoneController
import com.dradalor.unifiedbackend.zonesettings.data.repository.IZoneRepo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertNotNull
import org.junit.Test
import java.lang.reflect.Proxy
import kotlin.time.Duration.Companion.seconds

/**
 * A device's settings screen through DeviceSettingsUseCaseDirector and EditDeviceLAG: each entry
 * opens only once its settings were read, and selecting it shows that settings screen.
 */
class DeviceSettingsTest {
    /**
     * The director's lookups run on Default threads; stop() cancels the scope after each test.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
    /**
     * The LED settings that the LED repo returns while ledAnswer holds its default success.
     */
    private val led = LedSettings(LedSettingHref("/ledsettings/3"), idleValue = true, nightlightValue = false)
    /**
     * A 90-second enabled timer on /zone/8, the same zone the director is given, so the timer
     * lookup finds it.
     */
    private val timer = CountdownTimer(CountdownTimerHref("/countdowntimer/1"), 90.seconds, EnabledState.Enabled, LeapResource(ZoneHref("/zone/8")))
    /**
     * What getLedSettings returns; a failure makes the LED entry stay closed.
     */
    private var ledAnswer: Result<LedSettings?> = Result.success(led)
    /**
     * The fade settings href on the one zone controller; null gives a controller without fade
     * settings.
     */
    private var fade: FadeSettingsHref? = FadeSettingsHref("/fadesettings/3")

    /** Repos the screen does not reach on these paths. */
    private inline fun <reified T> unused(): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, _, _ -> error("not used") } as T

    /**
     * updateLedSettings echoes the given settings back as a success.
     */
    private val leds = object : ILedSettingsRepo {
        override suspend fun getLedSettings(deviceHref: DeviceHref) = ledAnswer
        override suspend fun updateLedSettings(updatedSettings: LedSettings) = Result.success<LedSettings?>(updatedSettings)
    }
    private val controllers = object : IZoneControllerRepo {
        // Always one zone controller, carrying the current value of fade.
        override suspend fun getZoneControllers(deviceHref: DeviceHref) = Result.success(listOf(ZoneController(fade)))
    }
    /**
     * Only get is overridden; any other call on the timer repo throws through unused().
     */
    private val timers = object : ICountdownTimerRepo by unused() {
        override suspend fun get(associatedZoneHref: ZoneHref) = Result.success<CountdownTimer?>(timer)
    }

    /**
     * Set by the presenter when a screen is shown; null means that screen was never shown.
     */
    private var edit: EditDeviceLAG? = null
    private var ledScreen: StatusLedSettingsLAG? = null
    private var timerScreen: CountdownTimerLAG? = null
    @Volatile private var unblocks = 0

    private val presenter = object : IDeviceSettingsUseCasePresenter {
        override fun unblockInput() { unblocks++ }
        override fun blockInput(message: String) = Unit
        override fun navigateBack() = Unit
        override fun showEditDevice(editDevice: EditDeviceLAG) { edit = editDevice }
        override fun showLedSettings(statusLedSettings: StatusLedSettingsLAG) { ledScreen = statusLedSettings }
        override fun showFadeSettings(passedFadeSettingsLAG: FadeSettingsLAG) = Unit
        override fun showCountdownTimer(passedCountdownTimerLAG: CountdownTimerLAG) { timerScreen = passedCountdownTimerLAG }
        override fun showFanSpeedConfig(fanSpeedConfigurationLAG: FanSpeedConfigurationLAG) = Unit
        override fun showAlert(alert: BasicAlert) = Unit
        override fun hideAlert() = Unit
        override fun showIndicator(indicator: BasicIndicator) = Unit
        override fun hideIndicator() = Unit
    }

    /**
     * One flag turns the LED, fade and countdown-timer features on or off together, while boost
     * mode and the longer timer timeout stay off. The zone, fade and fan-speed repos and
     * timerUpdate are proxies that throw on any call.
     */
    private fun director(features: Boolean) = DeviceSettingsUseCaseDirector(
        leds, controllers, unused<IZoneRepo>(), unused<IFadeSettingsRepo>(), timers, unused<IFanSpeedConfigurationRepo>(), scope,
        presenter, "/device/3", "/zone/8", "Dimmer", "Dimmed",
        apmLedStatusFeatureEnabled = features, apmFadeSettingsFeatureEnabled = features,
        countdownTimerRockhopperFeatureEnabled = features, increaseCountdownTimerTimeout = false,
        antilleanBoostModeFeatureEnabled = false, timerUpdate = unused<ITimerUpdate>(),
    )

    /** Opens the screen and waits until its lookups are done (input unblocked again). */
    private suspend fun open(features: Boolean = true): EditDeviceLAG {
        // The target is one unblock more than the count so far, so a second open() in the same
        // test waits for its own lookups instead of returning on the earlier count.
        val done = unblocks + 1
        director(features).updateEditDeviceScreen()
        // Polls every 5 ms and fails with a timeout after 30 seconds if input is never unblocked.
        withTimeout(30_000) { while (unblocks < done) delay(5) }
        // The edit screen must have been shown by now; !! throws if it was not.
        return edit!!
    }

    @After
    fun stop() = scope.cancel()

    @Test
    fun eachSettingOpensOnceReadAndShowsItsScreen() = runBlocking {
        val screen = open()
        // The LED label is read-only and shows the localised light-zone LED text.
        assertEquals(L10n.lightZoneLedsSetting() to AccessMode.R, screen.exploreLedDetailsLabel.data.let { it.value to it.mode })
        // The LED settings and the fade href were both read, so both entries can be selected (RW).
        assertEquals(AccessMode.RW, screen.exploreLedDetailsSelected.data.mode)
        assertEquals(AccessMode.RW, screen.exploreFadeDetails.data.mode)
        // 90 seconds show as one whole minute.
        assertEquals(1L to AccessMode.RX, screen.timerDuration.data.let { it.value to it.mode })

        // Selecting the LED entry must hand the LED settings screen to the presenter.
        screen.exploreLedDetailsSelected.input(Unit)
        assertNotNull(ledScreen)
        // The timer entry is executed rather than given an input, and it opens the countdown timer
        // screen.
        screen.timerDuration.execute()
        assertNotNull(timerScreen)
    }

    @Test
    fun anUnreadOrAbsentSettingStaysClosed() = runBlocking {
        // The LED read fails and the controller has no fade href, so there is nothing to open.
        ledAnswer = Result.failure(IllegalStateException("no reply"))
        fade = null
        val screen = open()
        // Neither entry can be selected (NONE).
        assertEquals(AccessMode.NONE, screen.exploreLedDetailsSelected.data.mode)
        assertEquals(AccessMode.NONE, screen.exploreFadeDetails.data.mode)
        // Selecting a closed entry shows no screen.
        screen.exploreLedDetailsSelected.input(Unit)
        assertNull(ledScreen)

        // With the features off nothing is read, and the timer stays hidden.
        edit = null
        // The LED read succeeds again, so a closed LED entry below can only come from the feature
        // flag.
        ledAnswer = Result.success(led)
        val off = open(features = false)
        assertEquals(AccessMode.NONE, off.exploreLedDetailsSelected.data.mode)
        // The timer has no value and is hidden.
        assertNull(off.timerDuration.data.value)
        assertEquals(AccessMode.NONE, off.timerDuration.data.mode)
    }
}
