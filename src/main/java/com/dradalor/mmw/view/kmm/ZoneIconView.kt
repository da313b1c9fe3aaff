/*
 * Binds a list attribute holding a domain object icon to an icon-editing view. On each observed
 * update it shows the chevron, sets the icon label and then loads the drawable for the selected
 * item. The drawable lookup is posted to the view's UI thread, so it runs after the observer
 * callback returns.
 */
package com.dradalor.mmw.view.kmm

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.core.content.res.ResourcesCompat
import com.dradalor.mmw.R
import com.dradalor.mmw.helper.IconHelper
import com.dradalor.mmw.view.EditDeviceIconView
import com.dradalor.unifiedbackend.iconpreferences.DomainObjectIcon
import com.dradalor.unifiedbackend.liveattribute.list.ListAttribute
import com.dradalor.unifiedbackend.liveattribute.list.ListAttributeData

/** Has the [EditDeviceIconView] display a [DomainObjectIcon].
 */
class ZoneIconView @JvmOverloads constructor (
    context: Context,
    attrs: AttributeSet? = null,
): EditDeviceIconView(context, attrs) {

    fun <M> bindTo(attr: ListAttribute<DomainObjectIcon, M>) {
        attr.observe {
            setChevronIconVisibility(View.VISIBLE)
            setText(R.string.lbl_icon)
            configureWith(it)
        }
    }

    fun <M> configureWith(value: ListAttributeData<DomainObjectIcon, M>) {
        post {
            // A null item leaves the previously shown icon unchanged.
            value.item?.let { item ->
                val drawable = ResourcesCompat.getDrawable(context.resources, IconHelper.getActiveIconResId(item), null)
                setDeviceIcon(drawable)
            }
        }
    }
}
