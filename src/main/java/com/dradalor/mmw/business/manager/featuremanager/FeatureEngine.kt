/*
 * Answers feature-toggle questions through two separate paths that share no state. The IFeatureSet
 * methods forward each call to the featureSet field, which holds the AllDisabledFeatureSet
 * instance until setUnderlyingFeatureSet replaces it. The deprecated isFeatureSupported instead
 * polls a set of IFeatureProvider objects. The init block seeds that set with one
 * BuildTypeFeatureProvider, and addFeatureProvider, clearFeatureProviders and
 * resetRuntimeBehaviors change it afterwards. Because this is an object, all of this state is
 * process-wide, so a provider or feature set installed by one caller or test stays in effect for
 * every other caller until it is replaced.
 */
package com.dradalor.mmw.business.manager.featuremanager

import androidx.annotation.VisibleForTesting

/**
 * A type-safe system for feature-toggling.
 *
 * Feature checks are delegated to the underlying [IFeatureSet], which can be replaced
 * with [setUnderlyingFeatureSet]. The deprecated [LocalFeature] checks are answered by the
 * registered [IFeatureProvider]s.
 */
object FeatureEngine : IFeatureSet {
    /**
     * Providers consulted by isFeatureSupported; a set built by mutableSetOf keeps insertion order
     * and ignores a provider equal to one already present, so adding the same instance twice has
     * no extra effect.
     */
    private val featureProviders = mutableSetOf<IFeatureProvider>()

    /**
     * This runs after featureProviders is initialised because Kotlin runs property initialisers
     * and init blocks in declaration order; moving this block above that property would make
     * resetRuntimeBehaviors use the set before it exists.
     */
    init {
        resetRuntimeBehaviors()
    }

    /**
     * Add a provider which will drive feature access.
     */
    @Deprecated("Deprecated in favor of using IFeatureSet (in production, this is driven by CloudBees).  Only use this if the feature you're using isn't yet in the IFeatureSet interface")
    fun addFeatureProvider(featureProvider: IFeatureProvider) {
        // Adds to the current providers rather than replacing them, so the
        // BuildTypeFeatureProvider from init keeps its veto unless clearFeatureProviders ran
        // first.
        featureProviders.add(featureProvider)
    }

    /**
     * A feature is unsupported if any provider that knows about it doesn't support it.
     */
    @Deprecated("Deprecated in favor of using IFeatureSet (in production, this is driven by CloudBees).  Only use this if the feature you're using isn't yet in the IFeatureSet interface")
    fun isFeatureSupported(localFeature: LocalFeature): Boolean {
        // Any one provider that knows the feature and refuses it decides the result, so provider
        // order never changes the answer. For example, if A knows X and supports it and B does not
        // know X, the loop ends and the method returns true; adding C, which knows X but does not
        // support it, makes the call return false.
        for (provider in featureProviders) {
            if (provider.knowsAboutFeature(localFeature) && !provider.supportsFeature(localFeature)) {
                return false
            }
        }
        // Reached when no provider vetoed, including when the set is empty after
        // clearFeatureProviders, so every feature then counts as supported.
        return true
    }

    /**
     * Resets the providers to the build-type default.
     */
    @VisibleForTesting
    @Deprecated("Deprecated in favor of using IFeatureSet (in production, this is driven by CloudBees).  Only use this if the feature you're testing isn't yet in the IFeatureSet interface")
    fun resetRuntimeBehaviors() {
        // Clearing first drops every provider added by addFeatureProvider, leaving only a fresh
        // BuildTypeFeatureProvider instance.
        clearFeatureProviders()
        featureProviders.add(BuildTypeFeatureProvider())
    }

    /**
     * Empties the provider set without re-adding the build-type provider; until something is added
     * again, isFeatureSupported returns true for every LocalFeature.
     */
    @VisibleForTesting
    @Deprecated("Deprecated in favor of using IFeatureSet (in production, this is driven by CloudBees).  Only use this if the feature you're testing isn't yet in the IFeatureSet interface")
    fun clearFeatureProviders() {
        featureProviders.clear()
    }

