/*
 * Serializable RequestBody subclass that wraps one CloudProvisionCommand in a single property
 * named Command.
 */
package com.dradalor.leap.common.request.body

import com.dradalor.leap.common.model.CloudProvisionCommand
import kotlinx.serialization.Serializable

@Serializable
class CloudProvisionCommandBody(
    val Command: CloudProvisionCommand
) : RequestBody()
