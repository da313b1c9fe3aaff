/*
 * Maps concept, countable concept and unit enums to display text drawn from the shared L10n string
 * table. Each plain concept resolves to one L10n accessor, and several concepts share the same
 * string. Countable concepts pick a singular or plural formatter by count. Unit concepts format a
 * Float value, and some units are rounded to whole numbers first. The abbreviated unit formatter
 * reuses the full one for every unit it does not handle itself, and the private prepend helper
 * builds the count-then-label text for countable concepts.
 */
package com.dradalor.unifiedbackend.concept

import com.dradalor.unifiedbackend.utility.L10n
import kotlin.math.roundToInt

/**
 * Resolves the receiver to its label by calling the matching L10n accessor. The when has no else
 * branch, so every Concept value must appear here for the code to compile, and a new value needs a
 * line added.
 */
fun Concept.getLocalizedString(): String {
    return with(L10n) {
        // Inside with(L10n) a bare this refers to L10n, so the labelled this@getLocalizedString is
        // needed to switch on the Concept receiver.
        when (this@getLocalizedString) {
            Concept.ACCOUNT -> headerAccountTitle()
            Concept.ACTIVATED -> lblActivated()
            Concept.ACTIVE_DAYS -> headerScheduleSceneDays()
            Concept.ADD -> menuTitleAdd()
            Concept.AREA -> lblArea()
            Concept.ASSIGN -> lblAssign()
            Concept.BACK -> btnTitleBack()
            Concept.BRIGHTNESS -> lblBrightness()
            Concept.CANCEL -> btnTitleCancel()
            Concept.CHANNEL -> lblChannel()
            Concept.CHILDREN -> lblChildren()
            Concept.COOL_SET_POINT -> lblCoolSetpoint()
            Concept.COMM_LINK -> lblLink()
            Concept.COMPANY -> labelCompanyName()
            Concept.CONTINUE -> btnTitleContinue()
            Concept.DEACTIVATE -> btnTitleDeactivate()
            Concept.DELETE -> btnTitleDelete()
            Concept.DEMO -> lblDemo()
            Concept.DEVICE -> lblDevice()
            Concept.DEVICE_FAMILY -> lblCategory()
            Concept.DEVICE_GROUP -> headerSelectDeviceForPico()
            Concept.DISCARD -> alertButtonTitleDiscard()
            Concept.DISCOVER -> labelInstallingSystemTitle()
            Concept.DURATION -> lblTitleTime()
            Concept.EDIT -> lblEdit()
            Concept.EMAIL -> headerEmailChooser()
            Concept.ENABLED -> lblSceneEnabled()
            Concept.ERROR -> alertTitleError()
            Concept.EXIT -> btnTitleExit()
            Concept.EXPANDED -> lblExpanded()
            // FADE_ON and FADE_OFF both return the lblFade text, so callers cannot tell them apart
            // by label alone.
            Concept.FADE_ON -> lblFade()
            Concept.FADE_OFF -> lblFade()
            Concept.FAN -> deviceSubcategoryFanSpeedController()
            Concept.FAVORITE -> headerFavorites()
            Concept.FORM_FACTOR -> lblDevice()
            Concept.GOAL -> lblGoal()
            Concept.HEAT_SET_POINT -> lblHeatSetpoint()
            Concept.HELP -> lstItemHelp()
            Concept.HIGH_END_TRIM -> lblHighEndTrim()
            Concept.PHONE -> labelPhoneNumber()
            Concept.HVAC_MODE -> lblThermostatMode()
            Concept.ICON -> lblIcon()
            Concept.IDENTIFYING -> lblIdentifying()
            Concept.IDLE -> lblIdle()
            Concept.INFO -> lblInfo()
            Concept.INSTRUCTION -> lblInstruction()
            Concept.WEBSITE -> lblLink()
            Concept.DISCARD_ALERT -> alertMessageDiscardChanges()
            Concept.KEEP_CHANGES -> alertBtnKeepChanges()
            Concept.OK -> btnTitleOk()
            Concept.UNKNOWN -> lblUnknown()
            Concept.STATUS_IDLE -> lblIdle()
            Concept.STATE_NOT_STARTED -> lblDevicesQueued()
            Concept.STATE_FAILED -> lblDevicesFailed()
            Concept.STATE_CANCELED -> lblDevicesCanceled()
            Concept.STATE_IN_PROGRESS -> lblDevicesInProgress()
            Concept.STATE_COMPLETE -> lblDevicesCompleted()
            Concept.STATUS_UPLOAD_QUEUED -> titleUploadQueued()
            Concept.STATUS_UPLOAD_IN_PROGRESS -> titleUploadingFirmware()
            Concept.STATUS_UPLOAD_FAILED -> titleUploadFailed()
            Concept.STATUS_UPLOAD_COMPLETE -> titleUploadCompleted()
            Concept.STATUS_UPLOAD_CANCELED -> titleUploadCanceled()
            Concept.STATUS_INSTALL_IN_PROGRESS -> titleInstallingFirmware()
            Concept.STATUS_INSTALL_FAILED -> alertMessageFirmwareInstallFailed()
            Concept.STATUS_INSTALL_COMPLETE -> lblComplete()
            Concept.ERROR_SOMETHING_WENT_WRONG -> lblSomethingWentWrongMessage()
            // UNAUTHORIZED and FORBIDDEN share the access-denied title, and the remaining ERROR_
            // values below all collapse to the generic error title.
            Concept.ERROR_UNAUTHORIZED -> lblAccessDeniedTitle()
            Concept.ERROR_FORBIDDEN -> lblAccessDeniedTitle()
            Concept.ERROR_BAD_REQUEST -> alertTitleError()
            Concept.ERROR_NOT_FOUND -> alertTitleError()
            Concept.ERROR_CONFLICT -> alertTitleError()
            Concept.ERROR_PRECONDITION_FAILED -> alertTitleError()
            Concept.ERROR_INTERNAL_SERVER_ERROR -> alertTitleError()
            Concept.ERROR_SERVICE_UNAVAILABLE -> alertTitleError()
            Concept.AUTO -> lblAuto()
            Concept.COOL -> lblCool()
            Concept.COOLING -> lblCooling()
            Concept.CURRENT_TEMPERATURE -> lblTemperature()
            Concept.CYCLE -> lblCycle()
            Concept.DRY -> lblDry()
            Concept.EMERGENCY_HEAT -> lblEmHeat()
            Concept.EVERYDAY -> everyday()
            Concept.HEAT -> lblHeat()
            Concept.HEATING -> lblHeating()
            Concept.HIGH -> lblHigh()
            Concept.LOW -> lblLow()
            Concept.MED -> lblMedium()
            Concept.OFF -> lblOff()
            Concept.ON -> lblOn()
            Concept.TOP -> lblTop()
            Concept.STATE_ENABLED -> lblSceneEnabled()
            Concept.STATE_DISABLED -> lblDisabled()
            Concept.WEEKDAYS -> weekdays()
            Concept.WEEKENDS -> weekends()
            Concept.LIGHT_COLOR -> lblColor()
            Concept.SENSITIVITY -> lblSensitivity()
            Concept.LOADING -> progressMessageLoading()
            Concept.LOAD_CONTROLLER -> titleLoadController()
            Concept.LOAD_TYPE -> lblLoadType()
            Concept.LOW_END_TRIM -> lblLowEndTrim()
            Concept.LOWER -> lblLower()
            Concept.NAME -> placeholderTextName()
            Concept.NEXT -> btnTitleNext()
            Concept.NIGHT_LIGHT -> lblNightLight()
            Concept.OPEN -> lblDeviceStateOpen()
            Concept.OPERATIVE_STATE -> lblOperativeState()
            Concept.ORDER -> lblOrder()
            Concept.PAUSE -> lblPause()
            Concept.PHASE_CONTROL -> lblPhaseControl()
            Concept.PLAY -> lblPlay()
            Concept.POWERED -> lblOn()
            Concept.PREVIOUS -> btnTitlePrevious()
            Concept.PRIVACY -> lblPrivacy()
            Concept.PROCESSOR -> lblProcessor()
            Concept.RAISE -> lblRaise()
            Concept.READY -> lblReady()
            Concept.REFRESH -> lblRefresh()
            Concept.RETRY -> btnTitleRetry()
            Concept.SAVE -> btnTitleSave()
            Concept.SCHEDULE -> placeholderSchedule()
            Concept.SEARCHING -> lblSearching()
            Concept.SELECT -> lblSelect()
            Concept.SELECTED -> lblSelected()
            Concept.SHOWN -> lblShow()
            Concept.SINGLE_SET_POINT -> lblTitleSetpoint()
            Concept.STOP -> lblMotorStateStop()
            Concept.SUMMARY -> lblSummary()
            Concept.TEMPERATURE -> lblTemperature()
            Concept.TEST -> lblTest()
            Concept.TIME -> lblTitleTime()
            Concept.TOTAL -> lblTotal()
            Concept.TRIM -> lightZoneTrimSetting()
            Concept.VALIDATION_ERROR -> alertTitleError()
            Concept.VERSION -> descLocalDemoButton()
            Concept.START_TIME -> startTimeLabel()
            Concept.END_TIME -> endTimeLabel()
            Concept.LIGHTS -> lightGeneric()
            Concept.SHADES -> shadeGeneric()
            Concept.HVACS -> thermostatsTitle()
            Concept.RANGE -> lblRange()
        }
    }
}

