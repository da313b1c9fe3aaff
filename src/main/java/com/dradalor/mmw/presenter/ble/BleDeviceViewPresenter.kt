/*
 * Drives a BleViewContract.View for the BLE claiming UI. It picks an animator for each light
 * state, sizes the view's container for either the claiming section or the device selector, fills
 * the image layers, and sets colour, alpha and glow for the claimed state, animation keyframes and
 * popup states. Each method reads view once into a local and then either skips its work or logs
 * when the view is absent. Dispatchers.Main is passed to the base presenter.
 */
package com.dradalor.mmw.presenter.ble

import android.animation.Animator
import android.animation.AnimatorSet
import android.content.Context
import android.util.Log
import android.view.View
import android.view.ViewGroup

import androidx.constraintlayout.widget.ConstraintLayout

import com.dradalor.bluetoothclaiming.LutBleDevice
import com.dradalor.logginglib.LutLog
import com.dradalor.mmw.R
import com.dradalor.mmw.extension.LOGGER_TAG
import com.dradalor.mmw.helper.kmm.ProductImageHelper
import com.dradalor.mmw.interfaces.viewpresentercontract.BleViewContract
import com.dradalor.mmw.view.CCXBulbView
import com.dradalor.mmw.view.animators.BleViewAnimationKeyframe
import com.dradalor.unifiedbackend.daugo.datamodel.DeviceActivationImage

import kotlinx.coroutines.Dispatchers

class BleDeviceViewPresenter : BleViewContract.Presenter(Dispatchers.Main) {
    /**
     * CONNECTED and a missing view both produce an empty AnimatorSet, so callers always get a
     * non-null Animator. A null state is treated as unselected.
     */
    override fun getAnimationForState(state: LutBleDevice.LightState?): Animator {
        val view = view
        return when (state) {
            LutBleDevice.LightState.DISCONNECTED -> view?.getDisconnectedAnimation()
            LutBleDevice.LightState.UNSELECTED -> view?.getUnselectedAnimation()
            LutBleDevice.LightState.SELECTED -> view?.getSelectedAnimation()
            LutBleDevice.LightState.CLAIMED -> view?.getClaimedAnimation()
            LutBleDevice.LightState.FLASHING -> view?.getFlashingAnimation()
            LutBleDevice.LightState.CONNECTED -> null
            null -> view?.getUnselectedAnimation()
        } ?: AnimatorSet()
    }

    override fun positionAndScaleForClaimingSection(
        context: Context,
        deviceActivationImage: DeviceActivationImage,
        viewContainer: ConstraintLayout
    ) {
        // A local copy gives a stable non-null reference for the smart cast and the is-check
        // below.
        val view: BleViewContract.View = view ?: return
        view.setScaleX(view.getClaimingSectionScaleFactor())
        view.setScaleY(view.getClaimingSectionScaleFactor())
        // If the container's params are not MarginLayoutParams, the method stops after scaling and
        // leaves the container size unchanged.
        with(viewContainer.layoutParams as? ViewGroup.MarginLayoutParams ?: return) {
            val deviceViewSize = context.resources.getDimensionPixelSize(R.dimen.ble_device_small_size)
            setMargins(0, 0, 0, 0)
            height = deviceViewSize
            width = deviceViewSize
            // Non-X96 bulb views are moved up by a negative top margin with an equal bottom
            // margin, so the total space they take stays the same. For example, if medium is 16px,
            // the margins are top -16 and bottom 16.
            if (view is CCXBulbView && deviceActivationImage != DeviceActivationImage.KetraX96) {
                topMargin = -context.resources.getDimensionPixelOffset(R.dimen.medium)
                bottomMargin = context.resources.getDimensionPixelOffset(R.dimen.medium)
            }
            // The params are assigned back so the container requests a new layout; editing them in
            // place alone does not.
            viewContainer.layoutParams = this
        }
    }


