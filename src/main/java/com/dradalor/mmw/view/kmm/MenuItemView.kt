/*
 * Keeps an Android menu item in step with a bound attribute. bindTo stores the attribute and
 * registers configureWith as its observer, and each emitted value's concept and access mode are
 * applied to the item's icon, visibility and enabled state on the UI thread. onClick sends a Unit
 * input to the stored attribute, so it does nothing until bindTo has run. The activity is held
 * weakly, and once it is collected, updates are dropped rather than queued.
 */
package com.dradalor.mmw.view.kmm

import android.view.MenuItem
import androidx.compose.runtime.internal.StabilityInferred
import androidx.core.content.ContextCompat
import com.dradalor.mmw.R
import com.dradalor.mmw.activity.BaseActivity
import com.dradalor.mmw.view.kmm.utils.drawableResIdOrNull
import com.dradalor.uicomponents.utils.ViewUtils
import com.dradalor.unifiedbackend.concept.Concept
import com.dradalor.unifiedbackend.liveattribute.AccessMode
import com.dradalor.unifiedbackend.liveattribute.basic.BasicAttribute
import com.dradalor.unifiedbackend.liveattribute.basic.BasicData
import java.lang.ref.WeakReference

@StabilityInferred(parameters = 0)
class MenuItemView(private val activity: WeakReference<BaseActivity>, private val menuItem: MenuItem) {
    private var basicAttribute: BasicAttribute<Unit, *>? = null

    private fun configureUI(concept: Concept, mode: AccessMode) {
        activity.get()?.let { baseActivity ->
            baseActivity.runOnUiThread {
                // When the concept yields no drawable resource, the current icon is kept, but
                // visibility and enabled state are still updated below.
                concept.drawableResIdOrNull()?.let { resId ->
                    var icon = ContextCompat.getDrawable(baseActivity, resId)
                    val accentColor = ViewUtils.getColorFromAttributes(baseActivity, R.attr.colorAccent)
                    icon = ViewUtils.multiplyWithColor(icon, accentColor)
                    menuItem.icon = icon
                }
                // These two flags are set separately, so a mode that contains R but not RW leaves
                // the item visible but disabled.
                menuItem.isVisible = isModeReadable(mode)
                menuItem.isEnabled = isModeEnabled(mode)
            }
        }
    }

    private fun configureWith(value: BasicData<*, *>) {
        configureUI(value.concept, value.mode)
    }

    private fun isModeEnabled(mode: AccessMode): Boolean = mode.contains(AccessMode.RW)
    private fun isModeReadable(mode: AccessMode): Boolean = mode.contains(AccessMode.R)

    fun bindTo(attr: BasicAttribute<Unit, *>) {
        basicAttribute = attr
        // Calling bindTo again replaces the attribute used by onClick; nothing here removes the
        // observer registered on the earlier one.
        attr.observe(::configureWith)
    }

    fun onClick() {
        basicAttribute?.input(Unit)
    }
}
