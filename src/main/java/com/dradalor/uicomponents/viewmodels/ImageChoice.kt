package com.dradalor.uicomponents.viewmodels

import android.graphics.Bitmap
import android.graphics.Color

import com.dradalor.uicomponents.interfaces.ICompositePickerChoice

/*****************************************************************************************************
* Individual image choice for use inside CompositePickerView
 *
 * @param hiddenImageBitmap A single solid color background image that is used in step with the
 *                          @param selectableImageBitmap
 * @param selectableImageBitmap The image that is shown to the user and can be tapped on.
*****************************************************************************************************/
class ImageChoice(private val hiddenImageBitmap: Bitmap, private val selectableImageBitmap: Bitmap) : ICompositePickerChoice
{
    override fun getImageBitmap(): Bitmap
    {
        return selectableImageBitmap
    }

    /*****************************************************************************************************
    * Performs hidden image analysis and determines if the touch point was a hit for this choice or not
    * within the composite image.
    *
    * @param xPercent X touch position in user interface.
    * @param yPercent Y touch position in user interface.
    *****************************************************************************************************/
    override fun onTouch(xPercent: Float, yPercent: Float): Boolean
    {
        // The fraction scales to the hidden bitmap's own pixels, e.g. 0.5 of a 200-wide bitmap
        // gives x = 100.
        val x = minOf((xPercent * hiddenImageBitmap.width).toInt(), hiddenImageBitmap.width - 1)
        // A fraction of 1.0 would give height itself, so it is held to the last pixel row that
        // getPixel accepts.
        val y = minOf((yPercent * hiddenImageBitmap.height).toInt(), hiddenImageBitmap.height - 1)
        // Only exact opaque black counts as a hit, so grey edge pixels miss.
        return hiddenImageBitmap.getPixel(x, y) == Color.BLACK
    }
}
