package com.dradalor.mmw.common

import android.view.View
import androidx.annotation.StringRes
import com.dradalor.mmw.R

/**
 * Models the child rows under an audio preset assignment group, one subclass per row kind with a
 * fixed title resource. Each row carries mutable UI state: an optional click listener, an
 * already-programmed flag, an empty default subtitle and an enabled flag that starts true.
 */
sealed class AudioPresetAssignmentTypeChild private constructor(@StringRes title: Int) {
    var assignmentTypeClickListener: View.OnClickListener? = null
    var isAlreadyProgrammed = false
    var title: Int
    var subtitle: String = ""
    var isEnabled = true

    init {
        // Copies the constructor's title into a mutable property, so it can change after
        // construction.
        this.title = title
    }

    class CycleState: AudioPresetAssignmentTypeChild(
        R.string.lbl_sonos_room_to_cycle
    )

    class FavoritesState: AudioPresetAssignmentTypeChild(
        R.string.lbl_sonos_favorite
    )

    class PauseState: AudioPresetAssignmentTypeChild(
        R.string.lbl_sonos_room_pause
    )

    class PlayPauseState: AudioPresetAssignmentTypeChild(
        R.string.lbl_sonos_single_room_play_pause
    )

    class PlayState: AudioPresetAssignmentTypeChild(
        R.string.lbl_sonos_room_play_pause
    )

    class SkipTrackState: AudioPresetAssignmentTypeChild(
        R.string.lbl_sonos_room_next_track
    )
}
