package com.dradalor.unifiedbackend.apphelp.repo

/**
 * Read-only app version, testing group and availability flags.
 */
interface IAppInfoRepo {

    val appVersionNum: String

    val localDemoAvailability: Boolean

    val testingGroup: String

    val featureOverrideAvailability: Boolean
}
