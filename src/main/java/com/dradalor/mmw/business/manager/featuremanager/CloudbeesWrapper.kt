/*
 * Exposes Rollout feature flags, integer and string variants, and per-service cloud environment
 * choices through the app's feature interfaces. The nested singleton owns all of the state. Its
 * setup builds a string provider from the app resources, creates the flag container and registers
 * it with Rox, configures Rox, attaches three computed targeting properties, drops one flag's
 * override, and only then marks itself as set up. Each accessor reads a container flag at call
 * time: booleans become IFeature views, ints and strings pass straight through, and environment
 * strings map to EnvironmentEnum. The outer class runs setup when it is constructed and forwards
 * every method to that one object, so all instances share one container.
 */
package com.dradalor.mmw.business.manager.featuremanager

import android.app.Application
import android.content.res.Resources
import androidx.annotation.VisibleForTesting
import com.dradalor.cloudthings.environment.EnvironmentEnum
import com.dradalor.cloudthings.environment.IEnvironmentVariantSet
import com.dradalor.mmw.R
import com.dradalor.mmw.appmanager.SessionManager
import com.dradalor.mmw.communication.connection.KMMFeatureContext
import com.dradalor.mmw.datastore.dao.generated.Project
import com.dradalor.mmw.extension.exhaustive
import com.dradalor.mmw.helper.ProductHelper
import com.dradalor.sharedutils.VersionComparator
import com.dradalor.unifiedbackend.feature.LeapVersion
import io.rollout.android.Rox
import io.rollout.android.client.RoxOptions
import io.rollout.configuration.RoxContainer
import io.rollout.flags.ClientFlag
import io.rollout.flags.Freeze
import io.rollout.flags.RoxFlag
import io.rollout.flags.RoxInt
import io.rollout.flags.RoxString
import io.rollout.properties.CustomPropertyGenerator
import kotlin.reflect.full.declaredMemberProperties

/**
 * Wraps the Cloudbees (Rollout) library behind IFeatureSet, IEnvironmentVariantSet and IVariantSet, so that feature
 * flags can be read without using the Cloudbees API directly.
 *
 * Implementation details:
 * CloudbeesWrapper contains only simple getters that forward the feature/environment/variant methods
 * to the singleton CloudbeesSingleton; this way we enforce a single instance of Cloudbees.
 */
internal class CloudbeesWrapper(app: Application) : IFeatureSet, IEnvironmentVariantSet, IVariantSet {
    /**
     * Holds the only container, string provider and setup flag, so every wrapper instance reads
     * the same flags. Its accessors use the lateinit fields container and stringProvider. Calling
     * one before setup has run throws Kotlin's UninitializedPropertyAccessException. The outer
     * class avoids this by calling setup in its constructor, but code that uses the object
     * directly, such as tests, must call setup first.
     */
    @VisibleForTesting
    object CloudbeesSingleton : IFeatureSet, IEnvironmentVariantSet, IVariantSet {
        /**
         * Container of the Rollout flags registered with Rox. Each property is one feature flag, named after the property.
         */
        @VisibleForTesting
        class RoxC(val strProvider: CloudBeesStringProvider) : RoxContainer {
            /**
             * Each RoxFlag is given false as its default. A flag therefore reads as disabled until
             * Rox supplies another value for it.
             */
            val whatsNew = RoxFlag(false)
            val favoriteScenesHomescreen = RoxFlag(false)
            val editAreaNameFromActivation = RoxFlag(false)
            val manualLightingDesignerEntry = RoxFlag(false)
            val nonCustomerSupportInfo = RoxFlag(false)
            val readingShadeAssignments = RoxFlag(false)
            val editShadeAssignments = RoxFlag(false)
            val bleDeviceSignalStrengthIndicator = RoxFlag(false)

            /**
             * The integer variant defaults to 2 when no configured value applies.
             * privacyNoticeVersion() returns it unchanged.
             */
            val privacyNoticeVersion = RoxInt(2)

            val testingGroup = RoxString("")
            /**
             * The default filter string is returned as is by ccaFirmwareUpdateDeviceFilter() when
             * no configured value applies.
             */
            val ccaFirmwareUpdateDeviceFilter: RoxString = RoxString("DivaSmartDimmer")
            /**
             * The crash threshold defaults to 3. automaticCrashDetectCrashThreshold() passes the
             * current value through without a range check.
             */
            val automaticCrashDetectCrashThreshold = RoxInt(3)
            val asyncDeviceTransferStatus = RoxFlag(false)
            val subProcsAvailabilityStatus = RoxFlag(false)
            val fadeApmSupport = RoxFlag(false)
            val simplifiedIntegrationLinking = RoxFlag(false)
            val audioLightingControl = RoxFlag(false)
            val hydraLightsFansZoneIconCustomization = RoxFlag(false)
            val hydraHetLet = RoxFlag(false)
            val bleActivationV2WithGanging = RoxFlag(false)
            val flagOverrideScreen = RoxFlag(false)
            val deeplinkOtpForPros = RoxFlag(false)
            val multiplePlaceSystemsSupport = RoxFlag(false)
            val proUserSystemSwitcher = RoxFlag(false)
            val bleNoValidationActivation = RoxFlag(false)
            val ccxNoSelfActivationTimeout = RoxFlag(false)
            val activationV2 = RoxFlag(false)
            val ccaDeviceActivation = RoxFlag(false)
            val ccaDeviceActivationQSX = RoxFlag(false)
            val supportCcaTouchBasedDevices = RoxFlag(false)
            val ccaChannelChange = RoxFlag(false)
            val newProjectCreation = RoxFlag(false)
            val newAdhocService = RoxFlag(false)
            val activateNonProdCCX = RoxFlag(false)
            val fadeCustomization = RoxFlag(false)
            val firmwareUpdateFromApp = RoxFlag(false)
            val appBasedProcActivation = RoxFlag(false)
            val abpaDiscoveryV2 = RoxFlag(false)
            val autoThemeSupport = RoxFlag(false)
            val canTransferOwnershipOnShareUI = RoxFlag(false)
            val daugoAddDeviceHydra = RoxFlag(false)
            val daugoAreasRemodel = RoxFlag(false)
            val ardLumaris = RoxFlag(false)

