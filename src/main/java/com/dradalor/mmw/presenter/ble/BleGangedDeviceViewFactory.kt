/*
 * Builds a single icon ImageView for one device in a gang, sized by fixed dimension resources so
 * that every icon in a row matches.
 */
package com.dradalor.mmw.presenter.ble

import android.content.Context
import android.widget.ImageView
import android.widget.LinearLayout
import com.dradalor.mmw.R
import com.dradalor.mmw.common.enums.device.DeviceTypeEnum
import com.dradalor.mmw.common.helper.BleDeviceDescriptionHelper

object BleGangedDeviceViewFactory {
    /**
     *
     * @param deviceType [DeviceTypeEnum]
     * @param modelNumber String
     * @return [android.widget.ImageView]
     */
    @JvmStatic
    fun getBleDeviceViewForGang(
        context: Context,
        deviceType: DeviceTypeEnum?,
        modelNumber: String?
    ): ImageView {
        // Both the device type and the model number may be null and are passed on unchanged. The
        // helper alone decides which drawable to use.
        val resId = BleDeviceDescriptionHelper.getGangedDeviceIcon(deviceType, modelNumber)
        return ImageView(context).apply {
            setImageResource(resId)
            // The LinearLayout params carry only the width and height. A caller that adds margins
            // copies them into new params.
            layoutParams = LinearLayout.LayoutParams(
                context.resources.getDimensionPixelSize(R.dimen.ble_gang_device_width),
                context.resources.getDimensionPixelSize(R.dimen.ble_gang_device_height)
            )
        }
    }
}
