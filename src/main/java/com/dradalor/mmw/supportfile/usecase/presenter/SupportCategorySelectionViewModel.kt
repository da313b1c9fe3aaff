/*
 * Presents support categories as checkable items and reports which one the user chose. Observing
 * screenState starts the load: _screenState is forwarded first, then a coroutine emits Loading,
 * wraps each category built for the loaded project in an unchecked item, and emits Data.
 * handleNextPress looks up the first checked item and publishes its category once through
 * nextEvent.
 */
package com.dradalor.mmw.supportfile.usecase.presenter

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import androidx.lifecycle.viewModelScope

import com.dradalor.mmw.R
import com.dradalor.mmw.datastore.dao.generated.Project
import com.dradalor.mmw.helper.error.ErrorDataModel
import com.dradalor.mmw.supportfile.data.datamodel.SupportCategoryViewModel
import com.dradalor.mmw.supportfile.usecase.factory.SupportCategoryFactory
import com.dradalor.sharedutils.helper.ConsumableEvent
import com.dradalor.sharedutils.helper.ScreenState
import com.dradalor.uicomponents.viewmodels.CommonCheckableViewModel

import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class SupportCategorySelectionViewModel : ViewModel() {
    private lateinit var supportCategorySelectionData: SupportCategorySelectionData
    /**
     * The builder block runs when screenState first gains an active observer, so nothing loads
     * until the screen observes it.
     */
    val screenState: LiveData<ScreenState<ErrorDataModel, Int, SupportCategorySelectionData>> = liveData {
        emitSource(_screenState)
        // The source is attached before loadData runs, so both the Loading and Data values set on
        // _screenState reach observers.
        loadData()
    }
    /**
     * Although declared after screenState, this is only read inside the builder block, which runs
     * later, so it is already initialized.
     */
    private val _screenState = MutableLiveData<ScreenState<ErrorDataModel, Int, SupportCategorySelectionData>>()

    private fun loadData(): Job = viewModelScope.launch {
        _screenState.value = ScreenState.Loading(R.string.progress_message_loading)
        val project = Project.load()
        val categories = SupportCategoryFactory.generateSupportCategoryViewModels(project).map { category ->
            CommonCheckableViewModel<SupportCategoryViewModel>().apply {
                data = category
                isChecked = false
            }
        }
        // Keeping this list lets handleNextPress read the same items' isChecked flags.
        supportCategorySelectionData = SupportCategorySelectionData(categories.toMutableList())
        _screenState.value = ScreenState.Data(supportCategorySelectionData)
    }

    private val _nextEvent: MutableLiveData<ConsumableEvent<SupportCategoryViewModel?>> = MutableLiveData()
    val nextEvent: LiveData<ConsumableEvent<SupportCategoryViewModel?>>
        get() = _nextEvent

    fun handleNextPress() {
        // If no item is checked, the event carries null.
        val selectedCategory = supportCategorySelectionData.categories.find { it.isChecked }?.data
        _nextEvent.value = ConsumableEvent(selectedCategory)
    }
}
