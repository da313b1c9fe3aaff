/*
 * Stand-in for the air between the phone and the BLE devices, inside the phone's Bluetooth (Robolectric's shadows):
 * the devices hear what the phone advertises, their advertisements reach the phone's running scans, and a GATT
 * connection that the phone opens to one of them reaches that device's characteristics and notifications.
 */
package standin.ble

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothGattService
import android.bluetooth.le.ScanRecord
import android.bluetooth.le.ScanResult
import android.bluetooth.le.ScanSettings
import java.util.UUID
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowBluetoothDevice
import org.robolectric.shadows.ShadowBluetoothGatt
import org.robolectric.shadows.ShadowBluetoothLeAdvertiser
import org.robolectric.shadows.ShadowBluetoothLeScanner

class BleAir(private val adapter: BluetoothAdapter, val devices: List<BleDevice>) : AutoCloseable {
    private val radio = Executors.newSingleThreadScheduledExecutor { Thread(it, "ble-air").apply { isDaemon = true } }
    /** What the devices reported since the last look, one line each ("BLE device 01234567: selected (flashing)"). */
    val reports = ConcurrentLinkedQueue<String>()

    /** Puts the devices in the air: every [PERIOD_MILLIS] they hear the phone and advertise to its scans. */
    fun start() = apply {
        devices.forEach { device ->
            device.report = { line -> reports += "BLE device %08X: %s".format(device.serial, line).also { System.err.println(it) } }
            Shadow.extract<ShadowBluetoothDevice>(adapter.getRemoteDevice(device.address))
                .setGattConnectionInterceptor { gatt -> connect(device, gatt) }
        }
        radio.scheduleWithFixedDelay({ runCatching { tick() }.onFailure { it.printStackTrace() } }, 0, PERIOD_MILLIS, TimeUnit.MILLISECONDS)
    }

    override fun close() = radio.shutdownNow().let {}

    private fun tick() {
        if (!adapter.isEnabled) return
        adapter.bluetoothLeAdvertiser?.let { Shadow.extract<ShadowBluetoothLeAdvertiser>(it).lastAdvertisingData }
            ?.serviceUuids?.forEach { uuid -> devices.forEach { it.hear(uuid.uuid) } }
        val scans = adapter.bluetoothLeScanner?.let { Shadow.extract<ShadowBluetoothLeScanner>(it).activeScans } ?: return
        for (device in devices) {
            val record = device.advertisement() ?: continue
            // The result is stamped with System.nanoTime(), while Android stamps a ScanResult with
            // SystemClock.elapsedRealtimeNanos(), so code comparing the timestamp with elapsed
            // realtime gets a meaningless gap here.
            val result = ScanResult(adapter.getRemoteDevice(device.address), ScanRecord.parseFromBytes(record), device.rssi, System.nanoTime())
            // Each scan whose filters match, or that has no filters, gets onScanResult with
            // CALLBACK_TYPE_ALL_MATCHES on every tick, whatever callback type and report delay its
            // ScanSettings asked for; Android delivers results as those settings ask.
            scans.filter { scan -> scan.scanFilters().isEmpty() || scan.scanFilters().any { it.matches(result) } }
                .forEach { it.scanCallback()?.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result) }
        }
    }

    /** The device's GATT table in the phone's connection, and the phone's callbacks taken through the device. */
    private fun connect(device: BleDevice, gatt: BluetoothGatt) {
        val shadow = Shadow.extract<ShadowBluetoothGatt>(gatt)
        val characteristics = mutableMapOf<UUID, BluetoothGattCharacteristic>()
        BleDevice.SERVICES.forEach { (uuid, members) ->
            val service = BluetoothGattService(uuid, BluetoothGattService.SERVICE_TYPE_PRIMARY)
            members.forEach { member ->
                val characteristic = BluetoothGattCharacteristic(member, PROPERTIES, PERMISSIONS)
                characteristic.addDescriptor(BluetoothGattDescriptor(CLIENT_CONFIGURATION, PERMISSIONS))
                characteristic.value = ByteArray(0)
                service.addCharacteristic(characteristic)
                characteristics[member] = characteristic
                if (member == BleDevice.TLS) shadow.allowCharacteristicNotification(characteristic)
            }
            shadow.addDiscoverableService(service)
        }
        val phone = shadow.gattCallback
        shadow.gattCallback = object : BluetoothGattCallback() {
            override fun onConnectionStateChange(gatt: BluetoothGatt, status: Int, newState: Int) {
                if (newState == BluetoothGatt.STATE_DISCONNECTED) device.disconnected()
                phone.onConnectionStateChange(gatt, status, newState)
            }

            override fun onServicesDiscovered(gatt: BluetoothGatt, status: Int) = phone.onServicesDiscovered(gatt, status)
            override fun onMtuChanged(gatt: BluetoothGatt, mtu: Int, status: Int) = phone.onMtuChanged(gatt, mtu, status)
            override fun onDescriptorWrite(gatt: BluetoothGatt, descriptor: BluetoothGattDescriptor, status: Int) =
                phone.onDescriptorWrite(gatt, descriptor, status)

            override fun onCharacteristicRead(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic, value: ByteArray, status: Int) {
                val read = device.read(characteristic.uuid)
                characteristic.value = read ?: ByteArray(0)
                phone.onCharacteristicRead(gatt, characteristic, read ?: ByteArray(0), if (read == null) GATT_READ_NOT_PERMITTED else BluetoothGatt.GATT_SUCCESS)
            }

            override fun onCharacteristicWrite(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic, status: Int) {
                val accepted = device.write(characteristic.uuid, characteristic.value ?: ByteArray(0))
                phone.onCharacteristicWrite(gatt, characteristic, if (accepted) BluetoothGatt.GATT_SUCCESS else GATT_WRITE_NOT_PERMITTED)
            }
        }
        device.tls.notify = { value ->
            val characteristic = characteristics.getValue(BleDevice.TLS)
            characteristic.value = value
            phone.onCharacteristicChanged(gatt, characteristic, value)
        }
        radio.schedule({ shadow.notifyConnection(device.address) }, CONNECT_MILLIS, TimeUnit.MILLISECONDS)
    }

    companion object {
        private const val PERIOD_MILLIS = 300L
        private const val CONNECT_MILLIS = 50L
        private const val GATT_READ_NOT_PERMITTED = 2
        private const val GATT_WRITE_NOT_PERMITTED = 3
        private const val PROPERTIES = BluetoothGattCharacteristic.PROPERTY_READ or BluetoothGattCharacteristic.PROPERTY_WRITE or
            BluetoothGattCharacteristic.PROPERTY_NOTIFY
        private const val PERMISSIONS = BluetoothGattCharacteristic.PERMISSION_READ or BluetoothGattCharacteristic.PERMISSION_WRITE
        private val CLIENT_CONFIGURATION: UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb")
    }
}
