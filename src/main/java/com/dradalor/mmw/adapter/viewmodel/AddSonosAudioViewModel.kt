/*
 * Drives the add-Sonos screen: on creation it reads the stored Sonos service and asks the repo to
 * either set up Sonos or refresh the speaker list. When the repo finishes, the completion listener
 * reloads speakers from storage and publishes either a header/group/reset list or an error header.
 * The screen observes read-only LiveData views backed by private mutable fields, and results from
 * repo callbacks are sent with postValue. Reset shows the progress loader, calls the repo, then
 * hides the loader and either opens a timeout dialog or signals navigation back.
 */
package com.dradalor.mmw.adapter.viewmodel

import android.app.Activity
import android.content.Context
import androidx.annotation.VisibleForTesting
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.dradalor.logginglib.LutLog
import com.dradalor.mmw.R
import com.dradalor.mmw.adapter.viewmodel.SonosExpandableViewModel.ResetSonosViewModel
import com.dradalor.mmw.adapter.viewmodel.SonosExpandableViewModel.SonosGroupViewModel
import com.dradalor.mmw.adapter.viewmodel.SonosExpandableViewModel.SonosHeaderViewModel
import com.dradalor.mmw.adapter.viewmodel.SonosExpandableViewModel.SpeakerRowViewModel
import com.dradalor.mmw.common.utils.Utils
import com.dradalor.mmw.datastore.dao.generated.SonosService
import com.dradalor.mmw.datastore.dao.generated.Speaker
import com.dradalor.mmw.extension.LOGGER_TAG
import com.dradalor.mmw.repositories.AddSonosRepo
import com.dradalor.sharedutils.CommonUtils
import com.dradalor.taskframework.interfaces.OnCompleteListener

/**
 * The context must be an Activity, because the cast that supplies the application throws
 * ClassCastException otherwise; the default repo is built from the same context.
 */
