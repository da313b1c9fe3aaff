/*
 * Wraps a single ZoneStatusExpanded as a serializable ResponseBody; its field name
 * "ZoneExpandedStatus" orders the words differently from the type.
 */
package com.dradalor.leap.common.response.body

import com.dradalor.leap.common.model.ZoneStatusExpanded

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable class OneZoneExpandedStatus(@SerialName("ZoneExpandedStatus") override val value: ZoneStatusExpanded) :
    ResponseBody<ZoneStatusExpanded>()
