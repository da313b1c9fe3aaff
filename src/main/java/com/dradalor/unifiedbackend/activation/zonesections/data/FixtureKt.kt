@file:JvmName("FixtureKt")

package com.dradalor.unifiedbackend.activation.zonesections.data

import com.dradalor.unifiedbackend.activation.communicationpreparation.linkinfo.LinkInfo

// TODO Should be a sub type
fun Fixture.isCca() = this.linkInfo is LinkInfo.CcaLinkInfo
/**
 * Both checks depend only on the LinkInfo subtype, not on deviceType.
 */
fun Fixture.isCcx() = this.linkInfo is LinkInfo.CcxLinkInfo
