/*
 * Lists the two activation modes, LEAP and BLEAP.
 */
package com.dradalor.leap.common.model

enum class ActivationMode {
    LEAP, BLEAP
}
