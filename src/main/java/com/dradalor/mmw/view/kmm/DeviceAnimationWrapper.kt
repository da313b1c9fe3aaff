/*
 * Carries what DeviceAnimationHelper needs for one swap: the transition kind, the outgoing and
 * incoming views, their container and the info text view.
 */
package com.dradalor.mmw.view.kmm

import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatTextView
import com.dradalor.mmw.view.BleDeviceWrapperView
import com.dradalor.unifiedbackend.activation.enums.DeviceTransition

data class DeviceAnimationWrapper(
    val deviceTransition: DeviceTransition,
    val currentView: BleDeviceWrapperView?,
    val newView: BleDeviceWrapperView,
    val container: FrameLayout,
    val infoView: AppCompatTextView
)
