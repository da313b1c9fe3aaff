/*
 * Gives LeapUrlSerializer a factory that builds LinkNodeHref straight from a string.
 */
package com.dradalor.leap.common.url

import com.dradalor.leap.common.url.base.LeapUrlSerializer

object LinkNodeHrefSerializer :
    LeapUrlSerializer<LinkNodeHref>({ LinkNodeHref(it) })
