/*
 * Typed service href whose account and status properties build a new child url object on each
 * access, with this href as the parent.
 */
package com.dradalor.leap.common.url

import com.dradalor.leap.common.url.base.LeapHref

import kotlinx.serialization.Serializable

@Serializable(with = ServiceHrefSerializer::class)
public data class ServiceHref(val href: String) : LeapHref(href) {
    public val account: ServiceHrefAccount get() = ServiceHrefAccount(this)
    public val status: ServiceHrefStatus get() = ServiceHrefStatus(this)
}
