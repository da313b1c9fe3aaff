package com.dradalor.bluetoothclaiming.tls

import android.util.Base64
import com.dradalor.bluetoothclaiming.extensions.LOGGER_TAG
import com.dradalor.logginglib.LutLog
import com.polidea.rxandroidble2.RxBleConnection
import io.reactivex.disposables.Disposable
import java.io.IOException
import java.io.InputStream
import java.io.PipedInputStream
import java.io.PipedOutputStream
import java.util.UUID
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException
import java.util.concurrent.locks.ReentrantLock

class GattInputStream(rxBleConnection: RxBleConnection, val uuid: UUID): InputStream() {

    companion object {
        const val OPERATION_TIMEOUT_MILLIS = 3000
    }

    private val pipedOutputStream = PipedOutputStream()
    private val pipedInputStream = PipedInputStream()
    private val notificationDisposable: Disposable
    private val dataLock = ReentrantLock()
    private val dataArrived = dataLock.newCondition()
    @Volatile
    private var notificationEnded = false

    init {
        pipedInputStream.connect(pipedOutputStream)
        notificationDisposable = rxBleConnection.setupNotification(uuid)
            .flatMap { it }
            .subscribe(
                {
                    LutLog.d(LOGGER_TAG, "From board:${Base64.encodeToString(it,0)}")
                    pipedOutputStream.write(it)
                    signalData()
                },
                {
                    LutLog.d(LOGGER_TAG, "Notification of characteristic failed.", it)
                    notificationEnded = true
                    pipedOutputStream.close()
                    signalData()
                })
    }

    private fun awaitData() {
        var remaining = TimeUnit.MILLISECONDS.toNanos(OPERATION_TIMEOUT_MILLIS.toLong())
        dataLock.lock()
        try {
            while (pipedInputStream.available() == 0 && !notificationEnded) {
                if (remaining <= 0) throw TimeoutException("No data within $OPERATION_TIMEOUT_MILLIS ms")
                remaining = dataArrived.awaitNanos(remaining)
            }
        } finally {
            dataLock.unlock()
        }
    }

    private fun signalData() {
        dataLock.lock()
        try {
            dataArrived.signalAll()
        } finally {
            dataLock.unlock()
        }
    }

    /**
     * This method reads one byte at a time.
     */
    override fun read(): Int {
        try {
            awaitData()
            return pipedInputStream.read()
        }catch(e: TimeoutException){
            LutLog.d(LOGGER_TAG, "timeout exception wile reading data")
            throw IOException(e.message)
        }
    }


    /**
     * This method reads a buffer full of bytes at a time. It will block
     * until at least one byte is read, the end-of-stream is found, or an
     * error occurs.
     */
    override fun read(bytes: ByteArray): Int {
        return pipedInputStream.read(bytes)
    }

    /**
     * This method will read a buffer full of bytes from an offset into the
     * byte array. It will block until at least one byte is read, the
     * end-of-stream is found, or an error occurs.
     */
    override fun read(bytes: ByteArray, off: Int, len: Int): Int {
        try {
            if (len > 0) awaitData()
            return pipedInputStream.read(bytes, off, len)
        }catch(e: TimeoutException){
            LutLog.d(LOGGER_TAG, "timeout exception wile reading bytes")
            throw IOException(e.message)
        }
    }

    /**
     * This method will return the number of bytes available before the next
     * [GattInputStream.read] or [GattInputStream.read]
     * must be called.
     */
    override fun available(): Int {
        return pipedInputStream.available()
    }

    /**
     * This method will close the input stream and release any system
     * resources associated with the stream.
     */
    override fun close() {
        notificationDisposable.dispose()
        pipedOutputStream.close()
        pipedInputStream.close()
    }

    /**
     * This method will set the reset point.
     */
    @Synchronized
    override fun mark(readlimit: Int) {
        pipedInputStream.mark(readlimit)
    }

    /**
     * This method will determine whether or not this input stream supports
     * the marking paradigm.
     */
    override fun markSupported(): Boolean {
        return pipedInputStream.markSupported()
    }

    /**
     * This method will reset the input stream to the last mark position.
     */
    @Synchronized
    override fun reset() {
        pipedInputStream.reset()
    }

    /**
     * Skip over n bytes in the input stream.
     */
    override fun skip(n: Long): Long {
        return pipedInputStream.skip(n)
    }
}
