/*
 * Lets the user assign Sonos speakers to a keypad raise or lower button, or to a matched
 * raise/lower pair. loadSpeakers checks the feature and user role, confirms speakers exist, then
 * collects the programming models to edit. fetchProgrammingModel refreshes them,
 * fetchAudioAssignments turns them into presets and requests their audio assignments, and
 * onCompleteListener derives the shared speaker and button label. Saving writes the chosen
 * speakers to every collected preset. programmingModels, presets and selectedSpeakerViewModels
 * carry state between these steps, and results reach the view through LiveData, many of them
 * wrapped as one-shot ConsumableEvents.
 */
package com.dradalor.mmw.presenter

import android.content.Context
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.dradalor.logginglib.LutLog
import com.dradalor.mmw.R
import com.dradalor.mmw.adapter.viewmodel.SonosRoomSelectionModel
import com.dradalor.mmw.adapter.viewmodel.SpeakerViewModel
import com.dradalor.mmw.appmanager.SessionManager
import com.dradalor.mmw.communication.helper.PresetAssignmentConversionHelper
import com.dradalor.mmw.dataModels.AlertDialogDataModel
import com.dradalor.mmw.datastore.dao.generated.Preset
import com.dradalor.mmw.datastore.dao.generated.ProgrammingModel
import com.dradalor.mmw.extension.LOGGER_TAG
import com.dradalor.mmw.helper.SonosHelper
import com.dradalor.mmw.interfaces.IDoneClickListener
import com.dradalor.mmw.repositories.EditTweakingRepo
import com.dradalor.mmw.repositories.SonosRepo
import com.dradalor.model.interfaces.IPresetAssignment
import com.dradalor.sharedutils.helper.ConsumableEvent
import com.dradalor.sharedutils.helper.Either
import com.dradalor.sharedutils.helper.ScreenState
import com.dradalor.taskframework.interfaces.OnCompleteListener
import com.dradalor.unifiedbackend.feature.LocalFeatures
import com.dradalor.unifiedbackend.io.SharedIOManager
import com.dradalor.unifiedbackend.io.UserRole
import kotlinx.coroutines.launch

class EditRaiseLowerViewModel(val context: Context, val programmingModelHref: String?, private val sonosRepo: SonosRepo = SonosRepo(context), private val editTweakingRepo: EditTweakingRepo = EditTweakingRepo(context)) : ViewModel(), LifecycleObserver {

    /**
     * Loaded once at construction. If it is null, loadSpeakers collects no models and
     * fetchProgrammingModel shows the error alert.
     */
    private val programmingModel = ProgrammingModel.load(programmingModelHref)
    private val _buttonTypeLiveData = MutableLiveData<String>()
    private val _showErrorAlertDialog = MutableLiveData<String>()
    private val _speakersDataScreenState = MutableLiveData<ConsumableEvent<ScreenState<Int, Int, Unit>>>()
    private val _updateChooseRoomSubtitleLiveData = MutableLiveData<String>()
    private val _showSonosRoomDialogFragmentLiveData = MutableLiveData<SonosRoomSelectionModel>()
    private val _saveSpeakersScreenState = MutableLiveData<ConsumableEvent<ScreenState<Int, Int, Unit>>>()
    private val _showAlertDialogLiveData = MutableLiveData<ConsumableEvent<AlertDialogDataModel>>()
    private val _showConfigureAlertDialogLiveData = MutableLiveData<ConsumableEvent<Unit>>()
    private var selectedSpeakerViewModels = listOf<SpeakerViewModel>()
    /**
     * Filled by loadSpeakers, and presets by fetchAudioAssignments; within this class both lists
     * are only appended to.
     */
    private var programmingModels = mutableListOf<ProgrammingModel>()
    private var presets = mutableListOf<Preset>()