/**
 * Lets callers write Concept.getLocalizedString(c) on the companion; it delegates to the receiver
 * extension above.
 */
fun Concept.Companion.getLocalizedString(concept: Concept): String = concept.getLocalizedString()

/**
 * Builds a count label: a count of exactly 1 takes the singular formatter, and every other value,
 * including 0 and negatives, takes the plural one.
 */
fun CountableConcept.getLocalizedString(count: Int): String {
    // Each entry formats the count into a singular or plural label
    val (singular: (String) -> String, plural: (String) -> String) = when (this) {
        // THERMOSTAT uses L10n formatting functions that receive the count string directly, unlike
        // the other entries.
        CountableConcept.THERMOSTAT -> Pair(L10n::thermostatSingular, L10n::thermostatPlural)
        // Bound references to prepend on the label text: calling one with the count string yields
        // the count, a space, then the label, so count 3 gives "3 " followed by the lblProcessors
        // text.
        CountableConcept.PROCESSOR -> L10n.lblProcessor()::prepend to L10n.lblProcessors()::prepend
        CountableConcept.REPEATER -> L10n.lblRepeater()::prepend to L10n.lblRepeaters()::prepend
        CountableConcept.DEVICES -> L10n.lblDevice()::prepend to L10n.lblDevices()::prepend
    }
    // Example: count 1 calls singular("1"); count 2 calls plural("2").
    return if (count == 1) singular(count.toString()) else plural(count.toString())
}

