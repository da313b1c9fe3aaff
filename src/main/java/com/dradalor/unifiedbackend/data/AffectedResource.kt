/*
 * Wraps a zone href read from the Leap affected resource; the companion invoke lets callers
 * convert by writing AffectedResource(leapValue).
 */
package com.dradalor.unifiedbackend.data

import com.dradalor.leap.common.url.ZoneHref
import com.dradalor.leap.common.model.AffectedResource as LeapAffectedResource

data class AffectedResource(
    val resource: ZoneHref
) {
    companion object {
        internal operator fun invoke(
            leapAffectedResource: LeapAffectedResource
        ): AffectedResource {
            return AffectedResource(resource = leapAffectedResource.Resource.href)
        }
    }
}
