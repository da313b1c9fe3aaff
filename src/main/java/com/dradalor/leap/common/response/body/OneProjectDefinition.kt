/*
 * Serializable response body holding one ProjectModel, emitted and read under the "Project" key as
 * its value.
 */
package com.dradalor.leap.common.response.body

import com.dradalor.leap.common.model.ProjectModel
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class OneProjectDefinition(@SerialName("Project") override val value: ProjectModel) : ResponseBody<ProjectModel>()