    /**
     * A new listener is built on each read. It receives the result of fetchAudioPresetAssignment;
     * on error, the first result element is cast to Exception for the log.
     */
    val onCompleteListener: OnCompleteListener
        get() = OnCompleteListener { result, isError: Boolean ->
            if (isError) {
                LutLog.e(
                    LOGGER_TAG,
                    "got exception while fetching audio preset assignment",
                    result[0] as Exception
                )
                _showErrorAlertDialog.postValue(context.getString(R.string.never_use_this_retry_string_because_errors_should_provide_useful_information))
            } else {
                if (presets.isNotEmpty()) {
                    // Collects the first speaker of each preset, or null when a preset has none,
                    // so the set size shows whether all presets agree. Two presets whose first
                    // assignments map to equal view models give size 1. One preset with a speaker
                    // and one without give {speaker, null}, size 2, which leads to the configure
                    // dialog.
                    var speakerViewModelsHashSet = hashSetOf<SpeakerViewModel?>()
                    for (preset in presets) {
                        preset.resetAudioAssignments()
                        speakerViewModelsHashSet.add(preset.audioAssignments.firstOrNull()?.let { audioAssignment ->
                            SonosHelper.getNonPlaySpeakerViewModels(listOf(audioAssignment)).firstOrNull()
                        })
                    }
                    // A single shared value of null still counts as agreement and leaves
                    // selectedSpeakerViewModels empty.
                    if (speakerViewModelsHashSet.size == 1) {
                        LutLog.d(LOGGER_TAG, "getOnCompleteListener: got speakerViewModelsHashSet size 1")
                        selectedSpeakerViewModels = speakerViewModelsHashSet.first()?.let { speakerViewModel ->
                            listOf(speakerViewModel)
                        } ?: listOf()
                        _updateChooseRoomSubtitleLiveData.postValue(SonosHelper.getSpeakerSubtitleString(selectedSpeakerViewModels, ""))
                        // Two collected models mean a raise/lower pair and get the combined type
                        // label; a single model gets its own raise or lower label from
                        // getButtonTypeFromProgrammingModel.
                        _buttonTypeLiveData.postValue(
                            if (programmingModels.size > 1) context.getString(R.string.lbl_raise_lower_type) else
                                getButtonTypeFromProgrammingModel()
                        )
                    } else {
                        LutLog.d(LOGGER_TAG, "getOnCompleteListener: got different speakers for raise/lower button")
                        _showConfigureAlertDialogLiveData.postValue(ConsumableEvent(Unit))
                    }
                } else {
                    LutLog.d(LOGGER_TAG, "getOnCompleteListener: presets is empty")
                    _showErrorAlertDialog.postValue(context.getString(R.string.never_use_this_retry_string_because_errors_should_provide_useful_information))
                }
            }
        }

    /**
     * The checks run in order: feature gate, then the PRO_CONTRACTOR role, then the speaker fetch;
     * only the last starts the load chain. localFeatures defaults to the shared system features.
     */
    fun loadSpeakers(localFeatures: LocalFeatures = SharedIOManager.getInstance().system.features) {
        val userRole = SessionManager.getInstance().session.sessionType
        when {
            !localFeatures.audioProgrammingForKeypad.satisfied() -> {
                val alertDialogDataModel =
                    AlertDialogDataModel(R.string.lbl_feature_unavailable, R.string.alert_message_feature_unavailable, R.string.btn_title_ok)
                _showAlertDialogLiveData.postValue(ConsumableEvent(alertDialogDataModel))
            }
            userRole == UserRole.PRO_CONTRACTOR -> {
                val alertDialogDataModel = AlertDialogDataModel(messageId = R.string.lbl_disable_sonos_installer, positiveTitleId = R.string.btn_title_ok)
                _showAlertDialogLiveData.postValue(ConsumableEvent(alertDialogDataModel))
            }
            else -> {
                // Loading is posted before the coroutine starts, so the view shows progress while
                // getSpeakers runs.
                _speakersDataScreenState.postValue(ConsumableEvent(ScreenState.Loading(R.string.progress_message_loading)))
                viewModelScope.launch {
                    when (val result = sonosRepo.getSpeakers()) {
                        is Either.Right -> {
                            // An empty speaker list is treated like a failed fetch: both post the
                            // no-Sonos-setup error.
                            if (result.b.isNotEmpty()) {
                                _speakersDataScreenState.postValue(ConsumableEvent(ScreenState.Data(Unit)))
                                // Looks for sibling buttons in the same button group. Exactly one
                                // lower and one raise button make a pair, and both models are
                                // collected, lower first. Any other count, none or several of
                                // either, falls back to editing only this button's model.
                                val buttonGroup = programmingModel?.button?.buttonGroup
                                val doubleSceneLowerButtonList = buttonGroup?.buttons?.filter {
                                    it.programmingModel?.programmingModelType == "SingleSceneLowerProgrammingModel"
                                }
                                val doubleSceneRaiseButtonList = buttonGroup?.buttons?.filter {
                                    it.programmingModel?.programmingModelType == "SingleSceneRaiseProgrammingModel"
                                }
                                val doubleSceneLowerButton = doubleSceneLowerButtonList?.singleOrNull()
                                val doubleSceneRaiseButton = doubleSceneRaiseButtonList?.singleOrNull()
                                if (doubleSceneLowerButton != null && doubleSceneRaiseButton != null) {
                                    LutLog.d(LOGGER_TAG, "got one raise & lower button")
                                    programmingModels.add(doubleSceneLowerButton.programmingModel)
                                    programmingModels.add(doubleSceneRaiseButton.programmingModel)
                                } else {
                                    LutLog.d(LOGGER_TAG, "got more than one raise/lower buttons")
                                    programmingModel?.let {
                                        programmingModels.add(it)
                                    }
                                }
                                // Data has already been posted, so failures from here on surface
                                // through the error alert rather than speakersDataScreenState.
                                fetchProgrammingModel()
                            } else {
                                _speakersDataScreenState.postValue(ConsumableEvent(ScreenState.Error(R.string.alert_message_no_sonos_setup)))
                            }
                        }
                        is Either.Left -> {
                            _speakersDataScreenState.postValue(ConsumableEvent(ScreenState.Error(R.string.alert_message_no_sonos_setup)))
                        }
                    }
                }
            }
        }
    }

