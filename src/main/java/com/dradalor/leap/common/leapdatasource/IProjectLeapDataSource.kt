/*
 * Declares one suspend read that fetches a project by ProjectUrl and returns its
 * OneProjectDefinition body and ProjectModel in a Result.
 */
package com.dradalor.leap.common.leapdatasource

import com.dradalor.leap.common.model.ProjectModel
import com.dradalor.leap.common.response.LeapResponse
import com.dradalor.leap.common.response.body.OneProjectDefinition
import com.dradalor.leap.common.url.ProjectUrl

import kotlin.Result

interface IProjectLeapDataSource : IConnectionDataSource {
    suspend fun read(url: ProjectUrl): Result<LeapResponse<OneProjectDefinition, ProjectModel>>
}
