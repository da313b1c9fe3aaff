/*
 * Wraps a single ZoneStatus as a serializable ResponseBody, read and written under the field name
 * "ZoneStatus".
 */
package com.dradalor.leap.common.response.body

import com.dradalor.leap.common.model.ZoneStatus

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable class OneZoneStatus(@SerialName("ZoneStatus") override val value: ZoneStatus) : ResponseBody<ZoneStatus>()
