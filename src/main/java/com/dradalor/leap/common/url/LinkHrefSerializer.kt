/*
 * Gives LeapUrlSerializer a factory that builds LinkHref directly from a string.
 */
package com.dradalor.leap.common.url

import com.dradalor.leap.common.url.base.LeapUrlSerializer

object LinkHrefSerializer : LeapUrlSerializer<LinkHref>({ LinkHref(it) })
