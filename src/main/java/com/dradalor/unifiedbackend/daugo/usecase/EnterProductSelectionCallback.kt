/*
 * Hands the selected area to the director's enterProductSelection each time it is invoked, doing
 * no other work.
 */
package com.dradalor.unifiedbackend.daugo.usecase

import com.dradalor.unifiedbackend.daugo.datamodel.AreaData

internal class EnterProductSelectionCallback(
    private val director: DaugoUseCaseDirector.MainDirector
) : (AreaData) -> Unit {

    override fun invoke(selectedArea: AreaData) {
        director.enterProductSelection(selectedArea)
    }
}
