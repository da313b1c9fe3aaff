/*
 * Supplies the shared URL serializer with a factory that turns each decoded string into this href
 * type.
 */
package com.dradalor.unifiedbackend.leap.common.url

import com.dradalor.unifiedbackend.leap.common.url.base.LeapUrlSerializer

object DualSetPointHvacAssignmentHrefSerializer :
    LeapUrlSerializer<DualSetPointHvacAssignmentHref>({
        DualSetPointHvacAssignmentHref(it)
    })
