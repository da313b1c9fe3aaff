/*
 * Builds navigation directions from the combined integration menu to three destinations, each
 * carrying the chosen IntegrationDataModel. Callers use the companion factory functions, which
 * return private NavDirections implementations. Navigation reads actionId to pick the action and
 * arguments to get the Bundle handed to the destination. Each arguments getter builds a new Bundle
 * on every read and stores the model under "integrationDataModel", as a Parcelable if the class
 * implements it and otherwise as a Serializable. Only the start-integration direction adds a
 * second value, a boolean view-mode flag.
 */
package com.dradalor.mmw.applinking.view.fragment

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.dradalor.mmw.R
import com.dradalor.mmw.integrations.IntegrationDataModel
import java.io.Serializable

/**
 * The private constructor means this class is never instantiated; only its companion functions are
 * used.
 */
class CombinedIntegrationMenuFragmentDirections private constructor() {
    companion object {
        /**
         * integrationViewMode defaults to false, so a caller that omits it opens the destination
         * with the flag off.
         */
        fun actionStartIntegration(
            integrationDataModel: IntegrationDataModel,
            integrationViewMode: Boolean = false
        ): NavDirections = ActionStartIntegration(
            integrationDataModel,
            integrationViewMode
        )

        fun actionHydraLinkedIntegration(integrationDataModel: IntegrationDataModel): NavDirections =
            ActionHydraLinkedIntegration(integrationDataModel)

        fun actionCasetaLinkedIntegration(integrationDataModel: IntegrationDataModel): NavDirections =
            ActionCasetaLinkedIntegration(integrationDataModel)
    }

    /**
     * As a data class, two directions with an equal model and an equal flag compare equal.
     */
    private data class ActionStartIntegration(
        val integrationDataModel: IntegrationDataModel,
        val integrationViewMode: Boolean = false
    ) : NavDirections {
        override val arguments: Bundle
            get() {
                val result = Bundle()
                // The check is made on the declared class, not on the runtime object, so every
                // instance takes the same branch. Parcelable is chosen when the class implements
                // both interfaces.
                if (Parcelable::class.java.isAssignableFrom(IntegrationDataModel::class.java)) {
                    result.putParcelable("integrationDataModel", this.integrationDataModel as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(IntegrationDataModel::class.java)) {
                    result.putSerializable("integrationDataModel", this.integrationDataModel as Serializable)
                } else {
                    // This is thrown only when arguments is read, not when the direction is
                    // created.
                    throw UnsupportedOperationException(IntegrationDataModel::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }
                // The key style differs from "integrationDataModel", so the destination must read
                // this exact string.
                result.putBoolean("integration_view_mode", this.integrationViewMode)
                return result
            }

        override val actionId: Int = R.id.action_start_integration
    }

    private data class ActionHydraLinkedIntegration(
        val integrationDataModel: IntegrationDataModel
    ) : NavDirections {
        override val arguments: Bundle
            get() {
                val result = Bundle()
                if (Parcelable::class.java.isAssignableFrom(IntegrationDataModel::class.java)) {
                    result.putParcelable("integrationDataModel", this.integrationDataModel as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(IntegrationDataModel::class.java)) {
                    result.putSerializable("integrationDataModel", this.integrationDataModel as Serializable)
                } else {
                    throw UnsupportedOperationException(IntegrationDataModel::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }
                // Unlike the start direction, this one adds no view-mode flag.
                return result
            }

        override val actionId: Int = R.id.action_hydra_linked_integration
    }

    private data class ActionCasetaLinkedIntegration(
        val integrationDataModel: IntegrationDataModel
    ) : NavDirections {
        override val arguments: Bundle
            get() {
                val result = Bundle()
                if (Parcelable::class.java.isAssignableFrom(IntegrationDataModel::class.java)) {
                    result.putParcelable("integrationDataModel", this.integrationDataModel as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(IntegrationDataModel::class.java)) {
                    result.putSerializable("integrationDataModel", this.integrationDataModel as Serializable)
                } else {
                    throw UnsupportedOperationException(IntegrationDataModel::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }
                return result
            }

        override val actionId: Int = R.id.action_caseta_linked_integration
    }
}
