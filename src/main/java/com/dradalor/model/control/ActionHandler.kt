package com.dradalor.model.control

import com.dradalor.model.actions.IAction
import com.dradalor.model.actions.traitActions.SetValueAction
import com.dradalor.model.changes.PropertyTraitChange
import com.dradalor.model.filters.INodeFilter
import com.dradalor.model.filters.ITraitFilter
import com.dradalor.model.filters.NodeIdentifierFilter
import com.dradalor.model.filters.TraitFilterFactory
import com.dradalor.model.nodes.INode
import com.dradalor.model.properties.IProperty
import com.dradalor.model.traits.ITrait

/**
 * For the given action, performs the operation on the nodes and returns a list of PropertyTraitChange due to action
 */
class ActionHandler {
    /**
     * Null filters match every trait or node. Returns an empty list when nothing matched or the
     * action is not an ITraitVisitor.
     */
    fun performOn(action: IAction, node: INode<*>, traitFilter: ITraitFilter?, nodeFilter: INodeFilter?): List<PropertyTraitChange> {
        val manipulator = TraitManipulator(action, traitFilter, nodeFilter)
        node.accept(manipulator)

        // The cast holds because TraitManipulator only ever adds PropertyTraitChange entries.
        return manipulator.getAccumulator().changes.map {
            it as PropertyTraitChange
        }
    }

    /**
     * Applies the action only to traits of the same kind as trait, on any node under node.
     */
    fun performOn(action: IAction, node: INode<*>, trait: ITrait<*>): List<PropertyTraitChange> {
        val manipulator = TraitManipulator(action, TraitFilterFactory.getFilter(trait), null)
        node.accept(manipulator)

        return manipulator.getAccumulator().changes.map {
            it as PropertyTraitChange
        }
    }

    /**
     * Updates the node in the tree that matches the propertyToUpdate, based on the trait state
     * on the propertyToUpdate.
     */
    fun updatePropertyInTree(propertyToUpdate: IProperty, nodeInTree: INode<Any>) {
        // Only the node sharing propertyToUpdate's identifier is changed, and for each trait only
        // the matching trait kind.
        val nodeFilter = NodeIdentifierFilter(propertyToUpdate.identifier)

        propertyToUpdate.children.map { trait ->
            val value = trait.state.value
            // Traits whose state value is null leave the tree unchanged.
            if (value != null) {
                val action = SetValueAction().withValue(value)
                performOn(action, nodeInTree, TraitFilterFactory.getFilter(trait), nodeFilter)
            }
        }
    }
}
