/*
 * Builds a vertical column of circular keypad buttons wrapped in one outer holder view, and
 * switches them between normal and edit presentation. setUI must run first: it stores the column
 * view model, sorts the button view models, puts one CustomImageHolderView per button into an
 * inner LinearLayout, records each holder in chevronContainerViewList and adds the outer holder to
 * this layout. setEditStateToUI then walks that list and reads each button's KeypadButtonViewModel
 * back from its tag. It either turns the whole column into a single group target or hands the
 * given actions to each button.
 */
package com.dradalor.mmw.view

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.ImageButton
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.dradalor.mmw.R
import com.dradalor.mmw.adapter.viewmodel.keypad.KeypadButtonViewModel
import com.dradalor.mmw.adapter.viewmodel.keypad.KeypadColumnViewModel
import com.dradalor.mmw.common.utils.DeviceUtils
import com.dradalor.mmw.interfaces.IKeypadColumnView
import com.dradalor.uicomponents.gesture.ViewActionDetector
import com.dradalor.uicomponents.utils.ViewUtils
import com.dradalor.uicomponents.views.CustomImageHolderView

/**
 * Container for pico circle keypad
 */
class PicoCircleKeypadColumnView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs),
    IKeypadColumnView {

    /**
     * Filled only by setUI, with one holder per button; entries are appended and never removed.
     */
    private val chevronContainerViewList: MutableList<CustomImageHolderView> = mutableListOf()
    private val mainImageHolderView by lazy { CustomImageHolderView(context) }
    /**
     * Read only in setEditStateToUI after its empty-list guard, so a call made before setUI
     * returns without touching this property.
     */
    private lateinit var keypadColumnViewModel: KeypadColumnViewModel
    /**
     * Inner column that holds the button holders; its background marks the group while group
     * editing is on.
     */
    private var linearLayout: LinearLayout? = null

    init {
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        gravity = Gravity.CENTER
        orientation = VERTICAL
    }

    /**
     * Set edit state for keypad UI
     * @param editModeEnabled Whether edit mode is enabled
     * @param viewActionBuilder Action to associate to the button
     */
    override fun setEditStateToUI(editModeEnabled: Boolean, viewActionBuilder: ViewActionDetector.ViewActionBuilder) {
        // Nothing has been built yet when setUI has not run, so there is nothing to update.
        if (chevronContainerViewList.isEmpty()) {
            return
        }

        chevronContainerViewList.forEach { chevronContainerView ->
            val viewFromHolder = chevronContainerView.viewFromHolder ?: return@forEach
            // The cast expects the ImageButton that setUI placed in the holder, whose tag carries
            // its view model.
            val buttonView = viewFromHolder as ImageButton
            val keypadButtonViewModel = buttonView.getTag(R.id.keypad_button_tag) as KeypadButtonViewModel
            chevronContainerView.setRightIconVisibility(if (editModeEnabled && keypadButtonViewModel.isProgrammable) VISIBLE else GONE)
            buttonView.isDuplicateParentStateEnabled = editModeEnabled

            // In group editing the column acts as one target: the per-button chevron is hidden
            // with INVISIBLE, overriding the visibility set just above, and the inner column gets
            // a selectable background. The outer holder shows its chevron, carries the first group
            // href and receives the group actions. The button itself is disabled so that it takes
            // no touches. These steps run once per button, so the outer holder is set up again for
            // every button.
            if (keypadColumnViewModel.supportsButtonGroupEditing() && editModeEnabled) {
                val buttonGroupHref = keypadColumnViewModel.firstButtonGroupHref
                chevronContainerView.setRightIconVisibility(View.INVISIBLE)
                linearLayout?.background = ContextCompat.getDrawable(context, R.drawable.view_background_selector)
                mainImageHolderView.setRightIconVisibility(VISIBLE)
                mainImageHolderView.setTag(R.id.button_group_tag, buttonGroupHref)
                mainImageHolderView.isEnabled = true
                buttonView.isEnabled = false
                buttonView.isClickable = false
                keypadColumnViewModel.buttonGroupActionBuilder.build().applyActions(mainImageHolderView)
            } else {
                // Leaving edit mode re-enables the button and removes the group decoration; with
                // edit mode on and no group support, only the chevron and state set above change.
                if (!editModeEnabled) {
                    buttonView.isClickable = true
                    buttonView.isEnabled = true
                    mainImageHolderView.isEnabled = false
                    mainImageHolderView.setRightIconVisibility(View.INVISIBLE)
                    linearLayout?.background = ColorDrawable(Color.TRANSPARENT)
                }
                viewActionBuilder.build().applyActions(viewFromHolder)
            }
        }
    }

    /**
     * Set UI for keypad
     * @param keypadColumnViewModel View model for keypad
     */
    override fun setUI(keypadColumnViewModel: KeypadColumnViewModel) {
        val buttonViewModels = keypadColumnViewModel.buttonViewModels
        this.keypadColumnViewModel = keypadColumnViewModel
        // The result is not reassigned, so the views below follow whatever order this call leaves
        // in buttonViewModels.
        DeviceUtils.sortKeypadButtonViewModel(buttonViewModels)

        val defaultMargin = resources.getDimensionPixelSize(R.dimen.extra_extra_large)
        val rippleMargin = resources.getDimensionPixelSize(R.dimen.large)
        val buttonPadding = resources.getDimensionPixelSize(R.dimen.small)
        val parentWidth = resources.getDimensionPixelSize(R.dimen.keypad_button_container_width)
        val circularWidth = resources.getDimensionPixelSize(R.dimen.keypad_button_width_pico_circle)

        mainImageHolderView.layoutParams = LinearLayout.LayoutParams(parentWidth, LinearLayout.LayoutParams.WRAP_CONTENT).apply {
            setMargins(defaultMargin, 0, defaultMargin, 0)
        }
        // Two tinted copies of the arrow, one white and one in the accent colour, are combined by
        // ViewUtils.getSelector; the cast throws if the context is not an Activity.
        val rightArrowDrawable = ViewUtils.sourceInWithColor(resources.getDrawable(R.drawable.universal_icon_rightarrow, null),
            ContextCompat.getColor(context, android.R.color.white))
        mainImageHolderView.setRightIcon(ViewUtils.getSelector(rightArrowDrawable,
            ViewUtils.sourceInWithColor(resources.getDrawable(R.drawable.universal_icon_rightarrow, null), ViewUtils.getColorFromAttributes(context as Activity, R.attr.colorAccent))))
        // Lets the arrow image follow the holder's state, so the selector can switch with it.
        mainImageHolderView.imageView.isDuplicateParentStateEnabled = true

        linearLayout = LinearLayout(context).apply {
            layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT).apply {
                setMargins(rippleMargin, 0, rippleMargin, 0)
            }
            gravity = Gravity.CENTER
            orientation = VERTICAL
            isDuplicateParentStateEnabled = true
        }
        // Not null here, since it was assigned on the previous statement.
        mainImageHolderView.setViewInHolder(linearLayout!!)

        // Add margin between buttons
        val pairContainerMargin = resources.getDimensionPixelSize(R.dimen.small) / 2

        buttonViewModels.forEach { keypadButtonViewModel ->
            // Configure the view for each button
            val chevronRightContainerView = CustomImageHolderView(context).apply {
                // Half of the small dimension above and below each holder gives a full small gap
                // between neighbours; for example, small = 8px gives 4px on each side and 8px
                // between two buttons. The extra buttonPadding on the left shifts the buttons
                // right of the outer holder's margin.
                layoutParams =
                    LinearLayout.LayoutParams(circularWidth, LinearLayout.LayoutParams.WRAP_CONTENT).apply {
                        // Keypad button margins
                        setMargins(defaultMargin + buttonPadding, pairContainerMargin, defaultMargin, pairContainerMargin)
                    }
            }

            val buttonView = ImageButton(chevronRightContainerView.context).apply {
                layoutParams = LinearLayout.LayoutParams(resources.getDimensionPixelSize(R.dimen.double_extra_large),
                    resources.getDimensionPixelSize(R.dimen.double_extra_large))
                ViewUtils.configureImageButtonWithIconInCircle(context, this, keypadButtonViewModel.icon)
                // setEditStateToUI reads this tag to decide chevron visibility.
                setTag(R.id.keypad_button_tag, keypadButtonViewModel)
                isDuplicateParentStateEnabled = true
            }

            // Only programmable buttons get a chevron icon; setEditStateToUI later decides whether
            // it is visible.
            if (keypadButtonViewModel.isProgrammable) {
                chevronRightContainerView.apply {
                    val drawable = ViewUtils.sourceInWithColor(
                        resources.getDrawable(R.drawable.universal_icon_rightarrow, null),
                        ViewUtils.getColorFromAttributes(context as Activity, R.attr.colorAccent),
                    )
                    setRightIcon(drawable)
                }
            }

            chevronRightContainerView.apply {
                setTag(R.id.keypad_button_tag, keypadButtonViewModel)
                setViewInHolder(buttonView)
                isDuplicateParentStateEnabled = true
            }

            linearLayout?.addView(chevronRightContainerView)
            chevronContainerViewList.add(chevronRightContainerView)
        }

        // Configure image view
        mainImageHolderView.imageView.layoutParams = ConstraintLayout.LayoutParams(
            ConstraintLayout.LayoutParams.WRAP_CONTENT,
            ConstraintLayout.LayoutParams.WRAP_CONTENT
        ).apply {
            // Pins the holder's image to the end edge and centres it vertically; this expects the
            // image to sit in a ConstraintLayout.
            bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
            endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
            topToTop = ConstraintLayout.LayoutParams.PARENT_ID
        }

        // Add view to the main holder view
        addView(mainImageHolderView)
    }
}
