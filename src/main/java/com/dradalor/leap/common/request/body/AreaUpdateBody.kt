/*
 * Serializable RequestBody subclass that wraps one AreaUpdateModel in a single property named
 * Area.
 */
package com.dradalor.leap.common.request.body

import com.dradalor.leap.common.model.AreaUpdateModel
import kotlinx.serialization.Serializable

@Serializable
class AreaUpdateBody(
    val Area: AreaUpdateModel
) : RequestBody()
