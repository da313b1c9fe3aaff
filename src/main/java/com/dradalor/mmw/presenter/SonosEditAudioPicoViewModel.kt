/*
 * Lets the user choose the single Sonos speaker an audio Pico button group controls, and saves
 * that choice. Loading starts lazily the first time speakerLoadScreenState is read. It checks the
 * user role and speaker availability, runs a task that fetches the group's audio assignments, then
 * builds listOfSpeakerViewModel from the properly programmed target speaker. The picker reads that
 * list through showListOfSpeakerViewModel. saveOptionClicked dismisses the picker and builds an
 * update from the group's existing assignments and new ones for the first checked speaker.
 */
package com.dradalor.mmw.presenter

import android.content.Context
import androidx.annotation.VisibleForTesting
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.dradalor.logginglib.LutLog
import com.dradalor.mmw.R
import com.dradalor.mmw.adapter.viewmodel.SpeakerViewModel
import com.dradalor.mmw.appmanager.SessionManager
import com.dradalor.mmw.business.callables.ProgrammingUpdateCallable
import com.dradalor.mmw.communication.helper.PresetAssignmentConversionHelper
import com.dradalor.mmw.dataModels.AlertDialogDataModel
import com.dradalor.mmw.datastore.dao.generated.ButtonGroup
import com.dradalor.mmw.datastore.dao.generated.ControlStation
import com.dradalor.mmw.datastore.dao.generated.Speaker
import com.dradalor.mmw.extension.LOGGER_TAG
import com.dradalor.mmw.helper.AudioPickerHelper
import com.dradalor.mmw.helper.SonosHelper
import com.dradalor.mmw.repositories.SonosRepo
import com.dradalor.model.interfaces.IPresetAssignment
import com.dradalor.sharedutils.helper.ConsumableEvent
import com.dradalor.sharedutils.helper.Either
import com.dradalor.sharedutils.helper.ScreenState
import com.dradalor.taskframework.TaskComposer
import com.dradalor.taskframework.callSuspending
import com.dradalor.taskframework.interfaces.OnCompleteListener
import com.dradalor.unifiedbackend.io.UserRole
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class SonosEditAudioPicoViewModel(
    private val context: Context, buttonGroupHref: String?,
    private val sonosRepo: SonosRepo = SonosRepo(context,),
) : ViewModel() {
    private var existingAudioAssignments: List<IPresetAssignment> = ArrayList()
    /**
     * Loaded once from the datastore; if it is null, getAudioAssignments shows the error alert
     * instead of fetching.
     */
    private var buttonGroup = ButtonGroup.load(buttonGroupHref)
    /**
     * Holds zero or one entry, built in getSpeakerList; it is the source for both the
     * selected-speaker events and the picker list.
     */
    private var listOfSpeakerViewModel: List<SpeakerViewModel> = listOf()
    private val _openSonosPickerDialogLiveData = MutableLiveData<ConsumableEvent<Unit>>()
    private val _showAlertDialogLiveData = MutableLiveData<ConsumableEvent<AlertDialogDataModel>>()
    private val _saveScreenState =
        MutableLiveData<ConsumableEvent<ScreenState<Int, Int, SpeakerViewModel?>>>()
    private val _unavailableSpeakersLiveData = MutableLiveData<String>()
    private val _showSpeakerListScreenState =
        MutableLiveData<ConsumableEvent<ScreenState<Unit, Int, List<SpeakerViewModel>>>>()
    private val _dismissDialogLiveData = MutableLiveData<ConsumableEvent<Unit>>()
    private val _deviceNameState = MutableLiveData<ConsumableEvent<String>>()
    /**
     * The picker's result as passed to save; only its checked entries are used.
     */
    private var selectedSpeakerViewModelList: List<SpeakerViewModel>? = null

    /**
     * Reports the first checked entry of listOfSpeakerViewModel, or null when none is checked or
     * the list is empty.
     */
    private fun getSelectedSpeakerConsumableEvent(): ConsumableEvent<ScreenState.Data<SpeakerViewModel?>> {
        val selectedSpeaker = listOfSpeakerViewModel.firstOrNull { it.isChecked }

        return ConsumableEvent(ScreenState.Data(selectedSpeaker))
    }

    fun devicesRowClicked() {
        LutLog.d(LOGGER_TAG, "devices row is clicked")
        _openSonosPickerDialogLiveData.postValue(ConsumableEvent(Unit))
    }

    @VisibleForTesting
    fun getAudioAssignments() {
        LutLog.d(LOGGER_TAG, "fetching preset assignments")

        if (buttonGroup != null) {
            val taskComposer = TaskComposer()
            // The fetch runs as a single task. The listener runs on
            // TaskComposer.UI_THREAD_EXECUTOR and sets speakerLoadState.value directly, which
            // LiveData only allows on the main thread.
            taskComposer.followWith(
                false,
                AudioPickerHelper().getAudioAssignmentsForButtonGroup(context, buttonGroup!!)
            )
            taskComposer.execute(getOnCompleteListener(), TaskComposer.UI_THREAD_EXECUTOR)
        } else {
            LutLog.d(LOGGER_TAG, "got button group null from db")
            val logLoadErrorAlertData = AlertDialogDataModel(
                messageId = R.string.never_use_this_retry_string_because_errors_should_provide_useful_information,
                positiveTitleId = R.string.btn_title_ok
            )
            _showAlertDialogLiveData.postValue(ConsumableEvent(logLoadErrorAlertData))
        }
    }

    val deviceNameState: LiveData<ConsumableEvent<String>>
        get() = _deviceNameState

    val dismissDialogLiveData: LiveData<ConsumableEvent<Unit>>
        get() = _dismissDialogLiveData

    /**
     * Only the first entry of the list is used. The result is an empty list when the list is null
     * or empty, the speaker cannot be loaded, or the helper returns null.
     */
    fun getNewAudioPresetAssignments(speakerViewModelsList: List<SpeakerViewModel>?): List<IPresetAssignment> {
        val href = speakerViewModelsList?.firstOrNull()?.href
        val targetSpeaker = if (href != null) Speaker.load(href) else null

        return if (targetSpeaker != null) {
            val newAudioAssignmentList =
                PresetAssignmentConversionHelper.generateAssignmentsForPico(buttonGroup, targetSpeaker)
            if (newAudioAssignmentList == null) {
                LutLog.e(
                    LOGGER_TAG,
                    "Unable to generate assignments for Pico"
                )
                return listOf()
            }
            newAudioAssignmentList
        } else {
            listOf()
        }
    }

    @VisibleForTesting
    fun getOnCompleteListener(): OnCompleteListener {
        return OnCompleteListener { resultData, isError ->
            if (isError) {
                LutLog.e(
                    LOGGER_TAG,
                    "got exception while fetching preset assignment",
                    resultData[0] as Exception
                )
                val logLoadErrorAlertData = AlertDialogDataModel(
                    messageId = R.string.never_use_this_retry_string_because_errors_should_provide_useful_information,
                    positiveTitleId = R.string.btn_title_ok
                )
                _showAlertDialogLiveData.postValue(ConsumableEvent(logLoadErrorAlertData))
            } else {
                // Existing assignments are read here and again in handleSelectedSpeaker, which
                // rereads them just before saving.
                existingAudioAssignments =
                    PresetAssignmentConversionHelper.fetchExistingAudioAssignmentsForButtonGroup(
                        buttonGroup
                    )
                val properlyProgrammedSpeaker =
                    PresetAssignmentConversionHelper.getTargetSpeakerOfProperlyProgrammedPico(buttonGroup)
                // Only a properly programmed Pico yields a target speaker. Otherwise the list
                // stays empty and the load ends with Data(null).
                getSpeakerList(properlyProgrammedSpeaker)
                speakerLoadState.value = getSelectedSpeakerConsumableEvent()
            }
        }
    }

    val openSonosPickerDialogLiveData: LiveData<ConsumableEvent<Unit>>
        get() = _openSonosPickerDialogLiveData

    val saveSonosScreenState: LiveData<ConsumableEvent<ScreenState<Int, Int, SpeakerViewModel?>>>
        get() = _saveScreenState

    val showAlertDialogLiveData: LiveData<ConsumableEvent<AlertDialogDataModel>>
        get() = _showAlertDialogLiveData

    val showSpeakerListScreenState: LiveData<ConsumableEvent<ScreenState<Unit, Int, List<SpeakerViewModel>>>>
        get() = _showSpeakerListScreenState

    /**
     * Replaces listOfSpeakerViewModel with zero or one entry for the given speaker.
     */
    @VisibleForTesting
    fun getSpeakerList(targetSpeaker: Speaker?) {
        val speakerList = if (targetSpeaker != null) listOf(targetSpeaker) else listOf()
        listOfSpeakerViewModel = SonosHelper.getListOfSpeakerViewModel(speakerList)
    }

    /**
     * Created on the first read of speakerLoadScreenState, which both posts Loading and launches
     * the load; later reads reuse it without reloading. A PRO_CONTRACTOR session stops after the
     * alert and leaves this state at Loading. An empty or failed speaker fetch ends in the
     * no-Sonos-setup error; otherwise getAudioAssignments continues and its listener sets the
     * final Data.
     */
    private val speakerLoadState: MutableLiveData<ConsumableEvent<ScreenState<Int, Int, SpeakerViewModel?>>> by lazy {
        MutableLiveData<ConsumableEvent<ScreenState<Int, Int, SpeakerViewModel?>>>().also {
            it.postValue(ConsumableEvent(ScreenState.Loading(R.string.progress_message_loading)))
            viewModelScope.launch {
                if (SessionManager.getInstance().session.sessionType == UserRole.PRO_CONTRACTOR) {
                    val logLoadErrorAlertData = AlertDialogDataModel(
                        messageId = R.string.lbl_disable_sonos_installer,
                        positiveTitleId = R.string.btn_title_ok
                    )
                    _showAlertDialogLiveData.postValue(ConsumableEvent(logLoadErrorAlertData))
                    return@launch
                }
                when (val result = sonosRepo.getSpeakers()) {
                    is Either.Right -> if (result.b.isEmpty()) {
                        it.postValue(ConsumableEvent(ScreenState.Error(R.string.alert_message_no_sonos_setup)))
                    } else {
                        getAudioAssignments()
                    }

                    is Either.Left -> it.postValue(ConsumableEvent(ScreenState.Error(R.string.alert_message_no_sonos_setup)))
                }
            }
        }
    }

    val speakerLoadScreenState: LiveData<ConsumableEvent<ScreenState<Int, Int, SpeakerViewModel?>>>
        get() = speakerLoadState

    val unavailableSpeakersLiveData: LiveData<String>
        get() = _unavailableSpeakersLiveData

    /**
     * Sets the Loading state directly, so it must be called on the main thread. Existing
     * assignments are reread right before the ProgrammingUpdateCallable is built, so the callable
     * gets what is currently stored together with the new assignments.
     */
    fun handleSelectedSpeaker() {
        _saveScreenState.value =
            ConsumableEvent(ScreenState.Loading(R.string.progress_message_loading))
        existingAudioAssignments =
            PresetAssignmentConversionHelper.fetchExistingAudioAssignmentsForButtonGroup(buttonGroup)
        val selectedSpeaker =
            selectedSpeakerViewModelList?.filter { speakerViewModel -> speakerViewModel.isChecked }
        val newAudioPresetAssignments = getNewAudioPresetAssignments(selectedSpeaker)
        val callable = ProgrammingUpdateCallable(
            context,
            existingAudioAssignments,
            newAudioPresetAssignments,
            true
        )

        saveAudioPresetAssignment(callable)
    }

    fun save(speakerViewModelList: List<SpeakerViewModel>?) {
        selectedSpeakerViewModelList = speakerViewModelList
        handleSelectedSpeaker()
    }

    /**
     * The update runs on Dispatchers.IO, and the value is set back on viewModelScope's main
     * dispatcher. Success reports the checked entry of listOfSpeakerViewModel, not of the list
     * passed to save.
     */
    fun saveAudioPresetAssignment(programmingUpdateCallable: ProgrammingUpdateCallable) {
        viewModelScope.launch {
            try {
                programmingUpdateCallable.callSuspending(
                    Dispatchers.IO
                )
                _saveScreenState.value = getSelectedSpeakerConsumableEvent()
            } catch (e: Exception) {
                LutLog.e(
                    LOGGER_TAG,
                    "got error while saving preset assignment",
                    e
                )
                _saveScreenState.value = ConsumableEvent(
                    ScreenState.Error(R.string.never_use_this_retry_string_because_errors_should_provide_useful_information)
                )
            }
        }
    }

    /**
     * Dismisses the picker first, then saves, whether or not anything is checked.
     */
    fun saveOptionClicked(speakerViewModelsList: List<SpeakerViewModel>?) {
        _dismissDialogLiveData.postValue(ConsumableEvent(Unit))
        save(speakerViewModelsList)
    }

    /**
     * A control station named Kitchen gives Kitchen, a space and the audio remote label. With no
     * control station or no name, listOfNotNull drops the null and only the label remains.
     */
    fun showAudioPicoName() {
        val controlStation: ControlStation? = buttonGroup?.device?.controlStation
        val deviceName = listOfNotNull(
            controlStation?.name,
            context.getString(R.string.lst_item_audio_remote)
        ).joinToString(" ")
        _deviceNameState.postValue(ConsumableEvent(deviceName))
    }

    /**
     * Error(Unit) is posted when there is nothing to show: no speakers at all, or only unchecked
     * Unavailable entries. For [Den, Unavailable unchecked], only Den is shown and the unavailable
     * notice is still posted, because that notice checks the unfiltered list.
     */
    fun showListOfSpeakerViewModel() {
        if (listOfSpeakerViewModel.isNotEmpty()) {
            // Unavailable speakers are shown only while they are still the selected one
            val speakerViewModelsList =
                listOfSpeakerViewModel.filter { (it.name == "Unavailable" && it.isChecked) || it.name != "Unavailable" }
            if (speakerViewModelsList.isNotEmpty()) {
                _showSpeakerListScreenState.postValue(ConsumableEvent(ScreenState.Data(speakerViewModelsList)))
                val unavailableList = listOfSpeakerViewModel.filter { it.name == "Unavailable" }
                if (unavailableList.isNotEmpty()) {
                    _unavailableSpeakersLiveData.postValue(context.getString(R.string.lbl_sonos_rooms_unavailable))
                }
            } else {
                _showSpeakerListScreenState.postValue(ConsumableEvent(ScreenState.Error(Unit)))
            }
        } else {
            _showSpeakerListScreenState.postValue(ConsumableEvent(ScreenState.Error(Unit)))
        }
    }

    /**
     * Builds the ViewModel with a default SonosRepo; modelClass is not checked.
     */
    class SonosEditAudioPicoViewModelFactory(
        val context: Context,
        private val buttonGroupHref: String?
    ) : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            @Suppress("UNCHECKED_CAST")
            return SonosEditAudioPicoViewModel(context, buttonGroupHref) as T
        }
    }
}
