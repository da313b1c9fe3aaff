/*
 * Holds a serializable description of a load with an optional name, type and associated zone link;
 * every property defaults to null, so JSON missing any key still decodes.
 */
package com.dradalor.leap.common.model

import kotlinx.serialization.SerialName
import com.dradalor.leap.LeapResource
import com.dradalor.leap.common.url.ZoneHref
import com.dradalor.leap.common.url.ZoneHrefSerializer
import com.dradalor.leap.data.LoadTypeEnum
import com.dradalor.leap.data.LoadTypeEnumSafeSerializer
import kotlinx.serialization.Serializable

@Serializable
data class Load(
    val Name: String? = null,
    @Serializable(with = LoadTypeEnumSafeSerializer::class)
    val LoadType: LoadTypeEnum? = null,
    @SerialName("AssociatedZone") override val associatedZone: LeapResource<
        @Serializable(with = ZoneHrefSerializer::class)
        ZoneHref
    >? = null
) : ILoad