            val deleteDeviceDaugo = RoxFlag(false)
            val appBasedMultiProcActivation = RoxFlag(false)
            val hydraEditAreaName = RoxFlag(false)
            val outdoorPlugForRA2Select = RoxFlag(false)
            val zoneControlRefresh = RoxFlag(false)
            val colorTuningStatusV2 = RoxFlag(false)
            val systemAccessSharingConnectDomainEnabled = RoxFlag(false)
            val buttonAndEventAreaProgrammingSummary = RoxFlag(false)
            val nloGenericDescription = RoxFlag(false)
            val hydraWhiteTuneZoneWarmDim = RoxFlag(false)
            val googleGeofenceProvider = RoxFlag(false)
            val automaticCrashDetection = RoxFlag(false)
            val bleActivationV2DeviceNameAndIcon = RoxFlag(false)
            val integrationsMenu = RoxFlag(false)
            val loadShed = RoxFlag(false)
            val oneTapZoneMaxMin = RoxFlag(false)
            val proDashboardV2 = RoxFlag(false)
            val ringIntegration = RoxFlag(false)
            val shareSystemAccessProAuth = RoxFlag(false)
            val hydraNLOByArea = RoxFlag(false)
            val combinedAndroidIntegrationsMenu = RoxFlag(false)
            val progelkopAddDeviceCaseta = RoxFlag(false)
            val hydraNLODayPreview = RoxFlag(false)
            val editNaturalShowTimes = RoxFlag(false)
            val kmmAlertsScreen = RoxFlag(false)
            val peripheralDevicesTab = RoxFlag(false)
            val antilleanBoostMode = RoxFlag(false)
            val colorTuningDimmedLevelSupport = RoxFlag(false)
            val dradalorDesignSystemTheme = RoxFlag(false)
            val remoteProcSupportFileUpload = RoxFlag(false)
            val basenjiArcanineShadeCategory = RoxFlag(false)
            val activationTroubleshootingGuide = RoxFlag(false)
            val sonosV2Integration = RoxFlag(false)
            val multiZoneControl = RoxFlag(false)
            val mobileABLEOOB = RoxFlag(false)
            val rssiSlider = RoxFlag(false)

            /**
             * Each environment RoxString defaults to the production string and offers staging and
             * dev as its other choices. The value that Rox resolves is turned into an
             * EnvironmentEnum by stringToEnvironmentEnum, so the three strings used here must be
             * the same ones that function compares against.
             */
            val deviceLogin = RoxString(
                    strProvider.environmentProd, arrayOf(strProvider.environmentStaging, strProvider.environmentDev))
            val myDradalor = RoxString(
                    strProvider.environmentProd, arrayOf(strProvider.environmentStaging, strProvider.environmentDev))
            val ringCloud = RoxString(
                    strProvider.environmentProd, arrayOf(strProvider.environmentStaging, strProvider.environmentDev))
            val designTimeDigitalTwin = RoxString(
                    strProvider.environmentProd, arrayOf(strProvider.environmentStaging, strProvider.environmentDev))
            val iotCloudService = RoxString(
                    strProvider.environmentProd, arrayOf(strProvider.environmentStaging, strProvider.environmentDev))
            val systemAccessSharing = RoxString(
                    strProvider.environmentProd, arrayOf(strProvider.environmentStaging, strProvider.environmentDev))
            val systemAccessSharingConnectDomain = RoxString(
                    strProvider.environmentProd, arrayOf(strProvider.environmentStaging, strProvider.environmentDev))
            val countryRestrictionCloudService = RoxString(
                    strProvider.environmentProd, arrayOf(strProvider.environmentStaging, strProvider.environmentDev))
            val alexaIntegrationService = RoxString(
                    strProvider.environmentProd, arrayOf(strProvider.environmentStaging, strProvider.environmentDev))
            val alexaSkill = RoxString(
                    strProvider.environmentProd, arrayOf(strProvider.environmentStaging, strProvider.environmentDev))
            val supportFileUpload = RoxString(
                    strProvider.environmentProd, arrayOf(strProvider.environmentStaging, strProvider.environmentDev))
            val deviceFirmwareUpdateConnectDomain = RoxString(
                    strProvider.environmentProd, arrayOf(strProvider.environmentStaging, strProvider.environmentDev))
            val hydraNLODayPreviewDomain = RoxString(
                    strProvider.environmentProd, arrayOf(strProvider.environmentStaging, strProvider.environmentDev))
            val sonosLoginDomain = RoxString(
                    strProvider.environmentProd, arrayOf(strProvider.environmentStaging, strProvider.environmentDev))
        }

