/*
 * A rounded, transparent card that shows one icon for each device in a gang, in a horizontal row.
 * The init block sets up a single LinearLayout child. bindDataToView fills that child with icons
 * from BleGangedDeviceViewFactory. The view's tag remembers the last list that was bound, so
 * repeated binds of an equal list are skipped.
 */
package com.dradalor.mmw.view

import android.content.Context
import android.graphics.Color
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import com.dradalor.mmw.R
import com.dradalor.mmw.adapter.viewmodel.BleViewModel
import com.dradalor.mmw.presenter.ble.BleGangedDeviceViewFactory

class BleGangedWrapperView(context: Context) : CardView(context) {
    private val mImageContainer: LinearLayout

    init {
        // This dimension becomes the card's corner radius.
        val gangView = resources.getDimensionPixelSize(R.dimen.extra_extra_extra_small)
        val extraSmallDimen = context.resources.getDimensionPixelSize(R.dimen.small)
        val themeRounded = context.resources.getDimensionPixelSize(R.dimen.theme_rounded_button_radius)
        radius = gangView.toFloat()

        mImageContainer = LinearLayout(context).apply {
            // The horizontal padding uses the rounded-button radius and the vertical padding uses
            // the small dimension.
            setPadding(themeRounded, extraSmallDimen, themeRounded, extraSmallDimen)
            layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
            )
        }

        addView(mImageContainer)
        setCardBackgroundColor(Color.TRANSPARENT)
    }

    /**
     *
     * @param data List<BleViewModel.BleLogicalDeviceViewModel>
     */
    fun bindDataToView(data: List<BleViewModel.BleLogicalDeviceViewModel>?) {
        // Lists are compared with equals, so an equal list skips the rebuild. Because the tag
        // starts as null, a first bind of null returns here and never sets the container
        // background.
        if (tag == data) {
            return
        }

        // Old icons are cleared first, so a rebind replaces the row instead of adding to it.
        mImageContainer.removeAllViews()
        mImageContainer.setBackgroundColor(
            ContextCompat.getColor(
                context,
                R.color.gang_view_face_place_color
            )
        )
        val marginSize = context.resources.getDimensionPixelSize(R.dimen.extra_extra_extra_small)

        data?.forEach { ganedDevice ->
            //add devices to Ganged view
            val bleDeviceView: ImageView =
                BleGangedDeviceViewFactory.getBleDeviceViewForGang(
                    context,
                    ganedDevice.deviceType,
                    ganedDevice.device.modelNumber
                )
            // This copies the factory's width and height and adds horizontal margins. With a
            // margin of m, two neighbouring icons end up 2m apart.
            val params: ViewGroup.MarginLayoutParams = ViewGroup.MarginLayoutParams(bleDeviceView.layoutParams)
            params.setMargins(marginSize, 0, marginSize, 0)
            bleDeviceView.layoutParams = params
            mImageContainer.addView(bleDeviceView)
        }

        // The tag is only stored after a full rebuild.
        tag = data
    }
}
