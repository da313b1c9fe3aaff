package com.dradalor.mmw

import android.graphics.Bitmap
import com.bumptech.glide.gifdecoder.GifDecoder
import com.bumptech.glide.gifdecoder.GifHeaderParser
import com.bumptech.glide.gifdecoder.StandardGifDecoder
import java.io.FileDescriptor
import java.io.FileInputStream
import java.io.IOException
import java.nio.channels.FileChannel
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicLong
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

/**
 * A stand-in for android-gif-drawable's native GIF decoder (a device's native code, an Android build that the JVM
 * can't load), for the calls that the app's GIF screens make: a Robolectric shadow of the library's JNI class,
 * GifInfoHandle, named in robolectric.properties; the rest of the library (GifDrawable, GifImageView, its render
 * thread) runs for real. The class's native library is not loaded; a GIF resource is opened from its file at its
 * offset and decoded frame by frame with glide's pure-Java GIF decoder (gifdecoder, in android-deps), each frame
 * copied into the drawable's bitmap, which is what the native renderFrame does.
 */
@Implements(className = "pl.droidsonroids.gif.GifInfoHandle", isInAndroidSdk = false)
class PhoneGifDecoder {
    /** An open GIF: its decoder, the loops to play (0: without end) and the loops played. */
    private class Gif(val decoder: StandardGifDecoder, var loopCount: Int) {
        var loops = 0
        var rendered = false
    }

    /** Glide's decoder takes its buffers from here, as glide's own pool would give them. */
    private object Buffers : GifDecoder.BitmapProvider {
        override fun obtain(width: Int, height: Int, config: Bitmap.Config) = Bitmap.createBitmap(width, height, config)
        override fun release(bitmap: Bitmap) {}
        override fun obtainByteArray(size: Int) = ByteArray(size)
        override fun release(bytes: ByteArray) {}
        override fun obtainIntArray(size: Int) = IntArray(size)
        override fun release(array: IntArray) {}
    }

    companion object {
        private val gifs = ConcurrentHashMap<Long, Gif>()
        private val handles = AtomicLong()

        private fun gif(ptr: Long) = gifs.getValue(ptr)

        /** The native library is not loaded. */
        @JvmStatic
        @Implementation
        fun __staticInitializer__() {}

        /** Opens the GIF that starts at [offset] of the file [fd] (a resource's file descriptor). */
        @JvmStatic
        @Implementation
        fun openFileDescriptor(fd: FileDescriptor, offset: Long, closeOriginal: Boolean): Long {
            val channel = FileInputStream(fd).channel
            val data = channel.map(FileChannel.MapMode.READ_ONLY, offset, channel.size() - offset)
            if (closeOriginal) channel.close()
            val header = GifHeaderParser().setData(data).parseHeader()
            if (header.status != GifDecoder.STATUS_OK || header.numFrames == 0) throw IOException("Not a GIF file")
            val handle = handles.incrementAndGet()
            // a GIF without a loop count plays once
            val decoder = StandardGifDecoder(Buffers, header, data)
            gifs[handle] = Gif(decoder, decoder.netscapeLoopCount.let { if (it < 0) 1 else it })
            return handle
        }

        /** Draws the next frame into [bitmap]; the time until the one after it, or -1 once the loops are played. */
        @JvmStatic
        @Implementation
        fun renderFrame(ptr: Long, bitmap: Bitmap): Long {
            val gif = gif(ptr)
            synchronized(gif) {
                if (gif.loopCount != 0 && gif.loops >= gif.loopCount) return -1
                gif.decoder.advance()
                if (gif.decoder.currentFrameIndex == 0 && gif.rendered) gif.loops++
                gif.rendered = true
                val frame = gif.decoder.nextFrame ?: return -1
                val pixels = IntArray(frame.width * frame.height)
                frame.getPixels(pixels, 0, frame.width, 0, 0, frame.width, frame.height)
                bitmap.setPixels(pixels, 0, frame.width, 0, 0, frame.width, frame.height)
                return gif.decoder.nextDelay.toLong()
            }
        }

        @JvmStatic
        @Implementation
        fun setLoopCount(ptr: Long, loopCount: Char) {
            gif(ptr).loopCount = loopCount.code
        }

        @JvmStatic
        @Implementation
        fun getLoopCount(ptr: Long) = gif(ptr).loopCount

        @JvmStatic
        @Implementation
        fun getWidth(ptr: Long) = gif(ptr).decoder.width

        @JvmStatic
        @Implementation
        fun getHeight(ptr: Long) = gif(ptr).decoder.height

        @JvmStatic
        @Implementation
        fun getNumberOfFrames(ptr: Long) = gif(ptr).decoder.frameCount

        @JvmStatic
        @Implementation
        fun free(ptr: Long) {
            gifs.remove(ptr)
        }
    }
}
