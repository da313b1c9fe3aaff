/*
 * Serializable request body that holds a single ServiceModel under the key Service.
 */
package com.dradalor.leap.common.request.body

import com.dradalor.leap.common.model.ServiceModel
import kotlinx.serialization.Serializable

@Serializable
class ServiceBody(
    val Service: ServiceModel
) : RequestBody()
