/*
 * Reduces the LEAP link type to two link kinds: ClearConnectTypeX becomes CCX and RF becomes CCA.
 */
package com.dradalor.unifiedbackend.activation.enums

import com.dradalor.unifiedbackend.leap.link.enum_.LeapLinkTypeEnum

enum class LinkType {
    CCX,
    CCA;

    companion object {
        fun from(leapLinkTypeEnum: LeapLinkTypeEnum): LinkType {
            return when(leapLinkTypeEnum) {
                LeapLinkTypeEnum.ClearConnectTypeX -> CCX
                LeapLinkTypeEnum.RF -> CCA
            }
        }
    }
}
