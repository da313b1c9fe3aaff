/*
 * Wraps a LoadCommand in a serializable request body under the "Command" key.
 */
package com.dradalor.leap.common.request.body

import com.dradalor.leap.common.model.LoadCommand
import kotlinx.serialization.Serializable

@Serializable
class LoadCommandBody(
    val Command: LoadCommand
) : RequestBody()
