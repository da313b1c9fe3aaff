/*
 * Child url formed by appending /account to a ServiceHref's url, built either from a parent or
 * from a full url string.
 */
package com.dradalor.leap.common.url

import com.dradalor.leap.common.url.base.LeapPathUrl

import kotlinx.serialization.Serializable

@Serializable(with = ServiceHrefAccountSerializer::class)
public data class ServiceHrefAccount(public val parent: ServiceHref) :
    LeapPathUrl(parent.url + suffix) {
    /**
     * Reverses the primary constructor by removing the /account suffix and wrapping the rest as
     * the parent ServiceHref.
     */
    public constructor(url: String) : this(ServiceHref(url.removeSuffixOrThrow(suffix)))

    public companion object {
        private const val suffix: String = "/account"
    }
    public val household: ServiceHrefAccountHousehold get() = ServiceHrefAccountHousehold(this)
}
