/*
 * Shows a device being deactivated: a framed device image, an unclaim button, troubleshooting
 * text, a zone name and a logical device name, each driven by an observed attribute. Each
 * attribute update is handed to post before it touches the views. The image frame holds at most
 * one device view at a time, because every path clears it before adding. Instruction and
 * logical-device updates build a generic view, while a selected device builds a view for that
 * device and animates its image to the reported state. currentDeviceSerial ties the two paths
 * together: clearing it forces the next selected device to build a fresh view.
 */
package com.dradalor.mmw.view.kmm

import android.animation.Animator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import com.dradalor.mmw.R
import com.dradalor.mmw.discovery.toLightState
import com.dradalor.mmw.helper.NestedStringFormatter
import com.dradalor.mmw.helper.ble.BleSelectorHelper
import com.dradalor.mmw.view.BleDeviceWrapperView
import com.dradalor.unifiedbackend.activation.NestedStringLine
import com.dradalor.unifiedbackend.activation.deactivation.DeactivatedDeviceInfo
import com.dradalor.unifiedbackend.daugo.datamodel.DeviceActivationImage
import com.dradalor.unifiedbackend.liveattribute.AccessMode
import com.dradalor.unifiedbackend.liveattribute.basic.BasicAttribute
import com.dradalor.unifiedbackend.liveattribute.basic.OptionalAttribute
import com.dradalor.unifiedbackend.liveattribute.readable
import com.dradalor.unifiedbackend.utility.L10n

class DeviceDeactivationContainerView : ConstraintLayout {
    internal val viewContext: Context
    private val container: FrameLayout
    private val unClaimButton: BindableButtonView
    private val troubleShootingStepsView: StringView
    private val zoneName: StringView
    private val logicalDeviceName: StringView
    /**
     * Running state animation of the device image, kept so it can be cancelled before the next one
     * starts.
     */
    private var animator: Animator? = null
    /**
     * Serial of the device whose view is in the frame; null when the frame is empty or shows the
     * logical device, so the next selected device always rebuilds.
     */
    private var currentDeviceSerial: UInt? = null
    /**
     * Image and label shown until the logical device attribute first reports; kept so instruction
     * updates can redraw with the latest value.
     */
    private var logicalDevice : Pair<DeviceActivationImage, String> = Pair(DeviceActivationImage.KetraA20, L10n.lblKetra())
    /**
     * Latest instruction; null until the instruction attribute reports.
     */
    private var instruction: String? = null

    constructor(viewContext: Context, attributeSet: AttributeSet) : super(viewContext, attributeSet) {
        this.viewContext = viewContext
        // Inflating must come before the lookups below, which search the inflated children.
        View.inflate(context, R.layout.device_deactivate_container_view, this)
        container = this.findViewById(R.id.ble_device_img_container)
        unClaimButton = this.findViewById(R.id.btn_unclaim)
        troubleShootingStepsView = this.findViewById(R.id.tv_troubleshooting_steps)
        zoneName = this.findViewById(R.id.tv_zone_name)
        logicalDeviceName = this.findViewById(R.id.tv_logicalDevice_name)
    }

    private fun configureActiveDeviceState(device: DeactivatedDeviceInfo) {
        // A new view is built only when the serial changes; for the same device only the subtitle
        // and animation below are refreshed. Example: two updates for serial 42 build one view,
        // then an update for 43 replaces it.
        if (currentDeviceSerial != device.serialNumber) {
            container.removeAllViews()
            currentDeviceSerial = device.serialNumber
            BleSelectorHelper.getNewDeviceView(
                viewContext,
                device.productImage,
                device.productName
            ).also {
                container.addView(it)
            }
        }

        val currentDeviceView = getCurrentDeviceView()
        if (currentDeviceView != null) {
            // The subtitle is cleared when the device reports no state
            device.physicalDeviceState?.also { active ->
                currentDeviceView.setSubtitleText(active.localizedString)

                // The animation step is skipped when the wrapper has no image view.
                currentDeviceView.bleDeviceImageView?.let { dimmerImageView ->
                    animator?.cancel()
                    // The previous animation is cancelled first so two animations never drive the
                    // same image; the new one comes from the image's presenter for the light state
                    // mapped from the device state.
                    animator = dimmerImageView.getPresenter().getAnimationForState(
                        active.toLightState()
                    )
                    animator?.start()
                }
            } ?: currentDeviceView.setSubtitleText(R.string.empty_string)
        }
    }

    private fun getCurrentDeviceView(): BleDeviceWrapperView? {
        // Returns the last child, or null when the frame is empty, since getChildAt gives null for
        // index -1.
        return container.getChildAt(container.childCount - 1) as BleDeviceWrapperView?
    }

    private fun showDeviceView(logicalDevice: Pair<DeviceActivationImage, String>, instruction: String?) {
        container.removeAllViews()
        // Clearing the serial makes the next selected device build its own view instead of reusing
        // this one.
        currentDeviceSerial = null
        BleSelectorHelper.getNewDeviceView(viewContext, logicalDevice.first, logicalDevice.second, instruction).also {
            container.addView(it)
        }
    }

    fun <M> bindToDeactivateButton(deactivate: BasicAttribute<Unit, M>) {
        deactivate.observe { data ->
            post {
                // Read access shows the button and write access enables it, so a readable but
                // unwritable attribute gives a visible, disabled button.
                if (data.mode.contains(AccessMode.R))
                    unClaimButton.visibility = View.VISIBLE
                else
                    unClaimButton.visibility = View.GONE

                unClaimButton.isEnabled = data.mode.contains(AccessMode.W)
                // Each update replaces the listener; a click sends Unit as input to the attribute.
                unClaimButton.setOnClickListener {
                    deactivate.input(Unit)
                }
            }
        }
    }

    fun <M> bindToInfo(info: BasicAttribute<List<NestedStringLine>, M>) {
        // One formatter is shared by every update of this binding.
        val formatter = NestedStringFormatter()
        troubleShootingStepsView.bindToUpdate(info){ view, data ->
            if (data.mode.contains(AccessMode.R))
                view.visibility = View.VISIBLE
            else
                view.visibility = View.GONE
            view.text = formatter.formatNestedString(data.value)
        }
    }

    fun <M1, M2> bindToInstruction(instructionAttr: BasicAttribute<String,M1>, logicalDeviceAttr: BasicAttribute<Pair<DeviceActivationImage, String>,M2>) {
        // The two attributes update independently; each stores its own latest value and redraws
        // with the other's last value, so the view always combines both.
        instructionAttr.observe { result ->
            post {
                instruction = result.value
                showDeviceView(logicalDevice, instruction)
            }
        }
        logicalDeviceAttr.observe { result ->
            post {
                logicalDevice = result.value
                showDeviceView(logicalDevice, instruction)
            }
        }
    }

    fun <M> bindToLogicalDeviceName(title: BasicAttribute<String,M>) {
        logicalDeviceName.bindTo(title)
    }

    fun <T, M> bindToSelectedDevice(selectedDevice: OptionalAttribute<T, M>) {
        selectedDevice.observe { result ->
            post {
                // A missing value clears the frame and the serial so a later selection rebuilds
                // its view.
                val value = result.readable()?.value
                if (value != null) {
                    // The value is cast without a check, so this binding expects the attribute to
                    // carry DeactivatedDeviceInfo.
                    configureActiveDeviceState(value as DeactivatedDeviceInfo)
                } else {
                    container.removeAllViews()
                    currentDeviceSerial = null
                }
            }
        }
    }

    fun <M> bindToZoneName(subTitle: BasicAttribute<String, M>) {
        zoneName.bindTo(subTitle)
    }
}
