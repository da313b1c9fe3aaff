package com.dradalor.uicomponents.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.annotation.VisibleForTesting

import com.dradalor.uicomponents.R

/*****************************************************************************************************
 * Custom view for composite picker where direction indicator can be turned ON or OFF.
 *****************************************************************************************************/
class CompassPickerView : FrameLayout
{
    // The @get target puts the annotation on the generated getter.
    @get:VisibleForTesting
    val directionIndicator: ImageView
    // This holder keeps any picker set later above the indicator in z-order.
    private val compositePickerView: FrameLayout

    // Initialization block.
    init
    {
        // Create and configure compass backer.
        val backer = ImageView(context)
        backer.layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        backer.setImageResource(R.drawable.ff_compass_location_dot)
        // The backer is added first, so it draws at the bottom.
        this.addView(backer)

        // Create and configure direction indicator.
        directionIndicator = ImageView(context)
        directionIndicator.layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        directionIndicator.setImageResource(R.drawable.ff_compass_direction_indicator)
        // The indicator stays hidden until setDirectionIndiciatorVisibility(true) is called.
        directionIndicator.visibility = View.GONE
        this.addView(directionIndicator)

        // Create and configure composite picker.
        compositePickerView = FrameLayout(context)
        compositePickerView.layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        // Added last, so the picker draws on top and gets touches before the layers below it.
        this.addView(compositePickerView)
    }

    /*****************************************************************************************************
     * Constructor.
     * @param context Context to create view in.
     *****************************************************************************************************/
    constructor(context: Context): super(context)

    /*****************************************************************************************************
     * Constructor.
     * @param context Context to create view in.
     * @param attrs XML attributes.
     *****************************************************************************************************/
    constructor(context: Context, attrs: AttributeSet?): super(context, attrs)

    /*****************************************************************************************************
     * Constructor.
     * @param context Context to create view in.
     * @param attrs XML attributes.
     * @param defStyleAttr Default style attribute.
     *****************************************************************************************************/
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int): super(context, attrs, defStyleAttr)

    /*****************************************************************************************************
     * Function to set composite picker.
     * @param view Composite picker to set.
     *****************************************************************************************************/
    fun setCompositePicker(view: View)
    {
        // Clear old picker and add new.
        compositePickerView.removeAllViews()
        // Clearing first keeps at most one child, which getCompositePicker reads at index 0.
        compositePickerView.addView(view)
    }

    /*****************************************************************************************************
     * Function to get composite picker.
     * @return Composite picker.
     *****************************************************************************************************/
    @VisibleForTesting
    fun getCompositePicker(): View
    {
        // Meaningful only after setCompositePicker has been called.
        return compositePickerView.getChildAt(0)
    }

    /*****************************************************************************************************
     * Function to rotate direction indicator.
     * @param rotation Rotation to apply.
     *****************************************************************************************************/
    fun setDirectionIndicatorRotation(rotation: Float)
    {
        // Rotation is in degrees about the view's pivot, which defaults to its centre.
        directionIndicator.rotation = rotation
    }

    /*****************************************************************************************************
     * Function to set direction indicator visibility.
     * @param visible True to display direction indicator, false to hide.
     *****************************************************************************************************/
    fun setDirectionIndiciatorVisibility(visible: Boolean)
    {
        directionIndicator.visibility = if(visible) View.VISIBLE else View.GONE
    }
}
