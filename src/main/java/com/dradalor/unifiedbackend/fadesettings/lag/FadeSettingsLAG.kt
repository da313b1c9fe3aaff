/*
 * Backs a fade settings screen: two list attributes let the user pick on and off fade durations in
 * seconds from a fixed list. A save attribute becomes writable only while those picks differ from
 * the settings loaded from fadeRepo, and a cancel attribute reports whether there are unsaved
 * edits. Construction launches loadData on coroutineScope, which blocks input, fetches the
 * settings for fadeHref and selects the matching list entries. Each UI selection updates its
 * attribute and then recomputes the save mode. Saving runs on the same scope, sends only the
 * changed durations to the repository, and then either shows a failure alert or reports analytics
 * and calls updateComplete.
 */
package com.dradalor.unifiedbackend.fadesettings.lag

import com.dradalor.leap.common.url.FadeSettingsHref
import com.dradalor.unifiedbackend.analytics.AnalyticsHelper
import com.dradalor.unifiedbackend.analytics.AnalyticsReporter
import com.dradalor.unifiedbackend.analytics.IAnalyticsReporter
import com.dradalor.unifiedbackend.concept.Concept
import com.dradalor.unifiedbackend.fadesettings.data.datamodel.FadeSettings
import com.dradalor.unifiedbackend.fadesettings.data.repository.IFadeSettingsRepo
import com.dradalor.unifiedbackend.lag.alert.BasicAlert
import com.dradalor.unifiedbackend.lag.alert.IOverlayPresenter
import com.dradalor.unifiedbackend.liveattribute.AccessMode
import com.dradalor.unifiedbackend.liveattribute.basic.BasicAttribute
import com.dradalor.unifiedbackend.liveattribute.basic.BasicData
import com.dradalor.unifiedbackend.liveattribute.list.ListAttribute
import com.dradalor.unifiedbackend.liveattribute.list.ListAttributeData
import com.dradalor.unifiedbackend.logger.Logger
import com.dradalor.unifiedbackend.utility.L10n
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class FadeSettingsLAG(
    private val coroutineScope: CoroutineScope,
    private val fadeHref: FadeSettingsHref,
    private val fadeRepo: IFadeSettingsRepo,
    private val cancelPressed: (Boolean) -> Unit,
    private val blockInput: (message: String) -> Unit,
    private val unblockInput: () -> Unit,
    private val updateComplete: () -> Unit,
    private val alertPresenter: IOverlayPresenter,
    private val analyticsReporter: IAnalyticsReporter = AnalyticsReporter,
    private val analyticsDeviceType: String,
) {

    /**
     * Holds the settings as last loaded; every change check compares the current selections
     * against it.
     */
    internal var initialFadeSettings: FadeSettings? = null

    /**
     * Fade durations in seconds. Loaded settings are matched against these exactly, so a stored
     * duration not in this list leaves the corresponding selection unchanged.
     */
    val listOfPossibleFadeValues: List<Double> = listOf(0.25, 0.75, 2.5, 3.0, 5.0, 15.0)

    /**
     * The UI hands back an index into listOfPossibleFadeValues, which is turned into its Double
     * (index 3 gives 3.0) before updateSelection; a null index is ignored.
     */
    val onValue: ListAttribute<Double, Unit> = ListAttribute(
        observerScope = coroutineScope,
        data = ListAttributeData(
            value = 1,
            list = listOfPossibleFadeValues,
            mode = AccessMode.RW,
            concept = Concept.FADE_ON,
        ),
        uiChange = { selectedIndex: Int? ->
            selectedIndex?.let { index ->
                updateOnSetting(
                    listOfPossibleFadeValues[index]
                )
            }
        }
    )
    /**
     * Mirrors onValue for the off fade, sharing the same value list but routing selections through
     * updateOffSetting.
     */
    val offValue: ListAttribute<Double, Unit> = ListAttribute(
        observerScope = coroutineScope,
        data = ListAttributeData(
            value = 1,
            list = listOfPossibleFadeValues,
            mode = AccessMode.RW,
            concept = Concept.FADE_OFF,
        ),
        uiChange = { selectedIndex: Int? ->
            selectedIndex?.let { index ->
                updateOffSetting(
                    listOfPossibleFadeValues[index]
                )
            }
        }
    )

    /**
     * Starts read-only and becomes writable through setSaveButtonAccessMode; its action calls
     * updateSettings, which checks settingsChanged again before saving.
     */
    val saveAttribute = BasicAttribute<Unit, Unit>(
        coroutineScope,
        // when settings change, this attribute is enabled and disabled.
        BasicData(value = Unit, mode = AccessMode.R, concept = Concept.SAVE)
    ) { _: Unit ->
        updateSettings()
    }

    /**
     * Passes settingsChanged() so the caller learns whether the current selections differ from the
     * loaded ones.
     */
    val cancelAttribute = BasicAttribute<Unit, Unit>(
        coroutineScope,
        BasicData(value = Unit, mode = AccessMode.RW, concept = Concept.BACK)
    ) { _: Unit ->
        cancelPressed(settingsChanged())
    }

    /**
     * The launched body reads onValue and offValue, which Kotlin initializes in declaration order
     * above this block.
     */
    init {
        loadData()
    }

    /**
     * Runs only after a successful save; each changed flag compares against the settings loaded
     * before the save, and each new value is the selected seconds as text.
     */
    private fun addAnalyticsOnSave() {
        val attributes = mapOf(
            "Device_Type" to analyticsDeviceType,
            "Light_On_Fade_Setting_Changed" to AnalyticsHelper.getAttrYes(onSettingChanged()),
            "Light_On_Fade_New_Value" to onValue.data.item.toString(),
            "Light_Off_Fade_Setting_Changed" to AnalyticsHelper.getAttrYes(offSettingChanged()),
            "Light_Off_Fade_New_Value" to offValue.data.item.toString(),
        )

        analyticsReporter.tagEvent("Fade_Setting_Modified", attributes)
    }

    /**
     * Converts the selected seconds to a Duration for comparison, so 2.5 becomes 2.5 s. With
     * nothing loaded the left side is null and this reports a change, which settingsChanged guards
     * against.
     */
    private fun offSettingChanged(): Boolean = initialFadeSettings?.offValue != offValue.data.item?.toDuration(DurationUnit.SECONDS)

    private fun onSettingChanged(): Boolean = initialFadeSettings?.onValue != onValue.data.item?.toDuration(DurationUnit.SECONDS)

    private fun setSaveButtonAccessMode() {
        if (settingsChanged()) {
            saveAttribute.setData(saveAttribute.data.copy(mode = AccessMode.RW))
        } else {
            saveAttribute.setData(saveAttribute.data.copy(mode = AccessMode.R))
        }
    }

    private fun settingsChanged(): Boolean = initialFadeSettings != null && (onSettingChanged() || offSettingChanged())

    /**
     * The selection must be stored before setSaveButtonAccessMode reads it, or the save mode would
     * reflect the previous pick.
     */
    private fun updateOffSetting(newSetting: Double) {
        offValue.updateSelection(newSetting)
        setSaveButtonAccessMode()
    }

    private fun updateOnSetting(newSetting: Double) {
        onValue.updateSelection(newSetting)
        setSaveButtonAccessMode()
    }

    /**
     * Returns early, without blocking input, when nothing differs from the loaded settings.
     */
    private fun updateSettings() = coroutineScope.launch {
        if (!settingsChanged()) {
            return@launch
        }

        blockInput(L10n.progressSavingChanges())
        // Only a changed side gets a duration. For example, moving on from 0.75 to 5.0 with off
        // unchanged yields onValue = 5 s and offValue = null.
        val onValueDuration = if (onSettingChanged())
            onValue.data.item?.toDuration(DurationUnit.SECONDS)
        else
            null

        val offValueDuration = if (offSettingChanged())
            offValue.data.item?.toDuration(DurationUnit.SECONDS)
        else
            null

        val modifiedFadeSettings = FadeSettings(
            href = fadeHref,
            onValue = onValueDuration,
            offValue = offValueDuration,
        )

        val result = fadeRepo.updateFadeSettings(modifiedFadeSettings)
        // Input is unblocked before either outcome is handled, so the failure alert and
        // updateComplete both run with input unblocked.
        unblockInput()

        // The alert's action is empty, so dismissing it keeps the selections and
        // initialFadeSettings as they were, and save stays writable for another attempt.
        if (result.exceptionOrNull() != null) {
            BasicAlert.ok(
                title = null,
                message = L10n.alertMessageFailedToSaveChanges(),
                presenter = alertPresenter,
                action = {
                    // Do nothing.
                }
            ).show()
        }

        // initialFadeSettings is not refreshed here; later change checks still compare against the
        // values loaded at start.
        if (result.isSuccess) {
            addAnalyticsOnSave()
            updateComplete()
            Logger.info("Fade settings successfully updated")
        }
    }

    /**
     * Being internal, it can be called again to re-fetch the settings, which overwrites
     * initialFadeSettings.
     */
    internal fun loadData() = coroutineScope.launch {
        blockInput(L10n.progressMessageLoading())

        // A failed load is logged and leaves initialFadeSettings null. With nothing loaded, no
        // setting counts as changed, so saving stays disabled.
        val loadResult = fadeRepo.getFadeSettings(fadeHref)
        loadResult.exceptionOrNull()?.let { Logger.info("Failed to load fade settings: $it") }
        initialFadeSettings = loadResult.getOrNull()

        // Each candidate is converted to a Duration, so a stored 15 s selects 15.0. If
        // initialFadeSettings is null, no candidate matches and both selections keep their
        // defaults.
        val initialOnValue = listOfPossibleFadeValues.firstOrNull { it.toDuration(DurationUnit.SECONDS) == initialFadeSettings?.onValue }
        initialOnValue?.let {
            onValue.updateSelection(it)
        }

        val initialOffValue = listOfPossibleFadeValues.firstOrNull { it.toDuration(DurationUnit.SECONDS) == initialFadeSettings?.offValue }
        initialOffValue?.let {
            offValue.updateSelection(it)
        }

        unblockInput()
    }
}
