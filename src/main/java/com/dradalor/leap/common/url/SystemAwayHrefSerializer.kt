package com.dradalor.leap.common.url

import com.dradalor.leap.common.url.base.LeapUrlSerializer

/**
 * Handles serialization for away definition URLs
 */
internal object SystemAwayHrefSerializer: LeapUrlSerializer<SystemAwayHref>({ SystemAwayHref(it) })
