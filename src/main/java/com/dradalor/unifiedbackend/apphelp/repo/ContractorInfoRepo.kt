/*
 * Combines two sources: contact details are read through the suspend data source, while
 * share-system availability comes synchronously from the fetcher.
 */
package com.dradalor.unifiedbackend.apphelp.repo

import com.dradalor.leap.common.leapdatasource.IContactInfoLeapDataSource
import com.dradalor.leap.common.model.ContactInfoModel
import com.dradalor.leap.common.url.ProjectContactinfoUrl
import com.dradalor.unifiedbackend.apphelp.IContractorInfoFetcher

class ContractorInfoRepo(private val contractorInfoFetcher: IContractorInfoFetcher,
                         private val leapDataSource: IContactInfoLeapDataSource) : IContractorInfoRepo {

    /**
     * Returns the first contact record, or null when the read gives no value, has null data or an
     * empty list; map { it } leaves each item unchanged.
     */
    override suspend fun getContractorInfo(): ContactInfoModel? {
        return leapDataSource.read(ProjectContactinfoUrl)
                .getOrNull()?.map { it }?.data?.firstOrNull()
    }

    override fun getShareSystemAvailability(): Boolean = contractorInfoFetcher.getShareSystemAvailability()
}