class AddSonosAudioViewModel(
    private val context: Context,
    private val addSonosRepo: AddSonosRepo = AddSonosRepo(context)
) : AndroidViewModel((context as Activity).application) {

    private val _sonosExpandableViewModelLiveData: MutableLiveData<List<SonosExpandableViewModel>> by lazy {
        MutableLiveData()
    }

    private val _sonosErrorLiveData: MutableLiveData<SonosExpandableViewModel.SonosHeaderViewModel> by lazy {
        MutableLiveData()
    }

    private val _openAlertDialogLiveData: MutableLiveData<Int> by lazy {
        MutableLiveData()
    }
    private val _progressLoaderLiveData: MutableLiveData<Boolean> by lazy {
        MutableLiveData()
    }
    private val _findAnotherSonosLiveData: MutableLiveData<Boolean> by lazy {
        MutableLiveData()
    }

    private val _navigateBackLiveData: MutableLiveData<Unit> by lazy {
        MutableLiveData()
    }

    /**
     * Loading starts as soon as the view model is constructed; a value posted before the screen
     * observes is kept by LiveData and delivered when observation starts.
     */
    init {
      loadSpeakers()
    }

    /**
     * The getter builds a new listener on every access, so each repo call receives a fresh
     * instance.
     */
    @get:VisibleForTesting
    val onCompleteListener: OnCompleteListener
        get() = OnCompleteListener { tasks, _ ->
         val exception: Exception? = Utils.getFirstException(tasks)
            // update view model
            val speakers = Speaker.loadAllSpeakers()!!
            // Speakers are split by exact name match: with three stored speakers, one named
            // "Unavailable", the first list holds one and the second holds two.
            val (unavailableSpeakers, availableSpeakers) = speakers.partition { it.name == "Unavailable" }
            // With no available speakers, only the error header and the find-another flag are
            // published, and any unavailable ones are not shown.
            if (availableSpeakers.isEmpty()) {
                _findAnotherSonosLiveData.postValue(true)

                _sonosErrorLiveData.postValue(
                    SonosHeaderViewModel(
                        context.getString(R.string.lbl_title_no_sonos_system_found),
                        context.getString(R.string.message_no_prev_config_sonos_found)
                    )
                )

            } else {
                _sonosExpandableViewModelLiveData.postValue(
                    convertSpeakersListsToViewModels(
                        availableSpeakers,
                        unavailableSpeakers
                    )
                )
                _findAnotherSonosLiveData.postValue(false)
            }
            // The exception is only logged; the UI has already been updated from the stored
            // speakers whatever the outcome.
            exception?.let {
                LutLog.e(
                    LOGGER_TAG,
                    "Error setting up SONOS",
                    it
                )
            }
        }

    /**
     * Always returns exactly three items in order: header, group of speaker rows, reset row. For
     * two available and none unavailable, the header uses lbl_sonos_found formatted with 2 and a
     * green checkmark; with one unavailable it switches to message_one_sonos_room_not_available
     * and the error icon.
     */
    fun convertSpeakersListsToViewModels(
        availableSpeakers: List<Speaker>,
        unavailableSpeakers: List<Speaker>
    ): List<SonosExpandableViewModel> {
        val viewModelList = mutableListOf<SonosExpandableViewModel>()
        var sonosHeader = SonosHeaderViewModel(
            context.getString(
                if (availableSpeakers.size == 1) R.string.lbl_one_sonos_found else R.string.lbl_sonos_found,
                availableSpeakers.size
            ),
            imageDrawableId = R.drawable.checkmark_green_circle_small
        )
        // unavailable rooms replace the "found" header
        if (unavailableSpeakers.any()) {
            sonosHeader = SonosHeaderViewModel(
                context.getString(
                    if (unavailableSpeakers.size == 1)
                        R.string.message_one_sonos_room_not_available
                    else
                        R.string.message_sonos_rooms_count_not_available,
                    unavailableSpeakers.size
                ),
                imageDrawableId = R.drawable.error
            )
        }

        val sonosGroup = SonosGroupViewModel()
        // Rows keep the order of availableSpeakers; capacity is preset to that count.
        val speakerRowViewModels = ArrayList<SonosExpandableViewModel>(availableSpeakers.size)
        for (speakerInfo in availableSpeakers) {
            speakerRowViewModels.add(SpeakerRowViewModel(speakerInfo))
        }
        sonosGroup.setChildren(speakerRowViewModels)
        val resetSonos =
            ResetSonosViewModel(context.getString(R.string.lbl_reset_sonos))

        viewModelList.add(sonosHeader)
        viewModelList.add(sonosGroup)
        viewModelList.add(resetSonos)

        return viewModelList
    }

    val findAnotherSonosLiveData: LiveData<Boolean>
        get() = _findAnotherSonosLiveData

    val sonosErrorLiveData: LiveData<SonosExpandableViewModel.SonosHeaderViewModel>
        get() = _sonosErrorLiveData

    val openAlertDialogLiveData: LiveData<Int> get() = _openAlertDialogLiveData

    val progressLoaderLiveData: LiveData<Boolean> get() = _progressLoaderLiveData

    val sonosExpandableViewModelLiveData: LiveData<List<SonosExpandableViewModel>>
        get() = _sonosExpandableViewModelLiveData

    val navigateBackLiveData: LiveData<Unit>
        get() = _navigateBackLiveData

    /**
     * modelClass is ignored and this view model is always returned through an unchecked cast, so
     * the factory fits only this type.
     */
    class AddSonosAudioViewModelFactory(val context: Context) : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return AddSonosAudioViewModel(context) as T
        }
    }

    fun loadSpeakers() {
        val sonosService: SonosService? = SonosService.load()
        if (sonosService != null) {
            // An empty or missing favorite household triggers a full setup, otherwise a refresh;
            // both report through the same listener.
            if (CommonUtils.isNullOrEmpty(sonosService.favoriteHousehold)) {
                addSonosRepo.setupSonos(onCompleteListener)
            } else {
                addSonosRepo.refreshSpeakerList(onCompleteListener)
            }
        } else {
            // Without a stored service, no repo call is made and the dialog shows the timeout
            // message.
            _openAlertDialogLiveData.postValue(R.string.timeout_default_message)
        }
    }

    fun resetSonos(){
        // setValue must run on the main thread, so resetSonos has to be called from it.
        _progressLoaderLiveData.setValue(true)
        addSonosRepo.resetSonos(getResetSonosOnCompleteListener())
    }

    @VisibleForTesting
    fun getResetSonosOnCompleteListener(): OnCompleteListener {

        // This listener also uses setValue, so the repo must invoke it on the main thread.
        return OnCompleteListener { tasks, status ->
            _progressLoaderLiveData.setValue(false)

            // Exceptions are only inspected when status is true; a false status counts as no
            // exception and leads to navigating back.
            val exception = if (status) Utils.getFirstException(tasks) else null
            if (exception != null) {
                LutLog.e(
                    LOGGER_TAG,
                    "Error disconnecting SONOS",
                    exception
                )
                _openAlertDialogLiveData.postValue(R.string.err_request_timeout)
            } else {
                _navigateBackLiveData.postValue(Unit)
            }
        }
    }
}
