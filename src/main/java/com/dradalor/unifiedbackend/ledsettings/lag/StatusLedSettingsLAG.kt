/*
 * Presents a light zone's status LED settings as live attributes that a view can bind to, and
 * saves edits through the repository. The attributes start from the supplied LedSettings. User
 * edits to the two Boolean toggles arrive through uiChange, and collectors started in init
 * re-check whether either value differs from the original, switching save between read-only and
 * read-write. Saving either reports success with null when nothing changed, or tags an analytics
 * event, blocks input, writes a new LedSettings, unblocks input and passes the repository result
 * to updateComplete. Cancel tells cancelPressed whether any change was made.
 */
package com.dradalor.unifiedbackend.ledsettings.lag

import com.dradalor.leap.zone.constants.ZoneControlType
import com.dradalor.unifiedbackend.analytics.AnalyticsHelper
import com.dradalor.unifiedbackend.analytics.AnalyticsReporter
import com.dradalor.unifiedbackend.analytics.IAnalyticsReporter
import com.dradalor.unifiedbackend.concept.Concept
import com.dradalor.unifiedbackend.ledsettings.data.datamodel.LedSettings
import com.dradalor.unifiedbackend.ledsettings.data.repository.ILedSettingsRepo
import com.dradalor.unifiedbackend.liveattribute.AccessMode
import com.dradalor.unifiedbackend.liveattribute.basic.BasicAttribute
import com.dradalor.unifiedbackend.liveattribute.basic.BasicData
import com.dradalor.unifiedbackend.logger.Logger
import com.dradalor.unifiedbackend.utility.L10n
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch

