package com.dradalor.leap.common.url

import com.dradalor.leap.common.url.base.LeapUrlSerializer

/**
 * Serializer for the SonosSpeakerHref type
 */
internal object SonosSpeakerHrefSerializer: LeapUrlSerializer<SonosSpeakerHref>({ SonosSpeakerHref(it) })
