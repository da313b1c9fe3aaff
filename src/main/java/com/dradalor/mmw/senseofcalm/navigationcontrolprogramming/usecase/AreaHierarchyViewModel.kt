/*
 * Turns a node hierarchy into rows for an area list and drives a scenes drawer for the selected
 * area. The flattener emits the flattened graph over Rx, and each emission, minus its first entry,
 * becomes AreaData rows posted as a one-shot event. A click runs the node through the interaction
 * visitor on the IO dispatcher and then asks the flattener to emit again. When the visitor reports
 * a scope node, that node becomes the selection, and a drawer model is built and handed to the
 * shared home view model. Other UI requests travel as ConsumableEvent LiveData.
 */
package com.dradalor.mmw.senseofcalm.navigationcontrolprogramming.usecase

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material.icons.filled.KeyboardArrowUp
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope

import com.dradalor.mmw.business.manager.featuremanager.FeatureEngine
import com.dradalor.mmw.extension.exhaustive
import com.dradalor.mmw.helper.IMultiSystemHelper
import com.dradalor.mmw.helper.MultiSystemHelper
import com.dradalor.mmw.helper.analytics.SOCAnalyticsHelper
import com.dradalor.mmw.senseofcalm.navigationcontrolprogramming.data.NodeUtils
import com.dradalor.mmw.senseofcalm.navigationcontrolprogramming.data.ScopeNode
import com.dradalor.mmw.senseofcalm.navigationcontrolprogramming.data.datamodel.AreaSceneNodeAdapter
import com.dradalor.mmw.senseofcalm.navigationcontrolprogramming.data.repository.AreaSceneNodeRepo
import com.dradalor.mmw.senseofcalm.usecase.BetterHomeViewModel
import com.dradalor.model.interfaces.IConnectable
import com.dradalor.model.nodes.INode
import com.dradalor.sharedutils.helper.ConsumableEvent
import com.dradalor.uicomponents.viewmodels.CommonCheckableViewModel

