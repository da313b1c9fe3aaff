/*
 * Maps a fixed set of concepts to drawable resource IDs. Any concept not listed in the when
 * expression falls through to null, so callers must handle a missing icon.
 */
package com.dradalor.mmw.view.kmm.utils

import androidx.annotation.DrawableRes
import com.dradalor.mmw.R
import com.dradalor.unifiedbackend.concept.Concept

/**
 * The DrawableRes annotation lets lint check that callers use the nullable result as a drawable
 * ID.
 */
@DrawableRes
@Deprecated("hard-code static drawables into the UI, put an enum in your feature-specific metadata for dynamic icons")
fun Concept.drawableResIdOrNull(): Int? =
    when(this) {
        Concept.REFRESH -> R.drawable.refresh_icon
        Concept.INFO -> R.drawable.ic_action_about
        Concept.NEXT -> R.drawable.next
        Concept.PREVIOUS -> R.drawable.previous
        Concept.ADD -> R.drawable.add_device
        Concept.CHANNEL -> R.drawable.channel_change
        Concept.ACTIVATED -> R.drawable.activate_processor
        Concept.DELETE -> R.drawable.delete_icon
        Concept.DEACTIVATE -> R.drawable.deactivate_icon
        else -> null
    }
