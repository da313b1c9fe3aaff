/*
 * Parses the manufacturer-specific block of a scan record into device fields, all read once in the
 * constructor and then exposed through getters. Fixed byte slices give the serial number, device
 * class, system type, form factor and firmware revision. Three separate bits of byte 21 give the
 * BLE mode, claiming status and workflow. A block too short to reach byte 21 makes the constructor
 * throw IllegalArgumentException, which Aggregator catches to drop the result; an unexpected bit
 * value throws IllegalStateException instead.
 */
package com.dradalor.bluetoothclaiming;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import com.dradalor.bluetoothclaiming.command.BleValueInterpreter;
import com.polidea.rxandroidble2.scan.ScanResult;

import java.util.Arrays;

/**
 * This class takes in a BLE advertisement and extracts the manufacturing data.
 */
public class BleManufacturingData {
    /**
     * These are single-bit values, so each pair covers both results getBitAt is expected to give;
     * any other value throws.
     */
    private static final int ADVERTISEMENT_CLAIMED_STATUS = 0x01;
    private static final int ADVERTISEMENT_UNCLAIMED_STATUS = 0x00;
    private static final int BLE_CLAIMING_STATUS_BIT_NUMBER = 6;
    /**
     * Mode, claiming status and workflow share byte 21 and differ only in bit number: 7, 6 and 5.
     */
    private static final int BLE_CLAIMING_STATUS_START = 21;
    private static final int BLE_MODE_BIT_NUMBER = 7;
    private static final int BLE_MODE_START = 21;
    private static final int BLE_WORKFLOW_BIT_NUMBER = 5;
    private static final int BLE_WORKFLOW_START = 21;
    private static final int CLAIMING_MODE_VALUE = 0x01;
    /**
     * Each field is the slice [START, START + LENGTH): serial 3–6, device class 7–10, system type
     * 11–12, form factor 13–16, firmware 17–20, which leaves byte 21 for the flag bits.
     */
    private static final int DEVICE_CLASS_LENGTH = 4;
    private static final int DEVICE_CLASS_START = 7;
    private static final int DIAGNOSTIC_MODE_VALUE = 0x00;
    private static final int FORM_FACTOR_LENGTH = 4;
    private static final int FORM_FACTOR_START = 13;
    private static final int FW_REVISION_LENGTH = 4;
    private static final int FW_REVISION_START = 17;
    private static final int SERIAL_NUMBER_LENGTH = 4;
    private static final int SERIAL_NUMBER_START = 3;
    private static final int SYSTEM_TYPE_LENGTH = 2;
    private static final int SYSTEM_TYPE_START = 11;
    private static final int TOUCHLESS_WORKFLOW_VALUE = 0x01;
    private static final int TOUCH_WORKFLOW_VALUE = 0x00;
    private final long mSerialNumber;
    @NonNull
    private final BleFormFactor mBleFormFactor;
    @NonNull
    private final CcxFwVersion mFWRevision;
    private final long mDeviceClass;
    @NonNull
    private final BleSystemType mSystemType;
    @NonNull
    private final BleMode mBleMode;
    @NonNull
    private final BleClaimingStatus mClaimingStatus;
    @NonNull
    private final BleWorkflow mWorkflow;

    @NonNull
    public BleMode getBleMode() {
        return mBleMode;
    }

    @NonNull
    private BleMode getBleMode(@NonNull final byte[] manufacturerData) {
        // Index 21 exists only when the block has at least 22 bytes, so a 21-byte block fails this
        // check and throws.
        if (manufacturerData.length > BLE_MODE_START) {
            final byte bleModeByte = manufacturerData[BLE_MODE_START];
            final int value = BleValueInterpreter.getBitAt(bleModeByte, BLE_MODE_BIT_NUMBER);
            final BleMode ret;
            switch (value) {
                case CLAIMING_MODE_VALUE:
                    ret = BleMode.CLAIMING_MODE;
                    break;

                case DIAGNOSTIC_MODE_VALUE:
                    ret = BleMode.DIAGNOSTIC_MODE;
                    break;
                default:
                    // This is reached only if getBitAt returns something other than 0 or 1.
                    throw new IllegalStateException("getBitAtReturned invalid value");
            }
            return ret;
        } else {
            throw new IllegalArgumentException("Manufacturer data was not the proper length");
        }
    }

