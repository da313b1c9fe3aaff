package com.dradalor.uicomponents.utils

import android.content.Context
import android.content.res.TypedArray
import android.graphics.Canvas
import android.graphics.Path
import android.util.AttributeSet
import android.widget.FrameLayout

import com.dradalor.uicomponents.R

/**
 * A borderless container that can have rounded corners.
 *
 */
class RoundedContainer : FrameLayout
{
    private val clipPath: Path = Path()
    private var cornerRadius : Float

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(context, attrs, defStyleAttr)
    {
        // No default style is applied, so only the XML attributes supply corner_radius.
        val styledAttributes : TypedArray = context.obtainStyledAttributes(attrs, R.styleable.RoundedContainer, 0, 0)
        cornerRadius = try
        {
            // A missing corner_radius gives 0, which means square corners.
            styledAttributes.getDimension(R.styleable.RoundedContainer_corner_radius, 0F)
        }
        finally
        {
            // Recycling in finally returns the TypedArray even if reading the dimension throws.
            styledAttributes.recycle()
        }
    }

    // The clip path is empty until the first onSizeChanged.
    override fun dispatchDraw(canvas: Canvas)
    {
        // Temporarily save the canvas
        val save : Int = canvas.save()

        // Clip the view to an arbitrary-shaped path
        canvas.clipPath(clipPath)

        // Draw the children inside the clipped area
        super.dispatchDraw(canvas)

        // Restore the canvas to its immediately-previous state.
        canvas.restoreToCount(save)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int)
    {
        super.onSizeChanged(w, h, oldw, oldh)

        // Without the reset, each resize would add another rectangle to the same path.
        clipPath.reset()

        // The path covers the whole view, so rounding only trims the corners.
        clipPath.addRoundRect(0.0F, 0.0F, w.toFloat(), h.toFloat(), cornerRadius, cornerRadius, Path.Direction.CW)

        clipPath.close()
    }
}
