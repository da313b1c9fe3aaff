/*
 * Applies one action to the traits of a node tree and records a PropertyTraitChange for each trait
 * it touches. Traversal starts when a node accepts this visitor: plain nodes pass it down to their
 * INode children, and properties hand each trait to manipulate. There, the optional node filter
 * and trait filter decide whether the action visits the trait. Changes collect in one accumulator,
 * which callers read through getAccumulator after accept returns.
 */
package com.dradalor.model.control

import com.dradalor.model.actions.IAction
import com.dradalor.model.changes.ChangeAccumulator
import com.dradalor.model.changes.ChangeExpressionEnum
import com.dradalor.model.changes.ChangeTypeEnum
import com.dradalor.model.changes.PropertyTraitChange
import com.dradalor.model.filters.INodeFilter
import com.dradalor.model.filters.ITraitFilter
import com.dradalor.model.nodes.INode
import com.dradalor.model.nodes.NoOpNode
import com.dradalor.model.properties.IProperty
import com.dradalor.model.traits.AffectedTrait
import com.dradalor.model.traits.DelayTrait
import com.dradalor.model.traits.FadeTrait
import com.dradalor.model.traits.ITrait
import com.dradalor.model.traits.ITraitVisitor

/**
 * Given an action, it executes the action on all traits or only
 * on traits that pass the Filters
 */

class TraitManipulator(private val action: IAction,
                       private val traitFilter: ITraitFilter?,
                       private val nodeFilter: INodeFilter?,
                       private val changeExpression: ChangeExpressionEnum = ChangeExpressionEnum.RUNTIME) : IManipulator {
    /**
     * Created once per manipulator and shared across the whole traversal, so it holds the changes
     * from every property visited.
     */
    private val accumulator: ChangeAccumulator
    override fun getAction() = action
    override fun getAccumulator() = accumulator

    init {
        this.accumulator = ChangeAccumulator()
    }

    override fun visit(node: NoOpNode) {
        super.visit(node)
    }

    /**
     * A null node filter accepts every property; otherwise the same check runs once per trait, and
     * a failing property yields no changes.
     */
    override fun visit(item: IProperty) {
        item.children.forEach { trait ->
            if (nodeFilter == null || nodeFilter.nodeFilterMet(item)) {
                manipulate(trait, item)
            }
        }
    }

    /**
     * Only INode children are recursed into, with this same instance, so one accumulator gathers
     * changes from the whole subtree.
     */
    override fun visit(node: INode<Any>) {
        node.children.filterIsInstance<INode<*>>().forEach{e -> e.accept(this)}
    }

    /**
     * The filter reports through a flag: accept sets filterConditionMet, which is read at once
     * because one filter instance is reused for every trait.
     */
    private fun manipulate(trait: ITrait<*>, node: INode<*>) {
        var filterConditionMet: Boolean
        if (traitFilter != null) {
            trait.accept(traitFilter)
            filterConditionMet = traitFilter.filterConditionMet
        } else {
            filterConditionMet = true
        }

        // Actions that are not also ITraitVisitor are never applied, so they produce an empty
        // change list.
        if (filterConditionMet && action is ITraitVisitor) {
            trait.accept(action)

            // Fade, Delay and Affected traits are tagged NO_OP; every other trait gets the
            // constructor's expression, RUNTIME by default.
            var change = PropertyTraitChange(
                    if (trait is FadeTrait || trait is DelayTrait || trait is AffectedTrait)
                        ChangeExpressionEnum.NO_OP
                    else
                        changeExpression,
                    ChangeTypeEnum.UPDATE,
                    node,
                    trait)

            accumulator.add(change)
        }
    }

}
