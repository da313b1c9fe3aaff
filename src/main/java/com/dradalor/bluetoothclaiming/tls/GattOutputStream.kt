/*
 * Splits outgoing bytes into chunks of at most 240 and writes each to one GATT characteristic in
 * order, blocking on every write for up to 3000 ms. The single-byte and offset overloads both feed
 * the array overload, so all traffic goes through the same chunking path.
 */
package com.dradalor.bluetoothclaiming.tls

import android.util.Base64
import com.dradalor.bluetoothclaiming.extensions.LOGGER_TAG
import com.dradalor.logginglib.LutLog
import com.polidea.rxandroidble2.RxBleConnection
import java.io.OutputStream
import java.util.UUID
import java.util.concurrent.TimeUnit

class GattOutputStream(
    private val rxBleConnection: RxBleConnection,
    private val uuid: UUID
) : OutputStream() {

    companion object {
        const val OPERATION_TIMEOUT_MILLIS = 3000
        const val MAXIMUM_BLE_MESSAGE_SIZE = 240
    }

    /**
     * Nothing is buffered here, so flush and close have no work to do.
     */
    override fun close() {}
    override fun flush() {}

    /**
     * Write the data in the byte array to the underlying sink.
     */
    override fun write(byteData: ByteArray) {
        // A 500-byte array becomes chunks of 240, 240 and 20, written one after another. A timeout
        // or failed write raises from blockingGet and stops the remaining chunks.
        byteData.asIterable().chunked(MAXIMUM_BLE_MESSAGE_SIZE).forEachIndexed { index, bytes ->
            val response = rxBleConnection.writeCharacteristic(uuid, bytes.toByteArray())
                .timeout(OPERATION_TIMEOUT_MILLIS.toLong(), TimeUnit.MILLISECONDS)
                .blockingGet()
            LutLog.i(
                LOGGER_TAG,
                "Wrote to board (${index + 1}/${byteData.asIterable()
                    .chunked(MAXIMUM_BLE_MESSAGE_SIZE).count()}): ${Base64.encodeToString(
                    response,
                    0
                )}"
            )
        }
    }

    override fun write(byteData: ByteArray, off: Int, len: Int) {
        write(byteData.sliceArray(off until (off + len)))
    }

    /**
     * Writes the specified byte to the underlying sink.
     */
    override fun write(data: Int) {
        write(byteArrayOf(data.toByte()))
    }
}
