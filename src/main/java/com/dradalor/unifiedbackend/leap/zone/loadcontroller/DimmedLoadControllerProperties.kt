package com.dradalor.unifiedbackend.leap.zone.loadcontroller

import com.dradalor.unifiedbackend.adddevice.data.enums.LoadTypeEnum
import com.dradalor.unifiedbackend.adddevice.data.enums.LoadTypeSafeSerializer
import com.dradalor.unifiedbackend.adddevice.data.enums.PhaseTypeEnum
import com.dradalor.unifiedbackend.leap.LeapResource
import com.dradalor.unifiedbackend.leap.common.url.LoadControllerTuningSettingsUrl

import kotlinx.serialization.Serializable

/**
 * DimmedLoadController Properties.
 */
@Serializable
class DimmedLoadControllerProperties(

    // .TuningSettings: resource holding the tuning settings of the load controller
    val TuningSettings: LeapResource<LoadControllerTuningSettingsUrl>? = null,

    // .LoadType: <ENUM LoadType>
    @Serializable(LoadTypeSafeSerializer::class) val LoadType: LoadTypeEnum? = null,

    //.PhaseControl: <ENUM PhaseTypeEnum>
    val PhaseControl: PhaseTypeEnum? = null,
) : ILoadControllerProperties
