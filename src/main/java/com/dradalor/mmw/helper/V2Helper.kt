/*
 * Binds one V2 id and an Android context so provisioning can be triggered later. The repo's
 * CloudError-or-null result is returned unchanged.
 */
package com.dradalor.mmw.helper

import android.content.Context

import com.dradalor.cloudthings.CloudError
import com.dradalor.mmw.repositories.V2ProvisioningRepo

class V2Helper(
    private val idV2: String,
    private val context: Context,
    private val v2ProvisioningRepo: V2ProvisioningRepo
) {
    suspend fun triggerV2Provisioning(): CloudError? {
        return v2ProvisioningRepo.triggerProvisioning(idV2, context)
    }
}
