/*
 * Suspending fade-settings update that throws NotImplementedError whenever it is invoked.
 */
package com.dradalor.leap.common.leapdatasource

import com.dradalor.leap.common.request.body.FadeSettingsUpdateBody
import com.dradalor.leap.common.url.FadeSettingsHref

/**
 * It never suspends and never reads href or body before throwing.
 */
internal suspend fun mockLeapDataSourceUpdateFadeSettingsHref(
    href: FadeSettingsHref,
    body: FadeSettingsUpdateBody
): Void? = throw NotImplementedError("not mocked")
