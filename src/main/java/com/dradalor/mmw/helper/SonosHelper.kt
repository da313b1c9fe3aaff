/*
 * Builds display strings, view models and validation results for speaker-based audio assignments.
 * Subtitle strings join speaker names, or fall back to a supplied message when nothing is
 * selected. Assignments loaded from a preset are split into valid and invalid sets by
 * getValidAudioAssignments, whose rules decide which Play and Pause entries survive. Speaker view
 * models come either from all stored speakers or from an assignment's first speaker.
 * validateSelection checks one selected assignment type and returns an error message on the Left
 * side of Either.
 */
package com.dradalor.mmw.helper

import android.content.Context
import android.util.Pair
import androidx.annotation.StringRes
import androidx.annotation.VisibleForTesting
import com.dradalor.logginglib.LutLog
import com.dradalor.mmw.R
import com.dradalor.mmw.adapter.viewmodel.SpeakerViewModel
import com.dradalor.mmw.business.callables.SpeakerReadCallable
import com.dradalor.mmw.common.AudioPresetAssignmentType
import com.dradalor.mmw.common.enums.AudioAssignmentType
import com.dradalor.mmw.communication.model.SceneSonosHolder
import com.dradalor.mmw.communication.model.SceneSpeakerHolder
import com.dradalor.mmw.datastore.dao.generated.AudioAssignment
import com.dradalor.mmw.datastore.dao.generated.Preset
import com.dradalor.mmw.datastore.dao.generated.SonosService
import com.dradalor.mmw.datastore.dao.generated.Speaker
import com.dradalor.mmw.extension.LOGGER_TAG
import com.dradalor.sharedutils.helper.Either
import com.dradalor.sharedutils.helper.left

/**
 * Sonos related helper function
 */
object SonosHelper {

    /**
     * Maps each holder's device to its display name through DeviceHelper and joins the names with
     * joinToString's default ", " separator. For example, devices shown as Kitchen and Den give
     * "Kitchen, Den". An empty list yields the string resource instead.
     */
    @JvmStatic
    fun getSpeakerSubtitleString(context: Context, selectedSpeakers: List<SceneSpeakerHolder>, @StringRes msgWhenNoSpeaker: Int): String =
        if (selectedSpeakers.isNotEmpty()) {
            selectedSpeakers.map {
                DeviceHelper.getDeviceNameToShow(it.device)
            }.joinToString()
        } else {
            context.getString(msgWhenNoSpeaker)
        }

    /**
     * View model variant: joins each name with ", " and returns the given message unchanged when
     * the list is empty.
     */
    fun getSpeakerSubtitleString(selectedSpeakerViewModels: List<SpeakerViewModel>, msgWhenNoSpeaker: String): String =
        if (selectedSpeakerViewModels.isNotEmpty()) {
            selectedSpeakerViewModels.map { speakerViewModel ->
                speakerViewModel.name
            }.joinToString()
        } else {
            msgWhenNoSpeaker
        }

    /**
     * First collects the scene's speakers that also appear among all stored speakers. It then
     * walks the stored speakers: those named exactly "Unavailable" are counted, and the rest are
     * appended if not already collected. The Boolean is true only when nothing was collected, such
     * as when every stored speaker is named "Unavailable" and no scene speaker matched. The Int is
     * the number of stored speakers with that name.
     */
    @JvmStatic
    fun getUnavailableSpeakerCount(sceneSonosHolder: SceneSonosHolder): Pair<Boolean, Int> {
        val allSpeakers = Speaker.loadAllSpeakers()
        val unavailableSpeakers = mutableListOf<Speaker>()
        val speakers = mutableListOf<Speaker>()
        for (speakerHolder in sceneSonosHolder.speakers) {
            // The !! on the next line relies on this check, because a holder whose href loads no
            // stored speaker is skipped here.
            if (allSpeakers.contains(Speaker.load(speakerHolder.device.href))) {
                speakers.add(Speaker.load(speakerHolder.device.href)!!)
            }
        }
        for (speaker in allSpeakers) {
            if ("Unavailable" == speaker.name) {
                unavailableSpeakers.add(speaker)
            } else if (!speakers.contains(speaker)) {
                speakers.add(speaker)
            }
        }
        return Pair(speakers.isEmpty(), unavailableSpeakers.size)
    }

