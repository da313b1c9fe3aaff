/*
 * Shows a device picture built from a base layer, an animated light layer and an instruction
 * layer, and supplies the animations a BLE selection flow plays through BleViewContract.View. Each
 * view creates its own BleDeviceViewPresenter. Construction binds the layers, hides the light
 * layer, starts the presenter with this view, then has it place and scale the container for the
 * selector. Light-layer animations change the image alpha on a 0–255 scale, while enter and exit
 * animations change the whole view's alpha and scale.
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

class SunnataDeviceView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    val deviceImage: DeviceActivationImage,
    val productName: String
) : FrameLayout(context, attrs), BleViewContract.View {

    private val physicalDeviceBase: ImageView
    private val lightLayerToAnimate: ImageView
    private val instructionLayer: ImageView
    private val concreteView: View
    override fun getConcreteView() = concreteView

    /**
     * Kotlin runs initializers in declaration order, so this is set before the init block below
     * hands the presenter this view.
     */
    private val presenter: BleViewContract.Presenter = BleDeviceViewPresenter()
    override fun getPresenter() = presenter
    private val viewContainer: ConstraintLayout

    init {
        inflate(getContext(), R.layout.sunnata_device, this)
        concreteView = this
        physicalDeviceBase = findViewById(R.id.img_base)
        lightLayerToAnimate = findViewById(R.id.img_light_layer)
        instructionLayer = findViewById(R.id.img_instruction_layer)
        viewContainer = findViewById(R.id.sunnata_device_container)

        // Only getSelectedAnimation makes the light layer visible again, so light-alpha changes
        // show nothing until then.
        lightLayerToAnimate.visibility = INVISIBLE

        // All layer fields are assigned above before the presenter receives this view, so any
        // calls it makes back into this view's overrides find them set.
        presenter.start(this)
        presenter.setImageDrawables(deviceImage)
        presenter.positionAndScaleForDeviceSelector(context, deviceImage, viewContainer)
    }

    override fun getSelectedAnimation(): Animator {
        lightLayerToAnimate.visibility = VISIBLE
        return getFlashingAnimation()
    }

    override fun getClaimingSectionScaleFactor(): Float {
        return SUNNATA_CLAIMING_SCALE_FACTOR
    }

    override fun getInstructionText(): Int {
        return R.string.lbl_ble_touch_instruction
    }

    override
    /**
     * Only the base and light layers are set. A null light resource clears the light image, and
     * this view ignores the glow and glow-mask resources.
     */
    fun setImageDrawables(
        baseResource: Int,
        lightResource: Int?,
        glowResource: Int?,
        glowMaskResource: Int?
    ) {
        physicalDeviceBase.setImageDrawable(ContextCompat.getDrawable(context, baseResource))

        lightLayerToAnimate.setImageDrawable(
            if (lightResource != null) ContextCompat.getDrawable(
                context,
                lightResource
            ) else null
        )
    }

    override fun getEnterAnimation(): Animator {
            val fadeIn = AnimatorSet()
            fadeIn.playTogether(
                ObjectAnimator.ofInt(lightLayerToAnimate, "alpha", 0),
                ObjectAnimator.ofFloat(this, "alpha", 1f)
            )
            fadeIn.duration = 400
            return fadeIn
        }

    override fun getDisconnectedAnimation(): Animator {
            val objectAnimator = ObjectAnimator.ofInt(lightLayerToAnimate, "alpha", 0)
            objectAnimator.duration = UNSELECTED_ANIMATION_DURATION
            objectAnimator.interpolator = AccelerateDecelerateInterpolator()
            return objectAnimator
        }

    /**
     * Shrinks the view to the claiming scale factor while fading it out, using the same factor
     * getClaimingSectionScaleFactor reports. No duration is set, so each animator keeps
     * ValueAnimator's 300 ms default.
     */
    override fun getExitTranslationAnimation(): Animator {
            val animatorSet = AnimatorSet()
            animatorSet.playTogether(
                ObjectAnimator.ofFloat(this, "scaleX", SUNNATA_CLAIMING_SCALE_FACTOR),
                ObjectAnimator.ofFloat(this, "scaleY", SUNNATA_CLAIMING_SCALE_FACTOR),
                ObjectAnimator.ofFloat(this, "alpha", 0f)
            )
            return animatorSet
        }

    override fun getExitAlphaAnimation(): Animator {
            val alphaAnimation = AnimatorSet()
            alphaAnimation.playTogether(ObjectAnimator.ofFloat(this, "alpha", 0f))
            alphaAnimation.duration = 400
            return alphaAnimation
        }

    override fun getUnselectedAnimation(): Animator {
            return getDisconnectedAnimation()
        }

    /**
     * The glow swings between image alpha 255 and 77. AnimatorSet pushes its 100 ms duration onto
     * the child, and with REVERSE and INFINITE repeats each 100 ms leg alternates direction
     * forever. The returned set therefore never ends on its own, and callers must cancel it.
     */
    override fun getFlashingAnimation(): Animator {
            val animatorSet = AnimatorSet()
            val glowAnimator =
                ObjectAnimator.ofInt(lightLayerToAnimate, "alpha", 255, 77)
            glowAnimator.repeatMode = ValueAnimator.REVERSE
            glowAnimator.repeatCount = ValueAnimator.INFINITE
            animatorSet.play(glowAnimator)
            animatorSet.duration = 100
            animatorSet.interpolator = AccelerateDecelerateInterpolator()
            return animatorSet
        }

    /**
     * Both claim animations raise the light layer to full alpha 255. Claiming takes 300 ms with
     * the default interpolator, while claimed takes 500 ms with ease-in-out.
     */
    override fun getClaimAnimation(): Animator {
            val animatorSet = AnimatorSet()
            animatorSet.playTogether(ObjectAnimator.ofInt(lightLayerToAnimate, "alpha", 255))
            animatorSet.duration = CLAIMING_ANIMATION_DURATION
            return animatorSet
        }

    override fun getOOBAnimation(): Animator {
            return getExitAlphaAnimation()
        }

    override fun getClaimedAnimation(): Animator {
            val objectAnimator = ObjectAnimator.ofInt(lightLayerToAnimate, "alpha", 255)
            objectAnimator.duration = CLAIMED_ANIMATION_DURATION
            objectAnimator.interpolator = AccelerateDecelerateInterpolator()
            return objectAnimator
        }

    /**
     * Height is read first, but android.util.Size takes width then height, so the arguments are
     * passed in the reverse of the read order.
     */
    override fun getDeviceSelectorSize(): Size {
            val selectorHeight =
                getContext().resources.getDimensionPixelSize(R.dimen.ble_sunnata_height)
            val selectorWidth =
                getContext().resources.getDimensionPixelSize(R.dimen.ble_sunnata_width)
            return Size(selectorWidth, selectorHeight)
        }

    override fun getSubtitle(): String {
            return productName
        }

    override fun setDeviceInfoIntoHolder(info: BleViewAnimationKeyframe) {
    }

    /**
     * Uses the same image and container as the selector placement in init, so the claiming layout
     * re-places that one container.
     */
    override fun positionAndScaleForClaimingSection() {
        presenter.positionAndScaleForClaimingSection(context, deviceImage, viewContainer)
    }

    /**
     * INVISIBLE rather than GONE keeps the instruction layer's space reserved in the layout while
     * it is hidden.
     */
    override fun setInstructionsEnabled(state: Boolean) {
        if (state) {
            instructionLayer.visibility = VISIBLE
        } else {
            instructionLayer.visibility = INVISIBLE
        }
    }

    override fun setLightSourceColor(color: Int) {}

    override fun setLightSourceColorFromResource(resource: Int) {}

    override fun setDeviceAlpha(alpha: Int) {}

    override fun setGlowAlpha(alpha: Int) {}

    companion object {
        private const val CLAIMING_ANIMATION_DURATION: Long = 300
        private const val CLAIMED_ANIMATION_DURATION: Long = 500
        private const val UNSELECTED_ANIMATION_DURATION: Long = 500

        /**
         * Public for tests and shared by getClaimingSectionScaleFactor and the exit scale
         * animation, so changing it moves both; for example, 0.65 shrinks a 200 px view to 130 px.
         */
        @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
        const val SUNNATA_CLAIMING_SCALE_FACTOR = .65f
    }
}
