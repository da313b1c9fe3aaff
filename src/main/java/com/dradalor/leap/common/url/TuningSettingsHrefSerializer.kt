/*
 * Serializer that rebuilds TuningSettingsHref from the string it receives.
 */
package com.dradalor.leap.common.url

import com.dradalor.leap.common.url.base.LeapUrlSerializer

object TuningSettingsHrefSerializer : LeapUrlSerializer<TuningSettingsHref>({
    TuningSettingsHref(it)
})
