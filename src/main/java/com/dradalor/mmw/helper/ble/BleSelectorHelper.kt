/*
 * Static helpers for a BLE device-selection screen. They animate one device view replacing another
 * inside a FrameLayout, build centered device views, show Bluetooth error and troubleshooting
 * dialogs, set the title text for a light state, and enable or dim navigation buttons.
 * animateDeviceMovement builds its incoming view through getNewDeviceView. It adds that view when
 * the animation starts and removes the old one when it ends. For a disconnected light,
 * updateBulbTitle makes the title clickable so it opens showTroubleShootingDialog. No state is
 * kept between calls.
 */
package com.dradalor.mmw.helper.ble

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.provider.Settings
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentManager

import com.dradalor.bluetoothclaiming.BleMode
import com.dradalor.bluetoothclaiming.LutBleDevice
import com.dradalor.bluetoothclaiming.SelectorData
import com.dradalor.mmw.R
import com.dradalor.mmw.activity.BaseActivity
import com.dradalor.mmw.common.enums.device.DeviceTypeEnum
import com.dradalor.mmw.common.utils.Utils
import com.dradalor.mmw.fragment.BleErrorDialogFragment
import com.dradalor.mmw.helper.kmm.toDeviceActivationImage
import com.dradalor.mmw.presenter.ble.BleDeviceViewFactory
import com.dradalor.mmw.view.BleDeviceWrapperView
import com.dradalor.mmw.view.animators.BleBulbSelectionAnimationHelper
import com.dradalor.uicomponents.utils.ViewUtils
import com.dradalor.unifiedbackend.daugo.datamodel.DeviceActivationImage

