/*
 * Maps strings to NetworkInterfaceHref for its @Serializable binding.
 */
package com.dradalor.leap.common.url

import com.dradalor.leap.common.url.base.LeapUrlSerializer

object NetworkInterfaceHrefSerializer :
    LeapUrlSerializer<NetworkInterfaceHref>({ NetworkInterfaceHref(it) })