        /**
         * Reads the feature flag property names and values from resources.
         */
        @VisibleForTesting
        class CloudBeesStringProvider(private val resources: Resources) {
            /**
             * The first three values are property names. setup passes them to Rox as the keys of
             * the computed leap version, system type and user guid properties, so targeting rules
             * refer to properties by these resource strings.
             */
            val leapVersion: String = resources.getString(R.string.feature_flag_property_leap_version)
            val systemType: String = resources.getString(R.string.feature_flag_property_system_type)
            val userguid: String = resources.getString(R.string.feature_flag_property_user_guid)
            /**
             * The system type strings are the values the system type property can report.
             * convertProductTypeToFeatureFlagSystemType chooses among them.
             */
            val systemTypeCaseta: String = resources.getString(R.string.feature_flag_system_type_caseta)
            val systemTypeCasetaPro: String = resources.getString(R.string.feature_flag_system_type_caseta_pro)
            val systemTypeRA2Select: String = resources.getString(R.string.feature_flag_system_type_ra2_select)
            val systemTypeRadioRA3: String = resources.getString(R.string.feature_flag_system_type_radiora3)
            val systemTypeHomeworks: String = resources.getString(R.string.feature_flag_system_type_homeworks)
            val systemTypeAthena: String = resources.getString(R.string.feature_flag_system_type_athena)
            val systemTypeMyRoom: String = resources.getString(R.string.feature_flag_system_type_myroom)
            val systemTypeUnknown: String = resources.getString(R.string.feature_flag_property_unknown)
            /**
             * The environment strings serve two purposes. They are the defaults and options of the
             * environment RoxStrings, and they are also the keys for mapping a value back to an
             * enum. If two of them were equal, the earlier branch in stringToEnvironmentEnum would
             * always win. For example, if staging equalled prod, Staging could never be returned.
             */
            val environmentDev: String = resources.getString(R.string.feature_flag_cloud_environment_dev)
            val environmentStaging: String = resources.getString(R.string.feature_flag_cloud_environment_staging)
            val environmentProd: String = resources.getString(R.string.feature_flag_cloud_environment_prod)
            /**
             * This is the flag name whose override setup clears. It is matched by string, so it
             * has to equal the name Rox gives that flag.
             */
            val flagOverrideScreen: String = resources.getString(R.string.feature_flag_flag_override_screen)

            /**
             * Maps the seven listed product types to their system type strings. Null and any other
             * product type fall to the else branch and give systemTypeUnknown. For example,
             * RadioRA3 gives systemTypeRadioRA3, while null gives the unknown string.
             */
            fun convertProductTypeToFeatureFlagSystemType(p: ProductHelper.ProductType?): String {
                return when (p) {
                    ProductHelper.ProductType.Caseta -> systemTypeCaseta
                    ProductHelper.ProductType.CasetaPro -> systemTypeCasetaPro
                    ProductHelper.ProductType.Ra2Select -> systemTypeRA2Select
                    ProductHelper.ProductType.RadioRA3 -> systemTypeRadioRA3
                    ProductHelper.ProductType.HomeWorks -> systemTypeHomeworks
                    ProductHelper.ProductType.Athena -> systemTypeAthena
                    ProductHelper.ProductType.MyRoom -> systemTypeMyRoom
                    else -> systemTypeUnknown
                }.exhaustive
            }
        }

        /**
         * Both lateinit fields are assigned only inside setup. Reading either one earlier throws,
         * and flagValues checks container for this reason.
         */
        private lateinit var stringProvider: CloudBeesStringProvider
        private lateinit var container: RoxC
        /**
         * This is set to true only after every setup step has finished. If a step throws, the flag
         * stays false and the next call to setup runs all the steps again.
         */
        private var alreadySetup: Boolean = false

