/*
 * Serializable payload that carries only a required daily schedule name.
 */
package com.dradalor.leap.common.model

import kotlinx.serialization.Serializable

@Serializable
class DailyScheduleUpdate(
    val Name: String
)
