/*
 * Backs an editing screen for a show's ramp-up and ramp-down schedule by exposing live attributes
 * seeded from a ShowData and applying UI changes to a working copy, updatedShow, while
 * originalShow stays the baseline. Each time or toggle change runs through an edit method, then
 * NaturalShowValidationHelper, which sets per-attribute error flags, then updateSave, which
 * enables or disables saving from those flags. Toggling between astronomic and fixed times swaps
 * the current times with stored previous ones, so switching back restores the user's times. Cancel
 * compares the copy with the baseline and may ask before discarding. Save launches repo.update in
 * the coroutine scope and, depending on the outcome, navigates back or shows an alert.
 */
package com.dradalor.unifiedbackend.naturalshow.lag

import com.dradalor.leap.common.model.EventFixedTime
import com.dradalor.leap.common.response.LeapExceptionResponse
import com.dradalor.leap.data.AstronomicEventType
import com.dradalor.leap.time.Time
import com.dradalor.unifiedbackend.concept.Concept
import com.dradalor.unifiedbackend.lag.alert.BasicAlert
import com.dradalor.unifiedbackend.lag.alert.IOverlayPresenter
import com.dradalor.unifiedbackend.liveattribute.AccessMode
import com.dradalor.unifiedbackend.liveattribute.basic.BasicAttribute
import com.dradalor.unifiedbackend.liveattribute.basic.BasicData
import com.dradalor.unifiedbackend.liveattribute.bool.BoolAttribute
import com.dradalor.unifiedbackend.logger.Logger
import com.dradalor.unifiedbackend.naturalshow.data.domainobject.ShowData
import com.dradalor.unifiedbackend.naturalshow.data.repository.INaturalShowRepo
import com.dradalor.unifiedbackend.naturalshow.data.repository.NaturalShowSaveError
import com.dradalor.unifiedbackend.utility.L10n
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * coroutineScope serves both as the observer scope for every attribute and as the scope in which
 * saves are launched; navigateBack and goToLearnMore are the only ways this class leaves the
 * screen.
 */
