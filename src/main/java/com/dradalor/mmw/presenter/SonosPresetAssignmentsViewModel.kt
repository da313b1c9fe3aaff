/*
 * Builds and edits the list of Sonos actions one preset can perform, then saves them. At
 * construction, the preset's stored assignments become one section holding five action entries:
 * play with favorite, pause, favorite cycle, play/pause toggle and skip. Their child rows' click
 * lambdas route through audioAssignmentChildOnClickListener to onClick, which opens the matching
 * picker. Done callbacks change the rows and the entry's input in place and post
 * notifyAdapterLiveData so the view redraws. saveAssignments sends the chosen entries to
 * SonosRepo, and onBackPressClicked asks the repo whether anything changed.
 */
package com.dradalor.mmw.presenter

import android.app.Activity
import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.dradalor.logginglib.LutLog
import com.dradalor.mmw.R
import com.dradalor.mmw.adapter.viewmodel.SectionViewModel
import com.dradalor.mmw.adapter.viewmodel.SonosRoomSelectionModel
import com.dradalor.mmw.adapter.viewmodel.SpeakerViewModel
import com.dradalor.mmw.common.AudioPresetAssignmentType
import com.dradalor.mmw.common.AudioPresetAssignmentTypeChild
import com.dradalor.mmw.common.enums.AudioAssignmentType
import com.dradalor.mmw.common.utils.TextUtils
import com.dradalor.mmw.communication.model.SceneSonosHolder
import com.dradalor.mmw.communication.model.SceneSpeakerHolder
import com.dradalor.mmw.datastore.dao.generated.AudioAssignment
import com.dradalor.mmw.datastore.dao.generated.AudioFavorite
import com.dradalor.mmw.datastore.dao.generated.Preset
import com.dradalor.mmw.extension.LOGGER_TAG
import com.dradalor.mmw.fragment.AudioPickerFragment
import com.dradalor.mmw.fragment.SingleChoicePickerFragment
import com.dradalor.mmw.helper.SonosHelper
import com.dradalor.mmw.interfaces.IAudioAssignmentChildOnClickListener
import com.dradalor.mmw.interfaces.IDoneClickListener
import com.dradalor.mmw.repositories.SonosRepo
import com.dradalor.sharedutils.helper.ConsumableEvent
import com.dradalor.sharedutils.helper.Either
import com.dradalor.sharedutils.helper.ScreenState
import com.dradalor.uicomponents.adaptors.sonos.SingleChoiceArrayAdapter
import com.dradalor.uicomponents.views.ListItemSingleChoiceView
import kotlinx.coroutines.launch
import java.util.LinkedHashMap

