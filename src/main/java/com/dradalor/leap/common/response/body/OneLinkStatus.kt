/*
 * Wraps one LinkStatus as a response body, serialized under the LinkStatus key and read through
 * value.
 */
package com.dradalor.leap.common.response.body

import com.dradalor.leap.common.model.LinkStatus
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class OneLinkStatus(@SerialName("LinkStatus") override val value: LinkStatus) : ResponseBody<LinkStatus>()
