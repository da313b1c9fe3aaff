/*
 * Suspending LED-setting update that throws NotImplementedError as soon as it runs.
 */
package com.dradalor.leap.common.leapdatasource

import com.dradalor.leap.common.request.body.LedSettingUpdateBody
import com.dradalor.leap.common.url.LedSettingHref

/**
 * The href and body arguments go unused, and no Void result is ever returned.
 */
internal suspend fun mockLeapDataSourceUpdateLedSettingHref(
    href: LedSettingHref,
    body: LedSettingUpdateBody
): Void? = throw NotImplementedError("not mocked")
