/*
 * Corruption error for an absent field entry, identified by its class's simple name.
 */
package com.dradalor.unifiedbackend.bleapactivation

import kotlin.reflect.KClass

public class BleapMissingFieldError(public val field: KClass<*>) : BleapCorruptionError(
    "BLEAP data is missing entry for ${field.simpleName}"
)
