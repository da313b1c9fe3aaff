/*
 * Serializes AliasHref through LeapUrlSerializer, given a lambda that builds an AliasHref from a
 * string.
 */
package com.dradalor.unifiedbackend.leap.alias

import com.dradalor.unifiedbackend.leap.common.url.base.LeapUrlSerializer

object AliasHrefSerializer : LeapUrlSerializer<AliasHref>({ AliasHref(it) })
