package com.dradalor.leap.common.response.body

import com.dradalor.leap.common.model.SonosAccountHousehold
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * @property value List of [SonosAccountHousehold]s.
 */
@Serializable
class MultipleSonosAccountHouseholdDefinition(
    @SerialName("SonosAccountHouseholds")
    @Serializable(with = SafeSonosAccountHouseholdsSerializer::class)
    override val value: List<SonosAccountHousehold>
) : ResponseBody<List<SonosAccountHousehold>>()
