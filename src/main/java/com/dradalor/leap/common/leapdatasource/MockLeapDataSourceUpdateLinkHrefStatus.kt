/*
 * Suspending link update keyed by a LinkHrefStatus rather than a href; it always throws
 * NotImplementedError.
 */
package com.dradalor.leap.common.leapdatasource

import com.dradalor.leap.common.request.body.LinkUpdateBody
import com.dradalor.leap.common.url.LinkHrefStatus

/**
 * The throw fires before any suspension, leaving the nullable Void result unreachable.
 */
internal suspend fun mockLeapDataSourceUpdateLinkHrefStatus(
    status: LinkHrefStatus,
    body: LinkUpdateBody
): Void? = throw NotImplementedError("not mocked")
