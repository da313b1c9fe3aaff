package com.dradalor.mmw.bulletin.usecase

import com.dradalor.mmw.bulletin.datasource.ITracker
import com.dradalor.mmw.common.enums.HomeStatusTypeEnum

/**
 * A bulletin contains a data [tracker] and the associated [type] required to be displayed to the user
 */
class Bulletin(
    val tracker: ITracker<*>,
    val type: HomeStatusTypeEnum
) {
    /**
     * Reads the subject's current value. A null value or LOADING counts as not active.
     */
    val isActive: Boolean
        get() = tracker.getActiveStateObservable().value == ITracker.ActiveState.ACTIVE
}
