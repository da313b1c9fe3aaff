/*
 * Tracks which screen the area-selection flow should show, as a one-shot event in LiveData,
 * starting at the selection screen. Picking a leaf area moves the flow to Edit or, when it cannot
 * be loaded, to Error.
 */
package com.dradalor.mmw.presenter

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.dradalor.logginglib.LutLog
import com.dradalor.mmw.datastore.dao.generated.Area
import com.dradalor.mmw.extension.LOGGER_TAG
import com.dradalor.sharedutils.helper.ConsumableEvent

class NLOAreaSelectionViewModel : ViewModel() {
    private val _screenLiveData = MutableLiveData(ConsumableEvent<NLOAreaScreen>(NLOAreaScreen.AreaSelection))
    val screenLiveData: LiveData<ConsumableEvent<NLOAreaScreen>>
            get() = _screenLiveData

    fun onLeafAreaSelected(area: Area) {
        // An area with no href cannot be loaded, so it routes to Error instead of Edit.
        if (area.href != null) {
            _screenLiveData.value = ConsumableEvent(NLOAreaScreen.Edit(area))
        } else {
            LutLog.e(LOGGER_TAG, "Area Href is null - cannot load Area")
            _screenLiveData.value = ConsumableEvent(NLOAreaScreen.Error)
        }
    }

    sealed class NLOAreaScreen {
        object AreaSelection : NLOAreaScreen()
        class Edit(val area: Area) : NLOAreaScreen()
        object Error : NLOAreaScreen()
    }
}
