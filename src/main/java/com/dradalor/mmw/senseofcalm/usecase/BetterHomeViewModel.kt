/*
 * Builds an exploration tree rooted at the project's root area, with a ScopeManager over it, and
 * collects one view-model provider per use case reported by UseCaseRegistry. It also publishes
 * one-shot drawer events; showAreaScenesDrawer remembers the last model so it can be reposted
 * later. The init block does all wiring once, at construction.
 */
package com.dradalor.mmw.senseofcalm.usecase

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

import com.dradalor.mmw.datastore.dao.generated.Area
import com.dradalor.mmw.datastore.dao.generated.Project
import com.dradalor.mmw.repositories.AreaRepo
import com.dradalor.mmw.senseofcalm.data.UseCaseRegistry
import com.dradalor.mmw.senseofcalm.navigationcontrolprogramming.data.ExpandableNode
import com.dradalor.mmw.senseofcalm.navigationcontrolprogramming.data.ExplorationNode
import com.dradalor.mmw.senseofcalm.navigationcontrolprogramming.data.ScopeNode
import com.dradalor.mmw.senseofcalm.navigationcontrolprogramming.data.datamodel.AreaNodeAdapter
import com.dradalor.mmw.senseofcalm.navigationcontrolprogramming.data.repository.NavControlRepo
import com.dradalor.mmw.senseofcalm.navigationcontrolprogramming.usecase.AreaHierarchyViewModel.AreaScenesDrawerModel
import com.dradalor.mmw.senseofcalm.navigationcontrolprogramming.usecase.AreaNodeFinder
import com.dradalor.mmw.senseofcalm.navigationcontrolprogramming.usecase.ZonePropertyFinder
import com.dradalor.model.navigation.ScopeManager
import com.dradalor.model.nodes.INode
import com.dradalor.model.nodes.NoOpNode
import com.dradalor.sharedutils.helper.ConsumableEvent

class BetterHomeViewModel(
    viewModelStoreOwner: ViewModelStoreOwner,
    useCaseRegistry: UseCaseRegistry,
    areaRepo: AreaRepo
) : ViewModel() {

    private val _useCaseViewModelProviderData = MutableLiveData<List<IUseCaseViewModelProvider>>()
    /**
     * Each value is wrapped in ConsumableEvent so an observer acts on it once;
     * hideAreaScenesDrawer posts a null payload.
     */
    private val _areaScenesDrawerInformationEvent =
        MutableLiveData<ConsumableEvent<AreaScenesDrawerModel?>>()
    private val nodeRepo: NavControlRepo
    private val propertyFinder: ZonePropertyFinder
    private val project: Project?
    val rootNode: INode<Any>
    val scopeManager: ScopeManager
    val useCaseViewModelProviderData: LiveData<List<IUseCaseViewModelProvider>>
        get() = _useCaseViewModelProviderData
    /**
     * Grows by one per registered use case; this same list object is set as the LiveData value
     * each time.
     */
    private val useCaseViewModelProviderList =ArrayList<IUseCaseViewModelProvider>()


    val areaScenesDrawerInformationEvent:LiveData<ConsumableEvent<AreaScenesDrawerModel?>>
    get() = _areaScenesDrawerInformationEvent

    /**
     * Last model passed to showAreaScenesDrawer; hideAreaScenesDrawer does not clear it.
     */
    var dataModel: AreaScenesDrawerModel?=null
    /**
     * Set by callers; showAreaScenesDrawerAgainIfRequired resets it so the reopen happens once.
     */
    var reopenSelectedArea: Boolean = false

    fun hideAreaScenesDrawer()
    {
        _areaScenesDrawerInformationEvent.postValue(ConsumableEvent(null))
    }

    fun showAreaScenesDrawer(dataModel: AreaScenesDrawerModel)
    {
        _areaScenesDrawerInformationEvent.postValue(ConsumableEvent(dataModel))
        this.dataModel = dataModel
    }

    fun showAreaScenesDrawerAgainIfRequired()
    {
        // Example: after showAreaScenesDrawer(m) and reopenSelectedArea = true, the first call
        // reposts m and a second call does nothing.
        if(dataModel != null && reopenSelectedArea == true) {
            reopenSelectedArea = false
            _areaScenesDrawerInformationEvent.postValue(ConsumableEvent(dataModel))
        }
    }

    class BetterHomeViewModelFactory(
        private val viewModelStoreOwner: ViewModelStoreOwner,
        private val useCaseRegistry: UseCaseRegistry,
        private val areaRepo: AreaRepo
    ) : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
                @Suppress("UNCHECKED_CAST")
                return BetterHomeViewModel(viewModelStoreOwner, useCaseRegistry, areaRepo) as T
        }
    }

    init {
        nodeRepo = NavControlRepo(areaRepo)
        propertyFinder = ZonePropertyFinder(nodeRepo)
        project = Project.load()
        // Falls back to a NoOpNode when no project loads or it has no root area, so rootNode
        // always has a value for ScopeManager.
        rootNode = if (project != null && project.rootAreaHref != null) {
            //setup exploration tree
            val adapter = AreaNodeAdapter( Area.load(project.rootAreaHref))
            val finder = AreaNodeFinder(propertyFinder,  nodeRepo, areaRepo)
            val explorationNode = ExplorationNode(adapter, finder)
            // Loads the root area again and resets its child areas after the adapter was built
            // from the first load.
            Area.load(project.rootAreaHref).resetChildAreas()
            val  expandableNode = ExpandableNode(explorationNode)
            // Wrapping order is ExplorationNode inside ExpandableNode inside ScopeNode; the
            // ScopeNode becomes the root.
            ScopeNode(expandableNode)

        } else {
            NoOpNode(null)
        }

        scopeManager = ScopeManager(rootNode)

        // Each reported use case gets its view model created in viewModelStoreOwner, and its
        // provider is appended.
        useCaseRegistry.observe {
            val useCaseViewModelProvider = UseCaseViewModelCreator().getViewModelProvider(
                useCase = it,
                viewModelStoreOwner
            )
            useCaseViewModelProviderList.add(useCaseViewModelProvider)
            // Uses setValue, so this callback must run on the main thread; observers get the same,
            // now longer, list object.
            _useCaseViewModelProviderData.value = useCaseViewModelProviderList
        }
    }


}
