/*
 * Loads the area list for a screen and publishes it to observers as LiveData. The list lives in a
 * StateFlow. The LiveData starts a load the first time it becomes active while the flow is still
 * null. A load asks the strategy for the area view models, passing the application, areaLabel and
 * a transformer. It runs on the injected dispatcher and then records that transformer as current.
 * The selection count and the selected area read this shared state, so both are empty or zero
 * until a load has emitted.
 */
package com.dradalor.mmw.presenter

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.liveData
import androidx.lifecycle.viewModelScope
import com.dradalor.mmw.adapter.viewmodel.NestedAreaViewModel
import com.dradalor.mmw.common.helper.AreaViewModelTransformer
import com.dradalor.mmw.strategy.nestedareaviewmodel.IAreaScreenViewModelStrategy
import com.dradalor.uicomponents.adaptors.BaseExpandableRecyclerAdapter
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

class AreaScreenViewModel @JvmOverloads constructor(
    application: Application,
    private val mIAreaScreenViewModelStrategy: IAreaScreenViewModelStrategy,
    private val dispatcher: CoroutineDispatcher = Dispatchers.IO
) : AndroidViewModel(application), LifecycleObserver {

    /**
     * A null value means no load has finished yet, and the areas builder checks for null to decide
     * whether to load.
     */
    private val areaViewModelsFlow: MutableStateFlow<List<BaseExpandableRecyclerAdapter.GroupViewModel<*>>?> = MutableStateFlow(null)

    // Loads the areas with the current transformer the first time the data is observed
    val areas = liveData<List<BaseExpandableRecyclerAdapter.GroupViewModel<*>>?> {
        val data = areaViewModelsFlow.asLiveData()
        emitSource(data)
        // The builder block can run again when the LiveData becomes active again, and this check
        // stops it reloading a list the flow already holds.
        if (areaViewModelsFlow.value == null) {
            transformAreas(currentTransformer)
        }
    }

    val areaStrategy: IAreaScreenViewModelStrategy
        get() = mIAreaScreenViewModelStrategy

    val totalNumberOfSelections: Int
        get() {
            val areaVMs = areaViewModelsFlow.value
            return when {
                // Returns 0 until a list has loaded, so callers need no null check.
                areaVMs != null -> mIAreaScreenViewModelStrategy.getTotalNumberOfSelections(areaVMs)
                else -> 0
            }
        }

    /**
     * By default each area view model is wrapped in a NestedAreaViewModel, and this value changes
     * only after a load succeeds.
     */
    var currentTransformer: AreaViewModelTransformer<NestedAreaViewModel> = AreaViewModelTransformer { areaVM -> NestedAreaViewModel(areaVM) }
        private set

    /**
     * It is read on every load, so it must be set before the first observation or the next
     * transformAreas call.
     */
    var areaLabel = ""
    
    private var _selectedArea = MutableLiveData<NestedAreaViewModel>()

    fun setSelectedArea(area: NestedAreaViewModel) {
        _selectedArea.value = area
    }

    val selectedArea: LiveData<NestedAreaViewModel>
        get() = _selectedArea

    fun transformAreas(transformer: AreaViewModelTransformer<NestedAreaViewModel>) {
        viewModelScope.launch(dispatcher) {
            areaViewModelsFlow.emit(mIAreaScreenViewModelStrategy.getAreaViewModels(getApplication(), areaLabel, transformer))
            // This is assigned after the emit, so if the strategy call throws, the previous
            // transformer stays current.
            currentTransformer = transformer
        }
    }
}
