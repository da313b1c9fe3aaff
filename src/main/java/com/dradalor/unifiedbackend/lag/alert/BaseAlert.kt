package com.dradalor.unifiedbackend.lag.alert

import com.dradalor.unifiedbackend.concept.Concept
import com.dradalor.unifiedbackend.liveattribute.AccessMode
import com.dradalor.unifiedbackend.liveattribute.action.ActionAttribute
import com.dradalor.unifiedbackend.liveattribute.action.ActionData
import com.dradalor.unifiedbackend.liveattribute.concept.ConceptAttribute
import com.dradalor.unifiedbackend.liveattribute.concept.ConceptAttributeData
import kotlinx.coroutines.CoroutineScope

/**
 * [BaseAlert] represents the simplest implementation for an alert and is meant to serve
 * as a base class for all other more complicated alerts. Every instance of [BaseAlert]
 * represents a [bodyText] and a list [actions].
 */
open class BaseAlert (
    val bodyText : ConceptAttribute,
    val actions : List<ActionAttribute>) {

    /**
     * The body is always read-only (AccessMode.R), while every action is RW.
     */
    companion object {
        /**
         * Factory function which can be used to generate a [BaseAlert] with one actionable [Concept]
         * that is accompanied by a binding [Unit] method.
         */
        fun create(scope: CoroutineScope, body: Concept, action: Pair<Concept, (()->Unit)?>) : BaseAlert {
            return BaseAlert(
                ConceptAttribute(
                    scope,
                    ConceptAttributeData(body, AccessMode.R)
                ),
                listOf(
                    ActionAttribute(
                        scope,
                        ActionData(action.first, AccessMode.RW),
                        { action.second?.invoke() }
                    ),
                )
            )
        }

        /**
         * Actions are listed with positive first, then negative. Only the negative callback may be
         * null, in which case that action does nothing.
         */
        fun create(scope: CoroutineScope, body: Concept, positiveAction: Pair<Concept, (()->Unit)>,
                   negativeAction: Pair<Concept, (()->Unit)?>) : BaseAlert {
            return BaseAlert(
                ConceptAttribute(
                    scope,
                    ConceptAttributeData(body, AccessMode.R)
                ),
                listOf(
                    ActionAttribute(
                        scope,
                        ActionData(positiveAction.first, AccessMode.RW),
                        { positiveAction.second.invoke() }
                    ),
                    ActionAttribute(
                        scope,
                        ActionData(negativeAction.first, AccessMode.RW),
                        { negativeAction.second?.invoke() }
                    ),
                )
            )
        }
    }
}
