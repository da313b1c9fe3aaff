/*
 * Tuning settings href for a load controller, serialized through its own serializer; the internal
 * string constructor takes an already complete href.
 */
package com.dradalor.unifiedbackend.leap.common.url

import com.dradalor.unifiedbackend.leap.common.url.base.LeapHref
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable

@Serializable(with = LoadControllerTuningSettingsUrlSerializer::class)
class LoadControllerTuningSettingsUrl internal constructor(href: String) :
    LeapHref(href),
    ITuningSettingUrl {
    /**
     * Appends the suffix to the load controller href's url, so an href url of /a/1 gives
     * /a/1/tuningsettings.
     */
    constructor(href: LoadControllerHref) : this(href = "${href.url}/tuningsettings")

}
