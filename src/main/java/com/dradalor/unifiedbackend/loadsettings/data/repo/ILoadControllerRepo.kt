/*
 * Declares the suspending operations for setting a load controller's control, load and phase types
 * and for sending it a dimmed level; each call reports its success or failure as Result<Unit>.
 */
package com.dradalor.unifiedbackend.loadsettings.data.repo

import com.dradalor.leap.common.url.LoadControllerHref
import com.dradalor.leap.data.LoadTypeEnum
import com.dradalor.leap.data.PhaseTypeEnum
import com.dradalor.leap.zone.constants.ZoneControlType

interface ILoadControllerRepo {
    suspend fun updateLoadController(
        loadControllerHref: LoadControllerHref,
        controlType: ZoneControlType,
        loadType: LoadTypeEnum,
        phaseType: PhaseTypeEnum
    ): Result<Unit>

    suspend fun goToDimmedLevel(
        loadControllerHref: LoadControllerHref,
        level: Int
    ): Result<Unit>
}
