/*
 * Holds either one setting or separate heat and cool settings.
 */
package com.dradalor.unifiedbackend.hvac.domain

sealed class HvacControlMode<T> {
    data class Single<T>(val value: T) : HvacControlMode<T>()
    data class Dual<T>(val heat: T, val cool: T) : HvacControlMode<T>()
}