    /**
     * Builds a preset-to-assignments map for every collected preset from the same speaker list
     * with the "RaiseLower" type, then saves it in one repo call. An empty speaker list clears the
     * assignments. With shouldReconfigure, the result updates the label and subtitle or shows the
     * error alert; otherwise it updates selectedSpeakerViewModels and saveSpeakerScreenState.
     */
    fun saveSelectedSpeakers(speakerViewModels: List<SpeakerViewModel>, shouldReconfigure: Boolean = false) {
        _saveSpeakersScreenState.postValue(ConsumableEvent(ScreenState.Loading(R.string.progress_message_loading)))
        viewModelScope.launch {
            // LinkedHashMap keeps the presets in the order they were collected.
            val selectedPresetAssignments: LinkedHashMap<Preset, List<IPresetAssignment>> = LinkedHashMap()
            presets.forEach { preset ->
                PresetAssignmentConversionHelper.getPresetAssignmentsFromSpeakerViewModels(
                    preset.href,
                    speakerViewModels,
                    "RaiseLower"
                ).apply {
                    selectedPresetAssignments[preset] = this
                }
            }
            when (val result = sonosRepo.saveSelectedPresetAssignments(selectedPresetAssignments)) {
                is Either.Right -> {
                    LutLog.d(LOGGER_TAG, "ifRight - shouldReconfigure: $shouldReconfigure")
                    // The reconfigure path sets the combined raise/lower label and the subtitle
                    // for the saved list, but leaves selectedSpeakerViewModels and
                    // saveSpeakerScreenState untouched.
                    if (shouldReconfigure) {
                        _buttonTypeLiveData.postValue(context.getString(R.string.lbl_raise_lower_type))
                        _updateChooseRoomSubtitleLiveData.postValue(SonosHelper.getSpeakerSubtitleString(speakerViewModels, ""))
                    } else {
                        selectedSpeakerViewModels = speakerViewModels
                        _saveSpeakersScreenState.postValue(ConsumableEvent(ScreenState.Data(Unit)))
                        _updateChooseRoomSubtitleLiveData.postValue(SonosHelper.getSpeakerSubtitleString(selectedSpeakerViewModels, ""))
                    }
                }
                is Either.Left -> {
                    LutLog.d(LOGGER_TAG, "ifLeft - shouldReconfigure: $shouldReconfigure")
                    if (shouldReconfigure) {
                        _showErrorAlertDialog.postValue(context.getString(R.string.never_use_this_retry_string_because_errors_should_provide_useful_information))
                    } else {
                        _saveSpeakersScreenState.postValue(
                            ConsumableEvent(ScreenState.Error(R.string.never_use_this_retry_string_because_errors_should_provide_useful_information))
                        )
                    }
                }
            }
        }
    }

    fun deleteAudioAssignments() {
        saveSelectedSpeakers(speakerViewModels = listOf())
    }

    /**
     * Clears every preset with shouldReconfigure, so success goes to the label update and failure
     * to the error alert.
     */
    fun deleteAudioAssignmentsWhenConfigureIsNotCorrect() {
        saveSelectedSpeakers(speakerViewModels = listOf(), shouldReconfigure = true)
    }

