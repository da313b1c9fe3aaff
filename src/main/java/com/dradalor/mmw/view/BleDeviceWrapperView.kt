/*
 * Hosts a single device image view inside a container and shows a subtitle, badge icon and
 * signal-strength indicator around it. bindDataToView drives most of the work: it drops any
 * earlier observer, builds a device view through BleDeviceViewFactory, puts it in the container
 * with setBleDeviceView, fills the subtitle and bulb background from the view model, and wires the
 * container's click and long-click to the device's interaction. The enabled-state observer it
 * registers is kept in boundAttribute until unbind or the next bind removes it. Several calls
 * (setInstruction, setBleImageViewDimensions) do nothing until a device view has been set.
 */
package com.dradalor.mmw.view

import android.content.Context
import android.graphics.Typeface
import android.graphics.drawable.AnimationDrawable
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.Px
import androidx.annotation.StringRes
import androidx.annotation.VisibleForTesting
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.dradalor.mmw.R
import com.dradalor.mmw.adapter.viewmodel.BleViewModel
import com.dradalor.mmw.business.manager.featuremanager.FeatureEngine
import com.dradalor.mmw.common.enums.BleDeviceIndicatorEnum
import com.dradalor.mmw.common.utils.DeviceUtils
import com.dradalor.mmw.interfaces.viewpresentercontract.BleViewContract
import com.dradalor.mmw.presenter.ble.BleDeviceViewFactory
import com.dradalor.mmw.view.compose.lutrondesignsystem.theme.setTypeface
import com.dradalor.uicomponents.utils.ViewUtils
import com.dradalor.uicomponents.views.EllipsizingTextView
import com.dradalor.unifiedbackend.daugo.datamodel.DeviceActivationImage
import com.dradalor.unifiedbackend.liveattribute.Removable
import com.dradalor.unifiedbackend.liveattribute.readable
import com.dradalor.unifiedbackend.utility.L10n

/**
 * A ConstraintLayout that inflates ble_bulb_with_text_view into itself and is filled by
 * bindDataToView or by the individual setters.
 */
class BleDeviceWrapperView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {
    // The layout has to be inflated before the child views below are looked up.
    init { LayoutInflater.from(context).inflate(R.layout.ble_bulb_with_text_view, this, true) }

    private val imageContainer: FrameLayout = findViewById(R.id.container)
    private val tvSubtitle: EllipsizingTextView = findViewById<EllipsizingTextView>(R.id.tv_subtitle).apply { setTypeface() }
    val badgeIcon: ImageView = findViewById(R.id.badge_icon_view)
    private val signalStrengthView: SignalStrengthView = findViewById(R.id.tv_signal_strength)
    /**
     * Handle returned by enabledState.observe, held only so unbind can remove the observer before
     * the view is rebound.
     */
    private var boundAttribute: Removable? = null
    /**
     * Holds whichever device view setBleDeviceView last placed in imageContainer; stays null until
     * then.
     */
    var bleDeviceImageView: BleViewContract.View? = null
        @VisibleForTesting set

    fun setSubtitleText(@StringRes textResource: Int) = tvSubtitle.setText(textResource)
    fun setSubtitleText(text: String?) { tvSubtitle.text = text }

    /**
     * Swaps in the animated drawable, then reads it back from the container: if it is an
     * AnimationDrawable it is started, otherwise the previous background is restored so the bulb
     * is not left with a static non-animating drawable.
     */
    private fun animateBulbBackground(currentBackground: Drawable?, @DrawableRes animatedBackground: Int) {
        setBulbBackground(ContextCompat.getDrawable(context, animatedBackground))
        val background = imageContainer.background
        val drawable = if (background is AnimationDrawable) background else null
        drawable?.start() ?: setBulbBackground(currentBackground)
    }

