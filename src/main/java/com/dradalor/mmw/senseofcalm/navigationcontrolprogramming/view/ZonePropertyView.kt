/*
 * Card row that inflates a property layout into itself and shows a property name and a brightness
 * text.
 */
package com.dradalor.mmw.senseofcalm.navigationcontrolprogramming.view

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.google.android.material.card.MaterialCardView
import com.dradalor.mmw.R

internal class ZonePropertyView(context: Context) : FrameLayout(context) {
    private val tvName: TextView
    private val tvBrightnessTrait: TextView
    /**
     * Exposed so callers can reach the card directly.
     */
    val containerCardView: MaterialCardView

    init {
        // With attachToRoot true, the layout is added as a child of this FrameLayout and inflate
        // returns this view, so the lookups below search its children.
        val view = LayoutInflater.from(context).inflate(R.layout.property_item_view, this, true)
        // Fills the parent's width and wraps its content height.
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        containerCardView = view.findViewById(R.id.card_view_property)
        tvName = view.findViewById(R.id.tv_property_name)
        tvBrightnessTrait = view.findViewById(R.id.tv_trait_brightness)
    }

    fun setName(propertyName : String) { tvName.text = propertyName }
    fun setBrightness(traitValueString: String) {
        tvBrightnessTrait.text = traitValueString
    }
}
