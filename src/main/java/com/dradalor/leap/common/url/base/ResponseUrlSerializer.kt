/*
 * String serializer that builds ResponseUrl instances directly from decoded text.
 */
package com.dradalor.leap.common.url.base

object ResponseUrlSerializer : LeapUrlSerializer<ResponseUrl>({ ResponseUrl(it) })
