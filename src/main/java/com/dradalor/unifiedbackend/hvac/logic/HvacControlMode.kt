package com.dradalor.unifiedbackend.hvac.logic

/**
 * A group of SetPoint details
 */
sealed class HvacControlMode<out T> {
    /**
     * A control mode involving SetPoint details for a Single [T]
     * @param value the specified type [T] to define a set point
     */
    data class Single<out T>(val value: T) : HvacControlMode<T>()

    /**
     * A control mode involving SetPoint details for the dual Heat and Cool set points -- [heat] and [cool] respectively
     *
     * @param heat the type to define a heat set point
     * @param cool the type to define a cool set point
     * @param delta the difference allowed between the cool and heat values, as determined by system settings
     */
    data class Dual<out T>(val heat: T, val cool: T, val delta: Float) : HvacControlMode<T>()
}
