/*
 * Declares a single suspending read of project contact information, which returns a paged response
 * of contact models wrapped in a Result.
 */
package com.dradalor.leap.common.leapdatasource

import com.dradalor.leap.common.model.ContactInfoModel
import com.dradalor.leap.common.response.LeapPagedResponse
import com.dradalor.leap.common.response.body.MultipleContactDefinition
import com.dradalor.leap.common.url.ProjectContactinfoUrl

interface IContactInfoLeapDataSource: IConnectionDataSource {
    suspend fun read(url: ProjectContactinfoUrl,): Result<LeapPagedResponse<MultipleContactDefinition, ContactInfoModel>>
}
