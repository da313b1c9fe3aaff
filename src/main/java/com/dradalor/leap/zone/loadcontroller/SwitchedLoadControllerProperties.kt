/*
 * Serializable load controller properties whose only field is a nullable load type.
 */
package com.dradalor.leap.zone.loadcontroller

import com.dradalor.leap.data.LoadTypeEnum
import com.dradalor.leap.data.LoadTypeEnumSafeSerializer
import kotlinx.serialization.Serializable

/**
 * LoadType is handled by LoadTypeEnumSafeSerializer, and with no default the constructor needs it,
 * even if null.
 */
@Serializable
data class SwitchedLoadControllerProperties(
        @Serializable(with = LoadTypeEnumSafeSerializer::class)
        val LoadType: LoadTypeEnum?
): ILoadControllerProperties
