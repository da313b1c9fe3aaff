package com.dradalor.leap.common.url

import com.dradalor.leap.common.url.base.LeapUrlSerializer

/**
 * Serializer for a /service URL reference.
 */
internal object ServiceHrefSerializer: LeapUrlSerializer<ServiceHref>({ ServiceHref(it) })
