/*
 * Serializer that wraps each decoded string in a LeapUnknownHref.
 */
package com.dradalor.unifiedbackend.leap.common.url.base

object LeapUnknownHrefSerializer : LeapUrlSerializer<LeapUnknownHref>({ LeapUnknownHref(it) })
