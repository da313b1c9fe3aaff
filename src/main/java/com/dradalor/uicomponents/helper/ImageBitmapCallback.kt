package com.dradalor.uicomponents.helper

import android.graphics.Bitmap

/**
 * Callback invoked with the resulting bitmap, or null.
 */
interface ImageBitmapCallback {
    /**
     * Implementations must handle a null bitmap.
     */
    fun onCompleted(imageBitmap: Bitmap?)
}
