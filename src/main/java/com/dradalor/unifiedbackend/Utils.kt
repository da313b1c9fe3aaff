package com.dradalor.unifiedbackend

import java.util.UUID

/**
 * A fresh random (version 4) UUID as a string, used as a one-off client tag.
 */
internal fun randomUUID(): String = UUID.randomUUID().toString()
