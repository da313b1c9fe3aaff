/*
 * Shows a BLE device as stacked image layers (base, light layer, background, instruction layer)
 * inside an inflated container, and builds the animators that BleViewContract.View asks for. Most
 * animators change either the light layer's integer alpha (0 to 255) or this view's own float
 * alpha and scale. Claim states raise the light to 255, disconnected and unselected states fade it
 * to 0, and selection starts an endless flash. Construction inflates the layout, binds the views,
 * hides the light layer, then creates and starts a BleDeviceViewPresenter with this view. It then
 * has the presenter set the drawables and place the container for the device selector from
 * deviceImage.
 */
package com.dradalor.mmw.view

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.util.Size
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.annotation.VisibleForTesting
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.dradalor.mmw.R
import com.dradalor.mmw.interfaces.viewpresentercontract.BleViewContract
import com.dradalor.mmw.presenter.ble.BleDeviceViewPresenter
import com.dradalor.mmw.view.animators.BleViewAnimationKeyframe
import com.dradalor.unifiedbackend.daugo.datamodel.DeviceActivationImage

/**
 * BLE device view driven by a BleDeviceViewPresenter. The product image comes from deviceImage and
 * the getSubtitle() from productName.
 */
class CeanaDeviceView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        val deviceImage: DeviceActivationImage,
        val productName: String
    ) : FrameLayout(context, attrs), BleViewContract.View {

    /**
     * Created once in init and handed out by getPresenter(), so every caller shares the same
     * presenter.
     */
    private val mPresenter: BleViewContract.Presenter

    /**
     * These views are bound in init from the inflated layout. bgLayer is only looked up here.
     */
    private val physicalDeviceBase: ImageView
    private val lightLayerToAnimate: ImageView
    private val bgLayer: ImageView
    private val instructionLayer: ImageView
    private val viewContainer: ConstraintLayout

    //region overrides
    override fun getClaimAnimation(): Animator {
        // The single-value ofInt reads the start alpha from the light layer when the animator
        // starts, then moves it to 255. The set's 300 ms duration overrides the child's duration.
        val animatorSet = AnimatorSet()
        animatorSet.playTogether(ObjectAnimator.ofInt(lightLayerToAnimate, "alpha", 255))
        animatorSet.duration = 300L
        return animatorSet
    }

    override fun getClaimedAnimation(): Animator {
        val alphaAnimation = ObjectAnimator.ofInt(lightLayerToAnimate, "alpha", 255)
        alphaAnimation.duration = 500L
        alphaAnimation.interpolator = AccelerateDecelerateInterpolator()
        return alphaAnimation
    }

    /**
     * This is the same 0.65 constant that getExitTranslationAnimation shrinks to, so the exit
     * scale matches the claiming-section scale.
     */
    override fun getClaimingSectionScaleFactor(): Float =
        CEANA_CLAIMING_SCALE_FACTOR

    override fun getConcreteView(): View {
        return this
    }

    /**
     * The selector area is square, because both sides come from the same dimension resource.
     */
    override fun getDeviceSelectorSize(): Size {
        return Size(context.resources.getDimensionPixelSize(R.dimen.ble_ceana_size),
            context.resources.getDimensionPixelSize(R.dimen.ble_ceana_size))
    }

    override fun getDisconnectedAnimation(): Animator {
        val alphaAnimation = ObjectAnimator.ofInt(lightLayerToAnimate, "alpha", 0)
        alphaAnimation.duration = 500L
        alphaAnimation.interpolator = AccelerateDecelerateInterpolator()
        return alphaAnimation
    }

    /**
     * Over 400 ms, the light layer fades out to 0 while the whole view fades in to fully opaque.
     * Both start from their current values.
     */
    override fun getEnterAnimation(): Animator {
        val enterAnimatorSet = AnimatorSet()
        enterAnimatorSet.playTogether(ObjectAnimator.ofInt(lightLayerToAnimate, "alpha", 0),
            ObjectAnimator.ofFloat(this, "alpha", 1.0f))
        enterAnimatorSet.duration = 400L
        return enterAnimatorSet
    }

    override fun getExitAlphaAnimation(): Animator {
        val exitAnimatorSet = AnimatorSet()
        exitAnimatorSet.playTogether(ObjectAnimator.ofFloat(this, "alpha", 0.0f))
        exitAnimatorSet.duration = 400L
        return exitAnimatorSet
    }

    /**
     * No duration is set on this set, so each child keeps ObjectAnimator's default duration of 300
     * ms. The view shrinks to 0.65 on both axes while fading to 0.
     */
    override fun getExitTranslationAnimation(): Animator {
        val exitAnimatorSet = AnimatorSet()
        exitAnimatorSet.playTogether(
            ObjectAnimator.ofFloat(this, "scaleX", CEANA_CLAIMING_SCALE_FACTOR),
            ObjectAnimator.ofFloat(this, "scaleY", CEANA_CLAIMING_SCALE_FACTOR),
            ObjectAnimator.ofFloat(this, "alpha", 0.0f))

        return exitAnimatorSet
    }

    /**
     * The light alternates between 255 and 77 (about 30% opacity). Because of REVERSE and
     * INFINITE, it goes down in 100 ms and back up in 100 ms, repeating until the animator is
     * cancelled.
     */
    override fun getFlashingAnimation(): Animator {
        val fadeAnimatorSet = AnimatorSet()
        val fadeAnimator = ObjectAnimator.ofInt(lightLayerToAnimate, "alpha", 255, 77)
        fadeAnimator.repeatMode = ValueAnimator.REVERSE
        fadeAnimator.repeatCount = ValueAnimator.INFINITE
        fadeAnimatorSet.play(fadeAnimator)
        fadeAnimatorSet.duration = 100L
        fadeAnimatorSet.interpolator = AccelerateDecelerateInterpolator()

        return fadeAnimatorSet
    }

    override fun getInstructionText(): Int =
        R.string.lbl_ble_touch_instruction

    /**
     * Out-of-band uses the same 400 ms whole-view fade to 0.
     */
    override fun getOOBAnimation(): Animator {
        return getExitAlphaAnimation()
    }

    override fun getPresenter(): BleViewContract.Presenter =
        mPresenter

    /**
     * Makes the light layer visible (init hides it) as soon as this animator is requested, not
     * when it starts, so the flash can be seen.
     */
    override fun getSelectedAnimation(): Animator {
        lightLayerToAnimate.visibility = View.VISIBLE

        return getFlashingAnimation()
    }

    override fun getSubtitle(): String =
        productName

    /**
     * Fades the light to 0 but leaves it VISIBLE, so a later selection only has to animate alpha.
     */
    override fun getUnselectedAnimation(): Animator {
        return getDisconnectedAnimation()
    }

    /**
     * Passes the same deviceImage and container that init used for the selector placement.
     */
    override fun positionAndScaleForClaimingSection() {
        mPresenter.positionAndScaleForClaimingSection(context, deviceImage, viewContainer)
    }

    override fun setDeviceAlpha(alpha: Int) {

    }

    override fun setDeviceInfoIntoHolder(info: BleViewAnimationKeyframe) {

    }

    override fun setGlowAlpha(alpha: Int) {

    }

    /**
     * Only the base and light source drawables are applied. A null lightSourceRes clears the light
     * layer's image.
     */
    override fun setImageDrawables(
        baseRes: Int,
        lightSourceRes: Int?,
        outerGlowRes: Int?,
        innerGlowRes: Int?
    ) {
        physicalDeviceBase.setImageDrawable(ContextCompat.getDrawable(context, baseRes))
        lightLayerToAnimate.setImageDrawable(lightSourceRes?.let { ContextCompat.getDrawable(context, it) })
    }

    override fun setInstructionsEnabled(enabled: Boolean) {
        // INVISIBLE rather than GONE, so the instruction layer keeps its space and the other
        // layers do not shift.
        instructionLayer.visibility = if (enabled) View.VISIBLE else View.INVISIBLE
    }

    override fun setLightSourceColor(color: Int) {

    }

    override fun setLightSourceColorFromResource(resource: Int) {

    }

    //endregion

    init {
        // The layout is attached to this FrameLayout, so the findViewById calls below find its
        // children.
        inflate(context, R.layout.ceana_device, this)

        physicalDeviceBase = findViewById(R.id.img_base)
        bgLayer = findViewById(R.id.img_background)
        lightLayerToAnimate = findViewById(R.id.img_light_layer)
        instructionLayer = findViewById(R.id.img_instruction_layer)
        viewContainer = findViewById(R.id.ceana_device_container)

        // The light layer stays hidden until getSelectedAnimation() makes it visible.
        lightLayerToAnimate.visibility = View.INVISIBLE

        // The getPresenter() starts only after every view field is assigned, because it receives this
        // view and the following calls pass viewContainer.
        mPresenter = BleDeviceViewPresenter()
        mPresenter.start(this)

        // Drawables are set before positioning, and both use deviceImage.
        mPresenter.setImageDrawables(deviceImage)
        mPresenter.positionAndScaleForDeviceSelector(context, deviceImage, viewContainer)
    }

    companion object {
        /**
         * Public only so tests can read it; other code should treat it as private.
         */
        @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
        const val CEANA_CLAIMING_SCALE_FACTOR = 0.65F
    }
}