    /**
     * Skip becomes Next, favorite cycling becomes FavoriteCycle and a scene becomes Play. The when
     * has no else branch, so every subtype must be listed.
     */
    fun getAudioAssignmentTypeFromAudioPresetAssignmentType(audioPresetAssignmentType: AudioPresetAssignmentType<*>): AudioAssignmentType =
        when (audioPresetAssignmentType) {
            is AudioPresetAssignmentType.PausePresetAudioAudioPresetAssignment -> AudioAssignmentType.Pause
            is AudioPresetAssignmentType.PlayPauseTogglePresetAudioAudioPresetAssignment -> AudioAssignmentType.PlayPauseToggle
            is AudioPresetAssignmentType.CycleFavoritesPresetAudioAudioPresetAssignment -> AudioAssignmentType.FavoriteCycle
            is AudioPresetAssignmentType.SkipPresetAudioAudioPresetAssignment -> AudioAssignmentType.Next
            is AudioPresetAssignmentType.AudioSceneAudioPresetAssignment -> AudioAssignmentType.Play
        }

    /**
     * Get a list of invalid audio assignments from a preset.
     *
     * @param presetHref The preset href.
     */
    fun getInvalidAudioAssignments(presetHref: String): List<AudioAssignment> {
        val preset = Preset.load(presetHref)
        preset.resetAudioAssignments()
        val audioAssignments = preset.audioAssignments

        // Remove all valid assignments from the original list.
        audioAssignments.removeAll(getValidAudioAssignments(audioAssignments))
        // removeAll filters the list read from the preset in place. What remains is every
        // assignment that getValidAudioAssignments did not keep, still in its original order.
        return audioAssignments
    }

    /**
     * Filter duplicate speaker assignments (multiple grid points with the same source/favorite).
     * Rules:
     *      * If the first assignment is neither "Play" nor "Pause", only that assignment is kept.
     *      * Only the first "Play" assignment is kept, and it has the highest priority.
     *      * Only the first "Pause" assignment per speaker is kept.
     *      * A "Pause" assignment is dropped when its speaker is part of the kept "Play" assignment.
     */
    fun getValidAudioAssignments(audioAssignments: List<AudioAssignment>): List<AudioAssignment> {
        if (audioAssignments.isEmpty()) {
            return emptyList()
        }
        // The first assignment decides the mode. Any type other than Play or Pause, for example
        // Next, makes it the only valid entry, and every later assignment counts as invalid.
        val firstAudioAssignment = audioAssignments[0]
        if (firstAudioAssignment.assignmentType != "Play" &&
            firstAudioAssignment.assignmentType != "Pause") {
            return listOf(firstAudioAssignment)
        }

        // Keyed by the href of each Pause assignment's first speaker, so a Pause with no speakers
        // or a null href is never kept. Types other than Play and Pause are ignored in this loop.
        val pauseAudioAssignments = hashMapOf<String, AudioAssignment>() // speaker href and AudioAssignment
        var playAudioAssignment: AudioAssignment? = null
        for (audioAssignment in audioAssignments) {
            when (audioAssignment.assignmentType) {
                "Pause" -> {
                    audioAssignment.speakers.firstOrNull()?.href?.let { href ->
                        if (!pauseAudioAssignments.containsKey(href)) {
                            pauseAudioAssignments[href] = audioAssignment
                        }
                    }
                }
                "Play" -> {
                    if (playAudioAssignment == null) {
                        playAudioAssignment = audioAssignment
                    }
                }
            }
        }

        // Drops each Pause whose speaker is part of the kept Play. Example: Play(A,B), Pause(A),
        // Pause(C), Play(D) fills the map with A and C. Removing A leaves Play(A,B) followed by
        // Pause(C).
        playAudioAssignment?.speakers?.forEach {
            val href = it.href
            if (href != null && pauseAudioAssignments.containsKey(href)) {
                pauseAudioAssignments.remove(href)
            }
        }

        // Play, when present, is always first. The Pause entries follow in HashMap order, which
        // need not match the input order.
        return playAudioAssignment?.let {
            listOf(it) + pauseAudioAssignments.values
        } ?: pauseAudioAssignments.values.toList()
    }

