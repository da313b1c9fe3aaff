/*
 * Serializable response body that holds a NaturalShow list under the JSON key NaturalShows.
 */
package com.dradalor.leap.common.response.body

import com.dradalor.leap.common.model.NaturalShow
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The list is read and written through SafeNaturalShowsSerializer, not the default list
 * serializer.
 */
@Serializable
class MultipleNaturalShowDefinition(
    @SerialName("NaturalShows")
    @Serializable(SafeNaturalShowsSerializer::class)
    override val value: List<NaturalShow>
) : ResponseBody<List<NaturalShow>>()
