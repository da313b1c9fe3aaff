/*
 * Supplies an IFeatureSet in which every feature accessor reports disabled, so code that reads
 * features through this set takes its off path for each one. All the accessor methods return one
 * shared IFeature whose isEnabled is fixed at false when the object is built. No method reads
 * state, arguments or any outside source, so the answers are the same whenever and in whatever
 * order the methods are called. AllEnabledFeatureSet has the same shape, with every accessor
 * reporting enabled.
 */
package com.dradalor.mmw.business.manager.featuremanager

/**
 * Has no constructor parameters and no mutable state, so separate instances give identical
 * isEnabled answers; only the identity of the returned IFeature differs between instances.
 */
class AllDisabledFeatureSet: IFeatureSet {
    /**
     * Built once per AllDisabledFeatureSet instance as an anonymous object and shared by all
     * accessors, so on one set abpaDiscoveryV2() === zoneControlRefresh() holds; callers that
     * compare features by reference cannot tell one feature from another here.
     */
    private val disabledFeature: IFeature = object: IFeature {
        // A val initialised to a constant, so it cannot later become true; unlike RoxFlagFeature,
        // which reads its flag on each access, this value is settled at construction.
        override val isEnabled: Boolean = false
    }

    /**
     * Every override from here down has the same one-line body; to change one feature's result,
     * return a different IFeature from that one method rather than altering disabledFeature, which
     * would change all of them at once.
     */
    override fun abpaDiscoveryV2(): IFeature {
        // Returns the field itself rather than a new object, so no allocation happens per call and
        // repeated calls yield the same reference.
        return disabledFeature
    }

    override fun activateNonProdCCX(): IFeature {
        return disabledFeature
    }

    override fun activationTroubleshootingGuide(): IFeature {
        return disabledFeature
    }

    override fun activationV2(): IFeature {
        return disabledFeature
    }

    override fun antilleanBoostMode(): IFeature {
        return disabledFeature
    }

    override fun appBasedMultiProcActivation(): IFeature {
        return disabledFeature
    }

    override fun appBasedProcActivation(): IFeature {
        return disabledFeature
    }

    override fun ardLumaris(): IFeature {
        return disabledFeature
    }

    override fun asyncDeviceTransferStatus(): IFeature {
        return disabledFeature
    }

    override fun autoThemeSupport(): IFeature {
        return disabledFeature
    }

    override fun basenjiArcanineShadeCategory(): IFeature {
        return disabledFeature
    }

    override fun bleActivationV2WithGanging(): IFeature {
        return disabledFeature
    }

    override fun bleDeviceSignalStrengthIndicator(): IFeature {
        return disabledFeature
    }

    override fun bleNoValidationActivation(): IFeature {
        return disabledFeature
    }

    override fun buttonAndEventAreaProgrammingSummary(): IFeature {
        return disabledFeature
    }

    override fun canTransferOwnershipOnShareUI(): IFeature {
        return disabledFeature
    }

    override fun ccaChannelChange(): IFeature {
        return disabledFeature
    }

    override fun ccaDeviceActivation(): IFeature {
        return disabledFeature
    }

    override fun ccaDeviceActivationQSX(): IFeature {
        return disabledFeature
    }

    override fun ccxNoSelfActivationTimeout(): IFeature {
        return disabledFeature
    }

    override fun colorTuningDimmedLevelSupport(): IFeature {
        return disabledFeature
    }

    override fun colorTuningStatusV2(): IFeature {
        return disabledFeature
    }

    override fun combinedAndroidIntegrationsMenu(): IFeature {
        return disabledFeature
    }

    override fun daugoAddDeviceHydra(): IFeature {
        return disabledFeature
    }

    override fun daugoAreasRemodel(): IFeature {
        return disabledFeature
    }

    override fun deeplinkOtpForPros(): IFeature {
        return disabledFeature
    }

    override fun deleteDeviceDaugo(): IFeature {
        return disabledFeature
    }

