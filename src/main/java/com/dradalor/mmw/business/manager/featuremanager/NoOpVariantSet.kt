/*
 * Default values that VariantEngine returns until setUnderlyingVariantSet replaces them; each call
 * returns the same constant, such as a threshold of 3.
 */
package com.dradalor.mmw.business.manager.featuremanager

class NoOpVariantSet : IVariantSet {
    override fun nonCustomerSupportInfo(): Boolean = false

    override fun testingGroup(): String = ""

    override fun privacyNoticeVersion(): Int = 0

    override fun ccaFirmwareUpdateDeviceFilter(): String = "DivaSmartDimmer"

    override fun automaticCrashDetectCrashThreshold(): Int = 3
}
