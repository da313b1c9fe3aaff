/*
 * Picks the device view class that draws a given activation image on the BLE screens. Every view
 * gets the context, a null second argument, the image and the product name, so it can render the
 * specific product. The when has no else branch and is used as a value, so every
 * DeviceActivationImage case must be listed here or compilation fails.
 */
package com.dradalor.mmw.presenter.ble

import android.content.Context

import com.dradalor.mmw.interfaces.viewpresentercontract.BleViewContract
import com.dradalor.mmw.view.CCXBulbView
import com.dradalor.mmw.view.CcaDeviceView
import com.dradalor.mmw.view.CeanaDeviceView
import com.dradalor.mmw.view.HerculesDeviceView
import com.dradalor.mmw.view.SunnataDeviceView
import com.dradalor.mmw.view.TapeLightView
import com.dradalor.unifiedbackend.daugo.datamodel.DeviceActivationImage

import kotlin.jvm.JvmStatic

object BleDeviceViewFactory {
    /**
     * Lets Java callers invoke this as a static method without going through INSTANCE.
     */
    @JvmStatic
    fun getBleDeviceView(
        context: Context,
        deviceImage: DeviceActivationImage,
        productName: String
    ): BleViewContract.View {
        // Bulb-type and trim products share CCXBulbView, which takes the image to choose its
        // artwork.
        return when (deviceImage) {
            DeviceActivationImage.KetraA20,
            DeviceActivationImage.KetraS30,
            DeviceActivationImage.KetraS38,
            DeviceActivationImage.KetraD4R,
            DeviceActivationImage.Rania,
            DeviceActivationImage.KetraD3,
            DeviceActivationImage.KetraG2,
            DeviceActivationImage.KetraL3I,
            DeviceActivationImage.KetraP4,
            DeviceActivationImage.KetraL4R,
            DeviceActivationImage.KetraX96,
            DeviceActivationImage.RobinBulbTemp,
            DeviceActivationImage.RobinTrimkit,
            DeviceActivationImage.KetraN3 -> CCXBulbView(context, null, deviceImage, productName)
            // Only CcaDeviceView takes an extra trailing argument, and it is fixed to false for
            // every image in this group.
            DeviceActivationImage.Pico3BRL,
            DeviceActivationImage.RPSOccupancySensor,
            DeviceActivationImage.FourGroupRemote,
            DeviceActivationImage.RPSDaylightSensor -> CcaDeviceView(context, null, deviceImage, productName, false)
            // Unknown images fall back to the bulb view rather than failing.
            DeviceActivationImage.Unknown -> CCXBulbView(context, null, deviceImage, productName)
            DeviceActivationImage.LumarisTunableWhite,
            DeviceActivationImage.MultiChannelTapeController -> TapeLightView(context, null, deviceImage, productName)
            DeviceActivationImage.SunnataSwitch,
            DeviceActivationImage.SunnataDimmer,
            DeviceActivationImage.SunnataFanControl,
            DeviceActivationImage.SunnataHybridKeypad2B,
            DeviceActivationImage.SunnataHybridKeypad3BRL,
            DeviceActivationImage.SunnataHybridKeypad4B,
            DeviceActivationImage.SunnataKeypad2B,
            DeviceActivationImage.SunnataKeypad3BRL,
            DeviceActivationImage.SunnataKeypad4B ->
                SunnataDeviceView(context, null, deviceImage, productName)
            DeviceActivationImage.CeanaKeypad2B,
            DeviceActivationImage.CeanaKeypad3BRL,
            DeviceActivationImage.CeanaKeypad4B,
            DeviceActivationImage.CeanaHybridKeypad2B,
            DeviceActivationImage.CeanaHybridKeypad3BRL,
            DeviceActivationImage.CeanaHybridKeypad4B ->
                CeanaDeviceView(context, null, deviceImage, productName)
            DeviceActivationImage.AthenaWirelessNode,
            DeviceActivationImage.AthenaWirelessNodeWithSensor ->
                HerculesDeviceView(context, null, deviceImage, productName)
        }
    }
}
