/*
 * Builds the navigation requests that leave this menu screen. Each companion factory wraps an
 * IntegrationDataModel in a private NavDirections data class, which pairs one destination action
 * id with an arguments bundle. All three actions put the model under the key
 * "integrationDataModel", and only the start action adds the integration_view_mode flag. The
 * private constructor means the companion factories are the only way to get these directions.
 */
package com.dradalor.mmw.applinking.view.fragment

import android.os.Bundle
import android.os.Parcelable
import androidx.compose.runtime.internal.StabilityInferred
import androidx.navigation.NavDirections
import com.dradalor.mmw.R
import com.dradalor.mmw.integrations.IntegrationDataModel
import java.io.Serializable

@StabilityInferred(parameters = 1)
class SimplifiedIntegrationMenuFragmentDirections private constructor() {
    /**
     * Two instances are equal when their models are equal by the model's own equals and their
     * flags match.
     */
    private data class ActionStartIntegration(
        val integrationDataModel: IntegrationDataModel,
        val integrationViewMode: Boolean = false,
    ) : NavDirections {
        override val actionId: Int = R.id.action_start_integration

        /**
         * This is a getter, not a stored value, so every read makes a new Bundle and runs the type
         * checks again.
         */
        override val arguments: Bundle
            @Suppress("CAST_NEVER_SUCCEEDS")
            get() {
                val result = Bundle()
                // The checks test the declared class IntegrationDataModel, not the runtime object,
                // so every instance takes the same branch; Parcelable wins if the class implements
                // both interfaces.
                if (Parcelable::class.java.isAssignableFrom(IntegrationDataModel::class.java)) {
                    result.putParcelable("integrationDataModel",
                            this.integrationDataModel as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(IntegrationDataModel::class.java)) {
                    result.putSerializable("integrationDataModel",
                            this.integrationDataModel as Serializable)
                } else {
                    // This runs only when the declared class implements neither interface, and the
                    // exception comes on the first read of arguments, not when the directions
                    // object is built.
                    throw UnsupportedOperationException(IntegrationDataModel::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                // The flag is written even when it is false, so this bundle always has the key.
                result.putBoolean("integration_view_mode", this.integrationViewMode)
                return result
            }
    }

    /**
     * The model is packed the same way as in the start action, but there is no view-mode flag, so
     * the destination gets only the model key.
     */
    private data class ActionCasetaLinkedIntegration(
        val integrationDataModel: IntegrationDataModel,
    ) : NavDirections {
        override val actionId: Int = R.id.action_caseta_linked_integration

        override val arguments: Bundle
            @Suppress("CAST_NEVER_SUCCEEDS")
            get() {
                val result = Bundle()
                if (Parcelable::class.java.isAssignableFrom(IntegrationDataModel::class.java)) {
                    result.putParcelable("integrationDataModel",
                            this.integrationDataModel as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(IntegrationDataModel::class.java)) {
                    result.putSerializable("integrationDataModel",
                            this.integrationDataModel as Serializable)
                } else {
                    throw UnsupportedOperationException(IntegrationDataModel::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                return result
            }
    }

    /**
     * This differs from ActionCasetaLinkedIntegration only in the action id it targets.
     */
    private data class ActionHydraLinkedIntegration(
        val integrationDataModel: IntegrationDataModel,
    ) : NavDirections {
        override val actionId: Int = R.id.action_hydra_linked_integration

        override val arguments: Bundle
            @Suppress("CAST_NEVER_SUCCEEDS")
            get() {
                val result = Bundle()
                if (Parcelable::class.java.isAssignableFrom(IntegrationDataModel::class.java)) {
                    result.putParcelable("integrationDataModel",
                            this.integrationDataModel as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(IntegrationDataModel::class.java)) {
                    result.putSerializable("integrationDataModel",
                            this.integrationDataModel as Serializable)
                } else {
                    throw UnsupportedOperationException(IntegrationDataModel::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                return result
            }
    }

    companion object {
        /**
         * integrationViewMode defaults to false, the same as the data class default, so callers
         * may pass just the model.
         */
        fun actionStartIntegration(
            integrationDataModel: IntegrationDataModel,
            integrationViewMode: Boolean = false,
        ): NavDirections = ActionStartIntegration(integrationDataModel, integrationViewMode)

        fun actionCasetaLinkedIntegration(integrationDataModel: IntegrationDataModel): NavDirections
                = ActionCasetaLinkedIntegration(integrationDataModel)

        fun actionHydraLinkedIntegration(integrationDataModel: IntegrationDataModel): NavDirections
                = ActionHydraLinkedIntegration(integrationDataModel)
    }
}
