/*
 * Implements the passcode contract by delegating to a repository and collapsing its Result into a
 * nullable value, so any failure becomes null. By default the repository is wired to a new cloud
 * client, but another repository can be injected through the constructor.
 */
package com.dradalor.unifiedbackend.activation.procactivation

import com.dradalor.unifiedbackend.activation.procactivation.models.PasscodeResponseDataModel
import com.dradalor.unifiedbackend.activation.procactivation.repo.IPasscodeGeneratorRepo
import com.dradalor.unifiedbackend.activation.procactivation.repo.PasscodeGeneratorRepo
import com.dradalor.unifiedbackend.cloudService.CloudServiceClient
import com.dradalor.unifiedbackend.cloudService.HttpClientFactory

class PasscodeGenerator(
    private val repo: IPasscodeGeneratorRepo = PasscodeGeneratorRepo(CloudServiceClient(HttpClientFactory())),
): IPasscodeGenerator {
    override suspend fun generatePasscode(
        url: String,
        entityHref: String,
        authToken: String,
        expiryDate: String?
    ): PasscodeResponseDataModel? {
        // getOrNull drops the failure's cause, so callers cannot tell why no passcode came back.
        return repo.generatePasscode(
            url,
            entityHref,
            authToken,
            expiryDate
        ).getOrNull()
    }
}