        /**
         * Sets up the Cloudbees configuration. Only the first call has an effect.
         */
        fun setup(app: Application) {
            // Guard against re-setup
            if (alreadySetup) return

            // Every string is read from resources once, here, and then kept in the provider's vals
            // for the rest of the process.
            stringProvider = CloudBeesStringProvider(app.resources)

            // container is assigned before it is registered, and so before Rox is set up. Because
            // of this, the accessors and flagValues read the same instance that Rox evaluates.
            container = RoxC(stringProvider)
            Rox.register("", container)
            // The options are built with Freeze.None, the library's setting for not freezing flag
            // values, so each read of a flag gives the value currently in effect.
            Rox.setup(app, RoxOptions.Builder()
                    .withFreeze(Freeze.None)
                    .build())
            // The three computed properties hold generator callbacks rather than fixed values. The
            // version property is registered as a semver property so that rules can compare
            // versions. The other two are plain strings.
            Rox.setCustomComputedSemverProperty(stringProvider.leapVersion, leapVersionPropertyGenerator)
            Rox.setCustomComputedStringProperty(stringProvider.systemType, systemTypePropertyGenerator)
            Rox.setCustomComputedStringProperty(stringProvider.userguid, userGuidPropertyGenerator)

            // Any override stored under the flag override screen's name is removed when setup
            // first runs in a process. That flag then starts from its configured or default value
            // rather than a forced one.
            Rox.getOverrides().clearOverride(stringProvider.flagOverrideScreen)

            alreadySetup = true
        }

        /**
         * Builds a text dump of every flag in the container, showing its value and, where one
         * exists, its override. The result is an empty string before setup. Otherwise it starts
         * with a newline, followed by one line per flag such as "name: false" or "name: false
         * (OVERRIDE : true)".
         */
        val flagValues: String
            get() {
                if (!::container.isInitialized) return ""

                // The container's properties are read through Kotlin reflection. Properties whose
                // value is not a ClientFlag, such as strProvider, give null from the safe cast.
                // The first branch of the when below then skips them.
                return RoxC::class.declaredMemberProperties.fold("\n") { acc, member ->
                    val flag = member.get(container) as? ClientFlag
                    return@fold when {
                        flag == null -> acc
                        // An override is looked up by the flag's name. When there is one, the line
                        // shows both the original value and the overriding value, so the two can
                        // be compared.
                        Rox.getOverrides().hasOverride(flag.name) -> {
                            val overriddenValue = Rox.getOverrides().getOverride(flag.name)
                            // peekOriginalValue gives the flag's value apart from its override.
                            // The forced value is therefore printed separately, after OVERRIDE.
                            acc + "${flag.name}: ${flag.peekOriginalValue()} (OVERRIDE : $overriddenValue)\n"
                        }
                        else -> acc + "${flag.name}: ${flag.peekOriginalValue()}\n"
                    }
                }
            }

        /**
         * Reports the connected LEAP version as "major.minor", or 0.0 when it is unknown.
         */
        @VisibleForTesting
        val leapVersionPropertyGenerator: CustomPropertyGenerator<String> = CustomPropertyGenerator {
            // The generator runs each time Rox evaluates the property. A missing version becomes
            // LeapVersion(0, 0), so rules always get a version to compare against.
            val leapVersion = KMMFeatureContext.leapVersion() ?: LeapVersion(0, 0)
            VersionComparator.versionStringFromInts(leapVersion.major, leapVersion.minor)
        }

        /**
         * Reports the system type of the loaded project, or the unknown system type.
         */
        @VisibleForTesting
        val systemTypePropertyGenerator: CustomPropertyGenerator<String> = CustomPropertyGenerator {
            // The project is loaded again on every evaluation, so the reported type follows
            // whichever project is current. A null project gives systemTypeUnknown through the
            // elvis operator.
            val project = Project.load()
            project?.let {
                val productType = ProductHelper.getProductType(it)
                stringProvider.convertProductTypeToFeatureFlagSystemType(productType)
            } ?: stringProvider.systemTypeUnknown
        }

        /**
         * Reports the current user's guid so that targeting rules can match individual users. The
         * value is read from SessionManager each time Rox evaluates it.
         */
        @VisibleForTesting
        val userGuidPropertyGenerator: CustomPropertyGenerator<String> = CustomPropertyGenerator {
            SessionManager.getInstance().getCurrentUserGuid()
        }

        /**
         * Wraps a RoxFlag in an IFeature whose isEnabled getter calls the flag each time it is
         * read. The result does not hold a snapshot, so an IFeature kept by a caller reflects
         * later changes to the flag.
         */
        fun RoxFlag.asIFeature(): IFeature = object : IFeature {
            override val isEnabled: Boolean get() = this@asIFeature.isEnabled()
        }

        /**
         * Compares the resolved string with the provider's three environment strings. For example,
         * a value equal to environmentDev gives Dev. Any value that matches none of them falls
         * back to Prod. stringProvider has to be initialised before this is called.
         */
        fun stringToEnvironmentEnum(variant: RoxString): EnvironmentEnum = when (variant.value) {
            stringProvider.environmentProd -> EnvironmentEnum.Prod
            stringProvider.environmentStaging -> EnvironmentEnum.Staging
            stringProvider.environmentDev -> EnvironmentEnum.Dev
            else -> EnvironmentEnum.Prod
        }

