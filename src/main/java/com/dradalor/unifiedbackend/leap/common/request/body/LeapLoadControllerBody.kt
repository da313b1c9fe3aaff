package com.dradalor.unifiedbackend.leap.common.request.body

import com.dradalor.unifiedbackend.leap.common.model.LoadController
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Body for request containing load controller data.
 */
@Serializable
class LeapLoadControllerBody(@SerialName("LoadController")  val loadController: LoadController): LeapRequestBody()
