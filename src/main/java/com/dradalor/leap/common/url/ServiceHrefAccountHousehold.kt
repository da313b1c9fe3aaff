/*
 * Child url formed by appending /household to an account url, so its path extends the service href
 * by two segments.
 */
package com.dradalor.leap.common.url

import com.dradalor.leap.common.url.base.LeapPathUrl

import kotlinx.serialization.Serializable

@Serializable(with = ServiceHrefAccountHouseholdSerializer::class)
public data class ServiceHrefAccountHousehold(public val parent: ServiceHrefAccount) :
    LeapPathUrl(parent.url + suffix) {
    /**
     * Removes /household here, and the account constructor then removes /account, so one string
     * yields the whole parent chain.
     */
    public constructor(url: String) : this(ServiceHrefAccount(url.removeSuffixOrThrow(suffix)))

    public companion object {
        private const val suffix: String = "/household"
    }
}
