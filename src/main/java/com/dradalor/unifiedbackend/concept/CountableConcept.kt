/*
 * Deprecated enumeration of four countable kinds: thermostat, processor, repeater and devices.
 */
package com.dradalor.unifiedbackend.concept

@Deprecated("Replace with feature-specific attribute metadata if needed")
enum class CountableConcept {

    THERMOSTAT,
    PROCESSOR,
    REPEATER,
    DEVICES

}
