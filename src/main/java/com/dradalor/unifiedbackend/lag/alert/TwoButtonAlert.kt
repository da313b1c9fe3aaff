/*
 * Holds a message and up to two nullable actions, and does not extend BaseAlert.
 */
package com.dradalor.unifiedbackend.lag.alert

import com.dradalor.unifiedbackend.liveattribute.action.ActionAttribute
import com.dradalor.unifiedbackend.liveattribute.concept.ConceptAttribute

class TwoButtonAlert(
    val message : ConceptAttribute,
    val firstAction: ActionAttribute?,
    val secondAction: ActionAttribute?
)
