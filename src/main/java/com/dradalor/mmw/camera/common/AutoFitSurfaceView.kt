package com.dradalor.mmw.camera.common

import android.content.Context
import android.util.AttributeSet
import android.view.SurfaceView
import kotlin.math.max
import kotlin.math.roundToInt

/**
 * A SurfaceView that keeps the aspect ratio of the camera preview it shows: once a ratio is set
 * it measures itself to fill its space at that ratio (cropping the overflow) instead of
 * stretching the preview.
 */
class AutoFitSurfaceView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : SurfaceView(context, attrs, defStyle) {

    private var aspectRatio = 0f

    /**
     * Sets the preview's width and height (in any unit; only their ratio counts).
     */
    fun setAspectRatio(width: Int, height: Int) {
        require(width > 0 && height > 0) { "Size cannot be negative or zero" }
        aspectRatio = width.toFloat() / height.toFloat()
        requestLayout()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val width = MeasureSpec.getSize(widthMeasureSpec)
        val height = MeasureSpec.getSize(heightMeasureSpec)
        if (aspectRatio == 0f || width == 0 || height == 0) {
            setMeasuredDimension(width, height)
            return
        }
        // The preview's long side follows the view's long side.
        val previewLongToShort = max(aspectRatio, 1f / aspectRatio)
        val ratio = if (width < height) 1f / previewLongToShort else previewLongToShort
        val fitHeight = (width / ratio).roundToInt()
        if (fitHeight >= height) {
            setMeasuredDimension(width, fitHeight)
        } else {
            setMeasuredDimension((height * ratio).roundToInt(), height)
        }
    }
}
