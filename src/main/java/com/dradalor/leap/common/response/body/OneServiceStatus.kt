/*
 * Wraps one ServiceStatus as a serializable response body, read and written under the key
 * "ServiceStatus" as ResponseBody's value.
 */
package com.dradalor.leap.common.response.body

import com.dradalor.leap.common.model.ServiceStatus
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class OneServiceStatus(
    @SerialName("ServiceStatus")
    override val value: ServiceStatus,
) : ResponseBody<ServiceStatus>()
