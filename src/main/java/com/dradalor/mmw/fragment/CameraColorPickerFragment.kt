/*
 * Shows a camera preview with a picker ring, a selected-color indicator and a permission screen,
 * acting as the view for a presenter that holds the logic. onCreateView builds the presenter from
 * the zone href and live-edit flag in the arguments, or finishes the activity when the href is
 * missing. onViewCreated then binds the views, routes clicks, the back key and surface callbacks
 * to the presenter, and calls init last. Lifecycle events also go to the presenter: onStart checks
 * permissions, onStop releases the camera and onDestroyView releases the view. The presenter calls
 * back through the contract methods to size the viewfinder, tint the flash and ring, and animate
 * the chosen color.
 */
package com.dradalor.mmw.fragment

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import androidx.annotation.ColorInt
import androidx.compose.runtime.internal.StabilityInferred
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.dradalor.logginglib.LutLog
import com.dradalor.mmw.R
import com.dradalor.mmw.camera.common.AutoFitSurfaceView
import com.dradalor.mmw.camera.contract.CameraColorPickerContract
import com.dradalor.mmw.extension.LOGGER_TAG
import com.dradalor.mmw.helper.AppHelper
import com.dradalor.mmw.presenter.CameraColorPickerPresenter
import com.dradalor.uicomponents.animation.ViewAnimatorUtils
import com.dradalor.uicomponents.utils.ViewUtils

