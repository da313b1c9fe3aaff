package com.dradalor.leap.common.url

import com.dradalor.leap.common.url.base.LeapUrlSerializer

/**
 * Serializer for the SonosHouseholdHref type
 */
internal object SonosHouseholdHrefSerializer: LeapUrlSerializer<SonosHouseholdHref>({ SonosHouseholdHref(it) })