        /**
         * Each boolean accessor builds a new IFeature view over the container's flag. Later
         * accessors that return IFeature follow the same pattern.
         */
        override fun whatsNew(): IFeature = container.whatsNew.asIFeature()
        override fun favoriteScenesHomescreen(): IFeature = container.favoriteScenesHomescreen.asIFeature()
        override fun editAreaNameFromActivation(): IFeature = container.editAreaNameFromActivation.asIFeature()
        override fun manualLightingDesignerEntry(): IFeature = container.manualLightingDesignerEntry.asIFeature()
        /**
         * Unlike most flag accessors, this one calls isEnabled once and returns a plain Boolean.
         * The caller gets the value at call time and not a live view.
         */
        override fun nonCustomerSupportInfo(): Boolean = container.nonCustomerSupportInfo.isEnabled()
        override fun bleDeviceSignalStrengthIndicator(): IFeature = container.bleDeviceSignalStrengthIndicator.asIFeature()
        /**
         * Integer and string variants return the flag's current value directly, with the defaults
         * from RoxC applying when nothing else is configured.
         */
        override fun privacyNoticeVersion(): Int = container.privacyNoticeVersion.value
        override fun testingGroup(): String = container.testingGroup.value
        override fun ccaFirmwareUpdateDeviceFilter(): String = container.ccaFirmwareUpdateDeviceFilter.value
        override fun automaticCrashDetectCrashThreshold(): Int = container.automaticCrashDetectCrashThreshold.value
        override fun asyncDeviceTransferStatus(): IFeature = container.asyncDeviceTransferStatus.asIFeature()
        override fun fadeApmSupport(): IFeature = container.fadeApmSupport.asIFeature()
        override fun simplifiedIntegrationLinking(): IFeature = container.simplifiedIntegrationLinking.asIFeature()
        override fun hydraLightsFansZoneIconCustomization(): IFeature = container.hydraLightsFansZoneIconCustomization.asIFeature()
        override fun hydraHetLet(): IFeature = container.hydraHetLet.asIFeature()
        override fun bleActivationV2WithGanging() : IFeature = container.bleActivationV2WithGanging.asIFeature()
        override fun flagOverrideScreen(): IFeature = container.flagOverrideScreen.asIFeature()
        override fun deeplinkOtpForPros(): IFeature = container.deeplinkOtpForPros.asIFeature()
        override fun multiplePlaceSystemsSupport(): IFeature = container.multiplePlaceSystemsSupport.asIFeature()
        override fun proUserSystemSwitcher(): IFeature = container.proUserSystemSwitcher.asIFeature()
        override fun bleNoValidationActivation(): IFeature = container.bleNoValidationActivation.asIFeature()
        override fun ccxNoSelfActivationTimeout(): IFeature = container.ccxNoSelfActivationTimeout.asIFeature()
        override fun activationV2(): IFeature = container.activationV2.asIFeature()
        override fun ccaDeviceActivation(): IFeature = container.ccaDeviceActivation.asIFeature()
        override fun ccaDeviceActivationQSX(): IFeature = container.ccaDeviceActivationQSX.asIFeature()
        override fun supportCcaTouchBasedDevices(): IFeature = container.supportCcaTouchBasedDevices.asIFeature()
        override fun ccaChannelChange(): IFeature = container.ccaChannelChange.asIFeature()
        override fun newProjectCreation(): IFeature = container.newProjectCreation.asIFeature()
        override fun newAdhocService(): IFeature = container.newAdhocService.asIFeature()
        override fun activateNonProdCCX(): IFeature = container.activateNonProdCCX.asIFeature()
        override fun fadeCustomization(): IFeature = container.fadeCustomization.asIFeature()
        override fun firmwareUpdateFromApp(): IFeature = container.firmwareUpdateFromApp.asIFeature()
        override fun appBasedProcActivation(): IFeature = container.appBasedProcActivation.asIFeature()
        override fun abpaDiscoveryV2(): IFeature = container.abpaDiscoveryV2.asIFeature()
        override fun autoThemeSupport(): IFeature = container.autoThemeSupport.asIFeature()
        override fun canTransferOwnershipOnShareUI(): IFeature = container.canTransferOwnershipOnShareUI.asIFeature()
        override fun daugoAddDeviceHydra(): IFeature = container.daugoAddDeviceHydra.asIFeature()
        override fun daugoAreasRemodel(): IFeature = container.daugoAreasRemodel.asIFeature()
        override fun ardLumaris(): IFeature = container.ardLumaris.asIFeature()
        override fun deleteDeviceDaugo(): IFeature = container.deleteDeviceDaugo.asIFeature()

        /**
         * Accessors are not given for every flag declared in RoxC. flagValues still lists all of
         * the container's flags.
         */
        override fun subProcsAvailabilityStatus(): IFeature = container.subProcsAvailabilityStatus.asIFeature()

        override fun appBasedMultiProcActivation(): IFeature = container.appBasedMultiProcActivation.asIFeature()
        override fun hydraEditAreaName(): IFeature = container.hydraEditAreaName.asIFeature()

        override fun outdoorPlugForRA2Select(): IFeature = container.outdoorPlugForRA2Select.asIFeature()

        override fun zoneControlRefresh(): IFeature = container.zoneControlRefresh.asIFeature()

        override fun colorTuningStatusV2(): IFeature = container.colorTuningStatusV2.asIFeature()

        override fun systemAccessSharingConnectDomainEnabled(): IFeature = container.systemAccessSharingConnectDomainEnabled.asIFeature()

        override fun buttonAndEventAreaProgrammingSummary(): IFeature = container.buttonAndEventAreaProgrammingSummary.asIFeature()

