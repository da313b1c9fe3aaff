package com.dradalor.unifiedbackend

import com.dradalor.unifiedbackend.bleapactivation.BleapDataLoader
import com.dradalor.unifiedbackend.bleapactivation.BleapRepo
import com.dradalor.unifiedbackend.daugo.usecase.DaugoUseCaseDirector

/**
 * Loads [bleapData] into [bleapo] through a [BleapDataLoader] that reports to the
 * director's alert presenter and leaves the daugo flow on request.
 * @param director The director whose alert presenter and leave action are used.
 */
internal suspend fun loadBleapDaugoData(
    director: DaugoUseCaseDirector,
    bleapData: List<String>,
    bleapo: BleapRepo,
) {
    // The presenter and the leave action come from the same director, so alerts and leaving act on
    // one flow.
    val loader = BleapDataLoader(
        director.alertPresenter,
        BleapDaugoLeaveAction(director)
    )
    loader.load(bleapData, bleapo)
}
