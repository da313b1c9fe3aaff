/*
 * Identifies a trigger by event type, uuid and service href, optionally carrying detection group
 * data.
 */
package com.dradalor.mmw.dataModels

import com.dradalor.cloudthings.ring.datamodel.EventType
import java.io.Serializable

data class IntruderDeterrentTrigger(
    val triggerType: EventType,
    val uuid: String,
    val serviceHref: String,
    val detectionGroupData: DetectionGroupData?
): Serializable {
    /**
     * False exactly when detectionGroupData is null.
     */
    val hasProgramming: Boolean
        get() = detectionGroupData != null
}
