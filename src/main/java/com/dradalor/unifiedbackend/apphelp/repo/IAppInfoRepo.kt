/*
 * Contract for the app version, the testing group, and local-demo and feature-override
 * availability.
 */
package com.dradalor.unifiedbackend.apphelp.repo

interface IAppInfoRepo {

    fun getAppVersionNum(): String

    fun getLocalDemoAvailability(): Boolean

    fun getTestingGroup(): String

    fun getFeatureOverrideAvailability(): Boolean
}
