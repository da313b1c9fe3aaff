/*
 * Wraps a GenerateLogPackageCommand as a request body, serialized under the key Command rather
 * than its type name.
 */
package com.dradalor.leap.common.request.body

import com.dradalor.leap.common.model.GenerateLogPackageCommand
import kotlinx.serialization.Serializable

@Serializable
class GenerateLogPackageCommandBody(
    val Command: GenerateLogPackageCommand
) : RequestBody()
