/*
 * Reuses LeapUrlSerializer and supplies a factory that builds a LinkNodeHref from each decoded
 * string.
 */
package com.dradalor.unifiedbackend.leap.common.model

import com.dradalor.unifiedbackend.leap.common.url.base.LeapUrlSerializer

object LinkNodeSerializer : LeapUrlSerializer<LinkNodeHref>(factory = { LinkNodeHref(it) })
