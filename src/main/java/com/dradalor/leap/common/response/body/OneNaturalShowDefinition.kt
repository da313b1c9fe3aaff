/*
 * Wraps one NaturalShow as a ResponseBody for kotlinx.serialization.
 */
package com.dradalor.leap.common.response.body

import com.dradalor.leap.common.model.NaturalShow
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Payload maps to the serialized key NaturalShow.
 */
@Serializable
class OneNaturalShowDefinition(@SerialName("NaturalShow") override val value: NaturalShow) : ResponseBody<NaturalShow>()
