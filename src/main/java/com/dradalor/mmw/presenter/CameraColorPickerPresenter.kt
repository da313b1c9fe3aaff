/*
 * Runs a live back-camera preview, reads the colour at the centre of each frame, and lets the user
 * try that colour on a zone's lights or confirm it. checkRequiredPermissions picks the back camera
 * and stores its characteristics. surfaceCreated then uses those characteristics to size the
 * preview and, once permission is held, initializeCamera opens the camera on a dedicated handler
 * thread. It also wires the SurfaceHolder and an ImageReader into one repeating preview request.
 * Each frame reaches onImageAvailable, which averages a small centre block into
 * currentPickedColor. Try copies that colour to currentSelectedColor and may send it to the zone;
 * Select publishes it, and Back offers to revert to the spectrum captured at construction.
 */
package com.dradalor.mmw.presenter

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.DialogInterface
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.ImageFormat
import android.hardware.camera2.CameraCaptureSession
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraDevice
import android.hardware.camera2.CameraManager
import android.hardware.camera2.CameraMetadata
import android.hardware.camera2.CaptureRequest
import android.hardware.camera2.params.OutputConfiguration
import android.hardware.camera2.params.SessionConfiguration
import android.media.Image
import android.media.ImageReader
import android.os.Build
import android.os.Handler
import android.os.HandlerThread
import android.util.Size
import android.view.Surface
import android.view.SurfaceHolder
import android.view.View
import android.view.WindowManager

import androidx.annotation.VisibleForTesting
import androidx.compose.runtime.internal.StabilityInferred
import androidx.core.content.ContextCompat

import com.google.android.gms.common.util.concurrent.HandlerExecutor
import com.dradalor.analyticslib.DradalorAnalytics
import com.dradalor.logginglib.LutLog
import com.dradalor.mmw.AnalyticsConstants
import com.dradalor.mmw.R
import com.dradalor.mmw.business.request.handler.SpectrumRequestResponseHandler
import com.dradalor.mmw.camera.common.CameraColorPickerResultObserver
import com.dradalor.mmw.camera.common.getPreviewOutputSize
import com.dradalor.mmw.camera.contract.CameraColorPickerContract
import com.dradalor.mmw.common.utils.SpectrumUtils
import com.dradalor.mmw.communication.model.SpectrumLevelInfo
import com.dradalor.mmw.datastore.dao.converter.SpectrumValueConverter
import com.dradalor.mmw.datastore.dao.generated.SpectrumProperties
import com.dradalor.mmw.datastore.dao.generated.Zone
import com.dradalor.mmw.extension.LOGGER_TAG

import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import kotlin.math.min

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * zoneHref selects the zone whose spectrum is loaded and updated. isLiveEditEnabled decides
 * whether Try sends commands to the lights and whether the try button keeps its default text.
 */
