/*
 * Connects a backend system-processor use case to UI observers. The director from SharedIOManager
 * gets this view model as its presenter and calls back showProcessorCount and showProcessorList,
 * which launch on viewModelScope and emit into flows. Counts go to a StateFlow that starts at null
 * and keeps only the latest value. Lists go to a SharedFlow with no replay, so collectors see only
 * lists emitted while they are subscribed. Callers must invoke start() to make the director begin
 * work.
 */
package com.dradalor.mmw.activation.procactivation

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
import com.dradalor.unifiedbackend.io.SharedIOManager
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class ProcessorListViewModel(activity: FragmentActivity) : AndroidViewModel(activity.application),
    ISystemProcessorUseCasePresenter {

    @VisibleForTesting
    var underlyingShowProcessorCountCallback =
        MutableStateFlow<ProcessorAndRepeaterCountLAG?>(null)
    val showProcessorCountCallback = underlyingShowProcessorCountCallback.asStateFlow()

    @VisibleForTesting
    var underlyingShowProcessorListCallback: MutableSharedFlow<ProcessorListLAG> =
        MutableSharedFlow<ProcessorListLAG>()
    val showProcessorListCallback = underlyingShowProcessorListCallback.asSharedFlow()

    override fun showProcessorCount(processorAndRepeaterCountLAG: ProcessorAndRepeaterCountLAG) {
        viewModelScope.launch {
            underlyingShowProcessorCountCallback.emit(processorAndRepeaterCountLAG)
        }
    }

    override fun showProcessorList(processorListLAG: ProcessorListLAG) {
        viewModelScope.launch {
            // With default settings, emit on this SharedFlow suspends until every subscriber takes
            // the value, so emitting inside a coroutine keeps the callback from waiting; with no
            // subscribers the list is dropped.
            underlyingShowProcessorListCallback.emit(processorListLAG)
        }
    }

    /**
     * Declared after the flows because property initialisers run in order, so the flows already
     * exist if the director calls back while it is being created.
     */
    val director = SharedIOManager.getInstance().system.systemProcessorUseCaseDirector(
        this,
        DeviceLocalDataSourceImpl(activity.applicationContext)
    )

    fun start() {
        director.start()
    }

    class ViewModelFactory(private val activity: FragmentActivity) :
        ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // modelClass is ignored, so this factory suits only ProcessorListViewModel.
            return ProcessorListViewModel(activity) as T
        }
    }
}
