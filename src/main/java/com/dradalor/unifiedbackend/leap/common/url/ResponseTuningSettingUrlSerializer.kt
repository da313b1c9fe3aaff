/*
 * Serializer that rebuilds a TuningSettingUrl from its string form; TuningSettingUrl names it as
 * its serializer.
 */
package com.dradalor.unifiedbackend.leap.common.url

import com.dradalor.unifiedbackend.leap.common.url.base.LeapUrlSerializer

object ResponseTuningSettingUrlSerializer : LeapUrlSerializer<TuningSettingUrl>({
    TuningSettingUrl(it)
})
