package com.dradalor.mmw.camera.contract

import android.content.DialogInterface
import android.media.ImageReader
import android.view.SurfaceHolder
import androidx.annotation.ColorInt
import androidx.annotation.StringRes
import com.dradalor.mmw.presenter.CoroutineContract
import kotlinx.coroutines.CoroutineDispatcher

/**
 * The camera colour picker: the view shows the camera preview with a ring in the colour under it;
 * the presenter runs the camera, samples the colour, tries it on the zone and hands the confirmed
 * colour back.
 */
interface CameraColorPickerContract {

    interface View : CoroutineContract.View {
        fun setViewFinderAspectRatio(width: Int, height: Int)
        fun toggleFlashButton(isFlashOn: Boolean)
        fun setSelectorRingColor(@ColorInt color: Int)
        fun setSelectedColorIndicator(@ColorInt color: Int)
        fun setTryColorButtonText(@StringRes stringResId: Int)
        fun animateSelectedColor(@ColorInt color: Int, scaleFactor: Float, animationDuration: Long)
        fun finish()
        fun setFlashButtonVisibility(visibility: Int)
        fun switchToCameraView()
        fun requestForPermissions(permissions: Array<String>, requestCode: Int)
        fun showAlertDialog(
            cancelButtonText: String,
            cancelClickListener: DialogInterface.OnClickListener,
            discardButtonText: String,
            discardClickListener: DialogInterface.OnClickListener,
            title: String,
            message: String
        )
    }

    /**
     * Also receives the preview surface's lifecycle and the sampled camera frames.
     */
    abstract class Presenter(mainDispatcher: CoroutineDispatcher) :
        CoroutineContract.Presenter<View>(mainDispatcher), SurfaceHolder.Callback, ImageReader.OnImageAvailableListener {
        abstract fun checkRequiredPermissions()
        abstract fun init(view: View)
        abstract fun onBackPressed()
        abstract fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray)
        abstract fun onSelectColorClicked()
        abstract fun onTryColorClicked()
        abstract fun releaseCamera()
        abstract fun revertToExistingColor()
        abstract fun toggleFlash()
    }
}
