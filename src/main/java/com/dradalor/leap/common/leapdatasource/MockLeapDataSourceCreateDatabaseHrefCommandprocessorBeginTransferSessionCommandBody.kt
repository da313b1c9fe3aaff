/*
 * Holds a suspend function over a DatabaseHrefCommandprocessor and BeginTransferSessionCommandBody
 * that throws NotImplementedError on every call.
 */
package com.dradalor.leap.common.leapdatasource

import com.dradalor.leap.common.request.body.BeginTransferSessionCommandBody
import com.dradalor.leap.common.url.DatabaseHrefCommandprocessor

/**
 * Its Nothing result fits wherever any result type is expected.
 */
internal val createDatabaseHrefCommandprocessorBeginTransferSessionCommandBody: suspend (DatabaseHrefCommandprocessor, BeginTransferSessionCommandBody) -> Nothing =
    { _, _ -> throw NotImplementedError("not mocked") }
