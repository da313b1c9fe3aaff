/*
 * Each call ends in NotImplementedError, so the declared Unit return is never reached and the
 * function cannot complete normally.
 */
package com.dradalor.leap.common.leapdatasource

import com.dradalor.leap.common.request.body.TuningSettingsRequestUpdateBody
import com.dradalor.leap.common.url.TuningSettingsHref

@Suppress("UNUSED_PARAMETER")
internal suspend fun mockUpdateTuningSettingsHref(href: TuningSettingsHref, body: TuningSettingsRequestUpdateBody): Unit {
    throw NotImplementedError("not mocked")
}
