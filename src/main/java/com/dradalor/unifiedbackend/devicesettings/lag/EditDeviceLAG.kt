/*
 * Backs a device-edit screen. loadData reads LED settings, fade settings, the countdown timer and
 * fan-speed data from repositories, with each read gated by a constructor flag. Results are cached
 * in private fields, and the matching live attribute is enabled by raising its access mode.
 * Attributes start at AccessMode.NONE, so an entry stays unavailable until its read succeeds.
 * Their callbacks then pass the cached data to the presenter lambdas, and loading is bracketed by
 * blockInput and unblockInput.
 */
package com.dradalor.unifiedbackend.devicesettings.lag

import com.dradalor.leap.common.model.CountdownTimer
import com.dradalor.leap.common.model.FanSpeedConfigurationModel
import com.dradalor.leap.common.model.LoadController
import com.dradalor.leap.common.response.LeapExceptionResponse
import com.dradalor.leap.common.url.DeviceHref
import com.dradalor.leap.common.url.FanSpeedConfigurationHref
import com.dradalor.leap.common.url.ZoneHref
import com.dradalor.leap.zone.loadcontroller.FanSpeedLoadControllerProperties
import com.dradalor.unifiedbackend.concept.Concept
import com.dradalor.unifiedbackend.countdowntimer.data.repository.ICountdownTimerRepo
import com.dradalor.unifiedbackend.fanspeedconfiguration.repo.IFanSpeedConfigurationRepo
import com.dradalor.unifiedbackend.ledsettings.data.datamodel.LedSettings
import com.dradalor.unifiedbackend.ledsettings.data.repository.ILedSettingsRepo
import com.dradalor.unifiedbackend.liveattribute.AccessMode
import com.dradalor.unifiedbackend.liveattribute.basic.BasicAttribute
import com.dradalor.unifiedbackend.liveattribute.basic.BasicData
import com.dradalor.unifiedbackend.liveattribute.basic.OptionalAttribute
import com.dradalor.unifiedbackend.liveattribute.basic.OptionalData
import com.dradalor.unifiedbackend.logger.Logger
import com.dradalor.unifiedbackend.utility.L10n
import com.dradalor.unifiedbackend.zonecontrol.data.repo.IZoneControllerRepo
import com.dradalor.unifiedbackend.zonecontroller.data.repo.datamodel.ZoneController
import com.dradalor.unifiedbackend.zonesettings.data.repository.IZoneRepo

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class EditDeviceLAG(
    private val ledRepo: ILedSettingsRepo,
    private val zoneControllerRepo: IZoneControllerRepo,
    private val zoneRepo: IZoneRepo,
    private val countdownTimerRepo: ICountdownTimerRepo,
    private val fanSpeedConfigurationRepo: IFanSpeedConfigurationRepo,
    private val coroutineScope: CoroutineScope,
    private val deviceHref: DeviceHref,
    private val zoneHref: ZoneHref,
    private val presentLedScreen: (LedSettings) -> Unit,
    private val presentFanSpeedConfigScreen: (
        fanSpeedConfig: FanSpeedConfigurationModel,
        fanSpeedLoadControllerProps: FanSpeedLoadControllerProperties
    ) -> Unit,
    private val presentFadeScreen: (zoneController: ZoneController) -> Unit,
    private val presentTimerScreen: (CountdownTimer?) -> Unit,
    private val apmLedStatusFeatureEnabled: Boolean,
    private val apmFadeSettingsFeatureEnabled: Boolean,
    private val antilleanBoostModeFeatureEnabled: Boolean,
    private val countdownTimerSupported: Boolean,
    private val leapZoneControlType: String,
    private val blockInput: (message: String) -> Unit,
    private val unblockInput: () -> Unit
) {
    /**
     * Cached by loadData and used as the fallback when the fresh read in fanSpeedConfigSelected
     * returns null.
     */
    private var fanSpeedConfiguration: FanSpeedConfigurationModel? = null

    private var fanSpeedLoadControllerProps: FanSpeedLoadControllerProperties? = null

    /**
     * Written only through updateCountdownTimer; it may stay null, and null is passed as-is to
     * presentTimerScreen.
     */
    private var countdownTimer: CountdownTimer? = null

    private var ledSettings: LedSettings? = null

    private var zoneController: ZoneController? = null

    val exploreLedDetailsSelected: BasicAttribute<Unit, Unit> = BasicAttribute(
        coroutineScope,
        BasicData(Unit, AccessMode.NONE, Concept.INFO),
        uiChange = {
            if (ledSettings != null) {
                // The `!!` is needed because a mutable property cannot be smart-cast after the
                // null check.
                presentLedScreen(ledSettings!!)
            } else {
                Logger.error("Led settings are null, this shouldn't happen")
            }
        }
    )

    /**
     * The label depends on the zone control type: "Dimmed" gives the plural LED text, "Switched"
     * the singular, and anything else an empty string. getLEDSettings later raises it to
     * AccessMode.R.
     */
    val exploreLedDetailsLabel: BasicAttribute<String, Unit> = BasicAttribute(
        coroutineScope,
        BasicData(
            when (leapZoneControlType) {
                "Dimmed" -> L10n.lightZoneLedsSetting()
                "Switched" -> L10n.lightZoneLedSetting()
                else -> {
                    ""
                }
            },
            mode = AccessMode.NONE,
            concept = Concept.INFO
        )
    )


    val exploreFadeDetails: BasicAttribute<Unit, Unit> = BasicAttribute(
        coroutineScope,
        BasicData(Unit, mode = AccessMode.NONE, concept = Concept.INFO),
        uiChange = { if (zoneController != null) {
            presentFadeScreen(zoneController!!)
        } else {
            Logger.error("Fade settings are null, this shouldn't happen")
        } }
    )

    /**
     * The value is whole minutes of the timer timeout. execute opens the timer screen even when no
     * timer is cached.
     */
    val timerDuration: OptionalAttribute<Long, Unit> = OptionalAttribute(
        coroutineScope,
        OptionalData(value = null, mode = AccessMode.NONE, metadata = Unit, concept = Concept.INFO),
        execute = {
            presentTimerScreen(countdownTimer)
        }
    )


    val fanSpeedConfigSelected: BasicAttribute<Unit, Unit> = BasicAttribute(
        coroutineScope,
        data = BasicData(
            Unit,
            AccessMode.NONE,
            Concept.INFO

        ),
        execute = {
            coroutineScope.launch {
                blockInput(L10n.progressMessageLoading())
                // The configuration is read again on each selection so the screen gets current
                // values. If that read fails, the copy cached by loadData is used. This relies on
                // loadData having stored fanSpeedLoadControllerProps, which it does before the
                // attribute can become RX.
                val fanSpeedConfiguration =
                    getFanSpeedConfiguration(fanSpeedLoadControllerProps!!.FanSpeedConfiguration.href)
                presentFanSpeedConfigScreen(
                    fanSpeedConfiguration ?: this@EditDeviceLAG.fanSpeedConfiguration!!,
                    fanSpeedLoadControllerProps!!
                )
                unblockInput()
            }
        }
    )

    private suspend fun getCountdownTimer() {
        // A failed read is not logged or reported, so the timer attribute keeps its earlier state.
        countdownTimerRepo.get(zoneHref).onSuccess {
            updateCountdownTimer(it)
        }
    }

    private suspend fun getFadeSettings() {
        zoneControllerRepo.getZoneControllers(deviceHref).getOrNull()?.let {
            // Only the first zone controller is considered. Fade details become RW only when it
            // has a fadeSettingsHref; an empty list or a missing href leaves them at NONE.
            if (it.firstOrNull()?.fadeSettingsHref != null) {
                Logger.info("Device does have fade settings, href has been received")
                zoneController = it.first()
                exploreFadeDetails.setData(exploreFadeDetails.data.copy(mode = AccessMode.RW))
            }
        }
    }

    private suspend fun getFanSpeedLoadControllerProperties(): FanSpeedLoadControllerProperties? {
        zoneRepo.getAllLoadControllers(zoneHref)
            .onFailure { throwable ->
                val error = throwable as? LeapExceptionResponse
                Logger.error("There was an Error loading the LoadControllers for the zone: ${error?.errors?.firstOrNull()?.errorCode} -  ${error?.message}")
                // onFailure is inline, so this `return` exits getFanSpeedLoadControllerProperties
                // itself, not just the lambda.
                return null
            }.onSuccess {
                // The first FanSpeed load controller wins. If there is none, a warning is logged
                // and execution falls through to the final `return null`.
                it.filterIsInstance<LoadController.FanSpeed>().firstOrNull()?.let { fanSpeedLoadController ->
                    return fanSpeedLoadController.properties
                } ?: run { Logger.warning("No fan speed controller") }
            }
        return null
    }

    private suspend fun getFanSpeedConfiguration(fanSpeedConfigurationHref: FanSpeedConfigurationHref): FanSpeedConfigurationModel? {
        fanSpeedConfigurationRepo.read(fanSpeedConfigurationHref)
            .onFailure { throwable ->
                val error = throwable as? LeapExceptionResponse
                Logger.error("There was an Error reading the FanSpeedConfigurationHref for the zone: ${error?.errorCode} -  ${error?.message}")
                return null
            }.onSuccess {
                return it
            }
        return null
    }

    private suspend fun getLEDSettings() {
        ledRepo.getLedSettings(deviceHref).getOrNull()?.let {
            Logger.info("retrieved LedSettings for device $deviceHref")
            ledSettings = it
            // The selectable entry becomes RW while its label only becomes readable (R).
            exploreLedDetailsSelected.setData(exploreLedDetailsSelected.data.copy(mode = AccessMode.RW))
            exploreLedDetailsLabel.setData(exploreLedDetailsLabel.data.copy(mode = AccessMode.R))
        }
    }

    internal fun loadData(): Job = coroutineScope.launch {
        blockInput(L10n.progressMessageLoading())
        if (apmLedStatusFeatureEnabled) getLEDSettings()
        if (apmFadeSettingsFeatureEnabled) getFadeSettings()
        if (countdownTimerSupported) getCountdownTimer()
        // With boost mode off, the fan-speed lookup is skipped entirely.
        if (!antilleanBoostModeFeatureEnabled) {
            unblockInput()
            return@launch
        }
        getFanSpeedLoadControllerProperties()?.let {
            // Only an explicit "not supported" skips the configuration lookup
            if (it.FanSpeedConfigurationSupported == false) {
                unblockInput()
                return@launch
            }
            fanSpeedLoadControllerProps = it
            fanSpeedConfiguration = getFanSpeedConfiguration(it.FanSpeedConfiguration.href)
            // RX is set only when the configuration read succeeded. For example, properties found,
            // FanSpeedConfigurationSupported null and the read failing: the properties are stored,
            // but the attribute stays NONE.
            fanSpeedConfigSelected.setData(fanSpeedConfigSelected.data.copy(
                mode = if (fanSpeedConfiguration != null) AccessMode.RX else AccessMode.NONE
            ))
        }
        unblockInput()
    }

    /**
     * Called from getCountdownTimer and by outside callers. A Timeout of 90 minutes sets value 90,
     * while 90 seconds gives 1, because inWholeMinutes truncates. The mode depends only on
     * countdownTimerSupported, so a null timer still yields RX when timers are supported.
     */
    internal fun updateCountdownTimer(countdownTimer: CountdownTimer?) {
        this@EditDeviceLAG.countdownTimer = countdownTimer
        timerDuration.setData(timerDuration.data.copy(
            value = countdownTimer?.Timeout?.inWholeMinutes,
            mode = if (countdownTimerSupported) AccessMode.RX else AccessMode.NONE
        ))
    }

    /**
     * Only replaces the cached settings used by exploreLedDetailsSelected; attribute modes are
     * left unchanged.
     */
    internal fun updateLedSettings(settings: LedSettings) {
        this@EditDeviceLAG.ledSettings = settings
    }
}
