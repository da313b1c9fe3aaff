/*
 * Serializer whose factory uses the internal string constructor, so the decoded string does not
 * get /tuningsettings appended again.
 */
package com.dradalor.unifiedbackend.leap.common.url

import com.dradalor.unifiedbackend.leap.common.url.base.LeapUrlSerializer

object LoadControllerTuningSettingsUrlSerializer :
    LeapUrlSerializer<LoadControllerTuningSettingsUrl>({
        LoadControllerTuningSettingsUrl(it)
    })
