/*
 * Picks the next screen after a trigger is selected, based on the loaded project, and reports the
 * choice through a callback interface.
 */
package com.dradalor.mmw.ring.usecase.presenter

import com.dradalor.mmw.dataModels.TriggerProgramming
import com.dradalor.mmw.datastore.dao.generated.Project
import com.dradalor.mmw.helper.ProductHelper

class RingDeviceSummaryRouter {

    fun routeTriggerSelected(
        event: TriggerProgramming,
        callback: IRouteTriggerSelectedCallback,
    ) {
        // When `isHydra` is true for the loaded project, the trigger goes to area selection first.
        // Otherwise it opens programming directly.
        if (ProductHelper.isHydra(Project.load())) {
            //select area screen
            callback.showAreaSelection(event)
        } else {
            callback.showTriggerProgramming(event)
        }
    }

    interface IRouteTriggerSelectedCallback {
        fun showTriggerProgramming(event: TriggerProgramming)
        fun showAreaSelection(event: TriggerProgramming)
    }
}
