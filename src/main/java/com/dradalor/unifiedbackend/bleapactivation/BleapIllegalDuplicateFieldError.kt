/*
 * Corruption error for a field type that has several entries, naming the type by its simple name.
 */
package com.dradalor.unifiedbackend.bleapactivation

import kotlin.reflect.KClass

public class BleapIllegalDuplicateFieldError(public val field: KClass<*>) : BleapCorruptionError(
    "The BLEAP file cannot contain multiple entries for ${field.simpleName}"
)