import io.reactivex.disposables.Disposable

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class AreaHierarchyViewModel(
    val rootNode: INode<Any>,
    private val flattener: NCPGraphFlattener,
    private val interactionVisitor: NodeInteractionVisitor,
    private val areaSceneNodeRepo: AreaSceneNodeRepo,
    private val betterHomeViewModel: BetterHomeViewModel
) : ViewModel() {
    /**
     * Assigning this stores the node first and then launches a coroutine that reloads the
     * default-sorted scenes into areaScenes. A null value leaves the previously loaded scene list
     * unchanged.
     */
    var selectedAreaNode : INode<Any>? = null
        set(value) {
            field = value
            viewModelScope.launch {
                value?.let{
                    _areaScenes.value = areaSceneNodeRepo.getDefaultSortedAllAreaSceneNodesFor(value)
                }
            }
        }
    private val _areaScenes = MutableLiveData<List<AreaSceneNodeAdapter>>()
    /**
     * Holds the scene last activated from the drawer and is fed into the next drawer model, which
     * reads it as AreaSceneNodeAdapter. clearAreaSceneCache resets it.
     */
    var lastAreaSceneNode: INode<Any>? = null
    private val _listOfAreasData = MutableLiveData<ConsumableEvent<List<AreaData>>>()
    private val _showPlaceSystemsPopoverEvent = MutableLiveData<ConsumableEvent<IMultiSystemHelper>>()
    private val _showPropertyTraits = MutableLiveData<ConsumableEvent<INode<Any>>>()
    private val _clickEvent = MutableLiveData<ConsumableEvent<INode<Any>>>()

    /**
     * Depth is counted from rootNode. The scene count and click handler are lambdas, so the
     * repository is queried only when a row asks. The click uses postValue, so it may fire off the
     * main thread.
     */
    private fun createAreaDataObject(node: INode<Any>) : AreaData {
        return AreaData(
            node.name,
            NodeUtils.getNodeDepth(rootNode, node),
            true,
            getAreaEndOfLineIcon(node),
            getNodeViewType(node) == NodeViewTypeEnum.LeafArea,
            { areaSceneNodeRepo.getAllAreaSceneNodesFor(node).size },
            { _clickEvent.postValue(ConsumableEvent(node)) }
        )
    }

    /**
     * Returns null when nothing is selected, when the node is not a scope node, or when it is
     * expandable. For example, an expandable scope node yields null, and no drawer is shown.
     */
    private suspend fun createAreaScenesDrawerModel() : AreaScenesDrawerModel? {
        val node = selectedAreaNode ?: return null
        val decoratorVisitor = NodeDecoratorCheck()
        node.accept(decoratorVisitor)
        if (!decoratorVisitor.isScopeNode || decoratorVisitor.isExpandableNode) return null
        val scopeNode = node as ScopeNode
        return areaSceneNodeRepo.getDefaultSortedAllAreaSceneNodesFor(scopeNode).let {
            AreaScenesDrawerModel(
                scopeNode,
                lastAreaSceneNode as AreaSceneNodeAdapter?,
                it,
                {
                    // Entering the area opens its property traits and hides the drawer. The
                    // analytics tag records whether a scene had been activated before and how many
                    // children the area has.
                    enterArea(scopeNode)
                    SOCAnalyticsHelper.tagZoneEditing(lastAreaSceneNode !=null,scopeNode.children.size)
                },
                {
                    // The scene is remembered before activation so the next drawer built for this
                    // area gets it as lastAreaSceneNode.
                    lastAreaSceneNode = it
                    activateAreaScene(it)
                    if (lastAreaSceneNode !=null) {
                        SOCAnalyticsHelper.tagAreaSceneActivation(scopeNode.children.size)
                    }
                }
            )
        }
    }

    data class AreaScenesDrawerModel(
        val currentArea: ScopeNode,
        val lastAreaSceneNode: AreaSceneNodeAdapter?,
        val areaScenesForCurrentArea: List<AreaSceneNodeAdapter>,
        val enterCurrentArea: () -> Unit,
        val activateAreaScene: (AreaSceneNodeAdapter) -> Unit
    )

    // The first entry of the flattened graph gets no row of its own
    private val disposable: Disposable = flattener.data.subscribe { list ->
            _listOfAreasData.postValue(ConsumableEvent(list.drop(1).map { return@map createAreaDataObject(it) }))
        }

    /**
     * The disposable is initialized above this block, so the subscription already exists when the
     * initial root click below makes the flattener emit.
     */
    init {
        interactionVisitor.onScopeNodeInteracted = {
            selectedAreaNode = it
            viewModelScope.launch {
                createAreaScenesDrawerModel()?.let { drawerModel ->
                    betterHomeViewModel.showAreaScenesDrawer(drawerModel)
                    drawerModel.areaScenesForCurrentArea.size.also { sceneCount ->
                        NodeUtils.getNodeDepth(rootNode, drawerModel.currentArea).also { nodeDepth ->
                            SOCAnalyticsHelper.tagLeafAreaSelection(nodeDepth, sceneCount)
                        }
                    }
                }
            }
        }
        // Clicking the root once at construction produces the first list of area rows.
        onNodeClicked(rootNode)
    }

    /**
     * Expanded areas show an up arrow and collapsed ones a down arrow. Leaf areas and zones show
     * no icon.
     */
    private fun getAreaEndOfLineIcon(node: INode<Any>): ImageVector? = when (getNodeViewType(node)) {
        NodeViewTypeEnum.ExpandedArea -> Icons.Filled.KeyboardArrowUp
        NodeViewTypeEnum.CollapsedArea -> Icons.Filled.KeyboardArrowDown
        NodeViewTypeEnum.LeafArea,
        NodeViewTypeEnum.Zone -> null
    }.exhaustive

    /**
     * A fresh visitor is created per call, so no view-type state carries over from one node to the
     * next.
     */
    private fun getNodeViewType(node: INode<Any>) = NodeViewTypeVisitor().apply {
        node.accept(this)
    }.viewType

    class ViewModelFactory(private val rootNode: INode<Any>,private val areaSceneRepo: AreaSceneNodeRepo,private val betterHomeViewModel: BetterHomeViewModel) :
        ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // Each view model gets its own flattener over the same root and a new interaction
            // visitor.
            return AreaHierarchyViewModel(rootNode, NCPGraphFlattener(rootNode), NodeInteractionVisitor(),areaSceneRepo,betterHomeViewModel) as T
        }
    }

    /**
     * Asks for a new emission without running any node through the interaction visitor.
     */
    fun reInitializeGraph() {
        flattener.onNodeInteracted()
    }

    /**
     * Returns the launched Job so callers can wait for or cancel the activation.
     */
    fun activateAreaScene(areaScene: AreaSceneNodeAdapter): Job = viewModelScope.launch {
        areaSceneNodeRepo.activateAreaScene(areaScene)
    }

    fun clearAreaSceneCache() {
        lastAreaSceneNode = null
    }

    /**
     * Disposes the Rx subscription so the flattener stops posting rows to this view model.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun cleanUp(){
        disposable.dispose()
    }

    fun enterArea(scope: ScopeNode) {
        _showPropertyTraits.postValue(ConsumableEvent(scope))
        betterHomeViewModel.hideAreaScenesDrawer()
    }

    val listOfAreasData: LiveData<ConsumableEvent<List<AreaData>>> get() = _listOfAreasData

    /**
     * Posts the popover event only when the system-switcher feature is enabled. Otherwise nothing
     * is emitted.
     */
    fun setMultiSystemHelper() {
        if (FeatureEngine.proUserSystemSwitcher().isEnabled) {

            MultiSystemHelper.getInstance(
                placeRepo = null,
                v2ProvisioningRepo = null, viewModelScope
            ).let {
                _showPlaceSystemsPopoverEvent.postValue(
                    ConsumableEvent(
                        it
                    )
                )
            }
        }
    }

    /**
     * Returns the first entry whose data is flagged default, in list order. An empty list or one
     * with no default entry yields null.
     */
    fun getCurrentSelectedPlaceSystem(cachedHomes: List<CommonCheckableViewModel<IConnectable>>): IConnectable? {
        cachedHomes.forEach {
            if (it.data.isDefault) {
                return it.data
            }
        }
        return null
    }

    val showPlaceSystemsPopoverEvent: LiveData<ConsumableEvent<IMultiSystemHelper>> get() = _showPlaceSystemsPopoverEvent
    /**
     * The visitor and flattener run on the IO dispatcher, which is why the callbacks they trigger
     * post LiveData values instead of setting them.
     */
    fun onNodeClicked(node: INode<Any>) {
        viewModelScope.launch(Dispatchers.IO) {
            node.accept(interactionVisitor)
            flattener.onNodeInteracted()
        }
    }

    val showPropertyTraitsEvent: LiveData<ConsumableEvent<INode<Any>>> get() = _showPropertyTraits
    val areaScenes: LiveData<List<AreaSceneNodeAdapter>> get() = _areaScenes

    val clickEvent: LiveData<ConsumableEvent<INode<Any>>> get() = _clickEvent

    /**
     * Setting selectedAreaNode also reloads that area's scenes. The flag on the home view model
     * marks the area to be reopened.
     */
    fun reOpenPopupWhenYouComeBack(areaToReopen: INode<Any>){
        selectedAreaNode = areaToReopen
        betterHomeViewModel.reopenSelectedArea = true
    }
}
