/*
 * Fixed loadcontroller path whose status getter returns one shared status url object.
 */
package com.dradalor.leap.common.url

import com.dradalor.leap.common.url.base.LeapPathUrl

/** Standalone /loadcontroller resource */
object LoadcontrollerUrl : LeapPathUrl("/loadcontroller") {
    val status get() = LoadcontrollerStatusUrl
}
