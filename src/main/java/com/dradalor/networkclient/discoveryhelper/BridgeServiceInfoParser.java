/*
 * Turns a resolved ServiceInfo into a new DiscoveryInfo. It reads the TXT properties CLAIM_STATUS,
 * FW_STATUS, DEVCLASS, MACADDR and CODEVER, and the first network address. Each private getter
 * returns null when the info is null or the property is missing, and the results are passed to the
 * matching DiscoveryInfo setters. The MAC address is reformatted inside its setter. Each value
 * read is logged at debug level.
 */
package com.dradalor.networkclient.discoveryhelper;

import com.dradalor.logginglib.LutLog;

import javax.jmdns.ServiceInfo;

public class BridgeServiceInfoParser {
    private static final String LOGGER_TAG = "BridgeServiceInfoParser";

    /**
     * Package-private, so other discovery classes in this package can use the same keys.
     */
    static final String CLAIM_STATUS = "CLAIM_STATUS";
    static final String FW_STATUS = "FW_STATUS";
    static final String DEV_CLASS = "DEVCLASS";
    static final String MAC_ADDR = "MACADDR";
    static final String CODE_VER = "CODEVER";

    private static ClaimStatus getClaimedStatus(ServiceInfo info) {
        if (info != null) {
            String claimString = info.getPropertyString(CLAIM_STATUS);
            LutLog.d(LOGGER_TAG, "CLAIM_STATUS: " + claimString);
            if (claimString != null) {
                return ClaimStatus.valueOfOrNull(claimString);
            }
        }
        return null;
    }
    private static String getDeviceClass(ServiceInfo info) {
        if (info == null) {
            return null;
        }
        String devClass = info.getPropertyString(DEV_CLASS);
        LutLog.d(LOGGER_TAG, "DEV_CLASS: " + devClass);
        return devClass;
    }

    /**
     * Always returns a new object, even for null info; the fields then receive null.
     */
    public static DiscoveryInfo getDiscoveredDevice(ServiceInfo info) {
        DiscoveryInfo discoveryInfo = new DiscoveryInfo();
        discoveryInfo.setDeviceClass(getDeviceClass(info));
        discoveryInfo.setFirmwareStatus(BridgeServiceInfoParser.getFirmwareStatus(info));
        discoveryInfo.setIpAddress(BridgeServiceInfoParser.getIpAddress(info));
        discoveryInfo.setMacAddress(BridgeServiceInfoParser.getMacAddress(info));
        discoveryInfo.setFirmwareVersion(BridgeServiceInfoParser.getFirmwareVersion(info));
        discoveryInfo.setClaimStatus(BridgeServiceInfoParser.getClaimedStatus(info));
        return discoveryInfo;
    }

    private static FirmwareStatusEnum getFirmwareStatus(ServiceInfo info) {
        if (info == null) {
            return null;
        }
        String fwStatus = info.getPropertyString(FW_STATUS);
        LutLog.d(LOGGER_TAG, "FW_STATUS: " + fwStatus);
        if (fwStatus == null) {
            return null;
        }

        try {
            // Only the text before the first colon is parsed, e.g. "5:done" gives 5 and then
            // UpgradeSuccess. "abc" or ":x" fail parsing and give null, and a number with no enum
            // constant, e.g. 7, also gives null.
            int fwStatusCode = Integer.parseInt(fwStatus.split(":")[0]);
            return FirmwareStatusEnum.getStatus(fwStatusCode);
        } catch (NumberFormatException exception) {
            return null;
        }
    }
    private static String getFirmwareVersion(ServiceInfo info) {
        if (info == null) {
            return null;
        }
        String fwVer = info.getPropertyString(CODE_VER);
        LutLog.d(LOGGER_TAG, "CODE_VER: " + fwVer);
        return fwVer;
    }
    private static String getIpAddress(ServiceInfo info) {
        if (info == null || info.getInetAddresses() == null || info.getInetAddresses().length == 0) {
            return null;
        }
        // Only the first listed address is used; getHostAddress gives its text form, such as
        // dotted decimal for IPv4.
        String ipAddress = info.getInetAddresses()[0].getHostAddress();
        LutLog.d(LOGGER_TAG, "IP_ADDRESS: " + ipAddress);
        return ipAddress;
    }
    private static String getMacAddress(ServiceInfo info) {
        if (info == null) {
            return null;
        }
        String macAddress = info.getPropertyString(MAC_ADDR);
        LutLog.d(LOGGER_TAG, "MAC_ADDR: " + macAddress);
        return macAddress;
    }
}
