/*
 * Presenter contract: an overlay presenter that also receives the control the director creates in
 * start.
 */
package com.dradalor.unifiedbackend.coloredZone.usecase

import com.dradalor.unifiedbackend.coloredZone.lag.ColoredZoneControlLAG
import com.dradalor.unifiedbackend.lag.alert.IOverlayPresenter

interface IColoredZoneUseCasePresenter: IOverlayPresenter
{
    fun initializeScreen(controlLAG: ColoredZoneControlLAG)
}