class NaturalShowLAG(
    private val coroutineScope: CoroutineScope,
    private val infoLAG: NaturalShowInfoLAG,
    originalShow: ShowData,
    private val repo: INaturalShowRepo,
    private val alertPresenter: IOverlayPresenter,
    private val navigateBack: () -> Unit,
    private val goToLearnMore: (NaturalShowInfoLAG) -> Unit
) {
    /**
     * Pairs a value with its validation state; hasError is what attributeHasError and updateSave
     * read, and setRampErrors fills in both hasError and message after each edit.
     */
    data class DataWithState <T : Any> (
        val value: T,
        val hasError: Boolean = false,
        val message: String? = null
    )

    /**
     * Baseline for change detection and for revertEdits; it is replaced only by updateOriginal,
     * after a successful save or a device-communication failure.
     */
    private var originalShow: ShowData = originalShow

    /**
     * Astronomic defaults: ramp up runs from sunrise to sunrise plus 3 hours, and ramp down from
     * sunset to sunset plus 3 hours; storedOrDefault falls back to these when switching to
     * astronomic.
     */
    private val defaultAstronomicRampUpStart = Time.AstronomicTime(
        AstronomicEventType = AstronomicEventType.Sunrise,
        AstronomicTimeOffset = Duration.ZERO
    )
    private val defaultAstronomicRampUpStop = Time.AstronomicTime(
        AstronomicEventType = AstronomicEventType.Sunrise,
        AstronomicTimeOffset = 3.toDuration(DurationUnit.HOURS)
    )
    private val defaultAstronomicRampDownStart = Time.AstronomicTime(
        AstronomicEventType = AstronomicEventType.Sunset,
        AstronomicTimeOffset = Duration.ZERO
    )
    private val defaultAstronomicRampDownStop = Time.AstronomicTime(
        AstronomicEventType = AstronomicEventType.Sunset,
        AstronomicTimeOffset = 3.toDuration(DurationUnit.HOURS)
    )

    /**
     * Fixed defaults: ramp up 06:00 to 09:00 and ramp down 17:00 to 20:00, used when switching to
     * fixed with no stored fixed time.
     */
    private val defaultFixedRampUpStart = Time.FixedTime (
        EventFixedTime(hour = 6, minute = 0)
    )
    private val defaultFixedRampUpStop = Time.FixedTime (
        EventFixedTime(hour = 9, minute = 0)
    )
    private val defaultFixedRampDownStart = Time.FixedTime (
        EventFixedTime(hour = 17, minute = 0)
    )
    private val defaultFixedRampDownStop = Time.FixedTime (
        EventFixedTime(hour = 20, minute = 0)
    )

    /**
     * Working copy that the edit methods change field by field and that executeSave sends to the
     * repository; revertEdits swaps in a fresh copy of the baseline.
     */
    private var updatedShow = this.originalShow.copyShowData()

    /**
     * Seeded with the default of the opposite kind, so the first toggle lands on a default of the
     * new kind. For example, an astronomic original start gives 06:00 here, and a null original
     * start, which is not astronomic, gives the sunrise default.
     */
    private var previousRampUpStartTime: Time =
        if (originalShow.rampUpStart is Time.AstronomicTime) defaultFixedRampUpStart else
            defaultAstronomicRampUpStart

    private var previousRampUpStopTime: Time =
        if (originalShow.rampUpStop is Time.AstronomicTime) defaultFixedRampUpStop else
            defaultAstronomicRampUpStop

    private var previousRampDownStartTime: Time =
        if (originalShow.rampDownStart is Time.AstronomicTime) defaultFixedRampDownStart else
            defaultAstronomicRampDownStart

    private var previousRampDownStopTime: Time =
        if (originalShow.rampDownStop is Time.AstronomicTime) defaultFixedRampDownStop else
            defaultAstronomicRampDownStop

    /* Main LAs for the UI */
    /** the next three LAs manage the title LAs **/
    val name: BasicAttribute<String, Unit> = BasicAttribute(
        observerScope = coroutineScope,
        data = BasicData(
            value = originalShow.name,
            mode = AccessMode.R,
            concept = Concept.NAME
        )
    )

    /**
     * The read-only ramp labels come from the constructor's show and are never updated afterwards.
     */
    val rampUpLabel: BasicAttribute<String, Unit> = BasicAttribute(
        observerScope = coroutineScope,
        data = BasicData(
            value = originalShow.rampUpLabel,
            mode = AccessMode.R,
            concept = Concept.TIME
        )
    )

    val rampDownLabel: BasicAttribute<String, Unit> = BasicAttribute(
        observerScope = coroutineScope,
        data = BasicData(
            value = originalShow.rampDownLabel,
            mode = AccessMode.R,
            concept = Concept.TIME
        )
    )

    /**
     * uiChange order matters: the edit must reach updatedShow before the validator reads it, and
     * validation must set the hasError flags before updateSave reads them.
     */
    val rampUpStartTime: BasicAttribute<DataWithState<Time>, Unit>  = BasicAttribute(
        observerScope = coroutineScope,
        data = getData(
            time = updatedShow.rampUpStart,
            concept = Concept.START_TIME,
            accessMode = AccessMode.RW
        ),
        uiChange = { data ->
            editRampUpStart(data)
            setRampTimeValidationError(NaturalShowValidationHelper.RampAttributeBias.RAMP_UP_START)
            updateSave()
        }
    )

    /**
     * Same three-step flow as the start time; only the edit method and the validation bias differ.
     */
    val rampUpStopTime: BasicAttribute<DataWithState<Time>, Unit>  = BasicAttribute(
        observerScope = coroutineScope,
        data = getData(
            time = updatedShow.rampUpStop,
            concept = Concept.END_TIME,
            accessMode = AccessMode.RW
        ),
        uiChange = {  data ->
            editRampUpStop(data)
            setRampTimeValidationError(NaturalShowValidationHelper.RampAttributeBias.RAMP_UP_STOP)
            updateSave() }
    )

    /**
     * Ramp-down start and stop repeat the ramp-up pattern with the ramp-down edit methods and
     * biases.
     */
    val rampDownStartTime: BasicAttribute<DataWithState<Time>, Unit>  = BasicAttribute(
        observerScope = coroutineScope,
        data = getData(
            time = updatedShow.rampDownStart,
            concept = Concept.START_TIME,
            accessMode = AccessMode.RW
        ),
        uiChange = { data ->
            editRampDownStart(data)
            setRampTimeValidationError(NaturalShowValidationHelper.RampAttributeBias.RAMP_DOWN_START)
            updateSave() }
    )

    val rampDownStopTime: BasicAttribute<DataWithState<Time>, Unit> = BasicAttribute(
        observerScope = coroutineScope,
        data = getData(
            time = updatedShow.rampDownStop,
            concept = Concept.END_TIME,
            accessMode = AccessMode.RW
        ),
        uiChange = { data ->
            editRampDownStop(data)
            setRampTimeValidationError(NaturalShowValidationHelper.RampAttributeBias.RAMP_DOWN_STOP)
            updateSave() }
    )

    /**
     * A toggle replaces both the start and stop times, yet validation is told the start was
     * edited.
     */
    val isRampUpAstronomic: BoolAttribute<Unit> = BoolAttribute(
        observerScope = coroutineScope,
        data = BasicData(
            value = updatedShow.isRampUpAstronomic,
            mode = AccessMode.RW,
            concept = Concept.TIME
        ),
        uiChange = {
            editRampUpToggle(it)
            setRampTimeValidationError(NaturalShowValidationHelper.RampAttributeBias.RAMP_UP_START)
            updateSave()
        }
    )

    /**
     * Same as the ramp-up toggle, validating with the ramp-down start bias.
     */
    val isRampDownAstronomic: BoolAttribute<Unit> = BoolAttribute(
        observerScope = coroutineScope,
        data = BasicData(
            value = updatedShow.isRampDownAstronomic,
            mode = AccessMode.RW,
            concept = Concept.TIME
        ),
        uiChange = {
            editRampDownToggle(it)
            setRampTimeValidationError(NaturalShowValidationHelper.RampAttributeBias.RAMP_DOWN_START)
            updateSave()
        }
    )


    /**
     * Hidden (NONE) when the show has no header label, with an empty string as the placeholder
     * value; otherwise read-only.
     */
    val showHeader: BasicAttribute<String, Unit> = BasicAttribute (
        observerScope = coroutineScope,
        data = BasicData (
            value = updatedShow.showHeaderLabel ?: "",
            mode = if (updatedShow.showHeaderLabel == null) AccessMode.NONE else AccessMode.R,
            concept = Concept.INFO
        )
    )

    /**
     * Executable only when a learn-more label exists; execute passes the info LAG to the
     * navigation callback.
     */
    val learnMore: BasicAttribute<String, Unit> = BasicAttribute (
        observerScope = coroutineScope,
        data = BasicData (
            value = updatedShow.learnMoreLabel ?: "",
            mode = if (updatedShow.learnMoreLabel == null) AccessMode.NONE else
                AccessMode.RX,
            concept = Concept.INFO
        ),
        execute = {
            goToLearnMore(infoLAG)
        },
    )

    /**
     * Stays hidden until executeSave shows the saving note, and is hidden again once repo.update
     * returns.
     */
    val loading: BasicAttribute<String, Unit> = BasicAttribute (
        observerScope = coroutineScope,
        data = BasicData (
            value = "",
            mode = AccessMode.NONE,
            concept = Concept.LOADING
        )
    )

    /**
     * The changed check runs at click time, so edits made up to that moment count.
     */
    val cancel: BasicAttribute<Unit, Unit> = BasicAttribute(
        observerScope = coroutineScope,
        data = BasicData(
            value = Unit,
            mode = AccessMode.RX,
            concept = Concept.CANCEL
        ),
        execute = {
            cancelled(areSettingsChanged())
        }
    )

    /**
     * Starts executable; updateSave later drops it to R while any time has an error, and
     * revertEdits also sets it to R.
     */
    val save: BasicAttribute<Unit, Unit> = BasicAttribute(
        observerScope = coroutineScope,
        data = BasicData(
            value = Unit,
            mode = AccessMode.RX,
            concept = Concept.SAVE
        ),
        execute = {
            executeSave()
        }
    )

    /**
     * Relies on ShowData's equality to compare the working copy with the baseline.
     */
    private fun areSettingsChanged() : Boolean = originalShow != updatedShow

    /**
     * True if any of the four time attributes currently carries an error flag.
     */
    private fun attributeHasError() : Boolean =
        getCurrentRampError().let{ list ->
                list.rampUpStartTimeError || list.rampUpStopTimeError
                        || list.rampDownStartTimeError || list.rampDownStopTimeError }

    private fun cancelled(
        isChanged: Boolean
    ) {
        // Keep does nothing and leaves the user on the screen; discard restores the attributes
        // from the baseline before leaving.
        if (isChanged) {
            BasicAlert.keepDiscard(
                title = L10n.alertTitleDiscardChanges(),
                presenter = alertPresenter,
                keepAction = {},
                discardAction = { revertEdits() ; navigateBack()}).show()
        } else {
            navigateBack()
        }
    }

    /**
     * Stores the incoming DataWithState whole, including any error fields it carries, and sets the
     * switch to match the kind of the new time. Previous times are left alone, so only a toggle
     * refreshes them.
     */
    private fun editRampDownStart (time : DataWithState<Time>) {
        rampDownStartTime.setData(rampDownStartTime.data.copy(value = time))
        isRampDownAstronomic.setData(isRampDownAstronomic.data.copy(
            time.value is Time.AstronomicTime))
        updatedShow.rampDownStart = rampDownStartTime.data.value.value
    }

    private fun editRampDownStop (time: DataWithState<Time>) {
        rampDownStopTime.setData(rampDownStopTime.data.copy(value = time))
        isRampDownAstronomic.setData(isRampDownAstronomic.data.copy(
            time.value is Time.AstronomicTime))
        updatedShow.rampDownStop = rampDownStopTime.data.value.value
    }

    /**
     * The stored time when its kind matches the switch (astronomic when on), else the default of
     * the switch's kind.
     */
    private fun storedOrDefault(stored: Time, isOn: Boolean, astronomicDefault: Time, fixedDefault: Time) =
        if ((stored is Time.AstronomicTime) == isOn) stored else if (isOn) astronomicDefault else fixedDefault

    /**
     * Mirrors editRampUpToggle for the ramp-down pair.
     */
    private fun editRampDownToggle(isOn: Boolean) {
        isRampDownAstronomic.setData(isRampDownAstronomic.data.copy(isOn))

        // The current times are read before they are overwritten so they can become the stored
        // pair below.
        val rampDownStart = rampDownStartTime.data.value.value
        val rampDownStop = rampDownStopTime.data.value.value
        // Wrapping the time in a fresh DataWithState clears its error flags; the validation call
        // that follows in uiChange sets them again.
        rampDownStartTime.setData(rampDownStartTime.data.copy(
            value = DataWithState(storedOrDefault(previousRampDownStartTime, isOn, defaultAstronomicRampDownStart, defaultFixedRampDownStart))))
        rampDownStopTime.setData(rampDownStopTime.data.copy(
            value = DataWithState(storedOrDefault(previousRampDownStopTime, isOn, defaultAstronomicRampDownStop, defaultFixedRampDownStop))))
        updatedShow.rampDownStart = rampDownStartTime.data.value.value
        updatedShow.rampDownStop = rampDownStopTime.data.value.value
        previousRampDownStartTime = rampDownStart
        previousRampDownStopTime = rampDownStop
    }

    /**
     * Ramp-up edits follow the same pattern as ramp-down: store the value, sync the switch to its
     * kind, and copy it into updatedShow.
     */
    private fun editRampUpStart (time: DataWithState<Time>) {
        rampUpStartTime.setData(rampUpStartTime.data.copy(value = time))
        isRampUpAstronomic.setData(isRampUpAstronomic.data.copy(time.value is
                Time.AstronomicTime))
        updatedShow.rampUpStart = rampUpStartTime.data.value.value
    }

    private fun  editRampUpStop (time: DataWithState<Time>) {
        rampUpStopTime.setData(rampUpStopTime.data.copy(value = time))
        isRampUpAstronomic.setData(isRampUpAstronomic.data.copy(time.value is
                Time.AstronomicTime))
        updatedShow.rampUpStop = rampUpStopTime.data.value.value
    }

    /**
     * Swaps the current start/stop pair with the stored pair, so two toggles bring back the times
     * the user had before; a stored time not matching isOn is replaced by that mode's default.
     */
    private fun editRampUpToggle(isOn: Boolean) {
        // Example: the start is fixed 07:30, the stop is fixed 10:00, and the stored pair is the
        // sunrise defaults. Turning the switch on shows sunrise and sunrise plus 3 hours and
        // stores 07:30 and 10:00. Turning it off again gives storedOrDefault(07:30, false), which
        // returns 07:30.
        isRampUpAstronomic.setData(isRampUpAstronomic.data.copy(isOn))

        val rampUpStart = rampUpStartTime.data.value.value
        val rampUpStop = rampUpStopTime.data.value.value
        rampUpStartTime.setData(rampUpStartTime.data.copy(
            value = DataWithState(storedOrDefault(previousRampUpStartTime, isOn, defaultAstronomicRampUpStart, defaultFixedRampUpStart))))
        rampUpStopTime.setData(rampUpStopTime.data.copy(
            value = DataWithState(storedOrDefault(previousRampUpStopTime, isOn, defaultAstronomicRampUpStop, defaultFixedRampUpStop))))
        updatedShow.rampUpStart = rampUpStartTime.data.value.value
        updatedShow.rampUpStop = rampUpStopTime.data.value.value
        previousRampUpStartTime = rampUpStart
        previousRampUpStopTime = rampUpStop

    }

    /**
     * Runs asynchronously; the loading note is shown before the repository call and cleared in
     * also, whatever the outcome.
     */
    private fun executeSave() {
        coroutineScope.launch {
            Logger.info("NaturalShowLAG - executeSave() called")

            loading.setData(loading.data.copy(
                value = L10n.progressSavingChangesNote(),
                mode = AccessMode.R
            ))

            repo.update(updatedShow).also {
                loading.setData(loading.data.copy(value = "", mode = AccessMode.NONE))
            }.onSuccess {
                // Making the saved copy the new baseline keeps later change checks relative to
                // what was stored.
                updateOriginal()
                navigateBack()
            }.onFailure { throwable ->

                var alert = BasicAlert.cancelRetry(
                    message = L10n.alertMessageFailedToSaveChanges(),
                    presenter = alertPresenter,
                    cancelAction = {},
                    retryAction = {executeSave()}
                )

                // Only a LeapExceptionResponse supplies an error code; any other throwable, or an
                // unmatched code, keeps the generic cancel/retry alert. Retry calls executeSave
                // again with the current updatedShow.
                when ((throwable as? LeapExceptionResponse)?.errorCode) {
                    // After a device-communication failure, the edits become the baseline, so a
                    // later cancel does not prompt to discard them, and a retry alert with
                    // transfer-specific texts replaces the generic one.
                    NaturalShowSaveError.FAILED_COMMUNICATING_WITH_DEVICE.errorCode -> {
                        updateOriginal()
                        alert = BasicAlert.cancelRetry(
                            title = L10n.errTryAgain(),
                            message = L10n.errDevicesTransferRetryFailed(),
                            presenter = alertPresenter,
                            cancelAction = {},
                            retryAction = { executeSave() }
                        )
                    }

                    // Invalid parameters get an OK-only alert with the show's own message and no
                    // retry.
                    NaturalShowSaveError.INVALID_PARAMETERS.errorCode -> {
                        alert = BasicAlert.ok(
                            message = updatedShow.invalidParameterAlertMessage,
                            presenter = alertPresenter,
                            action = {}
                        )
                    }
                }
                // Shows whichever alert the branches above left in alert.
                alert.show()
            }
        }
    }

    /**
     * Collects the four hasError flags into one value for the validator and for attributeHasError.
     */
    private fun getCurrentRampError() : NaturalShowValidationHelper.AttributeError {
        return NaturalShowValidationHelper.AttributeError(
            rampUpStartTimeError = rampUpStartTime.data.value.hasError,
            rampUpStopTimeError = rampUpStopTime.data.value.hasError,
            rampDownStartTimeError = rampDownStartTime.data.value.hasError,
            rampDownStopTimeError = rampDownStopTime.data.value.hasError
        )
    }

    /**
     * A null time gets a placeholder built with EventFixedTime's default arguments and mode NONE,
     * which overrides the requested access mode, so the attribute still has a value.
     */
    private fun getData(time: Time?, concept: Concept, accessMode: AccessMode) : BasicData<DataWithState<Time>, Unit> {
        return if (time != null) {
            BasicData(
                value = DataWithState(time),
                mode = accessMode,
                concept = concept
            )
        } else {
            BasicData (
                value = DataWithState(Time.FixedTime(EventFixedTime())),
                mode = AccessMode.NONE,
                concept = concept
            )
        }
    }

    /**
     * Rebuilding each attribute through getData also clears its error flags, because each
     * DataWithState starts from its defaults; the switches return to the baseline's flags and save
     * drops to R.
     */
    private fun revertEdits() {
        updatedShow = originalShow.copyShowData()
        rampUpStartTime.setData(getData(
            time = updatedShow.rampUpStart,
            concept = Concept.START_TIME,
            accessMode = AccessMode.RW
        ))

        rampUpStopTime.setData(getData(
            time = updatedShow.rampUpStop,
            concept = Concept.END_TIME,
            accessMode = AccessMode.RW
        ))

        rampDownStartTime.setData(getData(
            time = updatedShow.rampDownStart,
            concept = Concept.START_TIME,
            accessMode = AccessMode.RW
        ))

        rampDownStopTime.setData(getData(
            time = updatedShow.rampDownStop,
            concept = Concept.END_TIME,
            accessMode = AccessMode.RW
        ))

        isRampUpAstronomic.setData(isRampUpAstronomic.data.copy(originalShow.isRampUpAstronomic))
        isRampDownAstronomic.setData(isRampDownAstronomic.data
            .copy(originalShow.isRampDownAstronomic))
        save.setData(save.data.copy(mode = AccessMode.R))
    }

    /**
     * Each attribute gets its own flag but the same updatedShow.errorMessage, including those
     * whose flag is false.
     */
    private fun setRampErrors(attributeError: NaturalShowValidationHelper.AttributeError) {
        rampUpStartTime.setData(rampUpStartTime.data.copy(rampUpStartTime.data.value.copy(
            hasError = attributeError.rampUpStartTimeError,
            message = updatedShow.errorMessage)
        ))

        rampUpStopTime.setData(rampUpStopTime.data.copy(rampUpStopTime.data.value.copy(
            hasError = attributeError.rampUpStopTimeError,
            message = updatedShow.errorMessage)
        ))

        rampDownStartTime.setData(rampDownStartTime.data.copy(rampDownStartTime.data.value.copy(
            hasError = attributeError.rampDownStartTimeError,
            message = updatedShow.errorMessage)
        ))

        rampDownStopTime.setData(rampDownStopTime.data.copy(rampDownStopTime.data.value.copy(
            hasError = attributeError.rampDownStopTimeError,
            message = updatedShow.errorMessage)
        ))
    }

    private fun setRampTimeValidationError(attributeUnderEditing:
                                           NaturalShowValidationHelper.RampAttributeBias) {
        // The current flags go in as previousErrors together with the edited attribute, and the
        // helper's result replaces all four flags.
        val errorResults = NaturalShowValidationHelper.getAllAttributesError(
            attributeUnderEditing = attributeUnderEditing,
            previousErrors = getCurrentRampError(),
            show = updatedShow
        )

        setRampErrors(errorResults)
    }
    /**
     * Copying keeps later in-place edits to updatedShow from changing the baseline.
     */
    private fun updateOriginal() {
        originalShow = updatedShow.copyShowData()
    }

    /**
     * Save is executable only while no time attribute has an error; otherwise it drops to R.
     */
    private fun updateSave() {
        save.setData(save.data.copy(
            mode = if (!attributeHasError()) AccessMode.RX else AccessMode.R
        ))
    }
}
