/*
 * Supplies an IFeatureSet in which every feature accessor reports enabled, with the same method
 * list as AllDisabledFeatureSet. Each accessor hands back one IFeature built when the set is
 * constructed, and its isEnabled is fixed at true. Nothing is read from state, arguments or a
 * remote source, so results do not depend on call timing or order. Code given this set therefore
 * goes down the on path for every feature it checks.
 */
package com.dradalor.mmw.business.manager.featuremanager

/**
 * Holds no state beyond its single field, so instances are interchangeable for isEnabled checks;
 * swapping this set for AllDisabledFeatureSet inverts every answer at once.
 */
class AllEnabledFeatureSet: IFeatureSet {
    /**
     * One anonymous IFeature per AllEnabledFeatureSet instance, returned by every accessor, so two
     * different accessors on the same set give the same reference; two separate sets give
     * different references with equal isEnabled.
     */
    private val enabledFeature: IFeature = object: IFeature {
        // Constant true, fixed at initialisation; there is no setter, so no later call can turn a
        // feature off through this object.
        override val isEnabled: Boolean = true
    }

    /**
     * All accessors below return enabledFeature unchanged; to make a single feature differ, return
     * another IFeature from that one method, since editing enabledFeature would affect every
     * accessor.
     */
    override fun abpaDiscoveryV2(): IFeature {
        // Hands out the stored instance, so each call costs no allocation and the caller always
        // sees the same object for this set.
        return enabledFeature
    }

    override fun activateNonProdCCX(): IFeature {
        return enabledFeature
    }

    override fun activationTroubleshootingGuide(): IFeature {
        return enabledFeature
    }

    override fun activationV2(): IFeature {
        return enabledFeature
    }

    override fun antilleanBoostMode(): IFeature {
        return enabledFeature
    }

    override fun appBasedMultiProcActivation(): IFeature {
        return enabledFeature
    }

    override fun appBasedProcActivation(): IFeature {
        return enabledFeature
    }

    override fun ardLumaris(): IFeature {
        return enabledFeature
    }

    override fun asyncDeviceTransferStatus(): IFeature {
        return enabledFeature
    }

    override fun autoThemeSupport(): IFeature {
        return enabledFeature
    }

    override fun basenjiArcanineShadeCategory(): IFeature {
        return enabledFeature
    }

    override fun bleActivationV2WithGanging(): IFeature {
        return enabledFeature
    }

    override fun bleDeviceSignalStrengthIndicator(): IFeature {
        return enabledFeature
    }

    override fun bleNoValidationActivation(): IFeature {
        return enabledFeature
    }

    override fun buttonAndEventAreaProgrammingSummary(): IFeature {
        return enabledFeature
    }

    override fun canTransferOwnershipOnShareUI(): IFeature {
        return enabledFeature
    }

    override fun ccaChannelChange(): IFeature {
        return enabledFeature
    }

    override fun ccaDeviceActivation(): IFeature {
        return enabledFeature
    }

    override fun ccaDeviceActivationQSX(): IFeature {
        return enabledFeature
    }

    override fun ccxNoSelfActivationTimeout(): IFeature {
        return enabledFeature
    }

    override fun colorTuningDimmedLevelSupport(): IFeature {
        return enabledFeature
    }

    override fun colorTuningStatusV2(): IFeature {
        return enabledFeature
    }

    override fun combinedAndroidIntegrationsMenu(): IFeature {
        return enabledFeature
    }

    override fun daugoAddDeviceHydra(): IFeature {
        return enabledFeature
    }

    override fun daugoAreasRemodel(): IFeature {
        return enabledFeature
    }

    override fun deeplinkOtpForPros(): IFeature {
        return enabledFeature
    }

    override fun deleteDeviceDaugo(): IFeature {
        return enabledFeature
    }

    override fun editAreaNameFromActivation(): IFeature {
        return enabledFeature
    }

    override fun editNaturalShowTimes(): IFeature {
        return enabledFeature
    }

    override fun fadeApmSupport(): IFeature {
        return enabledFeature
    }

    override fun fadeCustomization(): IFeature {
        return enabledFeature
    }

    override fun favoriteScenesHomescreen(): IFeature {
        return enabledFeature
    }

    override fun firmwareUpdateFromApp(): IFeature {
        return enabledFeature
    }

    /**
     * flagOverrideScreen gets no special case and reports enabled along with all the others.
     */
    override fun flagOverrideScreen(): IFeature {
        return enabledFeature
    }

    override fun hydraEditAreaName(): IFeature {
        return enabledFeature
    }

    override fun hydraHetLet(): IFeature {
        return enabledFeature
    }

    override fun hydraLightsFansZoneIconCustomization(): IFeature {
        return enabledFeature
    }

    override fun hydraNLOByArea(): IFeature {
        return enabledFeature
    }

    override fun hydraNLODayPreview(): IFeature {
        return enabledFeature
    }

    override fun hydraWhiteTuneZoneWarmDim(): IFeature {
        return enabledFeature
    }

    override fun googleGeofenceProvider(): IFeature {
        return enabledFeature
    }

    override fun automaticCrashDetection(): IFeature {
        return enabledFeature
    }

    override fun bleActivationV2DeviceNameAndIcon(): IFeature {
        return enabledFeature
    }

    override fun integrationsMenu(): IFeature {
        return enabledFeature
    }

    override fun loadShed(): IFeature {
        return enabledFeature
    }

    override fun oneTapZoneMaxMin(): IFeature {
        return enabledFeature
    }

    override fun proDashboardV2(): IFeature {
        return enabledFeature
    }

    override fun ringIntegration(): IFeature {
        return enabledFeature
    }

    override fun shareSystemAccessProAuth(): IFeature {
        return enabledFeature
    }

    override fun kmmAlertsScreen(): IFeature {
        return enabledFeature
    }

    override fun dradalorDesignSystemTheme(): IFeature {
        return enabledFeature
    }

    override fun manualLightingDesignerEntry(): IFeature {
        return enabledFeature
    }

    override fun mobileABLEOOB(): IFeature {
        return enabledFeature
    }

    override fun multiZoneControl(): IFeature {
        return enabledFeature
    }

    override fun multiplePlaceSystemsSupport(): IFeature {
        return enabledFeature
    }

    override fun newAdhocService(): IFeature {
        return enabledFeature
    }

    override fun newProjectCreation(): IFeature {
        return enabledFeature
    }

    override fun nloGenericDescription(): IFeature {
        return enabledFeature
    }

    override fun outdoorPlugForRA2Select(): IFeature {
        return enabledFeature
    }

    override fun peripheralDevicesTab(): IFeature {
        return enabledFeature
    }

    override fun proUserSystemSwitcher(): IFeature {
        return enabledFeature
    }

    override fun remoteProcSupportFileUpload(): IFeature {
        return enabledFeature
    }

    override fun rssiSlider(): IFeature {
        return enabledFeature
    }

    override fun simplifiedIntegrationLinking(): IFeature {
        return enabledFeature
    }

    override fun sonosV2Integration(): IFeature {
        return enabledFeature
    }

    override fun subProcsAvailabilityStatus(): IFeature {
        return enabledFeature
    }

    override fun supportCcaTouchBasedDevices(): IFeature {
        return enabledFeature
    }

    override fun systemAccessSharingConnectDomainEnabled(): IFeature {
        return enabledFeature
    }

    override fun whatsNew(): IFeature {
        return enabledFeature
    }

    /**
     * Final override; this class must stay in step with IFeatureSet, since any abstract member
     * left without an override stops the class from compiling.
     */
    override fun zoneControlRefresh(): IFeature {
        return enabledFeature
    }
}
