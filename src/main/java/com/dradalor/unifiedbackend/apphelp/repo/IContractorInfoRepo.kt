/*
 * Contract pairing a suspend, nullable contractor contact lookup with a synchronous share-system
 * availability check.
 */
package com.dradalor.unifiedbackend.apphelp.repo

import com.dradalor.leap.common.model.ContactInfoModel

interface IContractorInfoRepo {
    suspend fun getContractorInfo(): ContactInfoModel?
    fun getShareSystemAvailability(): Boolean
}
