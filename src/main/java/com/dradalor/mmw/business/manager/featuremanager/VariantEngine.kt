/*
 * Forwards every IVariantSet query to a replaceable variantSet, which starts as NoOpVariantSet.
 * The field is read on each call, so once setUnderlyingVariantSet swaps it, all later calls get
 * the new values.
 */
package com.dradalor.mmw.business.manager.featuremanager

object VariantEngine : IVariantSet {
    private var variantSet: IVariantSet = NoOpVariantSet()

    override fun nonCustomerSupportInfo(): Boolean = variantSet.nonCustomerSupportInfo()

    override fun testingGroup(): String = variantSet.testingGroup()

    override fun privacyNoticeVersion(): Int = variantSet.privacyNoticeVersion()

    override fun ccaFirmwareUpdateDeviceFilter(): String = variantSet.ccaFirmwareUpdateDeviceFilter()

    override fun automaticCrashDetectCrashThreshold(): Int = variantSet.automaticCrashDetectCrashThreshold()

    fun setUnderlyingVariantSet(vs: IVariantSet) {
        this.variantSet = vs
    }
}
