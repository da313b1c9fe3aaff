/*
 * Pairs a BLE device tile view with its presenter. The presenter turns a device's LightState,
 * animation keyframes, popup state and claimed state into calls on the View. It also sizes and
 * places that view for the device selector or the claiming section, using a DeviceActivationImage.
 * The View supplies setters for scale, images, alpha and colour, plus a set of named Animators
 * that the presenter can choose from or combine. The presenter runs on the main dispatcher handed
 * to CoroutineContract.Presenter.
 */
package com.dradalor.mmw.interfaces.viewpresentercontract

import android.animation.Animator
import android.animation.AnimatorSet
import android.content.Context
import android.util.Size
import android.view.ViewGroup
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.IntRange
import androidx.annotation.StringRes
import androidx.constraintlayout.widget.ConstraintLayout
import com.dradalor.bluetoothclaiming.LutBleDevice
import com.dradalor.mmw.presenter.CoroutineContract
import com.dradalor.mmw.presenter.ble.BlePopoverViewModel
import com.dradalor.mmw.view.animators.BleViewAnimationKeyframe
import com.dradalor.unifiedbackend.daugo.datamodel.DeviceActivationImage
import kotlinx.coroutines.CoroutineDispatcher

interface BleViewContract {

    abstract class Presenter(mainDispatcher: CoroutineDispatcher) : CoroutineContract.Presenter<View>(mainDispatcher) {
        /**
         * The state is nullable, so implementations must still return an Animator when the light
         * state is unknown.
         */
        abstract fun getAnimationForState(state: LutBleDevice.LightState?) : Animator
        abstract fun updateViewForKeyframe(info: BleViewAnimationKeyframe)
        abstract fun updateViewForPopupState(popupState: BlePopoverViewModel.BlePopupState, deviceActivationImage: DeviceActivationImage)
        abstract fun updateViewClaimedState(claimedState: Boolean, deviceActivationImage: DeviceActivationImage)
        abstract fun positionAndScaleForDeviceSelector(context: Context, deviceActivationImage: DeviceActivationImage, viewContainer: ConstraintLayout)
        abstract fun positionAndScaleForClaimingSection(context: Context, deviceActivationImage: DeviceActivationImage, viewContainer: ConstraintLayout)
        abstract fun setImageDrawables(deviceActivationImage: DeviceActivationImage)
    }

    interface View : CoroutineContract.View {
        @StringRes fun getInstructionText() : Int
        fun getSubtitle() : String
        /**
         * Returns the underlying Android view, written with its full name because the interface
         * name View hides android.view.View here.
         */
        fun getConcreteView() : android.view.View
        fun getPresenter() : Presenter
        fun positionAndScaleForClaimingSection()
        fun getClaimingSectionScaleFactor(): Float
        fun getDeviceSelectorSize() : Size

        fun setScaleX(xScale: Float)
        fun setScaleY(yScale: Float)
        /**
         * Only the base drawable is required, while the light source and both glow layers are
         * nullable and may be left out.
         */
        fun setImageDrawables(@DrawableRes baseRes: Int, @DrawableRes lightSourceRes: Int?, @DrawableRes outerGlowRes: Int?, @DrawableRes innerGlowRes: Int?)
        /**
         * Alpha uses the integer 0 to 255 range, not the 0.0 to 1.0 float range of
         * android.view.View.setAlpha.
         */
        fun setGlowAlpha(@IntRange(from = 0, to = 255) alpha : Int)
        fun setDeviceAlpha(@IntRange(from = 0, to = 255) alpha : Int)
        /**
         * Takes a resolved colour int, whereas the next setter takes a colour resource id that
         * still has to be resolved.
         */
        fun setLightSourceColor(@ColorInt color: Int)
        fun setLightSourceColorFromResource(@ColorRes resource: Int)
        fun setInstructionsEnabled(enabled: Boolean)
        fun setLayoutParams(layoutParams: ViewGroup.LayoutParams)
        fun getLayoutParams() : ViewGroup.LayoutParams

        fun getClaimAnimation() : Animator
        fun getClaimedAnimation() : Animator
        fun getOOBAnimation() : Animator
        fun getFlashingAnimation() : Animator
        fun getSelectedAnimation() : Animator
        fun getUnselectedAnimation() : Animator
        fun getEnterAnimation() : Animator
        fun getExitTranslationAnimation() : Animator
        fun getExitAlphaAnimation(): Animator
        fun getDisconnectedAnimation() : Animator
        /**
         * Defaults to an empty AnimatorSet, so views that don't override it play no transition
         * between keyframes.
         */
        fun getAnimationForInfoChange(oldInfo: BleViewAnimationKeyframe, newInfo: BleViewAnimationKeyframe): Animator = AnimatorSet()
        fun setDeviceInfoIntoHolder(info: BleViewAnimationKeyframe)
        fun setVisibility(visibility: Int)
    }
}
