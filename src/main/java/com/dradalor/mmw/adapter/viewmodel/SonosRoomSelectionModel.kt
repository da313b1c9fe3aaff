/*
 * Immutable bundle for a room-selection list: button and screen titles, a choice mode, the speaker
 * rows and the done callback.
 */
package com.dradalor.mmw.adapter.viewmodel

import com.dradalor.mmw.interfaces.IDoneClickListener

data class SonosRoomSelectionModel(
    val btnTitle: String,
    val choiceMode: Int,
    val speakerViewModels: List<SpeakerViewModel>,
    val doneClickListener: IDoneClickListener,
    val title: String
)
