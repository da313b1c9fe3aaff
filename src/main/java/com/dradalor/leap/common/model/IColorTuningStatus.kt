/*
 * Zone status that also carries color tuning data and an optional level, through IZoneStatus and
 * ILevelOptionalStatus.
 */
package com.dradalor.leap.common.model

import com.dradalor.leap.color.ColorTuningStatus

interface IColorTuningStatus : IZoneStatus, ILevelOptionalStatus {
    val colorTuningStatus: ColorTuningStatus
}
