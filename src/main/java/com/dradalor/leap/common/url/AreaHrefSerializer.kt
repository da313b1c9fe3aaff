/*
 * Serializer that rebuilds AreaHref values from URL strings through its string constructor.
 */
package com.dradalor.leap.common.url

import com.dradalor.leap.common.url.base.LeapUrlSerializer

object AreaHrefSerializer : LeapUrlSerializer<AreaHref>({ AreaHref(it) })
