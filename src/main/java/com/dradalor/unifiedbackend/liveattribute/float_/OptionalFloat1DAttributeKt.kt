/*
 * Supplies a builder for optional float data whose metadata is fixed to Unit.
 */
@file:JvmName("OptionalFloat1DAttributeKt")

package com.dradalor.unifiedbackend.liveattribute.float_

import com.dradalor.unifiedbackend.liveattribute.AccessMode

/**
 * A null value is passed through as is; bounds and step default to 0f.
 */
fun OptionalFloat1DData(
    value: Float?,
    min: Float = 0f,
    max: Float = 0f,
    step: Float = 0f,
    mode: AccessMode,
) = OptionalFloat1DData(
    value = value,
    min = min,
    max = max,
    step = step,
    mode = mode,
    metadata = Unit,
)
