/*
 * Supplies LeapUrlSerializer with a factory that builds NaturalLightOptimizationHrefStatus from a
 * string.
 */
package com.dradalor.leap.common.url

import com.dradalor.leap.common.url.base.LeapUrlSerializer

object NaturalLightOptimizationHrefStatusSerializer :
    LeapUrlSerializer<NaturalLightOptimizationHrefStatus>({ NaturalLightOptimizationHrefStatus(it) })
