/*
 * Builds a compound view of a label and an image for adding a device, inflating its layout once
 * and setting the label from L10n.headerDeviceCategory(). Callers bind two attributes to the same
 * image: a BoolAttribute whose value sets the image's opacity, and a BasicAttribute whose concept
 * picks the drawable and whose execute() runs on a tap.
 */
package com.dradalor.mmw.view.kmm

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import com.dradalor.mmw.R
import com.dradalor.mmw.view.kmm.utils.drawableResIdOrNull
import com.dradalor.unifiedbackend.liveattribute.basic.BasicAttribute
import com.dradalor.unifiedbackend.liveattribute.bool.BoolAttribute
import com.dradalor.unifiedbackend.liveattribute.readable
import com.dradalor.unifiedbackend.utility.L10n

class AddDeviceInAreaView(
    viewContext: Context,
    attributeSet: AttributeSet,
) : ConstraintLayout(viewContext, attributeSet) {
    private val addDeviceTextView: StringView
    private val addDeviceImageView: BindableImageView

    init {
        // Inflating into this view must come before the findViewById lookups, because they search
        // the children added here.
        inflate(context, R.layout.add_device_in_area_view, this)
        addDeviceTextView = findViewById(R.id.label_add_device)
        addDeviceTextView.text = L10n.headerDeviceCategory()
        addDeviceImageView = findViewById(R.id.img_add_device)
    }

    fun <M> bindToButtonState(addDeviceButtonState: BoolAttribute<M>) {
        addDeviceImageView.bindToWithUpdate(addDeviceButtonState) { view, data ->
            if (data.value) {
                // A true value shows the image at full opacity, and a false value dims it to 0.6
                // alpha without hiding it.
                view.alpha = 1.0f
            } else {
                view.alpha = 0.6f
            }
        }
    }

    fun <M> bindToImageViewAttribute(addDeviceImageAttr: BasicAttribute<Unit, M>) {
        addDeviceImageView.bindToBasic(addDeviceImageAttr) { data ->
            addDeviceImageView.setOnClickListener {
                addDeviceImageAttr.execute()
            }
            // The lambda returns a drawable resource id or null. It returns null when the data has
            // no readable part or that part has no concept.
            data.readable()?.concept?.drawableResIdOrNull()
        }
    }
}
