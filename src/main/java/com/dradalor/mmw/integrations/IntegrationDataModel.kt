/*
 * Wraps one Integrations instance so list and screen code can read its name and icon resources,
 * type and locality, and read or change its connection state and id. Every property reads or
 * writes the wrapped instance, so a change made here is seen by any other holder of that same
 * instance. Ordering, equality and hashing all use only the name string resource id.
 */
package com.dradalor.mmw.integrations

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.dradalor.sharedutils.integrations.enums.IntegrationTypeEnum
import java.io.Serializable

class IntegrationDataModel(var underlyingIntegration: Integrations) : Comparable<IntegrationDataModel>, Serializable {
    var integration: Integrations
        get() = underlyingIntegration
        set(integration) {
            underlyingIntegration = integration
        }

    @get:StringRes
    val name: Int
        get() = underlyingIntegration.name

    @get:DrawableRes
    val drawable: Int?
        get() = underlyingIntegration.drawable

    val integrationType: Integrations.IntegrationType
        get() = underlyingIntegration.integrationType

    val integrationLocalityType: IntegrationTypeEnum
        get() = underlyingIntegration.localityType

    val isAppToAppLinkingEnabled: Boolean
        get() = underlyingIntegration.appToAppLinkingEnabled

    val integrationId: String?
        get() = underlyingIntegration.integrationId

    var integrationState: Boolean
        get() = underlyingIntegration.connectionState
        set(integrationState) {
            underlyingIntegration.connectionState = integrationState
        }

    fun setIntegrationId(integrationId: String) {
        underlyingIntegration.integrationId = integrationId
    }

    /**
     * Compares raw resource ids, not the displayed text, so sorting follows id values and two
     * wrappers with the same name id compare as 0 even if their state differs.
     */
    override operator fun compareTo(other: IntegrationDataModel): Int {
        return this.name.compareTo(other.name)
    }

    override fun equals(other: Any?): Boolean {
        return if (other is IntegrationDataModel) {
            this.compareTo(other) == 0
        } else {
            false
        }
    }

    override fun hashCode(): Int {
        return name.hashCode()
    }
}
