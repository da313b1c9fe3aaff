/*
 * Implements IEnvironmentVariantSet with a fixed answer: all fourteen queries return
 * EnvironmentEnum.Prod, with no state and no inputs, so results never vary between calls.
 */
package com.dradalor.cloudthings.environment

/**
 * Holds no fields, so one instance can be shared and the order of calls does not matter.
 */
class NoOpEnvironmentVariantSet : IEnvironmentVariantSet {
    /**
     * Adding a query to the interface requires a matching override here, or this class no longer
     * compiles.
     */
    override fun alexaIntegrationService(): EnvironmentEnum {
        return EnvironmentEnum.Prod
    }

    override fun alexaSkill(): EnvironmentEnum {
        return EnvironmentEnum.Prod
    }

    override fun designTimeDigitalTwin(): EnvironmentEnum {
        return EnvironmentEnum.Prod
    }

    override fun deviceLogin(): EnvironmentEnum {
        return EnvironmentEnum.Prod
    }

    override fun hydraNLODayPreviewDomain(): EnvironmentEnum {
        return EnvironmentEnum.Prod
    }

    override fun iotCloudService(): EnvironmentEnum {
        return EnvironmentEnum.Prod
    }

    override fun myDradalor(): EnvironmentEnum {
        return EnvironmentEnum.Prod
    }

    override fun ringCloud(): EnvironmentEnum {
        return EnvironmentEnum.Prod
    }

    override fun sonosLoginDomain(): EnvironmentEnum {
        return EnvironmentEnum.Prod
    }

    override fun supportFileUpload(): EnvironmentEnum {
        return EnvironmentEnum.Prod
    }

    override fun systemAccessSharing(): EnvironmentEnum {
        return EnvironmentEnum.Prod
    }

    override fun systemAccessSharingConnectDomain(): EnvironmentEnum {
        return EnvironmentEnum.Prod
    }

    override fun countryRestrictionCloudService(): EnvironmentEnum {
        return EnvironmentEnum.Prod
    }

    /**
     * Last of the fourteen overrides, each mirroring one interface query in declaration order and
     * returning Prod.
     */
    override fun deviceFirmwareUpdateConnectDomain(): EnvironmentEnum {
        return EnvironmentEnum.Prod
    }
}
