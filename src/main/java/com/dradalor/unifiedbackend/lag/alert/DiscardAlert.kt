/*
 * Defines a fixed alert whose body is DISCARD_ALERT, with two actions that forward to the caller's
 * callbacks.
 */
package com.dradalor.unifiedbackend.lag.alert

import com.dradalor.unifiedbackend.concept.Concept
import com.dradalor.unifiedbackend.liveattribute.AccessMode
import com.dradalor.unifiedbackend.liveattribute.action.ActionAttribute
import com.dradalor.unifiedbackend.liveattribute.action.ActionData
import com.dradalor.unifiedbackend.liveattribute.concept.ConceptAttribute
import com.dradalor.unifiedbackend.liveattribute.concept.ConceptAttributeData
import kotlinx.coroutines.CoroutineScope

/**
 * Actions are ordered KEEP_CHANGES then DISCARD, and KEEP_CHANGES calls cancelPressed. The body is
 * AccessMode.RW, whereas BaseAlert.create builds bodies with AccessMode.R.
 */
class DiscardAlert(coroutineScope : CoroutineScope,
                   private val cancelPressed : () -> Unit,
                   private val discardPressed : () -> Unit): BaseAlert(
    ConceptAttribute(
        coroutineScope,
        ConceptAttributeData(Concept.DISCARD_ALERT, AccessMode.RW)
    ),
    listOf(
        ActionAttribute(
            coroutineScope,
            ActionData(Concept.KEEP_CHANGES, AccessMode.RW),
            { cancelPressed() }
        ),
        ActionAttribute(
            coroutineScope,
            ActionData(Concept.DISCARD, AccessMode.RW),
            { discardPressed() }
        )
    )
)
