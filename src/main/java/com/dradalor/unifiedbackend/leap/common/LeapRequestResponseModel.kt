/*
 * Holds a message made of a communique type, a header and an optional raw JSON body, serialized by
 * kotlinx under the capitalized names set by SerialName.
 */
package com.dradalor.unifiedbackend.leap.common

import com.dradalor.unifiedbackend.leap.common.constants.LeapCommuniqueTypeEnum
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonObject

@Deprecated("use LeapRequest or LeapResponse instead")
@Serializable
data class LeapRequestResponseModel(
    @SerialName("CommuniqueType")
    val communiqueType: LeapCommuniqueTypeEnum,

    @SerialName("Header")
    val header: LeapHeaderModel,

    @SerialName("Body")
    var body: JsonObject? = null,
) {

    /**
     * Changes the header object this model holds, so every other holder of that same header also
     * sees the new tag.
     */
    fun setClientTag(clientTag: String) {
        header.clientTag = clientTag
    }
}
