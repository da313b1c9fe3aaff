/*
 * Defines the fixed kinds of group rows in an expandable list of audio preset assignments, each
 * pairing a typed input with title, subtitle and icon resources. Every group tracks a checked flag
 * through the Checkable interface and holds a mutable list of child rows. The four speaker-list
 * kinds start with an empty ArrayList input, while the scene kind starts with a new
 * SceneSonosHolder.
 */
package com.dradalor.mmw.common

import android.widget.Checkable
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.dradalor.mmw.R
import com.dradalor.mmw.adapter.viewmodel.SpeakerViewModel
import com.dradalor.mmw.communication.model.SceneSonosHolder
import com.dradalor.uicomponents.adaptors.BaseExpandableRecyclerAdapter

/**
 * The private constructor limits the kinds to the nested subclasses below, and input is a var, so
 * its value can be replaced after construction.
 */
sealed class AudioPresetAssignmentType<T> private constructor(
    var input: T,
    @StringRes val title: Int,
    @StringRes val subtitle: Int,
    @DrawableRes val icon: Int
): BaseExpandableRecyclerAdapter.GroupViewModel<AudioPresetAssignmentType<T>>(), Checkable {
    /**
     * Starts false on every instance, and only setChecked writes it.
     */
    private var checked = false
    /**
     * Starts empty, and being a var, the list can be filled or replaced by callers.
     */
    var assignmentTypeChildList: MutableList<AudioPresetAssignmentTypeChild> = ArrayList()

    override fun isChecked(): Boolean {
        return checked
    }

    override fun setChecked(checked: Boolean) {
        this.checked = checked
    }

    override fun toggle() {
        // Assigns through the isChecked property, so each toggle goes through setChecked rather
        // than writing the field directly.
        isChecked = !checked
    }

    class AudioSceneAudioPresetAssignment: AudioPresetAssignmentType<SceneSonosHolder>(
        SceneSonosHolder(),
        R.string.lbl_sonos_play,
        R.string.lbl_sonos_play_sub,
        R.drawable.btn_play
    )

    class CycleFavoritesPresetAudioAudioPresetAssignment: AudioPresetAssignmentType<List<SpeakerViewModel>>(
        ArrayList(),
        R.string.lbl_sonos_cycle,
        R.string.lbl_sonos_skip_to_fav,
        R.drawable.control_button_cycle_fav
    )

    class PausePresetAudioAudioPresetAssignment: AudioPresetAssignmentType<List<SpeakerViewModel>>(
        ArrayList(),
        R.string.lbl_sonos_pause,
        R.string.lbl_sonos_pause_sub,
        R.drawable.btn_pause
    )

    class PlayPauseTogglePresetAudioAudioPresetAssignment: AudioPresetAssignmentType<List<SpeakerViewModel>>(
        ArrayList(),
        R.string.lbl_sonos_switch,
        R.string.lbl_sonos_switch_sub,
        R.drawable.control_button_audio_playpause
    )

    class SkipPresetAudioAudioPresetAssignment: AudioPresetAssignmentType<List<SpeakerViewModel>>(
        ArrayList(),
        R.string.lbl_sonos_skip,
        R.string.lbl_sonos_skip_sub,
        R.drawable.control_button_audio_next
    )
}
