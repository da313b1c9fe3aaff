/*
 * Builds a vertical column of rectangular keypad buttons. Each is an ImageTextButton showing
 * either its engraving text or its icon, inside a CustomImageHolderView that carries an
 * accent-tinted chevron. setUI sorts the button view models, adds one holder per button directly
 * to this layout with equal weights so the column height is shared among them, and records each
 * holder in chevronContainerViewList. setEditStateToUI walks that list, recolours and
 * re-backgrounds every button for the chosen mode and shows the chevron only for programmable
 * buttons while editing. Both paths style buttons through configureImageTextButton.
 */
package com.dradalor.mmw.view

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat
import com.dradalor.mmw.R
import com.dradalor.mmw.adapter.viewmodel.keypad.KeypadButtonViewModel
import com.dradalor.mmw.adapter.viewmodel.keypad.KeypadColumnViewModel
import com.dradalor.mmw.common.utils.DeviceUtils
import com.dradalor.mmw.interfaces.IKeypadColumnView
import com.dradalor.uicomponents.gesture.ViewActionDetector
import com.dradalor.uicomponents.utils.ViewUtils
import com.dradalor.uicomponents.views.CustomImageHolderView
import com.dradalor.uicomponents.views.ImageTextButton

/**
 * Container for pico rect keypad
 */
