/*
 * Backs a screen where the user picks which area scene, or a custom selection, an area uses for a
 * preset. Repo LiveData is relayed into `error` and `areaSceneViewModels`, each value wrapped in a
 * new ConsumableEvent so an observer handles it once. `loadAreaSceneViewModels` must run first
 * because it sets the area href that every handler passes to the repo. Picking a scene and picking
 * custom selection each clear the other choice in the repo.
 */
package com.dradalor.mmw.presenter

import android.app.Activity
import android.content.Context
import android.util.Log

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope

import com.dradalor.mmw.adapter.viewmodel.AreaSceneSelectionRowViewModel
import com.dradalor.mmw.adapter.viewmodel.NestedAreaViewModel
import com.dradalor.mmw.extension.LOGGER_TAG
import com.dradalor.mmw.repositories.AreaSceneRepo
import com.dradalor.sharedutils.helper.ConsumableEvent

import kotlinx.coroutines.launch

/**
 * The context must be an Activity, because it is cast to one to get the Application; any other
 * Context throws ClassCastException.
 */
class AreaSceneSelectionViewModel constructor(context: Context, internal val areaSceneRepo: AreaSceneRepo, private val mPresetHref: String) : AndroidViewModel((context as Activity).application), LifecycleObserver {
    private val moveToZoneProgrammingScreen = MutableLiveData<ConsumableEvent<Unit>>()
    /**
     * Set only by loadAreaSceneViewModels; calling a handler or alert check before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mAreaHref: String

    val error: MediatorLiveData<ConsumableEvent<Exception>> = MediatorLiveData()
    val areaSceneViewModels: MediatorLiveData<ConsumableEvent<List<AreaSceneSelectionRowViewModel>>> = MediatorLiveData()

    init {
        this.error.addSource(areaSceneRepo.areaSceneReadFailed) { error -> this.error.value = error }
        areaSceneViewModels.addSource(areaSceneRepo.areaScenesLiveData) { areaSceneRows -> this.areaSceneViewModels.setValue(ConsumableEvent(areaSceneRows)) }
    }

    fun loadAreaSceneViewModels(areaHref: String, areaModel: NestedAreaViewModel) {
        mAreaHref = areaHref
        viewModelScope.launch { areaSceneRepo.loadAreaSceneRowViewModels(mPresetHref, mAreaHref, areaModel) }
    }

    fun handleAreaSceneRowChecked(model: AreaSceneSelectionRowViewModel.AreaSceneRowViewModel, isEnabled: Boolean) {
        val areaSceneHref = model.areaSceneHref
        // A checked scene replaces any custom selection, so that selection is deleted and its
        // enable state is turned off afterwards.
        if (areaSceneRepo.hasCustomSelection(mAreaHref)) {
            areaSceneRepo.deleteCustomSelection(mAreaHref)
        }
        areaSceneRepo.setAreaSceneEnableState(mAreaHref, areaSceneHref, mPresetHref, isEnabled)
        areaSceneRepo.setCustomSelectionEnableState(mAreaHref, false)
    }

    fun handleAreaSceneRowCancelled(model: AreaSceneSelectionRowViewModel.AreaSceneRowViewModel, isEnabled: Boolean) {
        val areaSceneHref = model.areaSceneHref
        // Passing !isEnabled puts the row back to the state it had before the toggle the user
        // cancelled.
        areaSceneRepo.setAreaSceneEnableState(mAreaHref, areaSceneHref, mPresetHref, !isEnabled)
    }

    fun handleCustomSelectionChecked() {
        // Cached scene choices are dropped before the navigation event, so the programming screen
        // starts without them.
        if (areaSceneRepo.hasAreaScenesInCache(mAreaHref)) {
            areaSceneRepo.deleteAreaSceneSelection(mAreaHref)
        }
        // postValue lets this be called from any thread; observers receive the event on the main
        // thread.
        moveToZoneProgrammingScreen.postValue(ConsumableEvent(Unit))
    }

    fun shouldMoveToZoneProgrammingScreen() = moveToZoneProgrammingScreen
    fun handleCustomSelectionCancelled(isEnabled: Boolean) = areaSceneRepo.setCustomSelectionEnableState(mAreaHref, !isEnabled)
    /**
     * The !! throws NullPointerException if the repo returns null for this area.
     */
    fun shouldShowAlertForSwitchingToAreaScene() = areaSceneRepo.hasCustomSelection(mAreaHref)!!
    fun shouldShowAlertForSwitchingToCustomSelection() = areaSceneRepo.hasAreaSceneSelection(mAreaHref)!!
    fun shouldShowUnsupportedProgrammingAlert() = areaSceneRepo.hasSpecialProgramming(mAreaHref)!!
    fun testAreaScene(areaSceneHref:String?){
        // A null href is only logged, and no test is started.
        if(areaSceneHref == null)
            Log.e(this.LOGGER_TAG, "Test area scene on area scene with null href")
        else
            viewModelScope.launch { areaSceneRepo.testAreaScene(areaSceneHref) }
    }

    class AreaSceneSelectionViewModelFactory(
        val context: Context,
        private val areaSceneRepo: AreaSceneRepo,
        private val mPresetHref: String
    ) : ViewModelProvider.Factory {

        /**
         * Every request builds an AreaSceneSelectionViewModel, whatever modelClass is, so the
         * unchecked cast only holds for that class.
         */
        override fun <T : ViewModel> create(modelClass: Class<T>) =
            AreaSceneSelectionViewModel(context, areaSceneRepo, mPresetHref) as T
    }
}
