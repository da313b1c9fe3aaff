/*
 * Feeds the shared URL serializer a factory that builds LinkHref from strings.
 */
package com.dradalor.unifiedbackend.leap.common.url

import com.dradalor.unifiedbackend.leap.common.url.base.LeapUrlSerializer

object LinkHrefSerializer : LeapUrlSerializer<LinkHref>({ LinkHref(it) })
