/*
 * Serializable RequestBody subclass that carries one AddressDevice value in a single property
 * named Command.
 */
package com.dradalor.leap.common.request.body

import com.dradalor.leap.common.model.AddressDevice
import kotlinx.serialization.Serializable

@Serializable
class AssignmentCommandBody(
    val Command: AddressDevice
) : RequestBody()
