/*
 * Serializable response body holding one ServiceModel, emitted and read under the "Service" key as
 * its value.
 */
package com.dradalor.leap.common.response.body

import com.dradalor.leap.common.model.ServiceModel
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class OneServiceDefinition(@SerialName("Service") override val value: ServiceModel) : ResponseBody<ServiceModel>()
