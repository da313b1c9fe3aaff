/*
 * Response body holding a list of contact info models, serialized under the Contacts key through
 * SafeContactsSerializer rather than the default list serializer.
 */
package com.dradalor.leap.common.response.body

import com.dradalor.leap.common.model.ContactInfoModel
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class MultipleContactDefinition(
    @Serializable(with = SafeContactsSerializer::class)
    @SerialName("Contacts")
    override val value: List<ContactInfoModel>
) : ResponseBody<List<ContactInfoModel>>()
