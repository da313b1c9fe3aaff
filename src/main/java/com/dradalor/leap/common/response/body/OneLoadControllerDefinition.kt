/*
 * Wraps one LoadController as a ResponseBody for kotlinx.serialization.
 */
package com.dradalor.leap.common.response.body

import com.dradalor.leap.common.model.LoadController
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Payload maps to the serialized key LoadController.
 */
@Serializable
class OneLoadControllerDefinition(@SerialName("LoadController") override val value: LoadController) :
    ResponseBody<LoadController>()
