/*
 * Gives LeapUrlSerializer a factory that builds LinkHrefStatus from a string by stripping
 * "/status".
 */
package com.dradalor.leap.common.url

import com.dradalor.leap.common.url.base.LeapUrlSerializer

object LinkHrefStatusSerializer :
    LeapUrlSerializer<LinkHrefStatus>({ LinkHrefStatus(it) })
