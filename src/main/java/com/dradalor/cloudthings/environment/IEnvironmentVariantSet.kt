/*
 * Declares one query per service or domain, each returning the EnvironmentEnum value chosen for
 * it, so different services can point at different environments at once. Implementations supply
 * the choice, and NoOpEnvironmentVariantSet answers Prod for each query.
 */
package com.dradalor.cloudthings.environment

interface IEnvironmentVariantSet {
    fun alexaIntegrationService(): EnvironmentEnum
    fun alexaSkill(): EnvironmentEnum
    fun designTimeDigitalTwin(): EnvironmentEnum
    fun deviceLogin(): EnvironmentEnum
    fun hydraNLODayPreviewDomain(): EnvironmentEnum
    fun iotCloudService(): EnvironmentEnum
    fun myDradalor(): EnvironmentEnum
    fun ringCloud(): EnvironmentEnum
    fun sonosLoginDomain(): EnvironmentEnum
    fun supportFileUpload(): EnvironmentEnum
    fun systemAccessSharing(): EnvironmentEnum
    fun systemAccessSharingConnectDomain(): EnvironmentEnum
    fun countryRestrictionCloudService(): EnvironmentEnum
    fun deviceFirmwareUpdateConnectDomain(): EnvironmentEnum
}
