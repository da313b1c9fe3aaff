/*
 * Carries one ProgrammingModel as a serializable response body whose value appears under the
 * "ProgrammingModel" key.
 */
package com.dradalor.leap.common.response.body

import com.dradalor.leap.common.model.ProgrammingModel
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class OneProgrammingModelDefinition(@SerialName("ProgrammingModel") override val value: ProgrammingModel) : ResponseBody<ProgrammingModel>()