class SonosPresetAssignmentsViewModel(
        var context: Context,
        private val presetHref: String?,
        private val sonosRepo: SonosRepo = SonosRepo(context)
    ) : ViewModel() {

    /**
     * Carries no data; each post only tells the view to redraw rows that were changed in place.
     */
    private val _notifyAdapterLiveData = MutableLiveData<Unit>()
    val notifyAdapterLiveData: LiveData<Unit> = _notifyAdapterLiveData
    private val _saveScreenState = MutableLiveData<ConsumableEvent<ScreenState<String, Int, Unit>>>()
    val saveScreenState: LiveData<ConsumableEvent<ScreenState<String, Int, Unit>>> = _saveScreenState
    private val _showAlertDialog = MutableLiveData<Boolean>()
    val showAlertLiveData: LiveData<Boolean> = _showAlertDialog
    private val _showSonosRoomSeletionDialogLiveData = MutableLiveData<SonosRoomSelectionModel>()
    val showSonosRoomSeletionDialogLiveData: LiveData<SonosRoomSelectionModel> = _showSonosRoomSeletionDialogLiveData
    /**
     * Must stay declared before _assignmentsMapLiveData, whose initializer passes this object into
     * the child rows; declared below it, the rows would receive null.
     */
    private val audioAssignmentChildOnClickListener =
        object : IAudioAssignmentChildOnClickListener {
            override fun <T> onClicked(assignmentTypeChild: AudioPresetAssignmentTypeChild,
                                       assignmentTypeChildList: MutableList<AudioPresetAssignmentTypeChild>,
                                       input: T) {
                onClick(assignmentTypeChild, assignmentTypeChildList, input)
            }
        }
    /**
     * The initial map is built synchronously during construction and posted. With a null
     * presetHref nothing is posted and the value stays null.
     */
    private val _assignmentsMapLiveData: MutableLiveData<Map<SectionViewModel<String>, List<AudioPresetAssignmentType<out Any>>>> =
        MutableLiveData<Map<SectionViewModel<String>, List<AudioPresetAssignmentType<out Any>>>>().apply {
            if (presetHref != null) {
                postValue(getAudioPresetAssignmentsPresetHref(presetHref, audioAssignmentChildOnClickListener))
            } else {
                LutLog.d(LOGGER_TAG, "preset href is null")
            }
        }
    /**
     * The same MutableLiveData object as _assignmentsMapLiveData, exposed as mutable.
     */
    val assignmentsMapLiveData: MutableLiveData<Map<SectionViewModel<String>, List<AudioPresetAssignmentType<out Any>>>> = _assignmentsMapLiveData
    fun getSectionView(title: String): SectionViewModel<String> {
        return SectionViewModel<String>().also { it.title = title }
    }

    /**
     * The preset's audio assignments are reset before they are read; a missing preset gives
     * getInitialData an empty list.
     */
    fun getAudioPresetAssignmentsPresetHref(
        presetHref: String,
        onClickListenerListener: IAudioAssignmentChildOnClickListener
    ): Map<SectionViewModel<String>, List<AudioPresetAssignmentType<out Any>>> {
        val preset = Preset.load(presetHref)?.apply {
            resetAudioAssignments()
        }
        // get assignment preference data (user saved data against assignments)
        val audioAssignments = preset?.audioAssignments ?: emptyList()
        return getInitialData(onClickListenerListener, audioAssignments)
    }

    fun getInitialData(
        onClickListenerListener: IAudioAssignmentChildOnClickListener,
        audioAssignments: List<AudioAssignment>
    ): Map<SectionViewModel<String>, List<AudioPresetAssignmentType<out Any>>> {
        val audioAssignmentTypeMap = LinkedHashMap<SectionViewModel<String>, List<AudioPresetAssignmentType<out Any>>>()
        // All five entries share this one section header.
        val sonosOptionsSection = getSectionView(context.getString(R.string.lbl_sonos_select_one))

        // audio preference data (user saved data against assignments)
        val assignmentsData = sonosRepo.getDataForAudioAssignmentType(audioAssignments)

        // play section
        val playPauseSection = AudioPresetAssignmentType.AudioSceneAudioPresetAssignment().also {
            // Play data must be a SceneSonosHolder; any other type, or no data, yields an empty
            // holder. Index 0 is the play row and index 1 the favorites row, and the code below
            // relies on that order.
            it.input = assignmentsData[AudioAssignmentType.Play] as? SceneSonosHolder ?: SceneSonosHolder()
            it.assignmentTypeChildList.add(
                AudioPresetAssignmentTypeChild.PlayState().also { state ->
                    with(state) {
                        isAlreadyProgrammed = false
                        subtitle = context.getString(R.string.lbl_choose_rooms)
                        isEnabled = true
                        assignmentTypeClickListener = { _ ->
                            onClickListenerListener.onClicked(state, it.assignmentTypeChildList, it.input)
                        }
                    }
                }
            )
            it.assignmentTypeChildList.add(
                AudioPresetAssignmentTypeChild.FavoritesState().also { state->
                    with(state) {
                        isAlreadyProgrammed = false
                        subtitle = context.getString(R.string.btn_title_choose_favorite)
                        // The favorites row starts enabled only if at least one speaker in the
                        // holder is selected.
                        isEnabled = it.input.speakers.any { speaker ->
                            speaker.isSelected
                        }
                        assignmentTypeClickListener = { _ ->
                            onClickListenerListener.onClicked(state, it.assignmentTypeChildList, it.input)
                        }
                    }
                }
            )
            // With stored play data, the favorites subtitle shows the saved favorite name, the
            // play row is refreshed from the holder, which may insert a pause row, and the entry
            // starts expanded. Without it, the entry starts collapsed.
            assignmentsData[AudioAssignmentType.Play]?.let { playAssignmentType ->
                (playAssignmentType as? SceneSonosHolder)?.let { playAssignmentData ->
                    it.assignmentTypeChildList[1].apply {
                        if (playAssignmentData.favorite?.name != null) {
                            subtitle = playAssignmentData.favorite?.name ?: run {
                                context.getString(R.string.btn_title_choose_favorite)
                            }
                            isAlreadyProgrammed = true
                        } else {
                            subtitle = context.getString(R.string.btn_title_choose_favorite)
                            isAlreadyProgrammed = false
                        }
                    }

                    updateDataForPlayPausePresetAssignment(
                        it.assignmentTypeChildList[0],
                        it.assignmentTypeChildList,
                        playAssignmentData,
                        onClickListenerListener
                    )
                    it.isExpanded = true
                }
            } ?: run {
                it.isExpanded = false
            }
        }

        val pauseSection = AudioPresetAssignmentType.PausePresetAudioAudioPresetAssignment().also {
            // Unchecked cast: stored Pause data is taken as a mutable speaker list, and a new
            // empty list is used otherwise. Pickers later edit this same list in place.
            it.input = assignmentsData[AudioAssignmentType.Pause] as? MutableList<SpeakerViewModel> ?: ArrayList()

            it.assignmentTypeChildList.add(
                element = AudioPresetAssignmentTypeChild.PauseState().also { state ->
                    with(state) {
                        isAlreadyProgrammed = false
                        subtitle = context.getString(R.string.lbl_choose_rooms)
                        isEnabled = true
                        assignmentTypeClickListener = { _ ->
                            onClickListenerListener.onClicked(this, it.assignmentTypeChildList, it.input)
                        }
                    }
                }
            )

            // Sets the subtitle and expansion from any stored speakers. The cycle, toggle and skip
            // entries below follow the same pattern and differ only in entry type, assignment key
            // and subtitle label.
            updateNonPlayAudioAssignment((it.input as MutableList<SpeakerViewModel>), it, it.assignmentTypeChildList[0])
        }

        val cyclePresetSection = AudioPresetAssignmentType.CycleFavoritesPresetAudioAudioPresetAssignment().also {
            it.input = assignmentsData[AudioAssignmentType.FavoriteCycle] as? MutableList<SpeakerViewModel> ?: ArrayList()

            it.assignmentTypeChildList.add(
                element = AudioPresetAssignmentTypeChild.CycleState().also { state ->
                    with(state) {
                        isAlreadyProgrammed = false
                        // Title-cases the short choose-room label used by the three single-room
                        // entries.
                        subtitle = TextUtils.toTitleCase(context.getString(R.string.label_choose_room_short))
                        isEnabled = true
                        assignmentTypeClickListener = { _ ->
                            onClickListenerListener.onClicked(this, it.assignmentTypeChildList, it.input)
                        }
                    }
                }
            )

            updateNonPlayAudioAssignment((it.input as MutableList<SpeakerViewModel>), it, it.assignmentTypeChildList[0])
        }

        val playPauseToggleSection = AudioPresetAssignmentType.PlayPauseTogglePresetAudioAudioPresetAssignment().also {
            it.input = assignmentsData[AudioAssignmentType.PlayPauseToggle] as? MutableList<SpeakerViewModel> ?: ArrayList()

            it.assignmentTypeChildList.add(
                element = AudioPresetAssignmentTypeChild.PlayPauseState().also { state ->
                    with(state) {
                        isAlreadyProgrammed = false
                        subtitle = TextUtils.toTitleCase(context.getString(R.string.label_choose_room_short))
                        isEnabled = true
                        assignmentTypeClickListener = { _ ->
                            onClickListenerListener.onClicked(this, it.assignmentTypeChildList, it.input)
                        }
                    }
                }
            )

            updateNonPlayAudioAssignment((it.input as MutableList<SpeakerViewModel>), it, it.assignmentTypeChildList[0])
        }

        val skipPresetSection = AudioPresetAssignmentType.SkipPresetAudioAudioPresetAssignment().also {
            it.input = assignmentsData[AudioAssignmentType.Next] as? MutableList<SpeakerViewModel> ?: ArrayList()

            it.assignmentTypeChildList.add(
                element = AudioPresetAssignmentTypeChild.SkipTrackState().also { state ->
                    with(state) {
                        isAlreadyProgrammed = false
                        subtitle = TextUtils.toTitleCase(context.getString(R.string.label_choose_room_short))
                        isEnabled = true
                        assignmentTypeClickListener = { _ ->
                            onClickListenerListener.onClicked(this, it.assignmentTypeChildList, it.input)
                        }
                    }
                }
            )

            updateNonPlayAudioAssignment((it.input as MutableList<SpeakerViewModel>), it, it.assignmentTypeChildList[0])
        }

        // List order sets display order: play, pause, cycle, toggle, skip.
        audioAssignmentTypeMap[sonosOptionsSection] = listOf(
            playPauseSection,
            pauseSection,
            cyclePresetSection,
            playPauseToggleSection,
            skipPresetSection
        )
        return audioAssignmentTypeMap
    }

    /**
     * A missing preset is reported at once without starting the coroutine. Otherwise Loading, then
     * Data or the repo's error, are set through value, so this must be called on the main thread.
     */
    fun saveAssignments(
        selectedAudioPresetAssignmentTypes: List<AudioPresetAssignmentType<out Any>>
    ) {
        val preset = Preset.load(presetHref)
        if (preset == null) {
            LutLog.d(LOGGER_TAG, "got preset null in db")
            _saveScreenState.value = ConsumableEvent(
                ScreenState.Error(context.getString(R.string.never_use_this_retry_string_because_errors_should_provide_useful_information))
            )
            return
        }
        viewModelScope.launch {
            _saveScreenState.value = ConsumableEvent(ScreenState.Loading(R.string.progress_message_loading))
            when (val result = sonosRepo.savePresetAssignment(preset,selectedAudioPresetAssignmentTypes)) {
                is Either.Right -> {
                    _saveScreenState.value = ConsumableEvent(ScreenState.Data(result.b))
                }
                is Either.Left -> {
                    _saveScreenState.value = ConsumableEvent(ScreenState.Error(result.a))
                }
            }
        }
    }


    /**
     * Only the first selected entry is passed to isProgrammingChanged. true asks the view to show
     * the alert, false asks it not to; with a null presetHref nothing is posted. The default
     * sonosRepo is a new instance, not the one the class holds.
     */
    fun onBackPressClicked(
        selectedAudioPresetAssignmentTypes: List<AudioPresetAssignmentType<out Any>>,
        sonosRepo: SonosRepo = SonosRepo(context)
    ) {
        presetHref?.let {
            if (selectedAudioPresetAssignmentTypes.isNotEmpty() && sonosRepo.isProgrammingChanged(presetHref, selectedAudioPresetAssignmentTypes[0])) {
                _showAlertDialog.postValue(true)
            } else {
                _showAlertDialog.postValue(false)
            }
        } ?: run {
            LutLog.d(LOGGER_TAG, "onBackPressClicked -> preset href is null")
        }
    }

    /**
     * Dispatches by row type and casts input to what that row's entry holds: a SceneSonosHolder
     * for play and favorites rows, a mutable speaker list for the rest. Pause rows open the picker
     * with mode 2 and the plural rooms title; cycle, toggle and skip rows fall to else with mode 3
     * and the single-room title.
     */
    fun <T>onClick(assignmentTypeChild: AudioPresetAssignmentTypeChild, assignmentTypeChildList: MutableList<AudioPresetAssignmentTypeChild>, input: T) {
        when (assignmentTypeChild) {
            is AudioPresetAssignmentTypeChild.PlayState -> {
                playPauseListener(assignmentTypeChild, assignmentTypeChildList, input as SceneSonosHolder)
            }
            is AudioPresetAssignmentTypeChild.FavoritesState -> {
                favoriteListener(assignmentTypeChild, input as SceneSonosHolder)
            }
            is AudioPresetAssignmentTypeChild.PauseState -> {
                nonPlayPauseListener(
                    input as MutableList<SpeakerViewModel>,
                    assignmentTypeChild,
                    2,
                    context.getString(R.string.lbl_select_sonos_rooms)
                )
            }
            else -> {
                nonPlayPauseListener(
                    input as MutableList<SpeakerViewModel>,
                    assignmentTypeChild,
                    3,
                    context.getString(R.string.lbl_select_sonos_room)
                )
            }

        }
    }

    /**
     * Shows a non-cancelable single-choice list of favorites. The saved favorite is appended when
     * it is not among the available ones, so it can still appear checked. indexOf gives -1 when
     * there is no current favorite.
     */
    fun favoriteListener(assignmentTypeChild: AudioPresetAssignmentTypeChild, input: SceneSonosHolder) {
        val allFavorites = AudioFavorite.loadAllAvailableFavorites()
        input.favorite?.let {selectedFav ->
            if (!allFavorites.contains(selectedFav)) {
                allFavorites.add(selectedFav)
            }
        }

        val favoritePopup = SingleChoicePickerFragment.newInstance()
        favoritePopup.setTitle(context.getString(R.string.header_sonos_favorite_to_play))

        val adapter = object : SingleChoiceArrayAdapter(context) {
            override fun getCount(): Int {
                return allFavorites.size
            }

            override fun getItem(position: Int): Any {
                return allFavorites[position]
            }

            override fun getItemId(position: Int): Long {
                return position.toLong()
            }

            override fun getView(position: Int, singleChoiceView: ListItemSingleChoiceView) {
                singleChoiceView.apply {
                    setTitle(allFavorites[position].name)
                    setLeftChecked()
                }
            }
        }

        // Done with no checked row changes nothing. Otherwise the holder's favorite, the row
        // subtitle and its programmed flag are updated before the redraw.
        favoritePopup.setOptionButton(context.getString(R.string.menu_title_done)) {
            if (favoritePopup.checkedItemPosition >= 0) {
                val selectedFavorite = allFavorites[favoritePopup.checkedItemPosition]

                input.favorite = selectedFavorite
                assignmentTypeChild.subtitle =
                    selectedFavorite.name ?: context.getString(R.string.btn_title_choose_favorite)
                assignmentTypeChild.isAlreadyProgrammed = true

                _notifyAdapterLiveData.postValue(Unit)

            }
        }

        favoritePopup.isCancelable = false
        favoritePopup.setAdapter(adapter)
        favoritePopup.setSelectedItem(allFavorites.indexOf(input.favorite))
        // context must be an Activity, because the picker is shown with its fragmentManager; any
        // other Context makes the cast throw.
        favoritePopup.show((context as Activity).fragmentManager, "favoritesPopup")
    }

    fun playPauseListener(
        assignmentTypeChild: AudioPresetAssignmentTypeChild,
        assignmentTypeChildList: MutableList<AudioPresetAssignmentTypeChild>,
        input: SceneSonosHolder
    ) {

        // The picker receives the holder itself. Done requires a non-null speaker list and
        // replaces the holder's speakers before the play rows are rebuilt.
        val speakerPopup = AudioPickerFragment.newInstance(input)
        speakerPopup.setTitle(context.getString(R.string.header_sonos_rooms))
        speakerPopup.setOptionButton(context.getString(R.string.menu_title_done)) { selectedSpeakers ->
            onDoneClickedForPlayPauseDialog(assignmentTypeChild,assignmentTypeChildList,input, selectedSpeakers!!)
            _notifyAdapterLiveData.postValue(Unit)
        }

        speakerPopup.isCancelable = false
        speakerPopup.show((context as Activity).fragmentManager, "speakersPopup")
    }

    /**
     * Unlike the play and favorite pickers, this one is not shown here but posted as a model for
     * the view. The picker starts from a copy of input, and Done replaces input's contents in
     * place, so the entry keeps the same list object. The subtitle becomes the joined names or the
     * none label, and the row counts as programmed even when the list is empty.
     */
    fun nonPlayPauseListener(
        input: MutableList<SpeakerViewModel>,
        assignmentTypeChild: AudioPresetAssignmentTypeChild,
        choiceMode: Int,
        title: String
    ) {
        SonosRoomSelectionModel(
            context.getString(R.string.menu_title_done),
            choiceMode,
            input.toList(),
            object : IDoneClickListener {
                override fun onDoneClick(speakerViewModels: List<SpeakerViewModel>) {
                    input.clear()
                    input.addAll(speakerViewModels)

                    assignmentTypeChild.subtitle = if(input.isEmpty()) context.getString(R.string.lbl_none) else input.joinToString { speaker -> speaker.name }
                    assignmentTypeChild.isAlreadyProgrammed = true

                    _notifyAdapterLiveData.postValue(Unit)
                }
            },
            title
        ).let {
            _showSonosRoomSeletionDialogLiveData.postValue(it)
        }
    }

    /**
     * Speakers Kitchen and Den give the subtitle "Kitchen, Den", mark the row programmed and
     * expand the entry. An empty list only collapses the entry and leaves the subtitle and flag as
     * they were.
     */
    fun updateNonPlayAudioAssignment(
        speakers: List<SpeakerViewModel>,
        audioPresetAssignmentType: AudioPresetAssignmentType<out Any>,
        audioPresetAssignmentTypeChild: AudioPresetAssignmentTypeChild
    ) {
        val isEnabled = speakers.isNotEmpty()
        if (isEnabled) {
            audioPresetAssignmentTypeChild.subtitle = speakers.joinToString { speaker -> speaker.name }
            audioPresetAssignmentTypeChild.isAlreadyProgrammed = true
        }
        audioPresetAssignmentType.isExpanded = isEnabled
    }

    /**
     * Replaces the holder's speakers, then reapplies the row logic with this class's own click
     * listener.
     */
    fun onDoneClickedForPlayPauseDialog(
        assignmentTypeChild: AudioPresetAssignmentTypeChild,
        assignmentTypeChildList: MutableList<AudioPresetAssignmentTypeChild>,
        input: SceneSonosHolder,
        speakers: List<SceneSpeakerHolder>
    ) {
        input.speakers = speakers
        updateDataForPlayPausePresetAssignment(assignmentTypeChild, assignmentTypeChildList, input, audioAssignmentChildOnClickListener)
    }

    /**
     * Requires input.speakers to be non-null. Splits the selected speakers by hasPlay into playing
     * and paused groups, and each group's summary falls back to the none label when empty.
     */
    fun updateDataForPlayPausePresetAssignment(
        assignmentTypeChild: AudioPresetAssignmentTypeChild,
        assignmentTypeChildList: MutableList<AudioPresetAssignmentTypeChild>,
        input: SceneSonosHolder,
        onClickListenerListener: IAudioAssignmentChildOnClickListener
    ) {
        val selectedSpeakers = input.speakers!!
        val playingSpeakers = selectedSpeakers.filter { it.hasPlay() }
        val pausedSpeakers = selectedSpeakers.filterNot { it.hasPlay() }

        val playingSpeakerStr =
            SonosHelper.getSpeakerSubtitleString(context, playingSpeakers, R.string.lbl_none)

        val pausedSpeakerStr =
            SonosHelper.getSpeakerSubtitleString(context, pausedSpeakers, R.string.lbl_none)

        //If Pause assignment type channel is not available then add now
        if (!assignmentTypeChild.isAlreadyProgrammed) {
            // This branch reads the play row's flag before it is set true below; if that order
            // were reversed, no pause row would ever be inserted. For [play, favorites], lastIndex
            // is 1, so the pause row goes to index 1 and gives [play, pause, favorites].
            val audioAssignmentChildPausedSpeakers = AudioPresetAssignmentTypeChild.PauseState()
            //Insert before the last child
            val pauseTypeChildIndex = assignmentTypeChildList.lastIndex
            audioAssignmentChildPausedSpeakers.apply {
                isAlreadyProgrammed = true
                subtitle = pausedSpeakerStr
                isEnabled = true
                // This pause row's click passes the play row, not itself, so tapping it opens the
                // same speaker picker as the play row.
                assignmentTypeClickListener = {
                    onClickListenerListener.onClicked(
                        assignmentTypeChild,
                        assignmentTypeChildList,
                        input
                    )
                }
            }
            assignmentTypeChildList.add(pauseTypeChildIndex, audioAssignmentChildPausedSpeakers)
        } else {
            assignmentTypeChildList.filterIsInstance<AudioPresetAssignmentTypeChild.PauseState>().forEach {
                it.subtitle = pausedSpeakerStr
            }
        }

        with(assignmentTypeChild) {
            title = R.string.lbl_sonos_room_play
            subtitle = playingSpeakerStr
            isAlreadyProgrammed = true
        }

        // If nothing is selected while the play row was unprogrammed, a pause row is inserted
        // above and removed again here. That leaves [play, favorites], with the play/pause title
        // and the choose-rooms subtitle.
        if (selectedSpeakers.isEmpty()) {
            //If Pause assignment type channel is available the remove now
            if (assignmentTypeChildList.any { it is AudioPresetAssignmentTypeChild.PauseState } ) {
                val audioAssignmentChildPausedSpeakers = assignmentTypeChildList.first { it is AudioPresetAssignmentTypeChild.PauseState }
                assignmentTypeChildList.remove(audioAssignmentChildPausedSpeakers)
                with(assignmentTypeChild) {
                    title = R.string.lbl_sonos_room_play_pause
                    subtitle = context.getString(R.string.lbl_choose_rooms)
                    isAlreadyProgrammed = false
                }
            }
        }

        // Favorites are enabled only while at least one speaker is selected. A blank or missing
        // favorite name falls back to the choose-favorite label.
        assignmentTypeChildList.filterIsInstance<AudioPresetAssignmentTypeChild.FavoritesState>().let {
            it.forEach { favoriteState ->
                favoriteState.apply {
                    isEnabled = selectedSpeakers.isNotEmpty()
                    subtitle = if (isEnabled) {
                        val favorite = input.favorite?.name
                        if (!favorite.isNullOrBlank()) favorite else context.getString(R.string.btn_title_choose_favorite)
                    } else {
                        context.getString(R.string.btn_title_choose_favorite)
                    }
                }
            }
        }
    }
    /**
     * Builds the ViewModel with a default SonosRepo; modelClass is not checked.
     */
    class SonosPresetAssignmentViewModelFactory(
        val context: Context,
        val presetHref: String?
    ) :
        ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return SonosPresetAssignmentsViewModel(context, presetHref) as T
        }

    }
}
