/*
 * Parses link type names, falling back to Unknown, and decides which link types are supported.
 */
package com.dradalor.mmw.common.enums;

import com.dradalor.mmw.common.helper.ActivationHelper;

public enum LinkTypeEnum {
    RF, ClearConnectTypeX, @Deprecated Pegasus, Unknown;

    /**
     * Unknown returns false; RF returns true only when
     * ActivationHelper.INSTANCE.isCcaDeviceActivationEnabled() is true; any other value, including
     * null and Pegasus, returns true.
     */
    public static boolean isLinkTypeSupported(LinkTypeEnum linkType) {
        if (linkType == Unknown) return false;
        if (linkType == RF && !ActivationHelper.INSTANCE.isCcaDeviceActivationEnabled()) return false;
        return true;
    }

    public static LinkTypeEnum safeValueOf(String linkTypeString) {
        try {
            return LinkTypeEnum.valueOf(linkTypeString);
        } catch (Exception e) { // handle null cases and wrong strings
            return LinkTypeEnum.Unknown;
        }
    }
}
