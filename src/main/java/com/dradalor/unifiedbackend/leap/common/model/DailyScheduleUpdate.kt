/*
 * Serializable request body holding one Name string, written under the key Name.
 */
package com.dradalor.unifiedbackend.leap.common.model

import kotlinx.serialization.Serializable

@Serializable
class DailyScheduleUpdate(val Name: String)