    override fun editAreaNameFromActivation(): IFeature {
        return disabledFeature
    }

    override fun editNaturalShowTimes(): IFeature {
        return disabledFeature
    }

    override fun fadeApmSupport(): IFeature {
        return disabledFeature
    }

    override fun fadeCustomization(): IFeature {
        return disabledFeature
    }

    override fun favoriteScenesHomescreen(): IFeature {
        return disabledFeature
    }

    override fun firmwareUpdateFromApp(): IFeature {
        return disabledFeature
    }

    /**
     * Returns disabled like the rest; this set makes no exception for any accessor.
     */
    override fun flagOverrideScreen(): IFeature {
        return disabledFeature
    }

    override fun hydraEditAreaName(): IFeature {
        return disabledFeature
    }

    override fun hydraHetLet(): IFeature {
        return disabledFeature
    }

    override fun hydraLightsFansZoneIconCustomization(): IFeature {
        return disabledFeature
    }

    override fun hydraNLOByArea(): IFeature {
        return disabledFeature
    }

    override fun hydraNLODayPreview(): IFeature {
        return disabledFeature
    }

    override fun hydraWhiteTuneZoneWarmDim(): IFeature {
        return disabledFeature
    }

    override fun googleGeofenceProvider(): IFeature {
        return disabledFeature
    }

    override fun automaticCrashDetection(): IFeature {
        return disabledFeature
    }

    override fun bleActivationV2DeviceNameAndIcon(): IFeature {
        return disabledFeature
    }

    override fun integrationsMenu(): IFeature {
        return disabledFeature
    }

    override fun loadShed(): IFeature {
        return disabledFeature
    }

    override fun oneTapZoneMaxMin(): IFeature {
        return disabledFeature
    }

    override fun proDashboardV2(): IFeature {
        return disabledFeature
    }

    override fun ringIntegration(): IFeature {
        return disabledFeature
    }

    override fun shareSystemAccessProAuth(): IFeature {
        return disabledFeature
    }

    override fun kmmAlertsScreen(): IFeature {
        return disabledFeature
    }

    override fun dradalorDesignSystemTheme(): IFeature {
        return disabledFeature
    }

    override fun manualLightingDesignerEntry(): IFeature {
        return disabledFeature
    }

    override fun mobileABLEOOB(): IFeature {
        return disabledFeature
    }

    override fun multiZoneControl(): IFeature {
        return disabledFeature
    }

    override fun multiplePlaceSystemsSupport(): IFeature {
        return disabledFeature
    }

    override fun newAdhocService(): IFeature {
        return disabledFeature
    }

    override fun newProjectCreation(): IFeature {
        return disabledFeature
    }

    override fun nloGenericDescription(): IFeature {
        return disabledFeature
    }

    override fun outdoorPlugForRA2Select(): IFeature {
        return disabledFeature
    }

    override fun peripheralDevicesTab(): IFeature {
        return disabledFeature
    }

    override fun proUserSystemSwitcher(): IFeature {
        return disabledFeature
    }

    override fun remoteProcSupportFileUpload(): IFeature {
        return disabledFeature
    }

    override fun rssiSlider(): IFeature {
        return disabledFeature
    }

    override fun simplifiedIntegrationLinking(): IFeature {
        return disabledFeature
    }

    override fun sonosV2Integration(): IFeature {
        return disabledFeature
    }

    override fun subProcsAvailabilityStatus(): IFeature {
        return disabledFeature
    }

    override fun supportCcaTouchBasedDevices(): IFeature {
        return disabledFeature
    }

    override fun systemAccessSharingConnectDomainEnabled(): IFeature {
        return disabledFeature
    }

    override fun whatsNew(): IFeature {
        return disabledFeature
    }

    /**
     * Last accessor; any abstract member added to IFeatureSet needs a matching override in this
     * class, or the class no longer compiles.
     */
    override fun zoneControlRefresh(): IFeature {
        return disabledFeature
    }
}
