/*
 * Builds a TemperatureProperty by appending traits and then checking them in create(). Each
 * with-call makes a new trait, pushes an optional starting value into its state, and assigns a new
 * children list, which notifies the property's observers once per call. Calls chain because each
 * returns the builder.
 */
package com.dradalor.model.properties

import com.dradalor.model.traits.FanSpeedTrait
import com.dradalor.model.traits.TemperatureCTrait
import com.dradalor.model.traits.TemperatureFTrait

class TemperaturePropertyBuilder() {

    private val LOG_NAME = this.javaClass.simpleName

    val property = TemperatureProperty()

    fun withFanSpeed(v: Int? = null) = this.apply {
        // Assigning a fresh list, not mutating one, is what fires the observable delegate;
        // repeated calls add duplicate traits.
        val newChildren = property.children.plus(
            FanSpeedTrait().apply {
                // A null argument leaves the trait's state unset.
                v?.let { state.onNext(v) }
            })
        property.children = newChildren
    }

    fun withTemperatureC(v: Double? = null) = this.apply {
        val newChildren = property.children.plus(
            TemperatureCTrait().apply {
                v?.let { state.onNext(v) }
            })
        property.children = newChildren
    }

    fun withTemperatureF(v: Double? = null) = this.apply {
        val newChildren = property.children.plus(
            TemperatureFTrait().apply {
                v?.let { state.onNext(v) }
            })
        property.children = newChildren
    }

    /**
     * Creates the TemperatureProperty
     *
     * If TemperatureProperty has TemperatureCTrait or TemperatureFTrait it must also have the other.
     *
     * @return the TemperatureProperty
     * @throws IncompatibleClassChangeError If TemperatureProperty does not follow the restrictions.
     */
    fun create(): IProperty {
        val hasC = property.children.any { it is TemperatureCTrait }
        val hasF = property.children.any { it is TemperatureFTrait }
        // Both or neither passes, so fan speed alone is accepted; only C gives true versus false
        // and throws.
        if (hasC == hasF) {
            return property
        } else {
            throw IncompatibleClassChangeError("$LOG_NAME: If TemperatureProperty has TemperatureCTrait or TemperatureFTrait it must also have the other. ")
        }
    }
}
