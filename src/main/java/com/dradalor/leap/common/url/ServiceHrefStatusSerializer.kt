package com.dradalor.leap.common.url

import com.dradalor.leap.common.url.base.LeapUrlSerializer

/**
 * Serializer for a /service status URL.
 */
internal object ServiceHrefStatusSerializer: LeapUrlSerializer<ServiceHrefStatus>({ ServiceHrefStatus(it) })