@StabilityInferred(parameters = 0)
class CameraColorPickerFragment : BaseFragment(), CameraColorPickerContract.View, View.OnClickListener {
    /**
     * Stays null when the zone href is missing, so every use goes through a safe call.
     */
    private var presenter: CameraColorPickerContract.Presenter? = null
    private lateinit var cameraPermissionView: View
    private lateinit var cameraContainer: ConstraintLayout
    private lateinit var colorPickerRing: View
    private lateinit var selectedColorIndicator: View
    private lateinit var viewFinder: AutoFitSurfaceView
    private lateinit var flashButton: ImageView
    private lateinit var backButton: ImageView
    private lateinit var tryColorButton: Button
    private lateinit var colorSelectedButton: ImageView
    private lateinit var cameraPermissionButton: Button
    private lateinit var innerRing: View

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Retrieve the zone href and live edit flag passed in the arguments
        val zoneHref = arguments?.getString("zone_href")
        // Defaults to true only when there are no arguments at all; if arguments exist but lack
        // the key, getBoolean returns false.
        val isLiveEditFlow = arguments?.getBoolean("live_edit_status") ?: true
        if (zoneHref == null) {
            LutLog.e(LOGGER_TAG, "Unable to open camera as required zone href is null.")
            // The view is still inflated and returned after finishing; onViewCreated checks
            // isFinishing and skips binding in that case.
            baseActivity.finish()
        } else {
            presenter = CameraColorPickerPresenter(requireContext(), zoneHref, isLiveEditFlow)
            presenter?.start(this)
        }
        return inflater.inflate(R.layout.camera_color_picker_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // On the missing-href path presenter is null, so no contract callback reaches these
        // lateinit views while they are unset.
        if (!baseActivity.isFinishing) {
            cameraPermissionView = view.findViewById(R.id.camera_permission_view)
            cameraContainer = view.findViewById(R.id.camera_container)
            colorPickerRing = view.findViewById(R.id.activity_color_picker_pointer_ring)
            selectedColorIndicator = view.findViewById(R.id.selected_color_indicator)
            viewFinder = view.findViewById(R.id.view_finder)
            flashButton = view.findViewById(R.id.flash_button)
            backButton = view.findViewById(R.id.back_button)
            tryColorButton = view.findViewById(R.id.try_color_button)
            colorSelectedButton = view.findViewById(R.id.color_selected_button)
            cameraPermissionButton = view.findViewById(R.id.camera_permission_button)
            innerRing = view.findViewById(R.id.activity_main_pointer)

            flashButton.setOnClickListener(this)
            backButton.setOnClickListener(this)
            tryColorButton.setOnClickListener(this)
            colorSelectedButton.setOnClickListener(this)
            cameraPermissionButton.setOnClickListener(this)

            // The presenter is registered as the SurfaceHolder callback, so it hears when the
            // preview surface is created, changed or destroyed.
            viewFinder.holder.addCallback(presenter)
            // Taking focus in touch mode lets the root view receive the back key. The key is
            // handed to the presenter and consumed, so it does not reach the activity's default
            // handling.
            view.isFocusableInTouchMode = true
            view.requestFocus()
            view.setOnKeyListener { _, keyCode, _ ->
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    presenter?.onBackPressed()
                    return@setOnKeyListener true
                }
                false
            }
            // init runs after every view is bound and every listener is set.
            presenter?.init(this)
        }
    }

    override fun setViewFinderAspectRatio(width: Int, height: Int) {
        viewFinder.setAspectRatio(width, height)
    }

    override fun toggleFlashButton(isFlashOn: Boolean) {
        if (isFlashOn) {
            // Yellow marks the flash as on and white as off; SRC_ATOP keeps the icon's shape and
            // replaces its color.
            flashButton.setColorFilter(
                    PorterDuffColorFilter(Color.YELLOW, PorterDuff.Mode.SRC_ATOP))
        } else {
            flashButton.setColorFilter(
                    PorterDuffColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP))
        }
    }

    override fun setSelectorRingColor(@ColorInt color: Int) {
        // Returns without tinting when the ring has no background drawable.
        val background: Drawable = colorPickerRing.background ?: return
        background.colorFilter = PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP)
    }

    override fun setSelectedColorIndicator(@ColorInt color: Int) {
        selectedColorIndicator.background.colorFilter = PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP)
    }

    override fun setTryColorButtonText(stringResId: Int) {
        tryColorButton.setText(stringResId)
    }

    override fun animateSelectedColor(@ColorInt color: Int, scaleFactor: Float, animationDuration: Long) {
        context?.let {
            val animationView = View(it)
            // Size of the animated color view
            val colorSelectedIndicatorSize = (it.resources.getDimension(R.dimen.color_selected_check_size).toInt())/2
            animationView.background =
                    ViewUtils.sourceInWithColor(ContextCompat.getDrawable(it, R.drawable.white_button_with_rounded_corner), color)
            animationView.layoutParams = ViewGroup.LayoutParams(colorSelectedIndicatorSize, colorSelectedIndicatorSize)

            // The temporary view starts at the inner ring's position and is added last to the
            // container so the animation can move it.
            animationView.x = innerRing.x
            animationView.y = innerRing.y
            cameraContainer.addView(animationView)
            // The target is the indicator's position shifted by half the temporary view's size;
            // with the indicator at x=100 and a size of 24, x becomes 100+12=112.
            ViewAnimatorUtils.scaleAndTranslateView(animationView, scaleFactor, selectedColorIndicator.x + colorSelectedIndicatorSize/2,
                    selectedColorIndicator.y + colorSelectedIndicatorSize/2, animationDuration, object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: Animator) {
                    super.onAnimationStart(animation)
                    // The confirm button becomes visible as soon as the animation starts.
                    colorSelectedButton.visibility = View.VISIBLE
                }

                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                    // The temporary view is removed at the end, and only then does the indicator
                    // take the new color and become visible.
                    cameraContainer.removeView(animationView)
                    setSelectedColorIndicator(color)
                    selectedColorIndicator.visibility = View.VISIBLE
                }
            })
        }
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.flash_button -> presenter?.toggleFlash()
            R.id.back_button -> presenter?.onBackPressed()
            R.id.color_selected_button -> presenter?.onSelectColorClicked()
            R.id.try_color_button -> presenter?.onTryColorClicked()
            // This button opens the app's settings screen directly instead of asking the
            // presenter.
            R.id.camera_permission_button -> AppHelper.openAppSetting(requireContext())
        }
    }

    override fun finish() {
        // Finishes the whole host activity, not just this fragment.
        requireActivity().finish()
    }

    override fun setFlashButtonVisibility(visibility: Int) {
        flashButton.visibility = visibility
    }

    override fun switchToCameraView() {
        cameraPermissionView.visibility = View.INVISIBLE
        cameraContainer.visibility = View.VISIBLE
    }

    override fun onStart() {
        super.onStart()
        // Permissions are checked on every start, so coming back from the settings screen checks
        // them again.
        presenter?.checkRequiredPermissions()
    }

    override fun requestForPermissions(permissions: Array<String>, requestCode: Int) {
        // Fragment-level requestPermissions sends the result to this fragment's
        // onRequestPermissionsResult, which forwards it to the presenter.
        requestPermissions(permissions, requestCode)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        presenter?.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onStop() {
        super.onStop()
        // The camera is released on every stop. A later onStart checks permissions again through
        // the presenter.
        presenter?.releaseCamera()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The presenter drops its view here, after the fragment's views are torn down.
        presenter?.releaseView()
    }

    override fun showAlertDialog(cancelButtonText: String, cancelClickListener: DialogInterface.OnClickListener, discardButtonText: String, discardClickListener: DialogInterface.OnClickListener, title: String, message: String) {
        // Passes all six arguments unchanged to the host activity's dialog helper.
        baseActivity.showAlertDialog(cancelButtonText, cancelClickListener, discardButtonText, discardClickListener, title, message)
    }
}