    override fun positionAndScaleForDeviceSelector(
        context: Context,
        deviceActivationImage: DeviceActivationImage,
        viewContainer: ConstraintLayout
    ) {
        // Only height and width are replaced, so the existing margins are kept. Nothing happens
        // when there is no view.
        view?.let { view ->
            viewContainer.layoutParams = view.getDeviceSelectorSize().let { selectorSize ->
                viewContainer.layoutParams.apply {
                    height = selectorSize.height
                    width = selectorSize.width
                }
            }
        }
    }

    override fun setImageDrawables(deviceActivationImage: DeviceActivationImage) {
        val view = view ?: run {
            LutLog.e(LOGGER_TAG, "View not found.")
            return
        }

        // Missing layers are passed as null, and an empty list falls back to the dimmer base. For
        // example, a two-layer list gives null for the third and fourth arguments.
        val images = ProductImageHelper.toProductImageLayersWithGlow(deviceActivationImage)

        view.setImageDrawables(
            images.getOrNull(0) ?: R.drawable.dart_dimmer_base,
            images.getOrNull(1),
            images.getOrNull(2),
            images.getOrNull(3),
        )
    }

    override fun updateViewClaimedState(claimedState: Boolean, deviceActivationImage: DeviceActivationImage) {
        val view = view
        if (view != null) {
            // Claimed shows the product's assigned colour with full glow and full alpha. Unclaimed
            // shows the off colour with no glow and alpha 102, which is 40% of 255.
            val claimedColor = if (claimedState) {
                CCXBulbColorFeedbackFactory.params(deviceActivationImage).assignedColor
            } else {
                R.color.off_ketra_bulb
            }
            val claimedGlowAlpha = if (claimedState) {
                255
            } else {
                0
            }
            view.setDeviceAlpha(if (claimedState) 255 else 102)
            view.setLightSourceColorFromResource(claimedColor)
            view.setGlowAlpha(claimedGlowAlpha)
        } else {
            Log.e(LOGGER_TAG, "updateViewClaimedState with a null view")
        }
    }

    override fun updateViewForKeyframe(info: BleViewAnimationKeyframe) {
        val view = view ?: run {
            Log.e(LOGGER_TAG, "updateViewForKeyframe with a null view")
            return
        }

        // Only colour and glow change per keyframe; alpha and visibility are left as they are.
        view.setLightSourceColor(info.bulbColor)
        view.setGlowAlpha(info.glowAlpha)
    }

    override fun updateViewForPopupState(
        popupState: BlePopoverViewModel.BlePopupState,
        deviceActivationImage: DeviceActivationImage
    ) {
        val view = view ?: run {
            Log.e(LOGGER_TAG, "updateViewForPopupState with a null view")
            return
        }

        // SELECTING uses INVISIBLE, so the view keeps its layout space. States not listed here
        // leave the view untouched.
        when (popupState) {
            BlePopoverViewModel.BlePopupState.SELECTING -> {
                view.setVisibility(View.INVISIBLE)
            }
            BlePopoverViewModel.BlePopupState.UNCLAIMING,
            BlePopoverViewModel.BlePopupState.USER_INPUT,
            BlePopoverViewModel.BlePopupState.SELECTED -> {
                view.setVisibility(View.VISIBLE)
            }
            // A failed selection shows the bulb in its off colour.
            BlePopoverViewModel.BlePopupState.SELECTION_FAIL -> {
                view.setVisibility(View.VISIBLE)
                view.setLightSourceColorFromResource(R.color.off_ketra_bulb)
            }
            // A failed unclaim shows the product's reset colour.
            BlePopoverViewModel.BlePopupState.UNCLAIM_FAIL -> {
                view.setVisibility(View.VISIBLE)
                view.setLightSourceColorFromResource(CCXBulbColorFeedbackFactory.params(deviceActivationImage).resetColor)
            }
            else -> {
            }
        }
    }
}
