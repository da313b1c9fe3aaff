/*
 * Holds a suspend function that ignores its AreaHrefCommandprocessor and AreaCommandBody and
 * always throws NotImplementedError.
 */
package com.dradalor.leap.common.leapdatasource

import com.dradalor.leap.common.request.body.AreaCommandBody
import com.dradalor.leap.common.url.AreaHrefCommandprocessor

internal val createAreaHrefCommandprocessor: suspend (AreaHrefCommandprocessor, AreaCommandBody) -> Nothing =
    { _, _ -> throw NotImplementedError("not mocked") }