    fun bindDataToView(context: Context, viewModel: BleViewModel.BleLogicalDeviceViewModel) {
        // Unbinding first means a reused view never keeps an observer from an earlier view model.
        unbind()
        val badgeIcon = viewModel.badgeIcon
        val logicalDeviceLag = viewModel.logicalDeviceLag
        // With no logical device, the factory gets KetraA20 and the unknown label, while the
        // claimed-state update below is given DeviceActivationImage.Unknown.
        val productImage: DeviceActivationImage = logicalDeviceLag?.logicalDevice?.productImage ?: DeviceActivationImage.KetraA20
        val productName: String = logicalDeviceLag?.logicalDevice?.productName ?: L10n.lblUnknown()
        setBleDeviceView(BleDeviceViewFactory.getBleDeviceView(context, productImage, productName))
        bleDeviceImageView?.run {
            getPresenter().updateViewClaimedState(viewModel.isClaimed, viewModel.logicalDeviceLag?.logicalDevice?.productImage ?: DeviceActivationImage.Unknown)
            positionAndScaleForClaimingSection()
            setInstructionsEnabled(false)
        }
        viewModel.run {
            val deviceName = name
            setMaxLineForSubtitleText(3)
            setSubtitleText(deviceName)
            setEllipsizeForSubtitleText(TextUtils.TruncateAt.START)
            // Italics mark an unnamed device only for types in PEGASUS_AND_RF_DEVICE_TYPES whose
            // name equals the no-name string; every other case repeats the construction-time
            // setTypeface() call.
            if (deviceType in DeviceUtils.PEGASUS_AND_RF_DEVICE_TYPES
                    && deviceName == context.getString(R.string.lbl_no_name)) {
                setTypefaceForSubtitleText(Typeface.ITALIC)
            } else {
                tvSubtitle.setTypeface()
            }
            setAlpha(alpha)
            var bulbBackground = ContextCompat.getDrawable(context, R.drawable.assign_device_color_circle)
            bulbBackground?.let {
                // When claiming is allowed the circle is tinted light gray with a source-in blend;
                // otherwise the drawable is used untinted.
                if (isClaimingAllowed) {
                    bulbBackground = ViewUtils.sourceInWithColor(it, ContextCompat.getColor(context, R.color.light_gray_color))
                }
                setBulbBackground(bulbBackground)
            }
            if (badgeIcon != null) setBadgeIcon(ContextCompat.getDrawable(context, badgeIcon))
            else setBadgeIcon(null)
            setTag(viewModel)
            // Listeners are cleared before rebinding, so if logicalDeviceLag is null the container
            // keeps no handlers from a previous binding.
            imageContainer.setOnClickListener(null)
            imageContainer.setOnLongClickListener(null)
            logicalDeviceLag?.run {
                // Whenever the enabled state changes, the view's alpha becomes 1 for a readable
                // true value and 0.5 for false, null or unreadable, replacing the alpha set above.
                boundAttribute = enabledState.observe { enabledState ->
                    this@BleDeviceWrapperView.alpha = if (enabledState.readable()?.value == true) 1f else 0.5f
                }
                imageContainer.setOnClickListener { deviceInteraction.input(Unit) }
                // The long-press handler exists only while the delete-device feature is enabled;
                // it plays the flash animation over the bound background, executes the device
                // interaction and returns true to consume the press.
                if (FeatureEngine.deleteDeviceDaugo().isEnabled) {
                    imageContainer.run {
                        isLongClickable = true
                        setOnLongClickListener {
                            animateBulbBackground(bulbBackground, R.drawable.device_flash_animation)
                            deviceInteraction.execute()
                            true
                        }
                    }
                }
            }
        }
    }

    fun getSubtitleTextView(): TextView = tvSubtitle
    fun setBadgeIcon(badgeIcon: Drawable?) { this.badgeIcon.setImageDrawable(badgeIcon) }
    /**
     * A null indicator hides the signal view with GONE; any other value shows it and passes the
     * value to updateView.
     */
    fun setBleDeviceSignalIndicator(bleDeviceIndicatorEnum: BleDeviceIndicatorEnum?) {
        bleDeviceIndicatorEnum?.run {
            signalStrengthView.visibility = View.VISIBLE
            signalStrengthView.updateView(bleDeviceIndicatorEnum)
        } ?: run { signalStrengthView.visibility = View.GONE }
    }
    fun setBleDeviceView(bleDeviceView: BleViewContract.View) {
        // The device view is sized to fill the container, and removeAllViews keeps at most one
        // device view inside it.
        bleDeviceView.setLayoutParams(FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
        imageContainer.run {
            removeAllViews()
            addView(bleDeviceView.getConcreteView())
        }
        this.bleDeviceImageView = bleDeviceView
    }

    /**
     * Does nothing when no device view has been set; the params are assigned back so the new size
     * is applied.
     */
    fun setBleImageViewDimensions(@Px width: Int, @Px height: Int) {
        bleDeviceImageView?.run {
            val params = layoutParams
            params.width = width
            params.height = height
            layoutParams = params
        }
    }

    fun setBulbBackground(background: Drawable?) { imageContainer.background = background }
    fun setEllipsizeForSubtitleText(where: TextUtils.TruncateAt) { tvSubtitle.ellipsize = where }
    /**
     * Without a device view this is a no-op; a null or empty instruction turns instructions off,
     * and null restores the device view's subtitle while an empty string leaves the subtitle
     * blank.
     */
    fun setInstruction(instruction: String?) {
        bleDeviceImageView?.run {
            setInstructionsEnabled(!instruction.isNullOrEmpty())
            tvSubtitle.text = instruction ?: getSubtitle()
        }
    }

    fun setMaxLineForSubtitleText(maxLine: Int) { tvSubtitle.maxLines = maxLine }
    fun setTypefaceForSubtitleText(typeface: Int) { tvSubtitle.setTypeface(null, typeface) }

    fun showBadgeIcon(shouldShow: Boolean) {
        badgeIcon.visibility = if (shouldShow) View.VISIBLE else View.GONE
    }

    /**
     * Clearing the field after remove makes a second call do nothing.
     */
    fun unbind() {
        boundAttribute?.remove()
        boundAttribute = null
    }
}
