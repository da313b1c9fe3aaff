/*
 * Wraps a FanSpeedConfigurationModel as a request body, and the capitalized property name becomes
 * the serialized key as written.
 */
package com.dradalor.leap.common.request.body

import com.dradalor.leap.common.model.FanSpeedConfigurationModel
import kotlinx.serialization.Serializable

@Serializable
class FanSpeedConfigurationUpdateBody(
    val FanSpeedConfiguration: FanSpeedConfigurationModel
) : RequestBody()
