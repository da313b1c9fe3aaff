/*
 * Links a trigger with the list of resources it affects, and is Serializable like the trigger
 * itself.
 */
package com.dradalor.mmw.dataModels

import java.io.Serializable

data class TriggerProgramming(
    val affectedResources: List<AffectedResourceDO>,
    val trigger: IntruderDeterrentTrigger
) : Serializable
