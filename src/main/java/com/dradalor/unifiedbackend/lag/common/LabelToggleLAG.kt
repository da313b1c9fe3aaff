/*
 * Holds a title, a subtitle and a boolean toggle as BasicAttribute instances on one shared
 * coroutine scope, starting as empty strings or false with AccessMode.NONE. The lambda passed to
 * title and subtitle forwards this object to onTitleSelection or onSubTitleSelection, and does
 * nothing when that callback is null.
 */
package com.dradalor.unifiedbackend.lag.common

import com.dradalor.unifiedbackend.common.Tag
import com.dradalor.unifiedbackend.concept.Concept
import com.dradalor.unifiedbackend.liveattribute.AccessMode
import com.dradalor.unifiedbackend.liveattribute.basic.BasicAttribute
import com.dradalor.unifiedbackend.liveattribute.basic.BasicData

import kotlinx.coroutines.CoroutineScope

open class LabelToggleLAG(protected val coroutineScope: CoroutineScope,
                          override val id: Any,
                          protected val onToggleState: (LabelToggleLAG, Boolean) -> Unit,
                          protected val onTitleSelection: ((LabelToggleLAG) -> Unit)? = null,
                          protected val onSubTitleSelection: ((LabelToggleLAG) -> Unit)? = null) : Tag {

    val title = BasicAttribute(
        coroutineScope,
        BasicData("", AccessMode.NONE, Concept.NAME),
        { onTitleSelection?.invoke(this) })

    val subTitle = BasicAttribute(
        coroutineScope,
        BasicData("", AccessMode.NONE, Concept.NAME),
        { onSubTitleSelection?.invoke(this) })

    /**
     * The uiChange handler passes this instance with the new value, so one onToggleState callback
     * can tell many toggles apart.
     */
    val toggle = BasicAttribute(
        coroutineScope,
        BasicData(false, AccessMode.NONE, Concept.ENABLED), uiChange = { value -> onToggleState(this, value) })
}
