/*
 * Carries a CCX link's channel, PAN ids, network name and master key.
 */
package com.dradalor.unifiedbackend.activation.communicationpreparation.linkinfo

data class CcxLinkProperties(
    val channelId: Int,
    val panId: Int,
    val extendedPanId: String,
    val networkName: String,
    val networkMasterKey: String
) {

}
