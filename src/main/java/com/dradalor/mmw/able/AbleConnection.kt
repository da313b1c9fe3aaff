/*
 * Runs the out-of-box step over an established TLS channel. It writes an HDLC-framed OOB command
 * through the TLS output stream and reads one reply. It reports success only when the reply is
 * exactly six bytes equal to the expected frame. A closed stream, a wrong length or an exception
 * is logged and turned into false instead of being thrown.
 */
package com.dradalor.mmw.able

import com.dradalor.bluetoothclaiming.command.BleValueInterpreter
import com.dradalor.logginglib.LutLog
import com.dradalor.unifiedbackend.able.IAbleConnection
import java.io.IOException
import java.util.Arrays
import org.spongycastle.crypto.tls.TlsClientProtocol

class AbleConnection(private val tlsClientProtocol: TlsClientProtocol) : IAbleConnection {
    companion object {
        val LOGGER_TAG: String
            get() = AbleConnection::class.java.simpleName
        val OOB_COMMAND = byteArrayOf(
            0x83.toByte(),
            0x01,
            0x04,
            0x41, 0x00
        )
        /**
         * Compared byte for byte with the raw reply, so these bytes include the framing exactly as
         * it arrives from the device.
         */
        val EXPECTED_OOB_COMMAND_RESPONSE =
            byteArrayOf(0x7E, 0x83.toByte(), 0x00, 0x04, 0x00, 0x7E)
        const val OOB_COMMAND_RESPONSE_SIZE = 6
    }

    override suspend fun outOfBox(): Boolean {
        LutLog.i(LOGGER_TAG, "Writing oob to the output stream")
        try {
            tlsClientProtocol.outputStream.write(
                BleValueInterpreter.hdlcEncodeAndFrame(
                    OOB_COMMAND
                )
            )

            // Validate response
            val response = ByteArray(OOB_COMMAND_RESPONSE_SIZE)
            // Only one read is made. If the reply arrives in pieces, the count comes back below 6
            // and the method returns false.
            val responseLength = tlsClientProtocol.inputStream.read(response)
            if (responseLength == -1) {
                LutLog.e(LOGGER_TAG, "Stream closed before response.")
                return false
            }
            if (responseLength != OOB_COMMAND_RESPONSE_SIZE) {
                LutLog.e(LOGGER_TAG, "Wrong number of bytes $responseLength, and bytes: $response")
                return false
            }

            LutLog.d(LOGGER_TAG, "Get the response with proper length, $response")
            // Reached only with exactly six bytes; the result is true only if every byte matches
            // the expected reply.
            return Arrays.equals(EXPECTED_OOB_COMMAND_RESPONSE, response)
        } catch (e: IOException) {
            LutLog.e(LOGGER_TAG, "Issue with writing to device: ${e.message}")
            return false
        } catch (e: Exception) {
            LutLog.e(LOGGER_TAG, e.message)
            return false
        }
    }
}
