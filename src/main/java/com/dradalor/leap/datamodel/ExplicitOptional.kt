/*
 * Property wrapper that tells a supplied value (Present) apart from an omitted one (Absent).
 */
package com.dradalor.leap.datamodel

import kotlinx.serialization.Serializable

@Serializable(with = ExplicitOptionalSerializer::class)
sealed class ExplicitOptional<out T> {
    data class Present<out T>(val value: T) : ExplicitOptional<T>()
    object Absent : ExplicitOptional<Nothing>()
}