    /**
     * Builds one view model per stored speaker that has both an href and a name, and marks it
     * checked when its href belongs to a speaker in defaultSpeakers. Speakers missing either field
     * are logged and left out.
     */
    fun getListOfSpeakerViewModel(defaultSpeakers: List<Speaker>): List<SpeakerViewModel> {
        // Default speakers with a null href all share the null key, which the lookup below never
        // queries.
        val defaultSpeakerMap = LinkedHashMap<String?, Speaker?>() // Href to Speaker map
        for (defaultSpeaker in defaultSpeakers) defaultSpeakerMap[defaultSpeaker.href] = defaultSpeaker
        return Speaker.loadAllSpeakers().mapNotNull {
            val href = it.href
            return@mapNotNull if (href != null) {
                val name = it.name
                return@mapNotNull if (name != null) {
                    SpeakerViewModel(href, name).also { speakerViewModel ->
                        if (defaultSpeakerMap[href] != null) {
                            speakerViewModel.isChecked = true
                        }
                    }
                } else {
                    LutLog.e(LOGGER_TAG, "name is null")
                    null
                }
            } else {
                LutLog.e(LOGGER_TAG, "href is null")
                null
            }
        }
    }

    /**
     * Returns a view model for the first speaker of a FavoriteCycle, Next, Pause, PlayPauseToggle
     * or RaiseLower assignment. Play or any other type, an empty speaker list, or a missing href
     * or name all give null.
     */
    fun getNonPlaySpeakerViewModel(audioAssignment: AudioAssignment): SpeakerViewModel? {
        when (audioAssignment.assignmentType) {
            "FavoriteCycle",
            "Next",
            "Pause",
            "PlayPauseToggle",
            "RaiseLower" -> {
                audioAssignment.speakers.firstOrNull()?.let { speaker ->
                    speaker.href?.let { speakerHref ->
                        speaker.name?.let { speakerName ->
                            return SpeakerViewModel(speakerHref, speakerName)
                        }
                    }
                }
            }
        }
        return null
    }

    /**
     * Assignments that yield no view model are dropped, so the result can be shorter than the
     * input.
     */
    fun getNonPlaySpeakerViewModels(audioAssignments: List<AudioAssignment>): MutableList<SpeakerViewModel> =
         audioAssignments.mapNotNull { getNonPlaySpeakerViewModel(it) }.toMutableList()

    /**
     * To simply return an instance of [SpeakerReadCallable].
     *
     * @return The [SpeakerReadCallable] instance.
     */
    @VisibleForTesting
    fun getSpeakerReadCallable(context: Context, sonosService: SonosService): SpeakerReadCallable =
        SpeakerReadCallable(context, sonosService)

    /**
     * An empty selection is accepted, and more than one is rejected with a generic message. For a
     * single item: a speaker holder input needs at least one speaker, plus a favorite whenever any
     * speaker is set to play. Any other input is treated as a mutable list of speaker view models
     * that must not be empty. Error texts fill the setup alert format string with the string
     * naming what is missing.
     */
    fun validateSelection(context: Context, selectedAudioPresetAssignmentTypes: List<AudioPresetAssignmentType<*>>): Either<String, Unit> {
        if (selectedAudioPresetAssignmentTypes.isEmpty()) {
            return Either.Right(Unit)
        } else if (selectedAudioPresetAssignmentTypes.size > 1) {
            LutLog.d(LOGGER_TAG, "selected audio preset assignment is empty or more than one size")
            return Either.Left(context.getString(R.string.never_use_this_retry_string_because_errors_should_provide_useful_information))
        }
        val selectedAreaViewModel = selectedAudioPresetAssignmentTypes.first()
        val selectedAudioAssignable = selectedAreaViewModel.input
        return if (selectedAudioAssignable is SceneSonosHolder) {
            if (selectedAudioAssignable.speakers.isEmpty()) {
                Either.Left(String.format(context.getString(R.string.alert_message_sonos_setup), context.getString(R.string.header_add_area)))
            } else if (selectedAudioAssignable.favorite == null && SceneSpeakerHolder.hasSpeakersSetToPlay(selectedAudioAssignable.speakers)) {
                Either.Left(String.format(context.getString(R.string.alert_message_sonos_setup), context.getString(R.string.alert_message_sonos_setup_favorite)))
            } else {
                Either.Right(Unit)
            }
        } else {
            LutLog.d(LOGGER_TAG, "got non play audio assignment type")
            val speakerViewModels = (selectedAudioAssignable as MutableList<SpeakerViewModel>)
            if (speakerViewModels.isEmpty()) {
                Either.Left(
                        String.format(context.getString(R.string.alert_message_sonos_setup), context.getString(R.string.header_add_area))
                )
            } else {
                Either.Right(Unit)
            }
        }
    }
}