    /**
     * Presets come from the repo, one per collected model, and models without a programmable
     * preset are skipped. If no model yields a preset, the error alert is shown instead of
     * fetching.
     */
    fun fetchAudioAssignments() {
        if (programmingModels.isNotEmpty()) {
            programmingModels.forEach { programmingModel ->
                editTweakingRepo.getProgrammablePreset(programmingModel)?.let { presetFromPM ->
                    presets.add(presetFromPM)
                }
            }
            if (presets.isNotEmpty()) {
                editTweakingRepo.fetchAudioPresetAssignment(context, presets, onCompleteListener)
            } else {
                LutLog.d(LOGGER_TAG, "got preset null")
                _showErrorAlertDialog.postValue(context.getString(R.string.never_use_this_retry_string_because_errors_should_provide_useful_information))
            }
        } else {
            LutLog.d(LOGGER_TAG, "got programmingModel null")
            _showErrorAlertDialog.postValue(context.getString(R.string.never_use_this_retry_string_because_errors_should_provide_useful_information))
        }
    }

    /**
     * Each model is fetched in order inside one coroutine. The first exception stops the rest,
     * skips fetchAudioAssignments and shows the error alert. The mapped results are discarded.
     */
    fun fetchProgrammingModel() {
        if (programmingModels.isNotEmpty()) {
            viewModelScope.launch {
                try {
                    programmingModels.map {
                        editTweakingRepo.fetchProgrammingModel(it)
                    }
                    fetchAudioAssignments()
                } catch (exception: Exception) {
                    LutLog.e(LOGGER_TAG, "Failed to fetch programming models.", exception)
                    _showErrorAlertDialog.postValue(context.getString(R.string.never_use_this_retry_string_because_errors_should_provide_useful_information))
                }
            }
        } else {
            LutLog.e(LOGGER_TAG, "programming model null")
            _showErrorAlertDialog.postValue(context.getString(R.string.never_use_this_retry_string_because_errors_should_provide_useful_information))
        }
    }

    /**
     * Uses the model loaded at construction, not the collected list. A null model, or any type
     * other than single-scene raise or lower, gives an empty string.
     */
    fun getButtonTypeFromProgrammingModel(): String {
        return when (programmingModel?.programmingModelType) {
            "SingleSceneRaiseProgrammingModel" -> {
                context.getString(R.string.lbl_raise)
            }
            "SingleSceneLowerProgrammingModel" -> {
                context.getString(R.string.lbl_lower)
            }
            else -> ""
        }
    }

    val buttonTypeLiveData: LiveData<String>
        get() {
            return _buttonTypeLiveData
        }

    val saveSpeakerScreenState: LiveData<ConsumableEvent<ScreenState<Int, Int, Unit>>>
        get() {
            return _saveSpeakersScreenState
        }

    fun getShowAlertDialogLiveData(): LiveData<ConsumableEvent<AlertDialogDataModel>> {
        return _showAlertDialogLiveData
    }

    fun getShowConfigureAlertDialogLiveData(): LiveData<ConsumableEvent<Unit>> {
        return _showConfigureAlertDialogLiveData
    }

    fun getShowErrorAlertDialogLiveData(): LiveData<String> {
        return _showErrorAlertDialog
    }

    fun getShowSonosRoomDialogFragmentLiveData(): LiveData<SonosRoomSelectionModel> {
        return _showSonosRoomDialogFragmentLiveData
    }

    val speakersDataScreenState: LiveData<ConsumableEvent<ScreenState<Int, Int, Unit>>>
        get() {
            return _speakersDataScreenState
        }

    fun getUpdateChooseRoomSubtitleLiveData(): LiveData<String> {
        return _updateChooseRoomSubtitleLiveData
    }

    /**
     * Opens the room picker with a copy of the current selection and choice mode 3, the value
     * SonosPresetAssignmentsViewModel pairs with its single-room title. Done saves the picked
     * speakers through the non-reconfigure path.
     */
    fun showSonosRoomDialogFragment() {
        val sonosRoomSelectionModel = SonosRoomSelectionModel(
            btnTitle = context.getString(R.string.menu_title_done),
            choiceMode = 3,
            speakerViewModels = this.selectedSpeakerViewModels.toList(),
            doneClickListener = object : IDoneClickListener {
                override fun onDoneClick(speakerViewModels: List<SpeakerViewModel>) {
                    saveSelectedSpeakers(speakerViewModels)
                }
            },
            title = context.getString(R.string.lbl_select_sonos_room)
        )
        _showSonosRoomDialogFragmentLiveData.postValue(sonosRoomSelectionModel)
    }

    /**
     * Constructs the ViewModel with its default repositories. modelClass is not checked, so the
     * factory must only be used to request this ViewModel type.
     */
    class EditRaiseLowerViewModelFactory(val context: Context, private val programmingModelHref: String?) : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            @Suppress("UNCHECKED_CAST")
            return EditRaiseLowerViewModel(context, programmingModelHref) as T
        }
    }
}
