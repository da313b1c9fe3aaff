/*
 * A FrameLayout that shows a Hercules device in the BLE device list as a device image over a glow
 * image, and supplies its animations through BleViewContract.View. Construction inflates the
 * layout, looks up the child views, starts a BleDeviceViewPresenter with this view and gives it
 * the DeviceActivationImage. Most animations change the glow image's alpha, or the alpha and scale
 * of the whole view. Several contract hooks do nothing or return an empty AnimatorSet.
 * positionAndScaleForClaimingSection resizes and shrinks the view at once, without animation, for
 * the claiming step.
 */
package com.dradalor.mmw.view

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.util.Size
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.core.content.ContextCompat
import com.dradalor.mmw.R
import com.dradalor.mmw.interfaces.viewpresentercontract.BleViewContract
import com.dradalor.mmw.presenter.ble.BleDeviceViewPresenter
import com.dradalor.mmw.view.animators.BleViewAnimationKeyframe
import com.dradalor.unifiedbackend.daugo.datamodel.DeviceActivationImage

class HerculesDeviceView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        val deviceImage: DeviceActivationImage,
        val productName: String)
    : FrameLayout(context, attrs), BleViewContract.View {

    private val bleDeviceViewPresenter: BleDeviceViewPresenter = BleDeviceViewPresenter()

    private val herculesDeviceImg: ImageView
    private val herculesGlowImg: ImageView
    private val viewContainer: ConstraintLayout
    private val leftGuideline: Guideline
    private val topGuideline: Guideline

    init {
        inflate(context, R.layout.hercules_device_view, this)
        herculesDeviceImg = findViewById(R.id.hercules_device_img)
        herculesGlowImg = findViewById(R.id.hercules_glow_img)
        viewContainer = findViewById(R.id.hercules_view_container)
        leftGuideline = findViewById(R.id.left_guideline)
        topGuideline = findViewById(R.id.top_guideline)

        // The child views are found before the presenter receives this view, so any call it makes
        // into setImageDrawables finds the image fields already set.
        bleDeviceViewPresenter.start(this)
        bleDeviceViewPresenter.setImageDrawables(deviceImage)
    }

    private fun getGlowAnimation(): Animator {
        // Pulses the glow between full opacity and about 30%, reversing forever: 255 down to 77
        // over 1400 ms, then back to 255 over 1400 ms.
        val animator = ObjectAnimator.ofInt(herculesGlowImg, "alpha", 255, 77)
        animator.repeatMode = ObjectAnimator.REVERSE
        animator.repeatCount = ObjectAnimator.INFINITE

        val animationSet = AnimatorSet()
        animationSet.interpolator = LinearInterpolator()
        // A duration set on the AnimatorSet overrides the child animator's own duration.
        animationSet.duration = HerculesDeviceView.HERCULES_GLOWING_DURATION_CONSTANT
        animationSet.play(animator)
        return animationSet
    }

    /**
     * baseRes goes to the glow image and lightSourceRes to the device image. A null lightSourceRes
     * clears the device image, and the outer and inner glow resources are ignored.
     */
    override fun setImageDrawables(baseRes: Int, lightSourceRes: Int?, outerGlowRes: Int?, innerGlowRes: Int?) {
        herculesGlowImg.setImageDrawable(ContextCompat.getDrawable(context, baseRes))
        herculesDeviceImg.setImageDrawable(lightSourceRes?.let { ContextCompat.getDrawable(context, it) })
    }

    /**
     * The Nothing return type means any call always throws.
     */
    override fun getInstructionText(): Nothing {
        throw UnsupportedOperationException("Hercules doesn't require any instructions at this time")
    }

    /**
     * Both values are pixel sizes read from dimension resources.
     */
    override fun getDeviceSelectorSize(): Size {
        return Size(context.resources.getDimensionPixelSize(R.dimen.ble_hercules_width),
                        context.resources.getDimensionPixelSize(R.dimen.ble_hercules_height))
    }
    override fun getSubtitle(): String = productName
    /**
     * These contract hooks have no effect for this device.
     */
    override fun setInstructionsEnabled(enabled: Boolean) {}
    override fun setGlowAlpha(alpha: Int) {}
    override fun setLightSourceColor(color: Int) {}
    override fun setLightSourceColorFromResource(resource: Int) {}
    override fun setDeviceInfoIntoHolder(info: BleViewAnimationKeyframe) {}

    /**
     * Animates the glow from whatever alpha it has to 255 over 500 ms, so after the pulse it ends
     * fully opaque. getUnselectedAnimation reuses it.
     */
    override fun getDisconnectedAnimation(): Animator {
        val animation = ObjectAnimator.ofInt(herculesGlowImg, "alpha", 255)
        animation.duration = 500L
        animation.interpolator = AccelerateDecelerateInterpolator()
        return animation
    }

    /**
     * Hides the glow (alpha 0) while the whole view fades in to 1.0, with both running together
     * over 400 ms.
     */
    override fun getEnterAnimation(): Animator {
        val animSet = AnimatorSet()
        animSet.playTogether(ObjectAnimator.ofInt(herculesGlowImg, "alpha", HerculesDeviceView.HERCULES_MIN_ALPHA_INT_CONSTANT),
                ObjectAnimator.ofFloat(this,"alpha", HerculesDeviceView.HERCULES_MAX_ALPHA_CONSTANT))
        animSet.duration = 400L

        return animSet
    }

    override fun getExitAlphaAnimation(): Animator {
        val animSet = AnimatorSet()

        animSet.playTogether(
                ObjectAnimator.ofFloat(this,"alpha", HerculesDeviceView.HERCULES_MIN_ALPHA_CONSTANT)
        )
        animSet.duration = 400L

        return animSet
    }

    /**
     * imageAlpha ranges from 0 to 255 and affects only the device image, not the glow or the
     * view's own alpha.
     */
    override fun setDeviceAlpha(alpha: Int) {
        herculesDeviceImg.imageAlpha = alpha
    }

    /**
     * No duration is set, so each child keeps the ObjectAnimator default of 300 ms. The view
     * shrinks to 70% and fades to 0 together.
     */
    override fun getExitTranslationAnimation(): Animator {
        val animSet = AnimatorSet()

        animSet.playTogether(
                ObjectAnimator.ofFloat(this,"scaleX", HerculesDeviceView.HERCULES_CLAIMING_SCALE_FACTOR),
                ObjectAnimator.ofFloat(this,"scaleY", HerculesDeviceView.HERCULES_CLAIMING_SCALE_FACTOR),
                ObjectAnimator.ofFloat(this,"alpha", HerculesDeviceView.HERCULES_MIN_ALPHA_CONSTANT)
        )

        return animSet
    }
    /**
     * An empty AnimatorSet finishes as soon as it starts, which is how these hooks play no
     * animation.
     */
    override fun getFlashingAnimation(): Animator = AnimatorSet()
    override fun getSelectedAnimation(): Animator = getGlowAnimation()
    override fun getUnselectedAnimation(): Animator = getDisconnectedAnimation()

    override fun getConcreteView(): View = this
    override fun getPresenter(): BleViewContract.Presenter = bleDeviceViewPresenter

    override fun getClaimAnimation(): Animator = AnimatorSet()
    override fun getClaimedAnimation(): Animator = AnimatorSet()

    override fun getOOBAnimation(): Animator = AnimatorSet()

    fun showOuterGlow(show: Boolean) {
        // INVISIBLE keeps the glow's layout space, so hiding it does not move the device image.
        herculesGlowImg.visibility = if (show) View.VISIBLE else View.INVISIBLE
    }

    override fun getClaimingSectionScaleFactor() : Float {
        return HERCULES_CLAIMING_SCALE_FACTOR
    }

    /**
     * Hides the glow and scales the view to 0.70. If the container uses margin params, it also
     * becomes a square of ble_device_small_size with zero margins. The guidelines move to 20% from
     * the left and 10% from the top.
     */
    override fun positionAndScaleForClaimingSection() {
        showOuterGlow(false)

        val scaleFactor = getClaimingSectionScaleFactor()
        scaleX = scaleFactor
        scaleY = scaleFactor

        val layoutParams = viewContainer.layoutParams

        if (layoutParams is ViewGroup.MarginLayoutParams) {
            val size = context.resources.getDimensionPixelSize(R.dimen.ble_device_small_size)

            layoutParams.setMargins(0,0,0,0)
            layoutParams.height = size
            layoutParams.width = size

            // Reassigning the guideline's layout params is what applies the new percentage.
            // Changing the fields alone does not.
            val newParamsL = leftGuideline.layoutParams as ConstraintLayout.LayoutParams
            newParamsL.guidePercent = HERCULES_CLAIMING_LEFT_GUIDELINE
            leftGuideline.layoutParams = newParamsL

            val newParamsT = topGuideline.layoutParams as ConstraintLayout.LayoutParams
            newParamsT.guidePercent = HERCULES_CLAIMING_TOP_GUIDELINE
            topGuideline.layoutParams = newParamsT

            // Setting the params back requests a layout, so the new size and margins take effect.
            viewContainer.layoutParams = layoutParams
        }
    }

    companion object {
        const val HERCULES_GLOWING_DURATION_CONSTANT = 1400L
        const val HERCULES_CLAIMING_SCALE_FACTOR = 0.70f
        const val HERCULES_CLAIMING_LEFT_GUIDELINE = 0.2f
        const val HERCULES_CLAIMING_TOP_GUIDELINE = 0.1f
        /**
         * Float alpha constants apply to View.alpha (0.0 to 1.0). The int constant applies to
         * ImageView alpha (0 to 255).
         */
        private const val HERCULES_MAX_ALPHA_CONSTANT = 1.0f
        private const val HERCULES_MIN_ALPHA_CONSTANT = 0.0f
        private const val HERCULES_MIN_ALPHA_INT_CONSTANT = 0
    }
}