    /**
     * Constructs a Manufacturing Data object from a scanResult
     *
     * @param scanResult scan result to extract data from
     */
    public BleManufacturingData(@NonNull ScanResult scanResult) {
        // BleScanner forwards only results whose record has data under this ID, so the array is
        // non-null for those results.
        final byte[] manufacturerData = scanResult.getScanRecord().getManufacturerSpecificData(BleScanner.DRADALOR_MANUFACTURER_ID);
        // copyOfRange(data, 3, 7) yields the four serial bytes, which BleValueInterpreter.getLong
        // turns into the key Aggregator uses to track the device.
        mSerialNumber = BleValueInterpreter.getLong(Arrays.copyOfRange(manufacturerData, SERIAL_NUMBER_START, SERIAL_NUMBER_START + SERIAL_NUMBER_LENGTH));
        mBleFormFactor = BleFormFactor.fromLong(BleValueInterpreter.getLong(Arrays.copyOfRange(manufacturerData, FORM_FACTOR_START, FORM_FACTOR_START + FORM_FACTOR_LENGTH)));
        // The firmware bytes are wrapped whole in CcxFwVersion, and toString prints its
        // getVersion().
        mFWRevision = new CcxFwVersion(Arrays.copyOfRange(manufacturerData, FW_REVISION_START, FW_REVISION_START + FW_REVISION_LENGTH));
        mDeviceClass = BleValueInterpreter.getLong(Arrays.copyOfRange(manufacturerData, DEVICE_CLASS_START, DEVICE_CLASS_START + DEVICE_CLASS_LENGTH));

        // A two-byte slice, unlike the four-byte slices used for the other numeric fields.
        mSystemType = BleSystemType.fromLong(BleValueInterpreter.getLong(Arrays.copyOfRange(manufacturerData, SYSTEM_TYPE_START, SYSTEM_TYPE_START + SYSTEM_TYPE_LENGTH)));
        // Mode is parsed before claiming status, so a short block throws here, and the claiming
        // status's UNKNOWN fallback is reached only by calling that method directly.
        mBleMode = getBleMode(manufacturerData);
        mClaimingStatus = getBleClaimingStatus(manufacturerData);
        mWorkflow = getBleWorkflow(manufacturerData);
    }

    @NonNull
    @VisibleForTesting
    protected BleClaimingStatus getBleClaimingStatus(@NonNull final byte[] manufacturerData) {
        // Unlike mode and workflow, a block too short for byte 21 yields UNKNOWN rather than an
        // exception.
        if (manufacturerData.length > BLE_CLAIMING_STATUS_START) {
            final byte claimingStatusByte = manufacturerData[BLE_CLAIMING_STATUS_START];
            final int value = BleValueInterpreter.getBitAt(claimingStatusByte, BLE_CLAIMING_STATUS_BIT_NUMBER);
            final BleClaimingStatus ret;
            switch (value) {
                case ADVERTISEMENT_CLAIMED_STATUS:
                    ret = BleClaimingStatus.CLAIMED;
                    break;
                case ADVERTISEMENT_UNCLAIMED_STATUS:
                    ret = BleClaimingStatus.UNCLAIMED;
                    break;
                default:
                    throw new IllegalStateException("getBitAtReturned invalid value");
            }
            return ret;
        }
        return BleClaimingStatus.UNKNOWN;
    }

    @NonNull
    public BleFormFactor getBleFormFactor() {
        return mBleFormFactor;
    }

    @NonNull
    @VisibleForTesting
    protected BleWorkflow getBleWorkflow(@NonNull final byte[] manufacturerData) {
        if (manufacturerData.length > BLE_WORKFLOW_START) {
            final byte bleWorkflowByte = manufacturerData[BLE_WORKFLOW_START];
            // Bit 5 gives the workflow that Aggregator compares against its own to decide whether
            // to keep the device.
            final int value = BleValueInterpreter.getBitAt(bleWorkflowByte, BLE_WORKFLOW_BIT_NUMBER);
            final BleWorkflow ret;
            switch (value) {
                case TOUCHLESS_WORKFLOW_VALUE:
                    ret = BleWorkflow.TOUCHLESS;
                    break;

                case TOUCH_WORKFLOW_VALUE:
                    ret = BleWorkflow.TOUCH;
                    break;
                default:
                    throw new IllegalStateException("getBitAt() returned invalid workflow value = " + value);
            }
            return ret;
        } else {
            throw new IllegalArgumentException("Manufacturer data was not the proper length");
        }
    }

    @NonNull
    public BleClaimingStatus getClaimingStatus() {
        return mClaimingStatus;
    }

    public long getDeviceClass() {
        return mDeviceClass;
    }

    @NonNull
    public CcxFwVersion getFWRevision() {
        return mFWRevision;
    }

    public long getSerialNumber() {
        return mSerialNumber;
    }

    @NonNull
    public BleSystemType getSystemType() {
        return mSystemType;
    }

    @NonNull
    public BleWorkflow getWorkflow() {
        return mWorkflow;
    }

    @NonNull
    @Override
    public String toString() {
        // Aggregator logs this string when it first sees a serial number.
        return "SerialNumber=" + mSerialNumber +
                ", FormFactor=" + mBleFormFactor +
                ", FWRevision=" + mFWRevision.getVersion() +
                ", DeviceClass=" + mDeviceClass +
                ", BleMode=" + mBleMode +
                ", AdvertisementClaimingStatus=" + mClaimingStatus +
                ", Workflow=" + mWorkflow +
                ", SystemType=" + mSystemType;
    }
}
