/*
 * Serializable request body that sends an UnaddressDevice command under the key Command.
 */
package com.dradalor.leap.common.request.body

import com.dradalor.leap.common.model.UnaddressDevice
import kotlinx.serialization.Serializable

@Serializable
class UnassignmentCommandBody(
    val Command: UnaddressDevice
) : RequestBody()
