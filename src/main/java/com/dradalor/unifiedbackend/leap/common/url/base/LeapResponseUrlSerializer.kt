/*
 * Serializer that wraps each decoded string in a LeapResponseUrl.
 */
package com.dradalor.unifiedbackend.leap.common.url.base

object LeapResponseUrlSerializer : LeapUrlSerializer<LeapResponseUrl>({ LeapResponseUrl(it) })
