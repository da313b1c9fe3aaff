package com.dradalor.unifiedbackend.leap.common.response

import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

/**
 * A recoverable or expected LEAP error. Message and cause are transient, so serialized errors carry
 * only subclass fields.
 */
@Serializable
sealed class LeapError(
    @Transient
    override val message: String? = null,
    @Transient
    override val cause: Throwable? = null
) : Exception()
