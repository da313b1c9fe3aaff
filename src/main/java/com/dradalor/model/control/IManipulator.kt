package com.dradalor.model.control

import com.dradalor.model.actions.IAction
import com.dradalor.model.changes.ChangeAccumulator
import com.dradalor.model.nodes.INodeVisitor
import com.dradalor.model.nodes.NoOpNode

/**
 * Interface for all Manipulator for different target types
 */
interface IManipulator : INodeVisitor {

    /**
     * @return the change accumulator used to accumulate resulting changes
     */
    fun getAccumulator(): ChangeAccumulator

    /**
     * The action that needs to taken on traits
     */
    fun getAction(): IAction

    /**
     * Edge case; as most of manipulators require to be correctly nested, they by default should not
     * visit NoOp Nodes. Implement this method to visitNoOp
     */
    override fun visit(node: NoOpNode) {
        // TraitManipulator's override also forwards here, so NoOp handling is left to the
        // INodeVisitor default.
        super.visit(node)
    }

}
