/*
 * Wraps one SonosHousehold as a serializable response body, read and written under the key
 * "SonosHousehold" as ResponseBody's value.
 */
package com.dradalor.leap.common.response.body

import com.dradalor.leap.common.model.SonosHousehold
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class OneSonosHouseholdDefinition(
    @SerialName("SonosHousehold")
    override val value: SonosHousehold,
) : ResponseBody<SonosHousehold>()
