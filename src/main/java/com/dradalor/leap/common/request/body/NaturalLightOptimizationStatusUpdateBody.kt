/*
 * Wraps a NaturalLightOptimizationStatusUpdate as a RequestBody; kotlinx serialization uses the
 * property name NaturalLightOptimizationStatus as its default key.
 */
package com.dradalor.leap.common.request.body

import com.dradalor.leap.common.model.NaturalLightOptimizationStatusUpdate
import kotlinx.serialization.Serializable

@Serializable
class NaturalLightOptimizationStatusUpdateBody(val NaturalLightOptimizationStatus: NaturalLightOptimizationStatusUpdate) :
    RequestBody()
