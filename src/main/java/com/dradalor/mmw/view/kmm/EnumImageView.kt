/*
 * Shows an icon for the selected choice of an enum attribute, or hides itself when there is no
 * icon. bindTo turns each emitted value into a concept, and configureWith maps that concept to a
 * drawable on the UI thread.
 */
package com.dradalor.mmw.view.kmm

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import androidx.compose.runtime.internal.StabilityInferred
import androidx.core.content.ContextCompat
import com.dradalor.mmw.R
import com.dradalor.mmw.helper.kmm.ConceptToIconMapper
import com.dradalor.uicomponents.utils.ViewUtils
import com.dradalor.unifiedbackend.attribute.enum_.EnumAttribute
import com.dradalor.unifiedbackend.attribute.enum_.EnumAttributeData
import com.dradalor.unifiedbackend.concept.Concept

@StabilityInferred(parameters = 0)
class EnumImageView(internal val viewContext: Context, attributeSet: AttributeSet) : AppCompatImageView(viewContext, attributeSet) {

    fun bindTo(attr: EnumAttribute) {
        // Each emission treats data.value as an index into data.concepts. For example, a value of
        // 1 with three concepts picks the second one, while a null value or an index of 5 passes a
        // null concept on.
        attr.observe { data: EnumAttributeData ->
            val selected = data.value?.toInt()?.let { value ->
                data.concepts.getOrNull(value)
            }
            configureWith(selected)
        }
    }

    fun configureWith(selectedModel: Concept?) {
        val iconResId = ConceptToIconMapper.getIconOrNull(selectedModel)

        // post runs the changes on the view's UI queue. A null icon id hides the view with GONE,
        // so it takes no layout space.
        post {
            when {
                iconResId == null -> {
                    visibility = GONE
                }

                else -> {
                    visibility = VISIBLE
                    val icon = ContextCompat.getDrawable(viewContext, iconResId)
                    // The icon is tinted with the thermostatIconColor theme attribute, and the
                    // cast requires the view's context to be an Activity.
                    setImageDrawable(ViewUtils.sourceInWithColor(icon, ViewUtils.getColorFromAttributes(viewContext as Activity, R.attr.thermostatIconColor)))
                }
            }
        }
    }
}
