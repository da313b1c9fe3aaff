package com.dradalor.leap.common.url

import com.dradalor.leap.common.url.base.LeapPathUrl

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable

@Serializable(with = DailyScheduleHrefDailyeventSerializer::class)
data class DailyScheduleHrefDailyevent(val parent: DailyScheduleHref) : LeapPathUrl(parent.url + suffix) {
    // Rebuilds the parent href from a full url ending in the suffix
    constructor(url: String) : this(DailyScheduleHref(url.removeSuffixOrThrow(suffix)))

    companion object {
        // Building and parsing share this suffix, so they always agree.
        private const val suffix = "/dailyevent"
    }
}
