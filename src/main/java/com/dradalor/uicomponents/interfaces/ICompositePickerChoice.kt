package com.dradalor.uicomponents.interfaces

import android.graphics.Bitmap

/**
 * Touch coordinates arrive as fractions of the view size, not as pixels.
 */
interface ICompositePickerChoice {
    // Get the bitmap associated with the choice
    fun getImageBitmap(): Bitmap

    // Performs hidden image analysis and determines if the touch point was a hit for this choice or not within the composite image
    fun onTouch(xPercent: Float, yPercent: Float): Boolean
}
