/*
 * Done-click callback that carries the list of speaker view models.
 */
package com.dradalor.mmw.interfaces

import com.dradalor.mmw.adapter.viewmodel.SpeakerViewModel

interface IDoneClickListener {
    fun onDoneClick(speakerViewModels: List<SpeakerViewModel>)
}
