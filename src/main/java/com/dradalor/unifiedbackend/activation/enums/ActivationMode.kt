/*
 * Two activation modes, LEAP and BLEAP, as plain enum constants.
 */
package com.dradalor.unifiedbackend.activation.enums

enum class ActivationMode {
    LEAP, BLEAP
}
