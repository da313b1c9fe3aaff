/*
 * Always throws NotImplementedError without reading its arguments, so callers must catch the error
 * or avoid the call.
 */
package com.dradalor.leap.common.leapdatasource

import com.dradalor.leap.common.request.body.TuningSettingsRequestUpdateBody
import com.dradalor.leap.common.url.LoadControllerHrefTuningsettings

/**
 * Both parameters go unread, and this annotation silences the compiler's unused-parameter warnings
 * for them.
 */
@Suppress("UNUSED_PARAMETER")
internal suspend fun mockUpdateLoadControllerHrefTuningsettings(tuningsettings: LoadControllerHrefTuningsettings, body: TuningSettingsRequestUpdateBody): Unit {
    throw NotImplementedError("not mocked")
}
