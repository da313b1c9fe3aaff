package com.dradalor.mmw

import android.app.Application
import android.graphics.Color
import android.graphics.ImageFormat
import android.hardware.camera2.CameraCaptureSession
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager
import android.hardware.camera2.CameraMetadata
import android.hardware.camera2.CaptureRequest
import android.hardware.camera2.impl.CameraCaptureSessionImpl
import android.hardware.camera2.impl.CameraDeviceImpl
import android.media.Image
import android.media.ImageReader
import android.os.Handler
import android.os.SystemClock
import android.util.Size
import android.view.Surface
import android.view.SurfaceView
import android.view.View
import android.view.ViewGroup
import java.lang.ref.WeakReference
import java.nio.ByteBuffer
import java.util.WeakHashMap
import kotlin.math.roundToInt
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadows.ShadowCameraCaptureSessionImpl
import org.robolectric.shadows.ShadowCameraCharacteristics
import org.robolectric.shadows.ShadowCameraDeviceImpl
import org.robolectric.shadows.ShadowNativeImageReader
import org.robolectric.shadows.StreamConfigurationMapBuilder
import org.robolectric.util.reflector.Direct
import org.robolectric.util.reflector.ForType
import org.robolectric.util.reflector.Reflector.reflector
import org.robolectric.util.reflector.Static

/**
 * The phone's camera in the app's process: one back camera with a flash (Robolectric's camera manager) that sees a
 * plain frame of one colour (`phone.camera`, #RRGGBB, a red by default). While a capture session of the app repeats
 * a request, each look of the phone puts a frame (YUV_420_888, in NV21's layout, as phones' cameras give it) in the
 * request's ImageReaders, whose listeners hear of it; the window tells a SurfaceView's callbacks that its surface is
 * there once it shows (Robolectric's SurfaceView has no surface of its own, so the preview itself stays blank).
 */
object PhoneCamera {
    private val color = Color.parseColor(System.getProperty("phone.camera", "#C81E28"))
    private val size = Size(640, 480)
    /** The targets of each open camera's repeating request. */
    private val streams = mutableMapOf<CameraDeviceImpl, Collection<Surface>>()
    /** The app's ImageReaders by their surfaces, and the frame that each holds for its next acquire (one at a time). */
    private val readers = WeakHashMap<Surface, ImageReader>()
    private val frames = WeakHashMap<ImageReader, Image>()
    private val created = WeakHashMap<SurfaceView, Boolean>()

    fun boot(app: Application) {
        val characteristics = ShadowCameraCharacteristics.newCameraCharacteristics()
        shadowOf(characteristics).apply {
            set(CameraCharacteristics.LENS_FACING, CameraMetadata.LENS_FACING_BACK)
            set(CameraCharacteristics.REQUEST_AVAILABLE_CAPABILITIES, intArrayOf(CameraMetadata.REQUEST_AVAILABLE_CAPABILITIES_BACKWARD_COMPATIBLE))
            set(CameraCharacteristics.FLASH_INFO_AVAILABLE, true)
            set(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP, StreamConfigurationMapBuilder.newBuilder()
                .addOutputSize(size).addOutputSize(ImageFormat.YUV_420_888, size).build())
        }
        shadowOf(app.getSystemService(CameraManager::class.java)).addCamera("0", characteristics)
    }

    fun pump(windows: List<View>) {
        windows.forEach(::showSurfaces)
        for (reader in streams.values.flatten().mapNotNull { readers[it] }.distinct()) {
            if (frames[reader] != null) continue
            frames[reader] = Frame(reader.width, reader.height)
            reflector(Native::class.java).postEventFromNative(WeakReference(reader))
        }
    }

    private fun showSurfaces(view: View) {
        if (view is SurfaceView && view.isShown && created.put(view, true) == null) {
            val holder = shadowOf(view).fakeSurfaceHolder
            holder.callbacks.toList().forEach { it.surfaceCreated(holder) }
        }
        if (view is ViewGroup) for (i in 0 until view.childCount) showSurfaces(view.getChildAt(i))
    }

    /** The frame the camera sees: [color] in YUV (BT.601, full range), a whole luma plane and chroma V,U interleaved. */
    private class Frame(private val w: Int, private val h: Int) : Image() {
        private val planes: Array<Plane>

        init {
            val luma = 0.299 * Color.red(color) + 0.587 * Color.green(color) + 0.114 * Color.blue(color)
            val u = ((Color.blue(color) - luma) * 0.564 + 128).roundToInt().coerceIn(0, 255).toByte()
            val v = ((Color.red(color) - luma) * 0.713 + 128).roundToInt().coerceIn(0, 255).toByte()
            val chroma = ByteArray(w * h / 2) { if (it % 2 == 0) v else u }
            planes = arrayOf(plane(ByteBuffer.wrap(ByteArray(w * h) { luma.roundToInt().toByte() }), 1),
                plane(ByteBuffer.wrap(chroma, 1, chroma.size - 1).slice(), 2), plane(ByteBuffer.wrap(chroma, 0, chroma.size - 1).slice(), 2))
        }

        private fun plane(buffer: ByteBuffer, pixelStride: Int) = object : Plane() {
            override fun getRowStride() = w
            override fun getPixelStride() = pixelStride
            override fun getBuffer() = buffer
        }

        override fun getFormat() = ImageFormat.YUV_420_888
        override fun getWidth() = w
        override fun getHeight() = h
        override fun getTimestamp() = SystemClock.elapsedRealtimeNanos()
        override fun getTransform() = 0
        override fun getScalingMode() = 0
        override fun getPlanes() = planes
        override fun close() {}
    }

    @ForType(ImageReader::class)
    private interface Native {
        @Static fun postEventFromNative(self: Any)
        @Direct fun acquireLatestImage(): Image?
    }

    /** A capture session's repeating request streams the camera's frames to its targets. */
    @Implements(CameraCaptureSessionImpl::class, isInAndroidSdk = false)
    class Session : ShadowCameraCaptureSessionImpl() {
        @RealObject private lateinit var session: CameraCaptureSession

        @Implementation
        override fun setRepeatingRequest(request: CaptureRequest, listener: CameraCaptureSession.CaptureCallback?, handler: Handler?): Int {
            streams[session.device as CameraDeviceImpl] = request.targets
            return super.setRepeatingRequest(request, listener, handler)
        }
    }

    /** A camera closed streams no more. */
    @Implements(CameraDeviceImpl::class, isInAndroidSdk = false)
    class Device : ShadowCameraDeviceImpl() {
        @RealObject private lateinit var device: CameraDeviceImpl

        @Implementation
        override fun close() {
            streams.remove(device)
            super.close()
        }
    }

    /** The app's ImageReaders (Robolectric's native ones), whose next acquire takes the camera's frame. */
    @Implements(value = ImageReader::class, minSdk = 28, isInAndroidSdk = false, callNativeMethodsByDefault = true)
    class Reader : ShadowNativeImageReader() {
        @RealObject private lateinit var reader: ImageReader

        @Implementation
        override fun getSurface(): Surface = super.getSurface().also { readers[it] = reader }

        @Implementation
        fun acquireLatestImage(): Image? = frames.remove(reader) ?: reflector(Native::class.java, reader).acquireLatestImage()
    }
}
