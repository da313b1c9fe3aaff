/*
 * Draws a tape light device as stacked image layers (base, LED strip, glow, controller and an
 * instruction overlay) and provides the view side of the BLE view contract by building property
 * animators for each device state. Those animators drive this view's own setters by property name
 * ("tapeLightColor", "glowAlpha", "tapeLightLEDAlpha"), so the setters are public and marked
 * @Keep. Construction inflates the layout, starts a presenter with this view and asks it to set
 * drawables and position the container, then tints to the reset color. Tinting force-unwraps the
 * LED drawable id recorded by setImageDrawables, so that method must have run before any color is
 * applied.
 */
package com.dradalor.mmw.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ArgbEvaluator
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.util.Size
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.annotation.IntRange
import androidx.annotation.Keep
import androidx.annotation.VisibleForTesting
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import com.dradalor.mmw.R
import com.dradalor.mmw.interfaces.viewpresentercontract.BleViewContract
import com.dradalor.mmw.presenter.ble.BleDeviceViewPresenter
import com.dradalor.mmw.presenter.ble.CCXBulbColorFeedbackFactory
import com.dradalor.mmw.view.animators.BleViewAnimationKeyframe
import com.dradalor.uicomponents.utils.ViewUtils
import com.dradalor.unifiedbackend.daugo.datamodel.DeviceActivationImage
import com.dradalor.unifiedbackend.utility.L10n

