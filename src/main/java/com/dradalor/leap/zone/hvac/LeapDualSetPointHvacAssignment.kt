/*
 * A serializable payload holding a zone resource and optional heating and cooling set points,
 * under the keys AssignableResource, HeatingSetPoint and CoolingSetPoint. Each field defaults to
 * null, so any of them may be left out.
 */
package com.dradalor.leap.zone.hvac

import com.dradalor.leap.LeapResource
import com.dradalor.leap.common.url.ZoneHref

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class LeapDualSetPointHvacAssignment(@SerialName("AssignableResource") val assignableResource: LeapResource<ZoneHref>? = null,
                                     @SerialName("HeatingSetPoint") val heatingSetPoint: TemperatureScaleFloatModel? = null,
                                     @SerialName("CoolingSetPoint") val coolingSetPoint: TemperatureScaleFloatModel? = null)
