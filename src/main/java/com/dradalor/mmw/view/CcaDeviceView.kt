/*
 * Presents a shade-style device image for the BleViewContract.View contract, built from the
 * shade_device layout. Construction inflates the layout, looks up its image layers, asks a
 * BleDeviceViewPresenter to position and scale the container for the device selector, and sets the
 * instruction layer from showInstruction. Positioning for the claiming section goes through the
 * same presenter, and several animation getters return another getter's result.
 */
package com.dradalor.mmw.view

import android.animation.Animator
import android.animation.AnimatorSet
import android.content.Context
import android.util.AttributeSet
import android.util.Size
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.annotation.VisibleForTesting
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.dradalor.logginglib.LutLog
import com.dradalor.mmw.R
import com.dradalor.mmw.common.utils.DeviceUtils
import com.dradalor.mmw.extension.LOGGER_TAG
import com.dradalor.mmw.helper.kmm.toDeviceTypeEnum
import com.dradalor.mmw.interfaces.viewpresentercontract.BleViewContract
import com.dradalor.mmw.presenter.ble.BleDeviceViewPresenter
import com.dradalor.mmw.view.animators.BleViewAnimationKeyframe
import com.dradalor.unifiedbackend.daugo.datamodel.DeviceActivationImage

@Deprecated(message = "This is cca view for v2 which is disabled - cca will be ported to v3 - do not use")
class CcaDeviceView @JvmOverloads
constructor(
    context: Context,
    attrs: AttributeSet? = null,
    val productImage: DeviceActivationImage,
    val productName: String,
    showInstruction: Boolean
) : FrameLayout(context, attrs), BleViewContract.View {

    override fun getClaimAnimation(): Animator {
            LutLog.i(LOGGER_TAG, "getClaimAnimation() is not yet implemented")
            return AnimatorSet()
        }

    // The out-of-box animation is whatever getExitAlphaAnimation returns.
    override fun getOOBAnimation(): Animator =
        getExitAlphaAnimation()

    override fun getClaimingSectionScaleFactor(): Float =
        SHADE_CLAIMING_SECTION_SCALE_FACTOR

    // Width and height are read as pixel sizes from the shade dimension resources.
    override fun getDeviceSelectorSize(): Size =
        Size(context.resources.getDimensionPixelSize(R.dimen.shade_width), context.resources.getDimensionPixelSize(R.dimen.shade_height))

    override fun getInstructionText(): Int =
        R.string.lbl_ble_touch_instruction

    override fun getClaimedAnimation(): AnimatorSet =
        AnimatorSet()

    override fun getSubtitle(): String =
        productName

    override fun getDisconnectedAnimation(): AnimatorSet =
        AnimatorSet()

    override fun getEnterAnimation(): AnimatorSet =
        AnimatorSet()

    override fun getExitAlphaAnimation(): AnimatorSet =
        AnimatorSet()

    override fun getExitTranslationAnimation(): AnimatorSet =
        AnimatorSet()

    override fun getFlashingAnimation(): AnimatorSet =
        AnimatorSet()

    override fun getSelectedAnimation(): AnimatorSet =
        AnimatorSet()

    // The unselected animation reuses the disconnected animation.
    override fun getUnselectedAnimation(): Animator =
        getDisconnectedAnimation()

    override fun setDeviceAlpha(alpha: Int) {}

    override fun getConcreteView(): View =
        this

    override fun getPresenter(): BleViewContract.Presenter =
        mPresenter

    override fun setGlowAlpha(alpha: Int) {}

    // Declared above the init block, so it is already built when init calls
    // positionAndScaleForDeviceSelector; property initializers and init blocks run in declaration
    // order.
    private val mPresenter: BleViewContract.Presenter = BleDeviceViewPresenter()
    // These layers are assigned in init after the layout is inflated.
    private val physicalDeviceBase: ImageView
    private val bgLayer: ImageView
    private val instructionLayer: ImageView
    private val viewContainer: ConstraintLayout

    // Only baseRes is drawn, into physicalDeviceBase.
    override fun setImageDrawables(
        baseRes: Int, lightSourceRes: Int?, outerGlowRes: Int?, innerGlowRes: Int?) {
        physicalDeviceBase.setImageDrawable(ContextCompat.getDrawable(context, baseRes))
    }

    init {
        // The layout must be inflated into this view before the findViewById lookups below can
        // find the layers.
        View.inflate(context, R.layout.shade_device, this)
        physicalDeviceBase = findViewById(R.id.img_base)
        bgLayer = findViewById(R.id.img_background)
        instructionLayer = findViewById(R.id.img_instruction_layer)
        viewContainer = findViewById(R.id.shade_device_container)
        mPresenter.positionAndScaleForDeviceSelector(context, productImage, viewContainer)
        setInstructionsEnabled(showInstruction)
    }

    override fun setDeviceInfoIntoHolder(info: BleViewAnimationKeyframe) {}

    // The layer is visible only when the product's device type passes shouldShowPointerInstruction
    // and enabled is true; INVISIBLE keeps its space in the layout.
    override fun setInstructionsEnabled(enabled: Boolean) {
        if (DeviceUtils.shouldShowPointerInstruction(productImage.toDeviceTypeEnum()) && enabled)
            instructionLayer.visibility = View.VISIBLE
        else instructionLayer.visibility = View.INVISIBLE
    }

    override fun setLightSourceColor(color: Int) {}

    override fun setLightSourceColorFromResource(resource: Int) {}

    // Uses the same container and product image as the device-selector positioning done at
    // construction.
    override fun positionAndScaleForClaimingSection() {
        mPresenter.positionAndScaleForClaimingSection(context, productImage, viewContainer)
    }

    companion object {
        /**
         * Scale factor returned by getClaimingSectionScaleFactor: 0.65.
         */
        @VisibleForTesting
        const val SHADE_CLAIMING_SECTION_SCALE_FACTOR = 0.65f
    }
}
