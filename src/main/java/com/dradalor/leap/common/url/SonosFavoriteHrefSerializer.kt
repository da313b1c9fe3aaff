package com.dradalor.leap.common.url

import com.dradalor.leap.common.url.base.LeapUrlSerializer

/**
 * Serializer for the SonosFavoriteHref type
 */
internal object SonosFavoriteHrefSerializer: LeapUrlSerializer<SonosFavoriteHref>({ SonosFavoriteHref(it) })
