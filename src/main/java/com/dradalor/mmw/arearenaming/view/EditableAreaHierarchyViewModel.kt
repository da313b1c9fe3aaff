/*
 * Connects an AreaUpdateUseCaseDirector to the UI. The director is built with this view model's
 * presenter, the loaded project's root area href and the session type, and it is started as soon
 * as the view model is constructed. It then drives the screen by calling presenter callbacks, and
 * each callback becomes a LiveData or StateFlow update for observers. The presenter also keeps a
 * back stack of hierarchies: showing a new hierarchy pushes the current one, and navigateBack pops
 * it.
 */
package com.dradalor.mmw.arearenaming.view

import androidx.annotation.VisibleForTesting
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.dradalor.leap.common.url.AreaHref
import com.dradalor.mmw.appmanager.SessionManager
import com.dradalor.mmw.common.AlertData
import com.dradalor.mmw.datastore.dao.generated.Project
import com.dradalor.sharedutils.helper.ConsumableEvent
import com.dradalor.unifiedbackend.areasettings.lag.AreaHierarchyLAG
import com.dradalor.unifiedbackend.areasettings.lag.AreaLAG
import com.dradalor.unifiedbackend.areasettings.usecase.AreaUpdateUseCaseDirector
import com.dradalor.unifiedbackend.areasettings.usecase.IAreaUpdateUseCasePresenter
import com.dradalor.unifiedbackend.io.SharedIOManager
import com.dradalor.unifiedbackend.io.UserRole
import com.dradalor.unifiedbackend.lag.alert.BasicAlert
import com.dradalor.unifiedbackend.lag.alert.BasicIndicator
import kotlin.collections.ArrayDeque
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * This Viewmodel acts as an entry point to use AreaUpdateUseCaseDirector to rename areas
 */
class EditableAreaHierarchyViewModel : ViewModel() {

    /**
     * Null until the director first calls showAreaHierarchy.
     */
    private var _currentAreaHierarchyLAG: AreaHierarchyLAG? = null
    private val _showAreaHierarchy = MutableLiveData<ConsumableEvent<Unit>>()
    private val _autoFocusAreaLAG = MutableStateFlow<AreaLAG?>(null)
    private val _showAlertLiveData = MutableLiveData<ConsumableEvent<AlertData>>()
    private val _showInfoLiveData = MutableLiveData<ConsumableEvent<String>>()
    private val _showProgressLiveData = MutableLiveData<ConsumableEvent<String?>>()
    private val _navigateBackLiveData = MutableLiveData<ConsumableEvent<Unit>>()
    private val _exitAreaRename = MutableLiveData<ConsumableEvent<Unit>>()
    /**
     * Earlier hierarchies, with the most recent parent kept as the last element.
     */
    private val areaHierarchyLAGStack = ArrayDeque<AreaHierarchyLAG>()
    val showAreaHierarchy: LiveData<ConsumableEvent<Unit>> = _showAreaHierarchy
    val autoFocusAreaLAG: StateFlow<AreaLAG?> = _autoFocusAreaLAG
    val showAlertLiveData: LiveData<ConsumableEvent<AlertData>> = _showAlertLiveData
    val showInfoLiveData: LiveData<ConsumableEvent<String>> = _showInfoLiveData
    val showProgressLiveData: LiveData<ConsumableEvent<String?>> = _showProgressLiveData
    val navigateBackLiveData: LiveData<ConsumableEvent<Unit>> = _navigateBackLiveData
    val exitAreaRename: LiveData<ConsumableEvent<Unit>> = _exitAreaRename
    /**
     * This is not wrapped in ConsumableEvent and carries no data, so observers must reread
     * whatever state they need.
     */
    private val _areaNameUpdate = MutableLiveData<Unit>()
    val areaNameUpdate: LiveData<Unit> = _areaNameUpdate
    val currentAreaHierarchyLAG: AreaHierarchyLAG? get() = _currentAreaHierarchyLAG
    /**
     * This must stay declared above director, because director's initializer passes it and Kotlin
     * runs property initializers in order.
     */
    @VisibleForTesting
    val presenter = UseCasePresenter()
    /**
     * requireNotNull throws if no project is loaded, which fails construction. The last argument
     * is true only for PRO_CONTRACTOR sessions.
     */
    val director: AreaUpdateUseCaseDirector = SharedIOManager.getInstance().cachedSystem.areaUpdateUseCaseDirector(
        presenter,
        AreaHref(requireNotNull(Project.load()).rootAreaHref),
        SessionManager.session.sessionType.name,
        SessionManager.session.sessionType == UserRole.PRO_CONTRACTOR
    )

    /**
     * This runs after all properties above are initialized, so callbacks that arrive during start
     * find their LiveData ready.
     */
    init {
        director.start()
    }

    /**
     * Declared inner so it can write the view model's private state.
     */
    inner class UseCasePresenter : IAreaUpdateUseCasePresenter {
        override fun showAreaHierarchy(areaHierarchyLAG: AreaHierarchyLAG) {
            // Example: showing A and then B leaves current B and stack [A]. A following
            // navigateBack restores A and empties the stack.
            _currentAreaHierarchyLAG?.let {
                areaHierarchyLAGStack.add(it)
            }
            _currentAreaHierarchyLAG = areaHierarchyLAG
            // postValue can be called from any thread. If several values are posted before the
            // main thread runs, observers may see only the last one.
            _showAreaHierarchy.postValue(ConsumableEvent(Unit))
        }

        override fun autoFocusArea(areaLAG: AreaLAG) {
            // StateFlow does not re-emit a value equal to the current one.
            _autoFocusAreaLAG.value = areaLAG
        }

        override fun showAlert(alert: BasicAlert) {
            _showAlertLiveData.postValue(ConsumableEvent(AlertData(alert)))
        }

        override fun hideAlert() {
        }

        override fun displayInfo(message: String) {
            _showInfoLiveData.postValue(ConsumableEvent(message))
        }

        override fun showIndicator(indicator: BasicIndicator) {}

        override fun hideIndicator() {}

        override fun showProgress(message: String) {
            _showProgressLiveData.postValue(ConsumableEvent(message))
        }

        override fun hideProgress() {
            // A null message is the hide signal that the activity checks for.
            _showProgressLiveData.postValue(ConsumableEvent(null))
        }


        override fun navigateBack() {
            // With an empty stack the current hierarchy is left unchanged, but the back event is
            // still posted.
            if (areaHierarchyLAGStack.isNotEmpty()) {
                _currentAreaHierarchyLAG = areaHierarchyLAGStack.removeLast()
            }
            _navigateBackLiveData.postValue(ConsumableEvent(Unit))
        }

        override fun exitAreaRename(areaNameChanged: Boolean) {
            _exitAreaRename.postValue(ConsumableEvent(Unit))
        }

        override fun syncAreaName(areaLAG: AreaLAG) {
            _areaNameUpdate.postValue(Unit)
        }

    }
}