class TapeLightView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        deviceImage: DeviceActivationImage = DeviceActivationImage.LumarisTunableWhite,
        productName: String = L10n.lblLumarisTunableWhite()) : FrameLayout(context, attrs), BleViewContract.View {

    // The layout has to be inflated before the child views below are looked up
    init {
        inflate(context, R.layout.tape_light, this)
    }

    private val viewContainer: ConstraintLayout = findViewById(R.id.tapelight_container)
    private val tapeLightBase: ImageView = findViewById(R.id.img_base)
    private val tapeLightLED: ImageView = findViewById(R.id.img_led)
    private val tapeLightGlow: ImageView = findViewById(R.id.img_glow)
    private val tapeLightController: ImageView = findViewById(R.id.img_controller)
    private val instructionLayer: ImageView = findViewById(R.id.img_instruction_layer)

    /**
     * Each view owns its own presenter, which is started with this view during construction.
     */
    private val presenter: BleViewContract.Presenter = BleDeviceViewPresenter()

    var productName: String
    /**
     * Stays null until setImageDrawables receives an LED drawable id; setTapeLightColor unwraps it
     * with !!, so tinting before then throws.
     */
    @DrawableRes private var tapeLightLEDResolution: Int? = null
    /**
     * Set only when setImageDrawables gets an outer glow id; setTapeLightColor retints this
     * drawable on every color change.
     */
    @DrawableRes private var glowResolution: Int = 0
    /**
     * Last color applied to both layers; ObjectAnimator.ofArgb calls given one target read their
     * start value from getTapeLightColor, which returns this.
     */
    @ColorInt private var currentTapeLightLEDColor: Int = 0
    private val deviceActivationImage: DeviceActivationImage

    /**
     * Chosen from the constructor's device image; supplies the reset, assigned and selected color
     * resources used by the state animations.
     */
    private val feedbackParams = CCXBulbColorFeedbackFactory.params(deviceImage)

    /**
     * The tint is applied last because it needs the drawables that are set through the presenter
     * just before it.
     */
    init {
        deviceActivationImage = deviceImage
        this.productName = productName
        presenter.start(this)
        presenter.setImageDrawables(deviceImage)
        presenter.positionAndScaleForDeviceSelector(context, deviceImage, viewContainer)
        setLightSourceColorFromResource(feedbackParams.resetColor)
    }

    /**
     * Tweens the color from its current value to the given one while glow and LED alpha pulse
     * between 255 and 77. The pulses repeat forever, so the set only finishes when ended or
     * cancelled; the listener then restores both alphas to 255.
     */
    fun getFlashingAnimation(color: Int): Animator {
        val interpolator = AccelerateDecelerateInterpolator()

        val outerGlowFadeAnim = ObjectAnimator.ofInt(this, "glowAlpha", 255, 77)
        outerGlowFadeAnim.repeatMode = ObjectAnimator.REVERSE
        outerGlowFadeAnim.repeatCount = ObjectAnimator.INFINITE

        val tapeLightLEDFadeAnim = ObjectAnimator.ofInt(this, "tapeLightLEDAlpha", 255, 77)
        tapeLightLEDFadeAnim.repeatMode = ObjectAnimator.REVERSE
        tapeLightLEDFadeAnim.repeatCount = ObjectAnimator.INFINITE

        val flashingAnimator = AnimatorSet()
        flashingAnimator.playTogether(outerGlowFadeAnim, tapeLightLEDFadeAnim)
        // A duration on the inner set applies to each child, so every half-cycle (255 to 77, or
        // back) lasts 700 ms.
        flashingAnimator.duration = 700

        val animationSet = AnimatorSet()
        // No duration is set on the outer set or on this animator, so the color tween uses
        // ObjectAnimator's default of 300 ms.
        val lightFlashingAnim = ObjectAnimator.ofArgb(this, "tapeLightColor", color)
        // An AnimatorSet's interpolator is applied to every child, including the pulsing pair.
        animationSet.interpolator = interpolator
        animationSet.playTogether(lightFlashingAnim, flashingAnimator)
        animationSet.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                setGlowAlpha(255)
                setTapeLightLEDAlpha(255)
            }
        })

        return animationSet
    }

    /**
     * Contract form of the flash, targeting the assigned color.
     */
    override fun getFlashingAnimation(): Animator = getFlashingAnimation(ContextCompat.getColor(context, feedbackParams.assignedColor))

    private fun enableTouchActivationImage() {
        tapeLightController.visibility = View.VISIBLE
    }

    /**
     * Used when touch instructions are shown for the multi-channel controller, leaving only the
     * controller image.
     */
    private fun hideTouchLessActivationAnimation() {
        tapeLightBase.visibility = View.INVISIBLE
        tapeLightLED.visibility = View.INVISIBLE
        tapeLightGlow.visibility = View.INVISIBLE
    }

    private fun showTapeLightGlow(show: Boolean) {
        tapeLightGlow.visibility = if (show) View.VISIBLE else View.INVISIBLE
    }

    /**
     * Animates between two keyframes captured by setDeviceInfoIntoHolder: color by ARGB
     * interpolation and glow alpha as an int, e.g. 255 to 0 passes about 128 halfway. Both run
     * together at the default duration.
     */
    override fun getAnimationForInfoChange(oldInfo: BleViewAnimationKeyframe, newInfo: BleViewAnimationKeyframe): Animator {

        val animatorSet = AnimatorSet()
        val evaluator = ArgbEvaluator()

        val colorTransition = ObjectAnimator.ofArgb(this, "tapeLightColor", oldInfo.bulbColor, newInfo.bulbColor)
        colorTransition.setEvaluator(evaluator)

        val outerGlowAlphaTransition = ObjectAnimator.ofInt(this, "glowAlpha", oldInfo.glowAlpha, newInfo.glowAlpha)

        animatorSet.playTogether(colorTransition, outerGlowAlphaTransition)

        return animatorSet
    }

    /**
     * A 300 ms tween from the current color to the assigned color.
     */
    override fun getClaimAnimation(): Animator = ObjectAnimator.ofArgb(this, "tapeLightColor", ContextCompat.getColor(context, feedbackParams.assignedColor)).setDuration(300)

    override fun getClaimedAnimation(): Animator = ObjectAnimator.ofArgb(this, "tapeLightColor", ContextCompat.getColor(context, feedbackParams.assignedColor)).apply {
        duration = 500
        interpolator = AccelerateDecelerateInterpolator()
    }

    override fun getClaimingSectionScaleFactor(): Float = TAPE_LIGHT_CLAIMING_SCALE_FACTOR

    override fun getConcreteView(): View {
        return this
    }

    override fun getDeviceSelectorSize(): Size {
        return Size(context.resources.getDimensionPixelSize(R.dimen.ble_tape_light_width),
                context.resources.getDimensionPixelSize(R.dimen.ble_tape_light_height))
    }

    /**
     * Fades from the current color to the off-bulb color over 500 ms.
     */
    override fun getDisconnectedAnimation(): Animator  = ObjectAnimator.ofArgb(this, "tapeLightColor", ContextCompat.getColor(context, R.color.off_ketra_bulb)).apply {
        duration = 500
        interpolator = AccelerateDecelerateInterpolator()
    }

    /**
     * Starts from each layer's current alpha rather than 0, so a partly faded view resumes
     * smoothly to full over 400 ms.
     */
    override fun getEnterAnimation(): Animator {
        val enterAnimation = AnimatorSet()

        val outerGlowFadeIn = ObjectAnimator.ofInt(this, "glowAlpha", getTapelightGlowAlpha(), 255)
        val tapeLightLedFadeIn = ObjectAnimator.ofInt(this, "tapeLightLEDAlpha", tapeLightLED.imageAlpha, 255)

        enterAnimation.playTogether(outerGlowFadeIn, tapeLightLedFadeIn)

        enterAnimation.duration = 400

        return enterAnimation
    }

    /**
     * Both layers fade from a fixed 255 to 0 over 400 ms.
     */
    override fun getExitAlphaAnimation(): Animator {
        val fadeOutAnimation = AnimatorSet()

        val fadeOutGlow = ObjectAnimator.ofInt(this, "glowAlpha", 255, 0)
        val fadeOutTapeLightLED = ObjectAnimator.ofInt(this, "tapeLightLEDAlpha", 255,0)

        fadeOutAnimation.playTogether(fadeOutGlow, fadeOutTapeLightLED)

        fadeOutAnimation.duration = 400

        return fadeOutAnimation
    }

    /**
     * Shrinks the whole view to 75% while fading it fully transparent; with no duration set, each
     * child uses the default 300 ms.
     */
    override fun getExitTranslationAnimation(): Animator {
        val exitAnimation = AnimatorSet()

        val tapeLightScaleX = ObjectAnimator.ofFloat(this, "scaleX", 0.75f)
        val tapeLightScaleY = ObjectAnimator.ofFloat(this, "scaleY", 0.75f)
        val tapeLightFade = ObjectAnimator.ofFloat(this, "alpha", 0f)

        exitAnimation.playTogether(tapeLightScaleX, tapeLightScaleY, tapeLightFade)

        return exitAnimation
    }

    /**
     * Only the multi-channel controller has touch instructions; for any other device this throws,
     * so callers must check the device first.
     */
    override fun getInstructionText(): Int {
        if (deviceActivationImage != DeviceActivationImage.MultiChannelTapeController) {
            throw UnsupportedOperationException("Tapelight Device Does Not Require Touch Instructions")
        } else {
            return R.string.lbl_ble_touch_instruction
        }
    }

    /**
     * Returns to the reset color in 300 ms.
     */
    override fun getOOBAnimation(): Animator {
        return ObjectAnimator.ofArgb(this, "tapeLightColor", ContextCompat.getColor(context, feedbackParams.resetColor)).setDuration(300)
    }

    override fun getPresenter(): BleViewContract.Presenter = presenter

    /**
     * Flashes toward the selected color instead of the assigned one.
     */
    override fun getSelectedAnimation(): Animator = getFlashingAnimation(ContextCompat.getColor(context, feedbackParams.selectedColor))

    override fun getSubtitle(): String {
        return productName
    }

    /**
     * Eases back to the reset color over 500 ms.
     */
    override fun getUnselectedAnimation(): Animator {
        return ObjectAnimator.ofArgb(this, "tapeLightColor", ContextCompat.getColor(context, feedbackParams.resetColor)).apply {
            duration = 500
            interpolator = AccelerateDecelerateInterpolator()
        }
    }

    /**
     * The glow is hidden before the presenter repositions and rescales the container.
     */
    override fun positionAndScaleForClaimingSection() {
        showTapeLightGlow(false)
        presenter.positionAndScaleForClaimingSection(context, deviceActivationImage, viewContainer)
    }

    override fun setDeviceAlpha(alpha: Int) {
    }

    /**
     * Captures the current color and glow alpha so a later getAnimationForInfoChange can start
     * from them.
     */
    override fun setDeviceInfoIntoHolder(info: BleViewAnimationKeyframe) {
        info.bulbColor = getTapeLightColor()
        info.glowAlpha = getTapelightGlowAlpha()
    }

    @Keep
    override fun setGlowAlpha(alpha: Int) {
        tapeLightGlow.imageAlpha = alpha
    }

    /**
     * A null LED or glow id keeps the previously recorded one; the controller image is hidden on
     * every call.
     */
    override fun setImageDrawables(baseRes: Int, lightSourceRes: Int?, outerGlowRes: Int?, innerGlowRes: Int?) {
        tapeLightLEDResolution = lightSourceRes

        tapeLightController.visibility = View.INVISIBLE
        tapeLightBase.setImageDrawable(ContextCompat.getDrawable(context, baseRes))

        lightSourceRes?.apply {
            tapeLightLED.setImageDrawable(ContextCompat.getDrawable(context, tapeLightLEDResolution!!))
        }

        outerGlowRes?.apply {
            glowResolution = this
            tapeLightGlow.setImageDrawable(ContextCompat.getDrawable(context, glowResolution))
        }
    }

    /**
     * Enabling shows the overlay and, for the multi-channel controller, swaps the touchless layers
     * for the controller image. Disabling hides only the overlay and leaves the layers as they
     * are.
     */
    override fun setInstructionsEnabled(enabled: Boolean) {
        if(enabled) {
            instructionLayer.visibility = View.VISIBLE

            if(deviceActivationImage == DeviceActivationImage.MultiChannelTapeController) {
                hideTouchLessActivationAnimation()
                enableTouchActivationImage()
            }
        } else {
            instructionLayer.visibility = View.INVISIBLE
        }
    }

    override fun setLightSourceColorFromResource(resource: Int) {
        setLightSourceColor(ContextCompat.getColor(context, resource))
    }

    @ColorInt
    fun getTapeLightColor(): Int = currentTapeLightLEDColor

    @Keep
    override fun setLightSourceColor(color: Int) {
        setTapeLightColor(color)
    }

    @Keep
    fun setTapeLightColor(@ColorInt color: Int) {
        // Loads fresh drawables on each call and multiplies them by the color. The LED image is
        // replaced even if the glow tint fails, but the glow image and stored color change only
        // when both tints succeed.
        val outerGlow = ViewUtils.multiplyWithColor(ContextCompat.getDrawable(context, tapeLightLEDResolution!!), color)
        tapeLightLED.setImageDrawable(outerGlow)

        val innerGlow = ViewUtils.multiplyWithColor(ContextCompat.getDrawable(context, glowResolution), color)

        if (outerGlow != null && innerGlow != null) {
            tapeLightGlow.setImageDrawable(innerGlow)
            currentTapeLightLEDColor = color
        }
    }

    @Keep
    fun setTapeLightLEDAlpha(alpha: Int) {
        tapeLightLED.imageAlpha = alpha
    }

    /**
     * Read from the glow ImageView's image alpha; used as the start of the enter animation and
     * stored into keyframes.
     */
    @IntRange(from = 0, to = 255)
    fun getTapelightGlowAlpha(): Int = tapeLightGlow.imageAlpha

    companion object {
        /**
         * Returned by getClaimingSectionScaleFactor.
         */
        @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
        const val TAPE_LIGHT_CLAIMING_SCALE_FACTOR: Float = 0.9f
    }
}
