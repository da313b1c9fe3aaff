/*
 * Holds a suspend function over a DatabaseHrefCommandprocessor and ApplyDatabaseCommandBody that
 * throws NotImplementedError on every call.
 */
package com.dradalor.leap.common.leapdatasource

import com.dradalor.leap.common.request.body.ApplyDatabaseCommandBody
import com.dradalor.leap.common.url.DatabaseHrefCommandprocessor

/**
 * It never suspends and never returns.
 */
internal val createDatabaseHrefCommandprocessorApplyDatabaseCommandBody: suspend (DatabaseHrefCommandprocessor, ApplyDatabaseCommandBody) -> Nothing =
    { _, _ -> throw NotImplementedError("not mocked") }
