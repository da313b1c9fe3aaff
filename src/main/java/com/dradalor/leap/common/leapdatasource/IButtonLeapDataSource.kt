/*
 * Declares reads for buttons and for button groups, each returning a paged response in a Result.
 * The two overloads differ only by URL type, so the argument's static type decides which
 * definition and model come back.
 */
package com.dradalor.leap.common.leapdatasource

import com.dradalor.leap.common.model.ButtonGroupModel
import com.dradalor.leap.common.model.ButtonModel
import com.dradalor.leap.common.response.LeapPagedResponse
import com.dradalor.leap.common.response.body.MultipleButtonDefinition
import com.dradalor.leap.common.response.body.MultipleButtonGroupDefinition
import com.dradalor.leap.common.url.ButtonUrl
import com.dradalor.leap.common.url.ButtongroupUrl

interface IButtonLeapDataSource : IConnectionDataSource {
    suspend fun read(url: ButtonUrl): Result<LeapPagedResponse<MultipleButtonDefinition, ButtonModel>>
    suspend fun read(url: ButtongroupUrl): Result<LeapPagedResponse<MultipleButtonGroupDefinition, ButtonGroupModel>>
}