class StatusLedSettingsLAG(
    private val ledSettings: LedSettings,
    private val repo: ILedSettingsRepo,
    private val coroutineScope: CoroutineScope,
    private val cancelPressed: (changesMade: Boolean) -> Unit,
    private val updateComplete: (Result<LedSettings?>) -> Unit,
    private val analyticsDeviceType: String,
    leapZoneControlType: String,
    private val blockInput: (String) -> Unit,
    private val unblockInput: () -> Unit,
    private val analyticsReporter: IAnalyticsReporter = AnalyticsReporter
) {

    /**
     * Only Dimmed and Switched are kept. A name that fails to parse, or any other enum value,
     * yields null, which empties the text attributes and gives controlType, idleSettingInstruction
     * and nightlightSettingInstruction mode NONE.
     */
    private val supportedZoneControlType: ZoneControlType? = run {
        val ctlType = try {
            ZoneControlType.valueOf(leapZoneControlType)
        } catch (e: Exception) {
            // valueOf throws for a name the enum does not contain, so the failure is logged and
            // treated the same as an unsupported type.
            Logger.error("Unknown value received=$e")
            null
        }
        if (ctlType == ZoneControlType.Dimmed || ctlType == ZoneControlType.Switched) ctlType else null
    }

    // View Model Attributes
    val title: BasicAttribute<String, Unit> =
        BasicAttribute(
            coroutineScope,
            BasicData(
                value = when (supportedZoneControlType?.name) {
                    // Dimmed and Switched select different localized strings. With a null type the
                    // title is an empty string, but it still has mode R.
                    ZoneControlType.Dimmed.name -> L10n.lightZoneLedsSetting()
                    ZoneControlType.Switched.name -> L10n.lightZoneLedSetting()
                    else -> ""
                },
                mode = AccessMode.R,
                concept = Concept.NAME
            )
        )

    /**
     * With an unsupported type the value falls back to Dimmed, and mode NONE marks it so the
     * fallback is not used as real data.
     */
    val controlType: BasicAttribute<ZoneControlType, Unit> =
        BasicAttribute(
            coroutineScope,
            BasicData(
                value = supportedZoneControlType ?: ZoneControlType.Dimmed,
                mode = if (supportedZoneControlType == null) AccessMode.NONE else AccessMode.R,
                concept = Concept.FORM_FACTOR
            )
        )

    val idleSettingInstruction: BasicAttribute<String, Unit> =
        BasicAttribute(
            coroutineScope,
            BasicData(
                value = when (supportedZoneControlType?.name) {
                    ZoneControlType.Dimmed.name -> L10n.statusLedsWhenLightsOn()
                    ZoneControlType.Switched.name -> L10n.statusLedWhenLightsOn()
                    else -> ""
                },
                mode = if (supportedZoneControlType == null) AccessMode.NONE else AccessMode.R,
                concept = Concept.INSTRUCTION
            )
        )

    val nightlightSettingInstruction: BasicAttribute<String, Unit> =
        BasicAttribute(
            coroutineScope,
            BasicData(
                value = when (supportedZoneControlType?.name) {
                    ZoneControlType.Dimmed.name -> L10n.statusLedsWhenLightsOff()
                    ZoneControlType.Switched.name -> L10n.statusLedWhenLightsOff()
                    else -> ""
                },
                mode = if (supportedZoneControlType == null) AccessMode.NONE else AccessMode.R,
                concept = Concept.INSTRUCTION
            )
        )

    /**
     * Seeded from the stored idle value. uiChange routes user edits to updateIdleSetting, and the
     * init collector reacts to that change.
     */
    val idleSetting: BasicAttribute<Boolean, Unit> =
        BasicAttribute(
            coroutineScope,
            BasicData(
                value = ledSettings.idleValue,
                mode = AccessMode.RW,
                concept = Concept.IDLE
            ),
            uiChange = { updateIdleSetting(it) }
        )

    val nightlightSetting: BasicAttribute<Boolean, Unit> =
        BasicAttribute(
            coroutineScope,
            BasicData(
                value = ledSettings.nightlightValue,
                mode = AccessMode.RW,
                concept = Concept.NIGHT_LIGHT
            ),
            uiChange = { updateNightlightSetting(it) }
        )

    /**
     * cancelPressed receives true when either toggle differs from the constructor's ledSettings.
     */
    val cancelAttribute: BasicAttribute<Unit, Unit> =
        BasicAttribute(
            coroutineScope,
            BasicData(value = Unit, mode = AccessMode.RW, concept = Concept.CANCEL),
            uiChange = { cancelPressed(settingsChanged()) }
        )

    /**
     * Starts read-only because nothing has changed yet. The init collectors are the only code that
     * changes its mode.
     */
    val saveAttribute: BasicAttribute<Unit, Unit> =
        BasicAttribute(
            coroutineScope,
            BasicData(value = Unit, mode = AccessMode.R, concept = Concept.SAVE),
            uiChange = { updateSettings() }
        )

    /**
     * Each collector re-checks both toggles, so reverting an edit makes save read-only again. For
     * example, if idle is stored as true, setting it to false gives RW, and setting it back to
     * true gives R again, as long as nightlight is unchanged.
     */
    init {
        coroutineScope.launch {
            idleSetting.dataFlow.collect {
                saveAttribute.setData(saveAttribute.data.copy(
                    mode = if (settingsChanged()) AccessMode.RW else AccessMode.R,
                ))
            }
        }
        coroutineScope.launch {
            nightlightSetting.dataFlow.collect {
                saveAttribute.setData(saveAttribute.data.copy(
                    mode = if (settingsChanged()) AccessMode.RW else AccessMode.R,
                ))
            }
        }
    }

    // For analytics
    private fun addAnalyticsOnSave() {
        // The "changed" flags compare the current values with the constructor's ledSettings, and
        // each "value" entry records the current toggle state.
        val attributes = HashMap<String, String>()
        attributes["Device_Type"] = analyticsDeviceType
        attributes["Light_On_LED_Setting_Changed"] =
            AnalyticsHelper.getAttrYes(idleChanged())
        attributes["Light_On_LED_Setting_Value"] =
            AnalyticsHelper.getAttrEnabled(idleSetting.data.value)
        attributes["Light_Off_LED_Setting_Changed"] =
            AnalyticsHelper.getAttrYes(nightLightChanged())
        attributes["Light_Off_LED_Setting_Value"] =
            AnalyticsHelper.getAttrEnabled(nightlightSetting.data.value)

        analyticsReporter.tagEvent("Status_LED_Setting_Modified", attributes)
    }

    /**
     * ledSettings is never replaced, so the comparison is always against the values given at
     * construction, even after a save.
     */
    private fun idleChanged(): Boolean {
        return idleSetting.data.value != ledSettings.idleValue
    }

    private fun nightLightChanged(): Boolean {
        return nightlightSetting.data.value != ledSettings.nightlightValue
    }

    private fun settingsChanged(): Boolean {
        return idleChanged() || nightLightChanged()
    }

    private fun updateIdleSetting(newSetting: Boolean) {
        idleSetting.setData(idleSetting.data.copy(value = newSetting))
    }

    private fun updateNightlightSetting(newSetting: Boolean) {
        nightlightSetting.setData(nightlightSetting.data.copy(value = newSetting))
    }

    /**
     * Runs inside coroutineScope and returns the launched Job. The toggle values are read when the
     * coroutine runs.
     */
    private fun updateSettings() = coroutineScope.launch {
        // When nothing differs, the code skips analytics, input blocking and the repository call.
        if (!settingsChanged()) {
            updateComplete(Result.success(null))
        } else {
            // The event is tagged before the write, so it is recorded whatever the repository
            // returns.
            addAnalyticsOnSave()

            blockInput(L10n.progressSavingChanges())
            // The href is copied from the original so that the update applies to the same
            // resource, and only the two toggle values are taken from the attributes.
            val updatedLedSettings = LedSettings(
                href = ledSettings.href,
                idleValue = idleSetting.data.value,
                nightlightValue = nightlightSetting.data.value,
            )
            val result = repo.updateLedSettings(updatedLedSettings)
            unblockInput()
            // The repository's Result, success or failure, is forwarded unchanged.
            updateComplete(result)
        }
    }
}
