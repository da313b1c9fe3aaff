/*
 * Serializer that rebuilds AreaHrefCommandprocessor values from URL strings through its string
 * constructor.
 */
package com.dradalor.leap.common.url

import com.dradalor.leap.common.url.base.LeapUrlSerializer

object AreaHrefCommandprocessorSerializer :
    LeapUrlSerializer<AreaHrefCommandprocessor>({ AreaHrefCommandprocessor(it) })
