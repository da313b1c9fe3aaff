/*
 * builds a no-argument suspend pager for contact-definition pages which, when invoked, returns a
 * failed Result holding the given unrecoverable error.
 */
package com.dradalor.leap.common.leapdatasource

import com.dradalor.leap.common.model.ContactInfoModel
import com.dradalor.leap.common.response.LeapPagedResponse
import com.dradalor.leap.common.response.LeapUnrecoverableError
import com.dradalor.leap.common.response.body.MultipleContactDefinition

// pager that always fails with the given error
@Suppress("FunctionName")
fun leapDataSource41_1(anyError: LeapUnrecoverableError): suspend () -> Result<LeapPagedResponse<MultipleContactDefinition, ContactInfoModel>> {
    // no request is sent, and every invocation of the returned lambda yields the same error.
    return suspend { Result.failure(anyError) }
}
