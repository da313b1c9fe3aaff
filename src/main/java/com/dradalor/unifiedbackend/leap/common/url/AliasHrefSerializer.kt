/*
 * Builds AliasHref values by passing each decoded string to the internal constructor.
 */
package com.dradalor.unifiedbackend.leap.common.url

import com.dradalor.unifiedbackend.leap.common.url.base.LeapUrlSerializer

internal object AliasHrefSerializer : LeapUrlSerializer<AliasHref>({ AliasHref(it) })
