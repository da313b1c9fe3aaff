/*
 * Wraps a network interface href string as a LeapHref, serialized through
 * NetworkInterfaceHrefSerializer rather than generated code.
 */
package com.dradalor.leap.common.url

import com.dradalor.leap.common.url.base.LeapHref

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable

@Serializable(with = NetworkInterfaceHrefSerializer::class)
data class NetworkInterfaceHref(val href: String) : LeapHref(href) {
    companion object
}
