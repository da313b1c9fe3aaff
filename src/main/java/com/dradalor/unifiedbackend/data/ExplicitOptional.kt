/*
 * Tells a value that was never given (Absent) apart from a given value, even a null one.
 */
package com.dradalor.unifiedbackend.data

import kotlinx.serialization.Serializable

@Serializable(with = ExplicitOptionalSerializer::class)
sealed class ExplicitOptional<out T> {
    object Absent : ExplicitOptional<Nothing>()
    data class Present<out T>(val value: T) : ExplicitOptional<T>()
}
