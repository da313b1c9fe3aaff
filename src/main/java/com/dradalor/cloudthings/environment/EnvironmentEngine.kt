/*
 * Resolves cloud settings through a replaceable variant set: each getter asks the set which
 * environment a feature uses, then reads that environment's properties. Nothing is cached, so a
 * property or variant set changed later shows up at the next read. Params objects already built
 * keep their values.
 */
package com.dradalor.cloudthings.environment

/**
 * The settings of each cloud the app talks to, for the environment that the underlying
 * [IEnvironmentVariantSet] picks per feature (Prod until [setUnderlyingVariantSet] is called).
 *
 * Each value is read from the system property `cloud.<environment>.<feature>.<field>`, for
 * example `cloud.prod.iotService.baseURL`, at each access; an unset value is empty.
 */
object EnvironmentEngine {
    private var variantSet: IEnvironmentVariantSet = NoOpEnvironmentVariantSet()

    /**
     * Takes effect at each getter's next read.
     */
    fun setUnderlyingVariantSet(vs: IEnvironmentVariantSet) {
        variantSet = vs
    }

    /**
     * The environment's enum name is lowercased, so Prod reads keys under cloud.prod.; a missing
     * property yields the empty default rather than null.
     */
    private fun setting(environment: EnvironmentEnum, key: String): String =
        System.getProperty("cloud.${environment.name.lowercase()}.$key", "")

    val alexaIntegrationService: ParamsAlexaIntegration
        get() = ParamsAlexaIntegration(setting(variantSet.alexaIntegrationService(), "alexaIntegrationService.baseURL"))

    val alexaSkill: ParamsAlexaSkill
        get() = ParamsAlexaSkill(setting(variantSet.alexaSkill(), "alexaSkill.path"))

    val countryRestriction: ParamsCountryRestriction
        get() = ParamsCountryRestriction(setting(variantSet.countryRestrictionCloudService(), "countryRestriction.baseURL"))

    val deviceFirmwareUpdateConnectDomain: ParamsDeviceFirmwareUpdate
        get() = ParamsDeviceFirmwareUpdate(setting(variantSet.deviceFirmwareUpdateConnectDomain(), "deviceFirmwareUpdateConnectDomain.webURL"))

    val deviceLogin: ParamsDeviceLogin
        get() = variantSet.deviceLogin().let {
            ParamsDeviceLogin(setting(it, "deviceLogin.applicationID"), setting(it, "deviceLogin.secret"),
                setting(it, "deviceLogin.authEndpoint"))
        }

    val digitalTwin: ParamsDigitalTwin
        get() = ParamsDigitalTwin(setting(variantSet.designTimeDigitalTwin(), "digitalTwin.baseURL"))

    val hydraNLODayPreviewDomain: ParamsHydraNLODayPreviewDomain
        get() = ParamsHydraNLODayPreviewDomain(setting(variantSet.hydraNLODayPreviewDomain(), "hydraNLODayPreviewDomain.webURL"))

    val iotService: ParamsIotService
        get() = ParamsIotService(setting(variantSet.iotCloudService(), "iotService.baseURL"))

    val myDradalor: ParamsMyDradalor
        get() = variantSet.myDradalor().let {
            ParamsMyDradalor(setting(it, "myDradalor.clientID"), setting(it, "myDradalor.clientSecret"),
                setting(it, "myDradalor.loginURL"), setting(it, "myDradalor.profileURL"),
                setting(it, "myDradalor.baseAuthorizationURL"), setting(it, "myDradalor.authorizationRedirectURL"))
        }

    val ringCloud: ParamsRingCloud
        get() = variantSet.ringCloud().let {
            ParamsRingCloud(setting(it, "ringCloud.baseURL"), setting(it, "ringCloud.authorizationRedirectURL"))
        }

    val sonosLoginDomain: ParamsSonosLoginDomain
        get() = ParamsSonosLoginDomain(setting(variantSet.sonosLoginDomain(), "sonosLoginDomain.url"))

    val supportFileUpload: ParamSupportFileUpload
        get() = variantSet.supportFileUpload().let {
            ParamSupportFileUpload(setting(it, "supportFileUpload.uploadUrl"), setting(it, "supportFileUpload.apiKey"))
        }

    val systemAccessSharing: ParamsSystemAccessSharing
        get() = ParamsSystemAccessSharing(setting(variantSet.systemAccessSharing(), "systemAccessSharing.webURL"))

    /**
     * Shares the params type of systemAccessSharing but reads its own key under its own variant.
     */
    val systemAccessSharingConnectDomain: ParamsSystemAccessSharing
        get() = ParamsSystemAccessSharing(setting(variantSet.systemAccessSharingConnectDomain(), "systemAccessSharingConnectDomain.webURL"))
}
