/*
 * Adds an area path attribute to the label toggle. The scope, id and the toggle, title and
 * subtitle callbacks go to the parent unchanged, and the area path callback is kept for the
 * attribute's execute action.
 */
package com.dradalor.unifiedbackend.nlo.lag

import com.dradalor.unifiedbackend.concept.Concept
import com.dradalor.unifiedbackend.lag.common.LabelToggleLAG
import com.dradalor.unifiedbackend.liveattribute.AccessMode
import com.dradalor.unifiedbackend.liveattribute.basic.BasicAttribute
import com.dradalor.unifiedbackend.liveattribute.basic.BasicData
import kotlinx.coroutines.CoroutineScope

class NLOLabelToggleLAG(
    coroutineScope: CoroutineScope,
    override val id: Any,
    onToggleState: (LabelToggleLAG, Boolean) -> Unit,
    onTitleSelection: ((LabelToggleLAG) -> Unit)? = null,
    onSubTitleSelection: ((LabelToggleLAG) -> Unit)? = null,
    private val onAreaPathSelection: ((NLOLabelToggleLAG) -> Unit)? = null
) : LabelToggleLAG(
    coroutineScope,
    id,
    onToggleState,
    onTitleSelection,
    onSubTitleSelection
) {

    /**
     * Starts with an empty value under AccessMode.NONE and Concept.AREA. On execute it passes this
     * toggle, not the attribute, to onAreaPathSelection, and does nothing when that callback is
     * null.
     */
    val areaPath = BasicAttribute<String, Unit>(
        coroutineScope,
        data = BasicData(
            value = "",
            mode = AccessMode.NONE,
            concept = Concept.AREA,
        ),
        execute = { onAreaPathSelection?.invoke(this@NLOLabelToggleLAG) })

}
