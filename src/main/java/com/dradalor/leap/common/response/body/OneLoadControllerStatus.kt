/*
 * Wraps one LoadControllerStatus as a ResponseBody for kotlinx.serialization.
 */
package com.dradalor.leap.common.response.body

import com.dradalor.leap.common.model.LoadControllerStatus
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Payload maps to the serialized key LoadControllerStatus.
 */
@Serializable
class OneLoadControllerStatus(@SerialName("LoadControllerStatus") override val value: LoadControllerStatus) :
    ResponseBody<LoadControllerStatus>()
