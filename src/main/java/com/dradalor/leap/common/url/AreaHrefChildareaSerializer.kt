/*
 * Serializer that rebuilds AreaHrefChildarea values from URL strings through its string
 * constructor.
 */
package com.dradalor.leap.common.url

import com.dradalor.leap.common.url.base.LeapUrlSerializer

object AreaHrefChildareaSerializer:
    LeapUrlSerializer<AreaHrefChildarea>({ AreaHrefChildarea(it) })
