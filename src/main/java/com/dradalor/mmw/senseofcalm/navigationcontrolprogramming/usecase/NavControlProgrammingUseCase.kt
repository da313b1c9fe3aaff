/*
 * Builds a navigable node tree for the project's root area and keeps it in step with a
 * synchronizer. Incoming changes from syncIn are applied to the tree through the ActionHandler.
 * Local actions go the other way: handleAction runs them through the same handler and sends the
 * resulting changes out. accept lets a visitor build the matching view model, and cleanUp ends the
 * incoming subscription.
 */
package com.dradalor.mmw.senseofcalm.navigationcontrolprogramming.usecase

import com.dradalor.mmw.communication.CommunicationManager
import com.dradalor.mmw.datastore.dao.generated.Area
import com.dradalor.mmw.datastore.dao.generated.Project
import com.dradalor.mmw.repositories.AreaRepo
import com.dradalor.mmw.senseofcalm.navigationcontrolprogramming.data.ExpandableNode
import com.dradalor.mmw.senseofcalm.navigationcontrolprogramming.data.ExplorationNode
import com.dradalor.mmw.senseofcalm.navigationcontrolprogramming.data.ScopeNode
import com.dradalor.mmw.senseofcalm.navigationcontrolprogramming.data.datamodel.AreaNodeAdapter
import com.dradalor.mmw.senseofcalm.navigationcontrolprogramming.data.repository.NavControlRepo
import com.dradalor.mmw.senseofcalm.navigationcontrolprogramming.datasource.NCPSynchronizer
import com.dradalor.mmw.senseofcalm.usecase.IUseCase
import com.dradalor.mmw.senseofcalm.usecase.IUseCaseVisitor
import com.dradalor.model.actions.IAction
import com.dradalor.model.control.ActionHandler
import com.dradalor.model.navigation.ScopeManager
import com.dradalor.model.nodes.INode
import com.dradalor.model.nodes.NoOpNode
import com.dradalor.model.properties.IProperty
import com.dradalor.model.traits.ITrait
import io.reactivex.disposables.Disposable

class NavControlProgrammingUseCase(areaRepo : AreaRepo, private val synchronizer : NCPSynchronizer = NCPSynchronizer(CommunicationManager.getInstance())) : IUseCase {
    private val nodeRepo = NavControlRepo(areaRepo)
    private val propertyFinder = ZonePropertyFinder(nodeRepo)
    private val project = Project.load()
    /**
     * With no loaded project the root is a NoOpNode. Otherwise the area adapter is wrapped,
     * innermost first, by ExplorationNode with its AreaNodeFinder, then ExpandableNode, then
     * ScopeNode outermost.
     */
    private val rootNode: INode<Any> = project?.let { loadedProject ->
        ScopeNode(ExpandableNode(ExplorationNode(AreaNodeAdapter(Area.load(loadedProject.rootAreaHref)), AreaNodeFinder(propertyFinder, nodeRepo, areaRepo)))) } ?: NoOpNode(null)

    /**
     * The subscription starts during construction. Only changes whose context is an IProperty are
     * applied to the tree; any other change is ignored.
     */
    private val disposable: Disposable = synchronizer.syncIn
        .subscribe { change ->
            if (change.nodeContext is IProperty)
                actionHandler.updatePropertyInTree(change.nodeContext as IProperty, rootNode) }

    fun getRootNode() : INode<Any> = rootNode
    val actionHandler = ActionHandler()
    /**
     * Declared after rootNode, so the scope manager starts from whichever root was chosen above.
     */
    val scopeManager = ScopeManager(rootNode)
    /**
     * The changes from performOn are forwarded to the synchronizer.
     */
    fun handleAction(action: IAction, property: IProperty, trait: ITrait<out Any>){
        val changes = actionHandler.performOn(action, property, trait)
        synchronizer.syncOut(changes)
    }

    override fun accept(visitor: IUseCaseVisitor) {
        visitor.visitNcp(this)
    }

    /**
     * After this, changes arriving on syncIn no longer update the tree.
     */
    override fun cleanUp() {
        disposable.dispose()
    }
}
