/*
 * Holds a set-point temperature together with its min, max and step values.
 */
package com.dradalor.unifiedbackend.hvac.model

data class SetPointValues(val temperature: Float, val min: Float, val max: Float, val step: Float)
