/*
 * Acts as the BLE claiming delegate that ABLEManager is built with. It reads a nonce from a
 * device, turns it into a PEM certificate signing request, and runs a TLS handshake over the
 * device's GATT connection. The nonce read is callback-based and is bridged into a coroutine. The
 * CSR carries the app label, the ANDROID_ID and the phone model. The handshake pairs the supplied
 * certificate with an EC private key from AbleCertUtil. Device-based calls work only on
 * BleNativeDevice and return null for any other implementation.
 */
package com.dradalor.mmw.able

import android.content.Context
import android.os.Build
import android.provider.Settings
import com.dradalor.bluetoothclaiming.command.LutBleCommand
import com.dradalor.bluetoothclaiming.command.ReadNonceDeviceCommand
import com.dradalor.bluetoothclaiming.exceptions.CertificateException
import com.dradalor.bluetoothclaiming.tls.GattTlsManager
import com.dradalor.logginglib.LutLog
import com.dradalor.mmw.BaseApplication
import com.dradalor.mmw.common.utils.BluetoothClaimingAnalyticsHelper
import com.dradalor.mmw.communicationpreparation.BleTrustManagerFactoryProvider
import com.dradalor.mmw.discovery.BleNativeDevice
import com.dradalor.mmw.extension.LOGGER_TAG
import com.dradalor.sharedutils.SecurityUtils
import com.dradalor.unifiedbackend.able.ABLEManager
import com.dradalor.unifiedbackend.able.IABLEDelegate
import com.dradalor.unifiedbackend.able.IAbleConnection
import com.dradalor.unifiedbackend.activation.deviceInfo.IBleNativeDevice
import java.io.IOException
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class AbleDelegate(val context: Context) : IABLEDelegate {

    override suspend fun ableEnabledFor(device: IBleNativeDevice): Boolean {
        TODO("Not yet implemented")
    }

    override suspend fun getCSR(nonce: String): String {
        val appName = context.getApplicationInfo().loadLabel(context.packageManager).toString()
        val appId = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)

        val csr = AbleCertUtil.generateCSR(nonce, appName, appId, Build.MODEL)

        return SecurityUtils.getPemFromCSR(csr)
    }

    /**
     * suspendCoroutine turns the command callback into a suspend result, and each path resumes the
     * continuation once. A successful read returns the response nonce, which is null if the
     * response is null. A failed read or a device that is not a BleNativeDevice returns null.
     */
    override suspend fun getNonce(device: IBleNativeDevice): String? = suspendCoroutine { continuation ->
        val lutBleDevice = (device as? BleNativeDevice)?.device
        if (lutBleDevice != null) {
            val nonceCommand = ReadNonceDeviceCommand { result, response ->
                val nonce = if (result == LutBleCommand.CommandResult.COMMAND_SUCCESS) {
                    LutLog.d(LOGGER_TAG, "Read nonce from device: ${response?.nonce}")
                    response?.nonce
                } else {
                    LutLog.d(LOGGER_TAG, "Read nonce failed")
                    null
                }

                continuation.resume(nonce)
            }

            // execute only starts the read, and the coroutine stays suspended until the callback
            // above runs.
            nonceCommand.execute(lutBleDevice);
        } else {
            LutLog.d(LOGGER_TAG, "Could not cast device as LutBleDevice")
            continuation.resume(null)
        }

    }

    /**
     * Returns null if the device is not a BleNativeDevice, if it has no connection, or if connect
     * throws. Otherwise it returns an AbleConnection around the negotiated TLS protocol.
     */
    override suspend fun handshake(device: IBleNativeDevice, certificate: String): IAbleConnection? {
        val lutBleDevice = (device as? BleNativeDevice)?.device
        if (lutBleDevice == null) {
            LutLog.d(LOGGER_TAG, "Could not cast device as LutBleDevice")
            return null
        }

        val connection = lutBleDevice.connection
        if (connection == null) {
            LutLog.d(LOGGER_TAG, "Could not get connection from LutBleDevice")
            return null
        }

        val clientCertificate = AbleCertUtil.getCertificateFromPEM(certificate)
        // If the stored key does not parse into a key object, credentials becomes null and
        // GattTlsManager is built without client credentials.
        val clientPrivateKey = AbleCertUtil.getECPrivateKey(AbleCertUtil.getPrivateKeyPEM())

        val trustFactory = BleTrustManagerFactoryProvider(context).createFactory()
        val instance = BluetoothClaimingAnalyticsHelper.getInstance()
        val credentials = clientPrivateKey?.let { ABLEClientCredentials(clientCertificate, it) }

        val tlsManager = GattTlsManager(connection, trustFactory, true, instance, credentials)

        // Any exception from connect is logged and turned into null. The broad Exception catch
        // must stay after the specific ones, or they would never be reached.
        try {
            tlsManager.connect()
        } catch (e: IOException) {
            LutLog.e(LOGGER_TAG, e.toString())
            return null
        } catch (e: CertificateException) {
            LutLog.e(LOGGER_TAG, e.toString())
            return null
        } catch (e: Exception) {
            LutLog.e(LOGGER_TAG, e.toString())
            return null
        }

        return AbleConnection(tlsManager.tlsClientProtocol)
    }

    companion object {
        /**
         * Each access builds a new ABLEManager and AbleDelegate tied to the application context,
         * so nothing is cached between calls.
         */
        val manager: ABLEManager
            get() = ABLEManager(AbleDelegate(BaseApplication.getInstance().applicationContext))

    }

}
