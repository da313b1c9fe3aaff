/*
 * Supplies a stored unrecoverable error, through invoke, as a failed paged alias result.
 */
package com.dradalor.leap.common.leapdatasource

import com.dradalor.leap.common.model.AliasModel
import com.dradalor.leap.common.response.LeapPagedResponse
import com.dradalor.leap.common.response.LeapUnrecoverableError
import com.dradalor.leap.common.response.body.MultipleAliasDefinition

class LeapDataSourceErrorResult (
	private val error: LeapUnrecoverableError
) {
	/**
	 * Returns the same error instance on every call, without suspending.
	 */
	suspend operator fun invoke(): Result<LeapPagedResponse<MultipleAliasDefinition, AliasModel>> {
		return Result.failure(error)
	}
}
