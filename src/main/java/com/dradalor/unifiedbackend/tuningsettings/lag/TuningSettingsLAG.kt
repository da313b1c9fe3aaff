/*
 * Drives a screen that edits one trim value, high end or low end, of a load controller's tuning
 * settings through live attributes the UI binds to. The constructor seeds the trim attribute from
 * the stored settings, but most attributes start with AccessMode.NONE until loadData fills the
 * labels and enables editing and saving. Each trim edit updates the attribute at once and, after
 * debouncing, sends a goToDimmedLevel preview command, while toggle alternates between the light
 * off and that level. Saving subscribes to operation status, then sends the edited trim together
 * with the untouched other trim and reports through the callbacks, unblocking input when done.
 */
package com.dradalor.unifiedbackend.tuningsettings.lag

import com.dradalor.leap.common.model.LoadController
import com.dradalor.leap.common.model.TuningSettingsUpdate
import com.dradalor.unifiedbackend.analytics.AnalyticsReporter
import com.dradalor.unifiedbackend.analytics.IAnalyticsReporter
import com.dradalor.unifiedbackend.concept.Concept
import com.dradalor.unifiedbackend.data.Debouncer
import com.dradalor.unifiedbackend.data.IDebouncer
import com.dradalor.unifiedbackend.liveattribute.AccessMode
import com.dradalor.unifiedbackend.liveattribute.basic.BasicAttribute
import com.dradalor.unifiedbackend.liveattribute.basic.BasicData
import com.dradalor.unifiedbackend.liveattribute.int_.Int1DAttribute
import com.dradalor.unifiedbackend.liveattribute.int_.Int1DData
import com.dradalor.unifiedbackend.loadsettings.data.repo.ILoadControllerRepo
import com.dradalor.unifiedbackend.logger.Logger
import com.dradalor.unifiedbackend.tuningsettings.data.datamodel.TuningErrorState
import com.dradalor.unifiedbackend.tuningsettings.data.datamodel.TuningSettings
import com.dradalor.unifiedbackend.tuningsettings.data.datamodel.TuningType
import com.dradalor.unifiedbackend.tuningsettings.data.repo.ITuningSettingsRepo
import com.dradalor.unifiedbackend.utility.L10n
import kotlin.math.roundToInt
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class TuningSettingsLAG(
    private val coroutineScope: CoroutineScope,
    private val tuningSettingsRepo: ITuningSettingsRepo,
    private val loadControllerRepo: ILoadControllerRepo,
    private val loadController: LoadController,
    private val tuningType: TuningType,
    private val showLoadControllerName: Boolean,
    private val existingTuningSettings: TuningSettings,
    private val analyticsReporter: IAnalyticsReporter = AnalyticsReporter,
    private val analyticsUserRole: String,
    private val backNavigation: (Boolean) -> Unit,
    private val onTuningUpdateError: (TuningErrorState) -> Unit,
    private val onTuningUpdateSuccess: () -> Unit,
    private val blockInput: (String) -> Unit,
    private val unblockInput: () -> Unit,
    private val debouncer: IDebouncer = Debouncer(coroutineScope, 250),
    private val isUnitTesting: Boolean = false
) {

    companion object {
        /**
         * Dimmed level that toggle sends to switch the light off.
         */
        private const val LIGHT_OFF_VALUE = 0
    }

    /**
     * One debounce key per tuning settings href, so quick successive edits collapse into a single
     * preview command; the default debouncer is built with 250.
     */
    private val debounceTrimSettingEvent = "${existingTuningSettings.href}-updateTrimSettings"

    /**
     * Starts with the rounded stored trim and AccessMode.NONE; every value the UI sets is routed
     * to updateTrimValue.
     */
    val trimSetting: Int1DAttribute<Unit> = Int1DAttribute(
        coroutineScope, getAttributeData()
    ) { updateTrimValue(it) }

    /**
     * Save action stays disabled (NONE) until loadData switches it to RW.
     */
    val setTrimSettings = BasicAttribute<Unit, Unit>(
        coroutineScope,
        BasicData(Unit, AccessMode.NONE, Concept.SAVE)
    ) { setTrimSettings() }

    /**
     * Tells the caller whether the trim differs from the stored value, so it can decide how to
     * leave.
     */
    val back = BasicAttribute<Unit, Unit>(
        coroutineScope,
        BasicData(Unit, AccessMode.RW, Concept.BACK)
    ) { backNavigation(hasSettingsChanged()) }

    val loadControllerName = BasicAttribute<String, Unit>(
        coroutineScope,
        BasicData("", AccessMode.NONE, Concept.LOAD_CONTROLLER)
    )

    val existingTrimSetting = BasicAttribute<String, Unit>(
        coroutineScope,
        BasicData("", AccessMode.NONE, Concept.TRIM)
    )

    val toggle: BasicAttribute<Unit, Unit> = BasicAttribute(
        coroutineScope,
        BasicData(Unit, AccessMode.RW, Concept.TRIM)
    ) { toggle() }
    /**
     * True means the next toggle turns the light off; false means it restores the trim level.
     */
    private var toggleState = true

    private fun addAnalyticsOnTrimUpdate() {
        val analyticsParams = mutableMapOf<String, String>()
        analyticsParams["Trim_Type"] = tuningType.toString()
        analyticsParams["User_Type"] = analyticsUserRole.lowercase()
        analyticsParams["Trim_Value"] = trimSetting.data.value.toString()
        analyticsReporter.tagEvent("Trim_Updated", analyticsParams)
    }

    /**
     * High end is limited to 55..100 and low end to 1..45, both in steps of 1; the stored Double
     * is rounded, so 72.6 starts as 73.
     */
    private fun getAttributeData(): Int1DData<Unit> {
        return when (tuningType) {
            TuningType.HighEnd -> Int1DData(
                existingTuningSettings.highEndTrim.roundToInt(),
                55,
                100,
                1,
                AccessMode.NONE,
                Concept.HIGH_END_TRIM
            )
            TuningType.LowEnd -> Int1DData(
                existingTuningSettings.lowEndTrim.roundToInt(),
                1,
                45,
                1,
                AccessMode.NONE,
                Concept.LOW_END_TRIM
            )
        }
    }

    /**
     * Input is unblocked before either callback runs; analytics are tagged only on success.
     */
    private fun operationCompleted(tuningErrorState: TuningErrorState?) {
        if (tuningErrorState != null) {
            unblockInput()
            onTuningUpdateError(tuningErrorState)
        } else {
            unblockInput()
            addAnalyticsOnTrimUpdate()
            onTuningUpdateSuccess()
        }
    }

    private fun sendGoToDimmedLevelCommand(level: Int) {
        // Under unit tests neither the log nor the command is issued.
        if (isUnitTesting) return
        Logger.info("Sending goToDimmedLevel command")
        coroutineScope.launch {
            loadControllerRepo.goToDimmedLevel(loadController.href, level)
        }
    }

    // Alternates between switching the light off and restoring the current trim level
    private fun toggle() {
        Logger.info("Toggle state: $toggleState")
        // Starting from true, the first call sends 0 and flips to false, and the next sends the
        // current trim, for example 80, and flips back.
        val level = if (toggleState) LIGHT_OFF_VALUE else trimSetting.data.value
        sendGoToDimmedLevelCommand(level)
        toggleState = !toggleState
    }

    private fun updateExistingTrimValue(newValue: String) {
        existingTrimSetting.setData(existingTrimSetting.data.copy(
            value = newValue,
            mode = AccessMode.RW
        ))
    }

    private fun updateTrimValue(newValue: Int) {
        // Stores the value and makes it editable before any preview is sent.
        trimSetting.setData(trimSetting.data.copy(
                value = newValue,
                mode = AccessMode.RW
            ))
        // After an edit, the next toggle always turns the light off first.
        toggleState = true
        // The lambda reads trimSetting when it runs, so the latest value after the debounce window
        // is sent, not the one that started it.
        debouncer.debounce(debounceTrimSettingEvent) {
            sendGoToDimmedLevelCommand(trimSetting.data.value)
        }
    }

    /**
     * Compares with the rounded stored trim, so stored 72.4 and a current value of 72 count as
     * unchanged.
     */
    internal fun hasSettingsChanged() = when (tuningType) {
        TuningType.HighEnd ->
            trimSetting.data.value != existingTuningSettings.highEndTrim.roundToInt()
        TuningType.LowEnd ->
            trimSetting.data.value != existingTuningSettings.lowEndTrim.roundToInt()
    }

    internal fun loadData() {
        when (tuningType) {
            TuningType.HighEnd -> updateExistingTrimValue(
                L10n.lblCurrentHighEndTrimValue(existingTuningSettings.highEndTrim.roundToInt())
            )
            TuningType.LowEnd -> updateExistingTrimValue(
                L10n.lblCurrentLowEndTrimValue(existingTuningSettings.lowEndTrim.roundToInt())
            )
        }
        if (showLoadControllerName) {
            // With a null name the label keeps its empty value and NONE access.
            loadController.name?.let {
                loadControllerName.setData(loadControllerName.data.copy(
                    value = L10n.lblLoadController(it),
                    mode = AccessMode.R,
                ))
            }
        }
        // Save and trim become editable only after the labels are filled.
        setTrimSettings.setData(setTrimSettings.data.copy(
            mode = AccessMode.RW
        ))
        trimSetting.setData(trimSetting.data.copy(
            mode = AccessMode.RW
        ))
    }

    /**
     * Returns the Job so callers can wait for the save to finish.
     */
    internal fun setTrimSettings(): Job = coroutineScope.launch {
        Logger.info("High end trim save button clicked")
        blockInput(L10n.progressMessageLoading())
        val subscribeResult = tuningSettingsRepo.subscribeToOperationStatus()
        // A non-null result from subscribing is treated as failure and the update is never sent.
        if (subscribeResult != null) {
            Logger.error("Unable to fetch operation status for updating trim value. failed to subscribe: $subscribeResult")
            operationCompleted(TuningErrorState.SubscribeError)
            unblockInput()
            return@launch
        }

        // Only the edited trim comes from the attribute, converted to Double; the other trim is
        // passed back exactly as stored, and the null slots are left null.
        val updateData = when (tuningType) {
            TuningType.HighEnd -> TuningSettingsUpdate(
                trimSetting.data.value.toDouble(),
                null,
                existingTuningSettings.lowEndTrim,
                null,
            )
            TuningType.LowEnd -> TuningSettingsUpdate(
                existingTuningSettings.highEndTrim,
                null,
                trimSetting.data.value.toDouble(),
                null,
            )
        }
        // A null result from the update is reported as success, and anything else is passed on as
        // the error state.
        val result = tuningSettingsRepo.updateTuningSettings(existingTuningSettings.href, updateData)
        operationCompleted(result)
        unblockInput()
    }
}
