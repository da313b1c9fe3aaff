/*
 * Supplies LeapUrlSerializer with a factory lambda that builds each SystemAwayHrefStatus from the
 * value it receives.
 */
package com.dradalor.leap.common.url

import com.dradalor.leap.common.url.base.LeapUrlSerializer

object SystemAwayHrefStatusSerializer : LeapUrlSerializer<SystemAwayHrefStatus>({
    SystemAwayHrefStatus(it)
})
