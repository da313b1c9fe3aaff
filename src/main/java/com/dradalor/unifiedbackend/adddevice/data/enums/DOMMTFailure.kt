/*
 * Failure categories that getDOMMTFailure maps LEAP error responses onto.
 */
package com.dradalor.unifiedbackend.adddevice.data.enums

enum class DOMMTFailure {
    TweakPartiallyApplied,
    ServiceUnavailable,
    CommunicationError,
    FirmwareMismatch
}
