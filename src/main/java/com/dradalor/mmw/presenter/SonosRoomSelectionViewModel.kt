/*
 * Builds the speaker list once from the repo in init. Then, each time showListOfSpeakerViewModel
 * is called, it posts either the displayable speakers or an error as a one-shot event. It also
 * posts an unavailable-rooms label when any speaker is named "Unavailable". The view observes both
 * LiveData fields; the label is posted only on the success path.
 */
package com.dradalor.mmw.presenter

import android.content.Context
import androidx.compose.runtime.internal.StabilityInferred
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.dradalor.mmw.R
import com.dradalor.mmw.adapter.viewmodel.SpeakerViewModel
import com.dradalor.mmw.repositories.SonosRepo
import com.dradalor.sharedutils.helper.ConsumableEvent
import com.dradalor.sharedutils.helper.ScreenState

@StabilityInferred(parameters = 0)
class SonosRoomSelectionViewModel(
    private val context: Context,
    selectedSpeakerViewModels: List<SpeakerViewModel>,
    sonosRepo: SonosRepo = SonosRepo(context)
) : ViewModel() {
    var listOfSpeakerViewModel = listOf<SpeakerViewModel>()
        private set
    private val _speakerListScreenState =
        MutableLiveData<ConsumableEvent<ScreenState<Unit, Int, List<SpeakerViewModel>>>>()
    val speakerListScreenState: LiveData<ConsumableEvent<ScreenState<Unit, Int, List<SpeakerViewModel>>>> = _speakerListScreenState
    private val _unavailableSpeakersLiveData = MutableLiveData<String>()
    val unavailableSpeakersLiveData: LiveData<String> = _unavailableSpeakersLiveData

    /**
     * Runs after the property initializers, so the empty default is replaced by the repo result
     * before any caller can read it.
     */
    init {
        listOfSpeakerViewModel =
            sonosRepo.getListOfSpeakerViewModel(selectedSpeakerViewModels)
    }

    fun showListOfSpeakerViewModel() {
        if (listOfSpeakerViewModel.isNotEmpty()) {
            // Unavailable speakers are only listed when they are checked
            val availableSpeakersList =
                listOfSpeakerViewModel.filter { it.name == "Unavailable" && it.isChecked || it.name != "Unavailable" }
            if (availableSpeakersList.isNotEmpty()) {
                _speakerListScreenState.postValue(ConsumableEvent(ScreenState.Data(availableSpeakersList)))
                val unavailableSpeakersList = listOfSpeakerViewModel.filter {
                    it.name == "Unavailable"
                }
                // The label is decided from the full list, so in that example both unavailable
                // entries count, and the label is posted even though one of them is hidden from
                // the list.
                if (unavailableSpeakersList.isNotEmpty()) {
                    _unavailableSpeakersLiveData.postValue(context.getString(R.string.lbl_sonos_rooms_unavailable))
                }
            } else {
                // An empty repo list and a list where every entry is filtered out both end in the
                // same Error(Unit) event.
                _speakerListScreenState.postValue(ConsumableEvent(ScreenState.Error(Unit)))
            }
        } else {
            _speakerListScreenState.postValue(ConsumableEvent(ScreenState.Error(Unit)))
        }
    }

    @StabilityInferred(parameters = 0)
    class SonosRoomSelectionViewModelFactory(
        private val context: Context,
        private val selectedSpeakerViewModels: List<SpeakerViewModel>
    ) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // No repo is passed, so the default SonosRepo(context) is built for each new view
            // model.
            return SonosRoomSelectionViewModel(
                context,
                selectedSpeakerViewModels
            ) as T
        }
    }
}
