/*
 * Drives a compass picker built from eight selectable zones. Each zone is a bitmap rotated by a
 * multiple of 45 degrees and held in a CompositePickerView shown inside the CompassPickerView. An
 * angle maps to a zone by rounding to the nearest 45-degree step. The angle comes either from the
 * direction indicator while automatic selection is on, or from setSelectedAngle, which turns
 * automatic selection off. Touches report the touched zone index to
 * compassSelectionChangedListener.
 */
package com.dradalor.uicomponents.helper

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Matrix
import android.view.HapticFeedbackConstants
import android.view.MotionEvent
import android.view.View

import androidx.annotation.VisibleForTesting

import com.bumptech.glide.Glide
import com.dradalor.logginglib.LutLog
import com.dradalor.uicomponents.R
import com.dradalor.uicomponents.interfaces.ICompositePickerChoice
import com.dradalor.uicomponents.viewmodels.ImageChoice
import com.dradalor.uicomponents.views.CompassPickerView
import com.dradalor.uicomponents.views.CompositePickerView

import kotlin.math.roundToInt

/**
 * Compass Interactions
 *
 * Class to simplify image display and interaction of the compass.
 * @param compassPickerView Custom view that shows the compass.
 */
class CompassHelper(private val compassPickerView: CompassPickerView) : View.OnTouchListener {
    private val compositePickerView: CompositePickerView

    /**
     * The setter also shows or hides the direction indicator, so turning automatic selection off
     * hides it.
     */
    var automaticSelectionEnabled: Boolean = true
        set(value) {
            field = value
            compassPickerView.setDirectionIndiciatorVisibility(value)
        }

    /**
     * Callback invoked with the index of the choice the user touched.
     */
    var compassSelectionChangedListener: ((Int) -> Unit)? = null

    init {
        val context: Context = compassPickerView.context

        compositePickerView = CompositePickerView(context).also {
            it.setBackGroundImageAsset(R.drawable.ff_compass_background_asset)
            it.setForeGroundImageAsset(R.drawable.ff_compass_foreground_asset)
            it.updateCompositePickerList(getImageChoiceList(context))
            it.setOnTouchListener(this)
        }

        compassPickerView.setCompositePicker(compositePickerView)
    }

    /**
     * Draws the original, rotated about its center, onto a new ARGB_8888 bitmap of the same size;
     * any corners rotated outside those bounds are clipped.
     */
    private fun getRotatedBitmap(original: Bitmap, degrees: Float): Bitmap {
        val rotated: Bitmap = Bitmap.createBitmap(original.width, original.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(rotated)

        val matrix = Matrix().apply {
            postRotate(degrees, (original.width / 2).toFloat(), (original.height / 2).toFloat())
        }
        canvas.drawBitmap(original, matrix, null)
        return rotated
    }

    /**
     * A failure is logged and not rethrown; if the disk clear throws, the memory clear is skipped.
     */
    fun clearResources(context: Context) {
        try {
            Glide.get(context).clearDiskCache()
            Glide.get(context).clearMemory()
        } catch (throwable: Throwable) {
            LutLog.e(Companion.javaClass.simpleName, "Clearing glide cache failed")
        }

    }

    /**
     * Choice i is rotated by i times 45 degrees, so each list index matches its compass sector.
     * The source bitmaps are recycled after the loop because each rotated copy is a separate
     * bitmap.
     */
    @VisibleForTesting
    fun getImageChoiceList(context: Context): List<ICompositePickerChoice> {
        val list = ArrayList<ICompositePickerChoice>()

        val hideOptions = BitmapFactory.Options().apply {
            inJustDecodeBounds = false
            BitmapFactory.decodeResource(context.resources, R.drawable.ff_compass_selection_zone, this)
            inSampleSize = hiddenImageInSampleSize
        }
        val selectableOptions = BitmapFactory.Options().apply {
            inJustDecodeBounds = false
            BitmapFactory.decodeResource(context.resources, R.drawable.ff_compass_active_zone, this)
            inSampleSize = selectableImageInSampleSize
        }

        val hideImage = BitmapFactory.decodeResource(context.resources, R.drawable.ff_compass_selection_zone, hideOptions)
        val selectImage = BitmapFactory.decodeResource(context.resources, R.drawable.ff_compass_active_zone, selectableOptions)

        for (i in 0 until NUMBER_CARDINAL_DIRECTION) {
            list.add(ImageChoice(
                    getRotatedBitmap(hideImage, i * CARDINAL_DIRECTION_ANGLE),
                    getRotatedBitmap(selectImage, i * CARDINAL_DIRECTION_ANGLE)
            ))

        }

        hideImage.recycle()
        selectImage.recycle()

        return list
    }

    /**
     * For example, index 3 gives 135 degrees; the result is null when nothing is selected.
     */
    fun getSelectedAngle(): Float? {
        compositePickerView.getSelectedChoiceIndex()?.let {
            return it * CARDINAL_DIRECTION_ANGLE
        }

        return null
    }

    fun getSelectedIndex(): Int? {
        return compositePickerView.getSelectedChoiceIndex()
    }

    /**
     * Only ACTION_DOWN can select; returning false leaves the event unconsumed.
     */
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        if (event?.action == MotionEvent.ACTION_DOWN) {
            compositePickerView.detectChoiceIsSelected(event)?.let {
                compassSelectionChangedListener?.invoke(it)
                compassPickerView.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY)
            }
        }

        return false
    }

    /**
     * The indicator always rotates, but the selection follows it only while automatic selection is
     * on.
     */
    fun setDirectionIndicatorRotation(directionIndicatorAngle: Float) {
        compassPickerView.setDirectionIndicatorRotation(directionIndicatorAngle)

        if (automaticSelectionEnabled) {
            compassPickerView.setDirectionIndiciatorVisibility(true)
            setSelectedAngleInternal(directionIndicatorAngle)
        }
    }

    /**
     * Negated so the compass turns against the map's rotation.
     */
    fun setMapRotation(mapRotateAngle: Float) {
        compassPickerView.rotation = -mapRotateAngle
    }

    /**
     * Turning automatic selection off first stops later indicator rotations from overriding this
     * choice.
     */
    fun setSelectedAngle(selectedAngle: Float) {
        automaticSelectionEnabled = false

        setSelectedAngleInternal(selectedAngle)
    }

    /**
     * For example, 100 / 45 = 2.22 rounds to sector 2, and 350 / 45 = 7.78 rounds to 8, which % 8
     * wraps to 0. Feedback fires when there was no selection or the sector changed.
     */
    @VisibleForTesting
    fun setSelectedAngleInternal(selectedAngle: Float) {
        val angleSection = (selectedAngle / CARDINAL_DIRECTION_ANGLE).roundToInt() % NUMBER_CARDINAL_DIRECTION
        compositePickerView.getSelectedChoiceIndex()?.let {
            if (it != angleSection) {
                compassPickerView.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY)
            }
        } ?: compassPickerView.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY)

        compositePickerView.setSelectedChoiceIndex(angleSection)
    }

    /**
     * With eight directions the step is 45 degrees; the hidden zone images decode at 1/8 scale per
     * side and the selectable ones at 1/2.
     */
    companion object {
        private const val hiddenImageInSampleSize = 8
        private const val selectableImageInSampleSize = 2
        const val NUMBER_CARDINAL_DIRECTION = 8
        const val CARDINAL_DIRECTION_ANGLE = 360f / NUMBER_CARDINAL_DIRECTION
    }
}