/**
 * Formats value with its unit's full L10n pattern; rounding differs per branch, so check each line
 * before changing precision.
 */
fun UnitConcept.formatLocalizedString(value: Float): String {
    return when (this) {
        // roundToInt rounds half up, so 71.5 becomes "72"; it throws IllegalArgumentException on
        // NaN, which also applies to the PERCENT and MINUTES branches.
        UnitConcept.FAHRENHEIT -> L10n.unitDegreeFahrenheit(value.roundToInt().toString())
        // Celsius keeps the Float's own text, so 21.5 gives "21.5" and 21.0 gives "21.0", not
        // "21".
        UnitConcept.CELSIUS -> L10n.unitDegreeCelsius(value.toString())
        UnitConcept.PERCENT -> L10n.unitPercentage(value.roundToInt().toString())
        // This pattern takes the rounded Int rather than a String.
        UnitConcept.MINUTES -> L10n.lblMinuteFormat(value.roundToInt())
        // No unit known (no reading yet): the bare number.
        UnitConcept.UNKNOWN -> value.toString()
    }
}

/**
 * Short form: both temperature units go through the same unitDegree pattern and keep the rounding
 * of the full form, while every other unit falls back to formatLocalizedString.
 */
fun UnitConcept.formatLocalizedStringAbbr(value: Float): String {
    return when (this) {
        UnitConcept.FAHRENHEIT -> L10n.unitDegree(value.roundToInt().toString())
        UnitConcept.CELSIUS -> L10n.unitDegree(value.toString())
        else -> formatLocalizedString(value)
    }
}

// Puts the prefix and a space in front of this string
private fun String.prepend(prefix: String): String = "$prefix $this"
