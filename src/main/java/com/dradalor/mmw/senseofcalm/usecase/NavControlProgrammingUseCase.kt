/*
 * Keeps a node tree in step with a synchronizer. Incoming changes whose context is a property
 * update that property in the tree; local actions and programming changes go out through syncOut.
 * The subscription starts at construction and lasts until cleanUp disposes it.
 */
package com.dradalor.mmw.senseofcalm.usecase

import com.dradalor.mmw.communication.CommunicationManager
import com.dradalor.mmw.senseofcalm.navigationcontrolprogramming.datasource.NCPSynchronizer
import com.dradalor.model.actions.IAction
import com.dradalor.model.changes.IChange
import com.dradalor.model.control.ActionHandler
import com.dradalor.model.filters.ITraitFilter
import com.dradalor.model.nodes.INode
import com.dradalor.model.properties.IProperty

import io.reactivex.disposables.Disposable

class NavControlProgrammingUseCase(
    private val rootNode: INode<Any>,
    private val synchronizer: NCPSynchronizer = NCPSynchronizer(CommunicationManager.getInstance(), null)
) : IUseCase {

    private val actionHandler: ActionHandler = ActionHandler()
    private val disposable: Disposable

    init {
        // Changes whose context is not an IProperty are ignored.
        disposable = synchronizer.syncIn.subscribe { change ->
            if (change.nodeContext is IProperty) {
                actionHandler.updatePropertyInTree(
                    change.nodeContext as IProperty,
                    rootNode
                )
            }
        }
    }

    fun getActionHandler() = actionHandler
    fun handleProgramming(changes: List<IChange>) {
        synchronizer.syncOut(changes)
    }

    override fun cleanUp() {
        disposable.dispose()
    }

    fun handleAction(action: IAction, property: IProperty, filter: ITraitFilter)
    {
        // performOn applies the action to the property with the given trait filter and no node
        // filter; every resulting change is sent out.
        val changes = actionHandler.performOn(action, property, traitFilter = filter, nodeFilter = null)
        synchronizer.syncOut(changes)
    }
}
