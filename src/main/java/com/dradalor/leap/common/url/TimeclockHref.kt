/*
 * Serializable wrapper around an href string, with a getter for the nested timeclockevent path.
 */
package com.dradalor.leap.common.url

import com.dradalor.leap.common.url.base.LeapHref

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable

@Serializable(with = TimeclockHrefSerializer::class)
data class TimeclockHref(val href: String) : LeapHref(href) {

    /**
     * Builds a new path object on each access, rooted at this href's url.
     */
    val timeclockevent get() = TimeclockHrefTimeclockevent(this)

    companion object
}
