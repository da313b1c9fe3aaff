package com.dradalor.unifiedbackend.activation.procactivation.enums

/**
 * Renaming a constant changes the string that name() returns and valueOf() accepts.
 */
enum class PasscodeClaimingStatus {
    unknown,    // Unknown claiming status
    unclaimed,  // Passcode claiming status is unclaimed
    claimed     // Passcode claiming status is claimed
}