        override fun nloGenericDescription(): IFeature = container.nloGenericDescription.asIFeature()

        override fun hydraWhiteTuneZoneWarmDim(): IFeature = container.hydraWhiteTuneZoneWarmDim.asIFeature()
        override fun googleGeofenceProvider(): IFeature = container.googleGeofenceProvider.asIFeature()
        override fun automaticCrashDetection(): IFeature = container.automaticCrashDetection.asIFeature()
        override fun bleActivationV2DeviceNameAndIcon(): IFeature = container.bleActivationV2DeviceNameAndIcon.asIFeature()
        override fun integrationsMenu(): IFeature = container.integrationsMenu.asIFeature()
        override fun loadShed(): IFeature = container.loadShed.asIFeature()
        override fun oneTapZoneMaxMin(): IFeature = container.oneTapZoneMaxMin.asIFeature()
        override fun proDashboardV2(): IFeature = container.proDashboardV2.asIFeature()
        override fun ringIntegration(): IFeature = container.ringIntegration.asIFeature()
        override fun shareSystemAccessProAuth(): IFeature = container.shareSystemAccessProAuth.asIFeature()

        override fun hydraNLOByArea(): IFeature = container.hydraNLOByArea.asIFeature()

        override fun combinedAndroidIntegrationsMenu(): IFeature = container.combinedAndroidIntegrationsMenu.asIFeature()


        override fun hydraNLODayPreview(): IFeature = container.hydraNLODayPreview.asIFeature()

        override fun editNaturalShowTimes(): IFeature = container.editNaturalShowTimes.asIFeature()
        override fun kmmAlertsScreen(): IFeature = container.kmmAlertsScreen.asIFeature()

        override fun peripheralDevicesTab(): IFeature = container.peripheralDevicesTab.asIFeature()

        override fun antilleanBoostMode(): IFeature = container.antilleanBoostMode.asIFeature()
        override fun colorTuningDimmedLevelSupport(): IFeature = container.colorTuningDimmedLevelSupport.asIFeature()

        override fun dradalorDesignSystemTheme(): IFeature = container.dradalorDesignSystemTheme.asIFeature()

        override fun remoteProcSupportFileUpload(): IFeature = container.remoteProcSupportFileUpload.asIFeature()

        override fun basenjiArcanineShadeCategory(): IFeature = container.basenjiArcanineShadeCategory.asIFeature()

        override fun activationTroubleshootingGuide(): IFeature = container.activationTroubleshootingGuide.asIFeature()

        override fun sonosV2Integration(): IFeature = container.sonosV2Integration.asIFeature()

        override fun multiZoneControl(): IFeature = container.multiZoneControl.asIFeature()

        override fun mobileABLEOOB(): IFeature = container.mobileABLEOOB.asIFeature()

        override fun rssiSlider(): IFeature = container.rssiSlider.asIFeature()

        /**
         * The environment accessors are expression bodies whose return type EnvironmentEnum comes
         * from stringToEnvironmentEnum. An unrecognised configured value gives Prod.
         */
        override fun deviceLogin() = stringToEnvironmentEnum(container.deviceLogin)
        override fun myDradalor() = stringToEnvironmentEnum(container.myDradalor)
        override fun ringCloud() = stringToEnvironmentEnum(container.ringCloud)
        override fun designTimeDigitalTwin() = stringToEnvironmentEnum(container.designTimeDigitalTwin)
        override fun iotCloudService() = stringToEnvironmentEnum(container.iotCloudService)
        override fun systemAccessSharing() = stringToEnvironmentEnum(container.systemAccessSharing)
        override fun systemAccessSharingConnectDomain() = stringToEnvironmentEnum(container.systemAccessSharingConnectDomain)
        override fun countryRestrictionCloudService() = stringToEnvironmentEnum(container.countryRestrictionCloudService)
        override fun alexaIntegrationService() = stringToEnvironmentEnum(container.alexaIntegrationService)
        override fun alexaSkill() = stringToEnvironmentEnum(container.alexaSkill)
        override fun supportFileUpload() = stringToEnvironmentEnum(container.supportFileUpload)
        override fun deviceFirmwareUpdateConnectDomain() = stringToEnvironmentEnum(container.deviceFirmwareUpdateConnectDomain)
        override fun hydraNLODayPreviewDomain() = stringToEnvironmentEnum(container.hydraNLODayPreviewDomain)
        override fun sonosLoginDomain() = stringToEnvironmentEnum(container.sonosLoginDomain)

    }

    /**
     * apply runs setup on the singleton and then returns the singleton itself. The first wrapper
     * constructed supplies the Application. Wrappers constructed later call setup again, which
     * returns at once, so their app argument has no further effect.
     */
    private var featureDelegate = CloudbeesSingleton.apply { setup(app) }

    // One delegate per interface; all of them point at the singleton
    private val environmentDelegate = featureDelegate
    /**
     * variantDelegate points, through environmentDelegate, to the same object as featureDelegate.
     * Which delegate a forwarder uses therefore never changes the result.
     */
    private val variantDelegate = environmentDelegate

