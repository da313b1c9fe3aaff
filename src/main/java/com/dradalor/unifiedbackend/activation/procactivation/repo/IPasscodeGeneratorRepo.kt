/*
 * Declares a suspend call that asks an endpoint for a passcode and returns the decoded response or
 * a failure.
 */
package com.dradalor.unifiedbackend.activation.procactivation.repo

import com.dradalor.unifiedbackend.activation.procactivation.models.PasscodeResponseDataModel

interface IPasscodeGeneratorRepo {
    suspend fun generatePasscode(
        url: String,
        entityHref: String,
        authToken: String,
        expiryDate: String?
    ): Result<PasscodeResponseDataModel>
}
