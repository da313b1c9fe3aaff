/*
 * Contract for fetching a passcode for an entity href, given a URL and auth token; expiry is
 * optional and the result nullable.
 */
package com.dradalor.unifiedbackend.activation.procactivation

import com.dradalor.unifiedbackend.activation.procactivation.models.PasscodeResponseDataModel

interface IPasscodeGenerator {
    suspend fun generatePasscode(
        url: String,
        entityHref: String,
        authToken: String,
        expiryDate: String?
    ): PasscodeResponseDataModel?
}
