/*
 * Rebuilds NaturalShowHref values from strings for its @Serializable binding.
 */
package com.dradalor.leap.common.url

import com.dradalor.leap.common.url.base.LeapUrlSerializer

object NaturalShowHrefSerializer :
    LeapUrlSerializer<NaturalShowHref>({ NaturalShowHref(it) })
