/*
 * Exception for failed deserialization, handing the underlying cause to BleapCorruptionError.
 */
package com.dradalor.unifiedbackend.bleapactivation

public class BleapDeserializationError(cause: Throwable) : BleapCorruptionError(cause = cause)
