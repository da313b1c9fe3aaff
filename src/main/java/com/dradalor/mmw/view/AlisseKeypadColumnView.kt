/*
 * Builds a vertical column of keypad buttons. setUI wraps each button view model in a
 * CircleLedButton, places it inside a LedButtonHolderView with a tinted right-arrow icon, and
 * records every holder in a list. setEditStateToUI later walks that list to swap button
 * backgrounds, show the arrow only for programmable buttons in edit mode, apply gesture actions
 * and reset LED state. Each button carries its view model as a tag, which is how edit-state
 * handling reads isProgrammable. setEditStateToUI has no effect until setUI has run, and calling
 * setUI again appends more holders rather than replacing the existing ones.
 */
package com.dradalor.mmw.view

import android.app.Activity
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.dradalor.mmw.R
import com.dradalor.mmw.adapter.viewmodel.keypad.KeypadButtonViewModel
import com.dradalor.mmw.adapter.viewmodel.keypad.KeypadColumnViewModel
import com.dradalor.mmw.common.helper.keypad.LedHelper
import com.dradalor.mmw.common.utils.DeviceUtils
import com.dradalor.mmw.interfaces.IKeypadColumnView
import com.dradalor.mmw.interfaces.LedButtonContainer
import com.dradalor.uicomponents.gesture.ViewActionDetector
import com.dradalor.uicomponents.utils.ViewUtils

/**
 * Custom view for a column of keypad buttons, each with a chevron icon
 */
class AlisseKeypadColumnView @JvmOverloads constructor(
    private val mActivity: Activity,
    attrs: AttributeSet? = null
) : LinearLayout(
    mActivity.applicationContext, attrs
), IKeypadColumnView {

    /**
     * Holders in the order setUI added them; this is the only thing setEditStateToUI iterates, so
     * child views added any other way are not touched.
     */
    private val chevronContainerViewList: MutableList<LedButtonHolderView> = ArrayList()


    companion object {
        // Every holder gets the same weight, so leftover height in the column is shared equally
        // between buttons.
        const val ledButtonHolderViewWeight = 1f
    }

    init {
        layoutParams =
            LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        gravity = Gravity.CENTER
        orientation = VERTICAL
    }

    override fun setEditStateToUI(
        editModeEnabled: Boolean, viewActionBuilder: ViewActionDetector.ViewActionBuilder
    ) {
        if (chevronContainerViewList.isEmpty()) {
            return
        }

        val buttonBgResource: Int = if (editModeEnabled) {
            R.drawable.inactive_circle_button_selector
        } else {
            R.drawable.circle_button_selector
        }

        for (ledButtonHolderView in chevronContainerViewList) {
            val viewInHolder = ledButtonHolderView.viewFromHolder
            if (viewInHolder != null) {
                // The cast and tag lookup rely on setUI having stored a CircleLedButton with its
                // KeypadButtonViewModel under keypad_button_tag.
                val ledButton = viewInHolder as CircleLedButton
                val buttonViewModel = ledButton.getTag(
                    R.id.keypad_button_tag
                ) as KeypadButtonViewModel

                // The chevron shows only when edit mode is on and the button is programmable.
                // Otherwise it is INVISIBLE, which keeps its space so buttons don't shift when
                // switching modes.
                ledButtonHolderView.setRightIconVisibility(if (editModeEnabled && buttonViewModel.isProgrammable) View.VISIBLE else INVISIBLE)
                ledButton.setButtonBackGroundSelector(buttonBgResource)

                // A separate action set is built from the builder for every button.
                val builder = viewActionBuilder.build()
                builder.applyActions(ledButton)
            }

            // Runs for every holder, including ones that hold no view.
            ledButtonHolderView.resetLedState()
        }
    }

    override fun setUI(keypadColumnViewModel: KeypadColumnViewModel) {
        val buttonViewModelList = keypadColumnViewModel.buttonViewModels
        // Views are added top to bottom in this list's order after the sort call.
        DeviceUtils.sortKeypadButtonViewModel(buttonViewModelList)
        for (buttonViewModel in buttonViewModelList) {
            // CREATE Button UI
            val circleLedButton = CircleLedButton(
                mActivity
            )
            // Fixed width from keypad_button_width, centred within the holder; height follows
            // content.
            val layoutParams = FrameLayout.LayoutParams(
                mActivity.resources.getDimensionPixelSize(R.dimen.keypad_button_width),
                LayoutParams.WRAP_CONTENT
            )
            layoutParams.gravity = Gravity.CENTER
            circleLedButton.layoutParams = layoutParams
            circleLedButton.setEngraving(buttonViewModel.engraving)
            circleLedButton.setTag(R.id.keypad_button_tag, buttonViewModel)

            // create right arrow
            val chevronViewContainer = LedButtonHolderView(mActivity)
            // On LED changes only the chevron background animates; the LED background and button
            // text colour stay static.
            chevronViewContainer.setLedAnimationConfiguration(
                LedButtonContainer.AnimationConfiguration(
                    animateLedBackgroundColor = false, animateButtonTextColor = false, animateChevronBackground = true
                )
            )
            val linearParams =
                LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
            linearParams.weight = ledButtonHolderViewWeight
            linearParams.gravity = Gravity.CENTER
            chevronViewContainer.layoutParams = linearParams
            // The arrow is tinted with the theme's colorAccent before being set as the holder's
            // right icon.
            val rightIcon = mActivity.getDrawable(R.drawable.universal_icon_rightarrow)
            val uicolor = ViewUtils.getColorFromAttributes(mActivity, R.attr.colorAccent)
            chevronViewContainer.setRightIcon(ViewUtils.sourceInWithColor(rightIcon, uicolor))

            val topPadding =
                mActivity.resources.getDimensionPixelSize(R.dimen.alisse_keypad_chevron_padding)
            val rightPadding = mActivity.resources.getDimensionPixelSize(
                R.dimen.alisse_keypad_chevron_right_padding
            )
            val chevronView: View? = chevronViewContainer.chevronView
            // Right and bottom padding on the chevron; if the holder has no chevron view, no
            // padding is applied.
            chevronView?.setPadding(0, 0, rightPadding, topPadding)

            chevronViewContainer.setViewInHolder(circleLedButton)
            // When the view model asks to hide the current LED status, the holder is added without
            // any initial LED state.
            if (!buttonViewModel.isHideCurrentLedStatus) {
                LedHelper.setLedStateLedButtonContainer(
                    chevronViewContainer, buttonViewModel
                )
            }
            addView(chevronViewContainer)
            chevronContainerViewList.add(chevronViewContainer)
        }
    }
}
