/*
 * Serializer that rebuilds AreaHrefChildareaSummary values from URL strings through its string
 * constructor.
 */
package com.dradalor.leap.common.url

import com.dradalor.leap.common.url.base.LeapUrlSerializer

object AreaHrefChildareaSummarySerializer :
    LeapUrlSerializer<AreaHrefChildareaSummary>({ AreaHrefChildareaSummary(it) })