    /**
     * Declared after the init block, which does no harm because init never reads it; every
     * forwarding method below reads this field at call time.
     */
    private var featureSet: IFeatureSet = AllDisabledFeatureSet()

    fun setUnderlyingFeatureSet(fs: IFeatureSet) {
        // Replaces the set for all later calls. IFeature objects already returned by the previous
        // set are not touched, and a FeatureWrapper whose lazy value was already computed keeps
        // its old answer.
        this.featureSet = fs
    }

    /**
     * Each override is a plain pass-through with no caching or fallback, so the answer, and any
     * exception, comes straight from whichever set is installed at the moment of the call.
     */
    override fun activationV2(): IFeature = featureSet.activationV2()
    override fun ccaDeviceActivation(): IFeature = featureSet.ccaDeviceActivation()
    override fun multiZoneControl(): IFeature = featureSet.multiZoneControl()
    override fun activationTroubleshootingGuide(): IFeature = featureSet.activationTroubleshootingGuide()
    override fun subProcsAvailabilityStatus(): IFeature = featureSet.subProcsAvailabilityStatus()
    override fun mobileABLEOOB(): IFeature = featureSet.mobileABLEOOB()
    override fun flagOverrideScreen(): IFeature = featureSet.flagOverrideScreen()
    override fun firmwareUpdateFromApp(): IFeature = featureSet.firmwareUpdateFromApp()
    override fun ardLumaris(): IFeature = featureSet.ardLumaris()
    override fun sonosV2Integration(): IFeature = featureSet.sonosV2Integration()
    override fun daugoAreasRemodel(): IFeature = featureSet.daugoAreasRemodel()
    override fun kmmAlertsScreen(): IFeature = featureSet.kmmAlertsScreen()
    override fun deleteDeviceDaugo(): IFeature = featureSet.deleteDeviceDaugo()
    override fun newAdhocService(): IFeature = featureSet.newAdhocService()
    override fun fadeCustomization(): IFeature = featureSet.fadeCustomization()
    override fun dradalorDesignSystemTheme(): IFeature = featureSet.dradalorDesignSystemTheme()
    override fun autoThemeSupport(): IFeature = featureSet.autoThemeSupport()
    override fun colorTuningStatusV2(): IFeature = featureSet.colorTuningStatusV2()
    override fun remoteProcSupportFileUpload(): IFeature = featureSet.remoteProcSupportFileUpload()
    override fun buttonAndEventAreaProgrammingSummary(): IFeature = featureSet.buttonAndEventAreaProgrammingSummary()
    override fun newProjectCreation(): IFeature = featureSet.newProjectCreation()
    override fun systemAccessSharingConnectDomainEnabled(): IFeature = featureSet.systemAccessSharingConnectDomainEnabled()
    override fun canTransferOwnershipOnShareUI(): IFeature = featureSet.canTransferOwnershipOnShareUI()
    override fun favoriteScenesHomescreen(): IFeature = featureSet.favoriteScenesHomescreen()
    override fun manualLightingDesignerEntry(): IFeature = featureSet.manualLightingDesignerEntry()
    override fun editNaturalShowTimes(): IFeature = featureSet.editNaturalShowTimes()
    override fun daugoAddDeviceHydra(): IFeature = featureSet.daugoAddDeviceHydra()
    override fun nloGenericDescription(): IFeature = featureSet.nloGenericDescription()
    override fun hydraNLOByArea(): IFeature = featureSet.hydraNLOByArea()
    override fun appBasedProcActivation(): IFeature = featureSet.appBasedProcActivation()
    override fun fadeApmSupport(): IFeature = featureSet.fadeApmSupport()
    override fun appBasedMultiProcActivation(): IFeature = featureSet.appBasedMultiProcActivation()
    override fun editAreaNameFromActivation(): IFeature = featureSet.editAreaNameFromActivation()
    override fun basenjiArcanineShadeCategory(): IFeature = featureSet.basenjiArcanineShadeCategory()
    override fun bleActivationV2WithGanging(): IFeature = featureSet.bleActivationV2WithGanging()
    override fun deeplinkOtpForPros(): IFeature = featureSet.deeplinkOtpForPros()
    override fun bleDeviceSignalStrengthIndicator(): IFeature = featureSet.bleDeviceSignalStrengthIndicator()
    override fun rssiSlider(): IFeature = featureSet.rssiSlider()
    override fun outdoorPlugForRA2Select(): IFeature = featureSet.outdoorPlugForRA2Select()
    override fun zoneControlRefresh(): IFeature = featureSet.zoneControlRefresh()
    override fun proUserSystemSwitcher(): IFeature = featureSet.proUserSystemSwitcher()
    override fun hydraEditAreaName(): IFeature = featureSet.hydraEditAreaName()
    override fun ccaDeviceActivationQSX(): IFeature = featureSet.ccaDeviceActivationQSX()
    override fun asyncDeviceTransferStatus(): IFeature = featureSet.asyncDeviceTransferStatus()
    override fun ccxNoSelfActivationTimeout(): IFeature = featureSet.ccxNoSelfActivationTimeout()
    override fun hydraLightsFansZoneIconCustomization(): IFeature = featureSet.hydraLightsFansZoneIconCustomization()
    override fun bleNoValidationActivation(): IFeature = featureSet.bleNoValidationActivation()
    override fun antilleanBoostMode(): IFeature = featureSet.antilleanBoostMode()
    override fun whatsNew(): IFeature = featureSet.whatsNew()
    override fun hydraHetLet(): IFeature = featureSet.hydraHetLet()
    override fun ccaChannelChange(): IFeature = featureSet.ccaChannelChange()
    override fun supportCcaTouchBasedDevices(): IFeature = featureSet.supportCcaTouchBasedDevices()
    override fun abpaDiscoveryV2(): IFeature = featureSet.abpaDiscoveryV2()
    override fun colorTuningDimmedLevelSupport(): IFeature = featureSet.colorTuningDimmedLevelSupport()
    override fun hydraNLODayPreview(): IFeature = featureSet.hydraNLODayPreview()
    override fun multiplePlaceSystemsSupport(): IFeature = featureSet.multiplePlaceSystemsSupport()
    override fun combinedAndroidIntegrationsMenu(): IFeature = featureSet.combinedAndroidIntegrationsMenu()
    override fun activateNonProdCCX(): IFeature = featureSet.activateNonProdCCX()
    override fun simplifiedIntegrationLinking(): IFeature = featureSet.simplifiedIntegrationLinking()
    override fun peripheralDevicesTab(): IFeature = featureSet.peripheralDevicesTab()
    override fun hydraWhiteTuneZoneWarmDim(): IFeature = featureSet.hydraWhiteTuneZoneWarmDim()
    override fun googleGeofenceProvider(): IFeature = featureSet.googleGeofenceProvider()
    override fun automaticCrashDetection(): IFeature = featureSet.automaticCrashDetection()
    override fun bleActivationV2DeviceNameAndIcon(): IFeature = featureSet.bleActivationV2DeviceNameAndIcon()
    override fun integrationsMenu(): IFeature = featureSet.integrationsMenu()
    override fun loadShed(): IFeature = featureSet.loadShed()
    override fun oneTapZoneMaxMin(): IFeature = featureSet.oneTapZoneMaxMin()
    override fun proDashboardV2(): IFeature = featureSet.proDashboardV2()
    override fun ringIntegration(): IFeature = featureSet.ringIntegration()
    override fun shareSystemAccessProAuth(): IFeature = featureSet.shareSystemAccessProAuth()
}