class BleSelectorHelper private constructor() {
    companion object {
        /**
         * This is used by a activation v1 and OOB flow
         */
        @JvmStatic
        @JvmOverloads
        @Deprecated(message = "This is used by a activation v1 and OOB flow")
        fun animateDeviceMovement(
            activity: Activity,
            direction: Int,
            deviceType: DeviceTypeEnum,
            currentBulbView: BleDeviceWrapperView?,
            bulbContainer: FrameLayout,
            tvBulbTitle: TextView,
            bleMode: BleMode
        ) {
            // parentSet runs secondSet (the outgoing view) alongside titleSet (the incoming view
            // plus the title fade). Both sets start as empty AnimatorSets and the delay starts at
            // 0. With a null currentBulbView or an unmatched direction, a valid animation still
            // runs.
            val parentSet = AnimatorSet()
            var firstSet: Animator = AnimatorSet() //either show or enter animation
            var secondSet: Animator = AnimatorSet() //either hide or exit animations
            var delay: Long = 0
            val deviceImage = deviceType.toDeviceActivationImage()
            val productName = activity.getString(deviceType.value)
            val newBulbView = getNewDeviceView(activity, deviceImage, productName)
            // Half the container width is the horizontal travel for enter and exit; a 1080 px wide
            // container gives 540f.
            val distance = bulbContainer.width / 2f
            // Directions -2 and 2 replace the current device with a claim or OOB animation, -1 and
            // 1 step to the previous or next device, and 3 enters with the helper's flag set to
            // true. Any other value leaves both sets empty, so only the title fade and the view
            // add and remove take place.
            when (direction) {
                -2, 2 -> {
                    firstSet = BleBulbSelectionAnimationHelper.getEnterAnimation(newBulbView, distance, false)
                    if (currentBulbView != null) {
                        // The claim animation is chosen only in CLAIMING_MODE; every other BleMode
                        // gets the OOB animation.
                        secondSet = if (bleMode == BleMode.CLAIMING_MODE) {
                            // Claiming mode
                            BleBulbSelectionAnimationHelper.getClaimAnimation(
                                activity,
                                currentBulbView,
                                tvBulbTitle,
                                currentBulbView.height
                            )
                        } else {
                            // OOB mode and/or Non-BLE mode.
                            BleBulbSelectionAnimationHelper.getOOBAnimation(
                                activity,
                                currentBulbView
                            )
                        }
                        // This 1050 ms is applied to titleSet, so the new view and the title fade
                        // wait while the old view's animation runs; the delay is set only when
                        // there is a current view.
                        delay = 1050
                    }
                }

                // move to the previous device
                -1 -> {
                    // Stepping back, the new view enters from -distance while the old one exits
                    // toward +distance, the reverse of the signs used for direction 1.
                    firstSet = BleBulbSelectionAnimationHelper.getEnterAnimation(newBulbView, -distance, false)
                    if (currentBulbView != null) {
                        secondSet = BleBulbSelectionAnimationHelper.getExitAnimation(currentBulbView, distance)
                    }
                }

                // move to the next device
                1 -> {
                    firstSet = BleBulbSelectionAnimationHelper.getEnterAnimation(newBulbView, distance, false)
                    if (currentBulbView != null) {
                        secondSet = BleBulbSelectionAnimationHelper.getExitAnimation(currentBulbView, -distance)
                    }
                }

                3 -> {
                    firstSet = BleBulbSelectionAnimationHelper.getEnterAnimation(newBulbView, distance, true)
                    if (currentBulbView != null) {
                        secondSet = BleBulbSelectionAnimationHelper.getExitAnimation(currentBulbView, -distance)
                        // This 400 ms holds back the entering view and title fade while the old
                        // view exits; it is set only when a current view exists.
                        delay = 400
                    }
                }
            }
            val titleSet = AnimatorSet()
            // With a single target value, the title's alpha animates from whatever it currently is
            // up to 1.0 over 500 ms.
            val titleAlpha = ObjectAnimator.ofFloat(tvBulbTitle, "alpha", 1.0f)
            titleAlpha.duration = 500
            titleSet.playTogether(firstSet, titleAlpha)
            // The delay sits on titleSet only, so secondSet starts at once while the entrance
            // waits.
            titleSet.startDelay = delay
            parentSet.playTogether(secondSet, titleSet)
            parentSet.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: Animator) {
                    // The new view is attached when parentSet starts, so it is in the container
                    // before its enter animation draws.
                    bulbContainer.addView(newBulbView)
                }
            })
            parentSet.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animator: Animator) {
                    // The old view is removed only after every child animation has ended, so it
                    // stays visible for its whole exit or claim animation.
                    if (currentBulbView != null && currentBulbView != newBulbView) {
                        bulbContainer.removeView(currentBulbView)
                    }
                }
            })
            parentSet.start()
        }

        /**
         * This returns a "view" of device, centered in its container.
         */
        fun getNewDeviceView(
            context: Context,
            deviceImage: DeviceActivationImage,
            productName: String,
            instruction: String? = null
        ): BleDeviceWrapperView = BleDeviceWrapperView(context).apply {
            // The factory builds the inner device view from the image and product name; a null
            // instruction is passed to setInstruction unchanged.
            val bleDeviceView = BleDeviceViewFactory.getBleDeviceView(context, deviceImage, productName)
            setBleDeviceView(bleDeviceView)
            setInstruction(instruction)
            // These are FrameLayout.LayoutParams with WRAP_CONTENT and Gravity.CENTER, so the view
            // is centered only when its parent is a FrameLayout such as bulbContainer.
            layoutParams = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.CENTER
            )
        }

        @JvmStatic
        fun isDeviceSelected(selectorData: SelectorData?): Boolean {
            // A device counts as selected only when selectorData is non-null and its stackData is
            // non-null.
            return selectorData != null && selectorData.stackData != null
        }

        @JvmStatic
        @Suppress("DEPRECATION")
        fun showBleErrorDialog(activity: BaseActivity, onSettingsOpened: () -> Unit) {
            // The open-settings action launches the system Bluetooth settings screen and then
            // calls onSettingsOpened; the cancel action calls onBackPressed on the activity.
            activity.showAlertDialog(
                activity.getString(R.string.btn_title_open_settings),
                { _, _ ->
                    activity.startActivity(Intent(Settings.ACTION_BLUETOOTH_SETTINGS))
                    onSettingsOpened()
                },
                activity.getString(R.string.btn_title_cancel),
                { _, _ -> activity.onBackPressed() },
                activity.getString(R.string.lbl_fatal_bluetooth_error_title),
                activity.getString(R.string.lbl_fatal_bluetooth_error_message)
            )
        }

        @JvmStatic
        fun showTroubleShootingDialog(
            title: String,
            steps: String,
            fm: FragmentManager?
        ) {
            // With a null FragmentManager no dialog is shown and nothing else happens; when one is
            // given, the fragment is shown with a null tag.
            fm?.let {
                BleErrorDialogFragment.newInstance(title, steps)
                    .show(it, null)
            }
        }

        @JvmStatic
        fun updateBulbTitle(
            context: Context,
            state: LutBleDevice.LightState,
            mTvBulbTitle: TextView,
            fm: FragmentManager?
        ) {
            // DISCONNECTED shows an error text with a warning icon on the left, a tinted info icon
            // on the right and a click handler. UNSELECTED and every other state clear the icons
            // and the click listener.
            when (state) {
                LutBleDevice.LightState.DISCONNECTED -> {
                    mTvBulbTitle.setText(R.string.cannot_connect_to_lamp)
                    // The context is cast to Activity here, so callers must pass an Activity or
                    // this throws ClassCastException.
                    val accentColor = ViewUtils.getColorFromAttributes(
                        context as Activity,
                        R.attr.colorPrimary
                    )
                    // The !! throws if the info drawable cannot be loaded; the icon is tinted with
                    // the theme's colorPrimary.
                    val infoIcon = ViewUtils.sourceInWithColor(
                        ContextCompat.getDrawable(context, R.drawable.ic_info)!!,
                        accentColor
                    )
                    mTvBulbTitle.setCompoundDrawablesWithIntrinsicBounds(
                        AppCompatResources.getDrawable(context, R.drawable.circle_warning_icon),
                        null,
                        infoIcon,
                        null
                    )
                    mTvBulbTitle.setOnClickListener {
                        val title = context.getString(R.string.lbl_connection_error_troubleshooting_devices_title)
                        // The three troubleshooting steps are joined with newline separators, and
                        // the !! on steps throws if Utils.concat returns null.
                        val steps = Utils.concat(
                                context.getString(R.string.lbl_connection_error_troubleshooting_first_devices_steps),
                                "\n",
                                context.getString(R.string.lbl_connection_error_troubleshooting_second_devices_steps),
                                "\n",
                                context.getString(R.string.lbl_connection_error_troubleshooting_third_devices_steps)
                            )
                        showTroubleShootingDialog(title, steps!!, fm)
                    }
                }

                LutBleDevice.LightState.UNSELECTED -> {
                    mTvBulbTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                    mTvBulbTitle.setText(R.string.trying_to_connect)
                    mTvBulbTitle.setOnClickListener(null)
                }

                else -> {
                    mTvBulbTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                    mTvBulbTitle.setText(context.getString(R.string.identified_lamp))
                    mTvBulbTitle.setOnClickListener(null)
                }
            }
        }

        @JvmStatic
        fun updateNextButton(enable: Boolean, nextButton: View) {
            // A disabled button is dimmed to half opacity and made unclickable; enabling restores
            // full opacity.
            val alpha = if (enable) 1f else 0.5f
            nextButton.alpha = alpha
            nextButton.isEnabled = enable
        }

        @JvmStatic
        fun updatePreviousButton(enable: Boolean, prevButton: View) {
            // Follows the same alpha and enabled rule as updateNextButton, applied to the previous
            // button.
            val alpha = if (enable) 1f else 0.5f
            prevButton.alpha = alpha
            prevButton.isEnabled = enable
        }
    }
}
