/*
 * Mutable spectrum tuning state with nullable level and vibrancy.
 */
package com.dradalor.unifiedbackend.leap.color

class SpectrumTuningModel {
    var level: Int? = null
    /**
     * Reading this before assigning it throws UninitializedPropertyAccessException.
     */
    lateinit var hueSaturation: FloatArray
    var vibrancy: Int? = null
}
