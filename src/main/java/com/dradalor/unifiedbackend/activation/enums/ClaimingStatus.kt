/*
 * Lists three claiming states: UNKNOWN, UNCLAIMED and CLAIMED.
 */
package com.dradalor.unifiedbackend.activation.enums

enum class ClaimingStatus {
    UNKNOWN,
    UNCLAIMED,
    CLAIMED,
}