    /**
     * The wrapper keeps no flag values of its own. Each forwarder calls the singleton, which reads
     * the container again, so values follow Rox at the time of the call.
     */
    override fun whatsNew(): IFeature = featureDelegate.whatsNew()
    override fun favoriteScenesHomescreen(): IFeature = featureDelegate.favoriteScenesHomescreen()
    override fun editAreaNameFromActivation(): IFeature = featureDelegate.editAreaNameFromActivation()
    override fun manualLightingDesignerEntry(): IFeature = featureDelegate.manualLightingDesignerEntry()
    /**
     * The forwarder keeps the singleton's Boolean return, so callers get a value fixed at call
     * time rather than an IFeature.
     */
    override fun nonCustomerSupportInfo(): Boolean = variantDelegate.nonCustomerSupportInfo()
    override fun bleDeviceSignalStrengthIndicator(): IFeature = featureDelegate.bleDeviceSignalStrengthIndicator()
    /**
     * Variant forwarders return the singleton's Int and String values unchanged.
     */
    override fun privacyNoticeVersion(): Int = variantDelegate.privacyNoticeVersion()
    /**
     * Like several forwarders below, this one has an inferred return type, which is taken from the
     * singleton's matching method.
     */
    override fun testingGroup() = variantDelegate.testingGroup()
    override fun ccaFirmwareUpdateDeviceFilter() = variantDelegate.ccaFirmwareUpdateDeviceFilter()
    override fun automaticCrashDetectCrashThreshold() = variantDelegate.automaticCrashDetectCrashThreshold()
    override fun asyncDeviceTransferStatus() = featureDelegate.asyncDeviceTransferStatus()
    override fun fadeApmSupport() = featureDelegate.fadeApmSupport()
    override fun simplifiedIntegrationLinking(): IFeature = featureDelegate.simplifiedIntegrationLinking()
    override fun hydraLightsFansZoneIconCustomization(): IFeature = featureDelegate.hydraLightsFansZoneIconCustomization()
    override fun hydraHetLet(): IFeature = featureDelegate.hydraHetLet()
    override fun bleActivationV2WithGanging(): IFeature = featureDelegate.bleActivationV2WithGanging()
    override fun flagOverrideScreen(): IFeature = featureDelegate.flagOverrideScreen()
    override fun deeplinkOtpForPros() = featureDelegate.deeplinkOtpForPros()
    override fun multiplePlaceSystemsSupport() = featureDelegate.multiplePlaceSystemsSupport()
    override fun proUserSystemSwitcher() = featureDelegate.proUserSystemSwitcher()
    override fun bleNoValidationActivation() = featureDelegate.bleNoValidationActivation()
    override fun ccxNoSelfActivationTimeout() = featureDelegate.ccxNoSelfActivationTimeout()
    override fun activationV2() = featureDelegate.activationV2()
    override fun ccaDeviceActivation() = featureDelegate.ccaDeviceActivation()
    override fun ccaDeviceActivationQSX() = featureDelegate.ccaDeviceActivationQSX()
    override fun supportCcaTouchBasedDevices() = featureDelegate.supportCcaTouchBasedDevices()
    override fun ccaChannelChange() = featureDelegate.ccaChannelChange()
    override fun newProjectCreation() = featureDelegate.newProjectCreation()
    override fun newAdhocService() = featureDelegate.newAdhocService()
    override fun activateNonProdCCX() = featureDelegate.activateNonProdCCX()
    override fun fadeCustomization() = featureDelegate.fadeCustomization()
    override fun firmwareUpdateFromApp() = featureDelegate.firmwareUpdateFromApp()
    override fun appBasedProcActivation() = featureDelegate.appBasedProcActivation()
    override fun abpaDiscoveryV2() = featureDelegate.abpaDiscoveryV2()
    override fun autoThemeSupport(): IFeature = featureDelegate.autoThemeSupport()
    override fun canTransferOwnershipOnShareUI(): IFeature = featureDelegate.canTransferOwnershipOnShareUI()
    override fun daugoAddDeviceHydra(): IFeature = featureDelegate.daugoAddDeviceHydra()
    override fun daugoAreasRemodel(): IFeature = featureDelegate.daugoAreasRemodel()
    override fun ardLumaris(): IFeature = featureDelegate.ardLumaris()
    override fun deleteDeviceDaugo(): IFeature = featureDelegate.deleteDeviceDaugo()

    /**
     * The forwarders below keep the same one-to-one mapping to the singleton methods of the same
     * name. The blank lines between them do not group or change any behaviour.
     */
    override fun subProcsAvailabilityStatus() = featureDelegate.subProcsAvailabilityStatus()

    override fun appBasedMultiProcActivation() = featureDelegate.appBasedMultiProcActivation()
    override fun hydraEditAreaName(): IFeature = featureDelegate.hydraEditAreaName()

    override fun outdoorPlugForRA2Select(): IFeature = featureDelegate.outdoorPlugForRA2Select()

    override fun zoneControlRefresh(): IFeature = featureDelegate.zoneControlRefresh()

