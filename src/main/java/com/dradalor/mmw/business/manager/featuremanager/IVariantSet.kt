/*
 * Declares non-boolean configuration values; VariantEngine forwards each one to a replaceable
 * implementation.
 */
package com.dradalor.mmw.business.manager.featuremanager

interface IVariantSet {
    fun nonCustomerSupportInfo(): Boolean
    fun testingGroup(): String

    fun privacyNoticeVersion(): Int

    fun ccaFirmwareUpdateDeviceFilter(): String

    fun automaticCrashDetectCrashThreshold(): Int
}
