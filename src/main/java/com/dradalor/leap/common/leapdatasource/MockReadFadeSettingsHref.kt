/*
 * Throws NotImplementedError for every FadeSettingsHref, so the declared Nothing return type is
 * never actually produced.
 */
package com.dradalor.leap.common.leapdatasource

import com.dradalor.leap.common.url.FadeSettingsHref

internal suspend fun mockReadFadeSettingsHref(
    @Suppress("UNUSED_PARAMETER") href: FadeSettingsHref,
): Nothing = throw NotImplementedError("not mocked")
