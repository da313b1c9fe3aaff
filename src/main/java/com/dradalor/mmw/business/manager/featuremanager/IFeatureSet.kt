/*
 * Declares one no-argument method per feature toggle, each returning an IFeature whose isEnabled
 * holds the answer. FeatureEngine implements this interface by forwarding to another IFeatureSet.
 * A method added here therefore needs a matching override in FeatureEngine, in
 * AllDisabledFeatureSet and in every other implementer before the code compiles. Because the
 * methods take no arguments, a toggle's state depends only on the implementing set, never on the
 * caller.
 */
package com.dradalor.mmw.business.manager.featuremanager

interface IFeatureSet {
    /**
     * Callers that must not evaluate a toggle at injection time can pass a call such as this one
     * as a lambda to FeatureWrapper, which runs it only on the first read of its satisfied value.
     */
    fun activationV2(): IFeature
    fun ccaDeviceActivation(): IFeature
    fun multiZoneControl(): IFeature
    fun activationTroubleshootingGuide(): IFeature
    fun subProcsAvailabilityStatus(): IFeature
    fun mobileABLEOOB(): IFeature
    fun flagOverrideScreen(): IFeature
    fun firmwareUpdateFromApp(): IFeature
    fun ardLumaris(): IFeature
    fun sonosV2Integration(): IFeature
    fun daugoAreasRemodel(): IFeature
    fun kmmAlertsScreen(): IFeature
    fun deleteDeviceDaugo(): IFeature
    fun newAdhocService(): IFeature
    fun fadeCustomization(): IFeature
    fun dradalorDesignSystemTheme(): IFeature
    fun autoThemeSupport(): IFeature
    fun colorTuningStatusV2(): IFeature
    fun remoteProcSupportFileUpload(): IFeature
    fun buttonAndEventAreaProgrammingSummary(): IFeature
    fun newProjectCreation(): IFeature
    fun systemAccessSharingConnectDomainEnabled(): IFeature
    fun canTransferOwnershipOnShareUI(): IFeature
    fun favoriteScenesHomescreen(): IFeature
    fun manualLightingDesignerEntry(): IFeature
    fun editNaturalShowTimes(): IFeature
    fun daugoAddDeviceHydra(): IFeature
    fun nloGenericDescription(): IFeature
    fun hydraNLOByArea(): IFeature
    fun appBasedProcActivation(): IFeature
    fun fadeApmSupport(): IFeature
    fun appBasedMultiProcActivation(): IFeature
    fun editAreaNameFromActivation(): IFeature
    fun basenjiArcanineShadeCategory(): IFeature
    fun bleActivationV2WithGanging(): IFeature
    fun deeplinkOtpForPros(): IFeature
    fun bleDeviceSignalStrengthIndicator(): IFeature
    fun rssiSlider(): IFeature
    fun outdoorPlugForRA2Select(): IFeature
    fun zoneControlRefresh(): IFeature
    fun proUserSystemSwitcher(): IFeature
    fun hydraEditAreaName(): IFeature
    fun ccaDeviceActivationQSX(): IFeature
    fun asyncDeviceTransferStatus(): IFeature
    fun ccxNoSelfActivationTimeout(): IFeature
    fun hydraLightsFansZoneIconCustomization(): IFeature
    fun bleNoValidationActivation(): IFeature
    fun antilleanBoostMode(): IFeature
    fun whatsNew(): IFeature
    fun hydraHetLet(): IFeature
    fun ccaChannelChange(): IFeature
    fun supportCcaTouchBasedDevices(): IFeature
    fun abpaDiscoveryV2(): IFeature
    fun colorTuningDimmedLevelSupport(): IFeature
    fun hydraNLODayPreview(): IFeature
    fun multiplePlaceSystemsSupport(): IFeature
    fun combinedAndroidIntegrationsMenu(): IFeature
    fun activateNonProdCCX(): IFeature
    fun simplifiedIntegrationLinking(): IFeature
    fun peripheralDevicesTab(): IFeature
    fun hydraWhiteTuneZoneWarmDim(): IFeature
    fun googleGeofenceProvider(): IFeature
    fun automaticCrashDetection(): IFeature
    fun bleActivationV2DeviceNameAndIcon(): IFeature
    fun integrationsMenu(): IFeature
    fun loadShed(): IFeature
    fun oneTapZoneMaxMin(): IFeature
    fun proDashboardV2(): IFeature
    fun ringIntegration(): IFeature
    fun shareSystemAccessProAuth(): IFeature
}