    override fun colorTuningStatusV2(): IFeature = featureDelegate.colorTuningStatusV2()

    override fun systemAccessSharingConnectDomainEnabled(): IFeature = featureDelegate.systemAccessSharingConnectDomainEnabled()

    override fun buttonAndEventAreaProgrammingSummary(): IFeature = featureDelegate.buttonAndEventAreaProgrammingSummary()

    override fun nloGenericDescription(): IFeature = featureDelegate.nloGenericDescription()

    override fun hydraWhiteTuneZoneWarmDim(): IFeature = featureDelegate.hydraWhiteTuneZoneWarmDim()
    override fun googleGeofenceProvider(): IFeature = featureDelegate.googleGeofenceProvider()
    override fun automaticCrashDetection(): IFeature = featureDelegate.automaticCrashDetection()
    override fun bleActivationV2DeviceNameAndIcon(): IFeature = featureDelegate.bleActivationV2DeviceNameAndIcon()
    override fun integrationsMenu(): IFeature = featureDelegate.integrationsMenu()
    override fun loadShed(): IFeature = featureDelegate.loadShed()
    override fun oneTapZoneMaxMin(): IFeature = featureDelegate.oneTapZoneMaxMin()
    override fun proDashboardV2(): IFeature = featureDelegate.proDashboardV2()
    override fun ringIntegration(): IFeature = featureDelegate.ringIntegration()
    override fun shareSystemAccessProAuth(): IFeature = featureDelegate.shareSystemAccessProAuth()

    override fun hydraNLOByArea(): IFeature = featureDelegate.hydraNLOByArea()

    override fun combinedAndroidIntegrationsMenu(): IFeature =
        featureDelegate.combinedAndroidIntegrationsMenu()

    override fun hydraNLODayPreview(): IFeature = featureDelegate.hydraNLODayPreview()

    override fun editNaturalShowTimes(): IFeature = featureDelegate.editNaturalShowTimes()

    override fun kmmAlertsScreen(): IFeature = featureDelegate.kmmAlertsScreen()

    override fun peripheralDevicesTab(): IFeature = featureDelegate.peripheralDevicesTab()

    override fun antilleanBoostMode(): IFeature = featureDelegate.antilleanBoostMode()
    override fun colorTuningDimmedLevelSupport(): IFeature = featureDelegate.colorTuningDimmedLevelSupport()
    override fun dradalorDesignSystemTheme(): IFeature = featureDelegate.dradalorDesignSystemTheme()
    override fun remoteProcSupportFileUpload(): IFeature = featureDelegate.remoteProcSupportFileUpload()

    override fun basenjiArcanineShadeCategory(): IFeature = featureDelegate.basenjiArcanineShadeCategory()

    override fun activationTroubleshootingGuide(): IFeature = featureDelegate.activationTroubleshootingGuide()

    override fun sonosV2Integration(): IFeature = featureDelegate.sonosV2Integration()

    override fun multiZoneControl(): IFeature = featureDelegate.multiZoneControl()

    override fun mobileABLEOOB(): IFeature = featureDelegate.mobileABLEOOB()

    override fun rssiSlider(): IFeature = featureDelegate.rssiSlider()

    /**
     * The environment forwarders go through environmentDelegate. Each returns the singleton's
     * mapping for one service, with Prod as the fallback when the configured string is
     * unrecognised.
     */
    override fun deviceLogin(): EnvironmentEnum = environmentDelegate.deviceLogin()
    override fun myDradalor(): EnvironmentEnum = environmentDelegate.myDradalor()
    override fun ringCloud(): EnvironmentEnum = environmentDelegate.ringCloud()
    override fun designTimeDigitalTwin(): EnvironmentEnum = environmentDelegate.designTimeDigitalTwin()
    override fun iotCloudService(): EnvironmentEnum = environmentDelegate.iotCloudService()
    override fun systemAccessSharing(): EnvironmentEnum = environmentDelegate.systemAccessSharing()
    override fun systemAccessSharingConnectDomain(): EnvironmentEnum = environmentDelegate.systemAccessSharingConnectDomain()
    override fun countryRestrictionCloudService(): EnvironmentEnum = environmentDelegate.countryRestrictionCloudService()
    override fun alexaIntegrationService(): EnvironmentEnum = environmentDelegate.alexaIntegrationService()
    override fun alexaSkill(): EnvironmentEnum = environmentDelegate.alexaSkill()
    override fun supportFileUpload(): EnvironmentEnum = environmentDelegate.supportFileUpload()
    override fun deviceFirmwareUpdateConnectDomain(): EnvironmentEnum = environmentDelegate.deviceFirmwareUpdateConnectDomain()
    override fun hydraNLODayPreviewDomain(): EnvironmentEnum = environmentDelegate.hydraNLODayPreviewDomain()
    /**
     * This is the last forwarder. A new environment flag needs four changes: a RoxString in RoxC
     * built from the three provider strings, a singleton accessor using stringToEnvironmentEnum, a
     * forwarder here, and a method in IEnvironmentVariantSet.
     */
    override fun sonosLoginDomain(): EnvironmentEnum = environmentDelegate.sonosLoginDomain()
}
