/*
 * Represents one trim row as three live attributes bound to one tuning type: a read-only name, a
 * write-only edit trigger and a read-write test trigger. The triggers carry Unit, and their
 * uiChange callbacks forward the tuning type to the owner's handlers.
 */
package com.dradalor.unifiedbackend.tuningsettings.lag

import com.dradalor.unifiedbackend.concept.Concept
import com.dradalor.unifiedbackend.liveattribute.AccessMode
import com.dradalor.unifiedbackend.liveattribute.basic.BasicAttribute
import com.dradalor.unifiedbackend.liveattribute.basic.BasicData
import com.dradalor.unifiedbackend.tuningsettings.data.datamodel.TuningType
import com.dradalor.unifiedbackend.tuningsettings.l10n.localizedString

import kotlinx.coroutines.CoroutineScope

class TrimTypeLAG(
    private val coroutineScope: CoroutineScope,
    tuningType: TuningType,
    private val testTrimSetting: (TuningType) -> Unit,
    private val editTrimSelected: (TuningType) -> Unit,
) {
    val trimSetting = BasicAttribute(
        observerScope = coroutineScope,
        BasicData(
            tuningType.localizedString(),
            mode = AccessMode.R,
            concept = Concept.NAME
        )
    )
    /**
     * tuningType is not stored as a property; this lambda and the one below capture it, so each
     * callback reports the type the row was built with.
     */
    val trimEditSelected = BasicAttribute(
        observerScope = coroutineScope,
        BasicData(
            Unit,
            mode = AccessMode.W,
            concept = Concept.SELECT
        ),
        uiChange = { editTrimSelected(tuningType) }
    )
    val testTrim = BasicAttribute(
        observerScope = coroutineScope,
        BasicData(
            Unit,
            mode = AccessMode.RW,
            concept = Concept.TEST
        ),
        uiChange = { testTrimSetting(tuningType) }
    )
}
