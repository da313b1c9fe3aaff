/*
 * Extension properties that classify a device's transport by the runtime subtype of its link, CCA
 * or CCX.
 */
package com.dradalor.unifiedbackend.activation.zonesections.data

import com.dradalor.leap.common.model.Link

/**
 * Cca.transport
 * */
val LogicalDevice.isCca: Boolean
    get() = run {
        linkInfo is Link.CCA
    }

/**
 * Ccx.transport
 * */
val LogicalDevice.isCcx: Boolean
    get() = run {
        linkInfo is Link.CCX
    }