class PicoRectKeypadColumnView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs),
    IKeypadColumnView {

    //Container for the button and the chevron shown for editing
    private val chevronContainerViewList: MutableList<CustomImageHolderView> = mutableListOf()

    /**
     * Top and bottom padding keeps the first and last button off the column edges.
     */
    init {
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        orientation = VERTICAL
        gravity = Gravity.CENTER_HORIZONTAL
        val buttonColumnPadding = resources.getDimensionPixelSize(R.dimen.extra_extra_small)
        setPadding(0, buttonColumnPadding, 0, buttonColumnPadding)
    }

    /**
     * Set edit state for the UI
     *
     * @param editModeEnabled Whether edit mode is enabled
     * @param viewActionBuilder Action to associate to the button
     */
    override fun setEditStateToUI(editModeEnabled: Boolean, viewActionBuilder: ViewActionDetector.ViewActionBuilder) {
        // With no holders built by setUI there is nothing to restyle.
        if (chevronContainerViewList.isEmpty()) {
            return
        }

        // Text colour is the same in both modes; only the icon colour and the button background
        // depend on edit mode. Editing uses the accent icon with the inactive rectangle
        // background, and normal mode uses the white icon with the selector background.
        val iconColor: Int
        val textColor: Int
        val backgroundId: Int

        if (editModeEnabled) {
            iconColor = ViewUtils.getColorFromAttributes(context as Activity, R.attr.colorAccent)
            textColor = ViewUtils.getColorFromAttributes(context as Activity, R.attr.keypadButtonForegroundColor)
            backgroundId = R.drawable.rectangle_inactive_background
        } else {
            iconColor = ViewUtils.getColor(context, R.color.btn_white_normal)
            textColor = ViewUtils.getColorFromAttributes(context as Activity, R.attr.keypadButtonForegroundColor)
            backgroundId = R.drawable.view_background_selector
        }

        chevronContainerViewList.forEach { chevronContainerView ->
            chevronContainerView.viewFromHolder?.let {
                val viewModel = it.getTag(R.id.keypad_button_tag) as KeypadButtonViewModel
                // INVISIBLE keeps the chevron's space reserved when it is hidden, unlike GONE.
                chevronContainerView.setRightIconVisibility(if (editModeEnabled && viewModel.isProgrammable) VISIBLE else INVISIBLE)
                // The cast expects the ImageTextButton that setUI placed in the holder.
                val buttonView = it as ImageTextButton
                // Rebuilds the button content with the colours chosen for the mode.
                configureImageTextButton(buttonView, viewModel, iconColor, textColor)
                buttonView.background = ContextCompat.getDrawable(context, backgroundId)
                // Actions are applied to the holder rather than the button.
                viewActionBuilder.build().applyActions(chevronContainerView)
            }
        }
    }

    /**
     * Set UI for keypad
     *
     * @param keypadColumnViewModel The ViewModel associated with the column
     */
    override fun setUI(keypadColumnViewModel: KeypadColumnViewModel) {
        val buttonViewModels = keypadColumnViewModel.buttonViewModels
        DeviceUtils.sortKeypadButtonViewModel(buttonViewModels)

        // Used as the button's width below.
        val buttonPadding = resources.getDimensionPixelSize(R.dimen.keypad_button_width)
        val pairContainerMargin = resources.getDimensionPixelSize(R.dimen.small) / 2
        val rippleMargin = resources.getDimensionPixelSize(R.dimen.large)
        val defaultIconColor = ViewUtils.getColor(context, R.color.btn_white_normal)
        val defaultTextColor = ViewUtils.getColorFromAttributes(context as Activity, R.attr.keypadButtonForegroundColor)

        buttonViewModels.forEach { keypadButtonViewModel ->
            // Configure the view for each button
            val chevronRightContainerView = CustomImageHolderView(context).apply {
                val parentWidth = resources.getDimensionPixelSize(R.dimen.keypad_button_container_width)
                // Zero height plus an equal weight gives each holder the same share of the column;
                // with 4 buttons each gets a quarter of the height left after padding and margins.
                layoutParams = LinearLayout.LayoutParams(parentWidth, 0).apply {
                    // Keypad button margins
                    setMargins(0, pairContainerMargin, 0, pairContainerMargin)
                    weight = PICO_BUTTON_HOLDER_WEIGHT
                }
                // Every holder gets the chevron; setEditStateToUI sets whether it is visible.
                setRightIcon(ViewUtils.sourceInWithColor(
                    resources.getDrawable(R.drawable.universal_icon_rightarrow),
                    ViewUtils.getColorFromAttributes(context as Activity, R.attr.colorAccent),
                ))
                setTag(R.id.keypad_button_tag, keypadButtonViewModel)
            }

            val buttonView = ImageTextButton(chevronRightContainerView.context).apply {
                // The button fills the holder's height and is inset by rippleMargin on the left
                // only.
                layoutParams = LinearLayout.LayoutParams(buttonPadding, LayoutParams.MATCH_PARENT).apply {
                    setMargins(rippleMargin, 0, 0, 0)
                }
                // Starts with the same colours that setEditStateToUI uses when edit mode is off.
                configureImageTextButton(this, keypadButtonViewModel, defaultIconColor, defaultTextColor)
                setTag(R.id.keypad_button_tag, keypadButtonViewModel)
            }

            chevronRightContainerView.setViewInHolder(buttonView)

            addView(chevronRightContainerView)

            chevronContainerViewList.add(chevronRightContainerView)
        }
    }

    /**
     * Configure the ImageTextButton for pico rect pad
     *
     * @param buttonView the button view
     * @param keypadButtonViewModel View model for a button
     * @param iconColor Icon color for the button
     * @param textColor Text color for the button
     */
    private fun configureImageTextButton(
        buttonView: ImageTextButton,
        keypadButtonViewModel: KeypadButtonViewModel,
        @ColorInt iconColor: Int,
        @ColorInt textColor: Int
    ) {
        val text = keypadButtonViewModel.engraving
        // A null or empty engraving shows the icon with no padding; otherwise the text is shown
        // with the keypad text style, padding on three sides but none on the right, and the image
        // is hidden.
        if (text.isNullOrEmpty()) {
            ViewUtils.configureImageTextButtonWithImage(context, buttonView, keypadButtonViewModel.icon, iconColor, textColor)
            buttonView.setPadding(0, 0, 0, 0)
            buttonView.showContentTextView(false)
        } else {
            val contentImageViewMargin = resources.getDimensionPixelOffset(R.dimen.small)
            ViewUtils.configureImageTextButtonWithText(buttonView, text, iconColor, textColor)
            buttonView.setTextStyle(R.style.PopoverKeypadButton)
            buttonView.setPadding(contentImageViewMargin, contentImageViewMargin, 0, contentImageViewMargin)
            buttonView.showContentImageView(false)
        }
    }

    /**
     * A weight of 1 on every holder shares the column height evenly among the buttons.
     */
    companion object {
        // Width would be dynamic for pico rect keypad buttons
        private const val PICO_BUTTON_HOLDER_WEIGHT = 1f
    }
}