@StabilityInferred(parameters = 0)
class CameraColorPickerPresenter(
    private val context: Context,
    private val zoneHref: String,
    private val isLiveEditEnabled: Boolean
) : CameraColorPickerContract.Presenter(Dispatchers.Main) {

    /**
     * Kept after session setup so toggleFlash can change FLASH_MODE and rebuild the same preview
     * request with the same targets.
     */
    private var captureRequestBuilder: CaptureRequest.Builder? = null

    // Allow currentPickedColor to be accessed directly by test harness
    @VisibleForTesting
    var currentPickedColor = Color.TRANSPARENT
    /**
     * TRANSPARENT means nothing has been tried yet, and it gates both Select and the discard
     * dialog. A picked colour never equals it, because Color.rgb always sets alpha to 255, so even
     * picked black is 0xFF000000 rather than 0.
     */
    private var currentSelectedColor = Color.TRANSPARENT
    /**
     * Set by checkRequiredPermissions or onRequestPermissionsResult; surfaceCreated opens the
     * camera only when this is true.
     */
    private var hasCameraPermission = false
    /**
     * Mirrors the last flash mode toggleFlash sent.
     */
    private var isFlashOn = false
    /**
     * Set by surfaceCreated; initializeCamera builds the reader and session only when this is
     * non-null.
     */
    private var previewSize: Size? = null
    private var surfaceHolder: SurfaceHolder? = null
    private var camera: CameraDevice? = null
    private var cameraId: String? = null
    private var characteristics: CameraCharacteristics? = null
    private var imageReader: ImageReader? = null
    private var session: CameraCaptureSession? = null
    private val zone by lazy { Zone.load(zoneHref) }

    /**
     * Forces the lazy zone to load during construction. This snapshot is what
     * revertToExistingColor resends.
     */
    private var existingSpectrumLevelInfo: SpectrumLevelInfo = SpectrumUtils.getSafeSpectrumProperties(SpectrumProperties.load(zone.href))

    /**
     * Mutable so a test harness can substitute the handler.
     */
    @VisibleForTesting
    var spectrumRequestResponseHandler = SpectrumRequestResponseHandler(zone)

    companion object {
        // Maximum images the reader holds at once; onImageAvailable must close every acquired
        // image or the reader stalls after three.
        private const val IMAGE_BUFFER_SIZE = 3
        // Matched in onRequestPermissionsResult to recognise this presenter's request.
        private const val CAMERA_PERMISSION_REQUEST_CODE = 10
        private const val MAX_COLOR_VALUE = 255
        private const val ANIM_SCALE_FACTOR = 2.0f
        private const val ANIM_DURATION = 700L

        // Coefficients applied by addColorFromYUV420 to luma and centred chroma to produce red,
        // green and blue.
        private const val U_MULTIPLIER_FOR_GREEN_CHANNEL = 0.337633
        private const val V_MULTIPLIER_FOR_GREEN_CHANNEL = 0.698001
        private const val U_MULTIPLIER_FOR_BLUE_CHANNEL = 1.732446
        private const val V_MULTIPLIER_FOR_RED_CHANNEL = 1.370705

        // The U byte sits one position after its V byte in the interleaved chroma data.
        private const val U_POSITION_BUFFER = 1
        // Halves coordinates, both to find the frame centre and to map a pixel onto its
        // 2x2-subsampled chroma sample.
        private const val Y_POSITION_DENOMINATOR = 2
        // The sample block starts 5 pixels left and up of the centre; six steps then cover offsets
        // -5 through 0.
        private const val POINTER_RADIUS = 5
        // Chroma bytes are centred on 128, so subtracting it gives signed U and V.
        private const val UV_OFFSET = 128

    }

    private val cameraManager by lazy {
        context.getSystemService(Context.CAMERA_SERVICE) as CameraManager
    }

    /**
     * Started at construction and used for camera callbacks and repeating requests; releaseView
     * stops it.
     */
    private val cameraThread = HandlerThread("CameraThread").apply { start() }
    private val cameraHandler = Handler(cameraThread.looper)
    /**
     * ImageReader output format; pickColorFromImage and convertYUVImageToByteArray only handle
     * YUV_420_888.
     */
    private val format = ImageFormat.YUV_420_888
    private val permissionsRequired = arrayOf(Manifest.permission.CAMERA)
    /**
     * Running RGB accumulator shared across frames; pickColorFromImage zeroes it before each YUV
     * image.
     */
    private val mSelectedColor = IntArray(3)

    /**
     * Averages a 6x6 block whose corner is at the frame centre. For a 640x480 frame the centre is
     * (320,240), so x runs 315..320 and y runs 235..240. The sample index col+1+row*6 counts
     * 1..36, which the running mean needs as its divisor.
     */
    @VisibleForTesting
    fun pickColorFromImage(image: Image): Int {
        if (image.format == ImageFormat.YUV_420_888) {
            val width = image.width / Y_POSITION_DENOMINATOR
            val height = image.height / Y_POSITION_DENOMINATOR
            mSelectedColor[0] = 0
            mSelectedColor[1] = 0
            mSelectedColor[2] = 0

            convertYUVImageToByteArray(image)?.apply {
                repeat(6) { row ->
                    repeat(6) { col ->
                        addColorFromYUV420(
                            this,
                            mSelectedColor,
                            col + 1 + row * 6,
                            width - POINTER_RADIUS + row,
                            height - POINTER_RADIUS + col,
                            image.width,
                            image.height
                        )
                    }
                }
            }
        }
        // For a non-YUV image the array is not reset, so the previous frame's values are returned.
        return Color.rgb(mSelectedColor[0], mSelectedColor[1], mSelectedColor[2])

    }

    /**
     * Running mean: each channel moves toward the new sample by (sample - mean)/n with integer
     * division. Sample 1 sets the mean exactly; with a mean of 50 and a second sample of 100, the
     * mean becomes 50 + 50/2 = 75. The indexing treats data as width*height luma bytes followed by
     * rows of width bytes of interleaved V,U.
     */
    private fun addColorFromYUV420(
        data: ByteArray,
        colors: IntArray,
        sampleSoFar: Int,
        offsetX: Int,
        offsetY: Int,
        width: Int,
        height: Int
    ) {
        // Masking with 255 reads the signed byte as 0..255.
        val y = data[offsetY * width + offsetX].toInt() and 255
        val xpos = offsetX / Y_POSITION_DENOMINATOR
        val ypos = offsetY / Y_POSITION_DENOMINATOR
        // Chroma bytes are interleaved V then U after the luma plane
        val vRawPos = width * height + xpos * 2
        val uRawPos = vRawPos + U_POSITION_BUFFER
        val ptr = ypos * width
        val u = (data[uRawPos + ptr].toInt() and 255).toFloat() - UV_OFFSET.toFloat()
        val v =
            (data[vRawPos + ptr].toInt() and 255).toFloat() - UV_OFFSET.toFloat()
        var r = (y.toDouble() + V_MULTIPLIER_FOR_RED_CHANNEL * v.toDouble()).toInt()
        var g = (y.toDouble() - V_MULTIPLIER_FOR_GREEN_CHANNEL * v.toDouble() - U_MULTIPLIER_FOR_GREEN_CHANNEL * u.toDouble()).toInt()
        var b = (y.toDouble() + U_MULTIPLIER_FOR_BLUE_CHANNEL * u.toDouble()).toInt()
        // Clamps each channel to 0..255 so Color.rgb gets valid components.
        r = if (r < 0) 0 else r
        g = if (g < 0) 0 else g
        b = if (b < 0) 0 else b
        r = min(r, MAX_COLOR_VALUE)
        g = min(g, MAX_COLOR_VALUE)
        b = min(b, MAX_COLOR_VALUE)
        colors[0] += (r - colors[0]) / sampleSoFar
        colors[1] += (g - colors[1]) / sampleSoFar
        colors[2] += (b - colors[2]) / sampleSoFar
    }

    /**
     * Copies the remaining bytes of the Y plane, then V, then U into one array sized by their sum.
     * V goes before U so that addColorFromYUV420 finds V at even chroma offsets and U right after.
     * Relative ByteBuffer.get advances each plane's position.
     */
    private fun convertYUVImageToByteArray(image: Image): ByteArray? {
        if (image.format != ImageFormat.YUV_420_888) {
            return null
        } else {
            val planes = image.planes
            val yPlane = planes[0].buffer
            val uPlane = planes[1].buffer
            val vPlane = planes[2].buffer
            val len0 = yPlane.remaining()
            val len1 = uPlane.remaining()
            val len2 = vPlane.remaining()
            val data = ByteArray(len0 + len1 + len2)
            yPlane.get(data, 0, len0)
            vPlane.get(data, len0, len2)
            uPlane.get(data, len0 + len2, len1)
            return data
        }
    }

    /**
     * Turns the session StateCallback into a suspend call. It resumes with the configured session,
     * or throws a RuntimeException when configuration fails.
     */
    private suspend fun createCaptureSession(
        device: CameraDevice,
        targets: List<Surface>,
        handler: Handler
    ): CameraCaptureSession = suspendCoroutine { cont ->
        val stateCallback = object : CameraCaptureSession.StateCallback() {
            override fun onConfigured(session: CameraCaptureSession) = cont.resume(session)

            override fun onConfigureFailed(session: CameraCaptureSession) {
                // Create a more descriptive exception type
                val exc = RuntimeException("Camera ${device.id} session configuration failed")
                LutLog.e(LOGGER_TAG, exc.message, exc)
                cont.resumeWithException(exc)
            }
        }
        // On API 28 and later, session callbacks run through an executor on the given handler's
        // looper. Older versions use the deprecated overload with the handler directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val outputConfigs = targets.map { OutputConfiguration(it) }
            val sessionConfiguration = SessionConfiguration(
                SessionConfiguration.SESSION_REGULAR,
                outputConfigs,
                HandlerExecutor(handler.looper),
                stateCallback
            )
            device.createCaptureSession(sessionConfiguration)
        } else @Suppress("DEPRECATION") device.createCaptureSession(
            targets, stateCallback, handler
        )
    }

    /**
     * Walks every camera. Each back-facing camera with the BACKWARD_COMPATIBLE capability
     * overwrites cameraId and characteristics, so the last match wins. If none matches, both stay
     * null, initializeCamera returns early and surfaceCreated does nothing.
     */
    private fun findRequiredCameraId() {
        cameraManager.cameraIdList.forEach { id ->
            val characteristics: CameraCharacteristics =
                cameraManager.getCameraCharacteristics(id)
            val facing = characteristics.get(CameraCharacteristics.LENS_FACING)
            if (facing == CameraMetadata.LENS_FACING_BACK) {
                val hdrAvailable =
                    characteristics.get(CameraCharacteristics.REQUEST_AVAILABLE_CAPABILITIES)
                        ?.contains(CameraCharacteristics.REQUEST_AVAILABLE_CAPABILITIES_BACKWARD_COMPATIBLE)
                        ?: false

                if (hdrAvailable) {
                    cameraId = id
                    this.characteristics = characteristics
                }
                // Runs for every back-facing camera examined, so the button's visibility follows
                // the last one in the list.
                if (characteristics.get(CameraCharacteristics.FLASH_INFO_AVAILABLE) == true) {
                    view?.setFlashButtonVisibility(View.VISIBLE)
                } else {
                    view?.setFlashButtonVisibility(View.INVISIBLE)
                }
            }
        }
    }

    private fun initializeCamera() {
        // Open the selected camera
        presenterScope.launch {
            // Without a chosen camera the coroutine ends here and no preview starts.
            val cameraId = this@CameraColorPickerPresenter.cameraId ?: return@launch
            val cameraManager = this@CameraColorPickerPresenter.cameraManager
            val cameraHandler = this@CameraColorPickerPresenter.cameraHandler
            // Suspends until onOpened. Because of this, previewSize is read below only after
            // surfaceCreated has already assigned it.
            camera = openCamera(cameraManager, cameraId, cameraHandler)

            previewSize?.also { size ->
                // Initialize an image reader which will be used to capture still photos
                imageReader?.close()
                imageReader =
                    ImageReader.newInstance(size.width, size.height, format, IMAGE_BUFFER_SIZE)
                // A null handler delivers onImageAvailable on the calling thread's looper, which
                // is the presenter's coroutine thread.
                imageReader?.setOnImageAvailableListener(this@CameraColorPickerPresenter, null)

                // Creates list of Surfaces where the camera will output frames
                val targetList = listOf(surfaceHolder?.surface, imageReader?.surface).filterNotNull()

                // Start a capture session using our open camera and list of Surfaces where frames will go
                camera?.apply {
                    captureRequestBuilder = createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW)
                    targetList.forEach {
                        captureRequestBuilder?.addTarget(it)
                    }

                    captureRequestBuilder?.build()?.let { request ->
                        val cameraSession = createCaptureSession(this@apply, targetList, cameraHandler)
                        // The repeating request keeps streaming frames to both targets until it is
                        // replaced or the camera closes.
                        cameraSession.setRepeatingRequest(request, null, cameraHandler)
                        session = cameraSession
                    }
                }
            }
        }
    }

    /**
     * Suspends until the device opens. If the permission check fails, openCamera is never called
     * and the coroutine stays suspended until cancelled. A disconnect finishes the view without
     * resuming.
     */
    @SuppressLint("MissingPermission")
    private suspend fun openCamera(
        manager: CameraManager,
        cameraId: String,
        handler: Handler? = null
    ): CameraDevice = suspendCancellableCoroutine { cont ->
        val checkCameraPermission = ContextCompat.checkSelfPermission(
            context.applicationContext, Manifest.permission.CAMERA
        )
        if (checkCameraPermission == PackageManager.PERMISSION_GRANTED) {
            manager.openCamera(cameraId, object : CameraDevice.StateCallback() {

                override fun onOpened(device: CameraDevice) = cont.resume(device)

                override fun onDisconnected(device: CameraDevice) {
                    LutLog.w(LOGGER_TAG, "Camera $cameraId has been disconnected")
                    view?.finish()
                }

                override fun onError(device: CameraDevice, error: Int) {
                    val msg = when (error) {
                        CameraDevice.StateCallback.ERROR_CAMERA_DEVICE -> "Fatal (device)"
                        CameraDevice.StateCallback.ERROR_CAMERA_DISABLED -> "Device policy"
                        CameraDevice.StateCallback.ERROR_CAMERA_IN_USE -> "Camera in use"
                        CameraDevice.StateCallback.ERROR_CAMERA_SERVICE -> "Fatal (service)"
                        CameraDevice.StateCallback.ERROR_MAX_CAMERAS_IN_USE -> "Maximum cameras in use"
                        else -> "Unknown"
                    }
                    val exc = RuntimeException("Camera $cameraId error: ($error) $msg")
                    LutLog.e(LOGGER_TAG, exc.message, exc)
                    // onError can arrive after the open already resumed, so the coroutine resumes
                    // only while it is still active.
                    if (cont.isActive) cont.resumeWithException(exc)
                }
            }, handler)
        }
    }

    /**
     * The camera lookup runs before the permission branch, so characteristics are ready for
     * surfaceCreated either way. The permission outcome arrives later through
     * onRequestPermissionsResult.
     */
    override fun checkRequiredPermissions() {
        hasCameraPermission = permissionsRequired.all {
            ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED
        }
        findRequiredCameraId()
        if (hasCameraPermission) {
            view?.switchToCameraView()
        } else {
            view?.requestForPermissions(permissionsRequired, CAMERA_PERMISSION_REQUEST_CODE)
        }

    }

    /**
     * Only adjusts the button label when changes are not applied live.
     */
    override fun init(view: CameraColorPickerContract.View) {
        if (!isLiveEditEnabled) {
            view.setTryColorButtonText(R.string.btn_select_color)
        }
    }


    /**
     * Once a colour has been tried, the dialog's discard action reverts the lights before
     * finishing, and cancel only dismisses it. Otherwise the screen closes at once.
     */
    override fun onBackPressed() {
        if (currentSelectedColor != Color.TRANSPARENT) {
            val cancelDialogListener =
                DialogInterface.OnClickListener { dialog, _ -> dialog.dismiss() }

            val discardDialogListener = DialogInterface.OnClickListener { dialog, _ ->
                revertToExistingColor()
                dialog.dismiss()
                view?.finish()
            }
            view?.showAlertDialog(
                context.getString(R.string.btn_title_cancel),
                cancelDialogListener,
                context.getString(R.string.alert_button_title_discard),
                discardDialogListener,
                context.getString(R.string.alert_title_light_color_changed),
                context.getString(R.string.alert_message_discard_changes)
            )
        } else {
            view?.finish()
        }
    }

    /**
     * acquireLatestImage drops older queued frames. The image is closed on every path after a
     * successful acquire.
     */
    override fun onImageAvailable(reader: ImageReader?) {
        val image = reader?.acquireLatestImage() ?: return
        if (image.format == ImageFormat.YUV_420_888) {
            currentPickedColor = pickColorFromImage(image)
            view?.setSelectorRingColor(currentPickedColor)
        }
        image.close()
    }

    /**
     * Checks only the first grant result, matching the single requested permission. If the surface
     * is not created yet, previewSize is null, so the camera opens without a session.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<out String>, grantResults: IntArray
    ) {
        if (requestCode == CAMERA_PERMISSION_REQUEST_CODE && grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            hasCameraPermission = true
            view?.switchToCameraView()
            initializeCamera()
        }
    }

    /**
     * Does nothing until Try has set a colour, then publishes it to
     * CameraColorPickerResultObserver and closes the screen.
     */
    override fun onSelectColorClicked() {
        if (currentSelectedColor != Color.TRANSPARENT) {
            DradalorAnalytics.tagEvent(AnalyticsConstants.getString(R.string.analytics_event_color_confirmed_via_camera))
            CameraColorPickerResultObserver.notifyColorUpdate(currentSelectedColor)
            view?.finish()
        }
    }

    /**
     * The analytics event fires on every click, even when no colour has been picked yet.
     */
    override fun onTryColorClicked() {
        DradalorAnalytics.tagEvent(AnalyticsConstants.getString(R.string.analytics_event_color_tried_via_camera))
        if (currentPickedColor != Color.TRANSPARENT) {
            currentSelectedColor = currentPickedColor
            if (isLiveEditEnabled) {
                // Converts the picked colour to HSV and maps its saturation with
                // SpectrumValueConverter before sending hue and saturation.
                val hsv = FloatArray(3).apply {
                    Color.colorToHSV(currentPickedColor, this)
                    set(1, SpectrumValueConverter.toLeapSaturationValue(this[1]))
                }
                // Reloads the zone's current spectrum on each try instead of reusing the
                // construction-time snapshot.
                val spectrum: SpectrumLevelInfo = SpectrumUtils.getSafeSpectrumProperties(SpectrumProperties.load(zone.href))
                spectrum.setHueSaturation(hsv)
                sendSpectrumUpdateCommand(spectrum)
            }
            view?.animateSelectedColor(currentSelectedColor, ANIM_SCALE_FACTOR, ANIM_DURATION)
        }
    }

    /**
     * Turns the flash button off and releases the camera and the reader.
     */
    override fun releaseCamera() {
        view?.toggleFlashButton(false)
        camera?.close()
        imageReader?.close()
        imageReader = null
    }

    override fun releaseView() {
        super.releaseView()
        // quitSafely lets already-queued messages finish before the camera thread stops;
        // cameraHandler cannot be used afterward.
        cameraThread.quitSafely()

    }

    override fun revertToExistingColor() {
        sendSpectrumUpdateCommand(existingSpectrumLevelInfo)
    }

    @VisibleForTesting
    fun sendSpectrumUpdateCommand(spectrumLevelInfo: SpectrumLevelInfo) {
        if (spectrumLevelInfo.level.toInt() > 0) {
            spectrumLevelInfo.level = null
        } else {
            spectrumLevelInfo.level = 100
        }
        spectrumLevelInfo.cct = null
        spectrumLevelInfo.vibrancy = null
        spectrumRequestResponseHandler.goToSpectrumTuning(spectrumLevelInfo)
    }

    override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
        LutLog.d(LOGGER_TAG, "Surface view changed.")
    }

    /**
     * Needs the characteristics from findRequiredCameraId; without them no preview size is chosen
     * and no camera starts. initializeCamera is launched before previewSize is assigned, but it
     * reads previewSize only after openCamera resumes.
     */
    override fun surfaceCreated(holder: SurfaceHolder) {
        LutLog.d(LOGGER_TAG, "Surface view created.")

        // Selects appropriate preview size and configures view finder
        characteristics?.let {
            val display =
                (context.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay
            getPreviewOutputSize(display, it, SurfaceHolder::class.java).apply {
                LutLog.d(LOGGER_TAG, "Selected preview size: $this")
                holder.setFixedSize(width, height)
                view?.setViewFinderAspectRatio(width, height)
                surfaceHolder = holder
                if (hasCameraPermission) {
                    initializeCamera()
                }
                previewSize = this
            }
        }
    }

    override fun surfaceDestroyed(holder: SurfaceHolder) {
        LutLog.d(LOGGER_TAG, "Surface view destroyed.")
    }

    /**
     * Rebuilds the stored preview request with FLASH_MODE changed and replaces the repeating
     * request; TORCH keeps the flash lit continuously. Without a builder or session, the flag and
     * button still flip.
     */
    override fun toggleFlash() {
        if (isFlashOn) {
            captureRequestBuilder?.set(CaptureRequest.FLASH_MODE, CaptureRequest.FLASH_MODE_OFF)
            captureRequestBuilder?.build()?.let { session?.setRepeatingRequest(it, null, cameraHandler) }
            isFlashOn = false
        } else {
            captureRequestBuilder?.set(CaptureRequest.FLASH_MODE, CaptureRequest.FLASH_MODE_TORCH)
            captureRequestBuilder?.build()?.let { session?.setRepeatingRequest(it, null, cameraHandler) }
            isFlashOn = true
        }
        view?.toggleFlashButton(isFlashOn)
    }

}
