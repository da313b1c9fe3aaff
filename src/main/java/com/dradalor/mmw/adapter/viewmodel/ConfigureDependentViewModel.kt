/*
 * Mutable display state for one list row: expansion, a clickable styled subtitle with line limit
 * and color attribute, title and image opacity, chevron visibility and its scene device.
 */
package com.dradalor.mmw.adapter.viewmodel

import android.text.SpannableString
import android.view.View
import androidx.annotation.AttrRes
import com.dradalor.mmw.communication.model.SceneDeviceHolder

class ConfigureDependentViewModel {
    var expanded: Boolean = false
    var subtitle: SpannableString? = null
    var subtitleClickListener: View.OnClickListener? = null
    var subtitleTextMaxLines: Int = 1
    var titleOpacity = 1.0f
    var imageOpacity = 1.0f
    var chevronVisibility = true
    var sceneDeviceHolder: SceneDeviceHolder = SceneDeviceHolder()
    @AttrRes
    var subTitleTextColor: Int = -1
}
