/*
 * binds a page fetcher to one continuation token and the set of tokens already seen, giving a
 * no-argument suspend pager for contact-definition pages.
 */
package com.dradalor.leap.common.leapdatasource

import com.dradalor.leap.common.model.ContactInfoModel
import com.dradalor.leap.common.response.LeapPagedResponse
import com.dradalor.leap.common.response.PageInfo
import com.dradalor.leap.common.response.body.MultipleContactDefinition

// pager that requests the page following responseToken
@Suppress("FunctionName")
fun leapDataSource41_2(
    pager: suspend (PageInfo?) -> Result<LeapPagedResponse<MultipleContactDefinition, ContactInfoModel>>,
    responseToken: String,
    previousTokens: Set<String>
): suspend () -> Result<LeapPagedResponse<MultipleContactDefinition, ContactInfoModel>> {
    // the pager runs only when the lambda is invoked, and previousTokens is passed as given,
    // without responseToken added.
    return suspend { pager(PageInfo(responseToken, previousTokens)) }
}
