/*
 * Builds navigation directions that carry one IntegrationDataModel to either of two destinations.
 * The companion factories wrap the model in a private action object. When navigation reads that
 * object's arguments, a new Bundle is filled under the key "integrationDataModel". Whether the
 * model is stored as Parcelable or as Serializable is chosen by checking its class at runtime, and
 * an exception is thrown if the class is neither.
 */
package com.dradalor.mmw.applinking.view.fragment

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.dradalor.mmw.R
import com.dradalor.mmw.integrations.IntegrationDataModel
import java.io.Serializable

/**
 * The private constructor means no instances of this class are made; callers use only the
 * companion functions.
 */
class IntegrationInstructionFragmentDirections private constructor() {
    /**
     * As a data class, two actions wrapping equal models compare equal.
     */
    private data class ActionCasetaLinkedIntegrations(val integrationDataModel: IntegrationDataModel) : NavDirections {
        override val actionId: Int = R.id.action_caseta_linked_integrations
        override val arguments: Bundle
            /**
             * The suppression keeps the casts below from being flagged; the isAssignableFrom
             * checks decide which cast runs.
             */
            @Suppress("CAST_NEVER_SUCCEEDS")
            get() {
                // Each read of arguments builds a fresh Bundle.
                val result = Bundle()
                // Parcelable is tested first, so a model implementing both interfaces is stored as
                // Parcelable.
                if (Parcelable::class.java.isAssignableFrom(IntegrationDataModel::class.java)) {
                    result.putParcelable("integrationDataModel",
                            integrationDataModel as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(IntegrationDataModel::class.java)) {
                    result.putSerializable("integrationDataModel",
                            integrationDataModel as Serializable)
                } else {
                    throw UnsupportedOperationException(IntegrationDataModel::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                return result
            }
    }

    /**
     * This matches the Caseta action except for its actionId.
     */
    private data class ActionHydraLinkedIntegrations(val integrationDataModel: IntegrationDataModel) : NavDirections {
        override val actionId: Int = R.id.action_hydra_linked_integrations
        override val arguments: Bundle
            @Suppress("CAST_NEVER_SUCCEEDS")
            get() {
                val result = Bundle()
                if (Parcelable::class.java.isAssignableFrom(IntegrationDataModel::class.java)) {
                    result.putParcelable("integrationDataModel",
                            integrationDataModel as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(IntegrationDataModel::class.java)) {
                    result.putSerializable("integrationDataModel",
                            integrationDataModel as Serializable)
                } else {
                    throw UnsupportedOperationException(IntegrationDataModel::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                return result
            }
    }

    companion object {
        /**
         * The declared return type is NavDirections, which keeps the private action classes hidden
         * from callers.
         */
        fun actionCasetaLinkedIntegrations(integrationDataModel: IntegrationDataModel):
                NavDirections = ActionCasetaLinkedIntegrations(integrationDataModel)

        fun actionHydraLinkedIntegrations(integrationDataModel: IntegrationDataModel):
                NavDirections = ActionHydraLinkedIntegrations(integrationDataModel)
    }
}
