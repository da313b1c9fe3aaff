/*
 * Builds an alert with a single OK action on top of BaseAlert, using body data supplied by the
 * caller.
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
 * If okPressed is left as null, the OK action does nothing when invoked. The caller's
 * ConceptAttributeData sets both the body concept and its access mode.
 */
class OkAlert(coroutineScope : CoroutineScope,
              conceptAttributeData : ConceptAttributeData,
              private val okPressed: (()->Unit)? = null): BaseAlert(
    ConceptAttribute(
        coroutineScope,
        conceptAttributeData
    ),
    listOf(
        ActionAttribute(
            coroutineScope,
            ActionData(Concept.OK, AccessMode.RW),
            { okPressed?.invoke() }
        )
    )
)
