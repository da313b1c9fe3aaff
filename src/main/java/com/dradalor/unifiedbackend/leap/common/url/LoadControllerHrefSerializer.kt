/*
 * Serializer for LoadControllerHref whose factory lambda rebuilds the href from its string form.
 */
package com.dradalor.unifiedbackend.leap.common.url

import com.dradalor.unifiedbackend.leap.common.url.base.LeapUrlSerializer

object LoadControllerHrefSerializer : LeapUrlSerializer<LoadControllerHref>({
    LoadControllerHref(it)
})
