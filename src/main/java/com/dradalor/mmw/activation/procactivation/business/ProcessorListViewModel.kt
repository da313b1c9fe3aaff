/*
 * Presents processor data to the UI: it builds a SystemProcessorUseCaseDirector with itself as
 * presenter, start runs the director, and the director's count and list callbacks are emitted into
 * flows the UI collects, within viewModelScope so emission stops once the ViewModel is cleared.
 */
package com.dradalor.mmw.activation.procactivation.business

import androidx.annotation.VisibleForTesting
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope

import com.dradalor.mmw.activation.datasource.DeviceLocalDataSourceImpl
import com.dradalor.unifiedbackend.activation.procactivation.ISystemProcessorUseCasePresenter
import com.dradalor.unifiedbackend.activation.procactivation.ProcessorAndRepeaterCountLAG
import com.dradalor.unifiedbackend.activation.procactivation.ProcessorListLAG
import com.dradalor.unifiedbackend.activation.procactivation.SystemProcessorUseCaseDirector
import com.dradalor.unifiedbackend.io.SharedIOManager

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class ProcessorListViewModel(activity: FragmentActivity) :
    AndroidViewModel(activity.application), ISystemProcessorUseCasePresenter {

    /**
     * Holds only the latest count and is null until the first callback, so late collectors still
     * get the current value.
     */
    @VisibleForTesting
    var underlyingShowProcessorCountCallback: MutableStateFlow<ProcessorAndRepeaterCountLAG?> =
        MutableStateFlow(null)
    val showProcessorCountCallback: StateFlow<ProcessorAndRepeaterCountLAG?> =
        underlyingShowProcessorCountCallback.asStateFlow()

    /**
     * Has no replay or buffer, so lists emitted with no collector are dropped, and otherwise emit
     * suspends until every collector takes it.
     */
    @VisibleForTesting
    var underlyingShowProcessorListCallback: MutableSharedFlow<ProcessorListLAG> =
        MutableSharedFlow()
    val showProcessorListCallback: SharedFlow<ProcessorListLAG> =
        underlyingShowProcessorListCallback.asSharedFlow()

    /**
     * Built during construction with this as presenter, and the data source gets the application
     * context, not the activity.
     */
    val director: SystemProcessorUseCaseDirector = SharedIOManager.getInstance().system
        .systemProcessorUseCaseDirector(
            this,
            DeviceLocalDataSourceImpl(activity.applicationContext),
        )

    override fun showProcessorCount(processorAndRepeaterCountLAG: ProcessorAndRepeaterCountLAG) {
        // Launched because emit suspends while this callback does not.
        viewModelScope.launch {
            underlyingShowProcessorCountCallback.emit(processorAndRepeaterCountLAG)
        }
    }

    override fun showProcessorList(processorListLAG: ProcessorListLAG) {
        viewModelScope.launch {
            underlyingShowProcessorListCallback.emit(processorListLAG)
        }
    }

    fun start() {
        director.start()
    }

    /**
     * Passes the activity into the constructor, ignores modelClass and always builds a
     * ProcessorListViewModel.
     */
    class ViewModelFactory(private val activity: FragmentActivity) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return ProcessorListViewModel(activity) as T
        }
    }
}
